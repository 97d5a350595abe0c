/*
 * Binds the local-alert row's views into the holder's fields and later clears them. The
 * constructor looks up each view by resource id in the inflated row and stores it on the target.
 * Unbind may then run once, after which the holder keeps no references to these views.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class RVTripsAdapter$LocalAlertViewHolder_ViewBinding implements Unbinder {
   private RVTripsAdapter.LocalAlertViewHolder viewHolder;

   public RVTripsAdapter$LocalAlertViewHolder_ViewBinding(RVTripsAdapter.LocalAlertViewHolder target, View view) {
      this.viewHolder = target;
      // Looked up with plain findViewById, so a layout without backgroundView leaves the field
      // null instead of failing. Every other lookup here is required and throws
      // IllegalStateException naming the quoted field when the id is missing or the view has the
      // wrong type.
      target.backgroundView = view.findViewById(R.id.backgroundView);
      target.icon = (ImageView)Utils.findRequiredViewAsType(view, R.id.title_icon, "field \'icon\'", ImageView.class);
      target.title = (TextView)Utils.findRequiredViewAsType(view, R.id.title, "field \'title\'", TextView.class);
      target.message = (TextView)Utils.findRequiredViewAsType(view, R.id.message, "field \'message\'", TextView.class);
      target.action1 = (TextView)Utils.findRequiredViewAsType(view, R.id.action1, "field \'action1\'", TextView.class);
      target.action2 = (TextView)Utils.findRequiredViewAsType(view, R.id.action2, "field \'action2\'", TextView.class);
      target.image = (ImageView)Utils.findRequiredViewAsType(view, R.id.image, "field \'image\'", ImageView.class);
      target.dismiss = (ImageView)Utils.findRequiredViewAsType(view, R.id.dismiss, "field \'dismiss\'", ImageView.class);
      target.actionsContainer = (LinearLayout)Utils.findRequiredViewAsType(view, R.id.actions_container, "field \'actionsContainer\'", LinearLayout.class);
   }

   @Override
   public void unbind() {
      RVTripsAdapter.LocalAlertViewHolder target = this.viewHolder;
      // A null holder means unbind already ran, so a second call throws instead of silently
      // succeeding.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.viewHolder = null;
         target.backgroundView = null;
         target.icon = null;
         target.title = null;
         target.message = null;
         target.action1 = null;
         target.action2 = null;
         target.image = null;
         target.dismiss = null;
         target.actionsContainer = null;
      }
   }
}
