/*
 * A Spring application event that carries a notification kind and a map of values describing what
 * happened. The nested enum lists every kind that can be published. Many names match
 * EmailNotificationType constants, so that enum's name-based lookup can convert them. Others, such
 * as the task, schedule and invoice kinds, have no email counterpart, and that lookup returns null
 * for them.
 */
package com.fs.ps.app.notification.event;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.springframework.context.ApplicationEvent;

@Getter
@Setter
@ToString
public class NotificationEvent extends ApplicationEvent {
    /**
     * ApplicationEvent inherits Serializable from EventObject, so a fixed version id is declared.
     */
    private static final long serialVersionUID = 1L;

    private NotificationEventType type;
    private Map<String, Object> model;

    /**
     * The source is passed to EventObject, which throws IllegalArgumentException when it is null.
     * Type and model are stored as given.
     */
    public NotificationEvent(Object source, NotificationEventType type, Map<String, Object> model) {
        super(source);
        this.type = type;
        this.model = model;
    }

    /**
     * The set of kinds is wider than the email kinds. For example, EMPLOYEE_PASSWORD_UPDATED and
     * TASK_CREATED have no matching EmailNotificationType constant.
     */
    public enum NotificationEventType {
        EMPLOYEE_REGISTERED,
        INITIATE_USER_ACCOUNT_ACTIVATE,
        INITIATE_USER_CHANGE_PASSWORD,
        USER_ACCOUNT_ACTIVATION_CONFIRMATION,
        EMPLOYEE_UPDATED,
        EMPLOYEE_PASSWORD_UPDATED,
        BID_REQUEST_CREATED,
        BID_REQUEST_UPDATED,
        BID_REQUEST_DELETED,
        BID_REQUEST_STATUS_UPDATED,
        PURCHASE_ORDER_CREATED,
        PURCHASE_ORDER_UPDATED,
        PURCHASE_ORDER_DELETED,
        PURCHASE_ORDER_STATUS_UPDATED,
        PROJECT_CREATED,
        PROJECT_UPDATED,
        PROJECT_DELETED,
        PROJECT_STATUS_UPDATED,
        TASK_CREATED,
        TASK_UPDATED,
        TASK_DUPLICATED,
        TASK_DELETED,
        TASK_STATUS_UPDATED,
        TASK_ACTIVITY_CREATED,
        TASK_ACTIVITY_UPDATED,
        TASK_ACTIVITY_DUPLICATED,
        TASK_ACTIVITY_DELETED,
        TASK_ACTIVITY_PAUSED,
        TASK_ACTIVITY_PLAYED,
        TASK_ACTIVITY_STATUS_UPDATED,
        SCHEDULE_CREATED,
        SCHEDULE_UPDATED,
        HOLIDAY_CREATED,
        NOTES_CREATED,
        NOTES_UPDATED,
        HOLIDAY_UPDATED,
        ACCOUNT_CREATED,
        ACCOUNT_UPDATED,
        ITEM_ADDITIONAL_CREATED,
        ITEM_ADDITIONAL_UPDATED,
        TASK_BOARD_CREATED,
        TASK_BOARD_UPDATED,
        INVOICE_CREATED,
        INVOICE_RELEASED,
        INVOICE_APPROVED,
        INVOICE_PAID,
        INVOICE_CLOSED,
        FEEDBACK_CREATED,
        FEEDBACK_UPDATED,
        FEEDBACK_REQUEST_STATUS_UPDATED,
        FEEDBACK_REQUEST_SENT,
        FEEDBACK_REQUEST_REMINDER,
        FEEDBACK_REQUEST_RESPONSE_RECEIVED,
        FEEDBACK_REQUEST_UPDATED,
        FEEDBACK_TEMPLATE_CREATED,
        FEEDBACK_TEMPLATE_UPDATED
    }
}
