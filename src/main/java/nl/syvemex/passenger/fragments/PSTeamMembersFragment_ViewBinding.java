/*
 * Connects the team members fragment's bound fields and click methods to views in its inflated
 * layout, and disconnects them again. The constructor looks up each required view by id, casts it
 * to the field's type, and attaches debouncing click listeners that call the fragment's handlers.
 * Views that carry handlers are also kept here so unbind can detach their listeners. unbind nulls
 * every bound field and listener, and a second call throws.
 */
package nl.syvemex.passenger.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

/**
 * ButterKnife.bind creates this with the fragment and its root view, so the constructor runs
 * before setupViews.
 */
public class PSTeamMembersFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already released.
   */
  private PSTeamMembersFragment target;

  /**
   * Kept only so unbind can remove the listener; the same holds for every view field below.
   */
  private View actionAddView;

  private View revokeView;

  private View resendView;

  private View viewReportsView;

  /**
   * Back, cancel, team member cancel and delete have no fragment field, so these references exist
   * only here.
   */
  private View backButtonView;

  private View cancelView;

  private View teamMemberCancelView;

  private View deleteView;

  /**
   * Every lookup here throws when its id is absent from the layout, so each id must exist in the
   * inflated view.
   */
  public PSTeamMembersFragment_ViewBinding(final PSTeamMembersFragment target, View source) {
    this.target = target;

    View view;
    target.navBar = Utils.findRequiredViewAsType(source, R.id.id_bar2, "field 'navBar'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.backButtonText = Utils.findRequiredViewAsType(source, R.id.back_button_text, "field 'backButtonText'", TextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    // One lookup serves both the actionAdd field and its click handler; the description string
    // only feeds the error message.
    view = Utils.findRequiredView(source, R.id.action_add, "field 'actionAdd' and method 'addTeamMember'");
    target.actionAdd = Utils.castView(view, R.id.action_add, "field 'actionAdd'", RelativeLayout.class);
    actionAddView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addTeamMember();
      }
    });
    // These containers are later moved into the fragment's bottom sheets; the references set here
    // stay valid after the move.
    target.invitationOptionsContainer = Utils.findRequiredViewAsType(source, R.id.invitation_options_container, "field 'invitationOptionsContainer'", LinearLayout.class);
    target.teamMemberOptionsContainer = Utils.findRequiredViewAsType(source, R.id.team_member_options_container, "field 'teamMemberOptionsContainer'", LinearLayout.class);
    target.invitationOptionsSubtitle = Utils.findRequiredViewAsType(source, R.id.invitation_options_subtitle, "field 'invitationOptionsSubtitle'", TextView.class);
    target.teamMemberTitle = Utils.findRequiredViewAsType(source, R.id.team_member_title, "field 'teamMemberTitle'", TextView.class);
    target.teamMemberSubtitle = Utils.findRequiredViewAsType(source, R.id.team_member_subtitle, "field 'teamMemberSubtitle'", TextView.class);
    // The revoke id binds to the field named deleteInvitationButton and to the revoke method.
    view = Utils.findRequiredView(source, R.id.revoke, "field 'deleteInvitationButton' and method 'revoke'");
    target.deleteInvitationButton = Utils.castView(view, R.id.revoke, "field 'deleteInvitationButton'", TextView.class);
    revokeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.revoke();
      }
    });
    // The resend id binds to the field named approveInvitationButton and to the resend method.
    view = Utils.findRequiredView(source, R.id.resend, "field 'approveInvitationButton' and method 'resend'");
    target.approveInvitationButton = Utils.castView(view, R.id.resend, "field 'approveInvitationButton'", TextView.class);
    resendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resend();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_reports, "field 'viewReportsButton' and method 'viewReportsButtonClicked'");
    target.viewReportsButton = Utils.castView(view, R.id.view_reports, "field 'viewReportsButton'", TextView.class);
    viewReportsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewReportsButtonClicked();
      }
    });
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.placeholderContainer = Utils.findRequiredViewAsType(source, R.id.placeholder_container, "field 'placeholderContainer'", ConstraintLayout.class);
    target.placeholderImage = Utils.findRequiredViewAsType(source, R.id.placeholder_img, "field 'placeholderImage'", ImageView.class);
    target.placeholderTitle = Utils.findRequiredViewAsType(source, R.id.placeholder_title, "field 'placeholderTitle'", TextView.class);
    target.placeholderSubtitle = Utils.findRequiredViewAsType(source, R.id.placeholder_subtitle, "field 'placeholderSubtitle'", TextView.class);
    // Handler-only bindings: no fragment field receives these views.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.team_member_cancel, "method 'dismissTeamMemberActionSheet'");
    teamMemberCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissTeamMemberActionSheet();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'deleteButtonClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PSTeamMembersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's hold on the view hierarchy; code that reads them
    // afterwards sees null.
    target.navBar = null;
    target.title = null;
    target.backButtonText = null;
    target.loader = null;
    target.container = null;
    target.actionAdd = null;
    target.invitationOptionsContainer = null;
    target.teamMemberOptionsContainer = null;
    target.invitationOptionsSubtitle = null;
    target.teamMemberTitle = null;
    target.teamMemberSubtitle = null;
    target.deleteInvitationButton = null;
    target.approveInvitationButton = null;
    target.viewReportsButton = null;
    target.list = null;
    target.mSwipeRefreshLayout = null;
    target.placeholderContainer = null;
    target.placeholderImage = null;
    target.placeholderTitle = null;
    target.placeholderSubtitle = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous click
    // classes.
    actionAddView.setOnClickListener(null);
    actionAddView = null;
    revokeView.setOnClickListener(null);
    revokeView = null;
    resendView.setOnClickListener(null);
    resendView = null;
    viewReportsView.setOnClickListener(null);
    viewReportsView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    teamMemberCancelView.setOnClickListener(null);
    teamMemberCancelView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
