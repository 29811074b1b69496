/*
 * Contract for rendering and sending one EmailTemplateInfo as an email.
 */
package com.fs.ps.app.notification.email;

import com.fs.ps.app.notification.email.info.EmailTemplateInfo;

public interface IEmailService {

    void sendEmailMessage(EmailTemplateInfo emailTemplateInfo);
}
