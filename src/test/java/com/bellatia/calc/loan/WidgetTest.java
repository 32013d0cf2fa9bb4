package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.history.HistoryCache;
import app.history.RowCache;

import com.bellatia.calc.loan.db.CalcHistoryTable$CalcHistoryRow;
import com.bellatia.calc.loan.ui.appwidget.CalcFullAppWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen calculator widget: its keys, "=" with history, and the tap that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        // a fresh process: the widgets' static state is empty
        CalcFullAppWidget.expressionEt = null;
        CalcFullAppWidget.resultEt = null;
        // Cleared so no cache object from an earlier test is reused.
        RowCache.instance = null;
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    private static void tap(View widget, int id) {
        widget.findViewById(id).performClick();
        // Runs the work the click queued before the next key.
        AppDriver.idle();
    }

    @Test
    public void calculatorWidgetKeysBuildTheExpressionAndEqualsAddsHistory() {
        int id = widgets.createWidget(CalcFullAppWidget.class, R.layout.view_appwidget_calc_full);
        View widget = widgets.getViewFor(id);
        tap(widget, R.id.calc_num_7_button);
        tap(widget, R.id.calc_multiply_button);
        tap(widget, R.id.calc_num_6_button);
        // The delete removes the 6, leaving 7×8 with a live result of 56.
        tap(widget, R.id.calc_del_button);
        tap(widget, R.id.calc_num_8_button);
        widget = widgets.getViewFor(id);
        // The display shows "×" while the history row below stores "*".
        assertEquals("7\u00d78", ((TextView) widget.findViewById(R.id.calc_expression_textview)).getText().toString());
        assertEquals("56", ((TextView) widget.findViewById(R.id.calc_result_textview)).getText().toString());

        tap(widget, R.id.calc_result_button);
        widget = widgets.getViewFor(id);
        assertEquals("56", ((TextView) widget.findViewById(R.id.calc_expression_textview)).getText().toString());
        HistoryCache cache = HistoryCache.getCalcInstance(app);
        cache.reload(app);
        // The history was empty before, so the row from "=" is at index 0.
        CalcHistoryTable$CalcHistoryRow row = (CalcHistoryTable$CalcHistoryRow) cache.rows.get(0);
        assertEquals("7*8", row.formula);
        assertEquals("56", row.result);
        // "=" again repeats ×8
        tap(widget, R.id.calc_result_button);
        widget = widgets.getViewFor(id);
        // 56 × 8 = 448.
        assertEquals(String.valueOf(56 * 8), ((TextView) widget.findViewById(R.id.calc_expression_textview)).getText().toString());

        // the home screen rebuilds the widget from its last update (launcher restart, rotation):
        // the keys and the display still answer
        for (int key : new int[]{R.id.calc_plus_button, R.id.calc_num_2_button}) {
            // Rebuilt before each key, so every key must still work on a view built from the
            // previous update.
            widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
            tap(widgets.getViewFor(id), key);
        }
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
        widget = widgets.getViewFor(id);
        // 448 followed by "+2".
        assertEquals(56 * 8 + "+2", ((TextView) widget.findViewById(R.id.calc_expression_textview)).getText().toString());

        // tapping the display opens the app on the calculator
        tap(widget, R.id.text_area_layout);
        Intent call = shadowOf(app).getNextStartedActivity();
        // The extra names the screen the app opens on.
        assertEquals("CALCULATOR", call.getStringExtra("run_from_widget"));
    }

    @Test
    public void aKeyPressKeepsTheBackgroundTintOfTheFullUpdate() {
        int id = widgets.createWidget(CalcFullAppWidget.class, R.layout.view_appwidget_calc_full);
        ColorFilter tint = ((ImageView) widgets.getViewFor(id).findViewById(R.id.calc_bg_imageview)).getColorFilter();
        assertNotNull(tint);
        tap(widgets.getViewFor(id), R.id.calc_num_5_button);
        // the home screen rebuilds the widget from the key's update
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
        View widget = widgets.getViewFor(id);
        assertEquals("5", ((TextView) widget.findViewById(R.id.calc_expression_textview)).getText().toString());
        // A key's update must still carry the tint the full update set, or the rebuilt widget
        // loses it.
        assertEquals(tint, ((ImageView) widget.findViewById(R.id.calc_bg_imageview)).getColorFilter());
    }
}
