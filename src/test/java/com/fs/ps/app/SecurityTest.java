/*
 * Exercises the running application's security over real HTTP with WebTestClient, against one
 * feedback request that is seeded before each test and removed after it. Most checks call the same
 * request endpoint with different credentials. One path is a bearer JWT that must be validly
 * signed and unexpired. The other is the tk/rt/rtk header trio, whose timestamp key must match a
 * fresh request time. Further checks cover a CORS preflight and a round trip of the PasswordUtil
 * cipher. The seeded row's id and key feed the URLs and headers, so setup has to run before every
 * test.
 */
package com.fs.ps.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fs.ps.app.common.security.JwtTokenProvider;
import com.fs.ps.app.common.security.PasswordUtil;
import com.fs.ps.app.domain.model.feedback.FeedbackModel;
import com.fs.ps.app.domain.model.feedback.FeedbackRequestModel;
import com.fs.ps.app.domain.model.feedback.FeedbackTemplateModel;
import com.fs.ps.app.domain.repository.service.FeedbackRepositoryService;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.test.web.reactive.server.StatusAssertions;
import org.springframework.test.web.reactive.server.WebTestClient;

/**
 * A random port starts the real server that WebTestClient is bound to, so requests pass through
 * the full security filter chain.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SecurityTest {

    @Autowired
    private WebTestClient webTestClient;
    @Autowired
    private JwtTokenProvider jwtTokenProvider;
    @Autowired
    private FeedbackRepositoryService feedbackRepositoryService;

    /**
     * Set by seedRequest before every test; its id forms the URLs, and its key serves both as the
     * key query parameter and as the tk header value.
     */
    private FeedbackRequestModel feedbackRequest;

    @BeforeEach
    void seedRequest() {
        // Template, feedback and request are saved in that order because each needs the id
        // returned by the previous save. block makes every row exist before the next step and
        // before the test body runs. The request key is a token generated for the person's email
        // with a null expiry argument.
        FeedbackTemplateModel template = FeedbackRepositoryService.getTemplateOperations()
                .save(FeedbackTemplateModel.builder().type(FeedbackTemplateModel.Type.PURCHASE_ORDER_REPORT_SUBMITION).name("Security").build()).block();
        FeedbackModel feedback = feedbackRepositoryService.save(FeedbackModel.builder().templateId(template.getId())
                .type(FeedbackTemplateModel.Type.PURCHASE_ORDER_REPORT_SUBMITION).name("Security").build()).block();
        feedbackRequest = FeedbackRepositoryService.getRequestOperations().save(FeedbackRequestModel.builder().feedbackId(feedback.getId())
                .personEmail("person@example.com").status(FeedbackRequestModel.Status.REQUESTED)
                .key(jwtTokenProvider.generateToken("person@example.com", null)).build()).block();
    }

    @AfterEach
    void removeRequest() {
        // then subscribes to the feedback removal only after the request removal completes, so the
        // child row is gone before its parent.
        FeedbackRepositoryService.getRequestOperations().removeById(feedbackRequest.getId())
                .then(feedbackRepositoryService.removeById(feedbackRequest.getFeedbackId())).block();
    }

    @Test
    void bearerTokenMustBeSignedWithTheSecretAndUnexpired() {
        String uri = "/feedback/request/" + feedbackRequest.getId();
        // With no Authorization header the endpoint must answer 401, which establishes that the
        // URL is protected before any token case.
        webTestClient.get().uri(uri).exchange().expectStatus().isUnauthorized();
        // A token expiring one minute ahead passes, while the next one expired a minute ago fails,
        // so expiry is checked and not only the signature.
        expectBearer(uri, jwtTokenProvider.generateToken("manager@example.com", new Date(System.currentTimeMillis() + 60_000))).isOk();
        expectBearer(uri, jwtTokenProvider.generateToken("manager@example.com", new Date(System.currentTimeMillis() - 60_000))).isUnauthorized();
        // This token has the same subject but is signed with a different HMAC key and has no
        // expiry; its rejection shows that the signature is verified against the provider's own
        // key.
        String foreignToken = Jwts.builder().subject("manager@example.com")
                .signWith(Keys.hmacShaKeyFor("anotherSecretThatIsLongEnoughForHmacSha256".getBytes(StandardCharsets.UTF_8))).compact();
        expectBearer(uri, foreignToken).isUnauthorized();
    }

    @Test
    void tokenKeyBypassNeedsAListedUrlAndAFreshMatchingTimestamp() {
        // now is read once so the rt header and the value encrypted into rtk are exactly equal.
        long now = System.currentTimeMillis();
        String view = "/feedback/request/" + feedbackRequest.getId() + "?key=" + feedbackRequest.getKey();
        // Fresh time, a matching rtk, and a view URL whose key equals the tk header: every
        // condition holds, so 200 is expected.
        expectBypass(view, now, PasswordUtil.encryptString(String.valueOf(now), null)).isOk();
        // 20 × 60,000 ms = 1,200,000 ms old; even with a matching rtk this is refused, so the
        // freshness window is shorter than twenty minutes.
        long old = now - 20 * 60_000;
        expectBypass(view, old, PasswordUtil.encryptString(String.valueOf(old), null)).isUnauthorized();
        // rt carries now but rtk encrypts now + 1, and a one-millisecond mismatch must fail.
        expectBypass(view, now, PasswordUtil.encryptString(String.valueOf(now + 1), null)).isUnauthorized();
        // A valid trio on the feedback URL rather than the request view is still refused, so the
        // bypass depends on the path.
        expectBypass("/feedback/" + feedbackRequest.getFeedbackId(), now, PasswordUtil.encryptString(String.valueOf(now), null)).isUnauthorized();
    }

    @Test
    void timestampKeyCipherRoundTripsWithAGivenKeyAndWithNonLatinText() {
        // With an explicit key on both sides, decrypting the hex output of encryptString returns
        // the original digit string.
        assertThat(PasswordUtil.decryptStringWithXORFromHex(PasswordUtil.encryptString("1735000000000", "k3y"), "k3y")).isEqualTo("1735000000000");
        // With a null key on both sides, multibyte umlauts, ß and Cyrillic must survive the hex
        // round trip unchanged.
        assertThat(PasswordUtil.decryptStringWithXORFromHex(PasswordUtil.encryptString("Grüße Привет", null), null)).isEqualTo("Grüße Привет");
    }

    @Test
    void corsPreflightFromAnAllowedOriginGetsTheAllowedMethodsAndHeaders() {
        // The preflight asks for PUT with the three bypass headers. The response must echo the
        // origin and list the methods and headers exactly; the allowed-headers value is
        // comma-space separated, although the request sent plain commas.
        webTestClient.options().uri("/feedback/1")
                .header(HttpHeaders.ORIGIN, "http://localhost:4200")
                .header(HttpHeaders.ACCESS_CONTROL_REQUEST_METHOD, "PUT")
                .header(HttpHeaders.ACCESS_CONTROL_REQUEST_HEADERS, "tk,rt,rtk")
                .exchange().expectStatus().isOk()
                .expectHeader().valueEquals(HttpHeaders.ACCESS_CONTROL_ALLOW_ORIGIN, "http://localhost:4200")
                .expectHeader().valueEquals(HttpHeaders.ACCESS_CONTROL_ALLOW_METHODS, "GET,POST,PUT,DELETE,OPTIONS")
                .expectHeader().valueEquals(HttpHeaders.ACCESS_CONTROL_ALLOW_HEADERS, "tk, rt, rtk");
        // The same preflight from an origin that is not allowed must get 403.
        webTestClient.options().uri("/feedback/1")
                .header(HttpHeaders.ORIGIN, "http://elsewhere.example.com")
                .header(HttpHeaders.ACCESS_CONTROL_REQUEST_METHOD, "PUT")
                .exchange().expectStatus().isForbidden();
    }

    /**
     * Sends a Bearer Authorization header and returns the status assertions, so each caller
     * chooses the expected status.
     */
    private StatusAssertions expectBearer(String uri, String token) {
        return webTestClient.get().uri(uri).headers(headers -> headers.setBearerAuth(token)).exchange().expectStatus();
    }

    /**
     * The seeded key is always sent as tk; only the URL, rt and rtk vary between calls.
     */
    private StatusAssertions expectBypass(String uri, long requestTime, String requestTimeKey) {
        return webTestClient.get().uri(uri)
                .header("tk", feedbackRequest.getKey())
                .header("rt", String.valueOf(requestTime))
                .header("rtk", requestTimeKey)
                .exchange().expectStatus();
    }
}
