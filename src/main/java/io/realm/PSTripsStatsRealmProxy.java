/*
 * Backs the PSTripsStats model with one row of the PSTripsStats table in a Realm database. Each
 * realmGet$ and realmSet$ accessor reads or writes a column of the row held in a ProxyState, using
 * column keys resolved by the nested PSTripsStatsColumnInfo. A new proxy takes its realm, row and
 * column info from the object context, which its creators set just before the constructor and
 * clear right after. Static helpers bring data in from JSON, from unmanaged objects (copyOrUpdate,
 * then copy or update) and through native inserts, and createDetachedCopy builds unmanaged copies.
 * Each of these hands the MileageExpenses link to MileageExpensesProxy and uses a caller-supplied
 * cache map, which lets objects already handled be reused and ends link cycles.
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

import nl.syvemex.passenger.model.mileage.MileageExpenses;
import nl.syvemex.passenger.model.trip.PSTripsStats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The proxy subclasses the model, so callers keep working with PSTripsStats while the accessors
 * below are overridden to reach the database row. All per-object state sits in the two instance
 * fields columnInfo and proxyState.
 */
class PSTripsStatsRealmProxy extends PSTripsStats
    implements RealmObjectProxy, PSTripsStatsRealmProxyInterface {

    // Column keys of the PSTripsStats table.
    static final class PSTripsStatsColumnInfo extends ColumnInfo {
        /**
         * Each long is the column key that addColumnDetails returned for the column of the same
         * name. The accessors and the static helpers pass these keys straight to Row, Table and
         * OsObjectBuilder calls.
         */
        long expensed_distanceIndex;
        long idIndex;
        long mileage_expensesIndex;
        long total_distanceIndex;
        long total_elapsedIndex;
        long trips_countIndex;
        long unexpensed_distanceIndex;
        long newTripsIndex;
        long reports_countIndex;
        long submittedIndex;
        long flaggedIndex;
        long resolvedIndex;
        long approvedIndex;
        long untagged_tripsIndex;
        long auto_tagged_tripsIndex;
        long typeIndex;
        long yearIndex;

        /**
         * Resolves each key by column name from the "PSTripsStats" schema. The 17 passed to super
         * matches the number of keys. Adding a column means updating this count, the fields, copy()
         * and createExpectedObjectSchemaInfo together.
         */
        PSTripsStatsColumnInfo(OsSchemaInfo schemaInfo) {
            super(17);
            // The class name here must be the one createExpectedObjectSchemaInfo passes to its
            // builder, because every column lookup below goes through this object.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PSTripsStats");
            // Both name arguments are the same, because for every column in this class the Java
            // field name and the stored column name match.
            this.expensed_distanceIndex = addColumnDetails("expensed_distance", "expensed_distance", objectSchemaInfo);
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.mileage_expensesIndex = addColumnDetails("mileage_expenses", "mileage_expenses", objectSchemaInfo);
            this.total_distanceIndex = addColumnDetails("total_distance", "total_distance", objectSchemaInfo);
            this.total_elapsedIndex = addColumnDetails("total_elapsed", "total_elapsed", objectSchemaInfo);
            this.trips_countIndex = addColumnDetails("trips_count", "trips_count", objectSchemaInfo);
            this.unexpensed_distanceIndex = addColumnDetails("unexpensed_distance", "unexpensed_distance", objectSchemaInfo);
            this.newTripsIndex = addColumnDetails("newTrips", "newTrips", objectSchemaInfo);
            this.reports_countIndex = addColumnDetails("reports_count", "reports_count", objectSchemaInfo);
            this.submittedIndex = addColumnDetails("submitted", "submitted", objectSchemaInfo);
            this.flaggedIndex = addColumnDetails("flagged", "flagged", objectSchemaInfo);
            this.resolvedIndex = addColumnDetails("resolved", "resolved", objectSchemaInfo);
            this.approvedIndex = addColumnDetails("approved", "approved", objectSchemaInfo);
            this.untagged_tripsIndex = addColumnDetails("untagged_trips", "untagged_trips", objectSchemaInfo);
            this.auto_tagged_tripsIndex = addColumnDetails("auto_tagged_trips", "auto_tagged_trips", objectSchemaInfo);
            this.typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
            this.yearIndex = addColumnDetails("year", "year", objectSchemaInfo);
        }

        /**
         * Both arguments must be instances of PSTripsStatsColumnInfo, or the cast fails. Every key is copied, so a key
         * left out here would keep its old value in dst.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final PSTripsStatsColumnInfo srcInfo = (PSTripsStatsColumnInfo) src;
            final PSTripsStatsColumnInfo dstInfo = (PSTripsStatsColumnInfo) dst;
            dstInfo.expensed_distanceIndex = srcInfo.expensed_distanceIndex;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.mileage_expensesIndex = srcInfo.mileage_expensesIndex;
            dstInfo.total_distanceIndex = srcInfo.total_distanceIndex;
            dstInfo.total_elapsedIndex = srcInfo.total_elapsedIndex;
            dstInfo.trips_countIndex = srcInfo.trips_countIndex;
            dstInfo.unexpensed_distanceIndex = srcInfo.unexpensed_distanceIndex;
            dstInfo.newTripsIndex = srcInfo.newTripsIndex;
            dstInfo.reports_countIndex = srcInfo.reports_countIndex;
            dstInfo.submittedIndex = srcInfo.submittedIndex;
            dstInfo.flaggedIndex = srcInfo.flaggedIndex;
            dstInfo.resolvedIndex = srcInfo.resolvedIndex;
            dstInfo.approvedIndex = srcInfo.approvedIndex;
            dstInfo.untagged_tripsIndex = srcInfo.untagged_tripsIndex;
            dstInfo.auto_tagged_tripsIndex = srcInfo.auto_tagged_tripsIndex;
            dstInfo.typeIndex = srcInfo.typeIndex;
            dstInfo.yearIndex = srcInfo.yearIndex;
        }
    }

    /**
     * Built once when the class loads and shared through getExpectedObjectSchemaInfo().
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Assigned only by realm$injectObjectContext, from the context's column info. Every accessor
     * reads its column key from here.
     */
    private PSTripsStatsColumnInfo columnInfo;
    /**
     * Assigned only in realm$injectObjectContext and not replaced once set. The constructor calls
     * setConstructionFinished on it, so injection must already have happened when the constructor
     * body runs, or that call throws NullPointerException.
     */
    private ProxyState<PSTripsStats> proxyState;

    PSTripsStatsRealmProxy() {
        // The setters branch on proxyState.isUnderConstruction(), and this call is what ends the
        // construction phase they test for.
        proxyState.setConstructionFinished();
    }

    /**
     * Sets up the proxy state once. Later calls return at once, so an existing state is never
     * replaced. The context from BaseRealm.objectContext.get() must hold an instance of PSTripsStatsColumnInfo in c() for the cast
     * below to succeed.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is filled by objectContext.set() in newProxyInstance,
        // createOrUpdateUsingJsonObject and copyOrUpdate immediately before they call the
        // constructor. Each of those methods clears it afterwards.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PSTripsStatsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<PSTripsStats>(this);
        // Realm and row come from the context, so a proxy's row is fixed when it is built, and
        // every accessor reaches the database through these two values.
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Every objectContext.set() call in this class passes false for this flag, so proxies
        // built there skip writing in each setter's construction branch.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // copyOrUpdate, insert and the link setters in this class read other objects' rows through
        // this getter, for example to take a MileageExpenses row's object key.
        return proxyState;
    }

    @Override
    public Long realmGet$expensed_distance() {
        proxyState.getRealm$realm().checkIfValid();
        // The null check comes before getLong, so a stored null is returned as null and not as a
        // number. A stored 1200 comes back as Long 1200.
        if (proxyState.getRow$realm().isNull(columnInfo.expensed_distanceIndex)) {
            return null;
        }
        // getLong yields a primitive long, which is boxed into the Long return value.
        return (long) proxyState.getRow$realm().getLong(columnInfo.expensed_distanceIndex);
    }

    @Override
    public void realmSet$expensed_distance(Long value) {
        // There are two write paths. When proxyState.isUnderConstruction() is true, nothing is written unless
        // proxyState.getAcceptDefaultValue$realm() holds, and the change goes through the row's table with row.getObjectKey().
        // Otherwise proxyState.getRealm$realm().checkIfValid() runs first and the row is changed directly. A null value
        // takes its own call on both paths.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.expensed_distanceIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.expensed_distanceIndex, row.getObjectKey(), value, true);
            }
            return;
        }

        // Outside construction, the Realm's validity is checked before any write, so an invalid
        // Realm fails at checkIfValid and not in the row call.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.expensed_distanceIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.expensed_distanceIndex, value);
        }
    }

    @Override
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        // id is the primary key. Unlike the nullable Long and Integer getters it has no isNull
        // branch: the row's getString result is returned as it is.
        return proxyState.getRow$realm().getString(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(String value) {
        if (proxyState.isUnderConstruction()) {
            // The primary key is written when the row is created.
            return;
        }

        // checkIfValid runs before the throw, so on an invalid Realm the validity error is
        // reported instead of the primary-key message. On a valid Realm, every call made outside
        // construction ends in RealmException, whatever the value.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public MileageExpenses realmGet$mileage_expenses() {
        proxyState.getRealm$realm().checkIfValid();
        // isNullLink is tested first, and only a set link is turned into a MileageExpenses object.
        if (proxyState.getRow$realm().isNullLink(columnInfo.mileage_expensesIndex)) {
            return null;
        }
        // getLink gives the target row's key. The Realm then builds a MileageExpenses object for
        // that key, with the flag false and no excluded fields.
        return proxyState.getRealm$realm().get(MileageExpenses.class, proxyState.getRow$realm().getLink(columnInfo.mileage_expensesIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$mileage_expenses(MileageExpenses value) {
        // The cast to Realm is needed for copyToRealm below. It is made before any branch, so it
        // runs even on calls that return early, and it throws ClassCastException for any other
        // BaseRealm type.
        Realm realm = (Realm) proxyState.getRealm$realm();

        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Returns without writing when proxyState.d() contains "mileage_expenses", the same
            // string createOrUpdateUsingJsonObject() puts in excludeFields.
            if (proxyState.getExcludeFields$realm().contains("mileage_expenses")) {
                return;
            }
            // An unmanaged object is copied into the Realm first.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                // A null value clears the link with nullifyLink on the row. Here the row itself is
                // written, while the non-null case goes through the table.
                row.nullifyLink(columnInfo.mileage_expensesIndex);
            } else {
                // checkValidObject runs before value is cast to RealmObjectProxy and before its
                // row's object key is read.
                proxyState.checkValidObject(value);
                // The link is stored as the target row's object key and written through the table,
                // as in the construction branch of the scalar setters.
                row.getTable().setLink(columnInfo.mileage_expensesIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;

        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.mileage_expensesIndex);
        } else {
            proxyState.checkValidObject(value);
            // No copyToRealm step runs on this path, so value reaches checkValidObject exactly as
            // it was given and is then cast to RealmObjectProxy to read its row's key.
            proxyState.getRow$realm().setLink(columnInfo.mileage_expensesIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @Override
    public Long realmGet$total_distance() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.total_distanceIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.total_distanceIndex);
    }

    @Override
    public void realmSet$total_distance(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.total_distanceIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.total_distanceIndex, row.getObjectKey(), value, true);
            }
            return;
        }

        // The same two-path scheme as realmSet$expensed_distance, applied to the total_distance
        // column.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.total_distanceIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.total_distanceIndex, value);
        }
    }

    @Override
    public Long realmGet$total_elapsed() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.total_elapsedIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.total_elapsedIndex);
    }

    @Override
    public void realmSet$total_elapsed(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.total_elapsedIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.total_elapsedIndex, row.getObjectKey(), value, true);
            }
            return;
        }

        // The same validity check and null handling as the other nullable Long setters, on
        // total_elapsed.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.total_elapsedIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.total_elapsedIndex, value);
        }
    }

    @Override
    public Long realmGet$trips_count() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.trips_countIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.trips_countIndex);
    }

    @Override
    public void realmSet$trips_count(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.trips_countIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.trips_countIndex, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.trips_countIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.trips_countIndex, value);
        }
    }

    @Override
    public Long realmGet$unexpensed_distance() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.unexpensed_distanceIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.unexpensed_distanceIndex);
    }

    @Override
    public void realmSet$unexpensed_distance(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.unexpensed_distanceIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.unexpensed_distanceIndex, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.unexpensed_distanceIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.unexpensed_distanceIndex, value);
        }
    }

    @Override
    public Integer realmGet$newTrips() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.newTripsIndex)) {
            return null;
        }
        // The stored 64-bit value is narrowed to int by the cast, so a value outside the int range
        // wraps: 4294967297 reads back as 1. Values written through realmSet$newTrips come from an
        // Integer and so stay in range.
        return (int) proxyState.getRow$realm().getLong(columnInfo.newTripsIndex);
    }

    @Override
    public void realmSet$newTrips(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.newTripsIndex, row.getObjectKey(), true);
            } else {
                // The Integer is unboxed and widened to long for setLong.
                row.getTable().setLong(columnInfo.newTripsIndex, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.newTripsIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.newTripsIndex, value);
        }
    }

    @Override
    public Integer realmGet$reports_count() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.reports_countIndex)) {
            return null;
        }
        // The same long-to-int narrowing as in realmGet$newTrips applies to reports_count.
        return (int) proxyState.getRow$realm().getLong(columnInfo.reports_countIndex);
    }

    @Override
    public void realmSet$reports_count(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.reports_countIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.reports_countIndex, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.reports_countIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.reports_countIndex, value);
        }
    }

    @Override
    public Integer realmGet$submitted() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.submittedIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.submittedIndex);
    }

    @Override
    public void realmSet$submitted(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.submittedIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.submittedIndex, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.submittedIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.submittedIndex, value);
        }
    }

    @Override
    public Integer realmGet$flagged() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.flaggedIndex)) {
            return null;
        }
        // flagged is stored as a long and read back as int, like the other Integer columns.
        return (int) proxyState.getRow$realm().getLong(columnInfo.flaggedIndex);
    }

    @Override
    public void realmSet$flagged(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.flaggedIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.flaggedIndex, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.flaggedIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.flaggedIndex, value);
        }
    }

    @Override
    public Integer realmGet$resolved() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.resolvedIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.resolvedIndex);
    }

    @Override
    public void realmSet$resolved(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.resolvedIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.resolvedIndex, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.resolvedIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.resolvedIndex, value);
        }
    }

    @Override
    public Integer realmGet$approved() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.approvedIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.approvedIndex);
    }

    @Override
    public void realmSet$approved(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.approvedIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.approvedIndex, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.approvedIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.approvedIndex, value);
        }
    }

    @Override
    public Integer realmGet$untagged_trips() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.untagged_tripsIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.untagged_tripsIndex);
    }

    @Override
    public void realmSet$untagged_trips(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.untagged_tripsIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.untagged_tripsIndex, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.untagged_tripsIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.untagged_tripsIndex, value);
        }
    }

    @Override
    public Integer realmGet$auto_tagged_trips() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.auto_tagged_tripsIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.auto_tagged_tripsIndex);
    }

    @Override
    public void realmSet$auto_tagged_trips(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.auto_tagged_tripsIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.auto_tagged_tripsIndex, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.auto_tagged_tripsIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.auto_tagged_tripsIndex, value);
        }
    }

    /**
     * type and year have primitive accessors and no null path. In the schema they are the only
     * columns whose last flag is true, and createOrUpdateUsingJsonObject() rejects null for them.
     */
    @Override
    public int realmGet$type() {
        proxyState.getRealm$realm().checkIfValid();
        // Read with no null check. getLong's result is narrowed to int, as in the Integer getters.
        return (int) proxyState.getRow$realm().getLong(columnInfo.typeIndex);
    }

    @Override
    public void realmSet$type(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // There is no null branch, because an int argument can never be null.
            row.getTable().setLong(columnInfo.typeIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.typeIndex, value);
    }

    @Override
    public int realmGet$year() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.yearIndex);
    }

    @Override
    public void realmSet$year(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.yearIndex, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.yearIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 17 here matches the number of properties added below, the same count
        // PSTripsStatsColumnInfo passes to super.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "PSTripsStats", false, 17, 0);
        builder.addPersistedProperty("", "expensed_distance", RealmFieldType.INTEGER, false, false, false);
        // id is added with its first flag true, and no other column is. It is the column that
        // createOrUpdateUsingJsonObject, copyOrUpdate and insert search with findFirstString or
        // findFirstNull.
        builder.addPersistedProperty("", "id", RealmFieldType.STRING, true, false, false);
        // The link target is named by class, "MileageExpenses", the same class the link accessors
        // and the MileageExpensesProxy calls work with.
        builder.addPersistedLinkProperty("", "mileage_expenses", RealmFieldType.OBJECT, "MileageExpenses");
        builder.addPersistedProperty("", "total_distance", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "total_elapsed", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "trips_count", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "unexpensed_distance", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "newTrips", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "reports_count", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "submitted", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "flagged", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "resolved", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "approved", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "untagged_trips", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "auto_tagged_trips", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "type", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "year", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static PSTripsStatsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // Builds a new column-info object on each call, resolving the keys from the given
        // schemaInfo.
        return new PSTripsStatsColumnInfo(schemaInfo);
    }

    /**
     * Finds or creates a PSTripsStats row from json and sets only the fields whose keys are
     * present, so absent keys leave the row as it was. With update on, a row with a matching id is
     * wrapped and changed; otherwise a new row is created, which needs an "id" key. Example:
     * update false and {"id":"x","trips_count":3} create row "x", set trips_count to 3 and write
     * nothing else from the JSON. A non-numeric value makes getLong or getInt throw JSONException,
     * which can happen after earlier fields were already written.
     */
    public static PSTripsStats createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The capacity is 1 because mileage_expenses is the only name ever added to this list.
        final List<String> excludeFields = new ArrayList<String>(1);
        PSTripsStatsRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(PSTripsStats.class);
            // Here the primary-key column key comes from the Realm's schema, not from a parameter
            // as in copyOrUpdate.
            long pkColumnIndex = ((PSTripsStatsColumnInfo) realm.getSchema().getColumnInfo(PSTripsStats.class)).idIndex;
            long rowIndex;
            // org.json's isNull is true both for a JSON null and for a missing key, so without an
            // "id" the lookup searches for a row whose id is null.
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("id"));
            }
            // -1 means no row matched. obj then stays null and the creation branch below runs.
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                // clear() sits in finally, so it runs even when the constructor throws.
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(PSTripsStats.class), false, Collections.<String> emptyList());
                    // The proxy wraps the existing row with the default-value flag false, and its
                    // construction is finished once the constructor returns, so the setters below
                    // write through their direct branch.
                    obj = new PSTripsStatsRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Marking mileage_expenses as excluded keeps the creation step from writing that link.
            // The link is set from the JSON further down.
            if (json.has("mileage_expenses")) {
                excludeFields.add("mileage_expenses");
            }
            // has() is used here, not isNull(), so an explicit "id": null creates a row with a
            // null key, while a missing key is rejected below.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (PSTripsStatsRealmProxy) realm.createObjectInternal(PSTripsStats.class, null, true, excludeFields);
                } else {
                    obj = (PSTripsStatsRealmProxy) realm.createObjectInternal(PSTripsStats.class, json.getString("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        if (json.has("expensed_distance")) {
            if (json.isNull("expensed_distance")) {
                obj.realmSet$expensed_distance(null);
            } else {
                obj.realmSet$expensed_distance(json.getLong("expensed_distance"));
            }
        }
        if (json.has("mileage_expenses")) {
            if (json.isNull("mileage_expenses")) {
                obj.realmSet$mileage_expenses(null);
            } else {
                // The nested object goes through MileageExpensesProxy with the same update flag,
                // and the managed object it returns is then linked.
                MileageExpenses mileage_expensesObj = MileageExpensesProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("mileage_expenses"), update);
                obj.realmSet$mileage_expenses(mileage_expensesObj);
            }
        }
        if (json.has("total_distance")) {
            if (json.isNull("total_distance")) {
                obj.realmSet$total_distance(null);
            } else {
                obj.realmSet$total_distance(json.getLong("total_distance"));
            }
        }
        if (json.has("total_elapsed")) {
            if (json.isNull("total_elapsed")) {
                obj.realmSet$total_elapsed(null);
            } else {
                obj.realmSet$total_elapsed(json.getLong("total_elapsed"));
            }
        }
        if (json.has("trips_count")) {
            if (json.isNull("trips_count")) {
                obj.realmSet$trips_count(null);
            } else {
                obj.realmSet$trips_count(json.getLong("trips_count"));
            }
        }
        if (json.has("unexpensed_distance")) {
            if (json.isNull("unexpensed_distance")) {
                obj.realmSet$unexpensed_distance(null);
            } else {
                obj.realmSet$unexpensed_distance(json.getLong("unexpensed_distance"));
            }
        }
        if (json.has("newTrips")) {
            if (json.isNull("newTrips")) {
                obj.realmSet$newTrips(null);
            } else {
                obj.realmSet$newTrips(json.getInt("newTrips"));
            }
        }
        if (json.has("reports_count")) {
            if (json.isNull("reports_count")) {
                obj.realmSet$reports_count(null);
            } else {
                obj.realmSet$reports_count(json.getInt("reports_count"));
            }
        }
        if (json.has("submitted")) {
            if (json.isNull("submitted")) {
                obj.realmSet$submitted(null);
            } else {
                obj.realmSet$submitted(json.getInt("submitted"));
            }
        }
        if (json.has("flagged")) {
            if (json.isNull("flagged")) {
                obj.realmSet$flagged(null);
            } else {
                obj.realmSet$flagged(json.getInt("flagged"));
            }
        }
        if (json.has("resolved")) {
            if (json.isNull("resolved")) {
                obj.realmSet$resolved(null);
            } else {
                obj.realmSet$resolved(json.getInt("resolved"));
            }
        }
        if (json.has("approved")) {
            if (json.isNull("approved")) {
                obj.realmSet$approved(null);
            } else {
                obj.realmSet$approved(json.getInt("approved"));
            }
        }
        if (json.has("untagged_trips")) {
            if (json.isNull("untagged_trips")) {
                obj.realmSet$untagged_trips(null);
            } else {
                obj.realmSet$untagged_trips(json.getInt("untagged_trips"));
            }
        }
        if (json.has("auto_tagged_trips")) {
            if (json.isNull("auto_tagged_trips")) {
                obj.realmSet$auto_tagged_trips(null);
            } else {
                obj.realmSet$auto_tagged_trips(json.getInt("auto_tagged_trips"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                // An explicit null for type is rejected, while a missing "type" key leaves the
                // column untouched.
                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            } else {
                obj.realmSet$type(json.getInt("type"));
            }
        }
        if (json.has("year")) {
            if (json.isNull("year")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'year' to null.");
            } else {
                obj.realmSet$year(json.getInt("year"));
            }
        }
        return obj;
    }

    /**
     * Copies object into realm, or, when update is true and a row with the same id exists, updates
     * that row through update(). Returns the managed object. An object reached twice maps to one copy
     * through the cache.
     */
    public static PSTripsStats copyOrUpdate(Realm realm, PSTripsStatsColumnInfo columnInfo, PSTripsStats object, boolean update, Map cache, Set flags) {
        // A non-frozen object already managed on this thread by a Realm at the same path is
        // returned as it is, and one from another thread is refused. A frozen object, or one
        // managed by a Realm at a different path, falls through and is copied like an unmanaged
        // one.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Objects already handled in this call tree come back from the cache. This is how repeated
        // references and link cycles end.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (PSTripsStats) cachedRealmObject;
        }

        PSTripsStats realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(PSTripsStats.class);
            long pkColumnIndex = columnInfo.idIndex;
            // A null id is looked up with findFirstNull, so an object without an id can still
            // match a row whose key is null.
            String value = object.realmGet$id();
            long rowIndex;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex != -1L) {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new PSTripsStatsRealmProxy();
                    // Cached before update() runs, so a link cycle that reaches object during the
                    // update resolves to this row. update() does not add it to the cache again.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                // No row has this id, so the code falls back to creating one and still passes the
                // caller's update flag on to copy().
                canUpdate = false;
            }
        }

        if (canUpdate) {
            // update() writes into the row found above, and copy() creates a new row. For example,
            // update true with id "x" already stored goes to update(), while update false at this
            // point always reaches copy().
            return update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row from newObject's fields and returns its proxy, or returns the cached
     * result if newObject was already handled. Scalar columns and id go to an OsObjectBuilder in
     * one step, and the MileageExpenses link is set afterwards on the new proxy.
     */
    public static PSTripsStats copy(Realm realm, PSTripsStatsColumnInfo columnInfo, PSTripsStats newObject, boolean update, Map cache, Set flags) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PSTripsStats) cachedRealmObject;
        }

        Table table = realm.getTable(PSTripsStats.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.addInteger(columnInfo.expensed_distanceIndex, newObject.realmGet$expensed_distance());
        builder.addString(columnInfo.idIndex, newObject.realmGet$id());
        builder.addInteger(columnInfo.total_distanceIndex, newObject.realmGet$total_distance());
        builder.addInteger(columnInfo.total_elapsedIndex, newObject.realmGet$total_elapsed());
        builder.addInteger(columnInfo.trips_countIndex, newObject.realmGet$trips_count());
        builder.addInteger(columnInfo.unexpensed_distanceIndex, newObject.realmGet$unexpensed_distance());
        builder.addInteger(columnInfo.newTripsIndex, newObject.realmGet$newTrips());
        builder.addInteger(columnInfo.reports_countIndex, newObject.realmGet$reports_count());
        builder.addInteger(columnInfo.submittedIndex, newObject.realmGet$submitted());
        builder.addInteger(columnInfo.flaggedIndex, newObject.realmGet$flagged());
        builder.addInteger(columnInfo.resolvedIndex, newObject.realmGet$resolved());
        builder.addInteger(columnInfo.approvedIndex, newObject.realmGet$approved());
        builder.addInteger(columnInfo.untagged_tripsIndex, newObject.realmGet$untagged_trips());
        builder.addInteger(columnInfo.auto_tagged_tripsIndex, newObject.realmGet$auto_tagged_trips());
        builder.addInteger(columnInfo.typeIndex, newObject.realmGet$type());
        builder.addInteger(columnInfo.yearIndex, newObject.realmGet$year());

        // createNewObject creates the row from the collected values, and newProxyInstance wraps it
        // in a proxy.
        PSTripsStatsRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // The cache entry is made before the link is followed, so a MileageExpenses graph that
        // leads back to newObject resolves to this copy and does not create another row.
        cache.put(newObject, realmObjectCopy);

        MileageExpenses mileage_expensesObj = newObject.realmGet$mileage_expenses();
        if (mileage_expensesObj == null) {
            // The link is set through the proxy's own setter, which here takes its direct branch
            // because the proxy's construction has finished.
            realmObjectCopy.realmSet$mileage_expenses(null);
        } else {
            MileageExpenses cachemileage_expenses = (MileageExpenses) cache.get(mileage_expensesObj);
            if (cachemileage_expenses != null) {
                realmObjectCopy.realmSet$mileage_expenses(cachemileage_expenses);
            } else {
                // A target not yet in the cache goes through MileageExpensesProxy.copyOrUpdate
                // with this call's update flag, cache and flags, so it can reuse or update an
                // existing target row.
                realmObjectCopy.realmSet$mileage_expenses(MileageExpensesProxy.copyOrUpdate(realm, (MileageExpensesProxy.MileageExpensesColumnInfo) realm.getSchema().getColumnInfo(MileageExpenses.class), mileage_expensesObj, update, cache, flags));
            }
        }
        return realmObjectCopy;
    }

    /**
     * Inserts or updates the row for object by its id and returns the row index. If object is
     * already managed by a Realm with the same path and is not frozen, its own row index is
     * returned and nothing is written. Unlike copyOrUpdate(), this method makes no check on b.
     */
    public static long insert(Realm realm, PSTripsStats object, Map cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(PSTripsStats.class);
        // The native table pointer is taken once and reused for every native lookup and write
        // below.
        long tableNativePtr = table.getNativePtr();
        PSTripsStatsColumnInfo columnInfo = (PSTripsStatsColumnInfo) realm.getSchema().getColumnInfo(PSTripsStats.class);
        long pkColumnIndex = columnInfo.idIndex;
        String primaryKeyValue = object.realmGet$id();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            // When no row has this id, a new row is created with the key already set, and the
            // fields below are written into it.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            // When a row with this id already exists, the key is passed to
            // Table.throwDuplicatePrimaryKeyException.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached before the link is followed. A cycle that leads back to this
        // object then resolves from the cache instead of recursing again. In this method the cache
        // values are row indexes (Long), not objects as in copyOrUpdate() and copy().
        cache.put(object, rowIndex);
        // Nullable fields that are null are skipped, not written. On an existing row, a null field
        // leaves the stored value as it was. update(), by contrast, passes every field to the builder.
        Long aLong = object.realmGet$expensed_distance();
        if (aLong != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.expensed_distanceIndex, rowIndex, aLong, false);
        }

        MileageExpenses mileage_expensesObj = object.realmGet$mileage_expenses();
        if (mileage_expensesObj != null) {
            Long cacheitem_mileage_expenses = (Long) cache.get(mileage_expensesObj);
            if (cacheitem_mileage_expenses == null) {
                // A target not yet in the cache is inserted through MileageExpensesProxy.insert,
                // which returns its row index.
                cacheitem_mileage_expenses = MileageExpensesProxy.insert(realm, mileage_expensesObj, cache);
            }
            // The link is written as the target's row index.
            Table.nativeSetLink(tableNativePtr, columnInfo.mileage_expensesIndex, rowIndex, cacheitem_mileage_expenses, false);
        }

        Long aLong1 = object.realmGet$total_distance();
        if (aLong1 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.total_distanceIndex, rowIndex, aLong1, false);
        }

        Long aLong2 = object.realmGet$total_elapsed();
        if (aLong2 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.total_elapsedIndex, rowIndex, aLong2, false);
        }

        Long aLong3 = object.realmGet$trips_count();
        if (aLong3 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.trips_countIndex, rowIndex, aLong3, false);
        }

        Long aLong4 = object.realmGet$unexpensed_distance();
        if (aLong4 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.unexpensed_distanceIndex, rowIndex, aLong4, false);
        }

        Integer aLong5 = object.realmGet$newTrips();
        if (aLong5 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.newTripsIndex, rowIndex, aLong5, false);
        }

        Integer aLong6 = object.realmGet$reports_count();
        if (aLong6 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.reports_countIndex, rowIndex, aLong6, false);
        }

        Integer aLong7 = object.realmGet$submitted();
        if (aLong7 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.submittedIndex, rowIndex, aLong7, false);
        }

        Integer aLong8 = object.realmGet$flagged();
        if (aLong8 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.flaggedIndex, rowIndex, aLong8, false);
        }

        Integer aLong9 = object.realmGet$resolved();
        if (aLong9 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.resolvedIndex, rowIndex, aLong9, false);
        }

        Integer aLong10 = object.realmGet$approved();
        if (aLong10 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.approvedIndex, rowIndex, aLong10, false);
        }

        Integer aLong11 = object.realmGet$untagged_trips();
        if (aLong11 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.untagged_tripsIndex, rowIndex, aLong11, false);
        }

        Integer aLong12 = object.realmGet$auto_tagged_trips();
        if (aLong12 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.auto_tagged_tripsIndex, rowIndex, aLong12, false);
        }

        // type and year are ints, so they are written without any condition, 0 included.
        Table.nativeSetLong(tableNativePtr, columnInfo.typeIndex, rowIndex, object.realmGet$type(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.yearIndex, rowIndex, object.realmGet$year(), false);
        return rowIndex;
    }

    /**
     * Builds an unmanaged copy of realmObject and its link, down to maxDepth levels, with the top
     * object at currentDepth. Example: currentDepth 0 and maxDepth 0 copy every scalar field, but
     * the nested call gets depth 1 and returns null, so mileage_expenses is left null. A null
     * realmObject, or one already past maxDepth, gives null.
     */
    public static PSTripsStats createDetachedCopy(PSTripsStats realmObject, int currentDepth, int maxDepth, Map cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        PSTripsStats unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (PSTripsStats)cachedObject.object;
            }
            // The object was first met at a deeper level, where its link may have been cut off.
            // The same instance is refilled and its minDepth lowered, so a copy first made at
            // depth 2 and now reached at depth 1 gains one more level of links.
            unmanagedObject = (PSTripsStats)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new PSTripsStats();
            // The cache records the depth at which the copy was made, so later visits can decide
            // whether to reuse it or refill it.
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Only the mileage_expenses link is copied at nextDepth. Scalar fields are copied at the
        // current level whenever the method gets this far.
        final int nextDepth = currentDepth + 1;

        // Deep copy of expensed_distance
        unmanagedObject.realmSet$expensed_distance(realmObject.realmGet$expensed_distance());

        // Deep copy of id
        unmanagedObject.realmSet$id(realmObject.realmGet$id());

        // Deep copy of mileage_expenses
        unmanagedObject.realmSet$mileage_expenses(MileageExpensesProxy.createDetachedCopy(realmObject.realmGet$mileage_expenses(), nextDepth, maxDepth, cache));

        // Deep copy of total_distance
        unmanagedObject.realmSet$total_distance(realmObject.realmGet$total_distance());

        // Deep copy of total_elapsed
        unmanagedObject.realmSet$total_elapsed(realmObject.realmGet$total_elapsed());

        // Deep copy of trips_count
        unmanagedObject.realmSet$trips_count(realmObject.realmGet$trips_count());

        // Deep copy of unexpensed_distance
        unmanagedObject.realmSet$unexpensed_distance(realmObject.realmGet$unexpensed_distance());

        // Deep copy of newTrips
        unmanagedObject.realmSet$newTrips(realmObject.realmGet$newTrips());

        // Deep copy of reports_count
        unmanagedObject.realmSet$reports_count(realmObject.realmGet$reports_count());

        // Deep copy of submitted
        unmanagedObject.realmSet$submitted(realmObject.realmGet$submitted());

        // Deep copy of flagged
        unmanagedObject.realmSet$flagged(realmObject.realmGet$flagged());

        // Deep copy of resolved
        unmanagedObject.realmSet$resolved(realmObject.realmGet$resolved());

        // Deep copy of approved
        unmanagedObject.realmSet$approved(realmObject.realmGet$approved());

        // Deep copy of untagged_trips
        unmanagedObject.realmSet$untagged_trips(realmObject.realmGet$untagged_trips());

        // Deep copy of auto_tagged_trips
        unmanagedObject.realmSet$auto_tagged_trips(realmObject.realmGet$auto_tagged_trips());

        // Deep copy of type
        unmanagedObject.realmSet$type(realmObject.realmGet$type());

        // Deep copy of year
        unmanagedObject.realmSet$year(realmObject.realmGet$year());

        return unmanagedObject;
    }

    /**
     * Wraps row in a new proxy. objectContext.set() runs before the constructor and clear() after it,
     * the same bracket createOrUpdateUsingJsonObject() and copyOrUpdate() put around new PSTripsStatsRealmProxy().
     */
    static PSTripsStatsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(PSTripsStats.class), false, Collections.<String> emptyList());
        PSTripsStatsRealmProxy obj = new PSTripsStatsRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Overwrites the existing row realmObject with every field of newObject and returns
     * realmObject. It is only reached from copyOrUpdate() with update on, which is why the nested copy passes
     * true.
     */
    static PSTripsStats update(Realm realm, PSTripsStatsColumnInfo columnInfo, PSTripsStats realmObject, PSTripsStats newObject, Map cache, Set flags) {
        Table table = realm.getTable(PSTripsStats.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Every column goes to the builder, nullable nulls included. insert() differs here: it skips
        // null fields.
        builder.addInteger(columnInfo.expensed_distanceIndex, newObject.realmGet$expensed_distance());
        builder.addString(columnInfo.idIndex, newObject.realmGet$id());

        // The link is resolved before the remaining columns are added. A null target clears it
        // with addNull, a cached target is reused, and otherwise MileageExpensesProxy.copyOrUpdate
        // brings the target in.
        MileageExpenses mileage_expensesObj = newObject.realmGet$mileage_expenses();
        if (mileage_expensesObj == null) {
            builder.addNull(columnInfo.mileage_expensesIndex);
        } else {
            MileageExpenses cachemileage_expenses = (MileageExpenses) cache.get(mileage_expensesObj);
            if (cachemileage_expenses != null) {
                builder.addObject(columnInfo.mileage_expensesIndex, cachemileage_expenses);
            } else {
                builder.addObject(columnInfo.mileage_expensesIndex, MileageExpensesProxy.copyOrUpdate(realm, (MileageExpensesProxy.MileageExpensesColumnInfo) realm.getSchema().getColumnInfo(MileageExpenses.class), mileage_expensesObj, true, cache, flags));
            }
        }

        builder.addInteger(columnInfo.total_distanceIndex, newObject.realmGet$total_distance());
        builder.addInteger(columnInfo.total_elapsedIndex, newObject.realmGet$total_elapsed());
        builder.addInteger(columnInfo.trips_countIndex, newObject.realmGet$trips_count());
        builder.addInteger(columnInfo.unexpensed_distanceIndex, newObject.realmGet$unexpensed_distance());
        builder.addInteger(columnInfo.newTripsIndex, newObject.realmGet$newTrips());
        builder.addInteger(columnInfo.reports_countIndex, newObject.realmGet$reports_count());
        builder.addInteger(columnInfo.submittedIndex, newObject.realmGet$submitted());
        builder.addInteger(columnInfo.flaggedIndex, newObject.realmGet$flagged());
        builder.addInteger(columnInfo.resolvedIndex, newObject.realmGet$resolved());
        builder.addInteger(columnInfo.approvedIndex, newObject.realmGet$approved());
        builder.addInteger(columnInfo.untagged_tripsIndex, newObject.realmGet$untagged_trips());
        builder.addInteger(columnInfo.auto_tagged_tripsIndex, newObject.realmGet$auto_tagged_trips());
        builder.addInteger(columnInfo.typeIndex, newObject.realmGet$type());
        builder.addInteger(columnInfo.yearIndex, newObject.realmGet$year());

        // updateExistingTopLevelObject writes all collected values into the existing row.
        // realmObject still points at that row and is returned.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    public int hashCode() {
        // The hash uses the Realm path, the table name and the row key, and equals() compares each
        // of these, so equal proxies get the same hash.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long key is folded into an int: key 5 adds 5, while key 4294967296 becomes
        // 4294967297 after the xor and 1 after the cast.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Compares the identity of a row, not field values: the same Realm path, the same isFrozen() result,
     * the same version ID, the same table and the same row index. Because getClass() is compared,
     * a PSTripsStats that is not an PSTripsStatsRealmProxy never equals one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PSTripsStatsRealmProxy aPSTripsStats = (PSTripsStatsRealmProxy)o;

        BaseRealm otherRealm = aPSTripsStats.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String currentRealmName = thisRealm.getPath();
        String otherRealmName = otherRealm.getPath();
        if (currentRealmName == null ? otherRealmName != null : !currentRealmName.equals(otherRealmName)) return false;
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // Two proxies for one row seen at different Realm versions are not equal here, yet
        // hashCode gives them the same value, because the version is not part of the hash.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPSTripsStats.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.getRow$realm().getObjectKey() != aPSTripsStats.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
