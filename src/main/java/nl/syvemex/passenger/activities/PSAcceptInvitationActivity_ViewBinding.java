/*
 * Binds PSAcceptInvitationActivity's title, subtitle, loader and accept button from the inflated
 * root, and forwards taps on the accept and back buttons to acceptedButton and backPressed through
 * debounced listeners. The two clicked views are kept in this binding so unbind can detach their
 * listeners. A missing id throws during the constructor, and a second unbind throws.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;

public class PSAcceptInvitationActivity_ViewBinding implements Unbinder {
  private PSAcceptInvitationActivity target;

  private View viewAccept;

  private View viewBack;

  public PSAcceptInvitationActivity_ViewBinding(final PSAcceptInvitationActivity target,
      View source) {
    this.target = target;

    View view;
    target.teamTitle = Utils.findRequiredViewAsType(source, R.id.team_title, "field 'teamTitle'", TextView.class);
    target.teamSubtitle = Utils.findRequiredViewAsType(source, R.id.team_subtitle, "field 'teamSubtitle'", TextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", AnimatedImageView.class);
    // The accept button is looked up once and then cast, so the activity field and the clicked
    // view are the same instance.
    view = Utils.findRequiredView(source, R.id.accept_button, "field 'accept' and method 'acceptedButton'");
    target.accept = Utils.castView(view, R.id.accept_button, "field 'accept'", Button.class);
    viewAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.acceptedButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
  }

  @Override
  public void unbind() {
    PSAcceptInvitationActivity target = this.target;
    // The target is nulled before clearing, so later unbind calls fail fast instead of touching
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teamTitle = null;
    target.teamSubtitle = null;
    target.loader = null;
    target.accept = null;

    viewAccept.setOnClickListener(null);
    viewAccept = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
