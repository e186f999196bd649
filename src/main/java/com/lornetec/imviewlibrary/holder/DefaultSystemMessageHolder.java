/*
 * Binds a system notice: it sets the text and shows a timestamp unless the create time is missing
 * or within one minute of the previous message.
 */
package com.lornetec.imviewlibrary.holder;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.message.DefaultSystemMessage;
import com.lornetec.imviewlibrary.message.IMessage;

import java.util.List;

public class DefaultSystemMessageHolder extends IHolder<DefaultSystemMessage> {

    private final static int ONE_MINUTE = 60 * 1000;
    @Override
    public void bind(BaseViewHolder helper, DefaultSystemMessage defaultSystemMessage, BaseConfig config, List<IMessage> data) {

        helper.setText(R.id.content_tv, defaultSystemMessage.getMessageContent());

        showMessageTime(helper, defaultSystemMessage, data);
    }

    /**
     * 如果该消息和前一条消息的时间相距超过一分钟就显示时间戳
     * @param viewHolder
     * @param message
     */
    private void showMessageTime(final BaseViewHolder viewHolder, IMessage message, List<IMessage> data) {
        boolean showTimestamp = true;
        int messagePos = viewHolder.getAdapterPosition();
        long todayBottomTime = message.getCreateTime();
        // The time is hidden when the create time is zero or less, or is at most 60000 ms after
        // the previous item. At position 0, any positive time shows. A gap of exactly one minute
        // hides it here, while the outgoing text row's strict > test hides it too.
        if(todayBottomTime <= 0 || (messagePos >= 1 && todayBottomTime - data.get(viewHolder.getAdapterPosition() - 1).getCreateTime() <= ONE_MINUTE)){
            showTimestamp = false;
        }

        TextView timeTv = viewHolder.getView(R.id.message_time_tv);
        if (showTimestamp) {
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(TimeFormatter.formatTime(todayBottomTime));
        } else {
            timeTv.setVisibility(View.GONE);
        }
    }
}
