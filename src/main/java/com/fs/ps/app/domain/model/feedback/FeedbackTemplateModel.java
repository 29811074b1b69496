/*
 * One row of fs_feedback_template_model; data holds the template as JSON text, while
 * FeedbackTemplateInfo carries it as an object.
 */
package com.fs.ps.app.domain.model.feedback;

import com.fs.ps.app.domain.model.BaseRepositoryModel;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.springframework.data.relational.core.mapping.Column;
import org.springframework.data.relational.core.mapping.Table;

/**
 * Maps fs_feedback_template_model. Rows of this type are what the template endpoints in the API
 * test create, list and remove.
 */
@Getter
@Setter
@ToString
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
@Table("fs_feedback_template_model")
public class FeedbackTemplateModel extends BaseRepositoryModel {

    private static final long serialVersionUID = 1L;

    @Column("type")
    private Type type;

    @Column("sub_type")
    private String subType;

    @Column("name")
    private String name;

    /**
     * Kept as a single String in both the row and the info.
     */
    @Column("restricted_by_user_team_ids")
    private String restrictedByUserTeamIds;

    @Column("description")
    private String description;

    /**
     * The template body is stored as JSON text, while FeedbackTemplateInfo.data is an Object. In
     * the API test, the nested map that is posted comes back equal.
     */
    @Column("data")
    private String data;

    /**
     * A free String, unlike the enum status of a request.
     */
    @Column("status")
    private String status;

    @Column("active")
    private boolean active;

    /**
     * Spring Data stores an enum by its constant name and the API test sends it by that exact
     * name, so renaming the constant would no longer match stored rows.
     */
    public enum Type {
        PURCHASE_ORDER_REPORT_SUBMITION
    }

    @Getter
    @Setter
    @ToString
    @SuperBuilder(toBuilder = true)
    @NoArgsConstructor
    public static class FeedbackTemplateInfo extends BaseRepositoryModel.ItemInfo {

        private Type type;

        private String subType;

        private String name;

        private String restrictedByUserTeamIds;

        private String description;

        /**
         * Typed Object so any JSON structure, such as a map of question lists, can pass through
         * unchanged.
         */
        private Object data;

        private String status;

        private boolean active;
    }
}
