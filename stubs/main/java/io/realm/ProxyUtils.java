package io.realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Realm's io.realm.ProxyUtils: fills a value list (strings, numbers, booleans) from
 * a JSON array, for the generated JSON import.
 */
class ProxyUtils {

    @SuppressWarnings("unchecked")
    static <E> void setRealmListWithJsonObject(Realm realm, RealmList<E> realmList, JSONObject json, String fieldName, boolean update)
            throws JSONException {
        if (realmList == null || !json.has(fieldName)) {
            return;
        }
        realmList.clear();
        if (json.isNull(fieldName)) {
            return;
        }
        JSONArray array = json.getJSONArray(fieldName);
        Class<?> elementClass = realmList.isManaged() ? elementClass(realmList) : Object.class;
        for (int i = 0; i < array.length(); i++) {
            if (array.isNull(i)) {
                realmList.add(null);
                continue;
            }
            Object value = array.get(i);
            if (elementClass == String.class) {
                value = array.getString(i);
            } else if (elementClass == Integer.class) {
                value = array.getInt(i);
            } else if (elementClass == Long.class) {
                value = array.getLong(i);
            } else if (elementClass == Double.class) {
                value = array.getDouble(i);
            } else if (elementClass == Float.class) {
                value = (float) array.getDouble(i);
            } else if (elementClass == Boolean.class) {
                value = array.getBoolean(i);
            }
            // Date and byte[] elements go into the list as the raw JSON value in this stub,
            // whereas Realm turns date strings or numbers into Date and Base64 strings into bytes.
            realmList.add((E) value);
        }
    }

    private static Class<?> elementClass(RealmList<?> list) {
        return list.elementClass();
    }

    // The release build's short names, under which the generated proxies call these members.
    static <E> void b(Realm realm, RealmList<E> realmList, JSONObject json, String fieldName, boolean update) throws JSONException { setRealmListWithJsonObject(realm, realmList, json, fieldName, update); }
}
