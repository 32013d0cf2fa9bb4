package com.bellatia.calc.loan.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.utils.Application;

import app.calc.ui.SettingsFragment;
import util.AppUtils;

/**
 * Hosts SettingsFragment (request 1002 from the drawer). Changing the "on launch" screen asks
 * MainActivity to switch its content; other changes ask it to restart; RESULT 3001 tells it that
 * premium has become active here (e.g. a restored purchase), so it hides the ads.
 */
public class SettingsActivity extends AppCompatActivity {

    public static final int RESULT_PREMIUM_ACTIVATED = 3001;

    public View rootLayout;
    public Toolbar toolbar;
    public boolean wasPremium;

    public final SharedPreferences.OnSharedPreferenceChangeListener prefListener = (prefs, key) -> {
        if ("setting_on_launch".equals(key)) {
            Application.sNeedToSwitchContent = true;
        } else if (key != null && !key.equals("is_premium") && !key.equals("purchase_token")) {
            Application.sNeedToRestart = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        rootLayout = findViewById(R.id.settings_root_layout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.menu_settings);
        }
        wasPremium = AppUtils.isPremium(getApplicationContext());

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
        applyThemeColors();
    }

    // Listening from onResume on: the defaults the preference screen stores while it is built are
    // no change of the user's.
    @Override
    protected void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .registerOnSharedPreferenceChangeListener(prefListener);
    }

    @Override
    protected void onPause() {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .unregisterOnSharedPreferenceChangeListener(prefListener);
        super.onPause();
    }

    /** Background ("bg_color_bright" tinted by "bg_color"), toolbar and status bar in the saved colours. */
    public void applyThemeColors() {
        Context context = getApplicationContext();
        int backgroundColor = AppUtils.getBackgroundColor(context);
        int tintColor = AppUtils.getThemeColor(context);
        int mixed = Color.rgb(Color.red(backgroundColor) * Color.red(tintColor) / 255,
                Color.green(backgroundColor) * Color.green(tintColor) / 255,
                Color.blue(backgroundColor) * Color.blue(tintColor) / 255);
        rootLayout.setBackground(new ColorDrawable(mixed));
        toolbar.setBackgroundColor(tintColor);
        getWindow().setStatusBarColor(AppUtils.shadeColor(0.1f, tintColor));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // The font (F), premium state (B) and currency format (C) flags of the settings and premium
        // screens mean the calculators must be redrawn.
        if (Application.isFlagF || Application.isFlagB || Application.isFlagC) {
            Application.isFlagF = false;
            Application.isFlagB = false;
            Application.isFlagC = false;
            Application.sNeedToRestart = true;
        }
        if (!wasPremium && AppUtils.isPremium(getApplicationContext())) {
            setResult(RESULT_PREMIUM_ACTIVATED);
        }
        super.finish();
    }
}
