package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

import io.realm.internal.InMemoryStore;
import io.realm.internal.OsList;

/**
 * Stand-in for Realm's io.realm.RealmList: a plain list when unmanaged; when managed, a view of
 * the list stored in the object's row (an unmanaged object added to it is copied into the Realm
 * first, as Realm does).
 */
public class RealmList<E> extends AbstractList<E> implements RandomAccess {
    private final List<E> unmanagedList;
    private final OsList osList;
    private final BaseRealm realm;
    private final Class<E> clazz;

    public RealmList() {
        this.unmanagedList = new ArrayList<>();
        this.osList = null;
        this.realm = null;
        this.clazz = null;
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) {
            throw new IllegalArgumentException("The objects argument cannot be null");
        }
        this.unmanagedList = new ArrayList<>(Arrays.asList(objects));
        this.osList = null;
        this.realm = null;
        this.clazz = null;
    }

    public RealmList(Class<E> clazz, OsList osList, BaseRealm realm) {
        this.unmanagedList = null;
        this.osList = osList;
        this.realm = realm;
        this.clazz = clazz;
    }

    /** The backing list of an unmanaged list: how the in-memory store keeps a list column. */
    @SuppressWarnings("unchecked")
    public List<Object> storage() {
        return (List<Object>) unmanagedList;
    }

    Class<?> elementClass() {
        return osList != null ? osList.getElementClass() : Object.class;
    }

    public boolean isManaged() {
        return osList != null;
    }

    public boolean isValid() {
        return osList == null || osList.getRow().isValid();
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    public Realm getRealm() {
        return realm instanceof Realm ? (Realm) realm : null;
    }

    private boolean holdsObjects() {
        return clazz != null && RealmModel.class.isAssignableFrom(clazz);
    }

    /** The stored form of an element: a managed object of this Realm, or the value. */
    @SuppressWarnings("unchecked")
    private Object toStored(E element) {
        if (!holdsObjects() || element == null) {
            return element;
        }
        RealmModel model = (RealmModel) element;
        if (!RealmObject.isManaged(model)) {
            Realm r = (Realm) realm;
            boolean hasKey = realm.store().table(clazz).getPrimaryKey() != null;
            model = hasKey ? r.copyToRealmOrUpdate(model) : r.copyToRealm(model);
        }
        return RealmQuery.stored(model);
    }

    private List<Object> writable() {
        List<Object> list = osList.storage();
        osList.getRow().getTable().getData().recordListUndo(list);
        return list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int location) {
        if (!isManaged()) {
            return unmanagedList.get(location);
        }
        osList.size();
        return (E) osList.storage().get(location);
    }

    @Override
    public int size() {
        return isManaged() ? (int) osList.size() : unmanagedList.size();
    }

    @Override
    public boolean add(E object) {
        if (!isManaged()) {
            return unmanagedList.add(object);
        }
        // A null element is stored as null here, as in set below, even when the list holds model
        // objects; Realm's add and set throw IllegalArgumentException for null in such a list.
        Object stored = toStored(object);
        return writable().add(stored);
    }

    @Override
    public void add(int location, E object) {
        if (!isManaged()) {
            unmanagedList.add(location, object);
            return;
        }
        Object stored = toStored(object);
        writable().add(location, stored);
    }

    @SuppressWarnings("unchecked")
    @Override
    public E set(int location, E object) {
        if (!isManaged()) {
            return unmanagedList.set(location, object);
        }
        Object stored = toStored(object);
        return (E) writable().set(location, stored);
    }

    @SuppressWarnings("unchecked")
    @Override
    public E remove(int location) {
        if (!isManaged()) {
            return unmanagedList.remove(location);
        }
        osList.size();
        return (E) writable().remove(location);
    }

    @Override
    public boolean remove(Object object) {
        if (!isManaged()) {
            return unmanagedList.remove(object);
        }
        int i = indexOf(object);
        if (i < 0) {
            return false;
        }
        remove(i);
        return true;
    }

    @Override
    public int indexOf(Object object) {
        Object target = isManaged() ? RealmQuery.stored(object) : object;
        for (int i = 0; i < size(); i++) {
            Object e = isManaged() ? RealmQuery.stored(get(i)) : get(i);
            if (e == null ? target == null : e.equals(target)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean contains(Object object) {
        return indexOf(object) >= 0;
    }

    @Override
    public void clear() {
        if (!isManaged()) {
            unmanagedList.clear();
            return;
        }
        writable().clear();
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        boolean changed = false;
        for (E e : c) {
            changed |= add(e);
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Iterator<E> iterator() {
        // A managed list iterates over a copy taken at this call, so changing the list while
        // iterating neither throws nor shows the change; Realm's iterator throws
        // ConcurrentModificationException.
        return isManaged() ? (Iterator<E>) new ArrayList<>(osListItems()).iterator() : super.iterator();
    }

    private List<Object> osListItems() {
        osList.size();
        return osList.storage();
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(0);
    }

    public E first(E defaultValue) {
        return isEmpty() ? defaultValue : get(0);
    }

    public E last() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(size() - 1);
    }

    public E last(E defaultValue) {
        return isEmpty() ? defaultValue : get(size() - 1);
    }

    public void move(int oldPos, int newPos) {
        add(newPos, remove(oldPos));
    }

    /** Queries the list's objects; works on managed lists, as in Realm. */
    public RealmQuery<E> where() {
        if (!isManaged()) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        return new RealmQuery<>((Realm) realm, clazz, () -> new ArrayList<>(osListItems()));
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().sort(fieldName, sortOrder).findAll();
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        return where().sort(fieldNames, sortOrders).findAll();
    }

    /** Deletes the list's objects from the Realm (the list is then empty). */
    public boolean deleteAllFromRealm() {
        if (!isManaged()) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        List<Object> objects = new ArrayList<>(osListItems());
        if (objects.isEmpty()) {
            return false;
        }
        InMemoryStore store = realm.store();
        store.delete(objects);
        return true;
    }

    public void deleteFromRealm(int location) {
        if (!isManaged()) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        RealmObject.deleteFromRealm((RealmModel) get(location));
    }
}
