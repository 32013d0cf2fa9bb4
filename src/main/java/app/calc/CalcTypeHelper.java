package app.calc;

/**
 * Helpers for the app's enums held as ints 1..n (0 standing for null): the list of values, the
 * zero-based position of a value in that list (its ordinal, which is also its spinner and array
 * index), and a StringBuilder started from a string.
 */
public final class CalcTypeHelper {
    private CalcTypeHelper() {
    }

    /**
     * All values of an enum of count constants, in order: 1..count.
     */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            // Values start at 1 because 0 stands for null, so a count of 3 gives {1, 2, 3}.
            values[i] = i + 1;
        }
        return values;
    }

    public static int[] getTypes(int count) {
        return values(count);
    }

    public static int[] getTypeValues(int count) {
        return values(count);
    }

    /**
     * Zero-based position of a value; 0 stands for null and throws, as ordinal() on null does.
     */
    public static int ordinal(int value) {
        if (value == 0) {
            // throw null raises a NullPointerException, just as calling ordinal() on a null enum
            // would.
            throw null;
        }
        // For example, value 3 sits at position 2, which is also its spinner row.
        return value - 1;
    }

    public static int toSpinnerIndex(int value) {
        return ordinal(value);
    }

    public static int toArrayIndex(int value) {
        return ordinal(value);
    }

    public static int getTypeIndex(int value) {
        return ordinal(value);
    }

    public static int positionOf(int value) {
        return ordinal(value);
    }

    public static int ordinalOf(int value) {
        return ordinal(value);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static int indexOfRepayType(int value) {
        return ordinal(value);
    }

    public static int[] getRepayTypeMap(int count) {
        return values(count);
    }

    public static StringBuilder toBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }
}
