/*
 * One row of fs_feedback_model: a feedback on an item, built from a template and sent to people
 * as feedback requests. schedule_data holds the schedule as JSON text.
 */
package com.fs.ps.app.domain.model.feedback;

import com.fs.ps.app.domain.model.BaseRepositoryModel;
import com.fs.ps.app.domain.model.EmployeeModel;
import com.fs.ps.app.domain.model.ScheduleModel;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.springframework.data.relational.core.mapping.Column;
import org.springframework.data.relational.core.mapping.Table;

/**
 * Maps fs_feedback_model. The type column reuses FeedbackTemplateModel.Type, so a feedback and its
 * template draw on the same set of kinds.
 */
@Getter
@Setter
@ToString
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
@Table("fs_feedback_model")
public class FeedbackModel extends BaseRepositoryModel {

    private static final long serialVersionUID = 1L;

    @Column("template_id")
    private Long templateId;

    @Column("type")
    private FeedbackTemplateModel.Type type;

    @Column("sub_type")
    private String subType;

    @Column("name")
    private String name;

    @Column("description")
    private String description;

    @Column("email_subject")
    private String emailSubject;

    /**
     * Stored as a Timestamp here, but FeedbackInfo carries it as LocalDateTime. The API test
     * expects request keys of a feedback whose expiry has passed to be refused.
     */
    @Column("expiry_date")
    private Timestamp expiryDate;

    @Column("item_id")
    private Long itemId;

    @Column("item_name")
    private String itemName;

    @Column("active")
    private boolean active;

    /**
     * The Java fields drop the is_ prefix of is_draft and is_recurring_template, so builders and
     * the info class use draft and recurring.
     */
    @Column("is_draft")
    private boolean draft;

    @Column("is_recurring_template")
    private boolean recurring;

    @Column("recurring_from_id")
    private Long recurringFromId;

    /**
     * The schedule is kept as JSON text, while FeedbackInfo holds it as a
     * ScheduleModel.ScheduleInfo object, so moving between row and info means converting it.
     */
    @Column("schedule_data")
    private String scheduleData;

    /**
     * JSON shape of a feedback. Besides the row's columns it carries the requesting employee, the
     * list of requests and the template, none of which is a column of fs_feedback_model.
     */
    @Getter
    @Setter
    @ToString
    @SuperBuilder(toBuilder = true)
    @NoArgsConstructor
    public static class FeedbackInfo extends BaseRepositoryModel.ItemInfo {

        private Long templateId;

        private FeedbackTemplateModel.Type type;

        private String subType;

        private String name;

        private String description;

        private String emailSubject;

        private LocalDateTime expiryDate;

        private Long itemId;

        private String itemName;

        private boolean active;

        private boolean draft;

        private boolean recurring;

        private Long recurringFromId;

        private ScheduleModel.ScheduleInfo scheduleData;

        /**
         * The API test expects this employee's email to be the one belonging to the feedback's
         * createdBy.
         */
        private EmployeeModel.EmployeeInfo requestedEmployeeInfo;

        /**
         * On create, the API test sends only personName and personEmail for each entry, and
         * expects each back with an id, its own key and status REQUESTED.
         */
        private List<FeedbackRequestModel.FeedbackRequestInfo> feedbackRequestInfos;

        /**
         * The API test expects this to be null once the feedback's template has been removed.
         */
        private FeedbackTemplateModel.FeedbackTemplateInfo feedbackTemplateInfo;
    }
}
