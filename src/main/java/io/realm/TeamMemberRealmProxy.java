/*
 * Maps TeamMember objects onto a table of eight columns: an integer id used as primary key, a link
 * to PSUser, lists of UserRole and TeamInvite, three Long fields and a status string. Objects
 * enter the store by three routes: createOrUpdateUsingJsonObject reads JSON, insert writes rows
 * with native table calls, and copyOrUpdate picks update when update is true and the id is stored,
 * or copy otherwise. createDetachedCopy goes the other way and builds unmanaged objects. Linked
 * objects are handed to PSUserRealmProxy, UserRoleRealmProxy and TeamInviteRealmProxy, and insert,
 * copy and copyOrUpdate pass one cache map through that recursion so an object reached twice is
 * written once. Every new proxy is constructed between objectContext.g(...) and objectContext.a(),
 * which is where realm$injectObjectContext takes its ProxyState and column keys from.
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
import nl.syvemex.passenger.model.teams.TeamInvite;
import nl.syvemex.passenger.model.teams.TeamMember;
import nl.syvemex.passenger.model.teams.UserRole;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamMemberRealmProxy extends TeamMember
        implements RealmObjectProxy, TeamMemberRealmProxyInterface {

    /**
     * Holds the column key for each of the eight TeamMember properties, read from the "TeamMember"
     * object schema; every accessor and writer in the proxy addresses columns through these values
     * rather than by name.
     */
    static final class TeamMemberColumnInfo extends ColumnInfo {
        long idIndex;
        long userIndex;
        long user_rolesIndex;
        long invitesIndex;
        long createdIndex;
        long date_joinedIndex;
        long date_leftIndex;
        long statusIndex;

        TeamMemberColumnInfo(OsSchemaInfo schemaInfo) {
            super(8);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("TeamMember");
            this.idIndex = this.b("id", "id", objectSchemaInfo);
            this.userIndex = this.b("user", "user", objectSchemaInfo);
            this.user_rolesIndex = this.b("user_roles", "user_roles", objectSchemaInfo);
            this.invitesIndex = this.b("invites", "invites", objectSchemaInfo);
            this.createdIndex = this.b("created", "created", objectSchemaInfo);
            this.date_joinedIndex = this.b("date_joined", "date_joined", objectSchemaInfo);
            this.date_leftIndex = this.b("date_left", "date_left", objectSchemaInfo);
            this.statusIndex = this.b("status", "status", objectSchemaInfo);
        }

        /**
         * Both arguments are cast to TeamMemberColumnInfo, so passing any other ColumnInfo
         * subclass throws ClassCastException; all eight keys are copied, leaving dst addressing
         * the same columns as src.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final TeamMemberRealmProxy.TeamMemberColumnInfo src = (TeamMemberRealmProxy.TeamMemberColumnInfo) rawSrc;
            final TeamMemberRealmProxy.TeamMemberColumnInfo dst = (TeamMemberRealmProxy.TeamMemberColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.userIndex = src.userIndex;
            dst.user_rolesIndex = src.user_rolesIndex;
            dst.invitesIndex = src.invitesIndex;
            dst.createdIndex = src.createdIndex;
            dst.date_joinedIndex = src.date_joinedIndex;
            dst.date_leftIndex = src.date_leftIndex;
            dst.statusIndex = src.statusIndex;
        }
    }

    /**
     * Set in realm$injectObjectContext from the object context; every getter and setter reads its
     * column keys from here, so it must be set before any field access.
     */
    private TeamMemberRealmProxy.TeamMemberColumnInfo columnInfo;
    /**
     * ProxyState for this object, created in realm$injectObjectContext; it stays null until then,
     * and that method uses the null check so that it runs only once per proxy.
     */
    private ProxyState b;
    /**
     * Cached RealmList for user_roles, built on the first realmGet$user_roles call and returned by
     * every later call.
     */
    private RealmList user_rolesRealmList;
    /**
     * Same role as user_rolesRealmList but for invites: filled on the first realmGet$invites call
     * and reused afterwards.
     */
    private RealmList d;

    TeamMemberRealmProxy() {
        // b is assigned only in realm$injectObjectContext(), so realm$injectObjectContext() must already have run by the time this body executes,
        // or this line throws NullPointerException.
        this.b.n();
    }

    /**
     * Reads one TeamMember from JSON, reusing the stored row with the same id when update is true
     * and such a row exists, and otherwise creating an object keyed by the JSON id. Each key
     * present in the JSON is then written, while absent keys leave the stored value as it is.
     * Example: {"id":4,"status":"x"} with a stored id 4 and update true changes only status.
     * Throws IllegalArgumentException when a new object is needed and "id" is absent.
     */
    public static TeamMember createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // Collects the link keys present in the JSON; it is passed to realm.j1 only on the create
        // path and stays empty and unused when an existing row is reused.
        final List excludeFields = new ArrayList(3);
        TeamMemberRealmProxy obj = null;
        if (update) {
            Table table = realm.y1(TeamMember.class);
            long pkColumnIndex = ((TeamMemberRealmProxy.TeamMemberColumnInfo) realm.J0().g(TeamMember.class)).idIndex;
            long rowIndex;
            // org.json's isNull also reports true for a missing key, so a JSON without "id" takes
            // the table.g lookup here rather than the numeric table.f one.
            if (json.isNull("id")) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.f(pkColumnIndex, json.getLong("id"));
            }
            // A result of -1 means no matching row; obj then stays null and the creation branch
            // below runs even though update was true.
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
                try {
                    objectContext.g(realm, table.v(rowIndex), realm.J0().g(TeamMember.class), false, Collections.<String> emptyList());
                    // realm$injectObjectContext() reads its state from objectContext, so the proxy has to be created after
                    // objectContext.g(...) and before objectContext.a() in the finally block.
                    obj = new TeamMemberRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }

        // Reached both when update is false and when no stored row matched the id.
        if (obj == null) {
            if (json.has("user")) {
                excludeFields.add("user");
            }
            if (json.has("user_roles")) {
                excludeFields.add("user_roles");
            }
            if (json.has("invites")) {
                excludeFields.add("invites");
            }
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // Null and numeric ids go through the same call; a numeric id is read with
                    // getInt, so it is passed as an Integer.
                    obj = (TeamMemberRealmProxy) realm.j1(TeamMember.class, null, true, excludeFields);
                } else {
                    obj = (TeamMemberRealmProxy) realm.j1(TeamMember.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // Every block below follows one rule: an absent key leaves the field untouched, a JSON
        // null writes null, anything else writes the value. The nested user is itself created or
        // updated through PSUserRealmProxy with the same update flag, so a user whose id is stored
        // is updated in place when update is true.
        if (json.has("user")) {
            if (json.isNull("user")) {
                obj.realmSet$user(null);
            } else {
                PSUser userObj = PSUserRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("user"), update);
                obj.realmSet$user(userObj);
            }
        }
        if (json.has("user_roles")) {
            if (json.isNull("user_roles")) {
                obj.realmSet$user_roles(null);
            } else {
                // The stored list is cleared before refilling, so afterwards it holds exactly the
                // array's elements in array order, and an empty array leaves it empty. Each
                // element is created or updated through UserRoleRealmProxy before being appended.
                obj.realmGet$user_roles().clear();
                JSONArray array = json.getJSONArray("user_roles");
                for (int i = 0; i < array.length(); i++) {
                    UserRole item = UserRoleRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$user_roles().add(item);
                }
            }
        }
        if (json.has("invites")) {
            if (json.isNull("invites")) {
                obj.realmSet$invites(null);
            } else {
                // Same replace-all rule for invites, with each element built by
                // TeamInviteRealmProxy.
                obj.realmGet$invites().clear();
                JSONArray array = json.getJSONArray("invites");
                for (int i = 0; i < array.length(); i++) {
                    TeamInvite item = TeamInviteRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$invites().add(item);
                }
            }
        }
        if (json.has("created")) {
            if (json.isNull("created")) {
                obj.realmSet$created(null);
            } else {
                // org.json's getLong throws JSONException when the value cannot be read as a
                // number; the result is boxed into the Long setter.
                obj.realmSet$created((long) json.getLong("created"));
            }
        }
        if (json.has("date_joined")) {
            if (json.isNull("date_joined")) {
                obj.realmSet$date_joined(null);
            } else {
                obj.realmSet$date_joined((long) json.getLong("date_joined"));
            }
        }
        if (json.has("date_left")) {
            if (json.isNull("date_left")) {
                obj.realmSet$date_left(null);
            } else {
                obj.realmSet$date_left((long) json.getLong("date_left"));
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                obj.realmSet$status(null);
            } else {
                obj.realmSet$status((String) json.getString("status"));
            }
        }
        return obj;
    }

    /**
     * Built once when the class loads and shared by every call to getExpectedObjectSchemaInfo().
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Writes object's fields straight into the table with native calls and returns the key of the
     * row used, without building a proxy. A live, non-frozen proxy of a Realm at the same path is
     * not written again; its existing object key is returned. cache maps each written source
     * object to its row key so repeated or cyclic links are inserted once.
     */
    public static long insert(Realm realm, TeamMember object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            // Both conditions are needed: a proxy with no Realm, or from a Realm at another path,
            // falls through and is written as a matched or new row below.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(TeamMember.class);
        long tableNativePtr = table.getNativePtr();
        TeamMemberRealmProxy.TeamMemberColumnInfo columnInfo = (TeamMemberRealmProxy.TeamMemberColumnInfo)realm.J0().g(TeamMember.class);
        long pkColumnIndex = columnInfo.idIndex;
        // The id decides the row: a null id is matched by nativeFindFirstNull and any other by
        // nativeFindFirstInt; with no match (-1) a new row is created carrying that id as primary
        // key.
        Integer primaryKeyValue = object.realmGet$id();
        long rowIndex;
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
        // Recorded before following links, so if a linked object leads back to this one, the cache
        // lookup returns this row instead of inserting it again.
        cache.put(object, rowIndex);

        PSUser userObj = object.realmGet$user();
        if (userObj != null) {
            // A user already in the cache reuses its key; otherwise PSUserRealmProxy.insert writes
            // it first and its key becomes the link target. A null user leaves the column as it
            // is.
            Long cacheuser = cache.get(userObj);
            if (cacheuser == null) {
                cacheuser = PSUserRealmProxy.insert(realm, userObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.userIndex, rowIndex, cacheuser, false);
        }

        RealmList<UserRole> userRolesList = object.realmGet$user_roles();
        if (userRolesList != null) {
            // Each item's key, taken from the cache or from a recursive UserRoleRealmProxy.insert,
            // is handed to the row's OsList in source order. A null list is skipped and an empty
            // list hands over nothing.
            OsList userRolesOsList = new OsList(table.v(rowIndex), columnInfo.user_rolesIndex);
            for (UserRole userRolesItem : userRolesList) {
                Long cacheItemIndex = cache.get(userRolesItem);
                if (cacheItemIndex == null) {
                    cacheItemIndex = UserRoleRealmProxy.insert(realm, userRolesItem, cache);
                }
                userRolesOsList.m(cacheItemIndex);
            }
        }

        RealmList<TeamInvite> invitesList = object.realmGet$invites();
        if (invitesList != null) {
            // Same pattern for invites, with missing items written through
            // TeamInviteRealmProxy.insert.
            OsList invitesOsList = new OsList(table.v(rowIndex), columnInfo.invitesIndex);
            for (TeamInvite invitesItem : invitesList) {
                Long cacheItemIndex = cache.get(invitesItem);
                if (cacheItemIndex == null) {
                    cacheItemIndex = TeamInviteRealmProxy.insert(realm, invitesItem, cache);
                }
                invitesOsList.m(cacheItemIndex);
            }
        }

        // Null scalars are skipped rather than written, so when the id matched a stored row, a
        // null here leaves that row's current value in place. Example: stored created 100 and
        // object created null, so the row still holds 100.
        Long createdValue = object.realmGet$created();
        if (createdValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.createdIndex, rowIndex, createdValue, false);
        }
        Long date_joinedValue = object.realmGet$date_joined();
        if (date_joinedValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.date_joinedIndex, rowIndex, date_joinedValue, false);
        }
        Long date_leftValue = object.realmGet$date_left();
        if (date_leftValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.date_leftIndex, rowIndex, date_leftValue, false);
        }
        String statusValue = object.realmGet$status();
        if (statusValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, statusValue, false);
        }
        // This is the value from the find or create calls above, the same one stored in cache for
        // object.
        return rowIndex;
    }

    /**
     * Wraps an existing row in a new proxy, using the same objectContext sequence as createOrUpdateUsingJsonObject and copyOrUpdate.
     */
    static TeamMemberRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(TeamMember.class), false, Collections.<String>emptyList());
        TeamMemberRealmProxy obj = new TeamMemberRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Passes every column of newObject to one OsObjectBuilder for the row behind realmObject,
     * nulls included, and returns realmObject itself rather than a new proxy. Unlike insert, a
     * null scalar is handed to the builder instead of being skipped.
     */
    static TeamMember update(Realm realm, TeamMemberRealmProxy.TeamMemberColumnInfo columnInfo, TeamMember realmObject, TeamMember newObject, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.y1(TeamMember.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Linked users and list items come from the cache first, and otherwise from copyOrUpdate
        // with update fixed at true, so linked objects whose ids are stored are updated as well.
        builder.a1(columnInfo.idIndex, newObject.realmGet$id());

        PSUser userObj = newObject.realmGet$user();
        if (userObj == null) {
            // For a null user, e1 is called with the user column in place of a value.
            builder.e1(columnInfo.userIndex);
        } else {
            PSUser cacheuser = (PSUser) cache.get(userObj);
            if (cacheuser != null) {
                builder.f1(columnInfo.userIndex, cacheuser);
            } else {
                builder.addObject(columnInfo.userIndex, PSUserRealmProxy.copyOrUpdate(realm, (PSUserRealmProxy.PSUserColumnInfo) realm.getSchema().getColumnInfo(PSUser.class), userObj, true, cache, flags));
            }
        }

        // A null source list is replaced by an empty RealmList, so g1 never receives null; a
        // non-null list is rebuilt in source order. Example: newObject with user_roles null while
        // three roles are stored, so g1 receives an empty list.
        RealmList<UserRole> userRolesList = newObject.realmGet$user_roles();
        if (userRolesList != null) {
            RealmList<UserRole> userRolesRealmList = new RealmList<UserRole>();
            for (int i = 0; i < userRolesList.size(); i++) {
                UserRole userRolesItem = userRolesList.get(i);
                UserRole cacheuserRoles = (UserRole) cache.get(userRolesItem);
                if (cacheuserRoles != null) {
                    userRolesRealmList.add(cacheuserRoles);
                } else {
                    userRolesRealmList.add(UserRoleRealmProxy.copyOrUpdate(realm, (UserRoleRealmProxy.UserRoleColumnInfo) realm.J0().g(UserRole.class), userRolesItem, true, cache, flags));
                }
            }
            builder.g1(columnInfo.user_rolesIndex, userRolesRealmList);
        } else {
            builder.g1(columnInfo.user_rolesIndex, new RealmList<UserRole>());
        }

        RealmList<TeamInvite> invitesList = newObject.realmGet$invites();
        if (invitesList != null) {
            RealmList<TeamInvite> invitesRealmList = new RealmList<TeamInvite>();
            for (int i = 0; i < invitesList.size(); i++) {
                TeamInvite invitesItem = invitesList.get(i);
                TeamInvite cacheinvites = (TeamInvite) cache.get(invitesItem);
                if (cacheinvites != null) {
                    invitesRealmList.add(cacheinvites);
                } else {
                    invitesRealmList.add(TeamInviteRealmProxy.copyOrUpdate(realm, (TeamInviteRealmProxy.TeamInviteColumnInfo) realm.J0().g(TeamInvite.class), invitesItem, true, cache, flags));
                }
            }
            builder.g1(columnInfo.invitesIndex, invitesRealmList);
        } else {
            builder.g1(columnInfo.invitesIndex, new RealmList<TeamInvite>());
        }

        builder.b1(columnInfo.createdIndex, newObject.realmGet$created());
        builder.b1(columnInfo.date_joinedIndex, newObject.realmGet$date_joined());
        builder.b1(columnInfo.date_leftIndex, newObject.realmGet$date_left());
        builder.h1(columnInfo.statusIndex, newObject.realmGet$status());
        // k1 runs only after all eight columns have been handed to the builder; realmObject was
        // built over this same row in copyOrUpdate, so it is returned unchanged.
        builder.k1();
        return realmObject;
    }

    /**
     * Creates a new row for newObject, with no lookup of an existing one, and returns a proxy for
     * it; a cached result for newObject is returned unchanged. id and scalars go into the builder
     * first, while links are set afterwards through the new proxy's setters, because link targets
     * may themselves need copying and may lead back here.
     */
    public static TeamMember copy(Realm realm, TeamMemberRealmProxy.TeamMemberColumnInfo columnInfo, TeamMember newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (TeamMember) cachedRealmObject;
        }
        Table table = realm.y1(TeamMember.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Only id and the four scalar columns are added before j1; the Row it returns is wrapped
        // by newProxyInstance.
        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        builder.b1(columnInfo.createdIndex, newObject.realmGet$created());
        builder.b1(columnInfo.date_joinedIndex, newObject.realmGet$date_joined());
        builder.b1(columnInfo.date_leftIndex, newObject.realmGet$date_left());
        builder.h1(columnInfo.statusIndex, newObject.realmGet$status());

        TeamMemberRealmProxy realmObject = newProxyInstance(realm, builder.j1());
        // Caching right after the row exists means a linked object that leads back to newObject
        // resolves to this proxy rather than creating a second row.
        cache.put(newObject, realmObject);

        // Linked objects come from the cache, or else from copyOrUpdate with the caller's update
        // flag, so that flag travels down the whole graph.
        PSUser userObj = newObject.realmGet$user();
        if (userObj == null) {
            realmObject.realmSet$user(null);
        } else {
            PSUser cacheuser = (PSUser) cache.get(userObj);
            if (cacheuser != null) {
                realmObject.realmSet$user(cacheuser);
            } else {
                realmObject.realmSet$user(PSUserRealmProxy.copyOrUpdate(realm, (PSUserRealmProxy.PSUserColumnInfo) realm.getSchema().getColumnInfo(PSUser.class), userObj, update, cache, flags));
            }
        }

        RealmList<UserRole> userRolesList = newObject.realmGet$user_roles();
        // A null source list leaves the new row's list as created; a non-null one clears it first
        // and then appends each item in source order.
        if (userRolesList != null) {
            RealmList<UserRole> userRolesRealmList = realmObject.realmGet$user_roles();
            userRolesRealmList.clear();
            for (int i = 0; i < userRolesList.size(); i++) {
                UserRole userRolesItem = userRolesList.get(i);
                UserRole cacheuserRoles = (UserRole) cache.get(userRolesItem);
                if (cacheuserRoles != null) {
                    userRolesRealmList.add(cacheuserRoles);
                } else {
                    userRolesRealmList.add(UserRoleRealmProxy.copyOrUpdate(realm, (UserRoleRealmProxy.UserRoleColumnInfo) realm.J0().g(UserRole.class), userRolesItem, update, cache, flags));
                }
            }
        }

        RealmList<TeamInvite> invitesList = newObject.realmGet$invites();
        if (invitesList != null) {
            RealmList<TeamInvite> invitesRealmList = realmObject.realmGet$invites();
            invitesRealmList.clear();
            for (int i = 0; i < invitesList.size(); i++) {
                TeamInvite invitesItem = invitesList.get(i);
                TeamInvite cacheinvites = (TeamInvite) cache.get(invitesItem);
                if (cacheinvites != null) {
                    invitesRealmList.add(cacheinvites);
                } else {
                    invitesRealmList.add(TeamInviteRealmProxy.copyOrUpdate(realm, (TeamInviteRealmProxy.TeamInviteColumnInfo) realm.J0().g(TeamInvite.class), invitesItem, update, cache, flags));
                }
            }
        }
        return realmObject;
    }

    /**
     * Returns object unchanged when it is a live proxy of a Realm at the same path on this thread,
     * and throws IllegalArgumentException for a live proxy from another thread. Otherwise it
     * returns a cached result or dispatches to update (update true and a stored row with the same
     * id) or to copy. Frozen and unmanaged objects skip the first checks; update false always
     * leads to copy without any id lookup.
     */
    public static TeamMember copyOrUpdate(Realm realm, TeamMemberRealmProxy.TeamMemberColumnInfo columnInfo, TeamMember object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // The thread check runs before the path check, so a proxy from another thread
                // throws even when its Realm has the same path.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (TeamMember) cachedRealmObject;
        }

        TeamMember realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.y1(TeamMember.class);
            long pkColumnIndex = columnInfo.idIndex;
            Integer primaryKeyValue = object.realmGet$id();
            long rowIndex;
            // A null id is searched with table.g and a numeric one with table.f; -1 means no
            // stored row.
            if (primaryKeyValue == null) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.f(pkColumnIndex, primaryKeyValue);
            }
            // With no stored row for this id, the object is created via copy, which still receives
            // the caller's update flag for linked objects.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new TeamMemberRealmProxy();
                    // The existing proxy is cached before update runs, so links back to this object
                    // resolve to the same row.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }
        // Example: update true and id 7 stored leads to update with the proxy made above; update
        // true and id 7 not stored leads to copy, with update still true.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    public static TeamMemberRealmProxy.TeamMemberColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TeamMemberRealmProxy.TeamMemberColumnInfo(schemaInfo);
    }

    /**
     * Builds an unmanaged TeamMember holding realmObject's values, following links down to
     * maxDepth. Returns null for a null object or when currentDepth exceeds maxDepth. cache maps
     * each managed object to its copy and the shallowest depth it was filled at, so an object
     * reached along several paths yields one copy.
     */
    public static TeamMember createDetachedCopy(TeamMember realmObject, int currentDepth, int maxDepth, Map<RealmModel,CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Example: a member first reached at depth 2 and later at depth 1 is refilled in the same
        // instance at depth 1, so its links go one level deeper; reached again at depth 3, it is
        // returned as is.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        TeamMember unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new TeamMember();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached copy unless this object is now reached at a shallower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (TeamMember)cachedObject.object;
            } else {
                unmanagedObject = (TeamMember) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        PSUser userObj = realmObject.realmGet$user();
        // Deep copy of user
        unmanagedObject.realmSet$user(PSUserRealmProxy.createDetachedCopy(userObj, currentDepth + 1, maxDepth, cache));
        // At the deepest allowed level the lists become null rather than empty, while user still
        // goes through createDetachedCopy, which returns null for depths above maxDepth. Example:
        // maxDepth 0 gives user null, user_roles null and invites null, with id and scalars still
        // copied.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$user_roles(null);
        } else {
            // Items are copied at currentDepth + 1 and kept in source order; a null element comes
            // back from createDetachedCopy as null and is added as null.
            RealmList<UserRole> managedList = realmObject.realmGet$user_roles();
            RealmList<UserRole> unmanagedList = new RealmList<UserRole>();
            unmanagedObject.realmSet$user_roles(unmanagedList);
            int nextDepth = currentDepth + 1;
            int size = managedList.size();
            for (int i = 0; i < size; i++) {
                UserRole item = UserRoleRealmProxy.createDetachedCopy(managedList.get(i), nextDepth, maxDepth, cache);
                unmanagedList.add(item);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$invites(null);
        } else {
            RealmList<TeamInvite> managedList = realmObject.realmGet$invites();
            RealmList<TeamInvite> unmanagedList = new RealmList<TeamInvite>();
            unmanagedObject.realmSet$invites(unmanagedList);
            int nextDepth = currentDepth + 1;
            int size = managedList.size();
            for (int i = 0; i < size; i++) {
                TeamInvite item = TeamInviteRealmProxy.createDetachedCopy(managedList.get(i), nextDepth, maxDepth, cache);
                unmanagedList.add(item);
            }
        }
        unmanagedObject.realmSet$created(realmObject.realmGet$created());
        unmanagedObject.realmSet$date_joined(realmObject.realmGet$date_joined());
        unmanagedObject.realmSet$date_left(realmObject.realmGet$date_left());
        unmanagedObject.realmSet$status(realmObject.realmGet$status());
        return unmanagedObject;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 8 here matches the eight properties added below and super(8) in TeamMemberRealmProxy.TeamMemberColumnInfo. A new field
        // needs this count, a property line here, a column key in TeamMemberRealmProxy.TeamMemberColumnInfo's constructor, and a copy
        // in copy().
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "TeamMember", false, 8, 0);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, false);
        builder.b("", "user", RealmFieldType.OBJECT, "PSUser");
        builder.b("", "user_roles", RealmFieldType.LIST, "UserRole");
        builder.b("", "invites", RealmFieldType.LIST, "TeamInvite");
        builder.c("", "created", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "date_joined", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "date_left", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "status", RealmFieldType.STRING, false, false, false);
        return builder.e();
    }


    /**
     * Equality follows the stored row rather than field values: same class, same Realm path, equal
     * M0() results, same version ID, same table name and equal N() on the rows. Two proxies for
     * the same row read at different Realm versions therefore compare unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TeamMemberRealmProxy aTeamMember = (TeamMemberRealmProxy)o;

        final BaseRealm realm = b.e();
        final BaseRealm otherRealm = aTeamMember.b.e();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // A null path equals only another null path; the table names below follow the same rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = b.f().e().s();
        String otherTableName = aTeamMember.b.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return b.f().N() == aTeamMember.b.f().N();
    }

    /**
     * Hashes the path, table name and row value that equals also compares; version ID and M0 are
     * left out, which still keeps equal objects at equal hashes. Example: null path and table name
     * with row value 5 give 17 * 31 * 31 + 5 = 16342.
     */
    @Override
    public int hashCode() {
        String realmName = b.e().getPath();
        String tableName = b.f().e().s();
        long rowIndex = b.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row value into 32 bits by XOR of its two halves, as Long.hashCode does.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * The null check on b stops a second call from replacing the state. columnInfo and four values
     * are copied from the thread's current object context, which holds them only between
     * objectContext.g(...) and objectContext.a().
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.b != null) {
            return;
        }
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        this.columnInfo = (TeamMemberRealmProxy.TeamMemberColumnInfo) objectContext.c();
        this.b = new ProxyState(this);
        b.p(objectContext.e());
        b.q(objectContext.f());
        b.m(objectContext.b());
        b.o(objectContext.d());
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return b;
    }

    /**
     * Each numeric getter checks the column with q first and returns null when it reports true,
     * and otherwise boxes the stored long; the date getters below follow the same pattern.
     */
    @Override
    public Long realmGet$created() {
        b.e().t();
        if (b.f().q(columnInfo.createdIndex)) {
            return null;
        }
        return Long.valueOf(b.f().l(columnInfo.createdIndex));
    }

    @Override
    public Long realmGet$date_joined() {
        b.e().t();
        if (b.f().q(columnInfo.date_joinedIndex)) {
            return null;
        }
        return Long.valueOf(b.f().l(columnInfo.date_joinedIndex));
    }

    @Override
    public Long realmGet$date_left() {
        b.e().t();
        if (b.f().q(columnInfo.date_leftIndex)) {
            return null;
        }
        return Long.valueOf(b.f().l(columnInfo.date_leftIndex));
    }

    @Override
    public Integer realmGet$id() {
        b.e().t();
        if (b.f().q(columnInfo.idIndex)) {
            return null;
        }
        // Narrowing cast: a stored long outside int range would wrap, so 4294967301 would read
        // back as 5.
        return (int) b.f().l(columnInfo.idIndex);
    }

    /**
     * The first call wraps the row's list column in a RealmList and keeps it in d; later calls
     * return that same instance, so all callers share one list object.
     */
    @Override
    public RealmList realmGet$invites() {
        b.e().t();
        if (d != null) {
            return d;
        }
        Class linkedClass = TeamInvite.class;
        OsList osList = b.f().n(columnInfo.invitesIndex);
        d = new RealmList<TeamInvite>(linkedClass, osList, b.e());
        return d;
    }

    /**
     * No separate null check here, unlike the numeric getters; the value from G is returned as is.
     */
    @Override
    public String realmGet$status() {
        b.e().t();
        return b.f().G(columnInfo.statusIndex);
    }

    /**
     * When w reports true for the user column the result is null; otherwise a PSUser is fetched
     * through A0 with the linked key on every call, since no PSUser is cached in this class.
     */
    @Override
    public PSUser realmGet$user() {
        b.e().t();
        if (b.f().w(columnInfo.userIndex)) {
            return null;
        }
        return b.e().A0(PSUser.class, b.f().E(columnInfo.userIndex), false, Collections.<String>emptyList());
    }

    @Override
    public RealmList realmGet$user_roles() {
        b.e().t();
        if (user_rolesRealmList != null) {
            return user_rolesRealmList;
        }
        Class linkedClass = UserRole.class;
        OsList osList = b.f().n(columnInfo.user_rolesIndex);
        user_rolesRealmList = new RealmList<UserRole>(linkedClass, osList, b.e());
        return user_rolesRealmList;
    }

    /**
     * Two paths: when b.h() is true, the write goes through row.e() with the row's N() value and
     * returns, doing nothing at all when b.c() is false; otherwise it writes on the row itself, A
     * for null and o for a value. date_joined and date_left use the same structure.
     */
    @Override
    public void realmSet$created(Long value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.createdIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.createdIndex, row.N(), value, true);
            }
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.createdIndex);
        } else {
            b.f().o(columnInfo.createdIndex, value);
        }
    }

    @Override
    public void realmSet$date_joined(Long value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.date_joinedIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.date_joinedIndex, row.N(), value, true);
            }
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.date_joinedIndex);
        } else {
            b.f().o(columnInfo.date_joinedIndex, value);
        }
    }

    @Override
    public void realmSet$date_left(Long value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.date_leftIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.date_leftIndex, row.N(), value, true);
            }
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.date_leftIndex);
        } else {
            b.f().o(columnInfo.date_leftIndex, value);
        }
    }

    @Override
    public void realmSet$id(Integer value) {
        // The b.h() branch returns silently, and every other call throws after the t() check. So
        // id is set only through the builder in copy and update, or by the key passed to realm.j1 in createOrUpdateUsingJsonObject.
        if (b.h()) {
            return;
        }
        b.e().t();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Replaces the invites list. Under b.h(), the setter returns early when b.c() is false or
     * b.d() contains "invites", and an unmanaged list is rebuilt with each unmanaged item passed
     * through realm.b1. Unlike the scalar setters, that branch then falls through to the shared
     * write below.
     */
    @Override
    public void realmSet$invites(RealmList value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            if (b.d().contains("invites")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) b.e();
                final RealmList<TeamInvite> original = value;
                value = new RealmList<TeamInvite>();
                for (TeamInvite item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.b1(item));
                    }
                }
            }
        }
        b.e().t();
        OsList osList = b.f().n(columnInfo.invitesIndex);
        // Equal sizes overwrite each position in place with setRow; otherwise P() is called and
        // the items are appended with addRow. Example: 3 stored and 3 given gives setRow at 0, 1
        // and 2; 3 stored and 2 given gives P() and then two addRow calls. A null value takes the
        // second branch and returns right after P().
        if (value != null && value.size() == osList.g0()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                TeamInvite linkedObject = (TeamInvite) value.get(i);
                b.b((RealmModel) linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
        else {
            osList.P();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                TeamInvite linkedObject = (TeamInvite) value.get(i);
                b.b((RealmModel) linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Mirrors realmSet$created, with M and c in place of K and o because the value is a String.
     */
    @Override
    public void realmSet$status(String value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            final Row row = b.f();
            if (value == null) {
                row.e().L(columnInfo.statusIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.statusIndex, row.N(), value, true);
            }
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().A(columnInfo.statusIndex);
        } else {
            b.f().c(columnInfo.statusIndex, value);
        }
    }

    /**
     * realm is read from b.e() before either branch. Under b.h(), an unmanaged user is first
     * passed through realm.b1 and the link is set on the row's table by object keys; otherwise the
     * link is set on the row directly. On both paths a null value goes through r on the user
     * column.
     */
    @Override
    public void realmSet$user(PSUser value) {
        final Realm realm = (Realm) b.e();
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            if (b.d().contains("user")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = (PSUser) realm.b1(value);
            }
            final Row row = b.f();
            if (value == null) {
                row.r(columnInfo.userIndex);
            } else {
                b.b((RealmModel) value);
                row.getTable().setLink(columnInfo.userIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }
        b.e().t();
        if (value == null) {
            b.f().r(columnInfo.userIndex);
        } else {
            b.b((RealmModel) value);
            b.getRow$realm().setLink(columnInfo.userIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Same structure as realmSet$invites, applied to the user_roles column and UserRole items.
     */
    @Override
    public void realmSet$user_roles(RealmList value) {
        if (b.h()) {
            if (!b.c()) {
                return;
            }
            if (b.d().contains("user_roles")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) b.e();
                final RealmList<UserRole> original = value;
                value = new RealmList<UserRole>();
                for (UserRole item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.b1(item));
                    }
                }
            }
        }
        b.e().t();
        OsList osList = b.f().n(columnInfo.user_rolesIndex);
        if (value != null && value.size() == osList.g0()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                UserRole linkedObject = (UserRole) value.get(i);
                b.b((RealmModel) linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
        else {
            osList.P();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                UserRole linkedObject = (UserRole) value.get(i);
                b.b((RealmModel) linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid reports false, before any getter runs.
     * Links print only type names and list sizes, so a member with id 3, no user and no roles
     * gives "{id:3},{user:null},{user_roles:RealmList<UserRole>[0]}" among its parts.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        return "TeamMember = proxy[" + "{id:" + (realmGet$id() != null ? realmGet$id() : "null") + "}" + "," + "{user:" + (realmGet$user() != null ? "PSUser" : "null") + "}" + "," + "{user_roles:" + "RealmList<UserRole>[" + realmGet$user_roles().size() + "]" + "}" + "," + "{invites:" + "RealmList<TeamInvite>[" + realmGet$invites().size() + "]" + "}" + "," + "{created:" + (realmGet$created() != null ? realmGet$created() : "null") + "}" + "," + "{date_joined:" + (realmGet$date_joined() != null ? realmGet$date_joined() : "null") + "}" + "," + "{date_left:" + (realmGet$date_left() != null ? realmGet$date_left() : "null") + "}" + "," + "{status:" + (realmGet$status() != null ? realmGet$status() : "null") + "}" + "]";
    }
}
