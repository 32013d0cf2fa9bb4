package listener;

import android.view.View;

import app.dialog.DialogCallback;

/**
 * Buttons of a dialog that shows a view of its own (AppUtils.showViewDialog): OK hands that view
 * to saveCurrencyFormat before onConfirm, so the listener can read what was typed into it.
 */
public interface InputListener extends DialogCallback {

    /**
     * Receives the dialog's own view, not the pressed button.
     */
    void saveCurrencyFormat(View view);
}
