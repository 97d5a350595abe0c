/*
 * Backs the Company model with a table row: every getter and setter reads or writes through
 * proxyState at the column indexes held in CompanyColumnInfo, and static helpers build the schema
 * and parse JSON, and copy, insert, update and detach objects. A proxy is only constructed between
 * a call to g on the thread's RealmObjectContext and a call to a, because
 * realm$injectObjectContext takes its state from that context. Writes are keyed on id:
 * createOrUpdateUsingJsonObject and copyOrUpdate look the key up first and reuse a matching row,
 * while copy and insert produce a row when none is reused. The cache maps passed to copy,
 * copyOrUpdate, insert and createDetachedCopy hold one result per source object, so an object
 * reached twice is handled once.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.teams.Company;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Company subclass whose accessors read and write through proxyState by the column indexes held in
 * columnInfo, instead of through inherited fields. Both fields are set in realm$injectObjectContext() from the shared
 * context, not passed to the constructor.
 */
public class CompanyRealmProxy extends Company
    implements io.realm.internal.RealmObjectProxy, CompanyRealmProxyInterface {

    /**
     * Column indexes of the seven Company properties, looked up by name in the "Company" schema. A
     * new property needs a field here, a lookup in the constructor, a line in copy(), and an entry in
     * buildSchemaInfo.
     */
    static final class CompanyColumnInfo extends io.realm.internal.ColumnInfo {
        /**
         * Filled only by the constructor or by copy; every accessor passes these to the row, so
         * they must come from the same schema as the table the proxy's row belongs to.
         */
        long idIndex;
        long logoIndex;
        long nameIndex;
        long createdIndex;
        long modifiedIndex;
        long teamCountIndex;
        long employeeCountIndex;

        /**
         * super(7) matches the seven index fields below, and every lookup reads from the one
         * Company object schema fetched first.
         */
        CompanyColumnInfo(OsSchemaInfo schemaInfo) {
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Company");
            this.idIndex = b("id", "id", objectSchemaInfo);
            this.logoIndex = b("logo", "logo", objectSchemaInfo);
            this.nameIndex = b("name", "name", objectSchemaInfo);
            this.createdIndex = b("created", "created", objectSchemaInfo);
            this.modifiedIndex = b("modified", "modified", objectSchemaInfo);
            this.teamCountIndex = b("team_count", "team_count", objectSchemaInfo);
            this.employeeCountIndex = b("employee_count", "employee_count", objectSchemaInfo);
        }

        @Override
        protected final void copy(io.realm.internal.ColumnInfo src, io.realm.internal.ColumnInfo dst) {
            final CompanyRealmProxy.CompanyColumnInfo srcInfo = (CompanyRealmProxy.CompanyColumnInfo) src;
            final CompanyRealmProxy.CompanyColumnInfo dstInfo = (CompanyRealmProxy.CompanyColumnInfo) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.logoIndex = srcInfo.logoIndex;
            dstInfo.nameIndex = srcInfo.nameIndex;
            dstInfo.createdIndex = srcInfo.createdIndex;
            dstInfo.modifiedIndex = srcInfo.modifiedIndex;
            dstInfo.teamCountIndex = srcInfo.teamCountIndex;
            dstInfo.employeeCountIndex = srcInfo.employeeCountIndex;
        }
    }

    /**
     * Null until realm$injectObjectContext runs; every accessor, equals, hashCode and toString
     * dereference it, so none of them may run before injection.
     */
    private ProxyState proxyState;
    /**
     * Taken from the context's c() result at injection and never replaced afterwards, since a
     * second injection returns early.
     */
    private CompanyRealmProxy.CompanyColumnInfo columnInfo;

    CompanyRealmProxy() {
        // This body runs after the Company constructor and the field has no initializer to reset
        // it, so proxyState is set here only if realm$injectObjectContext ran during the
        // superclass constructor.
        proxyState.n();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call keeps the first state, so the context is read at most once per proxy.
        if (proxyState != null) {
            return;
        }
        // The context is read, not created. Callers call g on it before new CompanyRealmProxy() and a afterwards
        // (see createOrUpdateUsingJsonObject, copyOrUpdate and newProxyInstance), so a proxy built outside that pattern gets whatever the context
        // currently holds.
        final io.realm.BaseRealm.RealmObjectContext context = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        this.columnInfo = (CompanyRealmProxy.CompanyColumnInfo) context.c();
        // Every accessor reads through the ProxyState built here, so all four context values must
        // be copied into it before any getter or setter is used.
        this.proxyState = new ProxyState(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$id() {
        // When q returns true the getter yields null rather than 0; otherwise the (int) cast keeps
        // only the low 32 bits of the stored long, so a stored 4294967297 would read back as 1.
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.idIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(Integer value) {
        // With h() true the call does nothing; otherwise t() runs and the change is always refused
        // with RealmException, so an id stays fixed once its row exists.
        if (proxyState.h()) {
            return;
        }
        proxyState.e().t();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$logo() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.logoIndex);
    }

    @Override
    public void realmSet$logo(String value) {
        // Two write paths: when h() is true, a false c() drops the value silently and a true one
        // writes through the row's e() at row N() with a final true flag; otherwise t() runs
        // first, null goes to A and a non-null String to c.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.logoIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.logoIndex, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.logoIndex);
            return;
        }
        proxyState.f().c(columnInfo.logoIndex, value);
    }

    @Override
    public String realmGet$name() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        // Same two paths as realmSet$logo, applied to the name column.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.nameIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.nameIndex, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.nameIndex);
            return;
        }
        proxyState.f().c(columnInfo.nameIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$created() {
        // created is read as a plain long, so unlike the Integer getters there is no narrowing; a
        // true q still yields null, not 0.
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.createdIndex)) {
            return null;
        }
        return (long) proxyState.f().l(columnInfo.createdIndex);
    }

    @Override
    public void realmSet$created(Long value) {
        // Same two paths as realmSet$logo; the Long unboxes to long for K and o, and a null never
        // reaches them because it branches to L or A first.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.createdIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.createdIndex, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.createdIndex);
            return;
        }
        proxyState.f().o(columnInfo.createdIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$modified() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.modifiedIndex)) {
            return null;
        }
        return (long) proxyState.f().l(columnInfo.modifiedIndex);
    }

    @Override
    public void realmSet$modified(Long value) {
        // Same handling as realmSet$created, applied to the modified column.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.modifiedIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.modifiedIndex, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.modifiedIndex);
            return;
        }
        proxyState.f().o(columnInfo.modifiedIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$team_count() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.teamCountIndex)) {
            return null;
        }
        // Narrowed with (int) like id, so only values that fit in 32 bits read back unchanged.
        return (int) proxyState.f().l(columnInfo.teamCountIndex);
    }

    @Override
    public void realmSet$team_count(Integer value) {
        // intValue() widens to long for K and o, so 42 is stored as 42L; realmGet$team_count
        // narrows it again on the way out.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.teamCountIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.teamCountIndex, row.N(), value.intValue(), true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.teamCountIndex);
            return;
        }
        proxyState.f().o(columnInfo.teamCountIndex, value.intValue());
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$employee_count() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.employeeCountIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.employeeCountIndex);
    }

    @Override
    public void realmSet$employee_count(Integer value) {
        // Same widening as realmSet$team_count, applied to the employee_count column.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                row.e().L(columnInfo.employeeCountIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.employeeCountIndex, row.N(), value.intValue(), true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.employeeCountIndex);
            return;
        }
        proxyState.f().o(columnInfo.employeeCountIndex, value.intValue());
    }

    private static OsObjectSchemaInfo buildSchemaInfo() {
        // The 7 matches the seven properties added below. Only id sets the first flag, in line
        // with its use as the key for lookups in createOrUpdateUsingJsonObject, copyOrUpdate and insert and its fixed value in realmSet$id.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Company", false, 7, 0);


        builder.c("", "id", RealmFieldType.INTEGER, true, false, false);

        builder.c("", "logo", RealmFieldType.STRING, false, false, false);

        builder.c("", "name", RealmFieldType.STRING, false, false, false);

        // created and modified share the INTEGER type with id and the counts; only the getters'
        // casts decide whether a value comes back as Long or Integer.
        builder.c("", "created", RealmFieldType.INTEGER, false, false, false);

        builder.c("", "modified", RealmFieldType.INTEGER, false, false, false);

        builder.c("", "team_count", RealmFieldType.INTEGER, false, false, false);

        builder.c("", "employee_count", RealmFieldType.INTEGER, false, false, false);

        // The "Company" name given to the builder must match the one CompanyColumnInfo looks up,
        // or the index lookups read a different object schema.
        return builder.e();
    }

    /**
     * Built once at class load; every getExpectedObjectSchemaInfo() call returns this same instance.
     */
    private static final OsObjectSchemaInfo schemaInfo = buildSchemaInfo();


    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return schemaInfo;
    }

    /**
     * With update true the row is looked up by id and reused on a match; otherwise, or with update
     * false, a new object comes from j1 and "id" must be present. Each other field is then written
     * only when its key exists, so {"id":3,"name":null} clears name and leaves logo, the times and
     * the counts as they were.
     */
    public static Company createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        Company obj = null;
        if (update) {
            Table table = realm.y1(Company.class);
            // The key column index comes from the realm's column info for Company, not from a
            // proxy, because no proxy exists yet.
            long pkColumnIndex = ((CompanyRealmProxy.CompanyColumnInfo) realm.J0().g(Company.class)).idIndex;
            long rowIndex;
            // org.json's isNull is also true when "id" is absent, so a missing key is looked up
            // through g just like an explicit null.
            if (json.isNull("id")) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.f(pkColumnIndex, json.getLong("id"));
            }
            // -1 means no row matched; obj stays null and the creation branch below runs instead.
            if (rowIndex != -1L) {
                final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
                // The finally clears the context even when construction throws, so the next proxy
                // built on this thread does not pick up this row.
                try {
                    objectContext.g(realm, table.v(rowIndex), realm.J0().g(Company.class), false, excludeFields);
                    obj = new CompanyRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            // Reached only when no row was reused; an update whose absent "id" still matched a row
            // through g never gets here and so never throws.
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            if (json.isNull("id")) {
                // The cast requires j1 to return the CompanyRealmProxy subclass for Company.
                obj = (CompanyRealmProxy) realm.j1(Company.class, null, true, excludeFields);
            } else {
                obj = (CompanyRealmProxy) realm.j1(Company.class, json.getInt("id"), true, excludeFields);
            }
        }

        // An explicit JSON null goes through the setter's null branch and clears the column; a
        // missing key skips the block entirely.
        if (json.has("logo")) {
            if (json.isNull("logo")) {
                obj.realmSet$logo(null);
            } else {
                obj.realmSet$logo((String) json.getString("logo"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.realmSet$name(null);
            } else {
                obj.realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("created")) {
            if (json.isNull("created")) {
                obj.realmSet$created(null);
            } else {
                obj.realmSet$created((long) json.getLong("created"));
            }
        }
        if (json.has("modified")) {
            if (json.isNull("modified")) {
                obj.realmSet$modified(null);
            } else {
                obj.realmSet$modified((long) json.getLong("modified"));
            }
        }
        if (json.has("team_count")) {
            if (json.isNull("team_count")) {
                obj.realmSet$team_count(null);
            } else {
                // getInt truncates a fractional JSON number, so 2.9 is stored as 2.
                obj.realmSet$team_count((int) json.getInt("team_count"));
            }
        }
        if (json.has("employee_count")) {
            if (json.isNull("employee_count")) {
                obj.realmSet$employee_count(null);
            } else {
                obj.realmSet$employee_count((int) json.getInt("employee_count"));
            }
        }
        return obj;
    }

    /**
     * A source already present in cache returns its earlier copy; otherwise all seven values go
     * into one builder, honouring excludeFields, and the built row is wrapped in a new proxy.
     */
    @SuppressWarnings("cast")
    public static Company copy(Realm realm, CompanyRealmProxy.CompanyColumnInfo columnInfo, Company object, boolean update,
                                            Map cache, Set excludeFields) {
        io.realm.internal.RealmObjectProxy cachedObject = (io.realm.internal.RealmObjectProxy) cache.get(object);
        if (cachedObject != null) {
            return (Company) cachedObject;
        }
        Table table = realm.y1(Company.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, excludeFields);

        // a1 receives the Integer fields, b1 the Long ones and h1 the Strings, each matching its
        // getter's boxed type.
        builder.a1(columnInfo.idIndex, object.realmGet$id());
        builder.h1(columnInfo.logoIndex, object.realmGet$logo());
        builder.h1(columnInfo.nameIndex, object.realmGet$name());
        builder.b1(columnInfo.createdIndex, object.realmGet$created());
        builder.b1(columnInfo.modifiedIndex, object.realmGet$modified());
        builder.a1(columnInfo.teamCountIndex, object.realmGet$team_count());
        builder.a1(columnInfo.employeeCountIndex, object.realmGet$employee_count());

        // newProxyInstance fills and clears the thread's context around construction, so copy
        // itself needs no try/finally.
        CompanyRealmProxy realmObject = newProxyInstance(realm, builder.j1());
        // Keyed by the source object, so later lookups for the same object in copy or copyOrUpdate return this
        // copy.
        cache.put(object, realmObject);
        return realmObject;
    }

    /**
     * Wraps an existing row in a proxy. The context must be filled before new CompanyRealmProxy(), because realm$injectObjectContext()
     * reads it during construction, and it is cleared right after.
     */
    static CompanyRealmProxy newProxyInstance(io.realm.BaseRealm realm, io.realm.internal.Row row) {
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(Company.class), false, Collections.<String>emptyList());
        CompanyRealmProxy obj = new CompanyRealmProxy();
        objectContext.a();
        return obj;
    }

    public static CompanyRealmProxy.CompanyColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // Builds a fresh CompanyColumnInfo on each call, with indexes read from the given schema.
        return new CompanyRealmProxy.CompanyColumnInfo(schemaInfo);
    }

    /**
     * Equal only to another CompanyRealmProxy with the same path, the same M0(), the same version ID, the same
     * table name and the same row index N(). A plain Company never matches because getClass()
     * differs.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CompanyRealmProxy aCompany = (CompanyRealmProxy)o;

        io.realm.BaseRealm realm = proxyState.getRealm$realm();
        io.realm.BaseRealm otherRealm = aCompany.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Both realms must agree on M0() as well as path and version before the rows themselves
        // are compared.
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.f().e().s();
        String otherTableName = aCompany.proxyState.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same file, same version and same table still differ when the row indexes from N()
        // differ.
        if (proxyState.f().N() != aCompany.proxyState.f().N()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines path, table name and row index, all of which equals also compares, so proxies
        // that are equal get equal hashes. The row index is folded as high^low: N() of 5 adds 5,
        // while N() of 4294967296 adds 1.
        String path = proxyState.e().getPath();
        String realmName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((path != null) ? path.hashCode() : 0);
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Checked before any getter runs, so an object rejected by RealmObject.isValid prints a fixed text
        // instead of reading its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // For id 4 with all else null the result is Company =
        // proxy[{id:4},{logo:null},{name:null},{created:null},{modified:null},{team_count:null},{employee_count:null}];
        // each getter runs twice, once for the test and once to append.
        StringBuilder stringBuilder = new StringBuilder("Company = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{logo:");
        stringBuilder.append(realmGet$logo() != null ? realmGet$logo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{created:");
        stringBuilder.append(realmGet$created() != null ? realmGet$created() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{modified:");
        stringBuilder.append(realmGet$modified() != null ? realmGet$modified() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{team_count:");
        stringBuilder.append(realmGet$team_count() != null ? realmGet$team_count() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{employee_count:");
        stringBuilder.append(realmGet$employee_count() != null ? realmGet$employee_count() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @SuppressWarnings("cast")
    public static long insert(Realm realm, Company object, Map cache) {
        // Frozen proxies take the full write path even when they belong to the same file.
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(Company.class);
        long tableNativePtr = table.getNativePtr();
        CompanyRealmProxy.CompanyColumnInfo columnInfo = (CompanyRealmProxy.CompanyColumnInfo) realm.J0().g(Company.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex;
        Integer primaryKeyValue = object.realmGet$id();
        // A null id is searched with nativeFindFirstNull, so at most one row with a null key is
        // matched.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
        } else {
            Table.O(primaryKeyValue);
        }
        // Recorded before the column writes, so the mapping already exists if a later write
        // throws.
        cache.put(object, rowIndex);
        // Null values are skipped, not written: a reused row keeps its stored value wherever the
        // source holds null, so a source with only id 7 and name "A" changes name alone.
        String realmGet$logo = object.realmGet$logo();
        if (realmGet$logo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.logoIndex, rowIndex, realmGet$logo, false);
        }
        String realmGet$name = object.realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        Long realmGet$created = object.realmGet$created();
        if (realmGet$created != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.createdIndex, rowIndex, realmGet$created, false);
        }
        Long realmGet$modified = object.realmGet$modified();
        if (realmGet$modified != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.modifiedIndex, rowIndex, realmGet$modified, false);
        }
        Integer realmGet$team_count = object.realmGet$team_count();
        if (realmGet$team_count != null) {
            // The Integer unboxes and widens to long for nativeSetLong, just as the setters do
            // with intValue().
            Table.nativeSetLong(tableNativePtr, columnInfo.teamCountIndex, rowIndex, realmGet$team_count, false);
        }
        Integer realmGet$employee_count = object.realmGet$employee_count();
        if (realmGet$employee_count != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.employeeCountIndex, rowIndex, realmGet$employee_count, false);
        }
        return rowIndex;
    }

    /**
     * Returns an unmanaged Company filled from the current values, or null when currentDepth
     * exceeds maxDepth or realmObject is null; with maxDepth 0, depth 0 is copied and depth 1
     * returns null. cache maps each managed object to a CacheData holding its copy and the lowest
     * depth at which it was filled.
     */
    public static Company createDetachedCopy(Company realmObject, int currentDepth, int maxDepth, Map cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.RealmObjectProxy.CacheData cachedObject = (io.realm.internal.RealmObjectProxy.CacheData) cache.get(realmObject);
        Company unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Company();
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // A copy filled at this depth or shallower is reused as is, while a shallower visit
            // refills it and lowers minDepth: cached at 2 and seen at 1 it is refilled and
            // minDepth becomes 1; cached at 1 and seen at 2 it is returned unchanged.
            if (currentDepth >= cachedObject.minDepth) {
                return (Company) cachedObject.object;
            }
            unmanagedObject = (Company) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // The cast requires realmObject to be a proxy; a plain Company here throws
        // ClassCastException.
        Realm realm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$logo(realmObject.realmGet$logo());
        unmanagedObject.realmSet$name(realmObject.realmGet$name());
        unmanagedObject.realmSet$created(realmObject.realmGet$created());
        unmanagedObject.realmSet$modified(realmObject.realmGet$modified());
        unmanagedObject.realmSet$team_count(realmObject.realmGet$team_count());
        unmanagedObject.realmSet$employee_count(realmObject.realmGet$employee_count());
        return unmanagedObject;
    }

    /**
     * Returns object itself when it is an unfrozen proxy of the same file; otherwise it returns a
     * managed Company, either the matched row rewritten by update when update is true and the id
     * is found, or a new one built by copy.
     */
    public static Company copyOrUpdate(Realm realm, CompanyRealmProxy.CompanyColumnInfo columnInfo, Company object, boolean update, Map cache, Set flags) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy realmObjectProxy = (io.realm.internal.RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                io.realm.BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                // Thread is compared before path, so a same-file object from another thread still
                // throws.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        // Checked before any key lookup, so one source object reached twice gets the same result.
        io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (Company) cachedRealmObject;
        }
        Company realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.y1(Company.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex;
            Number value = object.realmGet$id();
            // A null id goes to g, a non-null one to f with its long value, so Integer 9 is
            // searched as 9L.
            if (value == null) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.f(pkColumnIndex, value.longValue());
            }
            // No row with this key: it falls back to creating one in copy, which gets the original
            // update flag.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new CompanyRealmProxy();
                    // Cached so that later calls with the same source return this proxy instead of
                    // matching the row again.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }
        // canUpdate stays true only when update was requested and a row matched, which is the only
        // case where realmObject is non-null.
        if (canUpdate) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    @SuppressWarnings("cast")
    static Company update(Realm realm, CompanyRealmProxy.CompanyColumnInfo columnInfo, Company realmObject, Company newObject, Map cache, Set flags) {
        Table table = realm.y1(Company.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        builder.h1(columnInfo.logoIndex, newObject.realmGet$logo());
        builder.h1(columnInfo.nameIndex, newObject.realmGet$name());
        builder.b1(columnInfo.createdIndex, newObject.realmGet$created());
        builder.b1(columnInfo.modifiedIndex, newObject.realmGet$modified());
        builder.a1(columnInfo.teamCountIndex, newObject.realmGet$team_count());
        builder.a1(columnInfo.employeeCountIndex, newObject.realmGet$employee_count());
        builder.k1();
        return realmObject;
    }
}
