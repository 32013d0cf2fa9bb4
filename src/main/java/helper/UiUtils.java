package helper;

import android.content.Context;
import android.media.SoundPool;

import app.dialog.DialogCallback;
import app.dialog.InputDialogCallback;
import util.AppUtils;

/** Sharing, logging, dialogs and the sound preview under the names some screens use (AppUtils does the work). */
public final class UiUtils {

    private UiUtils() {
    }

    public static void shareText(Context context, String title, String text) {
        AppUtils.shareText(context, title, text);
    }

    public static void log(String message, String tag) {
        // Goes to the debug log, like UiHelper.logDebug; message before tag.
        AppUtils.logDebug(message, tag);
    }

    public static void showConfirmDialog(Context context, int titleRes, int messageRes, int okRes, DialogCallback callback) {
        AppUtils.showConfirmDialog(context, titleRes, messageRes, okRes, callback);
    }

    public static void showEditTextDialog(Context context, CharSequence title, String text, String hint, int maxLength,
                                          CharSequence okText, CharSequence cancelText, InputDialogCallback callback) {
        // Opens AppUtils's input dialog; maxLength and the texts pass through as given.
        AppUtils.showInputDialog(context, title, text, hint, maxLength, okText, cancelText, callback);
    }

    /** Loads a raw sound into the shared pool; the listener plays it once loaded. */
    public static void playSound(Context context, int rawRes, SoundPool.OnLoadCompleteListener listener) {
        // This call only starts the load; nothing plays unless the listener calls play once
        // loading completes.
        AppUtils.loadSoundRes(context, rawRes, listener);
    }
}
