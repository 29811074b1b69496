/*
 * Turns a published NotificationEvent into a sent email. NotificationFactory first builds an
 * EmailNotificationEvent, and the manager copies its addresses, subject, template name and model
 * into an EmailTemplateInfo. When employee ids are present, it looks them up reactively and adds
 * their addresses to the same info. Sending happens inside a Mono pipeline that starts only when
 * subscribed, so the email goes out after any lookup has finished.
 */
package com.fs.ps.app.notification.manager;

import com.fs.ps.app.application.notification.factory.NotificationFactory;
import com.fs.ps.app.common.util.StringUtils;
import com.fs.ps.app.domain.model.EmployeeModel;
import com.fs.ps.app.domain.repository.service.EmployeeRepositoryService;
import com.fs.ps.app.notification.email.IEmailService;
import com.fs.ps.app.notification.email.info.EmailTemplateInfo;
import com.fs.ps.app.notification.event.EmailNotificationEvent;
import com.fs.ps.app.notification.event.NotificationEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

@Component
public class EmailNotificationManager implements INotificationManager {
    private static final Logger log = LoggerFactory.getLogger(EmailNotificationManager.class);

    @Autowired
    private IEmailService emailService;

    @Autowired
    private NotificationFactory notificationFactory;

    @Autowired
    private EmployeeRepositoryService employeeRepositoryService;

    /**
     * Returns as soon as the pipeline is subscribed. When the factory returns null, nothing is
     * logged or sent.
     */
    @Override
    @EventListener
    public void sendNotification(NotificationEvent notificationEvent) {
        EmailNotificationEvent emailNotificationEvent = notificationFactory.getEmailNotificationEvent(notificationEvent);
        if (Objects.nonNull(emailNotificationEvent)) {
            log.info("Triggering email, type : " + notificationEvent.getType());
            // The model must not be null here. A subject in the model, such as "Weekly summary",
            // replaces the enum default, such as "Project has been updated".
            String subject = (String) emailNotificationEvent.getModel().get("subject");

            EmailTemplateInfo emailTemplateInfo = EmailTemplateInfo.builder()
                    .toList(emailNotificationEvent.getToEmails())
                    .ccList(emailNotificationEvent.getCcEmails())
                    .senderName(emailNotificationEvent.getSenderName())
                    .subject(StringUtils.isNotEmpty(subject) ? subject : emailNotificationEvent.getType().getSubject())
                    .templateName(emailNotificationEvent.getType().getTemplateName())
                    .model(emailNotificationEvent.getModel())
                    .build();

            // Wrapping the info in a Mono lets both branches end in one shared send step.
            Mono<EmailTemplateInfo> emailTemplateInfoMono = Mono.just(emailTemplateInfo);

            if (CollectionUtils.isNotEmpty(emailNotificationEvent.getToEmployeeIds())) {
                // Gathers to and cc ids into a single list so there is only one repository call.
                // An id that sits in both sets appears twice in this list.
                List<Long> allEmployeeIds = new ArrayList<>(emailNotificationEvent.getToEmployeeIds());
                if (CollectionUtils.isNotEmpty(emailNotificationEvent.getCcEmployeeIds())) {
                    allEmployeeIds.addAll(emailNotificationEvent.getCcEmployeeIds());
                }

                // The lookup emits employees one by one. collectList gathers them into a list, and
                // the map step adds their addresses to the info built above instead of making a
                // new one.
                emailTemplateInfoMono = employeeRepositoryService.findAllEmployees(allEmployeeIds)
                        .collectList()
                        .map(employeeModels -> {
                            emailTemplateInfo.addToEmails(employeeModels.stream()
                                    .filter(employeeModel ->
                                                    emailNotificationEvent.getToEmployeeIds().contains(employeeModel.getId())
                                                    && hasPermission(employeeModel, emailNotificationEvent))
                                    .map(EmployeeModel::getEmail)
                                    .collect(Collectors.toSet())
                            );
                            // Skips cc employees that are already in the to set. For example, to
                            // {1} and cc {1, 2} adds employee 2 to the cc list here, while employee 1
                            // was added to the to list only in the first pass.
                            if (CollectionUtils.isNotEmpty(emailNotificationEvent.getCcEmployeeIds())) {
                                emailTemplateInfo.addCcEmails(employeeModels.stream()
                                        .filter(employeeModel ->
                                                emailNotificationEvent.getCcEmployeeIds().contains(employeeModel.getId())
                                                        && !emailNotificationEvent.getToEmployeeIds().contains(employeeModel.getId())
                                                        && hasPermission(employeeModel, emailNotificationEvent))
                                        .map(EmployeeModel::getEmail)
                                        .collect(Collectors.toSet())
                                );
                            }
                            return emailTemplateInfo;
                        });
            }

            // Nothing is sent until subscribe is called. When there are no employee ids, Mono.just
            // emits at once on subscription.
            emailTemplateInfoMono
                    .doOnNext(this::sendNotification)
                    .subscribe();
        }
    }

    /**
     * Sends a finished info straight away, with no factory step or employee lookup.
     */
    public void sendNotification(EmailTemplateInfo emailTemplateInfo) {
        emailService.sendEmailMessage(emailTemplateInfo);
    }

    /**
     * Returns true for every employee, so only id membership decides who is included.
     */
    private boolean hasPermission(EmployeeModel employeeModel, EmailNotificationEvent emailNotificationEvent) {
        return true;
    }
}
