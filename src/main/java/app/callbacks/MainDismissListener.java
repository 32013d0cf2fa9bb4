/*
 * Dismiss handler for MainActivity: every mode finishes the activity, and offset changes are
 * ignored.
 */
package app.callbacks;

import com.bellatia.calc.loan.ui.activity.MainActivity;
import app.common.DismissListener;
import app.billing.DismissCallback;

// MainActivity

public final class MainDismissListener implements DismissListener, DismissCallback {

    /**
     * Read only by onDismiss; modes 0, 2 and every other value all lead to finish().
     */
    public final int mode;
    public final MainActivity activity;

    public MainDismissListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 2:
                activity.finish();
                return;
            default:
                activity.finish();
        }
    }

    @Override
    public void onOffsetChanged(int verticalOffset) {
    }
}
