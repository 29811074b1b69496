/*
 * Builds a Spring Security context for each reactive request from its headers and passes a token
 * to the AuthenticationManager for checking. load tries two routes in order. The first uses the tk
 * and rtk headers and is allowed only on configured method-and-path prefixes; rtk must decrypt to
 * the plain rt value and lie within ten minutes of now. The second is a standard Bearer token with
 * optional login-type and email headers. A request that fits neither route yields an empty Mono,
 * so no context is set; saving a context is not supported.
 */
package com.fs.ps.app.application.security.reactive.repository;

import com.fs.ps.app.application.security.reactive.manager.AuthenticationManager;
import com.fs.ps.app.application.services.request.user.AuthRequest;
import com.fs.ps.app.common.security.PasswordUtil;
import com.fs.ps.app.common.util.DateUtils;
import com.fs.ps.app.common.util.StringUtils;
import com.fs.ps.app.config.ApplicationConfiguration;

import java.net.URI;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextImpl;
import org.springframework.security.web.server.context.ServerSecurityContextRepository;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

@Component
public class SecurityContextRepository implements ServerSecurityContextRepository {

    @Autowired
    private AuthenticationManager authenticationManager;
    @Autowired
    private ApplicationConfiguration applicationConfiguration;

    @Override
    public Mono<Void> save(ServerWebExchange swe, SecurityContext sc) {
        // The exception is thrown when save is called rather than returned as Mono.error, so a
        // caller sees it before subscribing.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Mono<SecurityContext> load(ServerWebExchange swe) {
        ServerHttpRequest request = swe.getRequest();
        // getFirst returns null for an absent header; only tk and rtk are checked for emptiness
        // below, so rt, login-type and email may still be null.
        String authHeader = request.getHeaders().getFirst(HttpHeaders.AUTHORIZATION);
        String loginType = request.getHeaders().getFirst("login-type");
        String email = request.getHeaders().getFirst("email");
        String tokenKey = request.getHeaders().getFirst("tk");
        String requestTimestamp = request.getHeaders().getFirst("rt");
        String requestTimestampKey = request.getHeaders().getFirst("rtk");
        // Token-key bypass: the encrypted timestamp must match the plain one and lie within ten minutes of now
        if (StringUtils.isNotEmpty(tokenKey) && StringUtils.isNotEmpty(requestTimestampKey) && isByPassAllowed(request.getMethod(), request.getURI())) {
            String timeStampString;
            int timeInMins;
            try {
                timeStampString = PasswordUtil.decryptStringWithXORFromHex(requestTimestampKey, null);
                // Long.parseLong throws NumberFormatException when the decrypted text is not a
                // whole number, which the catch below turns into an empty result.
                timeInMins = DateUtils.getTimeDifferenceInMinute(new Timestamp(Long.parseLong(timeStampString)), DateUtils.getCurrentTimeStamp());
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                // An rtk that is not hex or does not decrypt to a number leaves the request unauthenticated
                return Mono.empty();
            }
            // A missing rt header never equals the decrypted text, so it fails here. The window is
            // inclusive, so a difference of -10 or 10 minutes passes and 11 does not.
            if (timeStampString.equals(requestTimestamp) && (timeInMins >= -10 && timeInMins <= 10)) {
                // The principal is a map with the FS login type and an empty email, and the
                // credentials are the tk value, which the manager then checks.
                Authentication auth = new UsernamePasswordAuthenticationToken(
                    Map.of("loginType", AuthRequest.LoginType.FS.toString(), "email", ""), tokenKey
                );

                return this.authenticationManager.authenticate(auth).map(SecurityContextImpl::new);
            }
            return Mono.empty();
        }
        // The prefix check is case-sensitive and includes the space, so "bearer abc" or a bare
        // "Bearer" falls through to the empty result.
        if (authHeader != null && authHeader.startsWith("Bearer ")) {
            // Drops the seven characters of "Bearer " and keeps the rest as the token.
            String authToken = authHeader.substring(7);
            // Defaults replace absent headers because Map.of rejects null values; a missing
            // login-type becomes FS and a missing email becomes an empty string.
            Authentication auth = new UsernamePasswordAuthenticationToken(Map.of("loginType", Objects.isNull(loginType) ? AuthRequest.LoginType.FS.toString() : loginType, "email", Objects.isNull(email) ? "" : email), authToken);
            return this.authenticationManager.authenticate(auth).map(SecurityContextImpl::new);
        } else {
            return Mono.empty();
        }
    }

    /**
     * Builds "METHOD:/path" from the request, for example "GET:/api/items/5", and accepts it when
     * it starts with any configured entry such as "GET:/api/items". The query string is not part
     * of getPath, and with no configured list nothing is accepted.
     */
    private boolean isByPassAllowed(HttpMethod method, URI uri) {
        if (Objects.nonNull(applicationConfiguration.getBypassUrls())) {
            String requestedUrl = method.name() + ":" + uri.getPath();
            return Arrays.stream(applicationConfiguration.getBypassUrls()).anyMatch(requestedUrl::startsWith);
        }
        return false;
    }
}
