/*
 * Puts the three feedback repositories behind one Spring component. Its own methods serve feedback
 * rows, while TemplateOperations and RequestOperations, reached through static getters, serve
 * templates and requests. Each method returns the repository's Mono or Flux, so no query runs
 * until a caller subscribes. The nested helpers are inner classes and use the repositories
 * injected into the instance that built them.
 */
package com.fs.ps.app.domain.repository.service;

import com.fs.ps.app.domain.model.feedback.FeedbackModel;
import com.fs.ps.app.domain.model.feedback.FeedbackRequestModel;
import com.fs.ps.app.domain.model.feedback.FeedbackTemplateModel;
import com.fs.ps.app.domain.repository.reactive.feedback.IFeedbackCrudRepository;
import com.fs.ps.app.domain.repository.reactive.feedback.IFeedbackRequestCrudRepository;
import com.fs.ps.app.domain.repository.reactive.feedback.IFeedbackTemplateCrudRepository;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.reactive.TransactionalOperator;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Component
public class FeedbackRepositoryService extends BaseRepositoryService {

    private static final Logger log = LoggerFactory.getLogger(FeedbackRepositoryService.class);
    @Autowired
    private IFeedbackTemplateCrudRepository feedbackTemplateCrudRepository;
    @Autowired
    private IFeedbackCrudRepository feedbackCrudRepository;
    @Autowired
    private IFeedbackRequestCrudRepository feedbackRequestCrudRepository;
    @Autowired
    private TransactionalOperator transactionalOperator;
    /**
     * These are static but assigned in the constructor, so each new instance replaces both
     * references. The getters return null until one instance has been built.
     */
    private static TemplateOperations templateOperations;
    private static RequestOperations requestOperations;

    public FeedbackRepositoryService() {
        // This runs before field injection, which works because inner instances read the outer
        // fields at call time rather than copying them.
        templateOperations = new TemplateOperations();
        requestOperations = new RequestOperations();
    }

    @Transactional
    public Mono<FeedbackModel> save(FeedbackModel feedbackModel) {
        // If the insert or update fails, the error reaches the subscriber.
        return feedbackCrudRepository.save(feedbackModel);
    }

    public Mono<FeedbackModel> findById(Long id) {
        return feedbackCrudRepository.findById(id);
    }

    public Flux<FeedbackModel> listAll() {
        return feedbackCrudRepository.findAll();
    }

    /**
     * A non-null itemId narrows the result to that item. For example, list(t, 7) matches type t
     * and item 7, while list(t, null) returns every feedback of type t.
     */
    public Flux<FeedbackModel> list(FeedbackTemplateModel.Type type, Long itemId) {

        if (Objects.nonNull(itemId)){
            return feedbackCrudRepository.findByTypeAndItemId(type,itemId);
        }

        return feedbackCrudRepository.findByType(type);
    }

    /**
     * This goes through the custom query, so rows whose deleted column is non-zero are never
     * returned.
     */
    public Flux<FeedbackModel> listAllActive(Boolean isActive) {
        return feedbackCrudRepository.findByActive(isActive);
    }

    /**
     * Issues a direct SQL delete on the feedback table only.
     */
    public Mono<Void> removeById(Long id) {
        return feedbackCrudRepository.removeById(id);
    }

    public static TemplateOperations getTemplateOperations() {
        return templateOperations;
    }

    public static RequestOperations getRequestOperations() {
        return requestOperations;
    }

    public class TemplateOperations{

        @Transactional
        public Mono<FeedbackTemplateModel> save(FeedbackTemplateModel feedbackTemplateModel) {
            // Same handling as the outer save: a failure reaches the subscriber.
            return feedbackTemplateCrudRepository.save(feedbackTemplateModel);
        }

        public Mono<FeedbackTemplateModel> findById(Long id) {
            return feedbackTemplateCrudRepository.findById(id);
        }

        public Flux<FeedbackTemplateModel> listAll() {
            return feedbackTemplateCrudRepository.findAll();
        }

        public Flux<FeedbackTemplateModel> list(FeedbackTemplateModel.Type type) {
            return feedbackTemplateCrudRepository.findByType(type);
        }

        public Mono<Void> removeById(Long id) {
            return feedbackTemplateCrudRepository.removeById(id);
        }
    }

    public class RequestOperations{

        @Transactional
        public Mono<FeedbackRequestModel> save(FeedbackRequestModel feedbackRequestModel) {
            return feedbackRequestCrudRepository.save(feedbackRequestModel);
        }

        @Transactional
        public Flux<FeedbackRequestModel> saveAll(List<FeedbackRequestModel> feedbackRequestModels) {
            // Saved models stream back one at a time. The batch runs in one transaction through the
            // operator, since this inner helper is not a proxied bean: a failing row undoes the rest.
            return feedbackRequestCrudRepository.saveAll(feedbackRequestModels).as(transactionalOperator::transactional);
        }

        public Mono<FeedbackRequestModel> findById(Long id) {
            return feedbackRequestCrudRepository.findById(id);
        }

        public Flux<FeedbackRequestModel> findByFeedbackId(Long feedbackId) {
            return feedbackRequestCrudRepository.findByFeedbackId(feedbackId);
        }

        public Mono<Void> removeById(Long id) {
            return feedbackRequestCrudRepository.removeById(id);
        }

        /**
         * Deletes every request row that carries the given feedback id.
         */
        public Mono<Void> removeByFeedbackId(Long feedbackId) {
            return feedbackRequestCrudRepository.removeByFeedbackId(feedbackId);
        }
    }
}
