package app.dialog;

/** Buttons of a confirm dialog (AppUtils.showConfirmDialog and the dialogs built like it). */
public interface DialogCallback {

    /** The positive button. */
    void onConfirm();

    /** The negative button; nothing by default. */
    default void onCancel() {
    }

    /** The dialog closed, after a button or by back/outside touch; nothing by default. */
    default void onDismiss() {
    }
}
