/*
 * Binds a received plain-text message into a list row. It caps the bubble width, sets the text and
 * the send-status views, and shows a time header on the first row or after a large gap from the
 * previous entry in messages. A long press copies the bubble's text to the clipboard and shows a
 * toast.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.message.DefaultTextMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.ClipboardUtil;
import com.lornetec.imviewlibrary.util.SizeUtils;
import com.lornetec.imviewlibrary.util.TimeUtil;

import java.util.List;

public class DefaultReivceTextMessageHolder implements Iholder<DefaultTextMessage> {
    @Override
    public void bind(final BaseViewHolder helper, final DefaultTextMessage message, final IConfig iConfig, List<IMessage> messages) {
        TextView contentTv = helper.getView(R.id.content_tv);
        // Integer division runs before the multiply, so a width of 1081 gives 1081 / 8 = 135, then
        // 135 * 5 = 675 px.
        contentTv.setMaxWidth(SizeUtils.getwidth(contentTv.getContext()) / 8 * 5);
        helper.setText(R.id.content_tv, message.getMessageContent());
        if (message.getMessageStatus() == 1) {
            helper.setVisible(R.id.progressBar, true)
                    .setVisible(R.id.resend_iv, false);
        }
        // 发送成功
        else if (message.getMessageStatus() == 2) {

            // Only statuses 1, 2 and 3 are handled; any other value leaves both views as the last
            // bind set them.
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, false);
        }
        // 发送失败
        else if (message.getMessageStatus() == 3) {
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, true);
        }
        // Compared with messages.get(position - 1), so messages must follow adapter order.
        int position = helper.getAdapterPosition();

        // Unlike the newer holders there is no forced display: row 0 always shows the time, later
        // rows only when the createTime gap exceeds 60000, e.g. 200000 after 130000.
        if (position == 0) {
            helper.setVisible(R.id.message_time_tv, true)
                    .setText(R.id.message_time_tv, TimeUtil.getFriendlyTimeSpanByNow(message.getCreateTime()));

        } else if (message.getCreateTime() - messages.get(position - 1).getCreateTime() > 1000 * 60) {
            helper.setVisible(R.id.message_time_tv, true)
                    .setText(R.id.message_time_tv, TimeUtil.getFriendlyTimeSpanByNow(message.getCreateTime()));
        } else {
            helper.setVisible(R.id.message_time_tv, false);
        }

        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Reads the text shown at press time from the view, not from the message.
                TextView tv = helper.getView(R.id.content_tv);
                Context context = tv.getContext();
                ClipboardUtil.copy(tv.getText().toString(), context);
                Toast.makeText(context, context.getResources().getString(R.string.copy_content_to_paste_board), Toast.LENGTH_SHORT).show();
                // Returning false leaves the long press unconsumed, so other long-click handling
                // can still run.
                return false;
            }
        });
    }


}
