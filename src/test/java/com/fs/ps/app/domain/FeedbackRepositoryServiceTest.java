/*
 * Runs FeedbackRepositoryService, its static template and request operations, and
 * EmployeeRepositoryService against the application's database inside a full Spring context,
 * blocking on each reactive result. Each test saves its own rows through saveFeedback and request,
 * then checks lookups, listing filters and removal. Feedback, template and request rows are
 * removed at the end. Listings not scoped to a random item id are checked with contains, so rows
 * left by other tests do not break them. The failure test expects oversized values to surface as
 * DataAccessException and a partly failing batch of requests to leave no rows.
 */
package com.fs.ps.app.domain;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.fs.ps.app.domain.model.EmployeeModel;
import com.fs.ps.app.domain.model.feedback.FeedbackModel;
import com.fs.ps.app.domain.model.feedback.FeedbackRequestModel;
import com.fs.ps.app.domain.model.feedback.FeedbackTemplateModel;
import com.fs.ps.app.domain.repository.reactive.IEmployeeCrudRepository;
import com.fs.ps.app.domain.repository.service.EmployeeRepositoryService;
import com.fs.ps.app.domain.repository.service.FeedbackRepositoryService;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.dao.DataAccessException;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FeedbackRepositoryServiceTest {

    /**
     * Every row here uses this one type, so the type-filtered listings always include them.
     */
    private static final FeedbackTemplateModel.Type TYPE = FeedbackTemplateModel.Type.PURCHASE_ORDER_REPORT_SUBMITION;

    @Autowired
    private FeedbackRepositoryService feedbackRepositoryService;
    @Autowired
    private EmployeeRepositoryService employeeRepositoryService;
    @Autowired
    private IEmployeeCrudRepository employeeRepository;

    @Test
    void feedbackRowsAreSavedFoundListedAndRemoved() {
        // A random item id from 0 to 999,999,999 keeps this test's rows apart from other rows.
        // Math.abs is applied after the modulo, so a negative remainder becomes non-negative
        // without overflow.
        long itemId = Math.abs(UUID.randomUUID().getMostSignificantBits() % 1_000_000_000L);
        FeedbackModel active = saveFeedback(itemId, true, false);
        FeedbackModel deletedActive = saveFeedback(itemId, true, true);
        FeedbackModel otherItem = saveFeedback(itemId + 1, false, false);

        assertThat(feedbackRepositoryService.findById(active.getId()).block().getItemId()).isEqualTo(itemId);
        // Both rows with itemId come back, including the deleted one, so this listing does not
        // filter on the deleted flag. A null item id lists the whole type, which is why the next
        // check uses contains rather than an exact match.
        assertThat(feedbackRepositoryService.list(TYPE, itemId).map(FeedbackModel::getId).collectList().block())
                .containsExactlyInAnyOrder(active.getId(), deletedActive.getId());
        assertThat(feedbackRepositoryService.list(TYPE, null).map(FeedbackModel::getId).collectList().block())
                .contains(active.getId(), deletedActive.getId(), otherItem.getId());
        // Only active, non-deleted rows are kept, so the deleted active row and the inactive row
        // are both absent.
        assertThat(feedbackRepositoryService.listAllActive(true).map(FeedbackModel::getId).collectList().block())
                .contains(active.getId()).doesNotContain(deletedActive.getId(), otherItem.getId());

        feedbackRepositoryService.removeById(active.getId()).block();
        // findById on a removed id completes empty, so block returns null rather than throwing.
        assertThat(feedbackRepositoryService.findById(active.getId()).block()).isNull();
        // then starts the second removal only after the first completes.
        feedbackRepositoryService.removeById(deletedActive.getId()).then(feedbackRepositoryService.removeById(otherItem.getId())).block();
    }

    @Test
    void templatesAndRequestsAreSavedListedAndRemoved() {
        FeedbackTemplateModel template = FeedbackRepositoryService.getTemplateOperations()
                .save(FeedbackTemplateModel.builder().type(TYPE).name("Template").data("{\"q\":1}").build()).block();
        // The template's JSON data string must read back unchanged.
        assertThat(FeedbackRepositoryService.getTemplateOperations().findById(template.getId()).block().getData()).isEqualTo("{\"q\":1}");
        assertThat(FeedbackRepositoryService.getTemplateOperations().list(TYPE).map(FeedbackTemplateModel::getId).collectList().block())
                .contains(template.getId());
        FeedbackRepositoryService.getTemplateOperations().removeById(template.getId()).block();
        assertThat(FeedbackRepositoryService.getTemplateOperations().findById(template.getId()).block()).isNull();

        FeedbackModel feedback = saveFeedback(1L, true, false);
        // saveAll returns the saved rows with their ids; the key check on index 0 relies on the
        // rows coming back in input order.
        List<FeedbackRequestModel> requests = FeedbackRepositoryService.getRequestOperations().saveAll(List.of(
                request(feedback, "a@example.com"), request(feedback, "b@example.com"), request(feedback, "c@example.com"))).collectList().block();
        assertThat(FeedbackRepositoryService.getRequestOperations().findById(requests.get(0).getId()).block().getKey()).isEqualTo("key-a@example.com");

        FeedbackRepositoryService.getRequestOperations().removeById(requests.get(0).getId()).block();
        // Removing one of the three requests leaves two under the feedback; removeByFeedbackId
        // then clears the rest, and the parent feedback is removed last.
        assertThat(FeedbackRepositoryService.getRequestOperations().findByFeedbackId(feedback.getId()).collectList().block()).hasSize(2);
        FeedbackRepositoryService.getRequestOperations().removeByFeedbackId(feedback.getId()).block();
        assertThat(FeedbackRepositoryService.getRequestOperations().findByFeedbackId(feedback.getId()).collectList().block()).isEmpty();
        feedbackRepositoryService.removeById(feedback.getId()).block();
    }

    @Test
    void failedSavesReachTheCallerAndAFailedBatchKeepsNoRequest() {
        // A 300-character value is expected to be rejected for the name and email columns, and
        // every save below must let that failure reach block rather than swallowing it.
        String tooLong = "x".repeat(300);
        assertThatThrownBy(() -> feedbackRepositoryService.save(FeedbackModel.builder().type(TYPE).name(tooLong).build()).block())
                .isInstanceOf(DataAccessException.class);
        assertThatThrownBy(() -> FeedbackRepositoryService.getTemplateOperations().save(FeedbackTemplateModel.builder().type(TYPE).name(tooLong).build()).block())
                .isInstanceOf(DataAccessException.class);
        FeedbackModel feedback = saveFeedback(1L, true, false);
        assertThatThrownBy(() -> FeedbackRepositoryService.getRequestOperations().save(request(feedback, tooLong)).block())
                .isInstanceOf(DataAccessException.class);
        // A batch of one valid and one oversized request must throw from blockLast, and the empty
        // lookup that follows shows the valid row was not kept either.
        assertThatThrownBy(() -> FeedbackRepositoryService.getRequestOperations().saveAll(List.of(request(feedback, "a@example.com"), request(feedback, tooLong))).blockLast())
                .isInstanceOf(DataAccessException.class);
        assertThat(FeedbackRepositoryService.getRequestOperations().findByFeedbackId(feedback.getId()).collectList().block()).isEmpty();
        feedbackRepositoryService.removeById(feedback.getId()).block();
    }

    @Test
    void employeeLookupReturnsSeededRows() {
        // Employees are inserted straight through the crud repository, then read back through the
        // service both by a list of ids and by a single id.
        EmployeeModel ann = employeeRepository.save(EmployeeModel.builder().email("ann-lookup@example.com").name("Ann").build()).block();
        EmployeeModel bob = employeeRepository.save(EmployeeModel.builder().email("bob-lookup@example.com").name("Bob").build()).block();
        assertThat(employeeRepositoryService.findAllEmployees(List.of(ann.getId(), bob.getId())).map(EmployeeModel::getEmail).collectList().block())
                .containsExactlyInAnyOrder("ann-lookup@example.com", "bob-lookup@example.com");
        assertThat(employeeRepositoryService.findById(bob.getId()).block().getName()).isEqualTo("Bob");
    }

    /**
     * Returns the saved copy rather than the built one, so callers use the id it carries.
     */
    private FeedbackModel saveFeedback(long itemId, boolean active, boolean deleted) {
        FeedbackModel feedback = FeedbackModel.builder().type(TYPE).itemId(itemId).name("Feedback").active(active).build();
        feedback.setDeleted(deleted);
        return feedbackRepositoryService.save(feedback).block();
    }

    /**
     * Builds an unsaved REQUESTED request whose key is "key-" plus the email, so keys are
     * predictable for the lookup check, and an oversized email also produces an oversized key.
     */
    private static FeedbackRequestModel request(FeedbackModel feedback, String email) {
        return FeedbackRequestModel.builder().feedbackId(feedback.getId()).personEmail(email).key("key-" + email)
                .status(FeedbackRequestModel.Status.REQUESTED).build();
    }
}
