package io.realm;

import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.reports.VehiclesCriteria;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy over a stored VehiclesCriteria row. Its single property, ids, is an integer list read and
 * written through b.
 */
public class w1 extends VehiclesCriteria
        implements io.realm.internal.o, x1 {

    /**
     * Column info with one key, e, for ids.
     */
    static final class a extends io.realm.internal.c {
        long e;

        a(OsSchemaInfo schemaInfo) {
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("VehiclesCriteria");
            this.e = b("ids", "ids", objectSchemaInfo);
        }

        @Override
        protected final void c(io.realm.internal.c src, io.realm.internal.c dst) {
            final a srcInfo = (a) src;
            final a dstInfo = (a) dst;
            dstInfo.e = srcInfo.e;
        }
    }

    private static final OsObjectSchemaInfo d = u();

    private a a_4;
    private L b;
    /**
     * Holds the ids wrapper built on the first read.
     */
    private RealmList c;

    w1() {
        b.n();
    }

    @Override
    public void k() {
        if (this.b != null) {
            return;
        }
        final io.realm.a.d context = (io.realm.a.d) io.realm.a.k.get();
        this.a_4 = (a) context.c();
        this.b = new L(this);
        b.p(context.e());
        b.q(context.f());
        b.m(context.b());
        b.o(context.d());
    }

    @Override
    public RealmList realmGet$ids() {
        b.e().t();
        // Returning the cached wrapper means repeated calls give back the same RealmList instance.
        if (c != null) {
            return c;
        } else {
            OsList osList = b.f().H(a_4.e, RealmFieldType.INTEGER_LIST);
            c = new RealmList<>(Integer.class, osList, b.e());
            return c;
        }
    }

    @Override
    public void realmSet$ids(RealmList value) {
        if (b.h()) {
            if (!b.c() || b.d().contains("ids")) {
                return;
            }
        }
        b.e().t();
        final OsList osList = b.f().H(a_4.e, RealmFieldType.INTEGER_LIST);
        // The stored list is cleared first. Passing null therefore leaves it empty, and any other
        // value replaces the old contents instead of adding to them.
        osList.P();
        if (value == null) {
            return;
        }
        for (Integer linkedObject : (RealmList<Integer>) value) {
            // Null elements are stored as null entries through j(), and the others are widened to
            // long.
            if (linkedObject == null) {
                osList.j();
            } else {
                osList.i((long) linkedObject);
            }
        }
    }

    public static OsObjectSchemaInfo w() {
        return d;
    }

    public static a s(OsSchemaInfo schemaInfo) {
        return new a(schemaInfo);
    }

    /**
     * Makes a detached copy under the same depth and cache rules as u2.t. ids holds no links, so
     * the depth only decides whether this object is copied at all.
     */
    public static VehiclesCriteria t(VehiclesCriteria realmObject, int currentDepth, int maxDepth, Map cache) {
        VehiclesCriteria unmanagedObject;
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.o.a cachedObject = (io.realm.internal.o.a) cache.get(realmObject);
        if (cachedObject == null) {
            unmanagedObject = new VehiclesCriteria();
            cache.put(realmObject, new io.realm.internal.o.a(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.a) {
                return (VehiclesCriteria) cachedObject.b;
            }
            unmanagedObject = (VehiclesCriteria) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        final P realm = (P) ((io.realm.internal.o) realmObject).n().e();
        // The copy gets its own new list filled with the source's values, not the source's managed
        // list.
        unmanagedObject.realmSet$ids(new RealmList<Integer>());
        unmanagedObject.realmGet$ids().addAll(realmObject.realmGet$ids());
        return unmanagedObject;
    }

    /**
     * One property, ids, an integer list. Its name must match the lookup in a's constructor.
     */
    private static OsObjectSchemaInfo u() {
        final OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("", "VehiclesCriteria", false, 1, 0);
        builder.d("", "ids", RealmFieldType.INTEGER_LIST, false);
        return builder.e();
    }

    /**
     * ids is excluded at creation and filled afterwards from the JSON by M.b.
     */
    public static VehiclesCriteria v(P realm, JSONObject json, boolean update) throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("ids")) {
            excludeFields.add("ids");
        }
        final VehiclesCriteria obj = (VehiclesCriteria) realm.k1(VehiclesCriteria.class, true, excludeFields);
        M.b(realm, obj.realmGet$ids(), json, "ids", update);
        return obj;
    }

    /**
     * Same rules as u2.r. A proxy from another thread's realm throws, one with the same path is
     * returned as it is, an object already cached returns its earlier copy, and anything else goes
     * to q().
     */
    public static VehiclesCriteria r(P realm, a columnInfo, VehiclesCriteria object, boolean update, Map cache, Set flags) {
        if (object instanceof io.realm.internal.o && !f0.isFrozen(object)) {
            io.realm.internal.o proxy = (io.realm.internal.o) object;
            if (proxy.n().e() != null) {
                final io.realm.a otherRealm = ((io.realm.internal.o) object).n().e();
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        io.realm.a.d objectContext = (io.realm.a.d) io.realm.a.k.get();
        io.realm.internal.o realmObject = (io.realm.internal.o) cache.get(object);
        if (realmObject != null) {
            return (VehiclesCriteria) realmObject;
        }
        return q(realm, columnInfo, object, update, cache, flags);
    }

    public static VehiclesCriteria q(P realm, a columnInfo, VehiclesCriteria newObject, boolean update, Map cache, Set flags) {
        io.realm.internal.o cachedRealmObject = (io.realm.internal.o) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (VehiclesCriteria) cachedRealmObject;
        }

        final Table table = realm.y1(VehiclesCriteria.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // ids goes into the builder, so the row has its list when it is created and nothing is set
        // afterwards.
        builder.c1(columnInfo.e, newObject.realmGet$ids());

        w1 realmObjectCopy = y(realm, builder.j1());
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Same contract as u2.x: an object managed by a realm with the same path returns its existing
     * row key.
     */
    public static long x(P realm, VehiclesCriteria object, Map cache) {
        if (object instanceof io.realm.internal.o && !f0.isFrozen(object)) {
            if (((io.realm.internal.o) object).n().e() != null && ((io.realm.internal.o) object).n().e().getPath().equals(realm.getPath())) {
                return ((io.realm.internal.o) object).n().f().N();
            }
        }
        Table table = realm.y1(VehiclesCriteria.class);
        long tableNativePtr = table.getNativePtr();
        a columnInfo = (a) realm.J0().g(VehiclesCriteria.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        RealmList<Integer> idsList = ((VehiclesCriteria) object).realmGet$ids();
        // A null list leaves the column as the new row holds it, and null elements become null
        // entries.
        if (idsList != null) {
            OsList idsOsList = new OsList(table.v(objKey), columnInfo.e);
            for (Integer idsItem : idsList) {
                if (idsItem == null) {
                    idsOsList.j();
                } else {
                    idsOsList.i(idsItem.longValue());
                }
            }
        }
        return objKey;
    }

    /**
     * Same context setup as u2.y: the context is filled before new w1(), and a() is called after.
     */
    static w1 y(io.realm.a realm, io.realm.internal.q row) {
        final io.realm.a.d objectContext = (io.realm.a.d) io.realm.a.k.get();
        objectContext.g(realm, row,
                realm.J0().g(VehiclesCriteria.class),
                false, Collections.<String>emptyList());
        w1 obj = new w1();
        objectContext.a();
        return obj;
    }

    /**
     * Equal only for the same path, the same M0(), the same version, the same table name and the
     * same row key. The contents of ids are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        w1 aVehiclesCriteria = (w1) o;

        final io.realm.a realm = b.e();
        final io.realm.a otherRealm = aVehiclesCriteria.b.e();
        final String path = realm.getPath();
        final String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.M0() != otherRealm.M0()) return false;
        if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) {
            return false;
        }

        String tableName = b.f().e().s();
        String otherTableName = aVehiclesCriteria.b.f().e().s();

        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.f().N() != aVehiclesCriteria.b.f().N()) return false;

        return true;
    }

    /**
     * Same 17/31 scheme as u2.hashCode, built from the path, table name and folded row key.
     */
    @Override
    public int hashCode() {
        String realmName = b.e().getPath();
        String tableName = b.f().e().s();
        long rowIndex = b.f().N();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        if (!f0.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("VehiclesCriteria = proxy[");
        stringBuilder.append("{ids:");
        // Only the size of ids is printed, for example "RealmList<Integer>[3]" for three ids.
        stringBuilder.append("RealmList<Integer>[").append(realmGet$ids().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public L n() {
        return b;
    }

}
