/*
 * Binds the main trip-row holder: the constructor resolves eighty views by resource id from one
 * inflated row and stores them on the target, and unbind clears the same eighty fields in the same
 * order. Most lookups are required, so the row layout must contain those ids with the expected
 * types, or binding throws IllegalStateException naming the quoted field; only bottomList2 is
 * optional. The binding keeps the holder reference until unbind, which is allowed once and only
 * after construction.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.CounterTextView;
import nl.syvemex.passenger.ui.MySwipeLayout;

/**
 * Implements Butter Knife's Unbinder, so callers can drop the view references through that
 * interface alone.
 */
public class RVTripsAdapter$ViewHolder_ViewBinding implements Unbinder {
   /**
    * Non-null from construction until unbind, which uses it both as the object to clear and as the
    * already-cleared flag.
    */
   private RVTripsAdapter.ViewHolder viewHolder;

   /**
    * view must be the root of the inflated row; each lookup searches it and its descendants, so an
    * id reused inside nested layouts resolves to whichever match the search finds first.
    */
   public RVTripsAdapter$ViewHolder_ViewBinding(RVTripsAdapter.ViewHolder target, View view) {
      this.viewHolder = target;
      // arrowText is bound from R.id.swipe; field names and id names differ in several places
      // below, so search by id, not by field name, when editing the layout.
      target.arrowText = (TextView)Utils.findRequiredViewAsType(view, R.id.swipe, "field \'arrowText\'", TextView.class);
      // CounterTextView is a project view type, and the required lookup also checks the class, so
      // replacing it in the layout with a plain TextView makes binding throw; the quoted third
      // argument only feeds that exception message.
      target.tripsValue = (CounterTextView)Utils.findRequiredViewAsType(view, R.id.trips_value, "field \'tripsValue\'", CounterTextView.class);
      target.expensesValue = (CounterTextView)Utils.findRequiredViewAsType(view, R.id.expenses_value, "field \'expensesValue\'", CounterTextView.class);
      target.expensesValueText = (TextView)Utils.findRequiredViewAsType(view, R.id.expenses_value_text, "field \'expensesValueText\'", TextView.class);
      target.dot1 = (ImageView)Utils.findRequiredViewAsType(view, R.id.dot1, "field \'dot1\'", ImageView.class);
      target.dot2 = (ImageView)Utils.findRequiredViewAsType(view, R.id.dot2, "field \'dot2\'", ImageView.class);
      // centerLayout, arrowContainer and several later fields are typed RelativeLayout; changing
      // the root tag of those ids in the layout requires changing both the field type and the
      // class argument here.
      target.centerLayout = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.centerLayout, "field \'centerLayout\'", RelativeLayout.class);
      target.arrowContainer = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.arrowContainer, "field \'arrowContainer\'", RelativeLayout.class);
      target.kmValue = (CounterTextView)Utils.findRequiredViewAsType(view, R.id.km_value, "field \'kmValue\'", CounterTextView.class);
      // km_value_text keeps its snake-case field name; renaming the field means changing this
      // binding and unbind together.
      target.km_value_text = (TextView)Utils.findRequiredViewAsType(view, R.id.km_value_text, "field \'km_value_text\'", TextView.class);
      target.blePic = (ImageView)Utils.findRequiredViewAsType(view, R.id.ble_pic, "field \'blePic\'", ImageView.class);
      // The id tripsDetailsHeader, with an s, feeds the field tripDetailsHeader.
      target.tripDetailsHeader = (LinearLayout)Utils.findRequiredViewAsType(view, R.id.tripsDetailsHeader, "field \'tripDetailsHeader\'", LinearLayout.class);
      target.headerPercentageContainer = (LinearLayout)Utils.findRequiredViewAsType(view, R.id.header_percentage_container, "field \'headerPercentageContainer\'", LinearLayout.class);
      target.itemContainer = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.item_container, "field \'itemContainer\'", RelativeLayout.class);
      // approvalAreaButton is typed TextView, so a Button, which extends TextView, still passes
      // the type check.
      target.approvalStatusArea = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.approval_status_area, "field \'approvalStatusArea\'", RelativeLayout.class);
      target.approvalAreaDescription = (TextView)Utils.findRequiredViewAsType(view, R.id.approval_area_description, "field \'approvalAreaDescription\'", TextView.class);
      target.approvalAreaButton = (TextView)Utils.findRequiredViewAsType(view, R.id.approval_area_button, "field \'approvalAreaButton\'", TextView.class);
      // dateHeaderContainer, statusPageItem and tripFiltersTooltip are androidx ConstraintLayouts,
      // so the layout must use that class for these ids.
      target.dateHeaderContainer = (ConstraintLayout)Utils.findRequiredViewAsType(view, R.id.date_header_container, "field \'dateHeaderContainer\'", ConstraintLayout.class);
      target.headerTextView = (TextView)Utils.findRequiredViewAsType(view, R.id.headerTextView, "field \'headerTextView\'", TextView.class);
      target.dailyMergeIcon = (ImageView)Utils.findRequiredViewAsType(view, R.id.merge_icon, "field \'dailyMergeIcon\'", ImageView.class);
      // travelIcon and travelIconBottom must be AnimatedImageView instances in the layout, not
      // plain ImageViews, or the typed lookup fails.
      target.travelIcon = (AnimatedImageView)Utils.findRequiredViewAsType(view, R.id.travelIcon, "field \'travelIcon\'", AnimatedImageView.class);
      target.travelIconBottom = (AnimatedImageView)Utils.findRequiredViewAsType(view, R.id.travelIconBottom, "field \'travelIconBottom\'", AnimatedImageView.class);
      // The field container is bound to R.id.container3, while the next line binds R.id.container
      // to mainContainer; swapping them would attach each field to the other layout.
      target.container = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.container3, "field \'container\'", RelativeLayout.class);
      target.mainContainer = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.container, "field \'mainContainer\'", RelativeLayout.class);
      target.destination = (TextView)Utils.findRequiredViewAsType(view, R.id.textDestination, "field \'destination\'", TextView.class);
      target.vehicleLabel = (TextView)Utils.findRequiredViewAsType(view, R.id.vehicleLabel, "field \'vehicleLabel\'", TextView.class);
      target.origin = (TextView)Utils.findRequiredViewAsType(view, R.id.textOrigin, "field \'origin\'", TextView.class);
      target.subtitle = (TextView)Utils.findRequiredViewAsType(view, R.id.textSubtitle, "field \'subtitle\'", TextView.class);
      target.subtitleLayout = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.textSubtitleLayout, "field \'subtitleLayout\'", RelativeLayout.class);
      target.greenView = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.greenView, "field \'greenView\'", RelativeLayout.class);
      target.deleteView = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.deleteView, "field \'deleteView\'", RelativeLayout.class);
      target.deleteOk = (TextView)Utils.findRequiredViewAsType(view, R.id.deleteOk, "field \'deleteOk\'", TextView.class);
      target.deleteText = (TextView)Utils.findRequiredViewAsType(view, R.id.deleteText, "field \'deleteText\'", TextView.class);
      target.deleteNo = (TextView)Utils.findRequiredViewAsType(view, R.id.deleteNo, "field \'deleteNo\'", TextView.class);
      // R.id.greenText becomes swipeToTagText, the view that TagFadeInCallback and
      // TagRevealCallback make visible and fade in before acting.
      target.swipeToTagText = (TextView)Utils.findRequiredViewAsType(view, R.id.greenText, "field \'swipeToTagText\'", TextView.class);
      target.greenCancel = (TextView)Utils.findRequiredViewAsType(view, R.id.green_cancel, "field \'greenCancel\'", TextView.class);
      target.greenAdd = (TextView)Utils.findRequiredViewAsType(view, R.id.green_add, "field \'greenAdd\'", TextView.class);
      target.greenAddMileage = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.greenAddMileage, "field \'greenAddMileage\'", RelativeLayout.class);
      target.greenMileageTitle = (TextView)Utils.findRequiredViewAsType(view, R.id.green_mileage_title, "field \'greenMileageTitle\'", TextView.class);
      target.distance = (TextView)Utils.findRequiredViewAsType(view, R.id.textDistance, "field \'distance\'", TextView.class);
      // expensesText comes from R.id.textTaken, not from an id containing expenses.
      target.expensesText = (TextView)Utils.findRequiredViewAsType(view, R.id.textTaken, "field \'expensesText\'", TextView.class);
      target.tvNotesAndTags = (TextView)Utils.findRequiredViewAsType(view, R.id.tvNotesAndTags, "field \'tvNotesAndTags\'", TextView.class);
      target.leftView = (TextView)Utils.findRequiredViewAsType(view, R.id.left_view, "field \'leftView\'", TextView.class);
      target.leftView2 = (TextView)Utils.findRequiredViewAsType(view, R.id.left_view2, "field \'leftView2\'", TextView.class);
      // swipeLayout is the project's MySwipeLayout; RestoreTripListener reads the row position
      // from it with getPosition inside the restore callback, so it must still be bound when that
      // callback runs.
      target.swipeLayout = (MySwipeLayout)Utils.findRequiredViewAsType(view, R.id.swipeLayout, "field \'swipeLayout\'", MySwipeLayout.class);
      target.imageWrapperR = (ImageView)Utils.findRequiredViewAsType(view, R.id.image_wrapper_right, "field \'imageWrapperR\'", ImageView.class);
      target.imageWrapperRDelete = (ImageView)Utils.findRequiredViewAsType(view, R.id.image_wrapper_right_delete, "field \'imageWrapperRDelete\'", ImageView.class);
      // firstSwipeText and secondSwipeText come from text_wrapper and text_wrapper2.
      target.firstSwipeText = (TextView)Utils.findRequiredViewAsType(view, R.id.text_wrapper, "field \'firstSwipeText\'", TextView.class);
      target.secondSwipeText = (TextView)Utils.findRequiredViewAsType(view, R.id.text_wrapper2, "field \'secondSwipeText\'", TextView.class);
      target.textWrapperR = (TextView)Utils.findRequiredViewAsType(view, R.id.text_wrapper_right, "field \'textWrapperR\'", TextView.class);
      target.textWrapperRDelete = (TextView)Utils.findRequiredViewAsType(view, R.id.text_wrapper_right_delete, "field \'textWrapperRDelete\'", TextView.class);
      target.revisionText = (TextView)Utils.findRequiredViewAsType(view, R.id.revision_text, "field \'revisionText\'", TextView.class);
      target.bottomWrapperR2 = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.bottom_wrapper_right2, "field \'bottomWrapperR2\'", RelativeLayout.class);
      // bottomWrapperR2 and bottomWrapper2 differ only by the R, in both the field and the id;
      // keep that pairing when renaming.
      target.bottomWrapper2 = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.bottom_wrapper2, "field \'bottomWrapper2\'", RelativeLayout.class);
      target.imageWrapper = (ImageView)Utils.findRequiredViewAsType(view, R.id.image_wrapper, "field \'imageWrapper\'", ImageView.class);
      // bottomList2 is the only optional view in this holder: plain findViewById returns null when
      // the layout lacks R.id.bottom2, so code using it needs a null check, and its type stays
      // View.
      target.bottomList2 = view.findViewById(R.id.bottom2);
      target.revisionContainer = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.revised_container, "field \'revisionContainer\'", RelativeLayout.class);
      target.revisionImage = (ImageView)Utils.findRequiredViewAsType(view, R.id.revision_image, "field \'revisionImage\'", ImageView.class);
      target.mergeContainer = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.merge_container, "field \'mergeContainer\'", RelativeLayout.class);
      target.mergeDismiss = (TextView)Utils.findRequiredViewAsType(view, R.id.merge_dismiss, "field \'mergeDismiss\'", TextView.class);
      target.merge = (TextView)Utils.findRequiredViewAsType(view, R.id.merge, "field \'merge\'", TextView.class);
      // statusNew is bound from R.id.status_new_message.
      target.statusNew = (TextView)Utils.findRequiredViewAsType(view, R.id.status_new_message, "field \'statusNew\'", TextView.class);
      target.mergeTrueContainer = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.merge_true_container, "field \'mergeTrueContainer\'", RelativeLayout.class);
      target.commentContainer = (RelativeLayout)Utils.findRequiredViewAsType(view, R.id.commentContainer, "field \'commentContainer\'", RelativeLayout.class);
      target.commentUser = (TextView)Utils.findRequiredViewAsType(view, R.id.commentUser, "field \'commentUser\'", TextView.class);
      target.comment = (TextView)Utils.findRequiredViewAsType(view, R.id.comment, "field \'comment\'", TextView.class);
      target.commentClose = (ImageView)Utils.findRequiredViewAsType(view, R.id.comment_close, "field \'commentClose\'", ImageView.class);
      // businessValue and personalValue are CounterTextViews, each paired with a plain postfix
      // TextView bound right after it.
      target.businessValue = (CounterTextView)Utils.findRequiredViewAsType(view, R.id.business_value, "field \'businessValue\'", CounterTextView.class);
      target.businessPostfix = (TextView)Utils.findRequiredViewAsType(view, R.id.business_postfix, "field \'businessPostfix\'", TextView.class);
      target.personalValue = (CounterTextView)Utils.findRequiredViewAsType(view, R.id.personal_value, "field \'personalValue\'", CounterTextView.class);
      target.personalPostfix = (TextView)Utils.findRequiredViewAsType(view, R.id.personal_postfix, "field \'personalPostfix\'", TextView.class);
      // The statusPage fields read from the generic ids typeLabel, nameLabel, dateLabel and
      // status, so those ids must not appear elsewhere in the row with another view type.
      target.statusPageItem = (ConstraintLayout)Utils.findRequiredViewAsType(view, R.id.statusPageItem, "field \'statusPageItem\'", ConstraintLayout.class);
      target.statusPageIncidentType = (TextView)Utils.findRequiredViewAsType(view, R.id.typeLabel, "field \'statusPageIncidentType\'", TextView.class);
      target.statusPageIncidentName = (TextView)Utils.findRequiredViewAsType(view, R.id.nameLabel, "field \'statusPageIncidentName\'", TextView.class);
      target.statusPageIncidentDate = (TextView)Utils.findRequiredViewAsType(view, R.id.dateLabel, "field \'statusPageIncidentDate\'", TextView.class);
      target.statusPageIncidentStatus = (TextView)Utils.findRequiredViewAsType(view, R.id.status, "field \'statusPageIncidentStatus\'", TextView.class);
      // dismissButton here uses R.id.dismissButton, while tripFilterDismissButton below uses
      // R.id.tfDismissButton, the id NotificationViewHolder binds as its own dismissButton.
      target.dismissButton = (ImageView)Utils.findRequiredViewAsType(view, R.id.dismissButton, "field \'dismissButton\'", ImageView.class);
      target.tripFiltersTooltip = (ConstraintLayout)Utils.findRequiredViewAsType(view, R.id.tripFiltersTooltip, "field \'tripFiltersTooltip\'", ConstraintLayout.class);
      // tripFilterTooltipText binds the generic R.id.message, the same id the alert and
      // notification holders use for their message fields.
      target.tripFilterTooltipText = (TextView)Utils.findRequiredViewAsType(view, R.id.message, "field \'tripFilterTooltipText\'", TextView.class);
      target.tripFilterDismissButton = (ImageView)Utils.findRequiredViewAsType(view, R.id.tfDismissButton, "field \'tripFilterDismissButton\'", ImageView.class);
   }

   @Override
   public void unbind() {
      // Reading the field into a local lets the method clear this.viewHolder before nulling the
      // views while still reaching the holder.
      RVTripsAdapter.ViewHolder target = this.viewHolder;
      // A null reference means the bindings were already cleared, so a second unbind throws rather
      // than returning.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Cleared first so that any later unbind call hits the check above.
         this.viewHolder = null;
         // Nulls every field the constructor set, in the same order, so the holder stops
         // referencing the row's views; code that still holds the holder then reads null from
         // these fields.
         target.arrowText = null;
         target.tripsValue = null;
         target.expensesValue = null;
         target.expensesValueText = null;
         target.dot1 = null;
         target.dot2 = null;
         target.centerLayout = null;
         target.arrowContainer = null;
         target.kmValue = null;
         target.km_value_text = null;
         target.blePic = null;
         target.tripDetailsHeader = null;
         target.headerPercentageContainer = null;
         target.itemContainer = null;
         target.approvalStatusArea = null;
         target.approvalAreaDescription = null;
         target.approvalAreaButton = null;
         target.dateHeaderContainer = null;
         target.headerTextView = null;
         target.dailyMergeIcon = null;
         target.travelIcon = null;
         target.travelIconBottom = null;
         target.container = null;
         target.mainContainer = null;
         target.destination = null;
         target.vehicleLabel = null;
         target.origin = null;
         target.subtitle = null;
         target.subtitleLayout = null;
         target.greenView = null;
         target.deleteView = null;
         target.deleteOk = null;
         target.deleteText = null;
         target.deleteNo = null;
         target.swipeToTagText = null;
         target.greenCancel = null;
         target.greenAdd = null;
         target.greenAddMileage = null;
         target.greenMileageTitle = null;
         target.distance = null;
         target.expensesText = null;
         target.tvNotesAndTags = null;
         target.leftView = null;
         target.leftView2 = null;
         target.swipeLayout = null;
         target.imageWrapperR = null;
         target.imageWrapperRDelete = null;
         target.firstSwipeText = null;
         target.secondSwipeText = null;
         target.textWrapperR = null;
         target.textWrapperRDelete = null;
         target.revisionText = null;
         target.bottomWrapperR2 = null;
         target.bottomWrapper2 = null;
         target.imageWrapper = null;
         // bottomList2 is nulled like the rest, even though the optional lookup may already have
         // left it null.
         target.bottomList2 = null;
         target.revisionContainer = null;
         target.revisionImage = null;
         target.mergeContainer = null;
         target.mergeDismiss = null;
         target.merge = null;
         target.statusNew = null;
         target.mergeTrueContainer = null;
         target.commentContainer = null;
         target.commentUser = null;
         target.comment = null;
         target.commentClose = null;
         target.businessValue = null;
         target.businessPostfix = null;
         target.personalValue = null;
         target.personalPostfix = null;
         target.statusPageItem = null;
         target.statusPageIncidentType = null;
         target.statusPageIncidentName = null;
         target.statusPageIncidentDate = null;
         target.statusPageIncidentStatus = null;
         target.dismissButton = null;
         target.tripFiltersTooltip = null;
         target.tripFilterTooltipText = null;
         target.tripFilterDismissButton = null;
      }
   }
}
