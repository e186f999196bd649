/*
 * Binds a received image message into a recycled row. It sizes the image view from the message's
 * width and height and sends taps to the config's image-click callback. It sets the progress and
 * resend views from the message status, and shows a timestamp when the message starts a new time
 * group. The image itself is loaded through the config's display callback, and only when the
 * status is 2.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.message.DefaultImageMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DefaultReivceImageHolder implements Iholder<DefaultImageMessage> {

    @Override
    public void bind(final BaseViewHolder holder, final DefaultImageMessage message, final IConfig config, List<IMessage> messages) {

        final View view = holder.getView(R.id.content_iv);
        IConfig.loadDisplayListener loadDisplayListener = config.getLoadDisplayLisitener();
        int with = message.getWith();
        int h = message.getHeight();
        ViewGroup.LayoutParams param = view.getLayoutParams();
        // Height is always 125 dp and width follows orientation. Example: 400×300 is wider than
        // tall, giving 167×125 dp. 300×400 gives 94 dp wide, equal sides give 125 dp, and a
        // missing or zero size falls back to 94 dp.
        param.height = dp2px(view.getContext(),125);
        if (with>0&&h>0){
            if (with>h){
                param.width = dp2px(view.getContext(),167);
            }else if (with<h){
                param.width = dp2px(view.getContext(),94);
            }else{
                param.width = dp2px(view.getContext(),125);
            }
        }else{
            param.width = dp2px(view.getContext(),94);
        }
        view.setLayoutParams(param);
        holder.setOnClickListener(R.id.content_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = message.getPath();
                // The callback is looked up at tap time, so one set on the config after binding
                // still applies.
                config.getImageMessageClickListeren().onImageMessageClick(path);

            }
        });
        //设置状态
        int mMessageStatus = message.getMessageStatus();
        //设置发送状态
        if (mMessageStatus == 2) {
            // Status 2 hides both indicators and loads the image, 3 shows resend, and 0 shows
            // progress. Any other value leaves the visibility the recycled row had before.
            holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
            if (loadDisplayListener!=null){
                loadDisplayListener.LoadDisplayFile((ImageView) view, message.getPath());
            }
        } else if (mMessageStatus == 3) {
            holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, true);
        } else if (mMessageStatus == 0) {
            holder.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);
        }
        //显示聊天时间
        int position = holder.getAdapterPosition();
        // The time is hidden when this message is within 60 000 ms of the one at the previous
        // adapter position, and the first row always shows it. Example: 45 s after the previous
        // message, 45 000 ≤ 60 000, so the time is hidden. messages must line up with the adapter
        // positions.
        if (position != 0 && message.getCreateTime() - messages.get(position - 1).getCreateTime() <= 60 * 1000) {
            holder.setVisible(R.id.message_time_tv, false);
        } else {
            holder.setVisible(R.id.message_time_tv, true).setText(R.id.message_time_tv, TimeUtil.getFriendlyTimeSpanByNow(message.getCreateTime()));
        }
    }

    private String formatTime(long time) {
        // Formats milliseconds as year/month/day hour:minute in the default locale.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel.
        return (int) (dpValue * scale + 0.5f);
    }

}
