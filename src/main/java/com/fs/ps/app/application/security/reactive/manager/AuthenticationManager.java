/*
 * Accepts a token signed with the program's secret that has not expired, and answers with an
 * authenticated token for its subject; any other token is refused with an empty result.
 */
package com.fs.ps.app.application.security.reactive.manager;

import com.fs.ps.app.common.security.JwtTokenProvider;

import java.util.Collections;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.ReactiveAuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

@Component
public class AuthenticationManager implements ReactiveAuthenticationManager {

    @Autowired
    private JwtTokenProvider jwtTokenProvider;

    @Override
    public Mono<Authentication> authenticate(Authentication authentication) {
        String token = String.valueOf(authentication.getCredentials());
        return Mono.justOrEmpty(jwtTokenProvider.getSubject(token))
                .map(subject -> new UsernamePasswordAuthenticationToken(subject, token, Collections.emptyList()));
    }
}
