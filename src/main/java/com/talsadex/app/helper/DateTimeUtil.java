package com.talsadex.app.helper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and a date picker. All times are milliseconds since the epoch. Build a picker
 * with getInstance().setSelected(..).setCurrent(..).datePicker(fm).setOnDateTimeSelectionListener(..);
 * the listener hears the chosen day (local midnight) when the user confirms.
 */
public class DateTimeUtil {
    private long selected;
    private long current = -1;
    private OnSelectedListener listener;

    public interface OnSelectedListener {
        void getTime(long timeStamp);
    }

    public static DateTimeUtil getInstance() {
        return new DateTimeUtil();
    }

    /**
     * The day the picker opens on; 0 or less opens on the current day.
     */
    public DateTimeUtil setSelected(long selected) {
        this.selected = selected;
        return this;
    }

    /**
     * The latest day that can be picked; 0 or less means now.
     */
    public DateTimeUtil setCurrent(long current) {
        this.current = current;
        return this;
    }

    public DateTimeUtil setOnDateTimeSelectionListener(OnSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public DateTimeUtil datePicker(FragmentManager fragmentManager) {
        PickerFragment fragment = new PickerFragment();
        fragment.util = this;
        fragment.show(fragmentManager, "date_picker");
        return this;
    }

    /**
     * For example "05 Mar 1990".
     */
    public static String getFormattedDate(long millis) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * For example "05 Mar 1990, 06:30 PM".
     */
    public static String getFullDateFormat(long millis) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(millis));
    }

    public static class PickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        DateTimeUtil util;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A fragment re-created by the system has lost its DateTimeUtil; it then opens on
            // today and reports to nobody.
            if (util == null) util = new DateTimeUtil();
            long max = util.current <= 0 ? System.currentTimeMillis() : util.current;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(util.selected > 0 ? Math.min(util.selected, max) : max);
            DatePickerDialog dialog = new DatePickerDialog(requireActivity(), this, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().setMaxDate(max);
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, dayOfMonth);
            util.selected = calendar.getTimeInMillis();
            if (util.listener != null) util.listener.getTime(util.selected);
        }
    }
}
