/*
 * WebView client for MoreAppsActivity. It hides the loading spinner when a page finishes. It sends
 * app-store detail links to an external viewer through an ACTION_VIEW intent and lets the WebView
 * load every other URL itself.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellatia.calc.loan.ui.activity.MoreAppsActivity;

// MoreAppsActivity

public final class MoreAppsWebViewClient extends WebViewClient {

    public final MoreAppsActivity activity;

    public MoreAppsWebViewClient(MoreAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs on each finished page load, so the spinner stays hidden after the first page.
        activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // contains matches the prefix anywhere in the URL, so a store address passed as a query
        // parameter also goes outside.
        if (url.contains("https://play.google.com/store/apps/details") || url.contains("http://tsto.re") ||
                url.contains("http://nstore.naver.com/appstore/web/detail.nhn?productNo") || url.contains("http://app.mi.com/detail")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            // Returning true stops the WebView from loading the store page itself.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
