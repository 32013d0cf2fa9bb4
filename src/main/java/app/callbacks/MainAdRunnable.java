/*
 * Runs on the main thread to apply a billing result from MainResultListener to MainActivity: it
 * marks premium and hides ads on success, then tells the activity the billing check is done.
 */
package app.callbacks;

import com.bellatia.calc.loan.ui.activity.MainActivity;
import util.AppUtils;

// MainResultListener

public final class MainAdRunnable implements Runnable {

    public final MainResultListener owner;
    public final boolean success;
    public final int mode;

    public MainAdRunnable(MainResultListener owner, boolean success, int mode) {
        this.owner = owner;
        this.success = success;
        this.mode = mode;
    }

    @Override
    public void run() {
        MainActivity activity = owner.activity;
        // On success, onBillingChecked is called only when mode is 0. On failure it is always
        // called, and the premium flag is left unchanged.
        if (success) {
            AppUtils.setPremium(activity.getApplicationContext(), true);
            activity.hideAds();
            if (mode == 0) {
                activity.onBillingChecked();
            }
        } else {
            activity.onBillingChecked();
        }
    }
}
