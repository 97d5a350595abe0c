/*
 * Maps PSUser objects onto rows of the PSUser table and back again. Each accessor reaches its cell
 * through proxyState and a column key held in PSUserColumnInfo, and realm$injectObjectContext
 * takes both from BaseRealm.objectContext. Every constructor call in this class sits between
 * objectContext.g(...) and objectContext.a(), so that context holds the intended row while the
 * proxy is built. The static methods bring outside data in: createOrUpdateUsingJsonObject reads
 * JSON, copyOrUpdate chooses between update and copy for an object, and insert writes values
 * through native table calls. createDetachedCopy goes the other way, into a plain PSUser, and a
 * cache map passed down these recursive calls lets each linked object be handled once per call
 * tree.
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

import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.Subscription;
import nl.syvemex.passenger.model.teams.Company;
import nl.syvemex.passenger.model.teams.UserTeam;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.userstats.ReportStats;
import nl.syvemex.passenger.model.userstats.UserStats;
import nl.syvemex.passenger.model.vehicle.UserVehicle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy for PSUser: each realmGet$ and realmSet$ reads or writes the backing row through
 * proxyState instead of the fields inherited from PSUser. The static methods create, copy, insert,
 * update and detach PSUser objects.
 */
public class PSUserRealmProxy extends PSUser
    implements RealmObjectProxy, PSUserRealmProxyInterface {

    /**
     * Column keys for PSUser, one per persisted field: 29 fields, matching super(29) and the 29
     * persisted properties in createExpectedObjectSchemaInfo. Adding a field means updating this
     * list, the constructor, c(), the schema builder and both counts.
     */
    static final class PSUserColumnInfo extends ColumnInfo {
        /**
         * Each key is a column key found by property name when the constructor runs.
         * firstNameColumn and lastNameColumn are the only fields whose Java names differ from
         * their property names, first_name and last_name. Every other key is named after its
         * property with Column appended.
         */
        long firstNameColumn;
        long lastNameColumn;
        long emailColumn;
        long tokenColumn;
        long idColumn;
        long timestampColumn;
        long subscriptionColumn;
        long pending_subscriptionColumn;
        long last_trip_idColumn;
        long countryColumn;
        long imageColumn;
        long createdColumn;
        long languageColumn;
        long companyColumn;
        long titleColumn;
        long monitoringColumn;
        long trips_leftColumn;
        long trips_taken_this_monthColumn;
        long untagged_trip_countColumn;
        long confirmedColumn;
        long active_tripColumn;
        long firebase_tokenColumn;
        long tutorialIdentifierColumn;
        long has_user_customerColumn;
        long is_company_ownerColumn;
        long teamsColumn;
        long report_statsColumn;
        long statsColumn;
        long currentTeamColumn;

        PSUserColumnInfo(OsSchemaInfo schemaInfo) {
            super(29);
            // Each key is looked up by property name in the PSUser schema. The names must be
            // spelled exactly as in createExpectedObjectSchemaInfo.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("PSUser");
            this.firstNameColumn = this.b("first_name", "first_name", objectSchemaInfo);
            this.lastNameColumn = this.b("last_name", "last_name", objectSchemaInfo);
            this.emailColumn = this.b("email", "email", objectSchemaInfo);
            this.tokenColumn = this.b("token", "token", objectSchemaInfo);
            this.idColumn = this.b("id", "id", objectSchemaInfo);
            this.timestampColumn = this.b("timestamp", "timestamp", objectSchemaInfo);
            this.subscriptionColumn = this.b("subscription", "subscription", objectSchemaInfo);
            this.pending_subscriptionColumn = this.b("pending_subscription", "pending_subscription", objectSchemaInfo);
            this.last_trip_idColumn = this.b("last_trip_id", "last_trip_id", objectSchemaInfo);
            this.countryColumn = this.b("country", "country", objectSchemaInfo);
            this.imageColumn = this.b("image", "image", objectSchemaInfo);
            this.createdColumn = this.b("created", "created", objectSchemaInfo);
            this.languageColumn = this.b("language", "language", objectSchemaInfo);
            this.companyColumn = this.b("company", "company", objectSchemaInfo);
            this.titleColumn = this.b("title", "title", objectSchemaInfo);
            this.monitoringColumn = this.b("monitoring", "monitoring", objectSchemaInfo);
            this.trips_leftColumn = this.b("trips_left", "trips_left", objectSchemaInfo);
            this.trips_taken_this_monthColumn = this.b("trips_taken_this_month", "trips_taken_this_month", objectSchemaInfo);
            this.untagged_trip_countColumn = this.b("untagged_trip_count", "untagged_trip_count", objectSchemaInfo);
            this.confirmedColumn = this.b("confirmed", "confirmed", objectSchemaInfo);
            this.active_tripColumn = this.b("active_trip", "active_trip", objectSchemaInfo);
            this.firebase_tokenColumn = this.b("firebase_token", "firebase_token", objectSchemaInfo);
            this.tutorialIdentifierColumn = this.b("tutorialIdentifier", "tutorialIdentifier", objectSchemaInfo);
            this.has_user_customerColumn = this.b("has_user_customer", "has_user_customer", objectSchemaInfo);
            this.is_company_ownerColumn = this.b("is_company_owner", "is_company_owner", objectSchemaInfo);
            this.teamsColumn = this.b("teams", "teams", objectSchemaInfo);
            this.report_statsColumn = this.b("report_stats", "report_stats", objectSchemaInfo);
            this.statsColumn = this.b("stats", "stats", objectSchemaInfo);
            this.currentTeamColumn = this.b("currentTeam", "currentTeam", objectSchemaInfo);
            // sharedVehicles has no key field here. It is registered separately, by its source
            // class UserVehicle and that class's drivers field.
            this.addBacklinkDetails(schemaInfo, "sharedVehicles", "UserVehicle", "drivers");
        }

        /**
         * Copies each of the 29 keys from src to dst without any lookup, so dst ends up holding
         * exactly src's keys. Both arguments are cast to PSUserColumnInfo, so passing any other
         * ColumnInfo throws ClassCastException. A key field added to the class but not listed here
         * would keep dst's old value after a copy.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PSUserColumnInfo src = (PSUserColumnInfo) rawSrc;
            final PSUserColumnInfo dst = (PSUserColumnInfo) rawDst;
            dst.firstNameColumn = src.firstNameColumn;
            dst.lastNameColumn = src.lastNameColumn;
            dst.emailColumn = src.emailColumn;
            dst.tokenColumn = src.tokenColumn;
            dst.idColumn = src.idColumn;
            dst.timestampColumn = src.timestampColumn;
            dst.subscriptionColumn = src.subscriptionColumn;
            dst.pending_subscriptionColumn = src.pending_subscriptionColumn;
            dst.last_trip_idColumn = src.last_trip_idColumn;
            dst.countryColumn = src.countryColumn;
            dst.imageColumn = src.imageColumn;
            dst.createdColumn = src.createdColumn;
            dst.languageColumn = src.languageColumn;
            dst.companyColumn = src.companyColumn;
            dst.titleColumn = src.titleColumn;
            dst.monitoringColumn = src.monitoringColumn;
            dst.trips_leftColumn = src.trips_leftColumn;
            dst.trips_taken_this_monthColumn = src.trips_taken_this_monthColumn;
            dst.untagged_trip_countColumn = src.untagged_trip_countColumn;
            dst.confirmedColumn = src.confirmedColumn;
            dst.active_tripColumn = src.active_tripColumn;
            dst.firebase_tokenColumn = src.firebase_tokenColumn;
            dst.tutorialIdentifierColumn = src.tutorialIdentifierColumn;
            dst.has_user_customerColumn = src.has_user_customerColumn;
            dst.is_company_ownerColumn = src.is_company_ownerColumn;
            dst.teamsColumn = src.teamsColumn;
            dst.report_statsColumn = src.report_statsColumn;
            dst.statsColumn = src.statsColumn;
            dst.currentTeamColumn = src.currentTeamColumn;
        }
    }

    /**
     * Built once when the class loads and shared by all instances.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Filled by realm$injectObjectContext from the context's c() and read by the accessors for
     * their column keys. It stays null until that method has run.
     */
    private PSUserColumnInfo columnInfo;
    /**
     * Binds this proxy to its Realm and row. realm$injectObjectContext returns early once this is
     * non-null, so a proxy is bound at most once and a later call cannot move it to another row.
     */
    private ProxyState proxyState;
    /**
     * Filled on first access and kept for the life of this proxy, like sharedVehiclesList.
     */
    private RealmList teamsList;
    /**
     * Kept as RealmResults rather than RealmList because it comes from RealmResults.i, given
     * UserVehicle and its drivers field, and not from a column of this row.
     */
    private RealmResults sharedVehiclesList;

    /**
     * Reads proxyState, which only realm$injectObjectContext() assigns in this class, so realm$injectObjectContext() must have run before this
     * body.
     */
    PSUserRealmProxy() {
        proxyState.n();
    }

    /**
     * Copies the values staged in BaseRealm.objectContext into this proxy. The ColumnInfo comes
     * from c(), and e(), f(), b() and d() go into a new ProxyState through p, q, m and o. The
     * staging must already hold this proxy's row when this runs, and the factories below stage it
     * just before they construct the proxy.
     */
    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        // The cast requires the staged ColumnInfo to be a PSUserColumnInfo. newProxyInstance
        // stages realm.J0().g(PSUser.class), and the update branches stage either that value or
        // the caller's columnInfo.
        columnInfo = (PSUserColumnInfo) context.c();
        proxyState = new ProxyState(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    /**
     * Hands proxyState to other code. Setters in this class read a linked target's row key through
     * the target's realmGet$proxyState(), and copyOrUpdate and insert use it to find which Realm
     * an object belongs to.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Reads the cell for firstNameColumn from the Row that proxyState.f() returns. The key was
     * found by property name, so this getter stays tied to first_name whatever position that
     * column has in the table.
     */
    @Override
    public String realmGet$first_name() {
        // Every accessor calls proxyState.e().t() before touching the row. A new accessor should
        // keep that call first.
        proxyState.e().t();
        // The String cast matches the STRING type that first_name is given in
        // createExpectedObjectSchemaInfo.
        return (java.lang.String) proxyState.f().G(columnInfo.firstNameColumn);
    }

    /**
     * A null value is accepted and takes its own branch on both paths: L on the table path and A
     * on the row path. This lets createOrUpdateUsingJsonObject set first_name to null when the
     * JSON holds an explicit null.
     */
    @Override
    public void realmSet$first_name(String value) {
        // When proxyState.h() is true, the write goes through the row's table with a trailing
        // true, and is dropped entirely unless proxyState.c() also holds. Every setter below
        // repeats this split.
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.firstNameColumn, row.N(), true);
            } else {
                row.e().M(columnInfo.firstNameColumn, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.firstNameColumn);
        } else {
            proxyState.f().c(columnInfo.firstNameColumn, value);
        }
    }

    /**
     * last_name has the same read and write shape as first_name, on lastNameColumn, and can also
     * be set to null from JSON.
     */
    @Override
    public String realmGet$last_name() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.lastNameColumn);
    }

    @Override
    public void realmSet$last_name(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.lastNameColumn, row.N(), true);
            } else {
                row.e().M(columnInfo.lastNameColumn, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.lastNameColumn);
        } else {
            proxyState.f().c(columnInfo.lastNameColumn, value);
        }
    }

    /**
     * email and token below are plain strings whose setters accept null. Nothing in this class
     * checks their content or whether they are unique.
     */
    @Override
    public String realmGet$email() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.emailColumn);
    }

    @Override
    public void realmSet$email(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.emailColumn, row.N(), true);
            } else {
                row.e().M(columnInfo.emailColumn, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.emailColumn);
        } else {
            proxyState.f().c(columnInfo.emailColumn, value);
        }
    }

    @Override
    public String realmGet$token() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.tokenColumn);
    }

    @Override
    public void realmSet$token(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.tokenColumn, row.N(), true);
            } else {
                row.e().M(columnInfo.tokenColumn, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.tokenColumn);
        } else {
            proxyState.f().c(columnInfo.tokenColumn, value);
        }
    }

    /**
     * Reads the primary key. It is supplied when a row is created: realm.j1 receives it in
     * createOrUpdateUsingJsonObject, builder.h1 on idColumn carries it in copy, and
     * OsObject.createRowWithPrimaryKey takes it in insert.
     */
    @Override
    public String realmGet$id() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.idColumn);
    }

    /**
     * This setter never writes. With proxyState.h() true it returns whatever value is given, and
     * otherwise it throws after t(). Changing a user's id therefore means creating a new PSUser
     * row under the new id.
     */
    @Override
    public void realmSet$id(String value) {
        if (proxyState.h()) {
            // default value of the primary key is always ignored
            return;
        }

        proxyState.e().t();
        // Any attempt on a managed object throws, even one that passes the id it already has.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * timestamp is read with l() and cast to long. Its schema entry has the last flag set to true,
     * and createOrUpdateUsingJsonObject throws when the JSON holds an explicit null for it.
     */
    @Override
    public long realmGet$timestamp() {
        proxyState.e().t();
        return (long) proxyState.f().l(columnInfo.timestampColumn);
    }

    @Override
    public void realmSet$timestamp(long value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            // Numeric and boolean setters have no null branch because their values are primitive.
            row.e().K(columnInfo.timestampColumn, row.N(), value, true);
            return;
        }
        // The managed path writes with o(), the same call that created, trips_left,
        // trips_taken_this_month and untagged_trip_count use, since all of them are INTEGER
        // columns.
        proxyState.e().t();
        proxyState.f().o(columnInfo.timestampColumn, value);
    }

    /**
     * Returns the linked Subscription or null. Every link getter here reads in the same two steps:
     * w() on the link column first, then E() for the stored key.
     */
    @Override
    public Subscription realmGet$subscription() {
        proxyState.e().t();
        // A null link reads as null without looking up a target object.
        if (proxyState.f().w(columnInfo.subscriptionColumn)) {
            return null;
        }
        // A0 receives Subscription.class and the key read by E(), and its result is cast to
        // Subscription. Each link getter in this class passes the same false and empty list after
        // the key.
        return (Subscription) proxyState.e().A0(Subscription.class, proxyState.f().E(columnInfo.subscriptionColumn), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$subscription(Subscription value) {
        // The cast requires proxyState.e() to be a Realm. It runs before the h() test, so it
        // applies on both paths, and this same Realm is the one whose b1 is called below.
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            // A field whose name is in proxyState.d() is left untouched by this setter.
            if (proxyState.d().contains("subscription")) {
                return;
            }
            // An unmanaged target is first passed through realm.b1 and the result is linked. A
            // target that is already managed is linked directly.
            if (value != null && !RealmObject.isManaged(value)) {
                value = (Subscription) realm.b1(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.subscriptionColumn);
            } else {
                // proxyState.b(value) runs on the target before its key is read. Each link and
                // list write in this class makes the same call on each target first.
                proxyState.b(value);
                // The value written into this row's link column is the target's own row key, read
                // through its proxyState, so value must be a RealmObjectProxy at this point. On
                // this path an unmanaged target has already been replaced by the result of
                // realm.b1.
                row.getTable().setLink(columnInfo.subscriptionColumn, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.e().t();
        // This path does not convert unmanaged targets, so the cast to RealmObjectProxy below
        // requires value to be a RealmObjectProxy already.
        if (value == null) {
            proxyState.f().r(columnInfo.subscriptionColumn);
        } else {
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.subscriptionColumn, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * pending_subscription links to the same Subscription class as subscription but through its
     * own column. The two can therefore point at different rows or at the same one.
     */
    @Override
    public Subscription realmGet$pending_subscription() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.pending_subscriptionColumn)) {
            return null;
        }
        return (Subscription) proxyState.e().A0(Subscription.class, proxyState.f().E(columnInfo.pending_subscriptionColumn), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$pending_subscription(Subscription value) {
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("pending_subscription")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = (Subscription) realm.b1(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.pending_subscriptionColumn);
            } else {
                proxyState.b(value);
                row.getTable().setLink(columnInfo.pending_subscriptionColumn, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.pending_subscriptionColumn);
        } else {
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.pending_subscriptionColumn, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * last_trip_id is a plain string column, while active_trip is a real link to a PSTrip row.
     * Nothing in this class ties the two together.
     */
    @Override
    public String realmGet$last_trip_id() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.last_trip_idColumn);
    }

    @Override
    public void realmSet$last_trip_id(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.last_trip_idColumn, row.N(), true);
            } else {
                row.e().M(columnInfo.last_trip_idColumn, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.last_trip_idColumn);
        } else {
            proxyState.f().c(columnInfo.last_trip_idColumn, value);
        }
    }

    /**
     * country, image, language and title below all share first_name's shape. Each is read with
     * G(); a null value is sent to L or A and a non-null one to M or c.
     */
    @Override
    public String realmGet$country() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.countryColumn);
    }

    @Override
    public void realmSet$country(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.countryColumn, row.N(), true);
            } else {
                row.e().M(columnInfo.countryColumn, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.countryColumn);
        } else {
            proxyState.f().c(columnInfo.countryColumn, value);
        }
    }

    @Override
    public String realmGet$image() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.imageColumn);
    }

    @Override
    public void realmSet$image(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.imageColumn, row.N(), true);
            } else {
                row.e().M(columnInfo.imageColumn, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.imageColumn);
        } else {
            proxyState.f().c(columnInfo.imageColumn, value);
        }
    }

    /**
     * created mirrors timestamp. It is a primitive long in an INTEGER column, read with l(),
     * written with K or o, and rejected by the JSON import when the JSON gives null.
     */
    @Override
    public long realmGet$created() {
        proxyState.e().t();
        return (long) proxyState.f().l(columnInfo.createdColumn);
    }

    @Override
    public void realmSet$created(long value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            row.e().K(columnInfo.createdColumn, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        proxyState.f().o(columnInfo.createdColumn, value);
    }

    @Override
    public String realmGet$language() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.languageColumn);
    }

    @Override
    public void realmSet$language(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.languageColumn, row.N(), true);
            } else {
                row.e().M(columnInfo.languageColumn, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.languageColumn);
        } else {
            proxyState.f().c(columnInfo.languageColumn, value);
        }
    }

    @Override
    public Company realmGet$company() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.companyColumn)) {
            return null;
        }
        return (Company) proxyState.e().A0(Company.class, proxyState.f().E(columnInfo.companyColumn), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$company(Company value) {
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("company")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = (Company) realm.b1(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.companyColumn);
            } else {
                proxyState.b(value);
                row.getTable().setLink(columnInfo.companyColumn, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.companyColumn);
        } else {
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.companyColumn, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @Override
    public String realmGet$title() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.titleColumn);
    }

    @Override
    public void realmSet$title(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.titleColumn, row.N(), true);
            } else {
                row.e().M(columnInfo.titleColumn, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.titleColumn);
        } else {
            proxyState.f().c(columnInfo.titleColumn, value);
        }
    }

    /**
     * monitoring is returned as a primitive straight from k() with no null test, unlike
     * has_user_customer, which tests q() first.
     */
    @Override
    public boolean realmGet$monitoring() {
        proxyState.e().t();
        return (boolean) proxyState.f().k(columnInfo.monitoringColumn);
    }

    /**
     * Written with G on the table path and f on the row path. confirmed, has_user_customer and
     * is_company_owner use the same pair of calls.
     */
    @Override
    public void realmSet$monitoring(boolean value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            row.e().G(columnInfo.monitoringColumn, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        proxyState.f().f(columnInfo.monitoringColumn, value);
    }

    @Override
    public int realmGet$trips_left() {
        proxyState.e().t();
        // The column holds a 64-bit integer and the cast keeps only the low 32 bits. A stored
        // 2147483648 reads back as -2147483648.
        return (int) proxyState.f().l(columnInfo.trips_leftColumn);
    }

    @Override
    public void realmSet$trips_left(int value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            // The int is widened to the 64-bit column unchanged.
            row.e().K(columnInfo.trips_leftColumn, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        proxyState.f().o(columnInfo.trips_leftColumn, value);
    }

    /**
     * Narrowed from the 64-bit cell to int in the same way as trips_left. A stored 4294967301
     * (2^32 + 5) reads back as 5.
     */
    @Override
    public int realmGet$trips_taken_this_month() {
        proxyState.e().t();
        return (int) proxyState.f().l(columnInfo.trips_taken_this_monthColumn);
    }

    @Override
    public void realmSet$trips_taken_this_month(int value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            row.e().K(columnInfo.trips_taken_this_monthColumn, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        proxyState.f().o(columnInfo.trips_taken_this_monthColumn, value);
    }

    @Override
    public int realmGet$untagged_trip_count() {
        proxyState.e().t();
        return (int) proxyState.f().l(columnInfo.untagged_trip_countColumn);
    }

    @Override
    public void realmSet$untagged_trip_count(int value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            row.e().K(columnInfo.untagged_trip_countColumn, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        proxyState.f().o(columnInfo.untagged_trip_countColumn, value);
    }

    /**
     * confirmed is a primitive flag like monitoring. The JSON import throws on an explicit null
     * for it, and insert writes it even when it is false.
     */
    @Override
    public boolean realmGet$confirmed() {
        proxyState.e().t();
        return (boolean) proxyState.f().k(columnInfo.confirmedColumn);
    }

    @Override
    public void realmSet$confirmed(boolean value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            row.e().G(columnInfo.confirmedColumn, row.N(), value, true);
            return;
        }
        proxyState.e().t();
        proxyState.f().f(columnInfo.confirmedColumn, value);
    }

    /**
     * The target class is PSTrip, so the active trip is a separate row in the trip table that this
     * user points at, not a copy held in this row.
     */
    @Override
    public PSTrip realmGet$active_trip() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.active_tripColumn)) {
            return null;
        }
        return (PSTrip) proxyState.e().A0(PSTrip.class, proxyState.f().E(columnInfo.active_tripColumn), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$active_trip(PSTrip value) {
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("active_trip")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = (PSTrip) realm.b1(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.active_tripColumn);
            } else {
                proxyState.b(value);
                row.getTable().setLink(columnInfo.active_tripColumn, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.active_tripColumn);
        } else {
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.active_tripColumn, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @Override
    public String realmGet$firebase_token() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.firebase_tokenColumn);
    }

    @Override
    public void realmSet$firebase_token(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.firebase_tokenColumn, row.N(), true);
            } else {
                row.e().M(columnInfo.firebase_tokenColumn, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.firebase_tokenColumn);
        } else {
            proxyState.f().c(columnInfo.firebase_tokenColumn, value);
        }
    }

    @Override
    public String realmGet$tutorialIdentifier() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.tutorialIdentifierColumn);
    }

    @Override
    public void realmSet$tutorialIdentifier(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.tutorialIdentifierColumn, row.N(), true);
            } else {
                row.e().M(columnInfo.tutorialIdentifierColumn, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.tutorialIdentifierColumn);
        } else {
            proxyState.f().c(columnInfo.tutorialIdentifierColumn, value);
        }
    }

    @Override
    public Boolean realmGet$has_user_customer() {
        proxyState.e().t();
        // Nullable Boolean: q() is checked first so a null cell reads back as null instead of
        // going to realm$injectObjectContext(), which returns a primitive boolean.
        if (proxyState.f().q(columnInfo.has_user_customerColumn)) {
          return null;
        }
        // Reached only for a non-null cell. The primitive returned by k() is boxed into the
        // Boolean return value.
        return (boolean) proxyState.f().k(columnInfo.has_user_customerColumn);
    }

    /**
     * A null value takes L or A, so this flag can be set back to null. A non-null Boolean is
     * unboxed into G or f, the same calls that monitoring uses.
     */
    @Override
    public void realmSet$has_user_customer(Boolean value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.has_user_customerColumn, row.N(), true);
            } else {
                row.e().G(columnInfo.has_user_customerColumn, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.has_user_customerColumn);
        } else {
            proxyState.f().f(columnInfo.has_user_customerColumn, value);
        }
    }

    @Override
    public Boolean realmGet$is_company_owner() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.is_company_ownerColumn)) {
          return null;
        }
        return (boolean) proxyState.f().k(columnInfo.is_company_ownerColumn);
    }

    @Override
    public void realmSet$is_company_owner(Boolean value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.is_company_ownerColumn, row.N(), true);
            } else {
                row.e().G(columnInfo.is_company_ownerColumn, row.N(), value, true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.is_company_ownerColumn);
        } else {
            proxyState.f().f(columnInfo.is_company_ownerColumn, value);
        }
    }

    /**
     * Unlike the link getters, this has no null case: it always returns a RealmList, whether or
     * not the list holds any teams.
     */
    @Override
    public RealmList realmGet$teams() {
        proxyState.e().t();
        // use the cached value if available
        if (teamsList != null) {
            return teamsList;
        } else {
            // The RealmList wraps this OsList with UserTeam.class and the BaseRealm. The cached
            // instance is the one that callers such as the JSON import clear and append to.
            OsList osList = proxyState.f().n(columnInfo.teamsColumn);
            // Built once per proxy and reused, so repeated calls return the same RealmList
            // instance.
            teamsList = new RealmList<UserTeam>(UserTeam.class, osList, proxyState.e());
            return teamsList;
        }
    }

    @Override
    public void realmSet$teams(RealmList list) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("teams")) {
                return;
            }
            // Only when proxyState.h() holds: an unmanaged list is rebuilt with each unmanaged
            // item passed through realm.Z0, while managed and null items are kept as they are.
            // Unlike the other h() branches this one does not return, so the write below runs in
            // both cases.
            if (list != null && !list.isManaged()) {
                final Realm realm = (Realm) proxyState.e();
                final RealmList<UserTeam> original = list;
                // A new list is assigned to the local variable; the caller's list is not modified.
                list = new RealmList<UserTeam>();
                for (UserTeam item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        list.add(item);
                    } else {
                        list.add((UserTeam) realm.Z0(item));
                    }
                }
            }
        }

        proxyState.e().t();
        // A fresh OsList is taken from the row here instead of reusing teamsList, so this write
        // does not depend on whether the getter was ever called.
        OsList osList = proxyState.f().n(columnInfo.teamsColumn);
        // With equal lengths each slot is set with d0; otherwise P() runs and the items are
        // appended with m. Example: 3 stored teams and a 3-element list give three d0 calls, while
        // a 2-element list gives one P() call and two m calls. A null list takes the else branch:
        // P() runs and nothing is appended.
        if (list != null && list.size() == osList.g0()) {
            // Same length: overwrite each element in place.
            int objects = list.size();
            // An empty list set against an empty stored list takes this branch, and the loop runs
            // zero times, so nothing is written.
            for (int i = 0; i < objects; i++) {
                UserTeam linkedObject = (UserTeam) list.get(i);
                // Each item must already be a RealmObjectProxy, since its key is read through
                // realmGet$proxyState. When proxyState.h() is false, nothing above converts
                // unmanaged items.
                proxyState.b(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.P();
            if (list != null) {
                int objects = list.size();
                for (int i = 0; i < objects; i++) {
                    UserTeam linkedObject = (UserTeam) list.get(i);
                    proxyState.b(linkedObject);
                    osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
                }
            }
        }
    }

    @Override
    public ReportStats realmGet$report_stats() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.report_statsColumn)) {
            return null;
        }
        return (ReportStats) proxyState.e().A0(ReportStats.class, proxyState.f().E(columnInfo.report_statsColumn), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$report_stats(ReportStats value) {
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("report_stats")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                // This link converts an unmanaged target with realm.Z0, where subscription,
                // pending_subscription, company and active_trip use b1. stats and currentTeam do
                // the same as this one.
                value = (ReportStats) realm.Z0(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.report_statsColumn);
            } else {
                proxyState.b(value);
                row.getTable().setLink(columnInfo.report_statsColumn, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.report_statsColumn);
        } else {
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.report_statsColumn, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @Override
    public UserStats realmGet$stats() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.statsColumn)) {
            return null;
        }
        return (UserStats) proxyState.e().A0(UserStats.class, proxyState.f().E(columnInfo.statsColumn), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$stats(UserStats value) {
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("stats")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = (UserStats) realm.Z0(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.statsColumn);
            } else {
                proxyState.b(value);
                row.getTable().setLink(columnInfo.statsColumn, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.statsColumn);
        } else {
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.statsColumn, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * currentTeam is a single UserTeam link kept apart from the teams list. Nothing here checks
     * that it is one of the teams entries.
     */
    @Override
    public UserTeam realmGet$currentTeam() {
        proxyState.e().t();
        if (proxyState.f().w(columnInfo.currentTeamColumn)) {
            return null;
        }
        return (UserTeam) proxyState.e().A0(UserTeam.class, proxyState.f().E(columnInfo.currentTeamColumn), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$currentTeam(UserTeam value) {
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("currentTeam")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = (UserTeam) realm.Z0(value);
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.r(columnInfo.currentTeamColumn);
            } else {
                proxyState.b(value);
                row.getTable().setLink(columnInfo.currentTeamColumn, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.currentTeamColumn);
        } else {
            proxyState.b(value);
            proxyState.getRow$realm().setLink(columnInfo.currentTeamColumn, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Besides calling t() on the BaseRealm, this getter also calls C() on the row, which no other
     * getter in this class does.
     */
    @Override
    public RealmResults realmGet$sharedVehicles() {
        BaseRealm realm = proxyState.e();
        realm.t();
        proxyState.f().C();
        // backlinks from UserVehicle.drivers, created lazily
        if (sharedVehiclesList == null) {
            // The results come from RealmResults.i, given this row and the drivers field of
            // UserVehicle. They are not read from any column of this row.
            sharedVehiclesList = RealmResults.i(realm, proxyState.f(), UserVehicle.class, "drivers");
        }
        return sharedVehiclesList;
    }

    /**
     * Builds a new PSUserColumnInfo on each call and repeats every name lookup. Nothing is cached
     * here.
     */
    public static PSUserColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PSUserColumnInfo(schemaInfo);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 29 persisted properties and 1 computed one, the sharedVehicles backlink added last. Both
        // counts must match the calls below and super(29) in class a.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "PSUser", false, 29, 1);
        // The calls here follow the field order of PSUserColumnInfo. Keys there are found by name,
        // though, so order is not what connects the two.
        RealmFieldType stringType = RealmFieldType.STRING;
        builder.c("", "first_name", stringType, false, false, false);
        builder.c("", "last_name", stringType, false, false, false);
        builder.c("", "email", stringType, false, false, false);
        builder.c("", "token", stringType, false, false, false);
        // id is the only property with the first flag set. It is also the field realmSet$id
        // refuses to change.
        builder.c("", "id", stringType, true, false, false);
        RealmFieldType integerType = RealmFieldType.INTEGER;
        // The last flag is true exactly for timestamp, created, monitoring, trips_left,
        // trips_taken_this_month, untagged_trip_count and confirmed. These are the fields the JSON
        // import refuses to set to null. has_user_customer and is_company_owner keep it false
        // because they are nullable Boolean.
        builder.c("", "timestamp", integerType, false, false, true);
        RealmFieldType objectType = RealmFieldType.OBJECT;
        // Link properties go through builder.b with the target class name as the last argument.
        // Both subscription properties name Subscription.
        builder.b("", "subscription", objectType, "Subscription");
        builder.b("", "pending_subscription", objectType, "Subscription");
        builder.c("", "last_trip_id", stringType, false, false, false);
        builder.c("", "country", stringType, false, false, false);
        builder.c("", "image", stringType, false, false, false);
        builder.c("", "created", integerType, false, false, true);
        builder.c("", "language", stringType, false, false, false);
        builder.b("", "company", objectType, "Company");
        builder.c("", "title", stringType, false, false, false);
        RealmFieldType booleanType = RealmFieldType.BOOLEAN;
        builder.c("", "monitoring", booleanType, false, false, true);
        builder.c("", "trips_left", integerType, false, false, true);
        builder.c("", "trips_taken_this_month", integerType, false, false, true);
        builder.c("", "untagged_trip_count", integerType, false, false, true);
        builder.c("", "confirmed", booleanType, false, false, true);
        builder.b("", "active_trip", objectType, "PSTrip");
        builder.c("", "firebase_token", stringType, false, false, false);
        builder.c("", "tutorialIdentifier", stringType, false, false, false);
        builder.c("", "has_user_customer", booleanType, false, false, false);
        builder.c("", "is_company_owner", booleanType, false, false, false);
        // teams is the only LIST property. Every other builder.b call in this method uses OBJECT.
        builder.b("", "teams", RealmFieldType.LIST, "UserTeam");
        builder.b("", "report_stats", objectType, "ReportStats");
        builder.b("", "stats", objectType, "UserStats");
        builder.b("", "currentTeam", objectType, "UserTeam");
        builder.a("sharedVehicles", "UserVehicle", "drivers");
        return builder.e();
    }

    /**
     * Returns the single instance built when the class loaded, so every caller gets the same
     * object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates or updates a managed PSUser from JSON. With update set, an existing row with the
     * same id is reused. Otherwise a new object is created with the JSON id, and a JSON without an
     * "id" key is rejected.
     */
    @SuppressWarnings("cast")
    public static PSUser createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The initial capacity of 8 matches the eight link and list fields below that can be
        // added. Scalar fields never go into this list. It is filled only when a new object is
        // about to be created, not when an existing row was found.
        final List<String> excludeFields = new ArrayList<String>(8);
        PSUserRealmProxy obj = null;
        if (update) {
            // This static method has no columnInfo parameter, so update mode fetches the table and
            // the column keys from the Realm itself.
            Table table = realm.y1(PSUser.class);
            PSUserColumnInfo columnInfo = (PSUserColumnInfo) realm.J0().g(PSUser.class);
            long pkColumnIndex = columnInfo.idColumn;
            long rowIndex;
            // JSONObject.isNull is also true when "id" is absent. So in update mode a JSON with no
            // id key looks up the row whose id is null. If such a row exists, obj is set here and
            // the missing-key check further down never runs.
            if (json.isNull("id")) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.h(pkColumnIndex, json.getString("id"));
            }
            // -1 is the not-found key. obj stays null, and a new object is created below.
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
                try {
                    objectContext.g(realm, table.v(rowIndex), realm.J0().g(PSUser.class), false, Collections.<String> emptyList());
                    // The constructor picks up the staged row, so PSUserRealmProxy must be built between g() and
                    // a().
                    obj = new PSUserRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // Reached when update is false, or when no row matched the id.
        if (obj == null) {
            // Each link or list field present in the JSON is named in excludeFields, and j1
            // receives that list. The same fields are then set from the JSON further down, and a
            // field absent from the JSON is not named.
            if (json.has("subscription")) {
                excludeFields.add("subscription");
            }
            if (json.has("pending_subscription")) {
                excludeFields.add("pending_subscription");
            }
            if (json.has("company")) {
                excludeFields.add("company");
            }
            if (json.has("active_trip")) {
                excludeFields.add("active_trip");
            }
            if (json.has("teams")) {
                excludeFields.add("teams");
            }
            if (json.has("report_stats")) {
                excludeFields.add("report_stats");
            }
            if (json.has("stats")) {
                excludeFields.add("stats");
            }
            if (json.has("currentTeam")) {
                excludeFields.add("currentTeam");
            }
            // The exclusion list is complete before j1 is called, since j1 receives it together
            // with the id.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // has() already passed, so isNull is true here only for an explicit JSON null,
                    // which creates the object with a null primary key.
                    obj = (PSUserRealmProxy) realm.j1(PSUser.class, null, true, excludeFields);
                } else {
                    obj = (PSUserRealmProxy) realm.j1(PSUser.class, json.getString("id"), true, excludeFields);
                }
            } else {
                // Reached only when no existing row was taken above. In update mode, a JSON with
                // no id that matched a null-id row never gets here and is applied to that row
                // instead.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // A key absent from the JSON leaves that field as it was. An explicit null clears it, for
        // the fields that accept null.
        if (json.has("first_name")) {
            if (json.isNull("first_name")) {
                obj.realmSet$first_name(null);
            } else {
                // Each value goes through the proxy's own setter, so JSON writes follow the same
                // h() and t() paths as any other call to these setters.
                obj.realmSet$first_name((String) json.getString("first_name"));
            }
        }
        if (json.has("last_name")) {
            if (json.isNull("last_name")) {
                obj.realmSet$last_name(null);
            } else {
                obj.realmSet$last_name((String) json.getString("last_name"));
            }
        }
        if (json.has("email")) {
            if (json.isNull("email")) {
                obj.realmSet$email(null);
            } else {
                obj.realmSet$email((String) json.getString("email"));
            }
        }
        if (json.has("token")) {
            if (json.isNull("token")) {
                obj.realmSet$token(null);
            } else {
                obj.realmSet$token((String) json.getString("token"));
            }
        }
        // Fields are applied one by one as they are read. An explicit JSON null for timestamp,
        // created, monitoring, trips_left, trips_taken_this_month, untagged_trip_count or
        // confirmed throws IllegalArgumentException, and any fields already written to obj stay
        // written.
        if (json.has("timestamp")) {
            if (json.isNull("timestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timestamp' to null.");
            } else {
                obj.realmSet$timestamp((long) json.getLong("timestamp"));
            }
        }
        if (json.has("subscription")) {
            if (json.isNull("subscription")) {
                obj.realmSet$subscription(null);
            } else {
                // Nested objects are created or updated with the same update flag this call
                // received.
                Subscription subscriptionObj = SubscriptionRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("subscription"), update);
                obj.realmSet$subscription(subscriptionObj);
            }
        }
        if (json.has("pending_subscription")) {
            if (json.isNull("pending_subscription")) {
                obj.realmSet$pending_subscription(null);
            } else {
                Subscription pending_subscriptionObj = SubscriptionRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("pending_subscription"), update);
                obj.realmSet$pending_subscription(pending_subscriptionObj);
            }
        }
        if (json.has("last_trip_id")) {
            if (json.isNull("last_trip_id")) {
                obj.realmSet$last_trip_id(null);
            } else {
                obj.realmSet$last_trip_id((String) json.getString("last_trip_id"));
            }
        }
        if (json.has("country")) {
            if (json.isNull("country")) {
                obj.realmSet$country(null);
            } else {
                obj.realmSet$country((String) json.getString("country"));
            }
        }
        if (json.has("image")) {
            if (json.isNull("image")) {
                obj.realmSet$image(null);
            } else {
                obj.realmSet$image((String) json.getString("image"));
            }
        }
        if (json.has("created")) {
            if (json.isNull("created")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'created' to null.");
            } else {
                obj.realmSet$created((long) json.getLong("created"));
            }
        }
        if (json.has("language")) {
            if (json.isNull("language")) {
                obj.realmSet$language(null);
            } else {
                obj.realmSet$language((String) json.getString("language"));
            }
        }
        if (json.has("company")) {
            if (json.isNull("company")) {
                obj.realmSet$company(null);
            } else {
                Company companyObj = CompanyRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("company"), update);
                obj.realmSet$company(companyObj);
            }
        }
        if (json.has("title")) {
            if (json.isNull("title")) {
                obj.realmSet$title(null);
            } else {
                obj.realmSet$title((String) json.getString("title"));
            }
        }
        if (json.has("monitoring")) {
            if (json.isNull("monitoring")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'monitoring' to null.");
            } else {
                obj.realmSet$monitoring((boolean) json.getBoolean("monitoring"));
            }
        }
        if (json.has("trips_left")) {
            if (json.isNull("trips_left")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trips_left' to null.");
            } else {
                obj.realmSet$trips_left((int) json.getInt("trips_left"));
            }
        }
        if (json.has("trips_taken_this_month")) {
            if (json.isNull("trips_taken_this_month")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trips_taken_this_month' to null.");
            } else {
                obj.realmSet$trips_taken_this_month((int) json.getInt("trips_taken_this_month"));
            }
        }
        if (json.has("untagged_trip_count")) {
            if (json.isNull("untagged_trip_count")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'untagged_trip_count' to null.");
            } else {
                obj.realmSet$untagged_trip_count((int) json.getInt("untagged_trip_count"));
            }
        }
        if (json.has("confirmed")) {
            if (json.isNull("confirmed")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'confirmed' to null.");
            } else {
                obj.realmSet$confirmed((boolean) json.getBoolean("confirmed"));
            }
        }
        if (json.has("active_trip")) {
            if (json.isNull("active_trip")) {
                obj.realmSet$active_trip(null);
            } else {
                PSTrip active_tripObj = PSTripRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("active_trip"), update);
                obj.realmSet$active_trip(active_tripObj);
            }
        }
        if (json.has("firebase_token")) {
            if (json.isNull("firebase_token")) {
                obj.realmSet$firebase_token(null);
            } else {
                obj.realmSet$firebase_token((String) json.getString("firebase_token"));
            }
        }
        if (json.has("tutorialIdentifier")) {
            if (json.isNull("tutorialIdentifier")) {
                obj.realmSet$tutorialIdentifier(null);
            } else {
                obj.realmSet$tutorialIdentifier((String) json.getString("tutorialIdentifier"));
            }
        }
        if (json.has("has_user_customer")) {
            if (json.isNull("has_user_customer")) {
                obj.realmSet$has_user_customer(null);
            } else {
                obj.realmSet$has_user_customer((boolean) json.getBoolean("has_user_customer"));
            }
        }
        if (json.has("is_company_owner")) {
            if (json.isNull("is_company_owner")) {
                obj.realmSet$is_company_owner(null);
            } else {
                obj.realmSet$is_company_owner((boolean) json.getBoolean("is_company_owner"));
            }
        }
        if (json.has("teams")) {
            if (json.isNull("teams")) {
                // realmSet$teams(null) fails the size test in the setter, so P() runs and nothing
                // is appended.
                obj.realmSet$teams(null);
            } else {
                // The list is cleared before appending, so the JSON array replaces the stored
                // teams rather than adding to them, and an empty array leaves none. Every element
                // must be a JSON object, or getJSONObject throws JSONException partway through the
                // loop.
                obj.realmGet$teams().clear();
                JSONArray array = json.getJSONArray("teams");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // Each item is created or updated by UserTeamProxy.createOrUpdateFromJson and
                    // then appended through realmGet$teams, which returns the same cached
                    // RealmList on every call.
                    UserTeam teamsObj = UserTeamProxy.createOrUpdateFromJson(realm, item, update);
                    obj.realmGet$teams().add(teamsObj);
                }
            }
        }
        if (json.has("report_stats")) {
            if (json.isNull("report_stats")) {
                obj.realmSet$report_stats(null);
            } else {
                ReportStats report_statsObj = ReportStatsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("report_stats"), update);
                obj.realmSet$report_stats(report_statsObj);
            }
        }
        if (json.has("stats")) {
            if (json.isNull("stats")) {
                obj.realmSet$stats(null);
            } else {
                UserStats statsObj = UserStatsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("stats"), update);
                obj.realmSet$stats(statsObj);
            }
        }
        if (json.has("currentTeam")) {
            if (json.isNull("currentTeam")) {
                obj.realmSet$currentTeam(null);
            } else {
                // currentTeam goes through the same UserTeamProxy.createOrUpdateFromJson as the
                // teams items, but in a separate call. Nothing here links its result to the list.
                UserTeam currentTeamObj = UserTeamProxy.createOrUpdateFromJson(realm, json.getJSONObject("currentTeam"), update);
                obj.realmSet$currentTeam(currentTeamObj);
            }
        }
        // Returns the proxy that every field above was written to, either the row that was found
        // or the new one.
        return obj;
    }

    /**
     * Returns a managed PSUser for object, in this order: the object itself if it already belongs
     * to this Realm; a cached copy if one exists; the existing row updated, when update is set and
     * the id matches; otherwise a new copy.
     */
    public static PSUser copyOrUpdate(Realm realm, PSUserColumnInfo columnInfo, PSUser object, boolean update, Map cache, Set flags) {
        // Frozen objects skip this shortcut and are handled like unmanaged ones.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // An object whose proxyState has no Realm skips both checks and continues like an
            // unmanaged object.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A source Realm whose b differs from the target's is rejected, as the message
                // says, before anything is copied.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Already managed by a Realm at the same path, so it is returned unchanged instead
                // of being copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // Fetched up front because the update branch stages the existing row in it before it
        // builds a proxy.
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        // An object already handled earlier in this copy returns its stored copy. This keeps
        // shared and cyclic links pointing at one row each.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (PSUser) cachedRealmObject;
        }

        PSUserRealmProxy realmObject = null;
        boolean canUpdate;
        if (update) {
            // The id column key comes from the caller's columnInfo here, while insert fetches its
            // own from the Realm.
            Table table = realm.y1(PSUser.class);
            long pkColumnKey = columnInfo.idColumn;
            String value = object.realmGet$id();
            long objKey;
            // A null id is looked up as a key value of its own, so a row whose id is null can be
            // matched and updated.
            if (value == null) {
                objKey = table.g(pkColumnKey);
            } else {
                objKey = table.h(pkColumnKey, value);
            }
            // -1 is the not-found key: the object is copied as new even though update was
            // requested.
            if (objKey == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.v(objKey), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new PSUserRealmProxy();
                    // Cached before update() runs, for the same reason: cyclic links back to this
                    // object must find the existing row, not a new one.
                    cache.put(object, realmObject);
                } finally {
                    // Cleared in finally so that a failed construction does not leave this row
                    // staged for the next proxy built from BaseRealm.objectContext.
                    objectContext.a();
                }
                canUpdate = update;
            }
        } else {
            canUpdate = update;
        }

        // True only when update was requested and a row with this id exists. In the other branches
        // canUpdate is either false or copies update, which is false there.
        if (canUpdate) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        }
        // Reached for a new row, which includes an update request whose id matched no existing
        // row.
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from newObject's scalar values, then sets each link. The update flag is
     * passed on so linked objects with matching keys can be updated rather than duplicated.
     */
    public static PSUser copy(Realm realm, PSUserColumnInfo columnInfo, PSUser newObject, boolean update, Map cache, Set flags) {
        // Checked again because copy is public and can be called directly, not only from
        // copyOrUpdate.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PSUser) cachedRealmObject;
        }

        Table table = realm.y1(PSUser.class);
        // Link and list fields are not handed to the builder. They are set on the new proxy
        // afterwards, once its row exists.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // id is collected with the other scalars, so the new row carries its key from the start.
        builder.h1(columnInfo.firstNameColumn, newObject.realmGet$first_name());
        builder.h1(columnInfo.lastNameColumn, newObject.realmGet$last_name());
        builder.h1(columnInfo.emailColumn, newObject.realmGet$email());
        builder.h1(columnInfo.tokenColumn, newObject.realmGet$token());
        builder.h1(columnInfo.idColumn, newObject.realmGet$id());
        builder.b1(columnInfo.timestampColumn, newObject.realmGet$timestamp());
        builder.h1(columnInfo.last_trip_idColumn, newObject.realmGet$last_trip_id());
        builder.h1(columnInfo.countryColumn, newObject.realmGet$country());
        builder.h1(columnInfo.imageColumn, newObject.realmGet$image());
        builder.b1(columnInfo.createdColumn, newObject.realmGet$created());
        builder.h1(columnInfo.languageColumn, newObject.realmGet$language());
        builder.h1(columnInfo.titleColumn, newObject.realmGet$title());
        builder.W0(columnInfo.monitoringColumn, newObject.realmGet$monitoring());
        builder.a1(columnInfo.trips_leftColumn, newObject.realmGet$trips_left());
        builder.a1(columnInfo.trips_taken_this_monthColumn, newObject.realmGet$trips_taken_this_month());
        builder.a1(columnInfo.untagged_trip_countColumn, newObject.realmGet$untagged_trip_count());
        builder.W0(columnInfo.confirmedColumn, newObject.realmGet$confirmed());
        builder.h1(columnInfo.firebase_tokenColumn, newObject.realmGet$firebase_token());
        builder.h1(columnInfo.tutorialIdentifierColumn, newObject.realmGet$tutorialIdentifier());
        builder.W0(columnInfo.has_user_customerColumn, newObject.realmGet$has_user_customer());
        builder.W0(columnInfo.is_company_ownerColumn, newObject.realmGet$is_company_owner());

        // The scalar values, id included, reach the table through the single builder.j1() call.
        // newProxyInstance then wraps the returned Row in a proxy.
        PSUserRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
        // Registered before any link is copied. A linked object that points back to this user then
        // resolves through the cache to this copy instead of starting another copy of it.
        cache.put(newObject, realmObjectCopy);

        // links are set after the row exists
        Subscription subscriptionObj = newObject.realmGet$subscription();
        if (subscriptionObj == null) {
            realmObjectCopy.realmSet$subscription(null);
        } else {
            // A target already copied in this pass is linked as it is. Otherwise it goes through
            // its own copyOrUpdate with the same update flag, cache and flags, and the result is
            // linked.
            Subscription cachesubscription = (Subscription) cache.get(subscriptionObj);
            if (cachesubscription != null) {
                realmObjectCopy.realmSet$subscription(cachesubscription);
            } else {
                realmObjectCopy.realmSet$subscription(SubscriptionRealmProxy.copyOrUpdate(realm, (SubscriptionRealmProxy.SubscriptionColumnInfo) realm.J0().g(Subscription.class), subscriptionObj, update, cache, flags));
            }
        }

        Subscription pending_subscriptionObj = newObject.realmGet$pending_subscription();
        if (pending_subscriptionObj == null) {
            realmObjectCopy.realmSet$pending_subscription(null);
        } else {
            Subscription cachepending_subscription = (Subscription) cache.get(pending_subscriptionObj);
            if (cachepending_subscription != null) {
                realmObjectCopy.realmSet$pending_subscription(cachepending_subscription);
            } else {
                realmObjectCopy.realmSet$pending_subscription(SubscriptionRealmProxy.copyOrUpdate(realm, (SubscriptionRealmProxy.SubscriptionColumnInfo) realm.J0().g(Subscription.class), pending_subscriptionObj, update, cache, flags));
            }
        }

        Company companyObj = newObject.realmGet$company();
        if (companyObj == null) {
            realmObjectCopy.realmSet$company(null);
        } else {
            Company cachecompany = (Company) cache.get(companyObj);
            if (cachecompany != null) {
                realmObjectCopy.realmSet$company(cachecompany);
            } else {
                realmObjectCopy.realmSet$company(CompanyRealmProxy.copyOrUpdate(realm, (CompanyRealmProxy.CompanyColumnInfo) realm.J0().g(Company.class), companyObj, update, cache, flags));
            }
        }

        PSTrip active_tripObj = newObject.realmGet$active_trip();
        if (active_tripObj == null) {
            realmObjectCopy.realmSet$active_trip(null);
        } else {
            PSTrip cacheactive_trip = (PSTrip) cache.get(active_tripObj);
            if (cacheactive_trip != null) {
                realmObjectCopy.realmSet$active_trip(cacheactive_trip);
            } else {
                realmObjectCopy.realmSet$active_trip(PSTripRealmProxy.copyOrUpdate(realm, (PSTripRealmProxy.PSTripColumnInfo) realm.getSchema().getColumnInfo(PSTrip.class), active_tripObj, update, cache, flags));
            }
        }

        // A null teams list on newObject leaves the new row's list as created. Otherwise the
        // managed list is cleared and refilled in the same order.
        RealmList<UserTeam> teamsUnmanagedList = newObject.realmGet$teams();
        if (teamsUnmanagedList != null) {
            RealmList<UserTeam> teamsManagedList = realmObjectCopy.realmGet$teams();
            teamsManagedList.clear();
            for (int i = 0; i < teamsUnmanagedList.size(); i++) {
                UserTeam teamsUnmanagedItem = teamsUnmanagedList.get(i);
                // Items are handled in order and each one is looked up in the cache, so a team
                // listed twice is added twice but copied only once.
                UserTeam cacheteams = (UserTeam) cache.get(teamsUnmanagedItem);
                if (cacheteams != null) {
                    teamsManagedList.add(cacheteams);
                } else {
                    teamsManagedList.add(UserTeamProxy.copyOrUpdate(realm, (UserTeamProxy.UserTeamColumnInfo) realm.getSchema().getColumnInfo(UserTeam.class), teamsUnmanagedItem, update, cache, flags));
                }
            }
        }

        ReportStats report_statsObj = newObject.realmGet$report_stats();
        if (report_statsObj == null) {
            realmObjectCopy.realmSet$report_stats(null);
        } else {
            ReportStats cachereport_stats = (ReportStats) cache.get(report_statsObj);
            if (cachereport_stats != null) {
                realmObjectCopy.realmSet$report_stats(cachereport_stats);
            } else {
                realmObjectCopy.realmSet$report_stats(ReportStatsRealmProxy.copyOrUpdate(realm, (ReportStatsRealmProxy.ReportStatsColumnInfo) realm.getSchema().getColumnInfo(ReportStats.class), report_statsObj, update, cache, flags));
            }
        }

        UserStats statsObj = newObject.realmGet$stats();
        if (statsObj == null) {
            realmObjectCopy.realmSet$stats(null);
        } else {
            UserStats cachestats = (UserStats) cache.get(statsObj);
            if (cachestats != null) {
                realmObjectCopy.realmSet$stats(cachestats);
            } else {
                realmObjectCopy.realmSet$stats(UserStatsRealmProxy.copyOrUpdate(realm, (UserStatsRealmProxy.UserStatsColumnInfo) realm.J0().g(UserStats.class), statsObj, update, cache, flags));
            }
        }

        UserTeam currentTeamObj = newObject.realmGet$currentTeam();
        if (currentTeamObj == null) {
            realmObjectCopy.realmSet$currentTeam(null);
        } else {
            UserTeam cachecurrentTeam = (UserTeam) cache.get(currentTeamObj);
            if (cachecurrentTeam != null) {
                realmObjectCopy.realmSet$currentTeam(cachecurrentTeam);
            } else {
                realmObjectCopy.realmSet$currentTeam(UserTeamProxy.copyOrUpdate(realm, (UserTeamProxy.UserTeamColumnInfo) realm.getSchema().getColumnInfo(UserTeam.class), currentTeamObj, update, cache, flags));
            }
        }
        // The cache now maps newObject to this proxy, so a later step in the same pass that
        // reaches newObject gets this row.
        return realmObjectCopy;
    }

    /**
     * Writes object straight into the table and returns its row key. Links and list items are
     * inserted recursively, reusing keys already in the cache.
     */
    public static long insert(Realm realm, PSUser object, Map cache) {
        // A managed, unfrozen object whose Realm has this Realm's path is not inserted again; its
        // existing row key is returned. Frozen objects always go on to be inserted.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        // The table's native pointer is read once and reused by every Table.native call below.
        // Those calls write straight to the table without going through a proxy.
        Table table = realm.y1(PSUser.class);
        long tableNativePtr = table.getNativePtr();
        PSUserColumnInfo columnInfo = (PSUserColumnInfo) realm.J0().g(PSUser.class);
        long pkColumnKey = columnInfo.idColumn;
        String primaryKeyValue = object.realmGet$id();
        long objKey;
        if (primaryKeyValue == null) {
            // A null id is searched with nativeFindFirstNull, so a row already keyed by null is
            // found and counts as taken.
            objKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            objKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // -1 is the not-found key, so a row is created only when no row has this id yet.
        if (objKey == -1L) {
            // The new row is keyed by the same id that was searched for, so a null id gives a row
            // keyed by null.
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            // the primary key is already taken
            Table.O(primaryKeyValue);
        }
        // Here the cache maps objects to row keys (Long), while copy and copyOrUpdate store
        // proxies in it. A map filled by one kind of call must not be passed to the other, or the
        // casts throw ClassCastException.
        cache.put(object, objKey);
        String first_nameValue = object.realmGet$first_name();
        // Null strings are not written at all, so the new row keeps what the column held when the
        // row was created.
        if (first_nameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firstNameColumn, objKey, first_nameValue, false);
        }
        String last_nameValue = object.realmGet$last_name();
        if (last_nameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastNameColumn, objKey, last_nameValue, false);
        }
        String emailValue = object.realmGet$email();
        if (emailValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailColumn, objKey, emailValue, false);
        }
        String tokenValue = object.realmGet$token();
        if (tokenValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tokenColumn, objKey, tokenValue, false);
        }
        // Primitive fields are always written, including zero and false.
        Table.nativeSetLong(tableNativePtr, columnInfo.timestampColumn, objKey, object.realmGet$timestamp(), false);

        Subscription subscriptionObj = object.realmGet$subscription();
        // The link key comes from the cache when the target was already inserted during this call.
        // Otherwise the target is inserted first and its new key is used.
        if (subscriptionObj != null) {
            Long cachesubscription = (Long) cache.get(subscriptionObj);
            Long subscriptionKey = cachesubscription == null ? Long.valueOf(SubscriptionRealmProxy.insert(realm, subscriptionObj, cache)) : cachesubscription;
            // cache.put for this user has already run, so the cache holds this user's key while
            // the target is being inserted.
            Table.nativeSetLink(tableNativePtr, columnInfo.subscriptionColumn, objKey, subscriptionKey, false);
        }

        Subscription pending_subscriptionObj = object.realmGet$pending_subscription();
        if (pending_subscriptionObj != null) {
            Long cachepending_subscription = (Long) cache.get(pending_subscriptionObj);
            Long pending_subscriptionKey = cachepending_subscription == null ? Long.valueOf(SubscriptionRealmProxy.insert(realm, pending_subscriptionObj, cache)) : cachepending_subscription;
            Table.nativeSetLink(tableNativePtr, columnInfo.pending_subscriptionColumn, objKey, pending_subscriptionKey, false);
        }
        String last_trip_idValue = object.realmGet$last_trip_id();
        if (last_trip_idValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.last_trip_idColumn, objKey, last_trip_idValue, false);
        }
        String countryValue = object.realmGet$country();
        if (countryValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.countryColumn, objKey, countryValue, false);
        }
        String imageValue = object.realmGet$image();
        if (imageValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageColumn, objKey, imageValue, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.createdColumn, objKey, object.realmGet$created(), false);
        String languageValue = object.realmGet$language();
        if (languageValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.languageColumn, objKey, languageValue, false);
        }

        Company companyObj = object.realmGet$company();
        if (companyObj != null) {
            Long cachecompany = (Long) cache.get(companyObj);
            Long companyKey = cachecompany == null ? Long.valueOf(CompanyRealmProxy.insert(realm, companyObj, cache)) : cachecompany;
            Table.nativeSetLink(tableNativePtr, columnInfo.companyColumn, objKey, companyKey, false);
        }
        String titleValue = object.realmGet$title();
        if (titleValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleColumn, objKey, titleValue, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.monitoringColumn, objKey, object.realmGet$monitoring(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trips_leftColumn, objKey, object.realmGet$trips_left(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trips_taken_this_monthColumn, objKey, object.realmGet$trips_taken_this_month(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.untagged_trip_countColumn, objKey, object.realmGet$untagged_trip_count(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.confirmedColumn, objKey, object.realmGet$confirmed(), false);

        PSTrip active_tripObj = object.realmGet$active_trip();
        if (active_tripObj != null) {
            Long cacheactive_trip = (Long) cache.get(active_tripObj);
            Long active_tripKey = cacheactive_trip == null ? Long.valueOf(PSTripRealmProxy.insert(realm, active_tripObj, cache)) : cacheactive_trip;
            Table.nativeSetLink(tableNativePtr, columnInfo.active_tripColumn, objKey, active_tripKey, false);
        }
        String firebase_tokenValue = object.realmGet$firebase_token();
        if (firebase_tokenValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firebase_tokenColumn, objKey, firebase_tokenValue, false);
        }
        String tutorialIdentifierValue = object.realmGet$tutorialIdentifier();
        if (tutorialIdentifierValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tutorialIdentifierColumn, objKey, tutorialIdentifierValue, false);
        }
        Boolean has_user_customerValue = object.realmGet$has_user_customer();
        // A null Boolean is skipped like a null string. monitoring and confirmed, being primitive,
        // are always written.
        if (has_user_customerValue != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.has_user_customerColumn, objKey, has_user_customerValue, false);
        }
        Boolean is_company_ownerValue = object.realmGet$is_company_owner();
        if (is_company_ownerValue != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.is_company_ownerColumn, objKey, is_company_ownerValue, false);
        }

        RealmList<UserTeam> teamsList = object.realmGet$teams();
        // Items are appended without clearing the list first. A null teams list writes nothing.
        if (teamsList != null) {
            // The OsList is opened on the new row's teams column, and items are added by row key,
            // so the list holds references to UserTeam rows.
            OsList teamsOsList = new OsList(table.v(objKey), columnInfo.teamsColumn);
            for (UserTeam teamsItem : teamsList) {
                Long cacheItemIndexteams = (Long) cache.get(teamsItem);
                if (cacheItemIndexteams == null) {
                    // An item not yet in the cache is inserted first, and the key that insert
                    // returns is what gets appended.
                    cacheItemIndexteams = UserTeamProxy.insert(realm, teamsItem, cache);
                }
                teamsOsList.m(cacheItemIndexteams);
            }
        }

        ReportStats report_statsObj = object.realmGet$report_stats();
        if (report_statsObj != null) {
            Long cachereport_stats = (Long) cache.get(report_statsObj);
            Long report_statsKey = cachereport_stats == null ? Long.valueOf(ReportStatsRealmProxy.insert(realm, report_statsObj, cache)) : cachereport_stats;
            Table.nativeSetLink(tableNativePtr, columnInfo.report_statsColumn, objKey, report_statsKey, false);
        }

        UserStats statsObj = object.realmGet$stats();
        if (statsObj != null) {
            Long cachestats = (Long) cache.get(statsObj);
            Long statsKey = cachestats == null ? Long.valueOf(UserStatsRealmProxy.insert(realm, statsObj, cache)) : cachestats;
            Table.nativeSetLink(tableNativePtr, columnInfo.statsColumn, objKey, statsKey, false);
        }

        UserTeam currentTeamObj = object.realmGet$currentTeam();
        if (currentTeamObj != null) {
            Long cachecurrentTeam = (Long) cache.get(currentTeamObj);
            Long currentTeamKey = cachecurrentTeam == null ? Long.valueOf(UserTeamProxy.insert(realm, currentTeamObj, cache)) : cachecurrentTeam;
            Table.nativeSetLink(tableNativePtr, columnInfo.currentTeamColumn, objKey, currentTeamKey, false);
        }
        // The key returned is the same one stored in the cache for object.
        return objKey;
    }

    /**
     * Returns an unmanaged PSUser holding this row's values, with links followed down to maxDepth.
     */
    public static PSUser createDetachedCopy(PSUser realmObject, int currentDepth, int maxDepth, Map cache) {
        // A depth past maxDepth, or a null link, gives null. This is where the recursion into this
        // type stops.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache records the depth at which each object was detached. An object reached again
        // at the same or a deeper level returns its existing copy. Reached at a shallower level,
        // the same instance is refilled with the smaller depth so its links can reach further.
        // Example with maxDepth 2: first reached at depth 2, its links are asked for at depth 3,
        // past the limit. Reached later at depth 1, it is refilled and its links are copied at
        // depth 2.
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        PSUser unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new PSUser();
            // The entry is stored before any field is copied, so a link cycle that leads back to
            // this user finds it and stops.
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (PSUser) cachedObject.object;
            }
            unmanagedObject = (PSUser) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Scalar fields are copied straight across and do not count against maxDepth. Only links
        // and list items go one level deeper.
        unmanagedObject.realmSet$first_name(realmObject.realmGet$first_name());
        unmanagedObject.realmSet$last_name(realmObject.realmGet$last_name());
        unmanagedObject.realmSet$email(realmObject.realmGet$email());
        unmanagedObject.realmSet$token(realmObject.realmGet$token());
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$timestamp(realmObject.realmGet$timestamp());


        // Deep copy of subscription
        unmanagedObject.realmSet$subscription(SubscriptionRealmProxy.createDetachedCopy(realmObject.realmGet$subscription(), currentDepth + 1, maxDepth, cache));
        // Deep copy of pending_subscription
        unmanagedObject.realmSet$pending_subscription(SubscriptionRealmProxy.createDetachedCopy(realmObject.realmGet$pending_subscription(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.realmSet$last_trip_id(realmObject.realmGet$last_trip_id());
        unmanagedObject.realmSet$country(realmObject.realmGet$country());
        unmanagedObject.realmSet$image(realmObject.realmGet$image());
        unmanagedObject.realmSet$created(realmObject.realmGet$created());
        unmanagedObject.realmSet$language(realmObject.realmGet$language());

        // Deep copy of company
        unmanagedObject.realmSet$company(CompanyRealmProxy.createDetachedCopy(realmObject.realmGet$company(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.realmSet$title(realmObject.realmGet$title());
        unmanagedObject.realmSet$monitoring(realmObject.realmGet$monitoring());
        unmanagedObject.realmSet$trips_left(realmObject.realmGet$trips_left());
        unmanagedObject.realmSet$trips_taken_this_month(realmObject.realmGet$trips_taken_this_month());
        unmanagedObject.realmSet$untagged_trip_count(realmObject.realmGet$untagged_trip_count());
        unmanagedObject.realmSet$confirmed(realmObject.realmGet$confirmed());

        // Deep copy of active_trip
        unmanagedObject.realmSet$active_trip(PSTripRealmProxy.createDetachedCopy(realmObject.realmGet$active_trip(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.realmSet$firebase_token(realmObject.realmGet$firebase_token());
        unmanagedObject.realmSet$tutorialIdentifier(realmObject.realmGet$tutorialIdentifier());
        unmanagedObject.realmSet$has_user_customer(realmObject.realmGet$has_user_customer());
        unmanagedObject.realmSet$is_company_owner(realmObject.realmGet$is_company_owner());

        // Deep copy of teams
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$teams(null);
        } else {
            RealmList<UserTeam> managedteamsList = realmObject.realmGet$teams();
            RealmList<UserTeam> unmanagedteamsList = new RealmList<UserTeam>();
            unmanagedObject.realmSet$teams(unmanagedteamsList);
            int nextDepth = currentDepth + 1;
            // currentDepth is below maxDepth in this branch, so every item is detached at
            // nextDepth, which is still within the limit.
            int size = managedteamsList.size();
            for (int i = 0; i < size; i++) {
                UserTeam item = UserTeamProxy.createDetachedCopy(managedteamsList.get(i), nextDepth, maxDepth, cache);
                unmanagedteamsList.add(item);
            }
        }

        // Deep copy of report_stats
        unmanagedObject.realmSet$report_stats(ReportStatsRealmProxy.createDetachedCopy(realmObject.realmGet$report_stats(), currentDepth + 1, maxDepth, cache));

        // Deep copy of stats
        unmanagedObject.realmSet$stats(UserStatsRealmProxy.createDetachedCopy(realmObject.realmGet$stats(), currentDepth + 1, maxDepth, cache));

        // Deep copy of currentTeam
        unmanagedObject.realmSet$currentTeam(UserTeamProxy.createDetachedCopy(realmObject.realmGet$currentTeam(), currentDepth + 1, maxDepth, cache));

        // Returns the plain object registered in the cache at the top. When it was refilled at a
        // smaller depth, this is the same instance, now with its links copied further.
        return unmanagedObject;
    }

    /**
     * Stages row in the object context for the constructor, then clears it.
     */
    static PSUserRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        // The staged ColumnInfo must be a PSUserColumnInfo, since realm$injectObjectContext casts
        // the context's c() to that type.
        objectContext.g(realm, row, realm.J0().g(PSUser.class), false, Collections.<String>emptyList());
        PSUserRealmProxy obj = new PSUserRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Rewrites realmObject's row from every field of newObject, links and teams included.
     */
    static PSUser update(Realm realm, PSUserColumnInfo columnInfo, PSUser realmObject, PSUser newObject, Map cache, Set flags) {
        // realmObject is used only as the return value. The builder receives newObject's values,
        // id included, and no cell of realmObject is read here.
        Table table = realm.y1(PSUser.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.h1(columnInfo.firstNameColumn, newObject.realmGet$first_name());
        builder.h1(columnInfo.lastNameColumn, newObject.realmGet$last_name());
        builder.h1(columnInfo.emailColumn, newObject.realmGet$email());
        builder.h1(columnInfo.tokenColumn, newObject.realmGet$token());
        // id goes in with the other values. copyOrUpdate reaches this method only after finding a
        // row with this same id.
        builder.h1(columnInfo.idColumn, newObject.realmGet$id());
        builder.b1(columnInfo.timestampColumn, newObject.realmGet$timestamp());

        Subscription linkedObject = newObject.realmGet$subscription();
        if (linkedObject == null) {
            // Null links are not skipped: every link column goes to the builder either way.
            builder.e1(columnInfo.subscriptionColumn);
        } else {
            Subscription cachedlinkedObject = (Subscription) cache.get(linkedObject);
            if (cachedlinkedObject != null) {
                builder.f1(columnInfo.subscriptionColumn, cachedlinkedObject);
            } else {
                // Nested objects are resolved with update set to true, whatever flag the caller of
                // copyOrUpdate passed.
                builder.f1(columnInfo.subscriptionColumn, SubscriptionRealmProxy.copyOrUpdate(realm, (SubscriptionRealmProxy.SubscriptionColumnInfo) realm.J0().g(Subscription.class), linkedObject, true, cache, flags));
            }
        }

        linkedObject = newObject.realmGet$pending_subscription();
        if (linkedObject == null) {
            builder.e1(columnInfo.pending_subscriptionColumn);
        } else {
            Subscription cachedlinkedObject = (Subscription) cache.get(linkedObject);
            if (cachedlinkedObject != null) {
                builder.f1(columnInfo.pending_subscriptionColumn, cachedlinkedObject);
            } else {
                builder.f1(columnInfo.pending_subscriptionColumn, SubscriptionRealmProxy.copyOrUpdate(realm, (SubscriptionRealmProxy.SubscriptionColumnInfo) realm.J0().g(Subscription.class), linkedObject, true, cache, flags));
            }
        }
        builder.h1(columnInfo.last_trip_idColumn, newObject.realmGet$last_trip_id());
        builder.h1(columnInfo.countryColumn, newObject.realmGet$country());
        builder.h1(columnInfo.imageColumn, newObject.realmGet$image());
        builder.b1(columnInfo.createdColumn, newObject.realmGet$created());
        builder.h1(columnInfo.languageColumn, newObject.realmGet$language());

        Company linkedObject1 = newObject.realmGet$company();
        if (linkedObject1 == null) {
            builder.e1(columnInfo.companyColumn);
        } else {
            Company cachedlinkedObject = (Company) cache.get(linkedObject1);
            if (cachedlinkedObject != null) {
                builder.f1(columnInfo.companyColumn, cachedlinkedObject);
            } else {
                builder.f1(columnInfo.companyColumn, CompanyRealmProxy.copyOrUpdate(realm, (CompanyRealmProxy.CompanyColumnInfo) realm.J0().g(Company.class), linkedObject1, true, cache, flags));
            }
        }
        builder.h1(columnInfo.titleColumn, newObject.realmGet$title());
        builder.W0(columnInfo.monitoringColumn, newObject.realmGet$monitoring());
        builder.a1(columnInfo.trips_leftColumn, newObject.realmGet$trips_left());
        builder.a1(columnInfo.trips_taken_this_monthColumn, newObject.realmGet$trips_taken_this_month());
        builder.a1(columnInfo.untagged_trip_countColumn, newObject.realmGet$untagged_trip_count());
        builder.W0(columnInfo.confirmedColumn, newObject.realmGet$confirmed());

        PSTrip linkedObject2 = newObject.realmGet$active_trip();
        if (linkedObject2 == null) {
            builder.e1(columnInfo.active_tripColumn);
        } else {
            PSTrip cachedlinkedObject = (PSTrip) cache.get(linkedObject2);
            if (cachedlinkedObject != null) {
                builder.f1(columnInfo.active_tripColumn, cachedlinkedObject);
            } else {
                builder.addObject(columnInfo.active_tripColumn, PSTripRealmProxy.copyOrUpdate(realm, (PSTripRealmProxy.PSTripColumnInfo) realm.getSchema().getColumnInfo(PSTrip.class), linkedObject2, true, cache, flags));
            }
        }
        builder.h1(columnInfo.firebase_tokenColumn, newObject.realmGet$firebase_token());
        builder.h1(columnInfo.tutorialIdentifierColumn, newObject.realmGet$tutorialIdentifier());
        builder.W0(columnInfo.has_user_customerColumn, newObject.realmGet$has_user_customer());
        builder.W0(columnInfo.is_company_ownerColumn, newObject.realmGet$is_company_owner());

        RealmList<UserTeam> teamsList = newObject.realmGet$teams();
        if (teamsList != null) {
            RealmList<UserTeam> teamsManagedCopy = new RealmList<UserTeam>();
            for (int i = 0; i < teamsList.size(); i++) {
                UserTeam teamsItem = teamsList.get(i);
                UserTeam cachedteamsItem = (UserTeam) cache.get(teamsItem);
                if (cachedteamsItem != null) {
                    teamsManagedCopy.add(cachedteamsItem);
                } else {
                    teamsManagedCopy.add(UserTeamProxy.copyOrUpdate(realm, (UserTeamProxy.UserTeamColumnInfo) realm.getSchema().getColumnInfo(UserTeam.class), teamsItem, true, cache, flags));
                }
            }
            // The list holds managed copies only; unmanaged items were resolved through the cache
            // or Q1.r first.
            builder.g1(columnInfo.teamsColumn, teamsManagedCopy);
        } else {
            // A null teams list is sent as an empty list, so it replaces whatever teams the row
            // held.
            builder.g1(columnInfo.teamsColumn, new RealmList<UserTeam>());
        }

        ReportStats linkedObject3 = newObject.realmGet$report_stats();
        if (linkedObject3 == null) {
            builder.e1(columnInfo.report_statsColumn);
        } else {
            ReportStats cachedlinkedObject = (ReportStats) cache.get(linkedObject3);
            if (cachedlinkedObject != null) {
                builder.f1(columnInfo.report_statsColumn, cachedlinkedObject);
            } else {
                builder.addObject(columnInfo.report_statsColumn, ReportStatsRealmProxy.copyOrUpdate(realm, (ReportStatsRealmProxy.ReportStatsColumnInfo) realm.getSchema().getColumnInfo(ReportStats.class), linkedObject3, true, cache, flags));
            }
        }

        UserStats linkedObject4 = newObject.realmGet$stats();
        if (linkedObject4 == null) {
            builder.e1(columnInfo.statsColumn);
        } else {
            UserStats cachedlinkedObject = (UserStats) cache.get(linkedObject4);
            if (cachedlinkedObject != null) {
                builder.f1(columnInfo.statsColumn, cachedlinkedObject);
            } else {
                builder.f1(columnInfo.statsColumn, UserStatsRealmProxy.copyOrUpdate(realm, (UserStatsRealmProxy.UserStatsColumnInfo) realm.J0().g(UserStats.class), linkedObject4, true, cache, flags));
            }
        }

        UserTeam linkedObject5 = newObject.realmGet$currentTeam();
        if (linkedObject5 == null) {
            builder.e1(columnInfo.currentTeamColumn);
        } else {
            UserTeam cachedlinkedObject = (UserTeam) cache.get(linkedObject5);
            if (cachedlinkedObject != null) {
                builder.f1(columnInfo.currentTeamColumn, cachedlinkedObject);
            } else {
                builder.addObject(columnInfo.currentTeamColumn, UserTeamProxy.copyOrUpdate(realm, (UserTeamProxy.UserTeamColumnInfo) realm.getSchema().getColumnInfo(UserTeam.class), linkedObject5, true, cache, flags));
            }
        }

        // Every column has been handed to the builder, with null links, empty lists and the id
        // included, before builder.k1() is called.
        builder.k1();
        // Returns the same proxy that was passed in. Its row was rewritten, not replaced.
        return realmObject;
    }

    /**
     * Each string getter is called twice, once for the null test and once for the value, so every
     * printed field is read from the row.
     */
    @Override
    public String toString() {
        // An invalid object is reported without calling any getter.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The result has the form PSUser =
        // proxy[{first_name:x},{last_name:null},…,{teams:RealmList<UserTeam>[2]},…], with one
        // braced entry for each of the 29 persisted fields in schema order.
        StringBuilder stringBuilder = new StringBuilder("PSUser = proxy[");
        stringBuilder.append("{first_name:");
        stringBuilder.append(realmGet$first_name() != null ? realmGet$first_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{last_name:");
        stringBuilder.append(realmGet$last_name() != null ? realmGet$last_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{email:");
        stringBuilder.append(realmGet$email() != null ? realmGet$email() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{token:");
        stringBuilder.append(realmGet$token() != null ? realmGet$token() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timestamp:");
        stringBuilder.append(realmGet$timestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subscription:");
        // Links print only the target's type name, and teams only its size, so the output never
        // reads into linked objects.
        stringBuilder.append(realmGet$subscription() != null ? "Subscription" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pending_subscription:");
        stringBuilder.append(realmGet$pending_subscription() != null ? "Subscription" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{last_trip_id:");
        stringBuilder.append(realmGet$last_trip_id() != null ? realmGet$last_trip_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{country:");
        stringBuilder.append(realmGet$country() != null ? realmGet$country() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{image:");
        stringBuilder.append(realmGet$image() != null ? realmGet$image() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{created:");
        stringBuilder.append(realmGet$created());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{language:");
        stringBuilder.append(realmGet$language() != null ? realmGet$language() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{company:");
        stringBuilder.append(realmGet$company() != null ? "Company" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{monitoring:");
        stringBuilder.append(realmGet$monitoring());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trips_left:");
        stringBuilder.append(realmGet$trips_left());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trips_taken_this_month:");
        stringBuilder.append(realmGet$trips_taken_this_month());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{untagged_trip_count:");
        stringBuilder.append(realmGet$untagged_trip_count());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{confirmed:");
        stringBuilder.append(realmGet$confirmed());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{active_trip:");
        stringBuilder.append(realmGet$active_trip() != null ? "PSTrip" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firebase_token:");
        stringBuilder.append(realmGet$firebase_token() != null ? realmGet$firebase_token() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tutorialIdentifier:");
        stringBuilder.append(realmGet$tutorialIdentifier() != null ? realmGet$tutorialIdentifier() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{has_user_customer:");
        stringBuilder.append(realmGet$has_user_customer() != null ? realmGet$has_user_customer() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_company_owner:");
        stringBuilder.append(realmGet$is_company_owner() != null ? realmGet$is_company_owner() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{teams:");
        // realmGet$teams builds and caches the RealmList if no earlier call has done so, so
        // printing can create teamsList.
        stringBuilder.append("RealmList<UserTeam>[").append(realmGet$teams().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{report_stats:");
        stringBuilder.append(realmGet$report_stats() != null ? "ReportStats" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{stats:");
        stringBuilder.append(realmGet$stats() != null ? "UserStats" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currentTeam:");
        stringBuilder.append(realmGet$currentTeam() != null ? "UserTeam" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The path, the table name and the row key are read fresh on each call. proxyState must
        // already be bound, or this line throws NullPointerException.
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        // Built only from the Realm path, the table name and the row key, so two proxies for the
        // same row hash alike, whatever their field values.
        int result = 17;
        // The first step gives 31 * 17 = 527 plus the path's hash. A null path or table name adds
        // 0.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row key into 32 bits. Row key 5 gives 5. Row key 4294967297 (2^32 + 1)
        // gives 4294967297 ^ 1 = 4294967296, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
