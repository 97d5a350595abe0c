/*
 * Converts between a JSON array and a RealmList of Leg for Gson, handing each element to the
 * context so whichever adapter Gson has for Leg does the per-leg work. Both directions are
 * lenient: a failing element is logged and dropped. A non-array input gives an empty list, and a
 * null source list gives an empty JSON array.
 */
package nl.syvemex.passenger.model.tracking;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.realm.RealmList;

import java.lang.reflect.Type;

import timber.log.Timber;

/**
 * Custom Gson serializer and deserializer for RealmList<Leg>.
 */
public class LegRealmListConverter implements JsonSerializer<RealmList<Leg>>, JsonDeserializer<RealmList<Leg>> {
    private static final String TAG = "LegRealmListConverter";

    @Override
    public RealmList<Leg> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Created with new, so this is an unmanaged RealmList that holds the legs only in memory
        // until they are copied into a Realm.
        RealmList<Leg> stringList = new RealmList<>();
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
             Timber.tag(TAG).d("Deserializing RealmList<Leg> from JSON array with %d elements.", array.size());
            for (JsonElement element : array) {
                try {
                    Leg leg = context.deserialize(element, Leg.class);
                    // Null results, such as from a JSON null element, are skipped, so the list can
                    // be shorter than the array: three elements with one null give two legs.
                    if (leg != null) {
                        stringList.add(leg);
                    } else {
                        Timber.tag(TAG).w("Deserialized Leg object is null for element: %s", element.toString());
                    }
                } catch (Exception e) {
                    Timber.tag(TAG).d(e, "Error deserializing individual Leg element: %s", element.toString());
                }
            }
        } else {
             // A JSON object or primitive here is not an error; the caller simply receives an
             // empty list.
             Timber.tag(TAG).w("Expected a JSON array for RealmList<Leg> but found: %s", json.toString());
        }
        return stringList;
    }

    @Override
    public JsonElement serialize(RealmList<Leg> src, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray result = new JsonArray();
        if (src != null) {
            Timber.tag(TAG).d("Serializing RealmList<Leg> with %d elements.", src.size());
            for (Leg leg : src) {
                try {
                    // A leg that fails to serialize is left out, so the output array can have
                    // fewer entries than src.
                    result.add(context.serialize(leg, Leg.class));
                } catch (Exception e) {
                    Timber.tag(TAG).d(e, "Error serializing individual Leg object: %s", leg.toString());
                }
            }
        } else {
            Timber.tag(TAG).d("Serializing null RealmList<Leg>.");
        }
        return result;
    }
}
