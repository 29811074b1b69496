/*
 * Signs and reads the program's tokens (bearer tokens and feedback access keys) with the secret
 * from fs.security.jwt.secret.
 */
package com.fs.ps.app.common.security;

import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.UUID;

import javax.crypto.SecretKey;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class JwtTokenProvider {

    private final SecretKey secretKey;

    public JwtTokenProvider(@Value("${fs.security.jwt.secret}") String secret) {
        this.secretKey = Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A null expiry gives a token that never expires.
     */
    public String generateToken(String subject, Date expiry) {
        return Jwts.builder().id(UUID.randomUUID().toString()).subject(subject).issuedAt(new Date())
                .expiration(expiry).signWith(secretKey).compact();
    }

    /**
     * The subject of a token signed with the secret and not expired, else null.
     */
    public String getSubject(String token) {
        try {
            return Jwts.parser().verifyWith(secretKey).build().parseSignedClaims(token).getPayload().getSubject();
        } catch (JwtException | IllegalArgumentException e) {
            return null;
        }
    }
}
