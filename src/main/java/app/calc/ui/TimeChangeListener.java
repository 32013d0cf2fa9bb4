/*
 * Copies an hour and minute chosen in a TimePicker into the base date of a SetBaseDateView,
 * leaving the date part as it was. The time is then shown, short-formatted, in the view's time
 * text field.
 */
package app.calc.ui;

import android.widget.TimePicker;

import java.util.Calendar;

import app.misc.DateTime;

import com.bellatia.calc.loan.ui.view.SetBaseDateView;

//监听时间改变输入框
public final
class TimeChangeListener implements TimePicker.OnTimeChangedListener {

    public final SetBaseDateView view;
    public TimeChangeListener(SetBaseDateView view) {
        this.view = view;
    }

    @Override
    public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        SetBaseDateView baseDateView = this.view;
        DateTime dateTime = baseDateView.baseDate;
        // HOUR_OF_DAY takes the 24-hour value as the picker reports it.
        dateTime.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        dateTime.calendar.set(Calendar.MINUTE, minute);
        dateTime.updateFields();
        baseDateView.timeEditText.setText(DateTime.formatShortTime(baseDateView.baseDate));
    }
}
