/*
 * Shows a date-picker dialog and reports the chosen year, month and day to a
 * SlideDateTimeDialog.DateSetListener when next is pressed. The chosen date is held in three
 * static fields that are shared by every dialog this class opens. They are seeded from the initial
 * date, kept up to date by the picker's change listener, and read back after the min and max
 * limits are applied, so next always reports a date the picker allows. Month values follow
 * Calendar and DatePicker numbering, which starts at 0.
 */
package nl.syvemex.passenger.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.slidedatetimepicker.SlideDateTimeDialog;

public abstract class DatePickerDialogs {


    /**
     * Static, so only one picker's date is held at a time. Opening a second dialog overwrites the
     * values of the first.
     */
    private static int year;
    private static int month;
    private static int dayOfMonth;


    static int getDayOfMonth() {
        return dayOfMonth;
    }

    static int getMonth() {
        return month;
    }

    static int getYear() {
        return year;
    }

    static void setDayOfMonth(int dayOfMonth) {
        DatePickerDialogs.dayOfMonth = dayOfMonth;
    }

    static void setMonth(int month) {
        DatePickerDialogs.month = month;
    }

    static void setYear(int year) {
        DatePickerDialogs.year = year;
    }

    /**
     * isDone only changes the next button's label. toHide, when given, is hidden after next or
     * cancel. Any error is logged and no dialog appears.
     */
    public static void showDatePickerDialog(final Context context, Date initialDate, Long minDate, boolean isDone, final TextView toHide, final String title, final SlideDateTimeDialog.DateSetListener listener) {
        try {
            final Dialog dialog = new Dialog(context, R.style.DialogDayNight);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Touching outside closes the dialog without reporting a date and without hiding
            // toHide.
            dialog.setCanceledOnTouchOutside(true);

            dialog.setContentView(R.layout.dialog_date_picker);
            final Calendar calendar = Calendar.getInstance();
            final android.widget.DatePicker datePicker = (android.widget.DatePicker) dialog.findViewById(R.id.datePicker);
            final TextView titleView = dialog.findViewById(R.id.title);
            final TextView next = dialog.findViewById(R.id.next);
            final TextView cancel = dialog.findViewById(R.id.cancel);
            RelativeLayout container = dialog.findViewById(R.id.container);
            // A tap on the container runs the cancel handler, so it hides toHide just as the
            // cancel button does.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancel.callOnClick();
                }
            });
            // A null title falls back to the odometer entry date label.
            if (title != null) {
                titleView.setText(title);
            } else {
                titleView.setText(context.getString(R.string.odometer_entry_date));
            }
            if (isDone) {
                next.setText(context.getString(R.string.Done));
            }
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Reports the stored fields, not the picker's live values, so they must
                        // stay in step with the picker through the change listener.
                        listener.onDateSet(getYear(), getMonth(), getDayOfMonth());
                    }
                    dialog.dismiss();
                    if (toHide != null) {
                        toHide.setVisibility(View.GONE);
                    }


                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (toHide != null) {
                        toHide.setVisibility(View.GONE);
                    }
                    dialog.dismiss();
                }
            });
            // Keeps the picker's inner fields from taking focus, so the date can only be changed
            // through the picker's own controls and not by typing.
            datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

            if (initialDate != null) {
                calendar.setTime(initialDate);
            }

            // Seeded before init because the change listener fires only on user edits. This way,
            // pressing next without touching the picker reports the initial date, or today when
            // initialDate is null, kept within the picker's allowed range.
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);



            // Every user edit copies the new date into the static fields that the next button
            // reports.
            datePicker.init(year, month, dayOfMonth, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                    setYear(year);
                    setMonth(month);
                    setDayOfMonth(dayOfMonth);

                }
            });

            // Only the periodic-report start-date picker is capped at today.
            if (title != null && title.contentEquals(context.getString(R.string.periodic_reports_date_start))) {
                datePicker.setMaxDate(System.currentTimeMillis());
            }

            if (minDate != null) {
                // minDate is in epoch milliseconds, and a null value leaves the lower limit unset.
                datePicker.setMinDate(minDate);
            }

            // Re-read after the limits because setMinDate and setMaxDate can move the shown date
            // into range. Example: with an initial date of 5 March and minDate on 10 March, the
            // picker shows 10 March, and pressing next reports 10 March.
            year = datePicker.getYear();
            month = datePicker.getMonth();
            dayOfMonth = datePicker.getDayOfMonth();

            dialog.show();

        } catch (Exception e) {
            Log.e("", "Error trying to get Date for odometer: " + e.getMessage());
        }
    }
}
