/*
 * Connects PSNewJourneyActivity's view fields and three click handlers to the views under a root
 * view. Each field is found by id with a required, typed lookup that throws if the view is missing
 * or of another class. The delete button, the swipe-tutorial dismiss view and the back button get
 * debouncing listeners that call deleteTrip, dismissSwipeTutorial and backPressed. Their views are
 * stored so unbind can detach them. unbind nulls every bound field and can be called only once.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;

public class PSNewJourneyActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings were already released.
   */
  private PSNewJourneyActivity target;

  /**
   * This view and the two below are kept only so unbind can remove their click listeners.
   */
  private View deleteButtonView;

  private View swipeTutorialDismissView;

  private View backButtonView;

  public PSNewJourneyActivity_ViewBinding(PSNewJourneyActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required. A layout without one of these ids, or with a view of another
    // class, throws during binding instead of failing later when the field is used.
    target.whiteAll = Utils.findRequiredViewAsType(source, R.id.white_all_screen, "field 'whiteAll'", TextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", AnimatedImageView.class);
    target.editTravelContainer = Utils.findRequiredViewAsType(source, R.id.edit_travel_container, "field 'editTravelContainer'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.mapContainer, "field 'mapContainer'", RelativeLayout.class);
    target.deleteContainer = Utils.findRequiredViewAsType(source, R.id.delete_trip_container, "field 'deleteContainer'", RelativeLayout.class);
    // The delete button is both a field and a click target, so one lookup feeds the cast field,
    // the stored view and its listener.
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'deleteButton' and method 'deleteTrip'");
    target.deleteButton = Utils.castView(view, R.id.delete_button, "field 'deleteButton'", RelativeLayout.class);
    deleteButtonView = view;
    // Clicks go through a debouncing listener, so a rapid second tap does not run deleteTrip
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteTrip();
      }
    });
    target.deleteButtonImage = Utils.findRequiredViewAsType(source, R.id.delete_button_image, "field 'deleteButtonImage'", ImageView.class);
    target.restoreButton = Utils.findRequiredViewAsType(source, R.id.restore_button_text, "field 'restoreButton'", TextView.class);
    target.cancelDelete = Utils.findRequiredViewAsType(source, R.id.cancel_delete, "field 'cancelDelete'", TextView.class);
    target.deleteTripSubtitle = Utils.findRequiredViewAsType(source, R.id.delete_trip_subtitle, "field 'deleteTripSubtitle'", TextView.class);
    target.deleteTripTitle = Utils.findRequiredViewAsType(source, R.id.delete_trip_title, "field 'deleteTripTitle'", TextView.class);
    target.deleteTripButton = Utils.findRequiredViewAsType(source, R.id.delete_trip_button, "field 'deleteTripButton'", TextView.class);
    target.cancelTravel = Utils.findRequiredViewAsType(source, R.id.cancel_travel, "field 'cancelTravel'", TextView.class);
    target.backButtonIV = Utils.findRequiredViewAsType(source, R.id.back_button_iv, "field 'backButtonIV'", ImageView.class);
    target.transitVehicles = Utils.findRequiredViewAsType(source, R.id.transit_vehicles, "field 'transitVehicles'", LinearLayout.class);
    target.travelButtonsContainer = Utils.findRequiredViewAsType(source, R.id.holds_travel_buttons, "field 'travelButtonsContainer'", LinearLayout.class);
    target.changeWalk = Utils.findRequiredViewAsType(source, R.id.change_walk, "field 'changeWalk'", ImageView.class);
    target.changeFlying = Utils.findRequiredViewAsType(source, R.id.change_flying, "field 'changeFlying'", ImageView.class);
    target.mapSnapshot = Utils.findRequiredViewAsType(source, R.id.mapSnapshot, "field 'mapSnapshot'", ImageView.class);
    target.changeCar = Utils.findRequiredViewAsType(source, R.id.change_car, "field 'changeCar'", ImageView.class);
    target.changeBike = Utils.findRequiredViewAsType(source, R.id.change_bike, "field 'changeBike'", ImageView.class);
    target.changeTransit = Utils.findRequiredViewAsType(source, R.id.change_transit, "field 'changeTransit'", ImageView.class);
    target.editTravelTitle = Utils.findRequiredViewAsType(source, R.id.edit_travel_title, "field 'editTravelTitle'", TextView.class);
    target.pagerDots = Utils.findRequiredViewAsType(source, R.id.pagerDots, "field 'pagerDots'", LinearLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    target.swipeTutorialContainer = Utils.findRequiredViewAsType(source, R.id.swipe_tutorial_container, "field 'swipeTutorialContainer'", RelativeLayout.class);
    // This view has no field; it is looked up only to attach the dismissSwipeTutorial handler.
    view = Utils.findRequiredView(source, R.id.swipe_tutorial_dismiss, "method 'dismissSwipeTutorial'");
    swipeTutorialDismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissSwipeTutorial();
      }
    });
    // The back button also has no field; only its click handler is bound.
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
  public void unbind() {
    // Copies target into a local before clearing the field, so the activity's fields below can
    // still be nulled.
    PSNewJourneyActivity target = this.target;
    // A second call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding the views once the bindings are released.
    target.whiteAll = null;
    target.loader = null;
    target.editTravelContainer = null;
    target.container = null;
    target.mapContainer = null;
    target.deleteContainer = null;
    target.deleteButton = null;
    target.deleteButtonImage = null;
    target.restoreButton = null;
    target.cancelDelete = null;
    target.deleteTripSubtitle = null;
    target.deleteTripTitle = null;
    target.deleteTripButton = null;
    target.cancelTravel = null;
    target.backButtonIV = null;
    target.transitVehicles = null;
    target.travelButtonsContainer = null;
    target.changeWalk = null;
    target.changeFlying = null;
    target.mapSnapshot = null;
    target.changeCar = null;
    target.changeBike = null;
    target.changeTransit = null;
    target.editTravelTitle = null;
    target.pagerDots = null;
    target.topBar = null;
    target.swipeTutorialContainer = null;

    // Detaching the listeners removes the views' references to the activity, which each anonymous
    // listener captures.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    swipeTutorialDismissView.setOnClickListener(null);
    swipeTutorialDismissView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
