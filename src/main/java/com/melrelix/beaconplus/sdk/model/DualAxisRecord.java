/*
 * Holds two sets of x, y, z axis values with a time in seconds, and prints them as one
 * comma-separated line ending in the formatted time.
 */
package com.melrelix.beaconplus.sdk.model;

import java.text.SimpleDateFormat;

/**
 * This class represents the dual axis accelerometer data.
 */
public class DualAxisRecord extends BaseModel {
    private double xAxis, yAxis, zAxis;
    private double xAxisSecond, yAxisSecond, zAxisSecond;
    private int time;
    private SimpleDateFormat dateFormat;

    public DualAxisRecord() {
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

    public void setXAxisSecond(double xAxisSecond) {
        this.xAxisSecond = xAxisSecond;
    }

    public void setYAxisSecond(double yAxisSecond) {
        this.yAxisSecond = yAxisSecond;
    }

    public void setZAxisSecond(double zAxisSecond) {
        this.zAxisSecond = zAxisSecond;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // The formatter is built on first use and kept for later calls on this record.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        long millis = (long) (time) * 1000;
        // DateFormat.format accepts a Number as epoch milliseconds, so the long is formatted
        // without building a Date.
        String date = dateFormat.format(millis).toString();
        String x = xAxis + "";
        String y = yAxis + "";
        String z = zAxis + "";
        String x1 = xAxisSecond + "";
        String y1 = yAxisSecond + "";
        String z1 = zAxisSecond + "";

        // A set is shown as N/A only when all three of its values equal Double.MIN_VALUE; each set
        // is checked on its own, so one can print while the other is N/A.
        if (xAxis == Double.MIN_VALUE && yAxis == Double.MIN_VALUE && zAxis == Double.MIN_VALUE) {
            x = "N/A";
            y = "N/A";
            z = "N/A";
        }
        if (xAxisSecond == Double.MIN_VALUE && yAxisSecond == Double.MIN_VALUE && zAxisSecond == Double.MIN_VALUE) {
            x1 = "N/A";
            y1 = "N/A";
            z1 = "N/A";
        }
        return x + ", " + y + ", " + z + ", " + x1 + ", " + y1 + ", " + z1 + ", " + date + "\n";
    }
}
