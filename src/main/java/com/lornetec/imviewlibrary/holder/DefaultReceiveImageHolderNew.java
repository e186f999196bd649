/*
 * Sizes and fills a received-image chat row, wires its click, and decides whether its timestamp
 * shows. bind picks the image width from the message's reported dimensions and grows the two
 * wrapping layouts to fit it. It then sets the send indicators from the message status and hands
 * the path to the config's loader. Last, it compares this message's creation time with the
 * previous entry in list, which must be the adapter's data in display order so that list index and
 * adapter position agree.
 */
package com.lornetec.imviewlibrary.holder;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.listener.ImageMessageClickListener;
import com.lornetec.imviewlibrary.message.DefaultImageMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.view.TimeWidgetView;

import java.util.List;

public class DefaultReceiveImageHolderNew extends IHolder<DefaultImageMessage> {
    // 一分钟基准
    public static final int ONE_MINUTE = 60 * 1000; // 1 minute

    @Override
    public void bind(final BaseViewHolder helper, final DefaultImageMessage message, final BaseConfig config, List<IMessage> list) {
        /**===================  图片内容  ====================*/
        ImageView imageView = helper.getView(R.id.content_iv);
        int width = message.getWith();
        int height = message.getHeight();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Every image box is 125dp tall; only the width follows orientation, so the box shape, not
        // the image's own size, decides the layout.
        layoutParams.height = DisplayUtils.dpToPx(125);
        // A zero or negative dimension falls to the else branch and gets 94dp, the same width as a
        // tall image.
        if (width > 0 && height > 0) {
            if (width > height) { //   宽图
                layoutParams.width = DisplayUtils.dpToPx(167);
            } else if (width < height) { //   高图
                layoutParams.width = DisplayUtils.dpToPx(94);
            } else {
                layoutParams.width = DisplayUtils.dpToPx(125);
            }
        } else {
            layoutParams.width = DisplayUtils.dpToPx(94);
        }
        imageView.setLayoutParams(layoutParams);

        ConstraintLayout constraintLayout = helper.getView(R.id.constraintLayout);
        ViewGroup.LayoutParams constraintLayoutLayoutParams = constraintLayout.getLayoutParams();
        // Both containers are the image box plus 8dp wide and 10dp tall, so an 800x600 image gets
        // a 167x125dp box and 175x135dp containers; they are recomputed here because the image
        // width changes per message.
        constraintLayoutLayoutParams.width = layoutParams.width + DisplayUtils.dpToPx(8);
        constraintLayoutLayoutParams.height = layoutParams.height + DisplayUtils.dpToPx(10);
        constraintLayout.setLayoutParams(constraintLayoutLayoutParams);

        RelativeLayout relativeLayout = helper.getView(R.id.content_rl);
        ViewGroup.LayoutParams relativeLayoutLayoutParams = relativeLayout.getLayoutParams();
        relativeLayoutLayoutParams.width = layoutParams.width + DisplayUtils.dpToPx(8);
        relativeLayoutLayoutParams.height = layoutParams.height + DisplayUtils.dpToPx(10);
        relativeLayout.setLayoutParams(relativeLayoutLayoutParams);
        /**===================  图片内容  ====================*/

        /**===================  发送状态：成功，失败，发送中 ====================*/
        int messageStatus = message.getMessageStatus();
        // Status 1 shows only the progress bar, 2 hides both indicators, 3 shows only the resend
        // icon; any other value changes neither.
        if (messageStatus == 1) {
            helper.setVisible(R.id.progressBar, true)
                    .setVisible(R.id.resend_iv, false);
        } else if (messageStatus == 2) {
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, false);
        } else if (messageStatus == 3) {
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, true);
        }
        /**===================  发送状态：成功，失败，发送中 ====================*/

        /**===================  图片展示 ====================*/
        config.loadDisplayFile((ImageView) helper.getView(R.id.content_iv), message.getPath());
        /**===================  图片展示 ====================*/

        /**===================  点击图片 ====================*/
        helper.setOnClickListener(R.id.content_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageMessageClickListener imageMessageClickListener = message.getImageMessageClickListener();
                if (imageMessageClickListener != null)
                    imageMessageClickListener.onImageMessageClick(message.getPath());
            }
        });
        /**===================  点击图片 ====================*/

        /**===================  处理时间的展示 ====================*/
        int position = helper.getAdapterPosition();
        TimeWidgetView timeView = helper.getView(R.id.time_view);
        // The first row always shows its time, which also keeps the code from reading list at
        // index -1.
        if (position == 0) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setTime(message.getCreateTime());
        } else {
            // Example: previous created at 100000 ms and this at 145000 ms gives 45000, not above
            // 60000, so the time hides unless isForceDisplayTimestamp is set; at 175000 ms the gap
            // of 75000 shows it.
            if((message.getCreateTime() - list.get(position - 1).getCreateTime() <= ONE_MINUTE) && !message.isForceDisplayTimestamp()){
                timeView.setVisibility(View.GONE);
            }else{
                timeView.setVisibility(View.VISIBLE);
                timeView.setTime(message.getCreateTime());
            }
        }
        /**===================  处理时间的展示 ====================*/
    }
}
