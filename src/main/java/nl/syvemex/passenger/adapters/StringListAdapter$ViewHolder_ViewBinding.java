/*
 * Wires a StringListAdapter row holder to its row. The constructor finds the textTitle and
 * textHolder views by id and stores them on the holder, and unbind clears both once and throws if
 * called again.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class StringListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StringListAdapter.ViewHolder target;

  public StringListAdapter$ViewHolder_ViewBinding(StringListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id makes construction fail with an exception naming the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'title'", TextView.class);
    target.textHolder = Utils.findRequiredViewAsType(source, R.id.textHolder, "field 'textHolder'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StringListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.textHolder = null;
  }
}
