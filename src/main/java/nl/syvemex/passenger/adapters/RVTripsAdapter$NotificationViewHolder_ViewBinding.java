/*
 * Binds the notification row's five views into the holder and clears them again on unbind, which
 * may run once. Every lookup is required, so a layout missing any of these ids fails at bind time.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class RVTripsAdapter$NotificationViewHolder_ViewBinding implements Unbinder {
   private RVTripsAdapter.NotificationViewHolder viewHolder;

   public RVTripsAdapter$NotificationViewHolder_ViewBinding(RVTripsAdapter.NotificationViewHolder target, View view) {
      this.viewHolder = target;
      // container is kept as a plain View, so no cast or type check applies to it, unlike the
      // typed lookups below.
      target.container = Utils.findRequiredView(view, R.id.container, "field \'container\'");
      target.title = (TextView)Utils.findRequiredViewAsType(view, R.id.title, "field \'title\'", TextView.class);
      target.message = (TextView)Utils.findRequiredViewAsType(view, R.id.message, "field \'message\'", TextView.class);
      target.notifImage = (ImageView)Utils.findRequiredViewAsType(view, R.id.notifImage, "field \'notifImage\'", ImageView.class);
      // dismissButton comes from R.id.tfDismissButton, the same id the main ViewHolder binding
      // uses for its trip-filter dismiss button.
      target.dismissButton = (ImageView)Utils.findRequiredViewAsType(view, R.id.tfDismissButton, "field \'dismissButton\'", ImageView.class);
   }

   @Override
   public void unbind() {
      RVTripsAdapter.NotificationViewHolder target = this.viewHolder;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.viewHolder = null;
         target.container = null;
         target.title = null;
         target.message = null;
         target.notifImage = null;
         target.dismissButton = null;
      }
   }
}
