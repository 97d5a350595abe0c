/*
 * Binds the create-team screen's fields to their views by id and routes taps on the create button,
 * the back button and the country row to the activity's methods. The constructor does the lookups
 * and wires the listeners. unbind clears every bound field and detaches the three listeners, and
 * it can run only once.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSCreateTeamActivity_ViewBinding implements Unbinder {

  /**
   * Held so that unbind can clear its fields; null afterwards marks the bindings as cleared.
   */
  private PSCreateTeamActivity target;

  /**
   * Kept only so that unbind can detach this view's click listener.
   */
  private View createTeamView;

  private View backButtonView;

  private View countryContainerView;

  public PSCreateTeamActivity_ViewBinding(final PSCreateTeamActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time when the id is missing or the view has a different type,
    // and the error text names the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
    target.teamET = Utils.findRequiredViewAsType(source, R.id.teamname_text, "field 'teamET'", EditText.class);
    target.companyET = Utils.findRequiredViewAsType(source, R.id.name_edittext, "field 'companyET'", EditText.class);
    target.countryDisplayName = Utils.findRequiredViewAsType(source, R.id.country_value, "field 'countryDisplayName'", TextView.class);
    target.currencyValue = Utils.findRequiredViewAsType(source, R.id.currency_value, "field 'currencyValue'", TextView.class);
    target.dateValue = Utils.findRequiredViewAsType(source, R.id.date_value, "field 'dateValue'", TextView.class);
    target.timeValue = Utils.findRequiredViewAsType(source, R.id.timeformat_value, "field 'timeValue'", TextView.class);
    // This view backs both a field and a click method, so it is looked up once and cast
    // separately.
    view = Utils.findRequiredView(source, R.id.createTeam, "field 'createTeam' and method 'createTeam'");
    target.createTeam = Utils.castView(view, R.id.createTeam, "field 'createTeam'", RelativeLayout.class);
    createTeamView = view;
    // The debouncing listener drops a repeated tap that arrives before the first has been handled,
    // so a quick double tap triggers createTeam once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createTeam();
      }
    });
    target.countryPickerContainer = Utils.findRequiredViewAsType(source, R.id.country_picker_container, "field 'countryPickerContainer'", RelativeLayout.class);
    target.wheelViewContainerUnit = Utils.findRequiredViewAsType(source, R.id.wheelViewContainerUnit, "field 'wheelViewContainerUnit'", LinearLayout.class);
    target.shadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'shadow'", TextView.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", AnimatedImageView.class);
    // The back button and the country row are looked up only to attach clicks; no activity field
    // holds them.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.country_container, "method 'selectCountry'");
    countryContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountry();
      }
    });
  }

  @Override
  public void unbind() {
    PSCreateTeamActivity target = this.target;
    // A second call throws instead of nulling the fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.title = null;
    target.teamET = null;
    target.companyET = null;
    target.countryDisplayName = null;
    target.currencyValue = null;
    target.dateValue = null;
    target.timeValue = null;
    target.createTeam = null;
    target.countryPickerContainer = null;
    target.wheelViewContainerUnit = null;
    target.shadow = null;
    target.done = null;
    target.cancel = null;
    target.loader = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    createTeamView.setOnClickListener(null);
    createTeamView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    countryContainerView.setOnClickListener(null);
    countryContainerView = null;
  }
}
