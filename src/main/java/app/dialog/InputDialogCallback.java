package app.dialog;

/** The text entered in an input dialog (AppUtils.showInputDialog), given on OK. */
public interface InputDialogCallback {

    /**
     * Gets the text as entered; checking it is up to the implementer.
     */
    void onInput(String input);
}
