/*
 * Returns day boundaries as epoch milliseconds in the device's default time zone and locale.
 * todayStart zeroes the time fields of a fresh Calendar, and the week start steps back from that
 * midnight.
 */
package app.utils;

import java.util.Calendar;

/**
 * Times in epoch milliseconds, local time zone.
 */
public class DateUtils {

    public static long getCurrentDate() {
        return System.currentTimeMillis();
    }

    /**
     * Today at 00:00.
     */
    public static long getTodayStart() {
        return todayStart().getTimeInMillis();
    }

    /**
     * 00:00 of the first day of the current week (the locale's first day of week).
     */
    public static long getWeekStart() {
        Calendar calendar = todayStart();
        // Trace with Monday (2) as first day: Wednesday (4) gives (4-2+7)%7 = 2 days back, and
        // Sunday (1) gives (1-2+7)%7 = 6. The +7 keeps the result nonnegative.
        int daysSinceWeekStart = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysSinceWeekStart);
        return calendar.getTimeInMillis();
    }

    private static Calendar todayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
