/*
 * Maps FuelEfficiency objects onto a Realm table of three non-nullable DOUBLE columns: city,
 * highway and combined. FuelEfficiencyColumnInfo resolves the column keys from the schema.
 * realm$injectObjectContext copies that info and four values from the thread's
 * BaseRealm.objectContext into a proxy, and every getter and setter then goes through proxyState
 * with those keys. copyOrUpdate and copy turn a source object into a new row wrapped by
 * newProxyInstance, insert writes rows with native Table calls and returns their keys,
 * createDetachedCopy makes unmanaged copies, and createOrUpdateUsingJsonObject fills a new object
 * from JSON. The map passed through the copy calls returns the proxy already made for a source
 * object instead of adding a second row.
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

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.vehicle.FuelEfficiency;

import org.json.JSONException;
import org.json.JSONObject;

public class FuelEfficiencyRealmProxy extends FuelEfficiency implements RealmObjectProxy, FuelEfficiencyRealmProxyInterface {

    // Column keys of the "FuelEfficiency" table.
    static final class FuelEfficiencyColumnInfo extends ColumnInfo {
        /**
         * Each key is looked up by column name once, in the constructor, and the accessors pass
         * the key rather than the name to the row.
         */
        long cityKey;
        long highwayKey;
        long combinedKey;

        FuelEfficiencyColumnInfo(OsSchemaInfo osSchemaInfo) {
            // Sized for the three columns registered below; the count and the addColumnDetails
            // calls must change together.
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = osSchemaInfo.b("FuelEfficiency");
            this.cityKey = addColumnDetails("city", "city", objectSchemaInfo);
            this.highwayKey = addColumnDetails("highway", "highway", objectSchemaInfo);
            this.combinedKey = addColumnDetails("combined", "combined", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo columnInfo, ColumnInfo columnInfo2) {
            FuelEfficiencyColumnInfo fuelEfficiencyColumnInfo = (FuelEfficiencyColumnInfo) columnInfo;
            FuelEfficiencyColumnInfo fuelEfficiencyColumnInfo2 = (FuelEfficiencyColumnInfo) columnInfo2;
            fuelEfficiencyColumnInfo2.cityKey = fuelEfficiencyColumnInfo.cityKey;
            fuelEfficiencyColumnInfo2.highwayKey = fuelEfficiencyColumnInfo.highwayKey;
            fuelEfficiencyColumnInfo2.combinedKey = fuelEfficiencyColumnInfo.combinedKey;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo returns this same instance each
     * time.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Set only in realm$injectObjectContext, from the context's column info; null before that.
     */
    private FuelEfficiencyColumnInfo columnInfo;
    /**
     * Holds what this proxy reads and writes through; it stays null until
     * realm$injectObjectContext runs.
     */
    private ProxyState proxyState;

    FuelEfficiencyRealmProxy() {
        this.proxyState.n();
    }

    /**
     * Returns the proxy already recorded in map for this source. Otherwise it puts the three
     * doubles into an OsObjectBuilder, wraps the row from j1() with newProxyInstance and records
     * the pair in map. update plays no part here.
     */
    public static FuelEfficiency copy(Realm realm, FuelEfficiencyColumnInfo fuelEfficiencyColumnInfo, FuelEfficiency fuelEfficiency, boolean update, Map map, Set set) {
        RealmObjectProxy realmObjectProxy = (RealmObjectProxy) map.get(fuelEfficiency);
        if (realmObjectProxy != null) {
            return (FuelEfficiency) realmObjectProxy;
        }
        OsObjectBuilder osObjectBuilder = new OsObjectBuilder(realm.y1(FuelEfficiency.class), set);
        osObjectBuilder.X0(fuelEfficiencyColumnInfo.cityKey, Double.valueOf(fuelEfficiency.realmGet$city()));
        osObjectBuilder.X0(fuelEfficiencyColumnInfo.highwayKey, Double.valueOf(fuelEfficiency.realmGet$highway()));
        osObjectBuilder.X0(fuelEfficiencyColumnInfo.combinedKey, Double.valueOf(fuelEfficiency.realmGet$combined()));
        FuelEfficiencyRealmProxy newProxyInstance = newProxyInstance(realm, osObjectBuilder.j1());
        // Recorded only after the row exists, so a repeated source later takes the early return at
        // the top instead of producing a second row.
        map.put(fuelEfficiency, newProxyInstance);
        return newProxyInstance;
    }

    /**
     * An unfrozen proxy whose realm is on the same thread and has the same path is returned
     * unchanged, and one from another thread is refused with IllegalArgumentException. Frozen
     * proxies, unmanaged objects and proxies of other paths come back from map if already copied,
     * or else go through copy; update is only passed along.
     */
    public static FuelEfficiency copyOrUpdate(Realm realm, FuelEfficiencyColumnInfo fuelEfficiencyColumnInfo, FuelEfficiency fuelEfficiency, boolean update, Map map, Set set) {
        if ((fuelEfficiency instanceof RealmObjectProxy) && !RealmObject.isFrozen(fuelEfficiency)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) fuelEfficiency;
            // A null realm from e() skips both checks and falls through to the copy path.
            if (realmObjectProxy.realmGet$proxyState().e() != null) {
                BaseRealm objectRealm = realmObjectProxy.realmGet$proxyState().e();
                if (objectRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                } else if (objectRealm.getPath().equals(realm.getPath())) {
                    return fuelEfficiency;
                }
            }
        }
        BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        RealmObjectProxy realmObjectProxy2 = (RealmObjectProxy) map.get(fuelEfficiency);
        return realmObjectProxy2 != null ? (FuelEfficiency) realmObjectProxy2 : copy(realm, fuelEfficiencyColumnInfo, fuelEfficiency, update, map, set);
    }

    public static FuelEfficiencyColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new FuelEfficiencyColumnInfo(osSchemaInfo);
    }

    /**
     * Returns an unmanaged FuelEfficiency holding the same three values, or null for a null input
     * or once currentDepth passes maxDepth. map tracks each copy with the shallowest depth it was
     * made at. A cached copy reached again at the same or a deeper depth is returned unchanged,
     * while one reached at a shallower depth is refilled and its minDepth lowered. Example: a copy
     * cached at depth 2 and reached at depth 1 is rewritten, and minDepth becomes 1.
     */
    public static FuelEfficiency createDetachedCopy(FuelEfficiency fuelEfficiency, int currentDepth, int maxDepth, Map map) {
        FuelEfficiency fuelEfficiency2;
        if (currentDepth > maxDepth || fuelEfficiency == null) {
            return null;
        }
        RealmObjectProxy.CacheData cacheData = (RealmObjectProxy.CacheData) map.get(fuelEfficiency);
        if (cacheData == null) {
            fuelEfficiency2 = new FuelEfficiency();
            map.put(fuelEfficiency, new RealmObjectProxy.CacheData(currentDepth, fuelEfficiency2));
        } else if (currentDepth >= cacheData.minDepth) {
            return (FuelEfficiency) cacheData.object;
        } else {
            fuelEfficiency2 = (FuelEfficiency) cacheData.object;
            cacheData.minDepth = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) fuelEfficiency).realmGet$proxyState().e();
        fuelEfficiency2.realmSet$city(fuelEfficiency.realmGet$city());
        fuelEfficiency2.realmSet$highway(fuelEfficiency.realmGet$highway());
        fuelEfficiency2.realmSet$combined(fuelEfficiency.realmGet$combined());
        return fuelEfficiency2;
    }

    /**
     * Declares the FuelEfficiency table with three columns that share one DOUBLE type and the same
     * builder.c flags; the names must match those read in FuelEfficiencyColumnInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "FuelEfficiency", false, 3, 0);
        RealmFieldType realmFieldType = RealmFieldType.DOUBLE;
        builder.c("", "city", realmFieldType, false, false, true);
        builder.c("", "highway", realmFieldType, false, false, true);
        builder.c("", "combined", realmFieldType, false, false, true);
        return builder.e();
    }

    /**
     * Creates a new object through realm.k1 and sets only the keys json holds, so an absent key
     * leaves that field as created. A key present with JSON null throws IllegalArgumentException,
     * and getDouble throws JSONException for a value that is not a number. update is not
     * consulted. Example: {"city": 5.2} sets city to 5.2 and leaves highway and combined
     * untouched.
     */
    public static FuelEfficiency createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        FuelEfficiency fuelEfficiency = (FuelEfficiency) realm.k1(FuelEfficiency.class, true, Collections.emptyList());
        if (json.has("city")) {
            if (json.isNull("city")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'city' to null.");
            }
            fuelEfficiency.realmSet$city(json.getDouble("city"));
        }
        if (json.has("highway")) {
            if (json.isNull("highway")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'highway' to null.");
            }
            fuelEfficiency.realmSet$highway(json.getDouble("highway"));
        }
        if (json.has("combined")) {
            if (json.isNull("combined")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'combined' to null.");
            }
            fuelEfficiency.realmSet$combined(json.getDouble("combined"));
        }
        return fuelEfficiency;
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Writes the object as a row directly through native Table calls, without a proxy, and returns
     * the new row's key. An unfrozen proxy of a realm with this path is not written again; the N()
     * of its own row is returned instead.
     */
    public static long insert(Realm realm, FuelEfficiency fuelEfficiency, Map map) {
        if ((fuelEfficiency instanceof RealmObjectProxy) && !RealmObject.isFrozen(fuelEfficiency)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) fuelEfficiency;
            if (realmObjectProxy.realmGet$proxyState().e() != null && realmObjectProxy.realmGet$proxyState().e().getPath().equals(realm.getPath())) {
                return realmObjectProxy.realmGet$proxyState().f().N();
            }
        }
        Table table = realm.y1(FuelEfficiency.class);
        long nativePtr = table.getNativePtr();
        FuelEfficiencyColumnInfo fuelEfficiencyColumnInfo = (FuelEfficiencyColumnInfo) realm.J0().g(FuelEfficiency.class);
        long createRow = OsObject.createRow(table);
        // Recorded before the columns are written, giving the row key for this source object to
        // any caller that shares map.
        map.put(fuelEfficiency, Long.valueOf(createRow));
        Table.nativeSetDouble(nativePtr, fuelEfficiencyColumnInfo.cityKey, createRow, fuelEfficiency.realmGet$city(), false);
        Table.nativeSetDouble(nativePtr, fuelEfficiencyColumnInfo.highwayKey, createRow, fuelEfficiency.realmGet$highway(), false);
        Table.nativeSetDouble(nativePtr, fuelEfficiencyColumnInfo.combinedKey, createRow, fuelEfficiency.realmGet$combined(), false);
        return createRow;
    }

    /**
     * Returns a proxy bound to row, using the column info that baseRealm holds for FuelEfficiency.
     */
    static FuelEfficiencyRealmProxy newProxyInstance(BaseRealm baseRealm, Row row) {
        // The proxy must be created between g() and a(), because realm$injectObjectContext takes
        // its column info and state from the context held by BaseRealm.objectContext.
        BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        realmObjectContext.g(baseRealm, row, baseRealm.J0().g(FuelEfficiency.class), false, Collections.emptyList());
        FuelEfficiencyRealmProxy fuelEfficiencyProxy = new FuelEfficiencyRealmProxy();
        realmObjectContext.a();
        return fuelEfficiencyProxy;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FuelEfficiencyRealmProxy other = (FuelEfficiencyRealmProxy) obj;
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
        return (((((527 + (path != null ? path.hashCode() : 0)) * 31) + (s != null ? s.hashCode() : 0)) * 31) + ((int) ((objectKey >>> 32) ^ objectKey)));
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
            this.columnInfo = (FuelEfficiencyColumnInfo) realmObjectContext.c();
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

    @Override
    public double realmGet$city() {
        this.proxyState.e().t();
        return this.proxyState.f().D(this.columnInfo.cityKey);
    }

    @Override
    public double realmGet$combined() {
        this.proxyState.e().t();
        return this.proxyState.f().D(this.columnInfo.combinedKey);
    }

    @Override
    public double realmGet$highway() {
        this.proxyState.e().t();
        return this.proxyState.f().D(this.columnInfo.highwayKey);
    }

    @Override
    public void realmSet$city(double d) {
        if (!this.proxyState.h()) {
            this.proxyState.e().t();
            this.proxyState.f().L(this.columnInfo.cityKey, d);
        } else if (this.proxyState.c()) {
            Row row = this.proxyState.f();
            row.e().H(this.columnInfo.cityKey, row.N(), d, true);
        }
    }

    @Override
    public void realmSet$combined(double d) {
        if (!this.proxyState.h()) {
            this.proxyState.e().t();
            this.proxyState.f().L(this.columnInfo.combinedKey, d);
        } else if (this.proxyState.c()) {
            Row row = this.proxyState.f();
            row.e().H(this.columnInfo.combinedKey, row.N(), d, true);
        }
    }

    @Override
    public void realmSet$highway(double d) {
        if (!this.proxyState.h()) {
            this.proxyState.e().t();
            this.proxyState.f().L(this.columnInfo.highwayKey, d);
        } else if (this.proxyState.c()) {
            Row row = this.proxyState.f();
            row.e().H(this.columnInfo.highwayKey, row.N(), d, true);
        }
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        return "FuelEfficiency = proxy[{city:" + realmGet$city() + "},{highway:" + realmGet$highway() + "},{combined:" + realmGet$combined() + "}]";
    }
}
