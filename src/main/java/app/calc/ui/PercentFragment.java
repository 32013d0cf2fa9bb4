/*
 * Runs the percent calculator screen, which has two input fields, a spinner for one of five
 * calculation kinds, a custom keypad and a result panel. onViewCreated restores the last kind and
 * inputs when keep-last-input is on, wires the fields, spinner and keypad, and sizes the keypad
 * for the orientation. Spinner changes and archive() go through calculateResult, which reads both
 * fields and asks computeResult for a title and a result string. It shows them as HTML and, when
 * asked, writes a history row to the database and its row cache. showKeypad slides the keypad in,
 * and ViewAnimationEndListener finishes the visibility changes.
 */
package app.calc.ui;

import android.preference.PreferenceManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.history.CalcDatabaseHelper;
import app.history.RowCache;
import app.loan.util.LoanEnums;
import app.misc.DateTime;
import app.misc.DeviceUtils;


import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.PercentHistoryTable$PercentHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.MultiEditText;
import com.bellatia.calc.loan.ui.control.NumberFormatTextView;
import com.bellatia.calc.loan.ui.view.KeypadCurrencyView;

import text.StringUtils;
import ads.fragment.BaseFragment;
import app.calc.CalcTypeHelper;
import util.AppUtils;
import prefs.PrefUtils;

import java.util.Locale;
import app.misc.HtmlUtils;
import helper.UiUtils;

public class PercentFragment extends BaseFragment implements
        View.OnClickListener, View.OnTouchListener, KeypadListener,
        AdapterView.OnItemSelectedListener {

    public ViewGroup resultLayout;
    public NumberFormatTextView resultValueView;
    /**
     * Plain-text result used for sharing; calculateResult sets it to empty when either input is
     * zero, and getResultText reports empty as null.
     */
    public String resultText;
    public KeypadCurrencyView keypadView;
    public View keypadBackButton;
    public MultiEditText valueAInput, valueBInput;
    /**
     * Stored code of the calculation kind; CalcTypeHelper.ordinal maps it to the spinner position
     * and to the index used by the switch statements below.
     */
    public int calcType;
    public Spinner calcTypeSpinner;

    /**
     * Posts ClearButtonUpdater runs so that the clear button is refreshed after the current event
     * has been handled.
     */
    public final Handler handler = new Handler();

    /**
     * The share icon sends resultText under the localized result label, and the keypad back icon
     * brings the keypad back.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.result_share_imageview:
                String viewText = activity.getString(R.string.result);
                UiUtils.shareText(activity, viewText, resultText);
                break;
            case R.id.keypad_back_imageview:
                showKeypad();
                break;
        }
    }

    /**
     * A null parent is ignored. The position indexes CalcTypeHelper.values(5) to get the kind
     * code. The new kind is saved with null for both inputs, the field formats are reapplied and
     * the result is recomputed without adding history.
     */
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (parent == null) {
            return;
        }
        if (parent.getId() == R.id.calc_type_spinner) {
            int[] types = CalcTypeHelper.values(5);
            calcType = types[position];
            AppUtils.savePercentInput(appContext, calcType, null, null);
            updateInputHints();
            calculateResult(false, false);
        }
    }

    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * On finger-up over either input field, it refreshes the clear button and reopens the keypad
     * if the keypad is hidden. It returns false so that the event is not consumed and the field
     * still gets its normal touch handling.
     */
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                switch (view.getId()) {
                    case R.id.a_value_edittext:
                    case R.id.b_value_edittext:
                        handler.post(new ClearButtonUpdater(this, 5));
                        if (keypadView != null && !keypadView.isShown()) {
                            showKeypad();
                        }
                        break;
                }
                break;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_percent, container, false);
        return rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_percent);
            getActivity().invalidateOptionsMenu();
        }

        ((MainActivity) getHostActivity()).mFragmentManager = null;
        MainActivity mainActivity = (MainActivity) getHostActivity();
        // A new history pane is created on each view creation and kept in historyFragment, so
        // calculateResult can notify it after a save.
        PercentHistoryFragment rightFragment = new PercentHistoryFragment();
        historyFragment = rightFragment;
        mainActivity.showRightFragment(rightFragment);

        Context context = appContext;
        // The defaults are the first kind name and two empty inputs; stored values replace them
        // only when the keep-last-input setting is on, and a missing key keeps its default.
        String[] preferenceValues = {"PERCENT_01_AP_OF_B_IS_WHAT", "", ""};
        if (context != null && AppUtils.isKeepLastInput(context)) {
            // Reads the app's default shared preferences file with mode 0, the private mode.
            SharedPreferences preferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), 0);
            preferenceValues[0] = preferences.getString("last_percent_calc_type", preferenceValues[0]);
            preferenceValues[1] = preferences.getString("last_percent_a", preferenceValues[1]);
            preferenceValues[2] = preferences.getString("last_percent_b", preferenceValues[2]);
        }
        calcType = LoanEnums.parsePercentCalcType(preferenceValues[0]);

        calcTypeSpinner = (Spinner) view.findViewById(R.id.calc_type_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
                R.array.percent_calc_type_array, R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        calcTypeSpinner.setAdapter(adapter);
        // CalcTypeHelper.ordinal turns the restored kind code into the matching spinner row.
        calcTypeSpinner.setSelection(CalcTypeHelper.ordinal(calcType));
        calcTypeSpinner.setOnItemSelectedListener(this);

        valueAInput = view.findViewById(R.id.a_value_edittext);
        valueAInput.setFocusOnly();
        valueAInput.setFormatType(FormatType.NUMBER);
        valueAInput.setTextWithFormat(preferenceValues[1]);
        valueAInput.setDigitLimit(12, 3);
        valueAInput.setHint("0");
        valueAInput.setOnTouchListener(this);
        valueAInput.addTextChangedListener(new FieldTextWatcher(this, 0));

        valueBInput = view.findViewById(R.id.b_value_edittext);
        valueBInput.setFocusOnly();
        valueBInput.setFormatType(FormatType.PERCENT);
        // Field B restores its text with zero-stripping in percent format, and updateInputHints
        // below then sets the format that fits the current kind.
        valueBInput.setTextWithFormatStripZeros(preferenceValues[2]);
        valueBInput.setDigitLimit(12, 3);
        valueBInput.setHint("0");
        valueBInput.setOnTouchListener(this);
        valueBInput.addTextChangedListener(new FieldTextWatcher(this, 1));

        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);
        view.findViewById(R.id.result_share_imageview).setOnClickListener(this);
        resultValueView = (NumberFormatTextView) view.findViewById(R.id.result_value_textview);
        resultValueView.setFormatType(FormatType.NUMBER);

        // This must run after both fields are assigned, because it reformats and rewrites their
        // text for calcType.
        updateInputHints();

        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new FragmentKeyListener(this, 12));

        keypadBackButton = view.findViewById(R.id.keypad_back_imageview);
        keypadBackButton.setOnClickListener(this);

        // When isNarrowAspect() holds, the result panel starts hidden; the type 0 handler of
        // ViewAnimationEndListener shows it again.
        if (isNarrowAspect())
            resultLayout.setVisibility(View.GONE);

        // Recomputes on start only when the stored keypad-state flag is true; showKeypad writes
        // that flag back to false.
        if (appContext != null && PrefUtils.getBoolean(appContext, 0, "last_percent_keypad_state", false))
            calculateResult(false, false);

        // In portrait the keypad gets the full screen width and half the content height, so a
        // content height of 1600 gives 800. In landscape it gets half the screen width and the
        // full content height.
        if (DeviceUtils.isPortrait(requireContext())) {
            try {
                // The cast requires the keypad's parent to be a RelativeLayout; if it is not, the
                // exception is printed and the keypad keeps its inflated size.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) keypadView.getLayoutParams();
                int keypadHeight = (int) (getContentHeight() * 0.5);
                params.height = keypadHeight;
                keypadView.setLayoutParams(params);
                keypadView.resizeKeys((int) DeviceUtils.getScreenWidth(), keypadHeight);
            }
            catch (ClassCastException e) {
                e.printStackTrace();
            }
        } else {
            keypadView.resizeKeys((int) (DeviceUtils.getScreenWidth() / 2.0f), getContentHeight());
        }

        DeviceUtils.getScreenWidth();
        DeviceUtils.getScreenHeight();
        DeviceUtils.getScreenHeight();
        DeviceUtils.getScreenWidth();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Focus goes to the first empty field, checking A before B, and falls back to A when both
        // have text.
        if (valueAInput.expression.length() == 0) {
            valueAInput.requestFocus();
        } else if (valueBInput.expression.length() == 0){
            valueBInput.requestFocus();
        } else {
            valueAInput.requestFocus();
        }

        // The clear button is refreshed after the focus change has been processed.
        handler.post(new ClearButtonUpdater(this, 5));

        super.onResume();
    }

    @Override
    public void archive() {
        // Saves the current calculation to history, letting a focused field evaluate first.
        calculateResult(false, true);
    }

    @Override
    public String getResultText() {
        // An unset or empty result becomes null, so callers test a single value for "no result".
        return resultText == null || resultText.isEmpty() ? null : resultText;
    }

    /**
     * Returns true only when both inputs are non-zero and a result was shown. Unless ignoreEmpty
     * is set, the focused field's evaluate() runs first, and a true return from it ends the call
     * with false and no change to the display or history.
     */
    public boolean calculateResult(boolean ignoreEmpty, boolean addHistory) {
        if (!ignoreEmpty) {
            if (valueAInput.isFocused() && valueAInput.evaluate()) {
                return false;
            }
            if (valueBInput.isFocused() && valueBInput.evaluate()) {
                return false;
            }
        }

        UiUtils.log("calcPercent, addHistory: " + addHistory, "PercentFragment");

        double value_a = valueAInput.computeValue();
        double value_b = valueBInput.computeValue();
        // A zero in either field clears the result and ends the call. Because of this check, the
        // divisions in computeResult never get a zero divisor.
        if (value_a == 0 || value_b == 0) {
            resultValueView.setText("");
            resultText = "";
            return false;
        }

        String[] results = computeResult(activity, calcType,
                valueAInput.computeValue(), valueBInput.computeValue());

        // The display form is the title line followed by "= " and the result in bold yellow; below
        // API 24 Html.fromHtml parses it, otherwise HtmlUtils does.
        String html = StringUtils.build(new StringBuilder()
                .append(results[0]).append("<br>= <font color=yellow><b>"), results[1],
                "</b></font>");
        resultValueView.setText(Build.VERSION.SDK_INT < 24 ? Html.fromHtml(html) : HtmlUtils.fromHtml(html));

        // The share form holds the same two lines in plain text separated by newlines, with a link
        // line appended.
        resultText = StringUtils.build(new StringBuilder().append(results[0]).append("\n= "),
                results[1], "\nhttp://share.example/calc");

        if (addHistory) {
            int type = calcType;
            RowCache cache = RowCache.getPercentCache(appContext);
            PercentHistoryTable$PercentHistoryRow row = new PercentHistoryTable$PercentHistoryRow();
            // rowId is set to -1 here, so the branch below always assigns the cache's last id plus
            // one and stamps the current date.
            row.rowId = -1;
            row.calcType = type;
            row.aValue = AppUtils.toNumberString(value_a);
            row.bValue = AppUtils.toNumberString(value_b);
            Context context = appContext;
            CalcDatabaseHelper helper = CalcDatabaseHelper.getInstance(context);
            if (row.rowId == -1) {
                row.rowId = cache.lastRowId(context) + 1;
                row.date = new DateTime().toString();
            }
            long insertedId;
            // The insert and the close both run under the helper instance's monitor, so other code
            // synchronized on the same helper cannot run between the two calls.
            synchronized (helper) {
                insertedId = CalcDatabaseHelper.getDatabase().insert("PercentHistory", null,
                        RowCache.toContentValues(row));
                CalcDatabaseHelper.closeDatabase();
            }
            // The cache changes only when insert did not report -1, its failure value. The new row
            // goes to index 0, keeping the newest row first.
            if (insertedId != -1L) {
                cache.rows.add(0, row);
                cache.rows.indexOf(row);
            }

            // Unless the user turned save toasts off, a short confirmation is shown using the
            // unit-price save message.
            if (!AppUtils.isSaveToastDisabled(appContext)) {
                Toast.makeText(activity, R.string.unitprice_confirm_store_msg, Toast.LENGTH_SHORT).show();
            }

            // Tells the history pane made in onViewCreated that a row was added.
            if (historyFragment != null) {
                historyFragment.onAdLayoutReady();
            }
        }
        return true;
    }

    /**
     * Hides the back icon and slides the keypad in; the type 1 end handler then hides the result
     * panel where needed. When isNarrowAspect() holds or the device is in landscape, the result
     * panel also fades out over 300 ms and the type 2 handler hides it.
     */
    public void showKeypad() {
        keypadBackButton.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_in);
        anim.setAnimationListener(new ViewAnimationEndListener(this, 1));
        keypadView.startAnimation(anim);

        if (isNarrowAspect() || DeviceUtils.isLandscape()) {
            Animation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(300);
            alphaAnimation.setAnimationListener(new ViewAnimationEndListener(this, 2));
            resultLayout.startAnimation(alphaAnimation);
        }

        if (appContext != null) {
            // Clears the same key in slot 0 that onViewCreated reads through PrefUtils.getBoolean,
            // so the next start skips the initial calculation.
            StringUtils.putBoolean(appContext, 0, "last_percent_keypad_state", false);
        }
    }

    public void resetKeypad() {
        // keypadView stays null until onViewCreated has run, so this call is a no-op before then.
        if (keypadView != null) {
            keypadView.applyBackground();
        }
    }

    @Override
    public void onComplete() {

    }

    public void updateInputHints() {
        boolean a_percent = false;
        boolean b_percent = false;

        // Chooses which field shows a percent sign: kind 0 marks A, or B when AppUtils.isKorean()
        // is true; kinds 3 and 4 mark B; kinds 1 and 2 mark neither.
        switch (CalcTypeHelper.ordinal(calcType)) {
            case 0: { // a% of b is what
                if (AppUtils.isKorean()) {
                    b_percent = true;
                } else {
                    a_percent = true;
                }
                break;
            }
            case 1: { // a is what % of b
                a_percent = false;
                b_percent = false;
                break;
            }
            case 2: { // a to b is what ±%
                a_percent = false;
                b_percent = false;
                break;
            }
            case 3: { // a + b% is what
                a_percent = false;
                b_percent = true;
                break;
            }
            case 4: { // a - b% is what
                a_percent = false;
                b_percent = true;
                break;
            }
            default:
                break;
        }

        valueAInput.setHint((a_percent) ? "0%" : "0");
        valueAInput.setFormatType((a_percent) ? FormatType.PERCENT : FormatType.NUMBER);
        // Each field's current expression is re-rendered in its new format, so switching kinds
        // keeps what was typed.
        valueAInput.setTextWithFormat(valueAInput.expression);
        valueBInput.setHint((b_percent) ? "0%" : "0");
        valueBInput.setFormatType((b_percent) ? FormatType.PERCENT : FormatType.NUMBER);
        valueBInput.setTextWithFormat(valueBInput.expression);

        handler.post(new ClearButtonUpdater(this, 5));
    }

    // for detecting aspect ratio
    public static boolean isNarrowAspect() {
        float async = DeviceUtils.getScreenWidth();
        float bsync = DeviceUtils.getScreenHeight();
        // Compares the longer screen side to the shorter one, so orientation does not matter: 1080
        // x 1920 gives 1.78 and returns true, while 1080 x 2340 gives about 2.17 and returns
        // false.
        return ((async > bsync ? async / bsync : bsync / async) < 1.88f);
    }

    /**
     * Builds the title and result strings for one kind. The title is the kind's format string
     * filled with A and B, which are formatted numbers with "%" added to the input that acts as a
     * percentage. Callers pass non-zero inputs.
     */
    public static String[] computeResult(Activity activity, int calctype, double value_a, double value_b) {
        int stringId;
        double result = 0;
        String[] typeArray = activity.getResources().getStringArray(R.array.percent_calc_type_array);

        int calcTypeIndex = CalcTypeHelper.ordinal(calctype);
        String typeStr = typeArray[calcTypeIndex];
        String a = AppUtils.formatNumber(value_a);
        String b = AppUtils.formatNumber(value_b);

        switch (CalcTypeHelper.ordinal(calctype)) {
            case 0: {
                stringId = R.string.percent_calc_type_01_ap_of_b_is_what_format;
                // For example, A 20 and B 50 give 10. The percent sign goes on B when the default
                // locale name contains "ko" and on A otherwise.
                result = (value_a * value_b) / 100.0;

                if (Locale.getDefault().toString().contains("ko")) {
                    b = b + "%";
                }
                else {
                    a = a + "%";
                }
                break;
            }
            case 1: {
                stringId = R.string.percent_calc_type_02_a_is_whatp_of_b_format;
                if (Locale.getDefault().toString().contains("ko")) {
                    // When the locale name contains "ko" the ratio is B over A, otherwise A over
                    // B; either ratio is then scaled by 100, so 25 and 200 give 12.5 in the
                    // non-"ko" order.
                    result = value_b / value_a;
                } else {
                    result = value_a / value_b;
                }
                result *= 100;
                break;
            }
            case 2: {
                stringId = R.string.percent_calc_type_03_a_to_b_is_whatp_format;
                // This is the relative change from A to B: A 80 and B 100 give 25, and A 100 and B
                // 80 give -20.
                result = ((value_b - value_a) / value_a) * 100.0;
                break;
            }
            case 3: {
                stringId = R.string.percent_calc_type_04_a_plus_bp_is_what_format;
                // Adds B percent of A: A 200 and B 10 give 220.
                result = ((value_b / 100.0) + 1.0) * value_a;
                b = b + "%";
                break;
            }
            case 4: {
                stringId = R.string.percent_calc_type_05_a_minus_bp_is_what_format;
                // Removes B percent of A: A 200 and B 10 give 180.
                result = ((1.0 - (value_b / 100.0)) * value_a);
                b = b + "%";
                break;
            }
            default:
                stringId = 0;
                break;
        }
        String unitStr = LoanEnums.percentCalcTypeName(calctype);
        String titleStr = activity.getString(stringId, a, b);

        String resultStr = AppUtils.formatNumber(result);
        // These suffix branches test the raw calctype code, not its ordinal as the switch above
        // does.
        if (calctype == 2) { // a is what % of b
            resultStr = resultStr + "%";
        } else if (calctype == 3) { // a to b is what ±%
            String numberStr = AppUtils.formatDecimal(Math.abs(value_a - value_b), 3, false);
            String percentStr = AppUtils.formatNumber(Math.abs(result)) + "%";

            if (result > 0) {
                resultStr = activity.getString(R.string.percent_increase, percentStr)
                        + " (" + activity.getString(R.string.percent_increase, numberStr) + ")";
            } else {
                resultStr = activity.getString(R.string.percent_decrease, percentStr)
                        + " (" + activity.getString(R.string.percent_decrease, numberStr) + ")";
            }
        } else if (calctype == 4) { // a + b% is what
            // Appends the amount added to A, computed as result minus A; a result of 220 with A at
            // 200 shows 200 plus 20.
            String numberStr = AppUtils.formatDecimal(result - value_a, 3, false);
            resultStr = resultStr + " (" + a + " + " + numberStr + ")";
        } else if (calctype == 5) { // a - b% is what
            // Appends the amount taken from A, computed as A minus result; a result of 180 with A
            // at 200 shows 200 minus 20.
            String numberStr = AppUtils.formatDecimal(value_a - result, 3, false);
            resultStr = resultStr + " (" + a + " - " + numberStr + ")";
        }
        return new String[]{titleStr, resultStr};
    }

    public static final int DEFAULT_KEY = 0;

}
