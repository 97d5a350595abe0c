package nl.syvemex.passenger.model.reports;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

/**
 * The class auto submit contains a value and its unit.
 */
public class AutoSubmit extends RealmObject {

    /**
     * Unit is a free-form string paired with value. Neither is checked here.
     */
    String unit;
    Integer value;

    /**
     * Instantiates a new Auto submit.
     */
    public AutoSubmit() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

    }

    /**
     * Instantiates a new Auto submit.
     *
     * @param autoSubmit the auto submit object
     */
    public AutoSubmit(AutoSubmit autoSubmit) {
        // Copies the value and unit from the given object, which must not be null. The copy is
        // unmanaged until it is stored.
        this.setValue(autoSubmit.getValue());
        this.setUnit(autoSubmit.getUnit());
    }

    /**
     * Gets unit.
     *
     * @return the unit
     */
    public String getUnit() {
        return unit;
    }

    /**
     * Gets value.
     *
     * @return the value
     */
    public Integer getValue() {
        return value;
    }

    /**
     * Sets unit.
     *
     * @param unit the unit
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Sets value.
     *
     * @param value the value
     */
    public void setValue(Integer value) {
        this.value = value;
    }

    public String realmGet$unit() {
        return unit;
    }

    public void realmSet$unit(String value) {
        this.unit = value;
    }

    public Integer realmGet$value() {
        return value;
    }

    public void realmSet$value(Integer value) {
        this.value = value;
    }
}
