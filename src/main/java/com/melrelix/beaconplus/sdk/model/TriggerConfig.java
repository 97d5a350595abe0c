/*
 * Holds a trigger event type with its condition, slot, advertising interval, radio tx power and
 * always-advertising flag, set by setters and printed by toString; only the event type and the
 * flag have getters.
 */
package com.melrelix.beaconplus.sdk.model;

import com.melrelix.beaconplus.sdk.enums.TriggerEvent;

/**
 *
 *Set or get the trigger.
 */
public class TriggerConfig {
    private int condition;

    private int curSlot;

    private int advInterval;

    private int radioTxPower;

    /**
     * Stays null until setTriggerType is called, so getTriggerType can return null.
     */
    private TriggerEvent triggerType;

    private boolean alwaysAdvertising;

    /**
     * Get the trigger type.
     *
     * @return The type.
     */

    public TriggerEvent getTriggerType() {
        return triggerType;
    }

    /**
     * Get the state of always advertising.
     *
     * @return The state of always advertising.
     */


    public boolean isAlwaysAdvertising() {
        return alwaysAdvertising;
    }

    public void setAdvInterval(int advInterval) {
        // Intervals below 100 are raised to 100: 50 stores 100, while 100 and 250 are kept.
        this.advInterval = advInterval < 100 ? 100 : advInterval;
    }

    public void setAlwaysAdvertising(boolean alwaysAdvertising) {
        this.alwaysAdvertising = alwaysAdvertising;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public void setCurSlot(int curSlot) {
        this.curSlot = curSlot;
    }


    public void setRadioTxPower(int radioTxPower) {
        this.radioTxPower = radioTxPower;
    }


    public void setTriggerType(TriggerEvent triggerType) {
        this.triggerType = triggerType;
    }

    @Override
    public String toString() {
        // Builds a one-line summary of all six fields; the enum prints through its own toString,
        // and a null event prints as null.
        return  "Trigger{" +
                "triggerType=" + triggerType +
                ", condition=" + condition +
                ", curSlot=" + curSlot +
                ", advInterval=" + advInterval +
                ", radioTxpower=" + radioTxPower +
                ", alwaysAdvertising=" + alwaysAdvertising +
                '}';
    }
}
