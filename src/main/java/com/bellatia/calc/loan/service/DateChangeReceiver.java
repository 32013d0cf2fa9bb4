/*
 * Receiver that ignores the intent's contents and, on every delivery, calls
 * DdayBannerAppWidget.sendUpdateBroadcast with the given context.
 */
package com.bellatia.calc.loan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellatia.calc.loan.ui.appwidget.DdayBannerAppWidget;

public class DateChangeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        DdayBannerAppWidget.sendUpdateBroadcast(context);
    }
}
