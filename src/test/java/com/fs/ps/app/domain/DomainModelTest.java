/*
 * Plain unit tests, with no Spring context, of domain helpers. One test checks a SQL select list
 * in ReactiveQueries against column constants that columns and value read by reflection from
 * TableNameMapping holder classes. Another checks ScheduleModel's derived run, executable and
 * expiry values against the current clock. A third checks ReportType lookup by several spellings.
 */
package com.fs.ps.app.domain;

import static org.assertj.core.api.Assertions.assertThat;

import com.fs.ps.app.domain.model.ScheduleModel;
import com.fs.ps.app.domain.model.ScheduleModel.AutoReportInfo.ReportType;
import com.fs.ps.app.domain.model.table.mapping.TableNameMapping;
import com.fs.ps.app.domain.repository.query.ReactiveQueries;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DomainModelTest {

    @Test
    void taskActivitySelectListNamesOnlyRealColumnsUnderDistinctLabels() {
        String query = ReactiveQueries.TaskActivityQueries._findTaskActivityTaskProjectGenericItems;
        // Takes the text between "SELECT " and " FROM" and splits it on comma-space, so every
        // entry looks like "fstam.id AS fstam_id".
        String[] fields = query.substring("SELECT ".length(), query.indexOf(" FROM")).split(", ");
        Set<String> expected = columns("fstam", TableNameMapping.TableTaskActivityModel.class);
        expected.addAll(columns("fstm", TableNameMapping.TableTaskModel.class));
        expected.addAll(columns("fspm", TableNameMapping.TableProjectModel.class));

        // The expressions before AS must match the three holders' columns exactly, with no extras
        // and no gaps, and the labels after AS must all differ, so no two selected columns share a
        // result label.
        assertThat(Arrays.stream(fields).map(field -> field.split(" AS ")[0])).containsExactlyInAnyOrderElementsOf(expected);
        assertThat(Arrays.stream(fields).map(field -> field.split(" AS ")[1]).distinct().count()).isEqualTo(fields.length);
        assertThat(fields).contains("fstam.id AS fstam_id", "fstm.name AS fstm_name", "fspm.deleted AS fspm_deleted");
    }

    @Test
    void scheduleComputesNextRunAndExecutableAndExpiredFromTheCurrentTime() {
        // A daily 09:00 cron with a last run at 10:00 makes the next matching time 09:00 on the
        // following day; the schedule is expected to be executable and marked modified.
        ScheduleModel schedule = ScheduleModel.builder().cronValue("0 0 9 * * *")
                .lastRun(Timestamp.valueOf(LocalDateTime.of(2026, 3, 10, 10, 0))).build();
        assertThat(schedule.isExecutable()).isTrue();
        assertThat(schedule.getNextRun()).isEqualTo(Timestamp.valueOf(LocalDateTime.of(2026, 3, 11, 9, 0)));
        assertThat(schedule.isModified()).isTrue();

        // Without a lastRun the schedule is not executable, and getLastRun must still return a
        // value, because isAfter compares the next run against it.
        ScheduleModel fresh = ScheduleModel.builder().cronValue("0 0 9 * * *").build();
        assertThat(fresh.isExecutable()).isFalse();
        assertThat(fresh.getNextRun()).isAfter(fresh.getLastRun());

        // With no end date the schedule is not expired; an end date a day ahead keeps it live, and
        // one a day back expires it.
        assertThat(fresh.isExpired()).isFalse();
        fresh.setEndDate(Timestamp.valueOf(LocalDateTime.now().plusDays(1)));
        assertThat(fresh.isExpired()).isFalse();
        fresh.setEndDate(Timestamp.valueOf(LocalDateTime.now().minusDays(1)));
        assertThat(fresh.isExpired()).isTrue();
    }

    @Test
    void reportTypeIsFoundByNameCodeOrTypeNameIgnoringCase() {
        // The same constant resolves by its lowercase name, by its numeric code, and by its name
        // without underscores in any case; an unmatched string gives null rather than an
        // exception.
        assertThat(ReportType.typeFromNameOrCode("employee_utilization")).isEqualTo(ReportType.EMPLOYEE_UTILIZATION);
        assertThat(ReportType.typeFromNameOrCode("1004")).isEqualTo(ReportType.EMPLOYEE_UTILIZATION);
        assertThat(ReportType.typeFromNameOrCode("EMPLOYEEUTILIZATION")).isEqualTo(ReportType.EMPLOYEE_UTILIZATION);
        assertThat(ReportType.typeFromNameOrCode("unknown")).isNull();
    }

    /**
     * Takes every public field of the holder except TABLE_NAME and prefixes its String value with
     * the alias, so alias fstm and the value "name" give "fstm.name".
     */
    private static Set<String> columns(String alias, Class<?> holder) {
        return Arrays.stream(holder.getFields()).filter(field -> !"TABLE_NAME".equals(field.getName()))
                .map(field -> alias + "." + value(field)).collect(Collectors.toSet());
    }

    /**
     * Passing null as the instance reads a static field. IllegalAccessException is wrapped as
     * unchecked so the stream lambda in columns can call this method.
     */
    private static String value(Field field) {
        try {
            return (String) field.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
