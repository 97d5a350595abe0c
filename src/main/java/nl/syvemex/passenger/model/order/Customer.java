/*
 * Holds a customer's Integer id as a Realm object that is also Serializable; getId and setId go
 * through realmGet$id and realmSet$id, so a Realm proxy can supply the value for a managed
 * instance instead of the field.
 */
package nl.syvemex.passenger.model.order;

import io.realm.CustomerRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class Customer extends RealmObject implements Serializable,CustomerRealmProxyInterface {

    Integer id;

    public Customer() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Integer getId() {
        return realmGet$id();
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }
}
