/*
 * Declares the reactive port for feedback: records are created, updated, toggled active, listed,
 * fetched and removed, and feedback requests are read, updated, removed and reminded through their
 * own methods. Results come back as Reactor publishers: a Mono for at most one value and a Flux
 * for a stream.
 */
package com.fs.ps.app.application.services.port;

import com.fs.ps.app.application.services.request.feedback.FeedbackRequest;
import com.fs.ps.app.application.services.request.feedback.FeedbackRequestRequest;
import com.fs.ps.app.application.services.response.GeneralResponse;
import com.fs.ps.app.application.services.response.feedback.FeedbackRequestResponse;
import com.fs.ps.app.application.services.response.feedback.FeedbackResponse;

import java.time.LocalDateTime;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface IFeedbackService {

    Mono<FeedbackResponse> create(FeedbackRequest request);
    Mono<FeedbackResponse> update(FeedbackRequest request);
    Mono<GeneralResponse> activateFeedback(Long feedbackId, Boolean isActive);
    /**
     * Returns a Flux, so matching feedback arrives as zero or more streamed items rather than one
     * collected list.
     */
    Flux<FeedbackResponse> list(String type, Long itemId);
    Mono<GeneralResponse> remove(Long feedbackId);
    Mono<FeedbackResponse> getFeedbackById(Long id);
    Mono<FeedbackRequestResponse> getFeedbackByRequestId(Long requestId, String key);

    /**
     * Takes the new status and the employee who sets it alongside the request id; a given expiry
     * date gives the request a new key valid until then.
     */
    Mono<FeedbackRequestResponse> updateFeedbackByRequestStatus(Long id,String status, Long employeeId, LocalDateTime expiryDate);

    Mono<FeedbackRequestResponse> updateFeedbackRequest(FeedbackRequestRequest feedbackRequest, String key);

    Mono<GeneralResponse> removeFeedbackRequest(Long requestId);
    Mono<GeneralResponse> remindFeedbackRequest(Long requestId);
}
