/*
 * Binds a system message row. The content text goes through a shared link helper that colours
 * links and passes their clicks to the callback's listener. A time label appears when the message
 * follows a long enough gap, and the row root gets a TextClickListener.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.list.ViewHolder;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.SystemMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.TimeFormatter;
import com.lornetec.live800lib.live800sdk.lib.imessage.linkify.LinkifyHelper;
import com.lornetec.live800sdk.R;

import java.util.List;

public class TextMessageRenderer implements MessageBinder<SystemMessage> {
    /**
     * Link colour is given as a hex string; one helper is shared by every row this renderer binds.
     */
    private LinkifyHelper colorHelper = new LinkifyHelper("#6199DE");

    @Override
    public void bind(ViewHolder holder, SystemMessage message, BaseConfig callback, List<ChatMessage> data) {
        holder.itemView.getContext();
        TextView content_tv = holder.findView(R.id.content_tv);
        this.colorHelper.setLinkText(content_tv, message.getContent(), callback.getLinkClickListener());

        int position = holder.getPosition();
        // The label shows at position 0 or when the sequence gap to the previous row exceeds
        // 60,000, e.g. 90,000 shows and 60,000 hides; unlike audio rows, playback state plays no
        // part.
        if (position == 0 || message.getSequence() - data.get(position - 1).getSequence() > 60 * 1000) {
            holder.setVisible(R.id.message_time_tv, true).setText(R.id.message_time_tv, TimeFormatter.format(message.getSequence()));
        } else {
            holder.setVisible(R.id.message_time_tv, false);
        }

        // Tapping the row asks the callback to close the input panels.
        holder.findView(R.id.root).setOnClickListener(new TextClickListener(this, callback));
    }
}
