/*
 * Binds the mileage-rate detail screen's views from a source view into fields of
 * PSMileageRateDetails and routes taps on the source link, back, add and feedback views to its
 * sourceLink, backPressed, pressedOnFB and smooch2 methods. The constructor fails right away,
 * through ButterKnife's required lookups, if a view is missing or of the wrong type. Each of the
 * four tapped views is also held here so that unbind can remove its listener. Unbind runs once per
 * binding, clearing the eleven fields it set on the activity and releasing the listeners.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSMileageRateDetails_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound-or-cleared flag: unbind nulls it, and a second unbind throws.
   */
  private PSMileageRateDetails target;

  /**
   * The source link is both a field and a tap target; this separate reference survives the
   * clearing of the activity field so its listener can be removed.
   */
  private View sourceLinkView;

  private View backButtonView;

  private View actionAddView;

  private View feedbackView;

  public PSMileageRateDetails_ViewBinding(final PSMileageRateDetails target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
    // The lookup is split from the cast so the same view can take a listener as a plain View while
    // the activity gets it as a TextView.
    view = Utils.findRequiredView(source, R.id.source_link, "field 'sourceLink' and method 'sourceLink'");
    target.sourceLink = Utils.castView(view, R.id.source_link, "field 'sourceLink'", TextView.class);
    sourceLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sourceLink();
      }
    });
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
    target.formulaText = Utils.findRequiredViewAsType(source, R.id.formula_text, "field 'formulaText'", TextView.class);
    target.distanceType = Utils.findRequiredViewAsType(source, R.id.distance_type, "field 'distanceType'", TextView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.containerRules = Utils.findRequiredViewAsType(source, R.id.container2, "field 'containerRules'", LinearLayout.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", AnimatedImageView.class);
    // Back, add and feedback are bound only to methods, so the activity has no fields for them and
    // only this object holds the views.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    backButtonView = view;
    // Debouncing lets one tap through and drops quick repeats, so a double tap does not finish the
    // activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_add, "method 'pressedOnFB'");
    actionAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pressedOnFB();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_container, "method 'smooch2'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.smooch2();
      }
    });
  }

  @Override
  public void unbind() {
    PSMileageRateDetails target = this.target;
    // A second unbind would otherwise fail on the listener views, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.name = null;
    target.description = null;
    target.source = null;
    target.sourceLink = null;
    target.tag = null;
    target.formulaText = null;
    target.distanceType = null;
    target.pic = null;
    target.containerRules = null;
    target.loader = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // stop referencing it.
    sourceLinkView.setOnClickListener(null);
    sourceLinkView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    actionAddView.setOnClickListener(null);
    actionAddView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
