/*
 * Date comparisons and display strings for the chat screens. The comparisons build Calendars
 * through calendar() and compare their fields, and the formatters pass different flag sets to
 * DateUtils.formatDateTime. formatTime and isSameYear only wrap other methods here, and
 * formatDuration is plain arithmetic with no locale.
 */
package us.zoom.proguard;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;

/** Dates and times as the chat screens show them, in the device's time zone and locale. */
public final class DateTimeUtil {
    private DateTimeUtil() {
    }

    public static boolean isSameDay(long a, long b) {
        // Comparing year and day of year, not the gap in milliseconds, means 23:59 and 00:01 of
        // the next day differ, while 00:01 and 23:59 of the same day match.
        Calendar ca = calendar(a), cb = calendar(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /** from's year minus to's year, e.g. 1 from 2025 to 2024. */
    public static int getYearDiff(long from, long to) {
        // Only calendar years count: 1 January back to the previous 31 December gives 1, although
        // the two are one day apart.
        return calendar(from).get(Calendar.YEAR) - calendar(to).get(Calendar.YEAR);
    }

    /** e.g. "9:05 AM". */
    public static String formatTimeOfDay(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME);
    }

    /** e.g. "March 5". */
    public static String formatMonthDay(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
    }

    /** e.g. "3/5/2024". */
    public static String formatFullDate(Context context, long time) {
        return DateUtils.formatDateTime(context, time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
    }

    public static boolean isSameYear(long a, long b) {
        return getYearDiff(a, b) == 0;
    }

    /** A length in ms as hours and minutes, e.g. "1 hr 5 min", "45 min", "0 min" under a minute. */
    public static String formatDuration(long durationMillis) {
        // Negative input is clamped to zero, so -5,000 ms gives "0 min". 3,900,000 ms is 65 whole
        // minutes, split into 1 hour and 5 minutes to give "1 hr 5 min", and exactly 7,200,000 ms
        // gives "2 hr".
        long minutes = Math.max(0L, durationMillis) / DateUtils.MINUTE_IN_MILLIS;
        long hours = minutes / 60L;
        minutes %= 60L;
        if (hours == 0L) {
            return minutes + " min";
        }
        return minutes == 0L ? hours + " hr" : hours + " hr " + minutes + " min";
    }

    /** e.g. "Tue, Mar 5, 2024". */
    public static String formatDate(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
                | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_ALL);
    }

    /** One end of a date range, e.g. "Mar 5, 2024". */
    public static String formatRangeDate(Context context, long time) {
        return DateUtils.formatDateTime(context, time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
    }

    /** e.g. "9:05 AM". */
    public static String formatTime(Context context, long time) {
        return formatTimeOfDay(context, time);
    }

    /**
     * Calendar.getInstance uses the default time zone and locale at the time of the call, so
     * results follow changes to the device settings.
     */
    private static Calendar calendar(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }
}
