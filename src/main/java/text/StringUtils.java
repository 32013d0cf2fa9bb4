package text;

/** String building helpers. */
public final class StringUtils {

    private StringUtils() {
    }

    /** The parts one after another (a StringBuilder part gives its text so far). */
    public static String concat(Object... parts) {
        // Each part goes through StringBuilder.append(Object), so a null part becomes "null".
        return builderOf(parts).toString();
    }

    /** A builder holding the parts, for further appends. */
    public static StringBuilder builderOf(Object... parts) {
        // Returns a fresh builder, which the caller may keep appending to.
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }

    /** Appends the parts to the builder and returns its whole text. */
    public static String appendToString(StringBuilder sb, Object... parts) {
        // This method changes sb itself. With a StringBuilder as the first argument this overload
        // is chosen over appendToString(Object...), which would only copy sb's text as a part.
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** The sections one after another, e.g. a text, a separator, a second text and a link. */
    public static String joinSections(Object... sections) {
        // Nothing is put between sections; any separator must be passed as a part.
        return concat(sections);
    }

    // Names callers use for concat / builderOf (same behaviour)

    public static String append(Object... parts) {
        // This and the aliases below only forward to concat or builderOf; change the target method
        // so all the names stay in step.
        return concat(parts);
    }

    public static String appendToString(Object... parts) {
        return concat(parts);
    }

    public static String appendThreeToString(Object... parts) {
        return concat(parts);
    }

    public static String appendAll(Object... parts) {
        return concat(parts);
    }

    public static String build(Object... parts) {
        return concat(parts);
    }

    public static String buildFour(Object... parts) {
        return concat(parts);
    }

    public static String joinStrings(Object... parts) {
        return concat(parts);
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    public static StringBuilder concatToBuilder(Object... parts) {
        return builderOf(parts);
    }

    public static StringBuilder newBuilder(Object... parts) {
        return builderOf(parts);
    }

    // Boolean preference writes some screens call here (PrefUtils does the work)

    public static void putBoolean(android.content.Context context, int mode, String key, boolean value) {
        // This is the same write as PrefUtils.putBoolean; mode 0 gives the private default file.
        prefs.PrefUtils.putBoolean(context, mode, key, value);
    }

    public static void putPrefBoolean(android.content.Context context, int mode, String key, boolean value) {
        prefs.PrefUtils.putBoolean(context, mode, key, value);
    }

    public static void saveBoolean(android.content.Context context, int mode, String key, boolean value) {
        prefs.PrefUtils.putBoolean(context, mode, key, value);
    }

    public static void savePreference(android.content.Context context, int mode, String key, boolean value) {
        prefs.PrefUtils.putBoolean(context, mode, key, value);
    }

    public static void setBoolean(android.content.Context context, int mode, String key, boolean value) {
        prefs.PrefUtils.putBoolean(context, mode, key, value);
    }
}
