/*
 * Persists one schedule row in table fs_schedule_model and works out its next run time from a cron
 * expression. isExecutable calls updateNextRun when nextRun is unset, which derives nextRun from
 * lastRun through a Spring CronTrigger, and then compares nextRun with the current time through
 * DateUtils. The nested RecurringInfo hierarchy carries settings for item recurrence and automatic
 * reports. ScheduleInfo carries the same schedule data with LocalDateTime dates, list-valued
 * recipients and a typed RecurringInfo, where the row holds Timestamps and Strings.
 */
package com.fs.ps.app.domain.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fs.ps.app.common.util.DateUtils;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.springframework.data.relational.core.mapping.Column;
import org.springframework.data.relational.core.mapping.Table;
import org.springframework.scheduling.TriggerContext;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.scheduling.support.SimpleTriggerContext;

/**
 * Builder, getters and setters come from Lombok; markDeleted and updateNextRun change state
 * through the inherited deleted and modified flags.
 */
@Getter
@Setter
@ToString
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
@Table("fs_schedule_model")
public class ScheduleModel extends BaseRepositoryModel {

    private static final long serialVersionUID = -7889300288177913427L;

    @Column("name")
    private String name;

    @Column("next_run")
    private Timestamp nextRun;

    @Column("last_run")
    private Timestamp lastRun;

    /**
     * Cron expression parsed by updateNextRun; it must be valid, since an invalid one makes the
     * CronTrigger constructor throw.
     */
    @Column("cron_exp")
    private String cronValue;

    @Column("cron_string")
    private String cronString;

    @Column("schedule_type")
    private ScheduleType scheduleType;

    @Column("end_date")
    private Timestamp endDate;

    @Column("requested_by")
    private Long requestedBy;

    /**
     * Kept as a single String here, while ScheduleInfo holds the cc and to recipients as lists.
     */
    @Column("cc_list")
    private String ccList;

    @Column("to_list")
    private String toList;

    @Column("subject")
    private String subject;

    @Column("enabled")
    private boolean enabled;

    @Column("itemId")
    private Long itemId;

    @Column("recurring_info_json")
    private String recurringInfo;

    /**
     * Only sets the inherited deleted flag; nothing here removes the row.
     */
    public void markDeleted() {
        setDeleted(true);
    }

    /**
     * A null endDate means the schedule never expires; otherwise the answer rests on the sign of
     * the DateUtils difference between endDate and now.
     */
    public boolean isExpired() {
        return Objects.nonNull(this.endDate) && DateUtils.getTimeDifferenceInMs(this.endDate, DateUtils.getCurrentTimeStamp()) > 0;
    }

    /**
     * This check can change state: when nextRun is null, it first runs updateNextRun, which may
     * also set lastRun and the modified flag.
     */
    public boolean isExecutable() {
        if (Objects.isNull(nextRun)) updateNextRun();
        return Objects.nonNull(nextRun) && DateUtils.getTimeDifferenceInMs(nextRun, DateUtils.getCurrentTimeStamp()) > 0;
    }

    public void updateNextRun() {
        // Seeds lastRun with the current time on the first computation, so the cron search below
        // has a starting point.
        this.lastRun = Objects.isNull(this.lastRun) ? DateUtils.getCurrentTimeStamp() : this.lastRun;
        this.setModified(true);
        CronTrigger trigger = new CronTrigger(this.cronValue);
        // All three context times are lastRun, so the trigger returns the first cron match after
        // lastRun. For example, with cron "0 0 9 * * *" and lastRun at 10:00 on day D, nextRun
        // becomes 09:00 on day D+1. Because lastRun is not advanced here, calling this again gives
        // the same nextRun until lastRun changes.
        TriggerContext triggerContext = new SimpleTriggerContext(this.lastRun, this.lastRun, this.lastRun);
        this.nextRun = DateUtils.toTimeStamp(trigger.nextExecutionTime(triggerContext));
    }

    /**
     * Kind of work a schedule drives; stored in schedule_type.
     */
    public enum ScheduleType {
        REPORT, ITEM_RECURRING, REMINDER, SALESFORCE, HEALTH_CHECK
    }

    /**
     * Empty base type, so ScheduleInfo can hold either ItemRecurringInfo or AutoReportInfo.
     */
    @Getter
    @Setter
    @ToString
    @SuperBuilder(toBuilder = true)
    @NoArgsConstructor
    public static class RecurringInfo {
    }

    /**
     * Null fields are left out when written as JSON.
     */
    @Getter
    @Setter
    @SuperBuilder(toBuilder = true)
    @NoArgsConstructor
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class ItemRecurringInfo extends RecurringInfo {

        private ItemType type;

        private Boolean recurrentOriginal;

        private List<Long> childItemsTobeRecurrent;

        public enum ItemType {
            GENERAL, PROJECT, TASK, TASK_ACTIVITY
        }
    }

    /**
     * Settings for an automatic report; null fields are omitted from JSON, while the primitive
     * skipWeekEndAndGetPreviousWorkingDay is always written.
     */
    @Getter
    @Setter
    @NoArgsConstructor
    @SuperBuilder(toBuilder = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class AutoReportInfo extends RecurringInfo {

        private ReportType reportType;

        private List<Long> userTeamIds;

        private List<String> excludeMails;

        private Boolean notifyDefaulters;

        private ReportDurationType reportDurationType;

        /**
         * Separate from the ReportType limits; nothing here copies one into the other.
         */
        private Integer lowerLimit;

        private Integer upperLimit;

        private boolean skipWeekEndAndGetPreviousWorkingDay;

        /**
         * Returns the type name, not the constant, so serialized JSON carries for example
         * "employeeUtilization". Throws NullPointerException when reportType is null.
         */
        public String getReportType() {
            return reportType.getTypeName();
        }

        /**
         * Gives the enum itself, since getReportType is taken by the String form.
         */
        public ReportType getReportTypeEnum() {
            return reportType;
        }

        /**
         * Each constant pairs a numeric-string code with a type name; fileName is always null and
         * sheetNumber is always 0.
         */
        public enum ReportType {
            DEFAULT("1001", "default"),
            FORMAT_3("1002", "format3"),
            PROJECT_DETAILS_BY_SKILLS("1003", "projectDetailsBySkills"),
            /**
             * The only constant built with the five-argument constructor: email enabled, lower
             * limit 0, upper limit -1.
             */
            EMPLOYEE_UTILIZATION("1004", "employeeUtilization", true, 0, -1),
            EMPLOYEE_SITE_ACTIVITY("1005", "siteActivity"),
            WEEKWISE_EMPLOYEE_UTILIZATION_MONTHLY("1006", "weekWiseEmployeeUtilizationMonthly"),
            WEEKWISE_EMPLOYEE_UTILIZATION_MONTHLY_ENE("1007", "weekWiseEmployeeUtilizationMonthlyEndToEnd"),
            WEEKLY_PO_ESTIMATION("1008", "weeklyPOEstimation"),
            WEEKLY_PROJECT_HOURS("1009", "weeklyProjectHours"),
            UTILIZATION_BY_EMPLOYEE_BY_SKILLS("1011", "utilizationByEmployeeBySkills"),
            UTILIZATION_BY_EMPLOYEE_BY_PROJECT_CATEGORY("1012", "utilizationByEmployeeByProjectCategory"),
            TIME_SHEET_DUMP("1013", "dataDump"),
            MY_UTILIZATION("1014", "myUtilization"),
            MY_TIMESHEET_DATA("1015", "myTimesheetData"),
            MY_TIMESHEET_DATA_DUMP("1016", "myTimesheetDataDump"),
            PROJECT_15_PERCENTAGE("1017", "project15Percentage"),
            RESOURCE_ALLOCATION("1019", "resourceAllocation"),
            PROJECT_COMPLETION("1020", "projectCompletion"),
            EST_VS_ACTUAL_BY_DELIVERABLES_ACTIVITY_DATE("1021", "estimateVsActualByDeliverablesByActivityDate"),
            EST_VS_ACTUAL_BY_DELIVERABLES_TASK_DATE("1022", "estimateVsActualByDeliverablesByTaskDate");

            final String code;
            final String typeName;
            final String fileName;
            final Integer sheetNumber;
            final int lowerLimit;
            final int upperLimit;
            final boolean emailEnabled;

            /**
             * Defaults to no email and limits of -1.
             */
            ReportType(String code, String typeName) {
                this.code = code;
                this.typeName = typeName;
                this.fileName = null;
                this.sheetNumber = 0;
                this.emailEnabled = false;
                this.lowerLimit = -1;
                this.upperLimit = -1;
            }

            ReportType(String code, String typeName, boolean emailEnabled, int notificationLowerLimit, int notificationUpperLimit) {
                this.code = code;
                this.typeName = typeName;
                this.fileName = null;
                this.sheetNumber = 0;
                this.emailEnabled = emailEnabled;
                this.lowerLimit = notificationLowerLimit;
                this.upperLimit = notificationUpperLimit;
            }

            /**
             * Jackson uses this to read a ReportType from a string. The match ignores case and
             * accepts the type name, code or constant name, so "1004", "EMPLOYEEUTILIZATION" and
             * "employee_utilization" all give EMPLOYEE_UTILIZATION. The first match in declaration
             * order wins; no match returns null, and a null argument throws NullPointerException.
             */
            @JsonCreator
            public static ReportType typeFromNameOrCode(String nameOrCode) {
                return Arrays.stream(ReportType.values())
                        .filter((ReportType reportType) -> nameOrCode.equalsIgnoreCase(reportType.typeName) ||
                                nameOrCode.equalsIgnoreCase(reportType.code) ||
                                nameOrCode.equalsIgnoreCase(reportType.name())
                        ).findFirst().orElse(null);
            }

            public String getCode() {
                return code;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getFileName() {
                return fileName;
            }

            public Integer getSheetNumber() {
                return sheetNumber;
            }

            public int getLowerLimit() {
                return lowerLimit;
            }

            public int getUpperLimit() {
                return upperLimit;
            }

            public boolean isEmailEnabled() {
                return emailEnabled;
            }
        }

        /**
         * Time window a report covers, relative to when it runs.
         */
        public enum ReportDurationType {
            CURRENT_DAY,
            PREVIOUS_DAY,
            CURRENT_WEEK,
            PREVIOUS_WEEK,
            CURRENT_MONTH,
            PREVIOUS_MONTH,
            PREVIOUS_TWO_MONTHS,
            PREVIOUS_THREE_MONTHS,
            PREVIOUS_SIX_MONTHS,
            CURRENT_YEAR
        }
    }

    /**
     * Null fields are left out of JSON. The dates are LocalDateTime rather than Timestamp,
     * recipients are lists rather than Strings, and recurringInfo is an object rather than text.
     */
    @Getter
    @Setter
    @NoArgsConstructor
    @SuperBuilder(toBuilder = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class ScheduleInfo extends BaseRepositoryModel.ItemInfo {

        private String name;

        private LocalDateTime nextRun;

        private LocalDateTime lastRun;

        private String cronValue;

        private String cronString;

        private ScheduleType scheduleType;

        private LocalDateTime endDate;

        private Long requestedBy;

        private boolean enabled;

        private List<String> ccList;

        private List<String> toList;

        private String subject;

        private Long itemId;

        private RecurringInfo recurringInfo;
    }
}
