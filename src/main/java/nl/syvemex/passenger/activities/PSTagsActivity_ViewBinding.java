/*
 * Assigns the tag screen's views to the activity's fields by id: the title, loader, switch,
 * suggested-notes list, tag container and text input. It attaches debounced click listeners that
 * call backPressed and apply to the back and apply buttons. unbind reverses this by nulling every
 * field it set and detaching both listeners, and it throws if the bindings were already cleared.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.ui.MyAutoLabelUI;

public class PSTagsActivity_ViewBinding implements Unbinder {
  private PSTagsActivity target;

  /**
   * The back and apply buttons are held here only so that unbind can remove their listeners; the
   * activity has no fields for them.
   */
  private View backButton;

  private View applyButton;

  public PSTagsActivity_ViewBinding(PSTagsActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
    target.loaderText = Utils.findRequiredViewAsType(source, R.id.loader_text, "field 'loaderText'", TextView.class);
    target.switchAll = Utils.findRequiredViewAsType(source, R.id.switch_all, "field 'switchAll'", Switch.class);
    target.switchAllText = Utils.findRequiredViewAsType(source, R.id.switch_all_text, "field 'switchAllText'", TextView.class);
    target.suggestedNotesContainer = Utils.findRequiredViewAsType(source, R.id.container_suggested_notes, "field 'suggestedNotesContainer'", LinearLayout.class);
    target.suggestedNotesRecyclerView = Utils.findRequiredViewAsType(source, R.id.suggested_notes_recycler_view, "field 'suggestedNotesRecyclerView'", RecyclerView.class);
    // findRequiredViewAsType checks the found view against the given class, so binding fails here
    // unless tag_btns_container is a MyAutoLabelUI.
    target.tagsContainer = Utils.findRequiredViewAsType(source, R.id.tag_btns_container, "field 'tagsContainer'", MyAutoLabelUI.class);
    target.tagsEditText = Utils.findRequiredViewAsType(source, R.id.tags_edit_text, "field 'tagsEditText'", EditText.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    backButton = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished,
    // so a quick double tap calls backPressed only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_button, "method 'apply'");
    applyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.apply();
      }
    });
  }

  @Override
  public void unbind() {
    PSTagsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared first, so the null check above makes a second unbind throw before it
    // reaches the button fields, which are already null.
    this.target = null;

    target.title = null;
    target.loaderText = null;
    target.switchAll = null;
    target.switchAllText = null;
    target.suggestedNotesContainer = null;
    target.suggestedNotesRecyclerView = null;
    target.tagsContainer = null;
    target.tagsEditText = null;
    target.loader = null;

    backButton.setOnClickListener(null);
    backButton = null;
    applyButton.setOnClickListener(null);
    applyButton = null;
  }
}
