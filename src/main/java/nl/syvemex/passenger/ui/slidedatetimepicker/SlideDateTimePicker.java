/*
 * Collects the dialog's settings in a Builder and copies them into a fixed picker at build time.
 * On show, the picker hands them to SlideDateTimeDialog.newInstance and shows the dialog through
 * the given FragmentManager. The listener is checked only in show, and the initial date falls back
 * to the moment of build when none was set.
 */
package nl.syvemex.passenger.ui.slidedatetimepicker;

import androidx.fragment.app.FragmentManager;

import java.util.Date;

/**
 * Date and time picker shown as a dialog (SlideDateTimeDialog), set up through its Builder:
 * listener, initial date, earliest date, 24-hour clock and theme (1 dark, 2 light).
 */
public class SlideDateTimePicker {

    /**
     * The FragmentManager keeps the shown dialog under this tag.
     */
    static final String TAG = "tagSlideDateTimeDialogFragment";

    private final FragmentManager fragmentManager;
    private final SlideDateTimeListener listener;
    private final Date initialDate;
    private final Date minDate;
    private final boolean is24HourTime;
    private final int theme;

    private SlideDateTimePicker(Builder builder) {
        this.fragmentManager = builder.fragmentManager;
        this.listener = builder.listener;
        // The default is taken at build, not at show, so a picker shown later starts at the time
        // it was built.
        this.initialDate = builder.initialDate != null ? builder.initialDate : new Date();
        this.minDate = builder.minDate;
        this.is24HourTime = builder.is24HourTime;
        this.theme = builder.theme;
    }

    public void show() {
        // Fails before any dialog exists, because the dialog treats a missing listener as a
        // rebuilt instance and closes.
        if (listener == null) {
            throw new NullPointerException("Attempting to bind null listener to SlideDateTimePicker");
        }
        SlideDateTimeDialog dialog = SlideDateTimeDialog.newInstance(listener, initialDate, minDate, is24HourTime, theme);
        dialog.show(fragmentManager, TAG);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private SlideDateTimeListener listener;
        private Date initialDate;
        private Date minDate;
        private boolean is24HourTime;
        /**
         * Light by default; only 1 gives the dark theme in the dialog.
         */
        private int theme = 2;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }
}
