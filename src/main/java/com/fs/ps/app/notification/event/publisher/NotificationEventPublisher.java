/*
 * Publishes NotificationEvents through Spring's ApplicationEventPublisher.
 */
package com.fs.ps.app.notification.event.publisher;

import com.fs.ps.app.notification.event.NotificationEvent;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * Spring component that hands notification events to the application context.
 */
@Component
public class NotificationEventPublisher {

    @Autowired
    private ApplicationEventPublisher applicationEventPublisher;

    /**
     * The context passes the event to every listener registered for NotificationEvent.
     */
    public void publishEvent(NotificationEvent notificationEvent) {
        applicationEventPublisher.publishEvent(notificationEvent);
    }
}
