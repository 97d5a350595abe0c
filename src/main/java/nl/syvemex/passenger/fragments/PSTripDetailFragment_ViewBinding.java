/*
 * Binds the views of a trip-detail layout to fields of the given fragment and wires three
 * containers to the fragment's click handlers. The constructor looks up each view by resource id
 * inside the source view and casts it to the field's type. If a view is missing or has another
 * type, Butter Knife throws an exception whose message includes the quoted description. Three
 * clickable views are also kept in fields of this class so that unbind can detach their listeners
 * later. unbind is meant to run once after construction: it nulls every bound fragment field,
 * removes the listeners, and throws if it is called again.
 */
package nl.syvemex.passenger.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.CustomScrollView;
import nl.syvemex.passenger.ui.MyAutoLabelUI;
import nl.syvemex.passenger.ui.SlidingUpPanelLayout;
import nl.syvemex.passenger.ui.TintableImageButton;

public class PSTripDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings were already released, which is what the
   * second-call check tests.
   */
  private PSTripDetailFragment target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the two fields below serve
   * the same purpose for their views.
   */
  private View updateDestinationView;

  private View mergeContainerView;

  private View actualTagsView;

  public PSTripDetailFragment_ViewBinding(final PSTripDetailFragment target, View source) {
    this.target = target;

    // Reused for each clickable view. The view is found as a plain View, then cast for the field,
    // so the same reference also receives the listener.
    View view;
    target.mSlidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.slidingLayout, "field 'mSlidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", CustomScrollView.class);
    target.mapClicker = Utils.findRequiredViewAsType(source, R.id.map_clicker, "field 'mapClicker'", TextView.class);
    // The description names both the field and the click method, so an error for a missing view
    // points to both uses.
    view = Utils.findRequiredView(source, R.id.updateDestinationContainer, "field 'updateDestinationContainer' and method 'updateDestination'");
    target.updateDestinationContainer = Utils.castView(view, R.id.updateDestinationContainer, "field 'updateDestinationContainer'", RelativeLayout.class);
    updateDestinationView = view;
    // The debouncing listener lets one click through and ignores further clicks until the next
    // frame, so a quick double tap calls updateDestination only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateDestination();
      }
    });
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'viewContainer'", LinearLayout.class);
    target.vehicleView = Utils.findRequiredViewAsType(source, R.id.vehicle_view, "field 'vehicleView'", RelativeLayout.class);
    target.vehicleImage = Utils.findRequiredViewAsType(source, R.id.vehicle_image, "field 'vehicleImage'", TintableImageButton.class);
    target.vehicleName = Utils.findRequiredViewAsType(source, R.id.vehicle_name, "field 'vehicleName'", TextView.class);
    target.vehicleLicense = Utils.findRequiredViewAsType(source, R.id.vehicle_license, "field 'vehicleLicense'", TextView.class);
    target.dominantVehicleContainer = Utils.findRequiredViewAsType(source, R.id.dominant_vehicle_container, "field 'dominantVehicleContainer'", LinearLayout.class);
    target.tripIdLabel = Utils.findRequiredViewAsType(source, R.id.trip_id_label, "field 'tripIdLabel'", TextView.class);
    target.revisedContainer = Utils.findRequiredViewAsType(source, R.id.revised_container, "field 'revisedContainer'", LinearLayout.class);
    target.revisionImage = Utils.findRequiredViewAsType(source, R.id.revision_image, "field 'revisionImage'", ImageView.class);
    target.revisedText = Utils.findRequiredViewAsType(source, R.id.revision_text, "field 'revisedText'", TextView.class);
    target.statusContainer = Utils.findRequiredViewAsType(source, R.id.status_container, "field 'statusContainer'", LinearLayout.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'statusText'", TextView.class);
    target.tagsContainerView = Utils.findRequiredViewAsType(source, R.id.tags_container_autolabel, "field 'tagsContainerView'", MyAutoLabelUI.class);
    target.tags = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tags'", TextView.class);
    target.driverTitle = Utils.findRequiredViewAsType(source, R.id.driver_title, "field 'driverTitle'", TextView.class);
    // driverName is bound to the driver_subtitle id, so a rename in the layout must change this
    // lookup too.
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driver_subtitle, "field 'driverName'", TextView.class);
    // Same pattern as the destination container: one view serves as both the mergeContainer field
    // and the onMergeClick trigger.
    view = Utils.findRequiredView(source, R.id.merge_container, "field 'mergeContainer' and method 'onMergeClick'");
    target.mergeContainer = Utils.castView(view, R.id.merge_container, "field 'mergeContainer'", LinearLayout.class);
    mergeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMergeClick();
      }
    });
    target.distanceAll = Utils.findRequiredViewAsType(source, R.id.distance_all, "field 'distanceAll'", TextView.class);
    target.tripDateLabel = Utils.findRequiredViewAsType(source, R.id.tripDate, "field 'tripDateLabel'", TextView.class);
    target.tripTimeLabel = Utils.findRequiredViewAsType(source, R.id.tripTimes, "field 'tripTimeLabel'", TextView.class);
    target.expensesTV = Utils.findRequiredViewAsType(source, R.id.expenses, "field 'expensesTV'", TextView.class);
    target.placeholder = Utils.findRequiredViewAsType(source, R.id.placeholder, "field 'placeholder'", LinearLayout.class);
    // The tags container is both a bound field and the trigger for goToTags.
    view = Utils.findRequiredView(source, R.id.actual_tags_container, "field 'actualTagsContainer' and method 'goToTags'");
    target.actualTagsContainer = Utils.castView(view, R.id.actual_tags_container, "field 'actualTagsContainer'", RelativeLayout.class);
    actualTagsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToTags();
      }
    });
    target.blePic = Utils.findRequiredViewAsType(source, R.id.ble_pic, "field 'blePic'", ImageView.class);
    target.statusImage = Utils.findRequiredViewAsType(source, R.id.status_image, "field 'statusImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local first so the field can be cleared before the views are nulled; a
    // second call finds null and throws.
    PSTripDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to every view bound in the constructor, in the same set of
    // fields.
    target.mSlidingUpPanelLayout = null;
    target.scrollView = null;
    target.mapClicker = null;
    target.updateDestinationContainer = null;
    target.viewContainer = null;
    target.vehicleView = null;
    target.vehicleImage = null;
    target.vehicleName = null;
    target.vehicleLicense = null;
    target.dominantVehicleContainer = null;
    target.tripIdLabel = null;
    target.revisedContainer = null;
    target.revisionImage = null;
    target.revisedText = null;
    target.statusContainer = null;
    target.statusText = null;
    target.tagsContainerView = null;
    target.tags = null;
    target.driverTitle = null;
    target.driverName = null;
    target.mergeContainer = null;
    target.distanceAll = null;
    target.tripDateLabel = null;
    target.tripTimeLabel = null;
    target.expensesTV = null;
    target.placeholder = null;
    target.actualTagsContainer = null;
    target.blePic = null;
    target.statusImage = null;

    // The anonymous listeners capture the fragment as target, so they are removed from the views
    // before the references here are dropped.
    updateDestinationView.setOnClickListener(null);
    updateDestinationView = null;
    mergeContainerView.setOnClickListener(null);
    mergeContainerView = null;
    actualTagsView.setOnClickListener(null);
    actualTagsView = null;
  }
}
