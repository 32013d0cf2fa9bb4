/*
 * Main-thread handler for a purchase-restore result, used by two screens picked by mode: 0 for
 * CheckPremiumActivity, anything else for MyIabActivity. On success it shows a toast, stores the
 * Purchase through AppUtils.savePurchase and closes the screen. On failure it shows a dialog
 * offering the order history, and the dialog's click listener belongs to that screen.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.CheckPremiumActivity;
import com.bellatia.calc.loan.ui.activity.MyIabActivity;
import com.bellatia.calc.loan.ui.activity.base.BillingAdBaseActivity;
import app.adapter.BridgeAdapter;
import app.listener.ClickListener;
import util.AppUtils;
import app.dialog.DialogUtils;

// CheckPremiumActivity
// MyIabActivity

public final class RestorePurchaseRunnable implements Runnable {

    public final int mode;
    public final boolean restored;
    /**
     * Cast to the screen the mode names, so the mode must match the activity that was passed in.
     */
    public final BillingAdBaseActivity activity;
    /**
     * Saved only when restored is true; the failure paths never read it.
     */
    public final Purchase billingResult;

    public RestorePurchaseRunnable(BillingAdBaseActivity activity, boolean restored, Purchase billingResult, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.restored = restored;
        this.billingResult = billingResult;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                CheckPremiumActivity holder = (CheckPremiumActivity) activity;
                if (restored) {
                    Toast.makeText(holder, R.string.premium_restore_success_msg, Toast.LENGTH_LONG).show();
                    // The purchase is saved before finish(), so it is already stored when the
                    // screen goes away.
                    AppUtils.savePurchase(holder.getApplicationContext(), billingResult);
                    holder.finish();
                } else {
                    // The dialog's action is a ClickListener with code 16 on this screen.
                    DialogUtils.showDialog(holder, R.string.premium_restore_btn, R.string.premium_restore_fail_msg, R.string.view_order_history, new ClickListener(holder, 16));
                }
                return;
            // Any mode other than 0 is treated as MyIabActivity.
            default:
                MyIabActivity holder2 = (MyIabActivity) activity;
                if (restored) {
                    Toast.makeText(holder2, R.string.premium_restore_success_msg, Toast.LENGTH_LONG).show();
                    AppUtils.savePurchase(holder2.getApplicationContext(), billingResult);
                    holder2.finish();
                } else {
                    // This screen's dialog action goes through a BridgeAdapter with code 21
                    // instead of ClickListener.
                    DialogUtils.showDialog(holder2, R.string.premium_restore_btn, R.string.premium_restore_fail_msg, R.string.view_order_history, new BridgeAdapter((Object) holder2, 21));
                }
        }
    }
}
