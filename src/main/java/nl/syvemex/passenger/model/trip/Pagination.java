/*
 * Realm-persisted holder of a single next-page link string. The constructor injects the Realm
 * context when the instance is a managed proxy, and realmGet$/realmSet$ give Realm access to the
 * field.
 */
package nl.syvemex.passenger.model.trip;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;

public class Pagination extends RealmObject implements Serializable {

    private String next;

    public Pagination(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String realmGet$next() {
        return next;
    }

    public void realmSet$next(String value) {
        this.next = value;
    }
}
