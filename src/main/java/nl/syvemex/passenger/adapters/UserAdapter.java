/*
 * Lists users by their ids, looking each user up in the thread's Realm when a row is bound to show
 * the name and email. replaceItems replaces the items as a whole and removeItem removes them one
 * at a time. Taps are forwarded by position to an ItemClickListener held in a static field.
 */
package nl.syvemex.passenger.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ItemClickListener;
import nl.syvemex.passenger.model.PSUser;

public class UserAdapter extends RecyclerView.Adapter {

    /**
     * Static, so every UserAdapter shares it: the listener from the most recently constructed
     * adapter receives clicks from the rows of all of them.
     */
    private static ItemClickListener clickListener;
    private ArrayList items = new ArrayList();


    public UserAdapter(ItemClickListener listener) {
        clickListener = listener;
    }

    static ItemClickListener getClickListener() {
        return clickListener;
    }


    /**
     * Only the last row hides its divider, so with three items only position 2 hides it.
     */
    private void updateBottomDivider(UserAdapter.ViewHolder holder, int position) {

        if (position == items.size() - 1) {
            setBottomVisibility(holder, View.GONE);
        } else {
            setBottomVisibility(holder, View.VISIBLE);
        }
    }

    private void setBottomVisibility(UserAdapter.ViewHolder holder, Integer visibility) {
        holder.bottomViewBig.setVisibility(visibility);
        holder.bottomViewTop.setVisibility(visibility);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns null past the end, for example at index 3 of three items. A negative index still
     * throws.
     */
    public String getItem(int i) {
        if (i < items.size())
            return (String) items.get(i);
        else
            return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, subtitle;

        @BindView(R.id.container)
        ConstraintLayout container;

        View bottomViewBig, bottomViewTop;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the row's laid-out position, which the listener can turn into a user id with
            // getItem.
            UserAdapter.getClickListener().onItemClick(v, getLayoutPosition());
        }
    }

    public void populateHolder(UserAdapter.ViewHolder holder, int position) {
        // Out-of-range positions leave the holder untouched.
        if (position < items.size()) {
            String userId = (String) items.get(position);
            PSUser user = PSUser.getUserWithId(RealmManager.getThreadRealm(), userId);

            holder.title.setText(user.getFullName());
            holder.subtitle.setText(user.getEmail());

            updateBottomDivider(holder, position);
            // Closes the thread Realm opened for the lookup above.
            RealmManager.closeForCurrentThread();
        }
    }

    @Override
    public UserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user, parent, false);
        return new UserAdapter.ViewHolder(view);
    }

    public void removeItem(int pos) {
        if (pos < items.size()) {
            // With a raw ArrayList and an int argument, this removes by index, not by value.
            // notifyItemRemoved lets the RecyclerView animate just that row.
            items.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    /**
     * Clears the list before copying the new results in, then refreshes every row.
     */
    public void replaceItems(ArrayList results) {
        items.clear();
        items.addAll(results);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.populateHolder((UserAdapter.ViewHolder) holder, position);
    }
}
