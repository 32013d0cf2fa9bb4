/*
 * Runs the calculator screen: the formula field, the live result view, the Deg/Rad label and a
 * pager of keypad pages whose input comes back through CalcListener instances. Those listeners
 * call insertText and evaluate. evaluate(false) shows a preview under the formula, while
 * evaluate(true) replaces the formula with the answer and saves the pair to history. The Deg/Rad
 * mode, the last expression, the decimal limit and the repeatable trailing operation are kept in
 * shared preferences, partly through AppUtils and partly read directly. onResume restores the
 * formula and re-evaluates it, and onPause asks the full home-screen widget to update.
 */
package app.calc.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.core.arity.SyntaxException;
import com.bellatia.calc.loan.db.CalcHistoryTable$CalcHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.appwidget.CalcFullAppWidget;
import com.bellatia.calc.loan.ui.control.CalcEditText;
import com.bellatia.calc.loan.ui.control.MyTextView;
import com.bellatia.calc.loan.ui.view.Keypad0View;
import com.bellatia.calc.loan.ui.view.Keypad1View;
import com.bellatia.calc.loan.ui.view.Keypad2View;
import com.bellatia.calc.loan.ui.view.KeypadLandView;
import com.bellatia.calc.loan.ui.view.KeypadView;
import com.bellatia.libjee.utils.PApplication;

import app.history.adapter.PageViewAdapter;
import ads.fragment.BaseFragment;
import text.StringUtils;
import app.common.CalcConstants;
import app.misc.DeviceUtils;
import expression.ExpressionEvaluator;
import app.history.HistoryCache;
import util.AppUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.EmptyStackException;
import java.util.Locale;
import java.util.Vector;

import prefs.PrefUtils;
import helper.UiHelper;
import prefs.PrefHelper;
public class CalculatorFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Result that evaluate returns when nothing is evaluated, for example for a plain number in
     * preview mode; it becomes BigDecimal 0.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Font bounds read from dimension resources in onViewCreated and passed to the formula field,
     * which sizes its text between max and min in steps.
     */
    public float maxTextSize;
    public float minTextSize;
    public float stepTextSize;

    public ViewGroup drag_drop_hint_layout;
    public ImageView drag_drop_hint_imageview;
    public int counter = 0;
    /**
     * Receives the HINT_MESSAGE_WHAT message that onViewCreated posts 10 ms after the view is
     * built.
     */
    public final KeypadSizeHandler handler = new KeypadSizeHandler(this, 4);
    public final int HINT_MESSAGE_WHAT = 100;
    public ViewGroup calc_area_layout;
    public ViewGroup keypad_layout;
    public ViewPager keypad_viewpager;

    /**
     * The formula field; evaluate reads it through toExpressionText, not the raw displayed text.
     */
    public CalcEditText formulaEditText;
    public TextView degRadTextView;

    public MyTextView resultTextView;
    /**
     * Page 0 of the pager: KeypadLandView in landscape, Keypad0View in portrait. keypad1View and
     * keypad2View are created only in portrait, so they stay null in landscape and callers
     * null-check them.
     */
    public KeypadView keypadView;
    public Keypad1View keypad1View;
    public Keypad2View keypad2View;
    public ExpressionEvaluator evaluator;
    /**
     * Set in onCreateView; the preference reads below still check it for null and fall back to
     * defaults.
     */
    public Context appContext;
    public Activity activity;

    /**
     * One listener shared by every keypad page; the formula field gets its own separate
     * CalcListener instances.
     */
    public final CalcListener keypadListener = new CalcListener(this);

    @Override
    public final Activity getAttachedActivity() {
        if (activity == null)
            return getActivity();

        return activity;
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super.onAttach so getAttachedActivity works for anything the superclass
        // triggers.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is captured before any view exists because onViewCreated and
        // onResume read preferences through it.
        appContext = getAttachedActivity().getApplicationContext();
        // Without this flag onCreateOptionsMenu would not be called and the decimals menu item
        // would not appear.
        setHasOptionsMenu(true);

        return inflater.inflate(R.layout.fragment_calculator, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_calculator);
            getActivity().invalidateOptionsMenu();
        }

        ((MainActivity) this.getAttachedActivity()).mFragmentManager = null;
        ((MainActivity) getAttachedActivity()).showRightFragment(
                (CalcHistoryFragment) (historyFragment = new CalcHistoryFragment()));

        // Makes sure a saved-expression entry exists before anything reads the last expression.
        if (!AppUtils.hasSavedExpression(appContext))
            AppUtils.setSavedExpression(appContext, "");

        evaluator = new ExpressionEvaluator();

        final Resources res = activity.getResources();
        maxTextSize = res.getDimension(R.dimen.exprMaxTextSize);
        minTextSize = res.getDimension(R.dimen.exprMinTextSize);
        stepTextSize = res.getDimension(R.dimen.exprStepTextSize);

        calc_area_layout = view.findViewById(R.id.calc_area_layout);
        calc_area_layout.addOnLayoutChangeListener(new KeypadLayoutListener(this, 0));

        // Runs after the title is set above, so a non-zero memory value replaces the plain
        // calculator title.
        updateMemoryDisplay();

        formulaEditText = (CalcEditText) view.findViewById(R.id.calc_formula_edittext);
        // Must run after maxTextSize, minTextSize and stepTextSize are loaded from resources a few
        // lines up.
        formulaEditText.setTextSize(maxTextSize, minTextSize, stepTextSize);

        AppUtils.getLastExpression(appContext);
        // Number-change and edit callbacks use two fresh CalcListener objects rather than the
        // shared keypadListener.
        formulaEditText.setOnNumberChangedListener(new CalcListener(this));
        formulaEditText.setOnCalcEditTextListener(new CalcListener(this));
        formulaEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        formulaEditText.setTextIsSelectable(true);
        formulaEditText.setOnFocusChangeListener(new FocusRequestListener(this, 0));
        formulaEditText.requestFocus();

        formulaEditText.setOnClickListener(new PagerAdvanceListener(this));

        resultTextView = view.findViewById(R.id.calc_result_textview);

        degRadTextView = view.findViewById(R.id.calc_degrad_textview);
        degRadTextView.setText(AppUtils.getDegRadMode(appContext));
        degRadTextView.setOnClickListener(this);

        drag_drop_hint_layout = view.findViewById(R.id.drag_drop_hint_layout);
        drag_drop_hint_imageview = view.findViewById(R.id.drag_drop_hint_imageview);

        if (drag_drop_hint_layout != null) {
            drag_drop_hint_layout.setOnTouchListener(this);
        }

        // The swipe hint appears only in portrait, and only until onTouch stores the
        // "is_calc_keypad_page_xp" flag.
        if (DeviceUtils.isPortrait(getContext())) {
            boolean isViewedDragDropHint = false;
            if (appContext != null) {
                isViewedDragDropHint = PrefHelper.getBoolean(appContext, 0, "is_calc_keypad_page_xp", false);
            }
            if (!isViewedDragDropHint) {
                startHintAnimation();
            } else {
                if (drag_drop_hint_layout != null) {
                    drag_drop_hint_layout.setVisibility(View.GONE);
                }
            }
        }

        keypad_layout = (ViewGroup) view.findViewById(R.id.keypad_layout);
        keypad_viewpager = (ViewPager) view.findViewById(R.id.keypad_viewpager);
        // With three portrait pages, a limit of 2 keeps every page alive whichever page is
        // showing, so no keypad is rebuilt while swiping.
        keypad_viewpager.setOffscreenPageLimit(2);

        final Activity act = getAttachedActivity();
        // Set pages
        Vector<KeypadView> pages = new Vector<KeypadView>();

        KeypadView page;
        // Keypad0
        if (DeviceUtils.isPortrait(getContext())) {
            keypadView = new Keypad0View(act);
        } else {
            keypadView = new KeypadLandView(act);
        }
        page = keypadView;
        page.setOnKeypadListener(keypadListener);
        pages.add(page);

        if (DeviceUtils.isPortrait(getContext())) {
            // Keypad1
            keypad1View = new Keypad1View(act);
            page = keypad1View;
            page.setOnKeypadListener(keypadListener);
            pages.add(page);

            // Keypad2
            keypad2View = new Keypad2View(act);
            page = keypad2View;
            page.setOnKeypadListener(keypadListener);
            pages.add(page);
        }

        // Set viewpager
        PageViewAdapter pageAdapter = new PageViewAdapter();
        pageAdapter.pages = pages;
        keypad_viewpager.setAdapter(pageAdapter);
        keypad_viewpager.addOnPageChangeListener(new PageChangeListener(this, 0));

        // On portrait screens whose height-to-width ratio is under 1.7, the display area and
        // keypad get weights 30 and 70, which gives the keypad more room.
        if (DeviceUtils.isPortrait(getContext()) && DeviceUtils.getScreenHeight() / DeviceUtils.getScreenWidth() < 1.7d) {
            // Adjust weight for display area and keypad
            LinearLayout.LayoutParams layoutParams;

            layoutParams = (LinearLayout.LayoutParams) calc_area_layout.getLayoutParams();
            layoutParams.weight = 30f;
            calc_area_layout.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) keypad_layout.getLayoutParams();
            layoutParams.weight = 70f;
            keypad_layout.setLayoutParams(layoutParams);

        }

        // Delivered to handler, which received this fragment when it was built.
        handler.sendEmptyMessageDelayed(HINT_MESSAGE_WHAT, 10);

        // Clears both fields when AppUtils reports no saved expression, so no stale text is shown.
        if (!AppUtils.hasSavedExpression(appContext)) {
            formulaEditText.setText("");
            resultTextView.setText("");
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_calculator, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_calc_num_of_decimals) {
            CharSequence[] items = new CharSequence[]{
                    "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"
            };
            AppUtils.showChoiceDialog(getHostActivity(), getString(R.string.num_of_decimals), items,
                    AppUtils.getNumOfDecimals(appContext),
                    getString(android.R.string.ok), getString(android.R.string.cancel),
                    new CalcListener(this));

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Brings the keypad and the label back in line with the stored mode, which may have
        // changed while the screen was away.
        String degRadMode = AppUtils.getDegRadMode(appContext);
        if (DeviceUtils.isPortrait(getContext())) {
            if (keypad2View != null) {
                keypad2View.setDegRad(degRadMode);
                degRadTextView.setText(degRadMode);
            }
        } else {
            if (keypadView != null) {
                // In landscape, page 0 is expected to be a KeypadLandView. If the cast or call
                // throws, keypad2View is tried instead, and a failure there is reported to
                // Crashlytics rather than crashing the resume.
                try {
                    ((KeypadLandView) keypadView).setDegRad(degRadMode);
                } catch (Exception e) {
                    try {
                        keypad2View.setDegRad(degRadMode);
                    } catch (Exception e2) {
                        FirebaseCrashlytics.getInstance().recordException(e2);
                    }
                }
                degRadTextView.setText(degRadMode);
            }
        }

        AppUtils.getLastExpression(appContext);
        // Stored expressions use '.', so it is swapped for the locale decimal separator before
        // display, and the preview is then recomputed.
        formulaEditText.setText(AppUtils.getLastExpression(appContext).replace('.', CalcConstants.decimalSeparator));
        evaluate(false);

        historyFragment.refresh();

        super.onResume();
    }

    public final void startHintAnimation() {

        if (drag_drop_hint_imageview == null) {
            return;
        }

        AnimationSet hintAniSet = new AnimationSet(true);
        Animation alphaAni = new AlphaAnimation(1, 0.5f);
        alphaAni.setDuration(200);
        alphaAni.setRepeatCount(1);
        alphaAni.setRepeatMode(Animation.REVERSE);

        hintAniSet.addAnimation(alphaAni);

        float fromX = 0.3f;
        float toX = -0.4f;

        // Tablets in portrait get a longer slide, from 0.1 to -0.9 of the image width, instead of
        // 0.3 to -0.4.
        if (DeviceUtils.isTablet() && DeviceUtils.isPortrait(getContext())) {
            fromX = 0.1f;
            toX = -0.9f;
        }

        Animation drag_drop_anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        drag_drop_anim.setInterpolator(new DecelerateInterpolator());
        drag_drop_anim.setStartOffset(1000);
        drag_drop_anim.setDuration(1000);

        hintAniSet.addAnimation(drag_drop_anim);

        Animation hideAnim = new AlphaAnimation(1, 0);
        hideAnim.setDuration(200);
        hideAnim.setStartOffset(3000);
        hideAnim.setAnimationListener(new HintAnimationListener(this, 0));
        hintAniSet.addAnimation(hideAnim);
        drag_drop_hint_imageview.startAnimation(hintAniSet);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Sends the standard widget update action straight to the CalcFullAppWidget receiver, with
        // the id array {0} as its extra.
        Intent intent = new Intent(activity, CalcFullAppWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        int[] ids = {0};
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        appContext.sendBroadcast(intent);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.calc_degrad_textview) {
            // Switching modes changes how convertExpression rewrites sin, cos and tan, so the
            // preview is re-evaluated straight away.
            toggleDegRad();
            evaluate(false);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.drag_drop_hint_layout) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                AlphaAnimation aniHide = new AlphaAnimation(1, 0);
                aniHide.setDuration(500);
                aniHide.setAnimationListener(new HintAnimationListener(this, 1));
                drag_drop_hint_layout.startAnimation(aniHide);
                drag_drop_hint_layout.setClickable(false);
                if (appContext != null) {
                    StringUtils.putBoolean(appContext, 0, "is_calc_keypad_page_xp", true);
                }
            }
        }

        return false;
    }

    /**
     * Returns true only for a non-empty string made only of digits, '.', and the locale decimal
     * and grouping separators. For example, "1234.5" is true, while "" and "-5" are false because
     * a minus sign is not accepted.
     */
    public static boolean isNumeric(String str) {
        if (str == null)
            return false;

        int length = str.length();
        boolean numeric = false;
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            if (!((c >= '0' && c <= '9') || c == CalcConstants.decimalSeparator
                        || c == CalcConstants.groupingSeparator || c == '.')) {
                    return false;
            } else {
                numeric = true;
            }
        }

        return numeric;
    }

    public final void toggleDegRad() {
        // Any stored value other than "Deg" flips to "Deg". The new value goes to the default
        // shared preferences under "deg_rad_switch", the same key convertExpression reads, and
        // apply() writes it asynchronously.
        String old = AppUtils.getDegRadMode(appContext);

        String degrad = old.equals("Deg") ? "Rad" : "Deg";
        if (null != appContext) {
            SharedPreferences pm = appContext.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(appContext), Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = pm.edit();
            ed.putString("deg_rad_switch", degrad);
            ed.apply();
        }
        if (DeviceUtils.isPortrait(getContext())) {
            if (keypad2View != null)
                keypad2View.setDegRad(degrad);
        } else {
            if (keypadView != null) {
                // The cast relies on onViewCreated having created a KeypadLandView for page 0 in
                // landscape.
                final KeypadLandView keypad = (KeypadLandView) keypadView;
                keypad.setDegRad(degrad);
            }
        }
        degRadTextView.setText(degrad);
    }

    public final void updateMemoryDisplay() {
        // BigDecimal.equals also compares scale, so only a stored zero with scale 0 counts as zero
        // here and restores the plain calculator title. Any other value shows up in the title
        // through the memory_n string.
        final BigDecimal memory = AppUtils.getMemory(appContext);
        final String title = (memory.equals(BigDecimal.ZERO)) ? null : getString(R.string.memory_n, memory.toString());

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle((title == null) ? getString(R.string.menu_calculator) : title);
            getActivity().invalidateOptionsMenu();
        }
    }

    public static String trimExpression(String expr) {
        // Drops one trailing +, -, * or / so an unfinished input still evaluates, then adds one
        // ')' for each unmatched '('. For example, "3*(2+(1-" becomes "3*(2+(1" and then
        // "3*(2+(1))". A surplus of ')' makes the count negative, so nothing is added.
        if (expr.endsWith("+") || expr.endsWith("-") || expr.endsWith("*") || expr.endsWith("/")) {
            expr = expr.substring(0, expr.length() - 1);
        }

        // match parenthesis
        int c = 0;
        for (int i = 0; i < expr.length(); i++) {
            char ch = expr.charAt(i);
            if (ch == '(') {
                c++;
            } else if (ch == ')') {
                c--;
            }
        }
        for (int k = 0; k < c; k++) {
            expr = StringUtils.append(expr, ")");
        }

        return expr;
    }

    public static String findTrailingOperation(String expr) {
        // Walks back from the end over digits and '.', and returns the operator plus that number
        // when one of + - * / ^ comes before it, so "2+3*45" gives "*45". It returns null when the
        // last character is not a digit or '.', when the number reaches the start ("45"), when
        // another character comes before it ("(2)"), or when the sign belongs to an exponent
        // ("1E-5"). An empty string also gives null.
        String opAndNum = "";
        for (int i = expr.length() - 1; i >= 0; i--) {
            char ch = expr.charAt(i);
            if ((ch >= '0' && ch <= '9') || (ch == '.')) {
                opAndNum = ch + opAndNum;
            } else {
                if (i == expr.length() - 1)
                    return null;

                if (ch == '+' || ch == '-' || ch == '*' || ch == '/' || ch == '^') {
                    if (((ch == '-') || (ch == '+')) && (i - 1 >= 0) && (expr.charAt(i-1) == 'E'))
                        return null;
                    return ch + opAndNum;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns the unrounded double as a BigDecimal, or null when the result is NaN or infinite.
     * When an exception is caught, whatever res held at that moment is returned, which is 0 if the
     * evaluator itself threw.
     */
    public final BigDecimal evaluate(boolean apply) {
        UiHelper.logDebug("calc, expr[before]: " + formulaEditText.getText().toString(), "CalculatorFragment");
        String expr = formulaEditText.toExpressionText();
        expr = trimExpression(expr);
        UiHelper.logDebug("calc, expr[after]: " + expr, "CalculatorFragment");

        String ansStr = "";
        double res = DEFAULT_VALUE;

        // In preview mode, an expression made only of digits, 'E', '.' and the decimal separator
        // is not evaluated, because a plain number needs no preview. With apply set, evaluation
        // always happens.
        if (apply || !expr.matches(String.format("^[0-9E.%c]*$", CalcConstants.decimalSeparator))) {
            UiHelper.logDebug("calc, exp[display]: " + expr, "CalculatorFragment");

            String lastOpAndNum;
            // This gives repeat-equals. Pressing = on "2+3" stores "+3" and shows 5. Pressing =
            // again on "5" finds no trailing operation, appends the stored "+3" and shows 8.
            if (apply) {
                // store a trailing operation, or repeat the stored one
                lastOpAndNum = findTrailingOperation(expr);
                if (lastOpAndNum != null) {
                    AppUtils.setLastOpAndNum(appContext, lastOpAndNum);
                } else {
                    if (appContext == null) {
                        lastOpAndNum = "";
                    } else {
                        SharedPreferences pm = appContext.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(appContext), Context.MODE_PRIVATE);
                        lastOpAndNum = pm.getString("last_op_and_num", "");
                    }

                    if (lastOpAndNum != null)
                        expr = expr + lastOpAndNum;
                }
                UiHelper.logDebug("calc, lastOpAndNum: " + lastOpAndNum, "CalculatorFragment");
            }

            try {
                String calcExpr = this.convertExpression(expr);
                UiHelper.logDebug("calc, exp[calc]: " + calcExpr, "CalculatorFragment");

                res = evaluator.evaluate(calcExpr);
                UiHelper.logDebug("calc, res[double]: " + res, "CalculatorFragment");

                // NaN and infinities clear the preview. They raise a toast only on an explicit
                // evaluation, so typing a transient "1/0" does not pop messages.
                if (Double.isNaN(res)) {
                    if (apply)
                        showToast(String.format("%s (NaN)", getString(R.string.error_invalid_op)));
                    resultTextView.setText("");
                    return null;
                } else if (Double.isInfinite(res)) {
                    if (apply)
                        showToast(String.format("%s (%s)", getString(R.string.error_invalid_op), (res == Double.POSITIVE_INFINITY) ?
                                getString(R.string.error_positive_infinity) : getString(R.string.error_negative_infinity)));
                    resultTextView.setText("");
                    return null;
                }

                String fLang = Locale.getDefault().getLanguage();
                // Arabic and Persian locales format with English symbols and the app's own
                // separators; every other language uses the symbols of AppUtils.getUserLocale().
                boolean isAr = fLang.equals("ar") || fLang.equals("fa");
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(isAr ? Locale.ENGLISH : AppUtils.getUserLocale());
                if (isAr) {
                    symbols.setDecimalSeparator(CalcConstants.decimalSeparator);
                    symbols.setGroupingSeparator(CalcConstants.groupingSeparator);
                }

                // Up to 15 fraction digits and no grouping; 1/3 first formats as
                // "0.333333333333333".
                DecimalFormat myFormatter = new DecimalFormat("0.###############", symbols);
                ansStr = myFormatter.format(res);
                UiHelper.logDebug("calc, ansStr: " + ansStr, "CalculatorFragment");

                AppUtils.logDebug("calc, Constants.DECIMAL_SEPARATOR: " + CalcConstants.decimalSeparator, "CalculatorFragment");
                // The decimal point is looked for as the locale separator, then '.', then ',',
                // because the formatter's symbols may not match CalcConstants.
                int decPos = ansStr.indexOf(CalcConstants.decimalSeparator);
                UiHelper.logDebug("calc, decPos: " + decPos, "CalculatorFragment");
                if (decPos == -1) {
                    decPos = ansStr.indexOf('.');
                    UiHelper.logDebug("calc, [.] decPos: " + decPos, "CalculatorFragment");
                    if (decPos == -1) {
                        decPos = ansStr.indexOf(',');
                        UiHelper.logDebug("calc, [,] decPos: " + decPos, "CalculatorFragment");
                    }
                }
                // When there are more fraction digits than the user's limit, the value is
                // re-formatted from AppUtils.roundDecimal(res, limit). With a limit of 2, 2/3 is
                // re-formatted from roundDecimal(res, 2) instead of keeping 15 digits.
                if (decPos > 0) {
                    int numOfDec = ansStr.length() - decPos - 1;
                    UiHelper.logDebug("calc, numOfDec: " + numOfDec, "CalculatorFragment");
                    int limitNumOfDec = AppUtils.getNumOfDecimals(appContext);
                    UiHelper.logDebug("calc, limitNumOfDec: " + limitNumOfDec, "CalculatorFragment");
                    if (numOfDec > limitNumOfDec) {
                        ansStr = myFormatter.format(AppUtils.roundDecimal(res, limitNumOfDec));
                    }
                }
                // long results use BigDecimal's representation
                if (ansStr.length() >= 15) {
                    ansStr = BigDecimal.valueOf(res).toString();
                    ansStr = ansStr.replace('.', CalcConstants.decimalSeparator);
                    UiHelper.logDebug("calc, ansStr(BigDecimal valueOf): " + ansStr, "CalculatorFragment");
                }

                // An explicit evaluation moves the answer into the formula field and clears the
                // preview. It saves history only when the answer text differs from the evaluated
                // expression.
                if (apply) {
                    resultTextView.setText("");
                    formulaEditText.setText(ansStr);
                    AppUtils.setEvaluated(appContext, true);

                    if (!expr.equals(ansStr)) {
                        saveToHistory(expr, ansStr);
                    }
                }
            } catch (EmptyStackException | SyntaxException e) {
                UiHelper.logError("calc, " + e, "CalculatorFragment");
                if (apply) {
                    showToastRes(R.string.error_wrong_format);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } catch (NumberFormatException e) {
                UiHelper.logError("calc, " + e, "CalculatorFragment");
                if (apply) {
                    String msg = e.getMessage();
                    if (msg != null) {
                        // Only a message that splits on ':' into exactly two parts, with NaN or
                        // Infinity in the second part, produces a toast; other number-format
                        // failures stay silent.
                        String[] msgs = msg.split(":");
                        if (msgs.length == 2) {
                            if (msgs[1].contains("NaN")) {
                                showToast(String.format("%s (NaN)", getString(R.string.error_invalid_op)));
                            } else if (msgs[1].contains("Infinity")) {
                                showToast(String.format("%s (%s)", getString(R.string.error_invalid_op), getString(R.string.error_positive_infinity)));
                            }
                        }
                    }
                }
            } catch (ArithmeticException e) {
                UiHelper.logError("calc, " + e, "CalculatorFragment");
                if (apply) {
                    String msg = String.valueOf(e.getMessage());
                    // The text is matched to choose between NaN, infinity, division by zero and
                    // unknown; an exception without a message counts as unknown.
                    if (msg.contains("NaN")) {
                        showToast(String.format("%s (NaN)", getString(R.string.error_invalid_op)));
                    } else if (msg.contains("+Infinity")) {
                        showToast(String.format("%s (%s)", getString(R.string.error_invalid_op), getString(R.string.error_positive_infinity)));
                    } else if (msg.contains("-Infinity")) {
                        showToast(String.format("%s (%s)", getString(R.string.error_invalid_op), getString(R.string.error_negative_infinity)));
                    } else if (msg.contains("zero")) {
                        showToastRes(R.string.error_invalid_op);
                    } else {
                        showToastRes(R.string.error_unknown);
                    }
                }
            } catch (RuntimeException e) {
                UiHelper.logError("calc, " + e, "CalculatorFragment");
                if (apply) {
                    String msg = e.getMessage();
                    if (msg != null && (msg.contains("operator") || msg.contains("function"))) {
                        showToastRes(R.string.error_wrong_format);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                e.printStackTrace();
            }
        }

        // The preview receives the formatted answer, or "" when the formula was a plain number or
        // evaluation failed.
        if (!apply) {
            resultTextView.setTextWithFormulaFormat(ansStr);
        }

        return BigDecimal.valueOf(res);
    }

    public final String convertExpression(String exp) {

        exp = exp.replace("E+", "E");
        exp = exp.replace(String.format("sin%s", "\u207B\u00B9"), "asin");
        exp = exp.replace(String.format("cos%s", "\u207B\u00B9"), "acos");
        exp = exp.replace(String.format("tan%s", "\u207B\u00B9"), "atan");

        // without a context, degrees are assumed
        boolean isDeg = true;
        if (appContext != null) {
            SharedPreferences pm = appContext.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(appContext), Context.MODE_PRIVATE);
            // A missing preference counts as "Deg", the same default toggleDegRad acts on.
            String degrad = pm.getString("deg_rad_switch", "Deg");
            isDeg = degrad.equals("Deg");
        }
        if (isDeg) {
            exp = exp.replace("sin", "sind").replace("cos", "cosd").replace("tan", "tand");
        }
        exp = exp.replace("√", "sqrt");

        return exp;
    }

    // Insert to formula field
    public final void insertText(String str, boolean isOperand) {
        CalcEditText editText = formulaEditText;
        String text = str.replace('.', CalcConstants.decimalSeparator);
        text = text.replace('-', '\u2013').replace('*', '\u00d7').replace('/', '\u00f7');
        Editable editable = editText.getText();
        if (!isOperand && editable.length() != 0) {
            text = String.format("(%s)", text);
        }

        char prevChar = editText.charBeforeCursor();
        char nextChar = editText.charAtCursor();
        // implicit multiplication before the inserted value
        if (prevChar != '\0' && !CalcEditText.isOperator(prevChar) && prevChar != '(') {
            editable.insert(editText.getSelectionStart(), "\u00d7");
            editable.insert(editText.getSelectionStart(), text);
        } else {
            editable.insert(editText.getSelectionStart(), text);
        }
        // implicit multiplication after the inserted value
        if (CalcEditText.isNumberChar(true, nextChar) || nextChar == '(') {
            editable.insert(editText.getSelectionStart(), "\u00d7");
        }

        evaluate(false);
    }

    public final void saveToHistory(String expr, String ansStr) {
        // Builds a row with rowId -1 and an empty memo, storing the result with '.' as decimal
        // point whatever the locale. It adds the row through the calc HistoryCache of the
        // application instance, then refreshes the side history list if one is showing.
        final PApplication app = PApplication.instance;
        final HistoryCache cache = HistoryCache.getCalcInstance(app);
        final CalcHistoryTable$CalcHistoryRow newRow = new CalcHistoryTable$CalcHistoryRow();
        newRow.rowId = -1;
        newRow.formula = expr;
        newRow.result = ansStr.replace(CalcConstants.decimalSeparator, '.');
        newRow.memo = "";
        cache.addCalc(app, newRow);

        if (historyFragment != null) {
            historyFragment.refresh();
        }
    }

    public final void showToastRes(int resId) {
        // Uses the hosting activity's application context, so it needs the fragment to be
        // attached.
        Toast.makeText(getActivity().getApplicationContext(), resId, Toast.LENGTH_LONG).show();
    }

    public final void showToast(String msg) {
        // Null or empty messages are dropped instead of showing a blank toast.
        if (msg == null || msg.length() == 0)
            return;

        Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
}
