/*
 * Connects the Line model to its Realm table. A LineColumnInfo holds the column keys, and each
 * LineRealmProxy instance reads and writes one stored row through its ProxyState. The static
 * methods move data in three ways: copy and copyOrUpdate turn a plain Line into a stored one,
 * insert writes rows directly through native table calls, and createOrUpdateUsingJsonObject fills
 * a new object from JSON. createDetachedCopy moves data back out into plain objects. Each of these
 * carries a map through the whole call, so a Line or LineVehicle reached twice gives one result,
 * and the vehicle link is passed on to the matching LineVehicleRealmProxy method.
 */
package io.realm;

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
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.tracking.Line;
import nl.syvemex.passenger.model.tracking.LineVehicle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance is usable only after realm$injectObjectContext has set proxyState and columnInfo,
 * since every accessor below reads through those two fields.
 */
public class LineRealmProxy extends Line implements RealmObjectProxy, LineRealmProxyInterface {

    // Column keys of the "Line" table.
    static final class LineColumnInfo extends ColumnInfo {
        /**
         * Each key is filled in the constructor from the "Line" schema. Accessors and insert pass
         * these keys to row and table calls, so they must belong to the table the proxy is bound
         * to.
         */
        long shortNameKey;
        long nameKey;
        long urlKey;
        long vehicleKey;

        LineColumnInfo(OsSchemaInfo osSchemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = osSchemaInfo.b("Line");
            this.shortNameKey = addColumnDetails("short_name", "short_name", objectSchemaInfo);
            this.nameKey = addColumnDetails("name", "name", objectSchemaInfo);
            this.urlKey = addColumnDetails("url", "url", objectSchemaInfo);
            this.vehicleKey = addColumnDetails("vehicle", "vehicle", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo columnInfo, ColumnInfo columnInfo2) {
            // Both arguments must be LineColumnInfo, or the casts throw ClassCastException. All
            // four keys move from the first to the second, so a column added to this class has to
            // be added here too, or the second object keeps an old key.
            LineColumnInfo lineColumnInfo = (LineColumnInfo) columnInfo;
            LineColumnInfo lineColumnInfo2 = (LineColumnInfo) columnInfo2;
            lineColumnInfo2.shortNameKey = lineColumnInfo.shortNameKey;
            lineColumnInfo2.nameKey = lineColumnInfo.nameKey;
            lineColumnInfo2.urlKey = lineColumnInfo.urlKey;
            lineColumnInfo2.vehicleKey = lineColumnInfo.vehicleKey;
        }
    }

    /**
     * Built once at class load and shared: getExpectedObjectSchemaInfo hands out this same
     * instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    private LineColumnInfo columnInfo;
    private ProxyState proxyState;

    LineRealmProxy() {
        this.proxyState.n();
    }

    /**
     * A hit in map returns the proxy made earlier in the same call tree, so a Line met twice is
     * stored only once.
     */
    public static Line copy(Realm realm, LineColumnInfo lineColumnInfo, Line line, boolean update, Map map, Set set) {
        RealmObjectProxy realmObjectProxy = (RealmObjectProxy) map.get(line);
        if (realmObjectProxy != null) {
            return (Line) realmObjectProxy;
        }
        Table table = realm.y1(Line.class);
        // The three strings go in through the builder together, and set is passed to it unchanged.
        OsObjectBuilder osObjectBuilder = new OsObjectBuilder(table, set);
        osObjectBuilder.h1(lineColumnInfo.shortNameKey, line.realmGet$short_name());
        osObjectBuilder.h1(lineColumnInfo.nameKey, line.realmGet$name());
        osObjectBuilder.h1(lineColumnInfo.urlKey, line.realmGet$url());
        // The new proxy is put into map before the vehicle is handled, so a reference that leads
        // back to this same Line finds it in map instead of copying it again.
        LineRealmProxy newProxyInstance = newProxyInstance(realm, osObjectBuilder.j1());
        map.put(line, newProxyInstance);
        LineVehicle realmGet$vehicle = line.realmGet$vehicle();
        // A null vehicle clears the link, and a vehicle already in map reuses its copy. Any other
        // vehicle is copied through LineVehicleRealmProxy.copyOrUpdate with the same update flag,
        // map and set, using the column info from the Realm schema.
        if (realmGet$vehicle == null) {
            newProxyInstance.realmSet$vehicle(null);
        } else {
            LineVehicle lineVehicle = (LineVehicle) map.get(realmGet$vehicle);
            if (lineVehicle != null) {
                newProxyInstance.realmSet$vehicle(lineVehicle);
            } else {
                newProxyInstance.realmSet$vehicle(LineVehicleRealmProxy.copyOrUpdate(realm, (LineVehicleRealmProxy.LineVehicleColumnInfo) realm.getSchema().getColumnInfo(LineVehicle.class), realmGet$vehicle, update, map, set));
            }
        }
        return newProxyInstance;
    }

    /**
     * Returns line unchanged when it is a non-frozen proxy whose Realm has the same thread and
     * path, and throws when that Realm is on another thread. Frozen objects, plain objects and
     * proxies of a Realm at another path go on to the map check and, on a miss, to copy.
     */
    public static Line copyOrUpdate(Realm realm, LineColumnInfo lineColumnInfo, Line line, boolean update, Map map, Set set) {
        if ((line instanceof RealmObjectProxy) && !RealmObject.isFrozen(line)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) line;
            if (realmObjectProxy.realmGet$proxyState().e() != null) {
                BaseRealm objectRealm = realmObjectProxy.realmGet$proxyState().e();
                if (objectRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                } else if (objectRealm.getPath().equals(realm.getPath())) {
                    return line;
                }
            }
        }
        BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        RealmObjectProxy realmObjectProxy2 = (RealmObjectProxy) map.get(line);
        return realmObjectProxy2 != null ? (Line) realmObjectProxy2 : copy(realm, lineColumnInfo, line, update, map, set);
    }

    public static LineColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new LineColumnInfo(osSchemaInfo);
    }

    /**
     * Returns null for a null line or once currentDepth exceeds maxDepth. With maxDepth 0, for
     * example, the Line is copied at depth 0, the vehicle call at depth 1 returns null, and the
     * plain copy ends with no vehicle.
     */
    public static Line createDetachedCopy(Line line, int currentDepth, int maxDepth, Map map) {
        Line line2;
        if (currentDepth > maxDepth || line == null) {
            return null;
        }
        // map holds CacheData keyed by the stored object. A hit reached at the same depth as its
        // minDepth or deeper is returned as is. A hit reached shallower, say at 1 after an earlier
        // 2, is filled again and its minDepth drops to 1, so its own link may go one level
        // further.
        RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData) map.get(line);
        if (cacheData == null) {
            line2 = new Line();
            map.put(line, new RealmObjectProxy.CacheData(currentDepth, line2));
        } else if (currentDepth >= cacheData.minDepth) {
            return (Line) cacheData.object;
        } else {
            line2 = (Line) cacheData.object;
            cacheData.minDepth = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) line).realmGet$proxyState().e();
        line2.realmSet$short_name(line.realmGet$short_name());
        line2.realmSet$name(line.realmGet$name());
        line2.realmSet$url(line.realmGet$url());
        // The vehicle is copied one level deeper with the same map, so a vehicle shared by several
        // lines yields one plain copy.
        line2.realmSet$vehicle(LineVehicleRealmProxy.createDetachedCopy(line.realmGet$vehicle(), currentDepth + 1, maxDepth, map));
        return line2;
    }

    /**
     * Declares the three STRING columns and the vehicle OBJECT link to "LineVehicle", with the
     * same names that LineColumnInfo looks up.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Line", false, 4, 0);
        RealmFieldType realmFieldType = RealmFieldType.STRING;
        builder.c("", "short_name", realmFieldType, false, false, false);
        builder.c("", "name", realmFieldType, false, false, false);
        builder.c("", "url", realmFieldType, false, false, false);
        builder.b("", "vehicle", RealmFieldType.OBJECT, "LineVehicle");
        return builder.e();
    }

    /**
     * Creates the Line first, then applies only the keys present in json. A missing key leaves the
     * field as created, an explicit JSON null sets null, and any other value is read with
     * getString. The name "vehicle" is passed to k1 in the list only when json has that key.
     */
    public static Line createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        ArrayList arrayList = new ArrayList(1);
        if (json.has("vehicle")) {
            arrayList.add("vehicle");
        }
        Line line = (Line) realm.k1(Line.class, true, arrayList);
        if (json.has("short_name")) {
            if (json.isNull("short_name")) {
                line.realmSet$short_name(null);
            } else {
                line.realmSet$short_name(json.getString("short_name"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                line.realmSet$name(null);
            } else {
                line.realmSet$name(json.getString("name"));
            }
        }
        if (json.has("url")) {
            if (json.isNull("url")) {
                line.realmSet$url(null);
            } else {
                line.realmSet$url(json.getString("url"));
            }
        }
        if (json.has("vehicle")) {
            if (json.isNull("vehicle")) {
                line.realmSet$vehicle(null);
            } else {
                // The nested object is built by LineVehicleRealmProxy from the "vehicle" JSON
                // object and then linked, with the same update flag.
                line.realmSet$vehicle(LineVehicleRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("vehicle"), update));
            }
        }
        return line;
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Returns without writing when line is a non-frozen proxy already stored in a Realm at this
     * path, giving back that row's N() value.
     */
    public static long insert(Realm realm, Line line, Map map) {
        if ((line instanceof RealmObjectProxy) && !RealmObject.isFrozen(line)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) line;
            if (realmObjectProxy.realmGet$proxyState().e() != null && realmObjectProxy.realmGet$proxyState().e().getPath().equals(realm.getPath())) {
                return realmObjectProxy.realmGet$proxyState().f().N();
            }
        }
        Table table = realm.y1(Line.class);
        long nativePtr = table.getNativePtr();
        LineColumnInfo lineColumnInfo = (LineColumnInfo) realm.J0().g(Line.class);
        // The new row is recorded in map before its fields are written, so a later insert that
        // reaches this same Line finds its row instead of adding another.
        long createRow = OsObject.createRow(table);
        map.put(line, Long.valueOf(createRow));
        String realmGet$short_name = line.realmGet$short_name();
        // Null strings are skipped, so those columns keep the value the new row was created with.
        if (realmGet$short_name != null) {
            Table.nativeSetString(nativePtr, lineColumnInfo.shortNameKey, createRow, realmGet$short_name, false);
        }
        String realmGet$name = line.realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(nativePtr, lineColumnInfo.nameKey, createRow, realmGet$name, false);
        }
        String realmGet$url = line.realmGet$url();
        if (realmGet$url != null) {
            Table.nativeSetString(nativePtr, lineColumnInfo.urlKey, createRow, realmGet$url, false);
        }
        LineVehicle realmGet$vehicle = line.realmGet$vehicle();
        if (realmGet$vehicle != null) {
            // A vehicle already inserted during this call is linked through its row from map.
            // Otherwise it is inserted first with the same map, and the returned value is linked.
            Long l = (Long) map.get(realmGet$vehicle);
            if (l == null) {
                l = Long.valueOf(LineVehicleRealmProxy.insert(realm, realmGet$vehicle, map));
            }
            Table.nativeSetLink(nativePtr, lineColumnInfo.vehicleKey, createRow, l.longValue(), false);
        }
        return createRow;
    }

    static LineRealmProxy newProxyInstance(BaseRealm baseRealm, Row row) {
        // The proxy must be created between g() and a(), because realm$injectObjectContext takes
        // its column info and state from the context held by BaseRealm.objectContext.
        BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        realmObjectContext.g(baseRealm, row, baseRealm.J0().g(Line.class), false, Collections.emptyList());
        // Each call builds a new proxy and does not look for an existing one for the same row.
        LineRealmProxy lineProxy = new LineRealmProxy();
        realmObjectContext.a();
        return lineProxy;
    }

    /**
     * Two proxies are equal only when they share the path, the frozen state and the version ID,
     * name the same table, and have the same N() value. The same row read at two different
     * versions therefore compares unequal, and a null path matches only another null path.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LineRealmProxy other = (LineRealmProxy) obj;
        BaseRealm thisRealm = this.proxyState.e();
        BaseRealm otherRealm = other.proxyState.e();
        String path = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path == null ? path2 != null : !path.equals(path2)) {
            return false;
        }
        if (thisRealm.isFrozen() != otherRealm.isFrozen() || !thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        String s = this.proxyState.f().e().s();
        String s2 = other.proxyState.f().e().s();
        if (s == null ? s2 != null : !s.equals(s2)) {
            return false;
        }
        return this.proxyState.f().N() == other.proxyState.f().N();
    }

    @Override
    public int hashCode() {
        String path = this.proxyState.e().getPath();
        String s = this.proxyState.f().e().s();
        long objectKey = this.proxyState.f().N();
        // 527 is 17 × 31, and the long key is folded by XOR of its high and low 32 bits. Version
        // and frozen state are left out, which still agrees with equals, because equal proxies
        // always share path, table name and key.
        return (((((527 + (path != null ? path.hashCode() : 0)) * 31) + (s != null ? s.hashCode() : 0)) * 31) + ((int) ((objectKey >>> 32) ^ objectKey)));
    }

    /**
     * Runs only while proxyState is null, so a second call keeps the first setup. columnInfo is
     * taken from the context's c(), and the new ProxyState receives four values from the same
     * context, which newProxyInstance fills before constructing the proxy.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            this.columnInfo = (LineColumnInfo) realmObjectContext.c();
            ProxyState state = new ProxyState(this);
            this.proxyState = state;
            state.p(realmObjectContext.e());
            this.proxyState.q(realmObjectContext.f());
            this.proxyState.m(realmObjectContext.b());
            this.proxyState.o(realmObjectContext.d());
        }
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Like the other getters, this calls t() on the proxy's BaseRealm before reading the string by
     * its column key.
     */
    @Override
    public String realmGet$name() {
        this.proxyState.e().t();
        return this.proxyState.f().G(this.columnInfo.nameKey);
    }

    @Override
    public String realmGet$short_name() {
        this.proxyState.e().t();
        return this.proxyState.f().G(this.columnInfo.shortNameKey);
    }

    @Override
    public String realmGet$url() {
        this.proxyState.e().t();
        return this.proxyState.f().G(this.columnInfo.urlKey);
    }

    @Override
    public LineVehicle realmGet$vehicle() {
        this.proxyState.e().t();
        // A true w() on the link column yields null. Otherwise the linked LineVehicle is looked up
        // through A0 by the E() value, on every call.
        if (this.proxyState.f().w(this.columnInfo.vehicleKey)) {
            return null;
        }
        return (LineVehicle) this.proxyState.e().A0(LineVehicle.class, this.proxyState.f().E(this.columnInfo.vehicleKey), false, Collections.emptyList());
    }

    /**
     * When h() is false, the value goes straight to the row: null through A() and text through
     * c(). When h() is true, the write happens only if c() holds, through the row's table with the
     * row's N() value, and otherwise the call does nothing. short_name and url follow the same
     * pattern.
     */
    @Override
    public void realmSet$name(String str) {
        if (!this.proxyState.h()) {
            this.proxyState.e().t();
            if (str == null) {
                this.proxyState.f().A(this.columnInfo.nameKey);
            } else {
                this.proxyState.f().c(this.columnInfo.nameKey, str);
            }
        } else if (this.proxyState.c()) {
            Row row = this.proxyState.f();
            if (str == null) {
                row.e().L(this.columnInfo.nameKey, row.N(), true);
            } else {
                row.e().M(this.columnInfo.nameKey, row.N(), str, true);
            }
        }
    }

    @Override
    public void realmSet$short_name(String str) {
        if (!this.proxyState.h()) {
            this.proxyState.e().t();
            if (str == null) {
                this.proxyState.f().A(this.columnInfo.shortNameKey);
            } else {
                this.proxyState.f().c(this.columnInfo.shortNameKey, str);
            }
        } else if (this.proxyState.c()) {
            Row row = this.proxyState.f();
            if (str == null) {
                row.e().L(this.columnInfo.shortNameKey, row.N(), true);
            } else {
                row.e().M(this.columnInfo.shortNameKey, row.N(), str, true);
            }
        }
    }

    @Override
    public void realmSet$url(String str) {
        if (!this.proxyState.h()) {
            this.proxyState.e().t();
            if (str == null) {
                this.proxyState.f().A(this.columnInfo.urlKey);
            } else {
                this.proxyState.f().c(this.columnInfo.urlKey, str);
            }
        } else if (this.proxyState.c()) {
            Row row = this.proxyState.f();
            if (str == null) {
                row.e().L(this.columnInfo.urlKey, row.N(), true);
            } else {
                row.e().M(this.columnInfo.urlKey, row.N(), str, true);
            }
        }
    }

    /**
     * Both branches pass a non-null vehicle to b() before linking, and a null vehicle clears the
     * link with r(). In the h() branch the call also does nothing when d() lists "vehicle".
     */
    @Override
    public void realmSet$vehicle(LineVehicle lineVehicle) {
        Realm realm = (Realm) this.proxyState.e();
        if (!this.proxyState.h()) {
            this.proxyState.e().t();
            if (lineVehicle == null) {
                this.proxyState.f().r(this.columnInfo.vehicleKey);
                return;
            }
            this.proxyState.b(lineVehicle);
            this.proxyState.f().m(this.columnInfo.vehicleKey, ((RealmObjectProxy) lineVehicle).realmGet$proxyState().f().N());
        } else if (this.proxyState.c() && !this.proxyState.d().contains("vehicle")) {
            // An unmanaged vehicle is replaced by the result of realm.Z0 first, because the link
            // below casts the vehicle to RealmObjectProxy to read its row.
            if (!(lineVehicle == null || RealmObject.isManaged(lineVehicle))) {
                lineVehicle = (LineVehicle) realm.Z0(lineVehicle);
            }
            Row row = this.proxyState.f();
            if (lineVehicle == null) {
                row.r(this.columnInfo.vehicleKey);
            } else {
                this.proxyState.b(lineVehicle);
                row.e().J(this.columnInfo.vehicleKey, row.N(), ((RealmObjectProxy) lineVehicle).realmGet$proxyState().f().N(), true);
            }
        }
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid fails. Otherwise it lists the three
     * strings and shows vehicle only as "LineVehicle" or "null", so the vehicle's fields are never
     * read. Example: Line = proxy[{short_name:5},{name:null},{url:null},{vehicle:null}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Line = proxy[");
        sb.append("{short_name:");
        sb.append(realmGet$short_name() != null ? realmGet$short_name() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{name:");
        sb.append(realmGet$name() != null ? realmGet$name() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{url:");
        sb.append(realmGet$url() != null ? realmGet$url() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{vehicle:");
        sb.append(realmGet$vehicle() != null ? "LineVehicle" : "null");
        sb.append("}");
        sb.append("]");
        return sb.toString();
    }
}
