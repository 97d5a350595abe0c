/*
 * Fills the one view field of a factory beacon row and later empties it. The constructor finds
 * content_container in the row view and stores it on the holder, and unbind clears it.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class UserBeaconAdapter$FactoryBeaconViewHolder_ViewBinding implements Unbinder {
  private UserBeaconAdapter.FactoryBeaconViewHolder target;

  public UserBeaconAdapter$FactoryBeaconViewHolder_ViewBinding(
      UserBeaconAdapter.FactoryBeaconViewHolder target, View source) {
    this.target = target;

    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UserBeaconAdapter.FactoryBeaconViewHolder target = this.target;
    // A second unbind fails here because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentContainer = null;
  }
}
