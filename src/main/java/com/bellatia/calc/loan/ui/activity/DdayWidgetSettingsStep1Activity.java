package com.bellatia.calc.loan.ui.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellatia.calc.loan.R;

import app.history.adapter.WidgetListAdapter;
import app.listener.ClickListener;

/**
 * First step of setting up a D-day banner widget: pick the D-day (WidgetListAdapter mode 0; a
 * tap calls onDdaySelected). The second step picks the style and finishes the setup.
 */
public class DdayWidgetSettingsStep1Activity extends AppCompatActivity {

    public final Handler handler4 = new Handler(Looper.getMainLooper());
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public WidgetListAdapter adapter;
    public ViewGroup adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Backing out leaves the widget unplaced.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_dday_widget_settings_step1);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        adLayout = findViewById(R.id.ad_layout);
        ListView listView = findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.empty_textview));
        adapter = new WidgetListAdapter(this, 0);
        adapter.listener = new ClickListener(this, 0);
        listView.setAdapter(adapter);
    }

    /** A D-day was tapped (its id is adapter.selectedIndex): on to the style step. */
    public final void onDdaySelected() {
        Intent intent = new Intent(this, DdayWidgetSettingsStep2Activity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("dday_id", adapter.selectedIndex);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent result = new Intent();
            result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    public final void hideAds() {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
