package nl.syvemex.passenger.model.planning;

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
 * Custom Converter class for RealmList
 */
public class AddressComponentRealmListConverter implements  JsonSerializer<RealmList<AddressComponent>>,
        JsonDeserializer<RealmList<AddressComponent>> {



    /**
     * Builds an unmanaged RealmList. Items are added as plain objects and nothing is written to a
     * Realm here.
     */
    @Override
    public RealmList<AddressComponent> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Convert the JSON array to a RealmList of AddressComponent
        RealmList<AddressComponent> list = new RealmList<>();
        Timber.tag("AddressComponentRealmListConverter").d("Deserializing RealmList<AddressComponent> from JSON array: %s", json);
        // Throws IllegalStateException when the JSON is not an array, such as JSON null or an
        // object. An empty array gives an empty list.
        JsonArray jsonArray = json.getAsJsonArray();
        // Deserialize each element in the JSON array to an AddressComponent instance and add it to the list
        for (JsonElement element : jsonArray) {
            // Each element goes through the context, so the same Gson settings, including @Expose
            // handling, apply to every item.
            AddressComponent item = context.deserialize(element, AddressComponent.class);
            list.add(item);
        }
        return list;
    }

    @Override
    public JsonElement serialize(RealmList<AddressComponent> src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        JsonArray jsonArray = new JsonArray();
        // Convert RealmList<AddressComponent> to JSON array
        for (AddressComponent item : src) {
            // Items are written through the context with the same rules. The src list must not be
            // null.
            jsonArray.add(context.serialize(item));
        }

        return jsonArray;
    }

}
