package nl.syvemex.passenger.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * List adapter made of groups, each a header row followed by its child rows, for a plain ListView
 * such as HeaderListViewPagination. Subclasses give the groups and children; this class lays them
 * out as one list. A click on a child row is passed to onItemClick with its group and child
 * positions.
 */
public abstract class ExpandableAdapterBase extends BaseAdapter implements AdapterView.OnItemClickListener {

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    public abstract View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    public abstract Object getChild(int groupPosition, int childPosition);

    /** View type of a group header, below getGroupTypeCount(). */
    public int getGroupType(int groupPosition) {
        return 0;
    }

    public int getGroupTypeCount() {
        return 1;
    }

    public boolean isChildSelectable(int groupPosition) {
        return true;
    }

    /** Called for a click on a child row; position is the row in the whole list. */
    public void onItemClick(AdapterView parent, View view, int position, int groupPosition, long childPosition) {
    }

    /** {group, child} of a list row; child is -1 for a group header, group -1 past the end. */
    private int[] locate(int position) {
        int row = position;
        for (int group = 0; group < getGroupCount(); group++) {
            int children = getChildrenCount(group);
            if (row == 0) return new int[]{group, -1};
            if (row <= children) return new int[]{group, row - 1};
            row -= children + 1;
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += 1 + getChildrenCount(group);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? null : getChild(at[0], at[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The group header types come first, then one type for every child row.
        return getGroupTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? getGroupType(at[0]) : getGroupTypeCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int[] at = locate(position);
        return at[1] >= 0 && isChildSelectable(at[0]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        return at[1] < 0 ? getGroupView(at[0], convertView, parent) : getChildView(at[0], at[1], convertView, parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int[] at = locate(position);
        if (at[1] >= 0) {
            onItemClick(parent, view, position, at[0], at[1]);
        }
    }
}
