/*
 * Holds SQL text for a reactive repository layer as static strings and a few builder methods,
 * grouped into one nested class per table. Most strings use named parameters such as :itemId or
 * :userTeamIds, which the caller binds; list parameters go into IN (...) lists. Longer queries are
 * built by joining a shared select or select-and-join prefix to extra WHERE, GROUP BY or column
 * text, so each prefix's trailing comma, space or open WHERE is part of the contract with the text
 * that follows. The builder methods add FIND_IN_SET tests for team ids through one private helper
 * and finish with a GROUP BY. Many read queries skip rows whose deleted flag is set, while each
 * removeQuery deletes the row outright.
 */
package com.fs.ps.app.domain.repository.query;

import com.fs.ps.app.domain.utils.RepositoryUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * Used only through its static members and nested classes; no instance is ever needed. The static
 * strings are put together when the class loads, including the task activity select list that
 * comes from RepositoryUtils.
 */
public final class ReactiveQueries {
  /**
   * Builds an OR chain with one FIND_IN_SET test per id against a comma-separated column. For ids
   * [3, 7] and column fspm.restricted_by_user_team_ids it returns "FIND_IN_SET(3,
   * fspm.restricted_by_user_team_ids) OR FIND_IN_SET(7, fspm.restricted_by_user_team_ids)", so a
   * row matches when any id is in the column's list. The ids are written into the SQL as literals,
   * not bound. An empty list joins to an empty string, which leaves the caller's "AND (" group
   * opening straight into OR, so callers pass at least one id; a null list throws on stream().
   */
  @NotNull
  private static String getFindInSetWithAList(List<Long> listOfIds, String columnName) {
    return listOfIds.stream()
      .map(id -> "FIND_IN_SET(" + id + ", " + columnName + ")")
      .collect(Collectors.joining(" OR "));
  }

  public static class ItemAdditionalQueries {
    /**
     * Removes the row by primary key rather than setting its deleted flag, so later reads that
     * filter on deleted = 0 never see it again. Most removeQuery strings below follow this :itemId
     * pattern; the favorites one uses a project and employee pair instead.
     */
    public static final String removeQuery = "delete " +
      " from fs_item_additional_model where id = :itemId ";
  }

  public static class ChecklistQueries {
    public static final String removeQuery = "delete " +
      " from fs_checklist_model where id = :itemId ";
  }

  public static final class EmployeeQueries {
    public static final String removeQuery = "delete " +
      " from fs_employee_model where id = :itemId ";

    /**
     * :userTeamIds is a list expanded into the IN clause; deleted employees are left out, but the
     * active flag is not checked.
     */
    public static final String findByUserTeamIds = "select * from fs_employee_model " +
      "where user_team_id in (:userTeamIds) and deleted = 0 ";

    /**
     * Picks employees for an invoice run around :invoiceCutOffDate. There are three cases: active,
     * undeleted rows with no created date; active, undeleted rows created before the cutoff; and
     * rows changed after the cutoff that are now inactive or deleted. So someone deactivated after
     * the cutoff still appears.
     */
    public static final String findEmployeesForInvoice = "select * from fs_employee_model " +
      "where (created_date is null and active = 1 and deleted = 0) or (created_date < :invoiceCutOffDate and active = 1  and deleted = 0) or (last_modified_date > :invoiceCutOffDate and (active = 0 or deleted = 1))";

    /**
     * Names twelve columns instead of select *, so the mapped rows carry only these fields.
     * :isActive is compared directly with the active column, and deleted rows are always left out.
     */
    public static final String findByActive = "select id" +
      ",name" +
      ",active" +
      ",deleted" +
      ",user_team_id" +
      ",user_access_id" +
      ",email" +
      ",designation" +
      ",old_primary_skill" +
      ",old_skills" +
      ",skills" +
      ",primary_client from fs_employee_model where active=:isActive and deleted = 0 ";
  }

  public static final class AttendanceQueries {
    public static final String removeQuery = "delete " +
      " from fs_user_attendance_model where id = :itemId ";

    /**
     * BETWEEN includes both ends, so a mark_time exactly equal to :startDate or :endDate is
     * returned. :teamIds is a list parameter.
     */
    public static final String findByTeam = "select * from fs_user_attendance_model where user_team_id in (:teamIds) " +
      "AND (mark_time BETWEEN :startDate AND :endDate)";

    public static final String findByEmpIdAndDate = "select * from fs_user_attendance_model where employee_id =:employeeId " +
      "AND (mark_time BETWEEN :startDate AND :endDate)";
  }

  public static final class BidRequestQueries {
    public static final String removeQuery = "delete " +
      " from fs_bid_request_model where id = :itemId ";

    /**
     * Ends with "where " and no condition, so each query built from it must add the first
     * condition with no leading AND.
     */
    public static final String _select = "select * " +
      " from fs_bid_request_model as fspom where ";

    public static final String findAllByUserTeamId = ReactiveQueries.BidRequestQueries._select
      + "user_team_id in (:userTeamIds)";

    /**
     * The same kind of id list is bound under two names, :employeeIds and :employeeIds1, so the
     * caller must bind both. No deleted filter applies here.
     */
    public static final String findAllByEmployeeId = ReactiveQueries.BidRequestQueries._select
      + "owner in (:employeeIds) or created_by in (:employeeIds1)";
  }

  public static final class PurchaseOrderQueries {
    public static final String removeQuery = "delete " +
      " from fs_purchase_order_model where id = :itemId ";

    /**
     * The deleted test is already in the WHERE, so each query built from this prefix starts its
     * added text with " and".
     */
    public static final String _select = "select * " +
      " from fs_purchase_order_model as fspom where (fspom.deleted = 0) ";

    /**
     * Returns only INPROGRESS orders that are not archived, where a NULL archived value also
     * counts as not archived. An order matches on teams when its owning team is in the list or
     * when any of :userTeamIds is an entry of the comma-separated included_user_team_ids.
     */
    public static final String findAllActiveByUserTeamId = ReactiveQueries.PurchaseOrderQueries._select
      + " and (fspom.archived = 0 or fspom.archived is null ) " +
      " and fspom.status in ('INPROGRESS') and (user_team_id in (:userTeamIds) or " +
      "CONCAT(',', included_user_team_ids, ',') REGEXP CONCAT(',(', CONCAT_WS('|', :userTeamIds), '),'))";

    public static final String findAllBySalesForceIds = ReactiveQueries.PurchaseOrderQueries._select
      + " and sales_force_id in (:salesForceIds)";

    /**
     * :searchTerm is used three times and wrapped in % by CONCAT, so a row matches when the term
     * appears anywhere in name, po_number or proposal_no. A % or _ inside the term still acts as a
     * LIKE wildcard.
     */
    public static final String searchAllByUserTeamIdAndSearchTerm =
      ReactiveQueries.PurchaseOrderQueries._select +
        " and user_team_id in (:userTeamIds) and " +
        " (name like CONCAT('%', :searchTerm, '%') or po_number like  CONCAT('%', :searchTerm, '%') or proposal_no like " +
        " CONCAT('%', :searchTerm, '%'))";

    /**
     * The three-way OR keeps orders whose estimated span overlaps the window. With a window of day
     * 10 to day 20: a start on day 15 matches the first branch; a span from day 5 to day 25
     * matches the second; a span from day 5 to day 12 matches the third; a span from day 1 to day
     * 8 matches none of them.
     */
    public static final String findByUserTeamIdAndBetweenDates = ReactiveQueries.PurchaseOrderQueries._select +
      " and ((fspom.est_start_time >=:startDate and fspom.est_start_time <=:endDate) or (fspom.est_start_time <=:startDate and " +
      "fspom.est_completion_time >=:endDate) or (fspom.est_completion_time >=:startDate" +
      " and fspom.est_completion_time <=:endDate)) and user_team_id in (:userTeamIds)";
  }

  public static final class ProjectQueries {
    public static final String removeQuery = "delete " +
      " from fs_project_model where id = :itemId ";

    /**
     * Shared project column list that ends in a trailing comma, so every query built on it must go
     * straight on with more columns before its FROM. shared is 0 when restricted_by_user_team_ids
     * is NULL and 1 otherwise, and the three restriction columns are returned as raw
     * comma-separated text.
     */
    public static final String _selectProjectProperties = "SELECT " +
      "fspm.id, fspm.name, fspm.code, fspm.order_book_ref_no as orderBookRefNo, " +
      "fspm.proposal_no as proposalNo, " +
      "fspm.sub_type as projectSubType, " +
      "fspm.type, fspm.account_name as accountName, " +
      "fspm.team_name as teamName, " +
      "fspm.client_names as clientNames, " +
      "fspm.client_partner as clientPartner, " +
      "fspm.category as category, fspm.project_location as projectLocation, " +
      "fspm.created_date as createdDate, " +
      "fspm.created_by as createdBy, " +
      "fspm.modified_by as modifiedBy, " +
      "fspm.completed_by as completedBy, " +
      "fspm.closed_by as closedBy, " +
      "fspm.last_modified_date as lastModifiedDate, fspm.est_start_time as estimatedStartTime, " +
      "fspm.est_completion_time as estimatedCompletionTime, " +
      "fspm.status, " +
      "fspm.user_team_id as projectOwnerUserTeamId, " +
      "fspm.owner as projectOwner, " +
      "fspm.archived as archived, " +
      "fspm.est_hours as estHours," +
      "fspm.est_tool_hours as estToolHours," +
      "fspm.est_cost as estCost," +
      "fspm.est_hourly_rate as estHourlyRate," +
      "fspm.service_line_estimate as serviceLineEstimate, " +
      "fspm.product_name as productName," +
      "fspm.capex_opex as capexOpex," +
      "   " +
      " CASE" +
      "        WHEN  fspm.restricted_by_user_team_ids IS NULL THEN 0" +
      "        ELSE 1" +
      "    END AS shared," +
      "    fspm.restricted_by_user_ids  AS restrictedByEmployeeIds," +
      "    fspm.restricted_by_user_skills  AS restrictedByEmployeeSkills," +
      "    fspm.restricted_by_user_team_ids  AS restrictedByUserTeamIds,";

    /**
     * Returns one row per task joined to its project columns. Although the project is LEFT JOINed,
     * the WHERE tests on fspm columns drop any task without a matching project. Both project and
     * task must be INPROGRESS and must overlap the window in the same three-way way as the order
     * query. The employee must be in each restricted_by_user_ids list, or that list must be NULL.
     */
    public static final String _findProjectsWithTasksList = ProjectQueries._selectProjectProperties +
      " " +
      "    fstm.id AS taskId," +
      "    fstm.name AS taskName," +
      "    fstm.service_line AS taskServiceLine," +
      "    fstm.task_category AS taskCategory," +
      "    fstm.created_date AS taskCreatedDate," +
      "    fstm.est_start_time AS taskEstStartTime," +
      "    fstm.est_completion_time AS taskEstCompletionTime," +
      "    fstm.est_duration_mins AS taskEstDurationMins," +
      "    fstm.status AS taskStatus," +
      "    fstm.user_team_id AS taskOwnerUserTeamId," +
      "    fstm.restricted_by_user_ids AS taskRestrictedByEmployeeIds," +
      "    fstm.restricted_by_user_skills AS taskRestrictedByEmployeeSkills," +
      "    fstm.restricted_by_user_team_ids AS taskRestrictedByUserTeamIds" +
      "    FROM" +
      "    fs_task_model fstm" +
      "        LEFT JOIN" +
      "    fs_project_model fspm" +
      "    ON fspm.id = fstm.project_id WHERE" +
      "      fspm.status in ('INPROGRESS') AND" +
      "       fstm.status in ('INPROGRESS')" +
      "      AND fspm.archived = 0" +
      "      AND fspm.deleted = 0" +
      "      AND fstm.deleted = 0" +
      "        " +
      "      AND ((fspm.est_start_time >=:startDate and fspm.est_start_time <=:endDate) or (fspm.est_start_time <=:startDate and fspm.est_completion_time >=:endDate) or (fspm.est_completion_time >=:startDate and fspm.est_completion_time <=:endDate))" +
      "    AND ((fstm.est_start_time >=:startDate and fstm.est_start_time <=:endDate) or (fstm.est_start_time <=:startDate and fstm.est_completion_time >=:endDate) or (fstm.est_completion_time >=:startDate and fstm.est_completion_time <=:endDate))" +
      "        AND (FIND_IN_SET(:employeeId, fspm.restricted_by_user_ids) " +
      "        OR fspm.restricted_by_user_ids IS NULL) " +
      "        AND (FIND_IN_SET(:employeeId, fstm.restricted_by_user_ids) " +
      "        OR fstm.restricted_by_user_ids IS NULL)" +
      " ";

    /**
     * Same task and project rows as _findProjectsWithTasksList, with one more filter: :userTeamId
     * must also be in both the task's and the project's restricted_by_user_team_ids, unless that
     * list is NULL.
     */
    public static final String findAllProjectsWithTasksList = ProjectQueries._selectProjectProperties +
      " " +
      "    fstm.id AS taskId," +
      "    fstm.name AS taskName," +
      "    fstm.service_line AS taskServiceLine," +
      "    fstm.task_category AS taskCategory," +
      "    fstm.created_date AS taskCreatedDate," +
      "    fstm.est_start_time AS taskEstStartTime," +
      "    fstm.est_completion_time AS taskEstCompletionTime," +
      "    fstm.est_duration_mins AS taskEstDurationMins," +
      "    fstm.status AS taskStatus," +
      "    fstm.user_team_id AS taskOwnerUserTeamId," +
      "    fstm.restricted_by_user_ids AS taskRestrictedByEmployeeIds," +
      "    fstm.restricted_by_user_skills AS taskRestrictedByEmployeeSkills," +
      "    fstm.restricted_by_user_team_ids AS taskRestrictedByUserTeamIds" +
      "    FROM" +
      "    fs_task_model fstm" +
      "        LEFT JOIN" +
      "    fs_project_model fspm" +
      "    ON fspm.id = fstm.project_id WHERE" +
      "      fspm.status in ('INPROGRESS') AND" +
      "       fstm.status in ('INPROGRESS')" +
      "      AND fspm.archived = 0" +
      "      AND fspm.deleted = 0" +
      "      AND fstm.deleted = 0" +
      "        " +
      "      AND ((fspm.est_start_time >=:startDate and fspm.est_start_time <=:endDate) or (fspm.est_start_time <=:startDate and fspm.est_completion_time >=:endDate) or (fspm.est_completion_time >=:startDate and fspm.est_completion_time <=:endDate))" +
      "    AND ((fstm.est_start_time >=:startDate and fstm.est_start_time <=:endDate) or (fstm.est_start_time <=:startDate and fstm.est_completion_time >=:endDate) or (fstm.est_completion_time >=:startDate and fstm.est_completion_time <=:endDate))" +
      "        AND (FIND_IN_SET(:employeeId, fspm.restricted_by_user_ids) " +
      "        OR fspm.restricted_by_user_ids IS NULL) " +
      "        AND (FIND_IN_SET(:employeeId, fstm.restricted_by_user_ids) " +
      "        OR fstm.restricted_by_user_ids IS NULL) " +
      "          AND (FIND_IN_SET(:userTeamId, " +
      "            fstm.restricted_by_user_team_ids) " +
      "        OR fstm.restricted_by_user_team_ids IS NULL) " +
      "        AND (FIND_IN_SET(:userTeamId, " +
      "            fspm.restricted_by_user_team_ids) " +
      "        OR fspm.restricted_by_user_team_ids IS NULL)" +
      " ";

    /**
     * Uses the same employee filter, but the team test differs from findAllProjectsWithTasksList.
     * A row passes when :userTeamId is in the task's or the project's team list, or when the task
     * is owned by that team. A NULL team list alone does not let a row through.
     */
    public static final String findUserTeamProjectsWithTasksList = ProjectQueries._selectProjectProperties +
      " " +
      "    fstm.id AS taskId," +
      "    fstm.name AS taskName," +
      "    fstm.service_line AS taskServiceLine," +
      "    fstm.task_category AS taskCategory," +
      "    fstm.created_date AS taskCreatedDate," +
      "    fstm.est_start_time AS taskEstStartTime," +
      "    fstm.est_completion_time AS taskEstCompletionTime," +
      "    fstm.est_duration_mins AS taskEstDurationMins," +
      "    fstm.status AS taskStatus," +
      "    fstm.user_team_id AS taskOwnerUserTeamId," +
      "    fstm.restricted_by_user_ids AS taskRestrictedByEmployeeIds," +
      "    fstm.restricted_by_user_skills AS taskRestrictedByEmployeeSkills," +
      "    fstm.restricted_by_user_team_ids AS taskRestrictedByUserTeamIds" +
      "    FROM" +
      "    fs_task_model fstm" +
      "        LEFT JOIN" +
      "    fs_project_model fspm" +
      "    ON fspm.id = fstm.project_id WHERE" +
      "      fspm.status in ('INPROGRESS') AND" +
      "       fstm.status in ('INPROGRESS')" +
      "      AND fspm.archived = 0" +
      "      AND fspm.deleted = 0" +
      "      AND fstm.deleted = 0" +
      "        " +
      "      AND ((fspm.est_start_time >=:startDate and fspm.est_start_time <=:endDate) or (fspm.est_start_time <=:startDate and fspm.est_completion_time >=:endDate) or (fspm.est_completion_time >=:startDate and fspm.est_completion_time <=:endDate))" +
      "    AND ((fstm.est_start_time >=:startDate and fstm.est_start_time <=:endDate) or (fstm.est_start_time <=:startDate and fstm.est_completion_time >=:endDate) or (fstm.est_completion_time >=:startDate and fstm.est_completion_time <=:endDate))" +
      "        AND (FIND_IN_SET(:employeeId, fspm.restricted_by_user_ids) " +
      "        OR fspm.restricted_by_user_ids IS NULL) " +
      "        AND (FIND_IN_SET(:employeeId, fstm.restricted_by_user_ids) " +
      "        OR fstm.restricted_by_user_ids IS NULL) " +
      "        AND (FIND_IN_SET(:userTeamId, " +
      "            fstm.restricted_by_user_team_ids) " +
      "        OR FIND_IN_SET(:userTeamId, " +
      "            fspm.restricted_by_user_team_ids)" +
      "        OR fstm.user_team_id in (:userTeamId))";

    /**
     * Aggregating prefix with no GROUP BY; every caller appends one, usually "group by fspm.id",
     * so each project yields one row. Deleted tasks and activities are filtered in the ON clauses,
     * so a project with no live tasks still appears, with zero sums and a count of 0. Minutes
     * count only once recorded_end_time is set, and actualHours rounds minutes divided by 60 (150
     * minutes gives 2.5, then 3). The favorite subquery needs :employeeIds bound even when nothing
     * else uses it.
     */
    public static final String _findProjectList = ProjectQueries._selectProjectProperties +
      "sum(case when (fstam.task_activity_type = 'BILLABLE' and fstam.recorded_end_time is " +
      "not null) then fstam.duration_mins else 0 end) as billableMins, " +
      "sum(case when (fstam.task_activity_type != 'BILLABLE' and fstam.recorded_end_time is " +
      "not null) then fstam.duration_mins else 0 end) as nonBillableMins," +
      "sum(case when fstam.recorded_end_time is" +
      " not null then fstam.duration_mins else 0 end) as actualDurationInMins," +
      "round(sum(case when fstam.recorded_end_time is" +
      " not null then fstam.duration_mins else 0 end) / 60 ,0) as actualHours," +
      "sum(case when (fstm.status = 'COMPLETED') then 1 else 0 end) as completedTaskCount," +
      "count(fstm.id) taskTotalCount," +
      "(select favorite from fs_project_employee_fav_model where (fspm.id = project_id AND employee_id IN (:employeeIds))) as favorite, " +
      "GROUP_CONCAT(fstm.id) as taskIds, " +
      "GROUP_CONCAT(distinct fstm.user_team_id) as availableUserTeamsIds, " +
      "GROUP_CONCAT(distinct fstam.employee_id) as contributors, " +
      "GROUP_CONCAT(distinct fstm.service_line) as taskServiceLines " +
      "from fs_project_model fspm " +
      "left join fs_task_model fstm on fspm.id  = fstm.project_id and (fstm.deleted = 0) " +
      "left join fs_task_activity_model fstam on " +
      "fstm.id = fstam.task_id and (fstam.deleted = 0 or fstam.deleted is null) " +
      " where fspm.deleted = 0 ";

    /**
     * The _findProjectList aggregates limited to projects whose estimated span overlaps :startDate
     * to :endDate. It still ends before the GROUP BY, so the builder methods below add their team
     * tests and then the grouping.
     */
    public static final String _findProjectListWithDuration = ProjectQueries._selectProjectProperties +
      "sum(case when (fstam.task_activity_type = 'BILLABLE' and fstam.recorded_end_time is " +
      "not null) then fstam.duration_mins else 0 end) as billableMins, " +
      "sum(case when (fstam.task_activity_type != 'BILLABLE' and fstam.recorded_end_time is " +
      "not null) then fstam.duration_mins else 0 end) as nonBillableMins," +
      "sum(case when fstam.recorded_end_time is" +
      " not null then fstam.duration_mins else 0 end) as actualDurationInMins," +
      "round(sum(case when fstam.recorded_end_time is" +
      " not null then fstam.duration_mins else 0 end) / 60 ,0) as actualHours," +
      "sum(case when (fstm.status = 'COMPLETED') then 1 else 0 end) as completedTaskCount," +
      "count(fstm.id) taskTotalCount," +
      "(select favorite from fs_project_employee_fav_model where (fspm.id = project_id AND employee_id IN (:employeeIds))) as favorite, " +
      "GROUP_CONCAT(fstm.id) as taskIds, " +
      "GROUP_CONCAT(distinct fstm.user_team_id) as availableUserTeamsIds, " +
      "GROUP_CONCAT(distinct fstam.employee_id) as contributors, " +
      "GROUP_CONCAT(distinct fstm.service_line) as taskServiceLines " +
      "from fs_project_model fspm " +
      "left join fs_task_model fstm on fspm.id  = fstm.project_id and (fstm.deleted = 0) " +
      "left join fs_task_activity_model fstam on " +
      "fstm.id = fstam.task_id and (fstam.deleted = 0 or fstam.deleted is null) " +
      " where fspm.deleted = 0 " +
      " and ((fspm.est_start_time >=:startDate and fspm.est_start_time <=:endDate) or (fspm.est_start_time <=:startDate and " +
      "fspm.est_completion_time >=:endDate) or (fspm.est_completion_time >=:startDate and fspm.est_completion_time <=:endDate)) ";

    /**
     * Complete query: unlike the prefixes, it ends with its own GROUP BY. Filtering on
     * fstam.employee_id in the WHERE drops projects where none of :employeeIds1 has an activity,
     * and the sums then cover only those employees' activities. :employeeIds is bound separately
     * for the favorite subquery.
     */
    public static final String findProjectListByEmployeeIds = ProjectQueries._selectProjectProperties +
      "sum(case when (fstam.task_activity_type = 'BILLABLE' and fstam.recorded_end_time is " +
      "not null) then fstam.duration_mins else 0 end) as billableMins, " +
      "sum(case when (fstam.task_activity_type != 'BILLABLE' and fstam.recorded_end_time is " +
      "not null) then fstam.duration_mins else 0 end) as nonBillableMins," +
      "sum(case when fstam.recorded_end_time is" +
      " not null then fstam.duration_mins else 0 end) as actualDurationInMins," +
      "round(sum(case when fstam.recorded_end_time is" +
      " not null then fstam.duration_mins else 0 end) / 60 ,0) as actualHours," +
      "sum(case when (fstm.status = 'COMPLETED') then 1 else 0 end) as completedTaskCount," +
      "count(fstm.id) taskTotalCount," +
      "(select favorite from fs_project_employee_fav_model where (fspm.id = project_id AND employee_id IN (:employeeIds))) as favorite, " +
      "GROUP_CONCAT(fstm.id) as taskIds, " +
      "GROUP_CONCAT(distinct fstm.user_team_id) as availableUserTeamsIds, " +
      "GROUP_CONCAT(distinct fstam.employee_id) as contributors, " +
      "GROUP_CONCAT(distinct fstm.service_line) as taskServiceLines " +
      "from fs_project_model fspm " +
      "left join fs_task_model fstm on fspm.id  = fstm.project_id and (fstm.deleted = 0) " +
      "left join fs_task_activity_model fstam on " +
      "fstm.id = fstam.task_id and (fstam.deleted = 0 or fstam.deleted is null) " +
      " where fspm.deleted = 0 " +
      " and ((fspm.est_start_time >=:startDate and fspm.est_start_time <=:endDate) or (fspm.est_start_time <=:startDate and " +
      "fspm.est_completion_time >=:endDate) or (fspm.est_completion_time >=:startDate and fspm.est_completion_time <=:endDate)) " +
      " and fstam.employee_id in (:employeeIds1) " +
      " group by fspm.id";

    /**
     * The purchase order id is written into the SQL as a literal, and the team ids go through
     * getFindInSetWithAList; :userTeamIds must still be bound for the IN test. For ids [3] and
     * order 42 the tail reads "and fspm.purchase_order_id = 42 AND (FIND_IN_SET(3,
     * fspm.restricted_by_user_team_ids) OR fspm.user_team_id in (:userTeamIds)) group by fspm.id".
     */
    public static String findProjectListByPurchaseOrderNumber(List<Long> userTeamIds, Long purchaseOrderNumber) {
      return ReactiveQueries.ProjectQueries._findProjectList + " and fspm.purchase_order_id = " + purchaseOrderNumber + " " +
        " AND (" + ReactiveQueries.getFindInSetWithAList(userTeamIds, "fspm.restricted_by_user_team_ids") +
        "        OR   fspm.user_team_id in (:userTeamIds))" +
        "  group by fspm.id";
    }

    /**
     * Same purchase order filter with no team test. A null purchaseOrderNumber is written as "=
     * null", which no row satisfies in SQL.
     */
    public static String findProjectListByPurchaseOrderNumber(Long purchaseOrderNumber) {
      return ReactiveQueries.ProjectQueries._findProjectList + " and fspm.purchase_order_id = " + purchaseOrderNumber + " " +
        " group by fspm.id";
    }

    /**
     * Like findProjectListByUserTeams, but projects with a NULL team restriction list also match,
     * whatever team owns them.
     */
    public static String findAllProjectListByUserTeams(List<Long> userTeamIds) {
      return ReactiveQueries.ProjectQueries._findProjectListWithDuration +
        " AND (" + ReactiveQueries.getFindInSetWithAList(userTeamIds, "fspm.restricted_by_user_team_ids") +
        "        OR fspm.restricted_by_user_team_ids IS NULL OR " +
        "    fspm.user_team_id in (:userTeamIds))" +
        "  group by fspm.id";
    }

    /**
     * Groups by project, contributing employee and task service line, so one project can give
     * several rows, each summing only that combination's activities. The team test uses only the
     * bound :userTeamIds; FIND_IN_SET is not used here.
     */
    public static String findAllProjectListGroupByUserTeamsByEmployees(List<Long> userTeamIds) {
      return ReactiveQueries.ProjectQueries._findProjectListWithDuration +
        " AND  " +
        " fspm.user_team_id in (:userTeamIds)" +
        "  group by fspm.id, fstam.employee_id, fstm.service_line";
    }

    /**
     * Keeps projects in the window that either name one of the teams in their restriction list or
     * are owned by a team bound in :userTeamIds. Projects of other teams with a NULL restriction
     * list are left out.
     */
    public static String findProjectListByUserTeams(List<Long> userTeamIds) {
      return ReactiveQueries.ProjectQueries._findProjectListWithDuration +
        " AND (" + ReactiveQueries.getFindInSetWithAList(userTeamIds, "fspm.restricted_by_user_team_ids") +
        "        OR   fspm.user_team_id in (:userTeamIds))" +
        "  group by fspm.id";
    }

    /**
     * Works only because findProjectListByUserTeams ends with "group by fspm.id"; the appended
     * text extends that clause to "group by fspm.id, fspm.user_team_id". Any text added after the
     * GROUP BY in that method would break this.
     */
    public static String findProjectListByUserTeamsGroupByUserTeam(List<Long> userTeamIds) {
      return findProjectListByUserTeams(userTeamIds) + ", fspm.user_team_id";
    }

    /**
     * Uses the undated _findProjectList prefix, so there is no window filter. For field "account
     * name" and term O'Brien the tail becomes "fspm.accountname like '%O''Brien%'". A % inside the
     * term still acts as a wildcard.
     */
    public static String searchProjectListByUserTeamsAndSearchTerms(List<Long> userTeamIds, String searchField, String searchTerm) {
      // The column name cannot be bound, so only identifier characters are kept; the term is escaped for a quoted literal
      final String safeField = searchField == null ? null : searchField.replaceAll("[^A-Za-z0-9_]", "");
      // Backslashes are doubled because MySQL treats a backslash inside a quoted literal as an
      // escape; a term of a\b is written as a\\b.
      final String safeTerm = searchTerm == null ? null : searchTerm.replace("\\", "\\\\").replace("'", "''");
      return ReactiveQueries.ProjectQueries._findProjectList +
        " AND (" + ReactiveQueries.getFindInSetWithAList(userTeamIds, "fspm.restricted_by_user_team_ids") +
        "        OR   fspm.user_team_id in (:userTeamIds)) and  fspm." + safeField + " like '%" + safeTerm + "%'" +
        " group by fspm.id";
    }

    /**
     * Matches the bound term anywhere in name or description, with no deleted filter. The newest
     * edits come first, and at most 1000 rows are returned.
     */
    public static final String searchQuery = "select * " +
      "from fs_project_model where (name like CONCAT('%', :searchQuery, '%') or description like  CONCAT('%', :searchQuery, '%')) order by last_modified_date desc limit 1000";
  }

  public static final class TaskQueries {
    public static final String removeQuery = "delete " +
      " from fs_task_model where id = :itemId ";

    /**
     * Returns the id and name of every undeleted task in :projectId; no status filter applies.
     */
    public static final String findRecurrableTasks = "SELECT " +
      "    fstm.id," +
      "    fstm.name " +
      "    FROM " +
      "      fs_task_model fstm " +
      "           where fstm.deleted=0 and fstm.project_id=:projectId" +
      "    GROUP BY fstm.id";

    /**
     * Task columns plus aggregates over the joined activities. It ends after the last column with
     * no comma and no FROM, so extensions add either their own FROM or a comma and more columns.
     * The sums add duration_mins only for undeleted activities with recorded_end_time set, and
     * actualHours rounds the summed minutes divided by 60 (95 minutes gives 1.58, then 2). The
     * GROUP_CONCAT columns return comma-separated employee ids and categories.
     */
    public static final String _findTaskListSelect = "SELECT " +
      "    fstm.id," +
      "    fstm.name," +
      "    fstm.service_line as serviceLine," +
      "    fstm.created_date as createdDate," +
      "    fstm.est_start_time as estStartTime," +
      "    fstm.est_duration_mins AS estDurationMins," +
      "    fstm.est_completion_time as estCompletionTime," +
      "    fstm.status," +
      "    fstm.active, " +
      "    fstm.deleted," +
      "    fstm.user_team_id as userTeamId," +
      "    SUM(CASE" +
      "        WHEN" +
      "            (fstam.task_activity_type = 'BILLABLE' and (fstam.deleted=0) " +
      "                AND fstam.recorded_end_time IS NOT NULL)" +
      "        THEN" +
      "            fstam.duration_mins" +
      "        ELSE 0" +
      "    END) AS billableHours," +
      "    SUM(CASE" +
      "        WHEN" +
      "            (fstam.task_activity_type != 'BILLABLE' and (fstam.deleted=0) " +
      "                AND fstam.recorded_end_time IS NOT NULL)" +
      "        THEN" +
      "            fstam.duration_mins" +
      "        ELSE 0" +
      "    END) AS nonBillableHours," +
      "    ROUND(SUM(CASE" +
      "                WHEN fstam.recorded_end_time IS NOT NULL and (fstam.deleted=0)       THEN fstam.duration_mins" +
      "                ELSE 0" +
      "            END) / 60," +
      "            0) AS actualHours," +
      "    SUM(CASE" +
      "        WHEN (fstam.status = 'COMPLETED' and fstam.deleted=0) THEN 1" +
      "        ELSE 0" +
      "    END) AS completedTaskActivityCount," +
      "    COUNT(fstam.id) taskActivityTotalCount," +
      "    GROUP_CONCAT(DISTINCT fstam.employee_id) AS taskActivityEmployeeIds, " +
      "    GROUP_CONCAT(DISTINCT fstam.task_act_category) AS taskActCategories";

    /**
     * Ends at the WHERE with no GROUP BY, so the caller adds conditions and a GROUP BY fstm.id for
     * the aggregates.
     */
    public static final String _findTaskList = ReactiveQueries.TaskQueries._findTaskListSelect + "    FROM" +
      "    fs_task_model fstm" +
      "        LEFT JOIN" +
      "    fs_task_activity_model fstam ON fstm.id = fstam.task_id" +
      "   WHERE fstm.deleted=0";

    /**
     * Adds project and purchase order columns after a joining comma. Because fstam.deleted=0 sits
     * in the WHERE, not in the ON clause, a task with no activity has a NULL there and is dropped.
     * The trailing space lets extensions start directly with "and".
     */
    public static final String _findTaskAndProjectListSelect =
      ReactiveQueries.TaskQueries._findTaskListSelect + "," +
        " fspm.id as projectId, fspm.name as projectName, fspm.code as projectCode," +
        " fspm.proposal_no as proposalNumber," +
        " fspm.po_number as purchaseOrderNumber," +
        " fspm.sub_type as projectSubType," +
        " fspm.type as projectType," +
        " fspm.status as projectStatus," +
        " fspm.account_name as accountName," +
        " fspm.team_name as teamName," +
        " fspm.client_names as clientNames," +
        " fspm.client_partner as clientPartner," +
        " fspm.category as projectCategory," +
        " fspm.complexity as projectComplexity," +
        " fspm.tool_names as projectTools," +
        " fspm.project_location as projectLocation," +
        "fspom.loi as purchaseOrderLoi," +
        " fspom.service_category as purchaseOrderServiceCategory," +
        "fspom.survey_type as purchaseOrderSurveyType" +
        "    FROM" +
        "    fs_task_model fstm" +
        "        LEFT JOIN" +
        "    fs_task_activity_model fstam ON fstm.id = fstam.task_id LEFT JOIN" +
        "   fs_project_model fspm ON fspm.id = fstm.project_id " +
        " LEFT JOIN" +
        "   fs_purchase_order_model fspom ON fspom.id = fspm.purchase_order_id" +
        " WHERE fstm.deleted=0 and fstam.deleted=0 ";

    /**
     * Same as _findTaskList scoped to :projectId, and still without a GROUP BY.
     */
    public static final String _findTaskListByProjectId = ReactiveQueries.TaskQueries._findTaskListSelect + "    FROM" +
      "    fs_task_model fstm" +
      "        LEFT JOIN" +
      "    fs_task_activity_model fstam ON fstm.id = fstam.task_id" +
      "   WHERE fstm.deleted=0 and fstm.project_id=:projectId ";

    /**
     * The project-scoped task list with its GROUP BY already added, giving one row per undeleted
     * task of the project.
     */
    public static final String findTasksByProjectId = ReactiveQueries.TaskQueries._findTaskListSelect
      + "    FROM" +
      "    fs_task_model fstm" +
      "        LEFT JOIN" +
      "    fs_task_activity_model fstam ON fstm.id = fstam.task_id" +
      "   WHERE fstm.deleted=0 and fstm.project_id=:projectId " +
      " GROUP BY fstm.id";

    /**
     * Needs a project whose estimated span covers the whole window, an activity that ended by
     * :endDate, and an activity team in :userTeamIds. Grouping by task and activity category gives
     * one row per pair, so a task with two categories yields two rows.
     */
    public static final String findProjectTasksTillDateAndGroupById =
      ReactiveQueries.TaskQueries._findTaskAndProjectListSelect +
        "and (fspm.est_start_time <=:startDate and fspm.est_completion_time >=:endDate) and fstam.actual_end_time <=:endDate and fstam.user_team_id in (:userTeamIds) GROUP BY fstm.id, fstam.task_act_category";

    /**
     * Dates an activity by its actual start when one is set and by its estimated start otherwise,
     * then keeps it if that date is in the window. Grouped by task and activity category, as
     * above.
     */
    public static final String findTasksBetweenActivityDatesAndGroupById =
      ReactiveQueries.TaskQueries._findTaskAndProjectListSelect +
        "and ((fstam.actual_start_time is null  " +
        " and (fstam.est_start_time BETWEEN :startDate AND :endDate)) " +
        "or  (not fstam.actual_start_time is null  and fstam.actual_start_time BETWEEN :startDate AND :endDate)) and fstam.user_team_id in (:userTeamIds) GROUP BY fstm.id, fstam.task_act_category";

    /**
     * A task matches when either an activity's team or the task's own team is in the list. The
     * list is bound twice, as :userTeamIds1 and :userTeamIds2, so both names must be set.
     */
    public static final String findTasksByProjectIdAndUserTeamsIds = ReactiveQueries.TaskQueries._findTaskListSelect + "    FROM" +
      "    fs_task_model fstm" +
      "        LEFT JOIN" +
      "    fs_task_activity_model fstam ON fstm.id = fstam.task_id" +
      "   WHERE fstm.deleted=0 and fstm.project_id=:projectId " +
      " and (fstam.user_team_id in (:userTeamIds1) or  fstm.user_team_id in (:userTeamIds2)) GROUP BY fstm.id";

    /**
     * A task matches when its owner is in :taskOwners or any of its activities belongs to an
     * employee in :employeeIds; both lists must be bound.
     */
    public static final String findTasksByProjectIdAndEmployeeIds = ReactiveQueries.TaskQueries._findTaskListSelect + "    FROM" +
      "    fs_task_model fstm" +
      "        LEFT JOIN" +
      "    fs_task_activity_model fstam ON fstm.id = fstam.task_id" +
      "   WHERE fstm.deleted=0 and fstm.project_id=:projectId " +
      " and (fstm.task_owner in (:taskOwners) or  fstam.employee_id in (:employeeIds)) GROUP BY fstm.id";

    /**
     * Same search as ProjectQueries.searchQuery, applied to tasks: substring match on name or
     * description, newest edits first, capped at 1000 rows, no deleted filter.
     */
    public static final String searchQuery = "select * " +
      "from fs_task_model where (name like CONCAT('%', :searchQuery, '%') or description like  CONCAT('%', :searchQuery, '%')) order by last_modified_date desc limit 1000";
  }

  public static final class TaskActivityQueries {
    public static final String removeQuery = "delete " +
      " from fs_task_activity_model where id = :itemId ";

    /**
     * The select list is built when the class loads from RepositoryUtils.constructQueryValueFields
     * for each of the three tables. The task and project tests allow NON_PROJECT, LEAVE and
     * HOLIDAY activities through even when no task or project row joins, since their NULL deleted
     * value would fail "= 0". The string ends right after the last parenthesis, and extensions
     * start with "and".
     */
    public static final String _findTaskActivityTaskProjectGenericItems =
      "SELECT " +
        RepositoryUtils.constructQueryValueFields("fs_task_activity_model") +
        ", " +
        RepositoryUtils.constructQueryValueFields("fs_task_model") +
        ", " +
        RepositoryUtils.constructQueryValueFields("fs_project_model") +
        " FROM" +
        "    fs_task_activity_model fstam" +
        "        LEFT JOIN" +
        "    fs_task_model fstm ON fstam.task_id = fstm.id" +
        "        LEFT JOIN" +
        "    fs_project_model fspm ON fstm.project_id = fspm.id " +
        "WHERE" +
        "    fstam.deleted = 0 " +
        "    AND (fstm.deleted = 0 OR fstam.type in ('NON_PROJECT', 'LEAVE', 'HOLIDAY'))" +
        "    AND (fspm.deleted = 0 OR fstam.type in ('NON_PROJECT', 'LEAVE', 'HOLIDAY'))";

    /**
     * Keeps only finished activities, those with actual_end_time set, whose actual start falls in
     * the window; BETWEEN includes both ends.
     */
    public static final String findTaskActivityTaskProjectGenericItems =
      TaskActivityQueries._findTaskActivityTaskProjectGenericItems +
        "and (not fstam.actual_end_time is null and fstam.actual_start_time BETWEEN :startDate AND :endDate) ";

    /**
     * Activity rows with task and project details. Deleted tasks and projects are filtered in the
     * ON clauses, so the activity still appears, just with NULL task and project columns. stage
     * maps status to a board column: ASSIGNED is 1 when its estimated start is after :endDate and
     * 2 otherwise; READY_TO_START is 2; INPROGRESS and PAUSED are 3; COMPLETED is 4; any other
     * status is 0. :endDate must be bound even when the extension doesn't use it.
     */
    public static final String _findTaskActivitiesSelect =
      "SELECT " +
        "    fstam.id AS id," +
        "    fstam.name," +
        "    fstam.type," +
        "    fstam.task_activity_type AS activityType," +
        "    fstam.task_act_category AS taskActCategory," +
        "    fstam.status," +
        "    fstam.client_name AS clientName," +
        "    fstam.team_name AS teamName," +
        "    fstam.client_partner AS clientPartner," +
        "    fstam.division," +
        "    fstam.account," +
        "    fstam.description," +
        "    fstam.quantity," +
        "    fstam.skill," +
        "    fstam.cloned_from_id as clonedFromId," +
        "    fstam.cloned_by_ids as clonedByIds," +
        "    fstam.time_sheet_id As timeSheetId," +
        "    fstam.actual_start_time AS actualStartTime," +
        "    fstam.actual_end_time AS actualEndTime," +
        "    fstam.est_start_time AS estimatedStartTime," +
        "    fstam.est_duration_mins AS estDurationInMins," +
        "    fstam.duration_mins AS durationInMins," +
        "    fstam.employee_id AS employeeId," +
        "    fstam.user_team_id AS userTeamId," +
        "    fstam.created_by AS createdBy," +
        "    fstam.completed_by AS completedBy," +
        "    fstam.created_date AS createdDate," +
        "    fstam.last_modified_date AS lastModifiedDate," +
        "    fstam.task_act_paused_time AS taskActivityPausedTime," +
        "    fstam.recorded_start_time AS recordedStartTime," +
        "    fstam.recorded_end_time AS recordedEndTime," +
        "    fstam.checklist_status AS checklistStatus," +
        "    fstm.name AS taskName," +
        "    fstm.id AS taskId," +
        "    fstm.task_category AS taskCategory," +
        "    fstm.service_line AS taskServiceLine," +
        "    fstm.est_start_time AS taskEstStartTime," +
        "    fstm.est_completion_time AS taskEstCompletionTime," +
        "    fstm.est_duration_mins AS taskEstDurationMins," +
        "    fstm.task_paused_time AS taskPausedTime," +
        "    fstm.priority AS taskPriority," +
        "    fspm.id AS projectId," +
        "    fspm.name AS projectName," +
        "    fspm.est_start_time AS projectEstStartTime," +
        "    fspm.est_completion_time AS projectEstCompletionTime," +
        "    fspm.est_hours AS projectEstHours," +
        "    fspm.code," +
        "    fspm.category," +
        "    CASE" +
        "        WHEN" +
        "            (fstam.status = 'ASSIGNED'" +
        "                AND fstam.est_start_time > :endDate)" +
        "        THEN" +
        "            1" +
        "        WHEN" +
        "            (fstam.status = 'ASSIGNED'" +
        "                AND fstam.est_start_time <= :endDate)" +
        "        THEN" +
        "            2" +
        "        WHEN fstam.status = 'READY_TO_START' THEN 2" +
        "        WHEN fstam.status = 'INPROGRESS' THEN 3" +
        "        WHEN fstam.status = 'PAUSED' THEN 3" +
        "        WHEN fstam.status = 'COMPLETED' THEN 4" +
        "        ELSE 0" +
        "    END AS stage" +
        " FROM" +
        "    fs_task_activity_model fstam" +
        "        LEFT JOIN" +
        "    fs_task_model fstm ON fstam.task_id = fstm.id AND fstm.deleted = 0" +
        "        LEFT JOIN" +
        "    fs_project_model fspm ON fstm.project_id = fspm.id AND fspm.deleted = 0 " +
        " WHERE" +
        "    fstam.deleted = 0 ";

    /**
     * Dates each activity by its actual start if set, otherwise by its estimated start. With a
     * window of day 10 to day 20, an unstarted activity estimated for day 12 is included, and one
     * estimated for day 12 but actually started on day 22 is not.
     */
    public static final String findAllTaskActivities = ReactiveQueries.TaskActivityQueries
      ._findTaskActivitiesSelect +
      "and ((fstam.actual_start_time is null " +
      "and (fstam.est_start_time BETWEEN :startDate AND :endDate)) or " +
      "(not fstam.actual_start_time is null and fstam.actual_start_time BETWEEN :startDate AND :endDate)) ";

    /**
     * Every activity that has not ended is returned, whatever its dates. An ended activity is kept
     * when its end time is after the day before :startDate and before the day after :endDate,
     * which widens the window by a day on each side.
     */
    public static final String findTaskBoardActivities = ReactiveQueries.TaskActivityQueries
      ._findTaskActivitiesSelect +
      "and ((fstam.actual_end_time is null or (not fstam.actual_end_time is null " +
      "and fstam.actual_end_time > DATE_ADD(:startDate, INTERVAL -1 DAY) and fstam.actual_end_time < DATE_ADD(:endDate, INTERVAL 1 DAY))))";

    /**
     * Plain lookup of undeleted activities of one task limited to a list of employees.
     */
    public static final String findTaskActivitiesByTaskIdAndEmployeeIds =
      "select * from fs_task_activity_model where task_id=:taskId and " +
        "employee_id in (:employeeIds) and deleted=0";

    /**
     * Plain lookup of undeleted activities of one task limited to a list of teams.
     */
    public static final String findTaskActivitiesByTaskIdAndUserTeamsIds =
      "select * from fs_task_activity_model where task_id=:taskId and " +
        "user_team_id in (:userTeamIds) and deleted=0";

    /**
     * Finished activities whose actual start is in the window, limited to the listed teams and to
     * the activity types bound as the :taskType list.
     */
    public static final String findByDateTimeBetweenAndUserType =
      "select * from fs_task_activity_model where actual_start_time BETWEEN :startDate AND :endDate " +
        "and (not actual_end_time is null) and " +
        "user_team_id in (:userTeamIds) and deleted=0 and type in (:taskType)";
  }

  public static final class AppConfigQueries {
    public static final String removeQuery = "delete " +
      " from fs_app_config_model where id = :itemId ";

    /**
     * Returns only id, name, type, parent_id and category for undeleted config rows of one type
     * and category.
     */
    public static final String findByCategory = "select id" +
      ",name" +
      ",type,parent_id" +
      ",category from fs_app_config_model " +
      "where type=:type and category=:category and deleted=0 ";
  }

  public static final class ScheduleQueries {
    public static final String removeQuery = "delete " +
      " from fs_schedule_model where id = :itemId ";

    /**
     * No deleted filter applies to schedule queries; :teamIds is a list and :scheduleType a single
     * value.
     */
    public static final String findByTeamIdsAndScheduleType = "select * from fs_schedule_model " +
      "where user_team_id in (:teamIds) and schedule_type = :scheduleType ";

    public static final String findByScheduleType = "select * from fs_schedule_model " +
      "where schedule_type = :scheduleType ";

    /**
     * :itemId is used inside IN, so it may be bound to one value or to a list.
     */
    public static final String findByItemIdAndScheduleType = "select * from fs_schedule_model " +
      "where itemId in (:itemId) and schedule_type = :scheduleType ";
  }

  public static final class AccountsQueries {
    /**
     * FIND_IN_SET checks whether the single bound value appears in the account's comma-separated
     * allow list. An account with a NULL allow list never matches.
     */
    public static final String findByTeamIds = "select * from fs_account_model " +
      "where " +
      " FIND_IN_SET(:userTeamIds,allow_only_for_user_team_ids ) and deleted = 0 ";

    public static final String findAllActive = "select * from fs_account_model " +
      "where deleted = 0 ";

    /**
     * An undeleted account matches when :parentItemId is in its parent_items list, or when it has
     * no parents at all and is of the bound :type.
     */
    public static final String findAllSubAccountsByParentId = "select * from fs_account_model " +
      "where deleted = 0 " +
      "  and (FIND_IN_SET(:parentItemId,parent_items ) or (type =:type and parent_items is null))";

    /**
     * Same parent test, then leaves out accounts whose allow list contains the team. When the
     * allow list is NULL, NOT FIND_IN_SET gives NULL rather than true, so those accounts are left
     * out too.
     */
    public static final String findAllSubAccountsByParentIdAndExcludeUserTeams = "select * from fs_account_model " +
      "where deleted = 0 " +
      "  and (FIND_IN_SET(:parentItemId,parent_items ) or (type =:type and parent_items is null)) and" +
      " NOT FIND_IN_SET(:userTeamIds,allow_only_for_user_team_ids )";

    /**
     * Keeps undeleted accounts of :type that either don't list the parent or don't allow the team.
     * NULL lists make that side of the OR NULL, so the other side decides.
     */
    public static final String findAllSubAccountsTypeAndExcludeUserTeams = "select * from fs_account_model " +
      "where deleted = 0 " +
      " and (NOT FIND_IN_SET(:parentItemId,parent_items) or NOT FIND_IN_SET(:userTeamIds,allow_only_for_user_team_ids)) and type =:type";

    /**
     * The same parent test as findAllSubAccountsByParentId, limited to accounts whose allow list
     * includes the team.
     */
    public static final String findAllUserTeamSubAccountsByParentId = "select * from fs_account_model " +
      "where deleted = 0 " +
      "  and (FIND_IN_SET(:parentItemId,parent_items ) or (type =:type and parent_items is null))" +
      " and" +
      " FIND_IN_SET(:userTeamIds,allow_only_for_user_team_ids )";

    public static final String removeQuery = "delete " +
      " from fs_account_model where id = :itemId ";
  }

  public static final class HolidayQueries {
    public static final String removeQuery = "delete " +
      " from fs_holiday_model where id = :itemId ";
  }

  public static final class InvoiceQueries {
    public static final String removeQuery = "delete " +
      " from fs_invoice_model where id = :itemId ";
  }

  public static final class NotesQueries {
    public static final String removeQuery = "delete " +
      " from fs_notes_model where id = :itemId ";
  }

  public static final class TaskBoardQueries {
    public static final String removeQuery = "delete " +
      " from fs_task_board_model where id = :itemId ";
  }

  public static final class FavoritesQueries {
    /**
     * Deletes by the project and employee pair, not by id, so every favorite row for that pair is
     * removed.
     */
    public static final String removeQuery = "delete " +
      " from fs_project_employee_fav_model where project_id = :projectId and  employee_id = :employeeId";
  }


  public static final class AccountActivationQueries {
    /**
     * Deletes activation rows by their identifier column rather than by id.
     */
    public static final String removeByIdentifierQuery = "delete " +
      " from fs_account_activation_model where identifier = :identifier ";
  }

  public static class Dashboard {
    /**
     * One row per project category for the order bound as :itemId, with counts by status;
     * COMPLETED and CLOSED both count as completed. Unlike the other groups, these fields are not
     * final, and each string ends with a semicolon.
     */
    public static String projectStatisticsQuery = "select category,            count(*) as totalCount,            sum(case when (status = 'COMPLETED' or status = 'CLOSED') then 1 else 0 end) as completedCount,            sum(case when (status ='INPROGRESS') then 1 else 0 end) as inProgressCount,            sum(case when (status = 'ASSIGNED') then 1 else 0 end) as assignedCount,            sum(case when (status = 'NEW') then 1 else 0 end) as newCount         from fs_project_model where po_number =:itemId group by category;";
    /**
     * The same status counts per task category for the project bound as :itemId, without a total
     * count.
     */
    public static String taskStatisticsQuery = "select task_category as category,            sum(case when (status = 'COMPLETED' or status = 'CLOSED') then 1 else 0 end) as completedCount,            sum(case when (status = 'INPROGRESS') then 1 else 0 end) as inProgressCount,            sum(case when (status = 'ASSIGNED') then 1 else 0 end) as assignedCount,            sum(case when (status = 'NEW') then 1 else 0 end) as newCount         from fs_task_model where project_id =:itemId group by task_category;";
    /**
     * Per activity category of one task, ASSIGNED and READY_TO_START both count as assigned.
     * Completed minutes use actual duration_mins, while pending minutes use est_duration_mins of
     * everything not COMPLETED or CLOSED. For example, two completed activities of 30 and 45
     * minutes plus one INPROGRESS activity estimated at 60 give 75 completed and 60 pending.
     */
    public static String workItemStatisticsQuery = "select task_act_category as category,            sum(case when (status = 'COMPLETED' or status = 'CLOSED') then 1 else 0 end) as completedCount,            sum(case when (status = 'INPROGRESS') then 1 else 0 end) as inProgressCount,            sum(case when (status = 'ASSIGNED' or status = 'READY_TO_START') then 1 else 0 end) as assignedCount,            sum(case when (status = 'NEW') then 1 else 0 end) as newCount,            sum(case when (status = 'COMPLETED' or status = 'CLOSED') then duration_mins else 0 end) as completedDurationInMins,            sum(case when (status <> 'COMPLETED' AND status <> 'CLOSED') then est_duration_mins else 0 end) as pendingDurationInMins         from fs_task_activity_model where task_id =:itemId group by task_act_category;";
    public static String projectTaskHoursStatisticsQuery = "";

    /**
     * One summary row for one employee: minutes from COMPLETED or CLOSED, undeleted, ended
     * activities whose actual start is in the window, split by type, with PROJECT counted as
     * billable and NON_PROJECT as non-billable. When no activity matches, SQL SUM returns NULL for
     * every column rather than 0.
     */
    public static String weeklyUserUtilizationQuery = "select        sum(case when (fstam.type = 'PROJECT') then fstam.duration_mins else 0 end) as billableMins,       sum(case when (fstam.type = 'NON_PROJECT') then fstam.duration_mins else 0 end) as nonBillableMins,       sum(case when (fstam.type = 'LEAVE') then fstam.duration_mins else 0 end) as leaveMins,       sum(case when (fstam.type = 'HOLIDAY') then fstam.duration_mins else 0 end) as holidayMins from fs_task_activity_model fstam where fstam.status in ('COMPLETED', 'CLOSED') and fstam.employee_id = :employeeId and  fstam.deleted = 0 and (not fstam.actual_end_time is null and fstam.actual_start_time BETWEEN :startDate AND :endDate) ";
  }

  public static class FeedbackTemplateQueries {
    public static final String removeQuery = "delete " +
      " from fs_feedback_template_model where id = :itemId ";
  }

  public static class FeedbackQueries {
    public static final String removeQuery = "delete " +
      " from fs_feedback_model where id = :itemId ";

    /**
     * Same active/deleted filter as EmployeeQueries.findByActive, but selects every column.
     */
    public static final String findByActive = "select * " +
      " from fs_feedback_model where active=:isActive and deleted = 0 ";
  }

  public static class FeedbackRequestQueries {
    public static final String removeQuery = "delete " +
      " from fs_feedback_request_model where id = :itemId ";
  }
}
