/*
 * Loads the app's localized unit names and maps between them and the fixed keys "km", "mile",
 * "trip" and "hour". The constructor also picks the default distance unit from whether the country
 * is imperial. It stores both that unit's key and its localized label.
 */
package nl.syvemex.passenger.model.mileage;

import android.content.Context;

import io.realm.Realm;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.utils.PassengerUtils;

public class LocalizedUnits {
    public String km;
    public String hour;
    public String trip;
    public String mile;
    public String defaultUnit = "km";
    public String defaultUnitLocalized = "km";
    private Context context;

    public LocalizedUnits() {
        // The thread Realm is only needed for the imperial check and is closed again before the
        // constructor returns.
        Realm realm = RealmManager.getThreadRealm();
        context = PSApplicationClass.getInstance().getApplicationContext();
        km = context.getString(R.string.km);
        mile = context.getString(R.string.mile);
        trip = context.getString(R.string.trip);
        hour = context.getString(R.string.hour);
        boolean isImperial = PassengerUtils.isImperialCountry(realm, context);
        this.defaultUnit = getKey(isImperial ? mile : km);
        this.defaultUnitLocalized = isImperial ? mile : km;
        RealmManager.closeForCurrentThread();
    }

    /**
     * Any string that matches none of the mile, trip or hour labels falls through to "km",
     * including the km label itself.
     */
    public String getKey(String unit) {
        if (unit.contentEquals(mile)) return "mile";
        if (unit.contentEquals(trip)) return "trip";
        if (unit.contentEquals(hour)) return "hour";

        return "km";
    }

    public String getValue(String key) {
        if (key.contentEquals("mile")) return mile;
        if (key.contentEquals("trip")) return trip;
        if (key.contentEquals("hour")) return hour;

        return km;
    }

}
