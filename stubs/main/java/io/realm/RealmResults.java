package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.realm.internal.Row;

/**
 * Stand-in for Realm's io.realm.RealmResults: the objects a query finds. Like Realm's, it is
 * live: when the store changed it runs its query again; an iterator walks a snapshot.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private List<Object> cache;
    private long cacheVersion = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    /** The objects that link to a row through a field (a @LinkingObjects field). */
    @SuppressWarnings("unchecked")
    static <T extends RealmModel> RealmResults<T> createBacklinkResults(BaseRealm realm, Row row, Class<T> srcTableType, String srcFieldName) {
        Object target = row.getTable().getData().getObject(row.getObjectKey());
        RealmQuery<T> q = new RealmQuery<>((Realm) realm, srcTableType, () -> realm.store().table(srcTableType).objects());
        return new RealmResults<>(q).filter(o -> RealmQuery.values(o, srcFieldName).contains(target)
                || RealmQuery.values(o, srcFieldName).stream().anyMatch(v -> v instanceof List && ((List<?>) v).contains(target)));
    }

    private java.util.function.Predicate<Object> extra;

    private RealmResults<E> filter(java.util.function.Predicate<Object> extra) {
        this.extra = extra;
        return this;
    }

    private List<Object> items() {
        // Results here run their query again as soon as the shared store's version moves, even for
        // writes made on other threads, whereas Realm's results change only when their own Realm
        // instance refreshes.
        long version = query.realm == null ? 0 : query.realm.store().getVersion();
        if (cache == null || version != cacheVersion) {
            List<Object> found = query.find();
            if (extra != null) {
                found.removeIf(o -> !extra.test(RealmQuery.stored(o)));
            }
            cache = found;
            cacheVersion = version;
        }
        return cache;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int location) {
        return (E) items().get(location);
    }

    @Override
    public int size() {
        return items().size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Iterator<E> iterator() {
        return (Iterator<E>) new ArrayList<>(items()).iterator();
    }

    public boolean isValid() {
        return query.isValid();
    }

    /**
     * Always true in this stub, unlike Realm, where the results of an asynchronous query report
     * false until the query has finished.
     */
    public boolean isLoaded() {
        return true;
    }

    /**
     * Only returns true here, while Realm's load blocks until an asynchronous query completes.
     */
    public boolean load() {
        return true;
    }

    public boolean isManaged() {
        return true;
    }

    public Realm getRealm() {
        return query.realm;
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(query.realm, query.clazz, () -> new ArrayList<>(items()));
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        return where().sort(fieldNames, sortOrders).findAll();
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    public E first(E defaultValue) {
        return isEmpty() ? defaultValue : get(0);
    }

    public E last() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(size() - 1);
    }

    public E last(E defaultValue) {
        return isEmpty() ? defaultValue : get(size() - 1);
    }

    public boolean deleteAllFromRealm() {
        List<Object> objects = new ArrayList<>(items());
        if (objects.isEmpty()) {
            return false;
        }
        List<Object> stored = new ArrayList<>();
        for (Object o : objects) {
            stored.add(RealmQuery.stored(o));
        }
        query.realm.store().delete(stored);
        return true;
    }

    public void deleteFromRealm(int location) {
        RealmObject.deleteFromRealm((RealmModel) get(location));
    }

    public boolean deleteFirstFromRealm() {
        if (isEmpty()) {
            return false;
        }
        deleteFromRealm(0);
        return true;
    }

    public boolean deleteLastFromRealm() {
        if (isEmpty()) {
            return false;
        }
        deleteFromRealm(size() - 1);
        return true;
    }

    // The release build's short names, under which the generated proxies call these members.
    static <T extends RealmModel> RealmResults<T> i(BaseRealm realm, Row row, Class<T> srcTableType, String srcFieldName) { return createBacklinkResults(realm, row, srcTableType, srcFieldName); }
}
