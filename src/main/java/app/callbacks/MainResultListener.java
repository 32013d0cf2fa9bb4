/*
 * Billing result and dismiss listener for MainActivity. Results are passed to MainAdRunnable on
 * the main thread, and a dismiss finishes the activity whatever the mode.
 */
package app.callbacks;

import com.bellatia.calc.loan.ui.activity.MainActivity;
import app.common.DismissListener;
import app.billing.ResultListener;

// MainActivity

public final class MainResultListener implements ResultListener, DismissListener {

    public final int mode;
    public final MainActivity activity;

    public MainResultListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onToggleState(int mode, boolean success) {
        // The mode handed on is the callback's parameter, which shadows the field, so it is the
        // billing mode and not this listener's own mode.
        activity.runOnUiThread(new MainAdRunnable(this, success, mode));
    }

    @Override
    public void onDismiss() {
        switch (mode) {
            case 1:
                activity.finish();
                return;
            default:
                activity.finish();
        }
    }
}
