/*
 * One row of fs_feedback_request_model: the request sent to one person for a feedback, reached
 * through its access key; feedback_data holds the answers as JSON text.
 */
package com.fs.ps.app.domain.model.feedback;

import com.fs.ps.app.domain.model.BaseRepositoryModel;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.springframework.data.relational.core.mapping.Column;
import org.springframework.data.relational.core.mapping.Table;

/**
 * Maps fs_feedback_request_model: one row per person asked, tied to its feedback through
 * feedbackId.
 */
@Getter
@Setter
@ToString
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
@Table("fs_feedback_request_model")
public class FeedbackRequestModel extends BaseRepositoryModel {

    private static final long serialVersionUID = 1L;

    @Column("feedback_id")
    private Long feedbackId;

    @Column("person_name")
    private String personName;

    @Column("person_email")
    private String personEmail;

    /**
     * The field is key but the column is access_key. In the API test the key differs between
     * requests and changes when the status is updated with a new expiry.
     */
    @Column("access_key")
    private String key;

    /**
     * The answers are stored as JSON text, while FeedbackRequestInfo carries them as the list
     * feedbackDataList.
     */
    @Column("feedback_data")
    private String feedbackData;

    @Column("status")
    private Status status;

    @Column("requested_by")
    private Long requestedBy;

    @Column("reviewed_by")
    private Long reviewedBy;

    /**
     * In the API test a new request is REQUESTED, and it becomes RECEIVED once answered with its
     * key.
     */
    public enum Status {
        REQUESTED, RECEIVED
    }

    /**
     * JSON shape of a request. It adds the parent feedback and the template, which the keyed view
     * returns so the person can see what to answer.
     */
    @Getter
    @Setter
    @ToString
    @SuperBuilder(toBuilder = true)
    @NoArgsConstructor
    public static class FeedbackRequestInfo extends BaseRepositoryModel.ItemInfo {

        private Long feedbackId;

        private String personName;

        private String personEmail;

        private String key;

        /**
         * Holds the answers as objects. The API test sends a list of maps and expects the same
         * list back from both the respond call and a later fetch.
         */
        private List<Object> feedbackDataList;

        private Status status;

        private Long requestedBy;

        private Long reviewedBy;

        private FeedbackModel.FeedbackInfo feedbackInfo;

        private FeedbackTemplateModel.FeedbackTemplateInfo feedbackTemplateInfo;
    }
}
