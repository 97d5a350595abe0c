/*
 * Shows a fixed list of four permission and system settings as expandable rows and reports how
 * many still need attention. Rows come from SettingItem objects built once in the constructor.
 * bindItem reads each item's status, labels and description. For any status but Satisfied, a tap
 * on the row toggles a per-holder expanded flag, which bindExpandedState turns into arrow rotation
 * and visibility of the description and buttons. The action and read-more buttons pass the
 * activity to the item's performAction and openHelp. Callers use sortItems to reorder rows by
 * status and countUnsatisfied to read how many items are Unsatisfied.
 */
package nl.syvemex.passenger.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.settings.ActivityRecognitionSetting;
import nl.syvemex.passenger.settings.BackgroundPermissionSetting;
import nl.syvemex.passenger.settings.BatteryOptimizationSetting;
import nl.syvemex.passenger.settings.LocationPermissionSetting;
import nl.syvemex.passenger.settings.SettingItem;
import nl.syvemex.passenger.utils.ThemeUtils;

public class SettingsIssuesAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List items;

    public SettingsIssuesAdapter(Activity activity) {
        this.activity = activity;

       this.initItems(activity);
    }

    /**
     * Items start in this order: location, activity recognition, battery optimization, background
     * permission. Positions follow that order until sortItems runs.
     */
    private void initItems(Context context) {
        items = new ArrayList<>();

        LocationPermissionSetting locationPermissionSetting = new LocationPermissionSetting(context);
        items.add(locationPermissionSetting);

        ActivityRecognitionSetting activityRecognitionPermission = new ActivityRecognitionSetting(context);
        items.add(activityRecognitionPermission);

        BatteryOptimizationSetting batteryOptimizationSetting = new BatteryOptimizationSetting(context);
        items.add(batteryOptimizationSetting);

        BackgroundPermissionSetting backgroundPermissionSetting = new BackgroundPermissionSetting(context);
        items.add(backgroundPermissionSetting);
    }

    // Individual View Holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.top_space)
        LinearLayout topSpace;
        @BindView(R.id.issue_container_view)
        ConstraintLayout container;
        @BindView(R.id.issue_title)
        TextView title;
        @BindView(R.id.issue_subtitle)
        TextView subtitle;
        @BindView(R.id.issue_icon)
        ImageView icon;
        @BindView(R.id.issue_arrow_img)
        ImageView arrowButton;
        @BindView(R.id.issue_description)
        TextView description;
        @BindView(R.id.action_button)
        TextView actionButton;
        @BindView(R.id.read_more_button)
        TextView readMoreButton;
        @BindView(R.id.buttons_container)
        ConstraintLayout buttonsContainer;

        /**
         * Kept on the holder rather than on the item; toggled only by onContainerClick and read by
         * bindExpandedState.
         */
        private boolean expanded = false;
        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }


    }

    /**
     * Flips the flag, then redraws using the labels that bindItem captured when the row was bound,
     * so the buttons keep the same text.
     */
    private void onContainerClick(ViewHolder holder, String actionButtonText, String readMoreButtonText, View view) {
        // Expand or collapse
        holder.expanded = !holder.expanded;

        // Update UI
        bindExpandedState(holder, actionButtonText, readMoreButtonText);
    }

    private void onActionClick(SettingItem item, View view) {
        item.performAction(activity);
    }

    private void onReadMoreClick(SettingItem item, View view) {
        item.openHelp(activity);
    }

    /**
     * Example: with an action label and a null help label, an expanded row shows the arrow at 0
     * degrees, the description, the action button and the buttons container, while read-more stays
     * gone. Collapsing hides all four and turns the arrow to 180.
     */
    private void bindExpandedState(ViewHolder holder, String actionButtonText, String readMoreButtonText) {
        // Arrow image
        holder.arrowButton.setRotation(holder.expanded ? 0 : 180);

        // Description
        holder.description.setVisibility(holder.expanded ? View.VISIBLE: View.GONE);

        // Action button
        holder.actionButton.setText(actionButtonText);
        holder.actionButton.setVisibility((actionButtonText != null && holder.expanded)? View.VISIBLE: View.GONE);

        // Read more button
        holder.readMoreButton.setText(readMoreButtonText);
        holder.readMoreButton.setVisibility((readMoreButtonText != null && holder.expanded)? View.VISIBLE: View.GONE);

        // Buttons container view (only show if any of the buttons is visible)
        holder.buttonsContainer.setVisibility((holder.expanded && (actionButtonText != null || readMoreButtonText != null))? View.VISIBLE: View.GONE);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public SettingsIssuesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.settings_issue, parent, false);
        SettingsIssuesAdapter.ViewHolder vh = new SettingsIssuesAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int countUnsatisfied() {
        // Counts only items whose status is exactly Unsatisfied, so Paused and Unknown items are
        // left out. Math.toIntExact throws ArithmeticException if the count exceeds the int range.
        return (int) Math.toIntExact(items.stream().filter(x -> ((SettingItem) x).getStatus() == SettingItem.SettingStatus.Unsatisfied).count());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        bindItem((ViewHolder)viewHolder, i);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        SettingItem item = (SettingItem) items.get(position);

        holder.title.setText(item.getTitle());
        // The title colour is reset to the theme's primary text colour on every bind. The
        // Unsatisfied case switches it to the error colour, and a reused holder would otherwise
        // keep that colour.
        holder.title.setTextColor(ThemeUtils.resolveThemeColor(activity, android.R.attr.textColorPrimary));
        holder.subtitle.setText(item.getStatusText());
        holder.description.setText(item.getDescription());

        // Hide the top space by default.
        holder.topSpace.setVisibility(View.GONE);

        // Toggle satisfied view
        SettingItem.SettingStatus status = item.getStatus();

        switch (status) {
            case Satisfied:
                holder.icon.setImageResource(R.drawable.ic_check);

                // Show top space when current item is satisfied
                // and previous isn't satisfied.
                if (position > 0 && ((SettingItem)items.get(position - 1)).getStatus() != status) {
                    // Example: with statuses Unsatisfied, Satisfied, Satisfied, only position 1
                    // gets the spacer. Position 2 follows another Satisfied item, and position 0
                    // never gets one.
                    holder.topSpace.setVisibility(View.VISIBLE);
                }
                break;
            // Paused and Unknown share the pending icon; only Unsatisfied changes the title
            // colour.
            case Paused:
            case Unknown:
                holder.icon.setImageResource(R.drawable.ic_setup_pending);
                break;
            case Unsatisfied:
                holder.icon.setImageResource(R.drawable.ic_warning);
                holder.title.setTextColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorError));
                break;
        }

        // Satisfied rows cannot expand. The row's click listener is removed, and the arrow,
        // description and buttons are hidden whatever the holder's expanded flag holds.
        if (status == SettingItem.SettingStatus.Satisfied) {
            // If satisfied hide expand button, description and buttons.
            holder.arrowButton.setVisibility(View.GONE);
            holder.description.setVisibility(View.GONE);
            holder.buttonsContainer.setVisibility(View.GONE);
            holder.container.setOnClickListener(null);
        } else {
            holder.arrowButton.setVisibility(View.VISIBLE);

            // Handle action button and read more button click
            String actionButtonText = item.getActionLabel();
            String readMoreButtonText = item.getHelpLabel();

            // Draws the collapsed or expanded form from the holder's current flag, so the
            // description and buttons match it before any tap.
            this.bindExpandedState(holder, actionButtonText, readMoreButtonText);

            // Container click listener
            holder.container.setOnClickListener((view) -> this.onContainerClick(holder, actionButtonText, readMoreButtonText, view));

            // Action button click listener (if action button text is provided)
            if (actionButtonText != null) holder.actionButton.setOnClickListener((view) -> this.onActionClick(item, view));

            // Read more button click listener (if read more button text is provided)
            if (readMoreButtonText != null) holder.readMoreButton.setOnClickListener((view) -> this.onReadMoreClick(item, view));
        }
    }



    /**
     * Orders items by the declaration order of SettingStatus values through the enum's compareTo.
     * Collections.sort is stable, so items with equal status keep their relative order.
     */
    public void sortItems() {
        Collections.sort(this.items, (SettingItem s1,  SettingItem s2) -> {
            return s1.getStatus().compareTo(s2.getStatus());
        });

        // A full refresh is needed because any row may have moved, and each row's spacer depends
        // on the status of the row before it.
        this.notifyDataSetChanged();
    }
}
