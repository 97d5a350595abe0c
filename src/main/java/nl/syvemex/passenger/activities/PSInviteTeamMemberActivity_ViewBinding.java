/*
 * Binds a PSInviteTeamMemberActivity's view fields to views found by id under a source view, and
 * attaches click listeners that call the activity's invite, inputMinMax, selectRole, backPressed
 * and contactButton methods. The constructor does every lookup at once, so a missing id or a view
 * of the wrong class fails at binding time rather than on first use. The six clickable views are
 * kept in this object's own fields so that unbind can detach their listeners. unbind then nulls
 * every field it assigned on the activity, and may run only once.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;

public class PSInviteTeamMemberActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; set to null by unbind, and that null is the marker that
   * the binding has already been released.
   */
  private PSInviteTeamMemberActivity target;

  /**
   * Clickable views are held here, not read back from the activity, because the back button and
   * the add action have no activity field at all, so this object holds the only references unbind
   * can use.
   */
  private View viewInvite;

  private View viewBackButton;

  private View viewRoleContainer;

  private View viewMinValue;

  private View viewMaxValue;

  private View viewActionAdd;

  /**
   * Each lookup searches under source and throws if the id is absent or the view is not the
   * requested class; the quoted description is used in that error message so it names the binding
   * that failed.
   */
  public PSInviteTeamMemberActivity_ViewBinding(final PSInviteTeamMemberActivity target,
      View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a click listener.
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.role_subtext, "field 'webView'", WebView.class);
    target.roleTitle = Utils.findRequiredViewAsType(source, R.id.role_text, "field 'roleTitle'", TextView.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    // Found untyped first and cast afterwards, so a single search serves both the typed field and
    // the listener registration below.
    view = Utils.findRequiredView(source, R.id.invite, "field 'invite' and method 'invite'");
    target.invite = Utils.castView(view, R.id.invite, "field 'invite'", RelativeLayout.class);
    viewInvite = view;
    // ButterKnife's debouncing listener ignores clicks arriving in quick succession, so one double
    // tap does not trigger invite twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.invite();
      }
    });
    target.firstNameET = Utils.findRequiredViewAsType(source, R.id.firstname_edittext, "field 'firstNameET'", EditText.class);
    target.lastNameET = Utils.findRequiredViewAsType(source, R.id.lastname_edittext, "field 'lastNameET'", EditText.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.email_edittext, "field 'emailET'", EditText.class);
    // Min and max both route to inputMinMax with no argument, so the activity method cannot tell
    // from the call which of the two fields was tapped.
    view = Utils.findRequiredView(source, R.id.min_value, "field 'minValue' and method 'inputMinMax'");
    target.minValue = Utils.castView(view, R.id.min_value, "field 'minValue'", EditText.class);
    viewMinValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputMinMax();
      }
    });
    view = Utils.findRequiredView(source, R.id.max_value, "field 'maxValue' and method 'inputMinMax'");
    target.maxValue = Utils.castView(view, R.id.max_value, "field 'maxValue'", EditText.class);
    viewMaxValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputMinMax();
      }
    });
    target.minMaxContainer = Utils.findRequiredViewAsType(source, R.id.min_max_container, "field 'minMaxContainer'", LinearLayout.class);
    target.switcherRates = Utils.findRequiredViewAsType(source, R.id.switcher_rates, "field 'switcherRates'", Switch.class);
    target.switcherVehicles = Utils.findRequiredViewAsType(source, R.id.switcher_vehicles, "field 'switcherVehicles'", Switch.class);
    target.switcherTeams = Utils.findRequiredViewAsType(source, R.id.switcher_teams, "field 'switcherTeams'", Switch.class);
    target.switcherApproveOwn = Utils.findRequiredViewAsType(source, R.id.switcher_approve_own, "field 'switcherApproveOwn'", Switch.class);
    target.permissionRates = Utils.findRequiredViewAsType(source, R.id.permission_rates, "field 'permissionRates'", LinearLayout.class);
    target.permissionVehicles = Utils.findRequiredViewAsType(source, R.id.permission_vehicles, "field 'permissionVehicles'", LinearLayout.class);
    target.permissionTeams = Utils.findRequiredViewAsType(source, R.id.permission_teams, "field 'permissionTeams'", LinearLayout.class);
    target.permissionApproveOwn = Utils.findRequiredViewAsType(source, R.id.permission_approve_own, "field 'permissionApproveOwn'", LinearLayout.class);
    target.rolePickerContainer = Utils.findRequiredViewAsType(source, R.id.role_picker_container, "field 'rolePickerContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.role_container, "field 'roleContainer' and method 'selectRole'");
    target.roleContainer = Utils.castView(view, R.id.role_container, "field 'roleContainer'", RelativeLayout.class);
    viewRoleContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectRole();
      }
    });
    target.roleInfoIcon = Utils.findRequiredViewAsType(source, R.id.role_info, "field 'roleInfoIcon'", ImageView.class);
    target.roleInfoContainer = Utils.findRequiredViewAsType(source, R.id.role_info_container, "field 'roleInfoContainer'", ConstraintLayout.class);
    target.wheelViewContainerUnit = Utils.findRequiredViewAsType(source, R.id.wheelViewContainerUnit, "field 'wheelViewContainerUnit'", LinearLayout.class);
    // The divider-style views are bound as plain View, so no class check is made on them.
    target.mixMaxContainerLine = Utils.findRequiredView(source, R.id.mixMaxContainerLine, "field 'mixMaxContainerLine'");
    target.permissionRatesLine = Utils.findRequiredView(source, R.id.permissionRatesLine, "field 'permissionRatesLine'");
    target.permissionTeamsLine = Utils.findRequiredView(source, R.id.permissionTeamsLine, "field 'permissionTeamsLine'");
    target.permissionVehiclesLine = Utils.findRequiredView(source, R.id.permissionVehiclesLine, "field 'permissionVehiclesLine'");
    target.permissionapproveOwnLine = Utils.findRequiredView(source, R.id.permissionapproveOwnLine, "field 'permissionapproveOwnLine'");
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", AnimatedImageView.class);
    // Only a listener is attached here; the activity keeps no field for this button.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_add, "method 'contactButton'");
    viewActionAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.contactButton();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so that this.target can be cleared before the activity's fields are
    // nulled.
    PSInviteTeamMemberActivity target = this.target;
    // A second unbind call finds target already null and throws instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.webView = null;
    target.roleTitle = null;
    target.done = null;
    target.cancel = null;
    target.invite = null;
    target.firstNameET = null;
    target.lastNameET = null;
    target.emailET = null;
    target.minValue = null;
    target.maxValue = null;
    target.minMaxContainer = null;
    target.switcherRates = null;
    target.switcherVehicles = null;
    target.switcherTeams = null;
    target.switcherApproveOwn = null;
    target.permissionRates = null;
    target.permissionVehicles = null;
    target.permissionTeams = null;
    target.permissionApproveOwn = null;
    target.rolePickerContainer = null;
    target.roleContainer = null;
    target.roleInfoIcon = null;
    target.roleInfoContainer = null;
    target.wheelViewContainerUnit = null;
    target.mixMaxContainerLine = null;
    target.permissionRatesLine = null;
    target.permissionTeamsLine = null;
    target.permissionVehiclesLine = null;
    target.permissionapproveOwnLine = null;
    target.loader = null;

    // Detaching the listeners matters because each anonymous listener captured the activity, so a
    // view that outlives the binding would otherwise keep the activity reachable.
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewMinValue.setOnClickListener(null);
    viewMinValue = null;
    viewMaxValue.setOnClickListener(null);
    viewMaxValue = null;
    viewRoleContainer.setOnClickListener(null);
    viewRoleContainer = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewActionAdd.setOnClickListener(null);
    viewActionAdd = null;
  }
}
