/*
 * Maps a click in one page's grid to its panel item and runs the item's action, unless the
 * adapter's clickable flag is off.
 */
package com.lornetec.live800lib.live800sdk.lib.multipanel;

import android.view.View;
import android.widget.AdapterView;

class PagerItemClickListener implements AdapterView.OnItemClickListener {
    final MultiPanelPagerAdapter adapter;

    PagerItemClickListener(MultiPanelPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.clickable) {
            if (adapter.config == null) {
                return;
            }
            // The global index is the cell position plus the page's tag times pageSize; cell 2 on
            // page 1 with a pageSize of 7 picks item 9.
            PanelItem panelItem = adapter.config.getItems().get(position + ((Integer) parent.getTag()) * adapter.pageSize);
            panelItem.getAction().onSelected();
        }
    }
}
