/*
 * Connects a vehicle list row's holder to its views. The constructor finds each required view by
 * id and stores it in the matching holder field, and unbind releases the holder and nulls every
 * field. Several fields use ids that differ from the field names, so a rename on one side must be
 * matched on the other.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class VehiclesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VehiclesAdapter.ViewHolder target;

  public VehiclesAdapter$ViewHolder_ViewBinding(VehiclesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.fuelType = Utils.findRequiredViewAsType(source, R.id.fuel_type, "field 'fuelType'", ImageView.class);
    target.backPic = Utils.findRequiredViewAsType(source, R.id.background_pic, "field 'backPic'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // subtitleLabel takes the plate view, and the next field, milageLabel, takes the distance
    // view.
    target.subtitleLabel = Utils.findRequiredViewAsType(source, R.id.plate, "field 'subtitleLabel'", TextView.class);
    target.milageLabel = Utils.findRequiredViewAsType(source, R.id.distance, "field 'milageLabel'", TextView.class);
    target.distanceSystem = Utils.findRequiredViewAsType(source, R.id.distanceSystem, "field 'distanceSystem'", TextView.class);
    target.mileageRate = Utils.findRequiredViewAsType(source, R.id.mileage_rate, "field 'mileageRate'", TextView.class);
    // The container id must be a CardView in the row layout, or this lookup fails.
    target.vehicleContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'vehicleContainer'", CardView.class);
    target.tripsNr = Utils.findRequiredViewAsType(source, R.id.trips_nr, "field 'tripsNr'", TextView.class);
    target.trips = Utils.findRequiredViewAsType(source, R.id.trips, "field 'trips'", TextView.class);
    target.shadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'shadow'", TextView.class);
  }

  @Override
  public void unbind() {
    VehiclesAdapter.ViewHolder target = this.target;
    // Because target is cleared before the fields, any second call to unbind fails with this
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fuelType = null;
    target.backPic = null;
    target.name = null;
    target.subtitleLabel = null;
    target.milageLabel = null;
    target.distanceSystem = null;
    target.mileageRate = null;
    target.vehicleContainer = null;
    target.tripsNr = null;
    target.trips = null;
    target.shadow = null;
  }
}
