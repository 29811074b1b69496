/*
 * Reactive repository for feedback templates keyed by Long id. It adds a native delete by id and a
 * derived finder that returns every template of one type.
 */
package com.fs.ps.app.domain.repository.reactive.feedback;

import com.fs.ps.app.domain.model.feedback.FeedbackTemplateModel;

import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;
import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Repository
public interface IFeedbackTemplateCrudRepository extends ReactiveCrudRepository<FeedbackTemplateModel, Long> {

    @Query("delete  from fs_feedback_template_model where id = :itemId ")
    Mono<Void> removeById(Long itemId);

    Flux<FeedbackTemplateModel> findByType(FeedbackTemplateModel.Type type);
}
