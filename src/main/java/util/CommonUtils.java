/*
 * Static helpers shared across screens. They parse integers leniently, split number text at a
 * separator and store the health calculator's last inputs as preferences. They also start a mail
 * chooser for feedback and show a dialog listing which of a fixed set of packages are not
 * installed. Most of the remaining methods are aliases that forward unchanged to AppUtils or
 * currency.CurrencyUtils, so callers can keep the names they use. The only shared state is
 * sDialog, which is replaced each time showNewAppsDialog builds a dialog.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bellatia.calc.loan.R;

import java.util.ArrayList;
import java.util.Locale;

import app.common.DismissListener;
import app.dialog.DialogListener;

/** Small shared helpers: integer parsing, literal splitting, the feedback mail, the new-apps dialog. */
public final class CommonUtils {

    /** The maker's other apps offered by the new-apps dialog. */
    private static final String[] MY_APPS = {"com.bellatia.level", "com.bellatia.timer", "com.bellatia.music"};

    /** The dialog shown last; the activity dismisses it when it is destroyed. */
    public static android.app.Dialog sDialog;

    private CommonUtils() {
    }

    /** An int from plain text ("12", or "12.0" cut to 12); empty or bad text gives 0. */
    public static int parseInt(String text) {
        // Null or blank text returns 0 before any parsing, so trim and Integer.parseInt never see
        // null.
        if (text == null || text.trim().length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            // On a NumberFormatException the text goes through AppUtils.parseDouble and the double
            // is cast, which drops the fraction toward zero: 12.7 gives 12 and -3.9 gives -3.
            // Values beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE under Java's
            // cast rules.
            return (int) AppUtils.parseDouble(text);
        }
    }

    /**
     * Splits a number text at its first literal separator into the whole and the fractional part:
     * ("1.25", ".") gives ["1", "25"], ("1", ".") gives ["1", ""]; there are always two parts.
     */
    public static String[] split(String text, String separator) {
        // indexOf finds only the first occurrence, so ("1.2.3", ".") gives ["1", "2.3"]. The text
        // must not be null.
        int i = text.indexOf(separator);
        // With no separator the whole text is the integer part and the fraction is empty, which
        // keeps the two-element shape that callers index into.
        if (i < 0) {
            return new String[]{text, ""};
        }
        // Skipping separator.length() characters lets a multi-character separator split cleanly:
        // ("1<>5", "<>") gives ["1", "5"].
        return new String[]{text.substring(0, i), text.substring(i + separator.length())};
    }

    /**
     * The health calculator's last inputs (read back by HealthFragment as last_health_*); a null
     * value leaves that preference as it is. Units are "cm"/"ft", "kg"/"lb", "cm"/"in"; gender "M"/"F".
     */
    public static void saveLastHealthValues(Context context, String age, String gender, String heightCm,
                                            String heightUnit, String weightKg, String weightUnit, String waistCm,
                                            String waistUnit, String neckCm, String neckUnit, String hipCm,
                                            String hipUnit) {
        // Keys and values are paired by array position, so when either list changes each key must
        // stay at the same index as its value. There are twelve of each.
        AppUtils.putStrings(context, new String[]{"last_health_age", "last_health_gender", "last_health_height_cm",
                        "last_health_height_unit", "last_health_weight_kg", "last_health_weight_unit",
                        "last_health_waist_cm", "last_health_waist_unit", "last_health_neck_cm",
                        "last_health_neck_unit", "last_health_hip_cm", "last_health_hip_unit"},
                new String[]{age, gender, heightCm, heightUnit, weightKg, weightUnit, waistCm, waistUnit,
                        neckCm, neckUnit, hipCm, hipUnit});
    }

    /** Country of the device, e.g. "US". */
    public static String getCountry(Context context) {
        // Reads the configuration's primary locale. getCountry returns an empty string when that
        // locale carries no country.
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getCountry();
    }

    /** Opens a mail app with the subject and body filled in; {@code to} may be null. */
    public static void sendFeedbackEmail(Context context, String to, String subject, String body, String chooserTitle) {
        // ACTION_SENDTO with a mailto: URI limits the handlers to mail apps. A null recipient
        // becomes a bare "mailto:", leaving the address for the user to fill in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to != null ? to : "")));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise the platform throws. From an Activity, the chooser
        // stays in that activity's task.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no app can take the intent, the exception is only logged and the method returns
        // normally.
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            AppUtils.logError("sendFeedbackEmail: " + e, "CommonUtils");
        }
    }

    /**
     * Lists the maker's apps that are not installed; a tap opens the store page. The listener
     * hears when the dialog closes.
     */
    public static void showNewAppsDialog(final Activity activity, final DismissListener listener) {
        // The dialog items are the package strings themselves, and the click handler's which index
        // reads this same list. The list and the shown items must therefore stay in the same
        // order.
        final ArrayList<String> packages = new ArrayList<>();
        for (String packageName : MY_APPS) {
            if (!AppUtils.isPackageInstalled(activity, packageName)) {
                packages.add(packageName);
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.link_app_desc)
                .setItems(packages.toArray(new String[0]), (d, which) -> {
                    // The market: URI opens the store app. If no app handles it, the failure is
                    // logged and the dialog still closes.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packages.get(which)));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        AppUtils.logError("showNewAppsDialog: " + e, "CommonUtils");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Runs on every way the dialog closes: an item tap, the cancel button or back. A null
        // listener is allowed.
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
        // Stored before show so the owning activity can dismiss it later. Each call overwrites the
        // previous reference.
        sDialog = dialog;
        dialog.show();
    }

    // =====================================================================================
    // Names callers use for AppUtils / CurrencyUtils members (same behaviour)
    // =====================================================================================

    public static String getAppVersion() {
        // Reads the version through PApplication.instance, so that application object must already
        // be set when this is called.
        return AppUtils.getVersionName(com.bellatia.libjee.utils.PApplication.instance);
    }

    /** The whole number, e.g. 5.0 gives "5". */
    public static String formatInteger(double value) {
        return AppUtils.formatNumber(value, 0);
    }

    public static String formatNumber(double value, int maxDecimals) {
        return AppUtils.formatNumber(value, maxDecimals);
    }

    public static double parseDouble(String text) {
        return AppUtils.parseDouble(text);
    }

    public static double round(double value, int scale) {
        return AppUtils.round(value, scale);
    }

    /**
     * Forwards the length in meters unchanged. The layout of the returned array is whatever
     * AppUtils.toFeetInches produces.
     */
    public static double[] splitFeetInches(double meters) {
        return AppUtils.toFeetInches(meters);
    }

    public static double calcBodyFat(boolean isMale, double heightCm, double waistCm, double neckCm, double hipCm) {
        return AppUtils.calcBodyFatPercent(isMale, heightCm, waistCm, neckCm, hipCm);
    }

    public static String getLanguage() {
        return AppUtils.getLanguage();
    }

    public static boolean isHideSaveMessage(Context context) {
        return AppUtils.isSaveToastDisabled(context);
    }

    public static boolean isRestoreLastValues(Context context) {
        return AppUtils.isRememberLastInput(context);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return AppUtils.isPackageInstalled(context, packageName);
    }

    public static int shadeColor(float factor, int color) {
        return AppUtils.shadeColor(factor, color);
    }

    /**
     * logD and logDebug are two names for the same AppUtils.logDebug call.
     */
    public static void logD(String message, String tag) {
        AppUtils.logDebug(message, tag);
    }

    public static void logDebug(String message, String tag) {
        AppUtils.logDebug(message, tag);
    }

    public static void shareText(Context context, String title, String text) {
        AppUtils.shareText(context, title, text);
    }

    /**
     * sendText and shareText both end in AppUtils.shareText with the same arguments.
     */
    public static void sendText(Context context, String title, String text) {
        AppUtils.shareText(context, title, text);
    }

    public static void initSound(Context context, int soundType, android.media.SoundPool.OnLoadCompleteListener listener) {
        AppUtils.loadSound(context, soundType, listener);
    }

    public static void showMessageDialog(Context context, CharSequence title, CharSequence message, CharSequence okText,
                                         boolean cancelable) {
        AppUtils.showMessageDialog(context, title, message, okText, cancelable);
    }

    public static void showConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence okText,
                                         CharSequence cancelText, boolean cancelable, app.dialog.DialogCallback callback) {
        AppUtils.showConfirmDialog(context, title, message, okText, cancelText, cancelable, callback);
    }

    public static void showListDialog(Context context, CharSequence title, CharSequence[] items, boolean cancelable,
                                      app.dialog.ListDialogCallback callback) {
        AppUtils.showListDialog(context, title, items, cancelable, callback);
    }

    public static void showTwoButtonDialog(Context context, CharSequence title, CharSequence message, CharSequence firstText,
                                           CharSequence secondText, boolean cancelable, DialogListener listener) {
        AppUtils.showTwoButtonDialog(context, title, message, firstText, secondText, cancelable, listener);
    }

    public static void showThreeButtonDialog(Context context, CharSequence title, CharSequence message, boolean cancelable,
                                             CharSequence firstText, CharSequence secondText, CharSequence thirdText,
                                             boolean canceledOnTouchOutside, DialogListener listener) {
        AppUtils.showThreeButtonDialog(context, title, message, cancelable, firstText, secondText, thirdText,
                canceledOnTouchOutside, listener);
    }

    public static void addFavoriteCurrency(Context context, String code) {
        currency.CurrencyUtils.addFavoriteCurrency(context, code);
    }

    public static void removeFavoriteCurrency(Context context, String code) {
        currency.CurrencyUtils.removeFavoriteCurrency(context, code);
    }

    /**
     * Returns the integer sort mode kept by CurrencyUtils, under the name callers use for it.
     */
    public static int getCurrencySortOrder(Context context) {
        return currency.CurrencyUtils.getSortMode(context);
    }

    /** The failed outcome an awaited task completes its ResultSink with. */
    public static Object createFailure(Throwable exception) {
        // Wraps the exception in Kotlin's Result failure value. The return type is Object because
        // Java sees a Result as its underlying boxed value.
        return kotlin.ResultKt.createFailure(exception);
    }
}
