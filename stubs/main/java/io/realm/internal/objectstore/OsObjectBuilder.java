/*
 * Holds scalar values and list contents per column key until one of the two write calls, then puts
 * the scalar values into the row first and after them replaces each list that was added, recording
 * an undo for the list before clearing it; a list column that was never added keeps its contents.
 */
package io.realm.internal.objectstore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.realm.ImportFlag;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.internal.InMemoryStore;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

/**
 * Stand-in for Realm's io.realm.internal.objectstore.OsObjectBuilder: collects the field values
 * of one object, then creates the row or updates the row with the same primary key.
 */
public class OsObjectBuilder {
    private final Table table;
    private final Map<Long, Object> values = new LinkedHashMap<>();
    private final Map<Long, List<Object>> lists = new LinkedHashMap<>();

    /**
     * The import flags are ignored in this stub, whereas Realm's builder reads them, for instance
     * to skip setting fields whose value has not changed.
     */
    public OsObjectBuilder(Table table, Set<ImportFlag> flags) {
        this.table = table;
    }

    public void addString(long columnKey, String value) {
        values.put(columnKey, value);
    }

    public void addInteger(long columnKey, Number value) {
        values.put(columnKey, value);
    }

    public void addBoolean(long columnKey, Boolean value) {
        values.put(columnKey, value);
    }

    public void addDouble(long columnKey, Double value) {
        values.put(columnKey, value);
    }

    public void addFloat(long columnKey, Float value) {
        values.put(columnKey, value);
    }

    public void addNull(long columnKey) {
        values.put(columnKey, null);
    }

    public void addObject(long columnKey, RealmModel value) {
        values.put(columnKey, stored(value));
    }

    public <T extends RealmModel> void addObjectList(long columnKey, RealmList<T> list) {
        List<Object> objects = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                objects.add(stored(item));
            }
        }
        lists.put(columnKey, objects);
    }

    public void addStringList(long columnKey, RealmList<String> list) {
        lists.put(columnKey, list == null ? new ArrayList<>() : new ArrayList<>(list));
    }

    public void addIntegerList(long columnKey, RealmList<? extends Number> list) {
        lists.put(columnKey, list == null ? new ArrayList<>() : new ArrayList<>(list));
    }

    /** The stored object of a managed value (a proxy made by a query is a view of it). */
    private static Object stored(RealmModel value) {
        if (!(value instanceof RealmObjectProxy)) {
            return value;
        }
        Row row = ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm();
        return row == null ? value : row.getTable().getData().getObject(row.getObjectKey());
    }

    public Row createNewObject() {
        InMemoryStore.Column pk = table.getData().getPrimaryKey();
        long key = pk != null && values.containsKey((long) pk.index)
                ? OsObject.createRowWithPrimaryKey(table, pk.index, values.get((long) pk.index))
                : OsObject.createRow(table);
        write(key);
        return table.getUncheckedRow(key);
    }

    public void updateExistingTopLevelObject() {
        InMemoryStore.Column pk = table.getData().getPrimaryKey();
        long key = table.getData().findFirst(pk.index, values.get((long) pk.index));
        if (key == Table.NO_MATCH) {
            throw new IllegalStateException("No object with primary key " + values.get((long) pk.index));
        }
        write(key);
    }

    private void write(long key) {
        InMemoryStore.TableData data = table.getData();
        for (Map.Entry<Long, Object> e : values.entrySet()) {
            data.set(key, e.getKey(), e.getValue());
        }
        for (Map.Entry<Long, List<Object>> e : lists.entrySet()) {
            List<Object> list = data.list(key, e.getKey());
            data.recordListUndo(list);
            list.clear();
            list.addAll(e.getValue());
        }
    }

    // The release build's short names, under which the generated proxies call these members.
    public void W0(long columnKey, Boolean value) { addBoolean(columnKey, value); }
    public void X0(long columnKey, Double value) { addDouble(columnKey, value); }
    public void Z0(long columnKey, Float value) { addFloat(columnKey, value); }
    public void a1(long columnKey, Integer value) { addInteger(columnKey, value); }
    public void b1(long columnKey, Long value) { addInteger(columnKey, value); }
    public void c1(long columnKey, RealmList<? extends Number> list) { addIntegerList(columnKey, list); }
    public void e1(long columnKey) { addNull(columnKey); }
    public void f1(long columnKey, RealmModel value) { addObject(columnKey, value); }
    public <T extends RealmModel> void g1(long columnKey, RealmList<T> list) { addObjectList(columnKey, list); }
    public void h1(long columnKey, String value) { addString(columnKey, value); }
    public void i1(long columnKey, RealmList<String> list) { addStringList(columnKey, list); }
    public Row j1() { return createNewObject(); }
    public void k1() { updateExistingTopLevelObject(); }
}
