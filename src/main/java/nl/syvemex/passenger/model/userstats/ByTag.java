/*
 * Realm record of one named entry with a distance, a float value and a currency. Every getter and
 * setter goes through the matching realmGet$ or realmSet$ method, which a Realm proxy subclass
 * overrides to work on stored data; on a plain instance those methods just use the fields. No
 * field carries @Expose, so a Gson instance built to take only exposed fields maps none of them.
 */
package nl.syvemex.passenger.model.userstats;

import io.realm.RealmObject;
import io.realm.ByTagRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ByTag extends RealmObject implements ByTagRealmProxyInterface {

    private String currency;
    private long distance;
    private String name;
    private float value;

    /**
     * A proxy instance attaches its Realm context here; an instance made with new stays unmanaged.
     */
    public ByTag() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getCurrency() {
        return realmGet$currency();
    }

    public long getDistance() {
        return realmGet$distance();
    }

    public String getName() {
        return realmGet$name();
    }

    public float getValue() {
        return realmGet$value();
    }

    @Override
    public String realmGet$currency() {
        return this.currency;
    }

    @Override
    public long realmGet$distance() {
        return this.distance;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public float realmGet$value() {
        return this.value;
    }

    @Override
    public void realmSet$currency(String value) {
        this.currency = value;
    }

    @Override
    public void realmSet$distance(long distance) {
        this.distance = distance;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public void realmSet$value(float value) {
        this.value = value;
    }

    public void setCurrency(String currency) {
        realmSet$currency(currency);
    }

    public void setDistance(long distance) {
        realmSet$distance(distance);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setValue(float value) {
        realmSet$value(value);
    }
}
