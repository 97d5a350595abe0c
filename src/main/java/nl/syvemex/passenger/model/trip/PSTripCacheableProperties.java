/*
 * Realm-persisted bundle of trip properties keyed by an id: a year, a list of user vehicle ids, a
 * list of tag names and a mileage expenses value. Getters and setters simply read and replace the
 * fields, and the realmGet$/realmSet$ pairs expose the same fields to Realm. Unlike the other
 * models here, it declares no constructor, so no proxy context injection runs. Every field except
 * the expenses value starts null.
 */
package nl.syvemex.passenger.model.trip;

import io.realm.RealmList;
import io.realm.RealmObject;

public class PSTripCacheableProperties extends RealmObject {
    private Integer id;
    private Integer year;
    /**
     * Both lists stay null until a setter assigns them, so callers must null-check before
     * iterating.
     */
    private RealmList<Integer> userVehicleIds;
    private RealmList<String> tagNames;
    /**
     * Starts at 0f rather than null, so an object built with new reads 0 until it is set; the
     * setter still accepts null.
     */
    private Float mileageExpensesValue = 0f;

    public Integer getId() {
        return id;
    }

    public Float getMileageExpensesValue() {
        return mileageExpensesValue;
    }

    public void setMileageExpensesValue(Float mileageExpensesValue) {
        this.mileageExpensesValue = mileageExpensesValue;
    }

    public void setTagNames(RealmList<String> tagNames) {
        this.tagNames = tagNames;
    }

    public void setUserVehicleIds(RealmList<Integer> userVehicleIds) {
        this.userVehicleIds = userVehicleIds;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public RealmList<String> getTagNames() {
        return tagNames;
    }

    public RealmList<Integer> getUserVehicleIds() {
        return userVehicleIds;
    }

    public Integer getYear() {
        return year;
    }

    public Integer realmGet$id() {
        return id;
    }

    public void realmSet$id(Integer value) {
        this.id = value;
    }

    public Float realmGet$mileageExpensesValue() {
        return mileageExpensesValue;
    }

    public void realmSet$mileageExpensesValue(Float value) {
        this.mileageExpensesValue = value;
    }

    public RealmList<String> realmGet$tagNames() {
        return tagNames;
    }

    public void realmSet$tagNames(RealmList<String> value) {
        this.tagNames = value;
    }

    public RealmList<Integer> realmGet$userVehicleIds() {
        return userVehicleIds;
    }

    public void realmSet$userVehicleIds(RealmList<Integer> value) {
        this.userVehicleIds = value;
    }

    public Integer realmGet$year() {
        return year;
    }

    public void realmSet$year(Integer value) {
        this.year = value;
    }
}
