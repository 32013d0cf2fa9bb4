package logging;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bellatia.calc.loan.ui.activity.DevSupportActivity;
import com.bellatia.calc.loan.utils.Application;
import com.bellatia.libjee.utils.PApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Currency;
import java.util.Locale;

import util.AppUtils;

/**
 * The developer log: start-up lines with device and app details, written to logcat and, while
 * developer logging is on, to the log file that DevSupportActivity shows.
 */
public final class Logg {

    private static final String TAG = "Logg";

    private Logg() {
    }

    /** Currency of the device locale (US dollar when the locale names no country). */
    public static Currency getCurrency() {
        // Currency.getInstance throws IllegalArgumentException for a locale with no country, e.g.
        // plain "en".
        try {
            return Currency.getInstance(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            return Currency.getInstance(Locale.US);
        }
    }

    /** "API <sdk>, <language>_<country>". */
    public static String getSystemInfo() {
        Locale locale = Locale.getDefault();
        // E.g. "API 33, en_US"; a locale without a country gives "en_".
        return "API " + Build.VERSION.SDK_INT + ", " + locale.getLanguage() + "_" + locale.getCountry();
    }

    /** "<package> <version name>". */
    public static String getAppInfo(Context context) {
        // An empty string, not an exception, when there is no context.
        if (context == null) {
            return "";
        }
        return context.getPackageName() + " " + AppUtils.getVersionName(context);
    }

    /** A line as it stands. */
    public static void logRaw(String text) {
        Log.i(TAG, text);
        // No newline is added, unlike logTagged; the caller supplies it.
        writeToFile(text);
    }

    /** A line under a tag. */
    public static void logTagged(String message, String tag) {
        Log.i(tag, message);
        writeToFile(tag + ": " + message + "\n");
    }

    /** Appends the text to the developer log file while developer logging is on. */
    private static void writeToFile(String text) {
        Context context = PApplication.instance;
        // Boolean.TRUE.equals treats a null flag as off too.
        if (context == null || !Boolean.TRUE.equals(Application.isDevLogging)) {
            return;
        }
        // Append mode adds to the file on each call; try-with-resources closes it even when
        // writing fails.
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), DevSupportActivity.LOG_FILE_NAME), true)) {
            writer.write(text);
        } catch (IOException e) {
            // A write failure is only reported to logcat; logging never throws to its caller.
            Log.w(TAG, "The developer log could not be written: " + e);
        }
    }
}
