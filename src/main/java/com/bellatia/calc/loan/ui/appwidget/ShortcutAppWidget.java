/*
 * Draws the home-screen shortcut widgets. On each update it asks the manager for every widget id
 * bound to this provider and looks up that id's saved row in the shared RowCache. A widget with no
 * row gets a tap that opens the settings screen for that id. A widget with a row shows the icon
 * and name for the row's menu type, and a tap launches WidgetCallActivity with that type's name.
 * The other callbacks only pass through to AppWidgetProvider.
 */
package com.bellatia.calc.loan.ui.appwidget;

import app.misc.DeviceUtils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.ShortcutWidgetTable$ShortcutWidgetRow;
import com.bellatia.calc.loan.ui.activity.ShortcutWidgetSettingsActivity;
import com.bellatia.calc.loan.ui.activity.WidgetCallActivity;

import java.util.Iterator;
import java.util.List;

import app.history.RowCache;
import app.loan.util.EnumNames;

import util.AppUtils;

public class ShortcutAppWidget extends AppWidgetProvider {
    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                                int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    /**
     * Redraws every id the manager reports for this provider, not only those in appWidgetIds; that
     * array is used only in the closing call to the base class.
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int[] widgetIds;
        ComponentName componentName = new ComponentName(context, ShortcutAppWidget.class);
        // If the manager throws here, the exception is logged and no widget is redrawn in this
        // pass.
        try {
            widgetIds = appWidgetManager.getAppWidgetIds(componentName);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (widgetIds == null) {
            return;
        }
        // RowCache.instance is a static shared with other code, so it is created here with the
        // argument 5 only when nothing has created it yet.
        if (RowCache.instance == null) {
            RowCache.instance = new RowCache(context, 5);
        }
        RowCache rowCache = RowCache.instance;
        for (int widgetId : widgetIds) {
            // A fresh RemoteViews per widget keeps one widget's icon, text and click intent from
            // carrying over to the next id in the loop.
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.view_appwidget_shortcut);
            List<ShortcutWidgetTable$ShortcutWidgetRow> rows = rowCache.rows;
            ShortcutWidgetTable$ShortcutWidgetRow row = null;
            Iterator<ShortcutWidgetTable$ShortcutWidgetRow> it = rows.iterator();
            ShortcutWidgetTable$ShortcutWidgetRow temp;
            while (it.hasNext()) {
                temp = it.next();
                // A row matches a widget when its widgetId equals the widget id. The first match
                // wins.
                if (temp.widgetId == widgetId) {
                    row = temp;
                    break;
                }
            }
            // No matching row means the widget has not been set up yet, so only the click is wired
            // and the layout's default icon and text stay.
            if (row == null) {
                Intent intent = new Intent(context, ShortcutWidgetSettingsActivity.class);
                intent.putExtra("appWidgetId", widgetId);
                // The widget id is the request code because PendingIntent matching ignores extras;
                // with a shared code, widgets would share one intent carrying one "appWidgetId".
                PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetId, intent,
                        DeviceUtils.isAndroid12 ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
                rv.setOnClickPendingIntent(R.id.widget_imageview, pendingIntent);
            } else {
                int layoutType = row.menuType;
                int iconRid = AppUtils.getIconResId(layoutType);
                int nameRid = AppUtils.getNameResId(layoutType);
                Intent intent = new Intent(context, WidgetCallActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The receiving activity gets the menu type as a name string from EnumNames rather
                // than as the raw int.
                intent.putExtra("run_from_widget", EnumNames.menuTypeName(layoutType));
                PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetId, intent,
                        DeviceUtils.isAndroid12 ? (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) : PendingIntent.FLAG_UPDATE_CURRENT);
                rv.setOnClickPendingIntent(R.id.widget_imageview, pendingIntent);
                rv.setImageViewResource(R.id.widget_imageview, iconRid);
                rv.setTextViewText(R.id.name_textview, context.getString(nameRid));
            }
            // A failed update of one widget is logged and the loop goes on with the remaining ids.
            try {
                appWidgetManager.updateAppWidget(widgetId, rv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
