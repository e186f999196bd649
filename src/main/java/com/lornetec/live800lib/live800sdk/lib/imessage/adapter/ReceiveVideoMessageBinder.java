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
 * Binds an image row at a fixed size, with send-status indicators, avatar, image and time header.
 */
public class ReceiveVideoMessageBinder implements MessageBinder<VideoMessage> {

    @Override
    public void bind(ViewHolder holder, VideoMessage message, BaseConfig baseConfig2, List<ChatMessage> list) {
        holder.itemView.getContext();
        View view_img=holder.findView(R.id.content_iv);
        ViewGroup.LayoutParams param_iv=view_img.getLayoutParams();
        // Fixed 167×125 dp image box regardless of the image's own size.
        param_iv.height= ViewUtils.dpToPx(view_img.getContext(),125);
        param_iv.width=ViewUtils.dpToPx(view_img.getContext(),167);
        view_img.setLayoutParams(param_iv);
        ViewGroup view_constCont= (ViewGroup) holder.findView(R.id.constraintLayout);
        ViewGroup.LayoutParams layout_parm=view_constCont.getLayoutParams();
        // Wrappers add 8 dp width and 10 dp height; at density 2 that is 350×270 px around a
        // 334×250 px image.
        layout_parm.width=param_iv.width+ViewUtils.dpToPx(view_constCont.getContext(),8);
        layout_parm.height=param_iv.height+ViewUtils.dpToPx(view_constCont.getContext(),10);
        view_constCont.setLayoutParams(layout_parm);

        RelativeLayout view_contRL= (RelativeLayout) holder.findView(R.id.content_rl);
        ViewGroup.LayoutParams layout_parm2=view_contRL.getLayoutParams();
        layout_parm2.width=param_iv.width+ViewUtils.dpToPx(view_contRL.getContext(),8);
        layout_parm2.height=param_iv.height+ViewUtils.dpToPx(view_contRL.getContext(),10);
        view_contRL.setLayoutParams(layout_parm2);



        // Status 1 shows progress, 2 shows neither, 3 shows resend; any other value changes
        // neither.
        int file_status=message.getStatus();
        if (file_status==1){
            holder.setVisible(R.id.progressBar,true)
                    .setVisible(R.id.resend_iv,false);
        }else if (file_status==2){
            holder.setVisible(R.id.progressBar,false)
                    .setVisible(R.id.resend_iv,false);
        }else if (file_status==3){
            holder.setVisible(R.id.progressBar,false)
                    .setVisible(R.id.resend_iv,true);
        }
        ImageView imageView= (ImageView) holder.findView(R.id.photo_iv);
        baseConfig2.loadImage(imageView,message.getText(),R.drawable.liv_chat_head_service);
        // The content image is loaded only for a non-empty path, with liv_error as the fallback
        // resource.
        if (!TextUtils.isEmpty(message.getPath())){
            ImageView iv2=(ImageView) holder.findView(R.id.content_iv);
            baseConfig2.loadImage(iv2,message.getPath(),R.drawable.liv_error);
        }else{
            ((ImageView) view_img).setImageDrawable(null);
        }

        holder.setOnClickListener2(R.id.content_rl,new DownloadClickListener(this,message,baseConfig2));

        MessageTimeView time_view= (MessageTimeView) holder.findView(R.id.time_view);
        int pos=holder.getPosition();
        if (pos==0){
            time_view.setVisibility(View.VISIBLE);
            time_view.setTime(TimeFormatter.format(message.getSequence()));
        }else{
            // Same one-minute rule as text rows, but isDownloaded forces the time to show.
            if (message.getSequence()-list.get(pos-1).getSequence()>60000L||message.isDownloaded()){
                time_view.setVisibility(View.VISIBLE);
                time_view.setTime(TimeFormatter.format(message.getSequence()));
            }else{
                time_view.setVisibility(View.GONE);
            }
        }

        View layV=holder.findView(R.id.root);
        layV.setOnClickListener(new ItemClickListener(this,baseConfig2));

    }
}
