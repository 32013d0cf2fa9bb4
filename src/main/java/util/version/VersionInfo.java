package util.version;

import android.os.Build;

/**
 * The SDK level of the platform, or null where it cannot be read.
 */
public final class VersionInfo {
    public static final Integer sdkInt;

    static {
        Integer level;
        // Reading Build can fail where the Android classes are absent or stubbed, so callers must
        // handle a null level.
        try {
            level = Build.VERSION.SDK_INT;
        } catch (RuntimeException | LinkageError e) {
            level = null;
        }
        sdkInt = level;
    }
}
