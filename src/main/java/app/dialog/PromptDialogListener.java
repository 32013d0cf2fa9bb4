package app.dialog;

/**
 * The buttons of a prompt dialog: confirm, cancel, turn the prompt off, a neutral choice, and the
 * dialog being dismissed.
 */
public interface PromptDialogListener {

    void onDismissDialog();

    void disableAdsAndDismiss();

    void onConfirmAndDismiss();

    void onCancelAndDismiss();

    /**
     * The neutral choice: it neither confirms, cancels nor turns the prompt off.
     */
    void onNothingElse();
}
