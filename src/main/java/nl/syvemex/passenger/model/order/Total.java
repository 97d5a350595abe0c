/*
 * Keeps an amount and its currency as a Realm object; getters and setters go through realmGet$ and
 * realmSet$ so a Realm proxy can serve managed values. Order links one Total.
 */
package nl.syvemex.passenger.model.order;

import io.realm.RealmObject;
import io.realm.TotalRealmProxyInterface;

import java.io.Serializable;

public class Total extends RealmObject implements Serializable,TotalRealmProxyInterface{

    public Total() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Nullable Float amount; in binary floating point most decimal cents, such as 19.99, are not
     * held exactly.
     */
    Float price;
    String currency;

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

    @Override
    public String realmGet$currency() {
        return currency;
    }

    @Override
    public Float realmGet$price() {
        return price;
    }

    @Override
    public void realmSet$currency(String currency) {
        this.currency = currency;
    }

    @Override
    public void realmSet$price(Float price) {
        this.price = price;
    }
}
