/*
 * Fills a recycled row for a sent video message. Unlike images, the thumbnail always gets a fixed
 * 167 by 125dp size, and both containers are grown by 8dp and 10dp around it. The thumbnail comes
 * from the local path, while the tap handler plays the content. Status controls, the timestamp
 * header and click wiring follow the same scheme as the image binder.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.list.ViewHolder;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.VideoMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.DrawableTinter;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.TimeFormatter;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.ViewUtils;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.MessageTimeView;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.RoundPhotoView;
import com.lornetec.live800sdk.R;

import java.util.List;

public class SendVideoMessageBinder implements MessageBinder<VideoMessage> {

    /**
     * Reassigned at the start of every bind and read only later in the same call, so it holds the
     * container of the row this instance bound most recently.
     */
    private ViewGroup constraintLayout;

    @Override
    public void bind(ViewHolder holder, final VideoMessage message,
                     BaseConfig callback, final List<ChatMessage> messages) {
        Context context = holder.itemView.getContext();

        RoundPhotoView imageView = holder.findView(R.id.content_iv);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = ViewUtils.dpToPx(imageView.getContext(), 125);
        // No aspect ratio is read for videos; every thumbnail is 167dp wide and 125dp tall, so the
        // containers end at 175 by 135dp.
        layoutParams.width = ViewUtils.dpToPx(imageView.getContext(), 167);
        imageView.setLayoutParams(layoutParams);

        constraintLayout = (ViewGroup) holder.findView(R.id.constraintLayout);
        ViewGroup.LayoutParams constraintLayoutParams = constraintLayout.getLayoutParams();
        constraintLayoutParams.width = layoutParams.width + ViewUtils.dpToPx(constraintLayout.getContext(), 8);
        constraintLayoutParams.height = layoutParams.height + ViewUtils.dpToPx(constraintLayout.getContext(), 10);
        constraintLayout.setLayoutParams(constraintLayoutParams);

        RelativeLayout relativeLayout = holder.findView(R.id.content_rl);
        ViewGroup.LayoutParams layoutParams1 = relativeLayout.getLayoutParams();
        layoutParams1.width = layoutParams.width + ViewUtils.dpToPx(relativeLayout.getContext(), 8);
        layoutParams1.height = layoutParams.height + ViewUtils.dpToPx(relativeLayout.getContext(), 10);
        relativeLayout.setLayoutParams(layoutParams1);

        View bubble = holder.findView(R.id.rounded_corners);
        bubble.setBackground(callback.getSendBubble());

        // getPath feeds the thumbnail here, while FileClickListener reads getContent, size and
        // progress at tap time.
        callback.loadImage(imageView, message.getPath(), R.drawable.liv_error);
        callback.loadImage((ImageView) holder.findView(R.id.photo_iv), message.getText(), R.drawable.liv_chat_head_visitor);

        // Show the progress bar or the resend icon depending on the send status
        switch (message.getStatus()) {
            // Statuses 4 and 6 hide both controls, 5 shows the spinner and 7 shows the resend
            // icon; other statuses leave visibility as the previous bind left it.
            case 4:
                holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
                break;
            case 5:
                holder.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);
                break;
            case 7:
                holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, true);
                break;
            case 6:
                holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
                break;
        }
        holder.setOnClickListener(R.id.content_rl, new FileClickListener(this, message, callback));

        // The resend handler gets the same list used for the timestamp check and removes this
        // message from it before asking the host to resend.
        holder.setOnClickListener(R.id.resend_iv, new FileResendClickListener(this, messages, message, callback));
        int position = holder.getPosition();
        MessageTimeView timeView = holder.findView(R.id.time_view);
        // The time is shown for the first message or after a gap of more than a minute
        if (position == 0 || message.getSequence() - messages.get(position - 1).getSequence() > 1000 * 60 || message.isDownloaded()) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setTime(TimeFormatter.format(message.getSequence()));
        } else {
            timeView.setVisibility(View.GONE);
        }

        holder.findView(R.id.root).setOnClickListener(new FileRootClickListener(this, callback));
        Drawable drawable = constraintLayout.getBackground();
        Drawable newDrawable = DrawableTinter.applyColorFilter(drawable, callback.getBubbleColor());
        newDrawable.mutate();
        constraintLayout.setBackground(drawable);
    }

}
