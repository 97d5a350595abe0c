/*
 * Wires PSMileageRates's annotated fields and click handlers to the views under a root view for
 * ButterKnife.bind, and undoes this in unbind. The constructor looks up each view by id and throws
 * if one is missing or has the wrong type. The header, back button and add button get debouncing
 * listeners that call smooch, backPressed and pressedOnAdd. Those three views are kept so unbind
 * can detach their listeners after nulling the target's fields.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSMileageRates_ViewBinding implements Unbinder {
  private PSMileageRates target;

  /**
   * This field and the two below are kept only so unbind can clear their click listeners.
   */
  private View headerView;

  private View backButtonView;

  private View actionAddView;

  public PSMileageRates_ViewBinding(PSMileageRates target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", AnimatedImageView.class);
    target.bill = Utils.findRequiredViewAsType(source, R.id.bill, "field 'bill'", ImageView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.noMileagesContainer = Utils.findRequiredViewAsType(source, R.id.no_mileages_container, "field 'noMileagesContainer'", RelativeLayout.class);
    target.feedbackContainer = Utils.findRequiredViewAsType(source, R.id.feedback_container, "field 'feedbackContainer'", LinearLayout.class);
    target.feedbackText = Utils.findRequiredViewAsType(source, R.id.feedback_text, "field 'feedbackText'", TextView.class);
    target.feedbackImage = Utils.findRequiredViewAsType(source, R.id.feedback_image, "field 'feedbackImage'", ImageView.class);
    target.changeCountryIcon = Utils.findRequiredViewAsType(source, R.id.reg_pic, "field 'changeCountryIcon'", ImageView.class);
    // The header is both a field and a click target, so one lookup feeds the cast field, the
    // stored view and its listener.
    view = Utils.findRequiredView(source, R.id.header, "field 'header' and method 'smooch'");
    target.header = Utils.castView(view, R.id.header, "field 'header'", TextView.class);
    headerView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not open the
    // chat twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.smooch();
      }
    });
    target.subheader = Utils.findRequiredViewAsType(source, R.id.subheader, "field 'subheader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_add, "method 'pressedOnAdd'");
    actionAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pressedOnAdd();
      }
    });
  }

  @Override
  public void unbind() {
    PSMileageRates target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.loader = null;
    target.bill = null;
    target.list = null;
    target.noMileagesContainer = null;
    target.feedbackContainer = null;
    target.feedbackText = null;
    target.feedbackImage = null;
    target.changeCountryIcon = null;
    target.header = null;
    target.subheader = null;

    // Removing the listeners drops the views' references to the activity, which the anonymous
    // listeners capture.
    headerView.setOnClickListener(null);
    headerView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    actionAddView.setOnClickListener(null);
    actionAddView = null;
  }
}
