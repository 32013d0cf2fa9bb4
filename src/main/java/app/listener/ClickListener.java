package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.dialog.DialogCallback;

/**
 * Listener by kind; delegate is the object the kind acts on. Kind 16 (a dialog button, delegate
 * = the premium check screen): opens the store's order history of "calc_no_ads".
 */
public final class ClickListener implements DialogCallback {
    public final Object delegate;
    public final int kind;

    public ClickListener(Object delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public void onConfirm() {
        switch (kind) {
            case 16: {
                // Kind 16 needs an Activity as its delegate.
                Activity activity = (Activity) delegate;
                // The product id goes in through the format and the app's own package name by
                // concatenation, so the page is filtered to this app and product.
                String url = String.format("https://play.google.com/store/account/orderhistory?purchaseFilter=apps&sku=%s&package="
                        + activity.getPackageName(), "calc_no_ads");
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (android.content.ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }
}
