// Stand-in for com.cruxlab.sectionedrecyclerview.lib.BaseSectionAdapter (not served by any registry): one section of a SectionDataManager list, its notify calls and its view holder types.
// Java, as callers use both getItemCount() and itemCount.
package com.cruxlab.sectionedrecyclerview.lib;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A section is its header (when isHeaderVisible) followed by getItemCount() items. Its holders
 * are created and bound through the typed methods of SectionAdapter.
 */
public abstract class BaseSectionAdapter {
    final boolean isHeaderVisible;
    final boolean isHeaderPinned;
    SectionDataManager manager;

    BaseSectionAdapter(boolean isHeaderVisible, boolean isHeaderPinned) {
        this.isHeaderVisible = isHeaderVisible;
        this.isHeaderPinned = isHeaderPinned;
    }

    public abstract int getItemCount();

    abstract HeaderViewHolder createHeaderHolder(ViewGroup parent);

    abstract void bindHeaderHolder(HeaderViewHolder holder);

    abstract ItemViewHolder createItemHolder(ViewGroup parent, short type);

    abstract void bindItemHolder(ItemViewHolder holder, int position);

    /** Rebinds this section's header, in the list and in the pinned header. */
    public void notifyHeaderChanged() {
        if (manager != null) manager.onHeaderChanged(this);
    }

    /** The items (count or content) changed: the list is rebound. */
    public void notifyDataSetChanged() {
        if (manager != null) manager.onSectionChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) { super(itemView); }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) { super(itemView); }
    }
}
