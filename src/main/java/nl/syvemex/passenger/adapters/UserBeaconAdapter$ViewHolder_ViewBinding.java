/*
 * Connects a user beacon row's holder to its views. The constructor finds each required view by id
 * and assigns it to the matching holder field. unbind drops the holder and nulls every field, so
 * the holder no longer references the row's views.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class UserBeaconAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserBeaconAdapter.ViewHolder target;

  public UserBeaconAdapter$ViewHolder_ViewBinding(UserBeaconAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing from the row or the view has the wrong type, and
    // the quoted text names the field in that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.carName = Utils.findRequiredViewAsType(source, R.id.car_name, "field 'carName'", TextView.class);
    target.range = Utils.findRequiredViewAsType(source, R.id.range, "field 'range'", TextView.class);
    target.beaconSwitch = Utils.findRequiredViewAsType(source, R.id.beacon_switcher, "field 'beaconSwitch'", Switch.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    // This lookup takes no type argument because the field is a plain View.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    UserBeaconAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.carName = null;
    target.range = null;
    target.beaconSwitch = null;
    target.pic = null;
    target.container = null;
    target.line = null;
  }
}
