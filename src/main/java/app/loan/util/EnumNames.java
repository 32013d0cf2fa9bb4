package app.loan.util;

/**
 * The app's own enum-name helpers (menu type, D-day text align, size display type and the unit
 * codes of each unit category). Every enum is held as an int 1..n, 0 standing for null. The name
 * methods throw on an invalid value, the toString methods give "null" for it, and the valueOf
 * methods throw NullPointerException("Name is null") for null and IllegalArgumentException for an
 * unknown name, like Enum.valueOf.
 */
public final class EnumNames {
    /**
     * Menu types 1..19 in the order of the screen constants; the lower-cased name of LOAN is the
     * package suffix.
     */
    private static final String[] MENU_TYPES = {
            "CALCULATOR", "EXCHANGE", "DISCOUNT", "PERCENT", "INTEREST", "LOAN", "UNITPRICE", "DDAY",
            "TIME", "UNIT", "SALARY", "TIP", "SHOPPING", "SIZE", "HEALTH", "VAT", "FUEL", "HEX",
            "MORE_APPS",
    };

    /**
     * D-day text positions 1..7; RIGHT_BOTTOM (4) is the default of the text_align column.
     */
    private static final String[] TEXT_ALIGNS = {
            "LEFT_TOP", "LEFT_BOTTOM", "RIGHT_TOP", "RIGHT_BOTTOM", "CENTER_TOP", "CENTER_BOTTOM",
            "CENTER",
    };

    /**
     * Size history display types: 1 a selected cell, 2 a memo.
     */
    private static final String[] SIZE_DISPLAY_TYPES = {"SELECTION", "MEMO"};

    /**
     * Only static helpers, so no instances.
     */
    private EnumNames() {
    }

    /**
     * Maps 1..n to names[0..n-1], so 1 gives the first name; 0 and any value above n are invalid.
     */
    private static String nameOf(String[] names, int value) {
        if (value < 1 || value > names.length) {
            // Throwing null raises a NullPointerException, so an invalid value fails here rather
            // than giving a name.
            throw null;
        }
        return names[value - 1];
    }

    /**
     * Same mapping as nameOf, but an invalid value, including the 0 that stands for null, gives
     * the text "null" instead of throwing.
     */
    private static String toStringOf(String[] names, int value) {
        if (value < 1 || value > names.length) {
            return "null";
        }
        return names[value - 1];
    }

    /**
     * Exact, case-sensitive match against the names; the result is 1-based, so "LOAN" in
     * MENU_TYPES gives 6.
     */
    private static int valueOf(String[] names, String enumName, String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i + 1;
            }
        }
        // The message has the same form as Enum.valueOf's, for example "No enum constant
        // MenuType.Loan".
        throw new IllegalArgumentException("No enum constant " + enumName + "." + name);
    }

    /**
     * Unit codes 1..count of one category are named PREFIX_1..PREFIX_count.
     */
    private static String unitName(String prefix, int count, int value) {
        // Unit codes run 1..count; 0 and anything above count are invalid.
        if (value < 1 || value > count) {
            // Throwing null raises a NullPointerException.
            throw null;
        }
        // For example prefix "LENGTH" and value 3 give "LENGTH_3".
        return prefix + "_" + value;
    }

    /**
     * The inverse of unitName, with the same null and unknown-name errors as valueOf.
     */
    private static int unitValueOf(String prefix, int count, String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        // The underscore is part of the check, so "LENGTHX_1" and "LENGTH1" fall through to the
        // error.
        if (name.startsWith(prefix + "_")) {
            try {
                // Text that is not a number, or that overflows an int, such as
                // "LENGTH_99999999999", throws NumberFormatException and is reported as unknown.
                int value = Integer.parseInt(name.substring(prefix.length() + 1));
                // The round-trip check rejects forms that parseInt accepts but unitName never
                // writes, such as "LENGTH_07" or "LENGTH_+7".
                if (value >= 1 && value <= count && name.equals(prefix + "_" + value)) {
                    return value;
                }
            } catch (NumberFormatException e) {
                // falls through to the unknown-name error
            }
        }
        // Every unit category reports its errors under UnitType.
        throw new IllegalArgumentException("No enum constant UnitType." + name);
    }

    // menu type

    public static String menuTypeName(int menuType) {
        // For example 6 gives "LOAN"; 0 or 20 throws.
        return nameOf(MENU_TYPES, menuType);
    }

    public static String menuTypeToString(int menuType) {
        // For example 0 gives "null" and 10 gives "UNIT".
        return toStringOf(MENU_TYPES, menuType);
    }

    public static int menuTypeValueOf(String name) {
        return valueOf(MENU_TYPES, "MenuType", name);
    }

    // D-day text align

    public static String textAlignName(int textAlign) {
        return nameOf(TEXT_ALIGNS, textAlign);
    }

    public static int textAlignValueOf(String name) {
        return valueOf(TEXT_ALIGNS, "TextAlign", name);
    }

    // size display type

    public static String displayTypeName(int displayType) {
        return nameOf(SIZE_DISPLAY_TYPES, displayType);
    }

    public static String displayTypeToString(int displayType) {
        return toStringOf(SIZE_DISPLAY_TYPES, displayType);
    }

    public static int displayTypeValueOf(String name) {
        return valueOf(SIZE_DISPLAY_TYPES, "DisplayType", name);
    }

    // unit codes, by category: name, then valueOf

    public static String lengthUnitName(int unit) {
        // Length codes are 1..18, named LENGTH_1..LENGTH_18.
        return unitName("LENGTH", 18, unit);
    }

    public static int lengthUnitValueOf(String name) {
        return unitValueOf("LENGTH", 18, name);
    }

    public static String areaUnitName(int unit) {
        return unitName("AREA", 20, unit);
    }

    public static int areaUnitValueOf(String name) {
        return unitValueOf("AREA", 20, name);
    }

    public static String weightUnitName(int unit) {
        return unitName("WEIGHT", 16, unit);
    }

    public static int weightUnitValueOf(String name) {
        return unitValueOf("WEIGHT", 16, name);
    }

    public static String volumeUnitName(int unit) {
        return unitName("VOLUME", 29, unit);
    }

    public static int volumeUnitValueOf(String name) {
        return unitValueOf("VOLUME", 29, name);
    }

    public static String tempUnitName(int unit) {
        return unitName("TEMP", 4, unit);
    }

    public static int tempUnitValueOf(String name) {
        return unitValueOf("TEMP", 4, name);
    }

    public static String timeUnitName(int unit) {
        return unitName("TIME", 15, unit);
    }

    public static int timeUnitValueOf(String name) {
        return unitValueOf("TIME", 15, name);
    }

    public static String speedUnitName(int unit) {
        return unitName("SPEED", 17, unit);
    }

    public static int speedUnitValueOf(String name) {
        return unitValueOf("SPEED", 17, name);
    }

    public static String pressureUnitName(int unit) {
        return unitName("PRESSURE", 15, unit);
    }

    public static int pressureUnitValueOf(String name) {
        return unitValueOf("PRESSURE", 15, name);
    }

    public static String forceUnitName(int unit) {
        return unitName("FORCE", 7, unit);
    }

    public static int forceUnitValueOf(String name) {
        return unitValueOf("FORCE", 7, name);
    }

    public static String workUnitName(int unit) {
        return unitName("WORK", 21, unit);
    }

    public static int workUnitValueOf(String name) {
        return unitValueOf("WORK", 21, name);
    }

    public static String powerUnitName(int unit) {
        return unitName("POWER", 14, unit);
    }

    public static int powerUnitValueOf(String name) {
        return unitValueOf("POWER", 14, name);
    }

    public static String angleUnitName(int unit) {
        return unitName("ANGLE", 11, unit);
    }

    public static int angleUnitValueOf(String name) {
        return unitValueOf("ANGLE", 11, name);
    }

    public static String dataUnitName(int unit) {
        return unitName("DATA", 13, unit);
    }

    public static int dataUnitValueOf(String name) {
        return unitValueOf("DATA", 13, name);
    }

    public static String fuelUnitName(int unit) {
        return unitName("FUEL", 8, unit);
    }

    public static int fuelUnitValueOf(String name) {
        return unitValueOf("FUEL", 8, name);
    }
}
