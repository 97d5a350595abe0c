/*
 * Feeds vehicle cards to a list from a list of vehicle ids and looks each vehicle up in the
 * thread's Realm as its row is drawn. getView reuses rows through a holder kept in the view tag.
 * It fills in name, plate, trip count and distance, plus either the mileage rates or the beacon
 * name, then closes Realm. setBeaconMode chooses which of those last two is shown, and a tap on a
 * card sends its row position to the OnVehicleActionListener.
 */
package nl.syvemex.passenger.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

public class VehiclesAdapter extends BaseAdapter {
    /**
     * ButterKnife fills these fields through VehiclesAdapter$ViewHolder_ViewBinding when the
     * holder is built.
     */
    static class ViewHolder {
        @BindView(R.id.fuel_type)
        ImageView fuelType;

        @BindView(R.id.background_pic)
        ImageView backPic;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.plate)
        TextView subtitleLabel;

        @BindView(R.id.distance)
        TextView milageLabel;

        @BindView(R.id.distanceSystem)
        TextView distanceSystem;

        @BindView(R.id.mileage_rate)
        TextView mileageRate;

        @BindView(R.id.container)
        CardView vehicleContainer;

        @BindView(R.id.trips_nr)
        TextView tripsNr;

        @BindView(R.id.trips)
        TextView trips;

        @BindView(R.id.shadow)
        TextView shadow;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnVehicleActionListener {
        void onVehicleAction(int position, boolean longClicked);
    }

    private Activity context;
    /**
     * Holds Integer ids, and getItem and getView cast each element.
     */
    private List vehicleIds = new ArrayList();

    private LayoutInflater inflater;

    OnVehicleActionListener listener = null;

    boolean showBeaconInfo = false;
    public VehiclesAdapter(Activity con, OnVehicleActionListener listener) {
        super();
        inflater = (LayoutInflater) con.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.context = con;
        this.listener = listener;
    }

    /**
     * Runs from the car image callback in getView and sets the four stat labels to the theme's
     * primary text color.
     */
    private void refreshTextColors(ViewHolder holder, String paletteColorHex) {
        int color = ThemeUtils.resolveThemeColor(context, android.R.attr.textColorPrimary);
        setTextColors(holder, color);
    }

    /**
     * listener is called without a null check, so taps need a non-null listener.
     */
    private void onItemClick(int position, View vw) {
        this.listener.onVehicleAction(position, false);
    }

    private void setTextColors(ViewHolder holder, int color) {
        holder.tripsNr.setTextColor(color);
        holder.trips.setTextColor(color);
        holder.distanceSystem.setTextColor(color);
        holder.milageLabel.setTextColor(color);
    }

    public void setVehicles(List vehicleObject) {
        vehicleIds.clear();
        vehicleIds.addAll(vehicleObject);
        notifyDataSetChanged();
    }

    @Override
    public Integer getItem(int i) {
        return (Integer) vehicleIds.get(i);
    }

    public void removeVehicleAt(int position) {
        // The argument is an int, so the raw list removes by index rather than by a matching
        // Integer value.
        vehicleIds.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return vehicleIds.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View vw, ViewGroup vg) {
        ViewHolder holder;
        if (vw == null) {
            // The holder is created once for each inflated view and kept as its tag, so a recycled
            // view reuses its lookups.
            vw = inflater.inflate(R.layout.list_vehicle_item, null);
            holder = new ViewHolder(vw);
            vw.setTag(holder);
        } else {
            holder = (ViewHolder) vw.getTag();
        }

        // The labels start white, and refreshTextColors changes them later, once the image
        // callback fires.
        setTextColors(holder, ContextCompat.getColor(context,R.color.white));
        Realm realm = RealmManager.getThreadRealm();
        UserVehicle car = UserVehicle.getUserVehicleByID(realm, (Integer)vehicleIds.get(position));
        if (car != null) {
            holder.name.setText(car.name(context, true));

            if(!showBeaconInfo) {
                // mileage rate
                String mileageRate = car.getMileage_rates().size() + " " + context.getString(R.string.vehicle_mileage_rate_plural);
                // Before this check the text is the rate count plus the plural label, so three
                // rates give "3 " plus the label and none give "0 " plus it. Exactly one rate
                // replaces that text with the currency symbol, maximum value, "/" and unit.
                if(car.getMileage_rates().size() == 1) {
                    MileageRates rate = car.getMileage_rates().get(0);
                    mileageRate = ExpenseTagUtils.currencySymbol(context, rate.getCurrency()) + (rate.getMax_value() + "/" + rate.getUnit());
                }
                holder.mileageRate.setText(mileageRate);
            } else { // beacon-related information
                if(car.getBeacon() != null) {
                    holder.fuelType.setVisibility(View.VISIBLE);
                    String beaconName = car.getBeacon().getName();
                    // When the beacon name has several words only the second is kept, so "Beacon
                    // 12 front" shows "12"; a one-word name is shown whole.
                    String[] param = beaconName.split(" ");
                    if(param.length > 1) {
                        beaconName = param[1];
                    }
                    holder.mileageRate.setText(beaconName);
                } else {
                    holder.mileageRate.setText(context.getString(R.string.beacon_no));
                }
            }

            // trip nr
            if(car.getStats() != null)
                holder.tripsNr.setText("" + (int)car.getStats().getNumber_of_trips());
            else
                holder.tripsNr.setText("0");

            // beacon icon when the vehicle has a beacon
            if(car.getBeacon() != null) {
                // The icon view is reused as the beacon marker; it stays invisible for vehicles
                // without a beacon.
                holder.fuelType.setImageResource(2131230958);
                holder.fuelType.setVisibility(View.VISIBLE);
            } else {
                holder.fuelType.setVisibility(View.INVISIBLE);
            }

            // The style depends on the mileage rates even in beacon mode, and a vehicle with no
            // rates gets a red semibold label.
            if (!car.getMileage_rates().isEmpty()) {
                holder.mileageRate.setTypeface(ResourcesCompat.getFont(context, R.font.source_sans_pro_regular));
                holder.mileageRate.setTextColor(ThemeUtils.resolveThemeColor(context, android.R.attr.textColorPrimary));
            } else {
                holder.mileageRate.setTypeface(ResourcesCompat.getFont(context, R.font.source_sans_pro_semibold));
                holder.mileageRate.setTextColor(context.getResources().getColor(R.color.red));
            }
            if (car.getLicense() != null) {
                holder.subtitleLabel.setText(car.getLicense().toUpperCase());
                holder.subtitleLabel.setVisibility(View.VISIBLE);
                holder.subtitleLabel.setTextColor(ThemeUtils.resolveThemeColor(context, android.R.attr.textColorPrimary));
            } else if (car.getVclass() != null && car.getVclass().isBicycle()) {
                // A bicycle without a license shows no subtitle and no beacon icon, which
                // overrides the icon visibility set above.
                holder.subtitleLabel.setVisibility(View.GONE);
                holder.fuelType.setVisibility(View.GONE);
            } else {
                holder.subtitleLabel.setText(context.getString(R.string.vehicle_license_none));
                holder.subtitleLabel.setVisibility(View.VISIBLE);
                holder.subtitleLabel.setTextColor(context.getResources().getColor(R.color.gray_multiple_cars));
            }
            // Replaces the subtitle with an edit prompt for a vehicle that has no vehicle details
            // and no license and whose class is not a bicycle. A null class skips this.
            if (car.getVehicle() == null && car.getLicense() == null && car.getVclass() != null && !car.getVclass().isBicycle()) {
                holder.subtitleLabel.setText(context.getString(R.string.vehicle_edit));
                holder.subtitleLabel.setVisibility(View.VISIBLE);
            }

            Double distance = 0d;
            // The odometer reading takes precedence over the stats distance; when neither exists,
            // the distance stays 0.
            if (car.getOdometer() != null && car.getOdometer().getCurrent() != null) {
                distance = (double) car.getOdometer().getCurrent();
            } else if (car.getStats() != null) {
                distance = car.getStats().getDistance();
            }
            String unit = "km";
            if(PassengerUtils.isImperialCountry(realm, context)) {
                // The value is converted before formatting, so the number matches the unit label.
                distance = distance * ExpenseTagUtils.KM_TO_MILES.floatValue();
                unit = context.getString(R.string.Miles);
            }
            DecimalFormat df = new DecimalFormat("0.0");
            // The value is divided by 1000 and shown with one decimal, so 123456 becomes "123.5".
            holder.milageLabel.setText(df.format(distance/1000));
            holder.distanceSystem.setText(unit);

            car.setImageForCar(context, holder.backPic, holder.shadow, true, new StringSelectionListener() {
                @Override
                public void onStringSelected(String str) {
                   VehiclesAdapter.this.refreshTextColors(holder, str);
                }
            });
        }
        // The handler is attached even when no vehicle is found, so every row reports taps with
        // its position.
        holder.vehicleContainer.setOnClickListener(vw1 -> {
            this.onItemClick(position, vw1);
        });
        // Pairs with the getThreadRealm call above.
        RealmManager.closeForCurrentThread();

        return vw;
    }

    public void setBeaconMode(boolean showBeaconButton) {
        // Only stores the flag, and rows change the next time getView draws them.
        showBeaconInfo = showBeaconButton;
    }
}
