/*
 * Configuration screen for a shortcut home-screen widget. It marks itself cancelled first, reads
 * the widget id and finishes at once when the id is missing or invalid. The calculators are listed
 * by WidgetListAdapter in mode 1 with a ClickListener of kind 2. onMenuSelected stores a row
 * linking the widget id to the picked menu through the RowCache singleton. It then broadcasts an
 * update for that one id to ShortcutAppWidget and returns RESULT_OK with the id.
 */
package com.bellatia.calc.loan.ui.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.MenuTable$MenuRow;
import com.bellatia.calc.loan.db.ShortcutWidgetTable$ShortcutWidgetRow;
import com.bellatia.calc.loan.ui.activity.base.BillingAdBaseActivity;
import com.bellatia.calc.loan.ui.appwidget.ShortcutAppWidget;

import app.history.RowCache;
import app.history.adapter.WidgetListAdapter;
import app.listener.ClickListener;

/**
 * Configures a shortcut widget: lists the calculators (WidgetListAdapter mode 1), saves the one
 * picked for the widget id it was opened with, redraws the widget and closes.
 */
public class ShortcutWidgetSettingsActivity extends BillingAdBaseActivity {
    /**
     * Starts out invalid, so a null intent or a missing extra both lead to the early finish.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public final Handler handler6 = new Handler(Looper.getMainLooper());
    public ListView listView;
    public WidgetListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Backing out leaves the widget unconfigured.
        setResult(RESULT_CANCELED);

        Intent intent = getIntent();
        if (intent != null) {
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // The activity finishes before any layout is set, keeping the RESULT_CANCELED set above.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        setContentView(R.layout.activity_shortcut_widget_settings);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The base class's adLayout must be assigned before initAds; showBannerAd does nothing
        // while it is null.
        adLayout = findViewById(R.id.ad_layout);

        listView = (ListView) findViewById(R.id.widget_listview);
        listAdapter = new WidgetListAdapter(this, 1);
        // The adapter forwards list clicks to this ClickListener, set after the adapter is built.
        listAdapter.listener = new ClickListener(this, 2);
        listView.setAdapter(listAdapter);

        // initAds runs last, after adLayout is assigned and the list is ready.
        initAds();
    }

    /**
     * Called by the list when a calculator is picked.
     */
    public void onMenuSelected(MenuTable$MenuRow menuRow) {
        // The row links the widget id to the picked menu's row id and menu type.
        ShortcutWidgetTable$ShortcutWidgetRow row = new ShortcutWidgetTable$ShortcutWidgetRow();
        row.widgetId = appWidgetId;
        row.menuId = menuRow.rowId;
        row.menuType = menuRow.menuType;

        // The shared cache is created here only if nothing has created it yet, using the
        // application context and 5.
        if (RowCache.instance == null) {
            RowCache.instance = new RowCache(getApplicationContext(), 5);
        }
        RowCache.instance.insertShortcutWidgetRow(getApplicationContext(), row);

        // An explicit broadcast to the provider class, carrying only this id, so just this widget
        // is redrawn.
        Intent update = new Intent(this, ShortcutAppWidget.class);
        update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        sendBroadcast(update);

        // The result repeats the widget id, replacing the earlier RESULT_CANCELED so the
        // configuration counts as done.
        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, result);
        finish();
    }
}
