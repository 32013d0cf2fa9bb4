/*
 * Runs the discount screen: it restores the last inputs from preferences and sets up eight input
 * fields and five spinners, each reporting back to this fragment. Each field gets a
 * DiscountInputWatcher tagged with its slot, and spinner changes write the chosen unit or calc
 * type through PrefUtils.saveValues. calculateDiscount reads the fields, fills the result panel
 * and the share text, swaps the keypad for the results, and writes a history row when saving.
 * Touching a field or the back arrow brings the keypad back. A preference flag records which panel
 * was showing, so onViewCreated can reopen the results.
 */
package app.calc.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ads.fragment.BaseFragment;
import app.history.CalcDatabaseHelper;
import app.history.RowCache;
import app.loan.util.LoanEnums;
import app.misc.DateTime;
import app.misc.DeviceUtils;
import prefs.PrefUtils;
import util.AppUtils;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.DiscountHistoryTable$DiscountHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.MultiEditText;
import com.bellatia.calc.loan.ui.view.KeypadCurrencyView;

import java.util.ArrayList;

/**
 * Discount calculator screen. Calc type 1 (DISCOUNT_AMOUNT) takes a price, a tax rate and up to four
 * discounts (each a percent or an amount, each taken off what is left after the one before) and
 * gives the discounted price and the total discount rate. Calc type 2 (DISCOUNT_RATE) takes a price
 * and the amount taken off (or the final price) and gives the discount rate.
 */
public class DiscountFragment extends BaseFragment
        implements View.OnClickListener, View.OnTouchListener, KeypadListener, AdapterView.OnItemSelectedListener {
    public static final int NO_VALUE = 0;

    /**
     * postUpdate queues ClearButtonUpdater runs on this handler, so they run after the current
     * callback returns rather than inside it.
     */
    public final Handler handler = new Handler();

    // 1: DISCOUNT_AMOUNT, 2: DISCOUNT_RATE
    public int calcType = 1;

    public Spinner calcTypeSpinner;
    public Spinner discountUnitSpinner;
    public Spinner discountExtraUnitSpinner;
    public Spinner discountExtra2UnitSpinner;
    public Spinner discountExtra3UnitSpinner;
    // Spinner index of each discount's unit: 0 is percent ("p"), 1 is an amount.
    public int discountUnitIndex;
    public int discountExtraUnitIndex;
    public int discountExtra2UnitIndex;
    public int discountExtra3UnitIndex;

    public MultiEditText principalEditText;
    public MultiEditText taxRateEditText;
    public MultiEditText discountEditText;
    public MultiEditText discountExtraEditText;
    public MultiEditText discountExtra2EditText;
    public MultiEditText discountExtra3EditText;
    public MultiEditText discountMinusAmountEditText;
    public MultiEditText discountFinalAmountEditText;

    public View amountTypeLayout;
    public View rateTypeLayout;
    public View discountMoreRateLayout;

    public ViewGroup resultLayout;
    public TextView resultPrincipalView;
    public TextView resultMinusAmountView;
    public TextView resultFinalAmountView;
    public TextView resultRateView;

    public KeypadCurrencyView keypadView;
    public View keypadBackImageView;
    /**
     * Set when calculateDiscount starts the slide-out animation and cleared by showKeypad. While
     * it is set, a later animated calculation only changes the numbers and leaves the panels as
     * they are.
     */
    public boolean keypadShown;

    /**
     * Plain-text summary built by the last calculateDiscount. It stays null until a calculation
     * has run, and is used by the share button and getResultText.
     */
    public String shareText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // appContext has to be set here, before onViewCreated, which reads preferences and the
        // currency affixes through it.
        appContext = getHostActivity().getApplicationContext();
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_discount, container, false);
    }

    @Override
    public void onResume() {
        // Focus goes to the first empty required field: the price first, then the first discount
        // for type 1 or the amount taken off for type 2. When all of these are filled, it goes
        // back to the price.
        if (principalEditText.expression.length() == 0) {
            principalEditText.requestFocus();
        } else if (calcType == 1 && discountEditText.expression.length() == 0) {
            discountEditText.requestFocus();
        } else if (calcType == 2 && discountMinusAmountEditText.expression.length() == 0) {
            discountMinusAmountEditText.requestFocus();
        } else {
            principalEditText.requestFocus();
        }
        postUpdate();
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_discount);
            getActivity().invalidateOptionsMenu();
        }
        ((MainActivity) getHostActivity()).mFragmentManager = null;

        // The history list goes into the right drawer and is kept in historyFragment, so a saving
        // calculation can tell it a row was added.
        DiscountHistoryFragment discountHistoryFragment = new DiscountHistoryFragment();
        historyFragment = discountHistoryFragment;
        ((MainActivity) getHostActivity()).showRightFragment(discountHistoryFragment);

        // Defaults in the order of PrefUtils.saveValues: calc type, principal, tax rate, discount,
        // its unit, extra discount, its unit, minus amount, final amount, extra 2, its unit,
        // extra 3, its unit.
        String[] states = new String[]{"DISCOUNT_AMOUNT", "", "", "", "p", "", "p", "", "", "", "p", "", "p"};
        // Saved values replace the defaults only when the remember-last-input setting is on. Each
        // key falls back to its default when it is missing.
        if (appContext != null && AppUtils.isRememberLastInput(appContext)) {
            SharedPreferences prefs = PrefUtils.getPrefs(appContext, 0);
            states[0] = prefs.getString("last_discount_calc_type", states[0]);
            states[1] = prefs.getString("last_discount_principal", states[1]);
            states[2] = prefs.getString("last_discount_tax_rate", states[2]);
            states[3] = prefs.getString("last_discount_rate", states[3]);
            states[4] = prefs.getString("last_discount_unit", states[4]);
            states[5] = prefs.getString("last_discount_extra_rate", states[5]);
            states[6] = prefs.getString("last_discount_extra_unit", states[6]);
            states[7] = prefs.getString("last_discount_minus_amount", states[7]);
            states[8] = prefs.getString("last_discount_final_amount", states[8]);
            states[9] = prefs.getString("last_discount_extra_rate_2", states[9]);
            states[10] = prefs.getString("last_discount_extra_unit_2", states[10]);
            states[11] = prefs.getString("last_discount_extra_rate_3", states[11]);
            states[12] = prefs.getString("last_discount_extra_unit_3", states[12]);
        }
        // Maps the saved type name to calcType. The spinner position is calcType - 1 and the saved
        // value is calcType itself.
        calcType = LoanEnums.discountCalcTypeOrThrow(states[0]);
        // Any stored unit other than "p" counts as an amount, so an unexpected string selects
        // index 1.
        discountUnitIndex = states[4].equals("p") ? 0 : 1;
        discountExtraUnitIndex = states[6].equals("p") ? 0 : 1;
        discountExtra2UnitIndex = states[10].equals("p") ? 0 : 1;
        discountExtra3UnitIndex = states[12].equals("p") ? 0 : 1;

        calcTypeSpinner = (Spinner) view.findViewById(R.id.calc_type_spinner);
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(
                activity, R.array.discount_calc_type_array, R.layout.simple_spinner_item);
        typeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        calcTypeSpinner.setAdapter(typeAdapter);
        // Position 0 of the type spinner is calc type 1, so the restored type is shifted down by
        // one.
        calcTypeSpinner.setSelection(calcType - 1);
        calcTypeSpinner.setOnItemSelectedListener(this);

        amountTypeLayout = view.findViewById(R.id.amount_type_layout);
        rateTypeLayout = view.findViewById(R.id.rate_type_layout);
        discountMoreRateLayout = view.findViewById(R.id.discount_more_rate_layout);
        view.findViewById(R.id.discount_more_rate_imageview).setOnClickListener(this);

        // Price fields allow 12 integer and 2 decimal digits, the tax rate 4 and 3, and discount
        // values 12 and 3. The last argument numbers the watcher slots 0 to 7 in this field order.
        principalEditText = initEdit(view, R.id.principal_edittext, FormatType.CURRENCY, states[1], 12, 2, 0);
        taxRateEditText = initEdit(view, R.id.tax_rate_edittext, FormatType.PERCENT, states[2], 4, 3, 1);
        discountEditText = initEdit(view, R.id.discount_edittext, FormatType.NUMBER, states[3], 12, 3, 2);
        discountExtraEditText = initEdit(view, R.id.discount_extra_edittext, FormatType.NUMBER, states[5], 12, 3, 3);
        discountExtra2EditText = initEdit(view, R.id.discount_extra2_edittext, FormatType.NUMBER, states[9], 12, 3, 4);
        discountExtra3EditText = initEdit(view, R.id.discount_extra3_edittext, FormatType.NUMBER, states[11], 12, 3, 5);
        discountMinusAmountEditText = initEdit(view, R.id.discount_minus_amount_edittext, FormatType.CURRENCY, states[7], 12, 2, 6);
        discountFinalAmountEditText = initEdit(view, R.id.discount_final_amount_edittext, FormatType.CURRENCY, states[8], 12, 2, 7);

        discountUnitSpinner = initUnitSpinner(view, R.id.discount_unit_spinner, discountUnitIndex);
        discountExtraUnitSpinner = initUnitSpinner(view, R.id.discount_extra_unit_spinner, discountExtraUnitIndex);
        discountExtra2UnitSpinner = initUnitSpinner(view, R.id.discount_extra2_unit_spinner, discountExtra2UnitIndex);
        discountExtra3UnitSpinner = initUnitSpinner(view, R.id.discount_extra3_unit_spinner, discountExtra3UnitIndex);

        // The second and third extra discounts stay folded away unless one of them holds a value.
        boolean hasMore = AppUtils.parseDouble(states[9]) != 0.0 || AppUtils.parseDouble(states[11]) != 0.0;
        discountMoreRateLayout.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        // Hides whichever input group does not belong to the restored calc type.
        updateInputViews();

        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);
        resultPrincipalView = (TextView) view.findViewById(R.id.result_principal_textview);
        resultMinusAmountView = (TextView) view.findViewById(R.id.result_minus_amount_textview);
        resultFinalAmountView = (TextView) view.findViewById(R.id.result_final_amount_textview);
        resultRateView = (TextView) view.findViewById(R.id.result_rate_textview);
        view.findViewById(R.id.result_share_imageview).setOnClickListener(this);

        postUpdate();

        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        // Keypad presses go to a FragmentKeyListener of kind 2 that holds this fragment.
        keypadView.setOnKeypadListener(new FragmentKeyListener(this, 2));
        keypadBackImageView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackImageView.setOnClickListener(this);

        // The result panel comes back when it was showing last time.
        if (appContext != null && PrefUtils.getBoolean(appContext, 0, "last_discount_keypad_state", false)) {
            // Runs without animation and without saving, so reopening the screen shows the results
            // at once and adds no history row.
            calculateDiscount(false, false);
        }

        // In portrait the keypad takes half the content height at full screen width, and its keys
        // are sized to match. If the layout params are not RelativeLayout params, the cast fails,
        // the stack trace is printed and the keys are not resized.
        if (DeviceUtils.isPortrait(getContext())) {
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) keypadView.getLayoutParams();
                params.height = (int) (getContentHeight() * 0.5);
                keypadView.setLayoutParams(params);
                keypadView.resizeKeys((int) DeviceUtils.getScreenWidth(), params.height);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        } else {
            // In landscape the keys are sized for half the screen width and the full content
            // height, and the layout params are left as they are.
            keypadView.resizeKeys((int) (DeviceUtils.getScreenWidth() / 2), getContentHeight());
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sets up one input field; type is the DiscountInputWatcher slot that saves it.
     */
    public final MultiEditText initEdit(View view, int id, FormatType formatType, String value,
                                        int intDigits, int decimalDigits, int type) {
        MultiEditText edit = (MultiEditText) view.findViewById(id);
        // Each field is set up in the same order: behaviour, format, restored text, digit limits,
        // hint, touch listener and watcher.
        edit.setFocusOnly();
        edit.setFormatType(formatType);
        edit.setTextWithFormatStripZeros(value);
        edit.setDigitLimit(intDigits, decimalDigits);
        // An empty field shows zero in its own format as its hint: a zero currency amount, "0%" or
        // "0".
        edit.setHint(formatType == FormatType.CURRENCY ? AppUtils.formatCurrency(0, 0, false)
                : (formatType == FormatType.PERCENT ? "0%" : "0"));
        edit.setOnTouchListener(this);
        // Each field gets its own watcher, tagged with its slot number, so edits to different
        // fields are told apart.
        edit.addTextChangedListener(new DiscountInputWatcher(this, type));
        return edit;
    }

    /**
     * A unit spinner: "%" (stored as "p") or the currency amount.
     */
    public final Spinner initUnitSpinner(View view, int id, int index) {
        ArrayList<CharSequence> items = new ArrayList<CharSequence>();
        items.add("%");
        String[] affixes = AppUtils.getCurrencyAffixes(appContext);
        // The amount label is the two currency affixes joined and trimmed. When that leaves
        // nothing, the label is "#". Position 0 is always "%", which matches unit index 0, stored
        // as "p".
        String currency = (affixes[0] + affixes[1]).trim();
        items.add(currency.length() > 0 ? currency : "#");
        Spinner spinner = (Spinner) view.findViewById(id);
        ArrayAdapter<CharSequence> unitAdapter = new ArrayAdapter<CharSequence>(getHostActivity(),
                R.layout.simple_spinner_center_item, items);
        unitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        spinner.setAdapter(unitAdapter);
        spinner.setSelection(index);
        spinner.setOnItemSelectedListener(this);
        return spinner;
    }

    /**
     * Shows the inputs of the current calc type.
     */
    public final void updateInputViews() {
        // Type 1 shows the amount inputs; any other value shows the rate inputs.
        amountTypeLayout.setVisibility(calcType == 1 ? View.VISIBLE : View.GONE);
        rateTypeLayout.setVisibility(calcType == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow brings the keypad back, the more-rate image folds or unfolds the
            // second and third extra discounts, and the share image sends shareText.
            case R.id.keypad_back_imageview:
                showKeypad();
                break;
            case R.id.discount_more_rate_imageview:
                discountMoreRateLayout.setVisibility(discountMoreRateLayout.getVisibility() == View.VISIBLE
                        ? View.GONE : View.VISIBLE);
                break;
            case R.id.result_share_imageview:
                AppUtils.shareText(activity, activity.getString(R.string.result), shareText);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == null) {
            return;
        }
        // Position 0 is percent ("p") and any other position is an amount ("a"). The type spinner
        // ignores this value.
        String unit = (position == 0) ? "p" : "a";
        int spinnerId = parent.getId();
        if (spinnerId == R.id.calc_type_spinner) {
            calcType = position + 1;
            // Only the calc type is passed here and the other twelve values are null. The unit
            // branches below pass 0 for the type and put the unit into the 5th, 7th, 11th or 13th
            // value, the same order as the defaults in onViewCreated.
            PrefUtils.saveValues(appContext, calcType, null, null, null, null, null, null, null, null, null, null, null, null);
            updateInputViews();
        } else if (spinnerId == R.id.discount_unit_spinner) {
            discountUnitIndex = position;
            PrefUtils.saveValues(appContext, 0, null, null, null, unit, null, null, null, null, null, null, null, null);
        } else if (spinnerId == R.id.discount_extra_unit_spinner) {
            discountExtraUnitIndex = position;
            PrefUtils.saveValues(appContext, 0, null, null, null, null, null, unit, null, null, null, null, null, null);
        } else if (spinnerId == R.id.discount_extra2_unit_spinner) {
            discountExtra2UnitIndex = position;
            PrefUtils.saveValues(appContext, 0, null, null, null, null, null, null, null, null, null, unit, null, null);
        } else if (spinnerId == R.id.discount_extra3_unit_spinner) {
            discountExtra3UnitIndex = position;
            PrefUtils.saveValues(appContext, 0, null, null, null, null, null, null, null, null, null, null, null, unit);
        } else {
            // Spinners other than these five change nothing and trigger no recalculation.
            return;
        }
        // With the results showing, a changed choice recalculates at once.
        if (keypadView != null && !keypadView.isShown()) {
            calculateDiscount(false, false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_common_calc, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void archive() {
        // Archiving recalculates without animation and stores a history row.
        calculateDiscount(false, true);
    }

    @Override
    public String getResultText() {
        return shareText;
    }

    /**
     * One discount's amount: a percent of what is left, or the amount itself.
     */
    public static double discountAmount(double remaining, double value, int unitIndex) {
        // For example, 110 left with a value of 10 gives 11 at unit 0. At unit 1 the value of 10
        // is returned as it is, even when it is more than what is left.
        return unitIndex == 0 ? remaining * value / 100.0 : value;
    }

    /**
     * anim slides the keypad out before the results show; save also writes a history row.
     */
    public void calculateDiscount(boolean anim, boolean save) {
        // Only a focused field is checked. If its evaluate() returns true, this call stops before
        // calculating anything.
        MultiEditText[] edits = {principalEditText, taxRateEditText, discountEditText, discountExtraEditText,
                discountExtra2EditText, discountExtra3EditText, discountMinusAmountEditText, discountFinalAmountEditText};
        for (MultiEditText edit : edits) {
            if (edit.isFocused() && edit.evaluate()) {
                return;
            }
        }

        int decimalPlaces = AppUtils.getDecimalPlaces();

        // An empty price reads as 0, so it stops here like an explicit zero: focus returns to the
        // price field and a toast explains why.
        double principal = AppUtils.round(principalEditText.getValueOrDefault(0), decimalPlaces);
        if (principal == 0) {
            principalEditText.requestFocus();
            Toast.makeText(activity, R.string.alert_discount_principal, Toast.LENGTH_SHORT).show();
            return;
        }

        // A rowId of -1 marks the row as not yet stored. The save step below gives it a real id
        // and a date.
        DiscountHistoryTable$DiscountHistoryRow row = new DiscountHistoryTable$DiscountHistoryRow();
        row.rowId = -1;
        row.calcType = calcType;
        row.principal = AppUtils.toNumberString(principal);

        StringBuilder sb = new StringBuilder();
        // The share text starts with the calc type name as the spinner shows it.
        sb.append(calcTypeSpinner.getSelectedItem()).append("\n");
        sb.append(getString(R.string.discount_principal)).append(": ")
                .append(AppUtils.formatCurrency(principal, decimalPlaces, false)).append("\n");

        double finalAmount;
        double minusTotal;
        double rate;
        if (calcType == 1) {
            double taxRate = taxRateEditText.getValueOrDefault(0);
            double discount = discountEditText.getValueOrDefault(0);
            double extra = discountExtraEditText.getValueOrDefault(0);
            double extra2 = discountExtra2EditText.getValueOrDefault(0);
            double extra3 = discountExtra3EditText.getValueOrDefault(0);

            // Tax goes on first: 100 with 10% tax is 110. Each discount then comes off what the
            // one before left, e.g. 10% and then 10% of 110 take 11 and 9.9.
            double principalWithTax = AppUtils.round(principal * (1.0 + taxRate / 100.0), decimalPlaces);
            double remaining = principalWithTax;
            // Each part is rounded before it comes off. For example, 110 with 10% and then an
            // amount of 5 takes 11, leaving 99, then 5, leaving 94, so the final price is the
            // rounded price less the rounded parts.
            double minus = AppUtils.round(discountAmount(remaining, discount, discountUnitIndex), decimalPlaces);
            remaining -= minus;
            double extraMinus = AppUtils.round(discountAmount(remaining, extra, discountExtraUnitIndex), decimalPlaces);
            remaining -= extraMinus;
            double extraMinus2 = AppUtils.round(discountAmount(remaining, extra2, discountExtra2UnitIndex), decimalPlaces);
            remaining -= extraMinus2;
            double extraMinus3 = AppUtils.round(discountAmount(remaining, extra3, discountExtra3UnitIndex), decimalPlaces);
            remaining -= extraMinus3;

            finalAmount = AppUtils.round(remaining, decimalPlaces);
            minusTotal = minus + extraMinus + extraMinus2 + extraMinus3;
            // The total rate is measured against the taxed price. In the example above, 16 / 110
            // is shown as about 14.545%.
            rate = minusTotal / principalWithTax;

            // Type 1 rows store the entered values with units as "p" or "a", the same codes the
            // preferences use, plus each part actually taken off.
            row.taxRate = AppUtils.toNumberString(taxRate);
            row.rate = AppUtils.toNumberString(discount);
            row.discountUnit = discountUnitIndex == 0 ? "p" : "a";
            row.extraRate = AppUtils.toNumberString(extra);
            row.extraDiscountUnit = discountExtraUnitIndex == 0 ? "p" : "a";
            row.extraRate2 = AppUtils.toNumberString(extra2);
            row.extraDiscountUnit2 = discountExtra2UnitIndex == 0 ? "p" : "a";
            row.extraRate3 = AppUtils.toNumberString(extra3);
            row.extraDiscountUnit3 = discountExtra3UnitIndex == 0 ? "p" : "a";
            row.minusAmount = AppUtils.toNumberString(minus);
            row.extraMinusAmount = AppUtils.toNumberString(extraMinus);
            row.extraMinusAmount2 = AppUtils.toNumberString(extraMinus2);
            row.extraMinusAmount3 = AppUtils.toNumberString(extraMinus3);
            row.finalAmount = AppUtils.toNumberString(finalAmount);

            // The tax line is listed only when the tax rate is non-zero. The first discount is
            // always listed, and each extra discount only when it is non-zero.
            if (taxRate != 0) {
                sb.append(getString(R.string.discount_tax_rate)).append(": ")
                        .append(AppUtils.formatNumber(taxRate, 3)).append("%\n");
            }
            appendDiscount(sb, getString(R.string.discount), discount, discountUnitIndex, decimalPlaces);
            if (extra != 0) {
                appendDiscount(sb, getString(R.string.discount_extra_rate), extra, discountExtraUnitIndex, decimalPlaces);
            }
            if (extra2 != 0) {
                appendDiscount(sb, getString(R.string.discount_extra_rate), extra2, discountExtra2UnitIndex, decimalPlaces);
            }
            if (extra3 != 0) {
                appendDiscount(sb, getString(R.string.discount_extra_rate), extra3, discountExtra3UnitIndex, decimalPlaces);
            }

            // For type 1 the price line of the results shows the taxed price; for type 2 it shows
            // the entered price.
            resultPrincipalView.setText(AppUtils.formatCurrency(principalWithTax, decimalPlaces, true));
        } else {
            // The price and the amount taken off give the final price and the rate: 200 less 50
            // is 150, a rate of 25%.
            double minus = AppUtils.round(discountMinusAmountEditText.getValueOrDefault(0), decimalPlaces);
            // The final price is used only when the amount-off field is empty. For example, a
            // price of 200 with a final price of 150 gives an amount off of 50. When both fields
            // are filled, the amount off wins.
            if (discountMinusAmountEditText.expression.length() == 0 && discountFinalAmountEditText.expression.length() > 0) {
                minus = AppUtils.round(principal - discountFinalAmountEditText.getValueOrDefault(0), decimalPlaces);
            }
            finalAmount = AppUtils.round(principal - minus, decimalPlaces);
            minusTotal = minus;
            // The rate is a fraction here, e.g. 50 / 200 = 0.25, and it is shown below as 25%.
            rate = minus / principal;

            // Type 2 rows store zeros and "p" in the unused slots. Their rate holds the computed
            // fraction, not an entered percent.
            row.taxRate = "0";
            row.rate = AppUtils.toNumberString(rate);
            row.discountUnit = "p";
            row.extraRate = "0";
            row.extraDiscountUnit = "p";
            row.extraRate2 = "0";
            row.extraDiscountUnit2 = "p";
            row.extraRate3 = "0";
            row.extraDiscountUnit3 = "p";
            row.minusAmount = AppUtils.toNumberString(minus);
            row.extraMinusAmount = "0";
            row.extraMinusAmount2 = "0";
            row.extraMinusAmount3 = "0";
            row.finalAmount = AppUtils.toNumberString(finalAmount);

            resultPrincipalView.setText(AppUtils.formatCurrency(principal, decimalPlaces, true));
        }

        resultMinusAmountView.setText(AppUtils.formatCurrency(minusTotal, decimalPlaces, true));
        resultFinalAmountView.setText(AppUtils.formatCurrency(finalAmount, decimalPlaces, true));
        // The fraction is multiplied by 100 and formatted with 3 as the decimal argument before
        // the percent sign is added. The same text goes to the result view and the share text.
        String rateText = AppUtils.formatNumber(rate * 100.0, 3) + "%";
        resultRateView.setText(rateText);

        sb.append("\n");
        sb.append(getString(R.string.discount_minus_amount)).append(": ")
                .append(AppUtils.formatCurrency(minusTotal, decimalPlaces, true)).append("\n");
        sb.append(getString(R.string.discount_final_amount)).append(": ")
                .append(AppUtils.formatCurrency(finalAmount, decimalPlaces, true)).append("\n");
        sb.append(getString(calcType == 1 ? R.string.discount_total_rate : R.string.discount_rate)).append(": ")
                .append(rateText).append("\n");
        sb.append("\nhttp://share.example/discount");
        shareText = sb.toString();

        // When anim is set and an earlier animated run has already raised keypadShown, the results
        // panel is up, so only the numbers change.
        if (anim && keypadShown) {
            // the results already show
        } else {
            if (anim) {
                // The animated path only starts the slide-out with a DiscountResultFadeListener of
                // kind 0 attached. The non-animated path swaps the panels at once: the keypad is
                // gone, and the back arrow and the results are visible.
                Animation slideOut = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_out);
                slideOut.setAnimationListener(new DiscountResultFadeListener(this, 0));
                keypadView.startAnimation(slideOut);
                keypadShown = true;
            } else {
                keypadView.setVisibility(View.GONE);
                keypadBackImageView.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.VISIBLE);
            }
            // The flag records that the results are showing, so the next onViewCreated reopens
            // them.
            if (appContext != null) {
                PrefUtils.putBoolean(appContext, 0, "last_discount_keypad_state", true);
            }
        }

        if (save) {
            RowCache cache = RowCache.getDiscountCache(appContext);
            CalcDatabaseHelper dbHelper = CalcDatabaseHelper.getInstance(appContext);
            // A row built in this call always has rowId -1 here, so it gets the cache's last id
            // plus one and the current date.
            if (row.rowId == -1) {
                row.rowId = cache.lastRowId(appContext) + 1;
                row.date = new DateTime().toString();
            }
            long insert;
            // The insert runs while holding the helper instance's lock, and the database instance
            // is closed before the lock is released.
            synchronized (dbHelper) {
                insert = CalcDatabaseHelper.openWritableDatabase().insert("DiscountHistory", null, RowCache.toDiscountValues(row));
                CalcDatabaseHelper.closeInstance();
            }
            // SQLiteDatabase.insert returns -1 on failure. In that case the row is not put at the
            // head of the cached list.
            if (insert != -1L) {
                cache.rows.add(0, row);
            }
            // The toast and the history refresh run after both a successful and a failed insert.
            if (!AppUtils.isSaveToastDisabled(appContext)) {
                Toast.makeText(activity, R.string.unitprice_confirm_store_msg, Toast.LENGTH_SHORT).show();
            }
            if (historyFragment != null) {
                historyFragment.onAdLayoutReady();
            }
        }
    }

    public final void appendDiscount(StringBuilder sb, String title, double value, int unitIndex, int decimalPlaces) {
        // A percent unit is formatted with formatNumber and a "%" sign; an amount is formatted as
        // currency with the same decimal places as the totals.
        sb.append(title).append(": ")
                .append(unitIndex == 0 ? AppUtils.formatNumber(value, 3) + "%"
                        : AppUtils.formatCurrency(value, decimalPlaces, false))
                .append("\n");
    }

    /**
     * Brings the keypad back: it slides in while the results fade out.
     */
    @Override
    public void showKeypad() {
        // keypadShown is cleared first, so the next animated calculation slides the keypad out
        // again. The back arrow becomes INVISIBLE, which keeps its layout space.
        keypadShown = false;
        keypadBackImageView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);

        Animation slideIn = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_in);
        slideIn.setAnimationListener(new DiscountResultFadeListener(this, 1));
        keypadView.startAnimation(slideIn);

        // The results fade from full to zero opacity over 300 ms while the keypad slides in. Each
        // animation has its own listener kind, 1 for the slide-in and 2 for the fade.
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(300);
        fadeOut.setAnimationListener(new DiscountResultFadeListener(this, 2));
        resultLayout.startAnimation(fadeOut);

        // Clearing the flag makes the next onViewCreated open with the keypad rather than the
        // results.
        if (appContext != null) {
            PrefUtils.putBoolean(appContext, 0, "last_discount_keypad_state", false);
        }
    }

    @Override
    public final void onComplete() {
    }

    public final void postUpdate() {
        // Queues a ClearButtonUpdater of kind 1 for this fragment.
        handler.post(new ClearButtonUpdater(this, 1));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the end of a touch on one of the eight input fields counts. It refreshes the clear
        // button and brings the keypad back when it is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.principal_edittext:
                case R.id.tax_rate_edittext:
                case R.id.discount_edittext:
                case R.id.discount_extra_edittext:
                case R.id.discount_extra2_edittext:
                case R.id.discount_extra3_edittext:
                case R.id.discount_minus_amount_edittext:
                case R.id.discount_final_amount_edittext:
                    postUpdate();
                    if (keypadView != null && !keypadView.isShown()) {
                        showKeypad();
                    }
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves the touch unconsumed, so the field still handles it as usual, for
        // example taking focus.
        return false;
    }
}
