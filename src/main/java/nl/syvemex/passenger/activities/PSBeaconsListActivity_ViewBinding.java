/*
 * Connects PSBeaconsListActivity to its inflated layout. The constructor looks up each required
 * view by resource ID, casts it to the field's type and stores it on the activity. It also
 * attaches debounced click handlers that call retry() and backPressed(), and keeps the two clicked
 * views so unbind() can detach their listeners later. unbind() undoes this once by nulling the
 * activity's view fields and listeners, and a second call throws.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import nl.syvemex.passenger.R;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class PSBeaconsListActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind() sets it to null, which is how a repeated
   * unbind() is detected.
   */
  private PSBeaconsListActivity target;

  /**
   * Kept only so unbind() can remove the retry listener; the same view is also stored on the
   * activity as retryContainer.
   */
  private View retryContainerView;

  /**
   * The back button has no field on the activity, so this reference is the only handle unbind()
   * has to detach its listener.
   */
  private View backButtonView;

  public PSBeaconsListActivity_ViewBinding(final PSBeaconsListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing from source or the view has another
    // class; the quoted text names the field in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", RelativeLayout.class);
    // The retry container is both a bound field and a click target, so it is looked up once
    // without a type, then cast, and that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.retry_container, "field 'retryContainer' and method 'retry'");
    target.retryContainer = Utils.castView(view, R.id.retry_container, "field 'retryContainer'", RelativeLayout.class);
    retryContainerView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // calls retry() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry();
      }
    });
    target.scanningContainer = Utils.findRequiredViewAsType(source, R.id.scanning_container, "field 'scanningContainer'", RelativeLayout.class);
    target.noBeaconsContainer = Utils.findRequiredViewAsType(source, R.id.no_beacons_container, "field 'noBeaconsContainer'", RelativeLayout.class);
    target.connectingToCar = Utils.findRequiredViewAsType(source, R.id.connecting_to_car, "field 'connectingToCar'", RelativeLayout.class);
    target.connectSuccessfulLayout = Utils.findRequiredViewAsType(source, R.id.connect_successful_layout, "field 'connectSuccessfulLayout'", RelativeLayout.class);
    target.carPic = Utils.findRequiredViewAsType(source, R.id.background_pic, "field 'carPic'", ImageView.class);
    target.connectingBeaconImage = Utils.findRequiredViewAsType(source, R.id.connecting_beacon_image, "field 'connectingBeaconImage'", ImageView.class);
    target.carFuelType = Utils.findRequiredViewAsType(source, R.id.fuel_type, "field 'carFuelType'", ImageView.class);
    target.pulsator = Utils.findRequiredViewAsType(source, R.id.pulsator, "field 'pulsator'", PulsatorLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoView'", YouTubePlayerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", TextView.class);
    target.scanning = Utils.findRequiredViewAsType(source, R.id.scanning, "field 'scanning'", TextView.class);
    target.connectingBeaconText = Utils.findRequiredViewAsType(source, R.id.connecting_beacon_text, "field 'connectingBeaconText'", TextView.class);
    target.connectSuccessfulButton = Utils.findRequiredViewAsType(source, R.id.connect_successful_button, "field 'connectSuccessfulButton'", TextView.class);
    target.connectSuccessfulText = Utils.findRequiredViewAsType(source, R.id.connect_successful_text, "field 'connectSuccessfulText'", TextView.class);
    target.carName = Utils.findRequiredViewAsType(source, R.id.name, "field 'carName'", TextView.class);
    target.carPlate = Utils.findRequiredViewAsType(source, R.id.plate, "field 'carPlate'", TextView.class);
    target.connectingProgressBar = Utils.findRequiredViewAsType(source, R.id.connecting_progress_bar, "field 'connectingProgressBar'", ProgressBar.class);
    // Only a click handler is bound for the back button; the text names backPressed in the error
    // raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PSBeaconsListActivity target = this.target;
    // Clearing target first makes unbind() single-use: a second call sees null and throws instead
    // of touching an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.listContainer = null;
    target.retryContainer = null;
    target.scanningContainer = null;
    target.noBeaconsContainer = null;
    target.connectingToCar = null;
    target.connectSuccessfulLayout = null;
    target.carPic = null;
    target.connectingBeaconImage = null;
    target.carFuelType = null;
    target.pulsator = null;
    target.videoView = null;
    target.title = null;
    target.scanning = null;
    target.connectingBeaconText = null;
    target.connectSuccessfulButton = null;
    target.connectSuccessfulText = null;
    target.carName = null;
    target.carPlate = null;
    target.connectingProgressBar = null;

    // Listeners are removed too because each anonymous listener holds the activity; leaving them
    // on the views would keep the activity reachable after unbind.
    retryContainerView.setOnClickListener(null);
    retryContainerView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
