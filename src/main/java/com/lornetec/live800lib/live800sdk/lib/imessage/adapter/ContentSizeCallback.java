/*
 * Stretches the row's constraintLayout and content_rl to the measured content-view size plus 22dp
 * of width and 24dp of height, once AudioLayoutCallback's size observer reports it.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lornetec.live800lib.live800sdk.lib.imessage.util.SizeChangeListener;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.ViewUtils;
import com.lornetec.live800sdk.R;

class ContentSizeCallback implements SizeChangeListener {

    private AudioLayoutCallback owner;

    ContentSizeCallback(AudioLayoutCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int width, int height) {
        ViewGroup ll1 = (ViewGroup) owner.viewHolder.findView(R.id.constraintLayout);
        ViewGroup.LayoutParams params2 = ll1.getLayoutParams();
        // For example, content of 300×100 px at a density of 3 gives both containers 366×172 px.
        params2.width = ViewUtils.dp2px(ll1.getContext(), 22.0F) + width;
        params2.height = ViewUtils.dp2px(ll1.getContext(), 24.0F) + height;
        ll1.setLayoutParams(params2);

        RelativeLayout rl2 = (RelativeLayout) owner.viewHolder.findView(R.id.content_rl);
        ViewGroup.LayoutParams params6 = rl2.getLayoutParams();
        params6.width = width + ViewUtils.dp2px(rl2.getContext(), 22.0F);
        params6.height = height + ViewUtils.dp2px(rl2.getContext(), 24.0F);
        rl2.setLayoutParams(params6);
    }
}
