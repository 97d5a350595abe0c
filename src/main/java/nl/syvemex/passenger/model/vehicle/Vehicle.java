/*
 * Vehicle is a Realm-stored, Gson-mapped vehicle description with make, model, year, class, fuel
 * data, a list of image URLs and a linked FuelEfficiency record. Both constructors start with
 * user_defined false and an empty image list; the copy constructor then takes cpy's values.
 * getVehicleById looks up a stored vehicle by id, and getSafeCarImages filters the image list.
 * setFuel_efficiency and cascadeDelete remove the linked FuelEfficiency when it is replaced or
 * when the vehicle is deleted.
 */
package nl.syvemex.passenger.model.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.VehicleRealmProxyInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class Vehicle extends RealmObject implements Serializable, VehicleRealmProxyInterface {

    @Expose
    @SerializedName("class")
    private String _class;
    @Expose
    private String co2;
    @Expose
    private String displacement;
    @Expose
    private FuelEfficiency fuel_efficiency;
    @Expose
    private String fuel_type;
    @Expose
    private int id;
    @Expose
    private String make;
    @Expose
    private String model;
    @Expose
    private String transmission;
    @Expose
    private int year;

    /**
     * Both constructors set this to false; the copy constructor does not take cpy's value.
     */
    @Expose
    private boolean user_defined;

    /**
     * setCarImages can replace this list wholesale, including with null, and getSafeCarImages
     * turns null into an empty list.
     */
    @Expose
    private RealmList<String> images;


    /**
     * The proxy check injects the Realm object context only when Realm itself creates the
     * instance; a plain new Vehicle gets these defaults unmanaged.
     */
    public Vehicle() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$user_defined(false);
        realmSet$images(new RealmList<>());
    }

    /**
     * cpy's scalar fields and strings are copied, and its FuelEfficiency object is assigned as is.
     * The images go into a fresh list, so adding to one list does not change the other.
     */
    public Vehicle(Vehicle cpy) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$user_defined(false);
        realmSet$images(new RealmList<>());

        realmSet$_class(cpy.get_class());
        realmSet$co2(cpy.getCo2());
        realmSet$displacement(cpy.getDisplacement());
        realmSet$fuel_efficiency(cpy.getFuel_efficiency());
        realmSet$fuel_type(cpy.getFuel_type());
        realmSet$id(cpy.getId());
        realmSet$make(cpy.getMake());
        realmSet$model(cpy.getModel());
        realmSet$transmission(cpy.getTransmission());
        realmSet$year(cpy.getYear());
        realmSet$images(new RealmList<>());
        // If cpy has a null image list, the copy keeps an empty list rather than null.
        if (cpy.getCarImages() != null)
            realmGet$images().addAll(cpy.getCarImages());

    }

    /**
     * Returns the first stored Vehicle whose id equals the argument, or null when none matches, as
     * findFirst does.
     */
    public static Vehicle getVehicleById(Realm realm, Integer id) {
        return realm.where(Vehicle.class).equalTo("id", id).findFirst();
    }

    public void cascadeDelete() {
        // deleteFromRealm works only on managed objects, so an unmanaged vehicle is left
        // untouched.
        if (!this.isManaged()) return;
        // FuelEfficiency is deleted before the vehicle, while the link can still be read.
        if (this.getFuel_efficiency() != null)
            this.getFuel_efficiency().deleteFromRealm();
        this.deleteFromRealm();
    }

    public RealmList<String> getCarImages() {
        return realmGet$images();
    }

    public String getCo2() {
        return realmGet$co2();
    }

    public String getDisplacement() {
        return realmGet$displacement();
    }

    public FuelEfficiency getFuel_efficiency() {
        return realmGet$fuel_efficiency();
    }

    public String getFuel_type() {
        return realmGet$fuel_type();
    }

    public int getId() {
        return realmGet$id();
    }

    public String getMake() {
        return realmGet$make();
    }

    public String getModel() {
        return realmGet$model();
    }

    // Only images with an https URL are returned
    public List<String> getSafeCarImages() {
        if (realmGet$images() == null) return new ArrayList<>();
        return getCarImages().stream().filter(image -> image.contains("https://")).collect(Collectors.toList());
    }

    public String getTransmission() {
        return realmGet$transmission();
    }

    public int getYear() {
        return realmGet$year();
    }

    public String get_class() {
        return realmGet$_class();
    }

    public boolean isUser_defined()
    {
       return  realmGet$user_defined();
    }

    /**
     * Replaces the list reference itself. For an unmanaged vehicle the caller's list is kept, so
     * later changes to it show through getCarImages.
     */
    public void setCarImages(RealmList<String> photos) {
        realmSet$images(photos);
    }

    public void setCo2(String co2) {
        realmSet$co2(co2);
    }

    public void setDisplacement(String displacement) {
        realmSet$displacement(displacement);
    }

    /**
     * The previous record is read before realmSet$ replaces the link, because afterwards it cannot
     * be reached through this vehicle. Only a managed previous record that differs from the new
     * one is deleted, so passing the same record again keeps it, and null clears the link after
     * the old record is deleted.
     */
    public void setFuel_efficiency(FuelEfficiency fuel_efficiency) {
        // A stored previous fuel efficiency record is deleted before it is replaced by a different one
        FuelEfficiency previous = this.getFuel_efficiency();
        if (previous != null && previous.isManaged() && !previous.equals(fuel_efficiency))
            previous.deleteFromRealm();
        realmSet$fuel_efficiency(fuel_efficiency);
    }

    public void setFuel_type(String fuel_type) {
        realmSet$fuel_type(fuel_type);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setMake(String make) {
        realmSet$make(make);
    }

    public void setModel(String model) {
        realmSet$model(model);
    }

    public void setTransmission(String transmission) {
        realmSet$transmission(transmission);
    }

    public void setUser_defined(boolean user_defined) {
        realmSet$user_defined(user_defined);
    }

    public void setYear(int year) {
        realmSet$year(year);
    }

    public void set_class(String _class) {
        realmSet$_class(_class);
    }

    @Override
    public String realmGet$_class() {
        return _class;
    }

    @Override
    public String realmGet$co2() {
        return co2;
    }

    @Override
    public String realmGet$displacement() {
        return displacement;
    }

    @Override
    public FuelEfficiency realmGet$fuel_efficiency() {
        return fuel_efficiency;
    }

    @Override
    public String realmGet$fuel_type() {
        return fuel_type;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public RealmList realmGet$images() {
        return images;
    }

    @Override
    public String realmGet$make() {
        return make;
    }

    @Override
    public String realmGet$model() {
        return model;
    }

    @Override
    public String realmGet$transmission() {
        return transmission;
    }

    @Override
    public boolean realmGet$user_defined() {
        return user_defined;
    }

    @Override
    public int realmGet$year() {
        return year;
    }

    @Override
    public void realmSet$_class(String _class) {
        this._class = _class;
    }

    @Override
    public void realmSet$co2(String co2) {
        this.co2 = co2;
    }

    @Override
    public void realmSet$displacement(String displacement) {
        this.displacement = displacement;
    }

    @Override
    public void realmSet$fuel_efficiency(FuelEfficiency fuel_efficiency) {
        this.fuel_efficiency = fuel_efficiency;
    }

    @Override
    public void realmSet$fuel_type(String fuel_type) {
        this.fuel_type = fuel_type;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$images(RealmList<String> images) {
        this.images = images;
    }

    @Override
    public void realmSet$make(String make) {
        this.make = make;
    }

    @Override
    public void realmSet$model(String model) {
        this.model = model;
    }

    @Override
    public void realmSet$transmission(String transmission) {
        this.transmission = transmission;
    }

    @Override
    public void realmSet$user_defined(boolean user_defined) {
        this.user_defined = user_defined;
    }

    @Override
    public void realmSet$year(int year) {
        this.year = year;
    }
}
