/*
 * Base of every table row: the shared TableBaseModel columns, a transient modified flag and the
 * JSON-facing ItemInfo that the nested *Info classes extend.
 */
package com.fs.ps.app.domain.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.springframework.data.annotation.Id;
import org.springframework.data.annotation.Transient;
import org.springframework.data.relational.core.mapping.Column;

@Getter
@Setter
@ToString
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
public abstract class BaseRepositoryModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With a null id, Spring Data treats the row as new and inserts it on save; with an id set, it
     * updates that row.
     */
    @Id
    @Column("id")
    private Long id;

    @Column("created_by")
    private Long createdBy;

    @Column("modified_by")
    private Long modifiedBy;

    @Column("created_date")
    private Timestamp createdDate;

    @Column("last_modified_date")
    private Timestamp lastModifiedDate;

    @Column("user_team_id")
    private Long userTeamId;

    /**
     * A primitive boolean, so a row built without setting it starts as not deleted.
     */
    @Column("deleted")
    private boolean deleted;

    @Column("history")
    private String history;

    @Transient
    private boolean modified;

    /**
     * JSON-side counterpart of the base columns. It has no deleted, history or modified, and its
     * dates are LocalDateTime rather than the row's Timestamp.
     */
    @Getter
    @Setter
    @ToString
    @SuperBuilder(toBuilder = true)
    @NoArgsConstructor
    public static class ItemInfo {

        private Long id;

        private Long createdBy;

        private Long modifiedBy;

        private LocalDateTime createdDate;

        private LocalDateTime lastModifiedDate;

        private Long userTeamId;
    }
}
