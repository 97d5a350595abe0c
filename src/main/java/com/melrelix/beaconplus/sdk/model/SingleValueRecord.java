/*
 * Holds one float value with a time in seconds, and prints it as value, comma, formatted time and
 * a newline.
 */
package com.melrelix.beaconplus.sdk.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class represents a single value.
 */
public class SingleValueRecord extends BaseModel {
    private float value;
    private int time;
    private SimpleDateFormat dateFormat;

    public SingleValueRecord() {
    }


    public void setTime(int time) {
        this.time = time;
    }

    public void setValue(float value) {
        this.value = value;
    }


    @Override
    public String toString() {
        if(dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        // The long cast comes first so that seconds times 1000 cannot overflow int; 60 s gives
        // 60000 ms.
        String date = dateFormat.format(new Date((long)(time)*1000)).toString();
        return value  + ", "+date+"\n";
    }
}
