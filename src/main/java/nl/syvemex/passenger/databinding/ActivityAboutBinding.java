/*
 * Binds the about screen's layout to typed view references. inflate builds the view tree from
 * R.layout.activity_about and hands its root to bind. bind looks up seven child views by ID and
 * either returns them together in one holder or throws if any is absent. Callers use getRootView
 * as the screen content and reach the children through the public final fields.
 */
package nl.syvemex.passenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

/**
 * Every field is set once in the constructor and none is null, because bind builds the object only
 * after all lookups succeed.
 */
public final class ActivityAboutBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backButton;

  @NonNull
  public final ImageView backButtonIv;

  @NonNull
  public final RelativeLayout idBar;

  @NonNull
  public final RelativeLayout loaderContainer;

  @NonNull
  public final AnimatedImageView loaderContainer2;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LetterSpacingTextView titleTextview;

  private ActivityAboutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backButton, @NonNull ImageView backButtonIv,
      @NonNull RelativeLayout idBar, @NonNull RelativeLayout loaderContainer,
      @NonNull AnimatedImageView loaderContainer2, @NonNull RecyclerView recyclerView,
      @NonNull LetterSpacingTextView titleTextview) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backButtonIv = backButtonIv;
    this.idBar = idBar;
    this.loaderContainer = loaderContainer;
    this.loaderContainer2 = loaderContainer2;
    this.recyclerView = recyclerView;
    this.titleTextview = titleTextview;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params while still returning the
    // layout's own root rather than the parent. When attachToParent is true, parent must be
    // non-null, because the root is added to it next.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. On the first null, the break leaves id
    // naming that missing view, and the lookups after it are not tried.
    missingId: {
      id = R.id.back_button;
      RelativeLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.back_button_iv;
      ImageView backButtonIv = ViewBindings.findChildViewById(rootView, id);
      if (backButtonIv == null) {
        break missingId;
      }

      id = R.id.id_bar;
      RelativeLayout idBar = ViewBindings.findChildViewById(rootView, id);
      if (idBar == null) {
        break missingId;
      }

      id = R.id.loader_container;
      RelativeLayout loaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (loaderContainer == null) {
        break missingId;
      }

      id = R.id.loader_container2;
      AnimatedImageView loaderContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (loaderContainer2 == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_textview;
      LetterSpacingTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a RelativeLayout; any other type throws
      // ClassCastException here.
      return new ActivityAboutBinding((RelativeLayout) rootView, backButton, backButtonIv, idBar,
          loaderContainer, loaderContainer2, recyclerView, titleTextview);
    }
    // Reached only through a break; it turns the numeric ID into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
