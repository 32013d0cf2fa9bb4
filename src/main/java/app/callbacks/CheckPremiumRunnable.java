/*
 * Runnable that applies one of three premium-status updates to a CheckPremiumActivity, picked by
 * mode, by reading and writing the activity's public views and fields directly. Because it changes
 * views, it has to run on the main thread. Mode 0 reports a successful restore, mode 1 refreshes
 * the status screen, and any other mode clears premium and starts a new check.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.CheckPremiumActivity;
import com.bellatia.calc.loan.utils.Application;
import util.AppUtils;

// CheckPremiumActivity

public final class CheckPremiumRunnable implements Runnable {

    public final int mode;
    public final CheckPremiumActivity activity;

    public CheckPremiumRunnable(CheckPremiumActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                Toast.makeText(activity, R.string.premium_restore_success_msg, Toast.LENGTH_LONG).show();
                // The restore button is hidden once the restore has succeeded.
                activity.restoreButton.setVisibility(View.GONE);
                return;
            case 1:
                // The title ends in "Activated" or "Not activated", depending on
                // AppUtils.isPremium at the moment this runs.
                activity.titleTextView.setText(activity.getString(R.string.premium_version) + ": " + (AppUtils.isPremium(activity) ? "Activated" : "Not activated"));

                activity.statusTextView.setText(activity.reportText);
                // The order-history button shows only when isNoAdsPurchased is true.
                activity.orderHistoryButton.setVisibility(activity.isNoAdsPurchased ? View.VISIBLE : View.GONE);

                // The progress bar is hidden when either flag is set and is left as it is when
                // both are false.
                if (activity.isLoaded || activity.isChecking)
                    activity.checkProgressBar.setVisibility(View.GONE);
                return;
            default:
                // Premium is cleared before the premium flag (isFlagB) is set and startCheck runs, so the new
                // check starts from the non-premium state.
                AppUtils.setPremium(activity.getApplicationContext(), false);
                Toast.makeText(activity.getApplicationContext(), "Premium version has been deleted.", Toast.LENGTH_SHORT).show();
                Application.isFlagB = true;
                activity.startCheck();
        }
    }
}
