/*
 * Holds the data for one outgoing email: the kind of notification, literal to and cc addresses,
 * employee ids to be turned into addresses later, a sender name and a template model. Lombok
 * generates getters, setters and toString for every field. The add methods create their set when
 * it is missing and then append to it. The nested enum ties each email kind to a subject line, a
 * template name and, for some kinds, a relative url. Its name lookup returns null instead of
 * throwing when the name is not recognised.
 */
package com.fs.ps.app.notification.event;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter
@Setter
@ToString
public class EmailNotificationEvent {
    /**
     * Used only by the enum's name lookup, to record names that fail to convert.
     */
    private static final Logger log = LoggerFactory.getLogger(EmailNotificationEvent.class);

    private String senderName;
    /**
     * EmailNotificationManager copies these literal addresses straight into the template info,
     * with no lookup.
     */
    private Set<String> toEmails;
    private Set<String> ccEmails;
    /**
     * Template variables. EmailNotificationManager reads an optional "subject" entry here and
     * prefers it over the enum's fixed subject.
     */
    private Map<String, Object> model;
    private EmailNotificationType type;

    /**
     * EmailNotificationManager resolves these ids to addresses through the employee repository
     * after the literal addresses are set.
     */
    private Set<Long> toEmployeeIds;
    private Set<Long> ccEmployeeIds;

    private Long defaultUserTeamId;

    private Set<Long> additionalUserTeamIds;

    /**
     * A null or empty set is swapped for a new HashSet before adding, so a set given through the
     * setter is changed in place only if it already has elements. The argument must not be null,
     * because addAll throws NullPointerException on it.
     */
    public void addCCEmails(Set<String> ccEmails) {
        if (CollectionUtils.isEmpty(this.ccEmails)) {
            this.ccEmails = new HashSet<>();
        }
        this.ccEmails.addAll(ccEmails);
    }

    /**
     * Same lazy creation as addCCEmails. Adding an id that is already present leaves the set
     * unchanged.
     */
    public void addToEmployeeId(Long employeeId) {
        if (CollectionUtils.isEmpty(this.toEmployeeIds)) {
            this.toEmployeeIds = new HashSet<>();
        }
        this.toEmployeeIds.add(employeeId);
    }

    public void addCCEmployeeId(Long employeeId) {
        if (CollectionUtils.isEmpty(this.ccEmployeeIds)) {
            this.ccEmployeeIds = new HashSet<>();
        }
        this.ccEmployeeIds.add(employeeId);
    }

    /**
     * Only the type is set here. Recipient sets, sender and model stay null until they are set or
     * added.
     */
    public EmailNotificationEvent(EmailNotificationType type) {
        this.type = type;
    }

    /**
     * Each constant gives a default subject, the name of the template to render and an optional
     * relative url.
     */
    public enum EmailNotificationType {
        EMPLOYEE_REGISTERED(
                "Your Account has been Registered",
                "employeeRegistration"),
        USER_ACCOUNT_ACTIVATION_CONFIRMATION(
                "Your Account has been activated",
                "userAccountActivationConfirmation"),
        INITIATE_USER_ACCOUNT_ACTIVATE(
                "Activate your account",
                "userAccountActivation"),
        /**
         * Reuses the activation template and differs only in its subject.
         */
        INITIATE_USER_CHANGE_PASSWORD("Change your account password",
                "userAccountActivation"),
        EMPLOYEE_UPDATED(
                "Your Account details have been updated",
                "employeeUpdateConfirmation"),
        BID_REQUEST_CREATED(
                "New Bid Request has been created",
                "bidRequestItemNotification",
                "sales/bidrequest"),
        BID_REQUEST_UPDATED(
                "Bid Request has been updated",
                "bidRequestItemNotification",
                "sales/bidrequest"),
        /**
         * Deleted kinds share the "itemDeleted" template and use the two-argument constructor, so
         * their url is null.
         */
        BID_REQUEST_DELETED(
                "Bid Request has been deleted",
                "itemDeleted"),
        BID_REQUEST_STATUS_UPDATED(
                "Bid Request Status has been updated",
                "bidRequestItemNotification",
                "sales/bidrequest"),
        PURCHASE_ORDER_CREATED(
                "New Purchase Order has been created",
                "purchaseOrderItemNotification",
                "project/purchaseorder"),
        PURCHASE_ORDER_UPDATED(
                "Purchase Order has been updated",
                "purchaseOrderItemNotification",
                "project/purchaseorder"),
        PURCHASE_ORDER_DELETED(
                "Purchase Order has been deleted",
                "itemDeleted"),
        PURCHASE_ORDER_STATUS_UPDATED(
                "Purchase Order status has been updated",
                "purchaseOrderItemNotification",
                "project/purchaseorder"),
        PROJECT_CREATED(
                "New Project has been created",
                "projectItemNotification",
                "project/details"),
        PROJECT_UPDATED(
                "Project has been updated",
                "projectItemNotification",
                "project/details"),
        PROJECT_DELETED(
                "Project has been deleted",
                "itemDeleted"),
        PROJECT_STATUS_UPDATED(
                "Project status has been updated",
                "projectItemNotification",
                "project/details"),
        FEEDBACK_CREATED(
                "Feedback Request Created",
                "feedbackRequestGeneral",
                "project/details"),
        FEEDBACK_UPDATED(
                "Feedback Request Updated",
                "feedbackRequestGeneral",
                "project/details"),
        FEEDBACK_REQUEST_STATUS_UPDATED(
                "Feedback Request Status Updated",
                "feedbackRequestGeneral",
                "project/details"),
        FEEDBACK_REQUEST_SENT(
                "Feedback Request",
                "feedbackRequest",
                "document/feedback/request"),
        FEEDBACK_REQUEST_REMINDER(
                "Feedback Request - Reminder",
                "feedbackRequest",
                "document/feedback/request"),
        FEEDBACK_REQUEST_UPDATED(
                "Feedback Response Received",
                "feedbackRequestReceived",
                "document/feedback/request"),
        /**
         * Has the same subject and template as FEEDBACK_REQUEST_UPDATED but a different url.
         */
        FEEDBACK_REQUEST_RESPONSE_RECEIVED(
                "Feedback Response Received",
                "feedbackRequestReceived",
                "feedback/request");

        private final String subject;
        private final String templateName;
        /**
         * Null for every constant built with two arguments.
         */
        private final String url;

        EmailNotificationType(String subject, String templateName) {
            this.subject = subject;
            this.templateName = templateName;
            this.url = null;
        }

        EmailNotificationType(String subject, String templateName, String url) {
            this.subject = subject;
            this.templateName = templateName;
            this.url = url;
        }

        /**
         * valueOf needs the exact, case-sensitive constant name. An unknown name throws
         * IllegalArgumentException and a null name throws NullPointerException. Both are caught,
         * logged and turned into a null result. For example, "PROJECT_CREATED" returns the
         * constant, but "project_created" returns null.
         */
        public static EmailNotificationType getEmailNotificationType(String type) {
            try {
                return EmailNotificationType.valueOf(
                        type);
            } catch (Exception e) {
                log.error(e.getMessage());
            }
            return null;
        }

        public String getSubject() {
            return subject;
        }

        public String getTemplateName() {
            return templateName;
        }

        public String getUrl() {
            return url;
        }
    }
}
