/*
 * Lists four setup steps, with tracking first, and reports overall and primary completion. The
 * constructor builds the SettingItem objects once and also keeps the tracking one as primaryItem.
 * bindItem shows each item's status text and HTML description, marks the row selected when the
 * item is Satisfied, and makes a tap on the whole row call the item's performAction with the
 * activity. Callers use allSatisfied and isPrimaryUnsatisfied to judge whether setup is complete.
 */
package nl.syvemex.passenger.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.settings.AccountConfirmationSetting;
import nl.syvemex.passenger.settings.MileageRateSetting;
import nl.syvemex.passenger.settings.SettingItem;
import nl.syvemex.passenger.settings.TrackingSetting;
import nl.syvemex.passenger.settings.VehicleSetting;

public class SetupAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List items;
    private TrackingSetting primaryItem;

    public SetupAdapter(Activity activity) {
        this.activity  = activity;
        this.initItems();
    }

    private void initItems() {
        items = new ArrayList<>();

        // Kept both in the list at position 0 and in its own field, so isPrimaryUnsatisfied can
        // read it without searching the list.
        primaryItem = new TrackingSetting(activity);
        items.add(primaryItem);

        VehicleSetting vehicleSetting = new VehicleSetting(activity);
        items.add(vehicleSetting);

        MileageRateSetting mileageRateSetting = new MileageRateSetting(activity);
        items.add(mileageRateSetting);

        AccountConfirmationSetting accountConfirmationSetting = new AccountConfirmationSetting(activity);
        items.add(accountConfirmationSetting);
    }

    // Individual View Holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.issue_container_view)
        ConstraintLayout container;
        @BindView(R.id.issue_title)
        TextView title;
        @BindView(R.id.issue_icon)
        ImageView icon;
        @BindView(R.id.issue_description)
        TextView description;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    private void onActionClick(SettingItem item, View view) {
        item.performAction(activity);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.setup_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean allSatisfied() {
        // Only Unsatisfied counts against completion, so Paused or Unknown items still let this
        // return true.
        long numberUnsatisfied = items.stream().filter(x -> ((SettingItem) x).getStatus() == SettingItem.SettingStatus.Unsatisfied).count();
        return numberUnsatisfied == 0;
    }

    public boolean isPrimaryUnsatisfied() {
        // Looks only at the tracking setting, whatever the other items report.
        return  (primaryItem != null && primaryItem.getStatus() == SettingItem.SettingStatus.Unsatisfied);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        bindItem((ViewHolder)viewHolder, i);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        // The title view gets the item's status text, not its title. The description is parsed as
        // HTML in compact mode, so its tags render as styled text.
        SettingItem item = (SettingItem) items.get(position);

        // Status text
        holder.title.setText(item.getStatusText());

        // Description
        holder.description.setText(Html.fromHtml(item.getDescription(), Html.FROM_HTML_MODE_COMPACT));

        // Toggle satisfied view
        SettingItem.SettingStatus status = item.getStatus();

        // Selected is set in both branches so a reused holder never keeps the state of the item it
        // showed before. Unlike the settings list, every row stays tappable, Satisfied ones
        // included.
        if (status == SettingItem.SettingStatus.Satisfied) {
            holder.container.setSelected(true);
            holder.icon.setImageResource(R.drawable.ic_check);
        } else {
            holder.container.setSelected(false);

            // Unknown falls through to the warning icon here, while Paused gets the pending icon.
            if (status == SettingItem.SettingStatus.Paused) {
                holder.icon.setImageResource(R.drawable.ic_setup_pending);
            } else {
                holder.icon.setImageResource(R.drawable.ic_warning);
            }
        }

        // Container click listener
        holder.container.setOnClickListener((view) -> this.onActionClick(item, view));
    }
}
