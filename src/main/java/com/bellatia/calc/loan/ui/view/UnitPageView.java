/*
 * Runs a unit-conversion page: a numeric field, a spinner that picks the input unit, and a list
 * that shows the field's value converted into the units of the current category. setUnitEntry must
 * run first, because it sets the category that calculate reads. It restores the saved expression
 * and unit name for that category, fills the spinner and then calls calculate. calculate also runs
 * after each key press through setValueKey. It saves the field text, converts the number to a
 * category base value and back out to each listed unit, refills the unitValues list the adapter
 * shows, and saves the chosen unit name. Length, area, time, volume and weight use helper methods
 * that append to unitValues; the other categories convert inline.
 */
package com.bellatia.calc.loan.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.MultiEditText;

import java.util.ArrayList;

import app.loan.util.LoanEnums;

import app.history.adapter.UnitValue;
import app.history.adapter.UnitListAdapter;
import app.history.adapter.FieldTouchListener;

import app.listener.ClickListener;

import app.calc.ui.UnitInputHandler;

import util.AppUtils;

import app.calc.ui.KeyValueListener;
import app.calc.ui.KeyEventListener;
import app.calc.ui.UnitCategory;
import app.calc.ui.CalcKey;
import app.calc.ui.KeypadActionListener;
import app.calc.ui.ScrollListener;
import app.loan.util.EnumNames;
import units.UnitTypes;

/**
 * The public fields are the state shared between init, the setters and calculate. unitValues and
 * listAdapter.items refer to one list object, so every conversion refills that list in place. The
 * unit codes in each category table are positions in a conversion scheme: one code is the base
 * with factor 1, input values are moved to that base, and each row moves the base back out to its
 * own code.
 */
public class UnitPageView extends LinearLayout {

    /**
     * Null until setOnValueChangeListener is called, and setValueKey skips the keypad-mode update
     * while it is null. When set, it must be a UnitInputHandler, because setValueKey casts it to
     * one.
     */
    public KeyEventListener valueChangeListener;

    /**
     * Null until setUnitEntry runs. Its ordinal indexes the saved value and unit-name arrays and
     * selects the conversion branch, so calculate and setValueKey must not run before
     * setUnitEntry.
     */
    public UnitCategory unitCategory;
    public MultiEditText valueEditText;
    public Spinner unitSpinner;
    public ListView listView;
    public UnitListAdapter listAdapter;
    /**
     * One row per unit in the current category, in spinner order, each tagged with its position.
     * The adapter is given this same object, so calculate clears and refills it rather than
     * replacing it.
     */
    public ArrayList<UnitValue> unitValues;
    public View footerView;
    /**
     * Assigned only by setOnListScrollListener; no method shown in this class reads it.
     */
    public KeyValueListener listScrollListener;

    /**
     * Every constructor finishes with init, so the child views, adapter and footer exist however
     * the view is created, in code or from XML.
     */
    public UnitPageView(Context context) {
        super(context);

        init();
    }

    public UnitPageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public UnitPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Inflates the page layout into this view, finds the field, spinner and list, and wires up the
     * list adapter, scroll listener and footer. The adapter stores the context cast to
     * MainActivity, so this view can only be built with that activity as its context; any other
     * context makes the cast throw.
     */
    public final void init() {
        final Context context = getContext();
        LayoutInflater.from(context).inflate(R.layout.view_unit_page, this);

        valueEditText = findViewById(R.id.value_edittext);
        valueEditText.setFocusOnly();
        valueEditText.setDigitLimit(20, 10);

        unitSpinner = findViewById(R.id.unit_spinner);
        listView = findViewById(R.id.listview);

        // adapter
        Context adapterContext = getContext();
        // The adapter's fields are set directly rather than through constructor arguments.
        // refreshList runs here before any items or category are set; setUnitEntry later supplies
        // both and refreshes again.
        UnitListAdapter unitListAdapter = new UnitListAdapter();
        unitListAdapter.inflater = null;
        new Handler();
        unitListAdapter.selectedIndex = 0;
        unitListAdapter.activity = (MainActivity) adapterContext;
        unitListAdapter.context = adapterContext.getApplicationContext();
        // The string "layout_inflater" has the same value as Context.LAYOUT_INFLATER_SERVICE, so
        // this returns the activity's LayoutInflater.
        unitListAdapter.inflater = (LayoutInflater) adapterContext.getSystemService("layout_inflater");
        unitListAdapter.refreshList();
        // Only this reference to the adapter is kept. setUnitEntry sets its items and category
        // through it, and calculate sets its selectedIndex through it.
        listAdapter = unitListAdapter;
        unitListAdapter.listener = new ClickListener(this, 23);
        listView.setAdapter(unitListAdapter);

        // Scrolling goes through ScrollListener (mode 1), which holds this view; listScrollListener is
        // set later through setOnListScrollListener, so it may still be null when scrolling
        // starts.
        listView.setOnScrollListener(new ScrollListener(this, 1));
        // Starts empty. setUnitEntry fills it with placeholder rows and hands the same object to
        // the adapter; calculate then replaces those rows with converted values.
        unitValues = new ArrayList<>();

        // The footer is a blank view whose height comes from the keypad_show_button_padding
        // dimension. It adds that much empty space after the last row when the list is scrolled to
        // its end.
        footerView = new View(context);
        int height = getResources().getDimensionPixelSize(R.dimen.keypad_show_button_padding);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        footerView.setLayoutParams(params);

        listView.addFooterView(footerView);
    }

    public void setOnListScrollListener(KeyValueListener listener) {
        listScrollListener = listener;
    }

    public void setOnValueChangeListener(KeyEventListener listener) {
        valueChangeListener = listener;
    }

    /**
     * Touches on the value field go to a FieldTouchListener built with mode 2, this view and the
     * given listener. setOnTouchListener replaces any earlier listener, so only the latest call
     * takes effect.
     */
    public void setOnValueTouchListener(KeypadActionListener listener) {
        valueEditText.setOnTouchListener(new FieldTouchListener(2, this, listener));
    }

    /**
     * Switches the page to a category. It restores the saved expression and unit name, points the
     * spinner at that unit, builds one placeholder row per unit and ends with calculate, which
     * fills in real values and writes the state back. The arrays from loadUnitValues and
     * loadUnitNames are indexed by the category ordinal, so each must hold an entry for every
     * category used.
     */
    public void setUnitEntry(UnitCategory unitCategory) {
        this.unitCategory = unitCategory;

        final Context context = getContext();
        String value = AppUtils.loadUnitValues(context)[unitCategory.ordinal()];
        String unit = AppUtils.loadUnitNames(context)[unitCategory.ordinal()];

        // The field gets the saved text before calculate runs, because calculate takes
        // valueEditText.expression as its input and also stores it back as this category's saved
        // value.
        valueEditText.setTextWithFormat(value);

        // The length array is the fallback. Each non-length case replaces it with its own array,
        // and the default case keeps it with position 0.
        int arrayTypeRes = R.array.unit_length_array;
        int selectedPos;
        // find the spinner position of the stored unit, first one if not found
        switch (unitCategory.ordinal()) {
            case 0: { // length
                // The saved name becomes a unit code, and that code's index in the length table
                // becomes the spinner position. A name whose code is not in the table leaves
                // position 0, the first unit. For example, if the code found sits at index 2 of
                // the table, the spinner opens at its third entry.
                int lengthUnit = EnumNames.lengthUnitValueOf(unit);
                int[] values = UnitTypes.getLengthUnits();
                selectedPos = 0;
                for (int i = 0, countI = values.length; i < countI; i++) {
                    if (lengthUnit == values[i]) {
                        selectedPos = i;
                        break;
                    }
                }
                break;
            }
            case 1: { // area
                int areaUnit = EnumNames.areaUnitValueOf(unit);
                int[] values = UnitTypes.getAreaUnits();
                selectedPos = 0;
                for (int i = 0, countI = values.length; i < countI; i++) {
                    if (areaUnit == values[i]) {
                        selectedPos = i;
                        break;
                    }
                }
                arrayTypeRes = R.array.unit_area_array;
                break;
            }
            case 2: { // weight
                int weightUnit = EnumNames.weightUnitValueOf(unit);
                int[] values = AppUtils.getWeightUnits();
                selectedPos = 0;
                for (int i = 0, countI = values.length; i < countI; i++) {
                    if (weightUnit == values[i]) {
                        selectedPos = i;
                        break;
                    }
                }
                arrayTypeRes = R.array.unit_weight_array;
                break;
            }
            case 3: { // volume
                int volumeUnit = EnumNames.volumeUnitValueOf(unit);
                int[] values = UnitTypes.getVolumeUnits();
                selectedPos = 0;
                for (int i = 0, countI = values.length; i < countI; i++) {
                    if (volumeUnit == values[i]) {
                        selectedPos = i;
                        break;
                    }
                }
                arrayTypeRes = R.array.unit_volume_array;
                break;
            }
            case 4: { // temperature
                int tempUnit = EnumNames.tempUnitValueOf(unit);
                int[] values = UnitTypes.getTemperatureUnits();
                selectedPos = 0;
                // Only the first four entries of the temperature table are searched, which matches
                // the four rows calculate produces for this category.
                for (int i = 0; i < 4; i++) {
                    if (tempUnit == values[i]) {
                        selectedPos = i;
                        break;
                    }
                }
                arrayTypeRes = R.array.unit_temp_array;
                break;
            }
            case 5: { // time
                int timeUnit = EnumNames.timeUnitValueOf(unit);
                // The time codes run from 1 to 15 in order, so the position is the code minus one;
                // a saved code of 4 selects position 3. The literal tables for speed, pressure,
                // force, work, power, angle, data and fuel follow the same pattern with their own
                // lengths.
                final int[] values = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
                selectedPos = 0;
                for (int i = 0, countI = values.length; i < countI; i++) {
                    if (timeUnit == values[i]) {
                        selectedPos = i;
                        break;
                    }
                }
                arrayTypeRes = R.array.unit_time_array;
                break;
            }
            case 6: { // speed
                int speedUnit = EnumNames.speedUnitValueOf(unit);
                final int[] values = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
                selectedPos = 0;
                for (int i = 0, countI = values.length; i < countI; i++) {
                    if (speedUnit == values[i]) {
                        selectedPos = i;
                        break;
                    }
                }
                arrayTypeRes = R.array.unit_speed_array;
                break;
            }
            case 7: { // pressure
                int pressureUnit = EnumNames.pressureUnitValueOf(unit);
                final int[] values = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
                selectedPos = 0;
                for (int i = 0, countI = values.length; i < countI; i++) {
                    if (pressureUnit == values[i]) {
                        selectedPos = i;
                        break;
                    }
                }
                arrayTypeRes = R.array.unit_pressure_array;
                break;
            }
            case 8: { // force
                int forceUnit = EnumNames.forceUnitValueOf(unit);
                final int[] values = new int[] {1, 2, 3, 4, 5, 6, 7};
                selectedPos = 0;
                for (int i = 0, countI = values.length; i < countI; i++) {
                    if (forceUnit == values[i]) {
                        selectedPos = i;
                        break;
                    }
                }
                arrayTypeRes = R.array.unit_force_array;
                break;
            }
            case 9: { // work
                int workUnit = EnumNames.workUnitValueOf(unit);
                final int[] values = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21};
                selectedPos = 0;
                for (int i = 0, countI = values.length; i < countI; i++) {
                    if (workUnit == values[i]) {
                        selectedPos = i;
                        break;
                    }
                }
                arrayTypeRes = R.array.unit_work_array;
                break;
            }
            case 10: { // power
                int powerUnit = EnumNames.powerUnitValueOf(unit);
                final int[] values = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
                selectedPos = 0;
                for (int i = 0, countI = values.length; i < countI; i++) {
                    if (powerUnit == values[i]) {
                        selectedPos = i;
                        break;
                    }
                }
                arrayTypeRes = R.array.unit_power_array;
                break;
            }
            case 11: { // angle
                int angleUnit = EnumNames.angleUnitValueOf(unit);
                final int[] values = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
                selectedPos = 0;
                for (int i = 0, countI = values.length; i < countI; i++) {
                    if (angleUnit == values[i]) {
                        selectedPos = i;
                        break;
                    }
                }
                arrayTypeRes = R.array.unit_angle_array;
                break;
            }
            case 12: { // data
                int dataUnit = EnumNames.dataUnitValueOf(unit);
                final int[] values = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
                selectedPos = 0;
                for (int i = 0, countI = values.length; i < countI; i++) {
                    if (dataUnit == values[i]) {
                        selectedPos = i;
                        break;
                    }
                }
                arrayTypeRes = R.array.unit_data_array;
                break;
            }
            case 13: { // fuel
                int fuelUnit = EnumNames.fuelUnitValueOf(unit);
                final int[] values = new int[] {1, 2, 3, 4, 5, 6, 7, 8};
                selectedPos = 0;
                for (int i = 0, countI = values.length; i < countI; i++) {
                    if (fuelUnit == values[i]) {
                        selectedPos = i;
                        break;
                    }
                }
                arrayTypeRes = R.array.unit_fuel_array;
                break;
            }
            // An unknown category keeps the length string array and position 0. calculate then
            // adds no rows for it.
            default:
                selectedPos = 0;
                break;
        }

        // The spinner labels come from the chosen string array, so entry i of that array must
        // describe code table entry i. Lookup, conversion and the saved unit name all index the
        // table with the spinner position.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, arrayTypeRes, R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(adapter);
        // A new UnitSelectedListener (mode 2) replaces the previous one on each call, so switching
        // categories never leaves two listeners attached.
        unitSpinner.setSelection(selectedPos);
        unitSpinner.setOnItemSelectedListener(new UnitSelectedListener(this, 2));

        // One zero-valued row is added per unit name, carrying its index, so the row count matches
        // the spinner entries. calculate clears these at once and appends the converted values.
        unitValues.clear();
        final String[] nameArray = getResources().getStringArray(arrayTypeRes);
        for (int i = 0, count = nameArray.length; i < count; i++) {
            unitValues.add(new UnitValue(0.0, i));
        }

        // The adapter receives the list object itself, not a copy, so the rows calculate rebuilds
        // are what it shows after its next refreshList.
        listAdapter.items = unitValues;
        listAdapter.category = unitCategory;
        listAdapter.refreshList();

        calculate();
    }

    /**
     * Applies one keypad key to the field, lets the handler's owner update the keypad mode from
     * the new expression, then recomputes every row. Each key press therefore also rewrites the
     * saved values and unit names in storage.
     */
    public void setValueKey(CalcKey key) {
        valueEditText.setKey(key);
        KeyEventListener listener = valueChangeListener;
        if (listener != null) {
            // The listener must be a UnitInputHandler, because the cast throws ClassCastException
            // for any other KeyEventListener. Its owner receives the expression as it is after the
            // key was applied.
            String text = valueEditText.expression;
            ((UnitInputHandler) listener).owner.updateKeypadMode(text);
        }
        calculate();
    }

    /**
     * Recomputes all rows from the field and the spinner and saves the state. The steps run in
     * order: the expression is saved, the rows are rebuilt for the category, the adapter is told
     * which row matches the spinner and refreshed, and last the category's unit name is saved.
     * Each branch appends exactly the rows for its category; the default branch adds none.
     */
    public final void calculate() {
        final Context context = getContext();

        final String[] valueArray = AppUtils.loadUnitValues(context);
        // Only this category's slot changes; the other categories' saved expressions are written
        // back as they were loaded.
        valueArray[unitCategory.ordinal()] = valueEditText.expression;
        AppUtils.storeUnitValues(context, valueArray);

        final String[] unitArray = AppUtils.loadUnitNames(context);

        // Each branch indexes its unit table with this position, so the position must lie inside
        // that table. convertArea catches a failed lookup and returns without adding rows.
        int spinnerPos = unitSpinner.getSelectedItemPosition();
        String text = valueEditText.expression;
        // A null or empty expression gives 1.0, so a cleared field lists what one of the chosen
        // unit equals in each other unit. Any other text is read through getValueOrDefault, with
        // 0.0 passed as the default.
        double baseValue = text != null && text.length() != 0 ? valueEditText.getValueOrDefault(0.0) : 1.0;

        // Clearing in place keeps the list that the adapter already holds. The null branch creates
        // a fresh list only when none exists.
        if (unitValues == null) {
            unitValues = new ArrayList<>();
        } else {
            unitValues.clear();
        }

        // each category converts the input to a base unit, then the base value to every listed unit
        switch (unitCategory.ordinal()) {
            case 0: { // length
                convertLength(baseValue, spinnerPos);

                // The saved unit name is taken from the spinner position, not from the field, so
                // it follows the spinner even when the value is zero or empty.
                unitArray[unitCategory.ordinal()] = EnumNames.lengthUnitName(UnitTypes.getLengthUnits()[spinnerPos]);
                break;
            }
            case 1: { // area
                convertArea(baseValue, spinnerPos);

                unitArray[unitCategory.ordinal()] = EnumNames.areaUnitName(UnitTypes.getAreaUnits()[spinnerPos]);
                break;
            }
            case 2: { // weight
                convertWeight(baseValue, spinnerPos);

                unitArray[unitCategory.ordinal()] = EnumNames.weightUnitName(AppUtils.getWeightUnits()[spinnerPos]);
                break;
            }
            case 3: { // volume
                convertVolume(baseValue, spinnerPos);

                unitArray[unitCategory.ordinal()] = EnumNames.volumeUnitName(UnitTypes.getVolumeUnits()[spinnerPos]);
                break;
            }
            case 4: { // temperature, converted through Celsius
                // inputUnit and tempTypes come from the same table. The first step maps the input
                // onto the scale whose code is 1, which passes through unchanged. Example: code 2
                // with 212 gives (212 - 32) * 0.5555555555555556 = 100.
                int inputUnit = UnitTypes.getTemperatureUnits()[spinnerPos];
                int[] tempTypes = UnitTypes.getTemperatureUnits();
                double value = baseValue;
                if (inputUnit == 1) {
                    value *= 1.0;
                } else if (inputUnit == 2) {
                    value = (value - 32.0) * 0.5555555555555556;
                } else if (inputUnit == 3) {
                    value -= 273.15;
                } else if (inputUnit == 4) {
                    // For code 4, an input of exactly 0 is set straight to -273.15 instead of
                    // going through the formula, so the result is that exact constant.
                    if (value == 0.0) {
                        value = -273.15;
                    } else {
                        value = (value - 491.67) * 0.5555555555555556;
                    }
                }
                // Temperature has no zero shortcut, because zero on one scale maps to a nonzero
                // value on another: 0 in code 1 gives 32 in code 2. Continuing the example above,
                // a base of 100 gives rows of 100, 1.8 * 100 + 32 = 212, 100 + 273.15 = 373.15 and
                // 1.8 * 373.15 = 671.67.
                for (int i = 0; i < 4; i++) {
                    int tempType = tempTypes[i];
                    double outputTemp;
                    if (tempType == 1) {
                        outputTemp = value * 1.0;
                    } else if (tempType == 2) {
                        outputTemp = 1.8 * value + 32.0;
                    } else if (tempType == 3) {
                        outputTemp = value + 273.15;
                    } else if (tempType == 4) {
                        outputTemp = 1.8 * (value + 273.15);
                    } else {
                        // A code outside 1 to 4 passes the base value through unchanged. The same
                        // fallback ends every conversion loop below.
                        outputTemp = value;
                    }

                    unitValues.add(new UnitValue(outputTemp, i));
                }

                unitArray[unitCategory.ordinal()] = EnumNames.tempUnitName(UnitTypes.getTemperatureUnits()[spinnerPos]);
                break;
            }
            case 5: { // time
                // convertTime appends the rows; the time code saved below is then taken from the
                // same inline table.
                convertTime(baseValue, spinnerPos);

                final int[] values = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
                // In the inline time table the code is position + 1, so position 0 saves the name
                // for code 1. A position of 15 or more would throw here.
                unitArray[unitCategory.ordinal()] = EnumNames.timeUnitName(values[spinnerPos]);
                break;
            }
            case 6: { // speed
                final int[] values = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
                // Speed uses code 1 as its base. Most codes divide by their factor to reach the
                // base, and their output rows multiply by the same factor, so the row for the
                // input's own unit returns the input. Code 17 works the other way round: it
                // multiplies on the way in and divides on the way out.
                int inputUnit = values[spinnerPos];
                // A zero input fills all 17 rows with 0 and skips the arithmetic; every speed row
                // here is a plain multiple of the base, so the result would be the same.
                if (baseValue == 0.0) {
                    for (int i = 0; i < 17; i++) {
                        unitValues.add(new UnitValue(baseValue, i));
                    }
                } else {
                    double value = baseValue;
                    if (inputUnit == 1) {
                        value *= 1.0;
                    } else if (inputUnit == 2) {
                        value /= 60.0;
                    } else if (inputUnit == 3) {
                        value /= 3600.0;
                    } else if (inputUnit == 4) {
                        value /= 0.001;
                    } else if (inputUnit == 5) {
                        value /= 0.06;
                    } else if (inputUnit == 6) {
                        value /= 3.6;
                    } else if (inputUnit == 7) {
                        value /= 39.37007874;
                    } else if (inputUnit == 8) {
                        value /= 2362.204724409;
                    } else if (inputUnit == 9) {
                        value /= 141732.283;
                    } else if (inputUnit == 10) {
                        value /= 3.280839895;
                    } else if (inputUnit == 11) {
                        value /= 196.850393701;
                    } else if (inputUnit == 12) {
                        value /= 11811.023622047;
                    } else if (inputUnit == 13) {
                        value /= 0.0006213712;
                    } else if (inputUnit == 14) {
                        value /= 0.037282272;
                    } else if (inputUnit == 15) {
                        value /= 2.236936292;
                    } else if (inputUnit == 16) {
                        value /= 1.943844492;
                    } else if (inputUnit == 17) {
                        value *= 340.0;
                    }
                    // Example: code 6 with 36 gives 36 / 3.6 = 10 in the base. The rows then read
                    // 10 for code 1, 600 for code 2, 36000 for code 3 and 36 for code 6.
                    for (int i = 0; i < 17; i++) {
                        int index = values[i];
                        double outputValue;
                        if (index == 1) {
                            outputValue = value * 1.0;
                        } else if (index == 2) {
                            outputValue = value * 60.0;
                        } else if (index == 3) {
                            outputValue = value * 3600.0;
                        } else if (index == 4) {
                            outputValue = value * 0.001;
                        } else if (index == 5) {
                            outputValue = value * 0.06;
                        } else if (index == 6) {
                            outputValue = value * 3.6;
                        } else if (index == 7) {
                            outputValue = value * 39.37007874;
                        } else if (index == 8) {
                            outputValue = value * 2362.204724409;
                        } else if (index == 9) {
                            outputValue = 141732.283 * value;
                        } else if (index == 10) {
                            outputValue = value * 3.280839895;
                        } else if (index == 11) {
                            outputValue = 196.850393701 * value;
                        } else if (index == 12) {
                            outputValue = 11811.023622047 * value;
                        } else if (index == 13) {
                            outputValue = 0.0006213712 * value;
                        } else if (index == 14) {
                            outputValue = 0.037282272 * value;
                        } else if (index == 15) {
                            outputValue = 2.236936292 * value;
                        } else if (index == 16) {
                            outputValue = 1.943844492 * value;
                        } else if (index == 17) {
                            outputValue = value / 340.0;
                        } else {
                            outputValue = value;
                        }

                        unitValues.add(new UnitValue(outputValue, i));
                    }
                }

                unitArray[unitCategory.ordinal()] = EnumNames.speedUnitName(values[spinnerPos]);
                break;
            }
            // Pressure uses code 1 as its base, and codes 3 and 7 share the factor 1013.25, so
            // their rows are equal. Example: code 2 with 101325 gives 1.0 in the base. The rows
            // then read 101325 for code 2, 1013.25 for codes 3 and 7, and 760 for code 11.
            case 7: { // pressure
                final int[] values = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
                int inputUnit = values[spinnerPos];
                if (baseValue == 0.0) {
                    for (int i = 0; i < 15; i++) {
                        unitValues.add(new UnitValue(baseValue, i));
                    }
                } else {
                    double value = baseValue;
                    if (inputUnit == 1) {
                        value /= 1.0;
                    } else if (inputUnit == 2) {
                        value /= 101325.0;
                    } else if (inputUnit == 3) {
                        value /= 1013.25;
                    } else if (inputUnit == 4) {
                        value /= 101.325;
                    } else if (inputUnit == 5) {
                        value /= 0.101325;
                    } else if (inputUnit == 6) {
                        value /= 1.01325E06;
                    } else if (inputUnit == 7) {
                        value /= 1013.25;
                    } else if (inputUnit == 8) {
                        value /= 1.01325;
                    } else if (inputUnit == 9) {
                        value /= 1.033227;
                    } else if (inputUnit == 10) {
                        value /= 14.695948775;
                    } else if (inputUnit == 11) {
                        value /= 760.0;
                    } else if (inputUnit == 12) {
                        value /= 760.001;
                    } else if (inputUnit == 13) {
                        value /= 29.921259842519685;
                    } else if (inputUnit == 14) {
                        value /= 10332.2676;
                    } else if (inputUnit == 15) {
                        value /= 406.78218897637794;
                    }

                    // Each row multiplies the base by the same factor that its code divided by on
                    // input, so converting to the input's own unit gives the input back.
                    for (int i = 0; i < 15; i++) {
                        int index = values[i];
                        double outputValue;
                        if (index == 1) {
                            outputValue = value * 1.0;
                        } else if (index == 2) {
                            outputValue = value * 101325.0;
                        } else if (index == 3) {
                            outputValue = value * 1013.25;
                        } else if (index == 4) {
                            outputValue = value * 101.325;
                        } else if (index == 5) {
                            outputValue = value * 0.101325;
                        } else if (index == 6) {
                            outputValue = value * 1.01325E06;
                        } else if (index == 7) {
                            outputValue = value * 1013.25;
                        } else if (index == 8) {
                            outputValue = value * 1.01325;
                        } else if (index == 9) {
                            outputValue = value * 1.033227;
                        } else if (index == 10) {
                            outputValue = value * 14.695948775;
                        } else if (index == 11) {
                            outputValue = 760.0 * value;
                        } else if (index == 12) {
                            outputValue = 760.001 * value;
                        } else if (index == 13) {
                            outputValue = 29.921259842519685 * value;
                        } else if (index == 14) {
                            outputValue = 10332.2676 * value;
                        } else if (index == 15) {
                            outputValue = 406.78218897637794 * value;
                        } else {
                            outputValue = value;
                        }

                        unitValues.add(new UnitValue(outputValue, i));
                    }
                }

                unitArray[unitCategory.ordinal()] = EnumNames.pressureUnitName(values[spinnerPos]);
                break;
            }
            // Force uses code 1 as its base, with each code dividing by its factor on input and
            // multiplying on output. Example: code 3 with 100000 gives 1.0 in the base, and the
            // row for code 2 then reads 0.001.
            case 8: { // force
                final int[] values = new int[] {1, 2, 3, 4, 5, 6, 7};
                int inputUnit = values[spinnerPos];
                if (baseValue == 0.0) {
                    for (int i = 0; i < 7; i++) {
                        unitValues.add(new UnitValue(baseValue, i));
                    }
                } else {
                    double value = baseValue;
                    if (inputUnit == 1) {
                        value /= 1.0;
                    } else if (inputUnit == 2) {
                        value /= 0.001;
                    } else if (inputUnit == 3) {
                        value /= 100000.0;
                    } else if (inputUnit == 4) {
                        value /= 101.971621297793;
                    } else if (inputUnit == 5) {
                        value /= 0.101971621297793;
                    } else if (inputUnit == 6) {
                        value /= 0.224808943099711;
                    } else if (inputUnit == 7) {
                        value /= 7.233;
                    }

                    for (int i = 0; i < 7; i++) {
                        int index = values[i];
                        double outputValue;
                        if (index == 1) {
                            outputValue = value * 1.0;
                        } else if (index == 2) {
                            outputValue = value * 0.001;
                        } else if (index == 3) {
                            outputValue = value * 100000.0;
                        } else if (index == 4) {
                            outputValue = value * 101.971621297793;
                        } else if (index == 5) {
                            outputValue = value * 0.101971621297793;
                        } else if (index == 6) {
                            outputValue = value * 0.224808943099711;
                        } else if (index == 7) {
                            outputValue = value * 7.233;
                        } else {
                            outputValue = value;
                        }

                        unitValues.add(new UnitValue(outputValue, i));
                    }
                }

                unitArray[unitCategory.ordinal()] = EnumNames.forceUnitName(values[spinnerPos]);
                break;
            }
            // Work uses both code 1 and code 7 as its base, each with factor 1, so their rows are
            // equal. Codes 8 to 11 multiply on input and divide on output, the reverse of the
            // other codes.
            case 9: { // work
                final int[] values = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21};
                int inputUnit = values[spinnerPos];
                if (baseValue == 0.0) {
                    for (int i = 0; i < 21; i++) {
                        unitValues.add(new UnitValue(baseValue, i));
                    }
                } else {
                    double value = baseValue;
                    if (inputUnit == 1) {
                        value /= 1.0;
                    } else if (inputUnit == 2) {
                        value /= 0.001;
                    } else if (inputUnit == 3) {
                        value /= 1e-06;
                    } else if (inputUnit == 4) {
                        value /= 1e-09;
                    } else if (inputUnit == 5) {
                        value /= 0.239;
                    } else if (inputUnit == 6) {
                        value /= 0.00023901;
                    } else if (inputUnit == 7) {
                        value /= 1.0;
                    } else if (inputUnit == 8) {
                        // Example: code 8 with 1 gives 3600 in the base. The row for code 9 then
                        // reads 3600 / 3.6E06 = 0.001, and the row for code 2 reads 3600 * 0.001 =
                        // 3.6.
                        value *= 3600.0;
                    } else if (inputUnit == 9) {
                        value *= 3.6E06;
                    } else if (inputUnit == 10) {
                        value *= 3.6E09;
                    } else if (inputUnit == 11) {
                        value *= 3.6E12;
                    } else if (inputUnit == 12) {
                        value /= 101.971621297793;
                    } else if (inputUnit == 13) {
                        value /= 0.101971621297793;
                    } else if (inputUnit == 14) {
                        value /= 0.7375621493;
                    } else if (inputUnit == 15) {
                        value /= 23.7303604571;
                    } else if (inputUnit == 16) {
                        value /= 0.00094781712;
                    } else if (inputUnit == 17) {
                        value /= 1E07;
                    } else if (inputUnit == 18) {
                        value /= 6.24150947960771E18;
                    } else if (inputUnit == 19) {
                        value /= 6.24150947960771E15;
                    } else if (inputUnit == 20) {
                        value /= 6.24150947960771E12;
                    } else if (inputUnit == 21) {
                        value /= 6.24150947960771E09;
                    }

                    for (int i = 0; i < 21; i++) {
                        int index = values[i];
                        double outputValue;
                        if (index == 1) {
                            outputValue = value * 1.0;
                        } else if (index == 2) {
                            outputValue = value * 0.001;
                        } else if (index == 3) {
                            outputValue = value * 1e-06;
                        } else if (index == 4) {
                            outputValue = value * 1e-09;
                        } else if (index == 5) {
                            outputValue = value * 0.239;
                        } else if (index == 6) {
                            outputValue = value * 0.00023901;
                        } else if (index == 7) {
                            outputValue = value * 1.0;
                        } else if (index == 8) {
                            outputValue = value / 3600.0;
                        } else if (index == 9) {
                            outputValue = value / 3.6E06;
                        } else if (index == 10) {
                            outputValue = value / 3.6E09;
                        } else if (index == 11) {
                            outputValue = value / 3.6E12;
                        } else if (index == 12) {
                            outputValue = value * 101.971621297793;
                        } else if (index == 13) {
                            outputValue = value * 0.101971621297793;
                        } else if (index == 14) {
                            outputValue = value * 0.7375621493;
                        } else if (index == 15) {
                            outputValue = 23.7303604571 * value;
                        } else if (index == 16) {
                            outputValue = 0.00094781712 * value;
                        } else if (index == 17) {
                            outputValue = 1E07 * value;
                        } else if (index == 18) {
                            outputValue = 6.24150947960771E18 * value;
                        } else if (index == 19) {
                            outputValue = 6.24150947960771E15 * value;
                        } else if (index == 20) {
                            outputValue = 6.24150947960771E12 * value;
                        } else if (index == 21) {
                            outputValue = 6.24150947960771E09 * value;
                        } else {
                            outputValue = value;
                        }

                        unitValues.add(new UnitValue(outputValue, i));
                    }
                }

                unitArray[unitCategory.ordinal()] = EnumNames.workUnitName(values[spinnerPos]);
                break;
            }
            // Power uses code 2 as its base (factor 1). Code 1 divides by 1000 on input and
            // multiplies on output, and codes 8 to 11 multiply on input. Codes 6 and 7 are
            // logarithmic on both sides.
            case 10: { // power
                final int[] values = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
                int inputUnit = values[spinnerPos];
                // For codes 6 and 7 the input is an exponent, so a zero input skips this shortcut
                // and goes through the conversion.
                if (baseValue == 0.0 && inputUnit != 6 && inputUnit != 7) {
                    for (int i = 0; i < 14; i++) {
                        unitValues.add(new UnitValue(baseValue, i));
                    }
                } else {
                    double value = baseValue;
                    if (inputUnit == 1) {
                        value /= 1000.0;
                    } else if (inputUnit == 2) {
                        value /= 1.0;
                    } else if (inputUnit == 3) {
                        value /= 0.001;
                    } else if (inputUnit == 4) {
                        value /= 1e-06;
                    } else if (inputUnit == 5) {
                        value /= 1e-09;
                    } else if (inputUnit == 6) {
                        // A log-scale input of 0 bypasses the zero shortcut above and gives the
                        // 10^0 result.
                        value = Math.pow(10.0, value / 10.0);
                        value /= 1000.0;
                    } else if (inputUnit == 7) {
                        // Code 7 maps 10^(value / 10) straight to the base, and code 6 also
                        // divides by 1000. Example: code 6 with 30 gives 10^3 / 1000 = 1. The rows
                        // then read 1 for code 2, log10(1000) * 10 = 30 for code 6 and log10(1) *
                        // 10 = 0 for code 7.
                        value = Math.pow(10.0, value / 10.0);
                    } else if (inputUnit == 8) {
                        value *= 745.699872;
                    } else if (inputUnit == 9) {
                        value *= 735.49875;
                    } else if (inputUnit == 10) {
                        value *= 746.0;
                    } else if (inputUnit == 11) {
                        value *= 9812.5;
                    } else if (inputUnit == 12) {
                        value /= 3.412141633;
                    } else if (inputUnit == 13) {
                        value /= 0.000239005736137667;
                    } else if (inputUnit == 14) {
                        value /= 0.860420650095602;
                    }

                    for (int i = 0; i < 14; i++) {
                        int index = values[i];
                        double outputValue;
                        if (index == 1) {
                            outputValue = value * 1000.0;
                        } else if (index == 2) {
                            outputValue = value * 1.0;
                        } else if (index == 3) {
                            outputValue = value * 0.001;
                        } else if (index == 4) {
                            outputValue = value * 1e-06;
                        } else if (index == 5) {
                            outputValue = value * 1e-09;
                        } else if (index == 6) {
                            // Rows 6 and 7 undo the two log inputs. When the base is negative,
                            // Math.log10 returns NaN for both rows.
                            outputValue = Math.log10(value * 1000.0) * 10.0;
                        } else if (index == 7) {
                            outputValue = Math.log10(value) * 10.0;
                        } else if (index == 8) {
                            outputValue = value / 745.699872;
                        } else if (index == 9) {
                            outputValue = value / 735.49875;
                        } else if (index == 10) {
                            outputValue = value / 746.0;
                        } else if (index == 11) {
                            outputValue = value / 9812.5;
                        } else if (index == 12) {
                            outputValue = value * 3.412141633;
                        } else if (index == 13) {
                            outputValue = value * 0.000239005736137667;
                        } else if (index == 14) {
                            outputValue = value * 0.860420650095602;
                        } else {
                            outputValue = value;
                        }

                        unitValues.add(new UnitValue(outputValue, i));
                    }
                }

                unitArray[unitCategory.ordinal()] = EnumNames.powerUnitName(values[spinnerPos]);
                break;
            }
            // Angle uses codes 1 and 4 as its base, each with factor 1. Codes 2 and 3 divide by 60
            // and 3600 on input. Code 6 is nonlinear in both directions.
            case 11: { // angle
                final int[] values = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
                int inputUnit = values[spinnerPos];
                if (baseValue == 0.0) {
                    for (int i = 0; i < 11; i++) {
                        unitValues.add(new UnitValue(baseValue, i));
                    }
                } else {
                    double value = baseValue;
                    if (inputUnit == 1) {
                        value /= 1.0;
                    } else if (inputUnit == 2) {
                        value /= 60.0;
                    } else if (inputUnit == 3) {
                        value /= 3600.0;
                    } else if (inputUnit == 4) {
                        value /= 1.0;
                    } else if (inputUnit == 5) {
                        value /= 0.002777778;
                    } else if (inputUnit == 6) { // arctan(value / 100)
                        // Example: code 6 with 100 gives atan(1), which is PI / 4 in radians and
                        // becomes 45 in the base after the * 180 / PI step.
                        value = Math.atan(value / 100.0) / Math.PI * 180.0;
                    } else if (inputUnit == 7) {
                        value /= 0.0174532925199433;
                    } else if (inputUnit == 8) {
                        value /= 1.1111111111;
                    } else if (inputUnit == 9) {
                        value /= 0.01111111;
                    } else if (inputUnit == 10) {
                        value /= 17.7777777777778;
                    } else if (inputUnit == 11) {
                        value /= 16.6666666666667;
                    }

                    // Row code 6 is the tangent of the base angle times 100. It is set to exactly
                    // 0 when the base is a whole multiple of 180, because Math.tan of the radian
                    // form would give a tiny nonzero value there. Continuing the example above, a
                    // base of 45 gives about 100.
                    for (int i = 0; i < 11; i++) {
                        int index = values[i];
                        double outputValue;
                        if (index == 1) {
                            outputValue = value * 1.0;
                        } else if (index == 2) {
                            outputValue = value * 60.0;
                        } else if (index == 3) {
                            outputValue = value * 3600.0;
                        } else if (index == 4) {
                            outputValue = value * 1.0;
                        } else if (index == 5) {
                            outputValue = value * 0.002777778;
                        } else if (index == 6) {
                            // tan(value) * 100%
                            outputValue = value % 180.0 == 0.0 ? 0.0 : Math.tan(value * Math.PI / 180.0) * 100.0;
                        } else if (index == 7) {
                            outputValue = value * 0.0174532925199433;
                        } else if (index == 8) {
                            outputValue = value * 1.1111111111;
                        } else if (index == 9) {
                            outputValue = value * 0.01111111;
                        } else if (index == 10) {
                            outputValue = value * 17.7777777777778;
                        } else if (index == 11) {
                            outputValue = value * 16.6666666666667;
                        } else {
                            outputValue = value;
                        }

                        unitValues.add(new UnitValue(outputValue, i));
                    }
                }

                unitArray[unitCategory.ordinal()] = EnumNames.angleUnitName(values[spinnerPos]);
                break;
            }
            // Data uses code 4 as its base (factor 1). Codes 1 to 3 divide by powers of 1024 on
            // input and codes 5 to 8 multiply by them. Codes 9 to 13 use their own factors, and
            // codes 9 and 13 share 8192, so their rows are equal.
            case 12: { // data
                final int[] values = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
                int inputUnit = values[spinnerPos];
                if (baseValue == 0.0) {
                    for (int i = 0; i < 13; i++) {
                        unitValues.add(new UnitValue(baseValue, i));
                    }
                } else {
                    double value = baseValue;
                    if (inputUnit == 1) {
                        value /= 8.388608E06;
                    } else if (inputUnit == 2) {
                        value /= 1.048576E06;
                    } else if (inputUnit == 3) {
                        value /= 1024.0;
                    } else if (inputUnit == 4) {
                        value /= 1.0;
                    } else if (inputUnit == 5) {
                        value *= 1024.0;
                    } else if (inputUnit == 6) {
                        value *= 1.048576E06;
                    } else if (inputUnit == 7) {
                        value *= 1.073741824E09;
                    } else if (inputUnit == 8) {
                        value *= 1.099511627776E12;
                    } else if (inputUnit == 9) {
                        value /= 8192.0;
                    } else if (inputUnit == 10) {
                        value /= 8.0;
                    } else if (inputUnit == 11) {
                        value /= 0.0078125;
                    } else if (inputUnit == 12) {
                        value /= 7.62939453125e-06;
                    } else if (inputUnit == 13) {
                        value /= 8192.0;
                    }

                    // Example: code 5 with 2 gives 2048 in the base. The row for code 3 then reads
                    // 2048 * 1024 = 2097152, and the row for code 6 reads 2048 / 1048576 =
                    // 0.001953125.
                    for (int i = 0; i < 13; i++) {
                        int index = values[i];
                        double outputValue;
                        if (index == 1) {
                            outputValue = value * 8.388608E06;
                        } else if (index == 2) {
                            outputValue = value * 1.048576E06;
                        } else if (index == 3) {
                            outputValue = value * 1024.0;
                        } else if (index == 4) {
                            outputValue = value * 1.0;
                        } else if (index == 5) {
                            outputValue = value / 1024.0;
                        } else if (index == 6) {
                            outputValue = value / 1.048576E06;
                        } else if (index == 7) {
                            outputValue = value / 1.073741824E09;
                        } else if (index == 8) {
                            outputValue = value / 1.099511627776E12;
                        } else if (index == 9) {
                            outputValue = value * 8192.0;
                        } else if (index == 10) {
                            outputValue = value * 8.0;
                        } else if (index == 11) {
                            outputValue = value * 0.0078125;
                        } else if (index == 12) {
                            outputValue = value * 7.62939453125e-06;
                        } else if (index == 13) {
                            outputValue = value * 8192.0;
                        } else {
                            outputValue = value;
                        }

                        unitValues.add(new UnitValue(outputValue, i));
                    }
                }

                unitArray[unitCategory.ordinal()] = EnumNames.dataUnitName(values[spinnerPos]);
                break;
            }
            // Fuel uses code 1 as its base. Codes 2 to 5 are linear factors. Codes 6 to 8 are
            // reciprocals, and each uses the same formula in both directions, so applying it twice
            // returns the original value.
            case 13: { // fuel
                final int[] values = new int[] {1, 2, 3, 4, 5, 6, 7, 8};
                int inputUnit = values[spinnerPos];
                // With a zero input every row is 0. The reciprocal codes 6 to 8 are never
                // evaluated with a zero value here.
                if (baseValue == 0.0) {
                    for (int i = 0; i < 8; i++) {
                        unitValues.add(new UnitValue(baseValue, i));
                    }
                } else {
                    double value = baseValue;
                    if (inputUnit == 1) {
                        value /= 1.0;
                    } else if (inputUnit == 2) {
                        value /= 4.54609;
                    } else if (inputUnit == 3) {
                        value /= 3.785412;
                    } else if (inputUnit == 4) {
                        value /= 2.82481060606061;
                    } else if (inputUnit == 5) {
                        value /= 2.35214596754951;
                    } else if (inputUnit == 6) {
                        // Example: code 6 with 5 gives 1 / 5 * 100 = 20 in the base. Row 6 then
                        // returns 1 / 20 * 100 = 5, and row 2 reads 20 * 4.54609 = 90.9218.
                        value = 1.0 / value * 100.0;
                    } else if (inputUnit == 7) {
                        value = 100.0 / (value * 2.82481060606061);
                    } else if (inputUnit == 8) {
                        value = 100.0 / (value * 2.35214596754951);
                    }

                    for (int i = 0; i < 8; i++) {
                        int index = values[i];
                        double outputValue;
                        if (index == 1) {
                            outputValue = value * 1.0;
                        } else if (index == 2) {
                            outputValue = value * 4.54609;
                        } else if (index == 3) {
                            outputValue = value * 3.785412;
                        } else if (index == 4) {
                            outputValue = value * 2.82481060606061;
                        } else if (index == 5) {
                            outputValue = value * 2.35214596754951;
                        } else if (index == 6) {
                            outputValue = 1.0 / value * 100.0;
                        } else if (index == 7) {
                            outputValue = 100.0 / (value * 2.82481060606061);
                        } else if (index == 8) {
                            outputValue = 100.0 / (value * 2.35214596754951);
                        } else {
                            outputValue = value;
                        }

                        unitValues.add(new UnitValue(outputValue, i));
                    }
                }

                unitArray[unitCategory.ordinal()] = EnumNames.fuelUnitName(values[spinnerPos]);
                break;
            }
            default:
                break;
        }

        // selectedIndex tells the adapter which row matches the spinner's unit. refreshList must
        // follow so that the rebuilt rows and the new selection appear together.
        listAdapter.selectedIndex = spinnerPos;
        listAdapter.refreshList();

        if (context != null) {
            // The editor comes from LoanEnums with private mode. apply queues the write instead of
            // blocking, and the write also covers the unit names of categories that did not
            // change.
            SharedPreferences.Editor editor = LoanEnums.getEditor(context, Context.MODE_PRIVATE);
            // All category unit names are joined with commas into a single preference.
            // setUnitEntry reads them back through loadUnitNames.
            editor.putString("last_unit_units", UnitTypes.join(unitArray, ","));
            editor.apply();
        }
    }

    /**
     * Appends one area row for each entry of the area unit table to unitValues, which calculate
     * has already cleared. The base is code 4: codes 5 to 7 multiply on input and codes 1 to 3
     * divide. The table's order may differ from the code order, so rows follow the table.
     */
    public final void convertArea(double baseValue, int spinnerPos) {
        int inputUnit;
        // If the position cannot index the area table, the exception is caught and the method
        // returns with no rows added, leaving the list empty for this refresh.
        try {
            inputUnit = UnitTypes.getAreaUnits()[spinnerPos];
        } catch (Exception e) {
            return;
        }
        int[] values = UnitTypes.getAreaUnits();
        int count = values.length;
        // A zero input gives one zero row per table entry without any arithmetic.
        if (baseValue == 0.0) {
            for (int i = 0; i < count; i++) {
                unitValues.add(new UnitValue(baseValue, i));
            }
        } else {
            double value = baseValue;
            if (inputUnit == 2) {
                value /= 10000.0;
            } else if (inputUnit == 3) {
                value /= 100.0;
            } else if (inputUnit == 4) {
                value *= 1.0;
            } else if (inputUnit == 5) {
                value *= 100.0;
            } else if (inputUnit == 6) {
                value *= 10000.0;
            } else if (inputUnit == 7) {
                value *= 1E06;
            } else if (inputUnit == 1) {
                value /= 1E06;
            } else if (inputUnit == 8) {
                // Codes 8 to 10 multiply by a factor and then divide by 1E06, and their output
                // rows undo both steps. Example: code 8 with 1000 gives 1000 * 645.16 / 1E06 =
                // 0.64516 in the base, and row 8 returns 0.64516 / 645.16 * 1E06 = 1000.
                value *= 645.16;
                value /= 1E06;
            } else if (inputUnit == 9) {
                value *= 92903.04000000001;
                value /= 1E06;
            } else if (inputUnit == 10) {
                value *= 836127.36;
                value /= 1E06;
            } else if (inputUnit == 11) {
                // Codes 11, 19 and 20 all start from the code 9 factor times 43560; code 19 then
                // divides by 4 and code 20 by 160. Their output rows multiply back by the same 4
                // and 160.
                value = value * 92903.04000000001 / 1E06 * 43560.0;
            } else if (inputUnit == 13) {
                value /= 0.3025;
            } else if (inputUnit == 12) {
                value /= 10.89;
            } else if (inputUnit == 14) {
                // Codes 12 and 13 divide by 10.89 and 0.3025. Codes 14 and 15 are the code 13 step
                // times 300 and 3000. Codes 16 and 17 multiply by 4 and by 4 * 400, and code 18 by
                // 3.59665.
                value = value / 0.3025 * 300.0;
            } else if (inputUnit == 15) {
                value = value / 0.3025 * 3000.0;
            } else if (inputUnit == 16) {
                value *= 4.0;
            } else if (inputUnit == 17) {
                value = value * 4.0 * 400.0;
            } else if (inputUnit == 19) {
                value = value * 92903.04000000001 / 1E06 * 43560.0 / 4.0;
            } else if (inputUnit == 20) {
                value = value * 92903.04000000001 / 1E06 * 43560.0 / 160.0;
            } else if (inputUnit == 18) {
                value *= 3.59665;
            }

            // Each row is computed from the same base value. The else branch returns the base
            // unchanged for a code that has no case of its own.
            for (int i = 0; i < count; i++) {
                int val = values[i];
                double calculatedValue;
                if (val == 2) {
                    calculatedValue = value * 10000.0;
                } else if (val == 3) {
                    calculatedValue = value * 100.0;
                } else if (val == 4) {
                    calculatedValue = value * 1.0;
                } else if (val == 5) {
                    calculatedValue = value / 100.0;
                } else if (val == 6) {
                    calculatedValue = value / 10000.0;
                } else if (val == 7) {
                    calculatedValue = value / 1E06;
                } else if (val == 1) {
                    calculatedValue = value * 1E06;
                } else if (val == 8) {
                    calculatedValue = value / 645.16 * 1E06;
                } else if (val == 9) {
                    calculatedValue = value / 92903.04000000001 * 1E06;
                } else if (val == 10) {
                    calculatedValue = value / 836127.36 * 1E06;
                } else if (val == 11) {
                    calculatedValue = value / 92903.04000000001 * 1E06 / 43560.0;
                } else if (val == 13) {
                    calculatedValue = value * 0.3025;
                } else if (val == 12) {
                    calculatedValue = value * 10.89;
                } else if (val == 14) {
                    calculatedValue = value * 0.3025 / 300.0;
                } else if (val == 15) {
                    calculatedValue = value * 0.3025 / 3000.0;
                } else if (val == 16) {
                    calculatedValue = value / 4.0;
                } else if (val == 17) {
                    calculatedValue = value / 4.0 / 400.0;
                } else if (val == 19) {
                    calculatedValue = value / 92903.04000000001 * 1E06 / 43560.0 * 4.0;
                } else if (val == 20) {
                    calculatedValue = value / 92903.04000000001 * 1E06 / 43560.0 * 160.0;
                } else if (val == 18) {
                    calculatedValue = value / 3.59665;
                } else {
                    calculatedValue = value;
                }

                unitValues.add(new UnitValue(calculatedValue, i));
            }
        }
    }

    /**
     * Appends one length row for each length table entry. The base is code 4: codes 1 to 3 divide
     * by 1000, 100 and 10 on input, and codes 5 and 6 multiply by 100 and 1000. Example: code 1
     * with 5000 gives 5 in the base. The rows then read 5000 for code 1, 0.005 for code 6 and 5 /
     * 1609.344 for code 10.
     */
    public final void convertLength(double baseValue, int spinnerPos) {
        // A position outside the length table throws here, because this lookup is not wrapped the
        // way convertArea's is.
        int inputUnit = UnitTypes.getLengthUnits()[spinnerPos];
        int[] values = UnitTypes.getLengthUnits();
        int count = values.length;
        // A zero input fills every row with 0, since each length row is a plain multiple of the
        // base.
        if (baseValue == 0.0) {
            for (int i = 0; i < count; i++) {
                unitValues.add(new UnitValue(baseValue, i));
            }
        } else {
            double value = baseValue;
            if (inputUnit == 1) {
                value /= 1000.0;
            } else if (inputUnit == 2) {
                value /= 100.0;
            } else if (inputUnit == 3) {
                value /= 10.0;
            } else if (inputUnit == 4) {
                value *= 1.0;
            } else if (inputUnit == 5) {
                value *= 100.0;
            } else if (inputUnit == 6) {
                value *= 1000.0;
            } else if (inputUnit == 7) {
                value *= 25.4;
                value /= 1000.0;
            } else if (inputUnit == 8) {
                value *= 304.8;
                value /= 1000.0;
            } else if (inputUnit == 9) {
                value *= 914.4000000000001;
                value /= 1000.0;
            } else if (inputUnit == 10) {
                value *= 1609.344;
            } else if (inputUnit == 11) {
                value *= 1852.0;
            } else if (inputUnit == 12) {
                // Code 13 is code 12 times 6 on input and divided by 6 on output, so one code 13
                // value equals six code 12 values.
                value /= 3.3;
            } else if (inputUnit == 13) {
                value = value / 3.3 * 6.0;
            } else if (inputUnit == 14) {
                value /= 0.0091667;
            } else if (inputUnit == 15) {
                value /= 0.0025463;
            } else if (inputUnit == 16) {
                value *= 4444.8;
            } else if (inputUnit == 17) {
                value *= 5572.0;
            } else if (inputUnit == 18) {
                value *= 10000.0;
            }

            // Each row multiplies or divides by the factor its code used on input, so the row for
            // the input's own unit returns the input.
            for (int i = 0; i < count; i++) {
                int val = values[i];
                double calculatedValue;
                if (val == 1) {
                    calculatedValue = value * 1000.0;
                } else if (val == 2) {
                    calculatedValue = value * 100.0;
                } else if (val == 3) {
                    calculatedValue = value * 10.0;
                } else if (val == 4) {
                    calculatedValue = value * 1.0;
                } else if (val == 5) {
                    calculatedValue = value / 100.0;
                } else if (val == 6) {
                    calculatedValue = value / 1000.0;
                } else if (val == 7) {
                    calculatedValue = value / 25.4 * 1000.0;
                } else if (val == 8) {
                    calculatedValue = value / 304.8 * 1000.0;
                } else if (val == 9) {
                    calculatedValue = value / 914.4000000000001 * 1000.0;
                } else if (val == 10) {
                    calculatedValue = value / 1609.344;
                } else if (val == 11) {
                    calculatedValue = value / 1852.0;
                } else if (val == 12) {
                    calculatedValue = value * 3.3;
                } else if (val == 13) {
                    calculatedValue = value * 3.3 / 6.0;
                } else if (val == 14) {
                    calculatedValue = value * 0.0091667;
                } else if (val == 15) {
                    calculatedValue = value * 0.0025463;
                } else if (val == 16) {
                    calculatedValue = value / 4444.8;
                } else if (val == 17) {
                    calculatedValue = value / 5572.0;
                } else if (val == 18) {
                    calculatedValue = value / 10000.0;
                } else {
                    calculatedValue = value;
                }

                unitValues.add(new UnitValue(calculatedValue, i));
            }
        }
    }

    /**
     * Appends the 15 time rows. The base is code 3 (factor 1). Codes 1 and 2 divide by 3600 and
     * 60, codes 4 to 10 multiply by factors from 24 to 8.76E06, and codes 11 to 15 divide by
     * 3.6E06 up to 3.6E18.
     */
    public final void convertTime(double baseValue, int spinnerPos) {
        // The inline table matches the one in setUnitEntry and calculate, so position i is code i
        // + 1. A position of 15 or more throws.
        int inputUnit = (new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15})[spinnerPos];
        int[] values = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
        if (baseValue == 0.0) {
            for (int i = 0; i < 15; i++) {
                unitValues.add(new UnitValue(baseValue, i));
            }
        } else {
            // Example: code 2 with 90 gives 1.5 in the base. The rows then read 5400 for code 1
            // and 1.5 / 24 = 0.0625 for code 4.
            double value = baseValue;
            if (inputUnit == 1) {
                value /= 3600.0;
            } else if (inputUnit == 2) {
                value /= 60.0;
            } else if (inputUnit == 3) {
                value *= 1.0;
            } else if (inputUnit == 4) {
                value *= 24.0;
            } else if (inputUnit == 5) {
                value *= 168.0;
            } else if (inputUnit == 6) {
                value *= 730.0;
            } else if (inputUnit == 7) {
                value *= 8760.0;
            } else if (inputUnit == 8) {
                value *= 87600.0;
            } else if (inputUnit == 9) {
                value *= 876000.0;
            } else if (inputUnit == 10) {
                value *= 8.76E06;
            } else if (inputUnit == 11) {
                value /= 3.6E06;
            } else if (inputUnit == 12) {
                value /= 3.6E09;
            } else if (inputUnit == 13) {
                value /= 3.6E12;
            } else if (inputUnit == 14) {
                value /= 3.6E15;
            } else if (inputUnit == 15) {
                value /= 3.6E18;
            }

            // Each output step reverses its input step: codes that multiplied going in are divided
            // coming out, and the other way round.
            for (int i = 0; i < 15; i++) {
                int index = values[i];
                double outputValue;
                if (index == 1) {
                    outputValue = value * 3600.0;
                } else if (index == 2) {
                    outputValue = value * 60.0;
                } else if (index == 3) {
                    outputValue = value * 1.0;
                } else if (index == 4) {
                    outputValue = value / 24.0;
                } else if (index == 5) {
                    outputValue = value / 168.0;
                } else if (index == 6) {
                    outputValue = value / 730.0;
                } else if (index == 7) {
                    outputValue = value / 8760.0;
                } else if (index == 8) {
                    outputValue = value / 87600.0;
                } else if (index == 9) {
                    outputValue = value / 876000.0;
                } else if (index == 10) {
                    outputValue = value / 8.76E06;
                } else if (index == 11) {
                    outputValue = value * 3.6E06;
                } else if (index == 12) {
                    outputValue = value * 3.6E09;
                } else if (index == 13) {
                    outputValue = value * 3.6E12;
                } else if (index == 14) {
                    outputValue = value * 3.6E15;
                } else if (index == 15) {
                    outputValue = value * 3.6E18;
                } else {
                    outputValue = value;
                }

                unitValues.add(new UnitValue(outputValue, i));
            }
        }
    }

    /**
     * Appends one volume row for each volume table entry. Codes 3 and 6 are the base with factor
     * 1, and codes 1 and 5 share division by 1000, so each pair gives equal rows. Example: code 7
     * with 2 gives 2000 in the base. The rows then read 2000000 for code 1 and 20 for code 4.
     */
    public final void convertVolume(double baseValue, int spinnerPos) {
        int inputUnit = UnitTypes.getVolumeUnits()[spinnerPos];
        int[] values = UnitTypes.getVolumeUnits();
        int count = values.length;
        if (baseValue == 0.0) {
            for (int i = 0; i < count; i++) {
                unitValues.add(new UnitValue(baseValue, i));
            }
        } else {
            double value = baseValue;
            // Codes are tested in the order written, not in number order. Each code appears in
            // exactly one branch, so the order does not change the result.
            if (inputUnit == 1 || inputUnit == 5) {
                value /= 1000.0;
            } else if (inputUnit == 2) {
                value /= 10.0;
            } else if (inputUnit == 3 || inputUnit == 6) {
                value *= 1.0;
            } else if (inputUnit == 4) {
                value *= 100.0;
            } else if (inputUnit == 7) {
                value *= 1000.0;
            } else if (inputUnit == 8) {
                // Codes 8 to 12 and 19 multiply by a factor and then divide by 1000 or 1E06. Their
                // output rows undo both steps in reverse order.
                value *= 16.387064;
                value /= 1000.0;
            } else if (inputUnit == 9) {
                value = value * 2.8316846592000004E07 / 1E06;
            } else if (inputUnit == 10) {
                value = value * 7.64554857984E08 / 1E06;
            } else if (inputUnit == 11) {
                value *= 4546.089987027647;
                value /= 1000.0;
            } else if (inputUnit == 12) {
                value *= 3785.411784;
                value /= 1000.0;
            } else if (inputUnit == 19) {
                value *= 158987.294928;
                value /= 1000.0;
            } else if (inputUnit == 20) {
                // Each remaining code applies one factor, either multiplying on input and dividing
                // on output or the reverse, so converting to the same code returns the input.
                value *= 0.18039;
            } else if (inputUnit == 21) {
                value *= 1.8039;
            } else if (inputUnit == 22) {
                value *= 18.038999999999998;
            } else if (inputUnit == 17) {
                value /= 35.19507972785405;
            } else if (inputUnit == 18) {
                value /= 33.814022701843;
            } else if (inputUnit == 23) {
                value *= 0.25;
            } else if (inputUnit == 24) {
                value *= 0.2;
            } else if (inputUnit == 25) {
                value *= 0.284;
            } else if (inputUnit == 26) {
                value *= 0.236588227417121;
            } else if (inputUnit == 27) {
                value /= 67.628045403686;
            } else if (inputUnit == 28) {
                value /= 202.884136211058;
            } else if (inputUnit == 15) {
                value /= 1.759753986392702;
            } else if (inputUnit == 16) {
                value /= 2.113376418865187;
            } else if (inputUnit == 13) {
                value /= 0.8798769931963512;
            } else if (inputUnit == 14) {
                value /= 1.056688209432594;
            } else if (inputUnit == 29) {
                value *= 36.0;
            }

            for (int i = 0; i < count; i++) {
                int index = values[i];
                double outputValue;
                if (index == 1 || index == 5) {
                    outputValue = value * 1000.0;
                } else if (index == 2) {
                    outputValue = value * 10.0;
                } else if (index == 3 || index == 6) {
                    outputValue = 1.0 * value;
                } else if (index == 4) {
                    outputValue = value / 100.0;
                } else if (index == 7) {
                    outputValue = value / 1000.0;
                } else if (index == 8) {
                    outputValue = value / 16.387064 * 1000.0;
                } else if (index == 9) {
                    outputValue = value / 2.8316846592000004E07 * 1E06;
                } else if (index == 10) {
                    outputValue = value / 7.64554857984E08 * 1E06;
                } else if (index == 11) {
                    outputValue = value / 4546.089987027647 * 1000.0;
                } else if (index == 12) {
                    outputValue = value / 3785.411784 * 1000.0;
                } else if (index == 19) {
                    outputValue = value / 158987.294928 * 1000.0;
                } else if (index == 20) {
                    outputValue = value / 0.18039;
                } else if (index == 21) {
                    outputValue = value / 1.8039;
                } else if (index == 22) {
                    outputValue = value / 18.038999999999998;
                } else if (index == 17) {
                    outputValue = value * 35.19507972785405;
                } else if (index == 18) {
                    outputValue = value * 33.814022701843;
                } else if (index == 23) {
                    outputValue = value / 0.25;
                } else if (index == 24) {
                    outputValue = value / 0.2;
                } else if (index == 25) {
                    outputValue = value / 0.284;
                } else if (index == 26) {
                    outputValue = value / 0.236588227417121;
                } else if (index == 27) {
                    outputValue = 67.628045403686 * value;
                } else if (index == 28) {
                    outputValue = 202.884136211058 * value;
                } else if (index == 15) {
                    outputValue = 1.759753986392702 * value;
                } else if (index == 16) {
                    outputValue = 2.113376418865187 * value;
                } else if (index == 13) {
                    outputValue = 0.8798769931963512 * value;
                } else if (index == 14) {
                    outputValue = 1.056688209432594 * value;
                } else if (index == 29) {
                    outputValue = value / 36.0;
                } else {
                    outputValue = value;
                }

                unitValues.add(new UnitValue(outputValue, i));
            }
        }
    }

    /**
     * Appends one weight row for each entry of the weight table, which comes from AppUtils rather
     * than UnitTypes. The base is code 3 (factor 1). Example: code 2 with 500 gives 0.5 in the
     * base. The rows then read 500000 for code 1 and 0.0005 for code 4.
     */
    public final void convertWeight(double baseValue, int spinnerPos) {
        // A position outside the weight table throws here. The same table is read again on the
        // next line for the output loop.
        int inputUnit = AppUtils.getWeightUnits()[spinnerPos];
        int[] values = AppUtils.getWeightUnits();
        int count = values.length;
        if (baseValue == 0.0) {
            for (int i = 0; i < count; i++) {
                unitValues.add(new UnitValue(baseValue, i));
            }
        } else {
            double value = baseValue;
            if (inputUnit == 1) {
                value /= 1E06;
            } else if (inputUnit == 2) {
                value /= 1000.0;
            } else if (inputUnit == 3) {
                value *= 1.0;
            } else if (inputUnit == 4) {
                value *= 1000.0;
            } else if (inputUnit == 5) {
                // Codes 5, 6, 8 and 16 build on the code 10 factor 453.59237 / 1000. Codes 5 and 6
                // multiply it by 2240 and 2000, code 8 divides it by 7000 (7E06 once the 1000 is
                // folded in), and code 16 is code 8 times 480.
                value = value * 453.59237 / 1000.0 * 2240.0;
            } else if (inputUnit == 6) {
                value = value * 453.59237 / 1000.0 * 2000.0;
            } else if (inputUnit == 8) {
                value = value * 453.59237 / 7E06;
            } else if (inputUnit == 9) {
                value *= 28.349523125;
                value /= 1000.0;
            } else if (inputUnit == 10) {
                value *= 453.59237;
                value /= 1000.0;
            } else if (inputUnit == 11) {
                value *= 0.2;
                value /= 1000.0;
            } else if (inputUnit == 12) {
                // Codes 12 to 15 divide by their factors going in and multiply coming out. For
                // example, code 13 with 26.666666666667 gives about 1.0 in the base.
                value /= 266.666666666667;
            } else if (inputUnit == 13) {
                value /= 26.666666666667;
            } else if (inputUnit == 14) {
                value /= 1.666666666667;
            } else if (inputUnit == 15) {
                value /= 0.266666666667;
            } else if (inputUnit == 7) {
                value *= 6350.293180000001;
                value /= 1000.0;
            } else if (inputUnit == 16) {
                value = value * 453.59237 / 7E06 * 480.0;
            }

            // Each row reverses the input step for its own code, so converting to the input's unit
            // returns the input.
            for (int i = 0; i < count; i++) {
                int index = values[i];
                double outputValue;
                if (index == 1) {
                    outputValue = value * 1E06;
                } else if (index == 2) {
                    outputValue = value * 1000.0;
                } else if (index == 3) {
                    outputValue = value * 1.0;
                } else if (index == 4) {
                    outputValue = value / 1000.0;
                } else if (index == 5) {
                    outputValue = value / 453.59237 * 1000.0 / 2240.0;
                } else if (index == 6) {
                    outputValue = value / 453.59237 * 1000.0 / 2000.0;
                } else if (index == 8) {
                    outputValue = value / 453.59237 * 7E06;
                } else if (index == 9) {
                    outputValue = value / 28.349523125 * 1000.0;
                } else if (index == 10) {
                    outputValue = value / 453.59237 * 1000.0;
                } else if (index == 11) {
                    outputValue = value / 0.2 * 1000.0;
                } else if (index == 12) {
                    outputValue = value * 266.666666666667;
                } else if (index == 13) {
                    outputValue = value * 26.666666666667;
                } else if (index == 14) {
                    outputValue = value * 1.666666666667;
                } else if (index == 15) {
                    outputValue = value * 0.266666666667;
                } else if (index == 7) {
                    outputValue = value / 6350.293180000001 * 1000.0;
                } else if (index == 16) {
                    outputValue = value / 453.59237 * 7E06 / 480.0;
                } else {
                    outputValue = value;
                }

                unitValues.add(new UnitValue(outputValue, i));
            }
        }
    }

}
