/*
 * Realm model of a user role, an id and a name, with a helper that turns the id into a translated
 * label from string resources.
 */
package nl.syvemex.passenger.model.teams;

import android.content.Context;

import com.google.gson.annotations.Expose;

import io.realm.RoleRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import nl.syvemex.passenger.R;

public class Role extends RealmObject implements RoleRealmProxyInterface {

    @Expose
    Integer id;
    @Expose
    String  name;

    /**
     * Assigns through the realmSet$ accessors so the generated proxy code handles the values.
     */
    public Role(Integer id, String name) {
        realmSet$id(id);
        realmSet$name(name);
    }

    public Role() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Integer getId() {
        return realmGet$id();
    }

    /**
     * Ids 1, 2 and 3 map to the admin, employee and manager strings; any other id returns an empty
     * string, and the stored name is not used.
     */
    public String getLocalizedName(final Context context) {
        if (getId() == 1)
            return context.getString(R.string.user_role_admin);
        else if (getId() == 2)
            return context.getString(R.string.user_role_employee);
        else if (getId() == 3)
            return context.getString(R.string.user_role_manager);

        return "";
    }
    public String getName() {
        return realmGet$name();
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }
}
