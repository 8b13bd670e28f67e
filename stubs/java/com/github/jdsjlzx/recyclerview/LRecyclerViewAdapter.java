/*
 * Replacement of LRecyclerView's LRecyclerViewAdapter (com.github.jdsjlzx, not served by a
 * registry): shows the rows of the adapter it wraps, then a footer row while load-more is on.
 */
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter innerAdapter;
    private View footer;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /** The footer row's view, or null for no footer row. */
    void setFooter(View view) {
        footer = view;
        notifyDataSetChanged();
    }

    int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + (footer == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < innerAdapter.getItemCount() ? innerAdapter.getItemViewType(position) : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            if (footer.getParent() != null) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, position);
        }
    }
}
