package nl.syvemex.passenger.ui.slidedatetimepicker;

import java.util.Date;

/**
 * Receives the date and time chosen in a SlideDateTimePicker, or hears that it was cancelled.
 */
public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    public void onCancel() {
    }
}
