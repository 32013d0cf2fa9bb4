package com.bellatia.calc.loan.ui.activity;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.DdayTable$DdayRow;
import com.bellatia.calc.loan.db.DdayWidgetTable$DdayWidgetRow;
import com.bellatia.calc.loan.ui.appwidget.DdayBannerAppWidget;
import com.bellatia.calc.loan.ui.view.DdayBannerWidgetView;

import app.history.CalcDatabaseHelper;
import app.history.HistoryCache;
import app.history.RowCache;

/**
 * Second step of setting up a D-day banner widget: the banner's colour and text position, shown
 * live in a DdayBannerWidgetView. OK stores the style in the D-day row, links the widget to the
 * D-day (a DdayWidget row) and draws the widget.
 */
public class DdayWidgetSettingsStep2Activity extends AppCompatActivity {

    // Banner colours offered in turn; the text colour follows for contrast.
    public static final int[] WIDGET_COLORS = {0x00000000, 0xFF000000, 0xFFFFFFFF, 0xFF3F51B5, 0xFFE91E63, 0xFF4CAF50};

    public final Handler handler5 = new Handler(Looper.getMainLooper());
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public DdayTable$DdayRow row;
    public DdayBannerWidgetView bannerView;
    public ViewGroup adLayout;
    public int colorIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_dday_widget_settings_step2);

        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        row = RowCache.getDdayCache(this).findDdayRow(getIntent().getIntExtra("dday_id", -1));
        if (row == null || appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        // textAlign is stored 1-based (1 top left ... 7 centre); 0 means not set yet.
        if (row.textAlign == 0) {
            row.textAlign = 1;
        }

        adLayout = findViewById(R.id.ad_layout);
        bannerView = findViewById(R.id.banner_view);
        findViewById(R.id.color_button).setOnClickListener(v -> {
            colorIndex = (colorIndex + 1) % WIDGET_COLORS.length;
            row.widgetColor = WIDGET_COLORS[colorIndex];
            row.textColor = Color.luminance(row.widgetColor) > 0.5f && Color.alpha(row.widgetColor) != 0
                    ? Color.BLACK : Color.WHITE;
            refreshPreview();
        });
        findViewById(R.id.position_button).setOnClickListener(v -> {
            row.textAlign = row.textAlign % 7 + 1;
            refreshPreview();
        });
        findViewById(R.id.ok_button).setOnClickListener(v -> save());
        refreshPreview();
    }

    public final void refreshPreview() {
        bannerView.bindRow(row);
        bannerView.setBackgroundColor(row.widgetColor);
    }

    public final void save() {
        RowCache.getDdayCache(this).updateDdayRow(this, row);

        HistoryCache widgetCache = HistoryCache.getDdayWidgetInstance(this);
        DdayWidgetTable$DdayWidgetRow widgetRow = new DdayWidgetTable$DdayWidgetRow();
        widgetRow.widgetId = appWidgetId;
        widgetRow.ddayId = row.rowId;
        if (widgetCache.findDdayWidgetRow(appWidgetId) != null) {
            widgetCache.updateDdayWidget(this, widgetRow);
        } else {
            long inserted;
            synchronized (CalcDatabaseHelper.getInstance(this)) {
                ContentValues values = new ContentValues();
                values.put("widget_id", widgetRow.widgetId);
                values.put("dday_id", widgetRow.ddayId);
                inserted = CalcDatabaseHelper.openWritableDatabase().insert("DdayWidget", null, values);
                CalcDatabaseHelper.closeInstance();
            }
            if (inserted != -1) {
                widgetCache.rows.add(0, widgetRow);
            }
        }

        DdayBannerAppWidget.updateWidget(this, AppWidgetManager.getInstance(this), appWidgetId);
        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, result);
        finish();
    }

    public final void hideAds() {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
