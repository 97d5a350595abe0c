/*
 * Connects PSPreCheckoutActivity's fields to its layout. The constructor looks up each required
 * view in source and fails, naming the field, if the view is missing or of the wrong type. It also
 * routes back-button clicks to backPressed. unbind clears the fields and the click listener once;
 * a second call throws IllegalStateException.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.applidium.headerlistview.HeaderListView;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSPreCheckoutActivity_ViewBinding implements Unbinder{
  private PSPreCheckoutActivity target;

  private View backButtonView;

  public PSPreCheckoutActivity_ViewBinding(final PSPreCheckoutActivity target, View source){
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", HeaderListView.class);
    target.viewOver = Utils.findRequiredView(source, R.id.view_over, "field 'viewOver'");
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", AnimatedImageView.class);
    target.googleAd = Utils.findRequiredViewAsType(source, R.id.google_ad, "field 'googleAd'", ImageView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.action_search, "field 'mSearchView'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    backButtonView = view;
    // Repeated taps within the debounce window are ignored, so a quick double tap calls
    // backPressed once.
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
          target. backPressed();
      }
    });
  }

  @Override
  public void unbind(){
    PSPreCheckoutActivity target = this.target;
    // A null target means unbind already ran.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.list = null;
    target.viewOver = null;
    target.loader = null;
    target.googleAd = null;
    target.mSearchView = null;
    // The listener is detached before the view reference is dropped, so the button no longer holds
    // the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
