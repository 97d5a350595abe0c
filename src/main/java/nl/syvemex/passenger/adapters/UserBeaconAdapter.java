/*
 * Lists beacon devices by their integer ids, plus an optional factory row marked by the id -1, and
 * lets the user connect or disconnect each beacon through a switch. Callers supply ids with setIds
 * or addId. getItemViewType picks the row kind from the id, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder looks each device up in the thread's Realm and fills the
 * row. The touch handlers open Realm again, act, and close it before returning. Connect and
 * disconnect outcomes go to the BeaconDeviceListener given at construction.
 */
package nl.syvemex.passenger.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSBeaconsListActivity;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.BeaconDeviceListener;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.BeaconSetting;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.services.BeaconBluetoothService;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

public class UserBeaconAdapter extends RecyclerView.Adapter {

    /**
     * These are the row kinds that getItemViewType returns and that onCreateViewHolder and
     * onBindViewHolder check. The values only need to differ from each other.
     */
    public static int TYPE_USER = 1;
    public static int TYPE_FACTORY = 2;
    /**
     * An id equal to this value turns its row into the factory row instead of a device row.
     */
    public static int FACTORY_ITEM_ID = -1;
    BeaconDeviceListener listener;
    boolean showCarNames = true;
    boolean recentlyUpdated = true;
    SimpleDateFormat dateFormat;
    /**
     * Holds Integer ids only. getIdAt, getItemId and onBindViewHolder cast the elements, so any
     * other element type fails when its row is read.
     */
    private List beaconIds = new ArrayList();
    private Activity activity;

    public UserBeaconAdapter(Activity ctx, BeaconDeviceListener listener) {
        activity = ctx;
        this.listener = listener;
        dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm");
    }

    /**
     * Gives the anonymous listeners in onBindViewHolder access to this adapter's activity.
     */
    static Activity getActivity(UserBeaconAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Acts only on ACTION_DOWN. It reads the first BeaconSetting stored in Realm and, when that
     * setting has a default beacon UUID, opens the beacon list filtered to that UUID in lower
     * case. The down event is consumed even when there are no settings or no UUID. Every other
     * action returns false.
     */
    private boolean onFactoryTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            Realm realm = RealmManager.getThreadRealm();
            BeaconSetting settings = realm.where(BeaconSetting.class).findFirst();
            String factoryBeaconUUID = null;
            if (settings != null && settings.getDefault_beacon_uuid() != null) {
                factoryBeaconUUID = settings.getDefault_beacon_uuid().toLowerCase();
            }
            if (factoryBeaconUUID != null) {
                Intent i = new Intent(activity, PSBeaconsListActivity.class);
                i.putExtra("filter", true);
                i.putExtra("beaconUUID", factoryBeaconUUID);
                activity.startActivity(i);
            }
            // Runs on both branches and pairs with the getThreadRealm call above.
            RealmManager.closeForCurrentThread();
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return beaconIds.size();
    }

    @Override
    public long getItemId(int i) {
        // The element is unboxed to int and then widened to long, so id 7 gives item id 7.
        return (int) beaconIds.get(i);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: ids [-1, 12] give TYPE_FACTORY at position 0 and TYPE_USER at position 1.
        int beaconId = getIdAt(position);
        if (beaconId == FACTORY_ITEM_ID) {
            return TYPE_FACTORY;
        }
        return TYPE_USER;
    }

    /**
     * Unlike setIds, this does not notify the RecyclerView, so the new row shows only after a
     * later notify call.
     */
    public void addId(Integer id) {
        markRecentlyUpdated();
        beaconIds.add(id);
    }

    public void setIds(Collection beaconObjects) {
        beaconIds.clear();
        beaconIds.addAll(beaconObjects);
        notifyDataSetChanged();
        markRecentlyUpdated();
    }

    public void clearIds() {
        beaconIds.clear();
        notifyDataSetChanged();
    }

    public Integer getIdAt(int position) {
        return (Integer) beaconIds.get(position);
    }

    /**
     * Sets recentlyUpdated and showCarNames to true, then clears only recentlyUpdated 1000 ms
     * later; showCarNames stays true. The Handler uses the calling thread's Looper, so this must
     * run on a thread that has one, such as the main thread.
     */
    public void markRecentlyUpdated() {
        recentlyUpdated = true;
        showCarNames = true;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recentlyUpdated = false;
            }
        }, 1000);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = viewHolder.getItemViewType();
        // Factory rows carry no data, so binding only attaches the touch handler.
        if (type == TYPE_FACTORY) {
            FactoryBeaconViewHolder holder = (FactoryBeaconViewHolder) viewHolder;
            holder.contentContainer.setOnTouchListener((view, event) -> {
                return onFactoryTouch(view, event);
            });
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        Integer id = (Integer) beaconIds.get(position);

        // Only when a device with this id is found does binding set the row text, icon, range
        // badge and switch handler.
        BeaconDevice beaconDevice = BeaconDevice.getBeaconDeviceWithId(RealmManager.getThreadRealm(), id);
        if (beaconDevice != null) {
            holder.name.setText(beaconDevice.getName());
            // When a vehicle is linked, the row shows the vehicle name and a checked switch;
            // otherwise it shows the not-connected label and an unchecked switch. When
            // showCarNames is false, this block does not run.
            if (showCarNames) {
                holder.carName.setVisibility(View.VISIBLE);
                if (beaconDevice.getUser_vehicle() != null) {
                    holder.carName.setText(beaconDevice.getUser_vehicle().fullName(activity));
                    holder.pic.setImageResource(2131230949);
                    PassengerUtils.tintSwitch(activity, true, holder.beaconSwitch);
                    holder.beaconSwitch.setChecked(true);
                } else {
                    holder.carName.setText(activity.getString(R.string.beacon_car_notconnected));
                    holder.pic.setImageResource(2131230949);
                    PassengerUtils.tintSwitch(activity, false, holder.beaconSwitch);
                    holder.beaconSwitch.setChecked(false);
                }
            }

            // The label text set here is what the connect branch below compares against. Both must
            // use the same string resource. isDeviceOutOfRange is true while the beacon is seen (an
            // entry with no later exit).
            if (BeaconBluetoothService.isDeviceOutOfRange(beaconDevice)) {
                holder.range.setText(activity.getString(R.string.beacon_in_range));
                holder.range.setTextColor(activity.getColor(R.color.white));
                holder.range.setBackground(activity.getDrawable(R.drawable.rounded_ble_solid));
                holder.pic.setImageResource(2131230948);
            } else {
                holder.range.setText(activity.getString(R.string.beacon_out_of_range));
                holder.range.setTextColor(ThemeUtils.resolveThemeColor(activity, android.R.attr.textColorSecondary));
                holder.range.setBackground(activity.getDrawable(R.drawable.background_transparent));
                holder.pic.setImageResource(2131230949);
            }

            // Returning true on ACTION_DOWN keeps the Switch from toggling on the tap itself. The
            // switch then changes only through performClick below, after a confirmed disconnect or
            // an in-range connect.
            holder.beaconSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    BeaconDevice beaconDevice = BeaconDevice.getBeaconDeviceWithId(RealmManager.getThreadRealm(), id);
                    int action = event.getAction();

                    if (action == MotionEvent.ACTION_DOWN) {
                        // A checked switch means the beacon is linked to a vehicle, as set during
                        // binding.
                        if (holder.beaconSwitch.isChecked()) { // disconnect case
                            int position = holder.getAdapterPosition();
                            if (beaconDevice != null && beaconDevice.getUser_vehicle() != null) {
                                // The vehicle's short name fills the placeholder in the
                                // confirmation subtitle.
                                Object[] params = new Object[]{beaconDevice.getUser_vehicle().getShortName()};
                                StringSelectionListener listener = new StringSelectionListener() {
                                    @Override
                                    public void onStringSelected(String str) {
                                        // Any answer containing "yes" counts as confirmation; any
                                        // other answer leaves the switch and the link unchanged.
                                        if (str.contains("yes")) {
                                            holder.beaconSwitch.performClick();
                                            PassengerUtils.tintSwitch(activity, false, holder.beaconSwitch);
                                            // The device is queried again because this code runs
                                            // later, from the dialog, after the touch handler has
                                            // closed its Realm.
                                            BeaconDevice beaconDevice = BeaconDevice.getBeaconDeviceWithId(RealmManager.getThreadRealm(), id);
                                            if (UserBeaconAdapter.this.listener != null) {
                                                // Nothing is sent when the device or its vehicle is
                                                // gone by the time the user answers.
                                                if (beaconDevice != null && beaconDevice.getUser_vehicle() != null) {
                                                    UserBeaconAdapter.this.listener.onBeaconDevice("disconnect", beaconDevice, beaconDevice.getUser_vehicle().getId());
                                                }
                                            }
                                        }
                                    }
                                };
                                AlertDialogs.showAlertDialog(getActivity(UserBeaconAdapter.this), 2131231076,
                                        getActivity(UserBeaconAdapter.this).getString(R.string.beacon_disconnect_confirm_title),
                                        String.format(getActivity(UserBeaconAdapter.this).getString(R.string.beacon_disconnect_confirm_subtitle), params),
                                        getActivity(UserBeaconAdapter.this).getString(R.string.beacon_disconnect), getActivity(UserBeaconAdapter.this).getString(R.string.Cancel), false, listener);
                            }
                        } else { // connect case
                            // A connect goes ahead only when the badge shows the in-range text.
                            // Otherwise an out-of-range dialog opens and the switch stays off.
                            if (holder.range.getText().toString().contentEquals(getActivity(UserBeaconAdapter.this).getString(R.string.beacon_in_range))) {
                                holder.beaconSwitch.performClick();
                                PassengerUtils.tintSwitch(activity, true, holder.beaconSwitch);
                                BeaconDeviceListener listener = UserBeaconAdapter.this.listener;
                                if (listener != null) {
                                    // A connect passes no vehicle id, unlike a disconnect.
                                    listener.onBeaconDevice("connect", beaconDevice, null);
                                }
                            } else {
                                AlertDialogs.showOneButtonDialog(getActivity(UserBeaconAdapter.this), getActivity(UserBeaconAdapter.this).getString(R.string.beacon_out_of_range_error),
                                        getActivity(UserBeaconAdapter.this).getString(R.string.beacon_out_of_range_error_subtitle),
                                        getActivity(UserBeaconAdapter.this).getString(R.string.OK),
                                        2131231076, null);
                            }
                        }
                        // Realm is closed after every touch event, down or not, pairing with the
                        // lookup at the top of the handler.
                        RealmManager.closeForCurrentThread();
                        return true;
                    }
                    RealmManager.closeForCurrentThread();
                    return false;
                }
            });
        }
        // Reached whether or not the device was found. The listeners above re-query rather than
        // keep the bound object.
        RealmManager.closeForCurrentThread();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // viewType comes from getItemViewType, so the row with id -1 gets the factory layout and
        // every other row gets the user beacon layout.
        if (viewType == TYPE_FACTORY) {
            View view = inflater.inflate(R.layout.factory_beacon_item, viewGroup, false);
            return new FactoryBeaconViewHolder(view);
        }
        View view = inflater.inflate(R.layout.user_beacon_item, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.car_name)
        TextView carName;
        @BindView(R.id.range)
        TextView range;
        @BindView(R.id.beacon_switcher)
        Switch beaconSwitch;
        @BindView(R.id.pic)
        ImageView pic;
        @BindView(R.id.container)
        RelativeLayout container;
        @BindView(R.id.line)
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through UserBeaconAdapter$ViewHolder_ViewBinding, so the
            // layout must contain every listed id.
            ButterKnife.bind(this, itemView);
        }
    }

    public class FactoryBeaconViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content_container)
        RelativeLayout contentContainer;

        public FactoryBeaconViewHolder(View itemView) {
            super(itemView);
            // Binds through UserBeaconAdapter$FactoryBeaconViewHolder_ViewBinding, which needs
            // content_container in the layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
