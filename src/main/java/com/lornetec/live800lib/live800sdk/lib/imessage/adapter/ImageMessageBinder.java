/*
 * Fills a recycled row for an image message. bind sizes the image by its orientation and grows the
 * surrounding containers to match, then loads the image and avatar through the host config. It
 * shows the progress or resend control from the send status and decides whether a timestamp header
 * appears. Each bind wires fresh click listeners that capture this message, so taps on a reused
 * row act on the message it currently shows.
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
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ImageMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.DrawableTinter;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.TimeFormatter;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.ViewUtils;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.MessageTimeView;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.RoundPhotoView;
import com.lornetec.live800sdk.R;

import java.util.List;

public class ImageMessageBinder implements MessageBinder<ImageMessage> {

    @Override
    public void bind(ViewHolder holder, final ImageMessage message,
                     BaseConfig callback, final List<ChatMessage> messages) {
        Context context = holder.itemView.getContext();

        RoundPhotoView imageView = holder.findView(R.id.content_iv);

        ViewGroup constraintLayout = holder.findView(R.id.constraintLayout);

        // getScore and getMaxScore are used as the image's width and height; only how they compare
        // matters here, not their units.
        int widthTmp = message.getScore();
        int heightTmp = message.getMaxScore();

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = ViewUtils.dpToPx(imageView.getContext(), 125);
        // Height is always 125dp. Width is 167dp when wider than tall, 125dp when square and 94dp
        // when taller. Example: 200 by 100 gives 167 by 125dp, and the containers become 175 by
        // 135dp. If either value is zero or negative, none of the resizing or the first tint pass
        // runs.
        if (widthTmp > 0 && heightTmp > 0) {
            if (widthTmp > heightTmp) {
                layoutParams.width = ViewUtils.dpToPx(imageView.getContext(), 167);
            } else if (widthTmp >= heightTmp) {
                layoutParams.width = ViewUtils.dpToPx(imageView.getContext(), 125);
            } else {
                layoutParams.width = ViewUtils.dpToPx(imageView.getContext(), 94);
            }

            imageView.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams constraintLayoutParams = constraintLayout.getLayoutParams();
            // Both containers are kept 8dp wider and 10dp taller than the image view.
            constraintLayoutParams.width = layoutParams.width + ViewUtils.dpToPx(constraintLayout.getContext(), 8);
            constraintLayoutParams.height = layoutParams.height + ViewUtils.dpToPx(constraintLayout.getContext(), 10);
            constraintLayout.setLayoutParams(constraintLayoutParams);


            RelativeLayout contentRl = holder.findView(R.id.content_rl);
            ViewGroup.LayoutParams contentRLParams = contentRl.getLayoutParams();
            contentRLParams.width = layoutParams.width + ViewUtils.dpToPx(contentRl.getContext(), 8);
            contentRLParams.height = layoutParams.height + ViewUtils.dpToPx(contentRl.getContext(), 10);
            contentRl.setLayoutParams(contentRLParams);

            Drawable drawable = constraintLayout.getBackground();
            Drawable newDrawable = DrawableTinter.applyColorFilter(drawable, callback.getBubbleColor());
            newDrawable.mutate();
            constraintLayout.setBackground(drawable);
        }


        // The body is both the image source loaded here and the url that ImagePreviewListener
        // later passes to showImage; the error drawable id is handed to loadImage along with it.
        callback.loadImage(imageView, message.getBody(), R.drawable.liv_error);
        callback.loadImage((ImageView) holder.findView(R.id.photo_iv), message.getText(), R.drawable.liv_chat_head_visitor);

        holder.setOnClickListener(R.id.content_iv, new ImagePreviewListener(this, message, callback));

        View bubble = holder.findView(R.id.rounded_corners);
        bubble.setBackground(callback.getSendBubble());

        // Show the progress bar or the resend icon depending on the send status
        switch (message.getStatus()) {
            // Statuses 4 and 6 hide both controls, 5 shows the spinner and 7 shows the resend
            // icon; any other status leaves both as the recycled row last had them.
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
        holder.setOnClickListener(R.id.content_rl, new ContentClickListener(this, message));
        holder.setOnClickListener(R.id.resend_iv, new ResendClickListener(this, messages, message, callback));
        int position = holder.getPosition();
        MessageTimeView timeView = holder.findView(R.id.time_view);
        // The time is shown for the first message or after a gap of more than a minute
        if (position == 0 || message.getSequence() - messages.get(position - 1).getSequence() > 1000 * 60 || message.isRead()) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setTime(TimeFormatter.format(message.getSequence()));
        } else {
            timeView.setVisibility(View.GONE);
        }

        holder.findView(R.id.root).setOnClickListener(new SendImageRootClickListener(this, callback));
        // This pass runs for every message, including ones that skipped the sizing block, so
        // unsized rows still send their background through the bubble-colour filter.
        Drawable drawable = constraintLayout.getBackground();
        Drawable newDrawable = DrawableTinter.applyColorFilter(drawable, callback.getBubbleColor());
        newDrawable.mutate();
        constraintLayout.setBackground(drawable);
    }

}
