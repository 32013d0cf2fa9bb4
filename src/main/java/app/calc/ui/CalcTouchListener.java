/*
 * Touch listener that asks the owning exchange fragment to show its keypad when a finger goes down
 * on the watched view; type 0, type 1 and any other value all take the same path. It returns
 * false, so the touch is not consumed and the view still handles the event itself.
 */
package app.calc.ui;

import android.view.MotionEvent;
import android.view.View;

public final class CalcTouchListener implements View.OnTouchListener {
    public final int type;
    public final ExchangeFragment fragment;

    public CalcTouchListener(ExchangeFragment exchangeFragment, int type) {
        this.type = type;
        this.fragment = exchangeFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.type) {
            case 0:
            default:
                int unused = ExchangeFragment.LOG_UNUSED_FLAG;
                ExchangeFragment owner = this.fragment;
                // Only ACTION_DOWN triggers it, so one tap shows the keypad once rather than again
                // on every move or up event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    owner.showKeypad();
                }

                break;
            case 1:
                int unused1 = ExchangeFragment.LOG_UNUSED_FLAG;
                owner = this.fragment;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    owner.showKeypad();
                }

                break;
        }
        return false;
    }
}
