/*
 * Realm's Row is an interface, implemented by UncheckedRow and other row kinds over native
 * storage; here Row is a single concrete class that holds a table and an object key and sends each
 * column read and write to that table's in-memory data, with the one-letter methods at the end
 * forwarding to the named ones.
 */
package io.realm.internal;

import java.util.Date;
import java.util.List;

import io.realm.RealmFieldType;

/**
 * Stand-in for Realm's io.realm.internal.Row (and UncheckedRow): one object of a table in the
 * in-memory store; a column is read and written on the stored model object's field.
 */
public class Row {
    private final Table table;
    private final long key;

    public Row(Table table, long key) {
        this.table = table;
        this.key = key;
    }

    private InMemoryStore.TableData data() {
        return table.data;
    }

    /** Makes obj the stored object of this row when the row has none yet (a new row). */
    public void bind(Object obj) {
        if (!data().contains(key)) {
            data().addRow(key, obj);
        }
    }

    public long getObjectKey() {
        return key;
    }

    public Table getTable() {
        return table;
    }

    public boolean isValid() {
        return data().contains(key);
    }

    public void checkIfAttached() {
        if (!isValid()) {
            throw new IllegalStateException("Object is no longer managed by Realm. Has it been deleted?");
        }
    }

    public long getColumnKey(String columnName) {
        InMemoryStore.Column c = data().column(columnName);
        return c == null ? -1 : c.index;
    }

    public Object getValue(long columnKey) {
        return data().get(key, columnKey);
    }

    public boolean isNull(long columnKey) {
        return data().get(key, columnKey) == null;
    }

    public void setNull(long columnKey) {
        data().set(key, columnKey, null);
    }

    public String getString(long columnKey) {
        Object v = data().get(key, columnKey);
        return v == null ? null : v.toString();
    }

    public void setString(long columnKey, String value) {
        data().set(key, columnKey, value);
    }

    public long getLong(long columnKey) {
        Object v = data().get(key, columnKey);
        return v instanceof Date ? ((Date) v).getTime() : v == null ? 0 : ((Number) v).longValue();
    }

    public void setLong(long columnKey, long value) {
        data().set(key, columnKey, value);
    }

    public boolean getBoolean(long columnKey) {
        Object v = data().get(key, columnKey);
        return v != null && (Boolean) v;
    }

    public void setBoolean(long columnKey, boolean value) {
        data().set(key, columnKey, value);
    }

    public double getDouble(long columnKey) {
        Object v = data().get(key, columnKey);
        return v == null ? 0 : ((Number) v).doubleValue();
    }

    public void setDouble(long columnKey, double value) {
        data().set(key, columnKey, value);
    }

    public float getFloat(long columnKey) {
        Object v = data().get(key, columnKey);
        return v == null ? 0 : ((Number) v).floatValue();
    }

    public void setFloat(long columnKey, float value) {
        data().set(key, columnKey, value);
    }

    public Date getDate(long columnKey) {
        Object v = data().get(key, columnKey);
        return v instanceof Number ? new Date(((Number) v).longValue()) : (Date) v;
    }

    public void setDate(long columnKey, Date value) {
        data().set(key, columnKey, value);
    }

    /** True when the link is empty or its object was deleted. */
    public boolean isNullLink(long columnKey) {
        Object v = data().get(key, columnKey);
        return v == null || data().linkTarget(data().column(columnKey)).keyOf(v) == null;
    }

    public long getLink(long columnKey) {
        Object v = data().get(key, columnKey);
        Long target = v == null ? null : data().linkTarget(data().column(columnKey)).keyOf(v);
        return target == null ? -1 : target;
    }

    public void setLink(long columnKey, long value) {
        data().set(key, columnKey, data().linkTarget(data().column(columnKey)).getObject(value));
    }

    public void nullifyLink(long columnKey) {
        data().set(key, columnKey, null);
    }

    /** The list of objects in a list column. */
    public OsList getModelList(long columnKey) {
        return new OsList(this, columnKey);
    }

    /** The list of values in a value-list column. */
    public OsList getValueList(long columnKey, RealmFieldType fieldType) {
        return new OsList(this, columnKey);
    }

    List<Object> storedList(long columnKey) {
        return data().list(key, columnKey);
    }

    // The release build's short names, under which the generated proxies call these members.
    public long N() { return getObjectKey(); }
    public Table e() { return getTable(); }
    public void r(long columnKey) { nullifyLink(columnKey); }
    public void A(long columnKey) { setNull(columnKey); }
    public void C() { checkIfAttached(); }
    public double D(long columnKey) { return getDouble(columnKey); }
    public long E(long columnKey) { return getLink(columnKey); }
    public float F(long columnKey) { return getFloat(columnKey); }
    public String G(long columnKey) { return getString(columnKey); }
    public OsList H(long columnKey, RealmFieldType fieldType) { return getValueList(columnKey, fieldType); }
    public void L(long columnKey, double value) { setDouble(columnKey, value); }
    public void c(long columnKey, String value) { setString(columnKey, value); }
    public void d(long columnKey, float value) { setFloat(columnKey, value); }
    public void f(long columnKey, boolean value) { setBoolean(columnKey, value); }
    public boolean k(long columnKey) { return getBoolean(columnKey); }
    public long l(long columnKey) { return getLong(columnKey); }
    public void m(long columnKey, long value) { setLink(columnKey, value); }
    public OsList n(long columnKey) { return getModelList(columnKey); }
    public void o(long columnKey, long value) { setLong(columnKey, value); }
    public boolean q(long columnKey) { return isNull(columnKey); }
    public boolean w(long columnKey) { return isNullLink(columnKey); }
}
