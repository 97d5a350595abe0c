package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Realm's io.realm.internal.ColumnInfo: the column keys of one model class, which
 * the generated proxies keep in fields of their subclass.
 */
public abstract class ColumnInfo {
    private final Map<String, Long> columnKeys;

    protected ColumnInfo(int mapSize) {
        this.columnKeys = new HashMap<>(mapSize);
    }

    /** Looks up the column key of a property and remembers it under its Java name. */
    protected final long addColumnDetails(String javaName, String internalName, OsObjectSchemaInfo objectSchemaInfo) {
        long key = objectSchemaInfo.getProperty(internalName).getColumnKey();
        columnKeys.put(javaName, key);
        return key;
    }

    /** Registers a backlink (a computed property); it has no column of its own. */
    protected final void addBacklinkDetails(OsSchemaInfo schemaInfo, String name, String sourceTableName, String sourceFieldName) {
        columnKeys.put(name, -1L);
    }

    public long getColumnKey(String javaName) {
        Long key = columnKeys.get(javaName);
        return key == null ? -1 : key;
    }

    /** Copies the column keys of src into dst, field by field (written by each proxy). */
    protected abstract void copy(ColumnInfo src, ColumnInfo dst);

    // The release build's short names, under which the generated proxies call these members.
    protected final long b(String javaName, String internalName, OsObjectSchemaInfo objectSchemaInfo) { return addColumnDetails(javaName, internalName, objectSchemaInfo); }
}
