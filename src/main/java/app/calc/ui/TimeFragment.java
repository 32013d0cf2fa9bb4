/*
 * A time-span calculator screen: the user types counts tagged with the unit letters Y, W, D, h, m
 * and s, joined by arithmetic operators. calculate() turns every tagged count into seconds, wraps
 * each operand in parentheses and hands the text to ExpressionEvaluator. With showError false it
 * only refreshes resultTextView; with true it also stores a history row and has showResults() fill
 * a panel with the span in each unit and the base date shifted both ways. onViewCreated must bind
 * the views first, because onResume reloads the saved formula into formulaEditText and evaluates
 * it.
 */
package app.calc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import ads.fragment.BaseFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.core.arity.SyntaxException;
import com.bellatia.calc.loan.db.TimeHistoryTable$TimeHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.TimeCalcEditText;
import com.bellatia.calc.loan.ui.view.KeypadTimeView;
import com.bellatia.calc.loan.ui.view.SetBaseDateView;
import com.bellatia.libjee.utils.PApplication;
import app.common.CalcConstants;
import expression.ExpressionEvaluator;
import app.history.CalcDatabaseHelper;
import app.history.RowCache;
import app.misc.DateTime;
import app.misc.DeviceUtils;
import settings.SettingsHelper;
import util.AppUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.EmptyStackException;
import java.util.Locale;

/**
 * The views and listeners are bound in onViewCreated and stay null until then, so the other
 * methods depend on that call having run.
 */
public class TimeFragment extends BaseFragment
        implements View.OnClickListener {
    private static final String TAG = "TimeFragment";

    /**
     * Created in onViewCreated; calculate() passes the rewritten expression to it and treats the
     * double it returns as seconds.
     */
    public ExpressionEvaluator evaluator;

    public ViewGroup calcAreaLayout;
    public ViewGroup keypadLayout;
    public ViewGroup resultLayout;
    public ViewGroup resultContentLayout;

    /**
     * Maximum, minimum and step sizes for the formula text, read from dimension resources and
     * passed to formulaEditText.setTextSize.
     */
    public float maxTextSize;
    public float minTextSize;
    public float stepTextSize;
    public TimeCalcEditText resultTextView;

    public KeypadTimeView keypadView;

    /**
     * Message code that onViewCreated posts to handler 10 ms after the layout is set up.
     */
    public final int REFRESH_MESSAGE = 100;

    public TimeCalcEditText formulaEditText;
    public int counter = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is kept for preference calls, which then do not hold the hosting
        // activity.
        appContext = getHostActivity().getApplicationContext();

        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_time, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        AppCompatActivity compatActivity = (AppCompatActivity) getActivity();
        ActionBar actionBar = compatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_time);
            getActivity().invalidateOptionsMenu();
        }

        ((MainActivity) getHostActivity()).mFragmentManager = null;
        // A new TimeHistoryFragment is made on every view creation and kept in historyFragment, so
        // saveHistoryRow and onResume can notify the panel the user currently sees.
        Activity hostActivity = getHostActivity();
        TimeHistoryFragment historyFragment = new TimeHistoryFragment();
        this.historyFragment = historyFragment;
        ((MainActivity) hostActivity).showRightFragment(historyFragment);

        // With keep-last-formula off, the stored formula is blanked here, before onResume reads
        // it, so the screen opens empty.
        if (!SettingsHelper.isKeepLastFormula(appContext)) {
            if (appContext != null) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appContext);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("last_time_formula", "");
                editor.apply();
            }
        }

        evaluator = new ExpressionEvaluator();

        Resources res = activity.getResources();
        maxTextSize = res.getDimension(R.dimen.exprMaxTextSize);
        minTextSize = res.getDimension(R.dimen.exprMinTextSize);
        stepTextSize = res.getDimension(R.dimen.exprStepTextSize);

        keypadLayout = (ViewGroup) view.findViewById(R.id.keypad_layout);

        keypadView = (KeypadTimeView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(keypadListener);

        calcAreaLayout = (ViewGroup) view.findViewById(R.id.calc_area_layout);
        // Both this layout listener and the delayed handler message below get the fragment itself,
        // so they can work on the layout fields assigned in this method.
        View.OnLayoutChangeListener listener2 = new KeypadLayoutListener(TimeFragment.this, 1);
        calcAreaLayout.addOnLayoutChangeListener(listener2);

        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);
        resultContentLayout = (ViewGroup) view.findViewById(R.id.result_content_layout);

        View backImageView = view.findViewById(R.id.keypad_back_imageview);
        backImageView.setOnClickListener(this);

        formulaEditText = (TimeCalcEditText) view.findViewById(R.id.calc_formula_edittext);
        formulaEditText.setTextSize(maxTextSize, minTextSize, stepTextSize);
        SettingsHelper.getLastTimeFormula(appContext);
        // The same TimeKeyListener type serves the number-changed callback, the edit-text
        // callback, the keypad and the base-date dialog.
        formulaEditText.setOnNumberChangedListener(new TimeKeyListener(TimeFragment.this));
        formulaEditText.setOnCalcEditTextListener(new TimeKeyListener(TimeFragment.this));
        // The raw input type is TYPE_CLASS_TEXT, so the letters Y, W, D, h, m and s can be entered
        // besides digits.
        formulaEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);

        formulaEditText.setOnFocusChangeListener(new FocusRequestListener(TimeFragment.this, 1));
        formulaEditText.requestFocus();

        resultTextView = (TimeCalcEditText) view.findViewById(R.id.calc_result_textview);
        float resultMaxTextSize = res.getDimension(R.dimen.resultMaxTextSize);
        float resultMinTextSize = res.getDimension(R.dimen.resultMinTextSize);
        float resultStepTextSize = res.getDimension(R.dimen.resultStepTextSize);
        resultTextView.setTextSize(resultMaxTextSize, resultMinTextSize, resultStepTextSize);

        // In portrait, when the quotient of screen height over width is under 1.7, the calculation
        // area gets weight 30 and the keypad 70.
        if (DeviceUtils.isPortrait(getContext()) &&
                DeviceUtils.getScreenHeight() / DeviceUtils.getScreenWidth() < 1.7) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) calcAreaLayout.getLayoutParams();
            param.weight = 30f;
            calcAreaLayout.setLayoutParams(param);

            param = (LinearLayout.LayoutParams) keypadLayout.getLayoutParams();
            param.weight = 70f;
            keypadLayout.setLayoutParams(param);
        }

        // Sent after the layouts are found, so the handler receiving it can use the fields set
        // above.
        handler.sendEmptyMessageDelayed(REFRESH_MESSAGE, 10);

        if (!SettingsHelper.isKeepLastFormula(appContext)) {
            formulaEditText.setText("");
            resultTextView.setText("");
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Field initializers run when the fragment is constructed, so handler and keypadListener exist
     * before onViewCreated uses them.
     */
    public final KeypadSizeHandler handler = new KeypadSizeHandler(this, 5);

    public final TimeKeyListener keypadListener = new TimeKeyListener(this);

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        SettingsHelper.getLastTimeFormula(appContext);
        // The stored formula keeps '.' as its decimal point and is changed to the display
        // separator here; calculate() changes it back before evaluating.
        String curDate = SettingsHelper.getLastTimeFormula(appContext);
        curDate = curDate.replace('.', CalcConstants.decimalSeparator);
        formulaEditText.setText(curDate);
        // Passing false fills resultTextView without toasts, history rows or the result panel.
        calculate(false);
        historyFragment.onAdLayoutReady();

        super.onResume();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_time, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the base-date item is handled here; every item is still passed on to the
        // superclass.
        if (itemId == R.id.menu_set_base_date) {
            showBaseDateDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        // Undoes showResults(): the keypad slides back in, the result layout fades from alpha 1 to
        // 0 over 300 ms, and the keypad-hidden flag is cleared.
        if (viewId == R.id.keypad_back_imageview) {
            keypadView.setVisibility(View.VISIBLE);

            Animation animation =
                    AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_in);
            animation.setAnimationListener(new TimeResultFadeListener(TimeFragment.this, 1));
            keypadView.startAnimation(animation);

            animation = new AlphaAnimation(1, 0);
            animation.setDuration(300);
            animation.setAnimationListener(new TimeResultFadeListener(TimeFragment.this, 2));
            resultLayout.startAnimation(animation);

            SettingsHelper.setKeypadHidden(appContext, false);
        }
    }

    public final void showToast(int resId) {
        Toast.makeText(getActivity().getApplicationContext(), resId, Toast.LENGTH_LONG).show();
    }

    public final void showToastText(String text) {
        // Null or empty text shows no toast, so callers can pass a message without checking it
        // first.
        if (text == null || text.length() == 0)
            return;

        Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }


    /**
     * Stores start as the formula and end as the result in seconds, as text. A new row always gets
     * the cache's last row id plus one and the current date and time.
     */
    public final void saveHistoryRow(final String start, final String end) {
        PApplication app = PApplication.instance;
        RowCache cache = RowCache.getTimeCache(app);
        TimeHistoryTable$TimeHistoryRow row = new TimeHistoryTable$TimeHistoryRow();
        row.rowId = -1;
        row.formula = start;
        row.resultInSecond = end;
        CalcDatabaseHelper dbHelper = CalcDatabaseHelper.getInstance(app);
        if (row.rowId == -1) {
            row.rowId = cache.lastRowId(app) + 1;
            row.date = new DateTime().toString();
        }
        long insertedId;
        // The insert and closeDatabase run under a lock on the helper, so another caller locking
        // the same helper cannot close the database in the middle of this insert.
        synchronized (dbHelper) {
            insertedId = CalcDatabaseHelper.getDatabase()
                    .insert("TimeHistory", null, RowCache.toTimeValues(row));
            CalcDatabaseHelper.closeDatabase();
        }
        // SQLiteDatabase.insert returns -1 on failure. Only a stored row is put at index 0 of the
        // cache, which keeps the newest row first.
        if (insertedId != -1L) {
            cache.rows.add(0, row);
            cache.rows.indexOf(row);
        }
        if (historyFragment != null) {
            historyFragment.onAdLayoutReady();
        }
    }

    /**
     * Returns null when the result is NaN or infinite. It returns 0 when evaluation throws,
     * because res keeps its starting value.
     */
    public final BigDecimal calculate(boolean showError) {
        String exp0 = formulaEditText.getText().toString();
        String exp1 = exp0;
        // Turns display text into evaluator syntax: grouping separators are dropped, the locale
        // decimal separator becomes '.', and the en dash, '×' and '÷' become -, * and /.
        exp1 = exp1.replace(String.valueOf(CalcConstants.groupingSeparator), "");
        exp1 = exp1.replace(String.valueOf(CalcConstants.decimalSeparator), ".");
        exp1 = exp1.replace("–", "-");
        exp1 = exp1.replace("×", "*");
        exp1 = exp1.replace("÷", "/");

        AppUtils.logDebug("calc, " + "expr 1: " + exp1, TAG);

        // Only one trailing operator is dropped, so "1h+" is evaluated as "1h" while the user is
        // still typing.
        boolean endsWithOpe = exp1.endsWith("+") || exp1.endsWith("-") == true
                || exp1.endsWith("*") == true || exp1.endsWith("/") == true;
        String exp2 = exp1;
        if (endsWithOpe) {
            exp2 = exp1.substring(0, exp1.length() - 1);
        }

        int expLen = exp2.length();
        String exprTransformed = "";

        // An empty formula stays an empty string and is still passed to the evaluator; the catch
        // blocks below handle any error it raises.
        if (expLen == 0) {
            exprTransformed = "";
        } else {
            // Builds a parenthesised expression. For example, "2D-3h" becomes "(172800)-(10800)",
            // and "1h30m" becomes "(3600+1800)".
            String beforeParsing = "(";
            // start of the number not yet copied into beforeParsing
            int start = 0;
            int pos = 0;
            while (pos < expLen) {
                char cuChar = exp2.charAt(pos);
                pos = pos + 1;
                if (cuChar == 'Y' || cuChar == 'W' || cuChar == 'D' || cuChar == 'h' || cuChar == 'm' || cuChar == 's') {
                    // 년|주|일|시|분|초를 각각 초로 환산해서 계산
                    String timeMeasurement = exp2.substring(start, (pos - 1));
                    BigDecimal tmNum = BigDecimal.ZERO;
                    try {
                        // Text that BigDecimal cannot parse counts as zero; a unit letter with no
                        // number before it gives the empty string, so "h" alone adds 0 seconds.
                        tmNum = new BigDecimal(timeMeasurement);
                    } catch (Exception e) {
                        tmNum = BigDecimal.ZERO;
                    }
                    // Seconds per unit, as a long; the count is multiplied in BigDecimal, so a
                    // decimal or large count times a year of seconds does not overflow.
                    long seconds = 1;
                    // A year is a fixed 365 days (31,536,000 s), with no leap days; an 's' keeps
                    // the factor of 1.
                    if (cuChar == 'Y') {
                        seconds = seconds * (long) (365 * 24 * 60 * 60);
                    } else if (cuChar == 'W') {
                        seconds = seconds * (long) (7 * 24 * 60 * 60);
                    } else if (cuChar == 'D') {
                        seconds = seconds * (long) (24 * 60 * 60);
                    } else if (cuChar == 'h') {
                        seconds = seconds * (long) (60 * 60);
                    } else if (cuChar == 'm') {
                        seconds = seconds * (long) (60);
                    }
                    // toPlainString writes no exponent, so large or fractional products stay plain
                    // digits the evaluator can read.
                    beforeParsing += tmNum.multiply(BigDecimal.valueOf(seconds)).toPlainString();
                    // Adjacent unit groups are added: "1h30m" gets a '+' after 3600 because '3'
                    // follows the 'h'. After an operator no '+' is added, since the operator
                    // branch joins the groups.
                    if (expLen > pos) {
                        char nextChar = exp2.charAt(pos);
                        if (nextChar >= '0' && nextChar <= '9') {
                            beforeParsing += "+";
                        }
                    }
                    start = pos;
                }
                // A bare number since start is copied as written, so it counts as seconds; "1m*2"
                // becomes "(60)*(2)".
                if (cuChar == '+' || cuChar == '-' || cuChar == '*'
                        || cuChar == '/') {
                    beforeParsing += exp2.substring(start, pos - 1);
                    // A leading operator would leave an empty "()" group, so "0" fills it: "-5m"
                    // becomes "(0)-(300)".
                    if (beforeParsing.charAt(beforeParsing.length() - 1) == '(') {
                        beforeParsing += "0";
                    }
                    beforeParsing += ")" + cuChar + "(";
                    start = pos;
                }
            }

            // Trailing text with no unit letter is added as seconds, so "1m30" becomes "(60+30)",
            // which is 90.
            if (expLen > start) {
                beforeParsing += exp2.substring(start, expLen);
            }
            beforeParsing += ")";
            exprTransformed = beforeParsing;
        }

        AppUtils.logDebug("calc, " + "expr 2: " + exprTransformed, TAG);

        String exp = exp1;
        AppUtils.logDebug("calc, " + "exp[display]: " + exp, TAG);

        double res = 0;
        String resStr = "";

        try {
            AppUtils.logDebug("calc, " + "exp[calc]: " + exprTransformed, TAG);
            // The result is a double count of seconds; the arithmetic above was exact, but this
            // value is not.
            res = evaluator.evaluate(exprTransformed);
            AppUtils.logDebug("calc, " + "res[double]: " + res + ", [long]: " + (long) res, TAG);

            // Invalid results clear the result text and return null before any history or result
            // panel, whether or not errors are shown.
            if (Double.isNaN(res)) {
                if (showError) {
                    showToastText(String.format("%s (%s)",
                            getString(R.string.error_invalid_op), "NaN"));
                }
                resultTextView.setText("");
                return null;
            } else if (Double.isInfinite(res)) {
                if (showError) {
                    showToastText(String.format("%s (%s)",
                            getString(R.string.error_invalid_op),
                            getString(res == Double.POSITIVE_INFINITY ? R.string.error_positive_infinity : R.string.error_negative_infinity)));
                }
                resultTextView.setText("");
                return null;
            }

            boolean isRtlLang = false;
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            if (language.equals("ar") || language.equals("fa")) { // fa: persian, ar : arabic
                isRtlLang = true;
            }

            Locale locale2 = isRtlLang ? Locale.ENGLISH : AppUtils.locale;
            DecimalFormatSymbols symbol = new DecimalFormatSymbols(locale2);
            if (isRtlLang) {
                symbol.setDecimalSeparator(CalcConstants.decimalSeparator);
                symbol.setGroupingSeparator(CalcConstants.groupingSeparator);
            }
            // The same 'Y' unit code is used by the last duration line of showResults.
            resStr = SettingsHelper.formatTime(getActivity(), res, 'Y');
            AppUtils.logDebug("calc, " + "ansStr: " + resStr, TAG);

            if (showError) {
                // Text equal to its own formatted result adds no row. The stored result is (int)
                // res, so fractions are truncated toward zero.
                if (!exp.equals(resStr)) {
                    saveHistoryRow(exp, (int) res + "");
                }

                showResults(res);
            }
        } catch (EmptyStackException | SyntaxException e) {
            // With showError false, every failure below is only logged, so background refreshes
            // during typing never raise a toast.
            AppUtils.logError("calc, " + e, TAG);
            if (showError) {
                showToast(R.string.error_wrong_format);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } catch (NumberFormatException e) {
            // The second part of the message after ':' decides the toast. Any message that does
            // not split into exactly two parts shows nothing.
            AppUtils.logError("calc, " + e, TAG);
            if (showError) {
                String strings[] = e.getMessage().split(":");
                if (strings.length == 2) {
                    if (strings[1].contains("NaN")) {
                        showToastText(String.format("%s (%s)",
                                getString(R.string.error_invalid_op), "NaN"));
                    } else if (strings[1].contains("Infinity")) {
                        showToastText(String.format("%s (%s)",
                                getString(R.string.error_invalid_op),
                                getString(R.string.error_positive_infinity)));
                    }
                }
            }
        } catch (ArithmeticException e) {
            // The message is checked for NaN, +Infinity, -Infinity and then "zero", in that order;
            // any other message shows the unknown-error toast.
            AppUtils.logError("calc, " + e, TAG);
            if (showError) {
                String message = e.getMessage();
                if (message.contains("NaN")) {
                    showToastText(String.format("%s (%s)",
                            getString(R.string.error_invalid_op), "NaN"));
                } else if (message.contains("+Infinity")) {
                    showToastText(String.format("%s (%s)",
                            getString(R.string.error_invalid_op),
                            getString(R.string.error_positive_infinity)));
                } else if (message.contains("-Infinity")) {
                    showToastText(String.format("%s (%s)",
                            getString(R.string.error_invalid_op),
                            getString(R.string.error_negative_infinity)));
                } else if (message.contains("zero")) {
                    showToast(R.string.error_invalid_op);
                } else {
                    showToast(R.string.error_unknown);
                }
            }
        } catch (RuntimeException e) {
            // This handler is last because NumberFormatException and ArithmeticException are
            // RuntimeExceptions, and Java needs the more specific catch first. Only messages that
            // mention an operator or a function raise a toast here.
            AppUtils.logError("calc, " + e, TAG);
            if (showError) {
                String message = e.getMessage();
                if ((message.contains("operator")) || (message.contains("function"))) {
                    showToast(R.string.error_wrong_format);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            e.printStackTrace();
        }

        // With showError true, resultTextView is left as it was and the result panel shows the
        // answer. With false, the text is set to resStr, which is empty if evaluation threw.
        if (!showError) {
            resultTextView.setText(resStr);
        }

        return BigDecimal.valueOf(res);
    }

    @Override
    public final void hideKeypad() {
        // Guards a call made before onViewCreated has assigned keypadView.
        if(keypadView != null){
            keypadView.updateBackground();
        }
    }

    /**
     * Items are appended in call order, so the order of calls in showResults is the order on
     * screen. copyable and the text go to the item's click listener.
     */
    public final void addResultItem(String text, final boolean copyable) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent; the item is attached by the addView call below.
        View view = inflater.inflate(R.layout.layout_time_result_item, null);

        TextView textView = (TextView) view.findViewById(R.id.textview1);
        textView.setText(text);

        final String finalMemo = text;
        view.setOnClickListener(new TimeResultMenuClickListener(this, copyable, finalMemo));

        resultContentLayout.addView(view);
    }

    public final void showResults(double res) {
        // The keypad slides out only if it is visible, and the hidden flag is then stored so later
        // screens know its state.
        if (keypadView.getVisibility() == View.VISIBLE) {
            Animation animation =
                    AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_out);
            animation.setAnimationListener(new TimeResultFadeListener(TimeFragment.this, 0));
            keypadView.startAnimation(animation);

            SettingsHelper.setKeypadHidden(appContext, true);
        }
        // Earlier items are removed first, so repeated results never pile up.
        resultContentLayout.removeAllViewsInLayout();
        String str;

        /// 초
        str = SettingsHelper.formatTime(getActivity(), res, 's');
        // Seconds are always listed. A larger unit is added only when res is strictly above one of
        // it: 5400 s lists seconds, minutes and hours, but not days, because 5400 is under 86400.
        addResultItem(str, false);

        /// 분
        if (res > 60) {
            str = SettingsHelper.formatTime(getActivity(), res, 'm');
            addResultItem(str, false);
        }

        /// 시간
        if (res > 3600) {
            str = SettingsHelper.formatTime(getActivity(), res, 'h');
            addResultItem(str, false);
        }

        /// 일
        if (res > 24 * 3600) {
            str = SettingsHelper.formatTime(getActivity(), res, 'D');
            addResultItem(str, false);
        }

        /// 주
        if (res > 7 * 24 * 3600) {
            str = SettingsHelper.formatTime(getActivity(), res, 'W');
            addResultItem(str, false);
        }

        /// 년
        if (res > 365 * 24 * 3600) {
            str = SettingsHelper.formatTime(getActivity(), res, 'Y');
            addResultItem(str, false);
        }

        /// 날짜/시간

        // 기준일+시간
        String info;
        // Each date line starts from a clone, so adding or subtracting seconds leaves cal
        // unchanged for the lines after it.
        Calendar cal = SettingsHelper.getBaseDate(appContext);
        DateTime dateTime = new DateTime((Calendar) cal.clone());
        SettingsHelper.addSeconds(dateTime.calendar, res);
        // Called after the calendar has been shifted and before formatWeekday reads the DateTime.
        dateTime.updateFields();
        info = DateFormat.getDateInstance(DateFormat.MEDIUM, SettingsHelper.getDisplayLocale(appContext)).format(dateTime.calendar.getTime())
                + " (" + DateTime.formatWeekday(dateTime) + ") "
                + DateFormat.getTimeInstance(DateFormat.SHORT, SettingsHelper.getDisplayLocale(appContext)).format(dateTime.calendar.getTime());
        // Date lines are copyable, unlike the duration lines. The order is base plus span, base
        // date, then base minus span.
        addResultItem("(+) " + info, true);

        // 기준일
        DateTime now = new DateTime((Calendar) cal.clone());
        info = DateFormat.getDateInstance(DateFormat.MEDIUM, SettingsHelper.getDisplayLocale(appContext)).format(now.calendar.getTime())
                + " (" + DateTime.formatWeekday(now) + ") "
                + DateFormat.getTimeInstance(DateFormat.SHORT, SettingsHelper.getDisplayLocale(appContext)).format(now.calendar.getTime());
        addResultItem(info, true);

        // 기준일 - 시간
        dateTime = new DateTime((Calendar) cal.clone());
        // Subtracts the span by passing -res to the same addSeconds call used above.
        SettingsHelper.addSeconds(dateTime.calendar, -res);
        dateTime.updateFields();
        info = DateFormat.getDateInstance(DateFormat.MEDIUM, SettingsHelper.getDisplayLocale(appContext)).format(dateTime.calendar.getTime())
                + " (" + DateTime.formatWeekday(dateTime) + ") "
                + DateFormat.getTimeInstance(DateFormat.SHORT, SettingsHelper.getDisplayLocale(appContext)).format(dateTime.calendar.getTime());
        addResultItem("(–) " + info, true);
    }

    /**
     * A dedicated TimeKeyListener gets the SetBaseDateView, so the dialog's buttons can read the
     * date the user picked.
     */
    public final void showBaseDateDialog() {
        SetBaseDateView view = new SetBaseDateView(activity);
        TimeKeyListener listener = new TimeKeyListener(TimeFragment.this);
        listener.baseDateView = view;
        AppUtils.showViewDialog(activity,
                getString(R.string.time_change_base_date),
                view, getString(android.R.string.ok), getString(android.R.string.cancel),
                listener);
    }
}
