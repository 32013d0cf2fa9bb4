/*
 * Drives a salary calculator screen. It restores the last inputs from preferences into four input
 * fields and a type spinner, then lets the user edit them through a custom keypad and step
 * buttons. calculate() turns the inputs into a result map, rebuilds the list of result rows and
 * swaps the keypad out for the result panel. It can also store a history row in the database and
 * the shared cache. The preference flag "last_salary_keypad_state" tracks whether results or the
 * keypad were showing, and onViewCreated restores that state by recalculating.
 */
package app.calc.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import ads.fragment.BaseFragment;
import ads.fragment.HistoryPaneFragment;
import input.KeyTouchListener;
import app.history.CalcDatabaseHelper;
import app.history.HistoryCache;
import app.history.adapter.UnitItemClickListener;
import app.loan.util.LoanEnums;
import app.misc.DateTime;
import app.misc.DeviceUtils;
import prefs.PrefUtils;
import app.calc.CalcTypeHelper;
import util.AppUtils;
import util.CommonUtils;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.SalaryHistoryTable$SalaryHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.MultiEditText;
import com.bellatia.calc.loan.ui.view.KeypadCurrencyView;

import java.util.HashMap;

public class SalaryFragment extends BaseFragment
                            implements View.OnClickListener, View.OnTouchListener, KeypadListener,
                                       AdapterView.OnItemSelectedListener {

    private static final String LOG_TAG = "SalaryFragment";
    /**
     * Passed as the second argument of every setDigitLimit call in this class.
     */
    public static final int RESERVED_ZERO = 0;

    /**
     * Result map from AppUtils.calculateSalary, keyed by strings such as "incomeY" and
     * "netIncomeM". It stays null until the first successful calculate() and is read again when
     * sharing.
     */
    public HashMap calcResult;
    /**
     * Inputs of the most recent calculation as a history row; rowId -1 means it has not been
     * stored yet.
     */
    public SalaryHistoryTable$SalaryHistoryRow salaryHistoryRow;
    /**
     * Type currently applied to the amount fields. onItemSelected compares against it so that
     * selecting the same type again does not rescale the amounts.
     */
    public int salaryType;

    public MultiEditText salaryAmountEdit;
    public TextView salaryAmountSimpleTextView;
    public MultiEditText dependentFamilyNoEdit;
    public MultiEditText under20ChildrenNoEdit;
    public Spinner typeSpinner;
    public MultiEditText nonTaxableAmountEdit;
    public TextView nonTaxableAmountSimpleTextView;
    public ViewGroup resultLayout;
    public ViewGroup resultValuesLayout;

    public KeypadCurrencyView keypadView;
    public View keypadBackImageView;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment, so posted
     * work runs on that thread after the current event.
     */
    public final Handler handler = new Handler();

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_salary, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Assumes the host is an AppCompatActivity; the cast throws otherwise.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_salary);
            getActivity().invalidateOptionsMenu();
        }

        ((MainActivity) getHostActivity()).mFragmentManager = null;
        ((MainActivity) getHostActivity()).showRightFragment(historyFragment = new SalaryHistoryFragment());

        // last input values: type, amount, dependent family no, under 20 children no, non-taxable amount
        Context context = appContext;
        // Defaults in the order type, amount, dependent family no, under-20 children no,
        // non-taxable amount. Each slot is replaced only when saving last values is enabled and
        // the preference exists.
        String[] lastSalaryStringArr = {"SALARY_ANNUAL", "", "1", "", "2400000"};
        if (context != null && AppUtils.isSaveLastValueEnabled(context)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            lastSalaryStringArr[0] = sharedPreferences.getString("last_salary_type", lastSalaryStringArr[0]);
            lastSalaryStringArr[1] = sharedPreferences.getString("last_salary_amount", lastSalaryStringArr[1]);
            lastSalaryStringArr[2] = sharedPreferences.getString("last_salary_dependent_family_no", lastSalaryStringArr[2]);
            lastSalaryStringArr[3] = sharedPreferences.getString("last_salary_under_20_children_no", lastSalaryStringArr[3]);
            lastSalaryStringArr[4] = sharedPreferences.getString("last_salary_non_taxable_amount", lastSalaryStringArr[4]);
        }
        // salaryType must be set before the spinner selection below, which is derived from it.
        salaryType = LoanEnums.parseSalaryType(lastSalaryStringArr[0]);

        typeSpinner = view.findViewById(R.id.salary_type_spinner);
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(activity, R.array.salary_type_array, R.layout.simple_spinner_item);
        typeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
        // The spinner reports this initial selection through onItemSelected. Because the type then
        // equals salaryType, that callback leaves the amounts untouched.
        typeSpinner.setSelection(CalcTypeHelper.getTypeIndex(salaryType));
        typeSpinner.setOnItemSelectedListener(this);

        salaryAmountEdit = view.findViewById(R.id.salary_amount_edittext);
        salaryAmountEdit.setFocusOnly();
        salaryAmountEdit.setFormatType(FormatType.CURRENCY);
        // The amount field accepts up to 13 digits, while the non-taxable amount allows 12 and the
        // two count fields allow 2.
        salaryAmountEdit.setTextWithFormat(lastSalaryStringArr[1]);
        salaryAmountEdit.setDigitLimit(13, RESERVED_ZERO);
        salaryAmountEdit.setHint(AppUtils.formatAmount(0, 0, false));
        salaryAmountEdit.setOnTouchListener(this);
        // Each input field gets a watcher with its own index (0 to 3), so edits can be told apart
        // per field.
        salaryAmountEdit.addTextChangedListener(new ResultFieldWatcher(this, 0));

        salaryAmountSimpleTextView = view.findViewById(R.id.salary_amount_simple_textview);
        salaryAmountSimpleTextView.setText(AppUtils.formatAmountText(lastSalaryStringArr[1]));

        dependentFamilyNoEdit = view.findViewById(R.id.dependent_family_no_edittext);
        dependentFamilyNoEdit.setFocusOnly();
        dependentFamilyNoEdit.setFormatType(FormatType.NUMBER);
        // The count fields use the strip-zeros setter, unlike the currency fields, which use
        // setTextWithFormat.
        dependentFamilyNoEdit.setTextWithFormatStripZeros(lastSalaryStringArr[2]);
        dependentFamilyNoEdit.setDigitLimit(2, RESERVED_ZERO);
        dependentFamilyNoEdit.setHint("1");
        dependentFamilyNoEdit.setOnTouchListener(this);
        dependentFamilyNoEdit.addTextChangedListener(new ResultFieldWatcher(this, 1));

        View dependentFamilyNoUpImageView = view.findViewById(R.id.dependent_family_no_up_imageview);
        View dependentFamilyNoDownImageView = view.findViewById(R.id.dependent_family_no_down_imageview);
        dependentFamilyNoUpImageView.setOnClickListener(this);
        // Each step button gets both a click handler for the logic and a KeyTouchListener for
        // touch handling.
        dependentFamilyNoUpImageView.setOnTouchListener(new KeyTouchListener());
        dependentFamilyNoDownImageView.setOnClickListener(this);
        dependentFamilyNoDownImageView.setOnTouchListener(new KeyTouchListener());

        under20ChildrenNoEdit = view.findViewById(R.id.under_20_children_no_edittext);
        under20ChildrenNoEdit.setFocusOnly();
        under20ChildrenNoEdit.setFormatType(FormatType.NUMBER);
        under20ChildrenNoEdit.setTextWithFormatStripZeros(lastSalaryStringArr[3]);
        under20ChildrenNoEdit.setDigitLimit(2, RESERVED_ZERO);
        under20ChildrenNoEdit.setHint("0");
        under20ChildrenNoEdit.setOnTouchListener(this);
        under20ChildrenNoEdit.addTextChangedListener(new ResultFieldWatcher(this, 2));

        View under20ChildrenNoUpImageView = view.findViewById(R.id.under_20_children_no_up_imageview);
        View under20ChildrenNoDownImageView = view.findViewById(R.id.under_20_children_no_down_imageview);
        under20ChildrenNoUpImageView.setOnClickListener(this);
        under20ChildrenNoUpImageView.setOnTouchListener(new KeyTouchListener());
        under20ChildrenNoDownImageView.setOnClickListener(this);
        under20ChildrenNoDownImageView.setOnTouchListener(new KeyTouchListener());

        nonTaxableAmountEdit = view.findViewById(R.id.non_taxable_amount_edittext);
        nonTaxableAmountEdit.setFocusOnly();
        nonTaxableAmountEdit.setFormatType(FormatType.CURRENCY);
        nonTaxableAmountEdit.setTextWithFormat(lastSalaryStringArr[4]);
        nonTaxableAmountEdit.setDigitLimit(12, RESERVED_ZERO);
        nonTaxableAmountEdit.setHint(AppUtils.formatAmount(0, 0, false));
        nonTaxableAmountEdit.setOnTouchListener(this);
        nonTaxableAmountEdit.addTextChangedListener(new ResultFieldWatcher(this, 3));

        nonTaxableAmountSimpleTextView = view.findViewById(R.id.non_taxable_amount_simple_textview);
        nonTaxableAmountSimpleTextView.setText(AppUtils.formatAmountText(lastSalaryStringArr[4]));

        // Tapping a title row opens an explanation dialog instead of editing the value; see
        // onClick.
        view.findViewById(R.id.dependent_family_no_title_layout).setOnClickListener(this);
        view.findViewById(R.id.under_20_children_no_title_layout).setOnClickListener(this);
        view.findViewById(R.id.non_taxable_amount_title_layout).setOnClickListener(this);

        resultLayout = view.findViewById(R.id.result_layout);
        resultValuesLayout = view.findViewById(R.id.result_values_layout);
        View resultShareImageView = view.findViewById(R.id.result_share_imageview);
        resultShareImageView.setOnClickListener(this);

        // Queues a ClearButtonUpdater to run after setup finishes, once the restored texts are in
        // the fields.
        postUpdate();

        // keypad
        keypadView = view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new FragmentKeyListener(this, 14));
        keypadBackImageView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackImageView.setOnClickListener(this);
        // If results were showing when the screen was last left, recalculate without animation so
        // the result panel comes back instead of the keypad. calculate() returns early on an empty
        // amount, and in that case the keypad stays.
        if (appContext != null && PrefUtils.getBoolean(appContext, 0, "last_salary_keypad_state", false)) {
            calculate(false, false);
        }

        // keypad resize
        if (DeviceUtils.isPortrait(getContext())) {
            // In portrait the keypad takes half the content height at full screen width. For
            // example, a content height of 1600 gives a keypad height of 800.
            float kpScale = 0.5f;
            try {
                RelativeLayout.LayoutParams klp = (RelativeLayout.LayoutParams)keypadView.getLayoutParams();
                klp.height = (int)(getContentHeight() * kpScale);
                keypadView.setLayoutParams(klp);
                keypadView.resizeKeys((int)DeviceUtils.getScreenWidth(), klp.height);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        } else {
            // In landscape the keys are sized for half the screen width and the full content
            // height.
            keypadView.resizeKeys((int)(DeviceUtils.getScreenWidth() / 2f), getContentHeight());
        }

        // The base class callback runs only after every view reference above is assigned.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        // Focus goes to the first empty field in screen order, skipping fields that are not shown.
        // When every field is filled, focus falls back to the amount field.
        if (salaryAmountEdit.expression.length() == 0) {
            salaryAmountEdit.requestFocus();
        } else if (dependentFamilyNoEdit.isShown() && dependentFamilyNoEdit.expression.length() == 0) {
            dependentFamilyNoEdit.requestFocus();
        } else if (under20ChildrenNoEdit.isShown() && under20ChildrenNoEdit.expression.length() == 0) {
            under20ChildrenNoEdit.requestFocus();
        } else if (nonTaxableAmountEdit.isShown() && nonTaxableAmountEdit.expression.length() == 0) {
            nonTaxableAmountEdit.requestFocus();
        } else {
            salaryAmountEdit.requestFocus();
        }

        // Re-queues the ClearButtonUpdater each time the screen returns.
        postUpdate();
        super.onResume();
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.dependent_family_no_title_layout:
                CommonUtils.showMessageDialog(getHostActivity(), getString(R.string.salary_dependent_family_no),
                        getString(R.string.salary_dependent_family_no_desc),
                        getString(android.R.string.ok), false);
                break;

            case R.id.under_20_children_no_title_layout:
                CommonUtils.showMessageDialog(getHostActivity(), getString(R.string.salary_under_20_children_no),
                        getString(R.string.salary_under_20_children_no_desc),
                        getString(android.R.string.ok), false);
                break;

            case R.id.non_taxable_amount_title_layout:
                CommonUtils.showMessageDialog(getHostActivity(), getString(R.string.salary_non_taxable_amount),
                        getString(R.string.salary_non_taxable_amount_desc),
                        getString(android.R.string.ok), false);
                break;

            case R.id.dependent_family_no_up_imageview: {
                int defaultDependentFamilyNo = 1;
                // An empty field counts as 0 here, so the first tap on up gives 1; a field holding
                // 3 becomes 4.
                int dependentFamilyNo = dependentFamilyNoEdit.getIntValueOrDefault(defaultDependentFamilyNo - 1) + 1;
                dependentFamilyNoEdit.setTextWithFormat(String.valueOf(dependentFamilyNo));
                // Animate the swap only when the keypad is currently on screen. If results are
                // already shown, they are just rebuilt in place.
                boolean isPreviousKeypadVisible = (keypadView != null) && keypadView.isShown();
                calculate(isPreviousKeypadVisible, false);
                break;
            }

            case R.id.dependent_family_no_down_imageview: {
                int defaultDependentFamilyNo = 1;
                // An empty field reads as 0 and becomes -1, then the lower bound below lifts it to
                // 1.
                int dependentFamilyNo = dependentFamilyNoEdit.getIntValueOrDefault(defaultDependentFamilyNo - 1) - 1;
                int under20ChildrenNo = under20ChildrenNoEdit.getIntValueOrDefault(0);
                // 부양가족이 1보다 작을 수는 없다.
                if (dependentFamilyNo < defaultDependentFamilyNo) {
                    dependentFamilyNo = defaultDependentFamilyNo;
                }
                // The children count is kept below the family count. Example: family 3, children
                // 2, tap down gives family 2; since 2 >= 2, children drops to 1.
                if (under20ChildrenNo >= dependentFamilyNo) {
                    under20ChildrenNo = dependentFamilyNo - 1;
                    under20ChildrenNoEdit.setTextWithFormat(String.valueOf(under20ChildrenNo));
                }
                // The children field is updated before the family field, and both are written
                // before the recalculation below reads them.
                dependentFamilyNoEdit.setTextWithFormat(String.valueOf(dependentFamilyNo));
                boolean isPreviousKeypadVisible = (keypadView != null) && keypadView.isShown();
                calculate(isPreviousKeypadVisible, false);
                break;
            }

            case R.id.under_20_children_no_up_imageview: {
                int under20ChildrenNo = under20ChildrenNoEdit.getIntValueOrDefault(0);
                int nextUnder20ChildrenNo = under20ChildrenNo + 1;
                // The increment is dropped unless the new count stays below the family count.
                // Example: family 2, children 1: the next value 2 is not below 2, so the field is
                // rewritten with 1.
                if (nextUnder20ChildrenNo < dependentFamilyNoEdit.getIntValueOrDefault(0)) {
                    // 20세 이하 자녀수가 부양가족수보다 클 수 없다.
                    under20ChildrenNo = nextUnder20ChildrenNo;
                }
                under20ChildrenNoEdit.setTextWithFormat(String.valueOf(under20ChildrenNo));
                boolean isPreviousKeypadVisible = (keypadView != null) && keypadView.isShown();
                calculate(isPreviousKeypadVisible, false);
                break;
            }

            case R.id.under_20_children_no_down_imageview: {
                int under20ChildrenNo = under20ChildrenNoEdit.getIntValueOrDefault(0);
                under20ChildrenNo --;
                // Decrementing never goes below zero; an empty field reads 0 and is written back
                // as 0.
                if (under20ChildrenNo < 0) {
                    under20ChildrenNo = 0;
                }
                under20ChildrenNoEdit.setTextWithFormat(String.valueOf(under20ChildrenNo));
                boolean isPreviousKeypadVisible = (keypadView != null) && keypadView.isShown();
                calculate(isPreviousKeypadVisible, false);
                break;
            }

            case R.id.keypad_back_imageview: {
                // The back button on the result panel returns to the keypad.
                showKeypad();
                break;
            }

            case R.id.result_share_imageview:
                // Relies on a result having been computed. The share button lives in the result
                // panel, which is only made visible by calculate().
                String text = AppUtils.buildResultText(getHostActivity(), salaryHistoryRow, calcResult);
                AppUtils.shareText(activity, activity.getString(R.string.result), text);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

        if (parent == null) {
            return;
        }

        switch (parent.getId()) {
            case R.id.salary_type_spinner:
                // The position in the spinner maps to a type value through the same table that
                // calculate() uses, so both agree on the selected type.
                int[] typeArr = CalcTypeHelper.getTypeValues(2);
                int type = typeArr[position];
                // The same type reported again, as when the spinner fires after setSelection,
                // changes nothing.
                if (type != salaryType) {
                    salaryType = type;

                    String dateValue = salaryAmountEdit.expression;
                    double dValue = salaryAmountEdit.getValueOrDefault(0);
                    if (dValue > 0) {
                        // Both amounts are rescaled to the new type, and the int cast drops any
                        // fraction. For example, 3000000 becomes 36000000 when the new type is 1;
                        // otherwise 1000 becomes 83, since 83.33 is truncated. Empty or zero
                        // fields are left as they are.
                        if (salaryType == 1) {
                            dValue *= 12;
                        } else {
                            dValue /= 12;
                        }
                        dateValue = String.valueOf((int)dValue);
                        salaryAmountEdit.setTextWithFormat(dateValue);
                    }

                    String nonTaxableAmountValue = nonTaxableAmountEdit.expression;
                    dValue = nonTaxableAmountEdit.getValueOrDefault(0);
                    if (dValue > 0) {
                        if (salaryType == 1) {
                            dValue *= 12;
                        } else {
                            dValue /= 12;
                        }
                        nonTaxableAmountValue = String.valueOf((int)dValue);
                        nonTaxableAmountEdit.setTextWithFormat(nonTaxableAmountValue);
                    }
                    // Stores the new type and both amounts, rescaled or unchanged. The two count
                    // arguments are passed as null.
                    AppUtils.saveSalaryValues(appContext, salaryType, dateValue,
                            null, null, nonTaxableAmountValue);
                    postUpdate();

                    // Recalculates only when the result panel is showing, so visible results
                    // follow the new type without an animation.
                    if (keypadView != null && !keypadView.isShown()) {
                        calculate(false, false);
                    }
                }
                break;
        }
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent) {
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent ev) {
        // Only the finger-up event triggers work, and returning false lets the field keep its
        // normal touch handling, such as taking focus.
        if (ev.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }

        switch (v.getId()) {
            case R.id.dependent_family_no_edittext:
            case R.id.non_taxable_amount_edittext:
            case R.id.salary_amount_edittext:
            case R.id.under_20_children_no_edittext:
                postUpdate();
                // Touching any input field while results are showing brings the keypad back.
                if (keypadView != null && !keypadView.isShown()) {
                    showKeypad();
                }
                break;
            default:
                break;
        }

        return false;
    }

    public final void closeKeypad() {
        if (keypadView != null) {
            keypadView.applyBackground();
        }
    }

    @Override
    public final void archive() {
        // Calculates without animation and stores the result in history.
        calculate(false, true);
    }

    @Override
    public final String getResultText() {
        // Before the first calculation there is no result.
        return calcResult == null ? null : AppUtils.buildResultText(getHostActivity(), salaryHistoryRow, calcResult);
    }

    @Override
    public final void onComplete() {
    }

    /**
     * animate chooses between sliding the keypad out and swapping views at once. saveHistory also
     * writes the new row to the database, the cache and the history pane. The method returns early
     * without changing the screen when the focused field fails to evaluate or the amount is zero.
     */
    public final void calculate(boolean animate, boolean saveHistory) {
        CommonUtils.logDebug("calcSalary: " + animate + ", " + saveHistory, LOG_TAG);

        // Only the focused field is evaluated, because it is the one the keypad was editing. A
        // true return from evaluate() means an error and stops the calculation.
        if (salaryAmountEdit.isFocused()) {
            boolean evalError = salaryAmountEdit.evaluate();
            if (evalError) {
                return;
            }
        }

        if (dependentFamilyNoEdit.isFocused()) {
            boolean evalError = dependentFamilyNoEdit.evaluate();
            if (evalError) {
                return;
            }
        }

        if (under20ChildrenNoEdit.isFocused()) {
            boolean evalError = under20ChildrenNoEdit.evaluate();
            if (evalError) {
                return;
            }
        }

        if (nonTaxableAmountEdit.isFocused()) {
            boolean evalError = nonTaxableAmountEdit.evaluate();
            if (evalError) {
                return;
            }
        }

        double amount = salaryAmountEdit.getValueOrDefault(0);
        // An empty field reads as 0, so an empty or zero amount moves focus to the amount field
        // and produces no result.
        if (amount == 0) {
            salaryAmountEdit.requestFocus();
            return;
        }

        int[] typeArr = CalcTypeHelper.getTypeValues(2);
        int type = typeArr[typeSpinner.getSelectedItemPosition()];

        // A family count of zero or less, including an empty field, is treated as 1. The children
        // count and non-taxable amount are passed through as read.
        int dependentFamilyNo = dependentFamilyNoEdit.getIntValueOrDefault(0);
        if (dependentFamilyNo <= 0) {
            dependentFamilyNo = 1;
        }
        int under20ChildrenNo = under20ChildrenNoEdit.getIntValueOrDefault(0);
        double nonTaxableAmount = nonTaxableAmountEdit.getValueOrDefault(0);

        // history row
        salaryHistoryRow = new SalaryHistoryTable$SalaryHistoryRow();
        salaryHistoryRow.rowId = -1;
        salaryHistoryRow.salaryType = type;
        salaryHistoryRow.salaryAmount = salaryAmountEdit.expression;
        salaryHistoryRow.dependentFamilyNo = dependentFamilyNoEdit.expression;
        salaryHistoryRow.under20ChildrenNo = under20ChildrenNoEdit.expression;
        salaryHistoryRow.nonTaxableAmount = nonTaxableAmountEdit.expression;

        // Each map value read below is unboxed through a Double cast, so a missing key would fail
        // on unboxing.
        calcResult = AppUtils.calculateSalary(type, amount, dependentFamilyNo, under20ChildrenNo, nonTaxableAmount);

        // The result list is rebuilt from scratch on every calculation, so rows never accumulate.
        resultValuesLayout.removeAllViews();

        addResultItem(0, getString(R.string.salary_type_annual), null, null, (Double)calcResult.get("incomeY"));
        // The monthly figures are rounded to zero decimals before display, while the annual ones
        // are shown as returned.
        addResultItem(0, getString(R.string.salary_type_monthly), null, null, AppUtils.roundValue((Double)calcResult.get("incomeM"), 0));
        addSeparatorLine();

        // The rate is formatted as label text, for example "%.1f%%" with 4.5 gives "4.5%".
        // String.format uses the default locale, so the decimal separator follows the device. The
        // same string fills both placeholders of the description.
        String rateStringNP = String.format("%.1f%%", 4.5);
        addResultItem(0, getString(R.string.salary_national_pension), rateStringNP,
                getString(R.string.salary_national_pension_desc, rateStringNP, rateStringNP), (Double) calcResult.get("nationalPensionM"));

        String rateStringHI = String.format("%.3f%%", 3.545);
        addResultItem(0, getString(R.string.salary_health_insurance), rateStringHI,
                getString(R.string.salary_health_insurance_desc, rateStringHI, rateStringHI), (Double)calcResult.get("healthInsuranceM"));

        String rateStringLCI = String.format("%.2f%%", 12.95);
        // Indent level 1 draws this row as a child of the row above it.
        addResultItem(1, getString(R.string.salary_long_care_insurance), rateStringLCI,
                getString(R.string.salary_long_care_insurance_desc, rateStringLCI), (Double)calcResult.get("longCareInsuranceM"));

        String rateStringEI = String.format("%.1f%%", 0.9);
        addResultItem(0, getString(R.string.salary_employment_insurance), rateStringEI,
                getString(R.string.salary_employment_insurance_desc, rateStringEI), (Double)calcResult.get("employmentInsuranceM"));

        // This row shows a fixed label in place of a rate.
        addResultItem(0, getString(R.string.salary_earned_income_tax), getString(R.string.salary_simplified_tax_amount),
                getString(R.string.salary_earned_income_tax_desc), (Double)calcResult.get("settledTaxAmountM"));
        String rateStringLIT = "10%";
        addResultItem(1, getString(R.string.salary_local_income_tax), rateStringLIT,
                getString(R.string.salary_local_income_tax_desc), (Double)calcResult.get("localIncomeTaxM"));
        addSeparatorLine();

        addResultItem(0, getString(R.string.salary_deduction_sum), null,
                getString(R.string.salary_deduction_sum_desc), (Double)calcResult.get("deductionSum"));
        addSeparatorLine();

        addResultItem(0, getString(R.string.salary_exp_annual_income), null,
                getString(R.string.salary_exp_annual_income_desc), (Double)calcResult.get("netIncomeY"));
        addResultItem(1, getString(R.string.salary_exp_monthly_income), null,
                getString(R.string.salary_exp_monthly_income_desc), AppUtils.roundValue((Double) calcResult.get("netIncomeM"), 0));

        // The animation listener finishes the swap once the slide ends; the else branch does the
        // same swap at once.
        if (animate) {
            Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_out);
            animation.setAnimationListener(new ViewSwitchAnimationListener(this, 0));
            keypadView.startAnimation(animation);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackImageView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }

        // Records that results are showing, so the next onViewCreated restores them.
        PrefUtils.putBoolean(appContext, 0, "last_salary_keypad_state", true);

        if (saveHistory) {
            // 계산기록 저장
            HistoryCache histCache = HistoryCache.getSalaryInstance(appContext);
            Context context = appContext;
            SalaryHistoryTable$SalaryHistoryRow row = salaryHistoryRow;
            CalcDatabaseHelper dbHelper = CalcDatabaseHelper.getInstance(context);
            // A row that has not been stored yet gets the next id after the cache's last id and
            // the current time as its date.
            if (row.rowId == -1) {
                row.rowId = histCache.getLastId(context) + 1;
                row.date = new DateTime().toString();
            }
            long insertedId;
            // Opening, inserting and closing are done under the helper's lock, so another thread
            // locking the same helper cannot close the database mid-insert.
            synchronized (dbHelper) {
                insertedId = CalcDatabaseHelper.openDatabase().insert("SalaryHistory", null, HistoryCache.toContentValues(row));
                CalcDatabaseHelper.closeDatabase();
            }
            // SQLiteDatabase.insert returns -1 on failure, so the row enters the cache, newest
            // first, only when the insert succeeded.
            if (insertedId != -1L) {
                histCache.rows.add(0, row);
                histCache.rows.indexOf(row);
            }

            // The confirmation toast is shown even when the insert failed, unless toasts are
            // turned off in settings.
            if (!AppUtils.isSaveToastDisabled(appContext)) {
                Toast.makeText(activity, R.string.unitprice_confirm_store_msg, Toast.LENGTH_SHORT).show();
            }

            // The history pane is refreshed so the new entry appears without reopening it.
            HistoryPaneFragment historyFragment = this.historyFragment;
            if (historyFragment != null) {
                historyFragment.refresh();
            }
        }
    }

    public final void addSeparatorLine() {
        // Appends a divider row to the result list.
        View itemView = LayoutInflater.from(getHostActivity()).inflate(R.layout.layout_salary_result_line, null);
        resultValuesLayout.addView(itemView);
    }

    @SuppressWarnings("SameParameterValue")
    public final void addResultItem(int indentLevel, String title1, String title2, String desc, double value) {
        // The value is formatted once here; monthly figures arrive already rounded.
        String valueText = AppUtils.formatResultValue(value);
        String title2Text = null;
        if (title2 != null) {
            title2Text = "(" + title2 + ")";
        }

        View itemView = LayoutInflater.from(getHostActivity()).inflate(R.layout.layout_salary_result_item, null);
        resultValuesLayout.addView(itemView);
        ViewGroup titleLayout = itemView.findViewById(R.id.title_layout);
        TextView title1TextView = itemView.findViewById(R.id.result_title1_textview);
        TextView title2TextView = itemView.findViewById(R.id.result_title2_textview);
        ImageView qmarkImageView = itemView.findViewById(R.id.result_qmark_imageview);
        TextView valueTextView = itemView.findViewById(R.id.result_value_textview);

        String title1IndentStr = "";
        if (indentLevel == 1) {
            title1IndentStr = "└ ";
        }
        // With indentLevel 1 and title "Tax" the text becomes "└ Tax"; any other level adds no
        // prefix.
        title1TextView.setText(String.format("%s%s", title1IndentStr, title1));
        if (title2 == null) {
            title2TextView.setVisibility(View.GONE);
        } else {
            title2TextView.setText(title2);
        }

        // Without a description the question mark icon is hidden and the title gets no click
        // handler.
        if (desc == null) {
            qmarkImageView.setVisibility(View.GONE);
        } else {
            titleLayout.setOnClickListener(new UnitItemClickListener(this, desc, title1));
        }

        valueTextView.setText(valueText);
    }

    public final void showKeypad() {
        // INVISIBLE rather than GONE keeps the back button's space in the layout during the
        // switch.
        keypadBackImageView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);
        // Listener 1 finishes the keypad slide-in, while listener 2 finishes the result fade.
        Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_in);
        animation.setAnimationListener(new ViewSwitchAnimationListener(this, 1));
        keypadView.startAnimation(animation);

        // Fades the result panel from fully opaque to transparent over 300 ms while the keypad
        // slides in.
        Animation fadeInOutAnimation = new AlphaAnimation(1, 0); // Fade out
        fadeInOutAnimation.setDuration(300);
        fadeInOutAnimation.setAnimationListener(new ViewSwitchAnimationListener(this, 2));
        resultLayout.startAnimation(fadeInOutAnimation);

        // Records that the keypad is showing, so the next onViewCreated does not recalculate.
        PrefUtils.putBoolean(appContext, 0, "last_salary_keypad_state", false);
    }

    public final void postUpdate() {
        // Posting defers the ClearButtonUpdater until the current event and any pending text
        // changes have been handled.
        handler.post(new ClearButtonUpdater(this, 6));
    }
}
