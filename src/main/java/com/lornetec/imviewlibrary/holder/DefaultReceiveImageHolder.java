/*
 * Binds a received image row: it shows a placeholder, sizes the view from the message's stored
 * dimensions, then loads the image through the config. With a URL, it loads remotely, learns
 * missing dimensions from the loader, and sets the progress and resend views from the load
 * callbacks. Without one, it loads the local path and sets those views from the message status.
 * Taps open the image through onImageMessageClick.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.message.DefaultImageMessage;
import com.lornetec.imviewlibrary.message.IMessage;

import java.util.List;

public class DefaultReceiveImageHolder extends IHolder<DefaultImageMessage> {

    @Override
    public void bind(final BaseViewHolder helper, final DefaultImageMessage defaultImageMessage, final BaseConfig iConfig, List<IMessage> messages) {
        final ImageView imageView = helper.getView(R.id.content_iv);
        final Context context = imageView.getContext();
        // Reset before loading so the view does not keep the image from a previous row.
        imageView.setImageResource(R.mipmap.error_image);

        adjustImageViewBounds(imageView,defaultImageMessage.getWith(),defaultImageMessage.getHeight());
        final String url = defaultImageMessage.getUrl();
        // Default loading state; the URL branch sets it again, and the path branch may change it
        // according to the status.
        helper.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);


        if(!TextUtils.isEmpty(url)){
            helper.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);

            // 没有宽高时需要在加载后获取图片尺寸
            boolean needGetImageSize = defaultImageMessage.getWith() > 0 && defaultImageMessage.getHeight() > 0? false:true;
            // needGetImageSize is true when either stored dimension is zero or negative; failure
            // hides progress and shows resend, and success hides both.
            iConfig.loadDisplayFileByUrl(imageView, url, needGetImageSize, new BaseConfig.ImageLoadListener() {
                @Override
                public void onLoadFailed() {
                    helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv,true);
                }

                @Override
                public void onImageSize(int with, int height) {
                    // Writes the loaded size into the message object from the adapter's list, so
                    // later binds can size the view before loading.
                    if(needGetImageSize){
                        defaultImageMessage.setWith(with);
                        defaultImageMessage.setHeight(height);

                        adjustImageViewBounds(imageView,with,height);
                    }

                }

                @Override
                public void onResourceReady() {
                    helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv,false);
                }
            });

            helper.setOnClickListener(R.id.content_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the URL captured at bind time.
                    iConfig.onImageMessageClick(url);
                }
            });

        }else{
            iConfig.loadDisplayFile(imageView, defaultImageMessage.getPath());

            int messageStatus = defaultImageMessage.getMessageStatus();
            // Status 1 shows progress, 2 hides both views, and 3 shows resend; any other status
            // keeps the progress bar shown by the default set above.
            if (messageStatus == 1) {
                helper.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);
            } else if (messageStatus == 2) {
                helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
            } else if (messageStatus == 3) {
                helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv,true);
            }

            helper.setOnClickListener(R.id.content_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resolved at click time from the message, preferring a non-empty path over
                    // the URL.
                    String path = TextUtils.isEmpty(defaultImageMessage.getPath())?
                            defaultImageMessage.getUrl():
                            defaultImageMessage.getPath();

                    iConfig.onImageMessageClick(path);
                }
            });
        }

        // The name always comes from the config's BindingViewListener, which falls back to an
        // empty name.
        helper.setTextColor(R.id.name_tv, context.getResources().getColor(R.color.visitor_name_color))
                .setText(R.id.name_tv, iConfig.getBindingViewListener().getVisitorName());

        // A zero or negative create time hides the time view.
        if (defaultImageMessage.getCreateTime() > 0) {
            helper.setVisible(R.id.message_time_tv, true)
                    .setText(R.id.message_time_tv, TimeFormatter.format(defaultImageMessage.getCreateTime()));
        } else {
            helper.setVisible(R.id.message_time_tv, false);
        }
    }

}
