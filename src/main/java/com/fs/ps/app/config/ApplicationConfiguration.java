/*
 * Spring component that fills its fields from application properties when the bean is created,
 * then exposes them through read-only getters. The settings cover caching, the login attempt
 * limit, application and host names, CORS, the scheduler and bypass URLs. No placeholder has a
 * default, so a missing property stops the context from starting.
 */
package com.fs.ps.app.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ApplicationConfiguration {
	
	@Value("${fs.cache.enabled}")
	private boolean cacheEnabled;
	
	@Value("${fs.cache.ttl}")
	private Integer cacheTTL;
	
	@Value("${fs.cache.maxIdleTime}")
	private Integer maxIdleTime;
	
	@Value("${fs.security.maxLoginAllowed}")
	private Integer maxLoginAttemptCount;
	
	@Value("${fs.application.name}")
	private String applicationName;
	
	@Value("${fs.host.name}")
	private String hostName;

	/**
	 * Spring converts a comma-separated property value into this array, as it does for the other
	 * array fields.
	 */
	@Value("${fs.security.cors.allowedOrigins}")
	private String[] corsAllowedOrigins;

	@Value("${fs.security.cors.allowedMethods}")
	private String[] corsAllowedMethods;

	@Value("${fs.security.cors.allowedHeaders}")
	private String[] corsAllowedHeaders;

	@Value("${fs.scheduler.enabled}")
	private boolean schedulerEnabled;
	/**
	 * A primitive int, unlike the Integer settings above, so it always holds a number.
	 */
	@Value("${fs.scheduler.parallel}")
	private int schedulerParallel;
	@Value("${fs.security.bypass.allowedUrls}")
	private String[] bypassUrls;

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public Integer getCacheTTL() {
		return cacheTTL;
	}

	public Integer getMaxIdleTime() {
		return maxIdleTime;
	}

	public Integer getMaxLoginAttemptCount() { return maxLoginAttemptCount; }

	public String getApplicationName() {
		return applicationName;
	}

	public String getHostName() {
		return hostName;
	}

	/**
	 * Returns the stored array itself, so a caller that changes its elements changes what every
	 * other caller sees.
	 */
	public String[] getCorsAllowedOrigins() {
		return corsAllowedOrigins;
	}

	public String[] getCorsAllowedMethods() {
		return corsAllowedMethods;
	}

	public String[] getCorsAllowedHeaders() {
		return corsAllowedHeaders;
	}

	public boolean isSchedulerEnabled() {
		return schedulerEnabled;
	}

	public int getSchedulerParallel() {
		return schedulerParallel;
	}

	public String[] getBypassUrls() {
		return bypassUrls;
	}
}
