/*
 * Field-name access to rows; getString returns any value as text, where Realm rejects non-String
 * fields.
 */
package io.realm;

import io.realm.internal.InMemoryStore;

/**
 * Stand-in for Realm's io.realm.DynamicRealmObject: an object read and written by field name.
 */
public class DynamicRealmObject {
    private final BaseRealm realm;
    private final InMemoryStore.TableData data;
    private final long key;

    DynamicRealmObject(BaseRealm realm, InMemoryStore.TableData data, long key) {
        this.realm = realm;
        this.data = data;
        this.key = key;
    }

    private InMemoryStore.Column column(String fieldName) {
        InMemoryStore.Column c = data.column(fieldName);
        if (c == null) {
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
        }
        return c;
    }

    public String getString(String fieldName) {
        Object v = data.get(key, column(fieldName).index);
        return v == null ? null : v.toString();
    }

    public void set(String fieldName, Object value) {
        data.set(key, column(fieldName).index, value);
    }
}
