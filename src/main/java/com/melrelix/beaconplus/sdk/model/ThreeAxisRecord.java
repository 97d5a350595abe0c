/*
 * Holds one set of x, y, z axis values with a time in seconds, and prints them with the formatted
 * time.
 */
package com.melrelix.beaconplus.sdk.model;

import java.text.SimpleDateFormat;

/**
 * This class represents the three axis accelerometer data.
 */
public class ThreeAxisRecord extends BaseModel {
    private double xAxis, yAxis, zAxis;
    private int time;
    private SimpleDateFormat dateFormat;

    public ThreeAxisRecord() {
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setXAxis(double x) {
        this.xAxis = x;
    }

    public void setYAxis(double y) {
        this.yAxis = y;
    }

    public void setZAxis(double z) {
        this.zAxis = z;
    }


    @Override
    public String toString() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        long millis = (long) (time) * 1000;
        // The formatter is created lazily and reused, and the long millis value is formatted
        // directly as epoch time.
        String date = dateFormat.format(millis).toString();
        String x = xAxis + "";
        String y = yAxis + "";
        String z = zAxis + "";
        // The axes are shown as N/A only when all three equal Double.MIN_VALUE; a single such axis
        // prints as a number.
        if (xAxis == Double.MIN_VALUE && yAxis == Double.MIN_VALUE && zAxis == Double.MIN_VALUE) {
            x = "N/A";
            y = "N/A";
            z = "N/A";
        }
        return x + ", " + y + ", " + z + ", " + date + "\n";
    }
}
