/*
 * Connects twenty view fields of PSPlanningActivity, and click handlers on nine views, to a given
 * root view, and undoes all of it in unbind. Three views call changeFrom (fromLoc, planning_start
 * and planning_start_line) and three call changeTo (toLoc, planning_stop and planning_stop_line).
 * The flip frame calls invertLocations, the departure row calls setTime and the back button calls
 * backPressed. Every click goes through DebouncingOnClickListener. Each clickable view is stored
 * in a field so that unbind can remove its listener.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSPlanningActivity_ViewBinding implements Unbinder {
  private PSPlanningActivity target;

  private View viewFromLoc;

  private View viewToLoc;

  private View viewFlipFrameLayout;

  private View viewDepartureTimeLinear;

  private View viewBackButton;

  private View viewPlanningStart;

  private View viewPlanningStartLine;

  private View viewPlanningStop;

  private View viewPlanningStopLine;

  public PSPlanningActivity_ViewBinding(final PSPlanningActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is looked up once. castView then checks its
    // type, so the field and the listener refer to the same View object.
    view = Utils.findRequiredView(source, R.id.fromLoc, "field 'fromLoc' and method 'changeFrom'");
    // The cast fails with the quoted field name if fromLoc is not a TextView.
    target.fromLoc = Utils.castView(view, R.id.fromLoc, "field 'fromLoc'", TextView.class);
    viewFromLoc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeFrom();
      }
    });
    view = Utils.findRequiredView(source, R.id.toLoc, "field 'toLoc' and method 'changeTo'");
    target.toLoc = Utils.castView(view, R.id.toLoc, "field 'toLoc'", TextView.class);
    viewToLoc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeTo();
      }
    });
    // These lookups bind fields only and add no listener. A missing id or a wrong type makes the
    // constructor fail.
    target.earlierOptionsContainer = Utils.findRequiredViewAsType(source, R.id.earlier_options_container, "field 'earlierOptionsContainer'", RelativeLayout.class);
    // startTripContainer is bound to the details_container id, not to an id with its own name.
    target.startTripContainer = Utils.findRequiredViewAsType(source, R.id.details_container, "field 'startTripContainer'", RelativeLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", AnimatedImageView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.flipFrameLayout, "field 'flipFrameLayout' and method 'invertLocations'");
    target.flipFrameLayout = Utils.castView(view, R.id.flipFrameLayout, "field 'flipFrameLayout'", FrameLayout.class);
    viewFlipFrameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.invertLocations();
      }
    });
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.picBLE = Utils.findRequiredViewAsType(source, R.id.pic_ble, "field 'picBLE'", ImageView.class);
    // followTitle is bound to R.id.title, while the field named title is bound to
    // R.id.title_textview above.
    target.followTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'followTitle'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
    target.roamingTripTile = Utils.findRequiredViewAsType(source, R.id.roaming_activator, "field 'roamingTripTile'", RelativeLayout.class);
    target.checkin = Utils.findRequiredViewAsType(source, R.id.check_in, "field 'checkin'", ImageView.class);
    target.logPastTripTile = Utils.findRequiredViewAsType(source, R.id.log_past_trip, "field 'logPastTripTile'", RelativeLayout.class);
    // logPastTripIcon is bound to the vehicle_clock id.
    target.logPastTripIcon = Utils.findRequiredViewAsType(source, R.id.vehicle_clock, "field 'logPastTripIcon'", ImageView.class);
    // departureTimeLinear is both a field and the click target for setTime, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.departureTimeLinear, "field 'departureTimeLinear' and method 'setTime'");
    target.departureTimeLinear = Utils.castView(view, R.id.departureTimeLinear, "field 'departureTimeLinear'", LinearLayout.class);
    viewDepartureTimeLinear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTime();
      }
    });
    // The back button is not kept as a field of the activity; only this class holds it, so that
    // its listener can be removed.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    // The start row and its line call the same changeFrom as fromLoc, so a tap on any of the three
    // has the same effect.
    view = Utils.findRequiredView(source, R.id.planning_start, "method 'changeFrom'");
    viewPlanningStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeFrom();
      }
    });
    view = Utils.findRequiredView(source, R.id.planning_start_line, "method 'changeFrom'");
    viewPlanningStartLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeFrom();
      }
    });
    // The stop row and its line call the same changeTo as toLoc.
    view = Utils.findRequiredView(source, R.id.planning_stop, "method 'changeTo'");
    viewPlanningStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeTo();
      }
    });
    view = Utils.findRequiredView(source, R.id.planning_stop_line, "method 'changeTo'");
    viewPlanningStopLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeTo();
      }
    });
  }

  @Override
  public void unbind() {
    PSPlanningActivity target = this.target;
    // A second unbind call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty fields are set to null so the activity no longer refers to views from the unbound
    // layout.
    target.fromLoc = null;
    target.toLoc = null;
    target.earlierOptionsContainer = null;
    target.startTripContainer = null;
    target.list = null;
    target.loader = null;
    target.radioGroup = null;
    target.title = null;
    target.swipeRefreshLayout = null;
    target.flipFrameLayout = null;
    target.pic = null;
    target.picBLE = null;
    target.followTitle = null;
    target.subtitle = null;
    target.timeTextView = null;
    target.roamingTripTile = null;
    target.checkin = null;
    target.logPastTripTile = null;
    target.logPastTripIcon = null;
    target.departureTimeLinear = null;

    // Each of the nine stored views is non-null here, because the constructor fails when a
    // required view is missing. Each one has its listener removed and its reference dropped.
    viewFromLoc.setOnClickListener(null);
    viewFromLoc = null;
    viewToLoc.setOnClickListener(null);
    viewToLoc = null;
    viewFlipFrameLayout.setOnClickListener(null);
    viewFlipFrameLayout = null;
    viewDepartureTimeLinear.setOnClickListener(null);
    viewDepartureTimeLinear = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewPlanningStart.setOnClickListener(null);
    viewPlanningStart = null;
    viewPlanningStartLine.setOnClickListener(null);
    viewPlanningStartLine = null;
    viewPlanningStop.setOnClickListener(null);
    viewPlanningStop = null;
    viewPlanningStopLine.setOnClickListener(null);
    viewPlanningStopLine = null;
  }
}
