package io.realm.internal;

import java.util.Date;
import java.util.List;

/**
 * Stand-in for Realm's io.realm.internal.OsList: the list stored in one list column of a row;
 * an object list holds the managed objects, a value list the values.
 */
public class OsList {
    private final Row row;
    private final long columnKey;
    private long checkedAt = -1;

    public OsList(Row row, long columnKey) {
        this.row = row;
        this.columnKey = columnKey;
    }

    /** The stored elements; what a managed RealmList reads. */
    public List<Object> storage() {
        return row.storedList(columnKey);
    }

    public Row getRow() {
        return row;
    }

    /** The class of the list's elements. */
    public Class<?> getElementClass() {
        return row.getTable().data.listElementClass(columnKey);
    }

    /** The table of the linked objects. */
    public Table getTargetTable() {
        InMemoryStore.TableData target = row.getTable().data.linkTarget(row.getTable().data.column(columnKey));
        return new Table(target, row.getTable().getRealm());
    }

    private List<Object> writable() {
        List<Object> list = storage();
        row.getTable().data.recordListUndo(list);
        return list;
    }

    private Object target(long key) {
        return row.getTable().data.linkTarget(row.getTable().data.column(columnKey)).getObject(key);
    }

    public long size() {
        List<Object> list = storage();
        InMemoryStore.TableData data = row.getTable().data;
        InMemoryStore.Column c = data.column(columnKey);
        long version = data.store.getVersion();
        if (c.linkTarget != null && version != checkedAt) {
            checkedAt = version;
            // Objects deleted since they were added are no longer part of the list.
            InMemoryStore.TableData target = data.linkTarget(c);
            list.removeIf(o -> target.keyOf(o) == null);
        }
        return list.size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public Object getValue(long index) {
        return storage().get((int) index);
    }

    public void removeAll() {
        writable().clear();
    }

    public void remove(long index) {
        writable().remove((int) index);
    }

    public void addRow(long key) {
        writable().add(target(key));
    }

    public void insertRow(long index, long key) {
        writable().add((int) index, target(key));
    }

    public void setRow(long index, long key) {
        writable().set((int) index, target(key));
    }

    public void addNull() {
        writable().add(null);
    }

    public void insertNull(long index) {
        writable().add((int) index, null);
    }

    public void setNull(long index) {
        writable().set((int) index, null);
    }

    public void addString(String value) {
        writable().add(value);
    }

    public void insertString(long index, String value) {
        writable().add((int) index, value);
    }

    public void setString(long index, String value) {
        writable().set((int) index, value);
    }

    /** Integer lists keep the element type of the model's list (Integer, Long ...). */
    public void addLong(long value) {
        writable().add(number(value));
    }

    public void insertLong(long index, long value) {
        writable().add((int) index, number(value));
    }

    public void setLong(long index, long value) {
        writable().set((int) index, number(value));
    }

    private Object number(long value) {
        return InMemoryStore.TableData.coerce(getElementClass(), value);
    }

    public void addBoolean(boolean value) {
        writable().add(value);
    }

    public void addDouble(double value) {
        writable().add(value);
    }

    public void addFloat(float value) {
        writable().add(value);
    }

    public void addDate(Date value) {
        writable().add(value);
    }

    public void addBinary(byte[] value) {
        writable().add(value);
    }

    // The release build's short names, under which the generated proxies call these members.
    public void P() { removeAll(); }
    public long g0() { return size(); }
    public void i(long value) { addLong(value); }
    public void j() { addNull(); }
    public void m(long key) { addRow(key); }
    public void n(String value) { addString(value); }
}
