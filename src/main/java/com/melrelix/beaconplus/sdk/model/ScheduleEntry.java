package com.melrelix.beaconplus.sdk.model;

import java.io.Serializable;

/**
 * This class represents a schedule of advertisement broadcast.
 */

public class ScheduleEntry extends BaseModel implements Serializable {
    private int weekday;
    private boolean enabled;
    private String startTime;
    private String endTime;

    public ScheduleEntry() {
    }

    /**
     * Set the start time of schedule.
     *
     * @param hour   The hour.
     * @param minute The minute.
     */
    public void setStartTime(int hour, int minute) {
        String hourText = hour + "";
        String minuteText = minute + "";
        // Values under 10 get a leading zero, so hour 9 and minute 5 give "09:05".
        hourText = hour < 10 ? "0" + hour : hourText;
        minuteText = minute < 10 ? "0" + minute : minuteText;
        this.startTime = hourText + ":" + minuteText;
    }

    /**
     * Set the end time of schedule.
     *
     * @param hour   The hour.
     * @param minute The minute.
     */
    public void setEndTime(int hour, int minute) {
        String hourText = hour + "";
        String minuteText = minute + "";
        // Values under 10 get a leading zero, for example "07:30".
        hourText = hour < 10 ? "0" + hour : hourText;
        minuteText = minute < 10 ? "0" + minute : minuteText;
        this.endTime = hourText + ":" + minuteText;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    /**
     * Only 1 means enabled; 0, 2 and every other value mean disabled.
     */
    public void setEnabled(int enabled) {
        this.enabled = enabled == 1;
    }


}
