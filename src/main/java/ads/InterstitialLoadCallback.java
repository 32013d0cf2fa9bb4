/*
 * Stores the interstitial ad from a finished load on the given activity's interstitialAd field. A
 * failed load sets that field to null, so after each load attempt the activity holds either the
 * newest ad or none.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.bellatia.calc.loan.ui.activity.base.BillingAdBaseActivity;

/** Keeps a loaded interstitial on the activity; a failed load leaves it without one. */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final BillingAdBaseActivity activity;

    public InterstitialLoadCallback(BillingAdBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // This also drops any ad kept from an earlier successful load.
        activity.interstitialAd = null;
    }
}
