/*
 * Maps a Team object onto a row of the "Team" table. TeamColumnInfo resolves the nine column
 * indices once per schema, and the instance getters and setters read and write the row in
 * proxyState through them. A proxy is usable only after BaseRealm.objectContext holds realm, row
 * and column info and realm$injectObjectContext() has copied them in, so every static helper that
 * builds a proxy fills the context first. copyOrUpdate chooses update for an existing id or copy
 * for a new one; insert writes through native table calls; createOrUpdateUsingJsonObject builds
 * from JSON; createDetachedCopy makes unmanaged copies to a depth limit. Each threads one cache
 * map through recursive calls into UserRoleRealmProxy and TeamStatsRealmProxy, so a shared or
 * cyclic reference is handled once.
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

import nl.syvemex.passenger.model.teams.Team;
import nl.syvemex.passenger.model.teams.TeamStats;
import nl.syvemex.passenger.model.teams.UserRole;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy for Team that reads and writes a row through the indices in columnInfo. The static helpers
 * reach both managed and unmanaged objects through casts to TeamRealmProxyInterface.
 */
@SuppressWarnings("all")
public class TeamRealmProxy extends Team
    implements RealmObjectProxy, TeamRealmProxyInterface {

    /**
     * Holds the column index of each Team field for one schema; every accessor and static helper
     * reads its column positions from here.
     */
    static final class TeamColumnInfo extends ColumnInfo {

        long countryIndex;
        long currencyIndex;
        long date_formatIndex;
        long nameIndex;
        long time_formatIndex;
        long idIndex;
        long member_countIndex;
        long user_rolesIndex;
        long statsIndex;

        /**
         * super(9) sizes the info for the nine columns added below. Each addColumnDetails call
         * uses the same name for the Java field and the stored column, and the index it returns is
         * what the accessors pass to the row.
         */
        TeamColumnInfo(OsSchemaInfo schemaInfo) {
            super(9);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Team");
            this.countryIndex = addColumnDetails("country", "country", objectSchemaInfo);
            this.currencyIndex = addColumnDetails("currency", "currency", objectSchemaInfo);
            this.date_formatIndex = addColumnDetails("date_format", "date_format", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.time_formatIndex = addColumnDetails("time_format", "time_format", objectSchemaInfo);
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.member_countIndex = addColumnDetails("member_count", "member_count", objectSchemaInfo);
            this.user_rolesIndex = addColumnDetails("user_roles", "user_roles", objectSchemaInfo);
            this.statsIndex = addColumnDetails("stats", "stats", objectSchemaInfo);
        }

        /**
         * Overwrites all nine indices of dst with those of src. Both arguments must be
         * TeamColumnInfo or the casts throw ClassCastException. A new field needs a line here as
         * well as in the constructor, or copied info keeps a stale index.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final TeamColumnInfo src = (TeamColumnInfo) rawSrc;
            final TeamColumnInfo dst = (TeamColumnInfo) rawDst;
            dst.countryIndex = src.countryIndex;
            dst.currencyIndex = src.currencyIndex;
            dst.date_formatIndex = src.date_formatIndex;
            dst.nameIndex = src.nameIndex;
            dst.time_formatIndex = src.time_formatIndex;
            dst.idIndex = src.idIndex;
            dst.member_countIndex = src.member_countIndex;
            dst.user_rolesIndex = src.user_rolesIndex;
            dst.statsIndex = src.statsIndex;
        }
    }

    /**
     * Built once when the class loads and handed to every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * columnInfo and proxyState are null until realm$injectObjectContext() has run.
     */
    private TeamColumnInfo columnInfo;
    private ProxyState<Team> proxyState;
    /**
     * Filled lazily by realmGet$user_roles and then reused, so repeated calls return the same
     * RealmList wrapper.
     */
    private RealmList<UserRole> user_rolesRealmList;

    /**
     * The body dereferences proxyState, so realm$injectObjectContext() must already have set it.
     * In Java only code run by the superclass constructor can do that before this line, and the
     * value survives because these fields have no initializers.
     */
    TeamRealmProxy() {
        proxyState.n();
    }

    // Wraps an existing row of the Team table in a new proxy.
    static TeamRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // The context is filled before new TeamRealmProxy() so that realm$injectObjectContext(), which reads it, finds this realm, row
        // and column info. a() is called only after the proxy exists.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(Team.class), false, Collections.<String>emptyList());
        TeamRealmProxy obj = new TeamRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Runs at most once per proxy. After the first call proxyState is non-null and the method
     * returns at once, so a later call cannot swap the realm or row.
     */
    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }

        // Reads what the latest objectContext.g(...) stored. The proxy must therefore be
        // constructed after that call and before objectContext.a(), the order every caller in this
        // class keeps.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (TeamColumnInfo) context.c();
        proxyState = new ProxyState<Team>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    /**
     * Like every realmGet$ method here, it calls proxyState.e().t() before reading. It then
     * returns the string in the country column. The other string getters differ only in their
     * column index.
     */
    @SuppressWarnings("cast")
    public String realmGet$country() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.countryIndex);
    }

    /**
     * proxyState.h() picks one of two paths. When it is true, the write is skipped unless
     * proxyState.c() holds; otherwise it goes to the row's table by the row's N() key with a
     * trailing true flag, using L for null and M for text. When h() is false, e().t() runs first
     * and the row is updated directly: A stores null and c stores the text.
     */
    public void realmSet$country(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }

            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.countryIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.countryIndex, row.N(), value, true);
            }
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.countryIndex);
            return;
        }
        proxyState.f().c(columnInfo.countryIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$currency() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.currencyIndex);
    }

    /**
     * Same two-path shape as realmSet$country, on currencyIndex.
     */
    public void realmSet$currency(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }

            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.currencyIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.currencyIndex, row.N(), value, true);
            }
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.currencyIndex);
            return;
        }
        proxyState.f().c(columnInfo.currencyIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$date_format() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.date_formatIndex);
    }

    /**
     * Same two-path shape as realmSet$country, on date_formatIndex.
     */
    public void realmSet$date_format(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }

            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.date_formatIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.date_formatIndex, row.N(), value, true);
            }
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.date_formatIndex);
            return;
        }
        proxyState.f().c(columnInfo.date_formatIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.nameIndex);
    }

    /**
     * Same two-path shape as realmSet$country, on nameIndex.
     */
    public void realmSet$name(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }

            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.nameIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.nameIndex, row.N(), value, true);
            }
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.nameIndex);
            return;
        }
        proxyState.f().c(columnInfo.nameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$time_format() {
        proxyState.e().t();
        return (java.lang.String) proxyState.f().G(columnInfo.time_formatIndex);
    }

    /**
     * Same two-path shape as realmSet$country, on time_formatIndex.
     */
    public void realmSet$time_format(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }

            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.time_formatIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.time_formatIndex, row.N(), value, true);
            }
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.time_formatIndex);
            return;
        }
        proxyState.f().c(columnInfo.time_formatIndex, value);
    }

    /**
     * q() is checked before reading, so a stored null comes back as null rather than a number.
     * Otherwise the long from l() is narrowed to int, which keeps only the low 32 bits; a stored
     * 4294967297 reads back as 1.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$id() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.idIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.idIndex);
    }

    public void realmSet$id(Integer value) {
        if (proxyState.h()) {
            // The primary key is written when the row is created, so nothing is set here.
            return;
        }

        proxyState.e().t();
        // On this path every call throws after e().t(), even when value equals the current id. The
        // id is only written when a row is created, as copy and insert do.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Same null check and int narrowing as realmGet$id, on member_countIndex.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$member_count() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.member_countIndex)) {
            return null;
        }
        return (int) proxyState.f().l(columnInfo.member_countIndex);
    }

    /**
     * Same two-path shape as realmSet$country, except that numbers go through K on the table path
     * and o on the row path.
     */
    public void realmSet$member_count(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }

            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.member_countIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.member_countIndex, row.N(), value, true);
            }
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().A(columnInfo.member_countIndex);
            return;
        }
        proxyState.f().o(columnInfo.member_countIndex, value);
    }

    /**
     * The first call wraps the list from n() in a RealmList bound to proxyState.e() and caches it.
     * Later calls skip n() and return that cached wrapper.
     */
    @SuppressWarnings("cast")
    public RealmList<UserRole> realmGet$user_roles() {
        proxyState.e().t();
        if (user_rolesRealmList != null) {
            return user_rolesRealmList;
        } else {
            OsList osList = proxyState.f().n(columnInfo.user_rolesIndex);
            user_rolesRealmList = new RealmList<UserRole>(UserRole.class, osList, proxyState.e());
            return user_rolesRealmList;
        }
    }

    /**
     * On the h() path the call is ignored unless c() holds and "user_roles" is absent from d(). An
     * unmanaged list is then rebuilt: each non-null unmanaged item is replaced by realm.b1(item),
     * while null and managed items are kept. Only the local variable is reassigned, so the
     * caller's list is not altered. Both paths then share the write code below.
     */
    public void realmSet$user_roles(RealmList<UserRole> value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }

            if (proxyState.d().contains("user_roles")) {
                return;
            }

            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.e();
                final RealmList<UserRole> original = value;
                value = new RealmList<UserRole>();

                for (UserRole item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add((UserRole) realm.b1(item));
                    }
                }
            }
        }

        proxyState.e().t();
        OsList osList = proxyState.f().n(columnInfo.user_rolesIndex);
        // Comparing lengths chooses between overwriting positions and rebuilding. With 2 stored
        // and 2 given, setRow(0) and setRow(1) overwrite in place. With 3 stored and 2 given, P()
        // runs and two addRow calls follow.
        if (value != null && value.size() == osList.g0()) {
            // same size: replace the links in place
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                UserRole linkedObject = value.get(i);
                // Each item is passed to proxyState.b() and then cast to RealmObjectProxy to read
                // its object key. By this point every item must be a managed proxy, since its
                // proxy state is read after the cast.
                proxyState.b(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // P() runs before the null check. Passing null therefore also goes through P() and
            // then returns without adding anything.
            osList.P();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                UserRole linkedObject = value.get(i);
                proxyState.b(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @SuppressWarnings("cast")
    public TeamStats realmGet$stats() {
        proxyState.e().t();
        // isNullLink is checked first, so an unset link returns null before get is called.
        if (proxyState.f().w(columnInfo.statsIndex)) {
            return null;
        }
        // The key from E() is turned into a TeamStats through e().A0, with the same false flag and
        // empty list used for the Team lookups in this class.
        return (TeamStats) proxyState.e().A0(TeamStats.class, proxyState.f().E(columnInfo.statsIndex), false, Collections.<String>emptyList());
    }

    public void realmSet$stats(TeamStats value) {
        // The cast happens before either path, so this setter requires proxyState.e() to be a
        // Realm.
        Realm realm = (Realm) proxyState.e();
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("stats")) {
                return;
            }
            // On the h() path an unmanaged TeamStats is first replaced by realm.Z0(value), so the
            // link targets an object with a row. A managed value is linked as given.
            if (value != null && !RealmObject.isManaged(value)) {
                value = (TeamStats) realm.Z0(value);
            }
            Row row = proxyState.f();
            if (value == null) {
                // A null value clears the link with r() and skips b().
                row.r(columnInfo.statsIndex);
                return;
            }
            proxyState.b(value);
            row.getTable().setLink(columnInfo.statsIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        proxyState.e().t();
        if (value == null) {
            proxyState.f().r(columnInfo.statsIndex);
            return;
        }
        proxyState.b(value);
        // On the row path no conversion is attempted. The target must already be a managed proxy,
        // since its object key is read through the cast.
        proxyState.getRow$realm().setLink(columnInfo.statsIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Declares the expected shape of the "Team" table: five string and two integer properties, a
     * list of "UserRole" and a link to "TeamStats". The id entry is the only one whose first
     * boolean is true, and id is the column this class's lookups treat as the primary key.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Team", false, 9, 0);
        builder.c("", "country", RealmFieldType.STRING, false, false, false);
        builder.c("", "currency", RealmFieldType.STRING, false, false, false);
        builder.c("", "date_format", RealmFieldType.STRING, false, false, false);
        builder.c("", "name", RealmFieldType.STRING, false, false, false);
        builder.c("", "time_format", RealmFieldType.STRING, false, false, false);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, false);
        builder.c("", "member_count", RealmFieldType.INTEGER, false, false, false);
        builder.b("", "user_roles", RealmFieldType.LIST, "UserRole");
        builder.b("", "stats", RealmFieldType.OBJECT, "TeamStats");
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static TeamColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TeamColumnInfo(schemaInfo);
    }

    /**
     * Returns a managed Team built or updated from json. With update true, an existing row is
     * looked up by "id": getLong for a value, table.g(pkColumnIndex) for null. Since isNull is
     * true for an absent key, a missing "id" takes the null branch here. A result of -1 means no
     * match.
     */
    @SuppressWarnings("cast")
    public static Team createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(2);
        Team obj = null;
        if (update) {
            Table table = realm.y1(Team.class);
            TeamColumnInfo columnInfo = (TeamColumnInfo) realm.J0().g(Team.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex;
            if (json.isNull("id")) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.f(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The proxy is built between g(...) and a() inside try/finally, so a() runs
                    // even if construction throws.
                    objectContext.g(realm, table.v(rowIndex), realm.J0().g(Team.class), false, Collections.<String> emptyList());
                    obj = new TeamRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            // When present, user_roles and stats are listed in excludeFields so j1 receives their
            // names; their values are filled later from the nested JSON.
            if (json.has("user_roles")) {
                excludeFields.add("user_roles");
            }
            if (json.has("stats")) {
                excludeFields.add("stats");
            }
            // New objects need an "id" key, null or not. Without one an IllegalArgumentException
            // is thrown, even when update found no row.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (TeamRealmProxy) realm.j1(Team.class, null, true, excludeFields);
                } else {
                    obj = (TeamRealmProxy) realm.j1(Team.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // Each scalar is written only when its key is present. A JSON null stores null, while a
        // missing key leaves the stored value alone. For example, {"id":3,"name":null} on an
        // existing row clears name and keeps country.
        if (json.has("country")) {
            if (json.isNull("country")) {
                ((TeamRealmProxyInterface) obj).realmSet$country(null);
            } else {
                ((TeamRealmProxyInterface) obj).realmSet$country((String) json.getString("country"));
            }
        }
        if (json.has("currency")) {
            if (json.isNull("currency")) {
                ((TeamRealmProxyInterface) obj).realmSet$currency(null);
            } else {
                ((TeamRealmProxyInterface) obj).realmSet$currency((String) json.getString("currency"));
            }
        }
        if (json.has("date_format")) {
            if (json.isNull("date_format")) {
                ((TeamRealmProxyInterface) obj).realmSet$date_format(null);
            } else {
                ((TeamRealmProxyInterface) obj).realmSet$date_format((String) json.getString("date_format"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                ((TeamRealmProxyInterface) obj).realmSet$name(null);
            } else {
                ((TeamRealmProxyInterface) obj).realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("time_format")) {
            if (json.isNull("time_format")) {
                ((TeamRealmProxyInterface) obj).realmSet$time_format(null);
            } else {
                ((TeamRealmProxyInterface) obj).realmSet$time_format((String) json.getString("time_format"));
            }
        }
        // getInt throws JSONException when the value cannot be read as an int, leaving the fields
        // set above already written.
        if (json.has("member_count")) {
            if (json.isNull("member_count")) {
                ((TeamRealmProxyInterface) obj).realmSet$member_count(null);
            } else {
                ((TeamRealmProxyInterface) obj).realmSet$member_count((int) json.getInt("member_count"));
            }
        }
        // A non-null array replaces the list: it is cleared, then each element is created or
        // updated through UserRoleRealmProxy with the same update flag and appended in array
        // order. A JSON null goes through realmSet$user_roles(null) instead.
        if (json.has("user_roles")) {
            if (json.isNull("user_roles")) {
                ((TeamRealmProxyInterface) obj).realmSet$user_roles(null);
            } else {
                ((TeamRealmProxyInterface) obj).realmGet$user_roles().clear();
                JSONArray array = json.getJSONArray("user_roles");
                for (int i = 0; i < array.length(); i++) {
                    UserRole item = UserRoleRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((TeamRealmProxyInterface) obj).realmGet$user_roles().add(item);
                }
            }
        }
        if (json.has("stats")) {
            if (json.isNull("stats")) {
                ((TeamRealmProxyInterface) obj).realmSet$stats(null);
            } else {
                // The nested object is built recursively with the same update flag and then
                // linked.
                TeamStats statsObj = TeamStatsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("stats"), update);
                ((TeamRealmProxyInterface) obj).realmSet$stats(statsObj);
            }
        }
        return obj;
    }

    /**
     * Returns a managed Team matching object. A live proxy from a realm on another thread is
     * rejected. One already in a realm with the same path is returned unchanged, with no copy.
     * Otherwise the cache is checked, so an object met earlier in the same operation maps to its
     * first copy.
     */
    public static Team copyOrUpdate(Realm realm, TeamColumnInfo columnInfo, Team object, boolean update, Map cache, Set flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (Team) cachedRealmObject;
        }
        TeamRealmProxy realmObject = null;
        boolean canUpdate = update;
        // With update true the id is looked up. A miss (-1) turns the call into a plain copy. A
        // hit wraps the existing row and caches it before update runs, so references back to this
        // object during the recursive update find it instead of recursing again.
        if (canUpdate) {
            Table table = realm.y1(Team.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex;
            Number value = ((TeamRealmProxyInterface) object).realmGet$id();
            if (value == null) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.f(pkColumnIndex, value.longValue());
            }
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new TeamRealmProxy();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }
        // copy still receives the caller's update flag, so nested UserRole and TeamStats objects
        // may be updated even when this Team is new.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from the scalar fields of newObject, id included, wraps it and caches it
     * before any link is followed. A cycle leading back to this Team then resolves to realmObject
     * instead of creating a second row.
     */
    public static Team copy(Realm realm, TeamColumnInfo columnInfo, Team newObject, boolean update, Map cache, Set flags) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Team) cachedRealmObject;
        }

        Table table = realm.y1(Team.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.h1(columnInfo.countryIndex, ((TeamRealmProxyInterface) newObject).realmGet$country());
        builder.h1(columnInfo.currencyIndex, ((TeamRealmProxyInterface) newObject).realmGet$currency());
        builder.h1(columnInfo.date_formatIndex, ((TeamRealmProxyInterface) newObject).realmGet$date_format());
        builder.h1(columnInfo.nameIndex, ((TeamRealmProxyInterface) newObject).realmGet$name());
        builder.h1(columnInfo.time_formatIndex, ((TeamRealmProxyInterface) newObject).realmGet$time_format());
        builder.a1(columnInfo.idIndex, ((TeamRealmProxyInterface) newObject).realmGet$id());
        builder.a1(columnInfo.member_countIndex, ((TeamRealmProxyInterface) newObject).realmGet$member_count());

        TeamRealmProxy realmObject = newProxyInstance(realm, builder.j1());
        cache.put(newObject, realmObject);

        // A null source list leaves the new row's list as built. Otherwise the list is cleared and
        // refilled in order, each item taken from the cache or passed to copyOrUpdate.
        RealmList<UserRole> user_rolesList = ((TeamRealmProxyInterface) newObject).realmGet$user_roles();
        if (user_rolesList != null) {
            RealmList<UserRole> user_rolesRealmList = realmObject.realmGet$user_roles();
            user_rolesRealmList.clear();
            for (int i = 0; i < user_rolesList.size(); i++) {
                UserRole item = user_rolesList.get(i);
                UserRole cacheuser_roles = (UserRole) cache.get(item);
                if (cacheuser_roles != null) {
                    user_rolesRealmList.add(cacheuser_roles);
                } else {
                    user_rolesRealmList.add(UserRoleRealmProxy.copyOrUpdate(realm, (UserRoleRealmProxy.UserRoleColumnInfo) realm.J0().g(UserRole.class), item, update, cache, flags));
                }
            }
        }

        // stats is always assigned through realmSet$stats, null included, so the new link mirrors
        // newObject.
        TeamStats statsObj = ((TeamRealmProxyInterface) newObject).realmGet$stats();
        if (statsObj == null) {
            realmObject.realmSet$stats(null);
        } else {
            TeamStats cachestats = (TeamStats) cache.get(statsObj);
            if (cachestats != null) {
                realmObject.realmSet$stats(cachestats);
            } else {
                realmObject.realmSet$stats(TeamStatsRealmProxy.copyOrUpdate(realm, (TeamStatsRealmProxy.TeamStatsColumnInfo) realm.J0().g(TeamStats.class), statsObj, update, cache, flags));
            }
        }
        return realmObject;
    }

    /**
     * Writes object and its links through native table calls and returns the row key. The cache
     * here maps each source object to a Long key, not to a proxy as in copy, so one cache must not
     * be shared between these two kinds of helper. A live proxy in a realm with the same path just
     * returns its own key.
     */
    public static long insert(Realm realm, Team object, Map cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(Team.class);
        long tableNativePtr = table.getNativePtr();
        TeamColumnInfo columnInfo = (TeamColumnInfo) realm.J0().g(Team.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex;
        // The row is found by id with nativeFindFirstNull or nativeFindFirstInt. On -1 a row is
        // created with that id; otherwise the found row is reused after Table.O(primaryKeyValue).
        Integer primaryKeyValue = ((TeamRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((TeamRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((TeamRealmProxyInterface) object).realmGet$id());
        } else {
            Table.O(primaryKeyValue);
        }
        cache.put(object, rowIndex);
        // Null strings and a null member_count are skipped rather than written, so a reused row
        // keeps its stored values. Inserting a Team with id 7 and only country set leaves an
        // existing name in place.
        String realmGet$country = ((TeamRealmProxyInterface) object).realmGet$country();
        if (realmGet$country != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.countryIndex, rowIndex, realmGet$country, false);
        }
        String realmGet$currency = ((TeamRealmProxyInterface) object).realmGet$currency();
        if (realmGet$currency != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.currencyIndex, rowIndex, realmGet$currency, false);
        }
        String realmGet$date_format = ((TeamRealmProxyInterface) object).realmGet$date_format();
        if (realmGet$date_format != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.date_formatIndex, rowIndex, realmGet$date_format, false);
        }
        String realmGet$name = ((TeamRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        String realmGet$time_format = ((TeamRealmProxyInterface) object).realmGet$time_format();
        if (realmGet$time_format != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.time_formatIndex, rowIndex, realmGet$time_format, false);
        }
        Number realmGet$member_count = ((TeamRealmProxyInterface) object).realmGet$member_count();
        if (realmGet$member_count != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.member_countIndex, rowIndex, realmGet$member_count.longValue(), false);
        }

        // Each item is looked up in the cache first and inserted recursively only when absent. Its
        // key is then passed to m() on an OsList over this row.
        RealmList<UserRole> user_rolesList = ((TeamRealmProxyInterface) object).realmGet$user_roles();
        if (user_rolesList != null) {
            OsList user_rolesOsList = new OsList(table.v(rowIndex), columnInfo.user_rolesIndex);
            for (UserRole user_rolesItem : user_rolesList) {
                Long cacheItemIndexuser_roles = (Long) cache.get(user_rolesItem);
                if (cacheItemIndexuser_roles == null) {
                    cacheItemIndexuser_roles = UserRoleRealmProxy.insert(realm, user_rolesItem, cache);
                }
                user_rolesOsList.m(cacheItemIndexuser_roles);
            }
        }

        // A null stats writes nothing to the link column. Otherwise the target key, from the cache
        // or a recursive insert, is linked.
        TeamStats statsObj = ((TeamRealmProxyInterface) object).realmGet$stats();
        if (statsObj != null) {
            Long cachestats = (Long) cache.get(statsObj);
            if (cachestats == null) {
                cachestats = TeamStatsRealmProxy.insert(realm, statsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.statsIndex, rowIndex, cachestats, false);
        }
        return rowIndex;
    }

    /**
     * Returns an unmanaged copy of realmObject, following links while depth allows. Null input or
     * a currentDepth past maxDepth yields null. The cache holds CacheData with the copy and the
     * shallowest depth it was reached at.
     */
    public static Team createDetachedCopy(Team realmObject, int currentDepth, int maxDepth, Map cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        Team unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Team();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Team) cachedObject.object;
            } else {
                unmanagedObject = (Team) cachedObject.object;
                // Example: a Team first reached at depth 2 and again at depth 1 keeps the same
                // copy. Its minDepth drops to 1 and its fields are refilled below, so its links
                // now reach one level deeper. A later visit at depth 3 returns it as is.
                cachedObject.minDepth = currentDepth;
            }
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        ((TeamRealmProxyInterface) unmanagedObject).realmSet$country(((TeamRealmProxyInterface) realmObject).realmGet$country());
        ((TeamRealmProxyInterface) unmanagedObject).realmSet$currency(((TeamRealmProxyInterface) realmObject).realmGet$currency());
        ((TeamRealmProxyInterface) unmanagedObject).realmSet$date_format(((TeamRealmProxyInterface) realmObject).realmGet$date_format());
        ((TeamRealmProxyInterface) unmanagedObject).realmSet$name(((TeamRealmProxyInterface) realmObject).realmGet$name());
        ((TeamRealmProxyInterface) unmanagedObject).realmSet$time_format(((TeamRealmProxyInterface) realmObject).realmGet$time_format());
        ((TeamRealmProxyInterface) unmanagedObject).realmSet$id(((TeamRealmProxyInterface) realmObject).realmGet$id());
        ((TeamRealmProxyInterface) unmanagedObject).realmSet$member_count(((TeamRealmProxyInterface) realmObject).realmGet$member_count());

        // Deep copy of user_roles
        if (currentDepth == maxDepth) {
            ((TeamRealmProxyInterface) unmanagedObject).realmSet$user_roles(null);
        } else {
            RealmList<UserRole> m_user_roles = ((TeamRealmProxyInterface) realmObject).realmGet$user_roles();
            RealmList<UserRole> managed_user_user_roles = new RealmList<UserRole>();
            ((TeamRealmProxyInterface) unmanagedObject).realmSet$user_roles(managed_user_user_roles);
            // The new list is attached before it is filled, and its items are copied one level
            // deeper. With maxDepth 0, a detached Team gets its scalar fields and a null
            // user_roles.
            int nextDepth = currentDepth + 1;
            int size = m_user_roles.size();
            for (int i=0; i < size; i++) {
                UserRole item = UserRoleRealmProxy.createDetachedCopy(m_user_roles.get(i), nextDepth, maxDepth, cache);
                managed_user_user_roles.add(item);
            }
        }

        // Deep copy of stats
        ((TeamRealmProxyInterface) unmanagedObject).realmSet$stats(TeamStatsRealmProxy.createDetachedCopy(((TeamRealmProxyInterface) realmObject).realmGet$stats(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * Rewrites the row behind realmObject with every field of newObject through an
     * OsObjectBuilder, then returns realmObject itself. Unlike insert, null fields are handed to
     * the builder too, and a null user_roles is handed over as an empty list.
     */
    static Team update(Realm realm, TeamColumnInfo columnInfo, Team realmObject, Team newObject, Map cache, Set flags) {
        Table table = realm.y1(Team.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.h1(columnInfo.countryIndex, ((TeamRealmProxyInterface) newObject).realmGet$country());
        builder.h1(columnInfo.currencyIndex, ((TeamRealmProxyInterface) newObject).realmGet$currency());
        builder.h1(columnInfo.date_formatIndex, ((TeamRealmProxyInterface) newObject).realmGet$date_format());
        builder.h1(columnInfo.nameIndex, ((TeamRealmProxyInterface) newObject).realmGet$name());
        builder.h1(columnInfo.time_formatIndex, ((TeamRealmProxyInterface) newObject).realmGet$time_format());
        builder.a1(columnInfo.idIndex, ((TeamRealmProxyInterface) newObject).realmGet$id());
        builder.a1(columnInfo.member_countIndex, ((TeamRealmProxyInterface) newObject).realmGet$member_count());

        RealmList<UserRole> user_rolesList = ((TeamRealmProxyInterface) newObject).realmGet$user_roles();
        // Every item goes through copyOrUpdate with update fixed to true, whatever the caller
        // asked for. The resulting managed list is given to g1.
        if (user_rolesList != null) {
            RealmList<UserRole> user_rolesManagedCopy = new RealmList<UserRole>();
            for (int i = 0; i < user_rolesList.size(); i++) {
                UserRole user_rolesItem = user_rolesList.get(i);
                UserRole cacheuser_roles = (UserRole) cache.get(user_rolesItem);
                if (cacheuser_roles != null) {
                    user_rolesManagedCopy.add(cacheuser_roles);
                } else {
                    user_rolesManagedCopy.add(UserRoleRealmProxy.copyOrUpdate(realm, (UserRoleRealmProxy.UserRoleColumnInfo) realm.J0().g(UserRole.class), user_rolesItem, true, cache, flags));
                }
            }
            builder.g1(columnInfo.user_rolesIndex, user_rolesManagedCopy);
        } else {
            builder.g1(columnInfo.user_rolesIndex, new RealmList<UserRole>());
        }

        TeamStats statsObj = ((TeamRealmProxyInterface) newObject).realmGet$stats();
        // A null stats is passed to e1. Otherwise the cached or recursively updated TeamStats is
        // given to f1.
        if (statsObj == null) {
            builder.e1(columnInfo.statsIndex);
        } else {
            TeamStats cachestats = (TeamStats) cache.get(statsObj);
            if (cachestats != null) {
                builder.f1(columnInfo.statsIndex, cachestats);
            } else {
                builder.f1(columnInfo.statsIndex, TeamStatsRealmProxy.copyOrUpdate(realm, (TeamStatsRealmProxy.TeamStatsColumnInfo) realm.J0().g(TeamStats.class), statsObj, true, cache, flags));
            }
        }

        builder.k1();
        return realmObject;
    }

    /**
     * Reads every field through the getters, so it needs a valid object; an invalid one returns
     * "Invalid object". user_roles appears only as its size, e.g.
     * {user_roles:RealmList<UserRole>[2]}, and stats only as "TeamStats" or "null".
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Team = proxy[");
        stringBuilder.append("{country:");
        stringBuilder.append(realmGet$country() != null ? realmGet$country() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currency:");
        stringBuilder.append(realmGet$currency() != null ? realmGet$currency() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{date_format:");
        stringBuilder.append(realmGet$date_format() != null ? realmGet$date_format() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{time_format:");
        stringBuilder.append(realmGet$time_format() != null ? realmGet$time_format() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{member_count:");
        stringBuilder.append(realmGet$member_count() != null ? realmGet$member_count() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{user_roles:");
        stringBuilder.append("RealmList<UserRole>[").append(realmGet$user_roles().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{stats:");
        stringBuilder.append(realmGet$stats() != null ? "TeamStats" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the realm path, tableName and rowIndex in the 17/31 scheme, folding the long by xor
     * of its two halves; for rowIndex 5 the last term adds 5. equals compares these same three
     * values, so equal proxies get equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() is used rather than instanceof, so an TeamRealmProxy can only equal another TeamRealmProxy.
        if (o == null || getClass() != o.getClass()) return false;

        TeamRealmProxy aTeam = (TeamRealmProxy)o;

        // Equality requires the same realm path, the same M0() and the same sharedRealm version
        // ID, then the same table name and N() key. Because of the version check, the same row
        // read at two versions compares unequal.
        BaseRealm realm = proxyState.e();
        BaseRealm otherRealm = aTeam.proxyState.e();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.f().e().s();
        String otherTableName = aTeam.proxyState.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        long index = proxyState.f().N();
        long otherIndex = aTeam.proxyState.f().N();
        if (index != otherIndex) return false;

        return true;
    }
}
