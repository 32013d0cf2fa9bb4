package com.bellatia.calc.loan.ui.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RemoteViews;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.DdayTable$DdayRow;
import com.bellatia.calc.loan.db.DdayWidgetTable$DdayWidgetRow;
import com.bellatia.calc.loan.ui.activity.DdayWidgetSettingsStep1Activity;
import com.bellatia.calc.loan.ui.activity.WidgetCallActivity;

import app.calc.CalcTypeHelper;
import app.dday.DdayDateUtil;
import app.history.HistoryCache;
import app.history.RowCache;
import app.misc.DateTime;

import java.io.File;

/**
 * Home-screen banner of one D-day: cover image, memo and "D±n" (view_appwidget_dday_banner).
 * The D-day shown by each widget is its DdayWidget row; a widget without one opens the settings
 * steps when tapped, a configured one opens the D-day screen.
 */
public class DdayBannerAppWidget extends AppWidgetProvider {

    /** Text gravity by position (textAlign 1..7), as the settings preview places the text. */
    public static final int[] TEXT_GRAVITIES = {Gravity.TOP | Gravity.LEFT, Gravity.BOTTOM | Gravity.LEFT,
            Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.RIGHT, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.CENTER};

    /** Asks every banner widget to redraw (the date changed, or a D-day was edited). */
    public static void sendUpdateBroadcast(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, DdayBannerAppWidget.class));
        Intent intent = new Intent(context, DdayBannerAppWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        HistoryCache cache = HistoryCache.getDdayWidgetInstance(context);
        for (int appWidgetId : appWidgetIds) {
            cache.removeRow(context, appWidgetId);
        }
    }

    public static void updateWidget(Context context, AppWidgetManager manager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_appwidget_dday_banner);
        DdayWidgetTable$DdayWidgetRow widgetRow = HistoryCache.getDdayWidgetInstance(context).findDdayWidgetRow(appWidgetId);
        DdayTable$DdayRow row = widgetRow == null ? null : RowCache.getDdayCache(context).findDdayRow(widgetRow.ddayId);

        Intent intent;
        if (row == null) {
            views.setTextViewText(R.id.memo_left_textview, context.getString(R.string.dday_add));
            views.setTextViewText(R.id.memo_left_stroke_textview, "");
            views.setTextViewText(R.id.dday_left_textview, "");
            views.setTextViewText(R.id.dday_left_stroke_textview, "");
            intent = new Intent(context, DdayWidgetSettingsStep1Activity.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        } else {
            String memo = TextUtils.isEmpty(row.memo) ? context.getString(android.R.string.untitled) : row.memo;
            String dday = DdayDateUtil.getDdayString(context, DdayDateUtil.fromValue(row.dayType),
                    new DateTime(row.date), new DateTime());
            views.setTextViewText(R.id.memo_left_textview, memo);
            views.setTextViewText(R.id.memo_left_stroke_textview, memo);
            views.setTextViewText(R.id.dday_left_textview, dday);
            views.setTextViewText(R.id.dday_left_stroke_textview, dday);
            views.setTextColor(R.id.memo_left_textview, row.textColor);
            views.setTextColor(R.id.dday_left_textview, row.textColor);
            views.setInt(R.id.widget_layout, "setBackgroundColor", row.widgetColor);
            views.setInt(R.id.text_layout, "setGravity", TEXT_GRAVITIES[CalcTypeHelper.ordinalOf(row.textAlign)]);
            File cover = new File(DdayDateUtil.getImagePath(row.rowId));
            Bitmap bitmap = cover.isFile() ? BitmapFactory.decodeFile(cover.getAbsolutePath()) : null;
            if (bitmap != null) {
                views.setImageViewBitmap(R.id.widget_imageview, bitmap);
            }
            intent = new Intent(context, WidgetCallActivity.class);
            intent.putExtra("run_from_widget", "DDAY");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
        manager.updateAppWidget(appWidgetId, views);
    }
}
