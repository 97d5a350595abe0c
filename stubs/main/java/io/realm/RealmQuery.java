package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

/**
 * Stand-in for Realm's io.realm.RealmQuery: conditions on the objects of a class (or of a list
 * or results), evaluated on the stored objects. A field name may be a link path ("owner.id"); a
 * path through a list matches when any element matches. Conditions are ANDed; or() binds looser
 * than the implicit AND, not() negates the next condition or group.
 */
public class RealmQuery<E> {
    private static final Object OR = new Object();
    private static final Object NOT = new Object();
    private static final Object BEGIN = new Object();
    private static final Object END = new Object();
    private static final Map<String, Field> FIELDS = new HashMap<>();

    final Realm realm;
    final Class<E> clazz;
    private final Supplier<Collection<?>> source;
    private final List<Object> tokens = new ArrayList<>();
    private int openGroups;

    RealmQuery(Realm realm, Class<E> clazz) {
        this(realm, clazz, () -> realm.store().table(clazz).objects());
    }

    RealmQuery(Realm realm, Class<E> clazz, Supplier<Collection<?>> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
    }

    public boolean isValid() {
        return realm == null || !realm.isClosed();
    }

    /**
     * The field name is resolved only when find() evaluates a stored object, so an unknown field
     * throws at that point, and never if the source is empty; Realm throws
     * IllegalArgumentException when the condition is added.
     */
    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        tokens.add((Predicate<Object>) obj -> {
            for (Object v : values(obj, fieldName)) {
                if (test.test(v)) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    public RealmQuery<E> beginGroup() {
        tokens.add(BEGIN);
        openGroups++;
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (openGroups == 0) {
            throw new IllegalStateException("endGroup() has no matching beginGroup()");
        }
        tokens.add(END);
        openGroups--;
        return this;
    }

    public RealmQuery<E> or() {
        tokens.add(OR);
        return this;
    }

    public RealmQuery<E> not() {
        tokens.add(NOT);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return add(fieldName, v -> value == null ? v == null
                : v != null && (casing == Case.INSENSITIVE ? value.equalsIgnoreCase(v.toString()) : value.equals(v.toString())));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return not().equalTo(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return not().equalTo(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return not().equalTo(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return not().equalTo(fieldName, value);
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        List<Object> list = values == null ? Collections.emptyList() : Arrays.asList((Object[]) values);
        return add(fieldName, v -> list.stream().anyMatch(x -> same(v, x)));
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        List<Object> list = values == null ? Collections.emptyList() : Arrays.asList((Object[]) values);
        return add(fieldName, v -> list.stream().anyMatch(x -> same(v, x)));
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        List<Object> list = values == null ? Collections.emptyList() : Arrays.asList((Object[]) values);
        return add(fieldName, v -> list.stream().anyMatch(x -> same(v, x)));
    }

    public RealmQuery<E> isNull(String fieldName) {
        tokens.add((Predicate<Object>) obj -> values(obj, fieldName).stream().allMatch(v -> v == null));
        return this;
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return not().isNull(fieldName);
    }

    /** An empty string or list. */
    public RealmQuery<E> isEmpty(String fieldName) {
        // A byte array is neither a String nor a Collection, so an empty binary field does not
        // match here or in isNotEmpty below, although Realm's isEmpty matches 0-length byte
        // arrays.
        tokens.add((Predicate<Object>) obj -> {
            Object v = value(obj, fieldName);
            return v instanceof String ? ((String) v).isEmpty() : v instanceof Collection && ((Collection<?>) v).isEmpty();
        });
        return this;
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        tokens.add((Predicate<Object>) obj -> {
            Object v = value(obj, fieldName);
            return v instanceof String ? !((String) v).isEmpty() : v instanceof Collection && !((Collection<?>) v).isEmpty();
        });
        return this;
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return add(fieldName, v -> v != null && value != null && (casing == Case.INSENSITIVE
                ? v.toString().toLowerCase().contains(value.toLowerCase()) : v.toString().contains(value)));
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return add(fieldName, v -> v != null && value != null && v.toString().startsWith(value));
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return add(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, float value) {
        return add(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, double value) {
        return add(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return add(fieldName, v -> v != null && compare(v, value) >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return add(fieldName, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return add(fieldName, v -> v != null && compare(v, value) <= 0);
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    private String[] sortFields;
    private Sort[] sortOrders;

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames == null || sortOrders == null || fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        this.sortFields = fieldNames;
        this.sortOrders = sortOrders;
        return this;
    }

    private String distinctField;

    /** Keeps the first object of each value of the field. */
    public RealmQuery<E> distinct(String fieldName) {
        this.distinctField = fieldName;
        return this;
    }

    public long count() {
        return find().size();
    }

    @SuppressWarnings("unchecked")
    public E findFirst() {
        List<Object> found = find();
        return found.isEmpty() ? null : (E) found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /** The matching objects, sorted when a sort was given. */
    List<Object> find() {
        if (openGroups != 0) {
            throw new UnsupportedOperationException("Missing one or more endGroup() calls.");
        }
        List<Object> found = new ArrayList<>();
        for (Object obj : source.get()) {
            if (obj != null && matches(stored(obj))) {
                found.add(obj);
            }
        }
        if (sortFields != null) {
            found.sort(comparator(sortFields, sortOrders));
        }
        if (distinctField != null) {
            List<Object> seen = new ArrayList<>();
            found.removeIf(o -> {
                Object v = value(stored(o), distinctField);
                if (seen.stream().anyMatch(x -> same(x, v))) {
                    return true;
                }
                seen.add(v);
                return false;
            });
        }
        return found;
    }

    private boolean matches(Object obj) {
        int[] pos = {0};
        return expr(obj, pos);
    }

    // expr := term (OR term)* ; term := factor* ; factor := NOT factor | BEGIN expr END | condition
    private boolean expr(Object obj, int[] pos) {
        boolean result = term(obj, pos);
        while (pos[0] < tokens.size() && tokens.get(pos[0]) == OR) {
            pos[0]++;
            boolean right = term(obj, pos);
            result = result || right;
        }
        return result;
    }

    private boolean term(Object obj, int[] pos) {
        boolean result = true;
        while (pos[0] < tokens.size() && tokens.get(pos[0]) != OR && tokens.get(pos[0]) != END) {
            boolean f = factor(obj, pos);
            result = result && f;
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private boolean factor(Object obj, int[] pos) {
        Object token = tokens.get(pos[0]++);
        if (token == NOT) {
            return pos[0] < tokens.size() && !factor(obj, pos);
        }
        if (token == BEGIN) {
            boolean result = expr(obj, pos);
            pos[0]++; // END
            return result;
        }
        return ((Predicate<Object>) token).test(obj);
    }

    static Comparator<Object> comparator(String[] fieldNames, Sort[] sortOrders) {
        Comparator<Object> result = null;
        for (int i = 0; i < fieldNames.length; i++) {
            String field = fieldNames[i];
            Comparator<Object> c = (a, b) -> compare(value(stored(a), field), value(stored(b), field));
            if (sortOrders[i] == Sort.DESCENDING) {
                c = c.reversed();
            }
            result = result == null ? c : result.thenComparing(c);
        }
        return result;
    }

    /** The stored object of a managed object (a proxy made by a copy is a view of it). */
    static Object stored(Object obj) {
        if (obj instanceof RealmObjectProxy) {
            Row row = ((RealmObjectProxy) obj).realmGet$proxyState().getRow$realm();
            Object stored = row == null ? null : row.getTable().getData().getObject(row.getObjectKey());
            if (stored != null) {
                return stored;
            }
        }
        return obj;
    }

    /** The value at a field path; the first value when the path crosses a list. */
    static Object value(Object obj, String path) {
        List<Object> values = values(obj, path);
        return values.isEmpty() ? null : values.get(0);
    }

    /** All values at a field path (several when it crosses a list). */
    static List<Object> values(Object obj, String path) {
        List<Object> current = new ArrayList<>();
        current.add(obj);
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length; i++) {
            List<Object> next = new ArrayList<>();
            for (Object o : current) {
                if (o == null) {
                    continue;
                }
                Object v = field(stored(o), parts[i]);
                if (v instanceof RealmList && i < parts.length - 1) {
                    next.addAll((RealmList<?>) v);
                } else {
                    next.add(v);
                }
            }
            current = next;
        }
        return current;
    }

    private static Object field(Object obj, String name) {
        Class<?> c = obj.getClass();
        String key = c.getName() + "#" + name;
        Field f;
        synchronized (FIELDS) {
            f = FIELDS.get(key);
            if (f == null && !FIELDS.containsKey(key)) {
                for (Class<?> k = c; k != null && k != Object.class && f == null; k = k.getSuperclass()) {
                    try {
                        Field candidate = k.getDeclaredField(name);
                        if (!Modifier.isStatic(candidate.getModifiers())) {
                            candidate.setAccessible(true);
                            f = candidate;
                        }
                    } catch (NoSuchFieldException ignored) {
                        // look in the superclass
                    }
                }
                FIELDS.put(key, f);
            }
        }
        if (f == null) {
            throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + c.getSimpleName() + "'.");
        }
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Values of any types are compared here: numbers as doubles, otherwise by equals or toString,
     * so equalTo("count", "5") matches a stored int 5, where Realm rejects a value whose type
     * differs from the field's. Longs above 2^53 lose precision: 9007199254740993L and
     * 9007199254740992L both become 9007199254740992.0 and count as equal.
     */
    private static boolean same(Object v, Object value) {
        if (v == null || value == null) {
            return v == value;
        }
        if (v instanceof Number && value instanceof Number) {
            return ((Number) v).doubleValue() == ((Number) value).doubleValue();
        }
        if (v instanceof Date && value instanceof Date) {
            return ((Date) v).getTime() == ((Date) value).getTime();
        }
        return v.equals(value) || v.toString().equals(value.toString());
    }

    /** Orders values as Realm does: null first, then numbers, dates, booleans and strings. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        // Numbers of any type and dates, taken as epoch milliseconds, compare with each other
        // through doubles, so greaterThan on a Date field accepts a long here, and sorting or
        // comparing longs past 2^53 can tie; Realm requires the argument to match the field type.
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Date) {
            a = ((Date) a).getTime();
        }
        if (b instanceof Date) {
            b = ((Date) b).getTime();
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }
}
