package com.bellatia.calc.loan.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.bellatia.calc.loan.R;

import app.callbacks.MoreAppsWebViewClient;

/**
 * The maker's apps as a web page (when no store can open the developer page, request 1004); the
 * spinner shows until the page has loaded, and store links open outside (MoreAppsWebViewClient).
 * The page's address is a setting ("more_apps_url", default the string resource).
 */
public class MoreAppsActivity extends AppCompatActivity {

    public WebView webView;
    public ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.menu_more_apps);
        }
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new MoreAppsWebViewClient(this));
        webView.loadUrl(PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString("more_apps_url", getString(R.string.more_apps_url)));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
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
