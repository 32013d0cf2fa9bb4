/*
 * Loan calculator screen. It restores principal, term, annual rate, interest-only period,
 * repayment type and units from default shared preferences when remembering the last input is
 * enabled. On calculateLoan it validates those inputs and builds four parallel per-month arrays
 * (payment, principal, interest, balance), then shows their totals and hands the arrays to a
 * LoanScheduleRenderer. The custom keypad and the results area take turns on screen: touching an
 * input shows the keypad and empties the table, while calculateLoan hides the keypad either with
 * an animation or at once. The fragment also builds share text and CSV from the table rows, and
 * can store a result as a new history row in the database and the in-memory row cache.
 * onViewCreated assigns every view field, so the other methods rely on it having run.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.preference.PreferenceManager;

import ads.fragment.BaseFragment;
import app.history.CalcDatabaseHelper;
import app.history.RowCache;
import app.loan.util.LoanEnums;
import app.misc.DateTime;
import app.misc.DeviceUtils;
import prefs.PrefUtils;
import app.history.adapter.LoanAmounts;
import app.history.adapter.LoanTableAdapter;
import app.calc.CalcTypeHelper;
import helper.AppHelper;
import util.AppUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.LoanHistoryTable$LoanHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.MultiEditText;
import com.bellatia.calc.loan.ui.control.NumberFormatTextView;
import com.bellatia.calc.loan.ui.view.KeypadCurrencyView;

import java.util.ArrayList;

/**
 * Serves as its own click, touch and spinner listener, so each callback below branches on the view
 * or spinner id.
 */
public class LoanFragment extends BaseFragment
implements View.OnClickListener, View.OnTouchListener, KeypadListener, AdapterView.OnItemSelectedListener {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Created on the thread that builds the fragment, so posted tasks run there after the current
     * event finishes; postUpdate and hideKeypad defer their work through it.
     */
    public final Handler handler = new Handler();
    
    public ListView listView;
    public LoanTableAdapter adapter;
    public View contentView;
    public Spinner repayTypeSpinner;
    public Spinner periodUnitSpinner;
    public Spinner interestOnlyUnitSpinner;
    public MultiEditText principalEdit;
    public MultiEditText periodEdit;
    public MultiEditText interestRateEdit;
    public MultiEditText interestOnlyPeriodEdit;
    public KeypadCurrencyView keypadView;
    public View keypadBackView;
    /**
     * 0 means months and 1 means years, matching the unit spinner position; it is persisted as "m"
     * or "y".
     */
    public int periodUnitIndex;
    /**
     * Same encoding as periodUnitIndex, for the interest-only period.
     */
    public int interestOnlyUnitIndex;
    public NumberFormatTextView monthlyPaymentView;
    public NumberFormatTextView totalPaymentView;
    public NumberFormatTextView monthlyInterestView;
    public NumberFormatTextView totalInterestView;
    public ViewGroup resultLayout;
    /**
     * Summary of the last calculation that passed validation, and null before then; it is reused
     * by getResultText and the result share button.
     */
    public String shareText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before the view exists so that onViewCreated can already read preferences through
        // it.
        appContext = getHostContext().getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_loan, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast assumes the host is an AppCompatActivity.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_loan);
            this.getActivity().invalidateOptionsMenu();
        }

        ((MainActivity)getHostContext()).mFragmentManager = null;
        final Context context = getHostContext();
        // A new history fragment is made each time the view is created and shown in the host's
        // right-hand pane; calculateLoan notifies it after storing a row.
        LoanHistoryFragment historyFragment = (LoanHistoryFragment) (this.historyFragment = new LoanHistoryFragment());
        ((MainActivity) context).showRightFragment(historyFragment);
        
        listView = (ListView) view.findViewById(R.id.listview);
        boolean isPortrait = DeviceUtils.isPortrait(getContext());
        // In portrait the inputs and results are inflated as a list header so they scroll together
        // with the schedule rows. In landscape they are already part of the fragment layout, so
        // contentView is the root view itself.
        if (isPortrait) {
            contentView = LayoutInflater.from(context).inflate(R.layout.view_loan_inputs_results, null);
            listView.addHeaderView(contentView);
        } else {
            contentView = view;
        }        
        FirebaseCrashlytics.getInstance().setCustomKey("LoanFragment, onCreate, isPortrait", isPortrait);
        
        // The adapter starts with an empty row list, and its count field is kept equal to the list
        // size by hand before each notifyDataSetChanged.
        LoanTableAdapter tableAdapter = new LoanTableAdapter();
        tableAdapter.inflater = null;
        new Handler();
        tableAdapter.context = context.getApplicationContext();
        tableAdapter.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tableAdapter.rows = new ArrayList<>();
        tableAdapter.count = tableAdapter.rows.size();
        tableAdapter.notifyDataSetChanged();
        adapter = tableAdapter;
        listView.setAdapter(tableAdapter);
        listView.setOnItemClickListener(new ItemClickListener(this));

        Context appContext = this.appContext;
        // Slots hold, in order: the repay type name, the interest-only period, the principal, the
        // period, the rate, the period unit and the interest-only unit. Each stored value replaces
        // only its own slot, and empty strings leave a field blank so its hint shows.
        String[] loanStates = new String[] {"LEVEL_PAYMENT", "", "", "", "", "m", "m"};
        if (appContext != null && AppUtils.isRememberLastInput(appContext)) {
            // Opens the default shared preferences file directly; mode 0 is private mode.
            SharedPreferences prefs = appContext.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(appContext), 0);
            loanStates[0] = prefs.getString("last_loan_repay_type", loanStates[0]);
            loanStates[1] = prefs.getString("last_loan_grace_period", loanStates[1]);
            loanStates[2] = prefs.getString("last_loan_principal", loanStates[2]);
            loanStates[3] = prefs.getString("last_loan_period", loanStates[3]);
            loanStates[4] = prefs.getString("last_loan_int_rate", loanStates[4]);
            loanStates[5] = prefs.getString("last_loan_period_unit", loanStates[5]);
            loanStates[6] = prefs.getString("last_loan_grace_period_unit", loanStates[6]);
        }
        // Any stored unit other than "m" selects index 1 (years), and the "m" default keeps
        // months.
        periodUnitIndex = (!loanStates[5].equals("m")) ? 1 : 0;
        interestOnlyUnitIndex = (!loanStates[6].equals("m")) ? 1 : 0;

        // This title layout may be absent from a layout, hence the null check before attaching the
        // listener.
        if (contentView.findViewById(R.id.repay_type_title_layout) != null) {
            contentView.findViewById(R.id.repay_type_title_layout).setOnClickListener(this);
        }
        // The stored repay type name is parsed to its integer code, and indexOfRepayType turns
        // that code back into a spinner position.
        final int repayTypeInt = LoanEnums.parseRepayType(loanStates[0]);
        repayTypeSpinner = (Spinner) contentView.findViewById(R.id.repay_type_spinner);
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(
                activity, R.array.loan_repay_type_array, R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        repayTypeSpinner.setAdapter(spinnerAdapter);
        repayTypeSpinner.setSelection(CalcTypeHelper.indexOfRepayType(repayTypeInt));
        repayTypeSpinner.setOnItemSelectedListener(this);

        principalEdit = (MultiEditText) contentView.findViewById(R.id.principal_edittext);
        principalEdit.setFocusOnly();
        principalEdit.setFormatType(FormatType.CURRENCY);
        principalEdit.setTextWithFormat(loanStates[2]);
        principalEdit.setDigitLimit(12, 2);
        principalEdit.setHint(AppUtils.formatNumber(0.0, 0, false));
        principalEdit.setOnTouchListener(this);
        // The second argument tells the watcher which field changed: 0 principal, 1 period, 2
        // rate, 3 interest-only period.
        principalEdit.addTextChangedListener(new LoanInputWatcher(this, 0));

        periodEdit = (MultiEditText) contentView.findViewById(R.id.period_edittext);
        periodEdit.setFocusOnly();
        periodEdit.setFormatType(FormatType.NUMBER);
        periodEdit.setTextWithFormat(loanStates[3]);
        periodEdit.setDigitLimit(4, 1);
        periodEdit.setHint("0");
        periodEdit.setOnTouchListener(this);
        periodEdit.addTextChangedListener(new LoanInputWatcher(this, 1));

        // Both unit spinners share this months-then-years list, so position 1 means years in both.
        ArrayList<CharSequence> strItems = new ArrayList<CharSequence>(); {
            strItems.add(getText(R.string.months));
            strItems.add(getText(R.string.years));
        }
        periodUnitSpinner = (Spinner) contentView.findViewById(R.id.period_unit_spinner);
        ArrayAdapter<CharSequence> unitAdapter = new ArrayAdapter<CharSequence>(getHostContext(),
                R.layout.simple_spinner_center_item, strItems);
        unitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        periodUnitSpinner.setAdapter(unitAdapter);
        periodUnitSpinner.setSelection(periodUnitIndex);
        periodUnitSpinner.setOnItemSelectedListener(this);

        interestRateEdit = (MultiEditText) contentView.findViewById(R.id.int_rate_edittext);
        interestRateEdit.setFocusOnly();
        interestRateEdit.setFormatType(FormatType.PERCENT);
        // Unlike the other fields, the rate is restored through the strip-zeros variant.
        interestRateEdit.setTextWithFormatStripZeros(loanStates[4]);
        interestRateEdit.setDigitLimit(4, 3);
        interestRateEdit.setHint("0%");
        interestRateEdit.setOnTouchListener(this);
        interestRateEdit.addTextChangedListener(new LoanInputWatcher(this, 2));

        contentView.findViewById(R.id.interest_only_period_title_layout).setOnClickListener(this);
        interestOnlyPeriodEdit = (MultiEditText) contentView.findViewById(R.id.interest_only_period_edittext);
        interestOnlyPeriodEdit.setFocusOnly();
        interestOnlyPeriodEdit.setFormatType(FormatType.NUMBER);
        interestOnlyPeriodEdit.setTextWithFormat(loanStates[1]);
        interestOnlyPeriodEdit.setDigitLimit(4, 1);
        interestOnlyPeriodEdit.setHint("0");
        interestOnlyPeriodEdit.setOnTouchListener(this);
        interestOnlyPeriodEdit.addTextChangedListener(new LoanInputWatcher(this, 3));
        
        interestOnlyUnitSpinner = (Spinner) contentView.findViewById(R.id.interest_only_period_unit_spinner);
        ArrayAdapter<CharSequence> unitAdapter2 = new ArrayAdapter<CharSequence>(getHostContext(),
                R.layout.simple_spinner_center_item, strItems);
        unitAdapter2.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        interestOnlyUnitSpinner.setAdapter(unitAdapter2);
        interestOnlyUnitSpinner.setSelection(interestOnlyUnitIndex);
        interestOnlyUnitSpinner.setOnItemSelectedListener(this);

        monthlyPaymentView = (NumberFormatTextView) contentView.findViewById(R.id.monthly_payment_textview);
        monthlyPaymentView.setFormatType(FormatType.CURRENCY);
        totalPaymentView = (NumberFormatTextView) contentView.findViewById(R.id.total_payment_textview);
        totalPaymentView.setFormatType(FormatType.CURRENCY);
        monthlyInterestView = (NumberFormatTextView) contentView.findViewById(R.id.monthly_interest_textview);
        monthlyInterestView.setFormatType(FormatType.CURRENCY);
        totalInterestView = (NumberFormatTextView) contentView.findViewById(R.id.total_interest_textview);
        totalInterestView.setFormatType(FormatType.CURRENCY);

        resultLayout = (ViewGroup) contentView.findViewById(R.id.result_layout);
        contentView.findViewById(R.id.result_share_imageview).setOnClickListener(this);
        contentView.findViewById(R.id.table_share_imageview).setOnClickListener(this);

        // Posted rather than run now, so the task executes after this method returns, when
        // keypadView and the other fields below have been assigned.
        postUpdate();

        keypadView = (KeypadCurrencyView)view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new LoanKeypadCallbacks(this, 2));
        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);
        
        // A stored true means the last session ended with results on screen (calculateLoan sets it
        // and showKeypad clears it), so results are recomputed at once without animation;
        // otherwise the four totals show zero.
        boolean keypadState = (appContext != null) ? PrefUtils.getBoolean(appContext, 0, "last_loan_keypad_state",
                false) : false;
        if (keypadState == true) {
            calculateLoan(false, false);
        } else {
            int numberFormat = AppUtils.getNumberFormat();
            monthlyPaymentView.setTextWithFormat(String.valueOf(0.0), numberFormat);
            totalPaymentView.setTextWithFormat(String.valueOf(0.0), numberFormat);
            monthlyInterestView.setTextWithFormat(String.valueOf(0.0), numberFormat);
            totalInterestView.setTextWithFormat(String.valueOf(0.0), numberFormat);
        }

        if (DeviceUtils.isPortrait(getContext())) {
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) keypadView.getLayoutParams();
                // In portrait the keypad takes half the screen height at full width. In landscape
                // it gets half the width and the full height.
                params.height = (int) (getScreenHeight() * 0.5);
                keypadView.setLayoutParams(params);
                keypadView.resizeKeys((int) DeviceUtils.getScreenWidth(), params.height);
            } catch (ClassCastException err) {
                err.printStackTrace();
            }
        } else {
            keypadView.resizeKeys((int) (DeviceUtils.getScreenWidth() / 2.0F), getScreenHeight());
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        // Focus goes to the first empty field among principal, period and rate, in that order;
        // when all three are filled it returns to principal.
        if (principalEdit.expression.length() == 0) {
            principalEdit.requestFocus();
        } else if (periodEdit.expression.length() == 0) {
            periodEdit.requestFocus();
        } else if (interestRateEdit.expression.length() == 0) {
            interestRateEdit.requestFocus();
        } else {
            principalEdit.requestFocus();
        }
        // Queues the same update task as a field tap, after focus has been placed.
        postUpdate();
        super.onResume();
    }

    /**
     * Shows the keypad for editing. It hides the results, empties the schedule table and records
     * the keypad state as false, so a recreated view opens with the keypad too.
     */
    public final void showKeypad() {
        keypadBackView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_in);
        animation.setAnimationListener(new HideAnimationListener(this, 0));
        keypadView.startAnimation(animation);
        resultLayout.setVisibility(View.GONE);

        LoanTableAdapter tableAdapter = adapter;
        if (tableAdapter != null) {
            ArrayList<?> rows = tableAdapter.rows;
            if (rows != null) {
                rows.clear();
            }
            // Recounting after the clear makes the list show no schedule rows while the keypad is
            // up.
            tableAdapter.count = tableAdapter.rows.size();
            tableAdapter.notifyDataSetChanged();
        }

        if (appContext != null) {
            AppHelper.putBoolean(appContext, 0, "last_loan_keypad_state", false);
        }
    }

    /**
     * Called as a history row is loaded: once its inputs are in the fields, works out the results
     * and the schedule for them, sliding the keypad out if it shows.
     */
    public final void hideKeypad() {
        // Posted so that the calculation runs after the loaded inputs have reached the fields; it
        // animates only when the keypad is currently visible.
        handler.post(() -> calculateLoan(keypadView.getVisibility() == View.VISIBLE, false));
    }

    public final void refreshData() {
        if (keypadView != null) {
            keypadView.applyBackground();
        }
    }

    @Override
    public final void archive() {
        // Recomputes from the current inputs without animation and stores the result as a new
        // history row.
        calculateLoan(false, true);
    }

    @Override
    public final String getResultText() {
        return shareText;
    }

    @Override
    public final void send() {
        shareTable();
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.repay_type_title_layout: {
                // Builds one dialog text with each of the three repayment types in brackets,
                // followed by its description, separated by blank lines.
                String message = AppHelper.builderOf(AppHelper.builderOf(
                        "[" + getString(R.string.loan_repay_type_level_payment) + "] - " +
                                getString(R.string.loan_repay_type_level_payment_desc) + "\n\n", "[")
                        .append(getString(R.string.loan_repay_type_level_principal))
                        .append("] - ")
                        .append(getString(R.string.loan_repay_type_level_principal_desc))
                        .append("\n\n").toString(), "[")
                        .append(getString(R.string.loan_repay_type_ballon_payment)).append("] - ")
                        .append(getString(R.string.loan_repay_type_ballon_payment_desc))
                        .toString();
                
                AppUtils.showMessageDialog(getHostActivity(), getString(R.string.loan_repay_type), message,
                        getString(android.R.string.ok), false);
                break;
            }
            case R.id.interest_only_period_title_layout: {
                AppUtils.showMessageDialog(getHostActivity(), getString(R.string.loan_interest_only_period), 
                        getString(R.string.loan_interest_only_period_desc), getString(android.R.string.ok), false);
                break;
            }
            case R.id.result_share_imageview: {
                AppUtils.shareText(activity, activity.getString(R.string.result), shareText);
                break;
            }
            case R.id.table_share_imageview: {
                shareTable();
                break;
            }
            case R.id.keypad_back_imageview: {
                showKeypad();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A null parent carries no spinner id to dispatch on.
        if (parent == null)
            return;

        int spinnerId = parent.getId();
        if (spinnerId == R.id.period_unit_spinner) {
            periodUnitIndex = position;
            // Persists only the period unit, as "y" for position 1 and "m" otherwise; the other
            // arguments are passed as null.
            AppUtils.saveLastLoanInputs(appContext, 0, null, null, null, null,
                    (position == 1) ? "y" : "m", null);
            // Recomputes only while the keypad is hidden, that is while results are on screen, so
            // a unit change refreshes them immediately; with the keypad up, the change waits for
            // the next calculation.
            if (keypadView != null && !keypadView.isShown()) {
                calculateLoan(false, false);
            }
        } else if (spinnerId == R.id.interest_only_period_unit_spinner) {
            interestOnlyUnitIndex = position;
            AppUtils.saveLastLoanInputs(appContext, 0, null, null, null, null, null,
                    (position == 1) ? "y" : "m");
            if (keypadView != null && !keypadView.isShown()) {
                calculateLoan(false, false);
            }
        } else if (spinnerId == R.id.repay_type_spinner) {
            // getRepayTypeMap(3) maps the spinner position to the repay type code that
            // calculateLoan branches on.
            int repayType = CalcTypeHelper.getRepayTypeMap(3)[position];
            AppUtils.saveLastLoanInputs(appContext, repayType, null, null, null, null, null, null);
            // A repay type change also queues the update task before any recalculation.
            postUpdate();
            if (keypadView != null && !keypadView.isShown()) {
                calculateLoan(false, false);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    public final void postUpdate() {
        handler.post(new LoanFragmentTask(this, 0));
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // must be up only.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
            case R.id.principal_edittext:
            case R.id.period_edittext:
            case R.id.int_rate_edittext:
            case R.id.interest_only_period_edittext:
                postUpdate();
                if (keypadView != null && !keypadView.isShown()) {
                    showKeypad();
                }
                break;
            default:
                break;
            }
        }
        // let the edit text handle the touch as well
        return false;
    }

    /**
     * Validates the inputs, fills the schedule arrays, updates the totals and share text, and
     * swaps the keypad for the results. It returns early, leaving the display unchanged, on any
     * failed check. With addToHistory it also inserts a database row and prepends it to the row
     * cache.
     */
    public final void calculateLoan(boolean animate, boolean addToHistory) {
        AppUtils.logDebug("calcLoan: " + animate + ", " + addToHistory, "LoanFragment");

        // If the focused field's evaluate() returns true, the calculation stops here; only focused
        // fields are checked this way.
        if (principalEdit.isFocused() && principalEdit.evaluate()) {
            return;
        }
        if (periodEdit.isFocused() && periodEdit.evaluate()) {
            return;
        }
        if (interestRateEdit.isFocused() && interestRateEdit.evaluate()) {
            return;
        }
        if (interestOnlyPeriodEdit.isFocused() && interestOnlyPeriodEdit.evaluate()) {
            return;
        }
        int numberFormat = AppUtils.getNumberFormat();

        double principal = principalEdit.getValueOrDefault(0);
        // Rounding to the number format comes before the zero test, so an amount that rounds to
        // zero is rejected.
        principal = AppUtils.round(principal, numberFormat);

        if (principal == 0) {
            principalEdit.requestFocus();
            Toast.makeText(activity, R.string.alert_loan_principal_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        double period = periodEdit.getValueOrDefault(0);
        // Years become months, so 2.5 years gives a period of 30; everything below works in
        // months.
        if (periodUnitIndex == 1)
            period *= 12;

        if (period == 0) {
            periodEdit.requestFocus();
            Toast.makeText(activity, R.string.alert_period, Toast.LENGTH_SHORT).show();
            return;
        }

        // The rate is entered as an annual percent, so 6 becomes 0.06; monthly interest later uses
        // interestRate / 12.
        double interestRate = interestRateEdit.getValueOrDefault(0) / 100;
        if (interestRate == 0) {
            interestRateEdit.requestFocus();
            Toast.makeText(activity, R.string.alert_interest_rate, Toast.LENGTH_SHORT).show();
            return;
        }

        double interestOnlyPeriod = interestOnlyPeriodEdit.getValueOrDefault(0);
        if (interestOnlyUnitIndex == 1)
            interestOnlyPeriod *= 12;

        // The interest-only period must be shorter than the term. For example, 12 interest-only
        // months on a 12-month term is rejected. This also keeps the repayment month count used at
        // the level payment and level principal branches above zero.
        if (interestOnlyPeriod >= period) {
            interestOnlyPeriodEdit.requestFocus();
            Toast.makeText(activity, R.string.alert_interest_only_period, Toast.LENGTH_SHORT).show();
            return;
        }

        // Repay type code from the spinner position: 1 is the level payment (annuity) branch, 2
        // level principal, and 3 a single final principal payment.
        int repayType = CalcTypeHelper.getRepayTypeMap(3)[repayTypeSpinner.getSelectedItemPosition()];

        AppUtils.logDebug("calcLoan, before calc", "LoanFragment");

        double monthlyPayment = 0.0;
        double monthlyInterest = 0.0;
        double totalPayment = 0.0;
        double totalInterest = 0.0;
        double monthlyInterestFirst = 0.0;

        // The period is rounded up to whole months for the array sizes. A fractional period such as
        // 1.5 years gives 18, and a fractional month count like 12.5 gives 13 slots, matching the
        // loops that run while i < 12.5, which is up to 13 iterations; the last slot settles the
        // balance.
        double[] payments = new double[(int) Math.ceil(period)];
        double[] principals = new double[(int) Math.ceil(period)];
        double[] interests = new double[(int) Math.ceil(period)];
        double[] balances = new double[(int) Math.ceil(period)];

        // unrounded interest of the first month, rounded separately where it is used
        double monthlyInterestRaw = principal * (interestRate / 12);
        monthlyInterestFirst = AppUtils.round(monthlyInterestRaw, numberFormat);

        // the month index carries over from the interest-only months into the repayment months
        int i = 0;
        if (interestOnlyPeriod > 0) {
            // Interest-only months pay the first month's interest on the full principal, repay no
            // principal and keep the balance at the principal. A fractional count such as 2.5 runs
            // three months, because the loop runs while i < 2.5.
            for (; i < interestOnlyPeriod; i++) {
                payments[i] = monthlyInterestFirst;
                interests[i] = monthlyInterestFirst;
                balances[i] = principal;

                totalPayment += payments[i];
                totalInterest += interests[i];
            }
        }

        if (repayType == 1) {
            // Annuity payment P·r·v/(v−1) with r = rate/12, v = (1+r)^n and n = repayment months.
            // Example: 12000 at 12% over 12 months gives r = 0.01, v ≈ 1.12683 and a payment of
            // 120·1.12683/0.12683 ≈ 1066.19.
            double v1 = Math.pow(1 + (interestRate / 12), period - interestOnlyPeriod);
            monthlyPayment = (monthlyInterestRaw * v1) / (v1 - 1);
            monthlyPayment = AppUtils.round(monthlyPayment, numberFormat);
            for (; i < period; i++) {
                payments[i] = monthlyPayment;
                // The first repayment month takes interest on the full principal, which also
                // avoids reading balances[-1] when there are no interest-only months. With a
                // fractional interest-only period, i never equals it, and the else branch reads
                // the preceding interest-only month, whose balance is still the principal.
                if (i == interestOnlyPeriod) {
                    interests[i] = AppUtils.round(monthlyInterestRaw, numberFormat);
                    principals[i] = payments[i] - interests[i];
                    balances[i] = principal - principals[i];
                } else {
                    // Later months charge rounded interest on the previous balance, and the rest
                    // of the fixed payment reduces the balance.
                    interests[i] = balances[i - 1] * (interestRate / 12);
                    interests[i] = AppUtils.round(interests[i], numberFormat);
                    principals[i] = payments[i] - interests[i];
                    balances[i] = balances[i - 1] - principals[i];
                }

                // Per-month rounding leaves a small residue in the last slot. It is folded into
                // that month's principal and payment, so the final balance is exactly zero: a
                // leftover of 0.03 raises the last payment by 0.03, and a leftover of −0.03 lowers
                // it.
                if (i == payments.length - 1 && balances[i] != 0) {
                    principals[i] += balances[i];
                    payments[i] += balances[i];
                    balances[i] = 0;
                }

                totalPayment += payments[i];
                totalInterest += interests[i];
            }
        } else if (repayType == 2) {
            // Equal principal per repayment month, rounded. For example, 12000 over 12 months
            // repays 1000 each month while the interest shrinks with the balance.
            double monthlyPrincipal = principal / (period - interestOnlyPeriod);
            monthlyPrincipal = AppUtils.round(monthlyPrincipal, numberFormat);

            for (; i < period; i++) {
                principals[i] = monthlyPrincipal;
                if (i == interestOnlyPeriod) {
                    interests[i] = AppUtils.round(monthlyInterestRaw, numberFormat);
                    balances[i] = principal - principals[i];
                } else {
                    interests[i] = balances[i - 1] * (interestRate / 12);
                    interests[i] = AppUtils.round(interests[i], numberFormat);
                    balances[i] = balances[i - 1] - principals[i];
                }
                // Here the payment is derived from principal plus interest, so payments fall month
                // by month, unlike the fixed annuity payment.
                payments[i] = principals[i] + interests[i];

                // Settles the rounding residue of the rounded monthly principal in the last slot,
                // as in the level payment branch.
                if (i == payments.length - 1 && balances[i] != 0) {
                    principals[i] += balances[i];
                    payments[i] += balances[i];
                    balances[i] = 0;
                }

                totalPayment += payments[i];
                totalInterest += interests[i];
            }
        } else if (repayType == 3) {
            // Every month but the last pays only the first month's interest on the full principal,
            // continuing from any interest-only months. Example: 12000 at 12% over 12 months gives
            // eleven payments of 120, then 12120, for 1440 total interest.
            for (; i < period - 1; i++) {
                payments[i] = monthlyInterestFirst;
                interests[i] = monthlyInterestFirst;
                balances[i] = principal;

                totalPayment += payments[i];
                totalInterest += interests[i];
            }
            // The final slot repays the whole principal together with one more month of interest,
            // leaving a zero balance.
            payments[i] = principal + monthlyInterestFirst;
            principals[i] = principal;
            interests[i] = monthlyInterestFirst;
            balances[i] = 0;

            totalPayment += payments[i];
            totalInterest += interests[i];
        }

        // Both averages divide by the whole period, including interest-only months. With
        // interest-only months or varying payments, the monthly payment shown is therefore the
        // mean payment, not the annuity amount computed above.
        monthlyPayment = totalPayment / period;
        monthlyPayment = AppUtils.round(monthlyPayment, numberFormat);

        monthlyInterest = totalInterest / period;
        monthlyInterest = AppUtils.round(monthlyInterest, numberFormat);
        AppUtils.logDebug("calcLoan, after calc", "LoanFragment");

        // The renderer holds the four arrays. Without animation it renders immediately; with
        // animation it is handed to the listener on the keypad's slide-out.
        LoanScheduleRenderer resultsRenderer = new LoanScheduleRenderer(this, payments, principals, interests, balances);
        if (animate == true) {
            Animation animation = android.view.animation.AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_out);
            animation.setAnimationListener(new ViewSwitchEndListener(this, resultsRenderer));
            keypadView.startAnimation(animation);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
            resultsRenderer.render();
        }

        if (appContext != null) {
            // Marks results as shown, which onViewCreated reads to recompute on the next start.
            AppHelper.putBoolean(appContext, 0, "last_loan_keypad_state", true);
        }

        // The totals are sums of per-month rounded amounts and are passed unrounded to the
        // formatting views.
        monthlyPaymentView.setTextWithFormat(String.valueOf(monthlyPayment), numberFormat);
        totalPaymentView.setTextWithFormat(String.valueOf(totalPayment), numberFormat);
        monthlyInterestView.setTextWithFormat(String.valueOf(monthlyInterest), numberFormat);
        totalInterestView.setTextWithFormat(String.valueOf(totalInterest), numberFormat);

        // The name comes from the same string array as the spinner, indexed through the same repay
        // type mapping.
        String repayTypeStr = activity.getResources().getStringArray(R.array.loan_repay_type_array)[
            CalcTypeHelper.indexOfRepayType(repayType)];

        StringBuilder sb = new StringBuilder();
        LoanEnums.appendActivityString(activity, R.string.loan_principal, sb, ": ");
        sb.append(AppUtils.formatNumber(principal, numberFormat, false));
        String principalStr = sb.toString();

        String str = activity.getString(R.string.loan_period) + ": ";
        if (periodUnitIndex == 0) {
            // The period is in months by now, so the months branch truncates it to a whole number,
            // and the years branch divides it back by 12 with integer division.
            str = str + (int)period + " " + activity.getString(R.string.months);
        } else {
            str = CalcTypeHelper.newBuilder(str).append((int)period / 12)
                    .append(" ").append(activity.getString(R.string.years)).toString();
        }
        String periodStr = str;

        str = activity.getString(R.string.annual_int_rate) + ": ";
        // Converts the rate back to a percent with three decimals for display.
        str = LoanEnums.appendFormattedNumber(interestRate * 100, 3, new StringBuilder(str), "%");
        String interestRateStr = str;

        // The inputs block holds the repay type, principal, period and rate, one per line.
        str = AppHelper.concatAll("", repayTypeStr, "\n", principalStr, "\n");
        str = AppHelper.concatParts(str, periodStr, "\n", interestRateStr);

        sb = new StringBuilder("");
        LoanEnums.appendActivityString(activity, R.string.loan_monthly_payment, sb, ": ");
        sb = CalcTypeHelper.newBuilder(AppHelper.appendToString(sb,
                AppUtils.formatNumber(monthlyPayment, numberFormat, true), "\n"));
        LoanEnums.appendActivityString(activity, R.string.loan_total_payment, sb, ": ");
        sb = CalcTypeHelper.newBuilder(AppHelper.appendToString(sb,
                AppUtils.formatNumber(totalPayment, numberFormat, true), "\n"));
        LoanEnums.appendActivityString(activity, R.string.loan_monthly_interest, sb, ": ");
        sb = CalcTypeHelper.newBuilder(AppHelper.appendToString(sb,
                AppUtils.formatNumber(monthlyInterest, numberFormat, true), "\n"));
        LoanEnums.appendActivityString(activity, R.string.loan_total_interest, sb, ": ");

        // The share text is the inputs block, a blank line, the four result lines and a fixed
        // trailing line.
        shareText = AppHelper.concatWith(str, "\n\n",
                AppHelper.appendToString(sb, AppUtils.formatNumber(totalInterest, numberFormat, true), "\n"),
                "\nhttp://link.example/loan");

        if (addToHistory) {
            // Units are stored as "m" or "y", the same letters used in preferences.
            String periodUnit = (periodUnitIndex == 0) ? "m" : "y";
            String interestOnlyUnit = (interestOnlyUnitIndex == 0) ? "m" : "y";
            RowCache rowCache = RowCache.forContext(appContext);

            LoanHistoryTable$LoanHistoryRow data = new LoanHistoryTable$LoanHistoryRow();
            // A rowId of −1 marks a new row, so the block below gives it the id after the cache's
            // last id and stamps the current date.
            data.rowId = -1;
            data.savingsType = repayType;
            data.gracePeriod = AppUtils.toNumberString(interestOnlyPeriod);
            data.principal = AppUtils.toStoreString(principal);
            data.period = AppUtils.toStoreString(period);
            data.intRate = AppUtils.formatDecimal(interestRate * 100, 3);
            data.monthlyPayment = AppUtils.toStoreString(monthlyPayment);
            data.totalPayment = AppUtils.toStoreString(totalPayment);
            data.monthlyInterest = AppUtils.toStoreString(monthlyInterest);
            data.totalInterest = AppUtils.toStoreString(totalInterest);
            data.gracePeriodUnit = interestOnlyUnit;
            data.periodUnit = periodUnit;

            Context context = appContext;
            CalcDatabaseHelper dbHelper = CalcDatabaseHelper.getInstance(context);
            if (data.rowId == -1) {
                data.rowId = rowCache.lastRowId(context) + 1;
                new DateTime();
                data.date = new DateTime().toString();
            }
            long insert;
            // The insert runs while holding the helper singleton's lock, with the database opened
            // for this one insert and closed right after.
            synchronized (dbHelper) {
                insert = CalcDatabaseHelper.open().insert("LoanHistory", null, RowCache.toContentValues(data));
                CalcDatabaseHelper.closeInstance();
            }
            // SQLiteDatabase.insert returns −1 on failure, so the cache gets the row only when it
            // was stored; adding at index 0 keeps the newest row first.
            if (insert != -1L) {
                rowCache.rows.add(0, data);
                rowCache.rows.indexOf(data);
            }
            
            if (!AppUtils.isStoreMsgHidden(appContext)) {
                Toast.makeText(activity, R.string.unitprice_confirm_store_msg, Toast.LENGTH_SHORT).show();
            }
            
            // Only reached after a history insert attempt.
            if (historyFragment != null) {
                historyFragment.onAdLayoutReady();
            }
        }
    }
    
    /**
     * Offers plain text or CSV; the chosen index is handled by LoanKeypadCallbacks in mode 0.
     */
    public final void shareTable() {
        CharSequence[] strArray = { getString(R.string.menu_send_text), getString(R.string.menu_send_csv) };
        AppUtils.showListDialog(activity, getString(R.string.menu_send), strArray, false,
                new LoanKeypadCallbacks(this, 0));
    }

    /**
     * Type 0 gives unquoted fields. Any other type puts a byte order mark character first and
     * quotes the four amounts, so a comma inside a formatted number stays within one field.
     */
    public static String buildCsv(LoanFragment fragment, int type) {
        StringBuilder sb = new StringBuilder();
        String format = "";
        if (type == 0) {
            format = "%d,%s,%s,%s,%s";
        } else {
            sb.append('\ufeff'); // BOM
            format = "%d,\"%s\",\"%s\",\"%s\",\"%s\"";
        }

        // The header row names the five columns in the same order as each data row: number,
        // payment, principal, interest and balance.
        String titles = fragment.getString(R.string.loan_no) + "," + fragment.getString(R.string.loan_payment)
                + "," + fragment.getString(R.string.loan_repay_principal) + "," + fragment.getString(R.string.loan_interest)
                + "," + fragment.getString(R.string.loan_balance);

        sb.append(titles);
        sb.append("\n");

        int numberFormat = AppUtils.getNumberFormat();

        // Reads whatever rows the adapter currently holds, so after showKeypad has cleared them
        // the output is just the header line.
        for (LoanAmounts amounts : (ArrayList<LoanAmounts>) fragment.adapter.rows) {
            String no = String.format(format, Integer.valueOf(amounts.number),
                    AppUtils.formatNumber(amounts.payment, numberFormat, true),
                    AppUtils.formatNumber(amounts.principal, numberFormat, true),
                    AppUtils.formatNumber(amounts.interest, numberFormat, true),
                    AppUtils.formatNumber(amounts.balance, numberFormat, true));
            sb.append(no);
            sb.append("\n");
        }
        return sb.toString();
    }
}
