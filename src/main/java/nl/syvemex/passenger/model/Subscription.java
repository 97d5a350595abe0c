/*
 * Keeps the app's subscription state as a Realm object: status, type, product, id, an active flag,
 * and purchase and expiration dates stored as doubles. Whether it is free is derived from the type
 * and not stored, and the realmGet$/realmSet$ pairs access the same fields as the public
 * accessors.
 */
package nl.syvemex.passenger.model;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

/**
 * Model to represent the App subscription status
 */
public class Subscription extends RealmObject {

    private String status;
    private String type;
    private String product;
    private double purchase_date;
    private int id;
    private boolean is_active;
    /**
     * A boxed Double, unlike purchase_date, so a subscription without an expiration date keeps
     * null; the public setter takes a primitive, so a value set through it is never null.
     */
    private Double expiration_date;

    /**
     * The is_free argument is not stored, since free status comes from type; the expiration date
     * is set first through the primitive setter.
     */
    public Subscription(double expiration_date, String status, String type, String product, int id, boolean is_active, boolean is_free, double purchase_date) {
        this.setExpiration_date(expiration_date);
        this.setStatus(status);
        this.setType(type);
        this.setProduct(product);
        this.setId(id);
        this.setIs_active(is_active);
        this.setPurchase_date(purchase_date);
    }

    public Subscription() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    public Double getExpiration_date() {
        return expiration_date;
    }
    public void setExpiration_date(double expiration_date) {
        this.expiration_date = expiration_date;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getProduct() {
        return product;
    }
    public void setProduct(String product) {
        this.product = product;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    /**
     * Returns the stored flag as given; it is not checked against the expiration date.
     */
    public boolean is_active() {
        return is_active;
    }
    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }
    /**
     * True only when type equals "free" exactly, case included; type must be set first, because
     * equals is called on it.
     */
    public boolean is_free() {
        if(this.getType().equals("free")){
            return true;
        }
        return false;
    }
    public double getPurchase_date() {
        return purchase_date;
    }
    public void setPurchase_date(double purchase_date) {
        this.purchase_date = purchase_date;
    }

    public Double realmGet$expiration_date() {
        return expiration_date;
    }

    /**
     * Unlike setExpiration_date, this accessor accepts null.
     */
    public void realmSet$expiration_date(Double value) {
        this.expiration_date = value;
    }

    public String realmGet$status() {
        return status;
    }

    public void realmSet$status(String value) {
        this.status = value;
    }

    public String realmGet$type() {
        return type;
    }

    public void realmSet$type(String value) {
        this.type = value;
    }

    public String realmGet$product() {
        return product;
    }

    public void realmSet$product(String value) {
        this.product = value;
    }

    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int value) {
        this.id = value;
    }

    public boolean realmGet$is_active() {
        return is_active;
    }

    public void realmSet$is_active(boolean value) {
        this.is_active = value;
    }

    public double realmGet$purchase_date() {
        return purchase_date;
    }

    public void realmSet$purchase_date(double value) {
        this.purchase_date = value;
    }
}
