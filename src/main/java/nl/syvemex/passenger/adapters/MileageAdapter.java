/*
 * Lists mileage-rate tags, one row per tag string, and fills each row with a MileageRateView for
 * every stored MileageRates carrying that tag, except id 0. Rates without linked vehicle ids count
 * as unused. A show-all control appears only when a tag has at least one unused rate, and it hides
 * or shows those unused views. Each row's expanded state is kept in the activity's cache, keyed by
 * row position. Callbacks from rate views are forwarded: "reset" goes to the listener passed to
 * the constructor, and "rate_selected" goes to the activity with that view's rate id.
 */
package nl.syvemex.passenger.adapters;

import android.content.Context;
import android.graphics.Typeface;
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
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSMileageRates;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.ui.MileageRateView;

public class MileageAdapter extends BaseAdapter {

    /**
     * Tag strings in display order. A null entry leaves the row's views as they were from
     * recycling.
     */
    private List   items  = new ArrayList<Integer>();
    private Typeface typeface;
    /**
     * Both defaults are handed to every MileageRateView built in getView, so changing them only
     * affects rows bound afterwards.
     */
    Boolean expandedDefault = false;
    private Boolean visibleDefault = true;
    
    private LayoutInflater inflater;

    StringSelectionListener listener;
    PSMileageRates activity;

    SimpleDateFormat dateFormat;

    public MileageAdapter(PSMileageRates activity, StringSelectionListener listener) {

        this.inflater = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.activity = activity;
        this.listener = listener;
        dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm");
    }

    public void addItems(List newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setExpandedDefault(Boolean expanded) { expandedDefault = expanded; }
    public void setVisibleDefault(Boolean visible) { visibleDefault = visible; }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A position with no cache entry counts as expanded, so unused rates start visible. For
     * example, a cache holding only {2: false} makes row 2 collapsed and every other row expanded.
     */
    private boolean isExpanded(int position) {
        if (activity.cache.get(position) != null) {
            return (boolean) activity.cache.get(position);
        }

        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        // Rows are recycled. The typeface is applied once, when a holder is first created, and the
        // holder is stored in the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_mileages, null);
            holder = new ViewHolder(convertView);
            holder.tag.setTypeface(typeface);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        final int rowPos = position;
        String tag = (String)items.get(position);
        if (tag != null) {
            // The "*" tag is not shown literally. It is rendered through
            // mileage_rate_any_formatted filled with "driving".
            if (tag.contentEquals("*")) {
                holder.tag.setText(activity.getString(R.string.mileage_rate_any_formatted, "driving"));
            } else {
                holder.tag.setText(tag);
            }

            final Realm realm = RealmManager.getThreadRealm();

            // Rate id 0 is excluded from every tag's list.
            RealmResults<MileageRates> mileagesInTag = realm.where(MileageRates.class).notEqualTo("id", 0).equalTo("tag", tag).findAll();

            final ArrayList<MileageRateView> mileageRateViews = new ArrayList<MileageRateView>();
            // Clears rate views left behind by a recycled row before this tag's views are added.
            holder.mileagesContainer.removeAllViews();

            int unused = 0;

            for (final MileageRates mileageRate : mileagesInTag) {
                // rateId is captured per loop pass, so each view's "rate_selected" callback
                // reports its own rate.
                final Integer rateId = mileageRate.getId();

                MileageRateView mileageRateView = new MileageRateView(activity, holder.mileagesContainer, mileageRate, expandedDefault, visibleDefault, new StringSelectionListener() {
                    @Override
                    public void onStringSelected(String selection) {
                                if (selection.contentEquals("reset")) {
                                    if (listener != null) {
                                        listener.onStringSelected(selection);
                                    }
                                } else if (selection.contentEquals("rate_selected")) {
                                    activity.onRateSelected(rateId);
                                }
                            }
                        });

                        mileageRateViews.add(mileageRateView);

                        // Rates not linked to any vehicle count as unused and follow the row's expanded state
                        if (mileageRate.getVehicle_ids() == null || mileageRate.getVehicle_ids().size() == 0) {
                            unused++;

                            // Writing the current state back also turns a missing cache entry into
                            // an explicit true for this position.
                            if (isExpanded(position)) {
                                activity.cache.put(position, true);
                                mileageRateView.getContainerView().setVisibility(View.VISIBLE);
                            } else {
                                activity.cache.put(position, false);
                                mileageRateView.getContainerView().setVisibility(View.GONE);
                            }
                        }
                    }

                    // The arrow rotation encodes the state: 90 means expanded and 270 collapsed.
                    // The click handler below reads the rotation back to decide which way to
                    // toggle.
                    if (unused > 0) {
                        if (isExpanded(position)) {
                            holder.showAllButton.setRotation(90);
                        } else {
                            holder.showAllButton.setRotation(270);
                        }

                        holder.showAllContainer.setVisibility(View.VISIBLE);
                    } else {
                        holder.showAllContainer.setVisibility(View.GONE);
                    }

                    // The count is set even when it is 0, although the show-all control is hidden
                    // in that case.
                    holder.unused.setText(activity.getString(R.string.mileage_rate_unused, unused));

                    // The listener captures this bind's holder, rowPos and mileageRateViews list.
                    // A later bind of the same recycled view replaces the listener with a fresh
                    // one.
                    final ViewHolder clickHolder = holder;
                    holder.showAllContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Collapse path. Each visible view's rate is reloaded from Realm, and
                            // the view is hidden only if the rate still has no vehicle ids, so
                            // linked rates stay visible.
                            if (clickHolder.showAllButton.getRotation() == 90) {
                                clickHolder.showAllButton.setRotation(270);

                                Realm realm = RealmManager.getThreadRealm();

                                for (MileageRateView mileageRateView : mileageRateViews) {
                                    if (mileageRateView.getContainerView().getVisibility() == View.VISIBLE) {
                                        // The cache is only written inside the loop, so it changes
                                        // only when at least one view was visible.
                                        activity.cache.put(rowPos, false);

                                        MileageRates m = MileageRates.mileageWithID(realm, mileageRateView.getRateId());
                                        if (m.getVehicle_ids() == null || m.getVehicle_ids().size() == 0) {
                                            mileageRateView.getContainerView().setVisibility(View.GONE);
                                        }
                                    }
                                }

                                RealmManager.closeForCurrentThread();

                            } else {
                                // Expand path. Every hidden rate view is shown again, and the
                                // cache is set to true only if one was hidden.
                                clickHolder.showAllButton.setRotation(90);

                                for (MileageRateView mileageRateView : mileageRateViews) {
                                    if (mileageRateView.getContainerView().getVisibility() == View.GONE) {
                                        activity.cache.put(rowPos, true);

                                        mileageRateView.getContainerView().setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });
                }

                return convertView;
            }

    static class ViewHolder {

        @BindView(R.id.tag) TextView tag;
        @BindView(R.id.unused) TextView unused;
        @BindView(R.id.show_all_button) ImageView showAllButton;

        @BindView(R.id.mileages_container) LinearLayout mileagesContainer;
        @BindView(R.id.show_all_container) RelativeLayout showAllContainer;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
