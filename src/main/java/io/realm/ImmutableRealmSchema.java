/*
 * Gives a read-only view of the schema. c(className) always throws UnsupportedOperationException
 * that points to the dynamic realm's schema. e(className) wraps an existing table in a t object,
 * or returns null when hasTable reports no table for the converted name. f() calls e on the name
 * of each model class the realm reports and gathers the results in order.
 */
package io.realm;

import io.realm.internal.Table;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Read-only schema: class schemas are looked up from the existing tables, creating classes is not supported.
 */
class ImmutableRealmSchema extends RealmSchema {

    ImmutableRealmSchema(BaseRealm realm, io.realm.internal.b columnIndices) {
        super(realm, columnIndices);
    }

    @Override
    public RealmObjectSchema c(String className) {
        throw new UnsupportedOperationException("This 'RealmSchema' is immutable. Please use 'DynamicRealm.getSchema() to get a mutable instance.");
    }

    @Override
    public RealmObjectSchema e(String className) {
        b(className, "Null or empty class names are not allowed");
        String internalTableName = Table.u(className);

        if (!f.K0().hasTable(internalTableName)) {
            return null;
        } else {
            Table table = f.K0().getTable(internalTableName);
            return new t(f, this, table, h(className));
        }
    }

    @Override
    public Set f() {
        io.realm.internal.p osSchema = f.I0().o();
        Set<Class<? extends RealmModel>> modelClasses = osSchema.l();
        // LinkedHashSet keeps the iteration order of the model classes, and two lookups that give
        // equal results collapse into one entry.
        Set<RealmObjectSchema> objectSchemas = new LinkedHashSet<RealmObjectSchema>(modelClasses.size());
        for (Class<? extends RealmModel> modelClass : modelClasses) {
            objectSchemas.add(e(osSchema.n(modelClass)));
        }
        return objectSchemas;
    }

}
