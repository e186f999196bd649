/*
 * Callback that runs when its panel item is clicked in a pager grid.
 */
package com.lornetec.live800lib.live800sdk.lib.multipanel;

public interface PanelItemAction {

    void onSelected();
}
