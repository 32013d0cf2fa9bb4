/*
 * Checks whether the "calc_no_ads" in-app product is owned, passes later purchase results on, and
 * posts purchase reports to the app's server as form data. One shared instance, made by
 * getInstance, owns a BillingClient that has this object as its purchase listener. startConnection
 * must run first: it connects, queries the in-app purchases, answers its listener once, and keeps
 * that listener when it is a MainResultListener so that onPurchasesUpdated can reach the main
 * screen's activity. reportPurchase builds the request body and hands it to PostClient, whose
 * background thread sends it and calls the handler back on that same thread.
 */
package billing;

import android.content.Context;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bellatia.calc.loan.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.billing.DismissCallback;
import app.billing.ResultListener;
import app.callbacks.MainResultListener;
import app.misc.ResponseHandler;

/**
 * The app's purchase client: checks the "calc_no_ads" purchase with the billing library, and talks
 * to the app's server (promo codes, purchase reports) at baseUrl, which the setting
 * "server_base_url" (default: the string resource of the same name) names.
 */
public final class BillingHelper implements PurchasesUpdatedListener {
    public static final String PRODUCT_NO_ADS = "calc_no_ads";

    /**
     * Created lazily by getInstance under the class lock, then reused for the life of the process.
     */
    private static BillingHelper sInstance;

    public final Context context;
    public final BillingClient billingClient;
    /**
     * Read once in the constructor, so a later change to the setting does not reach the existing
     * instance.
     */
    public final String baseUrl;
    public final PostClient client;
    // the main screen's premium check, which the purchases the billing client reports go on to
    private MainResultListener purchaseListener;

    private BillingHelper(Context context) {
        this.context = context;
        // A missing or empty saved value falls back to the string resource, so an empty setting
        // never yields a blank URL.
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString("server_base_url", null);
        baseUrl = (url != null && url.length() > 0) ? url : context.getString(R.string.server_base_url);
        client = new PostClient();
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
    }

    /** Null without a context. */
    public static synchronized BillingHelper getInstance(Context context) {
        // A null context returns null even when the instance already exists.
        if (context == null) {
            return null;
        }
        if (sInstance == null) {
            // The application context is kept so the singleton holds no activity; the given
            // context is used only when that is null.
            sInstance = new BillingHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /**
     * Connects and checks the purchases: listener.onToggleState(0, true) when "calc_no_ads" is
     * purchased, (0, false) otherwise, also when billing is not available.
     */
    public final void startConnection(final ResultListener listener) {
        // Only a MainResultListener is kept for later updates; any other listener gets this one
        // answer, and the listener saved earlier stays in place.
        if (listener instanceof MainResultListener) {
            purchaseListener = (MainResultListener) listener;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any setup code other than OK, such as an unavailable billing service, is
                // reported as not purchased instead of as an error.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.onToggleState(0, false);
                    return;
                }
                // True only when the query itself succeeds and isPurchased finds the product; a
                // failed query also reads as not purchased.
                billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        (result, purchases) -> listener.onToggleState(0,
                                result.getResponseCode() == BillingClient.BillingResponseCode.OK && isPurchased(purchases)));
            }
        });
    }

    /**
     * Example: a list holding one "calc_no_ads" purchase in the PENDING state gives false, and the
     * same purchase once PURCHASED gives true. A null list gives false.
     */
    public static boolean isPurchased(List<Purchase> purchases) {
        if (purchases == null) {
            return false;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(PRODUCT_NO_ADS)
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    /** A "calc_no_ads" purchase goes on to the main screen's onPurchaseResult (new grant when purchased). */
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Updates that arrive before startConnection has saved a main-screen listener are dropped,
        // and so are updates with a code such as USER_CANCELED.
        if (purchaseListener == null || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(PRODUCT_NO_ADS)) {
                // Every matching purchase is passed on, pending ones too, with false unless its
                // state is PURCHASED. The call runs on the activity's UI thread.
                purchaseListener.activity.runOnUiThread(() -> purchaseListener.activity.onPurchaseResult(
                        purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED, purchase));
            }
        }
    }

    /**
     * Reports a purchase that is not in the purchased state to the server; the callback gets the
     * HTTP status (or -1 on failure).
     */
    public final void reportPurchase(String deviceId, String purchaseToken, int purchaseState, final DismissCallback callback) {
        String payload;
        try {
            // Both values are URL-encoded as UTF-8, and a null becomes an empty value; for
            // example, a device id "a b" is sent as "a+b". The state goes in as a plain number.
            payload = "deviceId=" + URLEncoder.encode(deviceId == null ? "" : deviceId, "UTF-8")
                    + "&purchaseToken=" + URLEncoder.encode(purchaseToken == null ? "" : purchaseToken, "UTF-8")
                    + "&purchaseState=" + purchaseState;
        } catch (java.io.UnsupportedEncodingException e) {
            return;
        }
        // The path is appended to baseUrl as it stands, so baseUrl is expected to have no trailing
        // slash.
        client.post(baseUrl + "/reportPurchase.php", payload, new ResponseHandler() {
            @Override
            public void onResponse(int statusCode, String body) {
                if (callback != null) {
                    // Runs on PostClient's background thread. Error statuses such as 404 also
                    // arrive here, not in onFailure.
                    callback.onOffsetChanged(statusCode);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onOffsetChanged(-1);
                }
            }
        });
    }

    /** Posts form data on a background thread and hands the answer to the handler. */
    public static final class PostClient {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public final void post(final String url, final String payload, final ResponseHandler handler) {
            executor.execute(() -> {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Allows fifteen seconds each for connecting and for waiting on data; a
                    // timeout ends in the catch below and reaches onFailure.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write((payload == null ? "" : payload).getBytes(StandardCharsets.UTF_8));
                    }
                    int status = connection.getResponseCode();
                    // Statuses of 400 and above carry their body on the error stream, which may be
                    // null and then leaves the body empty.
                    InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    if (in != null) {
                        try (InputStream input = in) {
                            byte[] buffer = new byte[4096];
                            int n;
                            while ((n = input.read(buffer)) > 0) {
                                body.write(buffer, 0, n);
                            }
                        }
                    }
                    if (handler != null) {
                        handler.onResponse(status, body.toString("UTF-8"));
                    }
                } catch (Exception e) {
                    Log.w("BillingHelper", "POST " + url + " failed: " + e);
                    if (handler != null) {
                        handler.onFailure(e);
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            });
        }
    }
}
