package io.realm;

/**
 * Stand-in for Realm's io.realm.DynamicRealm: the Realm a migration works on, with an editable
 * schema and deletion by class name.
 */
public class DynamicRealm extends BaseRealm {
    private RealmSchema schema;

    DynamicRealm(RealmConfiguration configuration) {
        super(configuration);
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(configuration);
    }

    @Override
    public synchronized RealmSchema getSchema() {
        if (schema == null) {
            schema = new RealmSchema(this);
        }
        return schema;
    }

    public void delete(String className) {
        checkIfValid();
        store().delete(store().table(className).objects());
    }

    @Override
    public void close() {
        markClosed();
    }
}
