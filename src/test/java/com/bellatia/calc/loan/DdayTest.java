package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.calc.ui.DdayEditFragment;
import app.calc.ui.DdayFragment;
import app.history.RowCache;

import com.bellatia.calc.loan.db.DdayTable$DdayRow;
import com.bellatia.calc.loan.service.DateChangeReceiver;
import com.bellatia.calc.loan.ui.activity.DdayWidgetSettingsStep2Activity;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.appwidget.DdayBannerAppWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DdayTest {

    private static Calendar todayPlus(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return c;
    }

    /** Touches a picker field of the editor and confirms its date dialog with the given day. */
    private static void pickDate(View field, Calendar day) {
        long t = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppDriver.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker picker = find(dialog.getWindow().getDecorView(), DatePicker.class);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static DdayFragment openDday() {
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "DDAY");
        return (DdayFragment) main.mContentFragment;
    }

    private static DdayTable$DdayRow storedRow(Context context, int rowId) {
        RowCache.ddayCache = null; // read back from the database
        return RowCache.getDdayCache(context).findDdayRow(rowId);
    }

    @Test
    public void fabAddsADdayThatTheEditorSavesAndTheListCountsDown() {
        DdayFragment dday = openDday();
        MainActivity main = (MainActivity) dday.getActivity();
        Context app = RuntimeEnvironment.getApplication();
        main.findViewById(R.id.fab).performClick();
        AppDriver.idle();
        assertEquals(1, RowCache.getDdayCache(app).getRows().size());

        main.mDrawerLayout.openDrawer(main.mRightDrawer, false);
        AppDriver.idle();
        DdayEditFragment editor = dday.editFragment;
        editor.memoEdit.setText("Trip");
        pickDate(editor.dateEdit, todayPlus(10));
        main.mDrawerLayout.closeDrawer(main.mRightDrawer, false);
        AppDriver.idle();

        DdayTable$DdayRow row = storedRow(app, editor.ddayRow.rowId);
        assertEquals("Trip", row.memo);
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(row.date);
        assertEquals(todayPlus(10).get(Calendar.DAY_OF_YEAR), saved.get(Calendar.DAY_OF_YEAR));

        RecyclerView list = dday.recyclerView;
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        List<String> texts = AppDriver.texts(list.getChildAt(0));
        assertTrue(texts.toString(), texts.contains("memo_left_textview: Trip"));
        assertTrue(texts.toString(), texts.contains("dday_textview: D-10"));
        assertTrue(texts.toString(), texts.contains("date_textview: "
                + DateFormat.getDateInstance(DateFormat.LONG).format(todayPlus(10).getTime())));
    }
}
