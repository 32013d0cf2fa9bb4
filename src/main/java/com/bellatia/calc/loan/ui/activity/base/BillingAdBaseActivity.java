package com.bellatia.calc.loan.ui.activity.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import util.AppUtils;

/**
 * The app's base activity: the banner in adLayout (adEmptyLayout keeps the banner's room while no
 * banner is shown), the interstitial held for later, the consent information, and the billing
 * results. Premium users get no ads.
 */
public abstract class BillingAdBaseActivity extends AppCompatActivity {
    public static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    public ViewGroup adLayout;
    public ViewGroup adEmptyLayout;
    public ConsentInformation consentHelper;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public boolean mobileAdsInitialized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        consentHelper = UserMessagingPlatform.getConsentInformation(this);
    }

    /** Starts the ads SDK once and shows the banner; premium users get none. */
    public void initAds() {
        if (AppUtils.isPremium(getApplicationContext())) {
            hideAds();
            return;
        }
        if (!mobileAdsInitialized) {
            mobileAdsInitialized = true;
            MobileAds.initialize(this, initializationStatus -> {
            });
        }
        showBannerAd(false);
    }

    /** Removes the banner and its room, and drops any interstitial. */
    public void hideAds() {
        if (adView != null) {
            adView.destroy();
            if (adLayout != null) {
                adLayout.removeView(adView);
            }
            adView = null;
        }
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
        if (adEmptyLayout != null) {
            adEmptyLayout.setVisibility(View.GONE);
        }
        interstitialAd = null;
    }

    /** Shows the banner; reload asks for a new one even if one is already there. */
    public void showBannerAd(boolean reload) {
        if (adLayout == null || AppUtils.isPremium(getApplicationContext())) {
            return;
        }
        adLayout.setVisibility(View.VISIBLE);
        if (adEmptyLayout != null && adView == null) {
            adEmptyLayout.setVisibility(View.VISIBLE);
        }
        if (adView != null && !reload) {
            return;
        }
        if (adView != null) {
            adView.destroy();
            adLayout.removeView(adView);
        }
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (adEmptyLayout != null) {
                    adEmptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                if (adEmptyLayout != null && !AppUtils.isPremium(getApplicationContext())) {
                    adEmptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        adLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public boolean hasInterstitialAd() {
        return interstitialAd != null;
    }

    /** Billing could not be reached: the stored premium state stays as it is. */
    public void onBillingUnavailable() {
    }

    /** The premium check has answered. */
    public void onBillingChecked() {
    }

    /** A purchase changed: newGrant = premium has just been granted. */
    public void onPurchaseResult(boolean newGrant, Purchase purchase) {
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
