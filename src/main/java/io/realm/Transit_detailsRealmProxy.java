/*
 * Maps Transit_details objects onto a table with five link columns (line, arrival and departure
 * times, departure and arrival stops) and two scalar columns, num_stops and headsign.
 * newProxyInstance() fills the thread's object context so that realm$injectObjectContext() can
 * take the realm, the row and the column keys resolved by Transit_detailsColumnInfo. Link getters
 * turn a stored row key into an object of the linked type, and link setters store the linked
 * object's row key. The static helpers walk the same five links through the linked types' proxies:
 * JSON import, copy, insert and createDetachedCopy. The last three share one cache map across the
 * recursion.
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
import nl.syvemex.passenger.model.trip.RouteTime;
import nl.syvemex.passenger.model.trip.TDStop;
import nl.syvemex.passenger.model.trip.Transit_details;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy for a Transit_details row: reads and writes go to the row held in b, using the column keys
 * in columnInfo.
 */
public class Transit_detailsRealmProxy extends Transit_details
    implements RealmObjectProxy, Transit_detailsRealmProxyInterface {

    // Column keys of the Transit_details table.
    static final class Transit_detailsColumnInfo extends ColumnInfo {
        /**
         * Keys of the five link columns and of the two scalar columns. The constructor below sets
         * all seven.
         */
        long lineIndex;
        long arrival_timeIndex;
        long num_stopsIndex;
        long departure_stopIndex;
        long departure_timeIndex;
        long arrival_stopIndex;
        long headsignIndex;

        Transit_detailsColumnInfo(OsSchemaInfo schemaInfo) {
            // 7 is the key count: five links (line, arrival_time, departure_stop, departure_time,
            // arrival_stop) plus num_stops and headsign.
            super(7);
            // Each key is looked up by property name; renaming a property means changing it here,
            // in createExpectedObjectSchemaInfo(), and in the setters' b.d() checks.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Transit_details");
            this.lineIndex = this.b("line", "line", objectSchemaInfo);
            this.arrival_timeIndex = this.b("arrival_time", "arrival_time", objectSchemaInfo);
            this.num_stopsIndex = this.b("num_stops", "num_stops", objectSchemaInfo);
            this.departure_stopIndex = this.b("departure_stop", "departure_stop", objectSchemaInfo);
            this.departure_timeIndex = this.b("departure_time", "departure_time", objectSchemaInfo);
            this.arrival_stopIndex = this.b("arrival_stop", "arrival_stop", objectSchemaInfo);
            this.headsignIndex = this.b("headsign", "headsign", objectSchemaInfo);
        }

        /**
         * Copies all seven keys. A key added to the class but not here would keep its stale value
         * in dst.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            Transit_detailsRealmProxy.Transit_detailsColumnInfo src_ = (Transit_detailsRealmProxy.Transit_detailsColumnInfo)src;
            Transit_detailsRealmProxy.Transit_detailsColumnInfo dst_ = (Transit_detailsRealmProxy.Transit_detailsColumnInfo)dst;
            dst_.lineIndex = src_.lineIndex;
            dst_.arrival_timeIndex = src_.arrival_timeIndex;
            dst_.num_stopsIndex = src_.num_stopsIndex;
            dst_.departure_stopIndex = src_.departure_stopIndex;
            dst_.departure_timeIndex = src_.departure_timeIndex;
            dst_.arrival_stopIndex = src_.arrival_stopIndex;
            dst_.headsignIndex = src_.headsignIndex;
        }
    }

    /**
     * Built once when the class loads and handed out by getExpectedObjectSchemaInfo().
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Filled together with b in realm$injectObjectContext(). Every getter and setter reads its
     * column key from here.
     */
    private Transit_detailsRealmProxy.Transit_detailsColumnInfo columnInfo;
    private ProxyState<Transit_details> b;

    /**
     * The body dereferences b, so realm$injectObjectContext() has to have set it before this line
     * runs.
     */
    Transit_detailsRealmProxy() {
        this.b.n();
    }

    // Takes the realm, row and column keys prepared for this proxy from the thread's object context.
    @Override
    public void realm$injectObjectContext() {
        // A proxy takes its context once. Later calls keep the first row and column keys.
        if (this.b != null) {
            return;
        }
        // Reads the values that newProxyInstance() stored with g just before it constructed this
        // proxy.
        BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
        this.columnInfo = (Transit_detailsRealmProxy.Transit_detailsColumnInfo)context.c();
        this.b = new ProxyState<>(this);
        this.b.p(context.e());
        this.b.q(context.f());
        this.b.m(context.b());
        this.b.o(context.d());
    }

    /**
     * b stays null until realm$injectObjectContext() has run.
     */
    @Override
	public ProxyState<Transit_details> realmGet$proxyState() {
        return this.b;
    }

    /**
     * Returns null when w is true for the line column. Otherwise it returns what A0 gives for
     * Line.class and the key that E reads from the column, with an empty exclude list.
     */
    @Override
	public Line realmGet$line() {
        this.b.e().t();
        if (this.b.f().w(this.columnInfo.lineIndex)) {
            return null;
        } else {
            return this.b.e().A0(Line.class, this.b.f().E(this.columnInfo.lineIndex), false, Collections.<String>emptyList());
        }
    }

    /**
     * In the b.h() branch nothing is written when b.c() is false or when "line" is in b.d(). A
     * null value calls r on the column. Any other value gets its own row key passed to setLink,
     * which is why it must be a managed proxy by then.
     */
    @Override
	public void realmSet$line(Line value) {
        Realm realm = (Realm) this.b.e();
        if (this.b.h()) {
            if (!this.b.c() || this.b.d().contains("line")) {
                return;
            }

            // The cast to RealmObjectProxy below needs a proxy, so an unmanaged value is replaced
            // by what realm.Z0 returns for it.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.Z0(value);
            }

            Row row = this.b.f();
            if (value == null) {
                row.r(this.columnInfo.lineIndex);
            } else {
                this.b.b(value);
                // Writes through the table by this row's object key, passing the linked object's
                // object key as the target.
                row.getTable().setLink(this.columnInfo.lineIndex, row.getObjectKey(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }

        } else {
            // This branch has no isManaged check, so value must already be a proxy, or the cast to
            // RealmObjectProxy throws ClassCastException.
            this.b.e().t();
            if (value == null) {
                this.b.f().r(this.columnInfo.lineIndex);
            } else {
                this.b.b(value);
                this.b.getRow$realm().setLink(this.columnInfo.lineIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
            }

        }
    }

    /**
     * Same shape as realmGet$line(), for the RouteTime link in arrival_time.
     */
    @Override
	public RouteTime realmGet$arrival_time() {
        this.b.e().t();
        if (this.b.f().w(this.columnInfo.arrival_timeIndex)) {
            return null;
        } else {
            return this.b.e().A0(RouteTime.class, this.b.f().E(this.columnInfo.arrival_timeIndex), false, Collections.<String>emptyList());
        }
    }

    /**
     * Same steps as realmSet$line() on the arrival_time column. The name checked against b.d()
     * must match the property name used in the schema.
     */
    @Override
	public void realmSet$arrival_time(RouteTime value) {
        Realm realm = (Realm) this.b.e();
        if (this.b.h()) {
            if (!this.b.c() || this.b.d().contains("arrival_time")) {
                return;
            }

            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.Z0(value);
            }

            Row row = this.b.f();
            if (value == null) {
                row.r(this.columnInfo.arrival_timeIndex);
            } else {
                this.b.b(value);
                row.getTable().setLink(this.columnInfo.arrival_timeIndex, row.getObjectKey(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }

        } else {
            this.b.e().t();
            if (value == null) {
                this.b.f().r(this.columnInfo.arrival_timeIndex);
            } else {
                this.b.b(value);
                this.b.getRow$realm().setLink(this.columnInfo.arrival_timeIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
            }

        }
    }

    /**
     * num_stops has no null check. The result of l is cast straight to int.
     */
    @Override
	public int realmGet$num_stops() {
        this.b.e().t();
        return (int)this.b.f().l(this.columnInfo.num_stopsIndex);
    }

    /**
     * int cannot be null, so there is no null path. The value is widened to long for K or o.
     */
    @Override
	public void realmSet$num_stops(int value) {
        if (this.b.h()) {
            if (!this.b.c()) {
                return;
            }

            Row row = this.b.f();
            row.e().K(this.columnInfo.num_stopsIndex, row.N(), (long)value, true);
        } else {
            this.b.e().t();
            this.b.f().o(this.columnInfo.num_stopsIndex, (long)value);
        }
    }

    /**
     * Same shape as realmGet$line(), for the TDStop link in departure_stop.
     */
    @Override
	public TDStop realmGet$departure_stop() {
        this.b.e().t();
        if (this.b.f().w(this.columnInfo.departure_stopIndex)) {
            return null;
        } else {
            return this.b.e().A0(TDStop.class, this.b.f().E(this.columnInfo.departure_stopIndex), false, Collections.<String>emptyList());
        }
    }

    /**
     * Same steps as realmSet$line(), with "departure_stop" as the name checked against b.d().
     */
    @Override
	public void realmSet$departure_stop(TDStop value) {
        Realm realm = (Realm) this.b.e();
        if (this.b.h()) {
            if (!this.b.c() || this.b.d().contains("departure_stop")) {
                return;
            }

            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.Z0(value);
            }

            Row row = this.b.f();
            if (value == null) {
                row.r(this.columnInfo.departure_stopIndex);
            } else {
                this.b.b(value);
                row.getTable().setLink(this.columnInfo.departure_stopIndex, row.getObjectKey(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }

        } else {
            this.b.e().t();
            if (value == null) {
                this.b.f().r(this.columnInfo.departure_stopIndex);
            } else {
                this.b.b(value);
                this.b.getRow$realm().setLink(this.columnInfo.departure_stopIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
            }

        }
    }

    /**
     * Same shape as realmGet$line(), for the RouteTime link in departure_time. It shares its
     * target type with arrival_time but has its own column.
     */
    @Override
	public RouteTime realmGet$departure_time() {
        this.b.e().t();
        if (this.b.f().w(this.columnInfo.departure_timeIndex)) {
            return null;
        } else {
            return this.b.e().A0(RouteTime.class, this.b.f().E(this.columnInfo.departure_timeIndex), false, Collections.<String>emptyList());
        }
    }

    /**
     * Same steps as realmSet$line(), with "departure_time" as the name checked against b.d().
     */
    @Override
	public void realmSet$departure_time(RouteTime value) {
        Realm realm = (Realm) this.b.e();
        if (this.b.h()) {
            if (!this.b.c() || this.b.d().contains("departure_time")) {
                return;
            }

            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.Z0(value);
            }

            Row row = this.b.f();
            if (value == null) {
                row.r(this.columnInfo.departure_timeIndex);
            } else {
                this.b.b(value);
                row.getTable().setLink(this.columnInfo.departure_timeIndex, row.getObjectKey(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }

        } else {
            this.b.e().t();
            if (value == null) {
                this.b.f().r(this.columnInfo.departure_timeIndex);
            } else {
                this.b.b(value);
                this.b.getRow$realm().setLink(this.columnInfo.departure_timeIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
            }

        }
    }

    /**
     * Same shape as realmGet$line(), for the TDStop link in arrival_stop.
     */
    @Override
	public TDStop realmGet$arrival_stop() {
        this.b.e().t();
        if (this.b.f().w(this.columnInfo.arrival_stopIndex)) {
            return null;
        } else {
            return this.b.e().A0(TDStop.class, this.b.f().E(this.columnInfo.arrival_stopIndex), false, Collections.<String>emptyList());
        }
    }

    /**
     * Same steps as realmSet$line(), with "arrival_stop" as the name checked against b.d().
     */
    @Override
	public void realmSet$arrival_stop(TDStop value) {
        Realm realm = (Realm) this.b.e();
        if (this.b.h()) {
            if (!this.b.c() || this.b.d().contains("arrival_stop")) {
                return;
            }

            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.Z0(value);
            }

            Row row = this.b.f();
            if (value == null) {
                row.r(this.columnInfo.arrival_stopIndex);
            } else {
                this.b.b(value);
                row.getTable().setLink(this.columnInfo.arrival_stopIndex, row.getObjectKey(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }

        } else {
            this.b.e().t();
            if (value == null) {
                this.b.f().r(this.columnInfo.arrival_stopIndex);
            } else {
                this.b.b(value);
                this.b.getRow$realm().setLink(this.columnInfo.arrival_stopIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getObjectKey());
            }

        }
    }

    /**
     * Returns what G gives for the headsign column, with no null check here. The setter can store
     * null.
     */
    @Override
	public String realmGet$headsign() {
        this.b.e().t();
        return this.b.f().G(this.columnInfo.headsignIndex);

    }

    /**
     * Unlike the link setters, this one checks no b.d() list. Null goes to L or A, and any other
     * string to M or c.
     */
    @Override
	public void realmSet$headsign(String value) {
        if (this.b.h()) {
            if (!this.b.c()) {
                return;
            }

            Row row = this.b.f();
            if (value == null) {
                row.e().L(this.columnInfo.headsignIndex, row.N(), true);
            } else {
                row.e().M(this.columnInfo.headsignIndex, row.N(), value, true);
            }

        } else {
            this.b.e().t();
            if (value == null) {
                this.b.f().A(this.columnInfo.headsignIndex);
            } else {
                this.b.f().c(this.columnInfo.headsignIndex, value);
            }

        }
    }

    // Builds the schema expected for the Transit_details table.
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 7 must equal the number of properties added below: five links and two scalars.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Transit_details", false, 7, 0);
        // Each link is declared with its target type name, which must match the class the getter
        // passes to A0: Line, RouteTime or TDStop.
        builder.b("", "line", RealmFieldType.OBJECT, "Line");
        builder.b("", "arrival_time", RealmFieldType.OBJECT, "RouteTime");
        // The last flag is true here and false for headsign, matching createOrUpdateUsingJsonObject(), which rejects a null
        // num_stops and accepts a null headsign.
        builder.c("", "num_stops", RealmFieldType.INTEGER, false, false, true);
        builder.b("", "departure_stop", RealmFieldType.OBJECT, "TDStop");
        builder.b("", "departure_time", RealmFieldType.OBJECT, "RouteTime");
        builder.b("", "arrival_stop", RealmFieldType.OBJECT, "TDStop");
        builder.c("", "headsign", RealmFieldType.STRING, false, false, false);
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static Transit_detailsRealmProxy.Transit_detailsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new Transit_detailsRealmProxy.Transit_detailsColumnInfo(schemaInfo);
    }

    // Creates a managed object from JSON; linked objects are created recursively.
    public static Transit_details createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // Capacity 5 is the number of link fields. Only the link names present in the JSON are
        // added, and the list goes to realm.k1.
        ArrayList<String> excludeFields = new ArrayList<>(5);
        if (json.has("line")) {
            excludeFields.add("line");
        }
        if (json.has("arrival_time")) {
            excludeFields.add("arrival_time");
        }
        if (json.has("departure_stop")) {
            excludeFields.add("departure_stop");
        }
        if (json.has("departure_time")) {
            excludeFields.add("departure_time");
        }
        if (json.has("arrival_stop")) {
            excludeFields.add("arrival_stop");
        }
        Transit_details obj = realm.k1(Transit_details.class, true, excludeFields);
        if (json.has("line")) {
            // A JSON null clears the link; an object value is built by the linked type's createOrUpdateUsingJsonObject() with
            // the same update flag before being linked.
            if (json.isNull("line")) {
                ((Transit_detailsRealmProxyInterface) obj).realmSet$line(null);
            } else {
                ((Transit_detailsRealmProxyInterface) obj).realmSet$line(LineRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("line"), update));
            }
        }
        // Same null-or-object handling as line, built by RouteTimeRealmProxy.
        if (json.has("arrival_time")) {
            if (json.isNull("arrival_time")) {
                ((Transit_detailsRealmProxyInterface) obj).realmSet$arrival_time(null);
            } else {
                ((Transit_detailsRealmProxyInterface) obj).realmSet$arrival_time(RouteTimeRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("arrival_time"), update));
            }
        }
        // Absent num_stops leaves the field as k1 returned it. A JSON null throws after line and
        // arrival_time have already been set, so the fields handled earlier stay written.
        if (json.has("num_stops")) {
            if (json.isNull("num_stops")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'num_stops' to null.");
            } else {
                ((Transit_detailsRealmProxyInterface) obj).realmSet$num_stops((int) json.getInt("num_stops"));
            }
        }
        // Same null-or-object handling as line, built by TDStopRealmProxy.
        if (json.has("departure_stop")) {
            if (json.isNull("departure_stop")) {
                ((Transit_detailsRealmProxyInterface) obj).realmSet$departure_stop(null);
            } else {
                ((Transit_detailsRealmProxyInterface) obj).realmSet$departure_stop(TDStopRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("departure_stop"), update));
            }
        }
        // Same null-or-object handling as line, for the second RouteTime link.
        if (json.has("departure_time")) {
            if (json.isNull("departure_time")) {
                ((Transit_detailsRealmProxyInterface) obj).realmSet$departure_time(null);
            } else {
                ((Transit_detailsRealmProxyInterface) obj).realmSet$departure_time(RouteTimeRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("departure_time"), update));
            }
        }
        // Same null-or-object handling as line, for the second TDStop link.
        if (json.has("arrival_stop")) {
            if (json.isNull("arrival_stop")) {
                ((Transit_detailsRealmProxyInterface) obj).realmSet$arrival_stop(null);
            } else {
                ((Transit_detailsRealmProxyInterface) obj).realmSet$arrival_stop(TDStopRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("arrival_stop"), update));
            }
        }
        // Unlike num_stops, a JSON null is accepted here and stored as null.
        if (json.has("headsign")) {
            if (json.isNull("headsign")) {
                ((Transit_detailsRealmProxyInterface) obj).realmSet$headsign(null);
            } else {
                ((Transit_detailsRealmProxyInterface) obj).realmSet$headsign((String) json.getString("headsign"));
            }
        }
        return obj;
    }

    // Copies an unmanaged object into a new row, reusing already copied linked objects from the cache.
    public static Transit_details copy(Realm realm, Transit_detailsRealmProxy.Transit_detailsColumnInfo columnInfo, Transit_details newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The cache lookup comes first, so a source reached again through a link gets the proxy
        // already made for it.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Transit_details) cachedRealmObject;
        } else {


            OsObjectBuilder builder = new OsObjectBuilder(realm.y1(Transit_details.class), flags);
            // Only the two scalars go through the builder. The links are set afterwards through
            // the new proxy's setters.
            builder.a1(columnInfo.num_stopsIndex, ((Transit_detailsRealmProxyInterface) newObject).realmGet$num_stops());
            builder.h1(columnInfo.headsignIndex, ((Transit_detailsRealmProxyInterface) newObject).realmGet$headsign());
            // newProxyInstance() binds the new proxy to the row that the builder has just created.
            Transit_detailsRealmProxy proxy = newProxyInstance(realm, builder.j1());
            // The proxy is cached before any link is copied, so a chain of links that leads back
            // to newObject finds it here and is not copied again.
            cache.put(newObject, proxy);
            Line lineObj = ((Transit_detailsRealmProxyInterface) newObject).realmGet$line();
            if (lineObj == null) {
                ((Transit_detailsRealmProxyInterface) proxy).realmSet$line(null);
            } else {
                // A linked object already copied in this pass is reused; any other is copied by
                // the linked type's copyOrUpdate() with the same cache and flags.
                Line cachelineObj = (Line) cache.get(lineObj);
                if (cachelineObj != null) {
                    ((Transit_detailsRealmProxyInterface) proxy).realmSet$line(cachelineObj);
                } else {
                    ((Transit_detailsRealmProxyInterface) proxy).realmSet$line(LineRealmProxy.copyOrUpdate(realm, (LineRealmProxy.LineColumnInfo) realm.getSchema().getColumnInfo(Line.class), lineObj, update, cache, flags));
                }
            }
            // Same pattern for arrival_time. Its column info comes from realm.J0().g, while line
            // and the TDStop links use realm.getSchema().getColumnInfo.
            RouteTime arrival_timeObj = ((Transit_detailsRealmProxyInterface) newObject).realmGet$arrival_time();
            if (arrival_timeObj == null) {
                ((Transit_detailsRealmProxyInterface) proxy).realmSet$arrival_time(null);
            } else {
                RouteTime cachearrival_timeObj = (RouteTime) cache.get(arrival_timeObj);
                if (cachearrival_timeObj != null) {
                    ((Transit_detailsRealmProxyInterface) proxy).realmSet$arrival_time(cachearrival_timeObj);
                } else {
                    ((Transit_detailsRealmProxyInterface) proxy).realmSet$arrival_time(RouteTimeRealmProxy.copyOrUpdate(realm, (RouteTimeRealmProxy.RouteTimeColumnInfo) realm.J0().g(RouteTime.class), arrival_timeObj, update, cache, flags));
                }
            }
            // Same pattern for departure_stop through TDStopRealmProxy.copyOrUpdate().
            TDStop departure_stopObj = ((Transit_detailsRealmProxyInterface) newObject).realmGet$departure_stop();
            if (departure_stopObj == null) {
                ((Transit_detailsRealmProxyInterface) proxy).realmSet$departure_stop(null);
            } else {
                TDStop cachedeparture_stopObj = (TDStop) cache.get(departure_stopObj);
                if (cachedeparture_stopObj != null) {
                    ((Transit_detailsRealmProxyInterface) proxy).realmSet$departure_stop(cachedeparture_stopObj);
                } else {
                    ((Transit_detailsRealmProxyInterface) proxy).realmSet$departure_stop(TDStopRealmProxy.copyOrUpdate(realm, (TDStopRealmProxy.TDStopColumnInfo) realm.getSchema().getColumnInfo(TDStop.class), departure_stopObj, update, cache, flags));
                }
            }
            // Same pattern for departure_time through RouteTimeRealmProxy.copyOrUpdate().
            RouteTime departure_timeObj = ((Transit_detailsRealmProxyInterface) newObject).realmGet$departure_time();
            if (departure_timeObj == null) {
                ((Transit_detailsRealmProxyInterface) proxy).realmSet$departure_time(null);
            } else {
                RouteTime cachedeparture_timeObj = (RouteTime) cache.get(departure_timeObj);
                if (cachedeparture_timeObj != null) {
                    ((Transit_detailsRealmProxyInterface) proxy).realmSet$departure_time(cachedeparture_timeObj);
                } else {
                    ((Transit_detailsRealmProxyInterface) proxy).realmSet$departure_time(RouteTimeRealmProxy.copyOrUpdate(realm, (RouteTimeRealmProxy.RouteTimeColumnInfo) realm.J0().g(RouteTime.class), departure_timeObj, update, cache, flags));
                }
            }
            // Same pattern for arrival_stop through TDStopRealmProxy.copyOrUpdate().
            TDStop arrival_stopObj = ((Transit_detailsRealmProxyInterface) newObject).realmGet$arrival_stop();
            if (arrival_stopObj == null) {
                ((Transit_detailsRealmProxyInterface) proxy).realmSet$arrival_stop(null);
            } else {
                TDStop cachearrival_stopObj = (TDStop) cache.get(arrival_stopObj);
                if (cachearrival_stopObj != null) {
                    ((Transit_detailsRealmProxyInterface) proxy).realmSet$arrival_stop(cachearrival_stopObj);
                } else {
                    ((Transit_detailsRealmProxyInterface) proxy).realmSet$arrival_stop(TDStopRealmProxy.copyOrUpdate(realm, (TDStopRealmProxy.TDStopColumnInfo) realm.getSchema().getColumnInfo(TDStop.class), arrival_stopObj, update, cache, flags));
                }
            }
            return proxy;
        }
    }

    // Returns the object itself when it already belongs to this realm, otherwise a copy of it.
    public static Transit_details copyOrUpdate(Realm realm, Transit_detailsRealmProxy.Transit_detailsColumnInfo columnInfo, Transit_details object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip the same-realm check and are copied. A live proxy from another
        // thread is rejected with IllegalArgumentException.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            BaseRealm realmSource = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            if (realmSource != null) {
                if (realmSource.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }

                if (realmSource.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }

        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
        // A source already copied in this call chain comes from the cache. Otherwise copy() builds
        // it with the same update flag, cache and flags.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy)cache.get(object);
        return cachedRealmObject != null ? (Transit_details)cachedRealmObject : copy(realm, columnInfo, object, update, cache, flags);
    }

    // Writes the object into a new row and returns its key; linked objects are inserted when not cached.
    public static long insert(Realm realm, Transit_details object, Map<RealmModel, Long> cache) {
        // A live proxy already in a realm with the same path is not inserted again, and its
        // existing object key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            if (((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object)
                .realmGet$proxyState()
                .e()
                .getPath()
                .equals(realm.getPath())) {
                return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }

        Table table = realm.y1(Transit_details.class);
        long tableNativePtr = table.getNativePtr();
        Transit_detailsRealmProxy.Transit_detailsColumnInfo columnInfo = (Transit_detailsRealmProxy.Transit_detailsColumnInfo)realm.J0().g(Transit_details.class);
        // The row key is cached right after the row is made and before any link is followed, so a
        // link back to this object resolves to this row.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Line lineObj = ((Transit_detailsRealmProxyInterface)object).realmGet$line();
        if (lineObj != null) {
            // The cache maps objects to row keys. A linked object seen before reuses its key.
            // Otherwise the key comes from LineRealmProxy.insert.
            Long cachelineObj = (Long)cache.get(lineObj);
            if (cachelineObj == null) {
                cachelineObj = LineRealmProxy.insert(realm, lineObj, cache);
            }

            // Stores the linked row's key in this row's line column.
            Table.nativeSetLink(tableNativePtr, columnInfo.lineIndex, rowIndex, cachelineObj, false);
        }

        RouteTime arrival_timeObj = ((Transit_detailsRealmProxyInterface)object).realmGet$arrival_time();
        if (arrival_timeObj != null) {
            Long cacharrival_timeObj = (Long)cache.get(arrival_timeObj);
            if (cacharrival_timeObj == null) {
                cacharrival_timeObj = RouteTimeRealmProxy.insert(realm, arrival_timeObj, cache);
            }

            Table.nativeSetLink(tableNativePtr, columnInfo.arrival_timeIndex, rowIndex, cacharrival_timeObj, false);
        }

        // num_stops is a primitive int, so it is always written, 0 included.
        Table.nativeSetLong(tableNativePtr, columnInfo.num_stopsIndex, rowIndex, (long)((Transit_detailsRealmProxyInterface)object).realmGet$num_stops(), false);
        TDStop departure_stopObj = ((Transit_detailsRealmProxyInterface)object).realmGet$departure_stop();
        if (departure_stopObj != null) {
            Long cachedeparture_stopObj = (Long)cache.get(departure_stopObj);
            if (cachedeparture_stopObj == null) {
                cachedeparture_stopObj = TDStopRealmProxy.insert(realm, departure_stopObj, cache);
            }

            Table.nativeSetLink(tableNativePtr, columnInfo.departure_stopIndex, rowIndex, cachedeparture_stopObj, false);
        }

        RouteTime departure_timeObj = ((Transit_detailsRealmProxyInterface)object).realmGet$departure_time();
        if (departure_timeObj != null) {
            Long cachedeparture_timeObj = (Long)cache.get(departure_timeObj);
            if (cachedeparture_timeObj == null) {
                cachedeparture_timeObj = RouteTimeRealmProxy.insert(realm, departure_timeObj, cache);
            }

            Table.nativeSetLink(tableNativePtr, columnInfo.departure_timeIndex, rowIndex, cachedeparture_timeObj, false);
        }

        TDStop arrival_stopObj = ((Transit_detailsRealmProxyInterface)object).realmGet$arrival_stop();
        if (arrival_stopObj != null) {
            Long cachearrival_stopObj = (Long)cache.get(arrival_stopObj);
            if (cachearrival_stopObj == null) {
                cachearrival_stopObj = TDStopRealmProxy.insert(realm, arrival_stopObj, cache);
            }

            Table.nativeSetLink(tableNativePtr, columnInfo.arrival_stopIndex, rowIndex, cachearrival_stopObj, false);
        }

        // A null headsign is skipped, and the column keeps what createRow gave it.
        String headsignObj = ((Transit_detailsRealmProxyInterface)object).realmGet$headsign();
        if (headsignObj != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.headsignIndex, rowIndex, headsignObj, false);
        }

        // This is the same key that was cached for object before the links were followed.
        return rowIndex;
    }

    // Makes an unmanaged copy down to maxDepth levels of links.
    public static Transit_details createDetachedCopy(Transit_details realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // With maxDepth 1, the top object at depth 0 is copied and its links are copied at depth
        // 1. Their own links are requested at depth 2 and come back null.
        if (currentDepth <= maxDepth && realmObject != null) {
            RealmObjectProxy.CacheData<RealmModel> cachedObject = (RealmObjectProxy.CacheData)cache.get(realmObject);
            Transit_details unmanagedObject;
            if (cachedObject == null) {
                unmanagedObject = new Transit_details();
                // The copy is cached before its links are followed, so a cycle reaching this
                // object again at a deeper depth gets this copy back instead of recursing.
                cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
            } else {
                // A cached copy made at the same or a shallower depth is returned as is. One first
                // made deeper, say at depth 2 and now reached at depth 1, is refilled so its links
                // get one more level.
                if (currentDepth >= cachedObject.minDepth) {
                    return (Transit_details)cachedObject.object;
                }

                unmanagedObject = (Transit_details)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }

            Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
            Line lineObj = ((Transit_detailsRealmProxyInterface)realmObject).realmGet$line();
            ((Transit_detailsRealmProxyInterface)unmanagedObject).realmSet$line(LineRealmProxy.createDetachedCopy(lineObj, currentDepth + 1, maxDepth, cache));
            RouteTime arrival_timeObj = ((Transit_detailsRealmProxyInterface)realmObject).realmGet$arrival_time();
            ((Transit_detailsRealmProxyInterface)unmanagedObject).realmSet$arrival_time(RouteTimeRealmProxy.createDetachedCopy(arrival_timeObj, currentDepth + 1, maxDepth, cache));
            ((Transit_detailsRealmProxyInterface)unmanagedObject).realmSet$num_stops(((Transit_detailsRealmProxyInterface)realmObject).realmGet$num_stops());
            TDStop departure_stopObj = ((Transit_detailsRealmProxyInterface)realmObject).realmGet$departure_stop();
            ((Transit_detailsRealmProxyInterface)unmanagedObject).realmSet$departure_stop(TDStopRealmProxy.createDetachedCopy(departure_stopObj, currentDepth + 1, maxDepth, cache));
            RouteTime departure_timeObj = ((Transit_detailsRealmProxyInterface)realmObject).realmGet$departure_time();
            ((Transit_detailsRealmProxyInterface)unmanagedObject).realmSet$departure_time(RouteTimeRealmProxy.createDetachedCopy(departure_timeObj, currentDepth + 1, maxDepth, cache));
            TDStop  arrival_stopObj = ((Transit_detailsRealmProxyInterface)realmObject).realmGet$arrival_stop();
            ((Transit_detailsRealmProxyInterface)unmanagedObject).realmSet$arrival_stop(TDStopRealmProxy.createDetachedCopy(arrival_stopObj, currentDepth + 1, maxDepth, cache));
            ((Transit_detailsRealmProxyInterface)unmanagedObject).realmSet$headsign(((Transit_detailsRealmProxyInterface)realmObject).realmGet$headsign());
            return unmanagedObject;
        } else {
            return null;
        }
    }

    // Creates a proxy bound to the given row.
    static Transit_detailsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
        // The context must be filled before the constructor runs, because realm$injectObjectContext() takes the realm, row
        // and column keys from it; a() is called only once the proxy holds them.
        objectContext.g(realm, row, realm.J0().g(Transit_details.class), false, Collections.<String>emptyList());
        Transit_detailsRealmProxy obj = new Transit_detailsRealmProxy();
        objectContext.a();
        return obj;
    }

	/**
	 * Identity returns true first. Otherwise both objects must be of exactly this class, and then
	 * path, M0 result, version ID, table name and row key must all match.
	 */
	@Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            Transit_detailsRealmProxy aTransit_details = (Transit_detailsRealmProxy)o;
            // otherRealm holds this proxy's realm and realm holds the argument's. Each comparison
            // below is symmetric, so the swapped names do not change the result.
            BaseRealm otherRealm = this.b.e();
            BaseRealm realm = aTransit_details.b.e();
            String path1 = otherRealm.getPath();
            String path2 = realm.getPath();
            if (path1 != null) {
                if (!path1.equals(path2)) {
                    return false;
                }
            } else if (path2 != null) {
                return false;
            }



            if (otherRealm.M0() != realm.M0()) {
                return false;
            } else if (!otherRealm.sharedRealm.getVersionID().equals(realm.sharedRealm.getVersionID())) {
                return false;
            } else {
                String tableName = this.b.f().e().s();
                String otherTableName = aTransit_details.b.f().e().s();
                if (tableName != null) {
                    if (!tableName.equals(otherTableName)) {
                        return false;
                    }
                } else if (otherTableName != null) {
                    return false;
                }

                // A row key only identifies a row within one table, so it is compared only once
                // the table names have matched.
                if (this.b.f().N() != aTransit_details.b.f().N()) {
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            return false;
        }
    }

	/**
	 * Uses the path, table name and row key, all of which equals() compares, so equal proxies
	 * share a hash.
	 */
	@Override
    public int hashCode() {
        String realmName = this.b.e().getPath();
        String tableName = this.b.f().e().s();
        long rowIndex = this.b.f().N();
        int result = 17;
        result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        // >>> binds tighter than ^, so this is rowIndex ^ (rowIndex >>> 32), the same fold as in
        // the TeamStatValue proxy: key 7 gives 7.
        result = 31 * result + (int)(rowIndex ^ rowIndex >>> 32);
        return result;
    }

    @Override
    public String toString() {
        // An invalid proxy returns before any getter touches its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        } else {
            StringBuilder stringBuilder = new StringBuilder("Transit_details = proxy[");
            stringBuilder.append("{line:");
            // Links print only their type name, never their contents, so a cycle of links cannot
            // make toString() recurse.
            stringBuilder.append(this.realmGet$line() != null ? "Line" : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{arrival_time:");
            stringBuilder.append(this.realmGet$arrival_time() != null ? "RouteTime" : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{num_stops:");
            // num_stops is an int, so it prints as a number and has no null text.
            stringBuilder.append(this.realmGet$num_stops());
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{departure_stop:");
            stringBuilder.append(this.realmGet$departure_stop() != null ? "TDStop" : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{departure_time:");
            stringBuilder.append(this.realmGet$departure_time() != null ? "RouteTime" : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{arrival_stop:");
            stringBuilder.append(this.realmGet$arrival_stop() != null ? "TDStop" : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{headsign:");
            // headsign prints as its text, or as the word null when unset.
            stringBuilder.append(this.realmGet$headsign() != null ? this.realmGet$headsign() : "null");
            stringBuilder.append("}");
            stringBuilder.append("]");
            return stringBuilder.toString();
        }
    }
}
