/*
 * Connects PSImageBig to its layout. The constructor finds each required view by id and stores it
 * in the activity's fields, failing when a view is missing. It gives four views debouncing click
 * listeners that call the activity's handlers, and keeps those views so unbind can detach the
 * listeners and clear every field.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSImageBig_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private PSImageBig target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View backButtonView;

  private View actionChangeView;

  private View galleryView;

  private View snapPhotoView;

  @UiThread
  public PSImageBig_ViewBinding(final PSImageBig target, View source) {
    this.target = target;

    View view;
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar_photo, "field 'avatar'", ImageView.class);
    target.library = Utils.findRequiredViewAsType(source, R.id.library_photo, "field 'library'", TextView.class);
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera_photo, "field 'camera'", TextView.class);
    target.deletePhoto = Utils.findRequiredViewAsType(source, R.id.delete_photo, "field 'deletePhoto'", TextView.class);
    target.cancelCamera = Utils.findRequiredViewAsType(source, R.id.cancel_camera, "field 'cancelCamera'", TextView.class);
    target.cameraTitle = Utils.findRequiredViewAsType(source, R.id.camera_title, "field 'cameraTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", AnimatedImageView.class);
    target.cameraContainer = Utils.findRequiredViewAsType(source, R.id.camera_container, "field 'cameraContainer'", RelativeLayout.class);
    target.shadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'shadow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    backButtonView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so rapid taps do not start two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_change, "method 'onChangePressed'");
    actionChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.gallery, "method 'selectGallery'");
    galleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.snap_photo, "method 'snapPhoto'");
    snapPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.snapPhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PSImageBig target = this.target;
    // A second unbind call fails here instead of clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.library = null;
    target.camera = null;
    target.deletePhoto = null;
    target.cancelCamera = null;
    target.cameraTitle = null;
    target.title = null;
    target.loader = null;
    target.cameraContainer = null;
    target.shadow = null;

    // Removing the listeners drops their references to the activity held by these views.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    actionChangeView.setOnClickListener(null);
    actionChangeView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;
    snapPhotoView.setOnClickListener(null);
    snapPhotoView = null;
  }
}
