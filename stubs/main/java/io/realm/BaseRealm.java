package io.realm;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.internal.ColumnInfo;
import io.realm.internal.InMemoryStore;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.Table;

/**
 * Stand-in for Realm's io.realm.BaseRealm: what Realm and DynamicRealm share. All instances of a
 * path work on one in-memory store, whatever thread opened them, so managed objects are shared by
 * every thread; a write transaction holds the store's write lock.
 */
public abstract class BaseRealm {

    /** The same for every instance: the store's objects are not confined to a thread. */
    static final long STORE_THREAD_ID = 0;

    public static final ThreadLocal<RealmObjectContext> objectContext = ThreadLocal.withInitial(RealmObjectContext::new);

    final long threadId = STORE_THREAD_ID;
    public final OsSharedRealm sharedRealm;
    final RealmConfiguration configuration;
    final RealmProxyMediator mediator;
    private final Map<Class<?>, Table> tables = new HashMap<>();
    private volatile boolean closed;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.mediator = configuration.getSchemaMediator();
        InMemoryStore store = InMemoryStore.get(configuration.getPath());
        if (!store.hasSchema()) {
            store.initSchema(mediator.getExpectedObjectSchemaInfoMap());
        }
        this.sharedRealm = new OsSharedRealm(store);
    }

    InMemoryStore store() {
        return sharedRealm.store;
    }

    /**
     * Objects stay readable after their Realm instance is closed: the store they live in is shared
     * by all instances and threads.
     */
    public void checkIfValid() {
    }

    public String getPath() {
        return configuration.getPath();
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public long getVersion() {
        return configuration.getSchemaVersion();
    }

    public boolean isFrozen() {
        return false;
    }

    public boolean isClosed() {
        return closed;
    }

    void markClosed() {
        closed = true;
    }

    public abstract RealmSchema getSchema();

    public abstract void close();

    public OsSharedRealm getSharedRealm() {
        return sharedRealm;
    }

    Table tableFor(Class<?> clazz) {
        synchronized (tables) {
            return tables.computeIfAbsent(clazz, c -> new Table(store().table(c), this));
        }
    }

    public boolean isInTransaction() {
        return store().writeLock.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + getPath());
        }
        store().writeLock.lock();
        store().beginUndo();
    }

    public void commitTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        store().endUndo();
        store().writeLock.unlock();
    }

    public void cancelTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        store().rollback();
        store().writeLock.unlock();
    }

    /** The managed object of a row (each row has one object, shared by all instances). */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> E get(Class<E> clazz, long rowKey, boolean acceptDefaultValue, List<String> excludeFields) {
        return (E) store().table(clazz).getObject(rowKey);
    }

    /**
     * Makes a new row and its managed object (the proxy the mediator builds for the class), with
     * the primary key set when the class has one; returns the row key.
     */
    public long createRowObject(Table table, Object primaryKeyValue, boolean withPrimaryKey) {
        return createObject(table, primaryKeyValue, withPrimaryKey, false, Collections.emptyList()).getObjectKey();
    }

    @SuppressWarnings("unchecked")
    Row createObject(Table table, Object primaryKeyValue, boolean withPrimaryKey, boolean acceptDefaultValue, List<String> excludeFields) {
        InMemoryStore.TableData data = table.getData();
        long key = data.newKey();
        Row row = table.getUncheckedRow(key);
        Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) data.modelClass;
        ColumnInfo columnInfo = getSchema().getColumnInfo(clazz);
        mediator.newInstance(clazz, this, row, columnInfo, acceptDefaultValue, excludeFields);
        if (withPrimaryKey) {
            data.set(key, data.getPrimaryKey().index, primaryKeyValue);
        }
        return row;
    }

    /** What a proxy being built reads: its Realm, row and column keys. */
    public static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        public BaseRealm getRealm() {
            return realm;
        }

        public Row getRow() {
            return row;
        }

        public ColumnInfo getColumnInfo() {
            return columnInfo;
        }

        public boolean getAcceptDefaultValue() {
            return acceptDefaultValue;
        }

        public List<String> getExcludeFields() {
            return excludeFields;
        }

        public void clear() {
            realm = null;
            row = null;
            columnInfo = null;
            acceptDefaultValue = false;
            excludeFields = null;
        }

        // The release build's short names, under which the generated proxies call these members.
        public void a() { clear(); }
        public boolean b() { return getAcceptDefaultValue(); }
        public ColumnInfo c() { return getColumnInfo(); }
        public List<String> d() { return getExcludeFields(); }
        public BaseRealm e() { return getRealm(); }
        public Row f() { return getRow(); }
        public void g(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) { set(realm, row, columnInfo, acceptDefaultValue, excludeFields); }
        public List<String> getExcludedFields() { return getExcludeFields(); }
    }

    // The release build's short names, under which the generated proxies call these members.
    public RealmSchema J0() { return getSchema(); }
    public boolean M0() { return isFrozen(); }
    public void t() { checkIfValid(); }
    <E extends RealmModel> E A0(Class<E> clazz, long rowKey, boolean acceptDefaultValue, List<String> excludeFields) { return get(clazz, rowKey, acceptDefaultValue, excludeFields); }
}
