/*
 * A VAT calculator screen with four linked fields: rate, gross, net and VAT amount. Whichever
 * amount field has focus is taken as the input, and the other two are derived from it and the
 * rate. onViewCreated must run first: it fills the fields from a country-based default rate or
 * from saved preferences, wires them to the keypad, text watchers and the optional unit/round
 * spinners, and lays out the keypad. recalculate writes the derived values back and saves the last
 * input to preferences. When archiving, it also inserts a row into the VatHistory table and the
 * row cache and then notifies the history pane.
 */
package app.calc.ui;

import android.preference.PreferenceManager;
import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.VatHistoryTable$VatHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.MultiEditText;
import com.bellatia.calc.loan.ui.view.KeypadCurrencyView;

import ads.fragment.BaseFragment;
import app.misc.DateTime;
import app.misc.DeviceUtils;
import app.history.CalcDatabaseHelper;
import app.history.RowCache;
import text.StringUtils;
import app.loan.util.LoanEnums;
import input.KeyTouchListener;
import app.calc.CalcTypeHelper;
import util.AppUtils;

import java.util.Locale;

import prefs.PrefUtils;
/**
 * The fragment is its own click, touch and spinner listener, and each callback dispatches on the
 * view id.
 */
public class VatFragment extends BaseFragment
        implements View.OnClickListener, View.OnTouchListener, KeypadListener, AdapterView.OnItemSelectedListener {

    /**
     * Holds the rate as a percentage, for example 20 for 20 %; recalculate divides it by 100.
     */
    public MultiEditText rateEdit;

    public MultiEditText grossEdit;
    public MultiEditText netEdit;
    public MultiEditText vatEdit;
    public Spinner unitSpinner;
    public Spinner roundSpinner;

    /**
     * Updated from the spinners in onItemSelected; recalculate reads the spinner positions
     * directly instead of these fields.
     */
    public int unitType;
    public int roundType;

    public KeypadCurrencyView keypadView;
    public View keypadBackView;

    public static final int MODE_NONE = 0;

    /**
     * Created with the fragment, so posted tasks run on that thread's looper after the current
     * callback returns.
     */
    public final Handler handler = new Handler();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // appContext must be set here, because onViewCreated and every later save read it rather
        // than the activity.
        appContext = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_vat, container, false);
    }

    @Override
    public final void onResume() {
        // Focus goes to the first empty field in the order rate, gross, net, VAT, and to gross
        // when all are filled. Focus matters because recalculate uses it to decide which amount is
        // the input.
        if (rateEdit.expression.length() == 0) {
            rateEdit.requestFocus();
        } else if (grossEdit.expression.length() == 0) {
            grossEdit.requestFocus();
        } else if (netEdit.expression.length() == 0) {
            netEdit.requestFocus();
        } else if (vatEdit.expression.length() == 0) {
            vatEdit.requestFocus();
        } else {
            grossEdit.requestFocus();
        }

        scheduleUpdate();
        super.onResume();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        final Activity activity = getActivity();

        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_vat);
            activity.invalidateOptionsMenu();
        }

        // The history fragment is placed in the right pane and kept as historyFragment, so that
        // saving can refresh it.
        final MainActivity mainActivity = (MainActivity) getHostActivity();
        mainActivity.mFragmentManager = null;
        VatHistoryFragment historyFragment = new VatHistoryFragment();
        this.historyFragment = historyFragment;
        mainActivity.showRightFragment(historyFragment);

        final Context context = appContext;

        String rate;
        String gross = "";
        String net = "";
        String vat = "";
        String unit = "UNIT_A";
        String round = "FLOOR";

        // Uppercased to match the two-letter codes below; an empty or unknown country falls to the
        // default rate of 0.
        final String currentCountry = Locale.getDefault().getCountry().toUpperCase();

        // Default VAT rate for the device's country
        rate = String.valueOf(switch (currentCountry) {
            case "AT", "BG", "EE", "FR", "SK", "GB", "AL", "AM", "BY", "MA", "MD", "RS", "UA", "UZ" -> 20f;
            case "BE", "CZ", "LV", "LT", "NL", "ES", "AR" -> 21f;
            case "DK", "HR", "SE", "FO", "NO" -> 25f;
            case "FI", "RO" -> 24f;
            case "CY", "DE", "CL", "ME" -> 19f;
            case "GR", "IE", "PL", "PT" -> 23f;
            case "HU" -> 27f;
            case "IT", "SI", "UY" -> 22f;
            case "LU", "BD", "ET", "FJ", "GH", "MU", "NA", "NZ", "TT" -> 15f;
            case "MT", "AZ", "DO", "GE", "IL", "MK", "PE", "RU", "RW", "TN", "TR" -> 18f;
            case "AD" -> 4.5f;
            case "AU", "EG", "ID", "LB", "MN", "PY", "KR", "VN" -> 10f;
            case "BB" -> 17.5f;
            case "BA", "BR", "CN", "PK", "KN" -> 17f;
            case "BO", "SV", "NP" -> 13f;
            case "CA", "JE", "TW" -> 5f;
            case "MX", "JO", "GY", "CO" -> 16f;
            case "EC", "GT", "KZ", "PH", "LK", "VE" -> 12f;
            case "IR", "JP", "LI", "CH" -> 8f;
            case "IS" -> 25.5f;
            case "IN" -> 5.5f;
            case "MY", "MV" -> 6f;
            case "MC" -> 19.6f;
            case "PS" -> 14.5f;
            case "PA", "SG", "TH" -> 7f;
            case "ZA" -> 14f;
            default -> 0f;
        });
        // Without the float's trailing ".0" in the field's expression, a digit typed after the
        // default is not taken as a decimal ("0.0" then 10 would read 0.01 %).
        rate = AppUtils.toNumberString(Double.parseDouble(rate));

        // Saved values replace the defaults only when restoring is enabled, and each key that is
        // missing keeps its default through getString's fallback.
        if (context != null && AppUtils.shouldRestoreLastInput(context)) {
            SharedPreferences prefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
            rate = prefs.getString("last_vat_rate", rate);
            gross = prefs.getString("last_vat_gross_amount", gross);
            net = prefs.getString("last_vat_net_amount", net);
            vat = prefs.getString("last_vat_vat_amount", vat);
            unit = prefs.getString("last_vat_unit", unit);
            round = prefs.getString("last_vat_round", round);
        }

        rateEdit = view.findViewById(R.id.vat_rate_edittext);
        rateEdit.setFocusOnly();
        rateEdit.setFormatType(FormatType.PERCENT);
        rateEdit.setTextWithFormatStripZeros(rate);
        rateEdit.setDigitLimit(3, 2);
        rateEdit.setHint("0%");
        rateEdit.setOnTouchListener(this);
        // The second argument tells the watcher which field changed: 0 rate, 1 gross, 2 net, 3
        // VAT.
        rateEdit.addTextChangedListener(new PreviewTextWatcher(this, 0));

        View rateUpView = view.findViewById(R.id.vat_rate_up_imageview);
        View rateDownView = view.findViewById(R.id.vat_rate_down_imageview);
        rateUpView.setOnClickListener(this);
        // The up and down arrows get the same key touch feedback as the keypad, while their
        // actions go through onClick.
        rateUpView.setOnTouchListener(new KeyTouchListener());
        rateDownView.setOnClickListener(this);
        rateDownView.setOnTouchListener(new KeyTouchListener());

        grossEdit = view.findViewById(R.id.vat_gross_amount_edittext);
        grossEdit.setFocusOnly();
        grossEdit.setFormatType(FormatType.CURRENCY);
        grossEdit.setTextWithFormatStripZeros(gross);
        grossEdit.setDigitLimit(12, 2);
        grossEdit.setHint(AppUtils.formatCurrency(0.0, 0, false));
        grossEdit.setOnTouchListener(this);
        grossEdit.addTextChangedListener(new PreviewTextWatcher(this, 1));

        netEdit = view.findViewById(R.id.vat_net_amount_edittext);
        netEdit.setFocusOnly();
        netEdit.setFormatType(FormatType.CURRENCY);
        netEdit.setTextWithFormatStripZeros(net);
        netEdit.setDigitLimit(12, 2);
        netEdit.setHint(AppUtils.formatCurrency(0.0, 0, false));
        netEdit.setOnTouchListener(this);
        netEdit.addTextChangedListener(new PreviewTextWatcher(this, 2));

        vatEdit = view.findViewById(R.id.vat_vat_amount_edittext);
        vatEdit.setFocusOnly();
        vatEdit.setFormatType(FormatType.CURRENCY);
        vatEdit.setTextWithFormatStripZeros(vat);
        vatEdit.setDigitLimit(12, 2);
        vatEdit.setHint(AppUtils.formatCurrency(0.0, 0, false));
        vatEdit.setOnTouchListener(this);
        vatEdit.addTextChangedListener(new PreviewTextWatcher(this, 3));

        // When rounding is off, the spinners are never looked up and stay null. recalculate reads
        // them only under the same check, so that check must stay in step.
        if (AppUtils.isVatRoundingEnabled()) {
            unitType = LoanEnums.parseVatUnitType(unit);
            unitSpinner = view.findViewById(R.id.vat_unit_spinner);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, R.array.vat_unit_array, R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            unitSpinner.setAdapter(adapter);
            // The saved type is turned back into a spinner position so that the spinner shows the
            // restored choice.
            unitSpinner.setSelection(CalcTypeHelper.ordinal(unitType));
            unitSpinner.setOnItemSelectedListener(this);

            roundType = LoanEnums.parseVatRoundType(round);
            roundSpinner = view.findViewById(R.id.vat_round_spinner);
            adapter = ArrayAdapter.createFromResource(activity, R.array.vat_round_array, R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            roundSpinner.setAdapter(adapter);
            roundSpinner.setSelection(CalcTypeHelper.ordinal(roundType));
            roundSpinner.setOnItemSelectedListener(this);
        } else {
            View unitRoundLayout = view.findViewById(R.id.unit_round_layout);
            unitRoundLayout.setVisibility(View.GONE);
        }

        scheduleUpdate();

        keypadView = view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new FragmentKeyListener(this, 22));
        keypadView.setClearButtonState(1);
        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        // In portrait the keypad spans the full width and half the content height. In landscape it
        // spans half the screen width and the full content height. If the layout params are not
        // RelativeLayout ones, the cast fails, the trace is printed and the keys keep their size.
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
            keypadView.resizeKeys((int) (DeviceUtils.getScreenWidth() / 2.0f), getContentHeight());
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Derives the two amounts that do not have focus from the focused one and the rate, rounds
     * them, writes them back and saves the last input. When saveHistory is true, it also stores
     * the result as a history row.
     */
    public final void recalculate(boolean saveHistory) {
        int scale = AppUtils.getDecimalPlaces();

        // A rate entered as 20 becomes 0.2 for the formulas below.
        double rateValue = rateEdit.getValueOrDefault(0.0) / 100.0;
        double grossValue = grossEdit.getValueOrDefault(0.0);
        double netValue = netEdit.getValueOrDefault(0.0);
        double vatValue = vatEdit.getValueOrDefault(0.0);

        // A zero rate returns before anything is saved, so archiving with rate 0 stores nothing.
        // It also keeps the VAT-focused branch from dividing by zero.
        if (rateValue == 0) {
            return;
        }
        // With all three amounts at zero there is nothing to derive, and no input or history is
        // saved.
        if (grossValue == 0 && netValue == 0 && vatValue == 0) {
            return;
        }

        boolean grossFocused = grossEdit.isFocused();
        boolean netFocused = netEdit.isFocused();
        boolean vatFocused = vatEdit.isFocused();

        // Example at 20 %: gross 120 gives net 100 and VAT 20; net 100 gives VAT 20 and gross 120;
        // VAT 20 gives net 100 and gross 120. The derived value is rounded to the display scale
        // before the third is computed, so gross equals net plus VAT at that scale. If the rate
        // field has focus, no branch runs and the typed amounts are only reformatted.
        if (grossFocused) {
            netValue = grossValue / (1.0 + rateValue);
            netValue = AppUtils.roundTo(netValue, scale);
            vatValue = grossValue - netValue;
        } else if (netFocused) {
            vatValue = netValue * rateValue;
            vatValue = AppUtils.roundTo(vatValue, scale);
            grossValue = netValue + vatValue;
        } else if (vatFocused) {
            netValue = vatValue / rateValue;
            netValue = AppUtils.roundTo(netValue, scale);
            grossValue = netValue + vatValue;
        }

        int unitValue;
        int roundValue;

        long grossFinal;
        long netFinal;
        long vatFinal;

        // Gross and VAT are rounded to whole units with Math.round, and net is taken as their
        // difference so the three still add up. For example, gross 123.45 at 20 % gives net 102.88
        // and VAT 20.57; rounding gives 123 and 21, so net becomes 102.
        if (AppUtils.isVatRoundingEnabled()) {
            // Spinner positions go through the same value table that onItemSelected uses.
            unitValue = CalcTypeHelper.values(2)[unitSpinner.getSelectedItemPosition()];
            roundValue = CalcTypeHelper.values(2)[roundSpinner.getSelectedItemPosition()];
            grossFinal = Math.round(grossValue);
            vatFinal = Math.round(vatValue);
            // Second unit type rounds the VAT amount to tens
            if (unitValue == 2) {
                // Round type 1 truncates down to a ten: 27 becomes 20. Any other type rounds half
                // up through integer division: 27 becomes (32 / 10) * 10 = 30, 25 becomes 30 and
                // 24 becomes 20.
                if (roundValue == 1) {
                    vatFinal -= vatFinal % 10;
                } else {
                    vatFinal = ((vatFinal + 5) / 10) * 10;
                }
            }
            // Net is computed after VAT is rounded to tens, which keeps gross equal to net plus
            // VAT exactly.
            netFinal = grossFinal - vatFinal;
            grossValue = grossFinal;
            netValue = netFinal;
            vatValue = vatFinal;

            // The focused field is never rewritten, so the text the user is typing is not replaced
            // while they type.
            if (!grossFocused) {
                grossEdit.setLongWithFormatStripZeros(grossFinal);
            }
            if (!netFocused) {
                netEdit.setLongWithFormatStripZeros(netFinal);
            }
            if (!vatFocused) {
                vatEdit.setLongWithFormatStripZeros(vatFinal);
            }
        } else {
            if (!grossFocused) {
                grossValue = AppUtils.roundTo(grossValue, scale);
                grossEdit.setDoubleWithFormatStripZeros(grossValue);
            }
            if (!netFocused) {
                netValue = AppUtils.roundTo(netValue, scale);
                netEdit.setDoubleWithFormatStripZeros(netValue);
            }
            if (!vatFocused) {
                vatValue = AppUtils.roundTo(vatValue, scale);
                vatEdit.setDoubleWithFormatStripZeros(vatValue);
            }

            // When rounding is off, the history row records 1 as both the unit type and the round
            // type.
            roundValue = 1;
            unitValue = 1;
        }

        final Context context = appContext;
        // The saved values are the fields' expressions, not the computed doubles, so the exact
        // typed text is restored next time.
        AppUtils.saveLastVatInput(context, rateEdit.expression, grossEdit.expression, netEdit.expression, vatEdit.expression, 0, 0);

        if (saveHistory) {
            RowCache cache = RowCache.getVatCache(context);
            VatHistoryTable$VatHistoryRow row = new VatHistoryTable$VatHistoryRow();
            row.rowId = -1;
            // The rate is stored back as a percentage (0.2 * 100 = 20), and the amounts are stored
            // after rounding.
            row.vatRate = AppUtils.toNumberString(rateValue * 100.0);
            row.grossAmount = AppUtils.toPlainString(grossValue);
            row.netAmount = AppUtils.toPlainString(netValue);
            row.vatAmount = AppUtils.toPlainString(vatValue);
            row.vatUnitType = unitValue;
            row.vatRoundType = roundValue;
            CalcDatabaseHelper dbHelper = CalcDatabaseHelper.getInstance(context);
            if (row.rowId == -1) {
                // A new row takes the id after the cache's last id and gets the current date and
                // time.
                row.rowId = cache.lastRowId(context) + 1;
                new DateTime();
                row.date = new DateTime().toString();
            }
            long insertedId;
            // The insert and the close both happen while holding the helper's lock, so other
            // threads that lock the same helper cannot close the database in between.
            synchronized (dbHelper) {
                insertedId = CalcDatabaseHelper.getDatabase().insert("VatHistory", null, RowCache.toContentValues(row));
                CalcDatabaseHelper.closeDatabase();
            }
            // SQLiteDatabase.insert returns -1 on failure, so the cache gains the row only when
            // the insert succeeded. The row goes at index 0 so that the newest entry comes first.
            if (insertedId != -1L) {
                cache.rows.add(0, row);
            }
            if (!AppUtils.isStoreToastDisabled(appContext)) {
                Toast.makeText(activity, R.string.unitprice_confirm_store_msg, Toast.LENGTH_SHORT).show();
            }
            if (historyFragment != null)
                historyFragment.onAdLayoutReady();
        }
    }

    public final void clearKeypad() {
        if (keypadView != null)
            keypadView.applyBackground();
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only a finger lift on one of the four fields counts. It schedules an update and brings
        // the keypad back if it was hidden. Returning false lets the field's own touch handling
        // run, including taking focus.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                switch (view.getId()) {
                    case R.id.vat_rate_edittext:
                    case R.id.vat_gross_amount_edittext:
                    case R.id.vat_net_amount_edittext:
                    case R.id.vat_vat_amount_edittext:
                        scheduleUpdate();
                        if (keypadView != null && !keypadView.isShown()) {
                            showKeypad();
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
        return false;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // Each arrow press moves the rate by one percentage point. Only the rate is saved (the
            // amount arguments are null), and the amounts are recalculated without writing
            // history.
            case R.id.vat_rate_up_imageview: {
                double rate = rateEdit.getValueOrDefault(0.0);
                rate += 1;
                rateEdit.setDoubleWithFormatStripZeros(rate);
                AppUtils.saveLastVatInput(appContext, rateEdit.expression, null, null, null, 0, 0);
                recalculate(false);
                break;
            }
            case R.id.vat_rate_down_imageview: {
                double rate = rateEdit.getValueOrDefault(0.0);
                rate -= 1;
                // The rate is clamped at zero, so 0.5 minus 1 becomes 0 rather than a negative
                // rate.
                if (rate < 0)
                    rate = 0;
                rateEdit.setDoubleWithFormatStripZeros(rate);
                AppUtils.saveLastVatInput(appContext, rateEdit.expression, null, null, null, 0, 0);
                recalculate(false);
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
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // A null parent cannot be matched to a spinner id, so the selection is ignored.
        if (parent == null) {
            return;
        }

        switch (parent.getId()) {
            case R.id.vat_unit_spinner:
                // The new type is saved and the amounts are recalculated at once, so the fields
                // show the effect of the new rounding choice.
                unitType = CalcTypeHelper.values(2)[position];
                AppUtils.saveLastVatInput(appContext, null, null, null, null, unitType, 0);
                scheduleUpdate();
                recalculate(false);
                break;
            case R.id.vat_round_spinner:
                roundType = CalcTypeHelper.values(2)[position];
                AppUtils.saveLastVatInput(appContext, null, null, null, null, 0, roundType);
                scheduleUpdate();
                recalculate(false);
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }

    @Override
    public final void archive() {
        recalculate(true);
    }

    /**
     * Hides the button that reopens the keypad, shows the keypad with a slide-in animation and
     * records false under the keypad state preference.
     */
    public final void showKeypad() {
        keypadBackView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);

        Animation keypadAnimation = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_in);
        keypadAnimation.setAnimationListener(new EmptyAnimationListener());
        keypadView.startAnimation(keypadAnimation);

        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new EmptyAnimationListener());

        if (appContext != null) {
            StringUtils.savePreference(appContext, 0, "last_vat_keypad_state", false);
        }
    }

    /**
     * Posting defers the clear-button update until the current touch, focus or selection callback
     * has finished.
     */
    public final void scheduleUpdate() {
        handler.post(new ClearButtonUpdater(this, 10));
    }
}
