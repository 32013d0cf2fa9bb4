package units;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Unit code lists of the unit converter, in the order of the spinners (the unit_*_array
 * resources), and the per-category value and unit that are remembered between runs (String[14]
 * by UnitCategory ordinal).
 */
public final class UnitTypes {

    // Unit names of each category's first code, by UnitCategory ordinal (the EnumNames name format).
    private static final String[] DEFAULT_UNIT_NAMES = {"LENGTH_1", "AREA_1", "WEIGHT_1", "VOLUME_1",
            "TEMP_1", "TIME_1", "SPEED_1", "PRESSURE_1", "FORCE_1", "WORK_1", "POWER_1", "ANGLE_1",
            "DATA_1", "FUEL_1"};

    private UnitTypes() {
    }

    private static int[] codes(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            // Codes run from 1 to count in array order, so code n sits at array index n - 1.
            codes[i] = i + 1;
        }
        return codes;
    }

    public static int[] getLengthUnits() {
        return codes(18);
    }

    public static int[] getAreaUnits() {
        return codes(20);
    }

    public static int[] getWeightUnits() {
        return codes(16);
    }

    public static int[] getVolumeUnits() {
        return codes(29);
    }

    /** 1 Celsius, 2 Fahrenheit, 3 Kelvin, 4 Rankine. */
    public static int[] getTemperatureUnits() {
        return new int[]{1, 2, 3, 4};
    }

    public static String join(String[] parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // A null part is written as empty, so it reads back as "" and not as the text "null".
            sb.append(parts[i] == null ? "" : parts[i]);
        }
        return sb.toString();
    }

    private static String[] split(String joined, int count) {
        String[] parts = new String[count];
        // The -1 limit keeps trailing empty fields, so a string ending in blanks still lines up
        // with the categories; a missing or short string is padded below with "" up to count.
        String[] stored = joined == null ? new String[0] : joined.split(",", -1);
        for (int i = 0; i < count; i++) {
            parts[i] = i < stored.length ? stored[i] : "";
        }
        return parts;
    }

    /** The value typed on each category's page ("" when none). */
    public static String[] loadUnitValues(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return split(prefs.getString("last_unit_values", ""), DEFAULT_UNIT_NAMES.length);
    }

    public static void storeUnitValues(Context context, String[] values) {
        // Joined with "," to match the split in the load methods; entry i belongs to the category
        // of ordinal i.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("last_unit_values", join(values, ",")).apply();
    }

    /** The input unit of each category ("LENGTH_4"); a category never set gets its first unit. */
    public static String[] loadUnitNames(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String[] names = split(prefs.getString("last_unit_units", ""), DEFAULT_UNIT_NAMES.length);
        for (int i = 0; i < names.length; i++) {
            // A stored name is kept only when it starts with its category's prefix, the default
            // name less its last character ("LENGTH_1" gives "LENGTH_"); a blank entry, a missing
            // one or another category's name falls back to that category's first unit.
            if (!names[i].startsWith(DEFAULT_UNIT_NAMES[i].substring(0, DEFAULT_UNIT_NAMES[i].length() - 1))) {
                names[i] = DEFAULT_UNIT_NAMES[i];
            }
        }
        return names;
    }
}
