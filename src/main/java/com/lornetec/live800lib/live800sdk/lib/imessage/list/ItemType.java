package com.lornetec.live800lib.live800sdk.lib.imessage.list;

/**
 * Description : ListView item 类型
 */
public interface ItemType {

    /**
     * Chooses the layout and binder for a row, so it must be a registered type key.
     */
    int getItemType();

}
