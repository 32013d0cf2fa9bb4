package app.dialog;

/** A choice in a list or single-choice dialog. */
public interface ListDialogCallback {

    /** The chosen row (0-based). */
    void onItemSelected(int index);

    /** Backed out, or the cancel button; nothing by default. */
    default void onCancel() {
    }
}
