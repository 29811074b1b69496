/*
 * Contract for sending the notification that a NotificationEvent describes.
 */
package com.fs.ps.app.notification.manager;

import com.fs.ps.app.notification.event.NotificationEvent;

public interface INotificationManager {

    void sendNotification(NotificationEvent notificationEvent);
}
