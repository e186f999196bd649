/*
 * Base for the per-message-type row binders. Subclasses implement bind and may override
 * onViewRecycled and onDestroy, which do nothing by default. Two helpers convert dp to pixels with
 * the system display density and size an ImageView to an image's dimensions within the view's
 * minimum and maximum bounds.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.message.IMessage;

import java.util.List;

public abstract class IHolder<T extends IMessage> {
    /**
     * data is the whole message list, which lets a subclass compare a message with its neighbour
     * by adapter position.
     */
    public abstract void bind(BaseViewHolder helper, T message, BaseConfig iConfig, List<IMessage> data);

    public void onDestroy(@NonNull List<T> data){

    }

    public void onViewRecycled(BaseViewHolder holder, BaseConfig iConfig, List<IMessage> data){

    }

    int dp2px(float dp){
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 130 dp at density 2.75 is 357.5, which becomes
        // 358 px.
        return (int) (dp * scale + 0.5f);
    }

    final void adjustImageViewBounds(ImageView imgView, float resWidth, float resHeight) {
        if (imgView == null) {
            return;
        }

        float minWidth = imgView.getMinimumWidth();
        float minHeight = imgView.getMinimumHeight();
        float maxWidth = imgView.getMaxWidth();
        float maxHeight = imgView.getMaxHeight();
        // A missing or non-positive image size falls back to a fixed 130 × 174 dp frame.
        if (resWidth <= 0 || resHeight <= 0) {
            ViewGroup.LayoutParams lp = imgView.getLayoutParams();
            //adjust the img with default size
            lp.width = dp2px(130f);
            lp.height = dp2px(174f);
            imgView.requestLayout();
            return;
        }

        float finalWidth, finalHeight;
        // Too small in either dimension: scale up by the larger ratio so both reach their
        // minimums, then cap each at its maximum. Example: minimum 100 × 100 and image 50 × 80
        // give ratios 2 and 1.25, so ×2 yields 100 × 160.
        if (resWidth < minWidth || resHeight < minHeight) {
            float ratioHor = minWidth / resWidth;
            float ratioVer = minHeight / resHeight;
            float ratio = Math.max(ratioHor, ratioVer);

            finalWidth = Math.min(resWidth * ratio, maxWidth);
            finalHeight = Math.min(resHeight * ratio, maxHeight);
        } else if (resWidth > maxWidth || resHeight > maxHeight) {
            float ratioHor = maxWidth / resWidth;
            float ratioVer = maxHeight / resHeight;
            float ratio = Math.min(ratioHor, ratioVer);

            finalWidth = Math.max(resWidth * ratio, minWidth);
            finalHeight = Math.max(resHeight * ratio, minHeight);
        } else {
            finalWidth = resWidth;
            finalHeight = resHeight;
        }

        ViewGroup.LayoutParams lp = imgView.getLayoutParams();
        // Float sizes are truncated to whole pixels before the layout request.
        lp.width = (int) finalWidth;
        lp.height = (int) finalHeight;
        imgView.requestLayout();

    }
}
