/*
 * Turns a promo-code answer into UI, run on the info screen's thread through PostedTask kind 21.
 * It first clears the shared progress dialog, then returns if the screen is finishing, and
 * otherwise shows a message dialog. On success it sets the premium preference and both Application
 * flags before showing the dialog.
 */
package app.misc;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.InfoActivity;
import com.bellatia.calc.loan.utils.Application;

import app.support.RequestCallback;
import util.AppUtils;

/**
 * The server's answer to a promo code, shown on the info screen (PurchaseDispatcher kind 24).
 * Only an accepted code (result 30000) makes the app premium.
 */
public final class PromoCodeResult implements Runnable {
    // the request's own callback; its owner is the InfoActivity
    public final RequestCallback target;
    public final boolean success;
    public final String campaignName;
    public final String promoMsg;
    public final int resultCode;

    public PromoCodeResult(RequestCallback target, boolean success, String campaignName, String promoMsg, int resultCode) {
        this.target = target;
        this.success = success;
        this.campaignName = campaignName;
        this.promoMsg = promoMsg;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // The cast requires that the callback's owner is an InfoActivity.
        InfoActivity activity = (InfoActivity) target.owner;
        if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
            try {
                AppUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The static field is cleared even when no dialog was showing or dismiss threw, so the
        // next request starts with none recorded.
        AppUtils.progressDialog = null;
        if (activity.isFinishing()) {
            return;
        }
        // An empty campaignName or promoMsg falls back to a string resource, so both must be
        // non-null.
        if (success) {
            AppUtils.setPremium(activity.getApplicationContext(), true);
            Application.isFlagB = true;
            Application.sNeedToRestart = true;
            AppUtils.showMessageDialog(activity, campaignName.length() > 0 ? campaignName : activity.getString(R.string.premium_version),
                    promoMsg.length() > 0 ? promoMsg : activity.getString(R.string.msg_promo_code_accepted),
                    activity.getString(android.R.string.ok), true);
        } else {
            // On refusal the code is appended to the message, e.g. resultCode 5 shows "message
            // (5)".
            AppUtils.showMessageDialog(activity, activity.getString(R.string.promo_code),
                    (promoMsg.length() > 0 ? promoMsg : activity.getString(R.string.msg_promo_code_refused)) + " (" + resultCode + ")",
                    activity.getString(android.R.string.ok), true);
        }
    }
}
