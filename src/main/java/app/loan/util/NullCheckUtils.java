package app.loan.util;

/**
 * Null checks for values that must not be null; each failure throws a NullPointerException whose
 * stack trace starts at the method that got the null value, not inside this class.
 */
public final class NullCheckUtils {
    private NullCheckUtils() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            // The exception is built inside this class, so this class's own frames are cut from
            // it.
            throw sanitizeStackTrace(NullCheckUtils.class.getName(), new NullPointerException());
        }
    }

    public static void checkParameterIsNotNull(Object value, String parameterName) {
        if (value == null) {
            LoanEnums.throwParameterNotNull(0, parameterName);
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw sanitizeStackTrace(NullCheckUtils.class.getName(),
                    new NullPointerException(expression + " must not be null"));
        }
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        if (value == null) {
            throw sanitizeStackTrace(NullCheckUtils.class.getName(),
                    new IllegalStateException(expression + " must not be null"));
        }
    }

    /**
     * Drops the frames up to and including the last frame of className from the throwable's stack
     * trace, and returns the throwable.
     */
    public static <T extends Throwable> T sanitizeStackTrace(String className, T throwable) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int last = -1;
        // The last match is kept, so nested calls within this class are all removed.
        for (int i = 0; i < stackTrace.length; i++) {
            if (className.equals(stackTrace[i].getClassName())) {
                last = i;
            }
        }
        // For frames [checkNotNull, Caller.run, ...], last is 0 and the trace starts at
        // Caller.run; with no match, last stays -1 and the whole trace is kept.
        StackTraceElement[] trimmed = new StackTraceElement[stackTrace.length - last - 1];
        System.arraycopy(stackTrace, last + 1, trimmed, 0, trimmed.length);
        throwable.setStackTrace(trimmed);
        return throwable;
    }
}
