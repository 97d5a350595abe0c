/*
 * Builds a Leg from a JSON object one field at a time, so a missing or malformed field is logged
 * and skipped rather than failing the whole leg. Nested objects (duration, distance, the two route
 * times and the end location) and the steps array go back through the Gson context, so any
 * adapters Gson has for those types still apply. The two addresses are read directly as strings.
 * Only input that is not a JSON object aborts with a JsonParseException, and the Leg is returned
 * even when every field was absent.
 */
package nl.syvemex.passenger.model.tracking;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import nl.syvemex.passenger.model.trip.RouteTime;
import nl.syvemex.passenger.model.trip.Step;

import timber.log.Timber;

/**
 * Custom Gson deserializer for the Leg object.
 */
public class LegDeserializer implements JsonDeserializer<Leg> {
    private static final String TAG = "LegDeserializer";

    @Override
    public Leg deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Arrays, primitives and JsonNull are rejected here, and getSimpleName logs the Gson
        // element class, for example JsonArray.
        if (!json.isJsonObject()) {
            Timber.tag(TAG).e("Expected a JsonObject for Leg deserialization but got: %s", json.getClass().getSimpleName());
            throw new JsonParseException("Expected a JsonObject for Leg");
        }

        JsonObject jsonObject = json.getAsJsonObject();
        // The Leg is created first so each block below can fill it on its own; a field whose block
        // is skipped or fails keeps whatever value Leg starts with.
        Leg leg = new Leg();

        // Every nested-object block follows the same pattern. has() is also true for an explicit
        // JSON null, in which case the context can return null and that null is passed to the
        // setter. Any exception from the nested adapter is caught and logged at debug level, so
        // the leg still comes back without that field.
        if (jsonObject.has("duration")) {
            JsonElement durationElement = jsonObject.get("duration");
            Timber.tag(TAG).v("Found 'duration' field raw JSON: %s", durationElement.toString());
            try {
                Duration duration = context.deserialize(durationElement, Duration.class);
                leg.setDuration(duration);
                Timber.tag(TAG).v("'duration' deserialized successfully: %s", duration != null ? duration.toString() : "null");
            } catch (Exception e) {
                Timber.tag(TAG).d(e, "Error deserializing 'duration' field.");
            }
        } else {
            Timber.tag(TAG).w("'duration' field not found in JSON for Leg.");
        }

        if (jsonObject.has("distance")) {
            JsonElement distanceElement = jsonObject.get("distance");
            Timber.tag(TAG).v("Found 'distance' field raw JSON: %s", distanceElement.toString());
            try {
                Distance distance = context.deserialize(distanceElement, Distance.class);
                leg.setDistance(distance);
                Timber.tag(TAG).v("'distance' deserialized successfully: %s", distance != null ? distance.toString() : "null");
            } catch (Exception e) {
                Timber.tag(TAG).d(e, "Error deserializing 'distance' field.");
            }
        } else {
            Timber.tag(TAG).w("'distance' field not found in JSON for Leg.");
        }

        // Arrival and departure both deserialize as RouteTime, so a change to how RouteTime is
        // read affects both fields alike.
        if (jsonObject.has("arrival_time")) {
            JsonElement arrivalTimeElement = jsonObject.get("arrival_time");
            Timber.tag(TAG).v("Found 'arrival_time' field raw JSON: %s", arrivalTimeElement.toString());
            try {
                RouteTime arrivalTime = context.deserialize(arrivalTimeElement, RouteTime.class);
                leg.setArrival_time(arrivalTime);
                Timber.tag(TAG).v("'arrival_time' deserialized successfully: %s", arrivalTime != null ? arrivalTime.toString() : "null");
            } catch (Exception e) {
                Timber.tag(TAG).d(e, "Error deserializing 'arrival_time' field.");
            }
        } else {
            Timber.tag(TAG).w("'arrival_time' field not found in JSON for Leg.");
        }

        if (jsonObject.has("departure_time")) {
            JsonElement departureTimeElement = jsonObject.get("departure_time");
            Timber.tag(TAG).v("Found 'departure_time' field raw JSON: %s", departureTimeElement.toString());
            try {
                RouteTime departureTime = context.deserialize(departureTimeElement, RouteTime.class);
                leg.setDeparture_time(departureTime);
                Timber.tag(TAG).v("'departure_time' deserialized successfully: %s", departureTime != null ? departureTime.toString() : "null");
            } catch (Exception e) {
                Timber.tag(TAG).d(e, "Error deserializing 'departure_time' field.");
            }
        } else {
            Timber.tag(TAG).w("'departure_time' field not found in JSON for Leg.");
        }

        // Only the keys checked in this method are read; any other key in the leg object,
        // including a start location, is ignored.
        if (jsonObject.has("end_location")) {
            JsonElement endLocationElement = jsonObject.get("end_location");
            Timber.tag(TAG).v("Found 'end_location' field raw JSON: %s", endLocationElement.toString());
            try {
                CoordLocation endLocation = context.deserialize(endLocationElement, CoordLocation.class);
                leg.setEnd_location(endLocation);
                Timber.tag(TAG).v("'end_location' deserialized successfully: %s", endLocation != null ? endLocation.toString() : "null");
            } catch (Exception e) {
                Timber.tag(TAG).d(e, "Error deserializing 'end_location' field.");
            }
        } else {
            Timber.tag(TAG).w("'end_location' field not found in JSON for Leg.");
        }

        if (jsonObject.has("start_address")) {
            JsonElement startAddressElement = jsonObject.get("start_address");
            // Addresses bypass the context and accept only a JSON primitive; getAsString turns a
            // number or boolean into its text, so 42 becomes "42". An object, an array or an
            // explicit null is logged and leaves the address unset.
            if (startAddressElement != null && !startAddressElement.isJsonNull() && startAddressElement.isJsonPrimitive()) {
                String startAddress = startAddressElement.getAsString();
                leg.setStart_address(startAddress);
                Timber.tag(TAG).v("Set 'start_address': %s", startAddress);
            } else if (startAddressElement != null){
                 Timber.tag(TAG).w("'start_address' field found but is null, not a primitive, or invalid: %s", startAddressElement.toString());
            }
        } else {
            Timber.tag(TAG).w("'start_address' field not found in JSON for Leg.");
        }
        
        if (jsonObject.has("end_address")) {
            JsonElement endAddressElement = jsonObject.get("end_address");
            if (endAddressElement != null && !endAddressElement.isJsonNull() && endAddressElement.isJsonPrimitive()) {
                String endAddress = endAddressElement.getAsString();
                leg.setEnd_address(endAddress);
                Timber.tag(TAG).v("Set 'end_address': %s", endAddress);
            } else {
                // Because has() was true, the element is never null here, so this branch logs a
                // JsonNull, an object or an array.
                Timber.tag(TAG).w("'end_address' field found but is null, not a primitive, or invalid: %s", endAddressElement != null ? endAddressElement.toString() : "null");
            }
        } else {
            Timber.tag(TAG).w("'end_address' field not found in JSON for Leg.");
        }

        if (jsonObject.has("steps")) {
            JsonElement stepsElement = jsonObject.get("steps");
            if (stepsElement.isJsonArray()) {
                JsonArray stepsJsonArray = stepsElement.getAsJsonArray();
                // The TypeToken keeps the Step element type; a raw List class would make Gson
                // build generic maps instead of Step objects. The result goes into stepsTemp, not
                // into a Realm list.
                Type stepListType = new TypeToken<ArrayList<Step>>() {}.getType();
                List<Step> deserializedStepsList = null;
                try {
                    deserializedStepsList = context.deserialize(stepsJsonArray, stepListType);

                    if (deserializedStepsList != null) {
                        Timber.tag(TAG).v("'steps' JSON array deserialized into List<Step>. Number of steps: %d", deserializedStepsList.size());
                        // Null entries are kept, and this loop only logs their positions. A JSON
                        // null at position 2 of a 5-element array gives a list of size 5 with null
                        // at index 2.
                        for(int i = 0; i < deserializedStepsList.size(); i++) {
                            if (deserializedStepsList.get(i) == null) {
                                Timber.tag(TAG).e("Step object at index %d in deserializedStepsList is NULL. This is often due to errors deserializing the individual Step JSON.", i);
                            }
                        }
                        leg.setStepsTemp(deserializedStepsList);
                        Timber.tag(TAG).d("Successfully set stepsTemp in Leg object.");
                    } else {
                        Timber.tag(TAG).e("'steps' JSON array deserialized to a NULL List<Step> object. This is unexpected if the JSON array was present and not empty.");
                        // An empty list is stored here so that stepsTemp is not left null for this
                        // outcome.
                        leg.setStepsTemp(new ArrayList<>());
                    }
                } catch (JsonParseException e) {
                    // The substring caps the logged text at 500 characters: a 1,200-character
                    // array logs its first 500, while a 120-character one is logged whole.
                    Timber.tag(TAG).d(e, "JsonParseException during 'steps' (List<Step>) deserialization. This often indicates a mismatch between the JSON structure of a step and the Step.java class definition, or issues in nested objects within Step. Problematic 'steps' element (first 500 chars): %s", stepsJsonArray.toString().substring(0, Math.min(stepsJsonArray.toString().length(), 500)));
                } catch (Exception e) {
                    Timber.tag(TAG).d(e, "Generic Exception during 'steps' (List<Step>) deserialization. Problematic 'steps' element (first 500 chars): %s", stepsJsonArray.toString().substring(0, Math.min(stepsJsonArray.toString().length(), 500)));
                    // Any other failure stores an empty list, so the leg is still returned with no
                    // steps.
                    leg.setStepsTemp(new ArrayList<>());
                }
            } else {
                // An object, string or JsonNull under steps is logged by its Gson class name and
                // treated as having no steps.
                Timber.tag(TAG).w("'steps' field is present but is not a JSON array. Actual type: %s", stepsElement.getClass().getSimpleName());
                leg.setStepsTemp(new ArrayList<>());
            }
        } else {
            Timber.tag(TAG).w("'steps' field NOT found in Leg JSON. stepsTemp will be empty.");
            // A leg without a steps key gets an empty list, the same as a leg with an invalid
            // steps value.
            leg.setStepsTemp(new ArrayList<>());
        }
        return leg;
    }
}
