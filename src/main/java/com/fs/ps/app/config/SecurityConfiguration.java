/*
 * Token security for the API: every endpoint needs an authenticated caller, whose token
 * SecurityContextRepository reads and AuthenticationManager checks. CORS comes from
 * ApplicationConfiguration.
 */
package com.fs.ps.app.config;

import com.fs.ps.app.application.security.reactive.manager.AuthenticationManager;
import com.fs.ps.app.application.security.reactive.repository.SecurityContextRepository;

import java.util.Arrays;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.security.config.annotation.web.reactive.EnableWebFluxSecurity;
import org.springframework.security.config.web.server.ServerHttpSecurity;
import org.springframework.security.web.server.SecurityWebFilterChain;
import org.springframework.security.web.server.authentication.HttpStatusServerEntryPoint;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.reactive.UrlBasedCorsConfigurationSource;

@Configuration
@EnableWebFluxSecurity
public class SecurityConfiguration {

    /**
     * Spring supplies the three arguments as beans when it builds this chain.
     */
    @Bean
    public SecurityWebFilterChain securityWebFilterChain(ServerHttpSecurity http, AuthenticationManager authenticationManager,
                                                         SecurityContextRepository securityContextRepository,
                                                         ApplicationConfiguration applicationConfiguration) {
        // One CORS policy is built from ApplicationConfiguration's origin, method and header
        // arrays; those getters must return non-null arrays, since Arrays.asList fails on null.
        CorsConfiguration corsConfiguration = new CorsConfiguration();
        corsConfiguration.setAllowedOrigins(Arrays.asList(applicationConfiguration.getCorsAllowedOrigins()));
        corsConfiguration.setAllowedMethods(Arrays.asList(applicationConfiguration.getCorsAllowedMethods()));
        corsConfiguration.setAllowedHeaders(Arrays.asList(applicationConfiguration.getCorsAllowedHeaders()));
        UrlBasedCorsConfigurationSource corsConfigurationSource = new UrlBasedCorsConfigurationSource();
        corsConfigurationSource.registerCorsConfiguration("/**", corsConfiguration);
        // The chain disables CSRF, form login and HTTP Basic, so a caller proves itself only with
        // the token that SecurityContextRepository reads and AuthenticationManager checks; an
        // unauthenticated request gets a bare 401 from the entry point rather than a login
        // redirect or a Basic challenge.
        return http
                .csrf(ServerHttpSecurity.CsrfSpec::disable)
                .formLogin(ServerHttpSecurity.FormLoginSpec::disable)
                .httpBasic(ServerHttpSecurity.HttpBasicSpec::disable)
                .cors(cors -> cors.configurationSource(corsConfigurationSource))
                .authenticationManager(authenticationManager)
                .securityContextRepository(securityContextRepository)
                .exceptionHandling(handling -> handling.authenticationEntryPoint(new HttpStatusServerEntryPoint(HttpStatus.UNAUTHORIZED)))
                .authorizeExchange(exchanges -> exchanges.anyExchange().authenticated())
                .build();
    }
}
