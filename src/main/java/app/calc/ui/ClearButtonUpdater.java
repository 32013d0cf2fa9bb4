/*
 * Works out the clear-button state for one of several calculator fragments, or totals a shopping
 * list, depending on the integer kind given at construction. The run method casts the stored owner
 * to the type its kind expects and reads that fragment's input fields. It then calls
 * setClearButtonState on the fragment's keypad view, with 1 when the focused field holds text and
 * 0 otherwise. Kinds 0 and 8 only ask a calculator area to lay out again, and kind 7 sums the
 * shopping rows and posts the totals to the UI thread inside a ResultTask.
 */
package app.calc.ui;

import com.bellatia.calc.loan.db.ShoppingDetailTable;

import util.AppUtils;

/**
 * The kind and the owner must match, because each case casts owner without a check and a mismatch
 * throws ClassCastException.
 */
public final class ClearButtonUpdater implements Runnable {
    public ClearButtonUpdater(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    /**
     * Selects the case in run. Kinds 0 and 8 re-lay out a calc area, kind 7 totals shopping rows,
     * and every other kind, including values outside 0 to 9, updates a clear button.
     */
    public final int kind;
    /**
     * For kinds 0 and 8 this is a KeypadLayoutListener whose own owner field holds the fragment.
     * For every other kind it is the fragment itself.
     */
    public final Object owner;

    @Override
    public final void run() {
        Object o = owner;
        switch (kind) {
            case 0:
                ((CalculatorFragment) ((KeypadLayoutListener) o).owner).calc_area_layout.requestLayout();
                return;
            case 1: {
                var discountFragment = (DiscountFragment) o;
                var principalEditText = discountFragment.principalEditText;
                // The first field seeds the result, which is true only when that field exists, has
                // focus and is non-empty, so with no field focused the button ends up off. Each
                // later check overwrites the result only when its own field is focused. A window
                // gives focus to one view at a time, so at most one of these checks applies.
                boolean state = principalEditText != null && principalEditText.isFocused() && principalEditText.length() != 0;
                var taxRateEditText = discountFragment.taxRateEditText;
                if (taxRateEditText != null && taxRateEditText.isFocused()) {
                    state = taxRateEditText.length() != 0;
                }
                var discountEditText = discountFragment.discountEditText;
                if (discountEditText != null && discountEditText.isFocused()) {
                    state = discountEditText.length() != 0;
                }
                var discountExtraEditText = discountFragment.discountExtraEditText;
                if (discountExtraEditText != null && discountExtraEditText.isFocused()) {
                    state = discountExtraEditText.length() != 0;
                }
                var discountExtra3EditText = discountFragment.discountExtra3EditText;
                if (discountExtra3EditText != null && discountExtra3EditText.isFocused()) {
                    state = discountExtra3EditText.length() != 0;
                }
                var discountMinusAmountEditText = discountFragment.discountMinusAmountEditText;
                if (discountMinusAmountEditText != null && discountMinusAmountEditText.isFocused()) {
                    state = discountMinusAmountEditText.length() != 0;
                }
                var discountExtra2EditText = discountFragment.discountExtra2EditText;
                if (discountExtra2EditText != null && discountExtra2EditText.isFocused()) {
                    state = discountExtra2EditText.length() != 0;
                }
                var discountFinalAmountEditText = discountFragment.discountFinalAmountEditText;
                if (discountFinalAmountEditText != null && discountFinalAmountEditText.isFocused()) {
                    state = discountFinalAmountEditText.length() != 0;
                }
                var keypadView = discountFragment.keypadView;
                // Maps the flag to the keypad's numeric state, 1 for text in the focused field and
                // 0 otherwise. A fragment whose keypad view is null is left alone.
                if (keypadView != null) {
                    keypadView.setClearButtonState(state ? 1 : 0);
                }
                return;
            }
            case 2: {
                var calcInputFragment = (CalcInputFragment) o;
                var valueEdit1 = calcInputFragment.valueEdit1;
                // Uses the same rule as the discount case, but walks the remaining six fields
                // through an array after valueEdit1; null entries in the array are skipped.
                boolean state = valueEdit1 != null && valueEdit1.isFocused() && valueEdit1.length() != 0;
                // Every field of the three calc types, in order; the focused one decides.
                var otherEdits = new com.bellatia.calc.loan.ui.control.MultiEditText[]{calcInputFragment.valueEdit2,
                        calcInputFragment.valueEdit3, calcInputFragment.valueEdit4, calcInputFragment.valueEdit5,
                        calcInputFragment.valueEdit6, calcInputFragment.valueEdit7};
                for (var otherEdit : otherEdits) {
                    if (otherEdit != null && otherEdit.isFocused()) {
                        state = otherEdit.length() != 0;
                    }
                }
                var keypadView = calcInputFragment.keypadView;
                if (keypadView != null) {
                    keypadView.setClearButtonState(state ? 1 : 0);
                }
                return;
            }
            case 3: {
                var healthFragment = (HealthFragment) o;
                var ageEdit = healthFragment.ageEdit;
                boolean state = ageEdit != null && ageEdit.isFocused() && ageEdit.length() != 0;
                var heightCmEdit = healthFragment.heightCmEdit;
                if (heightCmEdit != null && heightCmEdit.isFocused()) {
                    state = heightCmEdit.length() != 0;
                }
                var heightFtEdit = healthFragment.heightFtEdit;
                if (heightFtEdit != null && heightFtEdit.isFocused()) {
                    state = heightFtEdit.length() != 0;
                }
                var heightInEdit = healthFragment.heightInEdit;
                if (heightInEdit != null && heightInEdit.isFocused()) {
                    state = heightInEdit.length() != 0;
                }
                var weightEdit = healthFragment.weightEdit;
                if (weightEdit != null && weightEdit.isFocused()) {
                    state = weightEdit.length() != 0;
                }
                var waistEdit = healthFragment.waistEdit;
                if (waistEdit != null && waistEdit.isFocused()) {
                    state = waistEdit.length() != 0;
                }
                var neckEdit = healthFragment.neckEdit;
                if (neckEdit != null && neckEdit.isFocused()) {
                    state = neckEdit.length() != 0;
                }
                var hipEdit = healthFragment.hipEdit;
                if (hipEdit != null && hipEdit.isFocused()) {
                    state = hipEdit.length() != 0;
                }
                var keypadView = healthFragment.keypadView;
                if (keypadView != null) {
                    keypadView.setClearButtonState(state ? 1 : 0);
                }
                return;
            }
            case 4: {
                var interestFragment = (InterestFragment) o;
                var depositEditText = interestFragment.depositEditText;
                boolean state = depositEditText != null && depositEditText.isFocused() && depositEditText.length() != 0;
                var initialDepositEditText = interestFragment.initialDepositEditText;
                if (initialDepositEditText != null && initialDepositEditText.isFocused()) {
                    state = initialDepositEditText.length() != 0;
                }
                var monthlyDepositEditText = interestFragment.monthlyDepositEditText;
                if (monthlyDepositEditText != null && monthlyDepositEditText.isFocused()) {
                    state = monthlyDepositEditText.length() != 0;
                }
                var periodEditText = interestFragment.periodEditText;
                if (periodEditText != null && periodEditText.isFocused()) {
                    state = periodEditText.length() != 0;
                }
                var interestRateEditText = interestFragment.interestRateEditText;
                if (interestRateEditText != null && interestRateEditText.isFocused()) {
                    state = interestRateEditText.length() != 0;
                }
                // The tax rate field counts only when InterestFragment.isKorean() is false.
                // Otherwise, focus on that field leaves whatever the earlier checks decided.
                if (!InterestFragment.isKorean()) {
                    var taxRateEditText = interestFragment.taxRateEditText;
                    if (taxRateEditText != null && taxRateEditText.isFocused()) {
                        state = taxRateEditText.length() != 0;
                    }
                }
                var keypadView = interestFragment.keypadView;
                if (keypadView != null) {
                    keypadView.setClearButtonState(state ? 1 : 0);
                }
                return;
            }
            case 5: {
                var percentFragment = (PercentFragment) o;
                var valueAInput = percentFragment.valueAInput;
                boolean state = valueAInput != null && valueAInput.isFocused() && valueAInput.length() != 0;
                var valueBInput = percentFragment.valueBInput;
                if (valueBInput != null && valueBInput.isFocused()) {
                    state = valueBInput.length() != 0;
                }
                var keypadView = percentFragment.keypadView;
                if (keypadView != null) {
                    keypadView.setClearButtonState(state ? 1 : 0);
                }
                return;
            }
            case 6: {
                var salaryFragment = (SalaryFragment) o;
                var salaryAmountEdit = salaryFragment.salaryAmountEdit;
                boolean state = salaryAmountEdit != null && salaryAmountEdit.isFocused() && salaryAmountEdit.length() != 0;
                var dependentFamilyNoEdit = salaryFragment.dependentFamilyNoEdit;
                if (dependentFamilyNoEdit != null && dependentFamilyNoEdit.isFocused()) {
                    // A lone "1" counts as the default value
                    if (dependentFamilyNoEdit.length() == 0 || (dependentFamilyNoEdit.length() == 1 && dependentFamilyNoEdit.expression.equals("1"))) {
                        // Example: an expression of "1" gives false, "12" gives true and an empty
                        // field gives false. Unlike the other fields, length alone does not decide
                        // here.
                        state = false;
                    } else {
                        state = true;
                    }
                }
                var under20ChildrenNoEdit = salaryFragment.under20ChildrenNoEdit;
                if (under20ChildrenNoEdit != null && under20ChildrenNoEdit.isFocused()) {
                    state = under20ChildrenNoEdit.length() != 0;
                }
                var nonTaxableAmountEdit = salaryFragment.nonTaxableAmountEdit;
                if (nonTaxableAmountEdit != null && nonTaxableAmountEdit.isFocused()) {
                    state = nonTaxableAmountEdit.length() != 0;
                }
                var keypadView = salaryFragment.keypadView;
                if (keypadView != null) {
                    keypadView.setClearButtonState(state ? 1 : 0);
                }
                return;
            }
            case 7: {
                var shoppingFragment = (ShoppingFragment) o;
                // These are accumulators, in the order they are packed later. d is the total of
                // every row and d2 the total of checked rows. d4 and d5 hold the discount and tax
                // of every row, and d3 and d6 the discount and tax of checked rows.
                var d = 0.0;
                var d2 = 0.0;
                var d4 = 0.0;
                var d5 = 0.0;
                var d3 = 0.0;
                var d6 = 0.0;
                var selectedCount = 0;
                for (ShoppingDetailTable.ShoppingDetailRow row : shoppingFragment.details) {
                    // Each text field of the row is parsed with AppUtils.parseDouble. Quantity is
                    // given 1.0 as its second argument, while price, discount and tax are given
                    // 0.0.
                    var price = AppUtils.parseDouble(row.price, 0.0);
                    var count = AppUtils.parseDouble(row.quantity, 1.0);
                    var discountRate = AppUtils.parseDouble(row.discountRate, 0.0);
                    var taxRate = AppUtils.parseDouble(row.taxRate, 0.0);
                    // The discount is a percent of price times quantity, and the tax is a percent
                    // of the amount after discount. Example: price 10, quantity 2, discount 10 and
                    // tax 5 give 20, a discount of 2, 18 after discount, a tax of 0.9 and a row
                    // total of 18.9.
                    var d7 = price * count;
                    var d8 = discountRate * d7 / 100.0;
                    var d9 = d7 - d8;
                    var d10 = taxRate * d9 / 100.0;
                    var d11 = d9 + d10;
                    d += d11;
                    d4 += d8;
                    d5 += d10;
                    // Checked rows also feed the selected sums and the count; unchecked rows count
                    // only toward the totals over all rows.
                    if (row.checked) {
                        d2 += d11;
                        d3 += d8;
                        d6 += d10;
                        selectedCount++;
                    }
                }
                // The count is stored as a double in the first slot, and the receiver reads the
                // rest by index. The order is count, total, checked total, discount, tax, checked
                // discount, checked tax.
                double[] totals = {selectedCount, d, d2, d4, d5, d3, d6};
                // The totals reach the UI through runOnUiThread on the fragment's attached
                // activity, so this sum may itself run off the UI thread. ResultTask receives kind
                // 3, this updater and the array.
                shoppingFragment.getAttachedActivity().runOnUiThread(new ResultTask(3, this, totals));
                return;
            }
            case 8:
                ((TimeFragment) ((KeypadLayoutListener) o).owner).calcAreaLayout.requestLayout();
                return;
            case 9: {
                var tipFragment = (TipFragment) o;
                var billAmountEdit = tipFragment.billAmountEdit;
                boolean state = billAmountEdit != null && billAmountEdit.isFocused() && billAmountEdit.length() != 0;
                var tipPercentEdit = tipFragment.tipPercentEdit;
                if (tipPercentEdit != null && tipPercentEdit.isFocused()) {
                    state = tipPercentEdit.length() != 0;
                }
                var salesTaxEdit = tipFragment.salesTaxEdit;
                if (salesTaxEdit != null && salesTaxEdit.isFocused()) {
                    state = salesTaxEdit.length() != 0;
                }
                var numPeopleEdit = tipFragment.numPeopleEdit;
                if (numPeopleEdit != null && numPeopleEdit.isFocused()) {
                    state = numPeopleEdit.length() != 0;
                }
                var keypadView = tipFragment.keypadView;
                if (keypadView != null) {
                    keypadView.setClearButtonState(state ? 1 : 0);
                }
                return;
            }
            // Every kind not matched above, including any value past 9 or below 0, is treated as a
            // VatFragment owner.
            default: {
                var vatFragment = (VatFragment) o;
                var rateEdit = vatFragment.rateEdit;
                boolean state = rateEdit != null && rateEdit.isFocused() && rateEdit.length() != 0;
                var grossEdit = vatFragment.grossEdit;
                if (grossEdit != null && grossEdit.isFocused()) {
                    state = grossEdit.length() != 0;
                }
                var netEdit = vatFragment.netEdit;
                if (netEdit != null && netEdit.isFocused()) {
                    state = netEdit.length() != 0;
                }
                var vatEdit = vatFragment.vatEdit;
                if (vatEdit != null && vatEdit.isFocused()) {
                    state = vatEdit.length() != 0;
                }
                var keypadView = vatFragment.keypadView;
                if (keypadView != null) {
                    keypadView.setClearButtonState(state ? 1 : 0);
                }
                return;
            }
        }
    }
}
