/*
 * Binds the mileage-rate editing layout to a PSAddMileageRate activity. Views are looked up in
 * `source` and written into the activity's fields, and taps are forwarded to its handler methods
 * through debouncing listeners. Click targets are also kept here so `unbind` can remove those
 * listeners. `unbind` is meant to run once, after construction, and releases both the activity
 * fields and the listeners.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSAddMileageRate_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and `unbind`. The null check in `unbind` relies on it to reject
   * a repeated call.
   */
  private PSAddMileageRate target;

  /**
   * References kept only to detach listeners in `unbind`. Each listener captures `target`, so an
   * attached listener keeps the activity reachable through its view.
   */
  private View viewVisibilityContainer;

  private View viewScheduleContainer;

  private View viewStructureContainer;

  private View viewAddRuleButton;

  private View viewActionAdd;

  private View viewBackButton;

  private View viewNameContainer;

  private View viewTagContainer;

  private View viewContainer;

  public PSAddMileageRate_ViewBinding(final PSAddMileageRate target, View source) {
    this.target = target;

    View view;
    // The title needs the custom LetterSpacingTextView type. If the layout declares a different
    // class, the cast inside the lookup throws when the binding is built.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
    // The visibility row is both an activity field and a click target. It is looked up once as a
    // View, cast to RelativeLayout for the field, and the same object is kept for `unbind`.
    view = Utils.findRequiredView(source, R.id.visibility_container, "field 'visibilityContainer' and method 'visibilityPressed'");
    target.visibilityContainer = Utils.castView(view, R.id.visibility_container, "field 'visibilityContainer'", RelativeLayout.class);
    viewVisibilityContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.visibilityPressed();
      }
    });
    target.visibilityTeamName = Utils.findRequiredViewAsType(source, R.id.visibility_team_name, "field 'visibilityTeamName'", TextView.class);
    // visibilitySwitch is bound only as a field. Taps on the row go to `visibilityPressed`, while
    // the switch itself gets no listener from this class.
    target.visibilitySwitch = Utils.findRequiredViewAsType(source, R.id.visibility_switch, "field 'visibilitySwitch'", Switch.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name_edittext, "field 'name'", EditText.class);
    target.tagEdit = Utils.findRequiredViewAsType(source, R.id.tag_edittext, "field 'tagEdit'", EditText.class);
    // The schedule and structure rows follow the same pattern. The row is a field and a click
    // target, and the value shown in it (`schedule_value`, `structure_value`) is bound separately
    // as a TextView.
    view = Utils.findRequiredView(source, R.id.schedule_container, "field 'scheduleContainer' and method 'schedulePressed'");
    target.scheduleContainer = Utils.castView(view, R.id.schedule_container, "field 'scheduleContainer'", RelativeLayout.class);
    viewScheduleContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.schedulePressed();
      }
    });
    target.schedule = Utils.findRequiredViewAsType(source, R.id.schedule_value, "field 'schedule'", TextView.class);
    view = Utils.findRequiredView(source, R.id.structure_container, "field 'structureContainer' and method 'structurePressed'");
    target.structureContainer = Utils.castView(view, R.id.structure_container, "field 'structureContainer'", RelativeLayout.class);
    viewStructureContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.structurePressed();
      }
    });
    target.structure = Utils.findRequiredViewAsType(source, R.id.structure_value, "field 'structure'", TextView.class);
    target.rulesInvalidMessage = Utils.findRequiredViewAsType(source, R.id.rules_invalid, "field 'rulesInvalidMessage'", TextView.class);
    // rulesList must be a RecyclerView in the layout. This binding only stores it; its adapter is
    // not set here.
    target.rulesList = Utils.findRequiredViewAsType(source, R.id.rules_list, "field 'rulesList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_rule_button, "field 'addRuleButton' and method 'addRuleButtonPressed'");
    target.addRuleButton = Utils.castView(view, R.id.add_rule_button, "field 'addRuleButton'", LinearLayout.class);
    viewAddRuleButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addRuleButtonPressed();
      }
    });
    // One view carries three names: the layout id `action_add`, the activity field `actionSave`
    // and the handler `pressedOnAdd`. Renaming any of them means updating the matching part of
    // this line or the next ones.
    view = Utils.findRequiredView(source, R.id.action_add, "field 'actionSave' and method 'pressedOnAdd'");
    target.actionSave = Utils.castView(view, R.id.action_add, "field 'actionSave'", TextView.class);
    viewActionAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pressedOnAdd();
      }
    });
    // The action sheet and its title, subtitle, three buttons and cancel button are bound as
    // fields only. None of them gets a click listener from this binding.
    target.actionSheet = Utils.findRequiredViewAsType(source, R.id.actionsheet_container, "field 'actionSheet'", RelativeLayout.class);
    target.actionSheetTitle = Utils.findRequiredViewAsType(source, R.id.actionsheet_title, "field 'actionSheetTitle'", TextView.class);
    target.actionSheetSubtitle = Utils.findRequiredViewAsType(source, R.id.actionsheet_subtitle, "field 'actionSheetSubtitle'", TextView.class);
    target.actionSheetFirstButton = Utils.findRequiredViewAsType(source, R.id.first_button, "field 'actionSheetFirstButton'", TextView.class);
    target.actionSheetSecondButton = Utils.findRequiredViewAsType(source, R.id.second_button, "field 'actionSheetSecondButton'", TextView.class);
    target.actionSheetThirdButton = Utils.findRequiredViewAsType(source, R.id.third_button, "field 'actionSheetThirdButton'", TextView.class);
    target.actionSheetCancelButton = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'actionSheetCancelButton'", TextView.class);
    // The keyboard accessory bar must be an androidx ConstraintLayout. Its title and subtitle are
    // separate TextView fields.
    target.keyboardAccessoryView = Utils.findRequiredViewAsType(source, R.id.keyboardAccessoryView, "field 'keyboardAccessoryView'", ConstraintLayout.class);
    target.accessoryTitle = Utils.findRequiredViewAsType(source, R.id.accessoryTitle, "field 'accessoryTitle'", TextView.class);
    target.accessorySubtitle = Utils.findRequiredViewAsType(source, R.id.accessorySubtitle, "field 'accessorySubtitle'", TextView.class);
    // The back button is bound only for its click. No activity field receives it.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    // The name and tag rows route taps to `namePressed` and `tagPressed`. The EditTexts inside
    // them were bound above as `name` and `tagEdit`.
    view = Utils.findRequiredView(source, R.id.name_container, "method 'namePressed'");
    viewNameContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.namePressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_container, "method 'tagPressed'");
    viewTagContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tagPressed();
      }
    });
    // The view with the generic id `container` calls `clearFocus` on tap. Debouncing applies here
    // too, so rapid taps on the background produce one call.
    view = Utils.findRequiredView(source, R.id.container, "method 'clearFocus'");
    viewContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearFocus();
      }
    });
  }

  @Override
  public void unbind() {
    PSAddMileageRate target = this.target;
    // Throws on a second call, since the first call already set `target` to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The 24 activity fields bound in the constructor are set to null. The activity must not read
    // them after this point.
    target.title = null;
    target.visibilityContainer = null;
    target.visibilityTeamName = null;
    target.visibilitySwitch = null;
    target.name = null;
    target.tagEdit = null;
    target.scheduleContainer = null;
    target.schedule = null;
    target.structureContainer = null;
    target.structure = null;
    target.rulesInvalidMessage = null;
    target.rulesList = null;
    target.addRuleButton = null;
    target.actionSave = null;
    target.actionSheet = null;
    target.actionSheetTitle = null;
    target.actionSheetSubtitle = null;
    target.actionSheetFirstButton = null;
    target.actionSheetSecondButton = null;
    target.actionSheetThirdButton = null;
    target.actionSheetCancelButton = null;
    target.keyboardAccessoryView = null;
    target.accessoryTitle = null;
    target.accessorySubtitle = null;

    // All 9 stored click targets lose their listener and then their reference. The order of
    // removal does not matter, since each pair is independent.
    viewVisibilityContainer.setOnClickListener(null);
    viewVisibilityContainer = null;
    viewScheduleContainer.setOnClickListener(null);
    viewScheduleContainer = null;
    viewStructureContainer.setOnClickListener(null);
    viewStructureContainer = null;
    viewAddRuleButton.setOnClickListener(null);
    viewAddRuleButton = null;
    viewActionAdd.setOnClickListener(null);
    viewActionAdd = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewNameContainer.setOnClickListener(null);
    viewNameContainer = null;
    viewTagContainer.setOnClickListener(null);
    viewTagContainer = null;
    viewContainer.setOnClickListener(null);
    viewContainer = null;
  }
}
