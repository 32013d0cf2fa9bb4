/*
 * Premium purchase screen built on BillingAdBaseActivity. The buy button launches the billing flow
 * for BillingHelper.PRODUCT_NO_ADS through the BillingHelper singleton's client, and shows a toast
 * with the response code when the launch is not OK. Restore queries in-app purchases
 * asynchronously and keeps a purchased no-ads entry. It then posts a RestorePurchaseRunnable to
 * the main-looper handler with the outcome. The buy button is disabled when premium is already
 * active at creation.
 */
package com.bellatia.calc.loan.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.base.BillingAdBaseActivity;
import com.bellatia.calc.loan.ui.view.SubsItemSelectableView;

import app.adapter.BridgeAdapter;
import app.callbacks.RestorePurchaseRunnable;
import billing.BillingHelper;
import util.AppUtils;

/**
 * The premium purchase: buys "calc_no_ads" through the billing service; restore saves a purchase
 * the store still holds; the link opens the store's order history (BridgeAdapter kind 21).
 */
public class MyIabActivity extends BillingAdBaseActivity {

    public SubsItemSelectableView noAdsItemView;
    public Button purchaseButton;
    public Button restoreButton;
    public TextView orderHistoryTextView;

    /**
     * Restore results are posted through this handler, so RestorePurchaseRunnable runs on the main
     * thread whatever thread the billing listener used.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_iab);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.premium_version);
        }
        noAdsItemView = findViewById(R.id.no_ads_item_view);
        purchaseButton = findViewById(R.id.purchase_button);
        restoreButton = findViewById(R.id.restore_button);
        orderHistoryTextView = findViewById(R.id.order_history_textview);

        // The only product item is preselected.
        noAdsItemView.setChecked(true);
        purchaseButton.setOnClickListener(v -> purchase());
        restoreButton.setOnClickListener(v -> restorePurchase());
        orderHistoryTextView.setOnClickListener(v -> new BridgeAdapter((Object) this, 21).onConfirm());
        // Premium is checked only here. A grant made while the screen is open does not disable the
        // button until the activity is created again.
        if (AppUtils.isPremium(getApplicationContext())) {
            purchaseButton.setEnabled(false);
        }
    }

    /** Starts the store's purchase of "calc_no_ads"; the billing service answers when it cannot. */
    public void purchase() {
        BillingHelper billingHelper = BillingHelper.getInstance(this);
        // Only the launch's immediate response code is inspected here.
        BillingResult result = billingHelper.billingClient.launchBillingFlow(this, BillingHelper.PRODUCT_NO_ADS);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // The code is appended in parentheses, for example "message (n)".
            Toast.makeText(this, getString(R.string.msg_billing_unavailable) + " (" + result.getResponseCode() + ")",
                    Toast.LENGTH_LONG).show();
        }
    }

    /** Looks for a "calc_no_ads" purchase the store still holds and saves it. */
    public void restorePurchase() {
        BillingHelper billingHelper = BillingHelper.getInstance(this);
        billingHelper.billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (result, purchases) -> {
                    Purchase found = null;
                    // A non-OK response or a null list leaves found null, so the runnable is
                    // posted with false and a null purchase.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        for (Purchase purchase : purchases) {
                            // Both conditions must hold: a pending purchase of the product is
                            // skipped. If several purchases match, the loop keeps the last one.
                            if (purchase.getProducts().contains(BillingHelper.PRODUCT_NO_ADS)
                                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                found = purchase;
                            }
                        }
                    }
                    // The flag is derived from found, so it is true exactly when a purchase object
                    // is passed. The last argument is 1.
                    handler.post(new RestorePurchaseRunnable(this, found != null, found, 1));
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
