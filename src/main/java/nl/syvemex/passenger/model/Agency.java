/*
 * Stores an agency's name and url as a Java-serializable Realm object, with getters and setters
 * routed through the realmGet$/realmSet$ accessors declared by NameUrlRealmInterface.
 */
package nl.syvemex.passenger.model;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.NameUrlRealmInterface;

import java.io.Serializable;

public class Agency extends RealmObject implements Serializable, NameUrlRealmInterface {
    @Expose
    private String name;
    @Expose
    private String url;

    public Agency() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getName() {
        return realmGet$name();
    }

    public String getUrl() {
        return realmGet$url();
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }
}
