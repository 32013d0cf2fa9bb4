package settings;

import android.content.Context;

import java.util.Calendar;

import prefs.PrefUtils;

/**
 * Settings and formatting of the time calculator. Its expressions write a duration as counts
 * with unit letters: Y (365 days), W, D, h, m, s, e.g. "1D2h30m".
 */
public final class SettingsHelper {

    /**
     * UNITS and UNIT_SECONDS are parallel and run from largest to smallest, which formatTime
     * relies on.
     */
    private static final char[] UNITS = {'Y', 'W', 'D', 'h', 'm', 's'};
    /**
     * A year is a fixed 365 days (31,536,000 s), with no leap days.
     */
    private static final long[] UNIT_SECONDS = {365L * 24 * 3600, 7L * 24 * 3600, 24L * 3600, 3600L, 60L, 1L};

    private SettingsHelper() {
    }

    /** The formula shown last. */
    public static String getLastTimeFormula(Context context) {
        // Returns "" when nothing was saved yet.
        return PrefUtils.getPrefs(context, 0).getString("last_time_formula", "");
    }

    /** Whether the keypad was hidden (the result list shown) when the screen was left. */
    public static void setKeypadHidden(Context context, boolean hidden) {
        PrefUtils.putBoolean(context, 0, "last_time_keypad_state", hidden);
    }

    /**
     * The base date of "base date ± duration": the stored one, with today's date and/or the
     * current time of day where "use current date/time" are on (date on, time off by default).
     */
    public static Calendar getBaseDate(Context context) {
        Calendar now = Calendar.getInstance();
        Calendar base = Calendar.getInstance();
        // With no stored date, the base is now.
        long stored = PrefUtils.getPrefs(context, 0).getLong("last_time_base_date", now.getTimeInMillis());
        base.setTimeInMillis(stored);
        // On by default: today's date replaces the stored date, and the stored time of day stays.
        if (PrefUtils.getBoolean(context, 0, "last_time_use_current_date", true)) {
            base.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        }
        // Off by default. When on, hour, minute and second come from now, and the stored
        // milliseconds remain.
        if (PrefUtils.getBoolean(context, 0, "last_time_use_current_time", false)) {
            base.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
            base.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
            base.set(Calendar.SECOND, now.get(Calendar.SECOND));
        }
        return base;
    }

    /** Moves the calendar by whole seconds (fractions are dropped). */
    public static void addSeconds(Calendar calendar, double seconds) {
        // The cast truncates toward zero, so 1.9 adds 1 s and -1.9 subtracts 1 s.
        long total = (long) seconds;
        // Calendar.add takes an int, so large spans go in day steps first.
        long days = total / 86400L;
        // days and rest share the sign of total: -90061 s gives -1 day and -3661 s.
        long rest = total % 86400L;
        while (days != 0) {
            // The step is clamped to int range, and the loop keeps stepping until days is used up.
            int step = (int) Math.max(Math.min(days, Integer.MAX_VALUE), Integer.MIN_VALUE);
            calendar.add(Calendar.DAY_OF_YEAR, step);
            days -= step;
        }
        // rest is smaller than 86,400 in size, so it fits an int.
        calendar.add(Calendar.SECOND, (int) rest);
    }

    /**
     * A duration in seconds written with unit letters from {@code largestUnit} down, leaving
     * out zero parts: (90061, 'D') gives "1D1h1m1s", (90061, 'h') "25h1m1s", (0, any) "0s".
     */
    public static String formatTime(Context context, double seconds, char largestUnit) {
        // Fractions are dropped, as in addSeconds.
        long total = (long) seconds;
        StringBuilder sb = new StringBuilder();
        // The sign is written once; the parts are then built from the absolute value.
        if (total < 0) {
            sb.append('-');
            total = -total;
        }
        boolean started = false;
        for (int i = 0; i < UNITS.length; i++) {
            // Units above largestUnit are skipped, and their share stays in the next unit: (90061,
            // 'h') gives 25h, not 1D1h.
            if (!started && UNITS[i] != largestUnit) {
                continue;
            }
            started = true;
            long count = total / UNIT_SECONDS[i];
            total -= count * UNIT_SECONDS[i];
            // Zero parts are left out, so (3600, 'D') gives "1h".
            if (count > 0) {
                sb.append(count).append(UNITS[i]);
            }
        }
        // When nothing was written (zero, under a second, or a largestUnit not in UNITS) the
        // result is "0s". A lone "-" is dropped too, so -0.5 gives "0s".
        if (sb.length() == 0 || sb.toString().equals("-")) {
            return "0s";
        }
        return sb.toString();
    }

    public static boolean isKeepLastFormula(Context context) {
        return util.AppUtils.isRememberLastInput(context);
    }

    public static java.util.Locale getDisplayLocale(Context context) {
        return util.AppUtils.getLocale(context);
    }
}
