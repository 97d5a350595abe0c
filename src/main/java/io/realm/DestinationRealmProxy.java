/*
 * Maps Destination objects onto rows of a "Destination" table: each field has a getter and setter
 * that read or write the bound row through a column key held in DestinationColumnInfo. Static
 * helpers bring data in along three paths: createOrUpdateUsingJsonObject reads a JSONObject;
 * copyOrUpdate either updates a row found by the string primary key id or copies into a new row;
 * insert writes straight through the table's native pointer without building proxies.
 * createDetachedCopy goes the other way and builds plain Destination objects down to a depth
 * limit. A proxy gets its state from the shared BaseRealm.objectContext, which callers fill with
 * g(...) before constructing the proxy and reset with a() afterwards. The cache maps passed
 * through the static helpers let shared or repeated references resolve to a single result.
 */
package io.realm;

import io.realm.exceptions.RealmException;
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

import nl.syvemex.passenger.model.planning.AddressComponent;
import nl.syvemex.passenger.model.tracking.CoordLocation;
import nl.syvemex.passenger.model.tracking.Destination;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Destination itself has realmGet$/realmSet$ methods, since createDetachedCopy calls them on a
 * plain new Destination, so the same-named methods here override them and route each field through
 * the bound row instead of a Java field.
 */
public class DestinationRealmProxy extends Destination
    implements RealmObjectProxy, DestinationRealmProxyInterface {

    /**
     * Holds one column key per stored field of Destination, looked up by name when constructed;
     * every accessor and static helper in this class takes its column keys from an instance of
     * this type rather than using fixed positions.
     */
    @SuppressWarnings("unused")
    static final class DestinationColumnInfo extends ColumnInfo {
        /**
         * Column of the string primary key; copyOrUpdate, insert and createOrUpdateUsingJsonObject
         * all search this column to decide between reusing a row and creating one.
         */
        long idColIndex;
        long timestampColIndex;
        long lastUsedColIndex;
        long visitedCountColIndex;
        long numTripsAsDestinationColIndex;
        long numTripsAsOriginColIndex;
        /**
         * A link column rather than a value column: realmGet$location and realmSet$location read
         * and write a row key of a CoordLocation here, not coordinates.
         */
        long locationColIndex;
        long addressColIndex;
        long providerIdColIndex;
        long nameColIndex;
        long providerColIndex;
        long isRecentColIndex;
        long isFavoriteColIndex;
        long referenceColIndex;
        long placeIdColIndex;
        long lastTravelModeColIndex;
        long cityColIndex;
        long countryColIndex;
        /**
         * A list column of AddressComponent links, opened as an OsList by
         * realmGet$address_components and realmSet$address_components instead of being read as one
         * value.
         */
        long addressComponentsColIndex;

        DestinationColumnInfo(OsSchemaInfo schemaInfo) {
            // 19 must equal the number of addColumnDetails calls below and the count given to the
            // schema builder in createExpectedObjectSchemaInfo. A new field needs all three
            // updated, plus a line in copy().
            super(19);
            // Every lookup below resolves against the "Destination" object schema fetched here,
            // the same class name that createExpectedObjectSchemaInfo gives to its builder.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Destination");
            // Both name arguments are the same string for each of the nineteen fields, so each
            // column is found under the snake_case name that the accessors, the JSON keys and
            // toString also use.
            this.idColIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.timestampColIndex = addColumnDetails("timestamp", "timestamp", objectSchemaInfo);
            this.lastUsedColIndex = addColumnDetails("last_used", "last_used", objectSchemaInfo);
            this.visitedCountColIndex = addColumnDetails("visited_count", "visited_count", objectSchemaInfo);
            this.numTripsAsDestinationColIndex = addColumnDetails("num_trips_as_destination", "num_trips_as_destination", objectSchemaInfo);
            this.numTripsAsOriginColIndex = addColumnDetails("num_trips_as_origin", "num_trips_as_origin", objectSchemaInfo);
            this.locationColIndex = addColumnDetails("location", "location", objectSchemaInfo);
            this.addressColIndex = addColumnDetails("address", "address", objectSchemaInfo);
            this.providerIdColIndex = addColumnDetails("provider_id", "provider_id", objectSchemaInfo);
            this.nameColIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.providerColIndex = addColumnDetails("provider", "provider", objectSchemaInfo);
            this.isRecentColIndex = addColumnDetails("is_recent", "is_recent", objectSchemaInfo);
            this.isFavoriteColIndex = addColumnDetails("is_favorite", "is_favorite", objectSchemaInfo);
            this.referenceColIndex = addColumnDetails("reference", "reference", objectSchemaInfo);
            this.placeIdColIndex = addColumnDetails("place_id", "place_id", objectSchemaInfo);
            this.lastTravelModeColIndex = addColumnDetails("last_travel_mode", "last_travel_mode", objectSchemaInfo);
            this.cityColIndex = addColumnDetails("city", "city", objectSchemaInfo);
            this.countryColIndex = addColumnDetails("country", "country", objectSchemaInfo);
            this.addressComponentsColIndex = addColumnDetails("address_components", "address_components", objectSchemaInfo);
        }

        /**
         * Overwrites every column key of dst with the one in src; a field added to the constructor
         * but not listed here would keep its old key in dst after a copy.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final DestinationColumnInfo srcInfo = (DestinationColumnInfo) src;
            final DestinationColumnInfo dstInfo = (DestinationColumnInfo) dst;
            dstInfo.idColIndex = srcInfo.idColIndex;
            dstInfo.timestampColIndex = srcInfo.timestampColIndex;
            dstInfo.lastUsedColIndex = srcInfo.lastUsedColIndex;
            dstInfo.visitedCountColIndex = srcInfo.visitedCountColIndex;
            dstInfo.numTripsAsDestinationColIndex = srcInfo.numTripsAsDestinationColIndex;
            dstInfo.numTripsAsOriginColIndex = srcInfo.numTripsAsOriginColIndex;
            dstInfo.locationColIndex = srcInfo.locationColIndex;
            dstInfo.addressColIndex = srcInfo.addressColIndex;
            dstInfo.providerIdColIndex = srcInfo.providerIdColIndex;
            dstInfo.nameColIndex = srcInfo.nameColIndex;
            dstInfo.providerColIndex = srcInfo.providerColIndex;
            dstInfo.isRecentColIndex = srcInfo.isRecentColIndex;
            dstInfo.isFavoriteColIndex = srcInfo.isFavoriteColIndex;
            dstInfo.referenceColIndex = srcInfo.referenceColIndex;
            dstInfo.placeIdColIndex = srcInfo.placeIdColIndex;
            dstInfo.lastTravelModeColIndex = srcInfo.lastTravelModeColIndex;
            dstInfo.cityColIndex = srcInfo.cityColIndex;
            dstInfo.countryColIndex = srcInfo.countryColIndex;
            dstInfo.addressComponentsColIndex = srcInfo.addressComponentsColIndex;
        }
    }

    /**
     * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo, so
     * every caller receives the same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only in realm$injectObjectContext from the shared object context; every getter and
     * setter reads its column keys from it, so it has to be set before any of them runs.
     */
    private DestinationColumnInfo columnInfo;
    /**
     * Also set in realm$injectObjectContext; the null check there makes that method fill this
     * proxy at most once, so a later call cannot rebind the proxy to another row.
     */
    private ProxyState<Destination> proxyState;
    /**
     * Lazily built wrapper around the stored address_components list, kept so that repeated calls
     * to realmGet$address_components return one instance.
     */
    private RealmList<AddressComponent> addressComponentsRealmList;

    DestinationRealmProxy() {
        proxyState.n();
    }

    /**
     * Copies the column info from the context's c() and four further values from e(), f(), b() and
     * d() into a new ProxyState. It can only pick up the right row while a caller has filled the
     * context with g(...) and not yet reset it with a(), as newProxyFromRow, copyOrUpdate and
     * createOrUpdateUsingJsonObject do around the constructor.
     */
    @Override
    public void realm$injectObjectContext() {
        // Once a ProxyState exists, a second call returns here and leaves the existing state and
        // column info in place.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (DestinationColumnInfo) context.c();
        this.proxyState = new ProxyState<Destination>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    /**
     * A null id is allowed as far as this class goes: copyOrUpdate, insert and
     * createOrUpdateUsingJsonObject each have a separate branch that searches or creates a row
     * with a null key.
     */
    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.idColIndex);
    }

    /**
     * Apart from the early return when proxyState.h() is true, every call throws RealmException,
     * even when value equals the current id; an id reaches a row only through the builder in copy,
     * the key argument of realm.j1, or OsObject.createRowWithPrimaryKey in insert.
     */
    public void realmSet$id(String value) {
        if (proxyState.h()) {
            return;
        }
        proxyState.e().t();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * The double cast narrows whatever l(...) returns to int by way of long, so a stored value
     * outside int range keeps only its low 32 bits; for example 4294967301 comes back as 5.
     */
    @SuppressWarnings("cast")
    public int realmGet$timestamp() {
        proxyState.e().t();
        return (int) (long) proxyState.f().l(columnInfo.timestampColIndex);
    }

    /**
     * Two write paths: when proxyState.h() is true the value goes to the row's table under the
     * row's N() key, and is dropped without any write if proxyState.c() is false; otherwise
     * e().t() runs first and the value is written through the row itself. The other int and
     * boolean setters repeat this shape with their own column.
     */
    public void realmSet$timestamp(int value) {
        if (proxyState.h()) {
            if (!proxyState.c()) return;
            final Row row = proxyState.f();
            row.e().K(columnInfo.timestampColIndex, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        proxyState.f().o(columnInfo.timestampColIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$last_used() {
        // Narrowed to int exactly like timestamp, so the same low-32-bit rule applies to large
        // stored values.
        proxyState.e().t();
        return (int) (long) proxyState.f().l(columnInfo.lastUsedColIndex);
    }

    /**
     * createOrUpdateUsingJsonObject calls this only when the "last_used" key is present and
     * non-null; a missing key leaves the stored value as it was, and a JSON null throws before
     * reaching here.
     */
    public void realmSet$last_used(int value) {
        if (proxyState.h()) {
            if (!proxyState.c()) return;
            final Row row = proxyState.f();
            row.e().K(columnInfo.lastUsedColIndex, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        proxyState.f().o(columnInfo.lastUsedColIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$visited_count() {
        proxyState.e().t();
        return (int) (long) proxyState.f().l(columnInfo.visitedCountColIndex);
    }

    /**
     * No range or sign check is made on the way in; negative or zero counts are written exactly as
     * given.
     */
    public void realmSet$visited_count(int value) {
        if (proxyState.h()) {
            if (!proxyState.c()) return;
            final Row row = proxyState.f();
            row.e().K(columnInfo.visitedCountColIndex, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        proxyState.f().o(columnInfo.visitedCountColIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$num_trips_as_destination() {
        proxyState.e().t();
        return (int) (long) proxyState.f().l(columnInfo.numTripsAsDestinationColIndex);
    }

    /**
     * Independent of num_trips_as_origin: this setter writes only its own column and never adjusts
     * the other counter or visited_count.
     */
    public void realmSet$num_trips_as_destination(int value) {
        if (proxyState.h()) {
            if (!proxyState.c()) return;
            final Row row = proxyState.f();
            row.e().K(columnInfo.numTripsAsDestinationColIndex, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        proxyState.f().o(columnInfo.numTripsAsDestinationColIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$num_trips_as_origin() {
        proxyState.e().t();
        return (int) (long) proxyState.f().l(columnInfo.numTripsAsOriginColIndex);
    }

    public void realmSet$num_trips_as_origin(int value) {
        if (proxyState.h()) {
            if (!proxyState.c()) return;
            final Row row = proxyState.f();
            row.e().K(columnInfo.numTripsAsOriginColIndex, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        proxyState.f().o(columnInfo.numTripsAsOriginColIndex, value);
    }

    /**
     * The w(...) check on the link column comes first and yields null; only otherwise is the key
     * read with E(...) and handed to proxyState.e().A0 together with CoordLocation.class, false
     * and an empty exclude list to build the returned object.
     */
    public CoordLocation realmGet$location() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.locationColIndex)) {
            return null;
        }
        return (CoordLocation) proxyState.e().A0(CoordLocation.class, proxyState.f().E(columnInfo.locationColIndex), false, Collections.<String>emptyList());
    }

    /**
     * The cast runs on every call, including the second branch that never uses realm, so a proxy
     * whose e() returns a BaseRealm other than Realm fails with ClassCastException before anything
     * is written.
     */
    public void realmSet$location(CoordLocation value) {
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) return;
            // When proxyState.d() contains the field name, this setter returns without touching
            // the link at all, whatever value was passed.
            if (proxyState.d().contains("location")) {
                return;
            }
            // The link is written from value's own row key, read through a cast to
            // RealmObjectProxy; a plain CoordLocation has no such state, so it is first replaced
            // by the result of realm.Z0.
            if (value != null && !RealmObject.isManaged(value))
                value = (CoordLocation) realm.Z0(value);

            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.locationColIndex);
                return;
            }
            // proxyState.b(value) runs before the link is written in both branches, and value is
            // already a proxy at that point in each.
            proxyState.b(value);
            row.getTable().setLink(columnInfo.locationColIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.locationColIndex);
            return;
        }
        proxyState.b(value);
        proxyState.getRow$realm().setLink(columnInfo.locationColIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * The first call wraps the stored list and keeps the wrapper in addressComponentsRealmList;
     * every later call on this proxy returns that same wrapper object.
     */
    public RealmList<AddressComponent> realmGet$address_components() {
        proxyState.e().t();
        // use the cached value if available
        if (addressComponentsRealmList != null) {
            return addressComponentsRealmList;
        } else {
            OsList osList = proxyState.f().n(columnInfo.addressComponentsColIndex);
            addressComponentsRealmList = new RealmList<AddressComponent>(AddressComponent.class, osList, proxyState.e());
            return addressComponentsRealmList;
        }
    }

    public void realmSet$address_components(RealmList<AddressComponent> value) {
        // This branch does not return after preparing the list; it falls through to the shared
        // write code below, with value by then holding only null entries or managed items.
        if (proxyState.h()) {
            if (!proxyState.c()) return;
            if (proxyState.d().contains("address_components")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.e();
                final RealmList<AddressComponent> original = value;
                // A fresh RealmList takes the place of the caller's unmanaged list, so the
                // caller's own list and its elements are left unchanged.
                value = new RealmList<AddressComponent>();
                for (AddressComponent item : original) {
                    // Null entries and already managed items are carried over as they are; each
                    // other entry is swapped for realm.Z0's result, keeping the original order.
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add((AddressComponent) realm.Z0(item));
                    }
                }
            }
        }

        proxyState.e().t();
        OsList osList = proxyState.f().n(columnInfo.addressComponentsColIndex);
        // Example: three new items against a stored list whose g0() is 3 take this branch and
        // reuse positions 0, 1 and 2 through setRow; three items against a g0() of 2, or a null
        // value, go to the other branch.
        if (value != null && value.size() == osList.g0()) {
            // Equal sizes: overwrite each element in place.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                AddressComponent linkedObject = value.get(i);
                proxyState.b(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Remove all links and then add the new objects.
            osList.P();

            // Because P() has already run, a null value leaves the stored list emptied rather than
            // untouched.
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                AddressComponent linkedObject = value.get(i);
                proxyState.b(linkedObject);
                // Items are added one by one in the new list's order, each after its own
                // proxyState.b call, so the stored order matches value's order.
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * A null result is passed through to the caller unchanged; toString prints it as the text
     * "null".
     */
    @SuppressWarnings("cast")
    public String realmGet$address() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.addressColIndex);
    }

    /**
     * String setters split null from text: when proxyState.h() is true, null goes through L(...)
     * and text through M(...); otherwise null goes through A(...) and text through c(...). Every
     * string field below repeats this four-way shape with its own column.
     */
    public void realmSet$address(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) return;
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.addressColIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.addressColIndex, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.addressColIndex);
            return;
        }
        proxyState.f().c(columnInfo.addressColIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$provider_id() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.providerIdColIndex);
    }

    /**
     * An empty string is not null, so it takes the text path and is stored as "", which stays
     * distinct from a cleared value.
     */
    public void realmSet$provider_id(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) return;
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.providerIdColIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.providerIdColIndex, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.providerIdColIndex);
            return;
        }
        proxyState.f().c(columnInfo.providerIdColIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.nameColIndex);
    }

    public void realmSet$name(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) return;
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.nameColIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.nameColIndex, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.nameColIndex);
            return;
        }
        proxyState.f().c(columnInfo.nameColIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$provider() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.providerColIndex);
    }

    public void realmSet$provider(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) return;
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.providerColIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.providerColIndex, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.providerColIndex);
            return;
        }
        proxyState.f().c(columnInfo.providerColIndex, value);
    }

    /**
     * The boolean columns have no null path anywhere in this class; createOrUpdateUsingJsonObject
     * throws on a JSON null for is_recent and is_favorite instead of storing false.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$is_recent() {
        proxyState.e().t();
        return (boolean) proxyState.f().k(columnInfo.isRecentColIndex);
    }

    public void realmSet$is_recent(boolean value) {
        if (proxyState.h()) {
            if (!proxyState.c()) return;
            final Row row = proxyState.f();
            row.e().G(columnInfo.isRecentColIndex, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        proxyState.f().f(columnInfo.isRecentColIndex, value);
    }

    /**
     * Read the same way as is_recent, through k(...) on its own column, and returned as a
     * primitive, so there is no null state for callers to check.
     */
    public boolean realmGet$is_favorite() {
        proxyState.e().t();
        return (boolean) proxyState.f().k(columnInfo.isFavoriteColIndex);
    }

    public void realmSet$is_favorite(boolean value) {
        if (proxyState.h()) {
            if (!proxyState.c()) return;
            final Row row = proxyState.f();
            row.e().G(columnInfo.isFavoriteColIndex, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        proxyState.f().f(columnInfo.isFavoriteColIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$reference() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.referenceColIndex);
    }

    /**
     * Same null and text split as address; createOrUpdateUsingJsonObject passes a JSON null for
     * "reference" straight through as null.
     */
    public void realmSet$reference(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) return;
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.referenceColIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.referenceColIndex, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.referenceColIndex);
            return;
        }
        proxyState.f().c(columnInfo.referenceColIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$place_id() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.placeIdColIndex);
    }

    public void realmSet$place_id(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) return;
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.placeIdColIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.placeIdColIndex, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.placeIdColIndex);
            return;
        }
        proxyState.f().c(columnInfo.placeIdColIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$last_travel_mode() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.lastTravelModeColIndex);
    }

    public void realmSet$last_travel_mode(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) return;
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.lastTravelModeColIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.lastTravelModeColIndex, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.lastTravelModeColIndex);
            return;
        }
        proxyState.f().c(columnInfo.lastTravelModeColIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$city() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.cityColIndex);
    }

    /**
     * Stored independently of address and country; nothing in this class derives or checks city
     * against the other text fields.
     */
    public void realmSet$city(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) return;
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.cityColIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.cityColIndex, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.cityColIndex);
            return;
        }
        proxyState.f().c(columnInfo.cityColIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$country() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.countryColIndex);
    }

    public void realmSet$country(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) return;
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.countryColIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.countryColIndex, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.countryColIndex);
            return;
        }
        proxyState.f().c(columnInfo.countryColIndex, value);
    }

    /**
     * Lists the nineteen properties of "Destination" in the same order as DestinationColumnInfo's
     * constructor. In every c(...) call the last boolean is true for exactly the int and boolean
     * fields, the same set that createOrUpdateUsingJsonObject refuses to set to null, and the
     * first boolean is true only for "id".
     */
    @SuppressWarnings("unused")
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Destination", false, 19, 0);
        builder.c("", "id", RealmFieldType.STRING, true, false, false);
        builder.c("", "timestamp", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "last_used", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "visited_count", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "num_trips_as_destination", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "num_trips_as_origin", RealmFieldType.INTEGER, false, false, true);
        // location and address_components use b(...) with RealmFieldType.OBJECT or
        // RealmFieldType.LIST and name the target class, "CoordLocation" or "AddressComponent", as
        // the last argument instead of passing flags.
        builder.b("", "location", RealmFieldType.OBJECT, "CoordLocation");
        builder.c("", "address", RealmFieldType.STRING, false, false, false);
        builder.c("", "provider_id", RealmFieldType.STRING, false, false, false);
        builder.c("", "name", RealmFieldType.STRING, false, false, false);
        builder.c("", "provider", RealmFieldType.STRING, false, false, false);
        builder.c("", "is_recent", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "is_favorite", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "reference", RealmFieldType.STRING, false, false, false);
        builder.c("", "place_id", RealmFieldType.STRING, false, false, false);
        builder.c("", "last_travel_mode", RealmFieldType.STRING, false, false, false);
        builder.c("", "city", RealmFieldType.STRING, false, false, false);
        builder.c("", "country", RealmFieldType.STRING, false, false, false);
        builder.b("", "address_components", RealmFieldType.LIST, "AddressComponent");
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new DestinationColumnInfo on each call, resolving column keys against the given
     * schema; nothing is cached here, unlike the schema info returned just above.
     */
    public static DestinationColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DestinationColumnInfo(schemaInfo);
    }

    /**
     * Keys absent from json leave the matching field untouched, while a present null clears string
     * fields and links and throws IllegalArgumentException for int and boolean ones. With update
     * true an existing row with the same id is reused; otherwise, or when no row matches, a new
     * row is made through realm.j1, and a missing "id" key throws.
     */
    @SuppressWarnings("cast")
    public static Destination createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Only "location" and "address_components" can appear here, because both are filled later
        // in this method from nested JSON; the list is passed to realm.j1 only when a new row is
        // made, and the update path uses an empty list instead.
        final List<String> excludeFields = new ArrayList<String>(2);
        if (json.has("location")) {
            excludeFields.add("location");
        }
        if (json.has("address_components")) {
            excludeFields.add("address_components");
        }
        DestinationRealmProxy obj = null;
        if (update) {
            Table table = realm.y1(Destination.class);
            long pkColumnIndex = ((DestinationColumnInfo) realm.J0().g(Destination.class)).idColIndex;
            long rowIndex;
            // In org.json, isNull is also true when the key is absent, so with update set, a JSON
            // object lacking "id" searches through table.g(pkColumnIndex), the same call
            // copyOrUpdate makes for a null key.
            if (json.isNull("id")) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.h(pkColumnIndex, json.getString("id"));
            }
            // -1 is the not-found result; obj then stays null and a new row is created below, so
            // update true still inserts when no row matches.
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                // The context stays filled only while the constructor runs and is reset in
                // finally, so an exception from the constructor does not leave it holding this row
                // for the next proxy built from it.
                try {
                    objectContext.g(realm, table.v(rowIndex), realm.J0().g(Destination.class), false, Collections.<String> emptyList());
                    obj = new DestinationRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            // Here has() decides, not isNull: an explicit "id": null creates a row with a null
            // key, while a missing key throws.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.DestinationRealmProxy) realm.j1(Destination.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.DestinationRealmProxy) realm.j1(Destination.class, json.getString("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        if (json.has("timestamp")) {
            if (json.isNull("timestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timestamp' to null.");
            } else {
                // getInt throws JSONException when the value cannot be read as an int; the extra
                // (int) cast changes nothing, because getInt already returns an int.
                obj.realmSet$timestamp((int) json.getInt("timestamp"));
            }
        }
        if (json.has("last_used")) {
            if (json.isNull("last_used")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'last_used' to null.");
            } else {
                obj.realmSet$last_used((int) json.getInt("last_used"));
            }
        }
        if (json.has("visited_count")) {
            if (json.isNull("visited_count")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'visited_count' to null.");
            } else {
                obj.realmSet$visited_count((int) json.getInt("visited_count"));
            }
        }
        if (json.has("num_trips_as_destination")) {
            if (json.isNull("num_trips_as_destination")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'num_trips_as_destination' to null.");
            } else {
                obj.realmSet$num_trips_as_destination((int) json.getInt("num_trips_as_destination"));
            }
        }
        if (json.has("num_trips_as_origin")) {
            if (json.isNull("num_trips_as_origin")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'num_trips_as_origin' to null.");
            } else {
                obj.realmSet$num_trips_as_origin((int) json.getInt("num_trips_as_origin"));
            }
        }
        if (json.has("location")) {
            if (json.isNull("location")) {
                obj.realmSet$location(null);
            } else {
                // The nested object is created or updated with the same update flag before the
                // link is set, so the CoordLocation row already exists when realmSet$location
                // links it.
                CoordLocation locationObj = CoordLocationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("location"), update);
                obj.realmSet$location(locationObj);
            }
        }
        if (json.has("address")) {
            if (json.isNull("address")) {
                obj.realmSet$address(null);
            } else {
                obj.realmSet$address((String) json.getString("address"));
            }
        }
        if (json.has("provider_id")) {
            if (json.isNull("provider_id")) {
                obj.realmSet$provider_id(null);
            } else {
                obj.realmSet$provider_id((String) json.getString("provider_id"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.realmSet$name(null);
            } else {
                obj.realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("provider")) {
            if (json.isNull("provider")) {
                obj.realmSet$provider(null);
            } else {
                obj.realmSet$provider((String) json.getString("provider"));
            }
        }
        if (json.has("is_recent")) {
            if (json.isNull("is_recent")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'is_recent' to null.");
            } else {
                obj.realmSet$is_recent((boolean) json.getBoolean("is_recent"));
            }
        }
        if (json.has("is_favorite")) {
            if (json.isNull("is_favorite")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'is_favorite' to null.");
            } else {
                obj.realmSet$is_favorite((boolean) json.getBoolean("is_favorite"));
            }
        }
        if (json.has("reference")) {
            if (json.isNull("reference")) {
                obj.realmSet$reference(null);
            } else {
                obj.realmSet$reference((String) json.getString("reference"));
            }
        }
        if (json.has("place_id")) {
            if (json.isNull("place_id")) {
                obj.realmSet$place_id(null);
            } else {
                obj.realmSet$place_id((String) json.getString("place_id"));
            }
        }
        if (json.has("last_travel_mode")) {
            if (json.isNull("last_travel_mode")) {
                obj.realmSet$last_travel_mode(null);
            } else {
                obj.realmSet$last_travel_mode((String) json.getString("last_travel_mode"));
            }
        }
        if (json.has("city")) {
            if (json.isNull("city")) {
                obj.realmSet$city(null);
            } else {
                obj.realmSet$city((String) json.getString("city"));
            }
        }
        if (json.has("country")) {
            if (json.isNull("country")) {
                obj.realmSet$country(null);
            } else {
                obj.realmSet$country((String) json.getString("country"));
            }
        }
        if (json.has("address_components")) {
            if (json.isNull("address_components")) {
                // A JSON null goes through the setter, whose null case clears every entry and adds
                // none.
                obj.realmSet$address_components(null);
            } else {
                // The list is cleared first, so the JSON array replaces the stored entries rather
                // than extending them, and an empty array leaves the list empty; each element is
                // built by AddressComponentRealmProxy.createOrUpdateFromJson with the same update
                // flag and appended in array order.
                obj.realmGet$address_components().clear();
                JSONArray array = json.getJSONArray("address_components");
                for (int i = 0; i < array.length(); i++) {
                    AddressComponent item = AddressComponentRealmProxy.createOrUpdateFromJson(realm, array.getJSONObject(i), update);
                    obj.realmGet$address_components().add(item);
                }
            }
        }
        // The same proxy comes back whether its row was reused or newly created, with only the
        // fields present in json changed.
        return obj;
    }

    /**
     * Returns object itself when it is already a live proxy of a Realm at the same path, and
     * throws when its Realm has another threadId. Otherwise the cache is checked; with update true
     * the id is then searched, and a hit goes to update on a proxy of that row, while a miss or
     * update false goes to copy, which builds a new row.
     */
    public static Destination copyOrUpdate(Realm realm, DestinationColumnInfo columnInfo, Destination object, boolean update, Map cache, Set flags) {
        // Frozen proxies skip these checks entirely and are then copied as if unmanaged, even when
        // they come from this same Realm.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // Same thread and same path means the object already lives here, so it is returned
                // without copying and without adding it to the cache.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (Destination) cachedRealmObject;
        }

        Destination realmObject = null;
        // canUpdate starts equal to update and is cleared when no row has the id, so update runs
        // only for an existing row, while copy still receives the caller's original update flag to
        // pass on to nested objects.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.y1(Destination.class);
            long pkColumnIndex = columnInfo.idColIndex;
            String value = object.realmGet$id();
            long rowIndex;
            if (value == null) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.h(pkColumnIndex, value);
            }
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new DestinationRealmProxy();
                    // Caching the proxy before update runs lets a nested copyOrUpdate that meets
                    // the same source object, with this cache, return this proxy instead of
                    // searching again.
                    cache.put(object, realmObject);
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

    /**
     * Every value is read through newObject's getters, so newObject may be a plain Destination or
     * a proxy from another Realm. Scalars and the id are given to one builder, the row is created
     * from it, and only then are the location link and the list set on the new proxy.
     */
    public static Destination copy(Realm realm, DestinationColumnInfo columnInfo, Destination newObject, boolean update, Map cache, Set flags) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Destination) cachedRealmObject;
        }

        Destination unmanagedSource = newObject;

        Table table = realm.y1(Destination.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.h1(columnInfo.idColIndex, unmanagedSource.realmGet$id());
        builder.a1(columnInfo.timestampColIndex, unmanagedSource.realmGet$timestamp());
        builder.a1(columnInfo.lastUsedColIndex, unmanagedSource.realmGet$last_used());
        builder.a1(columnInfo.visitedCountColIndex, unmanagedSource.realmGet$visited_count());
        builder.a1(columnInfo.numTripsAsDestinationColIndex, unmanagedSource.realmGet$num_trips_as_destination());
        builder.a1(columnInfo.numTripsAsOriginColIndex, unmanagedSource.realmGet$num_trips_as_origin());
        builder.h1(columnInfo.addressColIndex, unmanagedSource.realmGet$address());
        builder.h1(columnInfo.providerIdColIndex, unmanagedSource.realmGet$provider_id());
        builder.h1(columnInfo.nameColIndex, unmanagedSource.realmGet$name());
        builder.h1(columnInfo.providerColIndex, unmanagedSource.realmGet$provider());
        builder.W0(columnInfo.isRecentColIndex, unmanagedSource.realmGet$is_recent());
        builder.W0(columnInfo.isFavoriteColIndex, unmanagedSource.realmGet$is_favorite());
        builder.h1(columnInfo.referenceColIndex, unmanagedSource.realmGet$reference());
        builder.h1(columnInfo.placeIdColIndex, unmanagedSource.realmGet$place_id());
        builder.h1(columnInfo.lastTravelModeColIndex, unmanagedSource.realmGet$last_travel_mode());
        builder.h1(columnInfo.cityColIndex, unmanagedSource.realmGet$city());
        builder.h1(columnInfo.countryColIndex, unmanagedSource.realmGet$country());

        // Create the underlying object and cache it before setting any object/objectlist references.
        DestinationRealmProxy realmObjectCopy = newProxyFromRow(realm, builder.j1());
        // Values in this cache are proxies, whereas insert stores row keys as Long, so the two
        // kinds of maps cannot be shared: each side casts the values it finds and would throw
        // ClassCastException on the other's.
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        CoordLocation locationObj = unmanagedSource.realmGet$location();
        // A null source location is written explicitly with realmSet$location(null) rather than
        // left as the builder made it.
        if (locationObj == null) {
            realmObjectCopy.realmSet$location(null);
        } else {
            // A location already copied with this cache is reused, so two Destinations that point
            // at one CoordLocation still share a single row after copying.
            CoordLocation cachelocation = (CoordLocation) cache.get(locationObj);
            if (cachelocation != null) {
                realmObjectCopy.realmSet$location(cachelocation);
            } else {
                realmObjectCopy.realmSet$location(CoordLocationRealmProxy.copyOrUpdate(realm, (CoordLocationRealmProxy.CoordLocationColumnInfo) realm.J0().g(CoordLocation.class), locationObj, update, cache, flags));
            }
        }

        RealmList<AddressComponent> address_componentsList = unmanagedSource.realmGet$address_components();
        // A null source list leaves the new row's list as the builder made it; a non-null one is
        // cleared and refilled in source order, using cached copies for items already seen and
        // copyOrUpdate for the rest.
        if (address_componentsList != null) {
            RealmList<AddressComponent> address_componentsRealmList = realmObjectCopy.realmGet$address_components();
            address_componentsRealmList.clear();
            for (int i = 0; i < address_componentsList.size(); i++) {
                AddressComponent address_componentsItem = address_componentsList.get(i);
                AddressComponent cacheaddress_components = (AddressComponent) cache.get(address_componentsItem);
                if (cacheaddress_components != null) {
                    address_componentsRealmList.add(cacheaddress_components);
                } else {
                    address_componentsRealmList.add(AddressComponentRealmProxy.copyOrUpdate(realm, (AddressComponentRealmProxy.AddressComponentColumnInfo) realm.getSchema().getColumnInfo(AddressComponent.class), address_componentsItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes object's values into the table through the native setters, builds no proxy, and
     * returns the row key. A row with the same id is reused, otherwise one is created with that
     * key; the cache maps each source object to its row key so nested links reuse rows already
     * written.
     */
    public static long insert(Realm realm, Destination object, Map cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            // An object already managed by a Realm at this path is not rewritten; its own row key
            // is returned and nothing is cached.
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(Destination.class);
        long tableNativePtr = table.getNativePtr();
        DestinationColumnInfo columnInfo = (DestinationColumnInfo) realm.J0().g(Destination.class);
        long pkColumnIndex = columnInfo.idColIndex;
        String primaryKeyValue = object.realmGet$id();
        long rowIndex;
        // A null primary key is searched with the null variant, as copyOrUpdate does, so a null id
        // finds or creates one shared row.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            // -1 means no row holds this key yet, so one is created carrying it; otherwise the
            // found row is overwritten field by field below, after Table.O is given the key.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.O(primaryKeyValue);
        }
        // The row key is cached before any link is followed, so a nested insert that reaches this
        // object again through the same cache gets the key back instead of inserting it twice.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.timestampColIndex, rowIndex, object.realmGet$timestamp(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastUsedColIndex, rowIndex, object.realmGet$last_used(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.visitedCountColIndex, rowIndex, object.realmGet$visited_count(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.numTripsAsDestinationColIndex, rowIndex, object.realmGet$num_trips_as_destination(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.numTripsAsOriginColIndex, rowIndex, object.realmGet$num_trips_as_origin(), false);

        // Null links and null strings are skipped rather than cleared, so on a reused row the
        // previous link or text stays in place; int and boolean fields are always written.
        CoordLocation locationObj = object.realmGet$location();
        if (locationObj != null) {
            Long cachelocation = (Long) cache.get(locationObj);
            if (cachelocation == null) {
                cachelocation = CoordLocationRealmProxy.insert(realm, locationObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.locationColIndex, rowIndex, cachelocation, false);
        }

        String addressStr = object.realmGet$address();
        if (addressStr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.addressColIndex, rowIndex, addressStr, false);
        }

        String providerIdStr = object.realmGet$provider_id();
        if (providerIdStr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.providerIdColIndex, rowIndex, providerIdStr, false);
        }

        String nameStr = object.realmGet$name();
        if (nameStr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColIndex, rowIndex, nameStr, false);
        }

        String providerStr = object.realmGet$provider();
        if (providerStr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.providerColIndex, rowIndex, providerStr, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isRecentColIndex, rowIndex, object.realmGet$is_recent(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isFavoriteColIndex, rowIndex, object.realmGet$is_favorite(), false);

        String referenceStr = object.realmGet$reference();
        if (referenceStr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.referenceColIndex, rowIndex, referenceStr, false);
        }

        String place_idStr = object.realmGet$place_id();
        if (place_idStr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.placeIdColIndex, rowIndex, place_idStr, false);
        }

        String last_travel_modeStr = object.realmGet$last_travel_mode();
        if (last_travel_modeStr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastTravelModeColIndex, rowIndex, last_travel_modeStr, false);
        }

        String cityStr = object.realmGet$city();
        if (cityStr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cityColIndex, rowIndex, cityStr, false);
        }

        String countryStr = object.realmGet$country();
        if (countryStr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.countryColIndex, rowIndex, countryStr, false);
        }

        RealmList<AddressComponent> address_componentsList = object.realmGet$address_components();
        if (address_componentsList != null) {
            // The list is opened on the row returned by table.v(rowIndex), and each item's row
            // key, taken from the cache or from AddressComponentRealmProxy.insertRow, is passed to
            // m() in iteration order.
            OsList address_componentsOsList = new OsList(table.v(rowIndex), columnInfo.addressComponentsColIndex);
            for (AddressComponent address_componentsItem : address_componentsList) {
                Long cacheItemIndexaddress_components = (Long) cache.get(address_componentsItem);
                if (cacheItemIndexaddress_components == null) {
                    cacheItemIndexaddress_components = AddressComponentRealmProxy.insertRow(realm, address_componentsItem, cache);
                }
                address_componentsOsList.m(cacheItemIndexaddress_components);
            }
        }

        return rowIndex;
    }

    /**
     * The proxy built between g(...) and a() is the one bound to row, with column info taken from
     * the realm's schema for Destination; copyOrUpdate and createOrUpdateUsingJsonObject use the
     * same bracket around their constructor calls.
     */
    static DestinationRealmProxy newProxyFromRow(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(Destination.class), false, Collections.<String>emptyList());
        DestinationRealmProxy obj = new DestinationRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Copies a managed Destination into plain objects, following location and address_components
     * until currentDepth passes maxDepth. The cache maps each source to CacheData holding its copy
     * and the smallest depth it was filled at, so a shared object becomes a single copy that is
     * refilled when it is met again nearer the root.
     */
    public static Destination createDetachedCopy(Destination realmObject, int currentDepth, int maxDepth, Map cache) {
        // Example: with maxDepth 0, a call at depth 0 copies every scalar, passes depth 1 to
        // CoordLocationRealmProxy.createDetachedCopy for location, and sets the list to null; any
        // call here at depth 1 with maxDepth 0 returns null at once.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already in the cache
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        Destination unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Destination();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Destination) cachedObject.object;
            } else {
                unmanagedObject = (Destination) cachedObject.object;
                cachedObject.minDepth = currentDepth; // Update cache with the new depth
            }
        }
        BaseRealm baseRealm = (((RealmObjectProxy) realmObject).realmGet$proxyState()).getRealm$realm();
        Realm realm = (Realm) baseRealm;
        final Destination unmanagedCopy = unmanagedObject;
        final Destination realmSource = realmObject;
        // unmanagedCopy is a new plain Destination rather than a proxy, so this realmSet$id is
        // Destination's own and not the throwing version defined above.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$timestamp(realmSource.realmGet$timestamp());
        unmanagedCopy.realmSet$last_used(realmSource.realmGet$last_used());
        unmanagedCopy.realmSet$visited_count(realmSource.realmGet$visited_count());
        unmanagedCopy.realmSet$num_trips_as_destination(realmSource.realmGet$num_trips_as_destination());
        unmanagedCopy.realmSet$num_trips_as_origin(realmSource.realmGet$num_trips_as_origin());

        // Deep copy of location
        unmanagedCopy.realmSet$location(CoordLocationRealmProxy.createDetachedCopy(realmSource.realmGet$location(), currentDepth + 1, maxDepth, cache));

        unmanagedCopy.realmSet$address(realmSource.realmGet$address());
        unmanagedCopy.realmSet$provider_id(realmSource.realmGet$provider_id());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$provider(realmSource.realmGet$provider());
        unmanagedCopy.realmSet$is_recent(realmSource.realmGet$is_recent());
        unmanagedCopy.realmSet$is_favorite(realmSource.realmGet$is_favorite());
        unmanagedCopy.realmSet$reference(realmSource.realmGet$reference());
        unmanagedCopy.realmSet$place_id(realmSource.realmGet$place_id());
        unmanagedCopy.realmSet$last_travel_mode(realmSource.realmGet$last_travel_mode());
        unmanagedCopy.realmSet$city(realmSource.realmGet$city());
        unmanagedCopy.realmSet$country(realmSource.realmGet$country());

        // Deep copy of address_components
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$address_components(null);
        } else {
            RealmList<AddressComponent> managedaddress_componentsList = realmSource.realmGet$address_components();
            RealmList<AddressComponent> unmanagedaddress_componentsList = new RealmList<AddressComponent>();
            // The list is attached to the copy first and then filled in place, item by item, in
            // the source list's order.
            unmanagedCopy.realmSet$address_components(unmanagedaddress_componentsList);
            int nextDepth = currentDepth + 1;
            int size = managedaddress_componentsList.size();
            for (int i = 0; i < size; i++) {
                AddressComponent item = AddressComponentRealmProxy.createDetachedCopy(managedaddress_componentsList.get(i), nextDepth, maxDepth, cache);
                unmanagedaddress_componentsList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Rewrites every field of the row behind realmObject from newObject in a single builder pass
     * and returns realmObject itself. Nested location and list items go through copyOrUpdate with
     * update forced to true, so they also replace existing rows that have matching keys.
     */
    static Destination update(Realm realm, DestinationColumnInfo columnInfo, Destination realmObject, Destination newObject, Map cache, Set flags) {
        final Destination realmObjectSource = newObject;
        Table table = realm.y1(Destination.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.h1(columnInfo.idColIndex, realmObjectSource.realmGet$id());
        builder.a1(columnInfo.timestampColIndex, realmObjectSource.realmGet$timestamp());
        builder.a1(columnInfo.lastUsedColIndex, realmObjectSource.realmGet$last_used());
        builder.a1(columnInfo.visitedCountColIndex, realmObjectSource.realmGet$visited_count());
        builder.a1(columnInfo.numTripsAsDestinationColIndex, realmObjectSource.realmGet$num_trips_as_destination());
        builder.a1(columnInfo.numTripsAsOriginColIndex, realmObjectSource.realmGet$num_trips_as_origin());

        // Add the location reference.
        CoordLocation locationObj = realmObjectSource.realmGet$location();
        if (locationObj == null) {
            // A null source location is handed to the builder through e1(...) instead of being
            // skipped, which differs from insert, where a null link leaves the old one in place.
            builder.e1(columnInfo.locationColIndex);
        } else {
            CoordLocation locationCache = (CoordLocation) cache.get(locationObj);
            if (locationCache != null) {
                builder.f1(columnInfo.locationColIndex, locationCache);
            } else {
                builder.f1(columnInfo.locationColIndex, CoordLocationRealmProxy.copyOrUpdate(realm, (CoordLocationRealmProxy.CoordLocationColumnInfo) realm.J0().g(CoordLocation.class), locationObj, true, cache, flags));
            }
        }
        builder.h1(columnInfo.addressColIndex, realmObjectSource.realmGet$address());
        builder.h1(columnInfo.providerIdColIndex, realmObjectSource.realmGet$provider_id());
        builder.h1(columnInfo.nameColIndex, realmObjectSource.realmGet$name());
        builder.h1(columnInfo.providerColIndex, realmObjectSource.realmGet$provider());
        builder.W0(columnInfo.isRecentColIndex, realmObjectSource.realmGet$is_recent());
        builder.W0(columnInfo.isFavoriteColIndex, realmObjectSource.realmGet$is_favorite());
        builder.h1(columnInfo.referenceColIndex, realmObjectSource.realmGet$reference());
        builder.h1(columnInfo.placeIdColIndex, realmObjectSource.realmGet$place_id());
        builder.h1(columnInfo.lastTravelModeColIndex, realmObjectSource.realmGet$last_travel_mode());
        builder.h1(columnInfo.cityColIndex, realmObjectSource.realmGet$city());
        builder.h1(columnInfo.countryColIndex, realmObjectSource.realmGet$country());
        RealmList<AddressComponent> address_componentsList = realmObjectSource.realmGet$address_components();
        // A null source list still gives the builder an empty RealmList, so after update the
        // stored list holds either the new items or nothing.
        if (address_componentsList != null) {
            RealmList<AddressComponent> address_componentsManagedCopy = new RealmList<AddressComponent>();
            for (int i = 0; i < address_componentsList.size(); i++) {
                AddressComponent address_componentsItem = address_componentsList.get(i);
                AddressComponent cacheaddress_components = (AddressComponent) cache.get(address_componentsItem);
                if (cacheaddress_components != null) {
                    address_componentsManagedCopy.add(cacheaddress_components);
                } else {
                    address_componentsManagedCopy.add(AddressComponentRealmProxy.copyOrUpdate(realm, (AddressComponentRealmProxy.AddressComponentColumnInfo) realm.getSchema().getColumnInfo(AddressComponent.class), address_componentsItem, true, cache, flags));
                }
            }
            builder.g1(columnInfo.addressComponentsColIndex, address_componentsManagedCopy);
        } else {
            builder.g1(columnInfo.addressComponentsColIndex, new RealmList<AddressComponent>());
        }

        // The builder is finished here with k1() and its result is not kept, whereas copy ends its
        // builder with j1() and builds a proxy from the returned row.
        builder.k1();
        return realmObject;
    }

    /**
     * Reads each field through the getters; the link prints only its type or "null", and the list
     * prints its size, for example "{address_components:RealmList<AddressComponent>[3]}" for three
     * entries. An invalid proxy yields "Invalid object" without any field being read.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Destination = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timestamp:");
        stringBuilder.append(realmGet$timestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{last_used:");
        stringBuilder.append(realmGet$last_used());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{visited_count:");
        stringBuilder.append(realmGet$visited_count());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{num_trips_as_destination:");
        stringBuilder.append(realmGet$num_trips_as_destination());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{num_trips_as_origin:");
        stringBuilder.append(realmGet$num_trips_as_origin());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{location:");
        stringBuilder.append(realmGet$location() != null ? "CoordLocation" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{address:");
        stringBuilder.append(realmGet$address() != null ? realmGet$address() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{provider_id:");
        stringBuilder.append(realmGet$provider_id() != null ? realmGet$provider_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{provider:");
        stringBuilder.append(realmGet$provider() != null ? realmGet$provider() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_recent:");
        stringBuilder.append(realmGet$is_recent());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_favorite:");
        stringBuilder.append(realmGet$is_favorite());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{reference:");
        stringBuilder.append(realmGet$reference() != null ? realmGet$reference() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{place_id:");
        stringBuilder.append(realmGet$place_id() != null ? realmGet$place_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{last_travel_mode:");
        stringBuilder.append(realmGet$last_travel_mode() != null ? realmGet$last_travel_mode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{city:");
        stringBuilder.append(realmGet$city() != null ? realmGet$city() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{country:");
        stringBuilder.append(realmGet$country() != null ? realmGet$country() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{address_components:");
        stringBuilder.append("RealmList<AddressComponent>[").append(realmGet$address_components().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns null until realm$injectObjectContext has run; copyOrUpdate and insert call
     * realmGet$proxyState().getRealm$realm() on any RealmObjectProxy they are given.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the path, the table name and N() using the usual 31 multiplier; these are three of
     * the values equals compares, so proxies that are equal get the same hash.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long is folded by xor with its own high half: an N() of 4294967297 xor 1 gives
        // 4294967296, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they have the same class, path, M0() and version ID, point
     * at the same table name and have the same N(); field values are never compared, so two rows
     * with identical contents stay unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DestinationRealmProxy aDestination = (DestinationRealmProxy)o;

        BaseRealm otherRealm = aDestination.proxyState.e();
        BaseRealm thisRealm = proxyState.e();
        String otherRealmPath = otherRealm.getPath();
        String realmPath = thisRealm.getPath();
        if (realmPath != null ? !realmPath.equals(otherRealmPath) : otherRealmPath != null) return false;
        if (thisRealm.M0() != otherRealm.M0()) return false;
        // Comparing version IDs means the same row seen through Realm instances at different
        // versions does not count as equal.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.f().e().s();
        String otherTableName = aDestination.proxyState.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.f().N() != aDestination.proxyState.f().N()) return false;

        return true;
    }
}
