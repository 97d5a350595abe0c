package io.realm.internal;

/**
 * Stand-in for Realm's io.realm.internal.OsSchemaInfo: the schema of the opened Realm, one
 * OsObjectSchemaInfo per table of the in-memory store, with the column keys of that store.
 */
public class OsSchemaInfo {
    private final InMemoryStore store;

    public OsSchemaInfo(InMemoryStore store) {
        this.store = store;
    }

    public OsObjectSchemaInfo getObjectSchemaInfo(String className) {
        InMemoryStore.TableData table = store.table(className);
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", className, false, table.columns.size(), 0);
        for (InMemoryStore.Column c : table.columns) {
            if (c.linkTarget != null) {
                builder.addPersistedLinkProperty("", c.name, c.type, c.linkTarget);
            } else {
                builder.addPersistedProperty("", c.name, c.type, c.primaryKey, false, false);
            }
        }
        OsObjectSchemaInfo info = builder.build();
        for (Property p : info.getProperties()) {
            p.columnKey = table.column(p.getName()).index;
        }
        return info;
    }

    // The release build's short names, under which the generated proxies call these members.
    public OsObjectSchemaInfo b(String className) { return getObjectSchemaInfo(className); }
}
