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
    Flux<FeedbackResponse> list(String q, Long orderById);
    Mono<GeneralResponse> remove(Long feedbackId);
    Mono<FeedbackResponse> getFeedbackById(Long id);
    Mono<FeedbackRequestResponse> getFeedbackByRequestId(Long requestId, String phoneNumber);

    /**
     * Takes the phone number, branch id and a caller-supplied date-time alongside the request id,
     * so the moment recorded comes from the caller.
     */
    Mono<FeedbackRequestResponse> updateFeedbackByRequestStatus(Long id,String phoneNumber, Long branchId, LocalDateTime systemDateTime);

    Mono<FeedbackRequestResponse> updateFeedbackRequest(FeedbackRequestRequest feedbackRequest, String locale);

    Mono<GeneralResponse> removeFeedbackRequest(Long requestId);
    Mono<GeneralResponse> remindFeedbackRequest(Long requestId);
}
