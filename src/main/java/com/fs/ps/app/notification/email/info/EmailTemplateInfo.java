/*
 * One email ready to render and send: recipients, sender name, subject, template name and model.
 */
package com.fs.ps.app.notification.email.info;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

/**
 * No setters are generated, so after build() the recipients can only be widened through the two
 * add methods below.
 */
@Getter
@ToString
@Builder
public class EmailTemplateInfo {

    private Set<String> toList;
    private Set<String> ccList;
    private String senderName;
    private String subject;
    private String templateName;
    private Map<String, Object> model;

    /**
     * Copies the current set, or starts an empty one if it is null, adds the given addresses and
     * replaces the field. Duplicates collapse, and a set handed in earlier is never changed.
     * emails must not be null.
     */
    public void addToEmails(Set<String> emails) {
        Set<String> allEmails = toList == null ? new HashSet<>() : new HashSet<>(toList);
        allEmails.addAll(emails);
        this.toList = allEmails;
    }

    /**
     * Same copy-and-replace as addToEmails, for CC. For example, {a} plus {a, b} gives {a, b}.
     */
    public void addCcEmails(Set<String> emails) {
        Set<String> allEmails = ccList == null ? new HashSet<>() : new HashSet<>(ccList);
        allEmails.addAll(emails);
        this.ccList = allEmails;
    }
}
