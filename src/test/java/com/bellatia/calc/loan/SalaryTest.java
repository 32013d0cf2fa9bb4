package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import app.calc.ui.SalaryFragment;
import app.history.CalcDatabaseHelper;
import app.history.HistoryCache;

import com.bellatia.calc.loan.db.SalaryHistoryTable$SalaryHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.MultiEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SalaryTest {
    /**
     * Cuts down to a multiple of 10, as the screen rounds each deduction to tens of won: 12,854.17
     * becomes 12,850.
     */
    private static double floor10(double v) {
        return Math.floor(v / 10) * 10;
    }

    /** The figures the result list shows, top to bottom. */
    private static List<Double> shown(MainActivity main) {
        // The list's children are the result rows, read in layout order.
        ViewGroup list = main.findViewById(R.id.result_values_layout);
        List<Double> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView value = list.getChildAt(i).findViewById(R.id.result_value_textview);
            // Rows without a value view are skipped, so the list holds only figures.
            if (value != null) {
                // Keeps digits, point and minus, so grouping commas and any unit drop out:
                // "3,000,000" reads as 3000000.
                out.add(Double.parseDouble(value.getText().toString().replaceAll("[^0-9.-]", "")));
            }
        }
        return out;
    }

    private static double value(MainActivity main, int id) {
        // An empty field reads as 0.
        return ((MultiEditText) main.findViewById(id)).getValueOrDefault(0);
    }

    /**
     * Monthly pay 3,000,000 of which 200,000 non-taxable (annual 36,000,000 / 2,400,000): taxable
     * 2,800,000. Contributions at the screen's rates, cut to tens of won; the employment insurance
     * is exactly 2,800,000 x 0.9 % = 25,200, which the double product falls just short of.
     */
    private static final double TAXABLE = 2800000, PENSION = floor10(TAXABLE * 0.045),
            HEALTH = floor10(TAXABLE * 0.03545), CARE = floor10(HEALTH * 0.1295),
            EMPLOYMENT = 25200;

    /** Income tax for a year of 33,600,000 taxable by the rules the withholding table is made from. */
    private static double monthlyTax(int dependants, double childCredit) {
        // 33,600,000 a year. The earned-income deduction is 7,500,000 + 18,600,000 x 0.15 =
        // 10,290,000, which leaves 23,310,000.
        double salary = TAXABLE * 12;
        double earned = salary - (7500000 + (salary - 15000000) * 0.15);     // earned-income deduction
        // With one dependant: 23,310,000 - 1,500,000 - 126,000 x 12 = 20,298,000.
        double base = earned - 1500000 * dependants - PENSION * 12;          // basic + pension deductions
        // Only the 15 % bracket is modelled, so base must stay at or above 14,000,000. With three
        // dependants it is 17,298,000, which still qualifies.
        double tax = 840000 + (base - 14000000) * 0.15;                      // 15 % bracket
        // One dependant: the credit is min(860,410, 735,200) = 735,200. Tax is 1,784,700, and
        // (1,784,700 - 735,200) / 12 = 87,458.33, which cuts to 87,450.
        double credit = Math.min(715000 + (tax - 1300000) * 0.30,            // earned-income credit,
                Math.max(660000, 740000 - (salary - 33000000) * 0.008));     // its limit
        // Three dependants with a 350,000 child credit: (1,334,700 - 725,410 - 350,000) / 12 =
        // 21,607.5, which cuts to 21,600.
        return floor10((tax - credit - childCredit) / 12);
    }

    @Test
    public void annualSalaryGivesNetPayAndIsSaved() {
        // Both are process singletons. Dropping them makes the history start empty, so the one row
        // counted below is this test's save.
        HistoryCache.salaryInstance = null;
        CalcDatabaseHelper.instance = null;   // a database of this test's own
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "SALARY");
        main.findViewById(R.id.salary_amount_edittext).requestFocus();
        // "=" both computes and saves a history row. An annual entry gets 2,400,000 non-taxable.
        AppDriver.keys(main.findViewById(R.id.keypad_view), "36000000=");   // annual, 2,400,000 non-taxable

        // Local tax is a tenth of the income tax, cut to tens: 87,450 gives 8,740.
        double tax = monthlyTax(1, 0), local = floor10(tax * 0.1);
        double sum = PENSION + HEALTH + CARE + EMPLOYMENT + tax + local;
        // The order is annual and monthly pay, the six deductions, their sum, then annual and
        // monthly net.
        List<Double> expected = List.of(36000000.0, 3000000.0, PENSION, HEALTH, CARE, EMPLOYMENT, tax, local,
                sum, (3000000 - sum) * 12, 3000000 - sum);
        assertEquals(expected, shown(main));
        // scrolled to its end, the page runs on past the results, which end above the floating Keypad
        // button's foot, and the figures stand above the button
        View results = main.findViewById(R.id.result_layout), button = main.findViewById(R.id.keypad_back_imageview);
        ((View) results.getParent().getParent()).scrollTo(0, 100000);
        int[] end = new int[2], top = new int[2];
        results.getLocationOnScreen(end);
        button.getLocationOnScreen(top);
        assertTrue(end[1] + results.getHeight() < top[1] + button.getHeight());
        AppDriver.assertAbove(main.findViewById(R.id.result_values_layout), button);
        // A delta of 0 holds because the test computes the same doubles in the same order.
        assertEquals(3000000 - sum, (Double) ((SalaryFragment) main.mContentFragment).calcResult.get("netIncomeM"), 0);

        // The cache is dropped again so that the row is read back from the database, not the
        // in-memory list.
        HistoryCache.salaryInstance = null;
        HistoryCache cache = HistoryCache.getSalaryInstance(main);
        assertEquals(1, cache.rows.size());
        SalaryHistoryTable$SalaryHistoryRow row = (SalaryHistoryTable$SalaryHistoryRow) cache.rows.get(0);
        assertEquals(1, row.salaryType);
        assertEquals("36000000", row.salaryAmount);
        assertEquals("1", row.dependentFamilyNo);
        assertEquals("2400000", row.nonTaxableAmount);
    }

    @Test
    public void monthlySwitchAndFamilyChangeTheFigures() {
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "SALARY");
        main.findViewById(R.id.salary_amount_edittext).requestFocus();
        AppDriver.keys(main.findViewById(R.id.keypad_view), "36000000=");
        List<Double> annual = shown(main);

        ((Spinner) main.findViewById(R.id.salary_type_spinner)).setSelection(1);   // monthly
        AppDriver.idle();
        assertEquals(3000000, value(main, R.id.salary_amount_edittext), 0);
        assertEquals(200000, value(main, R.id.non_taxable_amount_edittext), 0);
        assertEquals(annual, shown(main));

        // three dependants and two children under 20: more basic deduction, the child credit
        for (int id : new int[]{R.id.dependent_family_no_up_imageview, R.id.dependent_family_no_up_imageview,
                R.id.under_20_children_no_up_imageview, R.id.under_20_children_no_up_imageview}) {
            main.findViewById(id).performClick();
            AppDriver.idle();
        }
        main.findViewById(R.id.keypad_back_imageview).performClick();
        AppDriver.idle();
        // the lowest field, focused, stands above the keypad
        View nonTaxable = main.findViewById(R.id.non_taxable_amount_edittext);
        nonTaxable.requestFocus();
        AppDriver.idle();
        AppDriver.assertAbove(nonTaxable, main.findViewById(R.id.keypad_view));
        // "=" recalculates with the new family counts.
        AppDriver.keys(main.findViewById(R.id.keypad_view), "=");
        double tax = monthlyTax(3, 350000);
        // Positions 6 and 7 are the income tax and the local tax in the order above.
        assertEquals(tax, shown(main).get(6), 0);
        assertEquals(floor10(tax * 0.1), shown(main).get(7), 0);

        ((Spinner) main.findViewById(R.id.salary_type_spinner)).setSelection(0);   // back to annual
        AppDriver.idle();
        // Switching back multiplies the amounts by 12 again.
        assertEquals(36000000, value(main, R.id.salary_amount_edittext), 0);
        assertEquals(2400000, value(main, R.id.non_taxable_amount_edittext), 0);
    }
}
