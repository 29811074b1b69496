/*
 * One row of fs_employee_model, which the wider system fills; only the columns read here are mapped.
 */
package com.fs.ps.app.domain.model;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.springframework.data.relational.core.mapping.Column;
import org.springframework.data.relational.core.mapping.Table;

/**
 * Maps fs_employee_model. A row built with only email and name has a null id, so saving it inserts
 * a new row and returns it with the generated id.
 */
@Getter
@Setter
@ToString
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
@Table("fs_employee_model")
public class EmployeeModel extends BaseRepositoryModel {

    private static final long serialVersionUID = 1L;

    @Column("email")
    private String email;

    @Column("name")
    private String name;

    /**
     * JSON view of an employee: email and name on top of the ItemInfo base fields. FeedbackInfo
     * carries one as requestedEmployeeInfo.
     */
    @Getter
    @Setter
    @ToString
    @SuperBuilder(toBuilder = true)
    @NoArgsConstructor
    public static class EmployeeInfo extends BaseRepositoryModel.ItemInfo {

        private String email;

        private String name;
    }
}
