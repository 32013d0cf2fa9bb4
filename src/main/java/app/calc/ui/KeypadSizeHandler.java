/*
 * Keeps retrying key sizing on the main thread until the keypad has a height. The retry count
 * lives in the owner fragment's counter field rather than in the handler. The owner is cast by
 * kind; kinds other than 4 and 5 and messages other than 100 are ignored.
 */
package app.calc.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler of the calculator screens. Message 100, sent once the views are set up, sizes the
 * keypad keys as soon as the keypad has been measured: until then it asks again every 50 ms, at
 * most 20 times (the screen's counter). Kind 4 serves CalculatorFragment, kind 5 TimeFragment.
 */
public final class KeypadSizeHandler extends Handler {
    public static final int MAX_TRIES = 20;

    public final Object owner;
    public final int kind;

    public KeypadSizeHandler(Object owner, int kind) {
        // Bound to the main looper, so handleMessage runs on the UI thread, where the keypad views
        // are read and resized.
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
                // Once the fragment has no view, the message is dropped and no retry is queued.
                if (fragment.keypadView == null || fragment.getView() == null) {
                    return;
                }
                if (fragment.keypadView.getMeasuredHeight() == 0) {
                    // counter++ < MAX_TRIES passes for counter 0 to 19, so up to 20 retries
                    // follow. After that the counter stays at 20 or more and no retry is queued
                    // until a successful sizing resets it to 0.
                    if (fragment.counter++ < MAX_TRIES) {
                        sendEmptyMessageDelayed(fragment.HINT_MESSAGE_WHAT, 50);
                    }
                    return;
                }
                fragment.counter = 0;
                fragment.keypadView.resizeKeys();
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
                        sendEmptyMessageDelayed(fragment.REFRESH_MESSAGE, 50);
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
