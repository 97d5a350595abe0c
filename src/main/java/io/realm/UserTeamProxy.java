/*
 * Maps the `UserTeam` model onto a database row that links one `Team` and a list of `UserRole`
 * objects, and moves data between that row, unmanaged objects and JSON. `UserTeamColumnInfo`
 * resolves the column keys that every accessor uses to reach the row. The static `copy`,
 * `copyOrUpdate`, `insert` and `createOrUpdateFromJson` methods write objects into the Realm and
 * recurse into the `Team` and `UserRole` proxies. They share an identity cache so that an object
 * reached twice is written once. `createDetachedCopy` goes the other way under a depth limit. Each
 * instance reaches its row through `proxyState`, which `realm$injectObjectContext` builds from the
 * thread-local context that `newInstance` fills before constructing the proxy.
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

import nl.syvemex.passenger.model.teams.Team;
import nl.syvemex.passenger.model.teams.UserRole;
import nl.syvemex.passenger.model.teams.UserTeam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is a live view over one row: getters read the current link values from the row
 * rather than from fields of the superclass.
 */
public class UserTeamProxy extends UserTeam
    implements RealmObjectProxy, UserTeamRealmProxyInterface {

  /**
   * Holds the column keys for the two link columns of the `UserTeam` table, looked up by name in
   * the schema so accessors can address columns by key.
   */
  static final class UserTeamColumnInfo extends ColumnInfo {
    long teamIndex;
    long userRolesIndex;

    UserTeamColumnInfo(OsSchemaInfo schemaInfo) {
      // The capacity of 2 matches the two `addColumnDetails` calls below.
      super(2);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("UserTeam");
      this.teamIndex = addColumnDetails("team", "team", objectSchemaInfo);
      this.userRolesIndex = addColumnDetails("user_roles", "user_roles", objectSchemaInfo);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final UserTeamColumnInfo src = (UserTeamColumnInfo) rawSrc;
      final UserTeamColumnInfo dst = (UserTeamColumnInfo) rawDst;
      dst.teamIndex = src.teamIndex;
      dst.userRolesIndex = src.userRolesIndex;
    }
  }

  /**
   * Built once when the class loads and handed out unchanged by `getSchemaInfo`.
   */
  private static final OsObjectSchemaInfo schemaInfo = buildSchemaInfo();

  private UserTeamColumnInfo columnInfo;
  private ProxyState proxyState;
  /**
   * Lazily built wrapper for the `user_roles` list, so repeated gets return the same `RealmList`
   * instead of allocating a new one each time.
   */
  private RealmList userRolesCache;

  /**
   * Expects `proxyState` to be set already by `realm$injectObjectContext`, which reads the context
   * `newInstance` fills; constructing the proxy any other way leaves it null here.
   */
  UserTeamProxy() {
    proxyState.setConstructionFinished();
  }

  /**
   * Creates a new row for `newObject` and then fills its links, recursing through the `Team` and
   * `UserRole` proxies for targets not yet copied in this pass; a target already in `cache` is
   * reused rather than copied again.
   */
  public static UserTeam copy(Realm realm, UserTeamColumnInfo columnInfo,
      UserTeam newObject, boolean update, Map cache, Set fieldsToIgnore) {
    RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);

    if (cachedRealmObject != null) {
      return (UserTeam) cachedRealmObject;
    }

    Table table = realm.getTable(UserTeam.class);

    // No plain fields are set through the builder, because both of this class's fields are links
    // assigned after the row exists.
    OsObjectBuilder builder = new OsObjectBuilder(table, fieldsToIgnore);
    UserTeamProxy realmObjectCopy = newInstance(realm, builder.createNewObject());
    // The copy is registered before the links are followed, so a nested object that leads back to
    // `newObject` resolves to this copy instead of recursing again.
    cache.put(newObject, realmObjectCopy);

    // Finally add all fields that reference other Realm Objects, either directly or through a list
    nl.syvemex.passenger.model.teams.Team teamObj = newObject.realmGet$team();
    if (teamObj == null) {
      realmObjectCopy.realmSet$team(null);
    } else {
      nl.syvemex.passenger.model.teams.Team cachedteam = (nl.syvemex.passenger.model.teams.Team) cache.get(teamObj);
      if (cachedteam != null) {
        realmObjectCopy.realmSet$team(cachedteam);
      } else {
        realmObjectCopy.realmSet$team(TeamRealmProxy.copyOrUpdate(realm, (TeamRealmProxy.TeamColumnInfo) realm.getSchema().getColumnInfo(nl.syvemex.passenger.model.teams.Team.class), teamObj, update, cache, fieldsToIgnore));
      }
    }

    RealmList<UserRole> user_rolesList = newObject.realmGet$user_roles();
    // A null source list leaves the new row's list empty; otherwise it is cleared and then filled
    // in source order, keeping duplicates.
    if (user_rolesList != null) {
      RealmList<UserRole> user_rolesRealmList = realmObjectCopy.realmGet$user_roles();
      user_rolesRealmList.clear();
      for (int i = 0; i < user_rolesList.size(); i++) {
        UserRole lUserRolesItem = user_rolesList.get(i);
        UserRole cacheuser_roles = (UserRole) cache.get(lUserRolesItem);
        if (cacheuser_roles != null) {
          user_rolesRealmList.add(cacheuser_roles);
        } else {
          user_rolesRealmList.add(UserRoleRealmProxy.copyOrUpdate(realm, (UserRoleRealmProxy.UserRoleColumnInfo) realm.getSchema().getColumnInfo(UserRole.class), lUserRolesItem, update, cache, fieldsToIgnore));
        }
      }
    }

    return realmObjectCopy;
  }

  /**
   * An object already managed by this same Realm file is returned unchanged, and one from a Realm
   * on another thread is rejected. Frozen objects, unmanaged objects and those from a different
   * file are copied. `update` is only passed on to the nested `Team` and `UserRole` copies.
   */
  public static UserTeam copyOrUpdate(Realm realm, UserTeamColumnInfo columnInfo,
      UserTeam object, boolean update, Map cache, Set fieldsToIgnore) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
      if (otherRealm != null) {
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
    if (cachedRealmObject != null) {
      return (UserTeam) cachedRealmObject;
    }

    return copy(realm, columnInfo, object, update, cache, fieldsToIgnore);
  }

  public static UserTeamColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new UserTeamColumnInfo(schemaInfo);
  }

  /**
   * Builds an unmanaged copy whose links are followed to at most `maxDepth`. With `maxDepth` 1 and
   * `currentDepth` 0, the team and each role are copied at depth 1, and their own links, which
   * would need depth 2, come back null.
   */
  public static UserTeam createDetachedCopy(UserTeam realmObject, int currentDepth,
      int maxDepth, Map cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
    UserTeam unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new UserTeam();
      // The cache records the depth at which each object was copied, so a later visit can tell
      // whether it may reuse that copy.
      cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (UserTeam) cachedObject.object;
      }
      // Reached at a shallower depth than before, the same instance is refilled so that links cut
      // off by the earlier, deeper visit are now copied.
      unmanagedObject = (UserTeam) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

    // Deep copy of team
    unmanagedObject.realmSet$team(TeamRealmProxy.createDetachedCopy(realmObject.realmGet$team(), currentDepth + 1, maxDepth, cache));

    // Deep copy of user_roles
    if (currentDepth == maxDepth) {
      unmanagedObject.realmSet$user_roles(null);
    } else {
      RealmList<UserRole> manageduser_rolesList = realmObject.realmGet$user_roles();
      RealmList<UserRole> unmanageduser_rolesList = new RealmList<UserRole>();
      unmanagedObject.realmSet$user_roles(unmanageduser_rolesList);
      int nextDepth = currentDepth + 1;
      int size = manageduser_rolesList.size();
      for (int i = 0; i < size; i++) {
        UserRole item = manageduser_rolesList.get(i);
        UserRole unmanagedItem = UserRoleRealmProxy.createDetachedCopy(item, nextDepth, maxDepth, cache);
        unmanageduser_rolesList.add(unmanagedItem);
      }
    }

    return unmanagedObject;
  }

  /**
   * Declares `UserTeam` with two persisted properties and no computed ones: `team` links a single
   * `Team` and `user_roles` links a list of `UserRole`.
   */
  private static OsObjectSchemaInfo buildSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "UserTeam", false, 2, 0);
    builder.addPersistedLinkProperty("", "team", RealmFieldType.OBJECT, "Team");
    builder.addPersistedLinkProperty("", "user_roles", RealmFieldType.LIST, "UserRole");
    return builder.build();
  }

  /**
   * Keys present in `json` are excluded when the object is created, so creation leaves them alone
   * and the values below are the only ones written. An absent key keeps the new object's initial
   * value, and an explicit null clears the link or empties the list. Each array element must be a
   * JSON object, otherwise `getJSONObject` throws `JSONException`.
   */
  public static UserTeam createOrUpdateFromJson(Realm realm, JSONObject json, boolean update) throws
      JSONException {
    List<String> excludeFields = new ArrayList<String>(2);
    if (json.has("team")) {
      excludeFields.add("team");
    }
    if (json.has("user_roles")) {
      excludeFields.add("user_roles");
    }
    UserTeam obj = realm.createObjectInternal(UserTeam.class, true, excludeFields);

    if (json.has("team")) {
      if (json.isNull("team")) {
        obj.realmSet$team(null);
      } else {
        nl.syvemex.passenger.model.teams.Team teamObj = TeamRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("team"), update);
        obj.realmSet$team(teamObj);
      }
    }
    if (json.has("user_roles")) {
      if (json.isNull("user_roles")) {
        obj.realmSet$user_roles(null);
      } else {
        // The list is cleared before appending, so it ends up exactly matching the array's order
        // and length.
        obj.realmGet$user_roles().clear();
        JSONArray array = json.getJSONArray("user_roles");
        for (int i = 0; i < array.length(); i++) {
          JSONObject item = array.getJSONObject(i);
          UserRole userTeamObj= UserRoleRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
          obj.realmGet$user_roles().add(userTeamObj);
        }
      }
    }
    return obj;
  }

  public static OsObjectSchemaInfo getSchemaInfo() {
    return schemaInfo;
  }

  /**
   * Writes `object` as a new row and returns its object key; an object already managed by this
   * Realm file just returns its existing key. `cache` maps each written object to its key, so
   * shared targets are inserted once and reused as links.
   */
  public static long insert(Realm realm, UserTeam object, Map cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
    }
    Table table = realm.getTable(UserTeam.class);
    long tableNativePtr = table.getNativePtr();
    UserTeamColumnInfo columnInfo = (UserTeamColumnInfo) realm.getSchema().getColumnInfo(UserTeam.class);
    long objKey = OsObject.createRow(table);
    // Cached before the links are written, so a link cycle back to `object` finds this key instead
    // of inserting again.
    cache.put(object, objKey);

    Team teamObj = object.realmGet$team();
    if (teamObj != null) {
      Long cachedteam = (Long) cache.get(teamObj);
      if (cachedteam == null) {
        cachedteam = TeamRealmProxy.insert(realm, teamObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.teamIndex, objKey, cachedteam, false);
    }

    RealmList<UserRole> user_rolesList = object.realmGet$user_roles();
    // A null list writes nothing, leaving the new row's list empty.
    if (user_rolesList != null) {
      OsList user_rolesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.userRolesIndex);
      for (UserRole userRolesItem : user_rolesList) {
        Long cacheItemIndexuser_roles = (Long) cache.get(userRolesItem);
        if (cacheItemIndexuser_roles == null) {
          cacheItemIndexuser_roles = UserRoleRealmProxy.insert(realm, userRolesItem, cache);
        }
        user_rolesOsList.addRow(cacheItemIndexuser_roles);
      }
    }
    return objKey;
  }

  /**
   * The context is filled just for the constructor, which picks it up through
   * `realm$injectObjectContext`. It is cleared right after so that a later construction on this
   * thread cannot bind to this row.
   */
  static UserTeamProxy newInstance(BaseRealm realm, Row row) {
    BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(UserTeam.class), false, Collections.EMPTY_LIST);
    UserTeamProxy obj = new UserTeamProxy();
    objectContext.clear();
    return obj;
  }

  /**
   * Two proxies are equal only when they point to the same object key in the same table, in the
   * same Realm file, with the same frozen state and the same version; the same row seen at two
   * versions is not equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    UserTeamProxy aUserTeam = (UserTeamProxy) o;

    BaseRealm realm = proxyState.getRealm$realm();
    BaseRealm otherRealm = aUserTeam.proxyState.getRealm$realm();
    String path = realm.getPath();
    String otherPath = otherRealm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    if (realm.isFrozen() != otherRealm.isFrozen()) return false;
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aUserTeam.proxyState.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (proxyState.getRow$realm().getObjectKey() != aUserTeam.proxyState.getRow$realm().getObjectKey()) return false;

    return true;
  }

  /**
   * Combines path, table name and object key, the last folded to 32 bits by XOR of its halves, so
   * a key of 5 contributes 5. Version and frozen state are left out, which keeps objects that are
   * equal under `equals` on the same hash.
   */
  @Override
  public int hashCode() {
    String path = proxyState.getRealm$realm().getPath();
    String tableName = proxyState.getRow$realm().getTable().getName();
    long rowIndex = proxyState.getRow$realm().getObjectKey();

    int result = 17;
    result = 31 * result + ((path != null) ? path.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public void realm$injectObjectContext() {
    if (proxyState != null) {
      return;
    }
    BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    this.columnInfo = (UserTeamColumnInfo) objectContext.getColumnInfo();
    this.proxyState = new ProxyState(this);
    proxyState.setRealm$realm(objectContext.getRealm());
    proxyState.setRow$realm(objectContext.getRow());
    proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(objectContext.getExcludedFields());
  }

  @Override
  public ProxyState realmGet$proxyState() {
    return proxyState;
  }

  /**
   * @return null if nothing is set
   */
  @Override
  public Team realmGet$team() {
    proxyState.getRealm$realm().checkIfValid();
    // A null link is reported as null rather than being looked up.
    if (proxyState.getRow$realm().isNullLink(columnInfo.teamIndex)) {
      return null;
    }
    return proxyState.getRealm$realm().get(Team.class, proxyState.getRow$realm().getLink(columnInfo.teamIndex), false, Collections.<String>emptyList());
  }

  @Override
  public RealmList<UserRole> realmGet$user_roles() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (userRolesCache != null) {
      return userRolesCache;
    } else {
      Class<UserRole> targetClass = UserRole.class;
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.userRolesIndex);
      userRolesCache = new RealmList<UserRole>(targetClass, osList, proxyState.getRealm$realm());
      return userRolesCache;
    }
  }

  @Override
  public void realmSet$team(Team value) {
    Realm realm = (Realm) proxyState.getRealm$realm();
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm() || proxyState.getExcludeFields$realm().contains("team")) {
        return;
      }
      if (value != null && !RealmObject.isManaged(value)) {
        value = (nl.syvemex.passenger.model.teams.Team) realm.copyToRealm(value);
      }

      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.nullifyLink(columnInfo.teamIndex);
      } else {
        proxyState.checkValidObject(value); // Validate object
        Table table = row.getTable();
        table.setLink(columnInfo.teamIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
      }
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().nullifyLink(columnInfo.teamIndex);
    } else {
      proxyState.checkValidObject(value);
      proxyState.getRow$realm().setLink(columnInfo.teamIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }
  }

  @Override
  public void realmSet$user_roles(RealmList<UserRole> userRolesList) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm() || proxyState.getExcludeFields$realm().contains("user_roles")) {
        return;
      }
      if (userRolesList != null && !userRolesList.isManaged()) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        RealmList<UserRole> original = userRolesList;
        userRolesList = new RealmList<UserRole>();
        for (UserRole item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            userRolesList.add(item);
          } else {
            UserRole copy = (UserRole) realm.copyToRealm(item);
            userRolesList.add(copy);
          }
        }
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList link = proxyState.getRow$realm().getModelList(columnInfo.userRolesIndex);

    // If the lengths differ, the row's list is emptied and refilled, so a null argument leaves it
    // empty. For example, a list of 2 written over a stored list of 3 empties it and adds 2 rows.
    if (userRolesList == null || userRolesList.size() != link.size()) {
      link.removeAll();
      if (userRolesList == null) {
        return;
      }
      int objects = userRolesList.size();
      for (int i = 0; i < objects; i++) {
        UserRole linkedObject = userRolesList.get(i);
        proxyState.checkValidObject(linkedObject);
        link.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
      return;
    }
    // With equal lengths the entries are overwritten in place, position by position, with no
    // remove or insert.
    int objects = userRolesList.size();
    for (int i = 0; i < objects; i++) {
      UserRole linkedObject = userRolesList.get(i);
      proxyState.checkValidObject(linkedObject);
      link.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
    }
  }

  @Override
  public String toString() {
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("UserTeam = proxy[");
    stringBuilder.append("{team:");
    stringBuilder.append(realmGet$team() != null ? "Team" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{user_roles:");
    stringBuilder.append("RealmList<UserRole>[").append(realmGet$user_roles().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }
}
