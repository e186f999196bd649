/*
 * Binds an incoming video message. The name label uses the visitor colour and the visitor name
 * from config's binding listener. A timestamp shows only for a positive create time. The thumbnail
 * loads through Glide, and a tap passes the thumbnail and video URLs to config.
 */
package com.lornetec.imviewlibrary.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.message.DefaultVideoMessage;
import com.lornetec.imviewlibrary.message.IMessage;

import java.util.List;

public class DefaultVideoLeftHolder extends IHolder<DefaultVideoMessage> {

    @Override
    public void bind(BaseViewHolder helper, final DefaultVideoMessage defaultVideoMessage, final BaseConfig config, List<IMessage> data) {

        helper.setTextColor(R.id.name_tv, helper.convertView.getContext().getResources().getColor(R.color.visitor_name_color));

        helper.setText(R.id.name_tv, config.getBindingViewListener().getVisitorName());

        if (defaultVideoMessage.getCreateTime() > 0){
            helper.setVisible(R.id.message_time_tv, true)
                    .setText(R.id.message_time_tv, TimeFormatter.formatTime(defaultVideoMessage.getCreateTime()));
        } else {
            helper.setVisible(R.id.message_time_tv, false);
        }

        final ImageView imageView = helper.getView(R.id.content_iv);

        // With a thumbnail URL, Glide shows error_image while loading. On failure it shows the
        // drawable config picks for this video URL. It caches everything on disk and loads at high
        // priority.
        if (!TextUtils.isEmpty(defaultVideoMessage.getThumbnailUrl())) {
            //异常图片
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.error_image)
                    .error(config.errorVideoThumbnail(defaultVideoMessage.getVideoUrl()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            Glide.with(imageView).load(defaultVideoMessage.getThumbnailUrl()).apply(options).into(imageView);
        } else {
            // Clearing cancels any pending load on this recycled ImageView, so a previous
            // message's thumbnail does not appear on a message without one.
            Glide.with(imageView).clear(imageView);
        }


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both URLs are read at click time from the message captured when the row was
                // bound.
                String videoThumbnailUrl = defaultVideoMessage.getThumbnailUrl();
                String videoUrl = defaultVideoMessage.getVideoUrl();
                config.onRemoteVideoMessageClick(videoThumbnailUrl, videoUrl);
            }
        });
    }

}
