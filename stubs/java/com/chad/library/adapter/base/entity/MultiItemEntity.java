// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which no registry serves here.
// Written from this project's calls only.
package com.chad.library.adapter.base.entity;

/**
 * An item that tells a multi-type adapter which of its view types shows it.
 */
public interface MultiItemEntity {
    int getItemType();
}
