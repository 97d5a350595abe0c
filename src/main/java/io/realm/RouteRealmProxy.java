/*
 * Backs the Route model with rows of a Realm table. A proxy subclass of Route reads and writes ten
 * columns: six single links, two link lists and two strings. It reaches them through a Row and the
 * per-column indexes held in RouteColumnInfo. The static methods build the schema description and
 * column info, and move Route graphs into and out of a Realm: from JSON, by copying an unmanaged
 * graph, by direct native insert, and by detaching a managed graph into plain objects. Proxies get
 * their column info and ProxyState from the thread-local BaseRealm.objectContext, which
 * newProxyInstance fills just before constructing one.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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

import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Distance;
import nl.syvemex.passenger.model.tracking.Duration;
import nl.syvemex.passenger.model.tracking.Leg;
import nl.syvemex.passenger.model.trip.Route;
import nl.syvemex.passenger.model.trip.RouteTime;
import nl.syvemex.passenger.model.trip.Step;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Route so it can be returned wherever a Route is expected. Each realmGet$ and realmSet$
 * override goes through proxyState and the indexes in columnInfo instead of Java fields, so
 * realm$injectObjectContext must have set both before any accessor runs.
 */
public class RouteRealmProxy extends Route implements RealmObjectProxy, RouteRealmProxyInterface {

    /**
     * Holds one column index per Route field, resolved by name against the Route schema. The proxy
     * reaches its columns only through these indexes and never looks them up by name.
     */
    static final class RouteColumnInfo extends ColumnInfo {
        /**
         * The constructor sets all ten index fields and copy() replaces them together; no other
         * code in this class writes them.
         */
        long durationIndex;
        long distanceIndex;
        long arrival_timeIndex;
        long end_locationIndex;
        long start_addressIndex;
        long end_addressIndex;
        long departure_timeIndex;
        long start_locationIndex;
        long stepsIndex;
        long legsIndex;

        /**
         * Each field passes one name as both addColumnDetails arguments.
         * createExpectedObjectSchemaInfo registers the same name, so the name in the field, these
         * strings and the schema builder must stay in step.
         */
        RouteColumnInfo(OsSchemaInfo schemaInfo) {
            // The 10 equals the number of addColumnDetails calls below.
            super(10);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Route");
            this.durationIndex = addColumnDetails("duration", "duration", objectSchemaInfo);
            this.distanceIndex = addColumnDetails("distance", "distance", objectSchemaInfo);
            this.arrival_timeIndex = addColumnDetails("arrival_time", "arrival_time", objectSchemaInfo);
            this.end_locationIndex = addColumnDetails("end_location", "end_location", objectSchemaInfo);
            this.start_addressIndex = addColumnDetails("start_address", "start_address", objectSchemaInfo);
            this.end_addressIndex = addColumnDetails("end_address", "end_address", objectSchemaInfo);
            this.departure_timeIndex = addColumnDetails("departure_time", "departure_time", objectSchemaInfo);
            this.start_locationIndex = addColumnDetails("start_location", "start_location", objectSchemaInfo);
            this.stepsIndex = addColumnDetails("steps", "steps", objectSchemaInfo);
            this.legsIndex = addColumnDetails("legs", "legs", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RouteColumnInfo src = (RouteColumnInfo) rawSrc;
            final RouteColumnInfo dst = (RouteColumnInfo) rawDst;
            dst.durationIndex = src.durationIndex;
            dst.distanceIndex = src.distanceIndex;
            dst.arrival_timeIndex = src.arrival_timeIndex;
            dst.end_locationIndex = src.end_locationIndex;
            dst.start_addressIndex = src.start_addressIndex;
            dst.end_addressIndex = src.end_addressIndex;
            dst.departure_timeIndex = src.departure_timeIndex;
            dst.start_locationIndex = src.start_locationIndex;
            dst.stepsIndex = src.stepsIndex;
            dst.legsIndex = src.legsIndex;
        }
    }

    /**
     * Assigned once by realm$injectObjectContext; every getter and setter then reads its column
     * indexes from here.
     */
    private RouteColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. Its non-null value is also what makes that method
     * return early on later calls.
     */
    private ProxyState<Route> proxyState;
    /**
     * Cache for realmGet$steps. It is built on the first call and returned unchanged afterwards,
     * so every caller shares one RealmList wrapper for this row's steps column.
     */
    private RealmList<Step> stepsRealmList;
    /**
     * The same lazy cache as stepsRealmList, for the legs column.
     */
    private RealmList<Leg> legsRealmList;
    /**
     * Built once when the class is initialised; getExpectedObjectSchemaInfo returns this instance
     * without rebuilding it.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    RouteRealmProxy() {
        proxyState.n();
    }

    /**
     * Runs at most once per proxy: once proxyState is set, later calls return without touching it.
     * Everything is read from BaseRealm.objectContext, so that context must describe this object when the
     * first call happens.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is read here rather than passed in; newProxyInstance fills it before the
        // proxy is constructed.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast requires the context's column info to be a RouteColumnInfo. Every accessor
        // later takes its column indexes from it.
        this.columnInfo = (RouteColumnInfo) context.c();
        // proxyState is created first, and the four calls below then copy the remaining context
        // values into it.
        this.proxyState = new ProxyState<Route>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @SuppressWarnings("cast")
    @Override
    public RouteTime realmGet$arrival_time() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.arrival_timeIndex)) {
            return null;
        }
        return proxyState.e().A0(RouteTime.class, proxyState.f().E(columnInfo.arrival_timeIndex), false, Collections.<String>emptyList());
    }

    @SuppressWarnings("cast")
    @Override
    public RouteTime realmGet$departure_time() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.departure_timeIndex)) {
            return null;
        }
        return proxyState.e().A0(RouteTime.class, proxyState.f().E(columnInfo.departure_timeIndex), false, Collections.<String>emptyList());
    }

    @SuppressWarnings("cast")
    @Override
    public Distance realmGet$distance() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.distanceIndex)) {
            return null;
        }
        return proxyState.e().A0(Distance.class, proxyState.f().E(columnInfo.distanceIndex), false, Collections.<String>emptyList());
    }

    @SuppressWarnings("cast")
    @Override
    public Duration realmGet$duration() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.durationIndex)) {
            return null;
        }
        return proxyState.e().A0(Duration.class, proxyState.f().E(columnInfo.durationIndex), false, Collections.<String>emptyList());
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$end_address() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.end_addressIndex);
    }

    @SuppressWarnings("cast")
    @Override
    public CoordLocation realmGet$end_location() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.end_locationIndex)) {
            return null;
        }
        return proxyState.e().A0(CoordLocation.class, proxyState.f().E(columnInfo.end_locationIndex), false, Collections.<String>emptyList());
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$start_address() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.start_addressIndex);
    }

    @SuppressWarnings("cast")
    @Override
    public CoordLocation realmGet$start_location() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.start_locationIndex)) {
            return null;
        }
        return proxyState.e().A0(CoordLocation.class, proxyState.f().E(columnInfo.start_locationIndex), false, Collections.<String>emptyList());
    }

    @Override
    public RealmList<Step> realmGet$steps() {
        proxyState.e().t();
        // use the cached value if available
        if (stepsRealmList != null) {
            return stepsRealmList;
        } else {
            OsList osList = proxyState.f().n(columnInfo.stepsIndex);
            stepsRealmList = new RealmList<Step>(Step.class, osList, proxyState.e());
            return stepsRealmList;
        }
    }

    @Override
    public void realmSet$arrival_time(RouteTime value) {
        // The cast runs on entry, before either branch, so e() must return a Realm here and not
        // another BaseRealm subclass.
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c() || proxyState.d().contains("arrival_time")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.Z0(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.arrival_timeIndex);
            } else {
                proxyState.b(value);
                row.getTable().setLink(columnInfo.arrival_timeIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.arrival_timeIndex);
        } else {
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.arrival_timeIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @Override
    public void realmSet$departure_time(RouteTime value) {
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c() || proxyState.d().contains("departure_time")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.Z0(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.departure_timeIndex);
            } else {
                proxyState.b(value);
                row.getTable().setLink(columnInfo.departure_timeIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.departure_timeIndex);
        } else {
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.departure_timeIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @Override
    public void realmSet$distance(Distance value) {
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c() || proxyState.d().contains("distance")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.Z0(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.distanceIndex);
            } else {
                proxyState.b(value);
                row.getTable().setLink(columnInfo.distanceIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.distanceIndex);
        } else {
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.distanceIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @Override
    public void realmSet$duration(Duration value) {
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c() || proxyState.d().contains("duration")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.Z0(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.durationIndex);
            } else {
                proxyState.b(value);
                row.getTable().setLink(columnInfo.durationIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.durationIndex);
        } else {
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.durationIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @Override
    public void realmSet$end_address(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.end_addressIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.end_addressIndex, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.end_addressIndex);
        } else {
            proxyState.f().c(columnInfo.end_addressIndex, value);
        }
    }

    @Override
    public void realmSet$end_location(CoordLocation value) {
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c() || proxyState.d().contains("end_location")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.Z0(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.end_locationIndex);
            } else {
                proxyState.b(value);
                row.getTable().setLink(columnInfo.end_locationIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.end_locationIndex);
        } else {
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.end_locationIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @Override
    public void realmSet$start_address(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.start_addressIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.start_addressIndex, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.start_addressIndex);
        } else {
            proxyState.f().c(columnInfo.start_addressIndex, value);
        }
    }

    @Override
    public void realmSet$start_location(CoordLocation value) {
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c() || proxyState.d().contains("start_location")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.Z0(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.start_locationIndex);
            } else {
                proxyState.b(value);
                row.getTable().setLink(columnInfo.start_locationIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.start_locationIndex);
        } else {
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.start_locationIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @Override
    public void realmSet$steps(RealmList<Step> value) {
        if (proxyState.h()) {
            if (!proxyState.c() || proxyState.d().contains("steps")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.e();
                final RealmList<Step> original = value;
                value = new RealmList<Step>();
                for (Step item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.Z0(item));
                    }
                }
            }
        }

        // Both paths reach this point, so t() also runs after the h() branch.
        proxyState.e().t();
        OsList links = proxyState.f().n(columnInfo.stepsIndex);
        // The choice depends only on size. With g0() at 3 and a 3-item value, the in-place branch
        // makes three setRow calls. A 2- or 4-item value takes the else branch: P(), then one
        // addRow per item. A null value never passes this test.
        if (value != null && value.size() == links.g0()) {
            // Same size: overwrite each element in place instead of clearing the list
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Step linkedObject = value.get(i);
                // b(linkedObject) runs for each item before its key is read from the item's own
                // proxy state, and the cast requires each item to be a RealmObjectProxy.
                proxyState.b(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // For a null value only P() runs, and the method returns without adding anything.
            links.P();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Step linkedObject = value.get(i);
                proxyState.b(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public RealmList<Leg> realmGet$legs() {
        proxyState.e().t();
        // use the cached value if available
        if (legsRealmList != null) {
            return legsRealmList;
        } else {
            OsList osList = proxyState.f().n(columnInfo.legsIndex);
            legsRealmList = new RealmList<Leg>(Leg.class, osList, proxyState.e());
            return legsRealmList;
        }
    }

    @Override
    public void realmSet$legs(RealmList<Leg> value) {
        if (proxyState.h()) {
            if (!proxyState.c() || proxyState.d().contains("legs")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.e();
                final RealmList<Leg> original = value;
                value = new RealmList<Leg>();
                for (Leg item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.Z0(item));
                    }
                }
            }
        }

        proxyState.e().t();
        OsList links = proxyState.f().n(columnInfo.legsIndex);
        // Example: g0() at 2 and two new legs overwrite positions 0 and 1. Five new legs instead
        // call P() and then addRow five times.
        if (value != null && value.size() == links.g0()) {
            // Same size: overwrite each element in place instead of clearing the list
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Leg linkedObject = value.get(i);
                proxyState.b(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            links.P();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Leg linkedObject = value.get(i);
                proxyState.b(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        // Every caller receives the same instance, built once at class initialisation.
        return expectedObjectSchemaInfo;
    }

    @SuppressWarnings("cast")
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Route", false, 10, 0);
        builder.b("", "duration", RealmFieldType.OBJECT, "Duration");
        builder.b("", "distance", RealmFieldType.OBJECT, "Distance");
        builder.b("", "arrival_time", RealmFieldType.OBJECT, "RouteTime");
        builder.b("", "end_location", RealmFieldType.OBJECT, "CoordLocation");
        builder.c("", "start_address", RealmFieldType.STRING, false, false, false);
        builder.c("", "end_address", RealmFieldType.STRING, false, false, false);
        builder.b("", "departure_time", RealmFieldType.OBJECT, "RouteTime");
        builder.b("", "start_location", RealmFieldType.OBJECT, "CoordLocation");
        builder.b("", "steps", RealmFieldType.LIST, "Step");
        builder.b("", "legs", RealmFieldType.LIST, "Leg");
        return builder.e();
    }

    /**
     * Builds a new RouteColumnInfo from schemaInfo on each call; nothing is cached here.
     */
    public static RouteColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RouteColumnInfo(schemaInfo);
    }

    /**
     * Creates a Route with realm.k1, then sets only the keys present in json. An explicit JSON
     * null clears a field, and an absent key leaves the field as k1 produced it. Nested objects
     * and array items are built by the matching proxy's createOrUpdateUsingJsonObject with the
     * same update flag, which this method uses for nothing else. JSONException from the org.json
     * getters propagates to the caller.
     */
    public static Route createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Collects the link and list keys present in json, at most eight, and passes them to k1.
        // The string keys start_address and end_address are never added. Example: json holding
        // duration, start_address and steps gives [duration, steps].
        final List<String> excludeFields = new ArrayList<String>(8);
        if (json.has("duration")) {
            excludeFields.add("duration");
        }
        if (json.has("distance")) {
            excludeFields.add("distance");
        }
        if (json.has("arrival_time")) {
            excludeFields.add("arrival_time");
        }
        if (json.has("end_location")) {
            excludeFields.add("end_location");
        }
        if (json.has("departure_time")) {
            excludeFields.add("departure_time");
        }
        if (json.has("start_location")) {
            excludeFields.add("start_location");
        }
        if (json.has("steps")) {
            excludeFields.add("steps");
        }
        if (json.has("legs")) {
            excludeFields.add("legs");
        }
        Route obj = realm.k1(Route.class, true, excludeFields);

        // The cast requires k1 to return an object implementing RouteRealmProxyInterface, so the
        // realmSet$ calls below go through its proxy methods.
        final RouteRealmProxyInterface objProxy = (RouteRealmProxyInterface) obj;
        if (json.has("duration")) {
            if (json.isNull("duration")) {
                objProxy.realmSet$duration(null);
            } else {
                // getJSONObject throws JSONException when the duration value is not a JSON object;
                // the nested create runs before the link is set.
                Duration durationObj = DurationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("duration"), update);
                objProxy.realmSet$duration(durationObj);
            }
        }
        if (json.has("distance")) {
            if (json.isNull("distance")) {
                objProxy.realmSet$distance(null);
            } else {
                Distance distanceObj = DistanceRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("distance"), update);
                objProxy.realmSet$distance(distanceObj);
            }
        }
        if (json.has("arrival_time")) {
            if (json.isNull("arrival_time")) {
                objProxy.realmSet$arrival_time(null);
            } else {
                RouteTime arrival_timeObj = RouteTimeRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("arrival_time"), update);
                objProxy.realmSet$arrival_time(arrival_timeObj);
            }
        }
        if (json.has("end_location")) {
            if (json.isNull("end_location")) {
                objProxy.realmSet$end_location(null);
            } else {
                CoordLocation end_locationObj = CoordLocationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("end_location"), update);
                objProxy.realmSet$end_location(end_locationObj);
            }
        }
        // Strings are set straight from json; a JSON null becomes a Java null passed to the
        // setter.
        if (json.has("start_address")) {
            if (json.isNull("start_address")) {
                objProxy.realmSet$start_address(null);
            } else {
                objProxy.realmSet$start_address((String) json.getString("start_address"));
            }
        }
        if (json.has("end_address")) {
            if (json.isNull("end_address")) {
                objProxy.realmSet$end_address(null);
            } else {
                objProxy.realmSet$end_address((String) json.getString("end_address"));
            }
        }
        if (json.has("departure_time")) {
            if (json.isNull("departure_time")) {
                objProxy.realmSet$departure_time(null);
            } else {
                RouteTime departure_timeObj = RouteTimeRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("departure_time"), update);
                objProxy.realmSet$departure_time(departure_timeObj);
            }
        }
        if (json.has("start_location")) {
            if (json.isNull("start_location")) {
                objProxy.realmSet$start_location(null);
            } else {
                CoordLocation start_locationObj = CoordLocationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("start_location"), update);
                objProxy.realmSet$start_location(start_locationObj);
            }
        }
        if (json.has("steps")) {
            if (json.isNull("steps")) {
                objProxy.realmSet$steps(null);
            } else {
                // The existing list is cleared before the array is appended, so the result holds
                // exactly the array's items in array order. An array of two objects yields two
                // Steps in that order, and an empty array leaves the list empty.
                objProxy.realmGet$steps().clear();
                JSONArray array = json.getJSONArray("steps");
                // getJSONObject(i) throws JSONException if an element is not an object, and the
                // items already added stay in the list.
                for (int i = 0; i < array.length(); i++) {
                    Step item = StepRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$steps().add(item);
                }
            }
        }
        if (json.has("legs")) {
            if (json.isNull("legs")) {
                objProxy.realmSet$legs(null);
            } else {
                // Same clear-then-append handling as steps. Each Leg comes from
                // LegRealmProxy.createOrUpdateUsingJsonObject and is added in array order.
                objProxy.realmGet$legs().clear();
                JSONArray array = json.getJSONArray("legs");
                for (int i = 0; i < array.length(); i++) {
                    Leg item = LegRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$legs().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Returns object unchanged when it is a non-frozen proxy already in a realm with the same
     * path. It throws IllegalArgumentException when that realm belongs to another thread.
     * Otherwise it returns the copy already in cache, or makes one with copy(). A frozen proxy, or
     * a proxy from a realm with another path on the same thread, is copied.
     */
    public static Route copyOrUpdate(Realm realm, RouteColumnInfo columnInfo, Route object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = ((BaseRealm) objProxy.realmGet$proxyState().getRealm$realm());
                // The thread check comes before the path check, so an object from another thread
                // is rejected even when the paths match.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their copies for the whole copy operation. A hit
        // returns the earlier copy instead of creating a second row.
        RealmModel realmObject = cache.get(object);
        if (realmObject != null) {
            return (Route) realmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new Route row from newObject and links it to copies of everything it references,
     * then returns the new proxy. Strings go into the OsObjectBuilder first. Once j1() yields the
     * row and the proxy is cached, each link is set to null, to an already cached copy, or to the
     * result of the target proxy's copyOrUpdate with the same cache, update flag and flags.
     */
    public static Route copy(Realm realm, RouteColumnInfo columnInfo, Route newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A source already copied in this operation returns the existing copy, so no second row is
        // made for it.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Route) cachedRealmObject;
        }

        Table table = realm.y1(Route.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Add all non-"object reference" fields
        builder.h1(columnInfo.start_addressIndex, newObject.realmGet$start_address());
        builder.h1(columnInfo.end_addressIndex, newObject.realmGet$end_address());

        // Create the underlying object and cache it before setting any object/objectlist references. This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.j1();
        RouteRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // The cache is keyed by the source object. Any nested copy that reaches newObject again
        // finds realmObjectCopy here and does not start a second copy.
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        Duration durationObj = newObject.realmGet$duration();
        // A null source link is written to the copy as an explicit null, not skipped.
        if (durationObj == null) {
            realmObjectCopy.realmSet$duration(null);
        } else {
            // On a cache hit the copy links to the earlier copy, so two links to the same source
            // object end up on one row.
            Duration cachedobject = (Duration) cache.get(durationObj);
            if (cachedobject != null) {
                realmObjectCopy.realmSet$duration(cachedobject);
            } else {
                DurationRealmProxy.DurationColumnInfo columnInfoDuration = (DurationRealmProxy.DurationColumnInfo) realm.J0().g(Duration.class);
                            realmObjectCopy.realmSet$duration(DurationRealmProxy.copyOrUpdate(realm, columnInfoDuration, durationObj, update, cache, flags));
            }
        }

        Distance distanceObj = newObject.realmGet$distance();
        if (distanceObj == null) {
            realmObjectCopy.realmSet$distance(null);
        } else {
            Distance cachedobject = (Distance) cache.get(distanceObj);
            if (cachedobject != null) {
                realmObjectCopy.realmSet$distance(cachedobject);
            } else {
                DistanceRealmProxy.DistanceColumnInfo columnInfoDistance = (DistanceRealmProxy.DistanceColumnInfo) realm.getSchema().getColumnInfo(Distance.class);
                            realmObjectCopy.realmSet$distance(DistanceRealmProxy.copyOrUpdate(realm, columnInfoDistance, distanceObj, update, cache, flags));
            }
        }

        RouteTime arrival_timeObj = newObject.realmGet$arrival_time();
        if (arrival_timeObj == null) {
            realmObjectCopy.realmSet$arrival_time(null);
        } else {
            RouteTime cachedobject = (RouteTime) cache.get(arrival_timeObj);
            if (cachedobject != null) {
                realmObjectCopy.realmSet$arrival_time(cachedobject);
            } else {
                RouteTimeRealmProxy.RouteTimeColumnInfo columnInfoRouteTime = (RouteTimeRealmProxy.RouteTimeColumnInfo) realm.getSchema().getColumnInfo(RouteTime.class);
                            realmObjectCopy.realmSet$arrival_time(RouteTimeRealmProxy.copyOrUpdate(realm, columnInfoRouteTime, arrival_timeObj, update, cache, flags));
            }
        }

        CoordLocation end_locationObj = newObject.realmGet$end_location();
        if (end_locationObj == null) {
            realmObjectCopy.realmSet$end_location(null);
        } else {
            CoordLocation cachedobject = (CoordLocation) cache.get(end_locationObj);
            if (cachedobject != null) {
                realmObjectCopy.realmSet$end_location(cachedobject);
            } else {
                CoordLocationRealmProxy.CoordLocationColumnInfo columnInfoCoordLocation = (CoordLocationRealmProxy.CoordLocationColumnInfo) realm.J0().g(CoordLocation.class);
                            realmObjectCopy.realmSet$end_location(CoordLocationRealmProxy.copyOrUpdate(realm, columnInfoCoordLocation, end_locationObj, update, cache, flags));
            }
        }

        RouteTime departure_timeObj = newObject.realmGet$departure_time();
        if (departure_timeObj == null) {
            realmObjectCopy.realmSet$departure_time(null);
        } else {
            RouteTime cachedobject = (RouteTime) cache.get(departure_timeObj);
            if (cachedobject != null) {
                realmObjectCopy.realmSet$departure_time(cachedobject);
            } else {
                RouteTimeRealmProxy.RouteTimeColumnInfo columnInfoRouteTime = (RouteTimeRealmProxy.RouteTimeColumnInfo) realm.getSchema().getColumnInfo(RouteTime.class);
                            realmObjectCopy.realmSet$departure_time(RouteTimeRealmProxy.copyOrUpdate(realm, columnInfoRouteTime, departure_timeObj, update, cache, flags));
            }
        }

        CoordLocation start_locationObj = newObject.realmGet$start_location();
        if (start_locationObj == null) {
            realmObjectCopy.realmSet$start_location(null);
        } else {
            CoordLocation cachedobject = (CoordLocation) cache.get(start_locationObj);
            if (cachedobject != null) {
                realmObjectCopy.realmSet$start_location(cachedobject);
            } else {
                CoordLocationRealmProxy.CoordLocationColumnInfo columnInfoCoordLocation = (CoordLocationRealmProxy.CoordLocationColumnInfo) realm.J0().g(CoordLocation.class);
                            realmObjectCopy.realmSet$start_location(CoordLocationRealmProxy.copyOrUpdate(realm, columnInfoCoordLocation, start_locationObj, update, cache, flags));
            }
        }

        // A null source list leaves the copy's list as the new row holds it. A non-null list is
        // cleared and refilled in source order, each item taken from the cache or copied by
        // StepRealmProxy.copyOrUpdate. Example: source steps [s1, s2] with s1 already cached gives
        // [cached copy of s1, new copy of s2].
        RealmList<Step> stepsList = newObject.realmGet$steps();
        if (stepsList != null) {
            RealmList<Step> stepsRealmList = realmObjectCopy.realmGet$steps();
            stepsRealmList.clear();
            for (int i = 0; i < stepsList.size(); i++) {
                Step stepsItem = stepsList.get(i);
                Step cachestepsobject = (Step) cache.get(stepsItem);
                if (cachestepsobject != null) {
                    stepsRealmList.add(cachestepsobject);
                } else {
                    stepsRealmList.add(StepRealmProxy.copyOrUpdate(realm, (StepRealmProxy.StepColumnInfo) realm.getSchema().getColumnInfo(Step.class), stepsItem, update, cache, flags));
                }
            }
        }

        // Same clear-and-refill as steps. Each Leg is resolved from the cache first, then by
        // LegRealmProxy.copyOrUpdate with the Leg column info.
        RealmList<Leg> legsList = newObject.realmGet$legs();
        if (legsList != null) {
            RealmList<Leg> legsRealmList = realmObjectCopy.realmGet$legs();
            legsRealmList.clear();
            for (int i = 0; i < legsList.size(); i++) {
                Leg legsItem = legsList.get(i);
                Leg cachelegsobject = (Leg) cache.get(legsItem);
                if (cachelegsobject != null) {
                    legsRealmList.add(cachelegsobject);
                } else {
                    legsRealmList.add(LegRealmProxy.copyOrUpdate(realm, (LegRealmProxy.LegColumnInfo) realm.getSchema().getColumnInfo(Leg.class), legsItem, update, cache, flags));
                }
            }
        }

        // Returns the proxy created above, the same object that was placed in the cache for
        // newObject.
        return realmObjectCopy;
    }

    /**
     * realm$injectObjectContext() reads its column info and proxy state from this thread-local context. The context must
     * therefore hold this row's values before the proxy is constructed, and a() is called only
     * after the proxy exists.
     */
    static RouteRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Fills the thread-local context with realm, row, the Route column info from
        // realm.J0().g(Route.class), false and an empty list.
        objectContext.g(realm, row, realm.J0().g(Route.class), false, Collections.<String>emptyList());
        RouteRealmProxy obj = new RouteRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Writes object into realm as a new row through native table calls and returns its key. An
     * object that is already a non-frozen proxy in a realm with the same path returns its existing
     * key and writes nothing. The cache maps each model object to its row key for the whole
     * insert, so a referenced object found in it is linked rather than inserted again.
     */
    public static long insert(Realm realm, Route object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.y1(Route.class);
        long tableNativePtr = table.getNativePtr();
        RouteColumnInfo columnInfo = (RouteColumnInfo) realm.J0().g(Route.class);
        // The new key is cached before any link is written. A reference back to object during
        // nested inserts then resolves to this row instead of inserting another.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);

        Duration durationObj = object.realmGet$duration();
        // Null links are skipped rather than written, so the new row keeps what createRow gave it.
        // Otherwise the target key comes from the cache or from a recursive
        // DurationRealmProxy.insert, and nativeSetLink with final argument false writes it.
        if (durationObj != null) {
            Long cacheduration = cache.get(durationObj);
            if (cacheduration == null) {
                cacheduration = DurationRealmProxy.insert(realm, durationObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.durationIndex, rowIndex, cacheduration, false);
        }

        Distance distanceObj = object.realmGet$distance();
        if (distanceObj != null) {
            Long cachedistance = cache.get(distanceObj);
            if (cachedistance == null) {
                cachedistance = DistanceRealmProxy.insert(realm, distanceObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.distanceIndex, rowIndex, cachedistance, false);
        }

        RouteTime arrival_timeObj = object.realmGet$arrival_time();
        if (arrival_timeObj != null) {
            Long cacharrival_time = cache.get(arrival_timeObj);
            if (cacharrival_time == null) {
                cacharrival_time = RouteTimeRealmProxy.insert(realm, arrival_timeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.arrival_timeIndex, rowIndex, cacharrival_time, false);
        }

        // Same cached-or-inserted key lookup, here through CoordLocationRealmProxy.insert for
        // end_location.
        CoordLocation end_locationObj = object.realmGet$end_location();
        if (end_locationObj != null) {
            Long curend_location = cache.get(end_locationObj);
            if (curend_location == null) {
                curend_location = CoordLocationRealmProxy.insert(realm, end_locationObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.end_locationIndex, rowIndex, curend_location, false);
        }
        String realmGet$start_address = object.realmGet$start_address();
        // Strings are written only when non-null. Unlike copy(), a null address produces no write
        // at all.
        if (realmGet$start_address != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.start_addressIndex, rowIndex, realmGet$start_address, false);
        }
        String realmGet$end_address = object.realmGet$end_address();
        if (realmGet$end_address != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.end_addressIndex, rowIndex, realmGet$end_address, false);
        }

        RouteTime departure_timeObj = object.realmGet$departure_time();
        if (departure_timeObj != null) {
            Long curdeparture_time = cache.get(departure_timeObj);
            if (curdeparture_time == null) {
                curdeparture_time = RouteTimeRealmProxy.insert(realm, departure_timeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.departure_timeIndex, rowIndex, curdeparture_time, false);
        }

        CoordLocation start_locationObj = object.realmGet$start_location();
        if (start_locationObj != null) {
            Long curstart_location = cache.get(start_locationObj);
            if (curstart_location == null) {
                curstart_location = CoordLocationRealmProxy.insert(realm, start_locationObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.start_locationIndex, rowIndex, curstart_location, false);
        }

        RealmList<Step> stepsList = object.realmGet$steps();
        if (stepsList != null) {
            // The OsList is opened on the row from table.v(rowIndex). m(key) is called once per
            // item in iteration order, with the key taken from the cache when present and
            // otherwise from StepRealmProxy.insert.
            OsList stepsOsList = new OsList(table.v(rowIndex), columnInfo.stepsIndex);
            for (Step stepsItem : stepsList) {
                Long cacheitem = cache.get(stepsItem);
                if (cacheitem == null) {
                    cacheitem = StepRealmProxy.insert(realm, stepsItem, cache);
                }
                stepsOsList.m(cacheitem);
            }
        }

        RealmList<Leg> legsList = object.realmGet$legs();
        if (legsList != null) {
            // Same per-item handling as steps, for legs through LegRealmProxy.insert.
            OsList legsOsList = new OsList(table.v(rowIndex), columnInfo.legsIndex);
            for (Leg legsItem : legsList) {
                Long cacheitem = cache.get(legsItem);
                if (cacheitem == null) {
                    cacheitem = LegRealmProxy.insert(realm, legsItem, cache);
                }
                legsOsList.m(cacheitem);
            }
        }

        // This is the value from OsObject.createRow, which the method also stored in the cache.
        return rowIndex;
    }

    /**
     * Builds a plain, unmanaged Route from a managed one, following links down to at most maxDepth
     * levels. It returns null for a null source or when currentDepth exceeds maxDepth. The cache
     * records each source's copy and the smallest depth it was copied at, so shared or cyclic
     * references produce one plain object.
     */
    public static Route createDetachedCopy(Route realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Route unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Route();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: a source first copied at depth 2 and reached again at depth 2 or 3
                // returns the cached copy as it is. Reached at depth 1, it falls through: minDepth
                // becomes 1 and the same object is refilled with one more level of links.
                return (Route)cachedObject.object;
            }
            unmanagedObject = (Route) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        RouteRealmProxyInterface unmanagedCopy = (RouteRealmProxyInterface) unmanagedObject;
        RouteRealmProxyInterface realmSource = (RouteRealmProxyInterface) realmObject;
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

        // Deep copy of duration
        unmanagedCopy.realmSet$duration(DurationRealmProxy.createDetachedCopy(realmSource.realmGet$duration(), currentDepth + 1, maxDepth, cache));

        // Deep copy of distance
        unmanagedCopy.realmSet$distance(DistanceRealmProxy.createDetachedCopy(realmSource.realmGet$distance(), currentDepth + 1, maxDepth, cache));

        // Deep copy of arrival_time
        unmanagedCopy.realmSet$arrival_time(RouteTimeRealmProxy.createDetachedCopy(realmSource.realmGet$arrival_time(), currentDepth + 1, maxDepth, cache));

        // Deep copy of end_location
        unmanagedCopy.realmSet$end_location(CoordLocationRealmProxy.createDetachedCopy(realmSource.realmGet$end_location(), currentDepth + 1, maxDepth, cache));
        // Strings are copied by value at every depth; maxDepth cuts off only links and lists.
        unmanagedCopy.realmSet$start_address(realmSource.realmGet$start_address());
        unmanagedCopy.realmSet$end_address(realmSource.realmGet$end_address());

        // Deep copy of departure_time
        unmanagedCopy.realmSet$departure_time(RouteTimeRealmProxy.createDetachedCopy(realmSource.realmGet$departure_time(), currentDepth + 1, maxDepth, cache));

        // Deep copy of start_location
        unmanagedCopy.realmSet$start_location(CoordLocationRealmProxy.createDetachedCopy(realmSource.realmGet$start_location(), currentDepth + 1, maxDepth, cache));

        // Deep copy of steps
        if (currentDepth == maxDepth) {
            // At the last allowed depth the lists are set to null rather than to an empty list.
            // Single links still go to the nested createDetachedCopy at currentDepth + 1, which
            // returns null for them. Example with maxDepth 0: every link and both lists end up
            // null.
            unmanagedCopy.realmSet$steps(null);
        } else {
            RealmList<Step> managedstepsList = realmSource.realmGet$steps();
            RealmList<Step> unmanagedstepsList = new RealmList<Step>();
            // The new list is attached before it is filled. Each item is copied at currentDepth +
            // 1, which on this branch is never above maxDepth.
            unmanagedCopy.realmSet$steps(unmanagedstepsList);
            int nextDepth = currentDepth + 1;
            int size = managedstepsList.size();
            for (int i = 0; i < size; i++) {
                Step item = StepRealmProxy.createDetachedCopy(managedstepsList.get(i), nextDepth, maxDepth, cache);
                unmanagedstepsList.add(item);
            }
        }

        // Deep copy of legs
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$legs(null);
        } else {
            RealmList<Leg> managedlegsList = realmSource.realmGet$legs();
            RealmList<Leg> unmanagedlegsList = new RealmList<Leg>();
            // Same attach-then-fill as steps, with each Leg copied one level deeper by
            // LegRealmProxy.createDetachedCopy.
            unmanagedCopy.realmSet$legs(unmanagedlegsList);
            int nextDepth = currentDepth + 1;
            int size = managedlegsList.size();
            for (int i = 0; i < size; i++) {
                Leg item = LegRealmProxy.createDetachedCopy(managedlegsList.get(i), nextDepth, maxDepth, cache);
                unmanagedlegsList.add(item);
            }
        }

        // Returns the copy created or refilled in this call; the cache entry keeps pointing at
        // this same object.
        return unmanagedObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Route = proxy[");
        stringBuilder.append("{duration:");
        stringBuilder.append(realmGet$duration() != null ? "Duration" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{distance:");
        stringBuilder.append(realmGet$distance() != null ? "Distance" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{arrival_time:");
        stringBuilder.append(realmGet$arrival_time() != null ? "RouteTime" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{end_location:");
        stringBuilder.append(realmGet$end_location() != null ? "CoordLocation" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{start_address:");
        stringBuilder.append(realmGet$start_address() != null ? realmGet$start_address() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{end_address:");
        stringBuilder.append(realmGet$end_address() != null ? realmGet$end_address() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{departure_time:");
        stringBuilder.append(realmGet$departure_time() != null ? "RouteTime" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{start_location:");
        stringBuilder.append(realmGet$start_location() != null ? "CoordLocation" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{steps:");
        // realmGet$steps always returns a RealmList, so size() is called without a null check and
        // only the count is shown.
        stringBuilder.append("RealmList<Step>[").append(realmGet$steps().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{legs:");
        stringBuilder.append("RealmList<Leg>[").append(realmGet$legs().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row value into an int by XOR of its high and low halves. Example: 5
        // gives 5, and 0x100000001 gives 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only when both proxies point to the same row index in the same table, in realms with
     * the same path, the same isFrozen() and the same version ID. Proxies for one row read at different
     * versions are therefore not equal. Field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass() is compared, a plain Route or another subclass is never equal to this
        // proxy.
        if (o == null || getClass() != o.getClass()) return false;

        RouteRealmProxy aRoute = (RouteRealmProxy)o;

        BaseRealm realm = this.proxyState.e();
        BaseRealm otherRealm = aRoute.proxyState.e();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        // Null-safe comparison: two null paths count as equal, and one null path against a
        // non-null one does not.
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.f().e().s();
        String otherTableName = aRoute.proxyState.f().e().s();
        // Table names are compared with the same null-safe pattern as the paths.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row values from N() are compared last, only after realm and table have matched.
        if (proxyState.f().N() != aRoute.proxyState.f().N()) return false;

        return true;
    }
}
