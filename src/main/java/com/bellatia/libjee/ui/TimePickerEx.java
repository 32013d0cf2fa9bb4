package com.bellatia.libjee.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

/** The time picker of the base-date dialog (setHour/setMinute/setOnTimeChangedListener of TimePicker). */
public class TimePickerEx extends TimePicker {

    /**
     * The constructors only pass through, so the picker behaves exactly as a TimePicker.
     */
    public TimePickerEx(Context context) {
        super(context);
    }

    public TimePickerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePickerEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
