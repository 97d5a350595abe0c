/*
 * Maps the PaymentMethod model onto a Realm table: a proxy subclass whose realmGet$/realmSet$
 * methods read and write one row by column index instead of using Java fields.
 * PaymentMethodColumnInfo resolves those indices against the live schema. Each proxy takes its
 * row, column info and realm from BaseRealm.objectContext, so every construction site calls g()
 * before new PaymentMethodRealmProxy() and a() after it. Static helpers bring data in from JSON,
 * by copying or updating an unmanaged PaymentMethod through OsObjectBuilder, or by writing through
 * native table calls. createDetachedCopy takes data back out to a plain PaymentMethod, and every
 * lookup matches on the token column.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.order.PaymentMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethodRealmProxy extends PaymentMethod
        implements RealmObjectProxy, PaymentMethodRealmProxyInterface {

    /**
     * Column indices of the twelve PaymentMethod properties, looked up by name in the live schema.
     * A new property needs an index field here and a line in copy(). It also needs an entry in the
     * schema builder and in the JSON, copy, update, insert, detached-copy and toString paths. The
     * count passed to super must match the number of index fields.
     */
    static final class PaymentMethodColumnInfo extends ColumnInfo {
        /**
         * Index of the token column, the one that createOrUpdateUsingJsonObject, copyOrUpdate and
         * insertOrUpdate search to find an existing row before deciding between update and create.
         */
        long tokenIndex;
        long createdAtIndex;
        long updatedAtIndex;
        long emailIndex;
        /**
         * Index of a Boolean column, like expiredIndex; the other ten index String columns, and
         * the getter and setter paths differ by that type.
         */
        long defaultValIndex;
        long cardTypeIndex;
        long cardholderNameIndex;
        long expirationMonthIndex;
        long expirationYearIndex;
        long imageUrlIndex;
        long last4Index;
        long expiredIndex;

        /**
         * Passes 12 to super, matching the twelve index fields below. Each b(...) call receives
         * the property name twice plus the object schema, and its long result is kept as that
         * property's index. The schema entry is fetched under the name "PaymentMethod", which must
         * match the name given to the builder in createExpectedObjectSchemaInfo.
         */
        PaymentMethodColumnInfo(OsSchemaInfo schemaInfo) {
            super(12);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("PaymentMethod");
            this.tokenIndex = this.b("token", "token", objectSchemaInfo);
            this.createdAtIndex = this.b("created_at", "created_at", objectSchemaInfo);
            this.updatedAtIndex = this.b("updated_at", "updated_at", objectSchemaInfo);
            this.emailIndex = this.b("email", "email", objectSchemaInfo);
            this.defaultValIndex = this.b("defaultVal", "defaultVal", objectSchemaInfo);
            this.cardTypeIndex = this.b("card_type", "card_type", objectSchemaInfo);
            this.cardholderNameIndex = this.b("cardholder_name", "cardholder_name", objectSchemaInfo);
            this.expirationMonthIndex = this.b("expiration_month", "expiration_month", objectSchemaInfo);
            this.expirationYearIndex = this.b("expiration_year", "expiration_year", objectSchemaInfo);
            this.imageUrlIndex = this.b("image_url", "image_url", objectSchemaInfo);
            this.last4Index = this.b("last_4", "last_4", objectSchemaInfo);
            this.expiredIndex = this.b("expired", "expired", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            // Both arguments are cast, so passing a ColumnInfo built for another model fails here
            // with ClassCastException before any index is copied.
            final PaymentMethodColumnInfo srcInfo = (PaymentMethodColumnInfo) src;
            final PaymentMethodColumnInfo dstInfo = (PaymentMethodColumnInfo) dst;
            // Copies every one of the twelve indices; an index field left out here would keep its
            // old value in dst.
            dstInfo.tokenIndex = srcInfo.tokenIndex;
            dstInfo.createdAtIndex = srcInfo.createdAtIndex;
            dstInfo.updatedAtIndex = srcInfo.updatedAtIndex;
            dstInfo.emailIndex = srcInfo.emailIndex;
            dstInfo.defaultValIndex = srcInfo.defaultValIndex;
            dstInfo.cardTypeIndex = srcInfo.cardTypeIndex;
            dstInfo.cardholderNameIndex = srcInfo.cardholderNameIndex;
            dstInfo.expirationMonthIndex = srcInfo.expirationMonthIndex;
            dstInfo.expirationYearIndex = srcInfo.expirationYearIndex;
            dstInfo.imageUrlIndex = srcInfo.imageUrlIndex;
            dstInfo.last4Index = srcInfo.last4Index;
            dstInfo.expiredIndex = srcInfo.expiredIndex;
        }
    }

    /**
     * Built once when the class loads and handed out by getExpectedObjectSchemaInfo, so every
     * caller shares this single instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext fills them, and the getters, setters,
     * hashCode and equals dereference them without any null check.
     */
    private PaymentMethodColumnInfo columnInfo;
    private ProxyState<PaymentMethod> proxyState;

    PaymentMethodRealmProxy() {
        // Dereferences proxyState, so it must already hold a value set while the PaymentMethod
        // constructor ran. The field has no initializer, so a value set then is not overwritten
        // after super() returns. Without it this line throws NullPointerException.
        this.proxyState.n();
    }

    /**
     * The early return makes this a one-time step, so a proxy that already has state never takes
     * it from another context. It reads the context that newProxyInstance and the lookup paths
     * fill with objectContext.g(...) just before new PaymentMethodRealmProxy(), so it must run before objectContext.a()
     * is called.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast succeeds because every construction site in this class fills the context with
        // PaymentMethod column info, either realm.J0().g(PaymentMethod.class) or the caller's
        // PaymentMethodColumnInfo.
        this.columnInfo = (PaymentMethodColumnInfo) context.c();
        // Four values are copied from the context onto the new ProxyState. After this the proxy no
        // longer reads the context, which is why callers may clear it with a() right after
        // construction.
        this.proxyState = new ProxyState<PaymentMethod>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public String realmGet$token() {
        // Every getter first calls proxyState.e().t() and then reads the row from proxyState.f()
        // at the index held in columnInfo. The String getters return G's result as it is.
        proxyState.e().t();
        return proxyState.f().G(columnInfo.tokenIndex);
    }

    @Override
    public void realmSet$token(String value) {
        // On the h() path the value is ignored and nothing is written. On the other path the
        // method always throws after e().t(), so token only gets its value when the row is
        // created: by j1 in the JSON path, by the builder in copy, or by createRowWithPrimaryKey
        // in insertOrUpdate.
        if (proxyState.h()) {
            return;
        } else {
            proxyState.e().t();
            throw new RealmException("Primary key field 'token' cannot be changed after object was created.");
        }
    }

    @Override
    public String realmGet$created_at() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.createdAtIndex);
    }

    /**
     * Pattern shared by the ten other settable columns. On the h() path it writes only when c() is
     * true, going through the row's table with the row's N() value and a trailing true. On the
     * other path it calls e().t() and writes through the row itself.
     */
    @Override
    public void realmSet$created_at(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            // Null takes a separate call, L on the table or A on the row, so the String write call
            // is never handed null.
            if (value == null) {
                row.e().L(columnInfo.createdAtIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.createdAtIndex, row.N(), value, true);
            }
        } else {
            // Same e().t() call that each getter makes before touching the row.
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.createdAtIndex);
            } else {
                proxyState.f().c(columnInfo.createdAtIndex, value);
            }
        }
    }

    @Override
    public String realmGet$updated_at() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.updatedAtIndex);
    }

    @Override
    public void realmSet$updated_at(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.updatedAtIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.updatedAtIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.updatedAtIndex);
            } else {
                proxyState.f().c(columnInfo.updatedAtIndex, value);
            }
        }
    }

    @Override
    public String realmGet$email() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.emailIndex);
    }

    @Override
    public void realmSet$email(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.emailIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.emailIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.emailIndex);
            } else {
                proxyState.f().c(columnInfo.emailIndex, value);
            }
        }
    }

    /**
     * Returns null when q() reports true for this column; only then is k() skipped. The String
     * getters have no such check.
     */
    @Override
    public Boolean realmGet$defaultVal() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.defaultValIndex)) {
            return null;
        }
        return proxyState.f().k(columnInfo.defaultValIndex);
    }

    /**
     * Same shape as the String setters, but a non-null value goes through G on the table or f on
     * the row. Null still goes through L or A.
     */
    @Override
    public void realmSet$defaultVal(Boolean value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.defaultValIndex, row.N(), true);
            } else {
                row.e().G(columnInfo.defaultValIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.defaultValIndex);
            } else {
                proxyState.f().f(columnInfo.defaultValIndex, value);
            }
        }
    }

    @Override
    public String realmGet$card_type() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.cardTypeIndex);
    }

    @Override
    public void realmSet$card_type(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.cardTypeIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.cardTypeIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.cardTypeIndex);
            } else {
                proxyState.f().c(columnInfo.cardTypeIndex, value);
            }
        }
    }

    @Override
    public String realmGet$cardholder_name() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.cardholderNameIndex);
    }

    @Override
    public void realmSet$cardholder_name(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.cardholderNameIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.cardholderNameIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.cardholderNameIndex);
            } else {
                proxyState.f().c(columnInfo.cardholderNameIndex, value);
            }
        }
    }

    @Override
    public String realmGet$expiration_month() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.expirationMonthIndex);
    }

    @Override
    public void realmSet$expiration_month(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.expirationMonthIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.expirationMonthIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.expirationMonthIndex);
            } else {
                proxyState.f().c(columnInfo.expirationMonthIndex, value);
            }
        }
    }

    @Override
    public String realmGet$expiration_year() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.expirationYearIndex);
    }

    @Override
    public void realmSet$expiration_year(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.expirationYearIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.expirationYearIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.expirationYearIndex);
            } else {
                proxyState.f().c(columnInfo.expirationYearIndex, value);
            }
        }
    }

    @Override
    public String realmGet$image_url() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.imageUrlIndex);
    }

    @Override
    public void realmSet$image_url(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.imageUrlIndex, row.N(), true);
            } else {
                row.e().M(columnInfo.imageUrlIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.imageUrlIndex);
            } else {
                proxyState.f().c(columnInfo.imageUrlIndex, value);
            }
        }
    }

    @Override
    public String realmGet$last_4() {
        proxyState.e().t();
        return proxyState.f().G(columnInfo.last4Index);
    }

    @Override
    public void realmSet$last_4(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.last4Index, row.N(), true);
            } else {
                row.e().M(columnInfo.last4Index, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.last4Index);
            } else {
                proxyState.f().c(columnInfo.last4Index, value);
            }
        }
    }

    /**
     * Same null handling as realmGet$defaultVal: q() is checked before k() is read.
     */
    @Override
    public Boolean realmGet$expired() {
        proxyState.e().t();
        if (proxyState.f().q(columnInfo.expiredIndex)) {
            return null;
        }
        return proxyState.f().k(columnInfo.expiredIndex);
    }

    /**
     * Mirrors realmSet$defaultVal for the expired column.
     */
    @Override
    public void realmSet$expired(Boolean value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.f();
            if (value == null) {
                row.e().L(columnInfo.expiredIndex, row.N(), true);
            } else {
                row.e().G(columnInfo.expiredIndex, row.N(), value, true);
            }
        } else {
            proxyState.e().t();
            if (value == null) {
                proxyState.f().A(columnInfo.expiredIndex);
            } else {
                proxyState.f().f(columnInfo.expiredIndex, value);
            }
        }
    }

    /**
     * Declares the table "PaymentMethod" with 12 properties in the same order as
     * PaymentMethodColumnInfo; the 12 given to the Builder must equal the number of c(...) calls.
     * Only token gets true in the first flag after its type. defaultVal and expired are the two
     * BOOLEAN entries, the columns read with q/k and written with W0.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "PaymentMethod", false, 12, 0);
        builder.c("", "token", RealmFieldType.STRING, true, false, false);
        builder.c("", "created_at", RealmFieldType.STRING, false, false, false);
        builder.c("", "updated_at", RealmFieldType.STRING, false, false, false);
        builder.c("", "email", RealmFieldType.STRING, false, false, false);
        builder.c("", "defaultVal", RealmFieldType.BOOLEAN, false, false, false);
        builder.c("", "card_type", RealmFieldType.STRING, false, false, false);
        builder.c("", "cardholder_name", RealmFieldType.STRING, false, false, false);
        builder.c("", "expiration_month", RealmFieldType.STRING, false, false, false);
        builder.c("", "expiration_year", RealmFieldType.STRING, false, false, false);
        builder.c("", "image_url", RealmFieldType.STRING, false, false, false);
        builder.c("", "last_4", RealmFieldType.STRING, false, false, false);
        builder.c("", "expired", RealmFieldType.BOOLEAN, false, false, false);
        return builder.e();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a fresh PaymentMethodColumnInfo and resolves all indices again against the
     * given schema; nothing is cached here.
     */
    public static PaymentMethodColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PaymentMethodColumnInfo(schemaInfo);
    }

    /**
     * With update true, it first looks up the JSON token on the token column and wraps a matching
     * row in a proxy. If update is false or nothing matched, it creates the object through
     * realm.j1, keyed by the token. It then applies every other key found in the JSON through the
     * proxy's setters: absent keys leave the column untouched and explicit JSON nulls are written
     * as null.
     */
    public static PaymentMethod createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // One empty exclusion list, passed to every proxy construction and j1 call in this method.
        final List<String> excludeFields = Collections.<String> emptyList();
        PaymentMethodRealmProxy obj = null;
        if (update) {
            Table table = realm.y1(PaymentMethod.class);
            long pkColumnIndex = ((PaymentMethodColumnInfo) realm.J0().g(PaymentMethod.class)).tokenIndex;
            long rowIndex = Table.NO_MATCH;
            // In org.json, isNull is true for an explicit null and also for a missing key. So with
            // update true and no token key, table.g is used, and if that finds a row, obj is set
            // and the missing-key exception below is never reached.
            if (json.isNull("token")) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.h(pkColumnIndex, json.getString("token"));
            }
            // Compared against Table.NO_MATCH; any other value is passed to table.v to get the row
            // to wrap.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // g() must run before new PaymentMethodRealmProxy() so the proxy can pick up the row and column
                    // info. Placing a() in finally makes it follow g() even when the constructor
                    // throws.
                    objectContext.g(realm, table.v(rowIndex), realm.J0().g(PaymentMethod.class), false, excludeFields);
                    obj = new PaymentMethodRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // obj is still null here when update was false or no row matched the token.
        if (obj == null) {
            if (json.has("token")) {
                if (json.isNull("token")) {
                    // A JSON null token is passed on to j1 as a null key rather than rejected.
                    obj = (PaymentMethodRealmProxy) realm.j1(PaymentMethod.class, null, true, excludeFields);
                } else {
                    obj = (PaymentMethodRealmProxy) realm.j1(PaymentMethod.class, json.getString("token"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'token'.");
            }
        }
        // Each remaining property repeats this has/isNull pattern, so a partial JSON changes only
        // the keys it carries. Adding a property means adding one more block like this.
        if (json.has("created_at")) {
            if (json.isNull("created_at")) {
                obj.realmSet$created_at(null);
            } else {
                obj.realmSet$created_at((String) json.getString("created_at"));
            }
        }
        if (json.has("updated_at")) {
            if (json.isNull("updated_at")) {
                obj.realmSet$updated_at(null);
            } else {
                obj.realmSet$updated_at((String) json.getString("updated_at"));
            }
        }
        if (json.has("email")) {
            if (json.isNull("email")) {
                obj.realmSet$email(null);
            } else {
                obj.realmSet$email((String) json.getString("email"));
            }
        }
        if (json.has("defaultVal")) {
            if (json.isNull("defaultVal")) {
                obj.realmSet$defaultVal(null);
            } else {
                // org.json getBoolean also accepts the strings "true" and "false" in any case and
                // throws JSONException for other values.
                obj.realmSet$defaultVal((Boolean) json.getBoolean("defaultVal"));
            }
        }
        if (json.has("card_type")) {
            if (json.isNull("card_type")) {
                obj.realmSet$card_type(null);
            } else {
                obj.realmSet$card_type((String) json.getString("card_type"));
            }
        }
        if (json.has("cardholder_name")) {
            if (json.isNull("cardholder_name")) {
                obj.realmSet$cardholder_name(null);
            } else {
                obj.realmSet$cardholder_name((String) json.getString("cardholder_name"));
            }
        }
        if (json.has("expiration_month")) {
            if (json.isNull("expiration_month")) {
                obj.realmSet$expiration_month(null);
            } else {
                obj.realmSet$expiration_month((String) json.getString("expiration_month"));
            }
        }
        if (json.has("expiration_year")) {
            if (json.isNull("expiration_year")) {
                obj.realmSet$expiration_year(null);
            } else {
                obj.realmSet$expiration_year((String) json.getString("expiration_year"));
            }
        }
        if (json.has("image_url")) {
            if (json.isNull("image_url")) {
                obj.realmSet$image_url(null);
            } else {
                obj.realmSet$image_url((String) json.getString("image_url"));
            }
        }
        if (json.has("last_4")) {
            if (json.isNull("last_4")) {
                obj.realmSet$last_4(null);
            } else {
                obj.realmSet$last_4((String) json.getString("last_4"));
            }
        }
        if (json.has("expired")) {
            if (json.isNull("expired")) {
                obj.realmSet$expired(null);
            } else {
                obj.realmSet$expired((Boolean) json.getBoolean("expired"));
            }
        }
        return obj;
    }

    /**
     * A non-frozen proxy of a realm at the same path and thread is returned as is, and one from
     * another thread is refused. An object already handled in this pass returns its cached result.
     * Otherwise, with update true, a row matching the token is wrapped, cached and overwritten by
     * update(); when there is no match, or update is false, copy() adds a new row.
     */
    @SuppressWarnings("cast")
    public static PaymentMethod copyOrUpdate(Realm realm, PaymentMethodColumnInfo columnInfo, PaymentMethod object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // The thread check comes before the path check, so an object from the same file
                // but another thread is refused rather than returned.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                } else if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache is keyed by the source object, so the same object met twice within one call
        // tree maps to one managed result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PaymentMethod) cachedRealmObject;
        }
        PaymentMethodRealmProxy realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            final Table table = realm.y1(PaymentMethod.class);
            long pkColumnIndex = columnInfo.tokenIndex;
            long rowIndex = Table.NO_MATCH;
            String primaryKeyValue = object.realmGet$token();
            if (primaryKeyValue == null) {
                rowIndex = table.g(pkColumnIndex);
            } else {
                rowIndex = table.h(pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                // Falling back to copy still passes the original update flag along.
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new PaymentMethodRealmProxy();
                    // Cached before update() runs, so any later visit to the same source in this
                    // pass gets this proxy.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }
        // Example: update true and token "a" already stored leads to update(); token "b" not
        // stored leads to copy() and a new row.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Reads all twelve getters of newObject, token included, into an OsObjectBuilder with the
     * given flags. j1() yields the row, and newProxyInstance wraps it.
     */
    public static PaymentMethod copy(Realm realm, PaymentMethodColumnInfo columnInfo, PaymentMethod newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The early cache hit stops the same source object from being turned into a second row
        // within one pass.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PaymentMethod) cachedRealmObject;
        }

        Table table = realm.y1(PaymentMethod.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.h1(columnInfo.tokenIndex, newObject.realmGet$token());
        builder.h1(columnInfo.createdAtIndex, newObject.realmGet$created_at());
        builder.h1(columnInfo.updatedAtIndex, newObject.realmGet$updated_at());
        builder.h1(columnInfo.emailIndex, newObject.realmGet$email());
        // W0 is used for the two Boolean columns and h1 for the String ones; each index must match
        // the type declared in createExpectedObjectSchemaInfo.
        builder.W0(columnInfo.defaultValIndex, newObject.realmGet$defaultVal());
        builder.h1(columnInfo.cardTypeIndex, newObject.realmGet$card_type());
        builder.h1(columnInfo.cardholderNameIndex, newObject.realmGet$cardholder_name());
        builder.h1(columnInfo.expirationMonthIndex, newObject.realmGet$expiration_month());
        builder.h1(columnInfo.expirationYearIndex, newObject.realmGet$expiration_year());
        builder.h1(columnInfo.imageUrlIndex, newObject.realmGet$image_url());
        builder.h1(columnInfo.last4Index, newObject.realmGet$last_4());
        builder.W0(columnInfo.expiredIndex, newObject.realmGet$expired());

        PaymentMethodRealmProxy realmObjectCopy = newProxyInstance(realm, builder.j1());
        // Cached only after the row exists, keyed by the source object.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Writes without building a proxy and returns a long. A non-frozen proxy of a realm at the
     * same path returns its getObjectKey() right away. Otherwise the token row is found with
     * nativeFindFirstNull or nativeFindFirstString, created with createRowWithPrimaryKey if
     * missing, and each non-null property is set through the table's native pointer.
     */
    public static long insertOrUpdate(Realm realm, PaymentMethod object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // Unlike copyOrUpdate, there is no thread comparison here; only the path is compared.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.y1(PaymentMethod.class);
        long tableNativePtr = table.getNativePtr();
        PaymentMethodColumnInfo columnInfo = (PaymentMethodColumnInfo) realm.J0().g(PaymentMethod.class);
        long pkColumnIndex = columnInfo.tokenIndex;
        String primaryKeyValue = object.realmGet$token();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            // Runs only when an existing row matched the token; a new row skips it.
            Table.O(primaryKeyValue);
        }
        // Recorded before the properties are written, under the same key the caller passed in.
        cache.put(object, rowIndex);
        String createdAtValue = object.realmGet$created_at();
        // Null values are skipped, not written, so a null property leaves whatever the matched row
        // already held in that column. update() instead hands nulls to the builder.
        if (createdAtValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createdAtIndex, rowIndex, createdAtValue, false);
        }
        String updatedAtValue = object.realmGet$updated_at();
        if (updatedAtValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updatedAtIndex, rowIndex, updatedAtValue, false);
        }
        String emailValue = object.realmGet$email();
        if (emailValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailIndex, rowIndex, emailValue, false);
        }
        Boolean defaultValValue = object.realmGet$defaultVal();
        if (defaultValValue != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.defaultValIndex, rowIndex, defaultValValue, false);
        }
        String cardTypeValue = object.realmGet$card_type();
        if (cardTypeValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cardTypeIndex, rowIndex, cardTypeValue, false);
        }
        String cardholderNameValue = object.realmGet$cardholder_name();
        if (cardholderNameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cardholderNameIndex, rowIndex, cardholderNameValue, false);
        }
        String expirationMonthValue = object.realmGet$expiration_month();
        if (expirationMonthValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.expirationMonthIndex, rowIndex, expirationMonthValue, false);
        }
        String expirationYearValue = object.realmGet$expiration_year();
        if (expirationYearValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.expirationYearIndex, rowIndex, expirationYearValue, false);
        }
        String imageUrlValue = object.realmGet$image_url();
        if (imageUrlValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageUrlIndex, rowIndex, imageUrlValue, false);
        }
        String last4Value = object.realmGet$last_4();
        if (last4Value != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.last4Index, rowIndex, last4Value, false);
        }
        Boolean expiredValue = object.realmGet$expired();
        if (expiredValue != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.expiredIndex, rowIndex, expiredValue, false);
        }
        // The value from the find call or from createRowWithPrimaryKey. The early return above
        // gives getObjectKey() instead.
        return rowIndex;
    }

    /**
     * Loads all twelve values of newObject, token included, into an OsObjectBuilder over the
     * PaymentMethod table and calls k1(). realmObject is not given to the builder; it is only
     * returned, so the proxy that copyOrUpdate cached stays the result.
     */
    static PaymentMethod update(Realm realm, PaymentMethodColumnInfo columnInfo, PaymentMethod realmObject, PaymentMethod newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.y1(PaymentMethod.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.h1(columnInfo.tokenIndex, newObject.realmGet$token());
        builder.h1(columnInfo.createdAtIndex, newObject.realmGet$created_at());
        builder.h1(columnInfo.updatedAtIndex, newObject.realmGet$updated_at());
        builder.h1(columnInfo.emailIndex, newObject.realmGet$email());
        builder.W0(columnInfo.defaultValIndex, newObject.realmGet$defaultVal());
        builder.h1(columnInfo.cardTypeIndex, newObject.realmGet$card_type());
        builder.h1(columnInfo.cardholderNameIndex, newObject.realmGet$cardholder_name());
        builder.h1(columnInfo.expirationMonthIndex, newObject.realmGet$expiration_month());
        builder.h1(columnInfo.expirationYearIndex, newObject.realmGet$expiration_year());
        builder.h1(columnInfo.imageUrlIndex, newObject.realmGet$image_url());
        builder.h1(columnInfo.last4Index, newObject.realmGet$last_4());
        builder.W0(columnInfo.expiredIndex, newObject.realmGet$expired());
        builder.k1();
        return realmObject;
    }

    /**
     * Returns null past maxDepth or for null input. The cache holds the shallowest depth at which
     * each source was copied. Example: a source first reached at depth 3 and then at depth 1 is
     * reused on the second call, since 1 < 3; minDepth drops to 1 and the fields are copied again.
     * A later visit at depth 2 returns the copy at once.
     */
    public static PaymentMethod createDetachedCopy(PaymentMethod realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PaymentMethod unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new PaymentMethod();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Equal depth counts as already done, so the same depth never copies twice.
            if (currentDepth >= cachedObject.minDepth) {
                return (PaymentMethod) cachedObject.object;
            }
            unmanagedObject = (PaymentMethod) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        final Realm unmanagedRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Copies every property through the plain model's setters, token included.
        unmanagedObject.realmSet$token(realmObject.realmGet$token());
        unmanagedObject.realmSet$created_at(realmObject.realmGet$created_at());
        unmanagedObject.realmSet$updated_at(realmObject.realmGet$updated_at());
        unmanagedObject.realmSet$email(realmObject.realmGet$email());
        unmanagedObject.realmSet$defaultVal(realmObject.realmGet$defaultVal());
        unmanagedObject.realmSet$card_type(realmObject.realmGet$card_type());
        unmanagedObject.realmSet$cardholder_name(realmObject.realmGet$cardholder_name());
        unmanagedObject.realmSet$expiration_month(realmObject.realmGet$expiration_month());
        unmanagedObject.realmSet$expiration_year(realmObject.realmGet$expiration_year());
        unmanagedObject.realmSet$image_url(realmObject.realmGet$image_url());
        unmanagedObject.realmSet$last_4(realmObject.realmGet$last_4());
        unmanagedObject.realmSet$expired(realmObject.realmGet$expired());
        return unmanagedObject;
    }

    /**
     * g() comes before new PaymentMethodRealmProxy() and a() right after, so the context is set only for this one
     * construction.
     */
    static PaymentMethodRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Takes column info from realm.J0().g(PaymentMethod.class), not from a caller-supplied
        // instance, and passes an empty exclusion list.
        objectContext.g(realm, row, realm.J0().g(PaymentMethod.class), false, Collections.emptyList());
        PaymentMethodRealmProxy obj = new PaymentMethodRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid is false, so no getter touches an invalid
     * row. Otherwise it lists each property in schema order as {name:value}, joined by commas
     * inside "PaymentMethod = proxy[...]", with nulls shown as the text null. Example: token "t1"
     * gives a string starting with "PaymentMethod = proxy[{token:t1},{created_at:null}".
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PaymentMethod = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("token:");
        // Each non-null value is read twice, once for the test and once to append it.
        stringBuilder.append(realmGet$token() != null ? realmGet$token() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{created_at:");
        stringBuilder.append(realmGet$created_at() != null ? realmGet$created_at() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updated_at:");
        stringBuilder.append(realmGet$updated_at() != null ? realmGet$updated_at() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{email:");
        stringBuilder.append(realmGet$email() != null ? realmGet$email() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{defaultVal:");
        stringBuilder.append(realmGet$defaultVal() != null ? realmGet$defaultVal() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{card_type:");
        stringBuilder.append(realmGet$card_type() != null ? realmGet$card_type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cardholder_name:");
        stringBuilder.append(realmGet$cardholder_name() != null ? realmGet$cardholder_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expiration_month:");
        stringBuilder.append(realmGet$expiration_month() != null ? realmGet$expiration_month() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expiration_year:");
        stringBuilder.append(realmGet$expiration_year() != null ? realmGet$expiration_year() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{image_url:");
        stringBuilder.append(realmGet$image_url() != null ? realmGet$image_url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{last_4:");
        stringBuilder.append(realmGet$last_4() != null ? realmGet$last_4() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expired:");
        stringBuilder.append(realmGet$expired() != null ? realmGet$expired() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the realm path, the table name from s() and the long N() from the row, using the
     * 17/31 scheme. The long is folded to an int by XORing its high and low halves. Example: N() =
     * 5 adds 5, since 5 >>> 32 is 0.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.e().getPath();
        String tableName = proxyState.f().e().s();
        long rowIndex = proxyState.f().N();

        int result = 17;
        // A null path or table name adds 0 instead of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only for the same class, realm path, M0() value, sharedRealm version ID, table name
     * and row N() value. equals checks every value that hashCode mixes in, so equal proxies always
     * hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentMethodRealmProxy aPaymentMethod = (PaymentMethodRealmProxy)o;

        final BaseRealm thisRealm = proxyState.e();
        final BaseRealm otherRealm = aPaymentMethod.proxyState.e();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        // Null-aware comparison: two null paths count as equal.
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        if (thisRealm.M0() != otherRealm.M0()) return false;
        // Proxies of the same row read at different versions of one realm are not equal.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.f().e().s();
        String otherTableName = aPaymentMethod.proxyState.f().e().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compared last, after the realm and table checks have already passed.
        if (proxyState.f().N() != aPaymentMethod.proxyState.f().N()) return false;

        return true;
    }

}
