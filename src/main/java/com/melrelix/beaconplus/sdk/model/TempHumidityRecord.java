/*
 * Holds a temperature and humidity pair with a time in seconds, printed as temperature, humidity
 * and formatted time on one line.
 */
package com.melrelix.beaconplus.sdk.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class represents the temperature and humidity data.
 */
public class TempHumidityRecord extends BaseModel {
    private int time;
    private float temperature, humidity;
    private SimpleDateFormat dateFormat;

    public TempHumidityRecord() {
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setHumidity(float humidity) {
        this.humidity = humidity;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }


    @Override
    public String toString() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        // Seconds become milliseconds in long arithmetic; a time of 86400 prints one day past the
        // epoch, in the default time zone.
        String date = dateFormat.format(new Date((long) (time) * 1000)).toString();
        return temperature + ", " + humidity + ", " + date + "\n";
    }

}
