/*
 * Maps the UserRole model onto a Realm table. UserRoleColumnInfo looks up the nine column keys in
 * the schema, and each proxy reads and writes its own row through those keys and its ProxyState b.
 * Getters return null for null cells, and setters take one of two paths depending on b.h(). The
 * static methods bring data in: createOrUpdateUsingJsonObject() parses JSON, copyOrUpdate() sends
 * an object to copy() for a new row or to update() for a row found by its id, and insert() writes
 * through native table calls. createDetachedCopy() goes the other way and builds unmanaged
 * objects. A new proxy takes its realm, row and column info from BaseRealm.objectContext, so
 * callers fill that context right before construction and clear it afterwards, and the role link
 * is handed to RoleRealmProxy with the same cache map.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.teams.Role;
import nl.syvemex.passenger.model.teams.UserRole;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the UserRole accessors so that values come from and go to a table row rather than the
 * object itself. Every accessor goes through b, so a proxy cannot be used until
 * realm$injectObjectContext() has set it.
 */
public class UserRoleRealmProxy extends UserRole
    implements RealmObjectProxy, UserRoleRealmProxyInterface {

    // Column keys of the UserRole table.
    static final class UserRoleColumnInfo extends ColumnInfo {
        /**
         * Each of these nine fields holds the key of one column, looked up by name in the
         * constructor. The accessors hand them to the row, so they must belong to the table the
         * row lives in.
         */
        long addon_idIndex;
        long idIndex;
        long manage_ratesIndex;
        long manage_rolesIndex;
        long manage_vehiclesIndex;
        long approve_own_reportIndex;
        long max_approvalIndex;
        long min_approvalIndex;
        long roleIndex;

        UserRoleColumnInfo(OsSchemaInfo schemaInfo) {
            // The count 9 must match the nine keys read below and the nine columns declared in
            // createExpectedObjectSchemaInfo(); adding a field means changing all three.
            super(9);
            // The lookup uses the class name "UserRole", which must match the name given to the
            // Builder in createExpectedObjectSchemaInfo().
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("UserRole");
            // Each call passes the column name twice and stores the key it returns. The names must
            // be spelled as in createExpectedObjectSchemaInfo(), or the key points at a different
            // column.
            this.addon_idIndex = this.b("addon_id", "addon_id", objectSchemaInfo);
            this.idIndex = this.b("id", "id", objectSchemaInfo);
            this.manage_ratesIndex = this.b("manage_rates", "manage_rates", objectSchemaInfo);
            this.manage_rolesIndex = this.b("manage_roles", "manage_roles", objectSchemaInfo);
            this.manage_vehiclesIndex = this.b("manage_vehicles", "manage_vehicles", objectSchemaInfo);
            this.approve_own_reportIndex = this.b("approve_own_report", "approve_own_report", objectSchemaInfo);
            this.max_approvalIndex = this.b("max_approval", "max_approval", objectSchemaInfo);
            this.min_approvalIndex = this.b("min_approval", "min_approval", objectSchemaInfo);
            this.roleIndex = this.b("role", "role", objectSchemaInfo);
        }

        // Copies all column keys from src into dst.
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            // Both arguments must be UserRoleRealmProxy.UserRoleColumnInfo; any other ColumnInfo throws ClassCastException.
            final UserRoleRealmProxy.UserRoleColumnInfo src_ = (UserRoleRealmProxy.UserRoleColumnInfo) src;
            final UserRoleRealmProxy.UserRoleColumnInfo dst_ = (UserRoleRealmProxy.UserRoleColumnInfo) dst;
            // Copies field by field. A new column needs its own line here, or dst keeps its old
            // key for that column.
            dst_.addon_idIndex = src_.addon_idIndex;
            dst_.idIndex = src_.idIndex;
            dst_.manage_ratesIndex = src_.manage_ratesIndex;
            dst_.manage_rolesIndex = src_.manage_rolesIndex;
            dst_.manage_vehiclesIndex = src_.manage_vehiclesIndex;
            dst_.approve_own_reportIndex = src_.approve_own_reportIndex;
            dst_.max_approvalIndex = src_.max_approvalIndex;
            dst_.min_approvalIndex = src_.min_approvalIndex;
            dst_.roleIndex = src_.roleIndex;
        }
    }

    /**
     * Built once when the class loads, and returned as it is by getExpectedObjectSchemaInfo().
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Set by realm$injectObjectContext() from the filled object context; null until then.
     */
    private UserRoleRealmProxy.UserRoleColumnInfo columnInfo;
    /**
     * Proxy state of this object; every getter and setter reads the realm and the row through it.
     */
    private ProxyState<UserRole> b;

    UserRoleRealmProxy() {
        this.b.n();
    }

    // Binds this proxy to the realm, row and column info of the current object context.
    @Override
    public void realm$injectObjectContext() {
        // The body runs at most once per proxy: a later call keeps the state set by the first.
        if (this.b != null) {
            return;
        }
        // newProxyInstance(), copyOrUpdate() and createOrUpdateUsingJsonObject() fill this context
        // with g(...) just before they construct a proxy, and clear it with a() afterwards.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast needs the context to hold UserRole column info; each g(...) call in this class
        // passes realm.J0().g(UserRole.class) or a UserRoleColumnInfo argument.
        this.columnInfo = (UserRoleRealmProxy.UserRoleColumnInfo) context.c();
        this.b = new ProxyState<UserRole>(this);
        this.b.p(context.e());
        this.b.q(context.f());
        this.b.m(context.b());
        this.b.o(context.d());
    }

    /**
     * Returns b as it is, so the result is null before injection. copyOrUpdate(), insert() and
     * realmSet$role() use it to reach the realm and row of other objects.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.b;
    }

    @Override
    public String realmGet$addon_id() {
        // Every getter calls t() on b.e() before reading. Unlike the Boolean and Integer getters,
        // this one has no q() test before reading the row.
        this.b.e().t();
        return this.b.f().G(this.columnInfo.addon_idIndex);
    }

    @Override
    public Boolean realmGet$approve_own_report() {
        this.b.e().t();
        // When q() reports true for the column, the getter returns null. Otherwise the value from
        // k() is returned boxed as a Boolean.
        if (this.b.f().q(this.columnInfo.approve_own_reportIndex)) {
            return null;
        }
        return this.b.f().k(this.columnInfo.approve_own_reportIndex);
    }

    @Override
    public Integer realmGet$id() {
        this.b.e().t();
        if (this.b.f().q(this.columnInfo.idIndex)) {
            return null;
        }
        // The value from l() is cast to int, so a stored value outside the int range wraps. For
        // example, 4294967297 (2^32 + 1) comes back as 1.
        return (int) this.b.f().l(this.columnInfo.idIndex);
    }

    @Override
    public Boolean realmGet$manage_rates() {
        this.b.e().t();
        if (this.b.f().q(this.columnInfo.manage_ratesIndex)) {
            return null;
        }
        return this.b.f().k(this.columnInfo.manage_ratesIndex);
    }

    @Override
    public Boolean realmGet$manage_roles() {
        this.b.e().t();
        if (this.b.f().q(this.columnInfo.manage_rolesIndex)) {
            return null;
        }
        return this.b.f().k(this.columnInfo.manage_rolesIndex);
    }

    @Override
    public Boolean realmGet$manage_vehicles() {
        this.b.e().t();
        if (this.b.f().q(this.columnInfo.manage_vehiclesIndex)) {
            return null;
        }
        return this.b.f().k(this.columnInfo.manage_vehiclesIndex);
    }

    @Override
    public Integer realmGet$max_approval() {
        this.b.e().t();
        if (this.b.f().q(this.columnInfo.max_approvalIndex)) {
            return null;
        }
        return (int) this.b.f().l(this.columnInfo.max_approvalIndex);
    }

    @Override
    public Integer realmGet$min_approval() {
        this.b.e().t();
        if (this.b.f().q(this.columnInfo.min_approvalIndex)) {
            return null;
        }
        return (int) this.b.f().l(this.columnInfo.min_approvalIndex);
    }

    @Override
    public Role realmGet$role() {
        this.b.e().t();
        // A link column is tested with w() instead of q(). When a link is there, A0() is given the
        // Role class and the key that E() reads from the link column.
        if (this.b.f().w(this.columnInfo.roleIndex)) {
            return null;
        }
        return this.b.e().A0(Role.class, this.b.f().E(this.columnInfo.roleIndex), false, Collections.emptyList());
    }

    @Override
    public void realmSet$addon_id(String string) {
        // Setters split on b.h(). When it is true, the value is written only if b.c() also holds,
        // through the row's table e() with the row key from N() and a final true argument. When it
        // is false, t() is called on b.e() and the value is written on the row itself.
        if (this.b.h()) {
            if (!this.b.c()) {
                return;
            }
            final Row row = this.b.f();
            // A null value goes through L(), which every nullable column in this class shares; a
            // non-null string goes to M().
            if (string == null) {
                row.e().L(this.columnInfo.addon_idIndex, row.N(), true);
                return;
            }
            row.e().M(this.columnInfo.addon_idIndex, row.N(), string, true);
            return;
        }
        this.b.e().t();
        // On the direct path, null is written with A() and a string with c(). The Boolean setters
        // use f() and the Integer setters use o() for non-null values.
        if (string == null) {
            this.b.f().A(this.columnInfo.addon_idIndex);
            return;
        }
        this.b.f().c(this.columnInfo.addon_idIndex, string);
    }

    @Override
    public void realmSet$approve_own_report(Boolean value) {
        if (this.b.h()) {
            if (!this.b.c()) {
                return;
            }
            final Row row = this.b.f();
            if (value == null) {
                row.e().L(this.columnInfo.approve_own_reportIndex, row.N(), true);
                return;
            }
            row.e().G(this.columnInfo.approve_own_reportIndex, row.N(), value, true);
            return;
        }
        this.b.e().t();
        if (value == null) {
            this.b.f().A(this.columnInfo.approve_own_reportIndex);
            return;
        }
        this.b.f().f(this.columnInfo.approve_own_reportIndex, value);
    }

    @Override
    public void realmSet$id(Integer integer) {
        // The id of an existing row cannot change. On the direct path the call throws after t();
        // when b.h() is true the value is dropped. So the id is fixed by whatever creates the row:
        // j1() in createOrUpdateUsingJsonObject(), or the builder in copy().
        if (!this.b.h()) {
            this.b.e().t();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    public void realmSet$manage_rates(Boolean value) {
        if (this.b.h()) {
            if (!this.b.c()) {
                return;
            }
            final Row row = this.b.f();
            if (value == null) {
                row.e().L(this.columnInfo.manage_ratesIndex, row.N(), true);
                return;
            }
            row.e().G(this.columnInfo.manage_ratesIndex, row.N(), value, true);
            return;
        }
        this.b.e().t();
        if (value == null) {
            this.b.f().A(this.columnInfo.manage_ratesIndex);
            return;
        }
        this.b.f().f(this.columnInfo.manage_ratesIndex, value);
    }

    @Override
    public void realmSet$manage_roles(Boolean value) {
        if (this.b.h()) {
            if (!this.b.c()) {
                return;
            }
            final Row row = this.b.f();
            if (value == null) {
                row.e().L(this.columnInfo.manage_rolesIndex, row.N(), true);
                return;
            }
            row.e().G(this.columnInfo.manage_rolesIndex, row.N(), value, true);
            return;
        }
        this.b.e().t();
        if (value == null) {
            this.b.f().A(this.columnInfo.manage_rolesIndex);
            return;
        }
        this.b.f().f(this.columnInfo.manage_rolesIndex, value);
    }

    @Override
    public void realmSet$manage_vehicles(Boolean value) {
        if (this.b.h()) {
            if (!this.b.c()) {
                return;
            }
            final Row row = this.b.f();
            if (value == null) {
                row.e().L(this.columnInfo.manage_vehiclesIndex, row.N(), true);
                return;
            }
            row.e().G(this.columnInfo.manage_vehiclesIndex, row.N(), value, true);
            return;
        }
        this.b.e().t();
        if (value == null) {
            this.b.f().A(this.columnInfo.manage_vehiclesIndex);
            return;
        }
        this.b.f().f(this.columnInfo.manage_vehiclesIndex, value);
    }

    @Override
    public void realmSet$max_approval(Integer integer) {
        if (this.b.h()) {
            if (!this.b.c()) {
                return;
            }
            final Row row = this.b.f();
            if (integer == null) {
                row.e().L(this.columnInfo.max_approvalIndex, row.N(), true);
                return;
            }
            row.e().K(this.columnInfo.max_approvalIndex, row.N(), integer, true);
            return;
        }
        this.b.e().t();
        if (integer == null) {
            this.b.f().A(this.columnInfo.max_approvalIndex);
            return;
        }
        this.b.f().o(this.columnInfo.max_approvalIndex, integer);
    }

    @Override
    public void realmSet$min_approval(Integer integer) {
        if (this.b.h()) {
            if (!this.b.c()) {
                return;
            }
            final Row row = this.b.f();
            if (integer == null) {
                row.e().L(this.columnInfo.min_approvalIndex, row.N(), true);
                return;
            }
            row.e().K(this.columnInfo.min_approvalIndex, row.N(), integer, true);
            return;
        }
        this.b.e().t();
        if (integer == null) {
            this.b.f().A(this.columnInfo.min_approvalIndex);
            return;
        }
        this.b.f().o(this.columnInfo.min_approvalIndex, integer);
    }

    @Override
    public void realmSet$role(Role role) {
        // The cast comes before any branch, so this setter works only for proxies whose b.e() is a
        // Realm. Any other BaseRealm throws ClassCastException even when role is null.
        final Realm realm = (Realm) this.b.e();
        if (this.b.h()) {
            if (!this.b.c()) {
                return;
            }
            // The call is ignored when "role" is in the list from b.d(); createOrUpdateUsingJsonObject() puts "role" in its
            // exclusion list when it creates the object, and sets the role itself at the end.
            if (this.b.d().contains("role")) {
                return;
            }
            // An unmanaged role is first passed to b1() on the realm, and the object it returns is
            // linked. This is needed because the link write casts the role to RealmObjectProxy to
            // get its row key.
            if (role != null && !RealmObject.isManaged(role)) {
                role = realm.b1(role);
            }
            final Row row = this.b.f();
            if (role == null) {
                // A null role clears the link with r() instead of writing a key.
                row.r(this.columnInfo.roleIndex);
                return;
            }
            this.b.b(role);
            row.getTable().setLink(this.columnInfo.roleIndex, row.getObjectKey(), ((RealmObjectProxy) role).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        // The direct path links the role as given, with no b1() step. The role must therefore
        // already be a RealmObjectProxy, or the cast in the setLink argument throws.
        this.b.e().t();
        if (role == null) {
            this.b.f().r(this.columnInfo.roleIndex);
            return;
        }
        this.b.b(role);
        this.b.getRow$realm().setLink(this.columnInfo.roleIndex, ((RealmObjectProxy) role).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return UserRoleRealmProxy.expectedObjectSchemaInfo;
    }

    // Builds the expected schema of the UserRole table.
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 9 counts eight plain columns added with c() and one link column added with b().
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "UserRole", false, 9, 0);
        builder.c("", "addon_id", RealmFieldType.STRING, false, false, false);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, false);
        builder.c("", "manage_rates", RealmFieldType.BOOLEAN, false, false, false);
        builder.c("", "manage_roles", RealmFieldType.BOOLEAN, false, false, false);
        builder.c("", "manage_vehicles", RealmFieldType.BOOLEAN, false, false, false);
        builder.c("", "approve_own_report", RealmFieldType.BOOLEAN, false, false, false);
        builder.c("", "max_approval", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "min_approval", RealmFieldType.INTEGER, false, false, false);
        // role is a link to the Role table, which RoleRealmProxy handles.
        builder.b("", "role", RealmFieldType.OBJECT, "Role");
        return builder.e();
    }

    public static UserRoleRealmProxy.UserRoleColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new UserRoleRealmProxy.UserRoleColumnInfo(schemaInfo);
    }

    // Creates or updates a managed UserRole from a JSON object.
    public static UserRole createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // Sized for one entry, since "role" is the only name ever added.
        final List<String> excludeFields = new ArrayList<String>(1);
        UserRoleRealmProxy obj = null;
        if (update) {
            // With update set, the row is looked up by the JSON id: g() when the id is null, f()
            // when it is a number. A result of -1 skips the block below and leaves obj null.
            final Table table = realm.y1(UserRole.class);
            final long pkColumnKey = ((UserRoleRealmProxy.UserRoleColumnInfo) realm.J0().g(UserRole.class)).idIndex;
            long objKey;
            if (json.isNull("id")) {
                objKey = table.g(pkColumnKey);
            } else {
                objKey = table.f(pkColumnKey, json.getLong("id"));
            }
            if (objKey != -1L) {
                final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
                try {
                    // The context must be filled before new UserRoleRealmProxy() because the new proxy takes its
                    // realm, row and column info from it; the finally block clears it even when
                    // construction throws.
                    context.g(realm, table.v(objKey), realm.J0().g(UserRole.class), false, Collections.emptyList());
                    obj = new UserRoleRealmProxy();
                } finally {
                    context.a();
                }
            }
        }
        // Reached when update is false or no row matched. "id" must be present in the JSON, even
        // with a null value, or an IllegalArgumentException is thrown.
        if (obj == null) {
            if (json.has("role")) {
                excludeFields.add("role");
            }
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            if (json.isNull("id")) {
                obj = (UserRoleRealmProxy) realm.j1(UserRole.class, null, true, excludeFields);
            } else {
                obj = (UserRoleRealmProxy) realm.j1(UserRole.class, json.getInt("id"), true, excludeFields);
            }
        }
        // A field is touched only when its key is present: a missing key keeps the stored value,
        // and an explicit JSON null writes null. For example, {"id":5,"manage_rates":null} with
        // update on an existing row 5 clears manage_rates and leaves addon_id as it was.
        if (json.has("addon_id")) {
            if (json.isNull("addon_id")) {
                obj.realmSet$addon_id(null);
            } else {
                obj.realmSet$addon_id(json.getString("addon_id"));
            }
        }
        if (json.has("manage_rates")) {
            if (json.isNull("manage_rates")) {
                obj.realmSet$manage_rates(null);
            } else {
                obj.realmSet$manage_rates(json.getBoolean("manage_rates"));
            }
        }
        if (json.has("manage_roles")) {
            if (json.isNull("manage_roles")) {
                obj.realmSet$manage_roles(null);
            } else {
                obj.realmSet$manage_roles(json.getBoolean("manage_roles"));
            }
        }
        if (json.has("manage_vehicles")) {
            if (json.isNull("manage_vehicles")) {
                obj.realmSet$manage_vehicles(null);
            } else {
                obj.realmSet$manage_vehicles(json.getBoolean("manage_vehicles"));
            }
        }
        if (json.has("approve_own_report")) {
            if (json.isNull("approve_own_report")) {
                obj.realmSet$approve_own_report(null);
            } else {
                obj.realmSet$approve_own_report(json.getBoolean("approve_own_report"));
            }
        }
        if (json.has("max_approval")) {
            if (json.isNull("max_approval")) {
                obj.realmSet$max_approval(null);
            } else {
                // getInt throws JSONException when the value cannot be read as an int, and the
                // exception leaves this method.
                obj.realmSet$max_approval(json.getInt("max_approval"));
            }
        }
        if (json.has("min_approval")) {
            if (json.isNull("min_approval")) {
                obj.realmSet$min_approval(null);
            } else {
                obj.realmSet$min_approval(json.getInt("min_approval"));
            }
        }
        // The nested object is first created or updated by RoleRealmProxy with the same update
        // flag, then linked. A JSON null clears the link instead.
        if (json.has("role")) {
            if (json.isNull("role")) {
                obj.realmSet$role(null);
                return obj;
            }
            obj.realmSet$role(RoleRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("role"), update));
        }
        return obj;
    }

    // Wraps an existing row in a new proxy instance.
    static UserRoleRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // The proxy reads the context during construction, so the context is filled on the line
        // before the constructor and cleared with a() only after it. No lookup happens here; the
        // given row is wrapped as it is.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        context.g(realm, row, realm.J0().g(UserRole.class), false, Collections.emptyList());
        final UserRoleRealmProxy obj = new UserRoleRealmProxy();
        context.a();
        return obj;
    }

    // Copies the object into the realm, updating an existing row with the same primary key when requested.
    public static UserRole copyOrUpdate(Realm realm, UserRoleRealmProxy.UserRoleColumnInfo columnInfo, UserRole object, boolean update, Map cache, Set flags) {
        // A live proxy from a Realm with the same path is returned unchanged, and one from a Realm
        // on another thread is rejected. A frozen proxy skips these checks and is copied like an
        // unmanaged object.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed copies for one copy pass, so an object
        // reached twice yields one row.
        final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (UserRole) cachedRealmObject;
        }
        UserRoleRealmProxy realmObject = null;
        boolean canUpdate;
        // With update set, the row is found by the object's id. For id 7, f() searches the id
        // column for 7; a match wraps that row in a new proxy, which is cached and then
        // overwritten by update(). A result of -1, or update being false, falls through to copy().
        if (update) {
            final Table table = realm.y1(UserRole.class);
            final long pkColumnKey = columnInfo.idIndex;
            final Number value = object.realmGet$id();
            long objKey;
            if (value == null) {
                objKey = table.g(pkColumnKey);
            } else {
                objKey = table.f(pkColumnKey, value.longValue());
            }
            if (objKey == -1L) {
                canUpdate = false;
            } else {
                try {
                    context.g(realm, table.v(objKey), columnInfo, false, Collections.emptyList());
                    realmObject = new UserRoleRealmProxy();
                    cache.put(object, realmObject);
                } finally {
                    context.a();
                }
                canUpdate = update;
            }
        } else {
            canUpdate = update;
        }
        if (canUpdate) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    // Creates a new managed row from an unmanaged object.
    public static UserRole copy(Realm realm, UserRoleRealmProxy.UserRoleColumnInfo columnInfo, UserRole newObject, boolean update, Map cache, Set flags) {
        // A cache hit returns the earlier copy, so one source object never produces two rows in a
        // pass.
        final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (UserRole) cachedRealmObject;
        }
        final Table table = realm.y1(UserRole.class);
        // The builder collects the eight scalar columns, id included, and j1() yields the Row that
        // the new proxy wraps. The role link is set afterwards through realmSet$role().
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.h1(columnInfo.addon_idIndex, newObject.realmGet$addon_id());
        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        builder.W0(columnInfo.manage_ratesIndex, newObject.realmGet$manage_rates());
        builder.W0(columnInfo.manage_rolesIndex, newObject.realmGet$manage_roles());
        builder.W0(columnInfo.manage_vehiclesIndex, newObject.realmGet$manage_vehicles());
        builder.W0(columnInfo.approve_own_reportIndex, newObject.realmGet$approve_own_report());
        builder.a1(columnInfo.max_approvalIndex, newObject.realmGet$max_approval());
        builder.a1(columnInfo.min_approvalIndex, newObject.realmGet$min_approval());
        final UserRoleRealmProxy managedCopy = newProxyInstance(realm, builder.j1());
        // The copy is cached before the role is handled, so any later lookup of newObject in the
        // same pass gets this copy.
        cache.put(newObject, managedCopy);
        final Role roleObj = newObject.realmGet$role();
        if (roleObj == null) {
            managedCopy.realmSet$role(null);
            return managedCopy;
        }
        final Role cacheRole = (Role) cache.get(roleObj);
        if (cacheRole != null) {
            managedCopy.realmSet$role(cacheRole);
            return managedCopy;
        }
        // The role is copied with the caller's update flag, while update() always passes true.
        managedCopy.realmSet$role(RoleRealmProxy.copyOrUpdate(realm, (RoleRealmProxy.RoleColumnInfo) realm.J0().g(Role.class), roleObj, update, cache, flags));
        return managedCopy;
    }

    // Overwrites the row of realmObject with the values of newObject.
    static UserRole update(Realm realm, UserRoleRealmProxy.UserRoleColumnInfo columnInfo, UserRole realmObject, UserRole newObject, Map cache, Set flags) {
        // Every column is rewritten from newObject, nulls and id included, and k1() is called
        // last, once the role link is also in the builder. The proxy passed in as realmObject is
        // returned, not a new one.
        final Table table = realm.y1(UserRole.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.h1(columnInfo.addon_idIndex, newObject.realmGet$addon_id());
        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        builder.W0(columnInfo.manage_ratesIndex, newObject.realmGet$manage_rates());
        builder.W0(columnInfo.manage_rolesIndex, newObject.realmGet$manage_roles());
        builder.W0(columnInfo.manage_vehiclesIndex, newObject.realmGet$manage_vehicles());
        builder.W0(columnInfo.approve_own_reportIndex, newObject.realmGet$approve_own_report());
        builder.a1(columnInfo.max_approvalIndex, newObject.realmGet$max_approval());
        builder.a1(columnInfo.min_approvalIndex, newObject.realmGet$min_approval());
        final Role roleObj = newObject.realmGet$role();
        // A null role goes to e1() and a role to f1(), so the link is written through the same
        // builder rather than through realmSet$role().
        if (roleObj == null) {
            builder.e1(columnInfo.roleIndex);
        } else {
            final Role cacheRole = (Role) cache.get(roleObj);
            if (cacheRole != null) {
                builder.f1(columnInfo.roleIndex, cacheRole);
            } else {
                builder.f1(columnInfo.roleIndex, RoleRealmProxy.copyOrUpdate(realm, (RoleRealmProxy.RoleColumnInfo) realm.J0().g(Role.class), roleObj, true, cache, flags));
            }
        }
        builder.k1();
        return realmObject;
    }

    // Makes an unmanaged copy of a managed object, following links down to maxDepth.
    public static UserRole createDetachedCopy(UserRole realmObject, int currentDepth, int maxDepth, Map cache) {
        // A null object, or a call past maxDepth, returns null. With maxDepth 0, the UserRole is
        // copied at depth 0 and its role is requested from RoleRealmProxy at depth 1.
        if (currentDepth <= maxDepth && realmObject != null) {
            final RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
            UserRole unmanagedObject;
            if (cachedObject == null) {
                unmanagedObject = new UserRole();
                cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
            } else {
                // A copy cached at the same or a shallower depth is reused. One cached deeper is
                // refilled from here so its links can reach further, and minDepth is lowered to
                // match. For example, a copy cached at depth 2 and met at depth 1 is refilled,
                // with its role now requested at depth 2 instead of 3.
                if (currentDepth >= cachedObject.minDepth) {
                    return (UserRole) cachedObject.object;
                }
                unmanagedObject = (UserRole) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
            final Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
            unmanagedObject.realmSet$addon_id(realmObject.realmGet$addon_id());
            unmanagedObject.realmSet$id(realmObject.realmGet$id());
            unmanagedObject.realmSet$manage_rates(realmObject.realmGet$manage_rates());
            unmanagedObject.realmSet$manage_roles(realmObject.realmGet$manage_roles());
            unmanagedObject.realmSet$manage_vehicles(realmObject.realmGet$manage_vehicles());
            unmanagedObject.realmSet$approve_own_report(realmObject.realmGet$approve_own_report());
            unmanagedObject.realmSet$max_approval(realmObject.realmGet$max_approval());
            unmanagedObject.realmSet$min_approval(realmObject.realmGet$min_approval());
            unmanagedObject.realmSet$role(RoleRealmProxy.createDetachedCopy(realmObject.realmGet$role(), currentDepth + 1, maxDepth, cache));
            return unmanagedObject;
        }
        return null;
    }

    // Inserts the object directly through the native table and returns its row key.
    public static long insert(Realm realm, UserRole object, Map<RealmModel, Long> cache) {
        // An object already managed by a Realm with this path is not inserted again; its existing
        // row key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        final Table table = realm.y1(UserRole.class);
        final long nativePtr = table.getNativePtr();
        final UserRoleRealmProxy.UserRoleColumnInfo columnInfo = (UserRoleRealmProxy.UserRoleColumnInfo) realm.J0().g(UserRole.class);
        final long idIndex = columnInfo.idIndex;
        final Integer primaryKeyValue = object.realmGet$id();
        long rowIndex;
        // The row is found by id first. For id 7, an existing row with id 7 is reused; otherwise
        // OsObject creates a row with primary key 7.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(nativePtr, idIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(nativePtr, idIndex, object.realmGet$id().intValue());
        }
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, idIndex, object.realmGet$id());
        } else {
            Table.O(primaryKeyValue);
        }
        // The row key is cached before the role is inserted, so a later lookup of this object in
        // the same cache gets this row.
        cache.put(object, rowIndex);
        final String realmGet$addon_id = object.realmGet$addon_id();
        // Null fields are skipped, so on an existing row the stored value stays, unlike update(), which
        // passes nulls on.
        if (realmGet$addon_id != null) {
            Table.nativeSetString(nativePtr, columnInfo.addon_idIndex, rowIndex, realmGet$addon_id, false);
        }
        final Boolean realmGet$manage_rates = object.realmGet$manage_rates();
        if (realmGet$manage_rates != null) {
            Table.nativeSetBoolean(nativePtr, columnInfo.manage_ratesIndex, rowIndex, realmGet$manage_rates, false);
        }
        final Boolean realmGet$manage_roles = object.realmGet$manage_roles();
        if (realmGet$manage_roles != null) {
            Table.nativeSetBoolean(nativePtr, columnInfo.manage_rolesIndex, rowIndex, realmGet$manage_roles, false);
        }
        final Boolean realmGet$manage_vehicles = object.realmGet$manage_vehicles();
        if (realmGet$manage_vehicles != null) {
            Table.nativeSetBoolean(nativePtr, columnInfo.manage_vehiclesIndex, rowIndex, realmGet$manage_vehicles, false);
        }
        final Boolean realmGet$approve_own_report = object.realmGet$approve_own_report();
        if (realmGet$approve_own_report != null) {
            Table.nativeSetBoolean(nativePtr, columnInfo.approve_own_reportIndex, rowIndex, realmGet$approve_own_report, false);
        }
        final Number realmGet$max_approval = object.realmGet$max_approval();
        if (realmGet$max_approval != null) {
            Table.nativeSetLong(nativePtr, columnInfo.max_approvalIndex, rowIndex, realmGet$max_approval.longValue(), false);
        }
        final Number realmGet$min_approval = object.realmGet$min_approval();
        if (realmGet$min_approval != null) {
            Table.nativeSetLong(nativePtr, columnInfo.min_approvalIndex, rowIndex, realmGet$min_approval.longValue(), false);
        }
        final Role realmGet$role = object.realmGet$role();
        if (realmGet$role != null) {
            // The role is inserted through RoleRealmProxy only when the cache has no key for it
            // yet; otherwise the cached key is linked.
            Long roleIndex = cache.get(realmGet$role);
            if (roleIndex == null) {
                roleIndex = RoleRealmProxy.insert(realm, realmGet$role, cache);
            }
            Table.nativeSetLink(nativePtr, columnInfo.roleIndex, rowIndex, roleIndex, false);
        }
        return rowIndex;
    }

    @Override
    public String toString() {
        // An invalid proxy prints "Invalid object" without reading its row. The role is shown only
        // as "Role" or "null", never its fields.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        return new StringBuilder("UserRole = proxy[").append("{addon_id:")
                .append(realmGet$addon_id() != null ? realmGet$addon_id() : "null").append("}").append(",")
                .append("{id:").append(realmGet$id() != null ? (Object) realmGet$id() : "null").append("}").append(",")
                .append("{manage_rates:")
                .append(realmGet$manage_rates() != null ? (Object) realmGet$manage_rates() : "null").append("}")
                .append(",").append("{manage_roles:")
                .append(realmGet$manage_roles() != null ? (Object) realmGet$manage_roles() : "null").append("}")
                .append(",").append("{manage_vehicles:")
                .append(realmGet$manage_vehicles() != null ? (Object) realmGet$manage_vehicles() : "null").append("}")
                .append(",").append("{approve_own_report:")
                .append(realmGet$approve_own_report() != null ? (Object) realmGet$approve_own_report() : "null")
                .append("}").append(",").append("{max_approval:")
                .append(realmGet$max_approval() != null ? (Object) realmGet$max_approval() : "null").append("}")
                .append(",").append("{min_approval:")
                .append(realmGet$min_approval() != null ? (Object) realmGet$min_approval() : "null").append("}")
                .append(",").append("{role:").append(realmGet$role() != null ? "Role" : "null").append("}").append("]")
                .toString();
    }

    @Override
    public int hashCode() {
        // Combines the realm path, table name and row key with the multiplier 31; the high and low
        // 32 bits of the key are folded by XOR. With both strings null and row key 5: 17 → 527 →
        // 16337 → 31 × 16337 + 5 = 506452.
        final String realmName = this.b.e().getPath();
        final String tableName = this.b.f().e().s();
        final long rowIndex = this.b.f().N();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ rowIndex >>> 32);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (this.getClass() != o.getClass()) {
            return false;
        }
        final UserRoleRealmProxy object = (UserRoleRealmProxy) o;
        final BaseRealm realm = this.b.e();
        final BaseRealm otherRealm = object.b.e();
        final String path1 = realm.getPath();
        final String path2 = otherRealm.getPath();
        if (path1 != null) {
            if (!path1.equals(path2)) {
                return false;
            }
        }
        else if (path2 != null) {
            return false;
        }
        // Proxies on the same path are unequal when only one is frozen, or when their shared
        // realms are at different versions, even if they point at the same row.
        if (realm.isFrozen() != otherRealm.isFrozen() || !realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        final String tableName = this.b.f().e().s();
        final String otherTableName = object.b.f().e().s();
        if (tableName != null) {
            if (!tableName.equals(otherTableName)) {
                return false;
            }
        }
        else if (otherTableName != null) {
            return false;
        }
        // Reaching this point means path, frozen state, version and table name all agree, so only
        // the row keys from N() are left to compare.
        return this.b.f().N() == object.b.f().N();
    }
}
