/*
 * Renders an email's Thymeleaf template with its model and sends it as HTML over SMTP.
 */
package com.fs.ps.app.notification.email;

import com.fs.ps.app.notification.email.info.EmailTemplateInfo;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMessage;

import java.io.UnsupportedEncodingException;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;
import org.thymeleaf.ITemplateEngine;
import org.thymeleaf.context.Context;

/**
 * The IEmailService bean: it renders the template first and then builds and sends one MIME
 * message.
 */
@Service
public class EmailService implements IEmailService {

    private static final Logger log = LoggerFactory.getLogger(EmailService.class);

    @Autowired
    private JavaMailSender javaMailSender;
    @Autowired
    private ITemplateEngine templateEngine;
    /**
     * Read from fs.mail.from. With no default in the placeholder, the context fails to start if
     * the property is missing.
     */
    @Value("${fs.mail.from}")
    private String fromAddress;

    @Override
    public void sendEmailMessage(EmailTemplateInfo emailTemplateInfo) {
        // Each model entry becomes a template variable. Rendering happens outside the try, so a
        // template error leaves the method uncaught, unlike the messaging errors below.
        Context context = new Context();
        context.setVariables(emailTemplateInfo.getModel());
        String html = templateEngine.process(emailTemplateInfo.getTemplateName(), context);
        try {
            MimeMessage mimeMessage = javaMailSender.createMimeMessage();
            // UTF-8 applies to the subject and the body.
            MimeMessageHelper helper = new MimeMessageHelper(mimeMessage, "UTF-8");
            // The address always comes from configuration, and only the display name changes per
            // email. This overload can throw UnsupportedEncodingException, which is why that
            // exception is caught.
            helper.setFrom(fromAddress, emailTemplateInfo.getSenderName());
            // toList has to be set, because it is turned into an array with no null check.
            helper.setTo(emailTemplateInfo.getToList().toArray(String[]::new));
            // A null or empty CC set is skipped, so no Cc header is added.
            if (CollectionUtils.isNotEmpty(emailTemplateInfo.getCcList())) {
                helper.setCc(emailTemplateInfo.getCcList().toArray(String[]::new));
            }
            helper.setSubject(emailTemplateInfo.getSubject());
            // true marks the rendered text as HTML, not plain text.
            helper.setText(html, true);
            javaMailSender.send(mimeMessage);
        } catch (MessagingException | UnsupportedEncodingException e) {
            log.error("Email not sent: " + e.getMessage());
        }
    }
}
