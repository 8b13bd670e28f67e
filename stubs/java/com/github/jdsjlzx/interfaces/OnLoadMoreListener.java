/*
 * Replacement of LRecyclerView's OnLoadMoreListener (com.github.jdsjlzx, not served by a
 * registry): called when the list is scrolled to its last item.
 */
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
