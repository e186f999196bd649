/*
 * Each bind rewrites sizes, images, listeners and the time header for the given message, so a
 * recycled holder loses the previous message's values. The one exception is the send-status
 * indicators, which are changed only for status codes 1, 2 and 3.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornetec.live800lib.live800sdk.lib.imessage.list.ViewHolder;
import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.VideoMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.TimeFormatter;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.ViewUtils;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.MessageTimeView;
import com.lornetec.live800sdk.R;

import java.util.List;

/**
 * Binds a received video row at a fixed size, with send-status indicators, avatar, thumbnail and time header.
 */
public class ReceiveVideoMessageBinder implements MessageBinder<VideoMessage> {

    @Override
    public void bind(ViewHolder holder, VideoMessage message, BaseConfig config, List<ChatMessage> list) {
        View contentImage=holder.findView(R.id.content_iv);
        ViewGroup.LayoutParams imageParams=contentImage.getLayoutParams();
        // The thumbnail is always 167x125 dp, whatever the video's own dimensions.
        imageParams.height= ViewUtils.dpToPx(contentImage.getContext(),125);
        imageParams.width=ViewUtils.dpToPx(contentImage.getContext(),167);
        contentImage.setLayoutParams(imageParams);
        ViewGroup bubbleView= holder.findView(R.id.constraintLayout);
        ViewGroup.LayoutParams bubbleParams=bubbleView.getLayoutParams();
        // Both containers wrap the thumbnail with 8 dp extra width and 10 dp extra height.
        bubbleParams.width=imageParams.width+ViewUtils.dpToPx(bubbleView.getContext(),8);
        bubbleParams.height=imageParams.height+ViewUtils.dpToPx(bubbleView.getContext(),10);
        bubbleView.setLayoutParams(bubbleParams);

        RelativeLayout contentLayout= holder.findView(R.id.content_rl);
        ViewGroup.LayoutParams contentParams=contentLayout.getLayoutParams();
        contentParams.width=imageParams.width+ViewUtils.dpToPx(contentLayout.getContext(),8);
        contentParams.height=imageParams.height+ViewUtils.dpToPx(contentLayout.getContext(),10);
        contentLayout.setLayoutParams(contentParams);



        int status=message.getStatus();
        // Status 1 shows the progress bar, 2 shows neither indicator and 3 shows the resend icon;
        // any other value leaves both as they were.
        if (status==1){
            holder.setVisible(R.id.progressBar,true)
                    .setVisible(R.id.resend_iv,false);
        }else if (status==2){
            holder.setVisible(R.id.progressBar,false)
                    .setVisible(R.id.resend_iv,false);
        }else if (status==3){
            holder.setVisible(R.id.progressBar,false)
                    .setVisible(R.id.resend_iv,true);
        }
        ImageView imageView= holder.findView(R.id.photo_iv);
        config.loadImage(imageView,message.getText(),R.drawable.liv_chat_head_service);
        // A non-empty path loads the thumbnail with an error placeholder; otherwise the drawable
        // is cleared so a recycled row does not keep the previous video's image.
        if (!TextUtils.isEmpty(message.getPath())){
            ImageView iv2=holder.findView(R.id.content_iv);
            config.loadImage(iv2,message.getPath(),R.drawable.liv_error);
        }else{
            ((ImageView) contentImage).setImageDrawable(null);
        }

        // Tapping the content area goes to a DownloadClickListener built with this message and the
        // config.
        holder.setOnClickListener(R.id.content_rl,new DownloadClickListener(this,message,config));

        MessageTimeView time_view= holder.findView(R.id.time_view);
        int pos=holder.getPosition();
        if (pos==0){
            time_view.setVisibility(View.VISIBLE);
            time_view.setTime(TimeFormatter.format(message.getSequence()));
        }else{
            // Same rule as the text row: the first row always shows the time, later rows show it
            // for a sequence gap above 60000 from the previous list entry, and here isDownloaded
            // also forces it to show.
            if (message.getSequence()-list.get(pos-1).getSequence()>60000L||message.isDownloaded()){
                time_view.setVisibility(View.VISIBLE);
                time_view.setTime(TimeFormatter.format(message.getSequence()));
            }else{
                time_view.setVisibility(View.GONE);
            }
        }

        View layV=holder.findView(R.id.root);
        layV.setOnClickListener(new ItemClickListener(this,config));

    }
}
