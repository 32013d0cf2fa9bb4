package com.bellatia.calc.loan.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.base.BillingAdBaseActivity;

import app.adapter.BridgeAdapter;
import app.callbacks.CheckPremiumRunnable;
import app.callbacks.RestorePurchaseRunnable;
import app.listener.ClickListener;
import app.misc.PostedTask;
import billing.BillingHelper;
import util.AppUtils;

/**
 * The settings' "check premium": asks the billing service whether "calc_no_ads" is purchased and
 * shows the answer next to the stored premium state; restore saves a purchase the store still
 * holds, and the order history opens the store's list.
 */
public class CheckPremiumActivity extends BillingAdBaseActivity {

    public TextView titleTextView;
    public TextView statusTextView;
    public Button restoreButton;
    public Button orderHistoryButton;
    public ProgressBar checkProgressBar;

    public String reportText = "";
    public boolean isNoAdsPurchased;
    public boolean isLoaded;
    public boolean isChecking;
    public boolean resultReceived;
    public int resultValue;

    /**
     * Handler on the main looper: billing callbacks may arrive on other threads, so view updates
     * are posted here.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_premium);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.settings_check_premium);
        }
        titleTextView = findViewById(R.id.title_textview);
        statusTextView = findViewById(R.id.status_textview);
        restoreButton = findViewById(R.id.restore_button);
        orderHistoryButton = findViewById(R.id.order_history_button);
        checkProgressBar = findViewById(R.id.check_progressbar);

        restoreButton.setOnClickListener(v -> restorePurchase());
        orderHistoryButton.setOnClickListener(v -> new ClickListener(this, 16).onConfirm());
        // A long press removes the stored premium state and checks again (mode 2).
        titleTextView.setOnLongClickListener(v -> {
            handler.post(new CheckPremiumRunnable(this, 2));
            return true;
        });
        startCheck();
    }

    /** Asks the billing service; handleResult follows through BridgeAdapter kind 14. */
    public void startCheck() {
        // The flags are reset before connecting so the screen shows no answer from an earlier
        // check.
        isChecking = true;
        isLoaded = false;
        resultReceived = false;
        checkProgressBar.setVisibility(View.VISIBLE);
        BillingHelper billingHelper = BillingHelper.getInstance(this);
        // Kind 14 leaves the task unrun; the bridge routes the billing answer to handleResult.
        billingHelper.startConnection(new BridgeAdapter(new PostedTask(this, 14), 14));
    }

    /** The billing answer (any thread): a purchase in the store is premium; the views are refreshed. */
    public void handleResult() {
        isChecking = false;
        isLoaded = true;
        boolean premium = AppUtils.isPremium(getApplicationContext());
        // The store can only raise the stored premium state here, never clear it.
        if (isNoAdsPurchased && !premium) {
            AppUtils.setPremium(getApplicationContext(), true);
            handler.post(new CheckPremiumRunnable(this, 0));
            premium = true;
        }
        // The report shows the product line, then the premium line, for example "<product>:
        // purchased (<resultValue>)" and "<premium_version text>: Activated".
        reportText = BillingHelper.PRODUCT_NO_ADS + ": " + (isNoAdsPurchased ? "purchased" : "not purchased")
                + " (" + resultValue + ")\n" + getString(R.string.premium_version) + ": " + (premium ? "Activated" : "Not activated");
        // The views are changed only on the main thread through the handler.
        handler.post(new CheckPremiumRunnable(this, 1));
    }

    /** Looks for a "calc_no_ads" purchase the store still holds and saves it. */
    public void restorePurchase() {
        checkProgressBar.setVisibility(View.VISIBLE);
        BillingHelper billingHelper = BillingHelper.getInstance(this);
        billingHelper.billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (result, purchases) -> {
                    Purchase found = null;
                    // A response other than OK, or a null list, leaves found null, so the restore
                    // reports that nothing was found.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        for (Purchase purchase : purchases) {
                            // A matching purchase must be in the PURCHASED state; when several
                            // match, the last one wins.
                            if (purchase.getProducts().contains(BillingHelper.PRODUCT_NO_ADS)
                                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                found = purchase;
                            }
                        }
                    }
                    // Both posts go to the same main-thread handler, so the progress bar is hidden
                    // before the restore result runs.
                    handler.post(() -> checkProgressBar.setVisibility(View.GONE));
                    handler.post(new RestorePurchaseRunnable(this, found != null, found, 0));
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow only closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
