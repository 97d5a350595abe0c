/*
 * Represents one line item of an order as a Realm object, holding a name, description, quantity,
 * price, currency and a product string; Order keeps these in its products RealmList. Accessors go
 * through realmGet$ and realmSet$ so a Realm proxy can back managed instances.
 */
package nl.syvemex.passenger.model.order;

import io.realm.RealmObject;
import io.realm.ProductRealmProxyInterface;

import java.io.Serializable;

public class Product extends RealmObject implements Serializable,ProductRealmProxyInterface{

    /**
     * Injects the Realm object context only when the object is a proxy; plain instances keep their
     * values in these fields.
     */
    public Product() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    String name;
    String description;
    /**
     * Quantity is a String, so arithmetic such as price times quantity needs parsing first, for
     * example "2" to 2.
     */
    String quantity;
    /**
     * A nullable Float in binary floating point, so a value such as 0.1 is not held exactly and
     * sums of many prices can drift slightly.
     */
    Float price;
    String currency;
    String product;

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getQuantity() {
        return realmGet$quantity();
    }

    public void setQuantity(String quantity) {
        realmSet$quantity(quantity);
    }

    public Float getPrice() {
        return realmGet$price();
    }

    public void setPrice(Float price) {
        realmSet$price(price);
    }

    public String getCurrency() {
        return realmGet$currency();
    }

    public void setCurrency(String currency) {
        realmSet$currency(currency);
    }

    public String getProduct() {
        return realmGet$product();
    }

    public void setProduct(String product) {
        realmSet$product(product);
    }

    /**
     * A Realm proxy overrides these realmGet$ and realmSet$ methods for managed instances, so only
     * unmanaged products read and write the fields here.
     */
    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$quantity() {
        return quantity;
    }

    @Override
    public Float realmGet$price() {
        return price;
    }

    @Override
    public String realmGet$currency() {
        return currency;
    }

    @Override
    public String realmGet$product() {
        return product;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$quantity(String quantity) {
        this.quantity = quantity;
    }

    @Override
    public void realmSet$price(Float price) {
        this.price = price;
    }

    @Override
    public void realmSet$currency(String currency) {
        this.currency = currency;
    }

    @Override
    public void realmSet$product(String product) {
        this.product = product;
    }
}
