/*
 * Binds a received image message into the _sdk row layout. It sizes the image view by orientation
 * and grows the two wrapper views around it to match. It sets the progress and resend views from
 * the status, and loads the image through the message's own display callback on every bind. The
 * time view appears on the first row, after a gap of more than one minute, or when the message
 * forces it.
 */
package com.lornetec.imviewlibrary.holder;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.listener.ImageMessageClickListeren;
import com.lornetec.imviewlibrary.listener.LoadDisplayListener;
import com.lornetec.imviewlibrary.message.DefaultImageMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.SizeUtils;
import com.lornetec.imviewlibrary.util.TimeUtil;
import com.lornetec.imviewlibrary.view.MessageTimeView;

import java.util.List;

/**
 * Variant for DefaultImageMessage. Its load and click listeners come from the message, not from
 * config.
 */
public class DefaultReivceImageHolderNew implements Iholder<DefaultImageMessage> {

    @Override
    public void bind(final BaseViewHolder holder, final DefaultImageMessage message, final IConfig config, List<IMessage> messages) {
        final View view = holder.getView(R.id.content_iv);
        int with = message.getWith();
        int h = message.getHeight();
        ViewGroup.LayoutParams param = view.getLayoutParams();
        // Same rule as DefaultReivceImageHolder: 125 dp high, and 167, 94 or 125 dp wide for
        // wider, taller or square images. Width is 94 dp when either size is not positive.
        param.height = SizeUtils.dp2px(view.getContext(), 125);
        if (with > 0 && h > 0) {
            if (with > h) {
                param.width = SizeUtils.dp2px(view.getContext(), 167);
            } else if (with < h) {
                param.width = SizeUtils.dp2px(view.getContext(), 94);
            } else {
                param.width = SizeUtils.dp2px(view.getContext(), 125);
            }
        } else {
            param.width = SizeUtils.dp2px(view.getContext(), 94);
        }
        view.setLayoutParams(param);

        // The wrapper is set 8 dp wider and 10 dp taller than the image. Example: a 167×125 dp
        // image gives about 175×135 dp. Each part is converted to pixels separately, so the sum
        // can differ by one pixel from converting the total.
        ConstraintLayout contentTv = holder.getView(R.id.constraintLayout);
        ViewGroup.LayoutParams contentTvLayoutParams = contentTv.getLayoutParams();
        contentTvLayoutParams.width = param.width + SizeUtils.dp2px(contentTv.getContext(), 8);
        contentTvLayoutParams.height = param.height + SizeUtils.dp2px(contentTv.getContext(), 10);
        contentTv.setLayoutParams(contentTvLayoutParams);


        // content_rl gets the same extra 8 dp and 10 dp as the constraint wrapper, so both views
        // match in size.
        RelativeLayout contentRl = holder.getView(R.id.content_rl);
        ViewGroup.LayoutParams contentRlLayoutParams = contentRl.getLayoutParams();
        contentRlLayoutParams.width = param.width + SizeUtils.dp2px(contentRl.getContext(), 8);
        contentRlLayoutParams.height = param.height + SizeUtils.dp2px(contentRl.getContext(), 10);
        contentRl.setLayoutParams(contentRlLayoutParams);

        //设置状态
        int mMessageStatus = message.getMessageStatus();
        // Status 1 shows progress, 2 hides both indicators, and 3 shows resend. Status 0 and any
        // other value leave the visibility the recycled row had before.
        if (mMessageStatus == 1) {
            holder.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);
        } else if (mMessageStatus == 2) {
            holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
        } else if (mMessageStatus == 3) {
            holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, true);
        }

        // The image loads whatever the status is, unlike DefaultReivceImageHolder, which loads
        // only at status 2. Nothing is drawn when the message has no callback.
        final LoadDisplayListener loadDisplayListener = message.getLoadDisplayListener();
        if (loadDisplayListener != null) {
            loadDisplayListener.LoadDisplayFile((ImageView) holder.getView(R.id.content_iv), message.getPath());
        }
        // The message's callback is read at tap time and skipped when null, so a tap on a message
        // without one does nothing.
        holder.setOnClickListener(R.id.content_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageMessageClickListeren imageMessageClickListeren = message.getImageMessageClickListeren();
                if (imageMessageClickListeren != null) {
                    imageMessageClickListeren.onImageMessageClick(message.getPath());
                }
            }
        });
        //显示聊天时间
        int position = holder.getAdapterPosition();
        MessageTimeView timeTextView = holder.getView(R.id.time_view);
        // The first row always shows the time. Later rows show it when more than 60 000 ms have
        // passed since the message at the previous adapter position, or when the message forces
        // it. Example: a 30 s gap with the force flag set still shows the time. Without the flag
        // the view is set to GONE.
        if (position == 0) {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setTime(TimeUtil.getFriendlyTimeSpanByNow(message.getCreateTime()));
        } else {
            if ((message.getCreateTime() - messages.get(position-1).getCreateTime() > 60 * 1000) || message.isForceDisplayTimestamp()) {
                timeTextView.setVisibility(View.VISIBLE);
                timeTextView.setTime(TimeUtil.getFriendlyTimeSpanByNow(message.getCreateTime()));
            } else {
                timeTextView.setVisibility(View.GONE);
            }
        }
    }
}
