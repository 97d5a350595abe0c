/*
 * Shows destinations in a RecyclerView, one row each with a name and an address, and reports taps
 * to a single StringSelectionListener as text. Callers fill or empty the list with
 * addDestinations, clear and removeAt. RecyclerView then calls onCreateViewHolder, and
 * onBindViewHolder passes each row on to bindDestination. Each bound holder stores its row index,
 * and the click handlers read that index only when the tap happens, so the removal path rebinds
 * the shifted rows to keep the indexes current.
 */
package nl.syvemex.passenger.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.tracking.Destination;

public class DestinationAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater = null;
    private ArrayList<Destination> destinations = new ArrayList<Destination>();
    private Activity activity;
    StringSelectionListener listener;

    public DestinationAdapter(Activity context, StringSelectionListener listener) {
        super();
        activity = context;
        inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    /**
     * Appends to the current rows rather than replacing them, then redraws the whole list.
     */
    public void addDestinations(ArrayList<Destination> items) {
        destinations.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        destinations.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return destinations.size();
    }

    /**
     * The index must lie from 0 to getItemCount() - 1, or the list throws.
     */
    public Destination getDestination(int i) {
        return destinations.get(i);
    }

    public void bindDestination(DestinationViewHolder holder, int position) {
        Destination item = destinations.get(position);
        holder.nameView.setVisibility(View.VISIBLE);
        holder.addressView.setVisibility(View.VISIBLE);
        holder.nameView.setText(item.getName());
        holder.addressView.setText(item.getAddress());
        // The index is stored on the holder rather than captured in the handlers, so a later
        // rebind changes what the existing handlers send.
        holder.position = position;

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // For row 3 the listener receives "click3", and the receiver has to split the
                // prefix from the number.
                listener.onStringSelected("click"+holder.position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                listener.onStringSelected("longClick"+holder.position);
                // A long press on row 3 sends "longClick3". Returning true marks the long press as
                // handled, so it does not also count as a click.
                return true;
            }
        });

    }

    @Override
    public DestinationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only for its layout parameters.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_icon, parent, false);
        return new DestinationViewHolder(itemView);
    }

    class DestinationViewHolder extends  RecyclerView.ViewHolder {
        public View  itemView;
        public TextView nameView;
        public TextView addressView;
        public ImageView iconView;
        public Integer position;

        public DestinationViewHolder(View v) {
            super(v);
            itemView = v;
            nameView = v.findViewById(R.id.textTitle);
            addressView = v.findViewById(R.id.textSubtitle);
            iconView = v.findViewById(R.id.icon);
        }
    }

    public void removeAt(int position){
        // An index at or past the end is ignored. Example: with 5 rows, removeAt(1) removes row 1
        // and then rebinds the 3 rows now at positions 1 to 3.
        if(position < destinations.size()){
            destinations.remove(position);
            notifyItemRemoved(position);
            // The rows below move up one, so they are bound again to store their new position.
            notifyItemRangeChanged(position, destinations.size() - position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates DestinationViewHolder.
        bindDestination((DestinationViewHolder)holder, position);
    }
}
