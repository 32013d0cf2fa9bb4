package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.calc.ui.ShoppingFragment;
import app.calc.ui.UnitPriceFragment;
import app.history.HistoryCache;
import app.history.DbManager;

import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.activity.ShoppingItemEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnitPriceShoppingTest {

    /**
     * Measuring and laying out the list makes it bind its rows, so the view holder below is not
     * null; the 100000 px height lets every row be laid out.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void type(View row, int id, String text) {
        EditText field = row.findViewById(id);
        // Focused first, as a tap would, before the text changes.
        field.requestFocus();
        field.setText(text);
        AppDriver.idle();
    }

    private static double number(TextView view) {
        // Strips grouping commas, which Double.parseDouble rejects, e.g. "1,234.50" gives 1234.5;
        // a comma used as the decimal mark would break this.
        return Double.parseDouble(view.getText().toString().replace(",", ""));
    }

    @Test
    public void unitPricesCheapestFirstWithDifferenceAndRatioAndSaved() {
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "UNITPRICE");
        UnitPriceFragment fragment = (UnitPriceFragment) main.mContentFragment;
        // The checks below expect rows "A" and "B" after this click.
        main.findViewById(R.id.fab).performClick();
        AppDriver.idle();

        // A: 9 for 3 = 3 a piece; B: 10 for 4 = 2.5 a piece.
        View a = row(fragment.recyclerView, 0);
        assertEquals("A", ((TextView) a.findViewById(R.id.name_edittext)).getText().toString());
        type(a, R.id.cost_edittext, "9");
        type(a, R.id.qty_edittext, "3");
        View b = row(fragment.recyclerView, 1);
        assertEquals("B", ((TextView) b.findViewById(R.id.name_edittext)).getText().toString());
        type(b, R.id.cost_edittext, "10");
        type(b, R.id.qty_edittext, "4");
        // 10 / 4 = 2.5 for B and 9 / 3 = 3 for A, so A shows +0.50 and ×1.2 (3 / 2.5) against B.
        assertEquals(2.5, number(b.findViewById(R.id.price_edittext)), 1e-9);

        // Cheapest first; between two results the difference and the ratio to the one above.
        assertEquals("B|2.50|+0.50  ×1.2|A|3.00",
                String.join("|", AppDriver.texts(fragment.resultLayout)).replaceAll("[a-z_]+: ", ""));
        // the prices end left of the "+" button
        AppDriver.idle();
        int[] price = new int[2], plus = new int[2];
        fragment.resultLayout.getChildAt(0).findViewById(R.id.price_textview).getLocationOnScreen(price);
        main.findViewById(R.id.fab).getLocationOnScreen(plus);
        // Adding the width turns the left edge into the right edge, which must not pass the
        // button's left edge.
        price[0] += fragment.resultLayout.getChildAt(0).findViewById(R.id.price_textview).getWidth();
        assertTrue(price[0] + " > " + plus[0], price[0] <= plus[0]);

        // Save: the list goes to history, and a copy stays open for editing.
        shadowOf(main).clickMenuItem(R.id.menu_archive);
        AppDriver.idle();
        Context app = RuntimeEnvironment.getApplication();
        HistoryCache history = HistoryCache.getUnitPriceInstance(app);
        // Two rows are expected, and the list just archived is read at index 1.
        assertEquals(2, history.count(app));
        int savedId = ((com.bellatia.calc.loan.db.UnitPriceHistoryTable$UnitPriceHistoryRow) history.rows.get(1)).rowId;
        List<?> saved = DbManager.getUnitPriceCache(app).getRowsForParent(savedId);
        assertEquals(2, saved.size());
        // Both items stay in the open copy after saving.
        assertEquals(2, fragment.details.size());
    }

    @Test
    public void shoppingTotalsOfAllAndOfCheckedItemsWithTaxAndDiscount() {
        // A returning user: the drag hint, which loops until touched, has been seen.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("show_shopping_list_drag_drop_hint", false).commit();
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "SHOPPING");
        ShoppingFragment fragment = (ShoppingFragment) main.mContentFragment;

        // Item 1 through the edit screen: 10 x 2, 10 % off, 5 % tax = 18 + 0.9 = 18.9.
        edit(main, row(fragment.recyclerView, 0), "Milk", "10", "2", "10", "5", 18.9);
        // Adds row 1; its edit leaves quantity, discount and tax empty and expects 5.0, so an
        // empty quantity counts as 1 and empty rates as zero.
        main.findViewById(R.id.fab).performClick();
        AppDriver.idle();
        // Item 2: 5 x 1.
        edit(main, row(fragment.recyclerView, 1), "Bread", "5", "", "", "", 5.0);

        // 18.9 + 5 = 23.9; the discount is 10 % of 20 = 2.0 and the tax 5 % of 18 = 0.9.
        waitFor(fragment, 23.9, false);
        assertEquals(23.9, number(fragment.sumTextView), 1e-9);
        assertEquals(2.0, number(fragment.discountSumTextView), 1e-9);
        assertEquals(0.9, number(fragment.taxSumTextView), 1e-9);
        // The checked-items total stays hidden while nothing is checked.
        assertEquals(View.GONE, fragment.selSumLayout.getVisibility());

        // Checking item 2 adds a total of the checked items.
        row(fragment.recyclerView, 1).findViewById(R.id.checkbox).performClick();
        AppDriver.idle();
        waitFor(fragment, 23.9, true);
        assertEquals(View.VISIBLE, fragment.selSumLayout.getVisibility());
        // Only Bread is checked: 5 x 1 = 5.0.
        assertEquals(5.0, number(fragment.selSumTextView), 1e-9);
    }

    private static void edit(MainActivity main, View row, String name, String price, String qty,
                             String discount, String tax, double total) {
        row.findViewById(R.id.name_edittext).performClick();
        AppDriver.idle();
        // Null, and a failure on the next line, if the click did not start the editor for a
        // result.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<ShoppingItemEditActivity> controller =
                Robolectric.buildActivity(ShoppingItemEditActivity.class, started.intent).setup();
        ShoppingItemEditActivity edit = controller.get();
        for (Object[] field : Arrays.asList(new Object[]{R.id.name_edittext, name},
                new Object[]{R.id.price_edittext, price}, new Object[]{R.id.qty_edittext, qty},
                new Object[]{R.id.discount_edittext, discount}, new Object[]{R.id.tax_edittext, tax})) {
            EditText text = edit.findViewById((Integer) field[0]);
            text.requestFocus();
            text.setText((String) field[1]);
        }
        // The total is computed while typing, before saving.
        assertEquals(total, number(edit.findViewById(R.id.total_textview)), 1e-9);
        edit.findViewById(R.id.save_button).performClick();
        AppDriver.idle();
        Intent result = shadowOf(edit).getResultIntent();
        // Robolectric does not hand results back by itself; passing the started intent lets it
        // match the request code.
        shadowOf(main).receiveResult(started.intent, shadowOf(edit).getResultCode(), result);
        AppDriver.idle();
    }

    /** The totals are summed on a worker thread and shown on the main thread. */
    private static void waitFor(ShoppingFragment fragment, double total, boolean selected) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            AppDriver.idle();
            // The length check avoids parsing empty text, which would throw.
            if (fragment.sumTextView.getText().length() > 0 && Math.abs(number(fragment.sumTextView) - total) < 1e-9
                    && (fragment.selSumLayout.getVisibility() == View.VISIBLE) == selected) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Gives up early on interrupt; as on the 5 s timeout, the caller's assertions
                // report the failure.
                return;
            }
        }
    }
}
