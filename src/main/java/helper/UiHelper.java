/*
 * Forwards the basic calculator's debug and error logging and its single-choice dialog to AppUtils
 * unchanged, adding no state, checks or defaults of its own.
 */
package helper;

import android.content.Context;

import app.dialog.ListDialogCallback;
import util.AppUtils;

/** The basic calculator's logging and its decimals choice dialog (AppUtils does the work). */
public final class UiHelper {

    /**
     * Private, so the class is used only through its static methods and is never instantiated.
     */
    private UiHelper() {
    }

    public static void logDebug(String message, String tag) {
        AppUtils.logDebug(message, tag);
    }

    public static void logError(String message, String tag) {
        AppUtils.logError(message, tag);
    }

    /**
     * checked is passed on as the preselected index without any range check here.
     */
    public static void showChoiceDialog(Context context, CharSequence title, CharSequence[] items, int checked,
                                        CharSequence okText, CharSequence cancelText, ListDialogCallback callback) {
        AppUtils.showChoiceDialog(context, title, items, checked, okText, cancelText, callback);
    }
}
