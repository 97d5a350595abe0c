/*
 * Binds the Survey model to a Realm table named Survey that has seven columns. The accessors
 * title, showCount and lastShownAt map onto the columns first_question, dismissCount and
 * dismissDateMs. SurveyColumnInfo holds the column keys. Each proxy keeps one SurveyColumnInfo
 * plus its ProxyState k, and realm$injectObjectContext fills both from BaseRealm.objectContext.
 * Every proxy built in this class is constructed between a g call and an a call on that context.
 * The static helpers turn JSON or plain Survey objects into managed rows found by the id primary
 * key, using OsObjectBuilder in copy and update and native table calls in insert.
 * createDetachedCopy reads a managed row back into a plain Survey.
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

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.survey.Survey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed Survey: every accessor reads or writes the row held by k, using the column keys in columnInfo,
 * not fields inherited from Survey.
 */
public class SurveyRealmProxy extends nl.syvemex.passenger.survey.Survey
    implements RealmObjectProxy, SurveyRealmProxyInterface {

    /**
     * Holds one column key per long field. Adding a column needs a field here, a lookup in the
     * constructor, a line in copy, and matching changes to the count 7 here and in
     * createExpectedObjectSchemaInfo.
     */
    static final class SurveyColumnInfo extends ColumnInfo {
        long idIndex; // id
        long nameIndex; // name
        long descriptionIndex; // description
        long first_questionIndex; // first_question
        long urlIndex; // url
        long dismissCountIndex; // dismissCount
        long dismissDateMsIndex; // dismissDateMs

        SurveyColumnInfo(OsSchemaInfo schemaInfo) {
            // The 7 equals the number of keys assigned below. Each key comes from b with a column
            // name and the Survey object schema info, so these strings must match the names
            // registered in createExpectedObjectSchemaInfo.
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Survey");
            this.idIndex = b("id", "id", objectSchemaInfo);
            this.nameIndex = b("name", "name", objectSchemaInfo);
            this.descriptionIndex = b("description", "description", objectSchemaInfo);
            this.first_questionIndex = b("first_question", "first_question", objectSchemaInfo);
            this.urlIndex = b("url", "url", objectSchemaInfo);
            this.dismissCountIndex = b("dismissCount", "dismissCount", objectSchemaInfo);
            this.dismissDateMsIndex = b("dismissDateMs", "dismissDateMs", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final SurveyColumnInfo srcInfo = (SurveyColumnInfo) src;
            final SurveyColumnInfo dstInfo = (SurveyColumnInfo) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.nameIndex = srcInfo.nameIndex;
            dstInfo.descriptionIndex = srcInfo.descriptionIndex;
            dstInfo.first_questionIndex = srcInfo.first_questionIndex;
            dstInfo.urlIndex = srcInfo.urlIndex;
            dstInfo.dismissCountIndex = srcInfo.dismissCountIndex;
            dstInfo.dismissDateMsIndex = srcInfo.dismissDateMsIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every call to getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    // column keys of the Survey table
    private SurveyColumnInfo columnInfo;
    private ProxyState k;

    SurveyRealmProxy() {
        k.n();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.k != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The context must carry Survey column keys. A ColumnInfo of another subclass fails this
        // cast.
        this.columnInfo = (SurveyColumnInfo) context.c();
        // columnInfo and k are both set here, and every getter and every setter except realmSet$id
        // reads both of them.
        this.k = new ProxyState(this);
        k.p(context.e());
        k.q(context.f());
        k.m(context.b());
        k.o(context.d());
    }

    @Override
    public Integer realmGet$id() {
        k.e().t();
        if (k.f().q(columnInfo.idIndex)) {
            return null;
        }
        return (int) k.f().l(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(Integer value) {
        if (k.h()) {
            // the primary key is not written here
            return;
        }

        k.e().t();
        throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$name() {
        k.e().t();
        return k.f().G(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        if (k.h()) {
            if (!k.c()) {
                return;
            }
            // Set through Column
            Row row = k.f();
            if (value == null) {
                row.e().L(columnInfo.nameIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.nameIndex, row.N(), value, true);
            }
            return;
        }

        k.e().t();
        if (value == null) {
            k.f().A(columnInfo.nameIndex);
        } else {
            k.f().c(columnInfo.nameIndex, value);
        }
    }

    @Override
    public String realmGet$description() {
        k.e().t();
        return k.f().G(columnInfo.descriptionIndex);
    }

    @Override
    public void realmSet$description(String value) {
        if (k.h()) {
            if (!k.c()) {
                return;
            }
            // Set through Column
            Row row = k.f();
            if (value == null) {
                row.e().L(columnInfo.descriptionIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.descriptionIndex, row.N(), value, true);
            }
            return;
        }

        k.e().t();
        if (value == null) {
            k.f().A(columnInfo.descriptionIndex);
        } else {
            k.f().c(columnInfo.descriptionIndex, value);
        }
    }

    @Override
    public String realmGet$title() {
        k.e().t();
        return k.f().G(columnInfo.first_questionIndex);
    }

    @Override
    public void realmSet$title(String value) {
        if (k.h()) {
            if (!k.c()) {
                return;
            }
            // Set through Column
            Row row = k.f();
            if (value == null) {
                row.e().L(columnInfo.first_questionIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.first_questionIndex, row.N(), value, true);
            }
            return;
        }

        k.e().t();
        if (value == null) {
            k.f().A(columnInfo.first_questionIndex);
        } else {
            k.f().c(columnInfo.first_questionIndex, value);
        }
    }

    @Override
    public String realmGet$url() {
        k.e().t();
        return k.f().G(columnInfo.urlIndex);
    }

    @Override
    public void realmSet$url(String value) {
        if (k.h()) {
            if (!k.c()) {
                return;
            }
            // Set through Column
            Row row = k.f();
            if (value == null) {
                row.e().L(columnInfo.urlIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.urlIndex, row.N(), value, true);
            }
            return;
        }

        k.e().t();
        if (value == null) {
            k.f().A(columnInfo.urlIndex);
        } else {
            k.f().c(columnInfo.urlIndex, value);
        }
    }

    /**
     * There is no null check here. dismissCount is the only column registered with the last flag
     * true, and createOrUpdateUsingJsonObject rejects null for it.
     */
    @Override
    public int realmGet$showCount() {
        // Reads dismissCount and narrows the stored long to int.
        k.e().t();
        return (int) k.f().l(columnInfo.dismissCountIndex);
    }

    @Override
    public void realmSet$showCount(int value) {
        if (k.h()) {
            if (!k.c()) {
                return;
            }
            // Set through Column
            Row row = k.f();
            row.e().K(columnInfo.dismissCountIndex, row.N(), value, true);
            return;
        }

        k.e().t();
        k.f().o(columnInfo.dismissCountIndex, value);
    }

    @Override
    public Long realmGet$lastShownAt() {
        k.e().t();
        if (k.f().q(columnInfo.dismissDateMsIndex)) {
            return null;
        }
        return (long) k.f().l(columnInfo.dismissDateMsIndex);
    }

    @Override
    public void realmSet$lastShownAt(Long value) {
        if (k.h()) {
            if (!k.c()) {
                return;
            }
            // Set through Column
            Row row = k.f();
            if (value == null) {
                row.e().L(columnInfo.dismissDateMsIndex, row.N(), true);
            } else {
                row.e().K(columnInfo.dismissDateMsIndex, row.N(), value, true);
            }
            return;
        }

        k.e().t();
        if (value == null) {
            k.f().A(columnInfo.dismissDateMsIndex);
        } else {
            k.f().o(columnInfo.dismissDateMsIndex, value);
        }
    }

    /**
     * Names here must match the lookups in a, and the 7 passed to the builder matches the seven
     * columns. id is the only column with the first flag true, and it is the key createOrUpdateUsingJsonObject, copyOrUpdate and insert look
     * rows up by.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("",
            "Survey", false, 7, 0);
        // id, dismissCount and dismissDateMs are INTEGER columns and are read back with l as
        // longs, with id and showCount narrowed to int. The other four are STRING columns read
        // with G.
        RealmFieldType realmFieldType = RealmFieldType.INTEGER;
        builder.c("", "id", realmFieldType, true, false, false);
        realmFieldType = RealmFieldType.STRING;
        builder.c("", "name", realmFieldType, false, false, false);
        realmFieldType = RealmFieldType.STRING;
        builder.c("", "description", realmFieldType, false, false, false);
        realmFieldType = RealmFieldType.STRING;
        builder.c("", "first_question", realmFieldType, false, false, false);
        realmFieldType = RealmFieldType.STRING;
        builder.c("", "url", realmFieldType, false, false, false);
        realmFieldType = RealmFieldType.INTEGER;
        builder.c("", "dismissCount", realmFieldType, false, false, true);
        realmFieldType = RealmFieldType.INTEGER;
        builder.c("", "dismissDateMs", realmFieldType, false, false, false);
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call constructs a fresh SurveyColumnInfo and looks up all seven keys from the given
     * schema.
     */
    public static SurveyColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SurveyColumnInfo(schemaInfo);
    }

    /**
     * With update true, first looks for a row matching the JSON id: a JSON null goes to table.g,
     * and any other value goes to table.f with getLong. If no row matches, or update is false, the
     * proxy comes from realm.j1, and the JSON must then contain id. Each remaining key is applied
     * only when present, so absent keys leave an existing row untouched. Example: with update
     * true, an existing row 5 and {"id":5,"url":null}, url becomes null and name, description and
     * the rest stay.
     */
    public static Survey createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        final List excludeFields = Collections.EMPTY_LIST;
        SurveyRealmProxy obj = null;
        if (update) {
            Table table = realm.y1(Survey.class);
            long pkColumnKey = ((SurveyColumnInfo) realm.J0().g(Survey.class)).idIndex;
            long objKey;
            if (json.isNull("id")) {
                objKey = table.g(pkColumnKey);
            } else {
                objKey = table.f(pkColumnKey, json.getLong("id"));
            }
            // -1 means no row matched, so obj stays null and the creation branch below runs.
            if (objKey != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                // The try/finally makes a() run even if building the proxy throws, which
                // newProxyInstance does not guarantee.
                try {
                    objectContext.g(realm, table.v(objKey), realm.J0().g(Survey.class), false, excludeFields);
                    obj = new SurveyRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            if (json.isNull("id")) {
                obj = (SurveyRealmProxy) realm.j1(Survey.class, null, true, excludeFields);
            } else {
                // The lookup above reads id with getLong, but creation reads it with getInt.
                obj = (SurveyRealmProxy) realm.j1(Survey.class, json.getInt("id"), true, excludeFields);
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.realmSet$name(null);
            } else {
                obj.realmSet$name(json.getString("name"));
            }
        }
        if (json.has("description")) {
            if (json.isNull("description")) {
                obj.realmSet$description(null);
            } else {
                obj.realmSet$description(json.getString("description"));
            }
        }
        if (json.has("first_question")) {
            if (json.isNull("first_question")) {
                obj.realmSet$title(null);
            } else {
                obj.realmSet$title(json.getString("first_question"));
            }
        }
        if (json.has("url")) {
            if (json.isNull("url")) {
                obj.realmSet$url(null);
            } else {
                obj.realmSet$url(json.getString("url"));
            }
        }
        // Keys are handled in this fixed order, so a null dismissCount throws after the row may
        // already exist and after name, description, first_question and url have been written.
        if (json.has("dismissCount")) {
            if (json.isNull("dismissCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'dismissCount' to null.");
            }
            obj.realmSet$showCount(json.getInt("dismissCount"));
        }
        if (json.has("dismissDateMs")) {
            // Returning here gives the same result as reaching the final return.
            if (json.isNull("dismissDateMs")) {
                obj.realmSet$lastShownAt(null);
                return obj;
            }
            obj.realmSet$lastShownAt(json.getLong("dismissDateMs"));
        }
        return obj;
    }

    /**
     * Calls g on the shared object context with the row and the Survey column info, builds the
     * proxy, then calls a(). With no try/finally, a() is skipped if construction throws.
     */
    static SurveyRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.J0().g(Survey.class), false, Collections.EMPTY_LIST);
        SurveyRealmProxy obj = new SurveyRealmProxy();
        objectContext.a();
        return obj;
    }

    public static Survey copyOrUpdate(Realm realm, SurveyColumnInfo columnInfo, Survey object,
        boolean update, Map cache, Set flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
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
            return (Survey) cachedRealmObject;
        }

        SurveyRealmProxy realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.y1(Survey.class);
            // Looks up the row by the source's id, using g when the id is null and f with the long
            // value otherwise.
            long pkColumnKey = columnInfo.idIndex;
            Number value = object.realmGet$id();
            long objKey;
            if (value == null) {
                objKey = table.g(pkColumnKey);
            } else {
                objKey = table.f(pkColumnKey, value.longValue());
            }
            // With no matching row, the code inserts instead, but the original update flag is
            // still passed to copy.
            if (objKey == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The found row is wrapped in a proxy and cached before update runs, so the
                    // same source met again with this cache returns that proxy.
                    objectContext.g(realm, table.v(objKey), columnInfo, false, Collections.EMPTY_LIST);
                    realmObject = new SurveyRealmProxy();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        if (canUpdate) {
            // update writes onto the found row and returns the proxy built above, not the source.
            return update(realm, columnInfo, realmObject, object, cache, flags);
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    public static Survey copy(Realm realm, SurveyColumnInfo columnInfo, Survey newObject,
        boolean update, Map cache, Set flags) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Survey) cachedRealmObject;
        }

        Table table = realm.y1(Survey.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        builder.h1(columnInfo.nameIndex, newObject.realmGet$name());
        builder.h1(columnInfo.descriptionIndex, newObject.realmGet$description());
        builder.h1(columnInfo.first_questionIndex, newObject.realmGet$title());
        builder.h1(columnInfo.urlIndex, newObject.realmGet$url());
        builder.a1(columnInfo.dismissCountIndex, newObject.realmGet$showCount());
        builder.b1(columnInfo.dismissDateMsIndex, newObject.realmGet$lastShownAt());

        SurveyRealmProxy managedCopy = newProxyInstance(realm, builder.j1());
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    /**
     * Writes the object with native table calls instead of OsObjectBuilder and returns its object
     * key. An unfrozen proxy already in a realm with the same path returns its own key and writes
     * nothing. Unlike copy, the cache maps the source to a Long key, not to a proxy.
     */
    public static long insert(Realm realm, Survey object, Map cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(Survey.class);
        long tableNativePtr = table.getNativePtr();
        SurveyColumnInfo columnInfo = (SurveyColumnInfo) realm.J0().g(Survey.class);
        long pkColumnKey = columnInfo.idIndex;
        Integer primaryKeyValue = object.realmGet$id();
        long objKey;
        if (primaryKeyValue == null) {
            // A null id is matched with nativeFindFirstNull instead of being compared by value.
            objKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            objKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$id().intValue());
        }
        if (objKey == -1L) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$id());
        } else {
            // a row with this primary key already exists
            Table.O(primaryKeyValue);
        }
        // Cached before the column writes. insert itself never reads the cache.
        cache.put(object, objKey);
        // Null strings are skipped, so a null field leaves the column as it is. update, by contrast,
        // passes nulls to the builder.
        String nameValue = object.realmGet$name();
        if (nameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, objKey, nameValue, false);
        }
        String descriptionValue = object.realmGet$description();
        if (descriptionValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, objKey, descriptionValue, false);
        }
        String firstQuestionValue = object.realmGet$title();
        if (firstQuestionValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.first_questionIndex, objKey, firstQuestionValue, false);
        }
        String urlValue = object.realmGet$url();
        if (urlValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, objKey, urlValue, false);
        }
        // dismissCount is written on every call, whether the row was found or created.
        // dismissDateMs, like the strings, is skipped when null.
        Table.nativeSetLong(tableNativePtr, columnInfo.dismissCountIndex, objKey, object.realmGet$showCount(), false);
        Number dismissDateValue = object.realmGet$lastShownAt();
        if (dismissDateValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.dismissDateMsIndex, objKey, dismissDateValue.longValue(), false);
        }
        return objKey;
    }

    /**
     * Returns null when currentDepth exceeds maxDepth or realmObject is null, e.g. depth 3 with
     * maxDepth 2. The cache maps each managed object to CacheData holding its plain copy and the
     * smallest depth at which it was reached.
     */
    public static Survey createDetachedCopy(Survey realmObject,
        int currentDepth, int maxDepth, Map cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData cachedObject = (CacheData) cache.get(realmObject);
        nl.syvemex.passenger.survey.Survey unmanagedObject;
        if (cachedObject == null) {
            // If the cache does not contain the entry, create a new unmanaged object.
            unmanagedObject = new nl.syvemex.passenger.survey.Survey();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached object; copy again only when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: an entry cached at minDepth 2 is returned as is when reached at depth 2
                // or 3. At depth 1 its fields are copied again and minDepth becomes 1.
                return (nl.syvemex.passenger.survey.Survey) cachedObject.object;
            }
            unmanagedObject = (nl.syvemex.passenger.survey.Survey) cachedObject.object;
            // Record the lower depth.
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        nl.syvemex.passenger.survey.Survey unmanagedSource = (nl.syvemex.passenger.survey.Survey) realmObject;
        // Each value is read through the proxy getters above and set on the plain Survey, so title
        // comes from first_question and showCount from dismissCount.
        unmanagedObject.realmSet$id(unmanagedSource.realmGet$id());
        unmanagedObject.realmSet$name(unmanagedSource.realmGet$name());
        unmanagedObject.realmSet$description(unmanagedSource.realmGet$description());
        unmanagedObject.realmSet$title(unmanagedSource.realmGet$title());
        unmanagedObject.realmSet$url(unmanagedSource.realmGet$url());
        unmanagedObject.realmSet$showCount(unmanagedSource.realmGet$showCount());
        unmanagedObject.realmSet$lastShownAt(unmanagedSource.realmGet$lastShownAt());

        return unmanagedObject;
    }

    /**
     * Writes all seven columns from newObject onto the existing row through an OsObjectBuilder
     * finished with k1. Null strings are passed to the builder, unlike in insert. It returns the
     * managed realmObject, never newObject.
     */
    static Survey update(Realm realm, SurveyColumnInfo columnInfo,
        Survey realmObject, Survey newObject, Map cache, Set flags) {

        final Table table = realm.y1(Survey.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.a1(columnInfo.idIndex, newObject.realmGet$id());
        builder.h1(columnInfo.nameIndex,
            newObject.realmGet$name());
        builder.h1(columnInfo.descriptionIndex,
            newObject.realmGet$description());
        builder.h1(columnInfo.first_questionIndex,
            newObject.realmGet$title());
        builder.h1(columnInfo.urlIndex,
            newObject.realmGet$url());
        builder.a1(columnInfo.dismissCountIndex,
            newObject.realmGet$showCount());
        builder.b1(columnInfo.dismissDateMsIndex,
            newObject.realmGet$lastShownAt());

        builder.k1();
        return realmObject;
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return k;
    }

    @Override
    public String toString() {
        // Checked before any getter runs, so an invalid object yields the fixed text without
        // reading its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Survey = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("id");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("name");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("description");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("first_question");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("url");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$url() != null ? realmGet$url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("dismissCount");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$showCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("dismissDateMs");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$lastShownAt() != null ? realmGet$lastShownAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines the realm path, the table name and the row's N() value with the 17/31 scheme.
        // It leaves out the frozen flag and the version that equals also checks, so equal proxies
        // still get equal hashes.
        String realmName = k.e().getPath();
        String tableName = k.f().e().s();
        long rowIndex = k.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit value into an int: for 0x100000002, the high half 1 xor the low half 2
        // gives 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only for the same row of the same table in realms with the same path,
     * isFrozen() value and version id. The same row seen at two versions is not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means only SurveyRealmProxy instances, never plain Survey
        // objects, can compare equal here.
        if (o == null || getClass() != o.getClass()) return false;
        SurveyRealmProxy aSurvey = (SurveyRealmProxy)o;

        BaseRealm otherRealm = aSurvey.k.e();
        BaseRealm thisRealm = k.e();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        if (thisRealm.M0() != otherRealm.M0()) return false;
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = k.f().e().s();
        String otherTableName = aSurvey.k.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compares the rows' N() values last, after path, frozen flag, version and table name have
        // matched.
        if (k.f().N() != aSurvey.k.f().N()) return false;

        return true;
    }
}
