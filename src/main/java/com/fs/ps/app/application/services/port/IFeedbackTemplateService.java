/*
 * Declares the reactive port for feedback templates, covering create, update, list, remove and
 * lookup by id, with single results as a Reactor Mono.
 */
package com.fs.ps.app.application.services.port;

import com.fs.ps.app.application.services.request.feedback.FeedbackTemplateRequest;
import com.fs.ps.app.application.services.response.GeneralResponse;
import com.fs.ps.app.application.services.response.feedback.FeedbackTemplateResponse;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface IFeedbackTemplateService {

    Mono<FeedbackTemplateResponse> create(FeedbackTemplateRequest request);
    Mono<FeedbackTemplateResponse> update(FeedbackTemplateRequest request);
    /**
     * Listing streams templates as a Flux and takes the same type and item arguments as the
     * feedback listing.
     */
    Flux<FeedbackTemplateResponse> list(String type, Long itemId);
    Mono<GeneralResponse> remove(Long feedbackTemplateId);
    Mono<FeedbackTemplateResponse> getFeedbackTemplateById(Long id);
}
