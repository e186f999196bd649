/*
 * Fills a recycled row for a text message. bind caps the text at 60% of the screen width, sets the
 * linkified text, measures the TextView and sizes both containers from that measurement. It then
 * shows the status controls and timestamp header. It either lists the message's link items in a
 * LinkSynchronizationView at the bubble's maximum width or hides that view, before wiring the
 * copy, resend and panel-closing handlers.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.list.ViewHolder;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.TextMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.LinkItem;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.DrawableTinter;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.TimeFormatter;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.ViewUtils;
import com.lornetec.live800lib.live800sdk.lib.imessage.linkify.LinkifyHelper;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.LinkSynchronizationView;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.LinkSyncItem;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.MessageTimeView;
import com.lornetec.live800sdk.R;

import java.util.ArrayList;
import java.util.List;

public class TextMessageBinder implements MessageBinder<TextMessage> {
    private ViewGroup constraintLayout;

    /**
     * One helper instance, created with the white colour string, is reused for every row this
     * binder fills.
     */
    private LinkifyHelper colorBackground = new LinkifyHelper("#FFFFFF");

    @Override
    public void bind(ViewHolder holder, TextMessage message, BaseConfig callback,
                     final List<ChatMessage> messages) {

        Context context = holder.itemView.getContext();
        TextView contentTv = holder.findView(R.id.content_tv);
        // Example: a 1080px screen width gives 1080 / 100.0 * 60.0 = 648px, cast down to an int.
        int maxWidth = (int) (callback.getScreenWidth() / 100.0 * 60.0);
        contentTv.setMaxWidth(maxWidth);
        colorBackground.setLinkText(contentTv, message.getContent(), callback.getLinkClickListener());

        // Mode 0 is UNSPECIFIED, so the text reports its natural size and TextView limits the
        // width to the max width set above; the bubble sizes below depend on this measurement
        // happening after the text is set.
        contentTv.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        int width = contentTv.getMeasuredWidth();
        int height = contentTv.getMeasuredHeight();

        constraintLayout = (ViewGroup) holder.findView(R.id.constraintLayout);
        ViewGroup.LayoutParams constraintLayoutParams = constraintLayout.getLayoutParams();
        // Both containers are 22dp wider and 24dp taller than the measured text; at density 2,
        // text measuring 300 by 80px gives 344 by 128px.
        constraintLayoutParams.width = width + ViewUtils.dpToPx(constraintLayout.getContext(), 22);
        constraintLayoutParams.height = height + ViewUtils.dpToPx(constraintLayout.getContext(), 24);
        constraintLayout.setLayoutParams(constraintLayoutParams);

        RelativeLayout relativeLayout = holder.findView(R.id.content_rl);
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        layoutParams.width = width + ViewUtils.dpToPx(relativeLayout.getContext(), 22);
        layoutParams.height = height + ViewUtils.dpToPx(relativeLayout.getContext(), 24);
        relativeLayout.setLayoutParams(layoutParams);

        View bubble = holder.findView(R.id.rounded_corners);
        bubble.setBackground(callback.getSendBubble());

        Drawable drawable1 = constraintLayout.getBackground();
        Drawable newDrawable1 = DrawableTinter.applyColorFilter(drawable1, callback.getBubbleColor());
        newDrawable1.mutate();
        constraintLayout.setBackground(drawable1);
        // setBackground can apply the drawable's own padding to the view, so padding is cleared
        // after it to keep the sizes computed above.
        constraintLayout.setPadding(0, 0, 0, 0);

        // Show the progress bar or the resend icon depending on the send status
        switch (message.getStatus()) {
            // Here status 4 falls through to 5 and shows the spinner, unlike the image and video
            // binders, where 4 hides it; unlisted statuses keep the previous visibility.
            case 4:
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
        int position = holder.getPosition();
        MessageTimeView timeView = holder.findView(R.id.time_view);
        // The time is shown for the first message or after a gap of more than a minute
        if (position == 0 || message.getSequence() - messages.get(position - 1).getSequence() > 1000 * 60 || message.isPinned()) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setTime(TimeFormatter.format(message.getSequence()));
        } else {
            timeView.setVisibility(View.GONE);
        }
        ImageView agentPhoto = holder.findView(R.id.photo_iv);
        callback.loadImage(agentPhoto, message.getText(), R.drawable.liv_chat_head_visitor);

        ArrayList<LinkItem> links = message.getElements();
        LinkSynchronizationView synchronizationView = holder.findView(R.id.link_synchronization_view);
        // A null or empty link list hides the view, so a recycled row never keeps links from an
        // earlier message.
        if (links != null && links.size() != 0) {
            synchronizationView.setVisibility(View.VISIBLE);
            synchronizationView.setBackgroundRes(R.drawable.liv_drawable_link_synchronization);
            ArrayList<LinkSyncItem> linkViews = new ArrayList<>();
            for (int i = 0; i < links.size(); i++) {
                LinkItem item = links.get(i);
                linkViews.add(new LinkSyncItem(item.getTitle(), item.getContent(), item.getIcon(), item.getColor(), item.getAction()));
            }
            // The item width is the text cap plus the same 22dp the bubble adds, for example 648px
            // + 44px = 692px at density 2.
            synchronizationView.bindItems(linkViews, new LinkClickAdapter(this, callback), maxWidth + ViewUtils.dpToPx(synchronizationView.getContext(), 22), callback);
        } else {
            synchronizationView.setVisibility(View.GONE);
        }

        // Each handler is created anew on every bind; the resend one captures this message, while
        // the long-press one reads the text from the holder when pressed.
        contentTv.setOnLongClickListener(new TextLongClickListener(this, holder, context, callback));
        holder.setOnClickListener(R.id.resend_iv, new TextResendClickListener(this, callback, message));
        holder.findView(R.id.root).setOnClickListener(new TextRootClickListener(this, callback));

        Drawable drawable = constraintLayout.getBackground();
        Drawable newDrawable = DrawableTinter.applyColorFilter(drawable, callback.getBubbleColor());
        newDrawable.mutate();
        constraintLayout.setBackground(drawable);
    }
}
