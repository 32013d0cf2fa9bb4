/*
 * Connects the shared keypad and the history drawer to the calculator screens, picking the target
 * by an integer screen id fixed at construction. In accepts, CLEAR wipes a screen's inputs while
 * its clear button is in state 0, DEL is refused while the main activity's right drawer is open,
 * RESULT runs the calculation, and any other key goes to the focused input. loadHistoryRow copies
 * a cached history row into the calculator the host activity shows, deleteHistoryRow and refresh
 * remove rows, and insertText extends the time formula. Each branch casts the fragment to the
 * class its id implies, so id and fragment must agree.
 */
package app.calc.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import app.history.HistoryCache;
import app.history.RowCache;
import app.loan.util.LoanEnums;
import ads.fragment.BaseFragment;
import util.AppUtils;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.DiscountHistoryTable$DiscountHistoryRow;
import com.bellatia.calc.loan.db.FuelHistoryTable$FuelHistoryRow;
import com.bellatia.calc.loan.db.HealthHistoryTable$HealthHistoryRow;
import com.bellatia.calc.loan.db.InterestHistoryTable$InterestHistoryRow;
import com.bellatia.calc.loan.db.LoanHistoryTable$LoanHistoryRow;
import com.bellatia.calc.loan.db.PercentHistoryTable$PercentHistoryRow;
import com.bellatia.calc.loan.db.SalaryHistoryTable$SalaryHistoryRow;
import com.bellatia.calc.loan.db.TipHistoryTable$TipHistoryRow;
import com.bellatia.calc.loan.db.UnitPriceDetailTable$UnitPriceDetailRow;
import com.bellatia.calc.loan.db.VatHistoryTable$VatHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.TimeCalcEditText;
import com.bellatia.calc.loan.ui.view.CurrencyFormatView;
import com.bellatia.calc.loan.utils.Application;
import app.common.CalcConstants;
import listener.InputListener;
import text.StringUtils;
import app.calc.CalcTypeHelper;
import app.history.DbManager;

import java.util.ArrayList;

import prefs.PrefUtils;
import app.dialog.DialogUtils;
/**
 * One instance serves one screen: the pair of final fields decides which switch branch runs and
 * which fragment class every cast assumes, in all methods alike. The same object is both the
 * keypad filter and the input listener for that screen.
 */
public final class FragmentKeyListener implements KeyFilter, InputListener {

    /**
     * Switch key for every method. In accepts the calculator ids are 2, 4, 6, 8, 9, 12, 14 and 18,
     * with any other value treated as the VAT screen. In the history methods the ids are 0, 1, 3,
     * 5, 7, 10, 11, 13, 15, 17, 19 and 21, again with unlisted values falling to VAT history.
     */
    public final int screenId;
    /**
     * Held as a plain Fragment and cast on each use, so it must be an instance of the class that
     * screenId selects, or the cast throws ClassCastException. saveCurrencyFormat casts it to
     * SettingsFragment whatever the id.
     */
    public final Fragment fragment;

    /**
     * Both values are final and set once here, so a listener cannot be pointed at another screen
     * later; a new instance is needed for that.
     */
    public FragmentKeyListener(Fragment fragment, int screenId) {
        this.screenId = screenId;
        this.fragment = fragment;
    }

    /**
     * No work is done on cancel; the method exists only to satisfy an implemented interface.
     */
    @Override
    public final void onCancel() {
    }

    /**
     * Confirm needs no action either; keys are handled in accepts and history actions in the named
     * methods below.
     */
    @Override
    public final void onConfirm() {
    }

    /**
     * Handles one keypad press for the calculator screen. Returns false only when DEL arrives
     * while the host MainActivity's right drawer is open; every other path, including keys that
     * reach no focused field, returns true. For each screen the checks run in the same order:
     * CLEAR, then DEL, then RESULT, then forwarding to focused inputs.
     */
    @Override
    public final boolean accepts(CalcKey calcKey) {
        // CalcKey constants are compared with ==, which is exact for enum-style singletons, so
        // these locals only shorten the branches below.
        CalcKey resultKey = CalcKey.RESULT;
        CalcKey clearKey = CalcKey.CLEAR;
        CalcKey delKey = CalcKey.DEL;
        // The case value must match the concrete fragment class cast in that case; an unlisted id
        // falls to the default branch and is cast to VatFragment.
        switch (this.screenId) {
            case 2: {
                DiscountFragment discountFragment = (DiscountFragment) this.fragment;
                // A full clear happens only while the keypad's clear button is in state 0. In any
                // other state CLEAR is not consumed here and falls through to the forwarding code,
                // where the focused field's setKey receives it like any other key.
                if (calcKey == clearKey && discountFragment.keypadView.clearButtonState == 0) {
                    discountFragment.principalEditText.clearText();
                    discountFragment.taxRateEditText.clearText();
                    discountFragment.discountEditText.clearText();
                    discountFragment.discountExtraEditText.clearText();
                    discountFragment.discountExtra2EditText.clearText();
                    discountFragment.discountExtra3EditText.clearText();
                    discountFragment.discountMinusAmountEditText.clearText();
                    discountFragment.discountFinalAmountEditText.clearText();
                    return true;
                } else if (calcKey == delKey && ((MainActivity) discountFragment.activity).isRightDrawerOpen()) {
                    return false;
                } else {
                    if (calcKey == resultKey) {
                        // RESULT reruns the whole discount calculation, passing the calculation
                        // option read from saved preferences through PrefUtils.
                        discountFragment.calculateDiscount(true, PrefUtils.getCalcOption(discountFragment.appContext));
                    } else {
                        // Android gives focus to at most one view in a window, so normally only
                        // one of these independent blocks runs; each forwards the key and the
                        // discount fragment as callback.
                        if (discountFragment.principalEditText.isFocused()) {
                            discountFragment.principalEditText.setKey(calcKey, discountFragment);
                            // With calc type 2 the final amount is kept equal to principal minus
                            // the minus amount while the principal is typed. Example: principal
                            // 100 and minus amount 15 give a final amount of 85, formatted with
                            // the app's decimal places.
                            if (discountFragment.calcType == 2) {
                                int decimalPlaces = AppUtils.getDecimalPlaces();
                                double principal = discountFragment.principalEditText.getValueOrDefault(0.0);
                                double minusAmount = discountFragment.discountMinusAmountEditText.getValueOrDefault(0.0);
                                discountFragment.discountFinalAmountEditText.getValueOrDefault(0.0);
                                // Empty fields count as 0.0 through getValueOrDefault, so clearing
                                // the principal shows a final amount of minus the discount amount.
                                discountFragment.discountFinalAmountEditText.setTextWithFormat(AppUtils.formatNumber(principal - minusAmount, decimalPlaces));
                            }
                        }
                        if (discountFragment.taxRateEditText.isFocused()) {
                            discountFragment.taxRateEditText.setKey(calcKey, discountFragment);
                        }
                        if (discountFragment.discountEditText.isFocused()) {
                            discountFragment.discountEditText.setKey(calcKey, discountFragment);
                        }
                        if (discountFragment.discountExtraEditText.isFocused()) {
                            discountFragment.discountExtraEditText.setKey(calcKey, discountFragment);
                        }
                        if (discountFragment.discountExtra2EditText.isFocused()) {
                            discountFragment.discountExtra2EditText.setKey(calcKey, discountFragment);
                        }
                        if (discountFragment.discountExtra3EditText.isFocused()) {
                            discountFragment.discountExtra3EditText.setKey(calcKey, discountFragment);
                        }
                        // The key is applied before the values are read, so the new final amount
                        // reflects the digit just typed. Example: principal 200, minus amount
                        // becomes 30, final amount is set to 170.
                        if (discountFragment.discountMinusAmountEditText.isFocused()) {
                            int decimalPlaces = AppUtils.getDecimalPlaces();
                            discountFragment.discountMinusAmountEditText.setKey(calcKey, discountFragment);
                            double principal = discountFragment.principalEditText.getValueOrDefault(0.0);
                            double minusAmount = discountFragment.discountMinusAmountEditText.getValueOrDefault(0.0);
                            discountFragment.discountFinalAmountEditText.setTextWithFormat(AppUtils.formatNumber(principal - minusAmount, decimalPlaces));
                        }
                        // Mirror of the block above: editing the final amount rewrites the minus
                        // amount as principal minus final. Example: principal 200 and final 150
                        // give a minus amount of 50, keeping the two fields consistent whichever
                        // one is typed.
                        if (discountFragment.discountFinalAmountEditText.isFocused()) {
                            int decimalPlaces = AppUtils.getDecimalPlaces();
                            discountFragment.discountFinalAmountEditText.setKey(calcKey, discountFragment);
                            double principal = discountFragment.principalEditText.getValueOrDefault(0.0);
                            double finalAmount = discountFragment.discountFinalAmountEditText.getValueOrDefault(0.0);
                            discountFragment.discountMinusAmountEditText.setTextWithFormat(AppUtils.formatNumber(principal - finalAmount, decimalPlaces));
                        }
                        // Posted to the fragment's handler rather than run inline, so the clear
                        // button is updated after the current key event finishes. Every non-RESULT
                        // key, including a CLEAR that was not consumed above, schedules this
                        // update.
                        discountFragment.handler.post(new ClearButtonUpdater(discountFragment, 1));
                    }
                    return true;
                }
            }
            // Seven value fields serve the different calc types of this screen; which ones are
            // visible is chosen elsewhere, but all seven are cleared and all seven may receive
            // keys here.
            case 4: {
                CalcInputFragment calcInputFragment = (CalcInputFragment) this.fragment;
                // Besides clearing the inputs, the stored values are reset to zeros
                // and empty strings, so an old calculation does not come back.
                if (calcKey == clearKey && calcInputFragment.keypadView.clearButtonState == 0) {
                    calcInputFragment.valueEdit1.clearText();
                    calcInputFragment.valueEdit2.clearText();
                    calcInputFragment.valueEdit3.clearText();
                    calcInputFragment.valueEdit4.clearText();
                    calcInputFragment.valueEdit5.clearText();
                    calcInputFragment.valueEdit6.clearText();
                    calcInputFragment.valueEdit7.clearText();
                    AppUtils.saveCalcInputs(calcInputFragment.appContext, 0, 0, "", "", "", "");
                    return true;
                } else if (calcKey == delKey && ((MainActivity) calcInputFragment.activity).isRightDrawerOpen()) {
                    return false;
                } else {
                    if (calcKey == resultKey) {
                        // RESULT runs calculate with the stored calculation option; no field
                        // receives the key in that case.
                        calcInputFragment.calculate(true, PrefUtils.getCalcOption(calcInputFragment.appContext));
                    } else {
                        // Only the focused field receives the key; unfocused values stay as they
                        // are until the next RESULT.
                        if (calcInputFragment.valueEdit1.isFocused()) {
                            calcInputFragment.valueEdit1.setKey(calcKey, calcInputFragment);
                        }
                        if (calcInputFragment.valueEdit2.isFocused()) {
                            calcInputFragment.valueEdit2.setKey(calcKey, calcInputFragment);
                        }
                        if (calcInputFragment.valueEdit3.isFocused()) {
                            calcInputFragment.valueEdit3.setKey(calcKey, calcInputFragment);
                        }
                        if (calcInputFragment.valueEdit4.isFocused()) {
                            calcInputFragment.valueEdit4.setKey(calcKey, calcInputFragment);
                        }
                        if (calcInputFragment.valueEdit5.isFocused()) {
                            calcInputFragment.valueEdit5.setKey(calcKey, calcInputFragment);
                        }
                        if (calcInputFragment.valueEdit6.isFocused()) {
                            calcInputFragment.valueEdit6.setKey(calcKey, calcInputFragment);
                        }
                        if (calcInputFragment.valueEdit7.isFocused()) {
                            calcInputFragment.valueEdit7.setKey(calcKey, calcInputFragment);
                        }
                        // The updater is given this screen's own second argument, distinct from
                        // the other screens' values, so it can refresh the matching clear button.
                        calcInputFragment.handler.post(new ClearButtonUpdater(calcInputFragment, 2));
                    }
                    return true;
                }
            }
            // Health screen with eight inputs; heights exist both as centimetres and as feet plus
            // inches fields.
            case 6: {
                HealthFragment healthFragment = (HealthFragment) this.fragment;
                // CLEAR empties every health input, including the hip field that loadHistoryRow
                // hides for gender index 0, so a hidden value cannot survive a clear.
                if (calcKey == clearKey && healthFragment.keypadView.clearButtonState == 0) {
                    healthFragment.ageEdit.clearText();
                    healthFragment.heightCmEdit.clearText();
                    healthFragment.heightFtEdit.clearText();
                    healthFragment.heightInEdit.clearText();
                    healthFragment.weightEdit.clearText();
                    healthFragment.waistEdit.clearText();
                    healthFragment.neckEdit.clearText();
                    healthFragment.hipEdit.clearText();
                    return true;
                } else if (calcKey == delKey && ((MainActivity) healthFragment.activity).isRightDrawerOpen()) {
                    return false;
                } else {
                    if (calcKey == resultKey) {
                        // For this screen the RESULT handler is updateResult rather than
                        // calculate, with the same saved calculation option.
                        healthFragment.updateResult(true, PrefUtils.getCalcOption(healthFragment.appContext));
                    } else {
                        // Each focused health field receives the key with the fragment as
                        // callback; the results are not recomputed until RESULT.
                        if (healthFragment.ageEdit.isFocused()) {
                            healthFragment.ageEdit.setKey(calcKey, healthFragment);
                        }
                        if (healthFragment.heightCmEdit.isFocused()) {
                            healthFragment.heightCmEdit.setKey(calcKey, healthFragment);
                        }
                        if (healthFragment.heightFtEdit.isFocused()) {
                            healthFragment.heightFtEdit.setKey(calcKey, healthFragment);
                        }
                        if (healthFragment.heightInEdit.isFocused()) {
                            healthFragment.heightInEdit.setKey(calcKey, healthFragment);
                        }
                        if (healthFragment.weightEdit.isFocused()) {
                            healthFragment.weightEdit.setKey(calcKey, healthFragment);
                        }
                        if (healthFragment.waistEdit.isFocused()) {
                            healthFragment.waistEdit.setKey(calcKey, healthFragment);
                        }
                        if (healthFragment.neckEdit.isFocused()) {
                            healthFragment.neckEdit.setKey(calcKey, healthFragment);
                        }
                        if (healthFragment.hipEdit.isFocused()) {
                            healthFragment.hipEdit.setKey(calcKey, healthFragment);
                        }
                        healthFragment.handler.post(new ClearButtonUpdater(healthFragment, 3));
                    }
                    return true;
                }
            }
            // The number base screen has no CLEAR or RESULT handling of its own, so the DEL drawer
            // guard is checked first, before the fragment is even stored in a local.
            case 8: {
                if (calcKey == delKey && ((MainActivity) ((HexFragment) this.fragment).activity).isRightDrawerOpen()) {
                    return false;
                }
                HexFragment hexFragment = (HexFragment) this.fragment;
                // UP and DOWN move focus through a fixed cycle. Going down: base 10, base 2, base
                // 8, base 16, then back to base 10; going up walks the same ring in reverse.
                CalcKey downKey = CalcKey.DOWN;
                CalcKey upKey = CalcKey.UP;
                if (hexFragment.base10Edit.isFocused()) {
                    if (calcKey == upKey) {
                        hexFragment.base16Edit.requestFocus();
                    } else if (calcKey == downKey) {
                        hexFragment.base2Edit.requestFocus();
                    } else {
                        // Any other key, CLEAR and RESULT included, edits the focused field and
                        // then calculate is given that field's base, so the other three fields are
                        // derived from it. Example: a key typed in the base 2 field calls
                        // calculate(2).
                        hexFragment.base10Edit.setKey(calcKey);
                        hexFragment.calculate(10);
                    }
                } else if (hexFragment.base2Edit.isFocused()) {
                    if (calcKey == upKey) {
                        hexFragment.base10Edit.requestFocus();
                    } else if (calcKey == downKey) {
                        hexFragment.base8Edit.requestFocus();
                    } else {
                        hexFragment.base2Edit.setKey(calcKey);
                        hexFragment.calculate(2);
                    }
                } else if (hexFragment.base8Edit.isFocused()) {
                    if (calcKey == upKey) {
                        hexFragment.base2Edit.requestFocus();
                    } else if (calcKey == downKey) {
                        hexFragment.base16Edit.requestFocus();
                    } else {
                        hexFragment.base8Edit.setKey(calcKey);
                        hexFragment.calculate(8);
                    }
                } else if (hexFragment.base16Edit.isFocused()) {
                    if (calcKey == upKey) {
                        hexFragment.base8Edit.requestFocus();
                    } else if (calcKey == downKey) {
                        hexFragment.base10Edit.requestFocus();
                    } else {
                        hexFragment.base16Edit.setKey(calcKey);
                        hexFragment.calculate(16);
                    }
                }
                // When none of the four fields has focus the key is ignored but still reported as
                // handled.
                return true;
            }
            // Interest screen. Outside Korean mode the tax rate is a free text field; in Korean
            // mode it is chosen with a spinner, as loadHistoryRow shows, so the text field is
            // skipped.
            case 9: {
                InterestFragment interestFragment = (InterestFragment) this.fragment;
                if (calcKey == clearKey && interestFragment.keypadView.clearButtonState == 0) {
                    interestFragment.depositEditText.clearText();
                    interestFragment.initialDepositEditText.clearText();
                    interestFragment.monthlyDepositEditText.clearText();
                    interestFragment.periodEditText.clearText();
                    interestFragment.interestRateEditText.clearText();
                    // The tax rate text field is cleared only when it is in use, i.e. outside
                    // Korean mode.
                    if (!InterestFragment.isKorean()) {
                        interestFragment.taxRateEditText.clearText();
                    }
                    return true;
                } else if (calcKey == delKey && ((MainActivity) interestFragment.activity).isRightDrawerOpen()) {
                    return false;
                } else {
                    if (calcKey == resultKey) {
                        interestFragment.calculate(true, PrefUtils.getCalcOption(interestFragment.appContext));
                    } else {
                        if (interestFragment.depositEditText.isFocused()) {
                            interestFragment.depositEditText.setKey(calcKey, interestFragment);
                        }
                        if (interestFragment.initialDepositEditText.isFocused()) {
                            interestFragment.initialDepositEditText.setKey(calcKey, interestFragment);
                        }
                        if (interestFragment.monthlyDepositEditText.isFocused()) {
                            interestFragment.monthlyDepositEditText.setKey(calcKey, interestFragment);
                        }
                        if (interestFragment.periodEditText.isFocused()) {
                            interestFragment.periodEditText.setKey(calcKey, interestFragment);
                        }
                        if (interestFragment.interestRateEditText.isFocused()) {
                            interestFragment.interestRateEditText.setKey(calcKey, interestFragment);
                        }
                        // The locale check comes first, so in Korean mode the tax rate field's
                        // focus is never consulted.
                        if (!InterestFragment.isKorean() && interestFragment.taxRateEditText.isFocused()) {
                            interestFragment.taxRateEditText.setKey(calcKey, interestFragment);
                        }
                        interestFragment.handler.post(new ClearButtonUpdater(interestFragment, 4));
                    }
                    return true;
                }
            }
            // Percent screen with two inputs, A and B. Typing recalculates immediately, while
            // RESULT also hides the keypad.
            case 12: {
                PercentFragment percentFragment = (PercentFragment) this.fragment;
                if (calcKey == clearKey && percentFragment.keypadView.clearButtonState == 0) {
                    percentFragment.valueAInput.clearText();
                    percentFragment.valueBInput.clearText();
                    return true;
                } else if (calcKey == delKey && ((MainActivity) percentFragment.activity).isRightDrawerOpen()) {
                    return false;
                } else {
                    if (calcKey == resultKey) {
                        // calculateResult is called with false as its first argument here and true
                        // while typing. Only when it returns true does the keypad slide out and
                        // the preference last_percent_keypad_state get set to true.
                        if (percentFragment.calculateResult(false, PrefUtils.getCalcOption(percentFragment.appContext))) {
                            Animation loadAnimation = AnimationUtils.loadAnimation(percentFragment.appContext, R.anim.keypad_slide_out);
                            // The listener is told when the slide-out animation ends, so it can
                            // act on the keypad view after it has moved; the animation itself only
                            // starts on the next line.
                            loadAnimation.setAnimationListener(new ViewAnimationEndListener(percentFragment, 0));
                            percentFragment.keypadView.startAnimation(loadAnimation);
                            Context context = percentFragment.appContext;
                            // The appContext null check guards the preference write; the animation
                            // above has already been started with the same context.
                            if (context != null) {
                                StringUtils.putBoolean(context, 0, "last_percent_keypad_state", true);
                            }
                        }
                    } else {
                        if (percentFragment.valueAInput.isFocused()) {
                            percentFragment.valueAInput.setKey(calcKey, percentFragment);
                            // Recalculated on every keystroke, so the result follows the input
                            // live; the second argument is false here, unlike the RESULT path
                            // which passes the stored option.
                            percentFragment.calculateResult(true, false);
                        }
                        if (percentFragment.valueBInput.isFocused()) {
                            percentFragment.valueBInput.setKey(calcKey, percentFragment);
                            percentFragment.calculateResult(true, false);
                        }
                        percentFragment.handler.post(new ClearButtonUpdater(percentFragment, 5));
                    }
                    return true;
                }
            }
            // Salary screen with amount, dependant count, children count and non-taxable amount.
            case 14: {
                SalaryFragment salaryFragment = (SalaryFragment) this.fragment;
                if (calcKey == clearKey && salaryFragment.keypadView.clearButtonState == 0) {
                    salaryFragment.salaryAmountEdit.clearText();
                    // The dependant count is reset to "1" instead of being emptied, so after CLEAR
                    // the count still includes one person.
                    salaryFragment.dependentFamilyNoEdit.setTextWithFormat("1");
                    salaryFragment.under20ChildrenNoEdit.clearText();
                    salaryFragment.nonTaxableAmountEdit.clearText();
                    return true;
                } else if (calcKey == delKey && ((MainActivity) salaryFragment.activity).isRightDrawerOpen()) {
                    return false;
                } else {
                    if (calcKey == resultKey) {
                        salaryFragment.calculate(true, PrefUtils.getCalcOption(salaryFragment.appContext));
                    } else {
                        if (salaryFragment.salaryAmountEdit.isFocused()) {
                            salaryFragment.salaryAmountEdit.setKey(calcKey, salaryFragment);
                        }
                        if (salaryFragment.dependentFamilyNoEdit.isFocused()) {
                            salaryFragment.dependentFamilyNoEdit.setKey(calcKey, salaryFragment);
                        }
                        if (salaryFragment.under20ChildrenNoEdit.isFocused()) {
                            salaryFragment.under20ChildrenNoEdit.setKey(calcKey, salaryFragment);
                        }
                        if (salaryFragment.nonTaxableAmountEdit.isFocused()) {
                            salaryFragment.nonTaxableAmountEdit.setKey(calcKey, salaryFragment);
                        }
                        // Salary schedules its own refresh through postUpdate instead of posting a
                        // ClearButtonUpdater.
                        salaryFragment.postUpdate();
                    }
                    return true;
                }
            }
            // Tip screen: bill, tip percent, sales tax and number of people.
            case 18: {
                TipFragment tipFragment = (TipFragment) this.fragment;
                if (calcKey == clearKey && tipFragment.keypadView.clearButtonState == 0) {
                    tipFragment.billAmountEdit.clearText();
                    tipFragment.tipPercentEdit.clearText();
                    tipFragment.salesTaxEdit.clearText();
                    tipFragment.numPeopleEdit.clearText();
                    return true;
                } else if (calcKey == delKey && ((MainActivity) tipFragment.activity).isRightDrawerOpen()) {
                    return false;
                } else {
                    if (calcKey == resultKey) {
                        tipFragment.calculate(true, PrefUtils.getCalcOption(tipFragment.appContext));
                    } else {
                        if (tipFragment.billAmountEdit.isFocused()) {
                            tipFragment.billAmountEdit.setKey(calcKey, tipFragment);
                        }
                        if (tipFragment.tipPercentEdit.isFocused()) {
                            tipFragment.tipPercentEdit.setKey(calcKey, tipFragment);
                        }
                        if (tipFragment.salesTaxEdit.isFocused()) {
                            tipFragment.salesTaxEdit.setKey(calcKey, tipFragment);
                        }
                        if (tipFragment.numPeopleEdit.isFocused()) {
                            tipFragment.numPeopleEdit.setKey(calcKey, tipFragment);
                        }
                        // recalculateLater is called after every non-RESULT key, even when no tip
                        // field had focus.
                        tipFragment.recalculateLater();
                    }
                    return true;
                }
            }
            // Reached for screen id 16 and any other id not listed above, so the fragment must be
            // a VatFragment in all those cases.
            default: {
                VatFragment vatFragment = (VatFragment) this.fragment;
                // CLEAR empties rate, gross, net and VAT amount in one step.
                if (calcKey == clearKey && vatFragment.keypadView.clearButtonState == 0) {
                    vatFragment.rateEdit.clearText();
                    vatFragment.grossEdit.clearText();
                    vatFragment.netEdit.clearText();
                    vatFragment.vatEdit.clearText();
                    return true;
                } else if (calcKey == delKey && ((MainActivity) vatFragment.activity).isRightDrawerOpen()) {
                    return false;
                } else {
                    if (calcKey == resultKey) {
                        // On RESULT the focused VAT field first evaluates a pending expression
                        // ("a+b"), as the other calculators do, so recalculate reads its value.
                        if (vatFragment.rateEdit.isFocused()) {
                            vatFragment.rateEdit.evaluate();
                        }
                        if (vatFragment.grossEdit.isFocused()) {
                            vatFragment.grossEdit.evaluate();
                        }
                        if (vatFragment.netEdit.isFocused()) {
                            vatFragment.netEdit.evaluate();
                        }
                        if (vatFragment.vatEdit.isFocused()) {
                            vatFragment.vatEdit.evaluate();
                        }
                        // After the pending expression in the focused field is evaluated,
                        // recalculate receives the stored calculation option.
                        vatFragment.recalculate(PrefUtils.getCalcOption(vatFragment.appContext));
                    } else {
                        // Each VAT field recalculates with false right after its key, so the other
                        // three amounts track the field being typed.
                        if (vatFragment.rateEdit.isFocused()) {
                            vatFragment.rateEdit.setKey(calcKey, vatFragment);
                            vatFragment.recalculate(false);
                        }
                        if (vatFragment.grossEdit.isFocused()) {
                            vatFragment.grossEdit.setKey(calcKey, vatFragment);
                            vatFragment.recalculate(false);
                        }
                        if (vatFragment.netEdit.isFocused()) {
                            vatFragment.netEdit.setKey(calcKey, vatFragment);
                            vatFragment.recalculate(false);
                        }
                        if (vatFragment.vatEdit.isFocused()) {
                            vatFragment.vatEdit.setKey(calcKey, vatFragment);
                            vatFragment.recalculate(false);
                        }
                        // scheduleUpdate runs after every non-RESULT key, whether or not a VAT
                        // field was focused.
                        vatFragment.scheduleUpdate();
                    }
                    return true;
                }
            }
        }
    }

    /**
     * Saves a custom currency prefix and postfix typed into a CurrencyFormatView and shows them in
     * the settings summary. The view must be a CurrencyFormatView and the fragment a
     * SettingsFragment, whatever screenId holds.
     */
    @Override
    public final void saveCurrencyFormat(View view) {
        CurrencyFormatView currencyFormatView = (CurrencyFormatView) view;
        // Both texts are read before any preference is written, so a change to the view during
        // saving does not split the pair.
        String currencyPrefixValue = currencyFormatView.prefixEditText.getText().toString();
        String currencyPostFixValue = currencyFormatView.postfixEditText.getText().toString();
        // Without an app context nothing is stored, but the flag and summary below are still
        // updated from the typed values.
        if (((SettingsFragment) this.fragment).mAppContext != null) {
            // The prefix goes through its own editor and apply, so it is written asynchronously
            // and independently of the postfix write below.
            SharedPreferences.Editor prefsEditor = LoanEnums.getPrefsEditor(((SettingsFragment) this.fragment).mAppContext, 0);
            if (currencyPrefixValue != null) {
                prefsEditor.putString("setting_my_currency_prefix", currencyPrefixValue);
            }
            prefsEditor.apply();
        }
        if (((SettingsFragment) this.fragment).mAppContext != null) {
            SharedPreferences.Editor prefsEditor2 = LoanEnums.getPrefsEditor(((SettingsFragment) this.fragment).mAppContext, 0);
            if (currencyPostFixValue != null) {
                prefsEditor2.putString("setting_my_currency_postfix", currencyPostFixValue);
            }
            prefsEditor2.apply();
        }
        // The flag is raised only when the stored name array is non-empty and the new prefix
        // differs from element 0 or the new postfix from element 1. Example: names "$" and "", new
        // prefix "$" and postfix " USD", so the postfix differs and isFlagC becomes true.
        if (((SettingsFragment) this.fragment).mCurrencyNames != null && ((SettingsFragment) this.fragment).mCurrencyNames.length > 0 && (!currencyPrefixValue.equals(((SettingsFragment) this.fragment).mCurrencyNames[0]) || !currencyPostFixValue.equals(((SettingsFragment) this.fragment).mCurrencyNames[1]))) {
            Application.isFlagC = true;
        }
        // Summary preview of a hundred units: prefix "$" with an empty postfix shows "$100"; an
        // empty prefix with postfix " won" shows "100 won".
        if (((SettingsFragment) this.fragment).mCurrencyPref != null) {
            ((SettingsFragment) this.fragment).mCurrencyPref.setSummary(String.format("%s100%s", currencyPrefixValue, currencyPostFixValue));
        }
    }

    /**
     * Loads the history row whose rowId equals i into the calculator that the host MainActivity
     * currently shows. A null host activity returns at once without closing drawers. A content
     * fragment of another class, or no row with that id, leaves the calculator untouched, but the
     * drawers are still closed.
     */
    public final void loadHistoryRow(int i) {
        Fragment fragment = this.fragment;
        switch (this.screenId) {
            case 0: {
                // Shopping history goes through its controller instead of the main activity. With
                // a controller, a confirm dialog is shown and HistoryLoadConfirmCallback, given
                // the row id, 9 and the target fragment, does the loading; without one nothing
                // happens.
                ShoppingListCallbacks callback = ((ShoppingHistoryFragment) fragment).controller;
                if (callback != null) {
                    BaseFragment targetFragment = callback.fragment;
                    AppUtils.showConfirmDialog(targetFragment.getHostActivity(), R.string.menu_send_to_calc, new HistoryLoadConfirmCallback(i, 9, targetFragment));
                }
                // The shopping branch returns without closing drawers, unlike the other history
                // screens.
                return;
            }
            case 3: {
                MainActivity mainActivity = (MainActivity) ((DiscountHistoryFragment) fragment).getHostActivity();
                if (mainActivity == null) {
                    return;
                }
                BaseFragment baseFragment = mainActivity.mContentFragment;
                if (baseFragment != null && (baseFragment instanceof DiscountFragment)) {
                    DiscountFragment discountFragment = (DiscountFragment) baseFragment;
                    DiscountHistoryTable$DiscountHistoryRow discountRow = null;
                    // Linear search of the cached discount rows; the first row with a matching id
                    // wins, and an empty cache leaves discountRow null so nothing is loaded.
                    for (DiscountHistoryTable$DiscountHistoryRow row : (ArrayList<DiscountHistoryTable$DiscountHistoryRow>) RowCache.getDiscountCache(discountFragment.appContext).rows) {
                        if (row.rowId == i) {
                            discountRow = row;
                            break;
                        }
                    }
                    if (discountRow != null) {
                        // A stored unit of "p" maps to spinner index 0 and any other string to 1.
                        // The four unit indexes are stored on the fragment before the spinners are
                        // set further down.
                        discountFragment.discountUnitIndex = !discountRow.discountUnit.equals("p") ? 1 : 0;
                        discountFragment.discountExtraUnitIndex = !discountRow.extraDiscountUnit.equals("p") ? 1 : 0;
                        discountFragment.discountExtra2UnitIndex = !discountRow.extraDiscountUnit2.equals("p") ? 1 : 0;
                        discountFragment.discountExtra3UnitIndex = !discountRow.extraDiscountUnit3.equals("p") ? 1 : 0;
                        discountFragment.showKeypad();
                        // CalcTypeHelper.toSpinnerIndex turns the stored calc type into the
                        // position used by the spinner.
                        discountFragment.calcTypeSpinner.setSelection(CalcTypeHelper.toSpinnerIndex(discountRow.calcType));
                        // The principal uses setTextWithFormat while rates and amounts use the
                        // StripZeros variant, so only the principal keeps its stored form.
                        discountFragment.principalEditText.setTextWithFormat(discountRow.principal);
                        discountFragment.taxRateEditText.setTextWithFormatStripZeros(discountRow.taxRate);
                        discountFragment.discountEditText.setTextWithFormatStripZeros(discountRow.rate);
                        discountFragment.discountExtraEditText.setTextWithFormatStripZeros(discountRow.extraRate);
                        discountFragment.discountExtra2EditText.setTextWithFormatStripZeros(discountRow.extraRate2);
                        discountFragment.discountExtra3EditText.setTextWithFormatStripZeros(discountRow.extraRate3);
                        discountFragment.discountUnitSpinner.setSelection(discountFragment.discountUnitIndex);
                        discountFragment.discountExtraUnitSpinner.setSelection(discountFragment.discountExtraUnitIndex);
                        discountFragment.discountExtra2UnitSpinner.setSelection(discountFragment.discountExtra2UnitIndex);
                        discountFragment.discountExtra3UnitSpinner.setSelection(discountFragment.discountExtra3UnitIndex);
                        discountFragment.discountMinusAmountEditText.setTextWithFormatStripZeros(discountRow.minusAmount);
                        discountFragment.discountFinalAmountEditText.setTextWithFormatStripZeros(discountRow.finalAmount);
                        // The extra-rate block is shown unless both extra rates are the exact
                        // string "0". Example: extraRate2 "0" with extraRate3 "5" shows it; a
                        // stored "0.0" would also count as set and show it.
                        discountFragment.discountMoreRateLayout.setVisibility((!discountRow.extraRate2.equals("0") || !discountRow.extraRate3.equals("0")) ? View.VISIBLE : View.GONE);
                        // Focus on the principal means the next keypad press in accepts edits the
                        // principal.
                        discountFragment.principalEditText.requestFocus();
                    }
                }
                mainActivity.closeDrawers();
                return;
            }
            case 5: {
                MainActivity mainActivity = (MainActivity) ((FuelHistoryFragment) fragment).getHostActivity();
                if (mainActivity == null) {
                    return;
                }
                BaseFragment baseFragment = mainActivity.mContentFragment;
                if (baseFragment != null && (baseFragment instanceof CalcInputFragment)) {
                    CalcInputFragment calcInputFragment = (CalcInputFragment) baseFragment;
                    FuelHistoryTable$FuelHistoryRow fuelRow = null;
                    // Fuel history rows come from HistoryCache rather than RowCache; the search by
                    // rowId works the same way.
                    for (FuelHistoryTable$FuelHistoryRow row : (ArrayList<FuelHistoryTable$FuelHistoryRow>) HistoryCache.getFuelInstance(calcInputFragment.appContext).rows) {
                        if (row.rowId == i) {
                            fuelRow = row;
                            break;
                        }
                    }
                    if (fuelRow != null) {
                        calcInputFragment.showKeypad();
                        // The calc type is stored on the fragment and kept in a local; the unit
                        // type is stored as 1-based, so unit type 1 selects spinner position 0.
                        int calcType = calcInputFragment.calcType = fuelRow.calcType;
                        calcInputFragment.unitType = fuelRow.unitType;
                        calcInputFragment.calcTypeSpinner.setSelection(CalcTypeHelper.toSpinnerIndex(calcType));
                        calcInputFragment.unitSpinner.setSelection(fuelRow.unitType - 1);
                        // updateInputViews runs after the calc type and unit are set and before
                        // any value is filled, so the fields written next belong to the layout
                        // just chosen.
                        calcInputFragment.updateInputViews();
                        int currentCalcType = calcInputFragment.calcType;
                        // Calc type 1 fills amount and distance into fields 1 and 2; type 2 fills
                        // distance, economy and price into fields 3 to 5; every other type fills
                        // amount and economy into fields 6 and 7.
                        if (currentCalcType == 1) {
                            calcInputFragment.valueEdit1.setTextWithFormatStripZeros(fuelRow.fuelAmount);
                            calcInputFragment.valueEdit2.setTextWithFormatStripZeros(fuelRow.fuelDistance);
                        } else if (currentCalcType == 2) {
                            calcInputFragment.valueEdit3.setTextWithFormatStripZeros(fuelRow.fuelDistance);
                            calcInputFragment.valueEdit4.setTextWithFormatStripZeros(fuelRow.fuelEconomy);
                            calcInputFragment.valueEdit5.setTextWithFormatStripZeros(fuelRow.fuelPrice);
                        } else {
                            calcInputFragment.valueEdit6.setTextWithFormatStripZeros(fuelRow.fuelAmount);
                            calcInputFragment.valueEdit7.setTextWithFormatStripZeros(fuelRow.fuelEconomy);
                        }
                        // firstEdit gives the first input of the chosen layout, so the keypad
                        // types into it next.
                        calcInputFragment.firstEdit().requestFocus();
                    }
                }
                mainActivity.closeDrawers();
                return;
            }
            case 7: {
                MainActivity mainActivity = (MainActivity) ((HealthHistoryFragment) fragment).getHostActivity();
                if (mainActivity == null) {
                    return;
                }
                BaseFragment baseFragment = mainActivity.mContentFragment;
                if (baseFragment != null && (baseFragment instanceof HealthFragment)) {
                    HealthFragment healthFragment = (HealthFragment) baseFragment;
                    HealthHistoryTable$HealthHistoryRow healthRow = null;
                    for (HealthHistoryTable$HealthHistoryRow row : (ArrayList<HealthHistoryTable$HealthHistoryRow>) RowCache.getHealthCache(healthFragment.appContext).rows) {
                        if (row.rowId == i) {
                            healthRow = row;
                            break;
                        }
                    }
                    if (healthRow != null) {
                        healthFragment.showKeypad();
                        healthFragment.ageEdit.setTextWithFormat(healthRow.age);
                        // Gender "M" in any case maps to index 0 and anything else to 1; the same
                        // index later decides whether the hip row is shown.
                        int genderIndex = !healthRow.gender.equalsIgnoreCase("M") ? 1 : 0;
                        healthFragment.genderSpinner.setSelection(genderIndex);
                        // Height unit "CM" in any case selects position 0, any other unit position
                        // 1.
                        healthFragment.heightUnitSpinner.setSelection(!healthRow.heightUnit.equalsIgnoreCase("CM") ? 1 : 0);
                        // The stored height is parsed and written into the centimetre height
                        // field.
                        healthFragment.heightCmEdit.setDoubleWithFormatStripZeros(AppUtils.parseDouble(healthRow.height));
                        healthFragment.weightUnitIndex = !healthRow.weightUnit.equalsIgnoreCase("KG") ? 1 : 0;
                        healthFragment.weightUnitSpinner.setSelection(healthFragment.weightUnitIndex);
                        // Weights are stored in kilograms. With the second unit selected they are
                        // shown in pounds: 70 kg × 2.204623 = 154.32 after rounding to 2 places.
                        // weightUnitIndex is set from the row just above, before the spinner
                        // selection.
                        if (healthFragment.weightUnitIndex == 0) {
                            healthFragment.weightEdit.setDoubleWithFormatStripZeros(AppUtils.parseNumber(healthRow.weight));
                        } else {
                            // kilograms to pounds
                            double roundTo = AppUtils.roundTo(AppUtils.parseNumber(healthRow.weight) * 2.204623, 2);
                            healthFragment.weightEdit.setDoubleWithFormatStripZeros(roundTo);
                        }
                        // Waist, neck and hip follow one pattern: a unit of "CM" in any case keeps
                        // the stored number, any other unit shows it converted from centimetres to
                        // inches with two decimals.
                        healthFragment.waistUnitIndex = !healthRow.waistUnit.equalsIgnoreCase("CM") ? 1 : 0;
                        healthFragment.waistUnitSpinner.setSelection(healthFragment.waistUnitIndex);
                        if (healthFragment.waistUnitIndex == 0) {
                            healthFragment.waistEdit.setDoubleWithFormatStripZeros(AppUtils.parseNumber(healthRow.waist));
                        } else {
                            // centimetres to inches
                            double roundTo2 = AppUtils.roundTo(AppUtils.parseNumber(healthRow.waist) / 100.0 * 39.370079, 2);
                            healthFragment.waistEdit.setDoubleWithFormatStripZeros(roundTo2);
                        }
                        healthFragment.neckUnitIndex = !healthRow.neckUnit.equalsIgnoreCase("CM") ? 1 : 0;
                        healthFragment.neckUnitSpinner.setSelection(healthFragment.neckUnitIndex);
                        if (healthFragment.neckUnitIndex == 0) {
                            healthFragment.neckEdit.setDoubleWithFormatStripZeros(AppUtils.parseNumber(healthRow.neck));
                        } else {
                            // Same centimetre to inch conversion as the waist: a neck of 38 gives
                            // 0.38 × 39.370079 = 14.96.
                            double roundTo3 = AppUtils.roundTo(AppUtils.parseNumber(healthRow.neck) / 100.0 * 39.370079, 2);
                            healthFragment.neckEdit.setDoubleWithFormatStripZeros(roundTo3);
                        }
                        // The hip row is visible only for gender index 1, yet the hip value and
                        // unit below are loaded either way.
                        healthFragment.hipLayout.setVisibility(genderIndex != 0 ? View.VISIBLE : View.GONE);
                        healthFragment.hipUnitIndex = !healthRow.hipUnit.equalsIgnoreCase("CM") ? 1 : 0;
                        healthFragment.hipUnitSpinner.setSelection(healthFragment.hipUnitIndex);
                        if (healthFragment.hipUnitIndex == 0) {
                            healthFragment.hipEdit.setDoubleWithFormatStripZeros(AppUtils.parseNumber(healthRow.hip));
                        } else {
                            double roundTo4 = AppUtils.roundTo(AppUtils.parseNumber(healthRow.hip) / 100.0 * 39.370079, 2);
                            healthFragment.hipEdit.setDoubleWithFormatStripZeros(roundTo4);
                        }
                    }
                }
                mainActivity.closeDrawers();
                return;
            }
            case 10: {
                MainActivity mainActivity = (MainActivity) ((InterestHistoryFragment) fragment).getHostActivity();
                if (mainActivity == null) {
                    return;
                }
                BaseFragment baseFragment = mainActivity.mContentFragment;
                if (baseFragment != null && (baseFragment instanceof InterestFragment)) {
                    InterestFragment interestFragment = (InterestFragment) baseFragment;
                    InterestHistoryTable$InterestHistoryRow interestRow = null;
                    // Interest rows are looked up in HistoryCache by rowId, as the fuel rows are.
                    for (InterestHistoryTable$InterestHistoryRow row : (ArrayList<InterestHistoryTable$InterestHistoryRow>) HistoryCache.getInterestInstance(interestFragment.appContext).rows) {
                        if (row.rowId == i) {
                            interestRow = row;
                            break;
                        }
                    }
                    if (interestRow != null) {
                        interestFragment.showKeypad();
                        // The three type spinners take their positions through the same
                        // toSpinnerIndex mapping used for the discount calc type.
                        interestFragment.savingsTypeSpinner.setSelection(CalcTypeHelper.toSpinnerIndex(interestRow.savingsType));
                        interestFragment.interestTypeSpinner.setSelection(CalcTypeHelper.toSpinnerIndex(interestRow.interestType));
                        interestFragment.calcTypeSpinner.setSelection(CalcTypeHelper.toSpinnerIndex(interestRow.calcType));
                        interestFragment.depositEditText.setTextWithFormat(interestRow.amount);
                        interestFragment.initialDepositEditText.setTextWithFormat(interestRow.amount2);
                        // The initial deposit option is ticked exactly when the stored second
                        // amount parses to more than zero; the flag field and the checkbox are set
                        // together so they agree.
                        if (AppUtils.parseDouble(interestRow.amount2) > 0.0) {
                            interestFragment.initialOptionChecked = true;
                            interestFragment.initialDepositOptionCheckBox.setChecked(true);
                        } else {
                            interestFragment.initialOptionChecked = false;
                            interestFragment.initialDepositOptionCheckBox.setChecked(false);
                        }
                        interestFragment.periodEditText.setTextWithFormatStripZeros(interestRow.period);
                        interestFragment.interestRateEditText.setTextWithFormatStripZeros(interestRow.intRate, 3);
                        if (InterestFragment.isKorean()) {
                            // In Korean mode the tax rate maps to fixed spinner positions: 9.5
                            // gives 1, 1.4 gives 2, 0.0 gives 3, and any other value gives 0. An
                            // unparsable rate falls back to 15.4, which also lands on position 0.
                            double parseOrDefault = AppUtils.parseOrDefault(interestRow.taxRate, 15.4);
                            int taxRateIndex = 2;
                            if (parseOrDefault == 9.5) {
                                taxRateIndex = 1;
                            } else if (parseOrDefault != 1.4) {
                                taxRateIndex = parseOrDefault == 0.0 ? 3 : 0;
                            }
                            interestFragment.taxRateSpinner.setSelection(taxRateIndex);
                        } else {
                            // Outside Korean mode the stored tax rate goes straight into the text
                            // field, with 3 passed alongside as for the interest rate.
                            interestFragment.taxRateEditText.setTextWithFormat(interestRow.taxRate, 3);
                        }
                        interestFragment.ignoreFirstMonthCheckBox.setChecked(interestRow.ignoreFirstMonth);
                        // A period unit of "m" selects position 0; any other stored unit selects
                        // position 1.
                        interestFragment.periodUnitSpinner.setSelection(interestRow.periodUnit.equals("m") ? 0 : 1);
                    }
                }
                mainActivity.closeDrawers();
                return;
            }
            case 11: {
                MainActivity mainActivity = (MainActivity) ((LoanHistoryFragment) fragment).getHostActivity();
                if (mainActivity == null) {
                    return;
                }
                BaseFragment baseFragment = mainActivity.mContentFragment;
                if (baseFragment != null && (baseFragment instanceof LoanFragment)) {
                    LoanFragment loanFragment = (LoanFragment) baseFragment;
                    LoanHistoryTable$LoanHistoryRow loanRow = null;
                    // Loan rows come from RowCache; the search stops at the first matching rowId.
                    for (LoanHistoryTable$LoanHistoryRow row : (ArrayList<LoanHistoryTable$LoanHistoryRow>) RowCache.getLoanCache(loanFragment.appContext).rows) {
                        if (row.rowId == i) {
                            loanRow = row;
                            break;
                        }
                    }
                    if (loanRow != null) {
                        // The loan screen hides the keypad on load, where the other calculators
                        // show it.
                        loanFragment.hideKeypad();
                        loanFragment.periodUnitIndex = loanRow.periodUnit.equals("m") ? 0 : 1;
                        loanFragment.interestOnlyUnitIndex = loanRow.gracePeriodUnit.equals("m") ? 0 : 1;
                        // periods are stored in months and shown in years when the unit index is 1
                        String str;
                        // Periods are stored in months; with the year unit they are shown as whole
                        // years using integer division. Example: "360" becomes "30" and "30"
                        // becomes "2"; a value that cannot be parsed as an integer shows "0".
                        if (loanFragment.periodUnitIndex == 1) {
                            int months = 0;
                            try {
                                months = Integer.parseInt(loanRow.period);
                            } catch (Exception unused) {
                            }
                            str = String.valueOf(months / 12);
                        } else {
                            str = loanRow.period;
                        }
                        String str2;
                        // The grace period uses the same months to years rule with its own unit,
                        // so "24" months with unit index 1 becomes "2".
                        if (loanFragment.interestOnlyUnitIndex == 1) {
                            int months = 0;
                            try {
                                months = Integer.parseInt(loanRow.gracePeriod);
                            } catch (Exception unused2) {
                            }
                            str2 = String.valueOf(months / 12);
                        } else {
                            str2 = loanRow.gracePeriod;
                        }
                        // Repayment type is stored 1-based, so stored type 1 selects spinner
                        // position 0.
                        loanFragment.repayTypeSpinner.setSelection(loanRow.savingsType - 1);
                        loanFragment.principalEdit.setTextWithFormat(loanRow.principal);
                        loanFragment.periodUnitSpinner.setSelection(loanRow.periodUnit.equals("m") ? 0 : 1);
                        loanFragment.periodEdit.setTextWithFormatStripZeros(str);
                        loanFragment.interestRateEdit.setTextWithFormatStripZeros(loanRow.intRate, 3);
                        loanFragment.interestOnlyUnitSpinner.setSelection(loanRow.gracePeriodUnit.equals("m") ? 0 : 1);
                        // The grace period goes through setTextWithFormat, while the main period
                        // above uses the StripZeros variant.
                        loanFragment.interestOnlyPeriodEdit.setTextWithFormat(str2);
                    }
                }
                mainActivity.closeDrawers();
                return;
            }
            case 13: {
                MainActivity mainActivity = (MainActivity) ((PercentHistoryFragment) fragment).getHostActivity();
                if (mainActivity == null) {
                    return;
                }
                BaseFragment baseFragment = mainActivity.mContentFragment;
                if (baseFragment != null && (baseFragment instanceof PercentFragment)) {
                    PercentFragment percentFragment = (PercentFragment) baseFragment;
                    PercentHistoryTable$PercentHistoryRow percentRow = null;
                    for (PercentHistoryTable$PercentHistoryRow row : (ArrayList<PercentHistoryTable$PercentHistoryRow>) RowCache.getPercentCache(percentFragment.appContext).rows) {
                        if (row.rowId == i) {
                            percentRow = row;
                            break;
                        }
                    }
                    if (percentRow != null) {
                        percentFragment.showKeypad();
                        // Percent calc type is stored 1-based and shifted by one for the spinner.
                        percentFragment.calcTypeSpinner.setSelection(percentRow.calcType - 1);
                        percentFragment.valueAInput.setTextWithFormat(percentRow.aValue);
                        percentFragment.valueBInput.setTextWithFormatStripZeros(percentRow.bValue);
                        // Focus on input A prepares the keypad for editing it first.
                        percentFragment.valueAInput.requestFocus();
                    }
                }
                mainActivity.closeDrawers();
                return;
            }
            case 15: {
                MainActivity mainActivity = (MainActivity) ((SalaryHistoryFragment) fragment).getHostActivity();
                if (mainActivity == null) {
                    return;
                }
                BaseFragment baseFragment = mainActivity.mContentFragment;
                if (baseFragment != null && (baseFragment instanceof SalaryFragment)) {
                    SalaryFragment salaryFragment = (SalaryFragment) baseFragment;
                    SalaryHistoryTable$SalaryHistoryRow salaryRow = null;
                    for (SalaryHistoryTable$SalaryHistoryRow row : (ArrayList<SalaryHistoryTable$SalaryHistoryRow>) HistoryCache.getSalaryInstance(salaryFragment.appContext).rows) {
                        if (row.rowId == i) {
                            salaryRow = row;
                            break;
                        }
                    }
                    if (salaryRow != null) {
                        salaryFragment.showKeypad();
                        // Salary type is 1-based like the other stored types, so type 1 selects
                        // position 0.
                        salaryFragment.typeSpinner.setSelection(salaryRow.salaryType - 1);
                        salaryFragment.salaryAmountEdit.setTextWithFormat(salaryRow.salaryAmount);
                        // Counts are written with setTextWithFormat as stored, with no zero
                        // stripping.
                        salaryFragment.dependentFamilyNoEdit.setTextWithFormat(salaryRow.dependentFamilyNo);
                        salaryFragment.under20ChildrenNoEdit.setTextWithFormat(salaryRow.under20ChildrenNo);
                        salaryFragment.nonTaxableAmountEdit.setTextWithFormat(salaryRow.nonTaxableAmount);
                        salaryFragment.salaryAmountEdit.requestFocus();
                    }
                }
                mainActivity.closeDrawers();
                return;
            }
            case 19: {
                MainActivity mainActivity = (MainActivity) ((TipHistoryFragment) fragment).getHostActivity();
                if (mainActivity == null) {
                    return;
                }
                BaseFragment baseFragment = mainActivity.mContentFragment;
                if (baseFragment != null && (baseFragment instanceof TipFragment)) {
                    TipFragment tipFragment = (TipFragment) baseFragment;
                    TipHistoryTable$TipHistoryRow tipRow = null;
                    for (TipHistoryTable$TipHistoryRow row : (ArrayList<TipHistoryTable$TipHistoryRow>) HistoryCache.getTipInstance(tipFragment.appContext).rows) {
                        if (row.rowId == i) {
                            tipRow = row;
                            break;
                        }
                    }
                    if (tipRow != null) {
                        tipFragment.showKeypad();
                        // Bill, tip percent and tax use the StripZeros variant, while the people
                        // count keeps its stored text.
                        tipFragment.billAmountEdit.setTextWithFormatStripZeros(tipRow.billAmount);
                        tipFragment.tipPercentEdit.setTextWithFormatStripZeros(tipRow.tipPercent);
                        tipFragment.salesTaxEdit.setTextWithFormatStripZeros(tipRow.salesTax);
                        tipFragment.numPeopleEdit.setTextWithFormat(tipRow.numPeople);
                        // The bill field receives focus, so keypad presses go there first after
                        // loading.
                        tipFragment.billAmountEdit.requestFocus();
                    }
                }
                mainActivity.closeDrawers();
                return;
            }
            case 21: {
                MainActivity mainActivity = (MainActivity) ((UnitPriceHistoryFragment) fragment).getHostActivity();
                if (mainActivity == null) {
                    return;
                }
                BaseFragment baseFragment = mainActivity.mContentFragment;
                if (baseFragment != null && (baseFragment instanceof UnitPriceFragment)) {
                    UnitPriceFragment unitPriceFragment = (UnitPriceFragment) baseFragment;
                    // The current unit price entry counts as filled when any detail row has a
                    // non-empty name, unit or category; prices alone do not count.
                    boolean hasDetails = false;
                    for (UnitPriceDetailTable$UnitPriceDetailRow detail : unitPriceFragment.details) {
                        if (detail.name.length() > 0 || detail.unit.length() > 0 || detail.category.length() > 0) {
                            hasDetails = true;
                            break;
                        }
                    }
                    if (hasDetails) {
                        // ask whether the current entries are archived or deleted before loading
                        DialogUtils.showChoiceDialog(unitPriceFragment.activity, unitPriceFragment.getString(R.string.menu_send_to_calc), unitPriceFragment.getString(R.string.unitprice_ask_store_msg), unitPriceFragment.getString(R.string.menu_archive), unitPriceFragment.getString(R.string.menu_delete), false, new HistoryLoadConfirmCallback(i, 10, unitPriceFragment));
                    } else {
                        // With nothing filled, the current entry, found through getLastId, is
                        // deleted before loading: first its detail rows by parent id, then the
                        // history row itself, and only then is row i loaded into the screen.
                        HistoryCache unitPriceInstance = HistoryCache.getUnitPriceInstance(unitPriceFragment.appContext);
                        DbManager unitPriceDbManager = DbManager.getUnitPriceCache(unitPriceFragment.appContext);
                        int lastId = unitPriceInstance.getLastId(unitPriceFragment.appContext);
                        unitPriceDbManager.deleteByParent(unitPriceFragment.appContext, lastId);
                        unitPriceInstance.removeRow(unitPriceFragment.appContext, lastId);
                        unitPriceFragment.loadHistory(i);
                    }
                }
                mainActivity.closeDrawers();
                return;
            }
            // Every history id without its own case arrives here and must belong to a
            // VatHistoryFragment.
            default: {
                MainActivity mainActivity = (MainActivity) ((VatHistoryFragment) fragment).getHostActivity();
                if (mainActivity == null) {
                    return;
                }
                BaseFragment baseFragment = mainActivity.mContentFragment;
                if (baseFragment != null && (baseFragment instanceof VatFragment)) {
                    VatFragment vatFragment = (VatFragment) baseFragment;
                    VatHistoryTable$VatHistoryRow vatRow = null;
                    for (VatHistoryTable$VatHistoryRow row : (ArrayList<VatHistoryTable$VatHistoryRow>) RowCache.getVatCache(vatFragment.appContext).rows) {
                        if (row.rowId == i) {
                            vatRow = row;
                            break;
                        }
                    }
                    if (vatRow != null) {
                        vatFragment.showKeypad();
                        vatFragment.rateEdit.setTextWithFormatStripZeros(vatRow.vatRate);
                        vatFragment.grossEdit.setTextWithFormatStripZeros(vatRow.grossAmount);
                        vatFragment.netEdit.setTextWithFormatStripZeros(vatRow.netAmount);
                        vatFragment.vatEdit.setTextWithFormatStripZeros(vatRow.vatAmount);
                        // Both spinners are set only when unitSpinner exists; the round spinner is
                        // assumed to exist alongside it. Both stored types are 1-based.
                        if (vatFragment.unitSpinner != null) {
                            vatFragment.unitSpinner.setSelection(vatRow.vatUnitType - 1);
                            vatFragment.roundSpinner.setSelection(vatRow.vatRoundType - 1);
                        }
                    }
                }
                mainActivity.closeDrawers();
                return;
            }
        }
    }

    /**
     * Adds a value taken from the time history to the formula of the TimeFragment shown by the
     * host activity, then recalculates. A null host returns without closing drawers; any other
     * content fragment is left alone but the drawers still close.
     */
    public final void insertText(String str) {
        MainActivity mainActivity = (MainActivity) ((TimeHistoryFragment) this.fragment).getHostActivity();
        if (mainActivity == null) {
            return;
        }
        BaseFragment baseFragment = mainActivity.mContentFragment;
        if (baseFragment != null && (baseFragment instanceof TimeFragment)) {
            TimeFragment timeFragment = (TimeFragment) baseFragment;
            if (str != null) {
                // stops at the first character that cannot be part of a number; the result is not used
                int length = str.length();
                for (int i = 0; i < length; i++) {
                    char charAt = str.charAt(i);
                    if ((charAt < '0' || charAt > '9') && charAt != CalcConstants.groupingSeparator && charAt != CalcConstants.decimalSeparator && charAt != '.') {
                        break;
                    }
                }
            }
            TimeCalcEditText timeCalcEditText = timeFragment.formulaEditText;
            // ASCII operators are swapped for display symbols: '-' becomes U+2013, '*' becomes
            // U+00D7 and '/' becomes U+00F7, so the inserted text uses the same characters as the
            // formula field.
            String replace = str.replace('-', (char) 8211);
            String replace2 = replace.replace('*', (char) 215);
            String replace3 = replace2.replace('/', (char) 247);
            Editable text = timeCalcEditText.getText();
            char lastChar = timeCalcEditText.getLastChar();
            CharSequence currentText = timeCalcEditText.getText();
            try {
                currentText.charAt(timeCalcEditText.getSelectionStart());
            } catch (IndexOutOfBoundsException e) {
            }
            // When the formula is empty (last char 0) or ends in an operator, the text is inserted
            // as it is; otherwise a "+" goes in first, so "1:30" followed by "0:45" reads as an
            // addition, "1:30+0:45", rather than merging the numbers.
            if (lastChar == 0 || TimeCalcEditText.isOperator(lastChar)) {
                text.insert(timeCalcEditText.getSelectionStart(), replace3);
            } else {
                text.insert(timeCalcEditText.getSelectionStart(), "+");
                text.insert(timeCalcEditText.getSelectionStart(), replace3);
            }
            // calculate(false) refreshes the result right after the insertion, before the drawers
            // close.
            timeFragment.calculate(false);
        }
        mainActivity.closeDrawers();
    }

    /**
     * Deletes the history row with id i from the screen's cache, then refreshes the list state
     * through updateVisibility. Shopping and unit price entries also own detail rows, which are
     * deleted by parent id after the entry itself.
     */
    public final void deleteHistoryRow(int i) {
        Fragment fragment = this.fragment;
        switch (this.screenId) {
            case 0: {
                ShoppingHistoryFragment shoppingHistoryFragment = (ShoppingHistoryFragment) fragment;
                HistoryCache.getShoppingInstance(shoppingHistoryFragment.appContext).removeRow(shoppingHistoryFragment.appContext, i);
                // Detail rows are removed with the same id as their parent entry, so both tables
                // lose the entry in one call sequence.
                DbManager.getShoppingCache(shoppingHistoryFragment.appContext).deleteByParent(shoppingHistoryFragment.appContext, i);
                shoppingHistoryFragment.updateVisibility();
                return;
            }
            case 1: {
                // Calc history appears only in this method, so rows can be deleted one at a time
                // here.
                CalcHistoryFragment calcHistoryFragment = (CalcHistoryFragment) fragment;
                HistoryCache.getCalcInstance(calcHistoryFragment.appContext).removeRow(calcHistoryFragment.appContext, i);
                calcHistoryFragment.updateVisibility();
                return;
            }
            case 3: {
                DiscountHistoryFragment discountHistoryFragment = (DiscountHistoryFragment) fragment;
                // Discount, health, loan, percent, time and VAT rows live in RowCache and use
                // deleteRow; the other screens use HistoryCache.removeRow.
                RowCache.getDiscountCache(discountHistoryFragment.appContext).deleteRow(discountHistoryFragment.appContext, i);
                discountHistoryFragment.updateVisibility();
                return;
            }
            case 5: {
                FuelHistoryFragment fuelHistoryFragment = (FuelHistoryFragment) fragment;
                HistoryCache.getFuelInstance(fuelHistoryFragment.appContext).removeRow(fuelHistoryFragment.appContext, i);
                fuelHistoryFragment.updateVisibility();
                return;
            }
            case 7: {
                HealthHistoryFragment healthHistoryFragment = (HealthHistoryFragment) fragment;
                RowCache.getHealthCache(healthHistoryFragment.appContext).deleteRow(healthHistoryFragment.appContext, i);
                healthHistoryFragment.updateVisibility();
                return;
            }
            case 10: {
                InterestHistoryFragment interestHistoryFragment = (InterestHistoryFragment) fragment;
                HistoryCache.getInterestInstance(interestHistoryFragment.appContext).removeRow(interestHistoryFragment.appContext, i);
                interestHistoryFragment.updateVisibility();
                return;
            }
            case 11: {
                LoanHistoryFragment loanHistoryFragment = (LoanHistoryFragment) fragment;
                RowCache.getLoanCache(loanHistoryFragment.appContext).deleteRow(loanHistoryFragment.appContext, i);
                loanHistoryFragment.updateVisibility();
                return;
            }
            case 13: {
                PercentHistoryFragment historyFragment = (PercentHistoryFragment) fragment;
                RowCache.getPercentCache(historyFragment.appContext).deleteRow(historyFragment.appContext, i);
                historyFragment.updateVisibility();
                return;
            }
            case 15: {
                SalaryHistoryFragment salaryHistoryFragment = (SalaryHistoryFragment) fragment;
                HistoryCache.getSalaryInstance(salaryHistoryFragment.appContext).removeRow(salaryHistoryFragment.appContext, i);
                salaryHistoryFragment.updateVisibility();
                return;
            }
            case 17: {
                TimeHistoryFragment timeHistoryFragment = (TimeHistoryFragment) fragment;
                RowCache.getTimeCache(timeHistoryFragment.appContext).deleteRow(timeHistoryFragment.appContext, i);
                timeHistoryFragment.updateVisibility();
                return;
            }
            case 19: {
                TipHistoryFragment tipHistoryFragment = (TipHistoryFragment) fragment;
                HistoryCache.getTipInstance(tipHistoryFragment.appContext).removeRow(tipHistoryFragment.appContext, i);
                tipHistoryFragment.updateVisibility();
                return;
            }
            case 21: {
                UnitPriceHistoryFragment unitPriceHistoryFragment = (UnitPriceHistoryFragment) fragment;
                // Same two-step delete as shopping: the history entry first, then its detail rows
                // from the unit price table.
                HistoryCache.getUnitPriceInstance(unitPriceHistoryFragment.appContext).removeRow(unitPriceHistoryFragment.appContext, i);
                DbManager.getUnitPriceCache(unitPriceHistoryFragment.appContext).deleteByParent(unitPriceHistoryFragment.appContext, i);
                unitPriceHistoryFragment.updateVisibility();
                return;
            }
            default: {
                VatHistoryFragment vatHistoryFragment = (VatHistoryFragment) fragment;
                RowCache.getVatCache(vatHistoryFragment.appContext).deleteRow(vatHistoryFragment.appContext, i);
                // updateVisibility runs after each delete so the list reflects the removal,
                // including when it leaves the list empty.
                vatHistoryFragment.updateVisibility();
                return;
            }
        }
    }

    /**
     * Every history screen here asks for confirmation before deleting all of its rows. Screen ids
     * that are not listed fall through to the VAT history cast.
     */
    public final void refresh() {
        // Each case hands the clear-all action to the history fragment itself. Most call a confirm
        // method, while interest, loan and the default VAT case call deleteAll directly.
        Fragment fragment = this.fragment;
        switch (this.screenId) {
            case 0:
                ((ShoppingHistoryFragment) fragment).confirmDeleteAll();
                return;
            case 3:
                ((DiscountHistoryFragment) fragment).confirmClearAll();
                return;
            case 5:
                ((FuelHistoryFragment) fragment).confirmDeleteAll();
                return;
            case 7:
                ((HealthHistoryFragment) fragment).confirmDeleteAll();
                return;
            case 10:
                ((InterestHistoryFragment) fragment).deleteAll();
                return;
            case 11:
                ((LoanHistoryFragment) fragment).deleteAll();
                return;
            case 13:
                ((PercentHistoryFragment) fragment).confirmDeleteAll();
                return;
            case 15:
                ((SalaryHistoryFragment) fragment).confirmDeleteAll();
                return;
            case 19:
                ((TipHistoryFragment) fragment).confirmDeleteAll();
                return;
            case 21:
                ((UnitPriceHistoryFragment) fragment).confirmDeleteAll();
                return;
            default:
                ((VatHistoryFragment) fragment).deleteAll();
                return;
        }
    }
}
