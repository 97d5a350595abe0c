/*
 * Reports whether the current user has a vehicle with a model set, and opens the vehicle edit
 * screen. getStatus and getDescription both go through findFirstVehicle, and each takes and closes
 * the thread Realm. performAction picks a vehicle by a different rule: the first one whose class
 * is set and isn't a bicycle.
 */
package nl.syvemex.passenger.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Optional;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSVehicleDetailsEdit;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.vehicle.UserVehicle;

public class VehicleSetting extends SettingItem {

    public VehicleSetting(Context context) {
        super(context);
    }

    @Override
    public String getDescription() {
        Realm mRealm = RealmManager.getThreadRealm();

        Optional<UserVehicle> uv = findFirstVehicle(mRealm);
        String description = context.getString(R.string.setup_vehicle_description);

        // Uses the same lookup as getStatus, so the text names the vehicle that makes the item
        // Satisfied.
        if (uv.isPresent()) {
            description = String.format(context.getString(R.string.setup_complete_vehicle_description), uv.get().fullName(context));
        }
        RealmManager.closeForCurrentThread();

        return description;
    }

    @Override
    public String getStatusText() {
        if (getStatus() == SettingStatus.Satisfied) {
            return context.getString(R.string.home_status_setup_vehicle_added);
        }

        return context.getString(R.string.home_status_setup_add_vehicle);
    }

    @Override
    public SettingStatus getStatus() {
        SettingStatus status = SettingStatus.Unsatisfied;

        Realm mRealm = RealmManager.getThreadRealm();

        Optional<UserVehicle> uv = findFirstVehicle(mRealm);
        if (uv.isPresent()) {
            status = SettingStatus.Satisfied;
        }
        RealmManager.closeForCurrentThread();

        return status;
    }


    // First vehicle of the current user that has a vehicle model set
    private Optional<UserVehicle> findFirstVehicle(Realm realm) {
        ArrayList<UserVehicle> vehicles = loadUserVehicles(realm);
        if (vehicles != null) {
            return vehicles.stream().filter(uv -> uv.getVehicle() != null).findFirst();
        }

        return Optional.empty();
    }

    /**
     * Returns null rather than an empty list when there is no current user, and both callers check
     * for null before streaming.
     */
    private ArrayList loadUserVehicles(Realm realm) {
        PSUser currUser = PSUser.current(realm, context);
        if (currUser == null) {
            return null;
        }
        return currUser.getUserVehicles(false);
    }

    @Override
    public void performAction(Activity activity) {
        Intent intent = new Intent(activity, PSVehicleDetailsEdit.class);
        intent.putExtra("showYear", true);
        // Type 1 edits the found non-bicycle vehicle by its id. When there is none, for example
        // when the user has only a bicycle or no vehicles, type 2 is sent with no vehicle id.
        int type = 1;
        Realm realm = RealmManager.getThreadRealm();

        ArrayList<UserVehicle> vehicles = loadUserVehicles(realm);
        Optional<UserVehicle> vh = vehicles == null ? Optional.empty()
                : vehicles.stream().filter(uv -> uv.getVclass() != null && !uv.getVclass().isBicycle()).findFirst();
        if (vh.isPresent()) {
            intent.putExtra("userVehicleID", vh.get().getId());
        } else {
            type = 2;
        }
        intent.putExtra("type", type);

        activity.startActivity(intent);
        // The Realm is closed after the vehicle id has been put into the intent, so nothing read
        // from it is used afterwards.
        RealmManager.closeForCurrentThread();
    }

}
