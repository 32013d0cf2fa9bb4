/*
 * A fuel calculator screen. It reads one of three input groups and computes economy, fuel used
 * with an optional cost, or distance, then shows the result and builds a share text. It can also
 * store that result as a history row. onViewCreated restores the remembered types and values,
 * builds the spinners and seven fields, and restores whether results or the keypad showed. Spinner
 * changes recalculate while results show. calculate and showKeypad swap the keypad and the
 * results, and write the last_fuel_keypad_state preference that the next onViewCreated reads.
 */
package app.calc.ui;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ads.fragment.BaseFragment;
import app.history.CalcDatabaseHelper;
import app.history.HistoryCache;
import app.loan.util.LoanEnums;
import app.misc.DateTime;
import app.misc.DeviceUtils;
import prefs.PrefUtils;
import util.AppUtils;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.FuelHistoryTable$FuelHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.MultiEditText;
import com.bellatia.calc.loan.ui.view.KeypadCurrencyView;

import java.util.ArrayList;

/**
 * Fuel calculator screen (menu type 17). Calc type 1 (FUEL_ECONOMY) takes the fuel used and the
 * distance, 2 (FUEL_USED) the distance, the economy and an optional price per unit of fuel, and 3
 * (FUEL_DISTANCE) the fuel and the economy. Unit types 1 to 8 name the economy unit: KMPL, MIPL,
 * LP100KM, LP100MI, KMPG, MIPG, GP100KM, GP100MI.
 *
 * Fields: valueEdit1/2 fuel and distance (type 1), valueEdit3/4/5 distance, economy and price
 * (type 2), valueEdit6/7 fuel and economy (type 3).
 */
public class CalcInputFragment extends BaseFragment
        implements View.OnClickListener, View.OnTouchListener, KeypadListener, AdapterView.OnItemSelectedListener {
    /**
     * This handler is bound to the thread that creates the fragment. postUpdate queues
     * clear-button updates on it.
     */
    public final Handler handler = new Handler();

    // 1: FUEL_ECONOMY, 2: FUEL_USED, 3: FUEL_DISTANCE
    public int calcType = 1;
    // 1..8, see the class comment
    public int unitType = 1;

    public Spinner calcTypeSpinner;
    public Spinner unitSpinner;

    public MultiEditText valueEdit1;
    public MultiEditText valueEdit2;
    public MultiEditText valueEdit3;
    public MultiEditText valueEdit4;
    public MultiEditText valueEdit5;
    public MultiEditText valueEdit6;
    public MultiEditText valueEdit7;

    public View economyLayout;
    public View usedLayout;
    public View distanceLayout;

    public ViewGroup resultLayout;
    public TextView resultTitleView;
    public TextView resultValueView;
    public View resultCostLayout;
    public TextView resultCostView;

    public KeypadCurrencyView keypadView;
    /**
     * The button shown with the results; tapping it calls showKeypad.
     */
    public View keypadBackView;
    /**
     * calculate sets this to true when it starts the slide-out animation, and showKeypad sets it
     * to false. While it is true, an animated calculate skips the view swap.
     */
    public boolean keypadShown;

    /**
     * Built by the last successful calculate and used by the share button and getResultText. It is
     * null until then.
     */
    public String shareText;

    /**
     * The distance unit of a unit type: "km" or "mi".
     */
    public static String getDistanceUnit(int unitType) {
        // The odd types (KMPL, LP100KM, KMPG, GP100KM) count kilometres.
        return unitType % 2 == 1 ? "km" : "mi";
    }

    /**
     * The economy unit of a unit type, e.g. "km/ℓ" for KMPL or "gal/100mi" for GP100MI.
     */
    public static String getEconomyUnit(int unitType) {
        // Any type other than 1 to 7, including 8, falls to the default.
        switch (unitType) {
            case 1:
                return "km/ℓ";
            case 2:
                return "mi/ℓ";
            case 3:
                return "ℓ/100km";
            case 4:
                return "ℓ/100mi";
            case 5:
                return "km/gal";
            case 6:
                return "mi/gal";
            case 7:
                return "gal/100km";
            default:
                return "gal/100mi";
        }
    }

    /**
     * Whether the economy of a unit type is a distance per unit of fuel (km/ℓ, mi/ℓ, km/gal,
     * mi/gal) rather than fuel per 100 distance units; the history rows use the same rule.
     */
    public static boolean isDistancePerFuel(int unitType) {
        // The rule rests on the LoanEnums name, not the type number. A unit whose name contains
        // "100" counts as fuel per 100 distance units.
        return !LoanEnums.fuelUnitName(unitType).contains("100");
    }

    /** The first field of the current calc type's input group. */
    public final MultiEditText firstEdit() {
        // Type 1 gives valueEdit1, type 2 gives valueEdit3, and any other value gives valueEdit6.
        return calcType == 1 ? valueEdit1 : (calcType == 2 ? valueEdit3 : valueEdit6);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // appContext is set here, before onViewCreated reads preferences through it.
        appContext = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_fuel, container, false);
    }

    @Override
    public void onResume() {
        // This focuses the visible group's first field, then queues the clear-button update so it
        // runs after this call returns.
        firstEdit().requestFocus();
        postUpdate();
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_fuel);
            getActivity().invalidateOptionsMenu();
        }
        ((MainActivity) getHostActivity()).mFragmentManager = null;

        // The history fragment is kept in historyFragment so a saving calculate can notify it
        // after a row is stored.
        FuelHistoryFragment fuelHistoryFragment = new FuelHistoryFragment();
        historyFragment = fuelHistoryFragment;
        ((MainActivity) getHostActivity()).showRightFragment(fuelHistoryFragment);

        // Defaults in the order of AppUtils.saveCalcInputs: calc type, unit, fuel amount, distance,
        // economy, price.
        String[] states = new String[]{"FUEL_ECONOMY", "FUEL_KMPL", "", "", "", ""};
        // Without the remember setting, or without appContext, all six defaults stay. Otherwise
        // each missing key falls back to its own default.
        if (appContext != null && AppUtils.isRememberLastInput(appContext)) {
            SharedPreferences prefs = PrefUtils.getPrefs(appContext, 0);
            states[0] = prefs.getString("last_fuel_calc_type", states[0]);
            states[1] = prefs.getString("last_fuel_unit", states[1]);
            states[2] = prefs.getString("last_fuel_amount", states[2]);
            states[3] = prefs.getString("last_fuel_distance", states[3]);
            states[4] = prefs.getString("last_fuel_economy", states[4]);
            states[5] = prefs.getString("last_fuel_price", states[5]);
        }
        // The names become the 1-based calc and unit types that the spinners and calculate use.
        calcType = LoanEnums.fuelCalcTypeOrThrow(states[0]);
        unitType = LoanEnums.fuelUnitTypeOrThrow(states[1]);

        calcTypeSpinner = (Spinner) view.findViewById(R.id.calc_type_spinner);
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(
                activity, R.array.fuel_calc_type_array, R.layout.simple_spinner_item);
        typeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        calcTypeSpinner.setAdapter(typeAdapter);
        // Spinner positions are zero-based, so type 1 is position 0. onItemSelected adds the 1
        // back.
        calcTypeSpinner.setSelection(calcType - 1);
        calcTypeSpinner.setOnItemSelectedListener(this);

        ArrayList<CharSequence> unitItems = new ArrayList<CharSequence>();
        // Units 1 to 8 are added in order, so position p holds getEconomyUnit(p + 1). This order
        // must match the unit type numbers.
        for (int i = 1; i <= 8; i++) {
            unitItems.add(getEconomyUnit(i));
        }
        unitSpinner = (Spinner) view.findViewById(R.id.unit_spinner);
        ArrayAdapter<CharSequence> unitAdapter = new ArrayAdapter<CharSequence>(getHostActivity(),
                R.layout.simple_spinner_center_item, unitItems);
        unitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        unitSpinner.setAdapter(unitAdapter);
        unitSpinner.setSelection(unitType - 1);
        unitSpinner.setOnItemSelectedListener(this);

        economyLayout = view.findViewById(R.id.fuel_economy_layout);
        usedLayout = view.findViewById(R.id.fuel_used_layout);
        distanceLayout = view.findViewById(R.id.fuel_distance_layout);

        // The watcher kind is the field's place in its group: 0 first, 1 second, 2 the price.
        valueEdit1 = initEdit(view, R.id.value1_edittext, FormatType.NUMBER, states[2], 0);
        // Fields in different groups share a remembered value: valueEdit1 and valueEdit6 the fuel
        // amount, valueEdit2 and valueEdit3 the distance, and valueEdit4 and valueEdit7 the
        // economy.
        valueEdit2 = initEdit(view, R.id.value2_edittext, FormatType.NUMBER, states[3], 1);
        valueEdit3 = initEdit(view, R.id.value3_edittext, FormatType.NUMBER, states[3], 0);
        valueEdit4 = initEdit(view, R.id.value4_edittext, FormatType.NUMBER, states[4], 1);
        // The price is the only field with the currency format and watcher kind 2.
        valueEdit5 = initEdit(view, R.id.value5_edittext, FormatType.CURRENCY, states[5], 2);
        valueEdit6 = initEdit(view, R.id.value6_edittext, FormatType.NUMBER, states[2], 0);
        valueEdit7 = initEdit(view, R.id.value7_edittext, FormatType.NUMBER, states[4], 1);
        // This runs after the three group layouts are found, because it sets their visibility.
        updateInputViews();

        resultLayout = (ViewGroup) view.findViewById(R.id.result_layout);
        resultTitleView = (TextView) view.findViewById(R.id.result_title_textview);
        resultValueView = (TextView) view.findViewById(R.id.result_value_textview);
        resultCostLayout = view.findViewById(R.id.result_cost_layout);
        resultCostView = (TextView) view.findViewById(R.id.result_cost_textview);
        view.findViewById(R.id.result_share_imageview).setOnClickListener(this);

        postUpdate();

        keypadView = (KeypadCurrencyView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new FragmentKeyListener(this, 4));
        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        // If results showed last time, they are restored by calculating without animation or
        // saving. A zero required field instead gives a toast and leaves the keypad up. This must
        // follow the lookups of the keypad and result views, because calculate changes their
        // visibility.
        if (appContext != null && PrefUtils.getBoolean(appContext, 0, "last_fuel_keypad_state", false)) {
            calculate(false, false);
        }

        // In portrait the keypad is half the content height and the full screen width. For
        // example, a content height of 1600 gives a keypad height of 800.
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
            // In landscape the keys are sized to half the screen width and the whole content
            // height. The keypad's layout params stay as they are.
            keypadView.resizeKeys((int) (DeviceUtils.getScreenWidth() / 2), getContentHeight());
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sets up one value field with focus-only input, the given format and the restored value with
     * trailing zeros stripped. kind tells the text watcher which place in its group the field
     * holds.
     */
    public final MultiEditText initEdit(View view, int id, FormatType formatType, String value, int kind) {
        MultiEditText edit = (MultiEditText) view.findViewById(id);
        edit.setFocusOnly();
        edit.setFormatType(formatType);
        edit.setTextWithFormatStripZeros(value);
        edit.setDigitLimit(10, 3);
        // An empty field shows a zero hint, formatted as currency for the price.
        edit.setHint(formatType == FormatType.CURRENCY ? AppUtils.formatCurrency(0, 0, false) : "0");
        edit.setOnTouchListener(this);
        // The watcher is added last, so the restored text set above never reaches it.
        edit.addTextChangedListener(new DrawableTextWatcher(this, kind));
        return edit;
    }

    /**
     * Shows the input group of the current calc type.
     */
    public final void updateInputViews() {
        // Exactly one group shows for types 1 to 3. Any other value hides all three.
        economyLayout.setVisibility(calcType == 1 ? View.VISIBLE : View.GONE);
        usedLayout.setVisibility(calcType == 2 ? View.VISIBLE : View.GONE);
        distanceLayout.setVisibility(calcType == 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.keypad_back_imageview:
                showKeypad();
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
        int spinnerId = parent.getId();
        if (spinnerId == R.id.calc_type_spinner) {
            // Position p maps back to type p + 1. Only the changed value goes to saveCalcInputs,
            // with 0 and null passed for the others.
            calcType = position + 1;
            AppUtils.saveCalcInputs(appContext, calcType, 0, null, null, null, null);
            updateInputViews();
        } else if (spinnerId == R.id.unit_spinner) {
            unitType = position + 1;
            AppUtils.saveCalcInputs(appContext, 0, unitType, null, null, null, null);
        } else {
            return;
        }
        // This recalculates only while the keypad is hidden, which is when results show. With the
        // keypad up, the new choice takes effect at the next calculate.
        if (keypadView != null && !keypadView.isShown()) {
            calculate(false, false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void archive() {
        // Archiving recalculates without animation and stores the result as a history row.
        calculate(false, true);
    }

    @Override
    public String getResultText() {
        // This is null until a calculate has succeeded.
        return shareText;
    }

    /**
     * anim slides the keypad out before the results show; save also writes a history row.
     */
    public void calculate(boolean anim, boolean save) {
        // If a focused field's evaluate() returns true, the method stops before reading any value
        // or changing any view.
        MultiEditText[] edits = {valueEdit1, valueEdit2, valueEdit3, valueEdit4, valueEdit5, valueEdit6, valueEdit7};
        for (MultiEditText edit : edits) {
            if (edit.isFocused() && edit.evaluate()) {
                return;
            }
        }

        // Only the cost uses these decimal places; each result is shown with two.
        int decimalPlaces = AppUtils.getDecimalPlaces();
        String distUnit = getDistanceUnit(unitType);
        // Fuel is in gallons when the LoanEnums unit name contains "G", otherwise litres. The type
        // 2 price label follows the same choice.
        String fuelUnit = LoanEnums.fuelUnitName(unitType).contains("G") ? "gal" : "ℓ";
        String econUnit = getEconomyUnit(unitType);
        boolean perFuel = isDistancePerFuel(unitType);

        // Every value starts as "0" and each calc type fills only the fields it reads. For
        // example, a type 1 row keeps economy and price at "0".
        FuelHistoryTable$FuelHistoryRow row = new FuelHistoryTable$FuelHistoryRow();
        row.rowId = -1;
        row.calcType = calcType;
        row.unitType = unitType;
        row.fuelAmount = "0";
        row.fuelDistance = "0";
        row.fuelEconomy = "0";
        row.fuelPrice = "0";

        StringBuilder sb = new StringBuilder();
        // The share text starts with the calc type label as the spinner currently shows it.
        sb.append(getString(R.string.calc_type)).append(": ").append(calcTypeSpinner.getSelectedItem()).append("\n");

        String resultTitle;
        String resultValue;
        double cost = 0;
        // In each branch the zero checks come before any division. A zero field gets focus and a
        // toast, and the method returns with the earlier results and share text unchanged.
        if (calcType == 1) {
            double fuel = valueEdit1.getValueOrDefault(0);
            double distance = valueEdit2.getValueOrDefault(0);
            if (fuel == 0) {
                valueEdit1.requestFocus();
                Toast.makeText(activity, R.string.alert_fuel_amount, Toast.LENGTH_SHORT).show();
                return;
            }
            if (distance == 0) {
                valueEdit2.requestFocus();
                Toast.makeText(activity, R.string.alert_fuel_distance, Toast.LENGTH_SHORT).show();
                return;
            }
            // 40 of fuel over 500 is 12.5 per unit of fuel, or 8 per 100.
            double economy = perFuel ? distance / fuel : fuel * 100.0 / distance;
            row.fuelAmount = AppUtils.toNumberString(fuel);
            row.fuelDistance = AppUtils.toNumberString(distance);
            sb.append(getString(R.string.fuel_amount)).append(": ").append(AppUtils.formatNumber(fuel)).append(fuelUnit).append("\n");
            sb.append(getString(R.string.fuel_distance)).append(": ").append(AppUtils.formatNumber(distance)).append(distUnit).append("\n");
            resultTitle = getString(R.string.fuel_economy);
            // The result always uses two decimal places, followed by the economy unit.
            resultValue = AppUtils.formatNumber(economy, 2, false) + econUnit;
        } else if (calcType == 2) {
            double distance = valueEdit3.getValueOrDefault(0);
            double economy = valueEdit4.getValueOrDefault(0);
            double price = valueEdit5.getValueOrDefault(0);
            if (distance == 0) {
                valueEdit3.requestFocus();
                Toast.makeText(activity, R.string.alert_fuel_distance, Toast.LENGTH_SHORT).show();
                return;
            }
            if (economy == 0) {
                valueEdit4.requestFocus();
                Toast.makeText(activity, R.string.alert_fuel_economy, Toast.LENGTH_SHORT).show();
                return;
            }
            // With a distance of 500 at 12.5 per unit of fuel, used is 40. At 8 per 100 it is 500
            // / 100 * 8 = 40. A price of 1.5 then gives a cost of 60.
            double used = perFuel ? distance / economy : distance / 100.0 * economy;
            cost = used * price;
            row.fuelDistance = AppUtils.toNumberString(distance);
            row.fuelEconomy = AppUtils.toNumberString(economy);
            row.fuelPrice = AppUtils.toNumberString(price);
            sb.append(getString(R.string.fuel_distance)).append(": ").append(AppUtils.formatNumber(distance)).append(distUnit).append("\n");
            sb.append(getString(R.string.fuel_economy)).append(": ").append(AppUtils.formatNumber(economy)).append(econUnit).append("\n");
            // A zero price leaves the price line out of the share text. cost then stays 0, so the
            // cost line is hidden as well.
            if (price != 0) {
                sb.append(getString(fuelUnit.equals("gal") ? R.string.fuel_price_per_gallon : R.string.fuel_price_per_liter))
                        .append(": ").append(AppUtils.formatNumber(price)).append("\n");
            }
            resultTitle = getString(R.string.fuel_amount);
            resultValue = AppUtils.formatNumber(used, 2, false) + fuelUnit;
        } else {
            double fuel = valueEdit6.getValueOrDefault(0);
            double economy = valueEdit7.getValueOrDefault(0);
            if (fuel == 0) {
                valueEdit6.requestFocus();
                Toast.makeText(activity, R.string.alert_fuel_amount, Toast.LENGTH_SHORT).show();
                return;
            }
            if (economy == 0) {
                valueEdit7.requestFocus();
                Toast.makeText(activity, R.string.alert_fuel_economy, Toast.LENGTH_SHORT).show();
                return;
            }
            // 40 of fuel at 12.5 per unit gives 500. At 8 per 100 it gives 40 * 100 / 8 = 500.
            double distance = perFuel ? fuel * economy : fuel * 100.0 / economy;
            row.fuelAmount = AppUtils.toNumberString(fuel);
            row.fuelEconomy = AppUtils.toNumberString(economy);
            sb.append(getString(R.string.fuel_amount)).append(": ").append(AppUtils.formatNumber(fuel)).append(fuelUnit).append("\n");
            sb.append(getString(R.string.fuel_economy)).append(": ").append(AppUtils.formatNumber(economy)).append(econUnit).append("\n");
            resultTitle = getString(R.string.fuel_distance);
            resultValue = AppUtils.formatNumber(distance, 2, false) + distUnit;
        }

        // This is reached only when both required fields of the chosen type are non-zero.
        resultTitleView.setText(resultTitle);
        resultValueView.setText(resultValue);
        sb.append("\n").append(resultTitle).append(": ").append(resultValue).append("\n");
        // The cost line shows only when a fuel price was entered.
        if (cost != 0) {
            resultCostLayout.setVisibility(View.VISIBLE);
            resultCostView.setText(AppUtils.formatCurrency(cost, decimalPlaces, false));
            sb.append(getString(R.string.fuel_cost)).append(": ")
                    .append(AppUtils.formatCurrency(cost, decimalPlaces, false)).append("\n");
        } else {
            resultCostLayout.setVisibility(View.GONE);
        }
        sb.append("\nhttp://share.example/fuel");
        shareText = sb.toString();

        // While keypadShown is true, an animated calculate does not replay the slide-out or swap
        // the views again.
        if (anim && keypadShown) {
            // the results already show
        } else {
            // With anim, FadeInAnimationListener kind 0 handles the end of the slide-out. Without
            // it, the keypad hides and the results and back button show at once.
            if (anim) {
                Animation slideOut = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_out);
                slideOut.setAnimationListener(new FadeInAnimationListener(this, 0));
                keypadView.startAnimation(slideOut);
                keypadShown = true;
            } else {
                keypadView.setVisibility(View.GONE);
                keypadBackView.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.VISIBLE);
            }
            if (appContext != null) {
                // This records that results show, so the next onViewCreated calls calculate to
                // restore them.
                PrefUtils.putBoolean(appContext, 0, "last_fuel_keypad_state", true);
            }
        }

        if (save) {
            HistoryCache cache = HistoryCache.getFuelInstance(appContext);
            CalcDatabaseHelper dbHelper = CalcDatabaseHelper.getInstance(appContext);
            if (row.rowId == -1) {
                // The id follows the cache's last id (41 gives 42), and the date is taken now.
                row.rowId = cache.getLastId(appContext) + 1;
                row.date = new DateTime().toString();
            }
            long insert;
            // The insert and the close run under the helper's lock, so other code locking the same
            // helper cannot run between the open and the close.
            synchronized (dbHelper) {
                insert = CalcDatabaseHelper.openWritableDatabase().insert("FuelHistory", null, HistoryCache.fuelValues(row));
                CalcDatabaseHelper.closeInstance();
            }
            // SQLiteDatabase.insert returns -1 on failure, so only a stored row is added, at the
            // front of the cached list.
            if (insert != -1L) {
                cache.rows.add(0, row);
            }
            if (!AppUtils.isSaveToastDisabled(appContext)) {
                Toast.makeText(activity, R.string.unitprice_confirm_store_msg, Toast.LENGTH_SHORT).show();
            }
            // The history fragment is notified only after the cache has changed.
            if (historyFragment != null) {
                historyFragment.onAdLayoutReady();
            }
        }
    }

    /**
     * Brings the keypad back: it slides in while the back button fades out.
     */
    @Override
    public void showKeypad() {
        // This is cleared first, so the next animated calculate plays the slide-out again.
        keypadShown = false;
        resultLayout.setVisibility(View.GONE);
        keypadView.setVisibility(View.VISIBLE);

        Animation slideIn = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_in);
        slideIn.setAnimationListener(new FadeInAnimationListener(this, 1));
        keypadView.startAnimation(slideIn);

        // The back button fades from full to no opacity over 300 ms. FadeInAnimationListener kind
        // 2 handles the end of that fade, and kind 1 handles the end of the keypad's slide-in.
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(300);
        fadeOut.setAnimationListener(new FadeInAnimationListener(this, 2));
        keypadBackView.startAnimation(fadeOut);

        // This records that the keypad shows, so the next onViewCreated leaves the results hidden.
        if (appContext != null) {
            PrefUtils.putBoolean(appContext, 0, "last_fuel_keypad_state", false);
        }
    }

    @Override
    public final void onComplete() {
    }

    public final void postUpdate() {
        handler.post(new ClearButtonUpdater(this, 2));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the release of a touch counts, and only on the seven value fields.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.value1_edittext:
                case R.id.value2_edittext:
                case R.id.value3_edittext:
                case R.id.value4_edittext:
                case R.id.value5_edittext:
                case R.id.value6_edittext:
                case R.id.value7_edittext:
                    postUpdate();
                    // Touching a field while results show brings the keypad back.
                    if (keypadView != null && !keypadView.isShown()) {
                        showKeypad();
                    }
                    break;
                default:
                    break;
            }
        }
        // Returning false lets the field handle the touch as well.
        return false;
    }
}
