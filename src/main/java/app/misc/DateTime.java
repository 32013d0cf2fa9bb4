package app.misc;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A calendar instant with its fields split out (month is 1-based). The stored form is
 * {@link #toString()} ("yyyy-MM-dd HH:mm:ss") or {@link #toDateString()} ("yyyy-MM-dd"); both are
 * parsed back by {@link #DateTime(String)}.
 */
public class DateTime implements Cloneable {

    private static final String STORE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    public Calendar calendar;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;

    /** Now. */
    public DateTime() {
        this.calendar = Calendar.getInstance();
        updateFields();
    }

    /** Milliseconds since the epoch. */
    public DateTime(long millis) {
        this.calendar = Calendar.getInstance();
        this.calendar.setTimeInMillis(millis);
        updateFields();
    }

    public DateTime(Calendar calendar) {
        // A null calendar means now.
        this.calendar = calendar != null ? calendar : Calendar.getInstance();
        updateFields();
    }

    /** Parses the stored form (date and time, or date only); text that does not parse gives now. */
    public DateTime(String stored) {
        this.calendar = Calendar.getInstance();
        if (stored != null) {
            String s = stored.trim();
            try {
                // Longer than "yyyy-MM-dd" means date and time; a date-only text gets midnight.
                if (s.length() > DATE_PATTERN.length()) {
                    calendar.setTime(new SimpleDateFormat(STORE_PATTERN, Locale.US).parse(s));
                } else {
                    calendar.setTime(new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(s));
                }
            } catch (ParseException e) {
                try {
                    // Text in neither form is tried as epoch milliseconds; a 13-digit millisecond
                    // count fails the full pattern first and then parses here.
                    calendar.setTimeInMillis(Long.parseLong(s));
                } catch (NumberFormatException ignored) {
                    // keeps now
                }
            }
        }
        updateFields();
    }

    /** Copies the calendar's fields into year, month (1-based), day, hour, minute and second. */
    public final void updateFields() {
        // Call after every change to calendar; the fields are not kept in sync on their own.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
    }

    @Override
    public DateTime clone() {
        // The calendar is copied and the fields recomputed, so moving the clone leaves this date
        // unchanged.
        return new DateTime((Calendar) calendar.clone());
    }

    /**
     * Whole calendar days from this date to {@code other} (times of day are ignored): positive
     * when {@code other} is later, e.g. 2024-01-01 to 2024-01-11 gives 10.
     */
    public final int daysUntil(DateTime other) {
        Calendar a = Calendar.getInstance();
        // clear() zeroes the time fields, so only the dates count.
        a.clear();
        a.set(year, month - 1, day);
        Calendar b = Calendar.getInstance();
        b.clear();
        b.set(other.year, other.month - 1, other.day);
        long diff = b.getTimeInMillis() - a.getTimeInMillis();
        // rounding absorbs a daylight-saving hour
        return (int) Math.round(diff / 86400000.0);
    }

    /** yyyyMMddHHmmss as a number, e.g. 20240101120000. */
    public final long toNumericId() {
        // Locale.US keeps the digits ASCII so parseLong works; 14 digits fit in a long.
        return Long.parseLong(format("yyyyMMddHHmmss"));
    }

    public final String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    /** Date only, "yyyy-MM-dd". */
    public final String toDateString() {
        return format(DATE_PATTERN);
    }

    /** The stored form, "yyyy-MM-dd HH:mm:ss". */
    @Override
    public String toString() {
        return format(STORE_PATTERN);
    }

    /**
     * These formatters use the default locale, unlike the stored form.
     */
    public static String formatLongDate(DateTime dateTime) {
        return DateFormat.getDateInstance(DateFormat.LONG).format(dateTime.calendar.getTime());
    }

    public static String formatMediumDate(DateTime dateTime) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(dateTime.calendar.getTime());
    }

    public static String formatShortTime(DateTime dateTime) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(dateTime.calendar.getTime());
    }

    /** Short weekday name, e.g. "Mon". */
    public static String formatWeekday(DateTime dateTime) {
        return new SimpleDateFormat("EEE", Locale.getDefault()).format(dateTime.calendar.getTime());
    }

    /**
     * Alias of format.
     */
    public final String format2(String pattern) {
        return format(pattern);
    }

    /**
     * Alias of daysUntil, with the same sign rule.
     */
    public final int getDayDiff(DateTime other) {
        return daysUntil(other);
    }
}
