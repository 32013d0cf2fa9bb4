/*
 * Tip calculator screen with four formatted inputs: bill, tip percent, sales tax and number of
 * people. calculate reads them, fills seven currency result views, builds the share text and can
 * add a row to the tip history. When restoring last values is enabled, the fields are seeded from
 * saved preferences. A custom keypad slides out to reveal the results and slides back in when a
 * field is touched. The keypad state is stored under last_tip_keypad_state so a later start can
 * open on the results.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import android.preference.PreferenceManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ads.fragment.BaseFragment;
import text.StringUtils;
import app.misc.DateTime;
import app.misc.DeviceUtils;
import app.history.CalcDatabaseHelper;
import app.history.HistoryCache;
import prefs.PrefUtils;
import util.AppUtils;
import input.KeyTouchListener;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.TipHistoryTable$TipHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.MultiEditText;
import com.bellatia.calc.loan.ui.control.NumberFormatTextView;
import com.bellatia.calc.loan.ui.view.KeypadCurrencyView;

public class TipFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, KeypadListener {

    public ViewGroup saleTaxTitleLayout;
    public MultiEditText billAmountEdit;
    public MultiEditText tipPercentEdit;
    public MultiEditText salesTaxEdit;
    public MultiEditText numPeopleEdit;

    public ViewGroup resultLayout;
    public NumberFormatTextView tipBasisView;
    public NumberFormatTextView tipAmountView;
    public NumberFormatTextView taxAmountView;
    public NumberFormatTextView totalToPayView;
    public NumberFormatTextView billPerPersonView;
    public NumberFormatTextView tipPerPersonView;
    public NumberFormatTextView totalPerPersonView;

    public View keypadBackImage;
    public KeypadCurrencyView keypadView;
    /**
     * calculate sets this to true when it starts the slide-out animation; a later call with
     * afterDelay then leaves the layout as it is.
     */
    public boolean keypadShown;

    /**
     * Rebuilt by each calculate that gets past the input checks; it is null until then, which is
     * what getResultText and the share button see before a first result.
     */
    public String shareText;

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs it;
     * recalculateLater queues work here.
     */
    public final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for preference reads, animations and history access throughout the fragment.
        appContext = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_tip, container, false);
    }

    @Override
    public void onResume() {
        // 이어지지 않게 4가지 필드 중 한가지에 포커스 두도록
        if (billAmountEdit.expression.length() == 0) {
            billAmountEdit.requestFocus();
        } else if (tipPercentEdit.expression.length() == 0) {
            tipPercentEdit.requestFocus();
        } else if (salesTaxEdit.expression.length() == 0) {
            salesTaxEdit.requestFocus();
        } else if (numPeopleEdit.expression.length() == 0) {
            numPeopleEdit.requestFocus();
        } else {
            // All four fields already hold text, so focus goes back to the bill amount.
            billAmountEdit.requestFocus();
        }

        // Posted rather than run inline, so the recalculation happens after onResume and the focus
        // request above have completed.
        recalculateLater();

        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Title
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_tip);
            getActivity().invalidateOptionsMenu();
        }
        ((MainActivity) getHostActivity()).mFragmentManager = null;

        // A fresh history pane is stored as historyFragment, which calculate refreshes after
        // saving a row.
        TipHistoryFragment tipHistoryFragment = new TipHistoryFragment();
        historyFragment = tipHistoryFragment;
        ((MainActivity) getHostActivity()).showRightFragment(tipHistoryFragment);

        // Defaults when nothing is restored: empty bill and tax, a 15 percent tip and one person.
        String[] defExpression = new String[]{"", "15", "", "1"};
        if (appContext != null && AppUtils.isRestoreLastValuesEnabled(appContext)) {
            SharedPreferences prefs = appContext.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(appContext), Context.MODE_PRIVATE);
            // Each field reads its own last_tip_* key, and a missing key keeps the default entry.
            defExpression[0] = prefs.getString("last_tip_bill_amount", defExpression[0]);
            defExpression[1] = prefs.getString("last_tip_percent", defExpression[1]);
            defExpression[2] = prefs.getString("last_tip_sales_tax", defExpression[2]);
            defExpression[3] = prefs.getString("last_tip_num_people", defExpression[3]);
        }

        saleTaxTitleLayout = view.findViewById(R.id.sales_tax_title_layout);
        saleTaxTitleLayout.setOnClickListener(this);

        // Each input gets its own format type, digit limit, hint and a FieldClearWatcher, with
        // codes 0 to 3 in the order bill, tip, tax, people.
        billAmountEdit = view.findViewById(R.id.bill_amount_edittext);
        billAmountEdit.setFocusOnly();
        billAmountEdit.setFormatType(FormatType.CURRENCY);
        billAmountEdit.setTextWithFormatStripZeros(defExpression[0]);
        billAmountEdit.setDigitLimit(12, 2);
        billAmountEdit.setHint(AppUtils.formatCurrency(0, 0, false));
        billAmountEdit.setOnTouchListener(this);
        billAmountEdit.addTextChangedListener(new FieldClearWatcher(this, 0));

        tipPercentEdit = view.findViewById(R.id.tip_percent_edittext);
        tipPercentEdit.setFocusOnly();
        tipPercentEdit.setFormatType(FormatType.PERCENT);
        tipPercentEdit.setTextWithFormatStripZeros(defExpression[1]);
        tipPercentEdit.setDigitLimit(4, 3);
        tipPercentEdit.setHint("0%");
        tipPercentEdit.setOnTouchListener(this);
        tipPercentEdit.addTextChangedListener(new FieldClearWatcher(this, 1));

        View tipPercentUpImg = view.findViewById(R.id.tip_percent_up_imageview);
        View tipPercentDownImg = view.findViewById(R.id.tip_percent_down_imageview);

        tipPercentUpImg.setOnClickListener(this);
        tipPercentUpImg.setOnTouchListener(new KeyTouchListener());
        tipPercentDownImg.setOnClickListener(this);
        tipPercentDownImg.setOnTouchListener(new KeyTouchListener());

        salesTaxEdit = view.findViewById(R.id.sales_tax_edittext);
        salesTaxEdit.setFocusOnly();
        salesTaxEdit.setFormatType(FormatType.CURRENCY);
        salesTaxEdit.setTextWithFormatStripZeros(defExpression[2]);
        salesTaxEdit.setDigitLimit(12, 2);
        salesTaxEdit.setHint(AppUtils.formatCurrency(0, 0, false));
        salesTaxEdit.setOnTouchListener(this);
        salesTaxEdit.addTextChangedListener(new FieldClearWatcher(this, 2));

        numPeopleEdit = view.findViewById(R.id.num_people_edittext);
        numPeopleEdit.setFocusOnly();
        numPeopleEdit.setFormatType(FormatType.NUMBER);
        numPeopleEdit.setTextWithFormatStripZeros(defExpression[3]);
        numPeopleEdit.setDigitLimit(4, 0);
        numPeopleEdit.setHint("0");
        numPeopleEdit.setOnTouchListener(this);
        numPeopleEdit.addTextChangedListener(new FieldClearWatcher(this, 3));

        View numPeopleUpImg = view.findViewById(R.id.num_people_up_imageview);
        View numPeopleDownImg = view.findViewById(R.id.num_people_down_imageview);

        numPeopleUpImg.setOnClickListener(this);
        numPeopleUpImg.setOnTouchListener(new KeyTouchListener());
        numPeopleDownImg.setOnClickListener(this);
        numPeopleDownImg.setOnTouchListener(new KeyTouchListener());

        resultLayout = view.findViewById(R.id.result_layout);

        View resultShareImg = view.findViewById(R.id.result_share_imageview);
        resultShareImg.setOnClickListener(this);

        tipBasisView =  view.findViewById(R.id.result_tip_basis_textview);
        tipBasisView.setFormatType(FormatType.CURRENCY);

        tipAmountView =  view.findViewById(R.id.result_tip_amount_textview);
        tipAmountView.setFormatType(FormatType.CURRENCY);

        taxAmountView =  view.findViewById(R.id.result_tax_amount_textview);
        taxAmountView.setFormatType(FormatType.CURRENCY);

        totalToPayView =  view.findViewById(R.id.result_total_to_pay_textview);
        totalToPayView.setFormatType(FormatType.CURRENCY);

        billPerPersonView =  view.findViewById(R.id.result_bill_per_person_textview);
        billPerPersonView.setFormatType(FormatType.CURRENCY);

        tipPerPersonView =  view.findViewById(R.id.result_tip_per_person_textview);
        tipPerPersonView.setFormatType(FormatType.CURRENCY);

        totalPerPersonView =  view.findViewById(R.id.result_total_per_person_textview);
        totalPerPersonView.setFormatType(FormatType.CURRENCY);

        // Only queued here; the post runs after this method returns, by which time keypadView
        // below has been bound.
        recalculateLater();

        keypadView = view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new FragmentKeyListener(this, 18));

        keypadBackImage = view.findViewById(R.id.keypad_back_imageview);
        keypadBackImage.setOnClickListener(this);

        // 별도로 설정이 있기 전에는 항상 키패드 보이는 상태로 시작.
        if (appContext != null && PrefUtils.getBoolean(appContext, 0, "last_tip_keypad_state", false)) {
            // Reopens on the results when the keypad was last left hidden; with afterDelay false,
            // a successful calculation hides the keypad at once, while a zero bill or people count
            // only shows a toast and leaves the keypad up.
            calculate(false, false);
        }

        // In portrait the keypad takes half the content height at full screen width (e.g. 1600 px
        // of content gives an 800 px keypad); in landscape its keys are sized to half the screen
        // width and the full content height.
        if (DeviceUtils.isPortrait(getContext())) {
            try {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) keypadView.getLayoutParams();
                layoutParams.height = (int) (getContentHeight() * 0.5);
                keypadView.setLayoutParams(layoutParams);
                keypadView.resizeKeys((int) DeviceUtils.getScreenWidth(), layoutParams.height);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        } else {
            keypadView.resizeKeys((int) (DeviceUtils.getScreenWidth() / 2), getContentHeight());
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.keypad_back_imageview:
                showKeypad();
                break;
            case R.id.sales_tax_title_layout:
                AppUtils.showMessageDialog(getHostActivity(), getString(R.string.tip_sales_tax),
                        getString(R.string.tip_sales_tax_desc), getString(android.R.string.ok), false);
                break;
            // Steps the people count up from its value, or from 0 when empty, and writes it back
            // as a whole number; the (int) cast truncates, e.g. 2.5 + 1 = 3.5 is written as 3.
            case R.id.num_people_up_imageview: {
                double value = numPeopleEdit.getValueOrDefault(0);
                value += 1;

                numPeopleEdit.setTextWithFormat(String.valueOf((int) value));
                // afterDelay is true only while the keypad is on screen, so calculate animates the
                // keypad out instead of hiding it at once.
                calculate(keypadView != null && keypadView.isShown(), false);
                break;
            }
            // Clamped at 0, so stepping down from 0 leaves 0.
            case R.id.num_people_down_imageview: {
                double value = numPeopleEdit.getValueOrDefault(0);
                value -= 1;
                if (value < 0)
                    value = 0;

                numPeopleEdit.setTextWithFormat(String.valueOf((int) value));
                calculate(keypadView != null && keypadView.isShown(), false);
                break;
            }
            // The tip percent keeps fractions, e.g. 12.5 becomes 13.5, and is written back without
            // trailing zeros.
            case R.id.tip_percent_up_imageview: {
                double value = tipPercentEdit.getValueOrDefault(0);
                value += 1;

                tipPercentEdit.setDoubleWithFormatStripZeros(value);
                calculate(keypadView != null && keypadView.isShown(), false);
                break;
            }
            case R.id.tip_percent_down_imageview: {
                double value = tipPercentEdit.getValueOrDefault(0);
                value -= 1;
                if (value < 0)
                    value = 0;

                tipPercentEdit.setDoubleWithFormatStripZeros(value);
                calculate(keypadView != null && keypadView.isShown(), false);
                break;
            }
            // Shares the text built by the last calculate that passed the input checks.
            case R.id.result_share_imageview:
                AppUtils.shareText(activity, activity.getString(R.string.result), shareText);
                break;
            default:
                break;
        }
    }

    /**
     * Recalculates without animation and stores the current inputs as a tip history row.
     */
    @Override
    public void archive() {
        calculate(false, true);
    }

    @Override
    public String getResultText() {
        return shareText;
    }

    /**
     * afterDelay selects the animated keypad exit and saveToHistory adds a history row; both
     * happen only when the bill amount and people count are nonzero, otherwise a toast is shown
     * and focus moves to the offending field.
     */
    public void calculate(boolean afterDelay, boolean saveToHistory) {
        // Only the field holding focus is evaluated; if its evaluate returns true, calculate stops
        // before any figure is computed or shown.
        if (billAmountEdit.isFocused()) {
            if (billAmountEdit.evaluate()) {
                return;
            }
        }
        if (tipPercentEdit.isFocused()) {
            if (tipPercentEdit.evaluate()) {
                return;
            }
        }
        if (numPeopleEdit.isFocused()) {
            if (numPeopleEdit.evaluate()) {
                return;
            }
        }
        if (salesTaxEdit.isFocused()) {
            if (salesTaxEdit.evaluate()) {
                return;
            }
        }

        int decScale = AppUtils.getDecimalPlaces();

        double billAmount = billAmountEdit.getValueOrDefault(0.0);
        // An empty bill reads as 0 through the default, so a blank field and an explicit 0 are
        // both rejected here.
        if (billAmount == 0.0) {
            billAmountEdit.requestFocus();
            Toast.makeText(activity, R.string.alert_tip_bill_amount, Toast.LENGTH_SHORT).show();
            return;
        }

        double tipPercent = tipPercentEdit.getValueOrDefault(0.0);
        double tipPercentRate = tipPercent / 100;

        double numOfPeople = numPeopleEdit.getValueOrDefault(0.0);
        // The people count divides both the bill and the tip, so zero is rejected before any
        // division.
        if (numOfPeople == 0.0) {
            numPeopleEdit.requestFocus();
            Toast.makeText(activity, R.string.alert_tip_num_people, Toast.LENGTH_SHORT).show();
            return;
        }

        double salesTax = salesTaxEdit.getValueOrDefault(0.0);
        // A positive sales tax is taken out of the bill before the tip is applied, while the total
        // still uses the full bill; e.g. bill 110, tax 10 and a 15% tip give basis 100, tip 15 and
        // total 125, and with 2 people 55 + 7.5 = 62.5 each.
        double tipBasis = salesTax > 0 ? billAmount - salesTax : billAmount;

        double tipAmount = tipBasis * tipPercentRate;
        double totalToPay = billAmount + tipAmount;
        double billPerPerson = billAmount / numOfPeople;
        double tipPerPerson = tipAmount / numOfPeople;
        double totalPerPerson = billPerPerson + tipPerPerson;

        // Each view receives the raw double text from String.valueOf together with decScale; the
        // share text below uses the same decScale.
        tipBasisView.setTextWithFormat(String.valueOf(tipBasis), decScale);
        tipAmountView.setTextWithFormat(String.valueOf(tipAmount), decScale);
        taxAmountView.setTextWithFormat(String.valueOf(salesTax), decScale);
        totalToPayView.setTextWithFormat(String.valueOf(totalToPay), decScale);
        billPerPersonView.setTextWithFormat(String.valueOf(billPerPerson), decScale);
        tipPerPersonView.setTextWithFormat(String.valueOf(tipPerPerson), decScale);
        totalPerPersonView.setTextWithFormat(String.valueOf(totalPerPerson), decScale);

        if (afterDelay && keypadShown) {
            // result already shows, do nothing.
        } else {
            // Animated path: the keypad slides out with SwitchFadeAnimationListener code 0
            // attached, and keypadShown is set at once so later delayed calls do not start a
            // second slide-out.
            if (afterDelay) {
                Animation slideOutAni = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_out);
                slideOutAni.setAnimationListener(new SwitchFadeAnimationListener(this, 0));
                keypadView.startAnimation(slideOutAni);
                keypadShown = true;
            } else {
                // Used whenever afterDelay is false: without animation, the results replace the
                // keypad at once.
                keypadView.setVisibility(View.GONE);
                keypadBackImage.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.VISIBLE);
            }

            // Storing true makes the next onViewCreated call calculate(false, false) and open on
            // the results.
            if (appContext != null) {
                StringUtils.saveBoolean(appContext, 0, "last_tip_keypad_state", true);
            }
        }

        // share result note
        StringBuilder noteBuilder = new StringBuilder();

        String billAmountEditText = activity.getString(R.string.tip_bill_amount) + ": " + AppUtils.formatCurrency(billAmount, decScale, true);
        // The percent is rebuilt as 100 * rate, which gives back the entered value.
        String tipPercentEditText = activity.getString(R.string.tip_tip_percent) + ": " + AppUtils.formatNumber(100 * tipPercentRate) + "%";
        String numOfPeopleEditText = activity.getString(R.string.tip_num_people) + ": " + AppUtils.formatNumber(numOfPeople);
        String salesTaxEditText = activity.getString(R.string.tip_sales_tax) + ": " + AppUtils.formatCurrency(salesTax, decScale, true);

        noteBuilder.append(billAmountEditText).append("\n");
        noteBuilder.append(tipPercentEditText).append("\n");
        noteBuilder.append(numOfPeopleEditText).append("\n");
        // The tax line appears in the share text only when the tax is nonzero.
        if (salesTax != 0) {
            noteBuilder.append(salesTaxEditText).append("\n");
        }
        noteBuilder.append("\n");

        noteBuilder.append(getString(R.string.tip_tip_basis)).append(": ").append(AppUtils.formatCurrency(tipBasis, decScale, true)).append("\n");
        noteBuilder.append(getString(R.string.tip_tip_amount)).append(": ").append(AppUtils.formatCurrency(tipAmount, decScale, true)).append("\n");
        noteBuilder.append(getString(R.string.tip_total_to_pay)).append(": ").append(AppUtils.formatCurrency(totalToPay, decScale, true)).append("\n");
        noteBuilder.append(getString(R.string.tip_bill_per_person)).append(": ").append(AppUtils.formatCurrency(billPerPerson, decScale, true)).append("\n");
        noteBuilder.append(getString(R.string.tip_tip_per_person)).append(": ").append(AppUtils.formatCurrency(tipPerPerson, decScale, true)).append("\n");
        noteBuilder.append(getString(R.string.tip_total_per_person)).append(": ").append(AppUtils.formatCurrency(totalPerPerson, decScale, true)).append("\n");

        noteBuilder.append("\n").append("http://share.example/tip");
        shareText = noteBuilder.toString();

        if (saveToHistory) {
            // add history
            HistoryCache cache = HistoryCache.getTipInstance(appContext);
            // rowId starts at -1, so the branch below always runs here; it numbers the row one
            // past the cache's last id and stamps it with a new DateTime.
            TipHistoryTable$TipHistoryRow item = new TipHistoryTable$TipHistoryRow();
            item.rowId = -1;
            item.billAmount = AppUtils.toNumberString(billAmount);
            item.tipPercent = AppUtils.toNumberString(100 * tipPercentRate);
            item.salesTax = AppUtils.toNumberString(salesTax);
            item.numPeople = AppUtils.toNumberString(numOfPeople);
            CalcDatabaseHelper dbHelper = CalcDatabaseHelper.getInstance(appContext);
            if (item.rowId == -1) {
                item.rowId = cache.getLastId(appContext) + 1;
                new DateTime();
                item.date = new DateTime().toString();
            }
            long insert;
            // Opening, inserting and closing all happen while holding the helper's monitor, so
            // other blocks synchronized on the same helper cannot run in between.
            synchronized (dbHelper) {
                insert = CalcDatabaseHelper.openDatabase().insert("TipHistory", null, HistoryCache.toContentValues(item));
                CalcDatabaseHelper.closeDatabase();
            }
            // SQLiteDatabase.insert returns -1 on failure; only a stored row is put at the front
            // of the in-memory cache, which keeps the newest row first.
            if (insert != -1L) {
                cache.rows.add(0, item);
                cache.rows.indexOf(item);
            }
            if (!AppUtils.isSaveToastDisabled(appContext)) {
                Toast.makeText(activity, R.string.unitprice_confirm_store_msg, Toast.LENGTH_SHORT).show();
            }
            // Lets the history pane reload so it shows the new row.
            if (historyFragment != null) {
                historyFragment.refresh();
            }
        }
    }

    /**
     * Reverses the exit in calculate: the keypad becomes visible and slides in with listener code
     * 1, while the results fade out over 300 ms with code 2; false is saved so the next start
     * opens on the keypad.
     */
    public void showKeypad() {
        keypadBackImage.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);

        Animation slideInAni = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_in);
        slideInAni.setAnimationListener(new SwitchFadeAnimationListener(this, 1));
        keypadView.startAnimation(slideInAni);

        Animation fadeOutAni = new AlphaAnimation(1, 0);
        fadeOutAni.setDuration(300);
        fadeOutAni.setAnimationListener(new SwitchFadeAnimationListener(this, 2));
        resultLayout.startAnimation(fadeOutAni);

        if (appContext != null) {
            StringUtils.saveBoolean(appContext, 0, "last_tip_keypad_state", false);
        }
    }

    /**
     * Only reapplies the keypad background when the keypad is bound; visibility is left unchanged.
     */
    @Override
    public void hideKeypad() {
        if (keypadView != null) {
            keypadView.applyBackground();
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * When a finger lifts over any of the four fields, a recalculation is queued and the keypad is
     * brought back if it is off screen.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.bill_amount_edittext:
                case R.id.tip_percent_edittext:
                case R.id.sales_tax_edittext:
                case R.id.num_people_edittext:
                    recalculateLater();
                    if (keypadView != null && !keypadView.isShown()) {
                        showKeypad();
                    }
                    break;
                default:
                    break;
            }
        }

        // Returning false leaves the event unconsumed, so the field still handles the touch
        // itself, for example taking focus.
        return false;
    }

    /**
     * Posts ClearButtonUpdater code 9 to the handler instead of running it in the caller, so
     * repeated calls each run later in the order they were posted.
     */
    public void recalculateLater() {
        handler.post(new ClearButtonUpdater(this, 9));
    }
}
