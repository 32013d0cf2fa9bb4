package input;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Touch listener of a keypad key that repeats while held (DEL): after 500 ms of holding, the key's
 * click runs again every 100 ms until it is released. The press itself is left to the key's own
 * click listener. Kind 2 (MyEditText.setAlwaysCursorToEnd) instead keeps the cursor of the field
 * at the end of its text, whatever point of the field is touched.
 */
public class KeyTouchListener implements View.OnTouchListener {
    public static final long REPEAT_DELAY = 500;
    public static final long REPEAT_INTERVAL = 100;

    public final int kind;
    public final EditText editText;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View pressedView;

    public final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            // Stops by itself once the key is no longer pressed, even if no UP or CANCEL arrives.
            if (pressedView != null && pressedView.isPressed()) {
                pressedView.performClick();
                // Reschedules itself, so one post yields a click every 100 ms while held.
                handler.postDelayed(this, REPEAT_INTERVAL);
            }
        }
    };

    public KeyTouchListener() {
        this.kind = 0;
        this.editText = null;
    }

    public KeyTouchListener(EditText editText, int kind) {
        this.kind = kind;
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Kind 2 needs the constructor that supplies editText. Returning true consumes every
        // event, so the field never moves the cursor itself; the selection is set on lift.
        if (kind == 2) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                editText.requestFocus();
                editText.setSelection(editText.length());
            }
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedView = view;
                // Drops any repeat still queued from an earlier press before starting the delay.
                handler.removeCallbacks(repeater);
                handler.postDelayed(repeater, REPEAT_DELAY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeater);
                pressedView = null;
                break;
        }
        // False leaves the event to the view, which fires the normal click on release.
        return false;
    }
}
