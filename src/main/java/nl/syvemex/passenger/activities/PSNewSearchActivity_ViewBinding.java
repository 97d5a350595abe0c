/*
 * Looks up the search screen's views in the given source view and stores them in
 * PSNewSearchActivity's fields, then attaches click listeners that forward taps to the activity's
 * contactButton, toggle and backPressed methods. All binding happens in the constructor. The
 * target and each clicked view are kept so that unbind can clear them later. A required id missing
 * from the layout makes the constructor throw, and the quoted field or method name appears in that
 * error, so layout and fields must change together. unbind may run once, and afterwards every
 * bound view field on the activity is null.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import nl.syvemex.passenger.ui.CustomAutoCompleteView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

/**
 * Binds PSNewSearchActivity's fields and wires its clicks, as ButterKnife.bind(this) expects.
 */
public class PSNewSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is how a second unbind is detected.
   */
  private PSNewSearchActivity target;

  /**
   * These views received a click listener and are kept only so unbind can detach it.
   * view_backPressed stays null when the layout has no home view.
   */
  private View view_contactButton;
  private View view_toggle;
  private View view_backPressed;

  public PSNewSearchActivity_ViewBinding(PSNewSearchActivity target, View source) {
    this.target = target;
    View view;
    // Each findRequiredViewAsType call throws if the id is absent or the view is not of the given
    // class, and names the quoted field in the error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LetterSpacingTextView.class);
    target.displayMessage = Utils.findRequiredViewAsType(source, R.id.displayMessage, "field 'displayMessage'", TextView.class);
    target.poweredByGoogleLogo = Utils.findRequiredViewAsType(source, R.id.poweredByGoogleLogo, "field 'poweredByGoogleLogo'", ImageView.class);
    target.contactsList = Utils.findRequiredViewAsType(source, R.id.contacts_recycler_view, "field 'contactsList'", RecyclerView.class);
    target.contactsHeader = Utils.findRequiredViewAsType(source, R.id.contacts_header, "field 'contactsHeader'", LinearLayout.class);
    target.newContactContainer = Utils.findRequiredViewAsType(source, R.id.new_contact_container, "field 'newContactContainer'", LinearLayout.class);
    target.addContactButton = Utils.findRequiredViewAsType(source, R.id.add_contact_button, "field 'addContactButton'", ImageView.class);
    target.recentsHeader = Utils.findRequiredViewAsType(source, R.id.recents_header, "field 'recentsHeader'", RelativeLayout.class);
    target.recentPlacesHeader = Utils.findRequiredViewAsType(source, R.id.recent_places_header, "field 'recentPlacesHeader'", TextView.class);
    target.searchTooltip = Utils.findRequiredViewAsType(source, R.id.search_tooltip, "field 'searchTooltip'", TextView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.editData = Utils.findRequiredViewAsType(source, R.id.edit_data, "field 'editData'", RelativeLayout.class);
    target.actionSheetTitle = Utils.findRequiredViewAsType(source, R.id.action_sheet_title, "field 'actionSheetTitle'", TextView.class);
    target.actionSheetSubtitle = Utils.findRequiredViewAsType(source, R.id.action_sheet_subtitle, "field 'actionSheetSubtitle'", TextView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.new_search_field, "field 'mSearchView'", CustomAutoCompleteView.class);
    target.destinationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'destinationsRecyclerView'", RecyclerView.class);
    target.searchFragment = Utils.findRequiredViewAsType(source, R.id.address_search, "field 'searchFragment'", RelativeLayout.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
    target.favoriteFilterButton = Utils.findRequiredViewAsType(source, R.id.favorite_filter_button, "field 'favoriteFilterButton'", CheckBox.class);
    // add_contact_button is bound twice: as the addContactButton field above, and here as the
    // click source for contactButton. Both refer to the same view.
    view = Utils.findRequiredView(source, R.id.add_contact_button, "method 'contactButton'");
    view_contactButton = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted reset runs, so a
    // quick double tap calls contactButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.contactButton();
      }
    });
    // action_toggle has no field of its own; it is looked up only to carry the toggle click.
    view = Utils.findRequiredView(source, R.id.action_toggle, "method 'toggle'");
    view_toggle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggle();
      }
    });
    // android.R.id.home is the action bar's up button, not a view of this layout; it is wired only
    // where a layout supplies a view with that id.
    view = source.findViewById(android.R.id.home);
    if (view != null) {
      view_backPressed = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.backPressed();
        }
      });
    }
  }

  @Override
  public void unbind() {
    PSNewSearchActivity target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the view tree. Any use of them after
    // unbind meets null.
    target.title = null;
    target.displayMessage = null;
    target.poweredByGoogleLogo = null;
    target.contactsList = null;
    target.contactsHeader = null;
    target.newContactContainer = null;
    target.addContactButton = null;
    target.recentsHeader = null;
    target.recentPlacesHeader = null;
    target.searchTooltip = null;
    target.edit = null;
    target.delete = null;
    target.cancel = null;
    target.editData = null;
    target.actionSheetTitle = null;
    target.actionSheetSubtitle = null;
    target.mSearchView = null;
    target.destinationsRecyclerView = null;
    target.searchFragment = null;
    target.loader = null;
    target.favoriteFilterButton = null;
    // The null checks matter for view_backPressed, which stays null when no home view was found.
    // Removing the listeners also releases the anonymous classes that hold the target.
    if (view_contactButton != null) view_contactButton.setOnClickListener(null);
    view_contactButton = null;
    if (view_toggle != null) view_toggle.setOnClickListener(null);
    view_toggle = null;
    if (view_backPressed != null) view_backPressed.setOnClickListener(null);
    view_backPressed = null;
  }
}
