/*
 * Binds the five views of LocationAccessFragment from the inflated layout, throwing if an id is
 * missing or has the wrong type. Three of them are wired as click targets: the location button to
 * locationButton(), the background button to backgroundLocation() and the skip button to
 * skipLocationPermissions(). unbind nulls the fields, removes all three listeners and throws on a
 * second call.
 */
package nl.syvemex.passenger.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class LocationAccessFragment_ViewBinding implements Unbinder {
  private LocationAccessFragment target;

  private View locationButtonView;

  private View backgroundLocationButtonView;

  private View skipLocationButtonView;

  public LocationAccessFragment_ViewBinding(final LocationAccessFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable view; each view is found once, cast for its field and
    // stored for unbind.
    View view;
    target.locationHeader = Utils.findRequiredViewAsType(source, R.id.location_header, "field 'locationHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.location_button, "field 'locationButton' and method 'locationButton'");
    target.locationButton = Utils.castView(view, R.id.location_button, "field 'locationButton'", TextView.class);
    locationButtonView = view;
    // Debounced, so a fast double tap sends one permission request instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.background_location_button, "field 'backgroundLocationButton' and method 'backgroundLocation'");
    target.backgroundLocationButton = Utils.castView(view, R.id.background_location_button, "field 'backgroundLocationButton'", TextView.class);
    backgroundLocationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backgroundLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.background_location_skip, "field 'skipLocationButton' and method 'skipLocationPermissions'");
    target.skipLocationButton = Utils.castView(view, R.id.background_location_skip, "field 'skipLocationButton'", TextView.class);
    skipLocationButtonView = view;
    // The skip click writes a preference and advances the flow, so debouncing keeps a double tap
    // from running it twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipLocationPermissions();
      }
    });
    // The icon is bound but takes no clicks; checkLocationPermissions hides it when
    // AppState.screenHeight is under 1800.
    target.icon = Utils.findRequiredViewAsType(source, R.id.ico_location_access, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    LocationAccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationHeader = null;
    target.locationButton = null;
    target.backgroundLocationButton = null;
    target.skipLocationButton = null;
    target.icon = null;

    // Each kept view loses its listener, so none still points at the fragment after unbinding.
    locationButtonView.setOnClickListener(null);
    locationButtonView = null;
    backgroundLocationButtonView.setOnClickListener(null);
    backgroundLocationButtonView = null;
    skipLocationButtonView.setOnClickListener(null);
    skipLocationButtonView = null;
  }
}
