/*
 * Builds a dialog with a row of two tab buttons above a date picker and a time picker, showing one
 * picker at a time. Its settings come from fields that newInstance fills in directly rather than
 * from saved arguments. Both pickers write into one shared Calendar, and each change retitles the
 * tabs through updateTabs. OK reads that Calendar, trimmed to the minute. onCreateDialog must run
 * before updateTabs, because the tab buttons are made there.
 */
package nl.syvemex.passenger.ui.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * The dialog of SlideDateTimePicker: two tabs, one with a date picker and one with a time
 * picker, each tab titled with the date or time chosen so far. OK gives the listener the chosen
 * moment; Cancel, back or a tap outside tell it of the cancel.
 */
public class SlideDateTimeDialog extends DialogFragment {

    /** Receives a chosen day: year, zero-based month and day of the month. */
    public interface DateSetListener {
        void onDateSet(int year, int month, int day);
    }

    /**
     * Null only in an instance not made through newInstance, which onCreate dismisses.
     */
    private SlideDateTimeListener listener;
    /**
     * The choice so far: the date picker sets its day and the time picker its hour and minute, and
     * each leaves the other fields as they were.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Null means the date picker gets no lower limit.
     */
    private Date minDate;
    private boolean is24HourTime;
    /**
     * 1 picks the dark device theme; any other value picks the light one.
     */
    private int theme;
    private Button dateTab;
    private Button timeTab;

    /**
     * SlideDateTimePicker.show calls this after checking the listener. initialDate must not be
     * null, since Calendar.setTime reads it straight away.
     */
    static SlideDateTimeDialog newInstance(SlideDateTimeListener listener, Date initialDate, Date minDate, boolean is24HourTime, int theme) {
        SlideDateTimeDialog dialog = new SlideDateTimeDialog();
        dialog.listener = listener;
        dialog.calendar.setTime(initialDate);
        dialog.minDate = minDate;
        dialog.is24HourTime = is24HourTime;
        dialog.theme = theme;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again with its screen, it has no listener, date or settings: it closes rather than drop the choice.
        if (listener == null) dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.content.Context context = requireContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        LinearLayout tabs = new LinearLayout(context);
        dateTab = new Button(context, null, android.R.attr.borderlessButtonStyle);
        timeTab = new Button(context, null, android.R.attr.borderlessButtonStyle);
        tabs.addView(dateTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(timeTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(tabs);

        DatePicker datePicker = new DatePicker(context);
        TimePicker timePicker = new TimePicker(context);
        content.addView(datePicker);
        content.addView(timePicker);
        timePicker.setVisibility(View.GONE);

        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> {
                    // The month arrives zero-based, as Calendar expects, so it passes through
                    // unchanged.
                    calendar.set(year, month, day);
                    updateTabs();
                });
        if (minDate != null) {
            datePicker.setMinDate(minDate.getTime());
        }
        timePicker.setIs24HourView(is24HourTime);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener((view, hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            updateTabs();
        });

        dateTab.setOnClickListener(v -> {
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
        });
        timeTab.setOnClickListener(v -> {
            datePicker.setVisibility(View.GONE);
            timePicker.setVisibility(View.VISIBLE);
        });
        // Titles both tabs before the dialog first shows, since the picker listeners only retitle
        // on a change.
        updateTabs();

        int dialogTheme = theme == 1 ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
        return new AlertDialog.Builder(context, dialogTheme)
                .setView(content)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Zeroes the seconds and milliseconds left from the initial date, so
                    // 14:30:27.512 is delivered as 14:30:00.000.
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    if (listener != null) listener.onDateTimeSet(calendar.getTime());
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    // The Cancel button reaches the listener here; back and taps outside reach it
                    // through onCancel below.
                    if (listener != null) listener.onCancel();
                })
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) listener.onCancel();
    }

    private void updateTabs() {
        Date date = calendar.getTime();
        dateTab.setText(DateFormat.getMediumDateFormat(requireContext()).format(date));
        // Uses the same flag as the time picker: 14:05 shows as 14:05, or as 2:05 PM in an English
        // locale.
        java.text.SimpleDateFormat timeFormat = new java.text.SimpleDateFormat(is24HourTime ? "HH:mm" : "h:mm aa");
        timeTab.setText(timeFormat.format(date));
    }
}
