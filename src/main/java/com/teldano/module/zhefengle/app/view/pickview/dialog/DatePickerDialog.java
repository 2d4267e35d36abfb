package com.teldano.module.zhefengle.app.view.pickview.dialog;

import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Year, month and day wheels; getSelectedDate gives the date on the wheels.
 */
public class DatePickerDialog extends BaseDialogFragment {

    private Calendar initialDate;
    private DatePicker datePicker;

    /**
     * @param type        picker style; 0, the only one, is year, month and day
     * @param initialDate the date the wheels start on
     */
    public static DatePickerDialog newInstance(int type, Calendar initialDate, ActionListener listener) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.initialDate = initialDate;
        dialog.setActionListener(listener);
        return dialog;
    }

    @Override
    protected View createPickerView() {
        datePicker = new DatePicker(getActivity());
        datePicker.setCalendarViewShown(false);
        Calendar start = initialDate != null ? initialDate : Calendar.getInstance();
        datePicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), null);
        return datePicker;
    }

    public Calendar getSelectedDate() {
        if (datePicker == null) {
            return initialDate != null ? initialDate : Calendar.getInstance();
        }
        return new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    }
}
