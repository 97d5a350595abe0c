package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

import io.realm.internal.InMemoryStore;

/**
 * Stand-in for Realm's io.realm.RealmObjectSchema: the fields of one class, as a migration edits
 * them. The in-memory store starts empty in each process, so no stored data has an older schema.
 */
public class RealmObjectSchema {
    private final BaseRealm realm;
    private String className;
    private final InMemoryStore.TableData data;
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private String primaryKey;

    RealmObjectSchema(BaseRealm realm, String className, InMemoryStore.TableData data) {
        this.realm = realm;
        this.className = className;
        this.data = data;
        if (data != null) {
            for (InMemoryStore.Column c : data.columns) {
                fields.put(c.name, c.type);
                if (c.primaryKey) {
                    primaryKey = c.name;
                }
            }
        }
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    public String getClassName() {
        return className;
    }

    public RealmObjectSchema setClassName(String className) {
        this.className = className;
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public boolean hasPrimaryKey() {
        return primaryKey != null;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Edits change only this object's field map and primary key; the stored table keeps its
     * columns and objects, while Realm applies each schema edit to the Realm's table.
     */
    private RealmObjectSchema add(String fieldName, Object type) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, type);
        return this;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        return add(fieldName, fieldType);
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, objectSchema);
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, objectSchema);
    }

    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        return add(fieldName, primitiveType);
    }

    public RealmObjectSchema removeField(String fieldName) {
        if (fields.remove(fieldName) == null) {
            throw new IllegalStateException(fieldName + " does not exist.");
        }
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        if (!fields.containsKey(currentFieldName)) {
            throw new IllegalStateException(currentFieldName + " does not exist.");
        }
        Object type = fields.remove(currentFieldName);
        add(newFieldName, type);
        if (currentFieldName.equals(primaryKey)) {
            primaryKey = newFieldName;
        }
        return this;
    }

    /**
     * Stored objects are not checked for duplicate values of the new key here; Realm's
     * addPrimaryKey fails on such data.
     */
    public RealmObjectSchema addPrimaryKey(String fieldName) {
        if (primaryKey != null) {
            throw new IllegalStateException("Primary key field already exists in '" + className + "': " + primaryKey);
        }
        if (!fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field does not exist: " + fieldName);
        }
        primaryKey = fieldName;
        return this;
    }

    public RealmObjectSchema removePrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        primaryKey = null;
        return this;
    }

    /** Runs the function on every stored object of the class. */
    public RealmObjectSchema transform(Function function) {
        if (function != null && data != null) {
            for (Object obj : data.objects()) {
                function.apply(new DynamicRealmObject(realm, data, data.keyOf(obj)));
            }
        }
        return this;
    }
}
