package com.bellatia.calc.loan.ui.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.base.BillingAdBaseActivity;
import com.bellatia.calc.loan.ui.appwidget.CalcFullAppWidget;

/**
 * Shown when a home-screen calculator is placed. OK confirms the widget, draws it and closes;
 * the OK item is shown once the progress bar is done.
 */
public class CalcFullWidgetSettingsActivity extends BillingAdBaseActivity {
    /**
     * Id of the single menu item. onOptionsItemSelected compares against it.
     */
    public static final int MENU_OK = 1;

    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public ProgressBar doneProgressBar;
    public MenuItem okMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Backing out removes the widget again.
        setResult(RESULT_CANCELED);

        Intent intent = getIntent();
        if (intent != null) {
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // Without a widget id there is nothing to set up. The activity closes with the cancelled
        // result already set.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // The layout is inflated only after the id check, so an early finish builds no views.
        setContentView(R.layout.activity_calc_full_widget_settings);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        adLayout = findViewById(R.id.ad_layout);
        doneProgressBar = (ProgressBar) findViewById(R.id.done_progressbar);
        // nothing is left to load here; the banner below comes on its own
        doneProgressBar.setVisibility(View.GONE);

        initAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        okMenuItem = menu.add(Menu.NONE, MENU_OK, Menu.NONE, android.R.string.ok);
        okMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // OK stays hidden while the progress bar is visible. It counts as done when the bar is
        // absent. onCreate has already hidden the bar, so OK shows from the start.
        okMenuItem.setVisible(doneProgressBar == null || doneProgressBar.getVisibility() != View.VISIBLE);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_OK) {
            // The update broadcast carries only this widget's id, so the provider draws the new
            // widget before the host shows it.
            Intent update = new Intent(this, CalcFullAppWidget.class);
            update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
            sendBroadcast(update);

            // RESULT_OK with the same id tells the host to keep the widget. Leaving without this
            // result keeps RESULT_CANCELED, and the host drops the widget.
            Intent result = new Intent();
            result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, result);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
