/*
 * End-to-end tests of the feedback HTTP API on a random port, with a GreenMail SMTP server
 * catching the mail the app sends. Before each test a new employee is saved as the creator, and a
 * random run tag and item id keep this test's names, mailboxes and item apart from any others.
 * Every HTTP call goes through request(), which adds a bearer token for the creator's email.
 * call() and list() expect status 200 and read a JSON object or list, while expectTokenExpired
 * expects 403 with message TOKEN_EXPIRED. Most tests start from createFeedback, which posts a
 * template and then a feedback with requests to Ann and Bob.
 */
package com.fs.ps.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fs.ps.app.common.security.JwtTokenProvider;
import com.fs.ps.app.domain.model.EmployeeModel;
import com.fs.ps.app.domain.repository.reactive.IEmployeeCrudRepository;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.test.web.reactive.server.WebTestClient;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FeedbackApiTest {

    /**
     * Name of the only Type constant. It is sent as the type of every template and feedback.
     */
    private static final String TYPE = "PURCHASE_ORDER_REPORT_SUBMITION";
    /**
     * Makes each response body decode to a Map of JSON fields. Small numbers arrive as Integer,
     * which is why ids are compared through intValue().
     */
    private static final ParameterizedTypeReference<Map<String, Object>> JSON = new ParameterizedTypeReference<>() { };

    /**
     * ServerSetupTest.SMTP runs SMTP on GreenMail's test port, and the app's mail settings have to
     * point there for the mail checks to pass.
     */
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

    @Autowired
    private WebTestClient webTestClient;
    @Autowired
    private JwtTokenProvider jwtTokenProvider;
    @Autowired
    private IEmployeeCrudRepository employeeRepository;

    private String run;
    private Long creatorId;
    private String creatorEmail;
    private long itemId;

    @BeforeEach
    void seedCreator() {
        // Eight characters of a random UUID, appended to names and addresses so that each test's
        // rows and mailboxes are its own.
        run = UUID.randomUUID().toString().substring(0, 8);
        creatorEmail = "creator-" + run + "@example.com";
        // block() waits for the insert, and the returned row carries the generated id used as
        // createdBy.
        creatorId = employeeRepository.save(EmployeeModel.builder().email(creatorEmail).name("Creator " + run).build()).block().getId();
        // The remainder lies strictly between minus and plus one billion, and abs makes it
        // non-negative. For example, a remainder of -123 gives 123, so listing by item finds only
        // this test's feedback.
        itemId = Math.abs(UUID.randomUUID().getMostSignificantBits() % 1_000_000_000L);
    }

    @Test
    void templateIsCreatedUpdatedListedFetchedAndRemovedWithoutMail() {
        Map<String, Object> template = call(HttpMethod.POST, "/feedback/template",
                Map.of("type", TYPE, "name", "Template " + run, "data", Map.of("questions", List.of("Quality?")), "active", true, "createdBy", creatorId));
        Object id = template.get("id");
        assertThat(id).isNotNull();
        // The nested data map comes back equal, so the template body survives the JSON-to-text
        // round trip.
        assertThat(template.get("data")).isEqualTo(Map.of("questions", List.of("Quality?")));

        // The body leaves out createdBy and data, yet createdBy is expected to keep its stored
        // value.
        Map<String, Object> updated = call(HttpMethod.PUT, "/feedback/template", Map.of("id", id, "type", TYPE, "name", "Renamed " + run));
        assertThat(updated.get("name")).isEqualTo("Renamed " + run);
        // intValue() is needed because Jackson reads the number as Integer, and
        // Integer.equals(Long) is false.
        assertThat(updated.get("createdBy")).isEqualTo(creatorId.intValue());

        // Other templates of the same type may be listed too, so only the presence of this one is
        // checked.
        List<Map<String, Object>> listed = list("/feedback/template?type=" + TYPE);
        assertThat(listed).anyMatch(item -> id.equals(item.get("id")) && ("Renamed " + run).equals(item.get("name")));
        assertThat(call(HttpMethod.GET, "/feedback/template/" + id, null).get("name")).isEqualTo("Renamed " + run);

        assertThat(call(HttpMethod.DELETE, "/feedback/template/" + id, null)).containsEntry("success", true);
        // After removal, a fetch by id is expected to return 404.
        request(HttpMethod.GET, "/feedback/template/" + id, null).exchange().expectStatus().isNotFound();
        // None of the template operations may send mail.
        assertThat(greenMail.getReceivedMessages()).isEmpty();
    }

    @Test
    void createdFeedbackMailsEachPersonTheirKeyedLinkAndTheCreatorAGeneralMail() throws Exception {
        Map<String, Object> feedback = createFeedback(null);
        List<Map<String, Object>> requests = requestsOf(feedback);
        assertThat(requests).hasSize(2).allMatch(request -> "REQUESTED".equals(request.get("status")));
        assertThat(requests.get(0).get("key")).isNotEqualTo(requests.get(1).get("key"));

        // Waits until three messages have arrived: one for each of the two persons and one for the
        // creator.
        assertThat(greenMail.waitForIncomingEmail(10000, 3)).isTrue();
        for (Map<String, Object> request : requests) {
            // Called with a whole address to get just that person's messages.
            MimeMessage[] mails = greenMail.getReceivedMessagesForDomain((String) request.get("personEmail"));
            assertThat(mails).hasSize(1);
            assertThat(mails[0].getSubject()).isEqualTo("Subject " + run);
            // The mail must link to the request's page, with its id and its own key.
            assertThat(GreenMailUtil.getBody(mails[0])).contains("/document/feedback/request/" + request.get("id") + "?key=" + request.get("key"));
        }
        MimeMessage[] creatorMails = greenMail.getReceivedMessagesForDomain(creatorEmail);
        assertThat(creatorMails).hasSize(1);
        assertThat(creatorMails[0].getSubject()).isEqualTo("Feedback Request Created");
        // The sender display name, which EmailService sets from senderName, must mention Feedback.
        assertThat(creatorMails[0].getFrom()[0].toString()).contains("Feedback");
    }

    @Test
    void feedbackOfACreatorWithNoEmployeeRowIsStillAnsweredMailedAndUpdated() throws Exception {
        // An id with no employee row. Creating, mailing and updating must still work when the
        // creator cannot be looked up.
        creatorId = -1L;
        Map<String, Object> feedback = createFeedback(null);
        assertThat(requestsOf(feedback)).hasSize(2);
        // Waits only for the two request mails, since there is no creator address to mail.
        assertThat(greenMail.waitForIncomingEmail(10000, 2)).isTrue();
        assertThat(subjects(greenMail.getReceivedMessagesForDomain("ann-" + run + "@example.com"))).containsExactly("Subject " + run);
        // The update body has no createdBy, unlike the update in the other feedback test.
        Map<String, Object> update = Map.of("id", feedback.get("id"), "type", TYPE, "name", "Renamed " + run, "itemId", itemId,
                "templateId", feedback.get("templateId"));
        assertThat(call(HttpMethod.PUT, "/feedback", update).get("name")).isEqualTo("Renamed " + run);
    }

    @Test
    void feedbackWithNoTemplateOrCreatorOrWithARemovedTemplateIsStillCreatedFetchedAndListed() {
        Map<String, Object> feedback = createFeedback(null);
        // Removes the template while the feedback still refers to it.
        assertThat(call(HttpMethod.DELETE, "/feedback/template/" + feedback.get("templateId"), null)).containsEntry("success", true);
        // The fetch must succeed, with feedbackTemplateInfo present but null.
        assertThat(call(HttpMethod.GET, "/feedback/" + feedback.get("id"), null)).containsEntry("feedbackTemplateInfo", null);
        // A feedback with no templateId, creator, subject or expiry must still be created.
        Map<String, Object> bare = call(HttpMethod.POST, "/feedback", Map.of("type", TYPE, "name", "Bare " + run, "itemId", itemId,
                "feedbackRequestInfos", List.of(Map.of("personName", "Cy", "personEmail", "cy-" + run + "@example.com"))));
        // A request can be fetched without a key. Its feedbackId must point back to the bare
        // feedback.
        assertThat(call(HttpMethod.GET, "/feedback/request/" + requestsOf(bare).get(0).get("id"), null)).containsEntry("feedbackId", bare.get("id"));
        // Two feedbacks share this test's item: the templated one and the bare one.
        assertThat(list("/feedback?type=" + TYPE + "&itemId=" + itemId)).hasSize(2);
        // Clean-up calls whose results are not checked.
        call(HttpMethod.DELETE, "/feedback/" + feedback.get("id"), null);
        call(HttpMethod.DELETE, "/feedback/" + bare.get("id"), null);
    }

    @Test
    void feedbackIsUpdatedToggledListedFetchedAndRemovedWithItsRequests() {
        Map<String, Object> feedback = createFeedback(null);
        Object id = feedback.get("id");
        Map<String, Object> update = Map.of("id", id, "type", TYPE, "name", "Renamed " + run, "itemId", itemId,
                "templateId", feedback.get("templateId"), "createdBy", creatorId);
        assertThat(call(HttpMethod.PUT, "/feedback", update).get("name")).isEqualTo("Renamed " + run);

        // Switching active off and on must each report success and show up on the next fetch.
        assertThat(call(HttpMethod.PUT, "/feedback/" + id + "/active?active=false", null)).containsEntry("success", true);
        assertThat(call(HttpMethod.GET, "/feedback/" + id, null)).containsEntry("active", false);
        assertThat(call(HttpMethod.PUT, "/feedback/" + id + "/active?active=true", null)).containsEntry("success", true);
        assertThat(call(HttpMethod.GET, "/feedback/" + id, null)).containsEntry("active", true);

        List<Map<String, Object>> byItem = list("/feedback?type=" + TYPE + "&itemId=" + itemId);
        // Exactly one, since itemId is random for each test.
        assertThat(byItem).hasSize(1);
        assertThat(requestsOf(byItem.get(0))).hasSize(2);
        // The listed feedback carries its creator's employee data, matched through createdBy.
        assertThat(((Map<?, ?>) byItem.get(0).get("requestedEmployeeInfo")).get("email")).isEqualTo(creatorEmail);
        assertThat(list("/feedback?type=" + TYPE)).anyMatch(item -> id.equals(item.get("id")));

        // The request id is read before removal, so it can be checked afterwards.
        Object requestId = requestsOf(feedback).get(0).get("id");
        assertThat(call(HttpMethod.DELETE, "/feedback/" + id, null)).containsEntry("success", true);
        request(HttpMethod.GET, "/feedback/" + id, null).exchange().expectStatus().isNotFound();
        // Removing a feedback must also remove its requests.
        request(HttpMethod.GET, "/feedback/request/" + requestId, null).exchange().expectStatus().isNotFound();
        // Toggling a removed feedback is expected to answer 400, not 404.
        request(HttpMethod.PUT, "/feedback/" + id + "/active?active=true", null).exchange().expectStatus().isBadRequest();
    }

    @Test
    void requestViewIsRefusedForAnotherPersonsKeyOrAnExpiredOne() {
        List<Map<String, Object>> requests = requestsOf(createFeedback(null));
        Object requestId = requests.get(0).get("id");
        // With its own key, the request view returns the person's data and the template to answer.
        assertThat(call(HttpMethod.GET, "/feedback/request/" + requestId + "?key=" + requests.get(0).get("key"), null))
                .containsEntry("personEmail", requests.get(0).get("personEmail"))
                .containsKey("feedbackTemplateInfo");
        // Another person's key, valid for a different request, is refused as TOKEN_EXPIRED.
        expectTokenExpired(request(HttpMethod.GET, "/feedback/request/" + requestId + "?key=" + requests.get(1).get("key"), null));

        // An expiry of yesterday makes even the request's own key be refused.
        List<Map<String, Object>> expired = requestsOf(createFeedback(LocalDateTime.now().minusDays(1)));
        expectTokenExpired(request(HttpMethod.GET, "/feedback/request/" + expired.get(0).get("id") + "?key=" + expired.get(0).get("key"), null));
    }

    @Test
    void statusUpdateWithExpiryGivesANewKeyAndSendsTheRequestAgain() throws Exception {
        Map<String, Object> request = requestsOf(createFeedback(null)).get(0);
        // Waiting for the first three mails first means the later count of five can only be met by
        // new ones.
        assertThat(greenMail.waitForIncomingEmail(10000, 3)).isTrue();
        // withNano(0) keeps the time free of fractional seconds in the query, for example
        // T10:15:30.
        Map<String, Object> updated = call(HttpMethod.PUT, "/feedback/request/" + request.get("id")
                + "/status?status=REQUESTED&employeeId=" + creatorId + "&expiryDate=" + LocalDateTime.now().plusDays(3).withNano(0), null);
        // The update issues a new key and records employeeId as modifiedBy.
        assertThat(updated.get("key")).isNotEqualTo(request.get("key"));
        assertThat(updated).containsEntry("modifiedBy", creatorId.intValue());

        // Five means two more deliveries: the resent request and the creator's status mail.
        assertThat(greenMail.waitForIncomingEmail(10000, 5)).isTrue();
        assertThat(subjects(greenMail.getReceivedMessagesForDomain((String) request.get("personEmail")))).containsExactly("Subject " + run, "Subject " + run);
        // The resent mail carries the new key, not the old one.
        assertThat(GreenMailUtil.getBody(greenMail.getReceivedMessagesForDomain((String) request.get("personEmail"))[1])).contains((String) updated.get("key"));
        assertThat(subjects(greenMail.getReceivedMessagesForDomain(creatorEmail))).contains("Feedback Request Status Updated");
    }

    @Test
    void respondWithTheKeyStoresTheAnswersAndMailsTheResponse() throws Exception {
        Map<String, Object> request = requestsOf(createFeedback(null)).get(0);
        assertThat(greenMail.waitForIncomingEmail(10000, 3)).isTrue();
        List<Map<String, Object>> answers = List.of(Map.of("question", "Quality?", "answer", 5));

        // A wrong key is refused before the right one is used, so the request is still REQUESTED
        // at that point.
        expectTokenExpired(request(HttpMethod.PUT, "/feedback/request/respond?key=wrong", Map.of("id", request.get("id"), "feedbackDataList", answers)));
        Map<String, Object> responded = call(HttpMethod.PUT, "/feedback/request/respond?key=" + request.get("key"),
                Map.of("id", request.get("id"), "feedbackDataList", answers));
        // Answering sets status RECEIVED and echoes the answers.
        assertThat(responded).containsEntry("status", "RECEIVED").containsEntry("feedbackDataList", answers);
        assertThat(call(HttpMethod.GET, "/feedback/request/" + request.get("id"), null)).containsEntry("feedbackDataList", answers);

        // Five means the two response mails have arrived after the first three.
        assertThat(greenMail.waitForIncomingEmail(10000, 5)).isTrue();
        assertThat(subjects(greenMail.getReceivedMessagesForDomain((String) request.get("personEmail")))).contains("Feedback Response Received");
        assertThat(subjects(greenMail.getReceivedMessagesForDomain(creatorEmail))).contains("Feedback Response Received");
        // Once answered, the same key is expected to be refused.
        expectTokenExpired(request(HttpMethod.PUT, "/feedback/request/respond?key=" + request.get("key"), Map.of("id", request.get("id"), "feedbackDataList", answers)));
    }

    @Test
    void remindSendsTheRequestMailAgainAndRemovedRequestsAreGone() throws Exception {
        // Bob's request, so Ann's mailbox stays out of the check.
        Map<String, Object> request = requestsOf(createFeedback(null)).get(1);
        assertThat(greenMail.waitForIncomingEmail(10000, 3)).isTrue();
        assertThat(call(HttpMethod.POST, "/feedback/request/" + request.get("id") + "/remind", null)).containsEntry("success", true);
        assertThat(greenMail.waitForIncomingEmail(10000, 4)).isTrue();
        MimeMessage[] mails = greenMail.getReceivedMessagesForDomain((String) request.get("personEmail"));
        assertThat(subjects(mails)).containsExactly("Subject " + run, "Subject " + run);
        // The reminder reuses the existing key, unlike a status update with an expiry.
        assertThat(GreenMailUtil.getBody(mails[1])).contains("?key=" + request.get("key"));

        assertThat(call(HttpMethod.DELETE, "/feedback/request/" + request.get("id"), null)).containsEntry("success", true);
        request(HttpMethod.GET, "/feedback/request/" + request.get("id"), null).exchange().expectStatus().isNotFound();
        // A reminder for a removed request still answers 200, but with success false.
        assertThat(call(HttpMethod.POST, "/feedback/request/" + request.get("id") + "/remind", null)).containsEntry("success", false);
    }

    /**
     * Posts a template and then a feedback that uses it, with Ann and Bob as the persons asked. A
     * HashMap is used because the Map.of result cannot take the optional expiry.
     */
    private Map<String, Object> createFeedback(LocalDateTime expiryDate) {
        Map<String, Object> template = call(HttpMethod.POST, "/feedback/template", Map.of("type", TYPE, "name", "Template " + run, "createdBy", creatorId));
        Map<String, Object> feedback = new HashMap<>(Map.of("templateId", template.get("id"), "type", TYPE, "name", "Feedback " + run,
                "emailSubject", "Subject " + run, "itemId", itemId, "itemName", "Item " + run, "active", true, "createdBy", creatorId,
                "feedbackRequestInfos", List.of(Map.of("personName", "Ann", "personEmail", "ann-" + run + "@example.com"),
                        Map.of("personName", "Bob", "personEmail", "bob-" + run + "@example.com"))));
        if (expiryDate != null) {
            // Sent as ISO text without fractional seconds. Left out when null, because Map.of
            // rejects null values.
            feedback.put("expiryDate", expiryDate.withNano(0).toString());
        }
        return call(HttpMethod.POST, "/feedback", feedback);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> requestsOf(Map<String, Object> feedback) {
        return (List<Map<String, Object>>) feedback.get("feedbackRequestInfos");
    }

    /**
     * getSubject throws a checked MessagingException, so it is wrapped in an unchecked one to run
     * inside the lambda.
     */
    private static List<String> subjects(MimeMessage[] mails) {
        return Arrays.stream(mails).map(mail -> {
            try {
                return mail.getSubject();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).collect(Collectors.toList());
    }

    private void expectTokenExpired(WebTestClient.RequestBodySpec spec) {
        // A refused key must give 403 with message TOKEN_EXPIRED, not a different status.
        spec.exchange().expectStatus().isEqualTo(HttpStatus.FORBIDDEN).expectBody().jsonPath("$.message").isEqualTo("TOKEN_EXPIRED");
    }

    /**
     * Fails the test unless the status is 200, then returns the body as a map.
     */
    private Map<String, Object> call(HttpMethod method, String uri, Object body) {
        return request(method, uri, body).exchange().expectStatus().isOk().expectBody(JSON).returnResult().getResponseBody();
    }

    private List<Map<String, Object>> list(String uri) {
        return request(HttpMethod.GET, uri, null).exchange().expectStatus().isOk().expectBodyList(JSON).returnResult().getResponseBody();
    }

    /**
     * A new token is made for every call. It is valid 600,000 ms, which is ten minutes, and is for
     * creatorEmail, so it stays the seeded address even when creatorId is set to -1.
     */
    private WebTestClient.RequestBodySpec request(HttpMethod method, String uri, Object body) {
        WebTestClient.RequestBodySpec spec = webTestClient.method(method).uri(uri)
                .headers(headers -> headers.setBearerAuth(jwtTokenProvider.generateToken(creatorEmail, new Date(System.currentTimeMillis() + 600_000))));
        // A body is attached only when one is given, so GET and DELETE go out without one.
        if (body != null) {
            spec.bodyValue(body);
        }
        return spec;
    }
}
