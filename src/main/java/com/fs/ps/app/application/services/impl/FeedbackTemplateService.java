/*
 * Creates, updates, lists, reads and deletes feedback templates through the template operations of
 * FeedbackRepositoryService, mapping models to responses with FeedbackMapper. Create and update
 * share one save path, which publishes a notification event carrying the saved model and then
 * returns the mapped response. Lookups that find nothing fail with NotFoundException, which
 * FeedbackService catches to show a feedback without its template.
 */
package com.fs.ps.app.application.services.impl;

import com.fs.ps.app.application.services.mapper.FeedbackMapper;
import com.fs.ps.app.application.services.port.IFeedbackTemplateService;
import com.fs.ps.app.application.services.request.feedback.FeedbackTemplateRequest;
import com.fs.ps.app.application.services.response.GeneralResponse;
import com.fs.ps.app.application.services.response.feedback.FeedbackTemplateResponse;
import com.fs.ps.app.common.exception.BaseException;
import com.fs.ps.app.common.exception.NotFoundException;
import com.fs.ps.app.domain.model.feedback.FeedbackTemplateModel;
import com.fs.ps.app.domain.repository.service.FeedbackRepositoryService;
import com.fs.ps.app.notification.event.NotificationEvent;
import com.fs.ps.app.notification.event.publisher.NotificationEventPublisher;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Service
public class FeedbackTemplateService implements IFeedbackTemplateService {

    private static final Logger log = LoggerFactory.getLogger(FeedbackTemplateService.class);
    @Autowired
    private FeedbackRepositoryService feedbackRepositoryService;
    @Autowired
    private FeedbackMapper feedbackMapper;
    @Autowired
    private NotificationEventPublisher notificationEventPublisher;

    @Override
    public Mono<FeedbackTemplateResponse> create(final FeedbackTemplateRequest feedbackTemplateRequest) {
        // The mapper builds a new model from the request, and the creator is set separately before
        // the shared save path runs with the created event type.
        final FeedbackTemplateModel feedbackTemplateModel = feedbackMapper.map(feedbackTemplateRequest);
        feedbackTemplateModel.setCreatedBy(feedbackTemplateRequest.getCreatedBy());
        return saveOrUpdateFeedbackTemplateModel(feedbackTemplateModel, NotificationEvent.NotificationEventType.ITEM_ADDITIONAL_CREATED);
    }

    private Mono<FeedbackTemplateResponse> saveOrUpdateFeedbackTemplateModel(final FeedbackTemplateModel feedbackTemplateModel, NotificationEvent.NotificationEventType notificationEventType) {
        // The event carries the saved model rather than the mapped response, and it is published
        // only after the save emits.
        return FeedbackRepositoryService.getTemplateOperations().save(feedbackTemplateModel).map(savedFeedbackTemplateModel -> {
            notificationEventPublisher.publishEvent(new NotificationEvent(this, notificationEventType, Collections.singletonMap("data", savedFeedbackTemplateModel)));
            return feedbackMapper.map(savedFeedbackTemplateModel);
        });
    }

    @Override
    public Mono<FeedbackTemplateResponse> update(final FeedbackTemplateRequest feedbackTemplateRequest) {
        // A missing template id gives NotFoundException. Otherwise the stored model is handed to
        // the mapper with the request and saved with the updated event type.
        return FeedbackRepositoryService.getTemplateOperations().findById(feedbackTemplateRequest.getId())
                .map(existingFeedbackTemplateModel -> feedbackMapper.map(feedbackTemplateRequest, existingFeedbackTemplateModel))
                .flatMap(feedbackTemplateModel -> saveOrUpdateFeedbackTemplateModel(feedbackTemplateModel, NotificationEvent.NotificationEventType.ITEM_ADDITIONAL_UPDATED))
                .switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)));
    }

    @Override
    public Flux<FeedbackTemplateResponse> list(String type, Long itemId) {
        // Only the type filters the query. Type.valueOf throws IllegalArgumentException for an
        // unknown name, and an empty result becomes a NotFoundException error instead of an empty
        // Flux.
        return FeedbackRepositoryService.getTemplateOperations().list(FeedbackTemplateModel.Type.valueOf(type))
                .map(feedbackTemplateModel -> feedbackMapper.map(feedbackTemplateModel))
                .switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)));
    }

    @Override
    public Mono<GeneralResponse> remove(Long feedbackTemplateId) {
        // Success is reported once removeById completes; an error from it propagates instead.
        return FeedbackRepositoryService.getTemplateOperations().removeById(feedbackTemplateId).thenReturn(GeneralResponse.builder().success(true).build());
    }

    @Override
    public Mono<FeedbackTemplateResponse> getFeedbackTemplateById(Long feedbackTemplateId) {
        // A missing id gives NotFoundException, which findFeedbackTemplate in FeedbackService
        // turns into an absent template.
        return FeedbackRepositoryService.getTemplateOperations().findById(feedbackTemplateId)
                .map(feedbackTemplateModel -> feedbackMapper.map(feedbackTemplateModel))
                .switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)));
    }
}
