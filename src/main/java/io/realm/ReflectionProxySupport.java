/*
 * Reflection-based schema, copy, detached-copy and JSON-import work for models whose persisted
 * state lives in the model's own fields. schema() turns a class's fields into a schema
 * description. The other methods match store columns to fields by name through field(), get() and
 * set(). copyOrUpdate, createDetachedCopy and createOrUpdateUsingJsonObject recurse into linked
 * objects through the mediator or the linked class's own createDetachedCopy. They pass one
 * identity cache down the recursion so that shared and cyclic links resolve to a single row or
 * copy. injectObjectContext must run while a proxy is being constructed, because it reads the
 * context BaseRealm has set up for that construction.
 */
package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.realm.internal.ColumnInfo;
import io.realm.internal.InMemoryStore;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The work of the proxies of the models whose generated proxy is not in the tree (Realm's
 * annotation processor would generate one per model): schema, copy, detached copy and JSON import
 * done on the model's fields by reflection. Such a proxy does not override the accessors: the
 * managed object is the row's stored object, so its fields are the row.
 */
final class ReflectionProxySupport {

    private ReflectionProxySupport() {
    }

    /** Column keys by field name. */
    static class ReflectionColumnInfo extends ColumnInfo {
        ReflectionColumnInfo(OsSchemaInfo schemaInfo, String className) {
            super(8);
            OsObjectSchemaInfo info = schemaInfo.getObjectSchemaInfo(className);
            // Each schema property is registered with its name as both the field name and the
            // column name, so later lookups by Java field name find the column.
            for (Property p : info.getProperties()) {
                addColumnDetails(p.getName(), p.getName(), info);
            }
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            // The keys come from the schema by name; nothing is held in fields.
        }
    }

    /** The persisted fields of a model: its non-static, non-transient fields of a Realm type. */
    static OsObjectSchemaInfo schema(Class<?> modelClass, String primaryKey) {
        List<Field> fields = fields(modelClass);
        // The schema class is named by the model's simple name, and the builder is sized for one
        // persisted property per collected field; link targets elsewhere are named the same way,
        // so the names must agree.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", modelClass.getSimpleName(), false, fields.size(), 0);
        for (Field f : fields) {
            Class<?> t = f.getType();
            if (RealmModel.class.isAssignableFrom(t)) {
                // A field of another model type becomes an OBJECT link, whose target is named by
                // that class's simple name.
                builder.addPersistedLinkProperty("", f.getName(), RealmFieldType.OBJECT, t.getSimpleName());
            } else if (t == RealmList.class) {
                // The element type comes from the generic argument, for example Dog for
                // RealmList<Dog>. Model elements become a LIST link; anything else becomes a value
                // list, for example STRING_LIST for RealmList<String>.
                Class<?> element = elementClass(f);
                if (RealmModel.class.isAssignableFrom(element)) {
                    builder.addPersistedLinkProperty("", f.getName(), RealmFieldType.LIST, element.getSimpleName());
                } else {
                    builder.addPersistedValueListProperty("", f.getName(), valueType(element, true), false);
                }
            } else {
                // Only the field whose name equals primaryKey is flagged as the key; a null
                // primaryKey flags none.
                builder.addPersistedProperty("", f.getName(), valueType(t, false), f.getName().equals(primaryKey), false, false);
            }
        }
        return builder.build();
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> result = new ArrayList<>();
        // Walks from the model up its superclasses, subclass fields first, and stops before
        // RealmObject or Object, so their fields are never persisted.
        for (Class<?> c = modelClass; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Fields whose type maps to no Realm type, for example a java.util.List or a char,
                // are dropped without error.
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && valueTypeOrNull(f) != null) {
                    result.add(f);
                }
            }
        }
        return result;
    }

    private static RealmFieldType valueTypeOrNull(Field f) {
        Class<?> t = f.getType();
        if (RealmModel.class.isAssignableFrom(t) || t == RealmList.class) {
            // OBJECT here only marks links and lists as persistable; schema() chooses their real
            // type.
            return RealmFieldType.OBJECT;
        }
        return valueType(t, false);
    }

    private static RealmFieldType valueType(Class<?> t, boolean list) {
        RealmFieldType type = null;
        if (t == String.class) {
            type = RealmFieldType.STRING;
        } else if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class) {
            // All four integer widths share INTEGER; coerce narrows values back to the field's
            // width when reading.
            type = RealmFieldType.INTEGER;
        } else if (t == boolean.class || t == Boolean.class) {
            type = RealmFieldType.BOOLEAN;
        } else if (t == double.class || t == Double.class) {
            type = RealmFieldType.DOUBLE;
        } else if (t == float.class || t == Float.class) {
            type = RealmFieldType.FLOAT;
        } else if (t == Date.class) {
            type = RealmFieldType.DATE;
        } else if (t == byte[].class) {
            type = RealmFieldType.BINARY;
        }
        // For lists the scalar name gets a _LIST suffix, so INTEGER becomes INTEGER_LIST. An
        // unsupported element type stays null.
        return type == null || !list ? type : RealmFieldType.valueOf(type.name() + "_LIST");
    }

    private static Class<?> elementClass(Field f) {
        Type t = f.getGenericType();
        // Only a concrete class argument counts; a raw RealmList or a type variable such as
        // RealmList<T> yields Object.class.
        if (t instanceof ParameterizedType && ((ParameterizedType) t).getActualTypeArguments()[0] instanceof Class) {
            return (Class<?>) ((ParameterizedType) t).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    /** Binds a proxy being built to the row the Realm set up for it. */
    static <E extends RealmModel> ProxyState<E> injectObjectContext(E proxy) {
        // Must be called during proxy construction, while the context holds the Realm, row,
        // default-value flag and excluded fields for this object.
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        ProxyState<E> state = new ProxyState<>(proxy);
        state.setRealm$realm(context.getRealm());
        state.setRow$realm(context.getRow());
        state.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        state.setExcludeFields$realm(context.getExcludeFields());
        return state;
    }

    private static Object get(Object obj, InMemoryStore.Column c) {
        // A column with no field of that name reads as null.
        Field f = field(obj.getClass(), c.name);
        try {
            return f == null ? null : f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> cls, String name) {
        // Searches the class first and then its superclasses, so a subclass field shadows one of
        // the same name higher up. setAccessible lets private fields be read and written; null
        // means no class declares the name.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    /** The stored object for a primary key value, made when missing (update) or always (insert). */
    private static <E extends RealmModel> E target(Realm realm, Class<E> clazz, InMemoryStore.TableData data, Object pkValue,
            boolean hasPk, boolean update) {
        // Without a primary key every call makes a new row, even when update is true.
        if (data.getPrimaryKey() == null) {
            return realm.createObjectInternal(clazz, false, Collections.<String>emptyList());
        }
        if (update) {
            // On update an existing row with the same key value is reused and overwritten;
            // otherwise a new row is created with pkValue.
            long key = data.findFirst(data.getPrimaryKey().index, pkValue);
            if (key != Table.NO_MATCH) {
                return clazz.cast(data.getObject(key));
            }
        }
        return realm.createObjectInternal(clazz, pkValue, false, Collections.<String>emptyList());
    }

    /** Copies an unmanaged object into the Realm (by primary key when update), links included. */
    static <E extends RealmModel> E copyOrUpdate(Realm realm, Class<E> clazz, E object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Managed objects are returned as they are, not copied.
        if (RealmObject.isManaged(object)) {
            return object;
        }
        // The cache maps each unmanaged source to its managed copy, so an object reached twice
        // through links yields one row.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return clazz.cast(cached);
        }
        InMemoryStore.TableData data = realm.getTable(clazz).getData();
        InMemoryStore.Column pk = data.getPrimaryKey();
        E managed = target(realm, clazz, data, pk == null ? null : get(object, pk), pk != null, update);
        // Caching before the fields are copied lets a cycle such as A to B to A find A here
        // instead of recursing forever.
        cache.put(object, (RealmObjectProxy) managed);
        long key = data.keyOf(managed);
        for (InMemoryStore.Column c : data.columns) {
            // The primary key was already set when target created or found the row.
            if (c.primaryKey) {
                continue;
            }
            Object value = get(object, c);
            if (c.isLink()) {
                // The mediator dispatches to the linked class's own copy logic. RealmQuery.stored
                // turns the returned managed object into the object that is held in the row.
                value = value == null ? null : RealmQuery.stored(realm.mediator.copyOrUpdate(realm, (RealmModel) value, update, cache, flags));
                data.set(key, c.index, value);
            } else if (c.isList()) {
                List<Object> list = data.list(key, c.index);
                // The old list contents are recorded with recordListUndo before clearing, then
                // replaced wholesale; a null source list leaves the column empty.
                data.recordListUndo(list);
                list.clear();
                if (value != null) {
                    for (Object item : (List<?>) value) {
                        list.add(item instanceof RealmModel
                                ? RealmQuery.stored(realm.mediator.copyOrUpdate(realm, (RealmModel) item, update, cache, flags)) : item);
                    }
                }
            } else {
                // Plain values are stored as read, without coercion.
                data.set(key, c.index, value);
            }
        }
        return managed;
    }

    /** The row key of the object's copy in the Realm. */
    static <E extends RealmModel> long insert(Realm realm, Class<E> clazz, E object, Map<RealmModel, Long> cache) {
        Long cached = cache.get(object);
        if (cached != null) {
            return cached;
        }
        // With a primary key, insert updates by key, so an object whose key already exists
        // overwrites that row instead of adding one.
        boolean update = realm.getTable(clazz).getData().getPrimaryKey() != null;
        // A fresh identity map serves each top-level call; linked objects copied inside it are not
        // entered in the caller's cache.
        E managed = copyOrUpdate(realm, clazz, object, update, new java.util.IdentityHashMap<>(), Collections.<ImportFlag>emptySet());
        long key = realm.getTable(clazz).getData().keyOf(RealmQuery.stored(managed));
        cache.put(object, key);
        return key;
    }

    /** An unmanaged copy of a managed object, its links copied down to maxDepth. */
    @SuppressWarnings("unchecked")
    static <E extends RealmModel> E createDetachedCopy(Class<E> clazz, E realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Links beyond maxDepth come out null, so maxDepth 0 copies only the root's own columns.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        E copy;
        if (cached != null) {
            // A copy made at the same or a shallower depth already reaches at least as deep, so it
            // is reused. Reached shallower, the same copy is refilled: first met at depth 2 with
            // maxDepth 3, its links stop at depth 3; met again at depth 1, they extend to depth 3
            // through two levels.
            if (currentDepth >= cached.minDepth) {
                return (E) cached.object;
            }
            copy = (E) cached.object;
            cached.minDepth = currentDepth;
        } else {
            copy = newModel(clazz);
            // Cached before filling, so cycles resolve to the same copy.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, copy));
        }
        // Values are read from the stored object in the row, not through the proxy.
        Object stored = RealmQuery.stored(realmObject);
        BaseRealm realm = ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        InMemoryStore.TableData data = realm.store().table(clazz);
        for (InMemoryStore.Column c : data.columns) {
            Object value = get(stored, c);
            if (c.isLink()) {
                value = value == null ? null : detachedLink(value, currentDepth + 1, maxDepth, cache);
            } else if (c.isList() && value != null) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (List<?>) value) {
                    list.add(item instanceof RealmModel
                            ? detachedLink(item, currentDepth + 1, maxDepth, cache) : item);
                }
                // At maxDepth every element of a model list would be null, so the whole list is
                // set to null instead; value lists are kept.
                value = currentDepth == maxDepth && c.linkTarget != null ? null : list;
            }
            set(copy, c.name, value);
        }
        return copy;
    }

    /**
     * The detached copy of a linked object by its own proxy's createDetachedCopy, at its depth in the
     * whole copy, so that the depths kept in the shared cache compare.
     */
    private static Object detachedLink(Object value, int depth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        Class<?> proxy = value.getClass();
        try {
            // Looks up a public static createDetachedCopy on the runtime class, with that class's
            // superclass as the model parameter, and calls it with no receiver.
            Method copy = proxy.getMethod("createDetachedCopy", proxy.getSuperclass(), int.class, int.class, Map.class);
            return copy.invoke(null, value, depth, maxDepth, cache);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not copy " + proxy.getSimpleName(), e);
        }
    }

    private static <E> E newModel(Class<E> clazz) {
        try {
            // Needs a no-argument constructor of any access level.
            Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + clazz.getSimpleName(), e);
        }
    }

    private static void set(Object obj, String name, Object value) {
        Field f = field(obj.getClass(), name);
        if (f == null) {
            return;
        }
        try {
            // A null for a primitive field is skipped, leaving the fresh copy's default or, in a
            // refilled copy, the previous value.
            if (value == null && f.getType().isPrimitive()) {
                return;
            }
            // Numbers and Dates pass through coerce to fit the field's type; other values are
            // assigned as they are.
            f.set(obj, value instanceof Number || value instanceof Date ? coerce(f.getType(), value) : value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object coerce(Class<?> type, Object v) {
        if (v instanceof Number) {
            Number n = (Number) v;
            // intValue truncates, so 2.7 stored in a double column becomes 2 in an int field.
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == short.class || type == Short.class) return n.shortValue();
            if (type == byte.class || type == Byte.class) return n.byteValue();
            // A Number read into a Date field is taken as epoch milliseconds, and into a String
            // field it becomes its decimal text; Date values themselves fall through unchanged.
            if (type == Date.class) return new Date(n.longValue());
            if (type == String.class) return n.toString();
        }
        return v;
    }

    /** Creates or (by primary key) updates an object from JSON; keys missing from json are left as they are. */
    static <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
            throws JSONException {
        InMemoryStore.TableData data = realm.getTable(clazz).getData();
        InMemoryStore.Column pk = data.getPrimaryKey();
        Object pkValue = null;
        if (pk != null) {
            // The key must be present even when update is false.
            if (!json.has(pk.name)) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field '" + pk.name + "'.");
            }
            // The key value is converted to the key field's declared type, so JSON 7 for a long
            // key becomes 7L.
            pkValue = json.isNull(pk.name) ? null : jsonValue(json.get(pk.name), field(clazz, pk.name).getType());
        }
        E managed = target(realm, clazz, data, pkValue, pk != null, update);
        long key = data.keyOf(managed);
        for (InMemoryStore.Column c : data.columns) {
            // Keys absent from the JSON leave their columns unchanged.
            if (c.primaryKey || !json.has(c.name)) {
                continue;
            }
            // An explicit JSON null clears a list (recording its old contents first) or nulls any
            // other column.
            if (json.isNull(c.name)) {
                if (c.isList()) {
                    data.recordListUndo(data.list(key, c.index));
                    data.list(key, c.index).clear();
                } else {
                    data.set(key, c.index, null);
                }
            } else if (c.isLink()) {
                Class<? extends RealmModel> target = linkedClass(data, c);
                // A nested object is created or updated through the mediator for the link's target
                // class, with the same update flag.
                data.set(key, c.index, RealmQuery.stored(realm.mediator.createOrUpdateUsingJsonObject(target, realm, json.getJSONObject(c.name), update)));
            } else if (c.isList()) {
                JSONArray array = json.getJSONArray(c.name);
                List<Object> list = data.list(key, c.index);
                data.recordListUndo(list);
                list.clear();
                // Value-list elements are converted to the column's element class one by one.
                Class<?> element = data.listElementClass(c.index);
                for (int i = 0; i < array.length(); i++) {
                    // A non-null linkTarget marks a list of objects, so each element must be a
                    // JSON object.
                    if (c.linkTarget != null) {
                        Class<? extends RealmModel> target = linkedClass(data, c);
                        list.add(RealmQuery.stored(realm.mediator.createOrUpdateUsingJsonObject(target, realm, array.getJSONObject(i), update)));
                    } else {
                        list.add(array.isNull(i) ? null : jsonValue(array.get(i), element));
                    }
                }
            } else {
                Field f = field(clazz, c.name);
                // Without a matching field, Object.class makes jsonValue store the JSON value as
                // it is.
                data.set(key, c.index, jsonValue(json.get(c.name), f == null ? Object.class : f.getType()));
            }
        }
        return managed;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends RealmModel> linkedClass(InMemoryStore.TableData data, InMemoryStore.Column c) {
        // The target model class is found through the store table that the column's linkTarget
        // names.
        return (Class<? extends RealmModel>) data.store.table(c.linkTarget).modelClass;
    }

    private static Object jsonValue(Object value, Class<?> type) {
        if (type == String.class) {
            // Any JSON value becomes text for a String field, so 42 becomes "42".
            return value.toString();
        }
        if ((type == boolean.class || type == Boolean.class) && value instanceof String) {
            // parseBoolean makes "true" in any case true and every other string false.
            return Boolean.parseBoolean((String) value);
        }
        if (value instanceof String && (type == long.class || type == Long.class)) {
            // Long strings go through BigDecimal, so "9007199254740993" keeps digits a double
            // would round, and "1e3" gives 1000.
            return new java.math.BigDecimal((String) value).longValue();
        }
        if (value instanceof String && (Number.class.isAssignableFrom(type) || type.isPrimitive())) {
            // Other numeric strings are parsed as double and then narrowed, so "7" for an int
            // field becomes 7.0 and then 7.
            return coerce(type, Double.parseDouble((String) value));
        }
        // Non-string values go through coerce, so a JSON integer becomes a Long for a long field
        // or a Date for a Date field.
        return coerce(type, value);
    }
}
