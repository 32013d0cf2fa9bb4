package androidx.appcompat.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.calc.ui.CalculatorFragment;
import app.calc.ui.TimeFragment;

/**
 * Handler of the calculator screens (filed under this package by the minifier; it is the app's
 * own code). Message 100, sent once the views are set up, sizes the keypad keys as soon as the
 * keypad has been measured: until then it asks again every 50 ms, at most 20 times (the
 * screen's counter). Kind 4 serves CalculatorFragment, kind 5 TimeFragment.
 */
public final class j_2 extends Handler {
    public static final int MAX_TRIES = 20;

    public final Object owner;
    public final int kind;

    public j_2(Object owner, int kind) {
        // Bound to the main looper, so messages run on the UI thread whichever thread created the
        // handler.
        super(Looper.getMainLooper());
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 100) {
            return;
        }
        switch (kind) {
            case 4: {
                CalculatorFragment fragment = (CalculatorFragment) owner;
                // The screen may be torn down while retries wait; retrying then stops.
                if (fragment.keypadView == null || fragment.getView() == null) {
                    return;
                }
                // Zero height means the keypad has not been laid out yet, so keys sized now would
                // come out wrong.
                if (fragment.keypadView.getMeasuredHeight() == 0) {
                    // Post-increment on the fragment's counter: values 0 to 19 reschedule, so at
                    // most 20 retries, about one second in all.
                    if (fragment.counter++ < MAX_TRIES) {
                        sendEmptyMessageDelayed(100, 50);
                    }
                    return;
                }
                // Reset so the next message 100 starts again with 20 tries.
                fragment.counter = 0;
                fragment.keypadView.resizeKeys();
                // The extra keypads are optional; each is resized only when it is present.
                if (fragment.keypad1View != null) {
                    fragment.keypad1View.resizeKeys();
                }
                if (fragment.keypad2View != null) {
                    fragment.keypad2View.resizeKeys();
                }
                break;
            }
            case 5: {
                TimeFragment fragment = (TimeFragment) owner;
                if (fragment.keypadView == null || fragment.getView() == null) {
                    return;
                }
                if (fragment.keypadView.getMeasuredHeight() == 0) {
                    if (fragment.counter++ < MAX_TRIES) {
                        sendEmptyMessageDelayed(100, 50);
                    }
                    return;
                }
                fragment.counter = 0;
                fragment.keypadView.resizeKeys();
                break;
            }
            default:
                break;
        }
    }
}
