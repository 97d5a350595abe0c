/*
 * Holds one pressure reading with a time in seconds, and prints it as pressure, unit and formatted
 * time in the default time zone.
 */
package com.melrelix.beaconplus.sdk.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class represents the barometric pressure data.
 */
public class BarometerRecord extends BaseModel {
    private int time;
    private double pressure;
    private SimpleDateFormat dateFormat;

    public BarometerRecord() {
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }


    @Override
    public String toString() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        // Widening to long before multiplying avoids int overflow: 3,000,000 s times 1000 exceeds
        // the int range.
        String date = dateFormat.format(new Date((long) (time) * 1000)).toString();
        return pressure + "hPa" + ", " + date + "\n";
    }
}
