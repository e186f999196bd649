/*
 * Reacts to the content view's reported size by making this row's constraint layout the renderer's
 * shared container, then sizing both that container and the inner content layout to the content
 * size plus padding.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lornetec.live800lib.live800sdk.lib.imessage.util.SizeChangeListener;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.ViewUtils;
import com.lornetec.live800sdk.R;

class ContentSizeListener implements SizeChangeListener {
    final EvaluationBinder parent;

    ContentSizeListener(EvaluationBinder parent) {
        this.parent = parent;
    }

    @Override
    public void onProgress(int width, int height) {
        this.parent.owner.container = (ViewGroup) this.parent.holder.findView(R.id.constraintLayout);
        ViewGroup.LayoutParams containerParams = this.parent.owner.container.getLayoutParams();
        // Adds 22 dp to the width and 24 dp to the height; if 22 dp is 44 px, content 200 px wide
        // gives a container 244 px wide.
        containerParams.width = width + ViewUtils.dpToPx(this.parent.owner.container.getContext(), 22.0F);
        containerParams.height = height + ViewUtils.dpToPx(this.parent.owner.container.getContext(), 24.0F);
        this.parent.owner.container.setLayoutParams(containerParams);
        // The inner content layout gets the same padded size as the container.
        RelativeLayout contentLayout = this.parent.holder.findView(R.id.content_rl);
        ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
        contentParams.width = width + ViewUtils.dpToPx(contentLayout.getContext(), 22.0F);
        contentParams.height = height + ViewUtils.dpToPx(contentLayout.getContext(), 24.0F);
        contentLayout.setLayoutParams(contentParams);
    }
}
