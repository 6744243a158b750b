// Stand-in for the unserved library SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter): only the members soc_epod calls, written from its callers.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One group of rows in a SectionedRecyclerViewAdapter: a header row (when the parameters name a
 * header layout) followed by getContentItemsTotal() content rows. A hidden section shows no rows.
 */
public abstract class Section {
    final Integer itemResourceId;
    final Integer headerResourceId;
    private boolean visible = true;

    public Section(SectionParameters parameters) {
        this.itemResourceId = parameters.itemResourceId;
        this.headerResourceId = parameters.headerResourceId;
    }

    public abstract int getContentItemsTotal();

    /** Wraps a view inflated from the item layout. */
    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** position counts from 0 within this section's content rows. */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /** Wraps a view inflated from the header layout. */
    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
