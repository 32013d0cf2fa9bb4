package app.dialog;

/**
 * Buttons of the two- and three-button dialogs (AppUtils.showTwoButtonDialog / showThreeButtonDialog):
 * the first button calls onNeutral, the second onNegative, the third ("no more") onPositive, and
 * closing the dialog without a button onAlternate.
 */
public interface DialogListener {

    void onPositive();

    void onNegative();

    void onNeutral();

    /**
     * Closing without any button comes here, not to onNegative.
     */
    void onAlternate();
}
