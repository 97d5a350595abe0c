/*
 * Keeps Realm's static instance cache, write calls, copies, JSON import and deletes over the
 * shared in-memory store; where this stub's checks differ from Realm's, the comment at that call
 * says how.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.InMemoryStore;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

/**
 * Stand-in for Realm's io.realm.Realm (its native core can't load on this JVM). The data lives
 * in an in-memory store per path, shared by the instances of all threads; each thread gets one
 * reference-counted instance per configuration, as with Realm's cache. Copies and JSON import go
 * through the generated DefaultRealmModuleMediator and proxies.
 */
public class Realm extends BaseRealm {

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    /** Open instances by path and thread, as Realm's RealmCache keeps them. */
    private static final Map<String, Map<Thread, Realm>> INSTANCES = new HashMap<>();
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "realm-async");
        t.setDaemon(true);
        return t;
    });

    private final Thread owner;
    private int refCount;
    private RealmSchema schema;

    private Realm(RealmConfiguration configuration) {
        super(configuration);
        this.owner = Thread.currentThread();
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        // Each new Application (as in every test) places its Realms under its own files folder. A new
        // Application stands for a new process, where the earlier one's open instances no longer exist.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (applicationContext != null && applicationContext != app) {
            synchronized (INSTANCES) {
                for (Map<Thread, Realm> byThread : INSTANCES.values()) {
                    for (Realm realm : byThread.values()) realm.markClosed();
                }
                INSTANCES.clear();
            }
        }
        applicationContext = app;
        setDefaultConfiguration(new RealmConfiguration.Builder().build());
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (INSTANCES) {
            Map<Thread, Realm> byThread = INSTANCES.computeIfAbsent(configuration.getPath(), p -> new HashMap<>());
            Realm realm = byThread.get(Thread.currentThread());
            if (realm == null) {
                realm = new Realm(configuration);
                byThread.put(Thread.currentThread(), realm);
            }
            realm.refCount++;
            return realm;
        }
    }

    /** This thread's open instance on that store, if any. */
    static Realm openInstanceOnThisThread(String path) {
        synchronized (INSTANCES) {
            Map<Thread, Realm> byThread = INSTANCES.get(path);
            return byThread == null ? null : byThread.get(Thread.currentThread());
        }
    }

    /** The number of open references to the configuration's Realm, over all threads. */
    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        synchronized (INSTANCES) {
            Map<Thread, Realm> byThread = INSTANCES.get(configuration.getPath());
            int count = 0;
            if (byThread != null) {
                for (Realm realm : byThread.values()) {
                    count += realm.refCount;
                }
            }
            return count;
        }
    }

    public static int getLocalInstanceCount(RealmConfiguration configuration) {
        Realm realm = openInstanceOnThisThread(configuration.getPath());
        return realm == null ? 0 : realm.refCount;
    }

    /**
     * Realm compacts its file; the in-memory store has no file and no free space to reclaim. As
     * with Realm, it can only be done while no instance of that configuration is open.
     */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return getGlobalInstanceCount(configuration) == 0;
    }

    /** Deletes all data of the configuration; no instance may be open. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        if (getGlobalInstanceCount(configuration) > 0) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: " + configuration.getPath());
        }
        InMemoryStore.get(configuration.getPath()).clear();
        return true;
    }

    @Override
    public void close() {
        if (owner != Thread.currentThread()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm instance can only be closed on the thread it was created.");
        }
        synchronized (INSTANCES) {
            if (isClosed()) {
                return;
            }
            if (--refCount > 0) {
                return;
            }
            Map<Thread, Realm> byThread = INSTANCES.get(getPath());
            if (byThread != null && byThread.get(owner) == this) {
                byThread.remove(owner);
            }
        }
        if (isInTransaction()) {
            cancelTransaction();
        }
        markClosed();
    }

    @Override
    public RealmSchema getSchema() {
        synchronized (this) {
            if (schema == null) {
                schema = new RealmSchema(this);
            }
            return schema;
        }
    }

    public Table getTable(Class<? extends RealmModel> clazz) {
        return tableFor(clazz);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            if (isInTransaction()) {
                commitTransaction();
            }
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        return executeTransactionAsync(transaction, null, onError);
    }

    /**
     * Runs the transaction on a background thread with that thread's instance; the callbacks run
     * on this thread's looper (or on the background thread when this thread has none).
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
            final Transaction.OnError onError) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        final RealmConfiguration configuration = getConfiguration();
        final Looper looper = Looper.myLooper();
        // Realm throws an IllegalStateException when a success or error callback is given on a
        // thread without a Looper; this stub accepts it.
        final Handler handler = looper != null ? new Handler(looper) : null;
        Future<?> future = ASYNC.submit(() -> {
            Throwable error = null;
            Realm bgRealm = Realm.getInstance(configuration);
            try {
                bgRealm.executeTransaction(transaction);
            } catch (Throwable e) {
                error = e;
            } finally {
                bgRealm.close();
            }
            final Throwable failure = error;
            Runnable callback = () -> {
                if (failure == null && onSuccess != null) {
                    onSuccess.onSuccess();
                } else if (failure != null && onError != null) {
                    onError.onError(failure);
                }
            };
            if (handler != null) {
                handler.post(callback);
            } else {
                callback.run();
            }
        });
        return new RealmAsyncTask(future);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        return createObjectInternal(clazz, true, Collections.<String>emptyList());
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return createObjectInternal(clazz, primaryKeyValue, true, Collections.<String>emptyList());
    }

    /**
     * Neither createObjectInternal overload checks for a write transaction, so objects are created
     * outside one here, where Realm throws an IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> E createObjectInternal(Class<E> clazz, boolean acceptDefaultValue, List<String> excludeFields) {
        Table table = getTable(clazz);
        if (table.getData().getPrimaryKey() != null) {
            throw new RealmException(String.format("'%s' has a primary key, use 'createObject(Class<E>, Object)' instead.", table.getClassName()));
        }
        Row row = createObject(table, null, false, acceptDefaultValue, excludeFields);
        return (E) table.getData().getObject(row.getObjectKey());
    }

    @SuppressWarnings("unchecked")
    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        Table table = getTable(clazz);
        InMemoryStore.Column pk = table.getData().getPrimaryKey();
        if (pk == null) {
            throw new RealmException(String.format("'%s' has no primary key defined.", table.getClassName()));
        }
        if (table.getData().findFirst(pk.index, primaryKeyValue) != Table.NO_MATCH) {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        Row row = createObject(table, primaryKeyValue, true, acceptDefaultValue, excludeFields);
        return (E) table.getData().getObject(row.getObjectKey());
    }

    public <E extends RealmModel> E copyToRealm(E object, ImportFlag... flags) {
        checkNotNullObject(object);
        return copyOrUpdate(object, false, new IdentityHashMap<>(), flags);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects, ImportFlag... flags) {
        // A null iterable fails in the loop here, while Realm returns an empty list for it.
        List<E> realmObjects = new ArrayList<>();
        Map<RealmModel, RealmObjectProxy> cache = new IdentityHashMap<>();
        for (E object : objects) {
            checkNotNullObject(object);
            realmObjects.add(copyOrUpdate(object, false, cache, flags));
        }
        return realmObjects;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        checkNotNullObject(object);
        checkHasPrimaryKey(object.getClass());
        return copyOrUpdate(object, true, new IdentityHashMap<>(), flags);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects, ImportFlag... flags) {
        // As with copyToRealm, a null iterable fails here, where Realm returns an empty list.
        List<E> realmObjects = new ArrayList<>();
        Map<RealmModel, RealmObjectProxy> cache = new IdentityHashMap<>();
        for (E object : objects) {
            checkNotNullObject(object);
            checkHasPrimaryKey(object.getClass());
            realmObjects.add(copyOrUpdate(object, true, cache, flags));
        }
        return realmObjects;
    }

    /** Adds or updates the object, by primary key where the class has one. */
    public void insertOrUpdate(RealmModel object) {
        checkNotNullObject(object);
        boolean update = mediator.hasPrimaryKey(io.realm.internal.Util.getOriginalModelClass(object.getClass()));
        copyOrUpdate(object, update, new IdentityHashMap<>());
    }

    public void insertOrUpdate(Iterable<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            insertOrUpdate(object);
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copyOrUpdate(E object, boolean update, Map<RealmModel, RealmObjectProxy> cache, ImportFlag... flags) {
        checkIfValid();
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        EnumSet<ImportFlag> set = EnumSet.noneOf(ImportFlag.class);
        Collections.addAll(set, flags);
        return (E) RealmQuery.stored(mediator.copyOrUpdate(this, object, update, cache, set));
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return copyFromRealm(realmObject, Integer.MAX_VALUE);
    }

    /** A detached deep copy, through the proxy's createDetachedCopy. */
    public <E extends RealmModel> E copyFromRealm(E realmObject, int maxDepth) {
        if (maxDepth < 0) {
            throw new IllegalArgumentException("maxDepth must be > 0. It was: " + maxDepth);
        }
        checkValidObjectForDetach(realmObject);
        return mediator.createDetachedCopy(realmObject, maxDepth, new HashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        return copyFromRealm(realmObjects, Integer.MAX_VALUE);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects, int maxDepth) {
        if (maxDepth < 0) {
            throw new IllegalArgumentException("maxDepth must be > 0. It was: " + maxDepth);
        }
        if (realmObjects == null) {
            return new ArrayList<>(0);
        }
        List<E> unmanaged = new ArrayList<>();
        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache = new HashMap<>();
        for (E object : realmObjects) {
            checkValidObjectForDetach(object);
            unmanaged.add(mediator.createDetachedCopy(object, maxDepth, cache));
        }
        return unmanaged;
    }

    public <E extends RealmModel> E createObjectFromJson(Class<E> clazz, JSONObject json) {
        return fromJson(clazz, json, false);
    }

    public <E extends RealmModel> E createObjectFromJson(Class<E> clazz, String json) {
        return fromJson(clazz, parse(json), false);
    }

    public <E extends RealmModel> E createOrUpdateObjectFromJson(Class<E> clazz, JSONObject json) {
        checkHasPrimaryKey(clazz);
        return fromJson(clazz, json, true);
    }

    public <E extends RealmModel> E createOrUpdateObjectFromJson(Class<E> clazz, String json) {
        checkHasPrimaryKey(clazz);
        return fromJson(clazz, parse(json), true);
    }

    public <E extends RealmModel> void createAllFromJson(Class<E> clazz, JSONArray json) {
        for (int i = 0; json != null && i < json.length(); i++) {
            fromJson(clazz, arrayItem(json, i), false);
        }
    }

    public <E extends RealmModel> void createOrUpdateAllFromJson(Class<E> clazz, JSONArray json) {
        checkHasPrimaryKey(clazz);
        for (int i = 0; json != null && i < json.length(); i++) {
            fromJson(clazz, arrayItem(json, i), true);
        }
    }

    public <E extends RealmModel> void createOrUpdateAllFromJson(Class<E> clazz, String json) {
        try {
            createOrUpdateAllFromJson(clazz, json == null ? null : new JSONArray(json));
        } catch (JSONException e) {
            throw new RealmException("Could not create JSON array from string", e);
        }
    }

    private static JSONObject parse(String json) {
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            throw new RealmException("Could not create Json object from string", e);
        }
    }

    private static JSONObject arrayItem(JSONArray json, int i) {
        try {
            return json.getJSONObject(i);
        } catch (JSONException e) {
            throw new RealmException("Could not map JSON", e);
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E fromJson(Class<E> clazz, JSONObject json, boolean update) {
        if (clazz == null || json == null) {
            return null;
        }
        checkIfValid();
        try {
            return (E) RealmQuery.stored(mediator.createOrUpdateUsingJsonObject(clazz, this, json, update));
        } catch (JSONException e) {
            throw new RealmException("Could not map JSON", e);
        }
    }

    /**
     * Both delete and deleteAll work without a write transaction here, where Realm throws an
     * IllegalStateException outside one.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        store().delete(getTable(clazz).getData().objects());
    }

    public void deleteAll() {
        checkIfValid();
        store().clear();
    }

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        return getSchema().getColumnInfo(clazz);
    }

    private void checkHasPrimaryKey(Class<? extends RealmModel> clazz) {
        Class<? extends RealmModel> modelClass = io.realm.internal.Util.getOriginalModelClass(clazz);
        if (store().table(modelClass).getPrimaryKey() == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + modelClass.toString());
        }
    }

    private static void checkNotNullObject(RealmModel object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    private static void checkValidObjectForDetach(RealmModel realmObject) {
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        if (!(RealmObject.isManaged(realmObject) && RealmObject.isValid(realmObject))) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    // The release build's short names, under which the generated proxies call these members.
    public <E extends RealmModel> E Z0(E object, ImportFlag... flags) { return copyToRealm(object, flags); }
    public <E extends RealmModel> E b1(E object, ImportFlag... flags) { return copyToRealmOrUpdate(object, flags); }
    <E extends RealmModel> E j1(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) { return createObjectInternal(clazz, primaryKeyValue, acceptDefaultValue, excludeFields); }
    <E extends RealmModel> E k1(Class<E> clazz, boolean acceptDefaultValue, List<String> excludeFields) { return createObjectInternal(clazz, acceptDefaultValue, excludeFields); }
    public Table y1(Class<? extends RealmModel> clazz) { return getTable(clazz); }
}
