/*
 * Backs a list of the user's vehicles. Each row shows a name, an optional license and a check
 * mark, and tapping a row adds or removes that vehicle's id in a selection list passed in by the
 * caller. The caller feeds vehicle ids in with addVehicleIds or clearVehicleIds. getView resolves
 * each id to a UserVehicle in the current thread's Realm, fills the row and then closes that
 * Realm. Every toggle calls notifyDataSetChanged, so all visible rows redraw their check marks
 * from the shared selection list.
 */
package nl.syvemex.passenger.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.vehicle.UserVehicle;

public class LinkMileageAdapter extends BaseAdapter {

    /**
     * Position i shows vehicleIds.get(i). Duplicate ids are kept and shown as separate rows.
     */
    private List   vehicleIds  = new ArrayList<Integer>();
    /**
     * The constructor stores the caller's list reference, so toggles made here are visible through
     * that list and through getSelectedIdList.
     */
    private ArrayList selectedIds = new ArrayList<Integer>();
    private LayoutInflater inflater;

    private Activity activity;

    SimpleDateFormat dateFormat;

    public LinkMileageAdapter(Activity activity, ArrayList selectedIds) {

        this.inflater = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.activity = activity;
        this.selectedIds = selectedIds;
        dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm");
    }

    public void addVehicleIds(List newIds) {
        vehicleIds.addAll(newIds);
        notifyDataSetChanged();
    }

    public void clearVehicleIds() {
        vehicleIds.clear();
        notifyDataSetChanged();
    }

    public ArrayList getSelectedIdList() { return selectedIds; }

    @Override
    public Integer getItem(int position) {
        return (Integer)vehicleIds.get(position);
    }

    @Override
    public int getCount() {
        return vehicleIds.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        // Rows are recycled: a layout is inflated only when no convertView is offered, and its
        // holder is kept in the view's tag for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_mileage_link, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Realm realm = RealmManager.getThreadRealm();
        Integer vehicleId = (Integer) vehicleIds.get(position);
        // The UserVehicle is read only within this method, before closeForCurrentThread. The click
        // listener captures just the Integer vehicleId, not the Realm object.
        UserVehicle uv = UserVehicle.getUserVehicleByID(realm, vehicleId);

        String name;

        // With a linked Vehicle the name is make and model joined by one space. Otherwise it falls
        // back to the localized vehicle class name.
        if (uv.getVehicle() != null) {
            name = uv.getVehicle().getMake() + " " + uv.getVehicle().getModel();
        } else {
            name = uv.getLocalizedVehicleClassName(activity);
        }
        holder.name.setText(name);

        // Weight sum 2 while the license is shown alongside the name, and 1 when the license is
        // GONE and only the name remains.
        if (uv.getLicense() != null) {
            holder.license.setVisibility(View.VISIBLE);
            holder.license.setText(uv.getLicense());
            holder.textContainer.setWeightSum(2);
        } else {
            holder.license.setVisibility(View.GONE);
            holder.textContainer.setWeightSum(1);
        }

        // A selected row shows ic_check. An unselected row shows a transparent color resource
        // instead of hiding the image, so the view keeps its place.
        if (selectedIds.contains(uv.getId())) {
            holder.checkbox.setImageResource(R.drawable.ic_check);
        } else {
            holder.checkbox.setImageResource(android.R.color.transparent);
        }

        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Removal walks the whole list and drops every equal entry, so an id added twice
                // is cleared by one tap. Integer.equals compares values, not references.
                if (selectedIds.contains(vehicleId)) {

                    for (Iterator<Integer> iterator = selectedIds.iterator(); iterator.hasNext(); ) {
                        Integer savedVehicleId = iterator.next();
                        if (savedVehicleId.equals(vehicleId)) {
                            iterator.remove();
                        }
                    }
                } else {
                    selectedIds.add(vehicleId);
                }

                // Redraws every row, so any other row showing the same id updates its check mark
                // too.
                LinkMileageAdapter.this.notifyDataSetChanged();
            }
        };

        // The same listener goes on the whole row and on the check image, so a tap on either
        // toggles exactly once.
        holder.mileageListItem.setOnClickListener(onClickListener);
        holder.checkbox.setOnClickListener(onClickListener);

        RealmManager.closeForCurrentThread();
        return convertView;
    }

    class ViewHolder {

        @BindView(R.id.name) TextView name;
        @BindView(R.id.license) TextView license;
        @BindView(R.id.checkboxPic) ImageView checkbox;
        @BindView(R.id.text_container) LinearLayout textContainer;
        @BindView(R.id.mileageListItem) RelativeLayout mileageListItem;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
