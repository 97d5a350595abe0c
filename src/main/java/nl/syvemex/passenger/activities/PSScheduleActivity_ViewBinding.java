/*
 * Connects the schedule screen's fields to the views of its layout and to its two click handlers,
 * and undoes that on unbind. The constructor looks up each view by id in source, checks its type
 * and stores it on the target. The tagSelected view and the back button also get debouncing click
 * listeners that call TagSelectedClicked and backPressed. unbind nulls every field and releases
 * both listeners, and it may run only once per binding.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.CustomRangeSeekBar;
import nl.syvemex.passenger.ui.CustomScrollView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSScheduleActivity_ViewBinding implements Unbinder {
  private PSScheduleActivity target;

  private View backButtonView;

  private View tagSelectedView;

  /**
   * Each lookup is required: a missing id or a view of another type fails here with the quoted
   * field name in the message, so the layout must hold every id the activity binds.
   */
  public PSScheduleActivity_ViewBinding(final PSScheduleActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
    target.enableScheduleTV = Utils.findRequiredViewAsType(source, R.id.enable_schedule_tv, "field 'enableScheduleTV'", TextView.class);
    target.offScheduleText = Utils.findRequiredViewAsType(source, R.id.off_schedule_text, "field 'offScheduleText'", TextView.class);
    target.timesHours = Utils.findRequiredViewAsType(source, R.id.times_hours, "field 'timesHours'", TextView.class);
    target.timesText = Utils.findRequiredViewAsType(source, R.id.times_text, "field 'timesText'", TextView.class);
    // The tagSelected view is both a field and a click source, so it is found once, cast, and kept
    // in tagSelectedView for unbind.
    View view = Utils.findRequiredView(source, R.id.tagSelected, "field 'tagSelected' and method 'TagSelectedClicked'");
    target.tagSelected = Utils.castView(view, R.id.tagSelected, "field 'tagSelected'", TextView.class);
    tagSelectedView = view;
    // DebouncingOnClickListener drops further clicks that arrive right after one has been handled,
    // so a quick double tap calls TagSelectedClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.TagSelectedClicked();
      }
    });
    target.scheduleDaySelector = Utils.findRequiredViewAsType(source, R.id.schedule_day_selector, "field 'scheduleDaySelector'", TextView.class);
    target.scheduleDetails = Utils.findRequiredViewAsType(source, R.id.schedule_details, "field 'scheduleDetails'", LinearLayout.class);
    target.switcher = Utils.findRequiredViewAsType(source, R.id.enable_schedule_switcher, "field 'switcher'", Switch.class);
    target.offScheduleSwitcher = Utils.findRequiredViewAsType(source, R.id.off_schedule_switcher, "field 'offScheduleSwitcher'", Switch.class);
    target.timeRange = Utils.findRequiredViewAsType(source, R.id.rangeSeekbar, "field 'timeRange'", CustomRangeSeekBar.class);
    target.wheelViewContainer = Utils.findRequiredViewAsType(source, R.id.wheelViewContainer, "field 'wheelViewContainer'", LinearLayout.class);
    target.offScheduleTagContainer = Utils.findRequiredViewAsType(source, R.id.off_schedule_container, "field 'offScheduleTagContainer'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", CustomScrollView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", AnimatedImageView.class);
    // The back button has a click but no field, so view is reused and only backButtonView keeps
    // the reference.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed();
      }
    });
  }

  /**
   * Clears target first, so a second call throws instead of nulling the fields again. Each field
   * is then set to null and both click listeners are removed.
   */
  @Override
  public void unbind() {
    PSScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.enableScheduleTV = null;
    target.offScheduleText = null;
    target.timesHours = null;
    target.timesText = null;
    target.tagSelected = null;
    target.scheduleDaySelector = null;
    target.scheduleDetails = null;
    target.switcher = null;
    target.offScheduleSwitcher = null;
    target.timeRange = null;
    target.wheelViewContainer = null;
    target.offScheduleTagContainer = null;
    target.scrollView = null;
    target.loader = null;

    tagSelectedView.setOnClickListener(null);
    tagSelectedView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
