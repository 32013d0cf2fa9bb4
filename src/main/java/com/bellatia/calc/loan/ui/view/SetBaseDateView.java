/*
 * A panel for choosing a base date and time, with text fields, "use current date/time" checkboxes
 * and a date and time picker. initViews takes its starting value from
 * AppUtils.getTimeBaseCalendar, and reads the two checkbox states from preferences that default to
 * current date on and current time off. Touching a text field shows the matching picker and hides
 * the other. Ticking a checkbox dims the related field and disables its picker. Picker changes and
 * field focus go to the DateChangeListener, TimeChangeListener and ViewFocusListener objects, each
 * built with this view.
 */
package com.bellatia.calc.loan.ui.view;

import app.misc.DateTime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.control.MultiEditText;
import com.bellatia.libjee.ui.TimePickerEx;

import util.AppUtils;

import app.calc.ui.ViewFocusListener;
import app.calc.ui.DateChangeListener;
import app.calc.ui.TimeChangeListener;

import prefs.PrefUtils;

import settings.SettingsHelper;
public class SetBaseDateView extends LinearLayout
        implements View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener {

    public MultiEditText dateEditText;
    public MultiEditText timeEditText;
    public CheckBox currentDateCheckbox;
    public CheckBox currentTimeCheckbox;
    public DatePicker datePicker;
    public TimePickerEx timePicker;

    /**
     * The date and time everything starts from; both text fields and both pickers are initialised
     * from it.
     */
    public DateTime baseDate;

    public SetBaseDateView(Context context) {
        super(context);
        initViews();
    }

    public SetBaseDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SetBaseDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void initViews() {
        Context context = getContext();
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_time_set_basedate, this);

        dateEditText = findViewById(R.id.date_edittext);
        dateEditText.setFocusOnly();
        dateEditText.setOnTouchListener(this);
        dateEditText.setOnFocusChangeListener(new ViewFocusListener(this, 0));

        timeEditText = findViewById(R.id.time_edittext);
        timeEditText.setFocusOnly();
        timeEditText.setOnTouchListener(this);
        timeEditText.setOnFocusChangeListener(new ViewFocusListener(this, 1));

        // The checkbox listeners are registered before the pickers are looked up, but setChecked
        // below only runs after both pickers are assigned, so onCheckedChanged never sees a null
        // picker.
        currentDateCheckbox = findViewById(R.id.current_date_checkbox);
        currentTimeCheckbox = findViewById(R.id.current_time_checkbox);

        currentDateCheckbox.setOnCheckedChangeListener(this);
        currentTimeCheckbox.setOnCheckedChangeListener(this);

        datePicker = findViewById(R.id.date_picker);
        timePicker = findViewById(R.id.time_picker);

        // Initial dates
        baseDate = new DateTime(AppUtils.getTimeBaseCalendar(context));
        boolean useCurrentDate = true;
        boolean useCurrentTime = false;
        // With no context, the defaults above are kept: current date on, current time off.
        if (context != null) {
            useCurrentDate = PrefUtils.getBoolean(context, 0, "last_time_use_current_date", true);
            useCurrentTime = PrefUtils.getBoolean(context, 0, "last_time_use_current_time", false);
        }
        dateEditText.setText(DateTime.formatMediumDate(baseDate));
        timeEditText.setText(DateTime.formatShortTime(baseDate));
        // CheckBox only fires its listener on a real change, and it starts unchecked. A true value
        // therefore applies the dimmed, disabled state through onCheckedChanged, while false
        // leaves the already-matching enabled state.
        currentDateCheckbox.setChecked(useCurrentDate);
        currentTimeCheckbox.setChecked(useCurrentTime);
        // The date field starts focused.
        dateEditText.requestFocus();

        // date picker
        datePicker.init(baseDate.year, baseDate.month - 1, baseDate.day, new DateChangeListener(this));

        // time picker
        timePicker.setHour(baseDate.hour);
        // The listener is attached after the hour and minute are set, so those first calls are not
        // reported as user changes.
        timePicker.setMinute(baseDate.minute);
        timePicker.setOnTimeChangedListener(new TimeChangeListener(this));
    }

    // OnCheckedChangeListener
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int viewId = buttonView.getId();
        switch (viewId) {
            case R.id.current_date_checkbox: {
                // Checked means "use current", so the field is shown at half opacity and its
                // picker is disabled; unchecking brings both back.
                dateEditText.setAlpha(isChecked ? 0.5f : 1.0f);
                datePicker.setEnabled(!isChecked);
                break;
            }
            case R.id.current_time_checkbox: {
                timeEditText.setAlpha(isChecked ? 0.5f : 1.0f);
                timePicker.setEnabled(!isChecked);
                break;
            }
            default:
                break;
        }
    }

    // OnTouchListener
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.date_edittext: {
                    datePicker.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the hidden picker's space, so the layout
                    // does not jump when switching between date and time.
                    timePicker.setVisibility(View.INVISIBLE);
                    break;
                }
                case R.id.time_edittext: {
                    datePicker.setVisibility(View.INVISIBLE);
                    timePicker.setVisibility(View.VISIBLE);
                    break;
                }
                default:
                    break;
            }
        }
        // The touch is not consumed, so the field still takes focus and fires its
        // ViewFocusListener.
        return false;
    }

}
