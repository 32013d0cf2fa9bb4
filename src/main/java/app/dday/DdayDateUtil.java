package app.dday;

import android.content.Context;

import com.bellatia.libjee.utils.PApplication;

import app.misc.DateTime;
import app.util.DataDir;

/**
 * D-day count types (the order of dday_type_array; the stored dayType is the index) and the
 * d-day texts and cover image paths.
 */
public enum DdayDateUtil {
    DAY_COUNT, WEEK_COUNT, MONTH_COUNT, YEAR_COUNT;

    /** The type stored as value; an unknown value counts in days. */
    public static DdayDateUtil fromValue(int value) {
        DdayDateUtil[] types = values();
        return value >= 0 && value < types.length ? types[value] : DAY_COUNT;
    }

    /** The cover image of a d-day row: "<data dir>/dday_<rowId>.jpg". */
    public static String getImagePath(int rowId) {
        return new DataDir(PApplication.instance, 5).path + "/dday_" + rowId + ".jpg";
    }

    /**
     * Splits the absolute distance into unit parts, so the order of from and to does not matter.
     * Weeks give {weeks, days}: 17 days gives {2, 3}. Months give {months, days} and years give
     * {years, months, days}.
     */
    private static int[] countParts(DdayDateUtil type, DateTime from, DateTime to) {
        int days = Math.abs(from.daysUntil(to));
        switch (type) {
            case WEEK_COUNT:
                return new int[]{days / 7, days % 7};
            case MONTH_COUNT:
            case YEAR_COUNT: {
                // The earlier date is cloned because calendar.add moves it; end is only read.
                DateTime start = from.calendar.before(to.calendar) ? from.clone() : to.clone();
                DateTime end = from.calendar.before(to.calendar) ? to : from;
                int months = (end.year - start.year) * 12 + (end.month - start.month);
                // One month is dropped when end's day is before start's day, so the added months
                // never pass end. From Jan 20 to Mar 5 that is 1 month, then 13 days in a non-leap
                // year.
                if (end.day < start.day) {
                    months--;
                }
                start.calendar.add(java.util.Calendar.MONTH, months);
                start.updateFields();
                int rest = Math.abs(start.daysUntil(end));
                // For years, 14 months becomes {1, 2, rest}.
                return type == YEAR_COUNT ? new int[]{months / 12, months % 12, rest} : new int[]{months, rest};
            }
            default:
                return new int[]{days};
        }
    }

    /**
     * The count from date to now in the type's unit with the sign of a d-day: "D-10" before the
     * date, "D+10" after it, "D-Day" on it; weeks "D-1W 3D", months "D-2M 5D", years "D-1Y 2M 5D".
     */
    public static String getDdayString(Context context, DdayDateUtil type, DateTime date, DateTime now) {
        // Positive when date is after now, which gives "D-"; the parts below carry no sign.
        int diff = now.daysUntil(date);
        if (diff == 0) {
            return "D-Day";
        }
        String sign = diff > 0 ? "D-" : "D+";
        int[] parts = countParts(type, now, date);
        switch (type) {
            case WEEK_COUNT:
                return sign + parts[0] + "W " + parts[1] + "D";
            case MONTH_COUNT:
                return sign + parts[0] + "M " + parts[1] + "D";
            case YEAR_COUNT:
                return sign + parts[0] + "Y " + parts[1] + "M " + parts[2] + "D";
            default:
                return sign + parts[0];
        }
    }

    /** The difference between two dates in the type's unit, e.g. "100 days", "14 weeks 2 days". */
    public static String buildCountText(Context context, DdayDateUtil type, DateTime start, DateTime target) {
        int[] parts = countParts(type, start, target);
        switch (type) {
            case WEEK_COUNT:
                return parts[0] + " weeks " + parts[1] + " days";
            case MONTH_COUNT:
                return parts[0] + " months " + parts[1] + " days";
            case YEAR_COUNT:
                return parts[0] + " years " + parts[1] + " months " + parts[2] + " days";
            default:
                return parts[0] + " days";
        }
    }
}
