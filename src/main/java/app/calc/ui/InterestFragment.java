/*
 * Drives a savings-interest calculator screen. It restores the last inputs from default shared
 * preferences, builds the spinners, checkboxes, formatted input fields and custom keypad, and
 * turns the inputs into deposit, principal, interest, tax, total and effective-rate results. The
 * calc type picks which quantity is unknown: 1 is the plain forward calculation, and 2, 3 and 4
 * solve for the deposit, the rate and the period. After any savings or interest type change,
 * updateCalcTypeSpinner and updateInputViews run so the spinner choices and the highlighted field
 * match. calculate reads every field, fills the result views and the shareable resultText, and on
 * request hands the numbers to saveInterestHistory, which writes a database row, updates the
 * in-memory history cache and refreshes the history pane. Selections are persisted as they change,
 * and they are recalculated at once whenever the result panel, not the keypad, is showing.
 */
package app.calc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.preference.PreferenceManager;

import app.history.CalcDatabaseHelper;
import app.history.HistoryCache;
import app.loan.util.LoanEnums;
import app.misc.DateTime;
import app.misc.DeviceUtils;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.InterestHistoryTable$InterestHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.MultiEditText;
import com.bellatia.calc.loan.ui.control.NumberFormatTextView;
import com.bellatia.calc.loan.ui.view.KeypadCurrencyView;

import ads.fragment.BaseFragment;
import ads.fragment.HistoryPaneFragment;
import compat.ContextColors;
import prefs.PrefUtils;
import app.calc.CalcTypeHelper;
import util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as its own click, touch, keypad and spinner listener, so each callback dispatches on the
 * view id to tell its sources apart.
 */
public class InterestFragment extends BaseFragment
        implements View.OnClickListener, View.OnTouchListener, KeypadListener,
        AdapterView.OnItemSelectedListener {

    public static final int ZERO = 0;
    /**
     * Calc type value from CalcTypeHelper.values(4), read by updateInputViews. calculate reads its
     * own copy from the spinner, and updateCalcTypeSpinner may reset this field to 1 for compound
     * interest.
     */
    public int calcType;

    /**
     * Index in the period unit spinner, 0 for months and 1 for years. calculate multiplies the
     * entered period by 12 when it is 1, so every formula works in months.
     */
    public int periodUnitIndex;
    /**
     * Seeded from the saved flag. calculate uses an initial deposit only when this is set and the
     * calc type is 1.
     */
    public boolean initialOptionChecked;
    /**
     * When set with calc type 1, calculate counts one deposit fewer than the period (count =
     * period - 1). Interest on an initial deposit still runs for the full period.
     */
    public boolean ignoreFirstMonth;

    /**
     * Type choices and option checkboxes, bound in onViewCreated and read again by calculate on
     * every run.
     */
    public Spinner savingsTypeSpinner;
    public Spinner interestTypeSpinner;
    public Spinner calcTypeSpinner;
    public AppCompatCheckBox initialDepositOptionCheckBox;
    public AppCompatCheckBox ignoreFirstMonthCheckBox;
    public Spinner periodUnitSpinner;
    public Spinner taxRateSpinner;

    /**
     * Input titles and fields. updateInputViews relabels, enables and highlights these depending
     * on which quantity is the unknown.
     */
    public TextView depositTitleTextView;
    public MultiEditText depositEditText;
    public MultiEditText initialDepositEditText;
    public TextView monthlyDepositTitleTextView;
    public MultiEditText monthlyDepositEditText;
    public TextView periodTitleTextView;
    public MultiEditText periodEditText;
    public TextView interestRateTitleTextView;
    public MultiEditText interestRateEditText;
    public MultiEditText taxRateEditText;

    public ViewGroup taxRateLayout;
    public ViewGroup initialOptionButtonLayout;
    public ViewGroup initialOptionLayout;

    /**
     * Result views, filled by calculate using the display fraction digits from
     * AppUtils.getFractionDigits.
     */
    public TextView expectedDepositTitleTextView;
    public NumberFormatTextView expectedDepositTextView;
    public NumberFormatTextView totalPrincipalTextView;
    public NumberFormatTextView preTaxInterestTextView;
    public TextView taxesTitleTextView;
    public NumberFormatTextView taxesTextView;
    public NumberFormatTextView afterTaxInterestTextView;
    public NumberFormatTextView totalSavingsTextView;
    public NumberFormatTextView aprTextView;

    /**
     * Plain-text summary rebuilt by each calculate that passes its checks. It is shared by the
     * share icon and returned by getResultText, so it keeps its last value, or null, when a
     * calculation stops early.
     */
    public String resultText;

    /**
     * The result panel swaps visibility with the keypad. The computed-deposit and effective-rate
     * rows are shown or hidden per calc and interest type.
     */
    public ViewGroup resultLayout;
    public ViewGroup expectedDepositLayout;
    public ViewGroup aprLayout;

    public KeypadCurrencyView keypadView;
    public View keypadBackImageView;
    /**
     * Created on the thread that builds the fragment. Runnables posted from text watchers and
     * touch events therefore run later on that thread's looper, after the current event has
     * finished.
     */
    public final Handler handler = new Handler();

    /**
     * Matches any default-locale language code containing "ko". This switches the tax input to a
     * fixed-rate spinner both when building the view and in calculate.
     */
    public static boolean isKorean() {
        return Locale.getDefault().getLanguage().contains("ko");
    }

    /**
     * Does nothing before onViewCreated has assigned the keypad.
     */
    public final void refresh() {
        if (keypadView != null)
            keypadView.applyBackground();
    }

    @Override
    public final void onClick(final View v) {
        // Two sources: the keypad-back button reopens the keypad, and the share icon sends
        // resultText as produced by the last completed calculate.
        switch (v.getId()) {
            case R.id.keypad_back_imageview:
                showKeypad();
                break;
            case R.id.result_share_imageview:
                AppUtils.shareText(activity, activity.getString(R.string.result), resultText);
                break;
        }
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {

        // A null parent is ignored, since the switch needs its id.
        if (parent == null) {
            return;
        }

        // Each case persists only its own setting, passing zero or null for every other argument
        // of saveLastInterestValues, then refreshes dependent views. A recalculation follows only
        // while the keypad is hidden, that is, while results are on screen.
        switch (parent.getId()) {
            case R.id.interest_type_spinner:
                // The spinner position plus one is the interest type, so adapter order must
                // match CalcTypeHelper.values(5).
                int[] calcTypeArrayValues = CalcTypeHelper.values(5);
                int interestType = calcTypeArrayValues[position];
                AppUtils.saveLastInterestValues(appContext, 0, interestType,
                                   0, null, null, null, null, null,
                                   null, null, null, null);

                // The calc type choices depend on simple versus compound interest. The calc
                // spinner is therefore rebuilt before the input views are restyled for a calc type
                // that may have changed.
                updateCalcTypeSpinner();

                updateInputViews();

                if (keypadView != null && !keypadView.isShown()) {
                    calculate(false, false);
                }

                break;

            case R.id.savings_type_spinner:

                // Savings spinner position 0 labels the computed row as a monthly deposit; any
                // other position labels it a regular deposit.
                if (position == 0) {
                    expectedDepositTitleTextView.setText(R.string.monthly_deposit);
                } else {
                    expectedDepositTitleTextView.setText(R.string.regular_deposit);
                }

                // The position is mapped through CalcTypeHelper.values(2) rather than stored
                // directly. The resulting type value is what calculate and updateInputViews
                // compare against 1.
                int[] savingsTypeArrayValues = CalcTypeHelper.values(2);
                int savingsType = savingsTypeArrayValues[position];
                AppUtils.saveLastInterestValues(appContext, savingsType, 0, 0, null, null, null, null, null, null, null, null, null);

                updateCalcTypeSpinner();
                updateInputViews();

                if (keypadView != null && !keypadView.isShown()) {
                    calculate(false, false);
                }

                break;

            case R.id.calc_type_spinner:
                int[] calcTypeValues = CalcTypeHelper.values(4);
                // Stored in the field so that updateInputViews, which reads calcType rather than
                // the spinner, sees the new choice.
                calcType = calcTypeValues[position];
                AppUtils.saveLastInterestValues(appContext, 0, 0, calcType, null, null, null, null, null, null, null, null, null);

                // With calc type 1, the deposit field is labelled monthly deposit for savings type
                // 1 and regular deposit otherwise. Any other calc type labels it as the target
                // savings amount.
                if (CalcTypeHelper.values(2)[savingsTypeSpinner.getSelectedItemPosition()] == 1) {
                    if (calcType == 1)
                        depositTitleTextView.setText(R.string.monthly_deposit);
                    else {
                        depositTitleTextView.setText(R.string.target_savings);
                    }
                } else {
                    if (calcType == 1)
                        depositTitleTextView.setText(R.string.regular_deposit);
                    else {
                        depositTitleTextView.setText(R.string.target_savings);
                    }
                }

                updateInputViews();
                // Focus moves to the deposit field, so keypad input goes there after the calc type
                // changes.
                depositEditText.requestFocus();

                if (keypadView != null && !keypadView.isShown()) {
                    calculate(false, false);
                }

                break;

            case R.id.tax_rate_spinner:
                String taxRateStr;
                // Positions map to fixed rate strings: 0 to "15.4", 1 to "9.5", 2 to "1.4" and 3
                // to "0". onViewCreated and calculate rely on the same order, so reordering
                // tax_type_array means changing all three places.
                if (position == 3) {
                    taxRateStr = "0";
                } else if (position == 2) {
                    taxRateStr = "1.4";
                } else if (position == 1) {
                    taxRateStr = "9.5";
                } else {
                    taxRateStr = "15.4";
                }
                AppUtils.saveLastInterestValues(appContext, 0, 0, 0, null, null, null, taxRateStr, null, null, null, null, null);
                if (keypadView != null && !keypadView.isShown()) {
                    calculate(false, false);
                }
                break;

            case R.id.period_unit_spinner:
                // Only the index and a "y" or "m" code are stored. The period text keeps its
                // number, so switching units reinterprets the same figure, and 3 months becomes 3
                // years.
                this.periodUnitIndex = position;
                AppUtils.saveLastInterestValues(appContext, 0, 0, 0, null, null, null, null, null, null, null, null, position == 1 ? "y" : "m");

                if (keypadView != null && !keypadView.isShown()) {
                    calculate(false, false);
                }
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public final void archive() {
        // Recalculates without animation and with saveHistory set. The history row is written only
        // if every input check in calculate passes.
        calculate(false, true);
    }

    @Override
    public final String getResultText() {
        return resultText;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is captured here because onViewCreated, the preference helpers
        // and the history cache all use appContext.
        appContext = getHostActivity().getApplicationContext();

        View view = inflater.inflate(R.layout.fragment_interest, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // The action bar title is set and the options menu rebuilt only when the host activity has
        // an action bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_interest);
            getActivity().invalidateOptionsMenu();
        }

        ((MainActivity) getHostActivity()).mFragmentManager = null;
        Activity activity = getHostActivity();

        // A new history pane is created on every view creation and kept in historyFragment, which
        // saveInterestHistory refreshes after each insert.
        InterestHistoryFragment interestHistoryFragment = new InterestHistoryFragment();
        historyFragment = interestHistoryFragment;

        ((MainActivity) activity).showRightFragment(interestHistoryFragment);

        // Defaults used when restoring is off or a key is missing: empty amounts, period and
        // rates, both flags "0", and months as the period unit.
        String lastSavingsType = "INSTALLMENT_SAVINGS";
        String lastInterestType = "SIMPLE";
        String lastCalcType = "DEPOSIT";
        String lastAmount1 = "";
        String lastPeriod = "";
        String lastRate = "";
        String lastTaxRate = "";
        String lastIgnoreFirstMonth = "0";
        String lastAmount2 = "";
        String lastInitialDepositOptionShow = "0";
        String lastMonthlyDepositAmount = "";
        String lastPeriodUnit = "m";

        // Each value is read as a string from default shared preferences, falling back to the
        // default above.
        if (appContext != null && AppUtils.shouldRestoreLastValues(appContext)) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
            lastSavingsType = prefs.getString("last_interest_savings_type", lastSavingsType);
            lastInterestType = prefs.getString("last_interest_interest_type", lastInterestType);
            lastCalcType = prefs.getString("last_interest_calc_type", lastCalcType);
            lastAmount1 = prefs.getString("last_interest_amount", lastAmount1);
            lastPeriod = prefs.getString("last_interest_period", lastPeriod);
            lastRate = prefs.getString("last_interest_rate", lastRate);
            lastTaxRate = prefs.getString("last_interest_tax_rate", lastTaxRate);
            lastIgnoreFirstMonth = prefs.getString("last_interest_ignore_first_month", lastIgnoreFirstMonth);
            lastAmount2 = prefs.getString("last_interest_amount2", lastAmount2);
            lastInitialDepositOptionShow = prefs.getString("last_interest_initial_option_show", lastInitialDepositOptionShow);
            lastMonthlyDepositAmount = prefs.getString("last_interest_monthly_deposit", lastMonthlyDepositAmount);
            lastPeriodUnit = prefs.getString("last_interest_period_unit", lastPeriodUnit);

            // Japanese locale: default tax rate when none was saved
            if (Locale.getDefault().getLanguage().contains("ja")) {
                if (lastTaxRate.length() == 0) {
                    lastTaxRate = "8";
                }
            }
        }

        // Any unit other than "m" selects years.
        this.periodUnitIndex = (lastPeriodUnit.equals("m") ? 0 : 1);
        int savingsType = LoanEnums.parseSavingsType(lastSavingsType);
        savingsTypeSpinner = view.findViewById(R.id.savings_type_spinner);
        ArrayAdapter savingsTypeSpinnerAdapter = ArrayAdapter.createFromResource(this.activity, R.array.savings_type_array, R.layout.simple_spinner_item);
        savingsTypeSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        savingsTypeSpinner.setAdapter(savingsTypeSpinnerAdapter);
        // The saved savings type is turned into a spinner position with CalcTypeHelper.ordinal
        // before the listener is attached.
        savingsTypeSpinner.setSelection(CalcTypeHelper.ordinal(savingsType));
        savingsTypeSpinner.setOnItemSelectedListener(this);

        // interest type spinner
        interestTypeSpinner = view.findViewById(R.id.interest_type_spinner);
        ArrayAdapter interestTypeSpinnerAdapter = ArrayAdapter.createFromResource(this.activity, R.array.interest_type_array, R.layout.simple_spinner_item);
        interestTypeSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        interestTypeSpinner.setAdapter(interestTypeSpinnerAdapter);
        // The parsed interest type minus one gives the spinner position, with "SIMPLE" as the
        // default when nothing was saved.
        interestTypeSpinner.setSelection(LoanEnums.interestTypeOrThrow(lastInterestType) - 1);
        interestTypeSpinner.setOnItemSelectedListener(this);

        // calcType must be set before updateCalcTypeSpinner, which selects it in the rebuilt
        // adapter and may lower it to 1 for compound interest.
        calcType = LoanEnums.parseCalcType(lastCalcType);
        calcTypeSpinner = view.findViewById(R.id.calc_type_spinner);

        updateCalcTypeSpinner();
        calcTypeSpinner.setOnItemSelectedListener(this);

        initialOptionButtonLayout = view.findViewById(R.id.initial_option_button_layout);
        initialOptionLayout = view.findViewById(R.id.initial_option_layout);
        initialDepositOptionCheckBox = view.findViewById(R.id.initial_deposit_option_checkbox);
        // CheckedChangeListener saves the flag as it changes and shows or hides the option input.
        initialDepositOptionCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
        // Saved flags are the strings "1" and "0"; any other value counts as unchecked.
        initialOptionChecked = lastInitialDepositOptionShow.equals("1");
        initialDepositOptionCheckBox.setChecked(initialOptionChecked);

        ignoreFirstMonthCheckBox = view.findViewById(R.id.ignore_first_month_checkbox);
        ignoreFirstMonthCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
        ignoreFirstMonth = lastIgnoreFirstMonth.equals("1");
        ignoreFirstMonthCheckBox.setChecked(ignoreFirstMonth);

        depositTitleTextView = view.findViewById(R.id.deposit_title_textview);
        depositEditText = view.findViewById(R.id.deposit_edittext);
        // Deposit field: currency format, restored from the saved text, hinted with a zero
        // currency amount, and opening the keypad on touch through onTouch.
        depositEditText.setFocusOnly();
        depositEditText.setFormatType(FormatType.CURRENCY);
        depositEditText.setTextWithFormat(lastAmount1);
        depositEditText.setDigitLimit(12, 2);
        depositEditText.setHint(AppUtils.formatCurrency(0.0, 0, false));
        depositEditText.setOnTouchListener(this);
        // Two watchers are attached. TextChangeWatcher with index 0 identifies this field, and the
        // second posts a ClearButtonUpdater after every edit so it runs once the edit has
        // completed.
        depositEditText.addTextChangedListener(new TextChangeWatcher(this, 0));
        depositEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                handler.post(new ClearButtonUpdater(InterestFragment.this, 4));
            }
        });

        // Same setup as the deposit field, with TextChangeWatcher index 2.
        initialDepositEditText = view.findViewById(R.id.initial_deposit_edittext);
        initialDepositEditText.setFocusOnly();
        initialDepositEditText.setFormatType(FormatType.CURRENCY);
        initialDepositEditText.setTextWithFormat(lastAmount2);
        initialDepositEditText.setDigitLimit(12, 2);
        initialDepositEditText.setHint(AppUtils.formatCurrency(0.0, 0, false));
        initialDepositEditText.setOnTouchListener(this);
        initialDepositEditText.addTextChangedListener(new TextChangeWatcher(this, 2));
        initialDepositEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                handler.post(new ClearButtonUpdater(InterestFragment.this, 4));
            }
        });

        monthlyDepositTitleTextView = view.findViewById(R.id.monthly_deposit_title_textview);
        // Same setup as the deposit field, with TextChangeWatcher index 3.
        monthlyDepositEditText = view.findViewById(R.id.monthly_deposit_edittext);
        monthlyDepositEditText.setFocusOnly();
        monthlyDepositEditText.setFormatType(FormatType.CURRENCY);
        monthlyDepositEditText.setTextWithFormat(lastMonthlyDepositAmount);
        monthlyDepositEditText.setDigitLimit(12, 2);
        monthlyDepositEditText.setHint(AppUtils.formatCurrency(0.0, 0, false));
        monthlyDepositEditText.setOnTouchListener(this);
        monthlyDepositEditText.addTextChangedListener(new TextChangeWatcher(this, 3));
        monthlyDepositEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                handler.post(new ClearButtonUpdater(InterestFragment.this, 4));
            }
        });

        periodTitleTextView = view.findViewById(R.id.period_title_textview);
        periodEditText = view.findViewById(R.id.period_edittext);
        periodEditText.setFocusOnly();
        // Period is a plain number field, restored with trailing zeros stripped, hinted "0", with
        // TextChangeWatcher index 4.
        periodEditText.setFormatType(FormatType.NUMBER);
        periodEditText.setTextWithFormatStripZeros(lastPeriod);
        periodEditText.setDigitLimit(4, 1);
        periodEditText.setHint("0");
        periodEditText.setOnTouchListener(this);
        periodEditText.addTextChangedListener(new TextChangeWatcher(this, 4));
        periodEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                handler.post(new ClearButtonUpdater(InterestFragment.this, 4));
            }
        });

        // The unit spinner lists months then years, matching periodUnitIndex 0 and 1 and the
        // "m"/"y" codes.
        ArrayList<CharSequence> periodDataList = new ArrayList<>();
        periodDataList.add(getText(R.string.months));
        periodDataList.add(getText(R.string.years));
        periodUnitSpinner = view.findViewById(R.id.period_unit_spinner);
        ArrayAdapter<CharSequence> savingPeriodSpinnerAdapter = new ArrayAdapter(getHostActivity(), R.layout.simple_spinner_center_item, periodDataList);
        savingPeriodSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        periodUnitSpinner.setAdapter(savingPeriodSpinnerAdapter);
        periodUnitSpinner.setSelection(periodUnitIndex);
        periodUnitSpinner.setOnItemSelectedListener(this);

        interestRateTitleTextView = view.findViewById(R.id.int_rate_title_textview);
        interestRateEditText = view.findViewById(R.id.interest_rate_edittext);
        interestRateEditText.setFocusOnly();
        // The rate is a percent field restored with trailing zeros stripped, with
        // TextChangeWatcher index 1.
        interestRateEditText.setFormatType(FormatType.PERCENT);
        interestRateEditText.setTextWithFormatStripZeros(lastRate);
        interestRateEditText.setDigitLimit(4, 3);
        interestRateEditText.setHint("0%");
        interestRateEditText.setOnTouchListener(this);
        interestRateEditText.addTextChangedListener(new TextChangeWatcher(this, 1));
        interestRateEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                handler.post(new ClearButtonUpdater(InterestFragment.this, 4));
            }
        });

        taxRateLayout = view.findViewById(R.id.tax_rate_edittext_layout);
        taxRateEditText = view.findViewById(R.id.tax_rate_edittext);
        taxRateSpinner = view.findViewById(R.id.tax_rate_spinner);
        // In a Korean locale the free tax field is hidden and a spinner of four fixed rates is
        // shown. The saved rate string is parsed with 15.4 as the fallback and matched exactly
        // against 9.5, 1.4 and 0; any unmatched value selects position 0.
        if (isKorean()) {
            taxRateLayout.setVisibility(View.GONE);
            taxRateSpinner.setVisibility(View.VISIBLE);
            ArrayAdapter taxSpinnerAdapter = ArrayAdapter.createFromResource(this.activity, R.array.tax_type_array, R.layout.simple_spinner_item);
            taxSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            taxRateSpinner.setAdapter(taxSpinnerAdapter);
            int taxIndex = 0;
            double tax = AppUtils.parseDouble(lastTaxRate, 15.4);
            if (tax == 9.5) {
                taxIndex = 1;
            } else if (tax == 1.4) {
                taxIndex = 2;
            } else if (tax == 0) {
                taxIndex = 3;
            }
            taxRateSpinner.setSelection(taxIndex);
            taxRateSpinner.setOnItemSelectedListener(this);
        } else {
            taxRateLayout.setVisibility(View.VISIBLE);
            taxRateSpinner.setVisibility(View.GONE);
            // In other locales the tax rate is a free percent field restored from the saved text,
            // with TextChangeWatcher index 5.
            taxRateEditText = view.findViewById(R.id.tax_rate_edittext);
            taxRateEditText.setFocusOnly();
            taxRateEditText.setFormatType(FormatType.PERCENT);
            taxRateEditText.setTextWithFormat(lastTaxRate);
            taxRateEditText.setDigitLimit(4, 3);
            taxRateEditText.setHint("0%");
            taxRateEditText.setOnTouchListener(this);
            taxRateEditText.addTextChangedListener(new TextChangeWatcher(this, 5));
            taxRateEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    handler.post(new ClearButtonUpdater(InterestFragment.this, 4));
                }
            });
            // This replaces the "0%" hint set above, so the field shows the tax-rate label
            // followed by "(%)".
            taxRateEditText.setHint(getString(R.string.tax_rate) + "(%)");
        }

        // Result views use currency format, except the effective rate, which uses percent.
        expectedDepositTitleTextView = view.findViewById(R.id.expected_deposit_title_textview);
        expectedDepositTextView = view.findViewById(R.id.expected_deposit_textview);
        expectedDepositTextView.setFormatType(FormatType.CURRENCY);
        totalPrincipalTextView = view.findViewById(R.id.total_principal_textview);
        totalPrincipalTextView.setFormatType(FormatType.CURRENCY);
        preTaxInterestTextView = view.findViewById(R.id.pre_tax_interest_textview);
        preTaxInterestTextView.setFormatType(FormatType.CURRENCY);
        taxesTitleTextView = view.findViewById(R.id.taxes_title_textview);
        taxesTextView = view.findViewById(R.id.taxes_textview);
        taxesTextView.setFormatType(FormatType.CURRENCY);
        afterTaxInterestTextView = view.findViewById(R.id.after_tax_interest_textview);
        afterTaxInterestTextView.setFormatType(FormatType.CURRENCY);
        totalSavingsTextView = view.findViewById(R.id.total_savings_textview);
        totalSavingsTextView.setFormatType(FormatType.CURRENCY);
        aprTextView = view.findViewById(R.id.apr_textview);
        aprTextView.setFormatType(FormatType.PERCENT);

        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);

        view.findViewById(R.id.result_share_imageview).setOnClickListener(this);

        expectedDepositLayout = (ViewGroup) view.findViewById(R.id.expected_deposit_layout);
        aprLayout = (ViewGroup) view.findViewById(R.id.apr_layout);

        // Needs every spinner, checkbox and input view above, so it runs only after all of them
        // are bound.
        updateInputViews();

        keypadView = view.findViewById(R.id.keypad_view);
        // Keypad events go through a FragmentKeyListener built with this fragment and index 9.
        keypadView.setOnKeypadListener(new FragmentKeyListener(this, 9));
        keypadBackImageView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackImageView.setOnClickListener(this);

        // When the saved keypad-state flag is true, results are recomputed at once without
        // animation or saving. calculate passes true to saveInterestKeypadState, and showKeypad
        // passes false.
        if (appContext != null) {
            boolean isKeypadShown = PrefUtils.getBoolean(appContext, 0, "last_interest_keypad_state", false);
            if (isKeypadShown) {
                calculate(false, false);
            }
        }

        // Portrait gives the keypad 44% of the content height across the full screen width, so a
        // 2000-pixel content height yields an 880-pixel keypad. Landscape gives it half the screen
        // width and the full content height.
        if (DeviceUtils.isPortrait(getContext())) {
            try {
                // keypad resize
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) keypadView.getLayoutParams();
                rp.height = (int) (getContentHeight() * 0.44);
                keypadView.setLayoutParams(rp);
                keypadView.resizeKeys((int) DeviceUtils.getScreenWidth(), rp.height);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        } else {
            keypadView.resizeKeys((int) (DeviceUtils.getScreenWidth() / 2f), getContentHeight());
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        // Focus goes to the first empty field in the order deposit, initial deposit, period, rate,
        // then the monthly deposit (only if shown). When all are filled, the deposit field gets
        // focus. The initial deposit field is checked even while its layout is hidden.
        if (depositEditText.expression.length() == 0) {
            depositEditText.requestFocus();
        } else if (initialDepositEditText.expression.length() == 0) {
            initialDepositEditText.requestFocus();
        } else if (periodEditText.expression.length() == 0) {
            periodEditText.requestFocus();
        } else if (interestRateEditText.expression.length() == 0) {
            interestRateEditText.requestFocus();
        } else if (monthlyDepositEditText.isShown() && monthlyDepositEditText.expression.length() == 0) {
            monthlyDepositEditText.requestFocus();
        } else {
            depositEditText.requestFocus();
        }

        handler.post(new ClearButtonUpdater(InterestFragment.this, 4));

        super.onResume();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Always returns false, so the touch still reaches the field's own handling after the
        // keypad is shown.
        boolean ret = false;

        // Only a finger-up on one of the six input fields acts; other actions and views fall
        // through.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.deposit_edittext:
                case R.id.initial_deposit_edittext:
                case R.id.monthly_deposit_edittext:
                case R.id.period_edittext:
                case R.id.interest_rate_edittext:
                case R.id.tax_rate_edittext:
                    handler.post(new ClearButtonUpdater(InterestFragment.this, 4));
                    if (keypadView != null && !keypadView.isShown()) {
                        showKeypad();
                    }
                    break;
            }
        }
        return ret;
    }

    public final void saveInterestHistory(int savingsType, int interestType, int calcType,
                                     double deposit, double period, double interestRate, double taxRate,
                                     boolean ignoreFirstMonth, double initialDeposit, double monthlyDeposit,
                                     double totalPrincipal, double preTaxInterest, double taxes, double afterTaxInterest,
                                     double totalSavings, double apr, String periodUnit) {
        // Rates are stored with three decimals via formatDecimal, and all other numbers via
        // toNumberString. The period unit is kept as the "m" or "y" code.
        HistoryCache interestHistoryCache = HistoryCache.getInterestInstance(appContext);

        InterestHistoryTable$InterestHistoryRow historyRow = new InterestHistoryTable$InterestHistoryRow();
        // rowId starts at -1, so the check below assigns the cache's last id plus one and the
        // current date string.
        historyRow.rowId = -1;
        historyRow.savingsType = savingsType;
        historyRow.interestType = interestType;
        historyRow.calcType = calcType;
        historyRow.amount = AppUtils.toNumberString(deposit);
        historyRow.period = AppUtils.toNumberString(period);
        historyRow.intRate = AppUtils.formatDecimal(interestRate, 3);
        historyRow.taxRate = AppUtils.formatDecimal(taxRate, 3);
        historyRow.ignoreFirstMonth = ignoreFirstMonth;
        historyRow.amount2 = AppUtils.toNumberString(initialDeposit);
        historyRow.expectedDeposit = AppUtils.toNumberString(monthlyDeposit);
        historyRow.totalPrincipal = AppUtils.toNumberString(totalPrincipal);
        historyRow.pretaxInterest = AppUtils.toNumberString(preTaxInterest);
        historyRow.taxes = AppUtils.toNumberString(taxes);
        historyRow.aftertaxInterest = AppUtils.toNumberString(afterTaxInterest);
        historyRow.totalSavings = AppUtils.toNumberString(totalSavings);
        historyRow.apr = AppUtils.toNumberString(apr);
        historyRow.periodUnit = periodUnit;

        Context context = appContext;
        CalcDatabaseHelper databaseHelper = CalcDatabaseHelper.getInstance(context);
        if (historyRow.rowId == -1) {
            historyRow.rowId = interestHistoryCache.getLastId(context) + 1;
            new DateTime();
            historyRow.date = new DateTime().toString();
        }

        // the stored copy keeps deposit and initial deposit swapped for installment savings with calc type 1
        InterestHistoryTable$InterestHistoryRow storedRow = historyRow.clone();
        if (historyRow.savingsType == 1 && historyRow.calcType == 1) {
            String swap = storedRow.amount;
            storedRow.amount = storedRow.amount2;
            storedRow.amount2 = swap;
        }

        long insert;
        // Opening, inserting and closing happen under a lock on the shared helper instance, so
        // another thread locking the same helper cannot interleave with this sequence.
        synchronized (databaseHelper) {
            insert = CalcDatabaseHelper.openDatabase().insert("InterestHistory", null, HistoryCache.toContentValues(storedRow));
            CalcDatabaseHelper.closeDatabase();
        }
        // Only an insert that did not return -1 adds the row to the front of the cache, and it is
        // the unswapped row that gets cached.
        if (insert != -1L) {
            interestHistoryCache.rows.add(0, historyRow);
            interestHistoryCache.rows.indexOf(historyRow);
        }

        // The confirmation toast is shown unless the app setting disables it, and the history pane
        // is then refreshed if one is attached.
        if (!AppUtils.isStoreToastDisabled(appContext)) {
            Toast.makeText(activity, R.string.unitprice_confirm_store_msg, Toast.LENGTH_SHORT).show();
        }

        HistoryPaneFragment historyFragment = this.historyFragment;
        if (historyFragment != null) {
            historyFragment.refresh();
        }
    }

    /**
     * Picks one of four label arrays. Interest type 1 uses the installment or regular array
     * depending on whether the savings spinner is at position 0; other interest types use the
     * compound variants. A new adapter drops the old selection, so calcType is selected again
     * afterwards.
     */
    public final void updateCalcTypeSpinner() {
        int savingsTypeIndex = savingsTypeSpinner.getSelectedItemPosition();

        int interestTypeIndex = interestTypeSpinner.getSelectedItemPosition();
        int[] interestTypeValues = CalcTypeHelper.values(5);
        int interestType = interestTypeValues[interestTypeIndex];

        if (interestType == 1) {
            int calcArrayResId;
            if (savingsTypeIndex == 0)
                calcArrayResId = R.array.calc_type_installment_array;
            else
                calcArrayResId = R.array.calc_type_regular_array;
            ArrayAdapter calcTypeAdapter = ArrayAdapter.createFromResource(activity, calcArrayResId, R.layout.simple_spinner_item);
            calcTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            calcTypeSpinner.setAdapter(calcTypeAdapter);
            calcTypeSpinner.setSelection(CalcTypeHelper.ordinal(calcType));
        } else {
            int calcArrayResId;
            if (savingsTypeIndex == 0)
                calcArrayResId = R.array.calc_type_installment_compound_array;
            else
                calcArrayResId = R.array.calc_type_regular_compound_array;
            ArrayAdapter calcTypeAdapter = ArrayAdapter.createFromResource(activity, calcArrayResId, R.layout.simple_spinner_item);
            calcTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            calcTypeSpinner.setAdapter(calcTypeAdapter);
            // the compound arrays only offer the first two calc types
            if (CalcTypeHelper.ordinal(calcType) > 1) {
                calcType = 1;
            }
            calcTypeSpinner.setSelection(CalcTypeHelper.ordinal(calcType));
        }
    }

    /**
     * The initial-deposit option row is offered only for savings type 1 with calc type 1, and its
     * input area follows the checkbox.
     */
    public final void updateInputViews() {

        int savingsTypeIndex = savingsTypeSpinner.getSelectedItemPosition();
        int[] savingsTypeValues = CalcTypeHelper.values(2);
        int savingsType = savingsTypeValues[savingsTypeIndex];

        if (savingsType == 1 && calcType == 1) {
            initialOptionButtonLayout.setVisibility(View.VISIBLE);
            if (initialDepositOptionCheckBox.isChecked()) {
                initialOptionLayout.setVisibility(View.VISIBLE);
            } else {
                initialOptionLayout.setVisibility(View.GONE);
            }
        } else {
            initialOptionButtonLayout.setVisibility(View.GONE);
            initialOptionLayout.setVisibility(View.GONE);
        }

        getResources();
        int color = ContextColors.getColor(appContext, R.color.white);
        int highlightColor = ContextColors.getColor(appContext, R.color.highlight_yellow);

        // Every title and field is first reset to white, normal weight and its plain label, so
        // only the single unknown chosen below ends up highlighted.
        monthlyDepositTitleTextView.setTextColor(color);
        monthlyDepositTitleTextView.setTypeface(null, Typeface.NORMAL);
        monthlyDepositEditText.setTextColor(color);

        interestRateTitleTextView.setTextColor(color);
        interestRateTitleTextView.setTypeface(null, Typeface.NORMAL);
        interestRateEditText.setTextColor(color);
        periodTitleTextView.setTextColor(color);
        periodTitleTextView.setTypeface(null, Typeface.NORMAL);
        periodEditText.setTextColor(color);

        if (savingsType == 1)
            monthlyDepositTitleTextView.setText(R.string.monthly_deposit);
        else
            monthlyDepositTitleTextView.setText(R.string.regular_deposit);

        interestRateTitleTextView.setText(R.string.annual_int_rate);
        periodTitleTextView.setText(R.string.period_month);

        // For calc types 2 to 4, the option row is shown with its checkbox hidden, and the monthly
        // deposit field is visible. The unknown (2 the deposit, 3 the rate, 4 the period) is
        // highlighted in bold, suffixed " = ?", disabled and given the target background, while
        // the other two stay editable.
        if (calcType != 1) {
            initialOptionButtonLayout.setVisibility(View.VISIBLE);
            initialDepositOptionCheckBox.setVisibility(View.GONE);
            monthlyDepositTitleTextView.setVisibility(View.VISIBLE);
            if (calcType == 2) {
                monthlyDepositTitleTextView.setTextColor(highlightColor);
                monthlyDepositTitleTextView.setTypeface(null, Typeface.BOLD);
                monthlyDepositEditText.setTextColor(highlightColor);
                if (savingsType == 1)
                    monthlyDepositTitleTextView.setText(getString(R.string.monthly_deposit) + " = ?");
                else
                    monthlyDepositTitleTextView.setText(getString(R.string.regular_deposit) + " = ?");
            } else if (calcType == 3) {
                interestRateTitleTextView.setTextColor(highlightColor);
                interestRateTitleTextView.setTypeface(null, Typeface.BOLD);
                interestRateEditText.setTextColor(highlightColor);
                interestRateTitleTextView.setText(getString(R.string.annual_int_rate) + " = ?");
            } else if (calcType == 4) {
                periodTitleTextView.setTextColor(highlightColor);
                periodTitleTextView.setTypeface(null, Typeface.BOLD);
                periodEditText.setTextColor(highlightColor);
                periodTitleTextView.setText(getString(R.string.period_month) + " = ?");
            }

            monthlyDepositEditText.setVisibility(View.VISIBLE);

            monthlyDepositEditText.setEnabled(calcType != 2);
            periodEditText.setEnabled(calcType != 4);
            interestRateEditText.setEnabled(calcType != 3);

            monthlyDepositEditText.setBackgroundResource(calcType == 2 ? R.drawable.round_edittext_bg_target : R.drawable.round_edittext_bg);
            periodEditText.setBackgroundResource(calcType == 4 ? R.drawable.round_edittext_bg_target : R.drawable.round_edittext_bg);
            interestRateEditText.setBackgroundResource(calcType == 3 ? R.drawable.round_edittext_bg_target : R.drawable.round_edittext_bg);
        } else {
            // Calc type 1 hides the monthly deposit field but keeps its title INVISIBLE, so the
            // title still takes its space. It also re-enables all three fields with the plain
            // background.
            initialDepositOptionCheckBox.setVisibility(View.VISIBLE);
            monthlyDepositTitleTextView.setVisibility(View.INVISIBLE);
            monthlyDepositEditText.setVisibility(View.GONE);

            monthlyDepositEditText.setEnabled(true);
            periodEditText.setEnabled(true);
            interestRateEditText.setEnabled(true);

            monthlyDepositEditText.setBackgroundResource(R.drawable.round_edittext_bg);
            periodEditText.setBackgroundResource(R.drawable.round_edittext_bg);
            interestRateEditText.setBackgroundResource(R.drawable.round_edittext_bg);
        }

        // A background resource can replace a view's padding, so the 10 dp right padding is
        // reapplied to all three fields after the backgrounds are set.
        monthlyDepositEditText.setPadding(0, 0, (int) (10 * DeviceUtils.getDensity()), 0);
        periodEditText.setPadding(0, 0, (int) (10 * DeviceUtils.getDensity()), 0);
        interestRateEditText.setPadding(0, 0, (int) (10 * DeviceUtils.getDensity()), 0);

        // The row for the computed deposit is shown only when the calc type is not 1.
        expectedDepositLayout.setVisibility(calcType != 1 ? View.VISIBLE : View.GONE);

        handler.post(new ClearButtonUpdater(InterestFragment.this, 4));
    }

    /**
     * Reverses the hide done by calculate. The back button goes invisible and the keypad visible
     * at once, the keypad slides in while the results fade over 300 ms, and
     * VisibilityAnimationListener indexes 1 and 2 handle the end of each animation.
     */
    public final void showKeypad() {

        keypadBackImageView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);

        Animation anim = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_in);
        anim.setAnimationListener(new VisibilityAnimationListener(this, 1));
        keypadView.startAnimation(anim);

        Animation alphaAnim = new AlphaAnimation(1, 0);
        alphaAnim.setDuration(300);
        alphaAnim.setAnimationListener(new VisibilityAnimationListener(this, 2));
        resultLayout.startAnimation(alphaAnim);

        AppUtils.saveInterestKeypadState(appContext, false);
    }

    /**
     * withAnimation slides the keypad out instead of hiding it at once, and saveHistory writes the
     * result to the history table. Any failed check shows a toast, focuses the field and returns
     * before the result views, resultText or the keypad state change.
     */
    public final void calculate(boolean withAnimation, boolean saveHistory) {
        AppUtils.log("calcInterest: " + withAnimation + ", " + saveHistory, "InterestFragment");
        // Only a focused field is evaluated. If its evaluate() returns true, the method returns at
        // once, before any value is read or validated.
        if (depositEditText.isFocused()) {
            if (depositEditText.evaluate()) {
                return;
            }
        }
        if (initialDepositEditText.isFocused()) {
            if (initialDepositEditText.evaluate()) {
                return;
            }
        }
        if (monthlyDepositEditText.isFocused()) {
            if (monthlyDepositEditText.evaluate()) {
                return;
            }
        }
        if (periodEditText.isFocused()) {
            if (periodEditText.evaluate()) {
                return;
            }
        }
        if (interestRateEditText.isFocused()) {
            if (interestRateEditText.evaluate()) {
                return;
            }
        }
        if (taxRateEditText.isFocused()) {
            if (taxRateEditText.evaluate()) {
                return;
            }
        }

        // A zero or missing deposit always stops the calculation, whatever the calc type.
        double deposit = depositEditText.getValueOrDefault(0.0);
        if (deposit == 0.0) {
            depositEditText.requestFocus();
            Toast.makeText(activity, R.string.alert_deposit_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        // The rate is entered as a percentage and used as a fraction, so 12 becomes 0.12.
        double interestRate = interestRateEditText.getValueOrDefault(0.0) / 100.0;
        // The rate (calc type 3) and the period (4) are not asked for when they are the unknown.
        if (interestRate == 0.0 && calcType != 3) {
            interestRateEditText.requestFocus();
            Toast.makeText(activity, R.string.alert_interest_rate, Toast.LENGTH_SHORT).show();
            return;
        }

        double period = periodEditText.getValueOrDefault(0.0);

        // From here on the period is in months, so 2.5 years becomes 30.
        if (periodUnitIndex == 1) { // year
            period *= 12;
        }

        if (period == 0.0 && calcType != 4) {
            periodEditText.requestFocus();
            Toast.makeText(activity, R.string.alert_period, Toast.LENGTH_SHORT).show();
            return;
        }

        int savingsType = CalcTypeHelper.values(2)[savingsTypeSpinner.getSelectedItemPosition()];
        int interestType = CalcTypeHelper.values(5)[interestTypeSpinner.getSelectedItemPosition()];
        // This local calc type, read from the spinner, shadows the field for the rest of the
        // method.
        int calcType = CalcTypeHelper.values(4)[calcTypeSpinner.getSelectedItemPosition()];

        double initialDeposit = 0.0;
        // An initial deposit is used only for calc type 1 with the option checked and a non-empty
        // field; otherwise it stays 0.
        if (initialOptionChecked && calcType == 1) {
            if (initialDepositEditText.expression.length() > 0) {
                initialDeposit = initialDepositEditText.getValueOrDefault(0.0);
            }
        }

        double taxRate = 0.0;
        // Korean tax spinner positions 0, 1 and 2 give 0.154, 0.095 and 0.014, and position 3
        // leaves 0. In other locales the percent field is divided by 100, and an empty field means
        // no tax.
        if (isKorean()) {
            int taxRateIndex = taxRateSpinner.getSelectedItemPosition();
            if (taxRateIndex == 0) {
                taxRate = 0.154;
            } else if (taxRateIndex == 1) {
                taxRate = 0.095;
            } else if (taxRateIndex == 2) {
                taxRate = 0.014;
            }
        } else {
            if (taxRateEditText.expression.length() > 0) {
                taxRate = taxRateEditText.getValueOrDefault(0.0) / 100.0;
            }
        }

        int fractionDigit = AppUtils.getFractionDigits();

        // Compounding periods per year come from the interest type's ordinal: 1 gives 12, 2 gives
        // 4, 3 gives 2, and anything else gives 1. Each compound formula below raises (1 + rate /
        // compperyear) to the power compperyear times months / 12.
        double compperyear;
        switch (CalcTypeHelper.ordinal(interestType)) {
            case 1:
                compperyear = 12.0;
                break;
            case 2:
                compperyear = 4.0;
                break;
            case 3:
                compperyear = 2.0;
                break;
            default:
                compperyear = 1.0;
                break;
        }

        double monthlyDeposit;
        // For calc types 3 and 4, the monthly deposit field holds the known amount (the monthly
        // deposit for savings type 1, the principal for lump sums) and must not be empty. For
        // types 1 and 2 it starts at 0 and is filled in below.
        if (calcType == 4 || calcType == 3) {
            if (monthlyDepositEditText.expression.length() == 0) {
                monthlyDepositEditText.requestFocus();
                Toast.makeText(activity, R.string.alert_deposit_amount, Toast.LENGTH_SHORT).show();
                return;
            }
            monthlyDeposit = monthlyDepositEditText.getValueOrDefault(0.0);
        } else {
            monthlyDeposit = 0.0;
        }

        // Labels for the share text are looked up by ordinal. The calc type line uses the
        // installment labels for savings type 1 and the regular labels otherwise, even for
        // compound interest.
        Resources r = this.activity.getResources();

        String savingsTypeLine = r.getString(R.string.savings_type) + ": "
                + r.getStringArray(R.array.savings_type_array)[CalcTypeHelper.ordinal(savingsType)];
        String interestTypeName = r.getStringArray(R.array.interest_type_array)[CalcTypeHelper.ordinal(interestType)];
        String calcTypeLine = r.getString(R.string.calc_type) + ": "
                + r.getStringArray(savingsType == 1 ? R.array.calc_type_installment_array : R.array.calc_type_regular_array)[CalcTypeHelper.ordinal(calcType)];

        double totalPrincipal;
        double preTaxInterest;
        double taxes;
        double afterTaxInterest;
        double totalSavings;

        // Three models follow: savings type 1 with compound interest, savings type 1 with simple
        // interest, and a lump sum with simple or compound interest. Each computes maturity, then
        // interest = maturity - principal, tax = interest * rate, and totals net of tax.
        if (savingsType == 1) {
            if (interestType != 1) {
                double count;
                // With ignoreFirstMonth, which applies to calc type 1 only, one deposit fewer is
                // counted.
                if (ignoreFirstMonth && calcType == 1) {
                    count = period - 1.0;
                } else {
                    count = period;
                }

                // sum is the maturity of one unit deposited each month: the deposit made n0 months
                // in compounds over count - n0 months. For example, rate 0.12, compperyear 12 and
                // count 2 give 1.01^2 + 1.01 = 2.0301, so 100 a month matures to 203.01. A
                // fractional count runs one extra pass, and each term's months are truncated.
                double sum = 0.0;
                for (int n0 = 0; n0 < count; n0++) {
                    sum += Math.pow(interestRate / compperyear + 1.0, compperyear * (int) (count - n0) / 12.0);
                }

                if (calcType == 1) {
                    monthlyDeposit = deposit;
                } else {
                    // Calc type 2 divides the target by sum, so sum * monthlyDeposit equals the
                    // target before tax.
                    monthlyDeposit = deposit / sum;
                }

                // The initial deposit compounds over the whole period rather than count, so
                // ignoring the first month does not shorten its growth.
                double initialWithInterest = Math.pow(interestRate / compperyear + 1.0, compperyear * (int) period / 12.0) * initialDeposit;
                totalPrincipal = count * monthlyDeposit + initialDeposit;
                double maturity = sum * monthlyDeposit + initialWithInterest;
                preTaxInterest = maturity - totalPrincipal;
                taxes = preTaxInterest * taxRate;
                afterTaxInterest = preTaxInterest - taxes;
                totalSavings = maturity - taxes;
            } else {
                if (calcType == 1) {
                    monthlyDeposit = deposit;
                } else if (calcType == 2) {
                    // Solves for the deposit that reaches the target after tax, where each unit
                    // deposited monthly grows to period + (1 - tax) * rate * period(period + 1) /
                    // 24. With 12 months, 12% and 15.4% tax the divisor is 12.65988, so a target
                    // of 1265.988 gives 100, rounded to the display fraction digits.
                    monthlyDeposit = AppUtils.round(deposit / ((1.0 - taxRate) * interestRate * ((period + 1.0) * period / 2.0) / 12.0 + period), fractionDigit);
                } else if (calcType == 4) {
                    // Calc type 4 solves a n^2 + (a + 24) n - 24 * target / monthly = 0 for the
                    // month count n, keeping the root with the plus sign. For example, no tax,
                    // rate 0.12 and target / monthly = 12.78 give a = 0.12, b = -24.12, and root
                    // (27 - 24.12) / 0.24 = 12 months, rounded to two decimals.
                    double a = (1.0 - taxRate) * interestRate;
                    double b = -a - 24.0;
                    double x1 = (Math.sqrt(4.0 * a * 24.0 * deposit / monthlyDeposit + Math.pow(b, 2.0)) + b) / (a * 2.0);
                    // A negative root shows an invalid-operation toast and returns without
                    // touching any result.
                    if (x1 < 0.0) {
                        Toast.makeText(activity, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    period = AppUtils.round(x1, 2);
                } else if (calcType == 3) {
                    // Calc type 3 rearranges the same growth for the rate: (target / monthly -
                    // period) * 24 / ((1 - tax) * period(period + 1)). With no tax, period 12 and
                    // target / monthly = 12.78, this is 0.78 * 24 / 156 = 0.12.
                    double rate = (deposit / monthlyDeposit - period) * 24.0 / ((1.0 - taxRate) * ((period + 1.0) * period));
                    if (rate < 0.0) {
                        Toast.makeText(activity, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Rounded to five decimals, as in the lump-sum case (0.153846 becomes
                    // 0.15385, shown as 15.385%).
                    interestRate = AppUtils.round(rate, 5);
                } else {
                    monthlyDeposit = 0.0;
                }

                double count;
                if (ignoreFirstMonth && calcType == 1) {
                    count = period - 1.0;
                } else {
                    count = period;
                }

                totalPrincipal = monthlyDeposit * count + initialDeposit;
                // Simple interest on monthly deposits: the deposits together earn count(count + 1)
                // / 2 months of rate / 12, and the initial deposit earns rate * period / 12. For
                // example, 100 a month for 12 months at 12% gives (78 * 0.01 + 12) * 100 = 1278,
                // so the interest is 78.
                double maturity = ((count + 1.0) * count / 2.0 * interestRate / 12.0 + count) * monthlyDeposit
                        + (period / 12.0 * interestRate + 1.0) * initialDeposit;
                preTaxInterest = maturity - totalPrincipal;
                // At 15.4% tax, that interest of 78 gives 12.012 tax, 65.988 after-tax interest
                // and a total of 1265.988.
                taxes = preTaxInterest * taxRate;
                afterTaxInterest = preTaxInterest - taxes;
                totalSavings = maturity - taxes;
            }
        } else if (interestType == 1) {
            // For lump sums the principal is the entered deposit for calc type 1; otherwise it is
            // solved from the target or taken from the monthly deposit field.
            if (calcType == 1) {
                totalPrincipal = deposit;
            } else if (calcType == 2) {
                // Calc type 2 divides the target by 1 + (1 - tax) * rate * period / 12. With no
                // tax, 12% and 12 months, a target of 1120 gives 1000.
                totalPrincipal = AppUtils.round(deposit / ((1.0 - taxRate) * (period / 12.0 * interestRate) + 1.0), fractionDigit);
            } else if (calcType == 4) {
                // Calc type 4 takes the principal from the monthly deposit field. With no tax,
                // 1120 / 1000 - 1 = 0.12, divided by 0.12 and multiplied by 12, gives 12 months.
                double months = (deposit / monthlyDeposit - 1.0) / ((1.0 - taxRate) * interestRate) * 12.0;
                if (months < 0.0) {
                    Toast.makeText(activity, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
                    return;
                }
                period = AppUtils.round(months, 2);
                totalPrincipal = monthlyDeposit;
            } else if (calcType == 3) {
                // Calc type 3, with the same figures over 12 months, gives (1120 / 1000 - 1) / (12
                // / 12) = a rate of 0.12.
                double rate = (deposit / monthlyDeposit - 1.0) / ((1.0 - taxRate) * (period / 12.0));
                if (rate < 0.0) {
                    Toast.makeText(activity, R.string.error_invalid_op, Toast.LENGTH_SHORT).show();
                    return;
                }
                interestRate = AppUtils.round(rate, 5);
                totalPrincipal = monthlyDeposit;
            } else {
                totalPrincipal = 0.0;
            }

            // Simple lump-sum maturity. monthlyDeposit is then set to the principal, so the
            // computed-deposit row and the monthly field show it.
            double maturity = (period / 12.0 * interestRate + 1.0) * totalPrincipal;
            preTaxInterest = maturity - totalPrincipal;
            taxes = preTaxInterest * taxRate;
            afterTaxInterest = preTaxInterest - taxes;
            totalSavings = maturity - taxes;
            monthlyDeposit = totalPrincipal;
        } else {
            if (calcType == 1) {
                totalPrincipal = deposit;
            } else if (calcType == 2) {
                // Calc type 2 uses after-tax maturity = principal * ((1 - tax) * growth + tax),
                // where growth is the compound factor, and divides the target by that bracket. For
                // example, no tax, compperyear 1, 12% and 12 months give growth 1.12, so a target
                // of 1120 needs 1000.
                totalPrincipal = AppUtils.round(deposit / ((1.0 - taxRate) * Math.pow(interestRate / compperyear + 1.0, compperyear * period / 12.0) + taxRate), fractionDigit);
            } else {
                totalPrincipal = 0.0;
            }

            double maturity = Math.pow(interestRate / compperyear + 1.0, compperyear * period / 12.0) * totalPrincipal;
            preTaxInterest = maturity - totalPrincipal;
            taxes = preTaxInterest * taxRate;
            afterTaxInterest = preTaxInterest - taxes;
            totalSavings = maturity - taxes;
            monthlyDeposit = totalPrincipal;
        }

        // With animation, the keypad slides out and VisibilityAnimationListener index 0 handles
        // the end. Otherwise the keypad and results swap visibility immediately.
        if (withAnimation) {
            Animation anim =
                    AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_out);
            anim.setAnimationListener(
                    new VisibilityAnimationListener(this, 0));
            keypadView.startAnimation(anim);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackImageView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }

        AppUtils.saveInterestKeypadState(appContext, true);

        // Effective annual rate in percent from the nominal rate and compounding: 12% with
        // compperyear 12 gives (1.01^12 - 1) * 100, about 12.683. It is computed for every type
        // but shown and shared only for interest types other than 1.
        double apr = (Math.pow(interestRate / compperyear + 1.0, compperyear) - 1.0) * 100.0;

        // The solved unknown is written back to its field: the deposit with the display fraction
        // digits, the period in the selected unit (30 months shows as 2.5 when years is selected),
        // or the rate as a percentage with three decimals.
        if (calcType == 2) {
            monthlyDepositEditText.setDoubleWithFormatStripZeros(monthlyDeposit, fractionDigit);
        } else if (calcType == 4) {
            periodEditText.setDoubleWithFormatStripZeros(periodUnitIndex == 1 ? period / 12.0 : period, 1);
        } else if (calcType == 3) {
            interestRateEditText.setDoubleWithFormatStripZeros(interestRate * 100.0, 3);
        }

        expectedDepositTextView.setTextWithFormat(String.valueOf(monthlyDeposit), fractionDigit); // monthly deposit
        totalPrincipalTextView.setTextWithFormat(String.valueOf(totalPrincipal), fractionDigit);
        preTaxInterestTextView.setTextWithFormat(String.valueOf(preTaxInterest), fractionDigit);

        String taxRateString = null;
        // The tax title repeats the chosen rate: fixed strings for the Korean spinner, otherwise
        // the raw field text plus "%", which is just "%" when the field is empty.
        if (isKorean()) {
            switch (taxRateSpinner.getSelectedItemPosition()) {
                case 0:
                    taxRateString = "15.4%";
                    break;
                case 1:
                    taxRateString = "9.5%";
                    break;
                case 2:
                    taxRateString = "1.4%";
                    break;
                case 3:
                    taxRateString = "0%";
                    break;
            }
        } else {
            taxRateString = taxRateEditText.expression + "%";
        }

        taxesTitleTextView.setText(getString(R.string.tax) + (taxRateString != null ? "(" + taxRateString + ")" : ""));
        taxesTextView.setTextWithFormat(String.valueOf(taxes), fractionDigit);
        afterTaxInterestTextView.setTextWithFormat(String.valueOf(afterTaxInterest), fractionDigit);
        totalSavingsTextView.setTextWithFormat(String.valueOf(totalSavings), fractionDigit);
        if (interestType == 1) {
            aprLayout.setVisibility(View.GONE);
        } else {
            aprLayout.setVisibility(View.VISIBLE);
            aprTextView.setDoubleWithFormatStripZeros(apr, 3);
        }

        String resultLines;
        // For savings type 1, the share text starts with a monthly deposit line. For calc type 1
        // that is the entered deposit, preceded by an initial-deposit line when one was used;
        // otherwise it is the computed deposit.
        if (savingsType == 1) {
            if (calcType == 1) {
                // 초기 금액
                String initialAmountString = "";
                if (initialDeposit > 0.0) {
                    StringBuilder initialBuilder = new StringBuilder("");
                    LoanEnums.appendString(activity, R.string.initial_deposit, initialBuilder, ": ");
                    initialAmountString = initialBuilder.append(AppUtils.formatCurrency(initialDeposit, fractionDigit, true)).append("\n").toString();
                }
                StringBuilder depositBuilder = CalcTypeHelper.newBuilder(initialAmountString);
                LoanEnums.appendString(activity, R.string.monthly_deposit, depositBuilder, ": ");
                resultLines = depositBuilder.append(AppUtils.formatCurrency(deposit, fractionDigit, true)).append("\n").toString();
            } else {
                StringBuilder depositBuilder = new StringBuilder("");
                LoanEnums.appendString(activity, R.string.monthly_deposit, depositBuilder, ": ");
                resultLines = depositBuilder.append(AppUtils.formatCurrency(monthlyDeposit, fractionDigit, true)).append("\n").toString();
            }
        } else {
            resultLines = "";
        }

        // Each step wraps the text built so far in a new builder, appends a label through
        // LoanEnums.appendString, and then appends the formatted currency amount and a newline.
        StringBuilder sb = CalcTypeHelper.newBuilder(resultLines);
        LoanEnums.appendString(activity, R.string.total_principal, sb, ": ");

        sb = CalcTypeHelper.newBuilder(sb.append(AppUtils.formatCurrency(totalPrincipal, fractionDigit, true)).append("\n").toString());
        LoanEnums.appendString(activity, R.string.pre_tax_interest, sb, ": ");

        sb = CalcTypeHelper.newBuilder(sb.append(AppUtils.formatCurrency(preTaxInterest, fractionDigit, true)).append("\n").toString());
        LoanEnums.appendString(activity, R.string.tax, sb, ": ");

        sb = CalcTypeHelper.newBuilder(sb.append(AppUtils.formatCurrency(taxes, fractionDigit, true)).append("\n").toString());
        LoanEnums.appendString(activity, R.string.after_tax_interest, sb, ": ");

        sb = CalcTypeHelper.newBuilder(sb.append(AppUtils.formatCurrency(afterTaxInterest, fractionDigit, true)).append("\n").toString());
        LoanEnums.appendString(activity, R.string.total_savings, sb, ": ");

        resultLines = sb.append(AppUtils.formatCurrency(totalSavings, fractionDigit, true)).append("\n").toString();

        // The rate line is added only for interest types other than 1, with three decimals.
        if (interestType != 1) {
            sb = CalcTypeHelper.newBuilder(resultLines);
            LoanEnums.appendString(activity, R.string.apr, sb, ": ");
            resultLines = LoanEnums.appendNumber(apr, 3, sb, "%\n");
        }

        // The period is printed in the selected unit, divided back by 12 for years.
        String periodLabel = r.getString(R.string.period_month) + ": ";
        String periodLine;
        if (periodUnitIndex == 0) { // month
            periodLine = CalcTypeHelper.newBuilder(periodLabel).append(AppUtils.toNumberString(period)).append(" ").append(activity.getString(R.string.months)).toString();
        } else {
            periodLine = CalcTypeHelper.newBuilder(periodLabel).append(AppUtils.toNumberString(period / 12.0)).append(" ").append(activity.getString(R.string.years)).toString();
        }

        String rateLine = LoanEnums.appendNumber(
                interestRate * 100.0, 3, new StringBuilder().append(activity.getString(R.string.annual_int_rate)).append(": "), "%");

        String taxLabel = activity.getString(R.string.tax_rate) + ": ";
        String taxStr;
        // For Korean, the tax label comes from the spinner labels by matching the fraction back to
        // a position. Any rate other than 0, 0.014 and 0.095 maps to position 0.
        if (Locale.getDefault().getLanguage().contains("ko")) {
            int taxIndex = 0;
            if (taxRate == 0.0) {
                taxIndex = 3;
            } else if (taxRate == 0.014) {
                taxIndex = 2;
            } else if (taxRate == 0.095) {
                taxIndex = 1;
            }
            taxStr = CalcTypeHelper.newBuilder(taxLabel).append(r.getStringArray(R.array.tax_type_array)[taxIndex]).toString();
        } else {
            taxStr = LoanEnums.appendFormattedNumber(taxRate * 100.0, 3, new StringBuilder(taxLabel), "%");
        }

        // Header lines list the savings type, the rate with the interest type name, the calc type,
        // the period and the tax rate. The ignore-first-month note is appended only for savings
        // type 1 with calc type 1.
        String logStr = savingsTypeLine + "\n" + rateLine + " (" + interestTypeName + ")\n"
                + calcTypeLine + "\n" + periodLine + "\n" + taxStr;

        if (savingsType == 1 && calcType == 1 && ignoreFirstMonth) {
            logStr = logStr + ", " + activity.getString(R.string.ignore_first_month_deposit);
        }

        // resultText is the header, a blank line, the amount lines and a final link line.
        resultText = logStr + "\n\n" + resultLines + "\nhttp://loancalc.example/app";

        // For savings type 1 with calc type 1, the deposit argument is monthlyDeposit, which
        // equals the entered deposit there, and the initial deposit is passed only while the
        // option is checked. The other cases pass the entered deposit and the initial deposit as
        // they are.
        if (saveHistory) {
            if (savingsType == 1 && calcType == 1) {
                saveInterestHistory(savingsType, interestType, calcType, monthlyDeposit, period,
                        interestRate * 100.0, taxRate * 100.0, ignoreFirstMonth,
                        initialOptionChecked ? initialDeposit : 0.0, monthlyDeposit,
                        totalPrincipal, preTaxInterest, taxes, afterTaxInterest, totalSavings, apr,
                        periodUnitIndex == 0 ? "m" : "y");
            } else {
                saveInterestHistory(savingsType, interestType, calcType, deposit, period,
                        interestRate * 100.0, taxRate * 100.0, ignoreFirstMonth,
                        initialDeposit, monthlyDeposit, totalPrincipal, preTaxInterest, taxes,
                        afterTaxInterest, totalSavings, apr,
                        periodUnitIndex == 0 ? "m" : "y");
            }
        }
    }
}
