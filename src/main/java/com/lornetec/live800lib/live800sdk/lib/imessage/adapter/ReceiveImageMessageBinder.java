/*
 * Fills a received image row. The image box size is picked from the message's two score values,
 * and the surrounding layouts are sized to match. It shows send status, loads avatar and image,
 * and attaches listeners for preview, the content area and the row root. Whether the timestamp
 * shows depends on comparing the message's sequence with the previous entry of messageList at the
 * holder's position.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.list.ViewHolder;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ImageMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.TimeFormatter;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.ViewUtils;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.MessageTimeView;
import com.lornetec.live800sdk.R;

import java.util.List;

public class ReceiveImageMessageBinder implements MessageBinder<ImageMessage> {
    @Override
    public void bind(ViewHolder holder, final ImageMessage data, final BaseConfig chatListener, List<ChatMessage> messageList) {
        holder.itemView.getContext();
        View contentIv = holder.findView(R.id.content_iv);

        int maxScore = data.getMaxScore();
        int realScore = data.getScore();
        ViewGroup.LayoutParams lp = contentIv.getLayoutParams();

        // Height is fixed at 125 dp; only the width depends on score and max score.
        lp.height = ViewUtils.dpToPx(contentIv.getContext(), 125);
        // A zero or negative value in either gives 94 dp. A max above the score, e.g. 200 and 100,
        // gives 167 dp. Equal values give 125 dp, and a score above the max gives 94 dp.
        if (realScore <= 0 || maxScore <= 0) {
            lp.width = ViewUtils.dpToPx(contentIv.getContext(), 94);
        } else if (maxScore > realScore) {
            lp.width = ViewUtils.dpToPx(contentIv.getContext(), 167);
        } else if (maxScore >= realScore) {
            lp.width = ViewUtils.dpToPx(contentIv.getContext(), 125);
        } else {
            lp.width = ViewUtils.dpToPx(contentIv.getContext(), 94);
        }
        contentIv.setLayoutParams(lp);

        ViewGroup layout_constraint = holder.findView(R.id.constraintLayout);
        ViewGroup.LayoutParams lp_constraint = layout_constraint.getLayoutParams();
        // The constraint layout and content_rl are each 8 dp wider and 10 dp taller than the
        // image, so a 167 by 125 dp image gets a 175 by 135 dp frame.
        lp_constraint.width = lp.width + ViewUtils.dpToPx(layout_constraint.getContext(), 8);
        lp_constraint.height = lp.height + ViewUtils.dpToPx(layout_constraint.getContext(), 10);
        layout_constraint.setLayoutParams(lp_constraint);
        RelativeLayout l = holder.findView(R.id.content_rl);
        ViewGroup.LayoutParams lp2 = l.getLayoutParams();
        lp2.width = lp.width + ViewUtils.dpToPx(l.getContext(), 8);
        lp2.height = lp.height + ViewUtils.dpToPx(l.getContext(), 10);
        l.setLayoutParams(lp2);
        // Status 1 shows only the progress bar, 3 shows only the resend icon, and 2 hides both.
        // Other values leave the views as they were.
        switch (data.getStatus()) {
            case 1:
                holder.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);
                break;
            case 2:
                holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
                break;
            case 3:
                holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, true);
                break;
        }




        chatListener.loadImage((ImageView) holder.findView(R.id.photo_iv), data.getText(), R.drawable.liv_chat_head_service);
        chatListener.loadImage((ImageView) holder.findView(R.id.content_iv), data.getBody(), R.drawable.liv_error);
        // Taps on content_iv preview the image body through showImage, while taps on content_rl go
        // to the message's own callback.
        holder.setOnClickListener(R.id.content_iv, new ReceiveImagePreviewListener(this, data, chatListener));

        holder.setOnClickListener(R.id.content_rl, new ReceiveImageContentClickListener(this, data));

        int position = holder.getPosition();
        MessageTimeView timeView = holder.findView(R.id.time_view);
        // The first row always shows its time. Later rows show it when the sequence gap to the
        // previous message exceeds 60000 or isRead() is true.
        if (position != 0) {
            ChatMessage preMessage = messageList.get(position - 1);
            long timeDiff = data.getSequence() - preMessage.getSequence();
            if (timeDiff > 60000L || data.isRead()) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setTime(TimeFormatter.formatTime(data.getSequence()));
            } else {
                timeView.setVisibility(View.GONE);
            }
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setTime(TimeFormatter.formatTime(data.getSequence()));
        }
        View root = holder.findView(R.id.root);
        root.setOnClickListener(new ReceiveImageRootClickListener(this, chatListener));
    }


}
