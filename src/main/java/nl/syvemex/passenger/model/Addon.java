/*
 * Stores five values (amount, description, id, name and quantity) as a Realm object that can also
 * be Java-serialized. Every public getter and setter delegates to the matching realmGet$ or
 * realmSet$ method instead of touching the field, so a Realm proxy subclass that overrides those
 * methods can serve its own data, while on a plain instance they read and write the fields. Both
 * constructors inject the proxy's object context before anything else. The five-argument
 * constructor then assigns through realmSet$, so construction follows the same routing.
 */
package nl.syvemex.passenger.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.AddonRealmProxyInterface;

import java.io.Serializable;

public class Addon extends RealmObject implements Serializable, AddonRealmProxyInterface {

    /**
     * amount is kept as text, so no numeric parsing or rounding happens in this class.
     */
    String amount;
    String description;
    String id;
    String name;
    /**
     * quantity is a boxed Integer, so null is a valid stored value, and callers that unbox
     * getQuantity() must handle it.
     */
    Integer quantity;

    public Addon(String amount, String description, String id, String name, Integer quantity) {
        // Context injection comes before the realmSet$ calls below, so that on a proxy those
        // setters already have the object context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$amount(amount);
        realmSet$description(description);
        realmSet$id(id);
        realmSet$name(name);
        realmSet$quantity(quantity);
    }

    public Addon() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getAmount() {
        return realmGet$amount();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public Integer getQuantity() {
        return realmGet$quantity();
    }

    @Override
    public String realmGet$amount() {
        return amount;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Integer realmGet$quantity() {
        return quantity;
    }

    @Override
    public void realmSet$amount(String amount) {
        this.amount = amount;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$quantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setAmount(String amount) {
        realmSet$amount(amount);
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setQuantity(Integer quantity) {
        realmSet$quantity(quantity);
    }

}
