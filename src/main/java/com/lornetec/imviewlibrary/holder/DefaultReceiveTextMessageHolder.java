/*
 * Binds a received plain-text chat row: content text with animated emoticons, send indicators, the
 * visitor's name, an optional time, copy on long press, and optional rich-text recognition. Gif
 * playback started in bind is stopped again in onViewRecycled, so the two stay paired for each
 * content view.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.Context;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.ClipboardUtils;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.message.DefaultTextMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.module.RichTextModule;
import com.lornetec.imviewlibrary.util.RichTextListener;

import java.util.ArrayList;
import java.util.List;

public class DefaultReceiveTextMessageHolder extends IHolder<DefaultTextMessage> {
    @Override
    public void bind(final BaseViewHolder helper, DefaultTextMessage message, BaseConfig config, List<IMessage> list) {
        Log.d("tag", "bing");
        TextView contentTextView = helper.getView(R.id.content_tv);
        final Context context = contentTextView.getContext();

        // Integer division runs first: on a 1003px screen 1003 / 8 = 125, times 5 gives 625px, a
        // little under five eighths of 1003.
        contentTextView.setMaxWidth(DisplayUtils.getScreenWidth() / 8 * 5);

        SpannableString messageContent = message.getMessageContent();
        contentTextView.setText(messageContent);
        // Called after setText, so it works on this message's content.
        config.playGifEmoticon(contentTextView);

        // 发送状态：成功，失败，发送中
        int messageStatus = message.getMessageStatus();
        // Status 1, 2 and 3 set the indicators. Any other value leaves them as they were.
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

        // 展示名字
        helper.setTextColor(R.id.name_tv,context.getResources().getColor(R.color.visitor_name_color))
                .setText(R.id.name_tv,config.getBindingViewListener().getVisitorName());

        // 展示时间
        if (message.getCreateTime() > 0)
            helper.setVisible(R.id.message_time_tv, true).setText(R.id.message_time_tv, TimeFormatter.formatTime(message.getCreateTime()));
        else
            helper.setVisible(R.id.message_time_tv, false);

        // 长按监听
        contentTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The text is re-read from the view and passed through
                // content2EmoticonContentListener before copying; returning true consumes the
                // press so no other long-click handling runs.
                TextView view = helper.getView(R.id.content_tv);
                Context context = view.getContext();
                ClipboardUtils.copyToClipboard(config.content2EmoticonContentListener(view.getText().toString()), context);
                Toast.makeText(context, context.getResources().getString(R.string.copy_content_to_paste_board), Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        //实现富文本的文字
        ArrayList<RichTextListener> richTextListeners = config.getRichTextListeners();
        // Recognition runs only when at least one rich-text listener is registered; the colour
        // string is passed straight to RichTextModule.
        if(richTextListeners != null && richTextListeners.size() > 0){
            RichTextModule.addRichTextRecognition(contentTextView,messageContent,richTextListeners,"#6199DE");
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder, BaseConfig iConfig, List<IMessage> list) {
        super.onViewRecycled(holder, iConfig, list);
        // Stops the emoticon animation started in bind before the view is reused for another
        // message.
        iConfig.stopGifEmoticon((TextView) holder.getView(R.id.content_tv));
    }
}
