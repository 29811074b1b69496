/*
 * Reactive repository for feedback request rows, each linked to a feedback by its feedback id. It
 * adds a native delete by id, a finder for all requests of one feedback, and a derived removal of
 * them all.
 */
package com.fs.ps.app.domain.repository.reactive.feedback;

import com.fs.ps.app.domain.model.feedback.FeedbackRequestModel;

import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;
import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Repository
public interface IFeedbackRequestCrudRepository extends ReactiveCrudRepository<FeedbackRequestModel, Long> {

    @Query("delete  from fs_feedback_request_model where id = :itemId ")
    Mono<Void> removeById(Long itemId);

    Flux<FeedbackRequestModel> findByFeedbackId(Long feedbackId);

    Mono<Void> removeByFeedbackId(Long feedbackId);
}
