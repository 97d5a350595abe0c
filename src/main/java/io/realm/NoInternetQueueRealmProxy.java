/*
 * Maps a NoInternetQueue record onto one row of the NoInternetQueue table, with the long field
 * time as the row key that every lookup searches by. The nested column-info class resolves the
 * thirteen field names to column indexes, and every getter and setter reads or writes the current
 * row at those indexes through the ProxyState held in b. The static methods bring data in from
 * outside: createOrUpdateUsingJsonObject from a JSON object, copyOrUpdate with copy and update
 * from a plain object, and insert through native table calls. createDetachedCopy goes the other
 * way, out to an unmanaged object. Each of them recurses into the Next_Step, RealmLocation and
 * Destination proxies for the three link fields and passes one cache map down the recursion, so an
 * object reached twice is handled once. All three places that construct a proxy do it after the
 * BaseRealm.objectContext object is filled with g() and before it is cleared with a().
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

import nl.syvemex.passenger.model.NoInternetQueue;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.trip.Next_Step;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy subclass of {@link NoInternetQueue} whose accessors read and write the fields of a managed row
 * in the underlying {@link io.realm.internal.Table}.
 */
@SuppressWarnings("all")
public class NoInternetQueueRealmProxy extends NoInternetQueue
implements
        RealmObjectProxy, NoInternetQueueRealmProxyInterface {

    /**
     * Holds the column index of each persisted field for one schema. Callers fetch it once per
     * class and pass it around instead of looking columns up by name on every access.
     */
    static final class NoInternetQueueColumnInfo extends ColumnInfo {
        /**
         * Each field holds the index of the property with the matching name. The constructor fills
         * them and copy() transfers them; nothing else in this file writes them.
         */
        long typeIndex;
        long paramsIndex;
        long timeIndex;
        long nextStepIndex;
        long realmLocationIndex;
        long placeIndex;
        long nearestPlacesTypeIndex;
        long latIndex;
        long lngIndex;
        long pitstopIDIndex;
        long tripStepIdIndex;
        long locationUpdateFromIndexIndex;
        long locationUpdateToIndexIndex;

        NoInternetQueueColumnInfo(OsSchemaInfo schemaInfo) {
            // The count handed to super matches the thirteen lookups below, one for each field
            // declared above.
            super(13);
            // The schema name here matches the class name given to the builder in
            // createExpectedObjectSchemaInfo, so both sides describe the same table.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("NoInternetQueue");
            this.typeIndex = b("type", "type", objectSchemaInfo);
            this.paramsIndex = b("params", "params", objectSchemaInfo);
            this.timeIndex = b("time", "time", objectSchemaInfo);
            this.nextStepIndex = b("nextStep", "nextStep", objectSchemaInfo);
            this.realmLocationIndex = b("realmLocation", "realmLocation", objectSchemaInfo);
            this.placeIndex = b("place", "place", objectSchemaInfo);
            this.nearestPlacesTypeIndex = b("nearestPlacesType", "nearestPlacesType", objectSchemaInfo);
            this.latIndex = b("lat", "lat", objectSchemaInfo);
            this.lngIndex = b("lng", "lng", objectSchemaInfo);
            this.pitstopIDIndex = b("pitstopID", "pitstopID", objectSchemaInfo);
            this.tripStepIdIndex = b("tripStepId", "tripStepId", objectSchemaInfo);
            this.locationUpdateFromIndexIndex = b("locationUpdateFromIndex", "locationUpdateFromIndex", objectSchemaInfo);
            this.locationUpdateToIndexIndex = b("locationUpdateToIndex", "locationUpdateToIndex", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts throw ClassCastException if handed another ColumnInfo subclass. A field
            // added to this class must also be copied below, or dst keeps its previous index for
            // it.
            final NoInternetQueueColumnInfo src = (NoInternetQueueColumnInfo) rawSrc;
            final NoInternetQueueColumnInfo dst = (NoInternetQueueColumnInfo) rawDst;
            dst.typeIndex = src.typeIndex;
            dst.paramsIndex = src.paramsIndex;
            dst.timeIndex = src.timeIndex;
            dst.nextStepIndex = src.nextStepIndex;
            dst.realmLocationIndex = src.realmLocationIndex;
            dst.placeIndex = src.placeIndex;
            dst.nearestPlacesTypeIndex = src.nearestPlacesTypeIndex;
            dst.latIndex = src.latIndex;
            dst.lngIndex = src.lngIndex;
            dst.pitstopIDIndex = src.pitstopIDIndex;
            dst.tripStepIdIndex = src.tripStepIdIndex;
            dst.locationUpdateFromIndexIndex = src.locationUpdateFromIndexIndex;
            dst.locationUpdateToIndexIndex = src.locationUpdateToIndexIndex;
        }
    }

    /**
     * Built once when the class loads and handed out by getExpectedObjectSchemaInfo().
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set by realm$injectObjectContext and read by every accessor for its indexes, so no accessor
     * can run before injection.
     */
    private NoInternetQueueColumnInfo columnInfo;
    /**
     * The per-proxy state. All row access in this class goes through it, and equals and hashCode
     * read the realm and row from it.
     */
    private ProxyState<NoInternetQueue> b;

    /**
     * b.n() needs b to be set already. realm$injectObjectContext() sets it from the context filled by set(), which is why
     * every NoInternetQueueRealmProxy here is built between g() and a().
     */
    NoInternetQueueRealmProxy() {
        b.n();
    }

    @Override
    public void realm$injectObjectContext() {
        // realm$injectObjectContext() takes effect at most once per proxy. Later calls keep the first state and column
        // info.
        if (this.b != null) {
            return;
        }
        // context.c() must hold a NoInternetQueueColumnInfo, and each caller below passes one to
        // g() before constructing; any other type fails this cast.
        final BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        this.columnInfo = (NoInternetQueueColumnInfo) context.c();
        this.b = new ProxyState<NoInternetQueue>(this);
        b.p(context.e());
        b.q(context.f());
        b.m(context.b());
        b.o(context.d());
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return b;
    }

    @Override
    @SuppressWarnings("cast")
    public double realmGet$lat() {
        // Every getter first calls b.e().t() on the owning realm before it reads the row. lat and
        // lng are read as plain doubles with no null check, which matches
        // createOrUpdateUsingJsonObject refusing null for both.
        b.e().t();
        return (double) b.f().D(columnInfo.latIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public double realmGet$lng() {
        b.e().t();
        return (double) b.f().D(columnInfo.lngIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$locationUpdateFromIndex() {
        b.e().t();
        // The Integer getters test the column with q() and return null in that case. Otherwise the
        // long from l() is cast to int, which keeps only its low 32 bits.
        if (b.f().q(columnInfo.locationUpdateFromIndexIndex)) {
            return null;
        }
        return (int) b.f().l(columnInfo.locationUpdateFromIndexIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$locationUpdateToIndex() {
        b.e().t();
        // Same null test and int cast as realmGet$locationUpdateFromIndex, on the other column.
        if (b.f().q(columnInfo.locationUpdateToIndexIndex)) {
            return null;
        }
        return (int) b.f().l(columnInfo.locationUpdateToIndexIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$nearestPlacesType() {
        b.e().t();
        return (java.lang.String) b.f().G(columnInfo.nearestPlacesTypeIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public Next_Step realmGet$nextStep() {
        b.e().t();
        // A link column is tested with w() first and yields null. Otherwise A0 builds an object of
        // the named class for the key that E() reads from the column.
        if (b.f().w(columnInfo.nextStepIndex)) {
            return null;
        }
        // Next_Step.class chooses which type A0 returns, so the key stored in nextStepIndex has to
        // belong to that class's table.
        return b.e().A0(Next_Step.class, b.f().E(columnInfo.nextStepIndex), false, Collections.<String>emptyList());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$params() {
        b.e().t();
        return (java.lang.String) b.f().G(columnInfo.paramsIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$pitstopID() {
        b.e().t();
        return (java.lang.String) b.f().G(columnInfo.pitstopIDIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public Destination realmGet$place() {
        b.e().t();
        if (b.f().w(columnInfo.placeIndex)) {
            return null;
        }
        // Same pattern as realmGet$nextStep, producing a Destination.
        return b.e().A0(Destination.class, b.f().E(columnInfo.placeIndex), false, Collections.<String>emptyList());
    }

    @Override
    @SuppressWarnings("cast")
    public RealmLocation realmGet$realmLocation() {
        b.e().t();
        if (b.f().w(columnInfo.realmLocationIndex)) {
            return null;
        }
        // Same pattern as realmGet$nextStep, producing a RealmLocation.
        return b.e().A0(RealmLocation.class, b.f().E(columnInfo.realmLocationIndex), false, Collections.<String>emptyList());
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$time() {
        b.e().t();
        // time has no null check. It is the value that copyOrUpdate, insert and the JSON update
        // path search the table by.
        return (long) b.f().l(columnInfo.timeIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$tripStepId() {
        b.e().t();
        if (b.f().q(columnInfo.tripStepIdIndex)) {
            return null;
        }
        return (int) b.f().l(columnInfo.tripStepIdIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$type() {
        b.e().t();
        return (java.lang.String) b.f().G(columnInfo.typeIndex);
    }

    @Override
    public void realmSet$lat(double value) {
        // Each setter has two paths. When b.h() holds, the write is silently dropped if b.c() is
        // false; otherwise it goes through the Table at position row.N() with a trailing true. On
        // the other path, b.e().t() runs first and the row is written directly.
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            io.realm.internal.Row row = b.f();
            Table table = row.e();
            table.H(columnInfo.latIndex, row.N(), value, true);
        } else {
            b.e().t();
            b.f().L(columnInfo.latIndex, value);
        }
    }

    @Override
    public void realmSet$lng(double value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            io.realm.internal.Row row = b.f();
            Table table = row.e();
            table.H(columnInfo.lngIndex, row.N(), value, true);
        } else {
            b.e().t();
            b.f().L(columnInfo.lngIndex, value);
        }
    }

    @Override
    public void realmSet$locationUpdateFromIndex(Integer value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            io.realm.internal.Row row = b.f();
            // Null and non-null values go to different calls on both paths: L and A for null, K
            // and o for a number. The string setters use the same split, with M and c in place of
            // K and o.
            if (value == null) {
                row.e().L(columnInfo.locationUpdateFromIndexIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.locationUpdateFromIndexIndex, row.N(), value, true);
            }
        } else {
            b.e().t();
            if (value == null) {
                b.f().A(columnInfo.locationUpdateFromIndexIndex);
            } else {
                b.f().o(columnInfo.locationUpdateFromIndexIndex, value);
            }
        }
    }

    @Override
    public void realmSet$locationUpdateToIndex(Integer value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            io.realm.internal.Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.locationUpdateToIndexIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.locationUpdateToIndexIndex, row.N(), value, true);
            }
        } else {
            b.e().t();
            if (value == null) {
                b.f().A(columnInfo.locationUpdateToIndexIndex);
            } else {
                b.f().o(columnInfo.locationUpdateToIndexIndex, value);
            }
        }
    }

    @Override
    public void realmSet$nearestPlacesType(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            io.realm.internal.Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.nearestPlacesTypeIndex, row.N(), true);
            } else {
                // A non-null string goes to M on the table path and to c on the row path; null
                // takes the same clearing calls as the Integer setters.
                row.e().M(columnInfo.nearestPlacesTypeIndex, row.N(), value, true);
            }
        } else {
            b.e().t();
            if (value == null) {
                b.f().A(columnInfo.nearestPlacesTypeIndex);
            } else {
                b.f().c(columnInfo.nearestPlacesTypeIndex, value);
            }
        }
    }

    @Override
    public void realmSet$nextStep(Next_Step value) {
        Realm realm = (Realm) b.e();
        if (b.h()) {
            // On the b.h() path the link is skipped when b.c() is false, and also when b.d()
            // contains "nextStep". That is the same name createOrUpdateUsingJsonObject adds to
            // excludeFields before passing them to j1.
            if (!b.c() || b.d().contains("nextStep")) {
                return;
            }
            // An unmanaged Next_Step is first passed through realm.Z0, and the returned object is
            // linked instead. This way the cast and key lookup below work on a managed object.
            if (value != null && !RealmObject.isManaged(value)) {
                value = (Next_Step) realm.Z0(value);
            }
            io.realm.internal.Row row = b.f();
            if (value == null) {
                // A null value clears the link through r() instead of pointing it at any row.
                row.r(columnInfo.nextStepIndex);
            } else {
                b.b(value);
                // The link stores the target's object key read from its proxy state, so value must
                // be a RealmObjectProxy here or the cast throws ClassCastException.
                row.getTable().setLink(columnInfo.nextStepIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            b.e().t();
            if (value == null) {
                b.f().r(columnInfo.nextStepIndex);
            } else {
                // On this path b.b(value) also runs before the link is written. The target key
                // comes from value's proxy state, as in the branch above.
                b.b(value);
                b.getRow$realm().setLink(columnInfo.nextStepIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public void realmSet$params(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            io.realm.internal.Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.paramsIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.paramsIndex, row.N(), value, true);
            }
        } else {
            b.e().t();
            if (value == null) {
                b.f().A(columnInfo.paramsIndex);
            } else {
                b.f().c(columnInfo.paramsIndex, value);
            }
        }
    }

    @Override
    public void realmSet$pitstopID(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            io.realm.internal.Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.pitstopIDIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.pitstopIDIndex, row.N(), value, true);
            }
        } else {
            b.e().t();
            if (value == null) {
                b.f().A(columnInfo.pitstopIDIndex);
            } else {
                b.f().c(columnInfo.pitstopIDIndex, value);
            }
        }
    }

    @Override
    public void realmSet$place(Destination value) {
        Realm realm = (Realm) b.e();
        if (b.h()) {
            if (!b.c() || b.d().contains("place")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                // place converts an unmanaged value with realm.b1 rather than Z0. The rest follows
                // realmSet$nextStep.
                value = (Destination) realm.b1(value);
            }
            io.realm.internal.Row row = b.f();
            if (value == null) {
                row.r(columnInfo.placeIndex);
            } else {
                b.b(value);
                row.getTable().setLink(columnInfo.placeIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            b.e().t();
            if (value == null) {
                b.f().r(columnInfo.placeIndex);
            } else {
                b.b(value);
                b.getRow$realm().setLink(columnInfo.placeIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public void realmSet$realmLocation(RealmLocation value) {
        Realm realm = (Realm) b.e();
        if (b.h()) {
            if (!b.c() || b.d().contains("realmLocation")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                // realmLocation converts an unmanaged value with realm.Z0, like nextStep.
                value = (RealmLocation) realm.Z0(value);
            }
            io.realm.internal.Row row = b.f();
            if (value == null) {
                row.r(columnInfo.realmLocationIndex);
            } else {
                b.b(value);
                row.getTable().setLink(columnInfo.realmLocationIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
        } else {
            b.e().t();
            if (value == null) {
                b.f().r(columnInfo.realmLocationIndex);
            } else {
                b.b(value);
                b.getRow$realm().setLink(columnInfo.realmLocationIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public void realmSet$time(long value) {
        if (b.h()) {
            // Primary Key
            return;
        }
        b.e().t();
        // On this path the call always throws, even when value equals the stored time. The key can
        // therefore only be given while the row is being created: through j1, the builder in copy,
        // or createRowWithPrimaryKey in insert.
        throw new RealmException("Primary key field 'time' cannot be changed after object was created.");
    }

    @Override
    public void realmSet$tripStepId(Integer value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            io.realm.internal.Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.tripStepIdIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.tripStepIdIndex, row.N(), value, true);
            }
        } else {
            b.e().t();
            if (value == null) {
                b.f().A(columnInfo.tripStepIdIndex);
            } else {
                b.f().o(columnInfo.tripStepIdIndex, value);
            }
        }
    }

    @Override
    public void realmSet$type(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            io.realm.internal.Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.typeIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.typeIndex, row.N(), value, true);
            }
        } else {
            b.e().t();
            if (value == null) {
                b.f().A(columnInfo.typeIndex);
            } else {
                b.f().c(columnInfo.typeIndex, value);
            }
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The counts 13 and 0 match the ten c calls and three b calls below, so a property added
        // here also needs a bump of the first count and a matching field in the column-info class.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "NoInternetQueue", false, 13, 0);
        builder.c("", "type", RealmFieldType.STRING, false, false, false);
        builder.c("", "params", RealmFieldType.STRING, false, false, false);
        // time alone has the first flag true, and its setter calls it the primary key. lat and lng
        // share the last flag true with time; createOrUpdateUsingJsonObject refuses null for lat
        // and lng.
        builder.c("", "time", RealmFieldType.INTEGER, true, false, true);
        // The three link properties go through b with the target's schema name in place of c with
        // flags.
        builder.b("", "nextStep", RealmFieldType.OBJECT, "Next_Step");
        builder.b("", "realmLocation", RealmFieldType.OBJECT, "RealmLocation");
        builder.b("", "place", RealmFieldType.OBJECT, "Destination");
        builder.c("", "nearestPlacesType", RealmFieldType.STRING, false, false, false);
        builder.c("", "lat", RealmFieldType.DOUBLE, false, false, true);
        builder.c("", "lng", RealmFieldType.DOUBLE, false, false, true);
        builder.c("", "pitstopID", RealmFieldType.STRING, false, false, false);
        builder.c("", "tripStepId", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "locationUpdateFromIndex", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "locationUpdateToIndex", RealmFieldType.INTEGER, false, false, false);
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        // Returns the single instance built during class loading, not a new one.
        return expectedObjectSchemaInfo;
    }

    public static NoInternetQueueColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // Returns a new instance on each call. schemaInfo has to contain the NoInternetQueue
        // object schema, which the constructor looks up by that name.
        return new NoInternetQueueColumnInfo(schemaInfo);
    }

    @SuppressWarnings("cast")
    public static NoInternetQueue createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // Capacity 3 matches the three link names, which are the only entries ever added.
        final List<String> excludeFields = new ArrayList<String>(3);
        Next_Step obj_nextStep = null;
        RealmLocation obj_realmLocation = null;
        Destination obj_place = null;
        NoInternetQueueRealmProxy obj = null;
        // With update set, the row is first searched by time. org.json's isNull also returns true
        // for a missing key, so a JSON without "time" leaves rowIndex at -1 and reaches the
        // IllegalArgumentException below.
        if (update) {
            Table table = realm.y1(NoInternetQueue.class);
            long pkColumnIndex = ((NoInternetQueueColumnInfo) realm.J0().g(NoInternetQueue.class)).timeIndex;
            long rowIndex = -1L;
            if (!json.isNull("time")) {
                rowIndex = table.f(pkColumnIndex, json.getLong("time"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
                try {
                    // a() runs in finally, so a failing g() or constructor still clears the
                    // context before the next proxy is built.
                    objectContext.g(realm, table.v(rowIndex), realm.J0().g(NoInternetQueue.class), false, Collections.<String> emptyList());
                    obj = new NoInternetQueueRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            // A link key present in the JSON is excluded when the row is created, and each such
            // link is then set from its own nested object further down.
            if (json.has("nextStep")) {
                excludeFields.add("nextStep");
            }
            if (json.has("realmLocation")) {
                excludeFields.add("realmLocation");
            }
            if (json.has("place")) {
                excludeFields.add("place");
            }
            // Creation needs the key. For example, {"time":7} passes 7L to j1, {"time":null}
            // passes null, and a JSON without "time" is rejected.
            if (json.has("time")) {
                if (json.isNull("time")) {
                    obj = (NoInternetQueueRealmProxy) realm.j1(NoInternetQueue.class, null, true, excludeFields);
                } else {
                    obj = (NoInternetQueueRealmProxy) realm.j1(NoInternetQueue.class, json.getLong("time"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'time'.");
            }
        }

        // From here on, a field is touched only when its key is present: a present null clears it,
        // a present value sets it, and an absent key leaves the row as created or found. For
        // example, {"time":7,"type":null} with update true on an existing row clears type and
        // keeps params.
        if (json.has("type")) {
            if (json.isNull("type")) {
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$type(null);
            } else {
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$type((String) json.getString("type"));
            }
        }
        if (json.has("params")) {
            if (json.isNull("params")) {
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$params(null);
            } else {
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$params((String) json.getString("params"));
            }
        }
        if (json.has("nextStep")) {
            if (json.isNull("nextStep")) {
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$nextStep(null);
            } else {
                // The nested object goes through Next_StepRealmProxy's own JSON import with the
                // same update flag, so it may update an existing row there as well.
                obj_nextStep = Next_StepRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("nextStep"), update);
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$nextStep(obj_nextStep);
            }
        }
        if (json.has("realmLocation")) {
            if (json.isNull("realmLocation")) {
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$realmLocation(null);
            } else {
                // Same as nextStep, through RealmLocationRealmProxy's JSON import.
                obj_realmLocation = RealmLocationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("realmLocation"), update);
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$realmLocation(obj_realmLocation);
            }
        }
        if (json.has("place")) {
            if (json.isNull("place")) {
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$place(null);
            } else {
                // Same as nextStep, through DestinationRealmProxy's JSON import.
                obj_place = DestinationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("place"), update);
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$place(obj_place);
            }
        }
        if (json.has("nearestPlacesType")) {
            if (json.isNull("nearestPlacesType")) {
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$nearestPlacesType(null);
            } else {
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$nearestPlacesType((String) json.getString("nearestPlacesType"));
            }
        }
        if (json.has("lat")) {
            // An explicit null for lat or lng throws only after the row has been created or found
            // and the earlier fields set, so those writes have already happened.
            if (json.isNull("lat")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lat' to null.");
            } else {
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$lat((double) json.getDouble("lat"));
            }
        }
        if (json.has("lng")) {
            if (json.isNull("lng")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lng' to null.");
            } else {
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$lng((double) json.getDouble("lng"));
            }
        }
        if (json.has("pitstopID")) {
            if (json.isNull("pitstopID")) {
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$pitstopID(null);
            } else {
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$pitstopID((String) json.getString("pitstopID"));
            }
        }
        // getInt throws JSONException for a value it cannot read as an int. The exception leaves
        // this method with every earlier field already set.
        if (json.has("tripStepId")) {
            if (json.isNull("tripStepId")) {
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$tripStepId(null);
            } else {
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$tripStepId((int) json.getInt("tripStepId"));
            }
        }
        if (json.has("locationUpdateFromIndex")) {
            if (json.isNull("locationUpdateFromIndex")) {
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$locationUpdateFromIndex(null);
            } else {
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$locationUpdateFromIndex((int) json.getInt("locationUpdateFromIndex"));
            }
        }
        if (json.has("locationUpdateToIndex")) {
            if (json.isNull("locationUpdateToIndex")) {
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$locationUpdateToIndex(null);
            } else {
                ((NoInternetQueueRealmProxyInterface) obj).realmSet$locationUpdateToIndex((int) json.getInt("locationUpdateToIndex"));
            }
        }
        return obj;
    }

    static NoInternetQueueRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Fills the context with the row and this class's column info, builds the proxy, then
        // clears the context with a(). The proxy has to be constructed between those two calls.
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(NoInternetQueue.class), false, Collections.<String> emptyList());
        NoInternetQueueRealmProxy obj = new NoInternetQueueRealmProxy();
        objectContext.a();
        return obj;
    }

    public static NoInternetQueue copyOrUpdate(Realm realm, NoInternetQueueColumnInfo columnInfo, NoInternetQueue object, boolean update, Map cache, Set flags) {
        // A non-frozen object that is already managed needs no copy when its realm has the same
        // path, and is returned as is. One belonging to a realm with another threadId is rejected
        // before the path is checked.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        // The cache maps source objects to proxies already made during this copy, so an object
        // reached twice, for example through a loop of links, ends up as one row.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (NoInternetQueue) cachedRealmObject;
        }

        NoInternetQueueRealmProxy realmObject = null;
        // For example, with update true and time 42, a row whose key is 42 is overwritten through
        // update(). If no such row exists, canUpdate turns false and copy() creates a new row,
        // still receiving the original update flag for its links.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.y1(NoInternetQueue.class);
            long pkColumnIndex = columnInfo.timeIndex;
            // The row is looked up by the time primary key. -1 means no such row, and the call
            // falls back to creating one through copy().
            long rowIndex = table.f(pkColumnIndex, ((NoInternetQueueRealmProxyInterface) object).realmGet$time());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new NoInternetQueueRealmProxy();
                    // The proxy is cached before update() runs, so links that lead back to object reuse
                    // it.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        if (canUpdate) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    public static NoInternetQueue copy(Realm realm, NoInternetQueueColumnInfo columnInfo, NoInternetQueue newObject, boolean update, Map cache, Set flags) {
        // Same cache check as in copyOrUpdate, because copy is public and can also be called on
        // its own.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (NoInternetQueue) cachedRealmObject;
        }

        Table table = realm.y1(NoInternetQueue.class);
        // flags goes unchanged to this builder and to every nested copyOrUpdate below.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.h1(columnInfo.typeIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$type());
        builder.h1(columnInfo.paramsIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$params());
        // time is added with the other plain values, so the row is created already holding its
        // key, which realmSet$time could not set afterwards.
        builder.b1(columnInfo.timeIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$time());
        builder.h1(columnInfo.nearestPlacesTypeIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$nearestPlacesType());
        builder.X0(columnInfo.latIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$lat());
        builder.X0(columnInfo.lngIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$lng());
        builder.h1(columnInfo.pitstopIDIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$pitstopID());
        builder.a1(columnInfo.tripStepIdIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$tripStepId());
        builder.a1(columnInfo.locationUpdateFromIndexIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$locationUpdateFromIndex());
        builder.a1(columnInfo.locationUpdateToIndexIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$locationUpdateToIndex());

        // Create the underlying object and cache it before setting any object references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.j1();
        NoInternetQueueRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects
        Next_Step nextStepObj = ((NoInternetQueueRealmProxyInterface) newObject).realmGet$nextStep();
        // Each link is filled only after the row exists: null clears it, a source already in the
        // cache reuses that copy, and anything else is copied or updated through the linked
        // class's proxy with the same update flag.
        if (nextStepObj == null) {
            realmObjectCopy.realmSet$nextStep(null);
        } else {
            Next_Step cachenextStep = (Next_Step) cache.get(nextStepObj);
            if (cachenextStep != null) {
                realmObjectCopy.realmSet$nextStep(cachenextStep);
            } else {
                Next_Step nextStepCopy = Next_StepRealmProxy.copyOrUpdate(realm, (Next_StepRealmProxy.Next_StepColumnInfo) realm.J0().g(Next_Step.class), nextStepObj, update, cache, flags);
                realmObjectCopy.realmSet$nextStep(nextStepCopy);
            }
        }
        RealmLocation realmLocationObj = ((NoInternetQueueRealmProxyInterface) newObject).realmGet$realmLocation();
        if (realmLocationObj == null) {
            realmObjectCopy.realmSet$realmLocation(null);
        } else {
            RealmLocation cacherealmLocation = (RealmLocation) cache.get(realmLocationObj);
            if (cacherealmLocation != null) {
                realmObjectCopy.realmSet$realmLocation(cacherealmLocation);
            } else {
                RealmLocation realmLocationCopy = RealmLocationRealmProxy.copyOrUpdate(realm, (RealmLocationRealmProxy.RealmLocationColumnInfo) realm.J0().g(RealmLocation.class), realmLocationObj, update, cache, flags);
                realmObjectCopy.realmSet$realmLocation(realmLocationCopy);
            }
        }
        Destination placeObj = ((NoInternetQueueRealmProxyInterface) newObject).realmGet$place();
        if (placeObj == null) {
            realmObjectCopy.realmSet$place(null);
        } else {
            Destination cacheplace = (Destination) cache.get(placeObj);
            if (cacheplace != null) {
                realmObjectCopy.realmSet$place(cacheplace);
            } else {
                // place gets its column info through getSchema().getColumnInfo, where the other
                // two links use J0().g. Either way it is cast to the linked proxy's column-info
                // class.
                Destination placeCopy = DestinationRealmProxy.copyOrUpdate(realm, (DestinationRealmProxy.DestinationColumnInfo) realm.getSchema().getColumnInfo(Destination.class), placeObj, update, cache, flags);
                realmObjectCopy.realmSet$place(placeCopy);
            }
        }
        return realmObjectCopy;
    }

    public static long insert(Realm realm, NoInternetQueue object, Map cache) {
        // An object already managed in a non-frozen realm at this path is not inserted again, and
        // its existing object key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.y1(NoInternetQueue.class);
        long tableNativePtr = table.getNativePtr();
        NoInternetQueueColumnInfo columnInfo = (NoInternetQueueColumnInfo) realm.J0().g(NoInternetQueue.class);
        long pkColumnIndex = columnInfo.timeIndex;
        Long primaryKeyValue = ((NoInternetQueueRealmProxyInterface) object).realmGet$time();
        // The row is found by time, and a new row is created with that key only when none exists.
        // Inserting two objects with the same time therefore writes both into one row.
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((NoInternetQueueRealmProxyInterface) object).realmGet$time());
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.O(primaryKeyValue);
        }
        // Here the cache maps objects to row indexes (Long), not to proxies as in copy(). The
        // entry is added before links are followed, so a link loop back to object reuses this row.
        cache.put(object, rowIndex);
        // Strings and Integers are written only when non-null. A null leaves the column as it was,
        // which matters when the row already existed.
        String realmGet$type = ((NoInternetQueueRealmProxyInterface) object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
        }
        String realmGet$params = ((NoInternetQueueRealmProxyInterface) object).realmGet$params();
        if (realmGet$params != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.paramsIndex, rowIndex, realmGet$params, false);
        }

        Next_Step nextStepObj = ((NoInternetQueueRealmProxyInterface) object).realmGet$nextStep();
        if (nextStepObj != null) {
            // A linked object is inserted through its own proxy unless the cache already holds its
            // row index; the link is then set to that index.
            Long cachenextStep = (Long) cache.get(nextStepObj);
            if (cachenextStep == null) {
                cachenextStep = Next_StepRealmProxy.insert(realm, nextStepObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.nextStepIndex, rowIndex, cachenextStep, false);
        }
        RealmLocation realmLocationObj = ((NoInternetQueueRealmProxyInterface) object).realmGet$realmLocation();
        if (realmLocationObj != null) {
            Long cacherealmLocation = (Long) cache.get(realmLocationObj);
            if (cacherealmLocation == null) {
                cacherealmLocation = RealmLocationRealmProxy.insert(realm, realmLocationObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.realmLocationIndex, rowIndex, cacherealmLocation, false);
        }
        Destination placeObj = ((NoInternetQueueRealmProxyInterface) object).realmGet$place();
        if (placeObj != null) {
            Long cacheplace = (Long) cache.get(placeObj);
            if (cacheplace == null) {
                cacheplace = DestinationRealmProxy.insert(realm, placeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.placeIndex, rowIndex, cacheplace, false);
        }
        String realmGet$nearestPlacesType = ((NoInternetQueueRealmProxyInterface) object).realmGet$nearestPlacesType();
        if (realmGet$nearestPlacesType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nearestPlacesTypeIndex, rowIndex, realmGet$nearestPlacesType, false);
        }
        // lat and lng are primitives, so they are always written, including 0.0.
        Table.nativeSetDouble(tableNativePtr, columnInfo.latIndex, rowIndex, ((NoInternetQueueRealmProxyInterface) object).realmGet$lat(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.lngIndex, rowIndex, ((NoInternetQueueRealmProxyInterface) object).realmGet$lng(), false);
        String realmGet$pitstopID = ((NoInternetQueueRealmProxyInterface) object).realmGet$pitstopID();
        if (realmGet$pitstopID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pitstopIDIndex, rowIndex, realmGet$pitstopID, false);
        }
        Number realmGet$tripStepId = ((NoInternetQueueRealmProxyInterface) object).realmGet$tripStepId();
        if (realmGet$tripStepId != null) {
            // Integer values are widened to long for nativeSetLong; for example, tripStepId 12 is
            // stored as 12L.
            Table.nativeSetLong(tableNativePtr, columnInfo.tripStepIdIndex, rowIndex, realmGet$tripStepId.longValue(), false);
        }
        Number realmGet$locationUpdateFromIndex = ((NoInternetQueueRealmProxyInterface) object).realmGet$locationUpdateFromIndex();
        if (realmGet$locationUpdateFromIndex != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.locationUpdateFromIndexIndex, rowIndex, realmGet$locationUpdateFromIndex.longValue(), false);
        }
        Number realmGet$locationUpdateToIndex = ((NoInternetQueueRealmProxyInterface) object).realmGet$locationUpdateToIndex();
        if (realmGet$locationUpdateToIndex != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.locationUpdateToIndexIndex, rowIndex, realmGet$locationUpdateToIndex.longValue(), false);
        }
        return rowIndex;
    }

    public static NoInternetQueue createDetachedCopy(NoInternetQueue realmObject, int currentDepth, int maxDepth, Map cache) {
        // Null comes back once the depth passes maxDepth, which is how links beyond the limit end
        // up null. For example, with maxDepth 0 the top object is copied at depth 0, and its three
        // links, requested at depth 1, are null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        NoInternetQueue unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new NoInternetQueue();
            // A new copy is cached together with the depth at which it was first made.
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached copy unless this one is reached at a shallower depth
            if (currentDepth >= cachedObject.minDepth) {
                // For example, an object first reached at depth 2 with maxDepth 3 gets links only
                // down to depth 3. If it is reached again at depth 1, the same copy is refilled
                // and its links are rebuilt starting from depth 2.
                return (NoInternetQueue) cachedObject.object;
            }
            unmanagedObject = (NoInternetQueue) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$type(realmObject.realmGet$type());
        unmanagedObject.realmSet$params(realmObject.realmGet$params());
        unmanagedObject.realmSet$time(realmObject.realmGet$time());
        Next_Step nextStepObj = realmObject.realmGet$nextStep();
        // All three links use nextDepth, one more than the depth of this object.
        int nextDepth = currentDepth + 1;
        unmanagedObject.realmSet$nextStep(Next_StepRealmProxy.createDetachedCopy(nextStepObj, nextDepth, maxDepth, cache));
        unmanagedObject.realmSet$realmLocation(RealmLocationRealmProxy.createDetachedCopy(realmObject.realmGet$realmLocation(), nextDepth, maxDepth, cache));
        unmanagedObject.realmSet$place(DestinationRealmProxy.createDetachedCopy(realmObject.realmGet$place(), nextDepth, maxDepth, cache));
        unmanagedObject.realmSet$nearestPlacesType(realmObject.realmGet$nearestPlacesType());
        unmanagedObject.realmSet$lat(realmObject.realmGet$lat());
        unmanagedObject.realmSet$lng(realmObject.realmGet$lng());
        unmanagedObject.realmSet$pitstopID(realmObject.realmGet$pitstopID());
        unmanagedObject.realmSet$tripStepId(realmObject.realmGet$tripStepId());
        unmanagedObject.realmSet$locationUpdateFromIndex(realmObject.realmGet$locationUpdateFromIndex());
        unmanagedObject.realmSet$locationUpdateToIndex(realmObject.realmGet$locationUpdateToIndex());
        return unmanagedObject;
    }

    /**
     * Overwrites every column of the row found in copyOrUpdate with newObject's values, plain
     * fields and links alike. Links not already in the cache are resolved with copyOrUpdate and
     * update set to true.
     */
    static NoInternetQueue update(Realm realm, NoInternetQueueColumnInfo columnInfo, NoInternetQueue realmObject, NoInternetQueue newObject, Map cache, Set flags) {
        Table table = realm.y1(NoInternetQueue.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.h1(columnInfo.typeIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$type());
        builder.h1(columnInfo.paramsIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$params());
        builder.b1(columnInfo.timeIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$time());

        // Unlike insert(), a null link here is written as an explicit clear. Every column is replaced,
        // nulls included.
        Next_Step nextStepObj = ((NoInternetQueueRealmProxyInterface) newObject).realmGet$nextStep();
        if (nextStepObj == null) {
            builder.e1(columnInfo.nextStepIndex);
        } else {
            Next_Step cachenextStep = (Next_Step) cache.get(nextStepObj);
            if (cachenextStep != null) {
                builder.f1(columnInfo.nextStepIndex, cachenextStep);
            } else {
                builder.f1(columnInfo.nextStepIndex, Next_StepRealmProxy.copyOrUpdate(realm, (Next_StepRealmProxy.Next_StepColumnInfo) realm.J0().g(Next_Step.class), nextStepObj, true, cache, flags));
            }
        }
        RealmLocation realmLocationObj = ((NoInternetQueueRealmProxyInterface) newObject).realmGet$realmLocation();
        if (realmLocationObj == null) {
            builder.e1(columnInfo.realmLocationIndex);
        } else {
            RealmLocation cacherealmLocation = (RealmLocation) cache.get(realmLocationObj);
            if (cacherealmLocation != null) {
                builder.f1(columnInfo.realmLocationIndex, cacherealmLocation);
            } else {
                builder.f1(columnInfo.realmLocationIndex, RealmLocationRealmProxy.copyOrUpdate(realm, (RealmLocationRealmProxy.RealmLocationColumnInfo) realm.J0().g(RealmLocation.class), realmLocationObj, true, cache, flags));
            }
        }
        Destination placeObj = ((NoInternetQueueRealmProxyInterface) newObject).realmGet$place();
        if (placeObj == null) {
            builder.e1(columnInfo.placeIndex);
        } else {
            Destination cacheplace = (Destination) cache.get(placeObj);
            if (cacheplace != null) {
                builder.f1(columnInfo.placeIndex, cacheplace);
            } else {
                builder.addObject(columnInfo.placeIndex, DestinationRealmProxy.copyOrUpdate(realm, (DestinationRealmProxy.DestinationColumnInfo) realm.getSchema().getColumnInfo(Destination.class), placeObj, true, cache, flags));
            }
        }
        builder.h1(columnInfo.nearestPlacesTypeIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$nearestPlacesType());
        builder.X0(columnInfo.latIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$lat());
        builder.X0(columnInfo.lngIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$lng());
        builder.h1(columnInfo.pitstopIDIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$pitstopID());
        builder.a1(columnInfo.tripStepIdIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$tripStepId());
        builder.a1(columnInfo.locationUpdateFromIndexIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$locationUpdateFromIndex());
        builder.a1(columnInfo.locationUpdateToIndexIndex, ((NoInternetQueueRealmProxyInterface) newObject).realmGet$locationUpdateToIndex());

        // k1() writes the built values onto the row found by primary key in copyOrUpdate(). realmObject is
        // the proxy already cached for it, so it is returned as is.
        builder.k1();
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object prints as "Invalid object" without reading any field.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("NoInternetQueue = proxy[");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{params:");
        stringBuilder.append(realmGet$params() != null ? realmGet$params() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{time:");
        stringBuilder.append(realmGet$time());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nextStep:");
        // Links print only their class name or null, never their contents, so the output does not
        // follow links. For example, a set nextStep appears as {nextStep:Next_Step}.
        stringBuilder.append(realmGet$nextStep() != null ? "Next_Step" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmLocation:");
        stringBuilder.append(realmGet$realmLocation() != null ? "RealmLocation" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{place:");
        stringBuilder.append(realmGet$place() != null ? "Destination" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nearestPlacesType:");
        stringBuilder.append(realmGet$nearestPlacesType() != null ? realmGet$nearestPlacesType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lat:");
        stringBuilder.append(realmGet$lat());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lng:");
        stringBuilder.append(realmGet$lng());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pitstopID:");
        stringBuilder.append(realmGet$pitstopID() != null ? realmGet$pitstopID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tripStepId:");
        // For example, tripStepId 3 prints as {tripStepId:3}, and an unset one as
        // {tripStepId:null}.
        stringBuilder.append(realmGet$tripStepId() != null ? (Object) realmGet$tripStepId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locationUpdateFromIndex:");
        stringBuilder.append(realmGet$locationUpdateFromIndex() != null ? (Object) realmGet$locationUpdateFromIndex() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locationUpdateToIndex:");
        stringBuilder.append(realmGet$locationUpdateToIndex() != null ? (Object) realmGet$locationUpdateToIndex() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines the realm path, the table name from s() and the row's N() value with 17/31
        // mixing.
        String realmName = b.e().getPath();
        String tableName = b.f().e().s();
        long rowIndex = b.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long into an int. For example, N() of 5 adds 5, and N() of 2^32 adds 1,
        // because the high word is XORed into the low one.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only NoInternetQueueRealmProxy instances can be equal, so an unmanaged NoInternetQueue never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        NoInternetQueueRealmProxy aNoInternetQueue = (NoInternetQueueRealmProxy)o;

        // Two proxies are equal only when they share realm path, M0() value, shared realm version,
        // table name and row N(). The same row seen at two versions compares unequal, and hashCode
        // uses a subset of these values, so equal proxies hash alike.
        BaseRealm realm = this.b.e();
        BaseRealm otherRealm = aNoInternetQueue.b.e();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.M0() != otherRealm.M0()) return false;
        // Version IDs are compared with equals, so two realms pinned at different versions never
        // produce equal proxies, even for the same row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = b.f().e().s();
        String otherTableName = aNoInternetQueue.b.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.f().N() != aNoInternetQueue.b.f().N()) return false;

        return true;
    }

}
