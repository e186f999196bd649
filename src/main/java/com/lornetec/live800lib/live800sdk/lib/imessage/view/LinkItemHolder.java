/*
 * Holds the views of one link row, so LinkSyncAdapter can take them from the row's tag instead of
 * finding them again.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class LinkItemHolder {

    TextView firstText;
    TextView secondText;
    TextView thirdText;
    TextView fourthText;
    View divider;
    ImageView icon;

    final LinkSyncAdapter adapter;

    LinkItemHolder(LinkSyncAdapter adapter) {

        this.adapter = adapter;
    }

}
