package text;

/** String building helpers. */
public final class StringUtils {

    private StringUtils() {
    }

    /** The parts one after another (a StringBuilder part gives its text so far). */
    public static String concat(Object... parts) {
        return builderOf(parts).toString();
    }

    /** A builder holding the parts, for further appends. */
    public static StringBuilder builderOf(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }
}
