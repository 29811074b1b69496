/*
 * Date helpers on java.sql.Timestamp. The differences are b - a, so a positive result means b is
 * later than a.
 */
package com.fs.ps.app.common.util;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Date;

public final class DateUtils {

    private DateUtils() {
    }

    public static Timestamp getCurrentTimeStamp() {
        return new Timestamp(System.currentTimeMillis());
    }

    public static long getTimeDifferenceInMs(Timestamp from, Timestamp to) {
        return to.getTime() - from.getTime();
    }

    public static int getTimeDifferenceInMinute(Timestamp from, Timestamp to) {
        return (int) (getTimeDifferenceInMs(from, to) / 60000);
    }

    public static Timestamp toTimeStamp(LocalDateTime dateTime) {
        return dateTime == null ? null : Timestamp.valueOf(dateTime);
    }

    public static Timestamp toTimeStamp(Date date) {
        return date == null ? null : new Timestamp(date.getTime());
    }
}
