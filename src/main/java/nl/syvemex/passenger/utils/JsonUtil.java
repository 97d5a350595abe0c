/*
 * Keeps one lazily built Gson instance that three static helpers share: two parse JSON into a
 * given class and one writes an object as JSON. The instance writes and reads only fields marked
 * with @Expose. It also skips any field declared on RealmObject. Fields typed RealmList<Step>,
 * RealmList<Leg> or RealmList<AddressComponent>, and Leg values, go through their own registered
 * converters. Whichever helper runs first creates the instance, and every later call reuses it.
 */
package nl.syvemex.passenger.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;
import io.realm.RealmObject;

import nl.syvemex.passenger.model.planning.AddressComponent;
import nl.syvemex.passenger.model.planning.AddressComponentRealmListConverter;
import nl.syvemex.passenger.model.tracking.Leg;
import nl.syvemex.passenger.model.tracking.LegDeserializer;
import nl.syvemex.passenger.model.tracking.LegRealmListConverter;
import nl.syvemex.passenger.model.tracking.StepRealmListConverter;
import nl.syvemex.passenger.model.trip.Step;

public class JsonUtil {

    private static JsonUtil instance;
    public Gson gson = null;

    private JsonUtil() {

        // Each adapter is keyed by the full generic type from its TypeToken. So a converter
        // applies only where the declared type is exactly RealmList of that element class, not to
        // RealmList fields of other element types.
        gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(new TypeToken<RealmList<Step>>() {}.getType(), new StepRealmListConverter())
                .registerTypeAdapter(new TypeToken<RealmList<Leg>>() {}.getType(), new LegRealmListConverter())
                .registerTypeAdapter(new TypeToken<RealmList<AddressComponent>>() {}.getType(), new AddressComponentRealmListConverter())
                .registerTypeAdapter(Leg.class, new LegDeserializer())
                .setExclusionStrategies(new ExclusionStrategy() {
                    // No class is excluded as a whole; exclusion happens only per field, on top of
                    // the @Expose rule set above.
                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }

                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Any field declared by RealmObject is dropped, whatever its annotations.
                        return (f.getDeclaringClass().equals(RealmObject.class));
                    }

                }).create();
    }

    /**
     * Builds the shared instance on first use. parseJson below has the same body, so both give the
     * same result for the same input.
     */
    public static <T> T fromJson(String json, Class<T> type){
        if (instance == null){
            instance = new JsonUtil();
        }
        return instance.gson.fromJson(json, type);
    }

    public static <T> T parseJson(String json, Class<T> type){
        if (instance == null){
            instance = new JsonUtil();
        }
        return instance.gson.fromJson(json, type);
    }

    /**
     * Gson serializes against the given type rather than the runtime class of val, so the adapters
     * chosen are the ones registered for that type.
     */
    public static String toJson(Object val, Class type){
        if (instance == null){
            instance = new JsonUtil();
        }
        return instance.gson.toJson(val, type);
    }
}
