/*
 * Turns a grid click into an edit on the configured EditText. The delete cell calls
 * deleteEmoticon, and any other cell inserts the emoticon at its global index when that index is
 * below the total count.
 */
package com.lornetec.live800lib.live800sdk.lib.emoticon;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final EmotionViewPagerAdapter adapter;

    ItemClickListener(EmotionViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.config == null) {
            return;
        }
        // The tag is the page index, so position 5 on the page at index 1, with 20 per page, gives
        // index 25.
        int index = (int) parent.getTag() * adapter.itemsPerPage + position;
        int count = adapter.config.getTotalCount();

        if (position == adapter.itemsPerPage) {
            adapter.config.deleteEmoticon(adapter.config.getEditText());
        } else {
            Log.d("OnItemClickListener", "index:" + index + "count:" + count);

            if (index < count) {
                adapter.config.insertEmoticon(adapter.config.getEditText(), index);
            }
        }
    }
}
