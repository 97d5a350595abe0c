/*
 * Maps the Criteria model onto one row of a Realm table: every getter and setter reads or writes a
 * column of that row, found through the indexes held in CriteriaColumnInfo. The boolean tagged and
 * three string lists are stored in the row itself, tags is a list of links to Tag rows, and
 * places, vehicles and dates are single links to other rows. Static helpers describe the expected
 * table, fill a new object from JSON, copy an unmanaged object graph into a Realm, insert rows
 * directly, and make unmanaged copies limited by depth. copy, insert and createDetachedCopy each
 * pass one cache map through the whole walk, so an object reached twice, including through a
 * cycle, is handled once. newProxyInstance fills the object context before constructing a proxy,
 * and realm$injectObjectContext reads that context.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.model.reports.Criteria;
import nl.syvemex.passenger.model.reports.DateCriteria;
import nl.syvemex.passenger.model.reports.PlacesCriteria;
import nl.syvemex.passenger.model.reports.VehiclesCriteria;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A managed Criteria: it holds no field values of its own, and each accessor goes to the stored
 * row, so a value set through one proxy is seen by every proxy of the same row.
 */
@SuppressWarnings("all")
public class CriteriaRealmProxy extends Criteria
    implements RealmObjectProxy, ReportCriteriaProxyInterface {

  /**
   * Built once when the class loads and shared by all instances; getExpectedObjectSchemaInfo hands
   * out this same object rather than building a new one.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Column indexes for the Criteria table, taken from the object context in
   * realm$injectObjectContext; every accessor passes one of these to the row, so they must match
   * the table the row belongs to.
   */
  private CriteriaColumnInfo columnInfo;
  /**
   * Stays null until realm$injectObjectContext runs, and that method returns early once it is set,
   * so the context is read at most once for each proxy.
   */
  private ProxyState<Criteria> proxyState;
  /**
   * Filled on the first call to realmGet$display_fields and returned on later calls;
   * realmSet$display_fields writes through a fresh OsList for the same column and leaves this
   * field as it is.
   */
  private RealmList<String> display_fieldsRealmList;
  /**
   * Lazily filled wrapper for the travel_modes column, handled the same way as
   * display_fieldsRealmList.
   */
  private RealmList<String> travel_modesRealmList;
  /**
   * Lazily filled wrapper for the status column, handled the same way as display_fieldsRealmList.
   */
  private RealmList<String> statusRealmList;
  /**
   * Lazily filled wrapper for the tags link list; realmSet$tags writes through its own OsList and
   * does not reset this field.
   */
  private RealmList<Tag> tagsRealmList;

  CriteriaRealmProxy() {
    proxyState.n();
  }

  /**
   * Sets columnInfo and the proxy state from the RealmObjectContext that newProxyInstance fills
   * just before it constructs the proxy. Once proxyState is set, any later call returns at once
   * and reads nothing.
   */
  @SuppressWarnings("cast")
  @Override
  public void realm$injectObjectContext() {
    if (this.proxyState != null) {
      return;
    }

    final BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
    this.columnInfo = (CriteriaColumnInfo) context.c();
    this.proxyState = new ProxyState<Criteria>(this);
    proxyState.p(context.e());
    proxyState.q(context.f());
    proxyState.m(context.b());
    proxyState.o(context.d());
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Returns null when the cell is null and otherwise unboxes the stored boolean, which is why the
   * type is Boolean and not boolean.
   */
  @Override
  public Boolean realmGet$tagged() {
    proxyState.e().t();
    if (proxyState.f().q(columnInfo.taggedColumnIndex)) {
      return null;
    }
    return (boolean) proxyState.f().k(columnInfo.taggedColumnIndex);
  }

  /**
   * Two write paths, chosen by proxyState.h(): the first may return without writing at all, the
   * second writes through the row. In both, a null value is stored as a null cell, so
   * realmGet$tagged later returns null and not false.
   */
  @Override
  public void realmSet$tagged(Boolean value) {
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      final Row row = proxyState.f();
      if (value == null) {
        row.e().L(columnInfo.taggedColumnIndex, row.N(), true);
      } else {
        row.e().G(columnInfo.taggedColumnIndex, row.N(), (boolean) value, true);
      }
      return;
    }
    proxyState.e().t();
    if (value == null) {
      proxyState.f().A(columnInfo.taggedColumnIndex);
    } else {
      proxyState.f().f(columnInfo.taggedColumnIndex, (boolean) value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public RealmList<String> realmGet$display_fields() {
    proxyState.e().t();
    if (display_fieldsRealmList != null) {
      return display_fieldsRealmList;
    } else {
      OsList osList = proxyState.f().H(columnInfo.display_fieldsColumnIndex, RealmFieldType.STRING_LIST);
      display_fieldsRealmList = new RealmList<String>(String.class, osList, proxyState.e());
      return display_fieldsRealmList;
    }
  }

  @Override
  public void realmSet$display_fields(RealmList<String> value) {
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      if (proxyState.d().contains("display_fields")) {
        return;
      }
    }
    proxyState.e().t();
    OsList osList = proxyState.f().H(columnInfo.display_fieldsColumnIndex, RealmFieldType.STRING_LIST);
    // Clearing before the loop makes this a full replacement and not an append; for example,
    // stored [a, b, c] and value [x] leave [x]. A null value skips the loop, so the stored list is
    // left empty, not null.
    osList.P();
    if (value != null) {
      for (String item : value) {
        if (item == null) {
          osList.j();
        } else {
          osList.n(item);
        }
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public RealmList<String> realmGet$travel_modes() {
    proxyState.e().t();
    if (travel_modesRealmList != null) {
      return travel_modesRealmList;
    } else {
      OsList osList = proxyState.f().H(columnInfo.travel_modesColumnIndex, RealmFieldType.STRING_LIST);
      travel_modesRealmList = new RealmList<String>(String.class, osList, proxyState.e());
      return travel_modesRealmList;
    }
  }

  @Override
  public void realmSet$travel_modes(RealmList<String> value) {
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      if (proxyState.d().contains("travel_modes")) {
        return;
      }
    }
    proxyState.e().t();
    OsList osList = proxyState.f().H(columnInfo.travel_modesColumnIndex, RealmFieldType.STRING_LIST);
    osList.P();
    if (value != null) {
      for (String item : value) {
        if (item == null) {
          osList.j();
        } else {
          osList.n(item);
        }
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public RealmList<String> realmGet$status() {
    proxyState.e().t();
    if (statusRealmList != null) {
      return statusRealmList;
    } else {
      OsList osList = proxyState.f().H(columnInfo.statusColumnIndex, RealmFieldType.STRING_LIST);
      statusRealmList = new RealmList<String>(String.class, osList, proxyState.e());
      return statusRealmList;
    }
  }

  @Override
  public void realmSet$status(RealmList<String> value) {
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      if (proxyState.d().contains("status")) {
        return;
      }
    }
    proxyState.e().t();
    OsList osList = proxyState.f().H(columnInfo.statusColumnIndex, RealmFieldType.STRING_LIST);
    osList.P();
    if (value != null) {
      for (String item : value) {
        if (item == null) {
          osList.j();
        } else {
          osList.n(item);
        }
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public RealmList<Tag> realmGet$tags() {
    proxyState.e().t();
    if (tagsRealmList != null) {
      return tagsRealmList;
    } else {
      OsList osList = proxyState.f().n(columnInfo.tagsColumnIndex);
      tagsRealmList = new RealmList<Tag>(Tag.class, osList, proxyState.e());
      return tagsRealmList;
    }
  }

  @Override
  public void realmSet$tags(RealmList<Tag> value) {
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      if (proxyState.d().contains("tags")) {
        return;
      }
      // Only a list that is not managed is rebuilt. Null items and managed items are kept as they
      // are, and every other item is replaced by what realm.b1 returns for it.
      if (value != null && !value.isManaged()) {
        final Realm realm = (Realm) proxyState.e();
        final RealmList<Tag> original = value;
        // The new items go into a new list and not into original, so the caller's list keeps its
        // own items.
        value = new RealmList<Tag>();
        for (Tag item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add((Tag) realm.b1(item));
          }
        }
      }
    }

    proxyState.e().t();
    OsList osList = proxyState.f().n(columnInfo.tagsColumnIndex);
    // Same length: overwrite each position in place; otherwise clear and append.
    if (value != null && value.size() == osList.g0()) {
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Tag linkedObject = value.get(i);
        // proxyState.b is called on each linked object before its object key is read and stored at
        // position i.
        proxyState.b(linkedObject);
        osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    } else {
      // Reached when the sizes differ or value is null. For example, three stored links and a
      // value of [t1, t2] clear the list and append both, leaving exactly two; a null value leaves
      // the list empty.
      osList.P();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Tag linkedObject = value.get(i);
        proxyState.b(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public PlacesCriteria realmGet$places() {
    proxyState.e().t();
    if (proxyState.f().w(columnInfo.placesColumnIndex)) {
      return null;
    }
    return (PlacesCriteria) proxyState.e().A0(PlacesCriteria.class, proxyState.f().E(columnInfo.placesColumnIndex), false, Collections.<String>emptyList());
  }

  @Override
  public void realmSet$places(PlacesCriteria value) {
    final Realm realm = (Realm) proxyState.e();
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      if (proxyState.d().contains("places")) {
        return;
      }
      // An unmanaged value is passed through realm.Z0 first, so that the later cast to
      // RealmObjectProxy and the key lookup are made on the object Z0 returns.
      if (value != null && !RealmObject.isManaged(value)) {
        value = (PlacesCriteria) realm.Z0(value);
      }
      final Row row = proxyState.f();
      if (value == null) {
        row.r(columnInfo.placesColumnIndex);
      } else {
        proxyState.b(value);
        row.getTable().setLink(columnInfo.placesColumnIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
      }
      return;
    }

    proxyState.e().t();
    if (value == null) {
      proxyState.f().r(columnInfo.placesColumnIndex);
    } else {
      proxyState.b(value);
      proxyState.getRow$realm().setLink(columnInfo.placesColumnIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }
  }

  @Override
  @SuppressWarnings("cast")
  public VehiclesCriteria realmGet$vehicles() {
    proxyState.e().t();
    if (proxyState.f().w(columnInfo.vehiclesColumnIndex)) {
      return null;
    }
    return (VehiclesCriteria) proxyState.e().A0(VehiclesCriteria.class, proxyState.f().E(columnInfo.vehiclesColumnIndex), false, Collections.<String>emptyList());
  }

  @Override
  public void realmSet$vehicles(VehiclesCriteria value) {
    final Realm realm = (Realm) proxyState.e();
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      if (proxyState.d().contains("vehicles")) {
        return;
      }
      if (value != null && !RealmObject.isManaged(value)) {
        value = (VehiclesCriteria) realm.Z0(value);
      }
      final Row row = proxyState.f();
      if (value == null) {
        row.r(columnInfo.vehiclesColumnIndex);
      } else {
        proxyState.b(value);
        row.getTable().setLink(columnInfo.vehiclesColumnIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
      }
      return;
    }

    proxyState.e().t();
    if (value == null) {
      proxyState.f().r(columnInfo.vehiclesColumnIndex);
    } else {
      proxyState.b(value);
      proxyState.getRow$realm().setLink(columnInfo.vehiclesColumnIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }
  }

  @Override
  @SuppressWarnings("cast")
  public DateCriteria realmGet$dates() {
    proxyState.e().t();
    if (proxyState.f().w(columnInfo.datesColumnIndex)) {
      return null;
    }
    return (DateCriteria) proxyState.e().A0(DateCriteria.class, proxyState.f().E(columnInfo.datesColumnIndex), false, Collections.<String>emptyList());
  }

  @Override
  public void realmSet$dates(DateCriteria value) {
    final Realm realm = (Realm) proxyState.e();
    if (proxyState.h()) {
      if (!proxyState.c()) {
        return;
      }
      if (proxyState.d().contains("dates")) {
        return;
      }
      if (value != null && !RealmObject.isManaged(value)) {
        value = (DateCriteria) realm.Z0(value);
      }
      final Row row = proxyState.f();
      if (value == null) {
        row.r(columnInfo.datesColumnIndex);
      } else {
        proxyState.b(value);
        row.getTable().setLink(columnInfo.datesColumnIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
      }
      return;
    }

    proxyState.e().t();
    if (value == null) {
      proxyState.f().r(columnInfo.datesColumnIndex);
    } else {
      proxyState.b(value);
      proxyState.getRow$realm().setLink(columnInfo.datesColumnIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }
  }

  /**
   * Describes the table this proxy expects. It has eight properties: one nullable boolean, three
   * string lists, one list of links to Tag, and three single links. That count matches the 8
   * passed to the builder and to super(8) in CriteriaColumnInfo, so a new field has to be added
   * here, to that count and to CriteriaColumnInfo together.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Criteria", false, 8, 0);
    builder.c("", "tagged", RealmFieldType.BOOLEAN, false, false, false);
    builder.d("", "display_fields", RealmFieldType.STRING_LIST, false);
    builder.d("", "travel_modes", RealmFieldType.STRING_LIST, false);
    builder.d("", "status", RealmFieldType.STRING_LIST, false);
    builder.b("", "tags", RealmFieldType.LIST, "Tag");
    builder.b("", "places", RealmFieldType.OBJECT, "PlacesCriteria");
    builder.b("", "vehicles", RealmFieldType.OBJECT, "VehiclesCriteria");
    builder.b("", "dates", RealmFieldType.OBJECT, "DateCriteria");
    return builder.e();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Each call builds a new CriteriaColumnInfo that looks up the column indexes in the given
   * schema; nothing is cached here.
   */
  public static CriteriaColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
    return new CriteriaColumnInfo(osSchemaInfo);
  }

  @SuppressWarnings("cast")
  public static Criteria createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // The capacity of 7 matches the seven list and link keys checked below. tagged is never added,
    // since it is always set after the object exists.
    final List<String> excludeFields = new ArrayList<String>(7);
    if (json.has("display_fields")) {
      excludeFields.add("display_fields");
    }
    if (json.has("travel_modes")) {
      excludeFields.add("travel_modes");
    }
    if (json.has("status")) {
      excludeFields.add("status");
    }
    if (json.has("tags")) {
      excludeFields.add("tags");
    }
    if (json.has("places")) {
      excludeFields.add("places");
    }
    if (json.has("vehicles")) {
      excludeFields.add("vehicles");
    }
    if (json.has("dates")) {
      excludeFields.add("dates");
    }
    Criteria obj = (Criteria) realm.k1(Criteria.class, true, excludeFields);

    if (json.has("tagged")) {
      if (json.isNull("tagged")) {
        obj.realmSet$tagged(null);
      } else {
        // org.json getBoolean accepts a boolean or the strings "true" and "false"; any other value
        // throws JSONException, which passes to the caller.
        obj.realmSet$tagged((boolean) json.getBoolean("tagged"));
      }
    }
    // The three string lists are handed to ProxyUtils.b along with their JSON key and the update
    // flag, in place of the has and isNull checks used for the other fields.
    ProxyUtils.b(realm, obj.realmGet$display_fields(), json, "display_fields", update);
    ProxyUtils.b(realm, obj.realmGet$travel_modes(), json, "travel_modes", update);
    ProxyUtils.b(realm, obj.realmGet$status(), json, "status", update);
    if (json.has("tags")) {
      if (json.isNull("tags")) {
        obj.realmSet$tags(null);
      } else {
        // The list is cleared before refilling, so the JSON array replaces the stored tags; for
        // example, two stored tags and an array holding one object leave one tag. Each element
        // must be a JSON object, or getJSONObject throws.
        obj.realmGet$tags().clear();
        JSONArray array = json.getJSONArray("tags");
        for (int i = 0; i < array.length(); i++) {
          Tag item = TagRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          obj.realmGet$tags().add(item);
        }
      }
    }
    if (json.has("places")) {
      if (json.isNull("places")) {
        obj.realmSet$places(null);
      } else {
        // The nested object is built by the PlacesCriteria proxy's own JSON reader, with the same
        // update flag, before it is linked.
        PlacesCriteria placesObj = PlacesCriteriaRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("places"), update);
        obj.realmSet$places(placesObj);
      }
    }
    if (json.has("vehicles")) {
      if (json.isNull("vehicles")) {
        obj.realmSet$vehicles(null);
      } else {
        VehiclesCriteria vehiclesObj = VehiclesCriteriaRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("vehicles"), update);
        obj.realmSet$vehicles(vehiclesObj);
      }
    }
    if (json.has("dates")) {
      if (json.isNull("dates")) {
        obj.realmSet$dates(null);
      } else {
        DateCriteria datesObj = DateCriteriaRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("dates"), update);
        obj.realmSet$dates(datesObj);
      }
    }
    return obj;
  }

  /**
   * Returns object itself when it is a proxy that is not frozen and belongs to a Realm at the same
   * path; throws when that Realm is on another thread. In every other case, frozen proxies
   * included, it returns the copy already made in this pass, if the cache holds one, or makes one
   * through copy.
   */
  public static Criteria copyOrUpdate(Realm realm, CriteriaColumnInfo columnInfo, Criteria object,
      boolean update, Map cache, Set flags) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        // The thread check comes before the path check, so an object at the same path but on
        // another thread throws and is not returned.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
              " threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
    RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
    if (cachedRealmObject != null) {
      return (Criteria) cachedRealmObject;
    } else {
      return copy(realm, columnInfo, object, update, cache, flags);
    }
  }

  public static Criteria copy(Realm realm, CriteriaColumnInfo columnInfo, Criteria newObject,
      boolean update, Map cache, Set flags) {
    // This repeats the cache check made in copyOrUpdate, because copy can also be reached directly. An object
    // already copied in this pass is returned rather than duplicated.
    RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
    if (cachedRealmObject != null) {
      return (Criteria) cachedRealmObject;
    }

    // Scalar and string-list values go into the builder first; builder.j1() then creates the row
    // with them, and only after that are links and the tag list written.
    OsObjectBuilder builder = new OsObjectBuilder(realm.y1(Criteria.class), flags);
    builder.W0(columnInfo.taggedColumnIndex, newObject.realmGet$tagged());
    builder.i1(columnInfo.display_fieldsColumnIndex, newObject.realmGet$display_fields());
    builder.i1(columnInfo.travel_modesColumnIndex, newObject.realmGet$travel_modes());
    builder.i1(columnInfo.statusColumnIndex, newObject.realmGet$status());

    // Create the underlying object and cache it before setting any object/objectlist references. This will allow us to break any circular dependencies.
    CriteriaRealmProxy realmObject = newProxyInstance(realm, builder.j1());
    cache.put(newObject, realmObject);

    // Tags are written only when the source list is non-null, and clear() runs first so the new
    // list holds exactly the source items, in their order. Each item comes from the cache when it
    // was already copied in this pass; otherwise TagRealmProxy.copyOrUpdate supplies it.
    RealmList<Tag> tagsList = newObject.realmGet$tags();
    if (tagsList != null) {
      RealmList<Tag> tagsRealmList = realmObject.realmGet$tags();
      tagsRealmList.clear();
      for (int i = 0; i < tagsList.size(); i++) {
        Tag tagsItem = tagsList.get(i);
        Tag cachetags = (Tag) cache.get(tagsItem);
        if (cachetags != null) {
          tagsRealmList.add(cachetags);
        } else {
          tagsRealmList.add(TagRealmProxy.copyOrUpdate(realm, (TagRealmProxy.TagColumnInfo) realm.J0().g(Tag.class), tagsItem, update, cache, flags));
        }
      }
    }

    PlacesCriteria placesObj = newObject.realmGet$places();
    if (placesObj == null) {
      realmObject.realmSet$places(null);
    } else {
      // A cache hit means this PlacesCriteria was already copied earlier in this pass, so the link
      // points at that copy, and a cycle through places does not copy it twice.
      PlacesCriteria cacheplaces = (PlacesCriteria) cache.get(placesObj);
      if (cacheplaces != null) {
        realmObject.realmSet$places(cacheplaces);
      } else {
        realmObject.realmSet$places(PlacesCriteriaRealmProxy.copyOrUpdate(realm, (PlacesCriteriaRealmProxy.PlacesCriteriaColumnInfo) realm.getSchema().getColumnInfo(PlacesCriteria.class), placesObj, update, cache, flags));
      }
    }

    VehiclesCriteria vehiclesObj = newObject.realmGet$vehicles();
    if (vehiclesObj == null) {
      realmObject.realmSet$vehicles(null);
    } else {
      VehiclesCriteria cachevehicles = (VehiclesCriteria) cache.get(vehiclesObj);
      if (cachevehicles != null) {
        realmObject.realmSet$vehicles(cachevehicles);
      } else {
        realmObject.realmSet$vehicles(VehiclesCriteriaRealmProxy.copyOrUpdate(realm, (VehiclesCriteriaRealmProxy.VehiclesCriteriaColumnInfo) realm.J0().g(VehiclesCriteria.class), vehiclesObj, update, cache, flags));
      }
    }

    DateCriteria datesObj = newObject.realmGet$dates();
    if (datesObj == null) {
      realmObject.realmSet$dates(null);
    } else {
      DateCriteria cachedates = (DateCriteria) cache.get(datesObj);
      if (cachedates != null) {
        realmObject.realmSet$dates(cachedates);
      } else {
        realmObject.realmSet$dates(DateCriteriaRealmProxy.copyOrUpdate(realm, (DateCriteriaRealmProxy.DateCriteriaColumnInfo) realm.getSchema().getColumnInfo(DateCriteria.class), datesObj, update, cache, flags));
      }
    }

    return realmObject;
  }

  /**
   * Makes a proxy for an existing row of the Criteria table; copy calls it right after
   * builder.j1() creates the row.
   */
  static CriteriaRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
    // The context is filled before the proxy is constructed and a() is called only afterwards.
    // Reordering these calls would change what realm$injectObjectContext() finds in the context.
    objectContext.g(realm, row, realm.J0().g(Criteria.class), false, Collections.<String>emptyList());
    CriteriaRealmProxy obj = new CriteriaRealmProxy();
    objectContext.a();
    return obj;
  }

  /**
   * Writes object as a new Criteria row and returns its row index, without building a proxy. A
   * proxy that is not frozen and already belongs to a Realm at the same path is not inserted
   * again, and its object key is returned. A null tagged, list or link is not written, so the new
   * row keeps its defaults for it.
   */
  public static long insert(Realm realm, Criteria object, Map cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }
    Table table = realm.y1(Criteria.class);
    long tableNativePtr = table.getNativePtr();
    CriteriaColumnInfo columnInfo = (CriteriaColumnInfo) realm.J0().g(Criteria.class);
    long rowIndex = OsObject.createRow(table);
    // The row index is cached before any link or list is written, so a cycle back to this object
    // resolves to this row rather than inserting it again. In this method the cache maps objects
    // to Long row indexes, not to proxies as in copy.
    cache.put(object, rowIndex);
    Boolean taggedObj = object.realmGet$tagged();
    if (taggedObj != null) {
      Table.nativeSetBoolean(tableNativePtr, columnInfo.taggedColumnIndex, rowIndex, (boolean) taggedObj, false);
    }
    RealmList<String> display_fieldsList = object.realmGet$display_fields();
    if (display_fieldsList != null) {
      // Each string list is appended in order to an OsList bound to the new row and its column;
      // the same steps repeat for travel_modes and status.
      OsList display_fieldsOsList = new OsList(table.v(rowIndex), columnInfo.display_fieldsColumnIndex);
      for (String displayFieldsItem : display_fieldsList) {
        if (displayFieldsItem == null) {
          display_fieldsOsList.j();
        } else {
          display_fieldsOsList.n(displayFieldsItem);
        }
      }
    }

    RealmList<String> travel_modesList = object.realmGet$travel_modes();
    if (travel_modesList != null) {
      OsList travel_modesOsList = new OsList(table.v(rowIndex), columnInfo.travel_modesColumnIndex);
      for (String travelModesItem : travel_modesList) {
        if (travelModesItem == null) {
          travel_modesOsList.j();
        } else {
          travel_modesOsList.n(travelModesItem);
        }
      }
    }

    RealmList<String> statusList = object.realmGet$status();
    if (statusList != null) {
      OsList statusOsList = new OsList(table.v(rowIndex), columnInfo.statusColumnIndex);
      for (String statusItem : statusList) {
        if (statusItem == null) {
          statusOsList.j();
        } else {
          statusOsList.n(statusItem);
        }
      }
    }

    RealmList<Tag> tagsList = object.realmGet$tags();
    if (tagsList != null) {
      OsList tagsOsList = new OsList(table.v(rowIndex), columnInfo.tagsColumnIndex);
      for (Tag tagsItem : tagsList) {
        // An index already in the cache is reused, so the list links to that row again; otherwise
        // TagRealmProxy.insert supplies the index, with the same cache passed on.
        Long cacheItemIndextags = (Long) cache.get(tagsItem);
        if (cacheItemIndextags == null) {
          cacheItemIndextags = TagRealmProxy.insert(realm, tagsItem, cache);
        }
        tagsOsList.m(cacheItemIndextags);
      }
    }

    PlacesCriteria placesObj = object.realmGet$places();
    if (placesObj != null) {
      // As with tags, a cached index links to a row written earlier in this pass; only on a miss
      // is PlacesCriteriaRealmProxy.insert called.
      Long cacheplaces = (Long) cache.get(placesObj);
      if (cacheplaces == null) {
        cacheplaces = PlacesCriteriaRealmProxy.insert(realm, placesObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.placesColumnIndex, rowIndex, cacheplaces, false);
    }

    VehiclesCriteria vehiclesObj = object.realmGet$vehicles();
    if (vehiclesObj != null) {
      Long cachevehicles = (Long) cache.get(vehiclesObj);
      if (cachevehicles == null) {
        cachevehicles = VehiclesCriteriaRealmProxy.insert(realm, vehiclesObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.vehiclesColumnIndex, rowIndex, cachevehicles, false);
    }

    DateCriteria datesObj = object.realmGet$dates();
    if (datesObj != null) {
      Long cachedates = (Long) cache.get(datesObj);
      if (cachedates == null) {
        cachedates = DateCriteriaRealmProxy.insert(realm, datesObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.datesColumnIndex, rowIndex, cachedates, false);
    }
    return rowIndex;
  }

  /**
   * Builds an unmanaged Criteria that mirrors realmObject down to maxDepth. A null object, or a
   * currentDepth above maxDepth, gives null. String lists are copied in full at any depth. At
   * maxDepth, tags is set to null and not to an empty list, and the three single links are
   * requested at currentDepth + 1.
   */
  public static Criteria createDetachedCopy(Criteria realmObject, int currentDepth, int maxDepth,
      Map cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData cachedObject = (CacheData) cache.get(realmObject);

    Criteria unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new Criteria();
      // The entry is cached before any nested copy, so a cycle that leads back to realmObject at
      // the same or a greater depth returns this object rather than recursing again.
      cache.put(realmObject, new CacheData(currentDepth, unmanagedObject));
    } else {
      // Reuse the cached copy; refill it when it is reached at a smaller depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (Criteria) cachedObject.object;
      } else {
        unmanagedObject = (Criteria) cachedObject.object;
        cachedObject.minDepth = currentDepth;
      }
    }
    Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

    // Deep copy of tagged
    unmanagedObject.realmSet$tagged(realmObject.realmGet$tagged());

    // Deep copy of display_fields
    unmanagedObject.realmSet$display_fields(new RealmList<String>());
    // addAll copies the strings present right now into the plain unmanaged list; the copy does not
    // follow later changes to the stored list.
    unmanagedObject.realmGet$display_fields().addAll(realmObject.realmGet$display_fields());

    // Deep copy of travel_modes
    unmanagedObject.realmSet$travel_modes(new RealmList<String>());
    unmanagedObject.realmGet$travel_modes().addAll(realmObject.realmGet$travel_modes());

    // Deep copy of status
    unmanagedObject.realmSet$status(new RealmList<String>());
    unmanagedObject.realmGet$status().addAll(realmObject.realmGet$status());

    // Deep copy of tags
    if (currentDepth == maxDepth) {
      unmanagedObject.realmSet$tags(null);
    } else {
      RealmList<Tag> managedtagsList = realmObject.realmGet$tags();
      RealmList<Tag> unmanagedtagsList = new RealmList<Tag>();
      unmanagedObject.realmSet$tags(unmanagedtagsList);
      int nextDepth = currentDepth + 1;
      int size = managedtagsList.size();
      for (int i = 0; i < size; i++) {
        Tag item = TagRealmProxy.createDetachedCopy((Tag) managedtagsList.get(i), nextDepth, maxDepth, cache);
        unmanagedtagsList.add(item);
      }
    }
    // nextDepth is declared again here because the variable of that name inside the tags branch
    // exists only within that block.
    int nextDepth = currentDepth + 1;

    // Deep copy of places
    unmanagedObject.realmSet$places(PlacesCriteriaRealmProxy.createDetachedCopy(realmObject.realmGet$places(), nextDepth, maxDepth, cache));

    // Deep copy of vehicles
    unmanagedObject.realmSet$vehicles(VehiclesCriteriaRealmProxy.createDetachedCopy(realmObject.realmGet$vehicles(), nextDepth, maxDepth, cache));

    // Deep copy of dates
    unmanagedObject.realmSet$dates(DateCriteriaRealmProxy.createDetachedCopy(realmObject.realmGet$dates(), nextDepth, maxDepth, cache));
    return unmanagedObject;
  }

  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("Criteria = proxy[");
    stringBuilder.append("{tagged:");
    stringBuilder.append(realmGet$tagged() != null ? realmGet$tagged() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{display_fields:");
    stringBuilder.append("RealmList<String>[").append(realmGet$display_fields().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{travel_modes:");
    stringBuilder.append("RealmList<String>[").append(realmGet$travel_modes().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{status:");
    stringBuilder.append("RealmList<String>[").append(realmGet$status().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{tags:");
    stringBuilder.append("RealmList<Tag>[").append(realmGet$tags().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{places:");
    stringBuilder.append(realmGet$places() != null ? "PlacesCriteria" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{vehicles:");
    stringBuilder.append(realmGet$vehicles() != null ? "VehiclesCriteria" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{dates:");
    stringBuilder.append(realmGet$dates() != null ? "DateCriteria" : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    String realmName = proxyState.e().getPath();
    String tableName = proxyState.f().e().s();
    long rowIndex = proxyState.f().N();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    CriteriaRealmProxy aCriteria = (CriteriaRealmProxy) o;

    final BaseRealm realm = proxyState.e();
    final BaseRealm otherRealm = aCriteria.proxyState.e();

    String path = realm.getPath();
    String otherPath = otherRealm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    // Two proxies for the same row are equal only when isFrozen() and the version ID also match, which is
    // stricter than hashCode. Equal objects still always share a hash code.
    if (realm.M0() != otherRealm.M0()) {
      return false;
    }
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
      return false;
    }

    String tableName = proxyState.f().e().s();
    String otherTableName = aCriteria.proxyState.f().e().s();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    return proxyState.f().N() == aCriteria.proxyState.f().N();
  }

  /**
   * Holds the column index of each of the eight Criteria fields, found by name in the "Criteria"
   * object schema; every accessor reads its index from here.
   */
  static final class CriteriaColumnInfo extends ColumnInfo {
    long taggedColumnIndex;
    long display_fieldsColumnIndex;
    long travel_modesColumnIndex;
    long statusColumnIndex;
    long tagsColumnIndex;
    long placesColumnIndex;
    long vehiclesColumnIndex;
    long datesColumnIndex;

    CriteriaColumnInfo(OsSchemaInfo schemaInfo) {
      super(8);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Criteria");
      this.taggedColumnIndex = b("tagged", "tagged", objectSchemaInfo);
      this.display_fieldsColumnIndex = b("display_fields", "display_fields", objectSchemaInfo);
      this.travel_modesColumnIndex = b("travel_modes", "travel_modes", objectSchemaInfo);
      this.statusColumnIndex = b("status", "status", objectSchemaInfo);
      this.tagsColumnIndex = b("tags", "tags", objectSchemaInfo);
      this.placesColumnIndex = b("places", "places", objectSchemaInfo);
      this.vehiclesColumnIndex = b("vehicles", "vehicles", objectSchemaInfo);
      this.datesColumnIndex = b("dates", "dates", objectSchemaInfo);
    }

    @Override
    protected final void copy(ColumnInfo src, ColumnInfo dst) {
      final CriteriaColumnInfo srcInfo = (CriteriaColumnInfo) src;
      final CriteriaColumnInfo dstInfo = (CriteriaColumnInfo) dst;
      dstInfo.taggedColumnIndex = srcInfo.taggedColumnIndex;
      dstInfo.display_fieldsColumnIndex = srcInfo.display_fieldsColumnIndex;
      dstInfo.travel_modesColumnIndex = srcInfo.travel_modesColumnIndex;
      dstInfo.statusColumnIndex = srcInfo.statusColumnIndex;
      dstInfo.tagsColumnIndex = srcInfo.tagsColumnIndex;
      dstInfo.placesColumnIndex = srcInfo.placesColumnIndex;
      dstInfo.vehiclesColumnIndex = srcInfo.vehiclesColumnIndex;
      dstInfo.datesColumnIndex = srcInfo.datesColumnIndex;
    }
  }
}
