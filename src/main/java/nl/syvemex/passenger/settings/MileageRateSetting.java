/*
 * Reports whether the user has a usable driving mileage rate and describes the first one found.
 * Both getStatus and getDescription load the rates for travel mode DRIVING from the thread Realm,
 * and getDescription also calls getStatus while its own Realm is open. The action opens the
 * mileage rates screen.
 */
package nl.syvemex.passenger.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Locale;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSMileageRates;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.mileage.MileageRates;

public class MileageRateSetting extends SettingItem {

    public MileageRateSetting(Context context) {
        super(context);
    }

    @Override
    public String getDescription() {
        String description = "";

        Realm realm = RealmManager.getThreadRealm();
        ArrayList<MileageRates> mileageRates = MileageRates.mileageRatesForTravelMode(realm, "DRIVING");

        description = context.getString(R.string.setup_add_mileagerate_description);

        // With no rates, or when no rate qualifies, the generic add-rate text set above stays.
        // Otherwise the first rate in the list decides the wording, even if it isn't the rate that
        // made the status Satisfied.
        if (mileageRates.size() > 0 && getStatus() == SettingStatus.Satisfied) {
            MileageRates firstMileageRate = mileageRates.get(0);
            // 1 = private, 2 = team, 3 = standard
            switch (firstMileageRate.visibility()) {
                case 1: {
                    description = String.format(context.getString(R.string.setup_complete_mileagerates_private), firstMileageRate.getName());
                    break;
                }
                case 2: {
                    description = String.format(context.getString(R.string.setup_complete_mileagerates_team), firstMileageRate.getTeam().getName());
                    break;
                }
                case 3: {
                    // A locale with an empty language and the rate's country code gives that
                    // country's display name in the default locale. For example, code NL gives the
                    // name of the Netherlands, with the first letter of each word capitalized.
                    Locale locale = new Locale("", firstMileageRate.getCountry());
                    description = String.format(context.getString(R.string.setup_complete_mileagerates_standard), org.apache.commons.lang3.text.WordUtils.capitalize(locale.getDisplayCountry()));
                    break;
                }
                default:
                    break;
            }
        }
        RealmManager.closeForCurrentThread();

        return description;
    }

    @Override
    public String getStatusText() {
        if (getStatus() == SettingStatus.Satisfied) {
            return context.getString(R.string.vehicle_mileage_rate_added);
        }

        return context.getString(R.string.vehicle_mileage_rate_add);
    }

    @Override
    public SettingStatus getStatus() {
        SettingStatus status = SettingStatus.Unsatisfied;

        Realm realm = RealmManager.getThreadRealm();
        ArrayList<MileageRates> mileageRates = MileageRates.mileageRatesForTravelMode(realm, "DRIVING");
        if (mileageRates.size() > 0) {
            // A rate qualifies when it isn't vehicle-specific or is linked to at least one
            // vehicle. For example, a vehicle-specific rate with no vehicles plus a rate for all
            // vehicles gives counts 1 and 0, so the item is Satisfied. A lone vehicle-specific
            // rate with no vehicles gives 0 and 0 and stays Unsatisfied.
            long forAllVehicles = mileageRates.stream().filter(mr -> !mr.isVehicle_specific()).count();
            long forSpecificVehicle = mileageRates.stream().filter(mr -> mr.getUserVehicles().size() > 0).count();

            if (forAllVehicles > 0 || forSpecificVehicle > 0) {
                status = SettingStatus.Satisfied;
            }
        }
        RealmManager.closeForCurrentThread();

        return status;
    }

    @Override
    public void performAction(Activity activity) {
        Intent intent = new Intent(activity, PSMileageRates.class);
        activity.startActivity(intent);
    }
}
