/*
 * A Realm transaction that PSImageBig runs after a successful vehicle upload: it copies the
 * "image" string from the response's "user_vehicle" object onto the vehicle. When parsing fails it
 * only logs, leaving the stored image unchanged.
 */
package nl.syvemex.passenger.activities;

import io.realm.Realm;

import nl.syvemex.passenger.model.vehicle.UserVehicle;

import org.json.JSONObject;

import timber.log.Timber;

class VehiclePhotoUpdater implements Realm.Transaction {

    final UserVehicle vehicle;
    final JSONObject response;

    VehiclePhotoUpdater(PSImageBig activity, UserVehicle vehicle, JSONObject response){
        this.vehicle = vehicle;
        this.response = response;
    }

    @Override
    public void execute(Realm realm) {
        try {
            String imagePath = response.getJSONObject("user_vehicle").getString("image");
            vehicle.setImage(imagePath);
        } catch (Exception e) {
            Timber.tag("psngr.vehicle").d(e, "ERROR uploadVehiclePic response setImage");
        }
    }
}
