/*
 * Unlike realm-core, which gives each reader a snapshot and shows writes only after their
 * transaction commits, every change here lands at once in objects that all threads share. So other
 * threads see uncommitted writes, and the version moves on each single mutation rather than once
 * per commit.
 */
package io.realm.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.RealmFieldType;
import io.realm.RealmList;
import io.realm.RealmModel;

/**
 * Stand-in for Realm's native object store (realm-core, JNI, Android only): the objects of one
 * Realm path, kept in memory for the life of the process and shared by the Realm instances of
 * every thread. Each row is one managed model object (its proxy); a column is the model field of
 * the same name, read and written by reflection. Links hold the linked managed object, lists the
 * managed list's elements.
 */
public final class InMemoryStore {

    private static final Map<String, InMemoryStore> STORES = new HashMap<>();

    public final String path;
    /** The write lock: one write transaction at a time, as in Realm. */
    public final ReentrantLock writeLock = new ReentrantLock();
    private final Map<String, TableData> tables = new LinkedHashMap<>();
    private final Map<Class<?>, TableData> tablesByClass = new HashMap<>();
    private volatile long version;
    private List<Runnable> undoLog;

    private InMemoryStore(String path) {
        this.path = path;
    }

    public static synchronized InMemoryStore get(String path) {
        InMemoryStore store = STORES.get(path);
        if (store == null) {
            store = new InMemoryStore(path);
            STORES.put(path, store);
        }
        return store;
    }

    /** Bumped on every change; live results re-run their query when it moved. */
    public long getVersion() {
        return version;
    }

    void changed() {
        version++;
    }

    public synchronized boolean hasSchema() {
        return !tables.isEmpty();
    }

    /** Creates the tables from the expected schema of each model class. */
    public synchronized void initSchema(Map<Class<? extends RealmModel>, OsObjectSchemaInfo> schema) {
        for (Map.Entry<Class<? extends RealmModel>, OsObjectSchemaInfo> e : schema.entrySet()) {
            OsObjectSchemaInfo info = e.getValue();
            if (tables.containsKey(info.getClassName())) {
                continue;
            }
            TableData t = new TableData(this, info.getClassName(), e.getKey());
            for (Property p : info.getProperties()) {
                t.addColumn(p);
            }
            tables.put(t.name, t);
            tablesByClass.put(e.getKey(), t);
        }
    }

    public synchronized TableData table(String className) {
        TableData t = tables.get(className);
        if (t == null) {
            throw new IllegalStateException("Class " + className + " is not part of the schema for this Realm");
        }
        return t;
    }

    public synchronized TableData table(Class<?> clazz) {
        Class<?> c = clazz;
        while (c != null && !tablesByClass.containsKey(c)) {
            c = c.getSuperclass();
        }
        if (c == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
        return tablesByClass.get(c);
    }

    public synchronized Collection<TableData> tables() {
        return new ArrayList<>(tables.values());
    }

    /** The table that holds obj as a row, or null when obj is not a managed row of this store. */
    public synchronized TableData tableOf(Object obj) {
        if (obj == null) {
            return null;
        }
        TableData t = tablesByClass.get(modelClassOf(obj.getClass()));
        return t != null && t.keyOf(obj) != null ? t : null;
    }

    private Class<?> modelClassOf(Class<?> c) {
        while (c != null && !tablesByClass.containsKey(c)) {
            c = c.getSuperclass();
        }
        return c;
    }

    public void beginUndo() {
        undoLog = new ArrayList<>();
    }

    public void endUndo() {
        undoLog = null;
    }

    /** Runs the undo log backwards, restoring what the transaction changed. */
    public synchronized void rollback() {
        List<Runnable> log = undoLog;
        undoLog = null;
        if (log != null) {
            for (int i = log.size() - 1; i >= 0; i--) {
                log.get(i).run();
            }
        }
        changed();
    }

    void recordUndo(Runnable r) {
        List<Runnable> log = undoLog;
        if (log != null && writeLock.isHeldByCurrentThread()) {
            log.add(r);
        }
    }

    /** Deletes every row; used by deleteAll and deleteRealm. */
    public synchronized void clear() {
        for (TableData t : tables.values()) {
            t.clear();
        }
    }

    /** Removes the rows from their tables and every link and list entry that points at them. */
    public synchronized void delete(Collection<?> objects) {
        Set<Object> removed = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object o : objects) {
            TableData t = tableOf(o);
            if (t != null) {
                t.removeRow(t.keyOf(o));
                removed.add(o);
            }
        }
        if (removed.isEmpty()) {
            return;
        }
        for (TableData t : tables.values()) {
            t.unlink(removed);
        }
        changed();
    }

    /** One column: a model field (or a value kept beside the object when the model has none). */
    public static final class Column {
        public final int index;
        public final String name;
        public final RealmFieldType type;
        public final boolean primaryKey;
        public final String linkTarget;
        final Field field;

        Column(int index, String name, RealmFieldType type, boolean primaryKey, String linkTarget, Field field) {
            this.index = index;
            this.name = name;
            this.type = type;
            this.primaryKey = primaryKey;
            this.linkTarget = linkTarget;
            this.field = field;
        }

        public boolean isLink() {
            return type == RealmFieldType.OBJECT;
        }

        public boolean isList() {
            return type == RealmFieldType.LIST || type.name().endsWith("_LIST");
        }
    }

    /** The rows of one model class, in creation order. */
    public static final class TableData {
        public final InMemoryStore store;
        public final String name;
        public final Class<?> modelClass;
        public final List<Column> columns = new ArrayList<>();
        private final Map<String, Column> byName = new HashMap<>();
        private final LinkedHashMap<Long, Object> rows = new LinkedHashMap<>();
        private final IdentityHashMap<Object, Long> keys = new IdentityHashMap<>();
        private final Map<Long, Map<Integer, Object>> extra = new HashMap<>();
        private long nextKey;
        private Column primaryKey;

        TableData(InMemoryStore store, String name, Class<?> modelClass) {
            this.store = store;
            this.name = name;
            this.modelClass = modelClass;
        }

        void addColumn(Property p) {
            Column c = new Column(columns.size(), p.getName(), p.getType(), p.isPrimaryKey(), p.getLinkedClassName(),
                    findField(modelClass, p.getName()));
            columns.add(c);
            byName.put(c.name, c);
            if (c.primaryKey) {
                primaryKey = c;
            }
        }

        private static Field findField(Class<?> c, String name) {
            for (; c != null && c != Object.class; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        return f;
                    }
                } catch (NoSuchFieldException ignored) {
                    // look in the superclass
                }
            }
            return null;
        }

        public Column column(long key) {
            return columns.get((int) key);
        }

        public Column column(String name) {
            return byName.get(name);
        }

        public Column getPrimaryKey() {
            return primaryKey;
        }

        public TableData linkTarget(Column c) {
            return store.table(c.linkTarget);
        }

        public synchronized long newKey() {
            return nextKey++;
        }

        public synchronized void addRow(long key, Object obj) {
            if (rows.containsKey(key)) {
                return;
            }
            rows.put(key, obj);
            keys.put(obj, key);
            store.recordUndo(() -> removeRow(key));
            store.changed();
        }

        synchronized void removeRow(Long key) {
            if (key == null) {
                return;
            }
            Object obj = rows.remove(key);
            if (obj != null) {
                keys.remove(obj);
                Map<Integer, Object> ex = extra.remove(key);
                store.recordUndo(() -> {
                    rows.put(key, obj);
                    keys.put(obj, key);
                    if (ex != null) {
                        extra.put(key, ex);
                    }
                });
            }
            store.changed();
        }

        synchronized void clear() {
            for (Long key : new ArrayList<>(rows.keySet())) {
                removeRow(key);
            }
        }

        public synchronized Object getObject(long key) {
            return rows.get(key);
        }

        public synchronized Long keyOf(Object obj) {
            return obj == null ? null : keys.get(obj);
        }

        public synchronized boolean contains(long key) {
            return rows.containsKey(key);
        }

        public synchronized List<Object> objects() {
            return new ArrayList<>(rows.values());
        }

        public synchronized int size() {
            return rows.size();
        }

        /** The key of the first row whose column equals value, or -1. */
        public synchronized long findFirst(long col, Object value) {
            for (Map.Entry<Long, Object> e : rows.entrySet()) {
                Object v = get(e.getKey(), col);
                if (value == null ? v == null : v != null && sameValue(v, value)) {
                    return e.getKey();
                }
            }
            return -1;
        }

        private static boolean sameValue(Object a, Object b) {
            if (a instanceof Number && b instanceof Number) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return a.equals(b);
        }

        /** The value of a column; a link gives the linked object, a list the element list. */
        public Object get(long key, long col) {
            Column c = column(col);
            Object obj = getObject(key);
            if (obj == null) {
                return null;
            }
            if (c.field == null) {
                synchronized (this) {
                    Map<Integer, Object> ex = extra.get(key);
                    return ex == null ? null : ex.get(c.index);
                }
            }
            try {
                return c.field.get(obj);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        public void set(long key, long col, Object value) {
            Column c = column(col);
            Object obj = getObject(key);
            if (obj == null) {
                throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
            }
            Object old = get(key, col);
            if (c.field == null) {
                synchronized (this) {
                    extra.computeIfAbsent(key, k -> new HashMap<>()).put(c.index, value);
                }
            } else {
                try {
                    c.field.set(obj, coerce(c.field.getType(), value));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            store.recordUndo(() -> {
                if (contains(key)) {
                    set(key, col, old);
                }
            });
            store.changed();
        }

        /** The stored list of a list column, made on first use. */
        @SuppressWarnings("unchecked")
        public List<Object> list(long key, long col) {
            Column c = column(col);
            Object current = get(key, col);
            if (current instanceof RealmList) {
                return ((RealmList<Object>) current).storage();
            }
            RealmList<Object> list = new RealmList<>();
            Object obj = getObject(key);
            if (obj != null && c.field != null) {
                try {
                    c.field.set(obj, list);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            } else if (obj != null) {
                synchronized (this) {
                    extra.computeIfAbsent(key, k -> new HashMap<>()).put(c.index, list);
                }
            }
            return list.storage();
        }

        /** Saves a list's content so that a cancelled transaction puts it back. */
        public void recordListUndo(List<Object> list) {
            List<Object> copy = new ArrayList<>(list);
            store.recordUndo(() -> {
                list.clear();
                list.addAll(copy);
            });
            store.changed();
        }

        /** The element class of a list column, from the field's RealmList type argument. */
        public Class<?> listElementClass(long col) {
            Column c = column(col);
            if (c.field != null) {
                Type t = c.field.getGenericType();
                if (t instanceof ParameterizedType) {
                    Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (a instanceof Class) {
                        return (Class<?>) a;
                    }
                }
            }
            return c.linkTarget != null ? store.table(c.linkTarget).modelClass : Object.class;
        }

        synchronized void unlink(Set<Object> removed) {
            for (Map.Entry<Long, Object> e : rows.entrySet()) {
                for (Column c : columns) {
                    if (c.isLink()) {
                        Object v = get(e.getKey(), c.index);
                        if (v != null && removed.contains(v)) {
                            set(e.getKey(), c.index, null);
                        }
                    } else if (c.type == RealmFieldType.LIST) {
                        Object v = get(e.getKey(), c.index);
                        if (v instanceof RealmList) {
                            List<Object> l = ((RealmList<Object>) v).storage();
                            if (l.stream().anyMatch(removed::contains)) {
                                recordListUndo(l);
                                l.removeIf(removed::contains);
                            }
                        }
                    }
                }
            }
        }

        /** Converts a stored or given value to the Java type of the field. */
        static Object coerce(Class<?> type, Object v) {
            if (v == null) {
                if (!type.isPrimitive()) {
                    return null;
                }
                return type == boolean.class ? Boolean.FALSE : coerce(type, 0L);
            }
            if (v instanceof Number) {
                Number n = (Number) v;
                if (type == int.class || type == Integer.class) return n.intValue();
                if (type == long.class || type == Long.class) return n.longValue();
                if (type == double.class || type == Double.class) return n.doubleValue();
                if (type == float.class || type == Float.class) return n.floatValue();
                if (type == short.class || type == Short.class) return n.shortValue();
                if (type == byte.class || type == Byte.class) return n.byteValue();
                if (type == Date.class) return new Date(n.longValue());
                if (type == String.class) return n.toString();
            }
            if (v instanceof Date && (type == long.class || type == Long.class)) {
                return ((Date) v).getTime();
            }
            return v;
        }
    }
}
