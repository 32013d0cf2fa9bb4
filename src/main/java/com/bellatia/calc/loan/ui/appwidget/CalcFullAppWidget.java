/*
 * Runs a calculator as a home-screen widget: it draws the keypad and display into RemoteViews,
 * takes key presses as broadcasts and evaluates what was typed. Each key button carries a
 * broadcast PendingIntent from createKeyIntent, which comes back to onReceive with the key's
 * ordinal. onReceive applies the key to the shared static expression editor, and calculate then
 * evaluates it with ExpressionEvaluator, writing either a live preview or, for the result key, the
 * final answer. onUpdate, onReceive and calculate share the static expressionEt and resultEt, and
 * resizeDisplay reads expressionEt, so the editors must be created before those run. Every refresh
 * runs resizeDisplay, resizeKeys and updateWidget on one RemoteViews, and updateAppWidget pushes
 * it together with all click intents.
 */
package com.bellatia.calc.loan.ui.appwidget;

import app.misc.DeviceUtils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.core.arity.SyntaxException;
import com.bellatia.calc.loan.db.CalcHistoryTable$CalcHistoryRow;
import com.bellatia.calc.loan.ui.activity.WidgetCallActivity;
import com.bellatia.calc.loan.ui.control.CalcEditText;
import com.bellatia.libjee.utils.PApplication;

import compat.ContextColors;

import expression.ExpressionEvaluator;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.EmptyStackException;
import java.util.Locale;

import app.history.HistoryCache;

import app.history.adapter.NumberFormatTextWatcher;

import app.common.CalcConstants;

import app.calc.ui.CalcKey;

import prefs.PrefUtils;

import listener.NumberChangedListener;

import util.AppUtils;
import logging.LogUtils;


public class CalcFullAppWidget extends AppWidgetProvider {
    /**
     * Created lazily in onUpdate and onReceive; calculate dereferences it, so calculate must only
     * run after one of those has set it.
     */
    public ExpressionEvaluator evaluator = null;

    /**
     * Static so the typed expression and preview survive between broadcasts handled in the same
     * process; onUpdate and onReceive create them when null.
     */
    public static CalcEditText expressionEt = null;
    /**
     * Holds the preview result text; calculate writes it only on the preview path, when hasToast
     * is false.
     */
    public static CalcEditText resultEt = null;

    /**
     * Saves one calculation to the calculator history through the application instance rather than
     * a caller's context, storing the formula as shown but the result with a '.' decimal point, so
     * with ',' as separator "3,5" is stored as "3.5".
     */
    public static void addHistory(final String expression, final String bigd) {
        PApplication context = PApplication.instance;
        HistoryCache cache = HistoryCache.getCalcInstance(context);

        CalcHistoryTable$CalcHistoryRow history = new CalcHistoryTable$CalcHistoryRow();
        history.rowId = -1;
        history.formula = expression;
        history.result = bigd.replace(CalcConstants.decimalSeparator, '.');
        history.memo = "";
        cache.addCalc(context, history);
    }

    /**
     * Ensures the editors and evaluator exist, loads the saved expression and redraws every
     * requested widget with that expression and a preview result.
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LogUtils.logDebug("onUpdate, begin param appWidgetIds: " + LogUtils.arrayToString(appWidgetIds), "CalcFullAppWidget");

        if (expressionEt == null) {
            expressionEt = new CalcEditText(context);
            expressionEt.setOnNumberChangedListener(new NumberChangedListener(context, 1));
        }

        if (resultEt == null) {
            resultEt = new CalcEditText(context);
        }

        if (evaluator == null) {
            evaluator = new ExpressionEvaluator();
        }

        LogUtils.logDebug("onUpdate, getLastExpr: " + AppUtils.getLastExpr(context), "CalcFullAppWidget");
        AppUtils.logDebug("onUpdate, getLastExpr replace: " + AppUtils.getLastExpression(context).replace('.', CalcConstants.decimalSeparator), "CalcFullAppWidget");
        // The saved expression uses '.' for decimals and is shown with the locale separator, so
        // "1.5+2" appears as "1,5+2" when the separator is ','.
        expressionEt.setText(AppUtils.getLastExpression(context).replace('.', CalcConstants.decimalSeparator));
        LogUtils.logDebug("onUpdate, mExpressionEt: " + expressionEt.getText(), "CalcFullAppWidget");

        // A lone id of 0 is treated as a request to refresh every placed instance, whose ids are
        // then fetched from the manager; if that lookup throws, the original array is kept.
        if (appWidgetIds.length == 1 && appWidgetIds[0] == 0) {
            ComponentName widget = new ComponentName(context, CalcFullAppWidget.class);
            try {
                appWidgetIds = appWidgetManager.getAppWidgetIds(widget);
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogUtils.logDebug("onUpdate, getAppWidgetIds appWidgetIds: " + LogUtils.arrayToString(appWidgetIds), "CalcFullAppWidget");
        }

        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            LogUtils.logDebug("onUpdate, appWidgetId: " + appWidgetId, "CalcFullAppWidget");

            // Each widget id gets its own RemoteViews built from the full calculator layout.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_appwidget_calc_full);

            views.setViewVisibility(R.id.progressbar, View.GONE);
            LogUtils.logDebug("onUpdate, calc_expression_textview to : " + expressionEt.getText(), "CalcFullAppWidget");
            views.setTextViewText(R.id.calc_expression_textview, expressionEt.getText());
            // Preview mode: evaluates silently into the result text view, with no toasts, history
            // or change to the expression.
            calculate(views, context, false);

            resizeDisplay(context, views, appWidgetId);
            resizeKeys(context, views, appWidgetId);

            // resizeDisplay, resizeKeys and updateWidget each push these views as well; since they
            // share one RemoteViews, the final push here carries text, sizes, colour filter and
            // click intents together.
            updateWidget(context, views, appWidgetId);
            try {
                updateAppWidget(context, appWidgetManager, appWidgetId, views);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogUtils.logDebug("onUpdate, end", "CalcFullAppWidget");
        // The base class dispatches nothing further here, so calling it last keeps the per-widget
        // work above as the whole update.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Handles keypad_click broadcasts from the key buttons; every other action is passed to
     * super.onReceive, which dispatches the standard widget broadcasts to onUpdate, onDeleted and
     * the other callbacks.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (expressionEt == null) {
            expressionEt = new CalcEditText(context);
            expressionEt.setOnNumberChangedListener(new NumberChangedListener(context, 0));
        }

        if (resultEt == null) {
            resultEt = new CalcEditText(context);
        }

        if (evaluator == null) {
            evaluator = new ExpressionEvaluator();
        }

        final String action = intent.getAction();
        LogUtils.logDebug("onReceive, action: " + action, "CalcFullAppWidget");

        // A broadcast carrying conf_changed rebuilds the number formatters, provided either editor
        // has a number watcher attached.
        if (intent.getBooleanExtra("conf_changed", false)) {
            LogUtils.logDebug("onReceive, configuration changed", "CalcFullAppWidget");
            if (expressionEt.numberWatcher != null) {
                NumberFormatTextWatcher.initFormatters();
            }
            if (resultEt.numberWatcher != null) {
                NumberFormatTextWatcher.initFormatters();
            }
        }

        if ("keypad_click".equals(action)) {
            // The extra is the enum ordinal written by createKeyIntent, so the CalcKey order must
            // stay in step with the intents already handed to the host; a missing extra gives
            // ordinal 0.
            final CalcKey key = CalcKey.values()[intent.getIntExtra("widget_key_value", 0)];
            LogUtils.logDebug("onReceive, key: " + key, "CalcFullAppWidget");

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_appwidget_calc_full);

            // The just-calculated flag is set by calculate after the result key and cleared on the
            // next key. A key that starts a number (any name containing NUM, DOT, PI, E or RAND)
            // discards the shown answer, while operator keys continue from it; after "2+3=" shows
            // 5, pressing "+" gives "5+" but pressing "7" gives "7".
            boolean isJustCalced = PrefUtils.getBoolean(context, 0, "is_just_calced", false);
            if (isJustCalced) {
                AppUtils.setJustCalced(context, false);
                if ((key.toString().contains("NUM")) || (key == CalcKey.DOT) || (key == CalcKey.PI)
                        || (key == CalcKey.E) || (key == CalcKey.RAND)) {
                    expressionEt.getText().clear();
                    resultEt.getText().clear();
                    AppUtils.saveLastOpAndNum(context, null);
                }
            } else {
                // Outside that case the expression is reloaded from saved state before the key is
                // applied, rather than trusting the static editor.
                expressionEt.setText(AppUtils.getLastExpression(context).replace('.', CalcConstants.decimalSeparator));
            }
            switch (key) {
                case NUM0: expressionEt.insertDigit(0); break;
                case NUM1: expressionEt.insertDigit(1); break;
                case NUM2: expressionEt.insertDigit(2); break;
                case NUM3: expressionEt.insertDigit(3); break;
                case NUM4: expressionEt.insertDigit(4); break;
                case NUM5: expressionEt.insertDigit(5); break;
                case NUM6: expressionEt.insertDigit(6); break;
                case NUM7: expressionEt.insertDigit(7); break;
                case NUM8: expressionEt.insertDigit(8); break;
                case NUM9: expressionEt.insertDigit(9); break;
                // The double-zero key is two single zero insertions.
                case NUM00: expressionEt.insertDigit(0); expressionEt.insertDigit(0); break;

                case DEL: expressionEt.backspace(); break;

                case DOT: expressionEt.insertDecimalPoint(); break;

                case PLUS: expressionEt.insertOperator("+"); break;
                case MINUS: expressionEt.insertOperator("-"); break;
                case MULTIPLY: expressionEt.insertOperator("*"); break;
                case DIVIDE: expressionEt.insertOperator("/"); break;

                case PERCENT: expressionEt.insertOperator("%"); break;
                case PLUSMINUS: expressionEt.toggleParenthesis(); break;
                case DIVIDEX: expressionEt.insertReciprocal(); break;
                case BRACKET: expressionEt.insertBracket(); break;
                case POWER: expressionEt.insertOperator("^"); break;
                // The result key evaluates with hasToast set: errors become toasts, the answer
                // replaces the expression and history is written; calculate updates the expression
                // text view itself, so the block below is skipped.
                case RESULT: calculate(views, context, true); break;

                case CLEAR: {
                    expressionEt.getText().clear();
                    resultEt.getText().clear();
                    AppUtils.saveLastOpAndNum(context, null);
                    break;
                }
            }
            // Any other key redraws the expression, clears the saved repeat operation and
            // refreshes the live preview.
            if (key != CalcKey.RESULT) {
                views.setTextViewText(R.id.calc_expression_textview, expressionEt.getText());
                LogUtils.logDebug("inputKey, after: " + expressionEt.getText(), "CalcFullAppWidget");
                // Clearing here means only consecutive result presses repeat the last operation;
                // any other key in between stops the repeat.
                AppUtils.saveLastOpAndNum(context, null);

                calculate(views, context, false);
            }

            // One RemoteViews carries this key's result and is applied to every placed instance of
            // the widget; if the id lookup fails, nothing is pushed.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName widget = new ComponentName(context, CalcFullAppWidget.class);

            int[] appWidgetIds = null;
            try {
                appWidgetIds = appWidgetManager.getAppWidgetIds(widget);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (appWidgetIds == null) {
                return;
            }

            final int N = appWidgetIds.length;
            // Each instance is updated inside its own try, so a failure on one widget does not
            // stop the others.
            for (int i = 0; i < N; i++) {
                int appWidgetId = appWidgetIds[i];
                try {
                    resizeDisplay(context, views, appWidgetId);
                    resizeKeys(context, views, appWidgetId);
                    updateWidget(context, views, appWidgetId);
                    updateAppWidget(context, appWidgetManager, appWidgetId, views);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // Lets the base class dispatch standard widget actions after any keypad handling.
        super.onReceive(context, intent);
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        LogUtils.logDebug("onDeleted", "CalcFullAppWidget");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public final void onEnabled(Context context) {
        LogUtils.logDebug("onEnabled", "CalcFullAppWidget");
        super.onEnabled(context);
    }

    @Override
    public final void onDisabled(Context context) {
        LogUtils.logDebug("onDisabled", "CalcFullAppWidget");
        super.onDisabled(context);
    }

    /**
     * On a resize only sizes, the colour filter and click intents are applied; resizeDisplay reads
     * expressionEt, so it must already exist when this runs.
     */
    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        LogUtils.logDebug("onAppWidgetOptionsChanged, appWidgetId: " + appWidgetId, "CalcFullAppWidget");
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_appwidget_calc_full);
        resizeDisplay(context, views, appWidgetId);
        resizeKeys(context, views, appWidgetId);
        updateWidget(context, views, appWidgetId);
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    /**
     * Every full update goes through here: the host keeps only the last full update, so its views
     * must carry the keys' and the display's intents each time.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews views) {
        views.setOnClickPendingIntent(R.id.calc_num_1_button, createKeyIntent(context, CalcKey.NUM1));
        views.setOnClickPendingIntent(R.id.calc_num_2_button, createKeyIntent(context, CalcKey.NUM2));
        views.setOnClickPendingIntent(R.id.calc_num_3_button, createKeyIntent(context, CalcKey.NUM3));
        views.setOnClickPendingIntent(R.id.calc_num_4_button, createKeyIntent(context, CalcKey.NUM4));
        views.setOnClickPendingIntent(R.id.calc_num_5_button, createKeyIntent(context, CalcKey.NUM5));
        views.setOnClickPendingIntent(R.id.calc_num_6_button, createKeyIntent(context, CalcKey.NUM6));
        views.setOnClickPendingIntent(R.id.calc_num_7_button, createKeyIntent(context, CalcKey.NUM7));
        views.setOnClickPendingIntent(R.id.calc_num_8_button, createKeyIntent(context, CalcKey.NUM8));
        views.setOnClickPendingIntent(R.id.calc_num_9_button, createKeyIntent(context, CalcKey.NUM9));
        views.setOnClickPendingIntent(R.id.calc_num_0_button, createKeyIntent(context, CalcKey.NUM0));
        views.setOnClickPendingIntent(R.id.calc_num_00_button, createKeyIntent(context, CalcKey.NUM00));
        views.setOnClickPendingIntent(R.id.calc_dot_button, createKeyIntent(context, CalcKey.DOT));

        views.setOnClickPendingIntent(R.id.calc_result_button, createKeyIntent(context, CalcKey.RESULT));
        views.setOnClickPendingIntent(R.id.calc_plus_button, createKeyIntent(context, CalcKey.PLUS));
        views.setOnClickPendingIntent(R.id.calc_minus_button, createKeyIntent(context, CalcKey.MINUS));
        views.setOnClickPendingIntent(R.id.calc_multiply_button, createKeyIntent(context, CalcKey.MULTIPLY));
        views.setOnClickPendingIntent(R.id.calc_divide_button, createKeyIntent(context, CalcKey.DIVIDE));

        views.setOnClickPendingIntent(R.id.calc_plus_minus_button, createKeyIntent(context, CalcKey.PLUSMINUS));
        views.setOnClickPendingIntent(R.id.calc_percent_button, createKeyIntent(context, CalcKey.PERCENT));
        views.setOnClickPendingIntent(R.id.calc_clear_button, createKeyIntent(context, CalcKey.CLEAR));
        views.setOnClickPendingIntent(R.id.calc_del_button, createKeyIntent(context, CalcKey.DEL));
        views.setOnClickPendingIntent(R.id.calc_dividex_button, createKeyIntent(context, CalcKey.DIVIDEX));
        views.setOnClickPendingIntent(R.id.calc_power_button, createKeyIntent(context, CalcKey.POWER));
        views.setOnClickPendingIntent(R.id.calc_bracket_button, createKeyIntent(context, CalcKey.BRACKET));

        // Tapping the display area opens WidgetCallActivity with run_from_widget set to
        // CALCULATOR; using the widget id as request code keeps a separate PendingIntent for each
        // instance.
        Intent intent = new Intent(context, WidgetCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("run_from_widget", "CALCULATOR");
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, appWidgetId, intent,
                DeviceUtils.isAndroid12 ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.text_area_layout, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Builds the broadcast fired by one key. The key's ordinal is both the extra and the request
     * code, because PendingIntents that differ only in extras are treated as the same one and
     * would share a single key value.
     */
    public static PendingIntent createKeyIntent(Context context, CalcKey key) {
        Intent intent = new Intent(context, CalcFullAppWidget.class);
        intent.setAction("keypad_click");
        intent.putExtra("widget_key_value", key.ordinal());
        return PendingIntent.getBroadcast(context, key.ordinal(), intent, DeviceUtils.isAndroid12 ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Evaluates the current expression. With hasToast false it is a silent live preview written to
     * the result view; with it true it is the result key, which shows errors as toasts, repeats
     * the last operation, replaces the expression with the answer and records history.
     */
    public final void calculate(RemoteViews views, Context context, boolean hasToast) {
        // Drops a dangling operator and closes brackets first, so "(2+3*" is evaluated as "(2+3)".
        String exp = trimExpression(expressionEt.toExpressionText());

        LogUtils.logDebug("calc, expr: " + exp, "CalcFullAppWidget");

        String ansStr = "";

        double ans = 0;
        // The preview skips evaluation when the text is only a plain number (digits, E, '.' or the
        // separator), so typing "12" shows an empty result while "12+3" previews "15"; an empty
        // expression also matches and leaves the result blank.
        if (hasToast || !exp.matches(String.format("^[0-9E.%c]*$", CalcConstants.decimalSeparator))) {
            LogUtils.logDebug("calc, exp[display]: " + exp, "CalcFullAppWidget");
            String lastOpAndNumber;
            if (hasToast) {
                // For "2+3" this saves "+3"; if "=" is then pressed on the answer "5", nothing
                // trailing is found, the saved "+3" is appended and "5+3" gives 8.
                lastOpAndNumber = lastOpAndNumber(exp);
                if (lastOpAndNumber != null) {
                    AppUtils.saveLastOpAndNum(context, lastOpAndNumber);
                } else {
                    // repeat the last operation when no new one was entered
                    if (context == null) {
                        lastOpAndNumber = "";
                    } else {
                        lastOpAndNumber = context.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).getString("last_op_and_num", "");
                    }
                    if (lastOpAndNumber != null) {
                        exp += lastOpAndNumber;
                    }
                }
                LogUtils.logDebug("calc, lastOpAndNum: " + lastOpAndNumber, "CalcFullAppWidget");
            }
            try {
                // Converts display notation into the evaluator's syntax: inverse and degree trig
                // names, the square-root sign and "E+" exponents.
                String calcExp = toCalcExpression(context, exp);
                LogUtils.logDebug("calc, exp[calc]: " + calcExp, "CalcFullAppWidget");
                ans = evaluator.evaluate(calcExp);
                LogUtils.logDebug("calc, res[double]: " + ans, "CalcFullAppWidget");

                // NaN and infinite results blank the result view and return at once, so the
                // expression, history and resultEt are left as they were.
                if (Double.isNaN(ans)) {
                    if (hasToast) {
                        showToast(context, String.format("%s (NaN)", context.getString(R.string.error_invalid_op)));
                    }
                    views.setTextViewText(R.id.calc_result_textview, "");
                    return;
                }
                if (Double.isInfinite(ans)) {
                    if (hasToast) {
                        showToast(context, String.format("%s (%s)", context.getString(R.string.error_invalid_op),
                                context.getString(ans == Double.POSITIVE_INFINITY ? R.string.error_positive_infinity : R.string.error_negative_infinity)));
                    }
                    views.setTextViewText(R.id.calc_result_textview, "");
                    return;
                }

                // For Arabic or Persian default languages the English symbols are used with the
                // calculator's separators put back in, which keeps the digits as ASCII '0' to '9';
                // other languages take the symbols of AppUtils.getLocale.
                String language = Locale.getDefault().getLanguage();
                boolean isEnglishNumber = (language.equals("ar") || language.equals("fa"));
                DecimalFormatSymbols dfs = new DecimalFormatSymbols(isEnglishNumber ? Locale.ENGLISH : AppUtils.getLocale());
                if (isEnglishNumber) {
                    dfs.setDecimalSeparator(CalcConstants.decimalSeparator);
                    dfs.setGroupingSeparator(CalcConstants.groupingSeparator);
                }
                // Up to 15 fraction digits, no grouping and no trailing zeros: 2.5 gives "2.5",
                // 4.0 gives "4" and 1/3 gives "0.333333333333333".
                DecimalFormat numberFormatter = new DecimalFormat("0.###############", dfs);
                ansStr = numberFormatter.format(ans);

                int decPos;

                LogUtils.logDebug("calc, ansStr: " + ansStr, "CalcFullAppWidget");
                AppUtils.logDebug("calc, Constants.DECIMAL_SEPARATOR: " + CalcConstants.decimalSeparator, "CalcFullAppWidget");
                for (int i = 0, ansStrLen = ansStr.length(); i < ansStrLen; i++) {
                    if (ansStr.charAt(i) == CalcConstants.decimalSeparator) {
                        LogUtils.logDebug("separator found!!: " + i, "CalcFullAppWidget");
                    }
                }

                // The decimal point is looked up as the calculator separator, then '.', then ',';
                // the pattern always writes a leading digit, so a point found is never at position
                // 0.
                decPos = ansStr.indexOf(CalcConstants.decimalSeparator);
                LogUtils.logDebug("calc, decPos: " + decPos, "CalcFullAppWidget");
                if (decPos == -1) {
                    decPos = ansStr.indexOf('.');
                    LogUtils.logDebug("calc, [.] decPos: " + decPos, "CalcFullAppWidget");
                    if (decPos == -1) {
                        decPos = ansStr.indexOf(',');
                        LogUtils.logDebug("calc, [,] decPos: " + decPos, "CalcFullAppWidget");
                    }
                }

                if (decPos > 0) {
                    // Worked case: "0.333333333333333" has its point at 1 and length 17, so 15
                    // decimals; with a limit of 10 it is reformatted from AppUtils.roundTo(ans,
                    // 10) as "0.3333333333".
                    int numOfDec = ansStr.length() - decPos - 1;
                    LogUtils.logDebug("calc, numOfDec: " + numOfDec, "CalcFullAppWidget");
                    int limitNumOfDec = AppUtils.getDecimalLimit(context);
                    LogUtils.logDebug("calc, limitNumOfDec: " + limitNumOfDec, "CalcFullAppWidget");
                    if (numOfDec > limitNumOfDec) {
                        ansStr = numberFormatter.format(AppUtils.roundTo(ans, limitNumOfDec));
                    }
                }

                // Text of 15 or more characters is replaced by BigDecimal.valueOf, which uses the
                // double's shortest digits and can switch to exponent form: 1e20 formats as 21
                // digits and becomes "1.0E+20", with '.' then swapped for the separator.
                if (ansStr.length() >= 15) {
                    ansStr = BigDecimal.valueOf(ans).toString().replace('.', CalcConstants.decimalSeparator);
                    LogUtils.logDebug("calc, ansStr(BigDecimal valueOf): " + ansStr, "CalcFullAppWidget");
                }

                // On the result key the answer becomes the new expression and the just-calculated
                // flag is set; history is skipped when the answer equals the expression, as for
                // "5" pressed alone with nothing saved to repeat.
                if (hasToast) {
                    views.setTextViewText(R.id.calc_result_textview, "");
                    expressionEt.setText(ansStr);
                    views.setTextViewText(R.id.calc_expression_textview, expressionEt.getText());
                    AppUtils.setJustCalced(context, true);
                    if (!exp.equals(ansStr)) {
                        addHistory(exp, ansStr);
                    }
                }

            } catch (EmptyStackException | SyntaxException syntaxEx) {
                LogUtils.logError("calc, " + syntaxEx, "CalcFullAppWidget");
                if (hasToast) { //only when hasToast
                    Toast.makeText(context, R.string.error_wrong_format, Toast.LENGTH_LONG).show();
                    FirebaseCrashlytics.getInstance().recordException(syntaxEx);
                }
            } catch (NumberFormatException nfEx) {
                LogUtils.logError("calc, " + nfEx, "CalcFullAppWidget");
                if (hasToast) { //only when hasToast
                    // Only a message with exactly one ':' is examined, and only its second part is
                    // checked for NaN or Infinity; any other message produces no toast.
                    String[] messageList = nfEx.getMessage().split(":");
                    if (messageList.length == 2) {
                        if (messageList[1].contains("NaN")) {
                            showToast(context, String.format("%s (NaN)", context.getString(R.string.error_invalid_op)));
                        } else if (messageList[1].contains("Infinity")) {
                            showToast(context, String.format("%s (%s)", context.getString(R.string.error_invalid_op),
                                    context.getString(R.string.error_positive_infinity)));
                        }
                    }
                }
            } catch (ArithmeticException arEx) {
                LogUtils.logError("calc, " + arEx, "CalcFullAppWidget");
                if (hasToast) {  //only when hasToast
                    String arExMessage = arEx.getMessage();
                    if (arExMessage.contains("NaN")) {
                        showToast(context, String.format("%s (NaN)", context.getString(R.string.error_invalid_op)));
                    } else if (arExMessage.contains("+Infinity")) {
                        showToast(context, String.format("%s (%s)", context.getString(R.string.error_invalid_op),
                                context.getString(R.string.error_positive_infinity)));
                    } else if (arExMessage.contains("-Infinity")) {
                        showToast(context, String.format("%s (%s)", context.getString(R.string.error_invalid_op),
                                context.getString(R.string.error_negative_infinity)));
                    } else if (arExMessage.contains("zero")) {
                        Toast.makeText(context, R.string.error_invalid_op, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, R.string.error_unknown, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (RuntimeException e) {
                LogUtils.logError("calc, " + e, "CalcFullAppWidget");
                if (hasToast) {
                    String exMessage = e.getMessage();
                    // Other runtime errors show a format error only when their message mentions an
                    // operator or a function.
                    if (exMessage.contains("operator") || exMessage.contains("function")) {
                        Toast.makeText(context, R.string.error_wrong_format, Toast.LENGTH_LONG).show();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                e.printStackTrace();
            }
        }

        // On the preview path the result view gets ansStr, which stays empty for plain numbers and
        // failed evaluations.
        if (!hasToast) {
            resultEt.setText(ansStr);
            views.setTextViewText(R.id.calc_result_textview, resultEt.getText());
        }

        BigDecimal aBigDec = BigDecimal.valueOf(ans);
    }

    /**
     * Sizes the key labels from the widget's reported size; when DeviceUtils.useNewSync is off
     * nothing is changed. Portrait reads the minimum width and maximum height, landscape the
     * maximum width and minimum height.
     */
    public static void resizeKeys(Context context, RemoteViews views, int appWidgetId) {
        if (!DeviceUtils.useNewSync) {
            return;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        Bundle newOptions = null;
        try {
            newOptions = appWidgetManager.getAppWidgetOptions(appWidgetId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (newOptions == null) return;

        final float maxWidthInDp = newOptions.getInt(DeviceUtils.isPortrait(context) ? AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH : AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        final float minHeightInDp = newOptions.getInt(DeviceUtils.isPortrait(context) ? AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT : AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        // The keypad is treated as 4 columns by 6 rows filling 75% of the height. For a 300 by 400
        // dp portrait widget, keys are 75 by 50 dp, giving text sizes of 25 default, 30 digits,
        // 32.5 operators and 20 for the bracket key.
        float keyHeight = minHeightInDp * 0.75f / 6;
        float keyWidth = maxWidthInDp / 4;

        // A zero size, as when the host has not yet reported options, leaves the text sizes
        // untouched.
        if (keyWidth == 0 || keyHeight == 0) {
            return;
        }
        float defKeyTextSize = Math.min(keyWidth, keyHeight) * 0.5f;
        float numKeyTextSize = defKeyTextSize * 1.2f;
        float opKeyTextSize = defKeyTextSize * 1.3f;
        float braKeyTextSize = defKeyTextSize * 0.8f;

        //set text size of buttons
        views.setTextViewTextSize(R.id.calc_clear_button, TypedValue.COMPLEX_UNIT_DIP, defKeyTextSize);
        views.setTextViewTextSize(R.id.calc_percent_button, TypedValue.COMPLEX_UNIT_DIP, defKeyTextSize);

        views.setTextViewTextSize(R.id.calc_num_1_button, TypedValue.COMPLEX_UNIT_DIP, numKeyTextSize);
        views.setTextViewTextSize(R.id.calc_num_2_button, TypedValue.COMPLEX_UNIT_DIP, numKeyTextSize);
        views.setTextViewTextSize(R.id.calc_num_3_button, TypedValue.COMPLEX_UNIT_DIP, numKeyTextSize);
        views.setTextViewTextSize(R.id.calc_num_4_button, TypedValue.COMPLEX_UNIT_DIP, numKeyTextSize);
        views.setTextViewTextSize(R.id.calc_num_5_button, TypedValue.COMPLEX_UNIT_DIP, numKeyTextSize);
        views.setTextViewTextSize(R.id.calc_num_6_button, TypedValue.COMPLEX_UNIT_DIP, numKeyTextSize);
        views.setTextViewTextSize(R.id.calc_num_7_button, TypedValue.COMPLEX_UNIT_DIP, numKeyTextSize);
        views.setTextViewTextSize(R.id.calc_num_8_button, TypedValue.COMPLEX_UNIT_DIP, numKeyTextSize);
        views.setTextViewTextSize(R.id.calc_num_9_button, TypedValue.COMPLEX_UNIT_DIP, numKeyTextSize);
        views.setTextViewTextSize(R.id.calc_num_0_button, TypedValue.COMPLEX_UNIT_DIP, numKeyTextSize);
        views.setTextViewTextSize(R.id.calc_num_00_button, TypedValue.COMPLEX_UNIT_DIP, numKeyTextSize);
        views.setTextViewTextSize(R.id.calc_dot_button, TypedValue.COMPLEX_UNIT_DIP, numKeyTextSize);

        views.setTextViewTextSize(R.id.calc_plus_button, TypedValue.COMPLEX_UNIT_DIP, opKeyTextSize);
        views.setTextViewTextSize(R.id.calc_minus_button, TypedValue.COMPLEX_UNIT_DIP, opKeyTextSize);
        views.setTextViewTextSize(R.id.calc_multiply_button, TypedValue.COMPLEX_UNIT_DIP, opKeyTextSize);
        views.setTextViewTextSize(R.id.calc_divide_button, TypedValue.COMPLEX_UNIT_DIP, opKeyTextSize);
        views.setTextViewTextSize(R.id.calc_result_button, TypedValue.COMPLEX_UNIT_DIP, opKeyTextSize);

        views.setTextViewTextSize(R.id.calc_bracket_button, TypedValue.COMPLEX_UNIT_DIP, braKeyTextSize);
        // The dot key shows the locale's decimal separator, matching what insertDecimalPoint
        // types.
        views.setTextViewText(R.id.calc_dot_button, String.valueOf(CalcConstants.decimalSeparator));

        // Icon keys get bitmaps scaled to the operator text size, so they line up with the text
        // keys.
        setKeyIcon(context, views, R.id.calc_dividex_button, R.drawable.ic_divide_x_key_widget, opKeyTextSize);
        setKeyIcon(context, views, R.id.calc_power_button, R.drawable.ic_power_key_widget, opKeyTextSize);
        setKeyIcon(context, views, R.id.calc_plus_minus_button, R.drawable.ic_plusminus_key_widget, opKeyTextSize);
        setKeyIcon(context, views, R.id.calc_del_button, R.drawable.ic_backspace_key_widget, opKeyTextSize);

        try {
            updateAppWidget(context, appWidgetManager, appWidgetId, views);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the expression and result text from the same key geometry as resizeKeys; it reads the
     * static expressionEt, which must already exist.
     */
    public static void resizeDisplay(Context context, RemoteViews views, int appWidgetId) {
        if (!DeviceUtils.useNewSync) {
            return;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        Bundle newOptions = null;
        try {
            newOptions = appWidgetManager.getAppWidgetOptions(appWidgetId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (newOptions == null) return;

        final float maxWidthInDp = newOptions.getInt(DeviceUtils.isPortrait(context) ? AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH : AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        final float minHeightInDp = newOptions.getInt(DeviceUtils.isPortrait(context) ? AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT : AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        float keyHeight = minHeightInDp * 0.75f / 6;
        float keyWidth = maxWidthInDp / 4;

        if (keyWidth == 0 || keyHeight == 0) {
            return;
        }
        float defKeyTextSize = Math.min(keyWidth, keyHeight) * 0.5f;

        // shrink the expression text when it would not fit
        float baseTextSize = defKeyTextSize * 1.3f * 1.2f;
        float expTextSize = 0;
        // Worked case with a 25 dp default and 300 dp width: the base size is 39 and the limit
        // 510, so 13 characters keep 39 (507), 14 drop to 31.2 (436.8) and 17 drop to 24.96
        // because 31.2 times 17 is 530.4.
        if (baseTextSize * expressionEt.getText().length() <= maxWidthInDp * 1.7f) {
            expTextSize = baseTextSize;
        } else if (baseTextSize * 0.8f * expressionEt.getText().length() <= maxWidthInDp * 1.7f) {
            expTextSize = baseTextSize * 0.8f;
        } else {
            expTextSize = baseTextSize * 0.8f * 0.8f;
        }

        //set text size of edittext, textview
        views.setTextViewTextSize(R.id.calc_expression_textview, TypedValue.COMPLEX_UNIT_DIP, expTextSize);
        views.setTextViewTextSize(R.id.calc_result_textview, TypedValue.COMPLEX_UNIT_DIP, defKeyTextSize);

        try {
            updateAppWidget(context, appWidgetManager, appWidgetId, views);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tints the background image from the colour preferences and pushes the views; when
     * DeviceUtils.useNewUi is off no filter is set but the views are still pushed.
     */
    public static void updateWidget(Context context, RemoteViews views, int appWidgetId) {
        int bgColor = AppUtils.getBgColor(context);

        if (DeviceUtils.useNewUi) {
            if (DeviceUtils.isOreo) {
                int fgColor = AppUtils.getFgColor(context);
                // White remains the filter when DeviceUtils.isOreo is set but the running SDK is
                // below O, since Color.valueOf needs API 26.
                int filterColor = Color.WHITE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // multiply the background and foreground colour channels
                    Color aColor = Color.valueOf(bgColor);
                    Color bColor = Color.valueOf(fgColor);
                    float a = aColor.red();
                    float[] aC = new float[3];
                    // Each channel is the product of the two channels as fractions, scaled back to
                    // 0 to 255: a background of (255,128,0) with a foreground of (128,255,255)
                    // gives (128,128,0), and Color.rgb makes the result opaque.
                    aC[0] = (int) Math.floor(a * bColor.red() * 255);
                    a = aColor.green();
                    aC[1] = (int) Math.floor(a * bColor.green() * 255);
                    a = aColor.blue();
                    aC[2] = (int) Math.floor(a * bColor.blue() * 255);
                    filterColor = Color.rgb((int) aC[0], (int) aC[1], (int) aC[2]);
                }
                views.setInt(R.id.calc_bg_imageview, "setColorFilter", filterColor);
            } else {
                // darken each colour channel of the background
                int[] argb = new int[4];
                for (int i = 0; i < 4; i++) {
                    // Splits the packed colour into bytes with index 0 as alpha; only red, green
                    // and blue are lowered by 16 and clamped at 0, so 0xFF808080 becomes
                    // (255,112,112,112).
                    argb[i] = (bgColor >> (3 - i) * 8) & 0xff;
                }
                argb[1] = Math.max(0, argb[1] - 16);
                argb[2] = Math.max(0, argb[2] - 16);
                argb[3] = Math.max(0, argb[3] - 16);
                views.setInt(R.id.calc_bg_imageview, "setColorFilter", Color.argb(argb[0], argb[1], argb[2], argb[3]));
            }
        }

        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            updateAppWidget(context, appWidgetManager, appWidgetId, views);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Drops a trailing operator and closes unbalanced brackets
    public static String trimExpression(String expr) {
        // Only one trailing +, -, * or / is removed, so "2+-" becomes "2+"; a trailing '^' or '%'
        // is kept.
        if (expr.endsWith("+") || expr.endsWith("-") || expr.endsWith("*") || expr.endsWith("/")) {
            expr = expr.substring(0, expr.length() - 1);
        }
        int bracketCount = 0;
        for (int i = 0; i < expr.length(); i++) {
            char c = expr.charAt(i);
            if (c == '(') {
                bracketCount++;
            } else if (c == ')') {
                bracketCount--;
            }
        }
        // Unmatched '(' are closed at the end, so "2*(3+4" becomes "2*(3+4)"; a surplus of ')'
        // leaves the count negative and nothing is added.
        for (int i = 0; i < bracketCount; i++) {
            expr += ")";
        }
        return expr;
    }

    public static String toCalcExpression(Context context, String exp) {
        exp = exp.replace("E+", "E");
        // Inverse names are rewritten before the degree step, and that step also matches inside
        // them, so in degree mode "sin⁻¹(1)" ends up as "asind(1)".
        exp = exp.replace(String.format("sin%s", "\u207b\u00b9"), "asin");
        exp = exp.replace(String.format("cos%s", "\u207b\u00b9"), "acos");
        exp = exp.replace(String.format("tan%s", "\u207b\u00b9"), "atan");

        // Degree mode is the default when the preference is missing or no context is given.
        boolean isDegree = true;
        if (context != null) {
            isDegree = context.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).getString("deg_rad_switch", "Deg").equals("Deg");
        }

        if (isDegree) {
            exp = exp.replace("sin", "sind");
            exp = exp.replace("cos", "cosd");
            exp = exp.replace("tan", "tand");
        }

        exp = exp.replace("\u221a", "sqrt");
        return exp;
    }

    // Returns the trailing operator together with its operand, or null if there is none
    public static String lastOpAndNumber(String expr) {
        // Scans backwards over digits and the separator, so "12*3,5" yields "*3,5". A non-digit as
        // the last character, or a first non-digit that is not + - * / ^, yields null, as do
        // "(2+3)" and a bare number such as "5".
        int i = expr.length() - 1;
        String lastOpAndNumber = "";
        for (; i >= 0; i--) {
            char c = expr.charAt(i);
            if ((c >= '0' && c <= '9') || c == CalcConstants.decimalSeparator) {
                lastOpAndNumber = c + lastOpAndNumber;
            } else if (i == expr.length() - 1) {
                break;
            } else {
                if (c == '+' || c == '-' || c == '*' || c == '/' || c == '^') {
                    if (c == '+' || c == '-') {
                        if (--i >= 0) {
                            // A '+' or '-' just after 'E' is an exponent sign, so "1,0E+20" yields
                            // null rather than "+20".
                            if (expr.charAt(i) == 'E') {
                                break;
                            }
                        }
                    }
                    return c + lastOpAndNumber;
                }
                break;
            }
        }
        return null;
    }

    /**
     * Converts the text size from dp to pixels by the screen density for the icon height and keeps
     * the drawable's aspect ratio for the width. The drawable must be a BitmapDrawable, and if
     * scaling throws, the unscaled bitmap is used.
     */
    public static void setKeyIcon(Context context, RemoteViews views, int iconButtonId, int drawableId, float keyTextSize) {
        Drawable icon = ContextColors.getDrawable(context, drawableId);
        float imgHeight = keyTextSize * DeviceUtils.getDensity();
        float imgWidth = imgHeight * (float) icon.getIntrinsicWidth() / (float) icon.getIntrinsicHeight();
        Bitmap imgBitmap = ((BitmapDrawable) icon).getBitmap();
        try {
            imgBitmap = Bitmap.createScaledBitmap(imgBitmap, (int) imgWidth, (int) imgHeight, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        views.setImageViewBitmap(iconButtonId, imgBitmap);
    }

    /**
     * Null or empty messages are dropped, so callers may pass a missing string without a blank
     * toast appearing.
     */
    public static void showToast(final Context context, final String msg) {
        if (msg == null || msg.length() == 0) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
