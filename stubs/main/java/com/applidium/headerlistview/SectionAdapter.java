// Stand-in for applidium HeaderListView's SectionAdapter (the library is not served): a ListAdapter made of sections, each
// an optional header row followed by its rows.
package com.applidium.headerlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionAdapter extends BaseAdapter {
    public abstract int numberOfSections();

    public abstract int numberOfRows(int section);

    public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

    public abstract Object getRowItem(int section, int row);

    public boolean hasSectionHeaderView(int section) {
        return false;
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return null;
    }

    public int getSectionHeaderViewTypeCount() {
        return 0;
    }

    public int getSectionHeaderItemViewType(int section) {
        return 0;
    }

    @Override
    public final int getCount() {
        int count = 0;
        for (int section = 0; section < numberOfSections(); section++) {
            count += numberOfRows(section) + (hasSectionHeaderView(section) ? 1 : 0);
        }
        return count;
    }

    /** The section of the list position. */
    public final int getSection(int position) {
        for (int section = 0; section < numberOfSections(); section++) {
            int size = numberOfRows(section) + (hasSectionHeaderView(section) ? 1 : 0);
            if (position < size) return section;
            position -= size;
        }
        return -1;
    }

    /** The row within its section of the list position, or -1 for the section's header. */
    public final int getRowInSection(int position) {
        for (int section = 0; section < numberOfSections(); section++) {
            boolean header = hasSectionHeaderView(section);
            int size = numberOfRows(section) + (header ? 1 : 0);
            if (position < size) return header ? position - 1 : position;
            position -= size;
        }
        return -1;
    }

    public final boolean isSectionHeader(int position) {
        return getRowInSection(position) == -1;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSection(position), row = getRowInSection(position);
        return row == -1 ? null : getRowItem(section, row);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        return 1 + Math.max(getSectionHeaderViewTypeCount(), 1);
    }

    @Override
    public final int getItemViewType(int position) {
        int section = getSection(position);
        return isSectionHeader(position) ? 1 + getSectionHeaderItemViewType(section) : 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSection(position), row = getRowInSection(position);
        return row == -1 ? getSectionHeaderView(section, convertView, parent) : getRowView(section, row, convertView, parent);
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSectionHeader(position);
    }
}
