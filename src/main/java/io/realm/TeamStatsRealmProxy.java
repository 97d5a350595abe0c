/*
 * Maps the TeamStats model onto a Realm table whose seven columns are each a nullable link to a
 * TeamStatValue row, and turns field reads and writes into row reads and writes.
 * TeamStatsColumnInfo resolves the seven column keys from the schema, and every accessor indexes
 * the row with the keys held in the columnInfo field. In this file proxies are made by
 * newProxyInstance, which fills the per-thread object context just before the constructor so
 * realm$injectObjectContext can bind the Realm, row and column info. The static helpers move whole
 * graphs in and out of the Realm: copyOrUpdate and copy return proxies,
 * createOrUpdateUsingJsonObject reads JSON, insert returns row keys, and createDetachedCopy builds
 * unmanaged objects. Each hands its links to the matching TeamStatValueRealmProxy method and
 * shares one cache map through the recursion, so an object reached again can reuse the earlier
 * result.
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.teams.TeamStatValue;
import nl.syvemex.passenger.model.teams.TeamStats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends TeamStats so a proxy can stand wherever a TeamStats is expected; every realmGet$ and
 * realmSet$ method here reads or writes the bound row instead of a Java field.
 */
@SuppressWarnings("all")
class TeamStatsRealmProxy extends TeamStats implements RealmObjectProxy, TeamStatsRealmProxyInterface {

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo().
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this object's table, set once in realm$injectObjectContext from the
     * context's column info; all accessors index the row with these keys.
     */
    private TeamStatsRealmProxy.TeamStatsColumnInfo columnInfo;
    /**
     * Holds the ProxyState built in realm$injectObjectContext, which carries the Realm, row,
     * default-value flag and exclude list; realmGet$proxyState returns it, and the setters here
     * read a linked value's object key the same way through that value's realmGet$proxyState.
     */
    private ProxyState<TeamStats> b;

    /**
     * Resolves the column key of each TeamStats property by name from the schema; the same name
     * serves as both arguments of addColumnDetails for all seven properties.
     */
    static final class TeamStatsColumnInfo extends ColumnInfo {
        // column keys of newStats, submitted, flagged, resolved, approved, new_own and flagged_own
        long newStatsIndex;
        long submittedIndex;
        long flaggedIndex;
        long resolvedIndex;
        long approvedIndex;
        long new_ownIndex;
        long flagged_ownIndex;

        TeamStatsColumnInfo(OsSchemaInfo schemaInfo) {
            // super(7) sizes the column map for the seven link properties; adding a property to
            // the model means raising this count along with a new addColumnDetails call and a new
            // line in copy().
            super(7);
            // Looks the class up by the name "TeamStats"; each addColumnDetails below then finds
            // the named property in that object schema and returns its key.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("TeamStats");
            this.newStatsIndex = addColumnDetails("newStats", "newStats", objectSchemaInfo);
            this.submittedIndex = addColumnDetails("submitted", "submitted", objectSchemaInfo);
            this.flaggedIndex = addColumnDetails("flagged", "flagged", objectSchemaInfo);
            this.resolvedIndex = addColumnDetails("resolved", "resolved", objectSchemaInfo);
            this.approvedIndex = addColumnDetails("approved", "approved", objectSchemaInfo);
            this.new_ownIndex = addColumnDetails("new_own", "new_own", objectSchemaInfo);
            this.flagged_ownIndex = addColumnDetails("flagged_own", "flagged_own", objectSchemaInfo);
        }

        /**
         * Overwrites every key in dst with the one in src; both arguments must be
         * TeamStatsColumnInfo instances or the casts throw ClassCastException. A column left out
         * here would keep a stale key in dst after a copy.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final TeamStatsRealmProxy.TeamStatsColumnInfo src1 = (TeamStatsRealmProxy.TeamStatsColumnInfo) src;
            final TeamStatsRealmProxy.TeamStatsColumnInfo dst1 = (TeamStatsRealmProxy.TeamStatsColumnInfo) dst;
            dst1.newStatsIndex = src1.newStatsIndex;
            dst1.submittedIndex = src1.submittedIndex;
            dst1.flaggedIndex = src1.flaggedIndex;
            dst1.resolvedIndex = src1.resolvedIndex;
            dst1.approvedIndex = src1.approvedIndex;
            dst1.new_ownIndex = src1.new_ownIndex;
            dst1.flagged_ownIndex = src1.flagged_ownIndex;
        }
    }

    TeamStatsRealmProxy() {
        // b must already be set when this body runs, so realm$injectObjectContext has to have run
        // before it. newProxyInstance() fills the per-thread context right before new TeamStatsRealmProxy(), so that call finds
        // the Realm, row and column info it needs.
        b.setConstructionFinished();
    }

    /**
     * Binds this proxy to the Realm, row, column info, default-value flag and exclude list held in
     * the per-thread context. It runs at most once per instance: the null check on b makes any
     * later call return without touching the state.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.b != null) {
            return;
        }
        // The context is per thread and only holds data between the context.set and context.clear
        // calls in newProxyInstance(). Read outside that window, it does not describe this object.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast needs the context's column info to belong to TeamStats, which newProxyInstance
        // ensures by passing realm.getSchema().getColumnInfo(TeamStats.class).
        this.columnInfo = (TeamStatsRealmProxy.TeamStatsColumnInfo) context.getColumnInfo();
        this.b = new ProxyState<TeamStats>(this);
        b.setRealm$realm(context.getRealm());
        b.setRow$realm(context.getRow());
        // These two values steer the construction branch of every realmSet$ method;
        // newProxyInstance passes false and an empty list, so construction-time writes through
        // that path are dropped.
        b.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        b.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public TeamStatValue realmGet$approved() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNullLink(columnInfo.approvedIndex)) {
            return null;
        }
        return (TeamStatValue) b.getRealm$realm().get(TeamStatValue.class, b.getRow$realm().getLink(columnInfo.approvedIndex), false, Collections.<String>emptyList());
    }

    @SuppressWarnings("cast")
    public TeamStatValue realmGet$flagged() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNullLink(columnInfo.flaggedIndex)) {
            return null;
        }
        return (TeamStatValue) b.getRealm$realm().get(TeamStatValue.class, b.getRow$realm().getLink(columnInfo.flaggedIndex), false, Collections.<String>emptyList());
    }

    @SuppressWarnings("cast")
    public TeamStatValue realmGet$flagged_own() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNullLink(columnInfo.flagged_ownIndex)) {
            return null;
        }
        return (TeamStatValue) b.getRealm$realm().get(TeamStatValue.class, b.getRow$realm().getLink(columnInfo.flagged_ownIndex), false, Collections.<String>emptyList());
    }

    @SuppressWarnings("cast")
    public TeamStatValue realmGet$newStats() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNullLink(columnInfo.newStatsIndex)) {
            return null;
        }
        return (TeamStatValue) b.getRealm$realm().get(TeamStatValue.class, b.getRow$realm().getLink(columnInfo.newStatsIndex), false, Collections.<String>emptyList());
    }

    @SuppressWarnings("cast")
    public TeamStatValue realmGet$new_own() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNullLink(columnInfo.new_ownIndex)) {
            return null;
        }
        return (TeamStatValue) b.getRealm$realm().get(TeamStatValue.class, b.getRow$realm().getLink(columnInfo.new_ownIndex), false, Collections.<String>emptyList());
    }

    @SuppressWarnings("cast")
    public TeamStatValue realmGet$resolved() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNullLink(columnInfo.resolvedIndex)) {
            return null;
        }
        return (TeamStatValue) b.getRealm$realm().get(TeamStatValue.class, b.getRow$realm().getLink(columnInfo.resolvedIndex), false, Collections.<String>emptyList());
    }

    @SuppressWarnings("cast")
    public TeamStatValue realmGet$submitted() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNullLink(columnInfo.submittedIndex)) {
            return null;
        }
        return (TeamStatValue) b.getRealm$realm().get(TeamStatValue.class, b.getRow$realm().getLink(columnInfo.submittedIndex), false, Collections.<String>emptyList());
    }

    /**
     * Writes the approved link. Outside construction it clears the link for null or points it at
     * the value's row key; the value must already be managed, since its key is read straight from
     * its proxy state after the cast to RealmObjectProxy.
     */
    public void realmSet$approved(TeamStatValue value) {
        // The cast to Realm is needed only by copyToRealm in the construction branch.
        Realm realm = (Realm) b.getRealm$realm();
        // During construction a write is either a default from the model's own initialisers, or is
        // dropped. It is dropped when defaults are off (as newProxyInstance() sets it), or when the field is
        // listed in excludeFields because the caller will set it next. The final true marks the
        // link write as a default value.
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            if (b.getExcludeFields$realm().contains("approved")) {
                return;
            }
            // Unmanaged values are copied to the Realm first.
            if (value != null && !RealmObject.isManaged(value)) {
                value = (TeamStatValue) realm.copyToRealm(value);
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.approvedIndex);
                return;
            }
            b.checkValidObject(value);
            // The write goes through the Table with this row's key so the trailing default flag
            // can be passed; the Row.setLink call in the managed branch below passes no such flag.
            row.getTable().setLink(columnInfo.approvedIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        // Outside construction, checkIfValid comes first so a closed or wrong-thread Realm fails
        // before the link column changes.
        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().nullifyLink(columnInfo.approvedIndex);
        } else {
            b.checkValidObject(value);
            // Only the value's object key is stored; the TeamStatValue row itself is not copied or
            // changed.
            b.getRow$realm().setLink(columnInfo.approvedIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Same two-branch write as realmSet$approved, applied to flaggedIndex; the construction branch
     * checks the name "flagged" against the exclude list.
     */
    public void realmSet$flagged(TeamStatValue value) {
        Realm realm = (Realm) b.getRealm$realm();
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            if (b.getExcludeFields$realm().contains("flagged")) {
                return;
            }
            // Unmanaged values are copied to the Realm first.
            if (value != null && !RealmObject.isManaged(value)) {
                value = (TeamStatValue) realm.copyToRealm(value);
            }
            Row row = b.getRow$realm();
            if (value == null) {
                // During construction a null value clears the link too, unless one of the early
                // returns above has already dropped the write.
                row.nullifyLink(columnInfo.flaggedIndex);
                return;
            }
            b.checkValidObject(value);
            row.getTable().setLink(columnInfo.flaggedIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().nullifyLink(columnInfo.flaggedIndex);
        } else {
            b.checkValidObject(value);
            b.getRow$realm().setLink(columnInfo.flaggedIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Same two-branch write as realmSet$approved, applied to flagged_ownIndex; the construction
     * branch checks the name "flagged_own" against the exclude list.
     */
    public void realmSet$flagged_own(TeamStatValue value) {
        Realm realm = (Realm) b.getRealm$realm();
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            if (b.getExcludeFields$realm().contains("flagged_own")) {
                return;
            }
            // Unmanaged values are copied to the Realm first.
            if (value != null && !RealmObject.isManaged(value)) {
                value = (TeamStatValue) realm.copyToRealm(value);
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.flagged_ownIndex);
                return;
            }
            b.checkValidObject(value);
            row.getTable().setLink(columnInfo.flagged_ownIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().nullifyLink(columnInfo.flagged_ownIndex);
        } else {
            b.checkValidObject(value);
            b.getRow$realm().setLink(columnInfo.flagged_ownIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Same two-branch write as realmSet$approved, applied to newStatsIndex; the construction
     * branch checks the name "newStats" against the exclude list.
     */
    public void realmSet$newStats(TeamStatValue value) {
        Realm realm = (Realm) b.getRealm$realm();
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            if (b.getExcludeFields$realm().contains("newStats")) {
                return;
            }
            // Unmanaged values are copied to the Realm first.
            if (value != null && !RealmObject.isManaged(value)) {
                value = (TeamStatValue) realm.copyToRealm(value);
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.newStatsIndex);
                return;
            }
            b.checkValidObject(value);
            row.getTable().setLink(columnInfo.newStatsIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().nullifyLink(columnInfo.newStatsIndex);
        } else {
            b.checkValidObject(value);
            b.getRow$realm().setLink(columnInfo.newStatsIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Same two-branch write as realmSet$approved, applied to new_ownIndex; the construction branch
     * checks the name "new_own" against the exclude list.
     */
    public void realmSet$new_own(TeamStatValue value) {
        Realm realm = (Realm) b.getRealm$realm();
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            if (b.getExcludeFields$realm().contains("new_own")) {
                return;
            }
            // Unmanaged values are copied to the Realm first.
            if (value != null && !RealmObject.isManaged(value)) {
                value = (TeamStatValue) realm.copyToRealm(value);
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.new_ownIndex);
                return;
            }
            b.checkValidObject(value);
            row.getTable().setLink(columnInfo.new_ownIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().nullifyLink(columnInfo.new_ownIndex);
        } else {
            b.checkValidObject(value);
            b.getRow$realm().setLink(columnInfo.new_ownIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Same two-branch write as realmSet$approved, applied to resolvedIndex; the construction
     * branch checks the name "resolved" against the exclude list.
     */
    public void realmSet$resolved(TeamStatValue value) {
        Realm realm = (Realm) b.getRealm$realm();
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            if (b.getExcludeFields$realm().contains("resolved")) {
                return;
            }
            // Unmanaged values are copied to the Realm first.
            if (value != null && !RealmObject.isManaged(value)) {
                value = (TeamStatValue) realm.copyToRealm(value);
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.resolvedIndex);
                return;
            }
            b.checkValidObject(value);
            row.getTable().setLink(columnInfo.resolvedIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().nullifyLink(columnInfo.resolvedIndex);
        } else {
            b.checkValidObject(value);
            b.getRow$realm().setLink(columnInfo.resolvedIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Same two-branch write as realmSet$approved, applied to submittedIndex; the construction
     * branch checks the name "submitted" against the exclude list.
     */
    public void realmSet$submitted(TeamStatValue value) {
        Realm realm = (Realm) b.getRealm$realm();
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            if (b.getExcludeFields$realm().contains("submitted")) {
                return;
            }
            // Unmanaged values are copied to the Realm first.
            if (value != null && !RealmObject.isManaged(value)) {
                value = (TeamStatValue) realm.copyToRealm(value);
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.submittedIndex);
                return;
            }
            b.checkValidObject(value);
            row.getTable().setLink(columnInfo.submittedIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().nullifyLink(columnInfo.submittedIndex);
        } else {
            b.checkValidObject(value);
            b.getRow$realm().setLink(columnInfo.submittedIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Declares the schema this class expects for TeamStats: seven persisted properties, each an
     * OBJECT link to the TeamStatValue class. The 7 passed to the builder matches the seven
     * properties added below, and the property names must match those read in TeamStatsColumnInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "TeamStats", false, 7, 0);
        builder.addPersistedLinkProperty("", "newStats", RealmFieldType.OBJECT, "TeamStatValue");
        builder.addPersistedLinkProperty("", "submitted", RealmFieldType.OBJECT, "TeamStatValue");
        builder.addPersistedLinkProperty("", "flagged", RealmFieldType.OBJECT, "TeamStatValue");
        builder.addPersistedLinkProperty("", "resolved", RealmFieldType.OBJECT, "TeamStatValue");
        builder.addPersistedLinkProperty("", "approved", RealmFieldType.OBJECT, "TeamStatValue");
        builder.addPersistedLinkProperty("", "new_own", RealmFieldType.OBJECT, "TeamStatValue");
        builder.addPersistedLinkProperty("", "flagged_own", RealmFieldType.OBJECT, "TeamStatValue");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh TeamStatsColumnInfo on each call; its keys come from the schemaInfo passed
     * in, not from expectedObjectSchemaInfo.
     */
    public static TeamStatsRealmProxy.TeamStatsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TeamStatsRealmProxy.TeamStatsColumnInfo(schemaInfo);
    }

    /**
     * Wraps an existing row in a proxy. The context is set, the constructor reads it through
     * realm$injectObjectContext, and clear runs right after, so the context describes this object
     * for exactly one constructor call.
     */
    static TeamStatsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // Defaults off (false) and an empty exclude list mean a proxy made here keeps the row's
        // stored values; construction-time writes through the realmSet$ methods are dropped.
        context.set(realm, row, realm.getSchema().getColumnInfo(TeamStats.class), false, Collections.EMPTY_LIST);
        TeamStatsRealmProxy obj = new TeamStatsRealmProxy();
        context.clear();
        return obj;
    }

    /**
     * Creates a new row and copies all seven links into it. A linked value already in the cache
     * reuses its copy; any other is passed to TeamStatValueRealmProxy.copyOrUpdate with the same cache and flags.
     */
    public static TeamStats copy(Realm realm, TeamStatsRealmProxy.TeamStatsColumnInfo columnInfo, TeamStats newObject, boolean update, Map cache, Set flags) {
        // A cache hit means newObject was already copied in this call tree, so the earlier copy is
        // returned and no second row is created.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (TeamStats) cachedRealmObject;
        }
        Table table = realm.getTable(TeamStats.class);
        // OsObjectBuilder creates the empty row using flags; by the time newProxyInstance returns,
        // construction is finished, so the realmSet$ calls below take the managed branch and need
        // a valid Realm on this thread.
        TeamStatsRealmProxy realmObjectCopy = newProxyInstance(realm, new OsObjectBuilder(table, flags).createNewObject());
        // newObject is cached before its links are copied, so a nested copyOrUpdate that reaches
        // newObject again through the shared cache gets realmObjectCopy instead of creating
        // another TeamStats row.
        cache.put(newObject, realmObjectCopy);

        TeamStatValue newStatsObj = newObject.realmGet$newStats();
        // Null links are cleared explicitly, so the copy mirrors every null in newObject.
        if (newStatsObj == null) {
            realmObjectCopy.realmSet$newStats(null);
        } else {
            // The cache maps a source TeamStatValue to its managed copy, so a value linked from
            // several fields, for example the same object in newStats and new_own, is copied once
            // and both columns point at one row.
            TeamStatValue cachenewStats = (TeamStatValue) cache.get(newStatsObj);
            if (cachenewStats != null) {
                realmObjectCopy.realmSet$newStats(cachenewStats);
            } else {
                // The TeamStatValue column info is looked up from the schema on each such call,
                // and update, cache and flags pass through unchanged.
                realmObjectCopy.realmSet$newStats(TeamStatValueRealmProxy.copyOrUpdate(realm, (TeamStatValueRealmProxy.TeamStatValueColumnInfo) realm.getSchema().getColumnInfo(TeamStatValue.class), newStatsObj, update, cache, flags));
            }
        }
        TeamStatValue submittedObj = newObject.realmGet$submitted();
        if (submittedObj == null) {
            realmObjectCopy.realmSet$submitted(null);
        } else {
            TeamStatValue cachesubmitted = (TeamStatValue) cache.get(submittedObj);
            if (cachesubmitted != null) {
                realmObjectCopy.realmSet$submitted(cachesubmitted);
            } else {
                realmObjectCopy.realmSet$submitted(TeamStatValueRealmProxy.copyOrUpdate(realm, (TeamStatValueRealmProxy.TeamStatValueColumnInfo) realm.getSchema().getColumnInfo(TeamStatValue.class), submittedObj, update, cache, flags));
            }
        }
        TeamStatValue flaggedObj = newObject.realmGet$flagged();
        if (flaggedObj == null) {
            realmObjectCopy.realmSet$flagged(null);
        } else {
            TeamStatValue cacheflagged = (TeamStatValue) cache.get(flaggedObj);
            if (cacheflagged != null) {
                realmObjectCopy.realmSet$flagged(cacheflagged);
            } else {
                realmObjectCopy.realmSet$flagged(TeamStatValueRealmProxy.copyOrUpdate(realm, (TeamStatValueRealmProxy.TeamStatValueColumnInfo) realm.getSchema().getColumnInfo(TeamStatValue.class), flaggedObj, update, cache, flags));
            }
        }
        TeamStatValue resolvedObj = newObject.realmGet$resolved();
        if (resolvedObj == null) {
            realmObjectCopy.realmSet$resolved(null);
        } else {
            TeamStatValue cacheresolved = (TeamStatValue) cache.get(resolvedObj);
            if (cacheresolved != null) {
                realmObjectCopy.realmSet$resolved(cacheresolved);
            } else {
                realmObjectCopy.realmSet$resolved(TeamStatValueRealmProxy.copyOrUpdate(realm, (TeamStatValueRealmProxy.TeamStatValueColumnInfo) realm.getSchema().getColumnInfo(TeamStatValue.class), resolvedObj, update, cache, flags));
            }
        }
        TeamStatValue approvedObj = newObject.realmGet$approved();
        if (approvedObj == null) {
            realmObjectCopy.realmSet$approved(null);
        } else {
            TeamStatValue cacheapproved = (TeamStatValue) cache.get(approvedObj);
            if (cacheapproved != null) {
                realmObjectCopy.realmSet$approved(cacheapproved);
            } else {
                realmObjectCopy.realmSet$approved(TeamStatValueRealmProxy.copyOrUpdate(realm, (TeamStatValueRealmProxy.TeamStatValueColumnInfo) realm.getSchema().getColumnInfo(TeamStatValue.class), approvedObj, update, cache, flags));
            }
        }
        TeamStatValue new_ownObj = newObject.realmGet$new_own();
        if (new_ownObj == null) {
            realmObjectCopy.realmSet$new_own(null);
        } else {
            TeamStatValue cachenew_own = (TeamStatValue) cache.get(new_ownObj);
            if (cachenew_own != null) {
                realmObjectCopy.realmSet$new_own(cachenew_own);
            } else {
                realmObjectCopy.realmSet$new_own(TeamStatValueRealmProxy.copyOrUpdate(realm, (TeamStatValueRealmProxy.TeamStatValueColumnInfo) realm.getSchema().getColumnInfo(TeamStatValue.class), new_ownObj, update, cache, flags));
            }
        }
        TeamStatValue flagged_ownObj = newObject.realmGet$flagged_own();
        if (flagged_ownObj == null) {
            realmObjectCopy.realmSet$flagged_own(null);
        } else {
            TeamStatValue cacheflagged_own = (TeamStatValue) cache.get(flagged_ownObj);
            if (cacheflagged_own != null) {
                realmObjectCopy.realmSet$flagged_own(cacheflagged_own);
            } else {
                realmObjectCopy.realmSet$flagged_own(TeamStatValueRealmProxy.copyOrUpdate(realm, (TeamStatValueRealmProxy.TeamStatValueColumnInfo) realm.getSchema().getColumnInfo(TeamStatValue.class), flagged_ownObj, update, cache, flags));
            }
        }
        return realmObjectCopy;
    }

    /**
     * Returns a managed TeamStats for object. It reuses object or a cached copy when possible and
     * only otherwise calls copy().
     */
    public static TeamStats copyOrUpdate(Realm realm, TeamStatsRealmProxy.TeamStatsColumnInfo columnInfo, TeamStats object, boolean update, Map cache, Set flags) {
        // Frozen proxies skip this block, so they are copied into a new row even when they come
        // from the same Realm file.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path check, so an object from another thread
                // throws even when both Realms use the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Already managed by this Realm.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // Unmanaged, frozen or other-file objects reach this lookup; a hit returns the copy made
        // earlier in the same call tree.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (TeamStats) cachedRealmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new managed TeamStats and fills only the links named in json. Each nested object
     * is built through TeamStatValueRealmProxy.createOrUpdateUsingJsonObject with the same update flag.
     */
    @SuppressWarnings("cast")
    public static TeamStats createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Every key present in json, even with a null value, is listed so construction skips its
        // default write for that field and the JSON value set below is the only write. For example
        // {"approved":null} lists "approved" and the link ends up cleared.
        final List<String> excludeFields = new ArrayList<String>(7);
        if (json.has("newStats")) {
            excludeFields.add("newStats");
        }
        if (json.has("submitted")) {
            excludeFields.add("submitted");
        }
        if (json.has("flagged")) {
            excludeFields.add("flagged");
        }
        if (json.has("resolved")) {
            excludeFields.add("resolved");
        }
        if (json.has("approved")) {
            excludeFields.add("approved");
        }
        if (json.has("new_own")) {
            excludeFields.add("new_own");
        }
        if (json.has("flagged_own")) {
            excludeFields.add("flagged_own");
        }
        // The row is created with defaults accepted (true) except for the listed fields; links
        // absent from json keep whatever construction wrote.
        TeamStats obj = realm.createObjectInternal(TeamStats.class, true, excludeFields);

        if (json.has("newStats")) {
            // isNull is true for a JSON null value, which clears the link; any other value must be
            // a JSON object or getJSONObject throws JSONException.
            if (json.isNull("newStats")) {
                obj.realmSet$newStats(null);
            } else {
                // The nested object is built before it is linked, and update is handed down
                // unchanged to the nested call.
                TeamStatValue newStatsObj = TeamStatValueRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("newStats"), update);
                obj.realmSet$newStats(newStatsObj);
            }
        }
        if (json.has("submitted")) {
            if (json.isNull("submitted")) {
                obj.realmSet$submitted(null);
            } else {
                TeamStatValue submittedObj = TeamStatValueRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("submitted"), update);
                obj.realmSet$submitted(submittedObj);
            }
        }
        if (json.has("flagged")) {
            if (json.isNull("flagged")) {
                obj.realmSet$flagged(null);
            } else {
                TeamStatValue flaggedObj = TeamStatValueRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("flagged"), update);
                obj.realmSet$flagged(flaggedObj);
            }
        }
        if (json.has("resolved")) {
            if (json.isNull("resolved")) {
                obj.realmSet$resolved(null);
            } else {
                TeamStatValue resolvedObj = TeamStatValueRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("resolved"), update);
                obj.realmSet$resolved(resolvedObj);
            }
        }
        if (json.has("approved")) {
            if (json.isNull("approved")) {
                obj.realmSet$approved(null);
            } else {
                TeamStatValue approvedObj = TeamStatValueRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("approved"), update);
                obj.realmSet$approved(approvedObj);
            }
        }
        if (json.has("new_own")) {
            if (json.isNull("new_own")) {
                obj.realmSet$new_own(null);
            } else {
                TeamStatValue new_ownObj = TeamStatValueRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("new_own"), update);
                obj.realmSet$new_own(new_ownObj);
            }
        }
        if (json.has("flagged_own")) {
            if (json.isNull("flagged_own")) {
                obj.realmSet$flagged_own(null);
            } else {
                TeamStatValue flagged_ownObj = TeamStatValueRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("flagged_own"), update);
                obj.realmSet$flagged_own(flagged_ownObj);
            }
        }
        return obj;
    }

    /**
     * Inserts object and, through TeamStatValueRealmProxy.insert, its linked values. It returns the row's object key rather
     * than a proxy.
     */
    public static long insert(Realm realm, TeamStats object, Map cache) {
        // A non-frozen proxy already in a Realm with the same path is not inserted again; its
        // existing key is returned and nothing is written.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null
                && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(TeamStats.class);
        // The native table pointer is read once and reused by every nativeSetLink below.
        long tableNativePtr = table.getNativePtr();
        TeamStatsRealmProxy.TeamStatsColumnInfo columnInfo = (TeamStatsRealmProxy.TeamStatsColumnInfo) realm.getSchema().getColumnInfo(TeamStats.class);
        // The row starts empty and only non-null links are written afterwards, so a null field
        // leaves its column as the new row has it.
        long objKey = OsObject.createRow(table);
        // The new key goes into the cache before the links are written, for the same reason as in
        // copy(): a cycle back to object gets this key instead of inserting a second row. The cache
        // holds Long keys here, not proxies.
        cache.put(object, objKey);

        TeamStatValue newStatsObj = object.realmGet$newStats();
        if (newStatsObj != null) {
            // A TeamStatValue already inserted in this call tree is found as its Long key; the
            // same value in flagged and flagged_own is inserted once and both columns store one
            // key.
            Long cacheNewStats = (Long) cache.get(newStatsObj);
            if (cacheNewStats == null) {
                cacheNewStats = TeamStatValueRealmProxy.insert(realm, newStatsObj, cache);
            }
            // The trailing false writes the link as a normal value, unlike the true used by the
            // construction branch of the setters.
            Table.nativeSetLink(tableNativePtr, columnInfo.newStatsIndex, objKey, cacheNewStats, false);
        }
        TeamStatValue submittedObj = object.realmGet$submitted();
        if (submittedObj != null) {
            Long cacheSubmitted = (Long) cache.get(submittedObj);
            if (cacheSubmitted == null) {
                cacheSubmitted = TeamStatValueRealmProxy.insert(realm, submittedObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.submittedIndex, objKey, cacheSubmitted, false);
        }
        TeamStatValue flaggedObj = object.realmGet$flagged();
        if (flaggedObj != null) {
            Long cacheFlagged = (Long) cache.get(flaggedObj);
            if (cacheFlagged == null) {
                cacheFlagged = TeamStatValueRealmProxy.insert(realm, flaggedObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.flaggedIndex, objKey, cacheFlagged, false);
        }
        TeamStatValue resolvedObj = object.realmGet$resolved();
        if (resolvedObj != null) {
            Long cacheResolved = (Long) cache.get(resolvedObj);
            if (cacheResolved == null) {
                cacheResolved = TeamStatValueRealmProxy.insert(realm, resolvedObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.resolvedIndex, objKey, cacheResolved, false);
        }
        TeamStatValue approvedObj = object.realmGet$approved();
        if (approvedObj != null) {
            Long cacheApproved = (Long) cache.get(approvedObj);
            if (cacheApproved == null) {
                cacheApproved = TeamStatValueRealmProxy.insert(realm, approvedObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.approvedIndex, objKey, cacheApproved, false);
        }
        TeamStatValue new_ownObj = object.realmGet$new_own();
        if (new_ownObj != null) {
            Long cacheNew_own = (Long) cache.get(new_ownObj);
            if (cacheNew_own == null) {
                cacheNew_own = TeamStatValueRealmProxy.insert(realm, new_ownObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.new_ownIndex, objKey, cacheNew_own, false);
        }
        TeamStatValue flagged_ownObj = object.realmGet$flagged_own();
        if (flagged_ownObj != null) {
            Long cacheFlagged_own = (Long) cache.get(flagged_ownObj);
            if (cacheFlagged_own == null) {
                cacheFlagged_own = TeamStatValueRealmProxy.insert(realm, flagged_ownObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.flagged_ownIndex, objKey, cacheFlagged_own, false);
        }
        return objKey;
    }

    /**
     * Builds an unmanaged TeamStats with the same seven links, passing each linked value to
     * TeamStatValueRealmProxy.createDetachedCopy one level deeper. Called with currentDepth 3 and
     * maxDepth 2, it returns null at once.
     */
    public static TeamStats createDetachedCopy(TeamStats realmObject, int currentDepth, int maxDepth, Map cache) {
        // A null source or a depth past maxDepth yields null instead of an object.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        TeamStats unmanagedObject;
        // On a first visit the new object is cached with its depth before the links are filled, so
        // a cycle back to realmObject during the recursion finds this entry and stops.
        if (cachedObject == null) {
            unmanagedObject = new TeamStats();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (TeamStats) cachedObject.object;
            } else {
                unmanagedObject = (TeamStats) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // All seven links are copied with this same nextDepth.
        int nextDepth = currentDepth + 1;

        // Deep copy of newStats
        unmanagedObject.realmSet$newStats(TeamStatValueRealmProxy.createDetachedCopy(realmObject.realmGet$newStats(), nextDepth, maxDepth, cache));

        // Deep copy of submitted
        unmanagedObject.realmSet$submitted(TeamStatValueRealmProxy.createDetachedCopy(realmObject.realmGet$submitted(), nextDepth, maxDepth, cache));

        // Deep copy of flagged
        unmanagedObject.realmSet$flagged(TeamStatValueRealmProxy.createDetachedCopy(realmObject.realmGet$flagged(), nextDepth, maxDepth, cache));

        // Deep copy of resolved
        unmanagedObject.realmSet$resolved(TeamStatValueRealmProxy.createDetachedCopy(realmObject.realmGet$resolved(), nextDepth, maxDepth, cache));

        // Deep copy of approved
        unmanagedObject.realmSet$approved(TeamStatValueRealmProxy.createDetachedCopy(realmObject.realmGet$approved(), nextDepth, maxDepth, cache));

        // Deep copy of new_own
        unmanagedObject.realmSet$new_own(TeamStatValueRealmProxy.createDetachedCopy(realmObject.realmGet$new_own(), nextDepth, maxDepth, cache));

        // Deep copy of flagged_own
        unmanagedObject.realmSet$flagged_own(TeamStatValueRealmProxy.createDetachedCopy(realmObject.realmGet$flagged_own(), nextDepth, maxDepth, cache));

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("TeamStats = proxy[");
        stringBuilder.append("{newStats:");
        stringBuilder.append(realmGet$newStats() != null ? "TeamStatValue" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{submitted:");
        stringBuilder.append(realmGet$submitted() != null ? "TeamStatValue" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{flagged:");
        stringBuilder.append(realmGet$flagged() != null ? "TeamStatValue" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{resolved:");
        stringBuilder.append(realmGet$resolved() != null ? "TeamStatValue" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{approved:");
        stringBuilder.append(realmGet$approved() != null ? "TeamStatValue" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{new_own:");
        stringBuilder.append(realmGet$new_own() != null ? "TeamStatValue" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{flagged_own:");
        stringBuilder.append(realmGet$flagged_own() != null ? "TeamStatValue" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return b;
    }

    @Override
    public int hashCode() {
        String realmName = b.getRealm$realm().getPath();
        String tableName = b.getRow$realm().getTable().getName();
        long objKey = b.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TeamStatsRealmProxy aTeamStats = (TeamStatsRealmProxy) o;

        String path = b.getRealm$realm().getPath();
        String otherPath = aTeamStats.b.getRealm$realm().getPath();
        // Paths are compared null-safely, so two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        // Both sides must also agree on isFrozen() and on the shared Realm's version. The same row seen
        // at two different versions is therefore not equal.
        if (b.getRealm$realm().isFrozen() != aTeamStats.b.getRealm$realm().isFrozen()) {
            return false;
        }

        if (!b.getRealm$realm().sharedRealm.getVersionID().equals(aTeamStats.b.getRealm$realm().sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = b.getRow$realm().getTable().getName();
        String otherTableName = aTeamStats.b.getRow$realm().getTable().getName();
        // Table names are compared the same null-safe way as the paths.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The object keys decide the final match once Realm, version and table agree.
        if (b.getRow$realm().getObjectKey() != aTeamStats.b.getRow$realm().getObjectKey()) {
            return false;
        }

        return true;
    }
}
