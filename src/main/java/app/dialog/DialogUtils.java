package app.dialog;

import android.content.Context;

import util.AppUtils;

/** Confirm dialogs under the names some screens use (AppUtils does the work). */
public final class DialogUtils {

    /**
     * Static helpers only; no instances.
     */
    private DialogUtils() {
    }

    /**
     * Title, message and button text are string resource ids; AppUtils shows the dialog and wires
     * the callback.
     */
    public static void showConfirmDialog(Context context, int titleRes, int messageRes, int okRes, DialogCallback callback) {
        AppUtils.showConfirmDialog(context, titleRes, messageRes, okRes, callback);
    }

    public static void showConfirmDialog(Context context, int titleRes, DialogCallback callback) {
        AppUtils.showConfirmDialog(context, titleRes, callback);
    }

    /** Title, message and two buttons: the first calls onConfirm, the second onCancel. */
    public static void showChoiceDialog(Context context, CharSequence title, CharSequence message, CharSequence firstText,
                                        CharSequence secondText, boolean cancelable, DialogCallback callback) {
        AppUtils.showConfirmDialog(context, title, message, firstText, secondText, cancelable, callback);
    }

    /** A message with an action button (onConfirm) and cancel. */
    public static void showDialog(Context context, int titleRes, int messageRes, int buttonRes, DialogCallback callback) {
        // Same call as the four-id showConfirmDialog; only the name differs.
        AppUtils.showConfirmDialog(context, titleRes, messageRes, buttonRes, callback);
    }
}
