/*
 * Touch handler whose behavior is chosen by mode. Modes 0 and 1 post a CursorToEndRunnable to the
 * touched EditText when the finger lifts. Any other mode slides in the custom keypad when the
 * value field is pressed. The handler always returns false, so the view still gets its normal
 * touch handling, such as focus and cursor placement.
 */
package app.history.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bellatia.calc.loan.R;

import app.calc.ui.UnitInputHandler;
import app.calc.ui.KeypadActionListener;

public final class FieldTouchListener implements View.OnTouchListener {
    public final Object holder;
    public final Object target;
    public final int mode;

    public FieldTouchListener(int mode, Object owner, Object payload) {
        this.mode = mode;
        this.target = owner;
        // The argument order is swapped on storage: owner goes into target and payload goes into
        // holder, and only holder is read below.
        this.holder = payload;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0: {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    EditText text = (EditText) v;
                    // Posting defers the runnable until after the EditText has handled this
                    // ACTION_UP itself, because onTouch returns false and dispatch continues
                    // first.
                    text.post(new CursorToEndRunnable(text, 0));
                }
                break;
            }
            case 1: {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    EditText text = (EditText) v;
                    text.post(new CursorToEndRunnable(text, 1));
                }
                break;
            }
            default: {
                // Acts on ACTION_DOWN and only for the view with id value_edittext. holder must be
                // a UnitInputHandler, and a null holder skips the keypad.
                if (event.getAction() == MotionEvent.ACTION_DOWN && v.getId() == R.id.value_edittext) {
                    KeypadActionListener handler = (KeypadActionListener) holder;
                    if (handler != null) {
                        UnitInputHandler keypadListener = (UnitInputHandler) handler;
                        keypadListener.owner.slideInKeypad();
                    }
                }
                break;
            }
        }
        return false;
    }
}
