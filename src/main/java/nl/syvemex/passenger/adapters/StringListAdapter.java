/*
 * Shows a list of strings as single-line rows with at most one highlighted row. setItems supplies
 * the strings. select moves the highlight and returns the chosen string. onBindViewHolder marks
 * the row whose position equals selectedPosition. Taps go to the listener set through
 * setOnItemClickListener, together with the row's current position; a tap alone never moves the
 * highlight.
 */
package nl.syvemex.passenger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import nl.syvemex.passenger.R;

public class StringListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List items;
    /**
     * -1 means no row is highlighted; no position ever matches it in onBindViewHolder.
     */
    private int selectedPosition = -1;
    private String tag = "psngr.StringListAdapter";
    private OnItemClickListener listener;

    public StringListAdapter(Context context){
        this.context = context;
        this.items = new ArrayList();
    }

    public void setItems(List items) {
        // The caller's list is stored as given. Its elements must be Strings, because
        // onBindViewHolder and select cast them.
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textHolder)
        LinearLayout textHolder;
        @BindView(R.id.textTitle)
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringListAdapter.this.listener != null) {
                        // Read at click time so the position is current after inserts or moves.
                        // NO_POSITION, which RecyclerView reports when the holder has no current
                        // position, is skipped.
                        int pos = getBindingAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            StringListAdapter.this.listener.onItemClick(itemView, pos);
                        }
                    }
                }
            });
        }
    }

    public String select(int position) {
        String result = null;

        if (items.size() == 0) {
            return result;
        }

        // Valid position check
        if (position >= items.size()) {
            return result;
        }

        // Example: with three items and row 2 highlighted, select(1) refreshes rows 2 and 1 and
        // returns the second string. select(5) returns null and leaves row 2 highlighted.
        // select(-1) clears the highlight, refreshes row 2 and returns null.
        int oldSelectedPosition = selectedPosition;
        selectedPosition = position;

        if (oldSelectedPosition >= 0) notifyItemChanged(oldSelectedPosition);
        if (position >= 0) {
            notifyItemChanged(selectedPosition);
            result = (String) items.get(selectedPosition);
        }

        return result;
    }

    // Click callback for list items
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    // onItemClickListener
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder f, int position) {
        // bind
        String item = (String) this.items.get(position);
        StringListAdapter.ViewHolder vh = (StringListAdapter.ViewHolder) f;
        vh.title.setText(item);
        // Set on every bind, so a reused row drops a highlight it showed for another position.
        vh.textHolder.setSelected(selectedPosition == position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_text_item_single, parent, false);

        return new ViewHolder(v);
    }
}
