/*
 * Replacement of BaseRecyclerViewAdapterHelper's MultiItemEntity (com.chad.library, not served by
 * a registry): an item that tells which row type shows it.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
