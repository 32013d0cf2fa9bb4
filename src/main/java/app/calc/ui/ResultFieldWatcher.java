/*
 * Reacts to edits in the salary form's fields, one field per mode. Each edit first applies a
 * consistency rule between fields, rewriting the edited field when the rule fails. It then saves
 * that field through CalbertonData.saveSalaryData. For the salary and non-taxable amount fields,
 * it also refreshes their plain-text display. Mode 0 is the salary, 1 the dependent family count,
 * 2 the number of children under 20, and any other mode the non-taxable amount.
 */
package app.calc.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;


import util.AppUtils;
import util.CalbertonData;
public final class ResultFieldWatcher implements TextWatcher {
    public final int mode;
    public final SalaryFragment owner;

    public ResultFieldWatcher(SalaryFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // This is the toast message, used only by the default branch when it clamps the
        // non-taxable amount.
        String text = "\ube44\uacfc\uc138\uc561\uc740 \uae09\uc5ec\ub97c \ucd08\uacfc\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.";

        switch (mode) {
            default:
                {
                    SalaryFragment fragment = owner;
                    // the non-taxable amount may not exceed the salary
                    if (fragment.nonTaxableAmountEdit.getValueOrDefault(0.0) > fragment.salaryAmountEdit.getValueOrDefault(0.0)) {
                        // If the salary field reads 3,000,000 and the non-taxable field reads
                        // 3,500,000, the non-taxable field gets the salary's expression and the
                        // toast shows.
                        fragment.nonTaxableAmountEdit.setTextWithFormat(fragment.salaryAmountEdit.expression);

                        Toast.makeText(fragment.getHostActivity(), text, Toast.LENGTH_LONG).show();
                    }

                    // The fourth value slot is the non-taxable amount. The salary, family and
                    // children slots stay null.
                    CalbertonData.saveSalaryData(fragment.appContext, 0, null, null, null, fragment.nonTaxableAmountEdit.expression);
                    fragment.nonTaxableAmountSimpleTextView.setText(
                            CalbertonData.toDisplayText(fragment.nonTaxableAmountEdit.expression));
                }
                break;
            case 2:
                {
                    SalaryFragment fragment = owner;

                    // Despite its name, age holds the dependent family count.
                    int age = fragment.dependentFamilyNoEdit.getIntValueOrDefault(0);
                    int childNo = fragment.under20ChildrenNoEdit.getIntValueOrDefault(0);
                    // The children count must stay below the family count. With a family count of
                    // 3 and 3 children, the children field becomes "2". A family count of 0 skips
                    // the check, so the field is never set to -1.
                    if (childNo >= age && age != 0) {
                        String str = String.valueOf(age - 1);

                        fragment.under20ChildrenNoEdit.setTextWithFormat(str);
                    }
                    CalbertonData.saveSalaryData(fragment.appContext, 0, null, null, fragment.under20ChildrenNoEdit.expression, null);
                }
                break;
            case 1:
                {
                    SalaryFragment fragment = owner;

                    // With the default of -1, only a field that actually reads as 0 is raised to
                    // 1, and the fallback value is not.
                    if (fragment.dependentFamilyNoEdit.getIntValueOrDefault(-1) == 0) {
                        fragment.dependentFamilyNoEdit.setTextWithFormat("1");
                    }
                    CalbertonData.saveSalaryData(fragment.appContext, 0, null, fragment.dependentFamilyNoEdit.expression, null, null);
                }
                break;
            case 0:
                {
                    int defaultMode = SalaryFragment.RESERVED_ZERO;
                    SalaryFragment fragment = owner;

                    // The first value slot is the salary. Its display text is refreshed right
                    // after saving.
                    CalbertonData.saveSalaryData(fragment.appContext, 0, fragment.salaryAmountEdit.expression, null, null, null);
                    fragment.salaryAmountSimpleTextView.setText(
                            CalbertonData.toDisplayText(fragment.salaryAmountEdit.expression));
                }
        }
    }
}
