/*
 * Feeds a RecyclerView with a flat list of filter rows built from TripFilters options. setOptions
 * turns the options into a header row at each change of section, one row per non-tag option, and a
 * single row holding every tag of the Tags section. Each row item reports its view type, which
 * picks the layout in onCreateViewHolder, and binds its own view. Items read the current option
 * state back from the TripFilters singleton rather than from the list, and taps go straight to
 * TripFilters.selectOption. The adapter keeps no selection state of its own.
 */
package nl.syvemex.passenger.adapters.tripfilters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.ui.CheckableTagView;
import nl.syvemex.passenger.ui.MyAutoLabelUI;

public class TripFiltersAdapter extends RecyclerView.Adapter<TripFiltersAdapter.ViewHolder> {
    private final Context context;

    /**
     * Rows in display order. setOptions rebuilds them wholesale, so positions are only valid until
     * the next call.
     */
    private ArrayList<TripFilterItem> mItems = new ArrayList<>();

    /**
     * The int values double as RecyclerView view-type ids, and onCreateViewHolder turns them back
     * with values()[viewType], so each value must equal its constant's ordinal.
     */
    private enum TripFilterOptionViewType {
        SIMPLE(0),
        TAGS(1),
        HEADER(2);

        private final int value;

        TripFilterOptionViewType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public TripFiltersAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the row item; the value returned here is what onCreateViewHolder receives
        // as viewType.
        return mItems.get(position).getViewType().getValue();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding is done entirely by the item, which finds its own widgets by id on the row view.
        mItems.get(position).onBindView(holder.itemView);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (TripFilterOptionViewType.values()[viewType]) {
            case TAGS: {
                // All tags share one cached view holder
                if (tagsViewHolder == null) {
                    // Inflated once per adapter and handed back on later TAGS requests; setOptions
                    // adds at most one TagsItem per list, so one tags row uses it.
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_filter_item_tags, parent, false);
                    tagsViewHolder = new ViewHolder(itemView);
                }
                return tagsViewHolder;
            }
            case HEADER: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_filter_item_header, parent, false);
                return new ViewHolder(itemView);
            }
            // Any view type other than TAGS or HEADER falls back to the simple layout.
            case SIMPLE:
            default: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_filter_item_simple, parent, false);
                return new ViewHolder(itemView);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View view) {
            super(view);
            // Binds annotated fields of this holder to the row view; this class declares none, so
            // items look widgets up with findViewById.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Common shape of a row: its view type and how it fills a row view that may be recycled.
     */
    private interface TripFilterItem {
        TripFilterOptionViewType getViewType();
        void onBindView(View v);
    }

    private class SimpleItem implements TripFilterItem {
        /**
         * Only the key is stored; the option is fetched on every bind so the row shows the current
         * selection and count.
         */
        private String optionKey;

        SimpleItem(String key) {
            optionKey = key;
        }

        @Override
        public TripFilterOptionViewType getViewType() {
            return TripFilterOptionViewType.SIMPLE;
        }

        @Override
        public void onBindView(View v) {
            TripFilters.Option option = TripFilters.getInstance().getOption(optionKey);

            TextView title = v.findViewById(R.id.title);
            title.setText(option.description);

            TextView associatedValue = v.findViewById(R.id.associatedValue);
            Integer value = option.associatedValue;
            if (value != null) {
                // A count of zero or less hides the badge but still sets its text, and a null
                // count hides it too.
                associatedValue.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
                associatedValue.setText(String.format(Locale.getDefault(), "%d", value));
            } else {
                associatedValue.setVisibility(View.INVISIBLE);
            }


            ImageView accessory = v.findViewById(R.id.checkmark);

            // The checkmark shows only when the option is selected and its section is the
            // currently selected one, so a selected option in another section stays unchecked.
            accessory.setVisibility(option.selected && TripFilters.getInstance().selectedSection == option.section ? View.VISIBLE : View.INVISIBLE);

            // The click looks the option up again by key so it acts on whatever instance
            // TripFilters holds at click time.
            v.setOnClickListener(view -> {
                TripFilters.Option opt = TripFilters.getInstance().getOption(option.key);
                TripFilters.getInstance().selectOption(opt);
            });
        }
    }

    private class HeaderItem implements TripFilterItem {
        private String title;
        /**
         * Null means no accessory button; setOptions gives the Tags header a show-all title only
         * when more tags exist.
         */
        private String accessoryBtnTitle;

        HeaderItem(String title, String accessoryTitle) {
            this.title = title;
            this.accessoryBtnTitle = accessoryTitle;
        }

        @Override
        public TripFilterOptionViewType getViewType() {
            return TripFilterOptionViewType.HEADER;
        }

        @Override
        public void onBindView(View v) {
            TextView titleTv = v.findViewById(R.id.title);
            titleTv.setText(title);

            TextView accessoryButton =  v.findViewById(R.id.accessoryButton);
            if (accessoryBtnTitle != null) {
                accessoryButton.setVisibility(View.VISIBLE);
                accessoryButton.setText(accessoryBtnTitle);
                // Showing all tags clears the title so this header hides its button on the next
                // bind, then redraws every row; the row list itself is unchanged until setOptions
                // runs again.
                accessoryButton.setOnClickListener(view -> {
                    TripFilters.getInstance().setShowAllTags(true);
                    accessoryBtnTitle = null;
                    notifyDataSetChanged();
                });
            } else {
                accessoryButton.setVisibility(View.GONE);
            }
        }
    }

    private class TagsItem implements TripFilterItem {
        @Override
        public TripFilterOptionViewType getViewType() {
            return TripFilterOptionViewType.TAGS;
        }

        @Override
        public void onBindView(View v) {
            MyAutoLabelUI tagsContainerView = v.findViewById(R.id.tags_container);
            // The tags row view can be rebound, so old labels are removed before the current ones
            // are added.
            tagsContainerView.clearLabels();

            // A realm is opened only long enough to read the tag names of mileage rates; each
            // label gets a flag saying whether its name is among them.
            Realm realm = RealmManager.getThreadRealm();

            List<String> rateTags = MileageRates.mileageRateTagsForAllVehicles(realm);

            RealmManager.closeForCurrentThread();

            // Labels follow the order of the Tags sublist, and each is tagged with its option key
            // so the click listener can find the option again.
            for (TripFilters.Option option : TripFilters.getInstance().getOptionSublist(TripFilters.Section.Tags) ) {
                if (option.selected && TripFilters.getInstance().selectedSection == option.section) {
                    tagsContainerView.addCheckedLabel(option.getName(), context, rateTags.contains(option.getName()));
                } else {
                    tagsContainerView.addUncheckedLabel(option.getName(), context, rateTags.contains(option.getName()));
                }
                tagsContainerView.setLabelTag(option.getName(), option.key);
            }

            tagsContainerView.setOnLabelClickListener(v1 -> {
                // The view tag holds the option key set above; an unknown key is ignored.
                TripFilters.Option option = TripFilters.getInstance().getOption(v1.getTag().toString());
                if (option != null) {
                    // The label's look is set from the option's state after selectOption, so the
                    // row is updated in place without notifying the adapter.
                    TripFilters.getInstance().selectOption(option);
                    if (option.selected) {
                        ((CheckableTagView)v1).setChecked(context);
                    } else {
                        ((CheckableTagView)v1).setUnchecked(context);
                    }
                }
            });
        }
    }

    /**
     * The single tags row of the current list, null until setOptions meets a Tags option.
     */
    TagsItem tagsItem = null;

    /**
     * Expects options grouped by section, since a section that reappears after another gets a
     * second header. Example: sections Classification, Classification, Tags, Tags give header,
     * simple, simple, header, tags row.
     */
    public void setOptions(List<TripFilters.Option> dataSet) {
        mItems.clear();
        tagsItem = null;

        TripFilters.Section lastSection = null;
        for (TripFilters.Option option : dataSet) {
            if (lastSection != option.section) {
                String btnTitle = null;
                // The show-all button appears only when not all tags are shown yet and more tags
                // exist.
                if (option.section == TripFilters.Section.Tags && TripFilters.getInstance().getShowAllTags() == false && TripFilters.getInstance().hasMoreTags() == true) {
                    btnTitle = this.context.getString(R.string.show_all);
                }

                HeaderItem headerItem = new HeaderItem(option.section.getDescription(), btnTitle);
                mItems.add(headerItem);

                lastSection = option.section;
            }
            if (option.section == TripFilters.Section.Tags) {
                if (tagsItem == null) {
                    tagsItem = new TagsItem();
                    mItems.add(tagsItem);
                }
            } else {
                SimpleItem simpleItem = new SimpleItem(option.key);
                mItems.add(simpleItem);
            }
        }

        // Whole-list refresh; no item-level change events are sent.
        notifyDataSetChanged();
    }

    /**
     * Cached by onCreateViewHolder for the TAGS type and kept across setOptions calls.
     */
    private ViewHolder tagsViewHolder;
}
