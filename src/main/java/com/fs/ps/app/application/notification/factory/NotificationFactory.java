/*
 * Builds the email for a published NotificationEvent: its kind, sender, recipients and the model
 * that the template renders: the event's data, the "feedback" and, for request kinds, the
 * "request" it names, and a link to the item or to the feedback request. Kinds without an email
 * give null.
 */
package com.fs.ps.app.application.notification.factory;

import com.fs.ps.app.config.ApplicationConfiguration;
import com.fs.ps.app.domain.model.feedback.FeedbackModel;
import com.fs.ps.app.domain.model.feedback.FeedbackRequestModel;
import com.fs.ps.app.notification.event.EmailNotificationEvent;
import com.fs.ps.app.notification.event.EmailNotificationEvent.EmailNotificationType;
import com.fs.ps.app.notification.event.NotificationEvent;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NotificationFactory {

    /**
     * Kinds sent to the person asked for feedback rather than to the feedback's creator.
     */
    private static final Set<EmailNotificationType> PERSON_TYPES = EnumSet.of(EmailNotificationType.FEEDBACK_REQUEST_SENT,
            EmailNotificationType.FEEDBACK_REQUEST_REMINDER, EmailNotificationType.FEEDBACK_REQUEST_UPDATED);
    /**
     * Kinds whose subject is the feedback's own email subject.
     */
    private static final Set<EmailNotificationType> FEEDBACK_SUBJECT_TYPES = EnumSet.of(EmailNotificationType.FEEDBACK_REQUEST_SENT,
            EmailNotificationType.FEEDBACK_REQUEST_REMINDER);

    @Autowired
    private ApplicationConfiguration applicationConfiguration;

    public EmailNotificationEvent getEmailNotificationEvent(NotificationEvent notificationEvent) {
        EmailNotificationType type = EmailNotificationType.getEmailNotificationType(notificationEvent.getType().name());
        if (Objects.isNull(type)) {
            return null;
        }
        EmailNotificationEvent emailNotificationEvent = new EmailNotificationEvent(type);
        emailNotificationEvent.setSenderName(applicationConfiguration.getApplicationName());
        Map<String, Object> model = new HashMap<>(notificationEvent.getModel());
        String link = applicationConfiguration.getHostName() + "/" + type.getUrl() + "/";
        Object data = notificationEvent.getModel().get("data");
        if (data instanceof FeedbackRequestModel.FeedbackRequestInfo feedbackRequestInfo) {
            model.put("link", link + feedbackRequestInfo.getId() + "?key=" + feedbackRequestInfo.getKey());
            if (PERSON_TYPES.contains(type)) {
                emailNotificationEvent.setToEmails(new HashSet<>(Set.of(feedbackRequestInfo.getPersonEmail())));
            } else {
                emailNotificationEvent.addToEmployeeId(feedbackRequestInfo.getRequestedBy());
            }
            FeedbackModel.FeedbackInfo feedbackInfo = feedbackRequestInfo.getFeedbackInfo();
            if (FEEDBACK_SUBJECT_TYPES.contains(type) && Objects.nonNull(feedbackInfo)) {
                model.put("subject", feedbackInfo.getEmailSubject());
            }
            model.put("request", feedbackRequestInfo);
            model.put("feedback", feedbackInfo);
        } else if (data instanceof FeedbackModel.FeedbackInfo feedbackInfo) {
            model.put("link", link + feedbackInfo.getItemId());
            model.put("feedback", feedbackInfo);
            emailNotificationEvent.addToEmployeeId(feedbackInfo.getCreatedBy());
        }
        emailNotificationEvent.setModel(model);
        return emailNotificationEvent;
    }
}
