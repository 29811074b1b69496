/*
 * Maps feedback, template and request data between the request and response classes and the
 * table models. JSON-held columns go through Jackson. A request's access key is a token naming the
 * person's email and expiring with the feedback's expiry date.
 */
package com.fs.ps.app.application.services.mapper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fs.ps.app.application.services.request.feedback.FeedbackRequest;
import com.fs.ps.app.application.services.request.feedback.FeedbackTemplateRequest;
import com.fs.ps.app.application.services.response.feedback.FeedbackRequestResponse;
import com.fs.ps.app.application.services.response.feedback.FeedbackResponse;
import com.fs.ps.app.application.services.response.feedback.FeedbackTemplateResponse;
import com.fs.ps.app.common.security.JwtTokenProvider;
import com.fs.ps.app.common.util.DateUtils;
import com.fs.ps.app.domain.model.BaseRepositoryModel;
import com.fs.ps.app.domain.model.ScheduleModel;
import com.fs.ps.app.domain.model.feedback.FeedbackModel;
import com.fs.ps.app.domain.model.feedback.FeedbackRequestModel;
import com.fs.ps.app.domain.model.feedback.FeedbackTemplateModel;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Each overload fills a table model from request data or builds a response from a table model; the
 * private helpers below share the audit fields, null-safe date conversion and JSON handling.
 */
@Component
public class FeedbackMapper {

    /**
     * Writes and reads the JSON columns: schedule data, template data and request answers.
     */
    @Autowired
    private ObjectMapper objectMapper;
    /**
     * Signs new request keys and checks presented ones.
     */
    @Autowired
    private JwtTokenProvider jwtTokenProvider;

    /**
     * Creation runs the shared update mapping on a blank model, then copies its freshly stamped
     * last-modified time into the created date, so both hold the same instant.
     */
    public FeedbackModel map(FeedbackRequest feedbackRequest) {
        FeedbackModel feedbackModel = map(feedbackRequest, new FeedbackModel());
        feedbackModel.setCreatedDate(feedbackModel.getLastModifiedDate());
        return feedbackModel;
    }

    /**
     * Copies every editable field onto the given model, overwriting what it held, so a field left
     * null in the request becomes null on the model; id, createdBy and createdDate are left as
     * they were.
     */
    public FeedbackModel map(FeedbackRequest feedbackRequest, FeedbackModel feedbackModel) {
        feedbackModel.setTemplateId(feedbackRequest.getTemplateId());
        feedbackModel.setType(feedbackRequest.getType());
        feedbackModel.setSubType(feedbackRequest.getSubType());
        feedbackModel.setName(feedbackRequest.getName());
        feedbackModel.setDescription(feedbackRequest.getDescription());
        feedbackModel.setEmailSubject(feedbackRequest.getEmailSubject());
        feedbackModel.setExpiryDate(DateUtils.toTimeStamp(feedbackRequest.getExpiryDate()));
        feedbackModel.setItemId(feedbackRequest.getItemId());
        feedbackModel.setItemName(feedbackRequest.getItemName());
        feedbackModel.setActive(feedbackRequest.isActive());
        feedbackModel.setDraft(feedbackRequest.isDraft());
        feedbackModel.setRecurring(feedbackRequest.isRecurring());
        feedbackModel.setRecurringFromId(feedbackRequest.getRecurringFromId());
        feedbackModel.setScheduleData(toJson(feedbackRequest.getScheduleData()));
        // Takes modifiedBy and userTeamId from the request and stamps the current time, which the
        // create path then copies into createdDate.
        return modifiedBy(feedbackModel, feedbackRequest);
    }

    /**
     * Same pattern as feedback creation: the created date equals the update's last-modified stamp.
     */
    public FeedbackTemplateModel map(FeedbackTemplateRequest feedbackTemplateRequest) {
        FeedbackTemplateModel feedbackTemplateModel = map(feedbackTemplateRequest, new FeedbackTemplateModel());
        feedbackTemplateModel.setCreatedDate(feedbackTemplateModel.getLastModifiedDate());
        return feedbackTemplateModel;
    }

    /**
     * Overwrites every editable template field, nulls included; the template data goes to JSON, so
     * the column holds whatever structure the client sent.
     */
    public FeedbackTemplateModel map(FeedbackTemplateRequest feedbackTemplateRequest, FeedbackTemplateModel feedbackTemplateModel) {
        feedbackTemplateModel.setType(feedbackTemplateRequest.getType());
        feedbackTemplateModel.setSubType(feedbackTemplateRequest.getSubType());
        feedbackTemplateModel.setName(feedbackTemplateRequest.getName());
        feedbackTemplateModel.setRestrictedByUserTeamIds(feedbackTemplateRequest.getRestrictedByUserTeamIds());
        feedbackTemplateModel.setDescription(feedbackTemplateRequest.getDescription());
        feedbackTemplateModel.setData(toJson(feedbackTemplateRequest.getData()));
        feedbackTemplateModel.setStatus(feedbackTemplateRequest.getStatus());
        feedbackTemplateModel.setActive(feedbackTemplateRequest.isActive());
        return modifiedBy(feedbackTemplateModel, feedbackTemplateRequest);
    }

    /**
     * Builds the response from the model, then fills id, audit fields and dates through withBase;
     * schedule data is parsed back into ScheduleModel.ScheduleInfo, and unparseable JSON raises
     * IllegalArgumentException.
     */
    public FeedbackResponse map(FeedbackModel feedbackModel) {
        return withBase(FeedbackResponse.builder()
                .templateId(feedbackModel.getTemplateId())
                .type(feedbackModel.getType())
                .subType(feedbackModel.getSubType())
                .name(feedbackModel.getName())
                .description(feedbackModel.getDescription())
                .emailSubject(feedbackModel.getEmailSubject())
                .expiryDate(toLocalDateTime(feedbackModel.getExpiryDate()))
                .itemId(feedbackModel.getItemId())
                .itemName(feedbackModel.getItemName())
                .active(feedbackModel.isActive())
                .draft(feedbackModel.isDraft())
                .recurring(feedbackModel.isRecurring())
                .recurringFromId(feedbackModel.getRecurringFromId())
                .scheduleData(fromJson(feedbackModel.getScheduleData(), new TypeReference<ScheduleModel.ScheduleInfo>() { }))
                .build(), feedbackModel);
    }

    /**
     * Template data is read back as plain Object, so Jackson yields maps, lists and scalars, not a
     * typed class.
     */
    public FeedbackTemplateResponse map(FeedbackTemplateModel feedbackTemplateModel) {
        return withBase(FeedbackTemplateResponse.builder()
                .type(feedbackTemplateModel.getType())
                .subType(feedbackTemplateModel.getSubType())
                .name(feedbackTemplateModel.getName())
                .restrictedByUserTeamIds(feedbackTemplateModel.getRestrictedByUserTeamIds())
                .description(feedbackTemplateModel.getDescription())
                .data(fromJson(feedbackTemplateModel.getData(), new TypeReference<Object>() { }))
                .status(feedbackTemplateModel.getStatus())
                .active(feedbackTemplateModel.isActive())
                .build(), feedbackTemplateModel);
    }

    /**
     * Each model becomes a FeedbackRequestResponse, returned under its FeedbackRequestInfo type;
     * an empty list gives an empty list.
     */
    public List<FeedbackRequestModel.FeedbackRequestInfo> map(List<FeedbackRequestModel> feedbackRequestModels) {
        return feedbackRequestModels.stream()
                .map(this::getFeedbackRequestResponse)
                .collect(Collectors.toList());
    }

    /**
     * New requests of a saved feedback, one for each given person, each with its own access key.
     */
    public List<FeedbackRequestModel> map(FeedbackModel feedbackModel, List<FeedbackRequestModel.FeedbackRequestInfo> feedbackRequestInfos) {
        // A null list means no persons and gives no requests. The feedback's id and createdBy
        // become each request's feedbackId, requestedBy and createdBy, and every request starts as
        // REQUESTED. Its expiry date bounds every key, so a feedback with no expiry gives keys
        // that never expire. generateToken adds a random UUID id, so two persons with the same
        // email still get different keys.
        return Objects.requireNonNullElse(feedbackRequestInfos, Collections.<FeedbackRequestModel.FeedbackRequestInfo>emptyList()).stream()
                .map(feedbackRequestInfo -> FeedbackRequestModel.builder()
                        .feedbackId(feedbackModel.getId())
                        .personName(feedbackRequestInfo.getPersonName())
                        .personEmail(feedbackRequestInfo.getPersonEmail())
                        .key(jwtTokenProvider.generateToken(feedbackRequestInfo.getPersonEmail(), feedbackModel.getExpiryDate()))
                        .status(FeedbackRequestModel.Status.REQUESTED)
                        .requestedBy(feedbackModel.getCreatedBy())
                        .createdBy(feedbackModel.getCreatedBy())
                        .createdDate(DateUtils.getCurrentTimeStamp())
                        .build())
                .collect(Collectors.toList());
    }

    /**
     * The key is passed out as stored; feedbackDataList is parsed from the JSON answers and is
     * null while the feedbackData column is null.
     */
    public FeedbackRequestResponse getFeedbackRequestResponse(FeedbackRequestModel feedbackRequestModel) {
        return withBase(FeedbackRequestResponse.builder()
                .feedbackId(feedbackRequestModel.getFeedbackId())
                .personName(feedbackRequestModel.getPersonName())
                .personEmail(feedbackRequestModel.getPersonEmail())
                .key(feedbackRequestModel.getKey())
                .feedbackDataList(fromJson(feedbackRequestModel.getFeedbackData(), new TypeReference<List<Object>>() { }))
                .status(feedbackRequestModel.getStatus())
                .requestedBy(feedbackRequestModel.getRequestedBy())
                .reviewedBy(feedbackRequestModel.getReviewedBy())
                .build(), feedbackRequestModel);
    }

    /**
     * A status change by an employee; a given expiry date gives the request a new key valid until then.
     */
    public FeedbackRequestModel map(String status, Long employeeId, FeedbackRequestModel feedbackRequestModel, Timestamp expiryDate) {
        // Status must be the exact name of a FeedbackRequestModel.Status constant: valueOf is
        // case-sensitive and throws IllegalArgumentException for anything else, e.g. a lowercase
        // name, and a null status throws NullPointerException.
        feedbackRequestModel.setStatus(FeedbackRequestModel.Status.valueOf(status));
        feedbackRequestModel.setModifiedBy(employeeId);
        feedbackRequestModel.setLastModifiedDate(DateUtils.getCurrentTimeStamp());
        // Without an expiry date the old key is kept, along with its old expiry; with one, the
        // stored key is replaced, so a link holding the old key no longer matches it.
        if (Objects.nonNull(expiryDate)) {
            feedbackRequestModel.setKey(jwtTokenProvider.generateToken(feedbackRequestModel.getPersonEmail(), expiryDate));
        }
        return feedbackRequestModel;
    }

    /**
     * Replaces the stored answers with the given list as JSON, and a null list clears them to
     * null; status and modifiedBy are left unchanged.
     */
    public FeedbackRequestModel map(List<Object> feedbackDataList, FeedbackRequestModel feedbackRequestModel) {
        feedbackRequestModel.setFeedbackData(toJson(feedbackDataList));
        feedbackRequestModel.setLastModifiedDate(DateUtils.getCurrentTimeStamp());
        return feedbackRequestModel;
    }

    /**
     * True only for a key signed with the secret and not yet expired, as getSubject gives null
     * otherwise.
     */
    public boolean isValidToken(String key) {
        return Objects.nonNull(jwtTokenProvider.getSubject(key));
    }

    public boolean isValidTokenEmail(String key, String email) {
        // The nonNull check matters: an unreadable or expired key gives a null subject, which
        // Objects.equals would match to a null email.
        return Objects.equals(jwtTokenProvider.getSubject(key), email) && Objects.nonNull(email);
    }

    /**
     * Shared by both request-to-model mappings: the audit values come from the incoming request
     * and the time from the clock.
     */
    private <T extends BaseRepositoryModel> T modifiedBy(T model, BaseRepositoryModel.ItemInfo itemInfo) {
        model.setModifiedBy(itemInfo.getModifiedBy());
        model.setUserTeamId(itemInfo.getUserTeamId());
        model.setLastModifiedDate(DateUtils.getCurrentTimeStamp());
        return model;
    }

    /**
     * Copies the model's id, audit fields and team onto a response built by one of the map
     * methods, converting both dates and keeping nulls as null.
     */
    private <T extends BaseRepositoryModel.ItemInfo> T withBase(T itemInfo, BaseRepositoryModel model) {
        itemInfo.setId(model.getId());
        itemInfo.setCreatedBy(model.getCreatedBy());
        itemInfo.setModifiedBy(model.getModifiedBy());
        itemInfo.setCreatedDate(toLocalDateTime(model.getCreatedDate()));
        itemInfo.setLastModifiedDate(toLocalDateTime(model.getLastModifiedDate()));
        itemInfo.setUserTeamId(model.getUserTeamId());
        return itemInfo;
    }

    /**
     * Null-safe, since a model may lack a date, for example an expiry date.
     */
    private static LocalDateTime toLocalDateTime(Timestamp timestamp) {
        return Objects.isNull(timestamp) ? null : timestamp.toLocalDateTime();
    }

    private String toJson(Object value) {
        try {
            // Null stays null instead of being written as the JSON text null.
            return Objects.isNull(value) ? null : objectMapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            // Wrapped as an unchecked exception so the map methods, including the stream lambdas,
            // need not declare JsonProcessingException.
            throw new IllegalArgumentException(e);
        }
    }

    private <T> T fromJson(String json, TypeReference<T> type) {
        try {
            // The TypeReference keeps the generic target type, such as List<Object>, that erasure
            // would otherwise lose; a null column gives null.
            return Objects.isNull(json) ? null : objectMapper.readValue(json, type);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
