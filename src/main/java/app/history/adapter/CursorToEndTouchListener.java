package app.history.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Touch listener of a shopping row's price (kind 1) and quantity (kind 2) fields: after a tap the
 * cursor goes to the end of the text. The touch is not consumed.
 */
public final class CursorToEndTouchListener implements View.OnTouchListener {
    public final int kind;

    public CursorToEndTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            EditText text = (EditText) view;
            // Posted so it runs after the EditText has handled the tap, which would otherwise
            // leave the cursor at the touch point.
            text.post(new CursorToEndRunnable(text, kind));
        }
        return false;
    }
}
