package io.realm;

import java.util.HashMap;
import java.util.Map;

import io.realm.internal.ColumnInfo;
import io.realm.internal.InMemoryStore;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

/**
 * Stand-in for Realm's io.realm.RealmSchema: the classes of a Realm and, for the generated
 * proxies, the column keys of each model class (made once by the mediator).
 */
public class RealmSchema {
    private final BaseRealm realm;
    private final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos = new HashMap<>();
    private final Map<String, RealmObjectSchema> objectSchemas = new HashMap<>();

    RealmSchema(BaseRealm realm) {
        this.realm = realm;
    }

    public synchronized ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        Class<? extends RealmModel> modelClass = io.realm.internal.Util.getOriginalModelClass(clazz);
        ColumnInfo info = columnInfos.get(modelClass);
        if (info == null) {
            info = realm.mediator.createColumnInfo(modelClass, new OsSchemaInfo(realm.store()));
            columnInfos.put(modelClass, info);
        }
        return info;
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        return realm.tableFor(clazz);
    }

    /** The schema of a class, or null when the Realm has no such class. */
    public synchronized RealmObjectSchema get(String className) {
        RealmObjectSchema schema = objectSchemas.get(className);
        if (schema == null) {
            InMemoryStore.TableData data;
            try {
                data = realm.store().table(className);
            } catch (IllegalStateException e) {
                return null;
            }
            schema = new RealmObjectSchema(realm, className, data);
            objectSchemas.put(className, schema);
        }
        return schema;
    }

    /** Adds a class to a Realm being migrated; its objects exist only as a schema here. */
    public synchronized RealmObjectSchema create(String className) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("Null or empty class names are not allowed");
        }
        if (get(className) != null) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(realm, className, null);
        objectSchemas.put(className, schema);
        return schema;
    }

    public synchronized boolean contains(String className) {
        return get(className) != null;
    }

    // The release build's short names, under which the generated proxies call these members.
    public ColumnInfo g(Class<? extends RealmModel> clazz) { return getColumnInfo(clazz); }
}
