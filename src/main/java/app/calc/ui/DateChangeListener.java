/*
 * Copies a date chosen in a DatePicker into the base date of a SetBaseDateView, then shows that
 * date, medium-formatted, in the view's date text field.
 */
package app.calc.ui;

import android.widget.DatePicker;

import app.misc.DateTime;

import com.bellatia.calc.loan.ui.view.SetBaseDateView;

//监听日期改变输入框
public final
class DateChangeListener implements DatePicker.OnDateChangedListener {
    public final SetBaseDateView view;
    public DateChangeListener(SetBaseDateView view) {
        this.view = view;
    }

    @Override
    public final void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        SetBaseDateView baseDateView = this.view;
        DateTime dateTime = baseDateView.baseDate;
        // The picker's month goes in unchanged, so it keeps Calendar's zero-based month numbering.
        dateTime.calendar.set(year, month, dayOfMonth);
        dateTime.updateFields();
        baseDateView.dateEditText.setText(DateTime.formatMediumDate(baseDateView.baseDate));
    }
}
