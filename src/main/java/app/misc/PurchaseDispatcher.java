/*
 * Routes server replies to the screen or listener that asked for them, and starts request threads.
 * dispatchResult picks a branch by RequestCallback.kind, reads fields from the JSON body, and
 * either calls a listener directly or posts a Runnable to the owning activity's handler.
 * handleChunkComplete tells the exchange-rates fragment that a download has finished. startRequest
 * hands the request to MyRunnable on a new thread and clears isIdle first. resultCodeOf turns a
 * raw answer into the app's result code.
 */
package app.misc;

import com.bellatia.calc.loan.ui.activity.InfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

import download.DownloadListener;

import app.listener.ClickListener;

import app.calc.ui.ExchangeFragment;
import app.calc.ui.ExchangeRatesReloadTask;
import app.calc.ui.InputCallback;

import app.support.RequestCallback;

public final class PurchaseDispatcher {

    public final Object lock = new Object();
    public final Object stateLock = new Object();
    public String message;
    public Thread worker = null;
    public boolean isIdle = true;
    public boolean enabled = true;
    public boolean paused = false;

    public final ItemList items = new ItemList();

    public static void dispatchResult(PurchaseDispatcher purchaseDispatcher, int requestCode, int resultCode, String jsonRespData, ResponseHandler callback) {
        PurchaseStateListener listener;
        // Throws NullPointerException at once if the dispatcher is null; the dispatcher is not
        // used otherwise.
        purchaseDispatcher.getClass();
        if (callback != null) {
            // callback must be a RequestCallback; any other ResponseHandler throws
            // ClassCastException.
            final RequestCallback purchaseStatusCallback = (RequestCallback) callback;

            // kind decides what type payload must have: 23 a PurchaseStateListener, 24 a
            // RequestCallback owned by an InfoActivity, 25 a ClickListener, and anything else a
            // ServerResultListener. A mismatch throws ClassCastException.
            switch (purchaseStatusCallback.kind) {
                case 23:
                    listener = (PurchaseStateListener) purchaseStatusCallback.payload;
                    if (listener != null) {
                        // 20000 is the only result code counted as a successful purchase.
                        boolean success = resultCode == 20000;
                        // Stays -1 when the body is null, has no "purchaseState", or fails to
                        // parse.
                        int purchaseState = -1;
                        try {
                            if (jsonRespData != null) {
                                JSONObject json = new JSONObject(jsonRespData);
                                if (json.has("purchaseState")) {
                                    purchaseState = json.getInt("purchaseState");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // The listener is called on failure as well, with success false.
                        listener.onPurchaseState(purchaseState, success);
                    }
                    break;

                case 24: {
                    String promoMsg = "";
                    RequestCallback infoCallback = (RequestCallback) purchaseStatusCallback.payload;
                    if (infoCallback != null) {
                        // Any parse failure leaves campaignName and promoMsg empty; the result is
                        // still posted.
                        String campaignName = "";
                        try {
                            JSONObject json = new JSONObject(jsonRespData);
                            campaignName = json.has("campaignName") ? json.getString("campaignName") : "";

                            if (json.has("promoMsg")) {
                                promoMsg = json.getString("promoMsg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        // Only 30000 counts as accepted; the raw resultCode is passed along too,
                        // so the screen can tell failure kinds apart.
                        final boolean success = resultCode == 30000;

                        // Delivers the campaign result to the info screen after a short delay
                        ((InfoActivity) infoCallback.owner)
                                .handler.postDelayed(
                                        new PromoCodeResult(infoCallback, success, campaignName, promoMsg, resultCode),
                                        1000L);
                    }
                    break;
                }

                case 25: {
                    // The chain of casts assumes the click listener's delegate is a PromoCodeResult
                    // whose target is a RequestCallback bound to an InfoActivity.
                    ClickListener clickListener = (ClickListener) purchaseStatusCallback.payload;
                    if (clickListener != null) {
                        ((InfoActivity) ((RequestCallback) ((PromoCodeResult) clickListener.delegate).target).owner)
                                .handler.post(new PostedTask(clickListener, 21));
                    }
                    break;
                }

                default: {
                    // Anything outside 23 to 25 only passes the raw resultCode on; the body is
                    // ignored.
                    ServerResultListener dismissCallback = (ServerResultListener) purchaseStatusCallback.payload;
                    if (dismissCallback != null) {
                        dismissCallback.onDismissed(resultCode);
                    }
                    break;
                }
            }
        }
    }

    public static void handleChunkComplete(PurchaseDispatcher dispatcher,
                                           int requestCode,
                                           int resultCode,
                                           long offset,
                                           DownloadListener progressInfo) {

        dispatcher.getClass();
        if (progressInfo != null) {

            // offset is a chunk index, so with 4 chunks only offset 3 combined with resultCode 0
            // reaches the fragment.
            ClickListener listener = progressInfo.listener;

            // Only the last chunk, when it succeeded, notifies the fragment
            if (listener != null && offset == progressInfo.chunks.length - 1 && resultCode == 0) {

                InputCallback inputCallback = (InputCallback) listener.delegate;

                if (inputCallback != null) {
                    ExchangeFragment fragment = inputCallback.host;
                    // resultCode is always 0 here, because of the check above.
                    fragment.handler.post(new ExchangeRatesReloadTask(resultCode, 3, fragment));
                }
            }
        }
    }

    public final void startRequest(String request, String payload, RequestCallback requestCallback) {
        // A null or empty request is ignored, and isIdle keeps its value.
        if (request != null && request.length() != 0) {
            Thread thread = new Thread(new MyRunnable(this, request, payload, requestCallback));
            // isIdle is cleared before the thread starts; nothing in this method sets it back.
            this.isIdle = false;
            thread.start();
        }
    }

    /**
     * The app's result code of a server answer: its JSON "resultCode" (e.g. 30000 = promo code
     * accepted), or the HTTP status when the answer has none.
     */
    public static int resultCodeOf(int statusCode, String body) {
        // A null body skips parsing, and the HTTP status is returned.
        if (body != null) {
            try {
                JSONObject json = new JSONObject(body);
                if (json.has("resultCode")) {
                    // A "resultCode" that is not an int makes getInt throw JSONException, so the
                    // HTTP status is used instead. For example, {"resultCode":30000} gives 30000,
                    // while a non-JSON body with status 500 gives 500.
                    return json.getInt("resultCode");
                }
            } catch (JSONException e) {
                // not JSON: the HTTP status stands
            }
        }
        return statusCode;
    }

    public PurchaseDispatcher() {
        new ItemList();
    }
}
