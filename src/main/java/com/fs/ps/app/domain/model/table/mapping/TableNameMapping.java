/*
 * Gathers database table and column names as string constants, with one nested holder class per
 * table, so other code can name a column through a Java identifier rather than a bare literal.
 * Holders that extend TableBaseModel pick up its shared columns, so TableEmployeeModel.id and
 * TableEmployeeModel.deleted resolve to the same "id" and "deleted" strings as TableBaseModel
 * itself. Holders without that parent expose only the columns they declare themselves.
 * TableBaseItemModel and TableBaseProjectModel carry column sets with no table name of their own.
 * Nothing here holds mutable state or needs a call order; every value is a compile-time constant.
 */
package com.fs.ps.app.domain.model.table.mapping;

/**
 * The outer class has no fields or methods of its own and only namespaces the nested holders, so a
 * column is written as TableNameMapping.TableTaskModel.status, or as TableTaskModel.status after
 * importing the nested class.
 */
public final class TableNameMapping {

    /**
     * Left non-final so table holders can extend it; Java lets a subclass name reach inherited
     * static fields, which is how each extending holder exposes id, created_by and the other
     * shared columns without redeclaring them. If a subclass declared a field with one of these
     * names, it would hide the inherited one, and callers using the subclass name would then get
     * the subclass value instead.
     */
    public static class TableBaseModel {

        /**
         * Each constant in this file is a static final String set from a literal, which makes it a
         * compile-time constant. The compiler copies the literal into every class that reads it,
         * so after a value changes, all code using it must be recompiled or it keeps the old
         * string. Such constants can also appear in annotation values and switch labels.
         */
        public static final String id = "id";
        public static final String createdBy = "created_by";
        public static final String lastModifiedDate = "last_modified_date";
        public static final String createdDate = "created_date";
        public static final String modifiedBy = "modified_by";
        /**
         * Every extending table gets this user_team_id column. TableEmployeeModel keeps further
         * team ids in its own additional_user_team_ids column on top of it.
         */
        public static final String userTeamId = "user_team_id";
        public static final String deleted = "deleted";
        public static final String history = "history";
    }

    /**
     * Holds checklist column names apart from TableBaseModel and without a TABLE_NAME. Nothing in
     * this file extends it, so code that needs these columns must name this holder directly rather
     * than reach them through a table holder.
     */
    public static final class TableBaseItemModel {

        public static final String checklistStatus = "checklist_status";
        public static final String checklistData = "checklist_data";
        /**
         * The Java name and the column text differ: the stored column is the shortened
         * chklst_tmplt_id_for_chld, so any query text must use that exact spelling.
         */
        public static final String checklistTemplateForChild = "chklst_tmplt_id_for_chld";
    }

    /**
     * Because it extends TableBaseModel, this holder answers to id, deleted, history and the other
     * inherited names as well as the five columns below, all for fs_app_config_model.
     */
    public static final class TableAppConfigModel extends TableBaseModel {

        /**
         * TABLE_NAME is declared in each holder rather than in TableBaseModel, so every extending
         * class carries its own table name while sharing the base column names.
         */
        public static final String TABLE_NAME = "fs_app_config_model";

        public static final String name = "name";
        public static final String config = "config";
        public static final String parentId = "parent_id";
        public static final String type = "type";
        public static final String category = "category";
    }

    /**
     * The largest holder in the file, for fs_employee_model. Its own constants sit on top of the
     * inherited base columns, so TableEmployeeModel.createdBy and TableEmployeeModel.email are
     * both reached through this one class name.
     */
    public static final class TableEmployeeModel extends TableBaseModel {

        public static final String TABLE_NAME = "fs_employee_model";

        public static final String email = "email";
        public static final String password = "password";
        /**
         * The Java name hashKey maps to the lowercase, unseparated column hashkey, unlike the
         * snake_case of its neighbours.
         */
        public static final String hashKey = "hashkey";
        public static final String userAccessId = "user_access_id";
        public static final String name = "name";
        public static final String gender = "gender";
        public static final String qualification = "qualification";
        public static final String dob = "dob";
        public static final String lastLogin = "last_login";
        public static final String designation = "designation";
        public static final String mobileNumber = "mobile_number";
        public static final String empCode = "emp_code";
        /**
         * The field is testUser, but the column carries an is_ prefix: is_test_user.
         */
        public static final String testUser = "is_test_user";
        public static final String profilePhoto = "profile_photo";
        public static final String active = "active";
        public static final String division = "division";
        public static final String country = "country";
        public static final String department = "department";
        public static final String subDepartment = "sub_department";
        public static final String location = "location";
        public static final String serviceLines = "service_lines";
        public static final String band = "band";
        public static final String grade = "grade";
        public static final String dateOfJoin = "date_of_join";
        public static final String exitDate = "exit_date";
        public static final String empType = "emp_type";
        public static final String deptLeadId = "dept_lead_id";
        public static final String lobHeadId = "lob_head_id";
        public static final String oldPrimarySkill = "old_primary_skill";
        /**
         * oldAdditionalSkills maps to old_skills, not old_additional_skills; old_primary_skill
         * above and skills below are separate columns.
         */
        public static final String oldAdditionalSkills = "old_skills";
        public static final String skills = "skills";
        public static final String domains = "domains";
        public static final String certifications = "certifications";
        public static final String primaryClient = "primary_client";
        public static final String serviceCategory = "service_category";
        public static final String settings = "settings";
        public static final String accountLocked = "account_locked";
        public static final String loginAttemptCount = "login_attempt_count";
        public static final String appLoginDisabled = "app_login_disabled";
        public static final String reportingManager = "reporting_manager";
        public static final String additionalUserTeamIds = "additional_user_team_ids";
    }

    /**
     * Adds employee_id and mark_time to the inherited base columns for fs_user_attendance_model.
     */
    public static final class TableAttendanceModel extends TableBaseModel {
        public static final String TABLE_NAME = "fs_user_attendance_model";

        public static final String markTime = "mark_time";
        public static final String employeeId = "employee_id";
    }

    public static final class TableHolidayModel extends TableBaseModel {
        public static final String TABLE_NAME = "fs_holiday_model";

        public static final String name = "name";
        public static final String description = "description";
        /**
         * The column text itself is camel case, "holidayDate", unlike the snake_case columns
         * around it, so query text must match that spelling exactly.
         */
        public static final String holidayDate = "holidayDate";
        public static final String locations = "locations";
    }

    /**
     * Does not extend TableBaseModel, so it exposes only the four columns it declares, including
     * its own id; names such as deleted or created_by are not reachable through this holder.
     */
    public static final class TableHealthStatusModel {
        public static final String TABLE_NAME = "fs_health_status_model";

        public static final String id = "id";
        public static final String hostName = "host_name";
        public static final String status = "status";
        public static final String lastSeenTime = "last_seen_time";
    }

    public static final class TableNotesModel extends TableBaseModel {
        public static final String TABLE_NAME = "fs_notes_model";

        public static final String name = "name";
        public static final String description = "description";
        public static final String noteDateTime = "note_date_time";
        public static final String status = "status";
        public static final String remindMe = "remind_me";
        public static final String priority = "priority";
    }

    /**
     * Media columns on top of the inherited base set. type here is a separate constant from the
     * base columns and is not shared with other holders that also declare type.
     */
    public static final class TableMediaModel extends TableBaseModel {
        public static final String TABLE_NAME = "fs_media_model";

        public static final String fileId = "file_id";
        public static final String fileName = "file_name";
        public static final String fileLocation = "file_location";
        public static final String dateUploaded = "date_uploaded";
        public static final String binaryData = "binary_data";
        public static final String type = "type";
    }

    /**
     * Project-specific columns on top of the inherited base set. This holder does not extend
     * TableBaseProjectModel, so name, status and the estimate columns declared there are not
     * reachable as TableProjectModel.name; code must read them from that holder.
     */
    public static final class TableProjectModel extends TableBaseModel {
        public static final String TABLE_NAME = "fs_project_model";

        public static final String code = "code";
        public static final String purchaseOrderId = "purchase_order_id";
        public static final String type = "type";
        public static final String projectLead = "project_lead";
        public static final String orderBookRefNo = "order_book_ref_no";
        public static final String projectLocation = "project_location";
        /**
         * The Java name is spelled out in full, but the column is abbreviated:
         * hrs_usr_skill_monthly_json.
         */
        public static final String hoursUserSkillMonthlySplitJson = "hrs_usr_skill_monthly_json";
        public static final String projectEstimateJson = "project_estimate_json";
        public static final String hasPPI = "has_ppi";
        public static final String automationEnabled = "automation_enabled";
        public static final String revisedEstEnabled = "revised_est_enabled";
        /**
         * The three restriction columns cover team ids, user ids and user skills. The Java names
         * say Employee where the columns say user, so restrictedByEmployeeIds is
         * restricted_by_user_ids. TableTaskModel repeats the same three literals in its own
         * constants.
         */
        public static final String restrictedByUserTeamIds = "restricted_by_user_team_ids";
        public static final String restrictedByEmployeeIds = "restricted_by_user_ids";
        public static final String restrictedByEmployeeSkills = "restricted_by_user_skills";
        public static final String toolNames = "tool_names";
        public static final String capexOpex = "capex_opex";
        public static final String productName = "product_name";
    }

    /**
     * Has no TABLE_NAME and no parent class, and nothing in this file extends it, so its constants
     * are reached only as TableBaseProjectModel.name and so on.
     */
    public static final class TableBaseProjectModel {
        public static final String completedBy = "completed_by";
        public static final String closedBy = "closed_by";

        public static final String name = "name";
        public static final String purchaseOrderNumber = "po_number";
        public static final String description = "description";
        /**
         * projectType maps to sub_type and purchaseOrderNumber maps to po_number, so the Java
         * names do not predict the stored column text.
         */
        public static final String projectType = "sub_type";
        public static final String owner = "owner";
        public static final String category = "category";
        public static final String priority = "priority";
        public static final String complexity = "complexity";
        public static final String estStartTime = "est_start_time";
        public static final String estCompletionTime = "est_completion_time";
        public static final String estHours = "est_hours";
        public static final String estToolHours = "est_tool_hours";
        public static final String estCost = "est_cost";
        public static final String estHourlyRate = "est_hourly_rate";
        public static final String status = "status";
        public static final String clientNames = "client_names";
        public static final String accountName = "account_name";
        public static final String teamName = "team_name";
        public static final String archived = "archived";
        public static final String proposalNumber = "proposal_no";
        public static final String clientPartner = "client_partner";
        public static final String clonedFromId = "cloned_from_id";
        public static final String tagEmployees = "tag_employees";
        public static final String watchers = "watchers";
        public static final String serviceLineEstimate = "service_line_estimate";
        public static final String isOrderChanged = "is_order_changed";
        public static final String revisedAdditionalHrs = "revised_additional_hrs";
        public static final String revisedAdditionalCost = "revised_additional_cost";
        public static final String loi = "loi";
    }

    /**
     * Purchase order columns on top of the inherited base set. service_category, sales_force_id
     * and included_user_team_ids also appear in other holders as separate copies, so changing one
     * copy leaves the others as they are.
     */
    public static final class TablePurchaseOrderModel extends TableBaseModel {
        public static final String TABLE_NAME = "fs_purchase_order_model";

        public static final String clientProjectId = "client_project_id";
        public static final String clientCompanyName = "client_company_name";
        public static final String bidId = "bid_id";
        public static final String source = "source";
        public static final String salesForceId = "sales_force_id";
        public static final String timezone = "timezone";
        public static final String includedUserTeamIds = "included_user_team_ids";
        public static final String serviceCategory = "service_category";
        public static final String phoneNumber = "phone_number";
        public static final String surveyType = "survey_type";
        public static final String sample = "sample";
        public static final String currency = "currency";
        public static final String targetAudience = "target_audience";
        public static final String sampleTargeting = "sample_targeting";
        public static final String estimatedIR = "estimated_ir";
    }

    /**
     * Bid request columns on top of the inherited base set. bidRequestOwner maps to plain owner,
     * and several columns come in pairs such as study_types with study_types_data and countries
     * with countries_data.
     */
    public static final class TableBidRequestModel extends TableBaseModel {
        public static final String TABLE_NAME = "fs_bid_request_model";

        public static final String studyName = "study_name";
        public static final String objective = "objective";
        public static final String type = "type";
        public static final String typeData = "type_data";
        public static final String bidRequestOwner = "owner";
        public static final String kindOfStudies = "kind_of_studies";
        public static final String specifyKindOfStudy = "specify_kind_of_study";
        public static final String priority = "priority";
        public static final String complexity = "complexity";
        public static final String status = "status";
        public static final String archived = "archived";
        public static final String clonedFromId = "cloned_from_id";
        public static final String salesForceId = "sales_force_id";
        public static final String includedUserTeamIds = "included_user_team_ids";
        public static final String tagEmployees = "tag_employees";
        public static final String studyTypes = "study_types";
        public static final String studyTypesData = "study_types_data";
        public static final String countries = "countries";
        public static final String countriesData = "countries_data";
        public static final String proposedLoi = "proposed_loi";
        public static final String launchTime = "launch_time";
        public static final String fieldTime = "field_time";
        public static final String screeningQuestions = "screening_questions";
        public static final String quotaInformation = "quota_information";
        public static final String additionalQuestions = "additional_questions";
        public static final String targetCPI = "target_cpi";
        public static final String expectedIR = "expected_ir";
        public static final String numberOfOes = "no_of_oes";
        public static final String watchers = "watchers";
    }

    /**
     * Holds employee_id, project_id and a favorite column. It does not extend TableBaseModel and
     * declares no id constant, so none of the base columns can be reached through it.
     */
    public static final class TableProjectEmployeeFavRelModel {
        public static final String TABLE_NAME = "fs_project_employee_fav_model";

        public static final String employeeId = "employee_id";
        public static final String projectId = "project_id";
        public static final String favorite = "favorite";
    }

    /**
     * The task holder repeats literals used elsewhere, such as est_start_time,
     * est_completion_time, cloned_from_id and the three restriction columns. Renaming one of these
     * columns for one table therefore means editing each holder on its own.
     */
    public static final class TableTaskModel extends TableBaseModel {

        public static final String TABLE_NAME = "fs_task_model";

        public static final String name = "name";
        public static final String description = "description";
        public static final String taskPausedTime = "task_paused_time";
        public static final String taskOwner = "task_owner";
        public static final String priority = "priority";
        public static final String taskType = "task_type";
        public static final String estStartTime = "est_start_time";
        public static final String estCompletionTime = "est_completion_time";
        public static final String estDurationMins = "est_duration_mins";
        public static final String status = "status";
        public static final String serviceLine = "service_line";
        public static final String taskCategory = "task_category";
        public static final String projectId = "project_id";
        public static final String clonedFromId = "cloned_from_id";
        public static final String restrictedByEmployeeIds = "restricted_by_user_ids";
        public static final String restrictedByEmployeeSkills = "restricted_by_user_skills";
        public static final String restrictedByUserTeamIds = "restricted_by_user_team_ids";

    }


    public static final class TableTaskActivityModel extends TableBaseModel {

        public static final String TABLE_NAME = "fs_task_activity_model";

        /**
         * The Java name taskType maps to the column type, not to task_type as in TableTaskModel,
         * so the same Java name gives different column text in the two holders.
         */
        public static final String taskType = "type";
        public static final String taskActCategory = "task_act_category";
        public static final String taskActivityType = "task_activity_type";
        public static final String taskId = "task_id";
        public static final String clonedFromId = "cloned_from_id";
        public static final String clonedByIds = "cloned_by_ids";
        public static final String timeSheetId = "time_sheet_id";
        public static final String employeeId = "employee_id";
        public static final String completedBy = "completed_by";
        public static final String assignedBy = "assigned_by";
        public static final String name = "name";
        /**
         * estDurationInMins and durationInMins drop the "In" in their columns, which are
         * est_duration_mins and duration_mins.
         */
        public static final String estDurationInMins = "est_duration_mins";
        public static final String durationInMins = "duration_mins";
        public static final String quantity = "quantity";
        public static final String estStartTime = "est_start_time";
        public static final String actualStartTime = "actual_start_time";
        public static final String actualEndTime = "actual_end_time";
        public static final String recordedStartTime = "recorded_start_time";
        public static final String recordedEndTime = "recorded_end_time";
        public static final String inprogressComment = "inprogress_comment";
        public static final String completionComment = "completion_comment";
        public static final String description = "description";
        public static final String status = "status";
        public static final String skill = "skill";
        public static final String taskActivityPausedTime = "task_act_paused_time";
        public static final String teamName = "team_name";
        public static final String clientPartner = "client_partner";
        public static final String division = "division";
        public static final String account = "account";
    }

    /**
     * Not derived from TableBaseModel and declares no id constant, so only the schedule columns
     * listed here are reachable through it.
     */
    public static final class TableSchedulingModel {

        public static final String TABLE_NAME = "fs_schedule_model";

        public static final String name = "name";
        /**
         * The column text is camel case, "itemId", while TableFeedbackModel and
         * TableItemAdditionalModel use item_id for a constant of the same Java name.
         */
        public static final String itemId = "itemId";
        public static final String nextRun = "next_run";
        public static final String lastRun = "last_run";
        /**
         * cronExpression maps to cron_exp and is a different column from cron_string below; the
         * two constants do not share a value.
         */
        public static final String cronExpression = "cron_exp";

        public static final String cronString = "cron_string";
        public static final String scheduleType = "schedule_type";

        public static final String endDate = "end_date";
        public static final String requestedBy = "requested_by";
        public static final String ccList = "cc_list";
        public static final String toList = "to_list";
        public static final String subject = "subject";
        public static final String enabled = "enabled";

        public static final String recurringInfoJson = "recurring_info_json";

    }

    /**
     * Declares its own columns with no parent class and no id constant. allowOnlyForUserTeams maps
     * to the longer allow_only_for_user_team_ids.
     */
    public static final class TableAccountsModel {

        public static final String TABLE_NAME = "fs_account_model";

        public static final String name = "name";
        public static final String description = "description";
        public static final String type = "type";
        public static final String itemType = "item_type";
        public static final String poc = "poc";
        public static final String userTeamPocs = "user_team_pocs";
        public static final String email = "email";
        public static final String allowOnlyForUserTeams = "allow_only_for_user_team_ids";
        public static final String parentItems = "parent_items";
    }

    /**
     * Declares its own id because it has no parent class. Its key constant maps to activate_key
     * rather than to a column named key.
     */
    public static final class TableAccountsActivationModel {

        public static final String TABLE_NAME = "fs_account_activation_model";

        public static final String id = "id";
        public static final String identifier = "identifier";
        public static final String key = "activate_key";
        public static final String employeeId = "employee_id";
        public static final String expired = "expired";
    }

    /**
     * Has no parent class, so it declares its own id. usersList maps to the singular column
     * user_list.
     */
    public static final class TableInvoiceModel {

        public static final String TABLE_NAME = "fs_invoice_model";

        public static final String id = "id";
        public static final String invoiceNumber = "invoice_number";
        public static final String name = "name";
        public static final String description = "description";
        public static final String type = "type";
        public static final String usersList = "user_list";
        public static final String ratePerUser = "rate_per_user";
        public static final String totalAmount = "total_amount";
        public static final String paidAmount = "paid_amount";
        public static final String invoiceDateTime = "invoice_datetime";
        public static final String revisedInvoiceDateTime = "revised_invoice_datetime";
        public static final String invoiceMonthYear = "invoice_month_year";
        public static final String additionalItems = "additional_items";
        public static final String status = "status";
        public static final String approvedBy = "approved_by";
        public static final String closedBy = "closed_by";
    }

    public static final class TableTaskboardModel {

        public static final String TABLE_NAME = "fs_task_board_model";

        public static final String name = "name";
        public static final String description = "description";
        public static final String employeeMap = "employee_map";
    }

    /**
     * Unlike the other holders, its name has no Table prefix, and it does not extend
     * TableBaseModel.
     */
    public static final class ApplicationSettingsModel {
        public static final String TABLE_NAME = "fs_app_settings_model";

        public static final String environment = "environment";
        /**
         * Here key maps to a column literally named key, while the key constants in
         * TableAccountsActivationModel and TableFeedbackRequestModel map to activate_key and
         * access_key. The same Java name therefore gives three different column names across
         * holders.
         */
        public static final String key = "key";
        public static final String data = "data";
    }

    /**
     * This holder and the four after it are non-final, unlike the other table holders, yet nothing
     * in this file extends them and none of them extends TableBaseModel.
     */
    public static class TableFeedbackModel {

        public static final String TABLE_NAME = "fs_feedback_model";

        public static final String templateId = "template_id";
        public static final String type = "type";
        public static final String subType = "sub_type";
        public static final String name = "name";
        public static final String description = "description";
        public static final String emailSubject = "email_subject";
        public static final String expiryDate = "expiry_date";
        public static final String itemId = "item_id";
        public static final String itemName = "item_name";
        public static final String active = "active";
        /**
         * draft and recurring gain prefixes in their columns: is_draft and is_recurring_template.
         */
        public static final String draft = "is_draft";
        public static final String recurring = "is_recurring_template";
        public static final String recurringFromId = "recurring_from_id";
        public static final String scheduleData = "schedule_data";
    }

    /**
     * Template columns with no parent class; restricted_by_user_team_ids repeats the literal also
     * used by the project, task and checklist holders.
     */
    public static class TableFeedbackTemplateModel {

        public static final String TABLE_NAME = "fs_feedback_template_model";

        public static final String type = "type";
        public static final String subType = "sub_type";
        public static final String name = "name";
        public static final String restrictedByUserTeamIds = "restricted_by_user_team_ids";
        public static final String description = "description";
        public static final String data = "data";
        public static final String status = "status";
        public static final String active = "active";
    }

    public static class TableFeedbackRequestModel {

        public static final String TABLE_NAME = "fs_feedback_request_model";

        public static final String feedbackId = "feedback_id";
        public static final String personName = "person_name";
        public static final String personEmail = "person_email";
        /**
         * key maps to access_key here, not to activate_key or key as in the other holders that
         * declare a key constant.
         */
        public static final String key = "access_key";
        public static final String feedbackData = "feedback_data";
        public static final String status = "status";
        public static final String requestedBy = "requested_by";
        public static final String reviewedBy = "reviewed_by";
    }

    /**
     * Checklist columns with no parent class. restricted_by_user_team_ids and
     * default_for_user_team_ids are two separate columns.
     */
    public static class TableChecklistModel {

        public static final String TABLE_NAME = "fs_checklist_model";

        public static final String type = "type";
        public static final String name = "name";
        public static final String restrictedByUserTeamIds = "restricted_by_user_team_ids";
        public static final String defaultForUserTeamIds = "default_for_user_team_ids";
        public static final String description = "description";
        public static final String data = "data";
    }

    /**
     * Holds item_id, type, sub_type, title, description and data, with no parent class and no id
     * constant, so no base column is reachable through this holder.
     */
    public static class TableItemAdditionalModel {

        public static final String TABLE_NAME = "fs_item_additional_model";

        public static final String itemId = "item_id";
        public static final String type = "type";
        public static final String subType = "sub_type";
        public static final String title = "title";
        public static final String description = "description";
        public static final String data = "data";
    }
}
