/*
 * Odometer is a Realm-stored record holding a current reading and a list of Entries. Its getters
 * and setters route through the realmGet$/realmSet$ accessors, which a Realm proxy overrides to
 * reach the stored row. cascadeDelete removes the record together with its entries.
 */
package nl.syvemex.passenger.model.vehicle;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.OdometerRealmProxyInterface;

import java.io.Serializable;

public class Odometer extends RealmObject implements Serializable , OdometerRealmProxyInterface  {
    RealmList<Entries> entries;
    Float current;

    /**
     * For a Realm proxy instance the object context is injected; a plain new Odometer skips this
     * and stays unmanaged.
     */
    public Odometer() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void cascadeDelete() {
        if (!this.isManaged()) return;
        // Entries are removed before this object, since its list can no longer be read once the
        // object is deleted.
        if (this.getEntries() != null)
            this.getEntries().deleteAllFromRealm();
        this.deleteFromRealm();
    }

    public Float getCurrent() {
        return realmGet$current();
    }

    public RealmList<Entries> getEntries() {
        return realmGet$entries();
    }

    public void setCurrent(Float current) {
        realmSet$current(current);
    }

    public void setEntries(RealmList<Entries> entries) {
        realmSet$entries(entries);
    }

    @Override
    public Float realmGet$current() {
        return current;
    }

    @Override
    public RealmList realmGet$entries() {
        return entries;
    }

    @Override
    public void realmSet$current(Float current) {
        this.current = current;
    }

    @Override
    public void realmSet$entries(RealmList<Entries> entries) {
        this.entries = entries;
    }
}
