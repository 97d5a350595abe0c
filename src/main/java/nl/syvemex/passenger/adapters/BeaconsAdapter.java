/*
 * Lists altbeacon Beacon objects by their Bluetooth name and reports a tapped row's beacon to a
 * BeaconRangeListener. Callers fill it with addBeacons and empty it with clear, and each of these
 * redraws the whole list. Rows are inflated from beacon_item and bound through bindItem, which
 * also hides the divider under the last row.
 */
package nl.syvemex.passenger.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.interfaces.BeaconRangeListener;

public class BeaconsAdapter extends RecyclerView.Adapter {
	SimpleDateFormat dateFormat;
	BeaconRangeListener listener;
	private Typeface typeface;
	private Activity activity;
	/**
	 * Raw list of Beacon objects; getBeacon and bindItem cast each entry back to Beacon.
	 */
	private List beacons = new ArrayList<org.altbeacon.beacon.Beacon>();


	public BeaconsAdapter(Activity activity, BeaconRangeListener listener) {
		this.activity = activity;
		this.listener = listener;
		dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm");
	}

	@Override
	public int getItemCount() {
		return beacons.size();
	}


	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Appends without removing duplicates, so adding the same beacon twice shows two rows.
	 */
	public void addBeacons(Collection beacons) {
		this.beacons.addAll(beacons);
		notifyDataSetChanged();
	}

	public void clear() {
		beacons.clear();
		notifyDataSetChanged();
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list.
	 */
	public org.altbeacon.beacon.Beacon getBeacon(int position) {
		return (org.altbeacon.beacon.Beacon) this.beacons.get(position);
	}

	public void bindItem(final ViewHolder holder, int position) {
		org.altbeacon.beacon.Beacon beacon =
				(org.altbeacon.beacon.Beacon) beacons.get(position);
		holder.name.setText(beacon.getBluetoothName());

		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time rather than taken from bind time, because the
				// list may have changed; a row with no current position ignores the tap.
				int position = holder.getAdapterPosition();
				if (position == RecyclerView.NO_POSITION)
					return;
				org.altbeacon.beacon.Beacon beacon = (org.altbeacon.beacon.Beacon) beacons.get(position);
				// A null listener turns taps into no-ops.
				if (listener != null)
					listener.onBeaconRange(beacon);

			}
		});
		//hide the line for last item in the list
		if (position == beacons.size() - 1)
			holder.line.setVisibility(View.GONE);
		else
			holder.line.setVisibility(View.VISIBLE);
	}

	@Override
	public BeaconsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
	                                                    int viewType) {

		// Every view type gets the same beacon_item row.
		View rowView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.beacon_item, parent, false);
		return new BeaconsAdapter.ViewHolder(rowView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		this.bindItem((BeaconsAdapter.ViewHolder) holder, position);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.name)
		TextView name;
		@BindView(R.id.container)
		RelativeLayout container;
		@BindView(R.id.line)
		View line;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			if (typeface != null)
				name.setTypeface(typeface);
		}


	}
}
