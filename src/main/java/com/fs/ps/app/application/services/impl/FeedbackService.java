/*
 * Manages feedback records and the per-person feedback requests attached to them. Each response is
 * built from the feedback row, its request rows and its template when one exists; some paths also
 * add the creator's employee details. Writes save the feedback first and then its request rows
 * through the shared request operations. They then re-read the whole feedback, so the notification
 * events published afterwards carry the stored state. Key checks guard reading and answering a
 * single request.
 */
package com.fs.ps.app.application.services.impl;

import com.fs.ps.app.application.services.mapper.FeedbackMapper;
import com.fs.ps.app.application.services.port.IFeedbackService;
import com.fs.ps.app.application.services.request.feedback.FeedbackRequest;
import com.fs.ps.app.application.services.request.feedback.FeedbackRequestRequest;
import com.fs.ps.app.application.services.response.GeneralResponse;
import com.fs.ps.app.application.services.response.feedback.FeedbackRequestResponse;
import com.fs.ps.app.application.services.response.feedback.FeedbackResponse;
import com.fs.ps.app.application.services.response.feedback.FeedbackTemplateResponse;
import com.fs.ps.app.common.exception.ApplicationException;
import com.fs.ps.app.common.exception.BaseException;
import com.fs.ps.app.common.exception.NotFoundException;
import com.fs.ps.app.common.util.DateUtils;
import com.fs.ps.app.common.util.StringUtils;
import com.fs.ps.app.domain.model.feedback.FeedbackModel;
import com.fs.ps.app.domain.model.feedback.FeedbackRequestModel;
import com.fs.ps.app.domain.model.feedback.FeedbackTemplateModel;
import com.fs.ps.app.domain.repository.service.FeedbackRepositoryService;
import com.fs.ps.app.notification.event.NotificationEvent;
import com.fs.ps.app.notification.event.publisher.NotificationEventPublisher;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Service
public class FeedbackService implements IFeedbackService {

    private static final Logger log = LoggerFactory.getLogger(FeedbackService.class);
    @Autowired
    private FeedbackRepositoryService feedbackRepositoryService;
    @Autowired
    private EmployeeService employeeService;
    @Autowired
    private FeedbackTemplateService feedbackTemplateService;
    @Autowired
    private FeedbackMapper feedbackMapper;
    @Autowired
    private NotificationEventPublisher notificationEventPublisher;

    @Override
    public Mono<FeedbackResponse> create(FeedbackRequest feedbackRequest) {
        // The creator is copied onto the model separately from the mapping, before the shared save
        // path runs.
        FeedbackModel feedbackModel = feedbackMapper.map(feedbackRequest);
        feedbackModel.setCreatedBy(feedbackRequest.getCreatedBy());
        return saveOrUpdateFeedbackModel(feedbackRequest, feedbackModel, NotificationEvent.NotificationEventType.FEEDBACK_CREATED);
    }

    /**
     * The steps run in a fixed order. The feedback row is saved first, so the request rows can be
     * built against the saved record. Then the request rows are saved, and the feedback is re-read
     * with employee details. Events are published last.
     */
    private Mono<FeedbackResponse> saveOrUpdateFeedbackModel(FeedbackRequest feedbackRequest, FeedbackModel feedbackModel, NotificationEvent.NotificationEventType notificationEventType) {
        return feedbackRepositoryService.save(feedbackModel).flatMap(savedFeedbackModel -> {
            List<FeedbackRequestModel> feedbackRequestModels = feedbackMapper.map(savedFeedbackModel, feedbackRequest.getFeedbackRequestInfos());
            // collectList waits until every request row has been saved, so the re-read by id
            // returns them in the response.
            return FeedbackRepositoryService.getRequestOperations().saveAll(feedbackRequestModels).collectList().flatMap(savedFeedbackRequestModels -> getFeedbackById(savedFeedbackModel.getId()).flatMap(addEmployeeInfo()).map(feedbackResponse -> {
                // One event is published for the whole feedback on every save, of the created or
                // updated type chosen by the caller.
                notificationEventPublisher.publishEvent(new NotificationEvent(this, notificationEventType, Collections.singletonMap("data", feedbackResponse)));
                // Sent events go out only for active, non-recurring feedback, and only for entries
                // still REQUESTED. For example, with three entries of which one is RECEIVED, two
                // sent events are published.
                if (!feedbackResponse.isRecurring() && feedbackResponse.isActive()) {
                    feedbackResponse.getFeedbackRequestInfos().stream().filter(feedbackRequestInfo -> FeedbackRequestModel.Status.REQUESTED.equals(feedbackRequestInfo.getStatus())).forEach(feedbackRequestInfo -> {
                        // Each entry gets a FeedbackInfo summary of subject, item and creator, so
                        // its sent event carries what it needs without the full feedback.
                        feedbackRequestInfo.setFeedbackInfo(FeedbackModel.FeedbackInfo.builder().emailSubject(feedbackResponse.getEmailSubject()).itemId(feedbackResponse.getItemId()).itemName(feedbackResponse.getItemName()).createdBy(feedbackResponse.getCreatedBy()).modifiedBy(feedbackResponse.getModifiedBy()).build());
                        notificationEventPublisher.publishEvent(new NotificationEvent(this, NotificationEvent.NotificationEventType.FEEDBACK_REQUEST_SENT, Collections.singletonMap("data", feedbackRequestInfo)));
                    });
                }
                return feedbackResponse;
            }));
        });
    }

    /**
     * Looks up the creator's employee details. When the lookup is empty, the response passes
     * through unchanged rather than being dropped; errors from the lookup still propagate.
     */
    private Function<FeedbackResponse, Mono<? extends FeedbackResponse>> addEmployeeInfo() {
        return feedbackResponse -> employeeService.getEmployeeDetails(feedbackResponse.getCreatedBy()).map(employeeInfo -> {
            feedbackResponse.setRequestedEmployeeInfo(employeeInfo);
            return feedbackResponse;
        }).switchIfEmpty(Mono.just(feedbackResponse));
    }

    private Mono<FeedbackTemplateResponse> findFeedbackTemplate(Long feedbackTemplateId) {
        // A feedback may have no template, or one removed since: it is then shown without one.
        return Mono.justOrEmpty(feedbackTemplateId).flatMap(feedbackTemplateService::getFeedbackTemplateById)
                .onErrorResume(NotFoundException.class, notFoundException -> Mono.empty());
    }

    @Override
    public Mono<FeedbackResponse> update(FeedbackRequest feedbackRequest) {
        // A missing id gives NotFoundException. Otherwise the stored model is handed to the mapper
        // with the request, and the result goes through the same save path with an updated event.
        return feedbackRepositoryService.findById(feedbackRequest.getId()).map(existingFeedbackModel -> feedbackMapper.map(feedbackRequest, existingFeedbackModel)).flatMap(feedbackModel -> saveOrUpdateFeedbackModel(feedbackRequest, feedbackModel, NotificationEvent.NotificationEventType.FEEDBACK_UPDATED)).switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)));
    }

    @Override
    public Mono<GeneralResponse> activateFeedback(Long feedbackId, Boolean isActive) {
        // A missing feedback gives ApplicationException with ACTIVATE_FAILED rather than
        // NOT_FOUND; otherwise only the active flag is changed before the save.
        return feedbackRepositoryService.findById(feedbackId).map(existingFeedbackModel -> {
            existingFeedbackModel.setActive(isActive);
            return existingFeedbackModel;
        }).flatMap(feedbackRepositoryService::save).map(savedFeedbackModel -> GeneralResponse.builder().success(true).build()).switchIfEmpty(Mono.error(new ApplicationException(BaseException.ErrorCode.ACTIVATE_FAILED)));
    }

    @Override
    public Flux<FeedbackResponse> list(String type, Long itemId) {
        // Type.valueOf throws IllegalArgumentException for a name that is not a constant of the
        // enum. Each feedback is filled with its request rows, creator details and template.
        // Because flatMap runs these lookups concurrently, results may arrive in a different order
        // from the repository. An empty result becomes a NotFoundException error.
        return feedbackRepositoryService.list(FeedbackTemplateModel.Type.valueOf(type), itemId)
                .map(feedbackModel -> feedbackMapper.map(feedbackModel))
                .flatMap(feedbackResponse -> FeedbackRepositoryService.getRequestOperations().findByFeedbackId(feedbackResponse.getId())
                    .collectList().map(feedbackRequestModels -> {
                        feedbackResponse.setFeedbackRequestInfos(feedbackMapper.map(feedbackRequestModels));
                        return feedbackResponse;
                    })).flatMap(addEmployeeInfo()).flatMap(feedbackResponse -> findFeedbackTemplate(feedbackResponse.getTemplateId()).map(feedbackTemplateResponse -> {
                        feedbackResponse.setFeedbackTemplateInfo(feedbackTemplateResponse);
                        return feedbackResponse;
                    }).switchIfEmpty(Mono.just(feedbackResponse))).switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)));
    }

    @Override
    public Mono<GeneralResponse> remove(Long feedbackId) {
        // The feedback row is removed first, then its request rows. Success is reported once both
        // complete, and an error from either step propagates instead.
        return feedbackRepositoryService.removeById(feedbackId).then(FeedbackRepositoryService.getRequestOperations().removeByFeedbackId(feedbackId))
                .thenReturn(GeneralResponse.builder().success(true).build());
    }

    @Override
    public Mono<FeedbackResponse> getFeedbackById(Long feedbackId) {
        // Unlike list, this read does not add creator details; callers that need them chain
        // addEmployeeInfo themselves.
        return feedbackRepositoryService.findById(feedbackId)
                .map(feedbackModel -> feedbackMapper.map(feedbackModel))
                .flatMap(feedbackResponse -> FeedbackRepositoryService.getRequestOperations().findByFeedbackId(feedbackId)
                        .collectList().map(feedbackRequestModels -> {
                            feedbackResponse.setFeedbackRequestInfos(feedbackMapper.map(feedbackRequestModels));
                            return feedbackResponse;
                        }))
                .flatMap(feedbackResponse -> findFeedbackTemplate(feedbackResponse.getTemplateId())
                        .map(feedbackTemplateResponse -> {
                            feedbackResponse.setFeedbackTemplateInfo(feedbackTemplateResponse);
                            return feedbackResponse;
                        }).switchIfEmpty(Mono.just(feedbackResponse)))
                .switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)));
    }

    @Override
    public Mono<FeedbackRequestResponse> getFeedbackByRequestId(Long feedbackRequestId, String key) {
        // Loads one request and then its parent feedback and template. A missing request id gives
        // NotFoundException.
        return FeedbackRepositoryService.getRequestOperations().findById(feedbackRequestId)
                .map(feedbackRequestModel -> feedbackMapper.getFeedbackRequestResponse(feedbackRequestModel))
                .flatMap(feedbackRequestResponse -> feedbackRepositoryService.findById(feedbackRequestResponse.getFeedbackId()).map(feedbackModel -> {
                            feedbackRequestResponse.setFeedbackInfo(feedbackMapper.map(feedbackModel));
                            // TOKEN_EXPIRED is thrown only while the request is REQUESTED and a
                            // non-empty key is given. The key must then either fail to match the
                            // person's email, or fail validation while the feedback has an expiry
                            // date. With a null key, as in the reminder, or once the status has
                            // moved on, no check is made.
                            if (FeedbackRequestModel.Status.REQUESTED.equals(feedbackRequestResponse.getStatus()) && (StringUtils.isNotEmpty(key) && !feedbackMapper.isValidTokenEmail(key, feedbackRequestResponse.getPersonEmail())
                                    || Objects.nonNull(feedbackRequestResponse.getFeedbackInfo().getExpiryDate()) && StringUtils.isNotEmpty(key) && !(feedbackMapper.isValidToken(key)))) {
                                throw new com.fs.ps.app.common.exception.SecurityException(BaseException.ErrorCode.TOKEN_EXPIRED);
                            }
                            return feedbackRequestResponse;
                        }).switchIfEmpty(Mono.just(feedbackRequestResponse)))
                .flatMap(feedbackRequestResponse -> findFeedbackTemplate(feedbackRequestResponse.getFeedbackInfo().getTemplateId())
                        .map(feedbackTemplateResponse -> {
                            feedbackRequestResponse.setFeedbackTemplateInfo(feedbackTemplateResponse);
                            return feedbackRequestResponse;
                        }).switchIfEmpty(Mono.just(feedbackRequestResponse))).switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)));
    }

    @Override
    public Mono<FeedbackRequestResponse> updateFeedbackByRequestStatus(Long feedbackRequestId, String statusString, Long employeeId, LocalDateTime expiryDate) {
        // Applies the given status, employee id and expiry timestamp through the mapper and saves
        // the request. It then re-reads the feedback with creator details for the events. An
        // unknown request id gives an empty result rather than an error.
        return FeedbackRepositoryService.getRequestOperations().findById(feedbackRequestId).map(feedbackRequestModel -> feedbackMapper.map(statusString, employeeId, feedbackRequestModel, DateUtils.toTimeStamp(expiryDate)))
                           .flatMap(feedbackRequestModel -> FeedbackRepositoryService.getRequestOperations().save(feedbackRequestModel))
                           .map(savedFeedbackRequestModel -> feedbackMapper.getFeedbackRequestResponse(savedFeedbackRequestModel))
                           .flatMap(feedbackRequestResponse -> getFeedbackById(feedbackRequestResponse.getFeedbackId()).flatMap(addEmployeeInfo()).map(feedbackResponse -> {
                               // The status-updated event is published on every call. A sent event
                               // follows only when the new status is REQUESTED, with a summary
                               // that also carries the feedback id, name and requester details.
                               notificationEventPublisher.publishEvent(new NotificationEvent(this, NotificationEvent.NotificationEventType.FEEDBACK_REQUEST_STATUS_UPDATED, Collections.singletonMap("data", feedbackRequestResponse)));
                               if (FeedbackRequestModel.Status.REQUESTED.equals(feedbackRequestResponse.getStatus())) {
                                   feedbackRequestResponse.setFeedbackInfo(FeedbackModel.FeedbackInfo.builder().emailSubject(feedbackResponse.getEmailSubject()).id(feedbackResponse.getId()).name(feedbackResponse.getName()).itemId(feedbackResponse.getItemId()).itemName(feedbackResponse.getItemName()).requestedEmployeeInfo(feedbackResponse.getRequestedEmployeeInfo()).createdBy(feedbackResponse.getCreatedBy()).modifiedBy(feedbackResponse.getModifiedBy()).build());
                                   notificationEventPublisher.publishEvent(new NotificationEvent(this, NotificationEvent.NotificationEventType.FEEDBACK_REQUEST_SENT, Collections.singletonMap("data", feedbackRequestResponse)));
                               }
                               return feedbackRequestResponse;
                           }));
    }

    @Override
    public Mono<FeedbackRequestResponse> updateFeedbackRequest(FeedbackRequestRequest feedbackRequestRequest, String key) {
        return FeedbackRepositoryService.getRequestOperations().findById(feedbackRequestRequest.getId())
                .map(feedbackRequestModel -> {
                    // An answer is accepted only if the request is still REQUESTED, the given key
                    // equals the stored key, and the stored key still passes validation. Otherwise
                    // TOKEN_EXPIRED is thrown.
                    if (FeedbackRequestModel.Status.REQUESTED.equals(feedbackRequestModel.getStatus()) && feedbackRequestModel.getKey().equals(key) && feedbackMapper.isValidToken(feedbackRequestModel.getKey())) {
                        feedbackRequestModel = feedbackMapper.map(feedbackRequestRequest.getFeedbackDataList(), feedbackRequestModel);
                        // Setting RECEIVED after the mapping means a second submission with the
                        // same key fails the REQUESTED check above.
                        feedbackRequestModel.setStatus(FeedbackRequestModel.Status.RECEIVED);
                        return feedbackRequestModel;
                    } else {
                        throw new com.fs.ps.app.common.exception.SecurityException(BaseException.ErrorCode.TOKEN_EXPIRED);
                    }
                }).flatMap(feedbackRequestModel -> FeedbackRepositoryService.getRequestOperations().save(feedbackRequestModel))
                .flatMap(savedFeedbackRequestModel -> getFeedbackByRequestId(savedFeedbackRequestModel.getId(), key)
                        .map(feedbackRequestResponse -> {
                            // Two events are published for each accepted answer: response-received
                            // first, then request-updated.
                            notificationEventPublisher.publishEvent(new NotificationEvent(this,
                                    NotificationEvent.NotificationEventType.FEEDBACK_REQUEST_RESPONSE_RECEIVED,
                                    Collections.singletonMap("data", feedbackRequestResponse)));
                            notificationEventPublisher.publishEvent(new NotificationEvent(this,
                                    NotificationEvent.NotificationEventType.FEEDBACK_REQUEST_UPDATED,
                                    Collections.singletonMap("data", feedbackRequestResponse)));
                            return feedbackRequestResponse;
                        }));
    }

    @Override
    public Mono<GeneralResponse> removeFeedbackRequest(Long feedbackRequestId) {
        // Success is reported once removal completes; the parent feedback is left as it is.
        return FeedbackRepositoryService.getRequestOperations().removeById(feedbackRequestId)
                .thenReturn(GeneralResponse.builder().success(true).build());
    }

    @Override
    public Mono<GeneralResponse> remindFeedbackRequest(Long feedbackRequestId) {
        // Passing a null key skips the key check. Any error, including an unknown request id,
        // becomes a success=false response instead of a failed Mono.
        return getFeedbackByRequestId(feedbackRequestId, null)
                .map(feedbackRequestResponse -> {
                    notificationEventPublisher.publishEvent(new NotificationEvent(this,
                            NotificationEvent.NotificationEventType.FEEDBACK_REQUEST_REMINDER,
                            Collections.singletonMap("data", feedbackRequestResponse)));
                    return GeneralResponse.builder().success(true).build();
                })
                .onErrorReturn(GeneralResponse.builder().success(false).build());
    }

}
