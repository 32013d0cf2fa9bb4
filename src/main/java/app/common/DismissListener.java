/*
 * Callback that ShareDialogListener runs after handling any button.
 */
package app.common;

public interface DismissListener {
    void onDismiss();
}
