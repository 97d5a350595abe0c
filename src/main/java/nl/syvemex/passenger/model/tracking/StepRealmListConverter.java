/*
 * Converts between a JSON array and a RealmList of Step for Gson, handing each element to the
 * context so whatever adapter Gson has for Step does the work. There is no fallback here, unlike
 * in the Leg converter. getAsJsonArray throws when the input is not an array, and an element
 * failure propagates to the caller. Each deserialized step is added without a null check.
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

import nl.syvemex.passenger.model.trip.Step;

/**
 * Custom Gson serializer and deserializer for RealmList<Step>.
 */
public class StepRealmListConverter implements JsonSerializer<RealmList<Step>>, JsonDeserializer<RealmList<Step>> {

    @Override
    public RealmList<Step> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Created with new, so the list is unmanaged and exists only in memory until it is copied
        // into a Realm.
        RealmList<Step> stringList = new RealmList<>();
        JsonArray array = json.getAsJsonArray();
        for (JsonElement element : array) {
            Step step = context.deserialize(element, Step.class);
            stringList.add(step);
        }
        return stringList;
    }

    @Override
    public JsonElement serialize(RealmList<Step> src, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray result = new JsonArray();
        for (Step step : src) {
            result.add(context.serialize(step, Step.class));
        }
        return result;
    }
}
