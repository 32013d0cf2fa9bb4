/*
 * Shows the app name, the version and whether premium is active, and offers a promo code entry and
 * a link to the maker's other apps. The promo button opens an input dialog whose result goes to a
 * BridgeAdapter built with this activity and kind 19. The premium line is refreshed in onResume
 * rather than set once, so it follows changes made while this screen was covered. The Up button
 * simply finishes the activity.
 */
package com.bellatia.calc.loan.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.utils.Application;

import app.adapter.BridgeAdapter;
import util.AppUtils;

/**
 * The drawer's Info (request 1003): name and version of the app, the promo code (checked by the
 * app's server, BridgeAdapter kind 19; only an accepted code makes the app premium) and the
 * maker's other apps.
 */
public class InfoActivity extends AppCompatActivity {

    // answers of the app's server are delivered on this handler
    public final Handler handler = new Handler(Looper.getMainLooper());

    public TextView appNameTextView;
    public TextView versionTextView;
    public TextView premiumTextView;
    public Button promoCodeButton;
    public Button moreAppsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.menu_info);
        }
        appNameTextView = findViewById(R.id.app_name_textview);
        versionTextView = findViewById(R.id.version_textview);
        premiumTextView = findViewById(R.id.premium_textview);
        promoCodeButton = findViewById(R.id.promo_code_button);
        moreAppsButton = findViewById(R.id.more_apps_button);

        appNameTextView.setText(R.string.app_name);
        // The version text is the localized label followed by a space and the version name
        // reported by AppUtils.
        versionTextView.setText(getString(R.string.settings_version) + " " + AppUtils.getVersionName(this));
        // The dialog opens with an empty initial value. Its answer is delivered to the
        // BridgeAdapter, not to this activity.
        promoCodeButton.setOnClickListener(v -> AppUtils.showInputDialog(this, getString(R.string.promo_code), "",
                getString(R.string.promo_code_hint), 30, getString(android.R.string.ok),
                getString(android.R.string.cancel), new BridgeAdapter((Object) this, 19)));
        // Leaves the store handling to Application; this screen keeps no state about it.
        moreAppsButton.setOnClickListener(v -> Application.openDeveloperStore(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so a premium grant made elsewhere shows as "Activated" when
        // the user comes back.
        premiumTextView.setText(getString(R.string.premium_version) + ": "
                + (AppUtils.isPremium(getApplicationContext()) ? "Activated" : "Not activated"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is handled as a plain finish, with no result set.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
