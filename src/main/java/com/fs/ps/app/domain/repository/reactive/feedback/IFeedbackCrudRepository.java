/*
 * Reactive Spring Data repository for feedback rows keyed by Long ids. It adds a native delete by
 * id and finders by active flag, by type, and by type together with item id to the inherited CRUD
 * methods.
 */
package com.fs.ps.app.domain.repository.reactive.feedback;

import com.fs.ps.app.domain.model.feedback.FeedbackModel;
import com.fs.ps.app.domain.model.feedback.FeedbackTemplateModel;

import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;
import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Repository
public interface IFeedbackCrudRepository extends ReactiveCrudRepository<FeedbackModel, Long> {

    @Query("delete  from fs_feedback_model where id = :itemId ")
    Mono<Void> removeById(Long itemId);

    /**
     * Only this finder skips rows whose deleted column is non-zero. The derived finders below
     * match on their own columns alone.
     */
    @Query("select *  from fs_feedback_model where active=:isActive and deleted = 0 ")
    Flux<FeedbackModel> findByActive(Boolean isActive);

    Flux<FeedbackModel> findByType(FeedbackTemplateModel.Type type);

    Flux<FeedbackModel> findByTypeAndItemId(FeedbackTemplateModel.Type type, Long itemId);
}
