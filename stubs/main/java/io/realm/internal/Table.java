package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

import io.realm.BaseRealm;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

/**
 * Stand-in for Realm's io.realm.internal.Table: a model class's table of the in-memory store, as
 * seen from one Realm instance.
 */
public class Table {
    public static final long NO_MATCH = -1;
    public static final int CLASS_NAME_MAX_LENGTH = 57;
    private static final String TABLE_PREFIX = "class_";
    private static final List<Table> NATIVE_TABLES = new ArrayList<>();

    final InMemoryStore.TableData data;
    private final BaseRealm realm;
    private long nativePtr = -1;

    public Table(InMemoryStore.TableData data, BaseRealm realm) {
        this.data = data;
        this.realm = realm;
    }

    public InMemoryStore.TableData getData() {
        return data;
    }

    public BaseRealm getRealm() {
        return realm;
    }

    public String getName() {
        return getTableNameForClass(data.name);
    }

    public String getClassName() {
        return data.name;
    }

    public static String getTableNameForClass(String className) {
        return className == null ? null : TABLE_PREFIX + className;
    }

    public static String getClassNameForTable(String tableName) {
        return tableName != null && tableName.startsWith(TABLE_PREFIX) ? tableName.substring(TABLE_PREFIX.length()) : tableName;
    }

    public long getColumnKey(String columnName) {
        InMemoryStore.Column c = data.column(columnName);
        return c == null ? NO_MATCH : c.index;
    }

    public long size() {
        return data.size();
    }

    public Row getUncheckedRow(long key) {
        return new Row(this, key);
    }

    public long findFirstNull(long columnKey) {
        return data.findFirst(columnKey, null);
    }

    public long findFirstLong(long columnKey, long value) {
        return data.findFirst(columnKey, value);
    }

    public long findFirstString(long columnKey, String value) {
        return data.findFirst(columnKey, value);
    }

    /**
     * These setters ignore isDefault, whereas Realm passes it on to the native table together with
     * the value.
     */
    public void setNull(long columnKey, long key, boolean isDefault) {
        data.set(key, columnKey, null);
    }

    public void setString(long columnKey, long key, String value, boolean isDefault) {
        data.set(key, columnKey, value);
    }

    public void setLong(long columnKey, long key, long value, boolean isDefault) {
        data.set(key, columnKey, value);
    }

    public void setBoolean(long columnKey, long key, boolean value, boolean isDefault) {
        data.set(key, columnKey, value);
    }

    public void setDouble(long columnKey, long key, double value, boolean isDefault) {
        data.set(key, columnKey, value);
    }

    public void setFloat(long columnKey, long key, float value, boolean isDefault) {
        data.set(key, columnKey, value);
    }

    public void setLink(long columnKey, long key, long value, boolean isDefault) {
        new Row(this, key).setLink(columnKey, value);
    }

    public static void throwDuplicatePrimaryKeyException(Object value) {
        throw new RealmPrimaryKeyConstraintException("Value already exists: " + value);
    }

    /** A handle for the static native-style setters that the generated insert methods call. */
    public long getNativePtr() {
        synchronized (NATIVE_TABLES) {
            if (nativePtr < 0) {
                nativePtr = NATIVE_TABLES.size();
                NATIVE_TABLES.add(this);
            }
            return nativePtr;
        }
    }

    static Table fromNativePtr(long ptr) {
        synchronized (NATIVE_TABLES) {
            return NATIVE_TABLES.get((int) ptr);
        }
    }

    public static void nativeSetNull(long ptr, long columnKey, long key, boolean isDefault) {
        fromNativePtr(ptr).setNull(columnKey, key, isDefault);
    }

    public static void nativeSetString(long ptr, long columnKey, long key, String value, boolean isDefault) {
        fromNativePtr(ptr).setString(columnKey, key, value, isDefault);
    }

    public static void nativeSetLong(long ptr, long columnKey, long key, long value, boolean isDefault) {
        fromNativePtr(ptr).setLong(columnKey, key, value, isDefault);
    }

    public static void nativeSetBoolean(long ptr, long columnKey, long key, boolean value, boolean isDefault) {
        fromNativePtr(ptr).setBoolean(columnKey, key, value, isDefault);
    }

    public static void nativeSetDouble(long ptr, long columnKey, long key, double value, boolean isDefault) {
        fromNativePtr(ptr).setDouble(columnKey, key, value, isDefault);
    }

    public static void nativeSetFloat(long ptr, long columnKey, long key, float value, boolean isDefault) {
        fromNativePtr(ptr).setFloat(columnKey, key, value, isDefault);
    }

    public static void nativeSetLink(long ptr, long columnKey, long key, long value, boolean isDefault) {
        fromNativePtr(ptr).setLink(columnKey, key, value, isDefault);
    }

    public static long nativeFindFirstNull(long ptr, long columnKey) {
        return fromNativePtr(ptr).findFirstNull(columnKey);
    }

    public static long nativeFindFirstInt(long ptr, long columnKey, long value) {
        return fromNativePtr(ptr).findFirstLong(columnKey, value);
    }

    public static long nativeFindFirstString(long ptr, long columnKey, String value) {
        return fromNativePtr(ptr).findFirstString(columnKey, value);
    }

    // The release build's short names, under which the generated proxies call these members.
    public void J(long columnKey, long key, long value, boolean isDefault) { setLink(columnKey, key, value, isDefault); }
    public static void O(Object value) { throwDuplicatePrimaryKeyException(value); }
    public long f(long columnKey, long value) { return findFirstLong(columnKey, value); }
    public long g(long columnKey) { return findFirstNull(columnKey); }
    public long h(long columnKey, String value) { return findFirstString(columnKey, value); }
    public Row v(long key) { return getUncheckedRow(key); }
    public void G(long columnKey, long key, boolean value, boolean isDefault) { setBoolean(columnKey, key, value, isDefault); }
    public void H(long columnKey, long key, double value, boolean isDefault) { setDouble(columnKey, key, value, isDefault); }
    public void I(long columnKey, long key, float value, boolean isDefault) { setFloat(columnKey, key, value, isDefault); }
    public void K(long columnKey, long key, long value, boolean isDefault) { setLong(columnKey, key, value, isDefault); }
    public void L(long columnKey, long key, boolean isDefault) { setNull(columnKey, key, isDefault); }
    public void M(long columnKey, long key, String value, boolean isDefault) { setString(columnKey, key, value, isDefault); }
    public String s() { return getName(); }
}
