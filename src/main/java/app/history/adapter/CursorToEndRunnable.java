/*
 * Moves the caret of an EditText to the end of its current text when run; both mode branches do
 * the same thing.
 */
package app.history.adapter;

import android.widget.EditText;

public final class CursorToEndRunnable implements Runnable {
    public final int mode;
    public final EditText text;

    public CursorToEndRunnable(EditText text, int mode) {
        this.mode = mode;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The length is read when the runnable runs, not when it is built, so the caret
                // lands after any text set in between; for empty text it goes to 0.
                this.text.setSelection(this.text.getText().length());
                return;
            default:
                this.text.setSelection(this.text.getText().length());
                return;
        }
    }
}
