/*
 * Shows a checklist of weekdays driven by a list of Boolean flags, one per row. Rows start on
 * Monday and end on Sunday. Tapping a row flips its flag in place and redraws the list. getDays
 * and isDaySelected read the current selection back from the same list.
 */
package nl.syvemex.passenger.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import nl.syvemex.passenger.R;

public class SelectDaysAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Each entry must be a non-null Boolean. Row 0 is Monday, so at most seven entries can be
     * shown.
     */
    private List days = new ArrayList();

    public SelectDaysAdapter(Activity activity) {
        this.context = activity;
    }

    public void addDays(List days) {
        // Appends to the existing flags instead of replacing them, so calling this twice doubles
        // the rows.
        this.days.addAll(days);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public Boolean isDaySelected(int position) {
        return (Boolean) days.get(position);
    }

    public List getDays() {
        // Returns the live list, which reflects every toggle made in the UI.
        return days;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.day)
        TextView name;

        @BindView(R.id.container)
        RelativeLayout container;

        @BindView(R.id.checked)
        ImageView checked;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public void bindDay(ViewHolder holder, int position) {


        final Boolean day = (Boolean) days.get(position);
        // Maps a row to a DateFormatSymbols weekday index, where 1 is Sunday. Row 0 gives 2
        // (Monday) and row 5 gives 7 (Saturday). Row 6 gives 8, which wraps to 1 (Sunday).
        int mDay = position + 2;

        if (mDay == 8) {
            mDay = 1;
        }//sunday
        // getWeekdays returns full weekday names in the default locale.
        String shortDayOfWeek = new DateFormatSymbols().getWeekdays()[mDay];

        holder.name.setText(shortDayOfWeek);
        if (day) {
            holder.checked.setVisibility(View.VISIBLE);
        } else {
            holder.checked.setVisibility(View.GONE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag at the captured position and rebinds every row, so the check mark
                // follows the new value.
                days.set(position, !((boolean) days.get(position)));
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_select_days, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDay((ViewHolder) holder, position);
    }
}
