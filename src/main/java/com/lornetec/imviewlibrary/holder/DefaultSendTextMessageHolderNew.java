/*
 * Binds an outgoing text message into a list row. It sets the rich text, sizes the bubble to the
 * measured text, shows or hides the progress and resend icons by message status, and shows a
 * timestamp when the gap from the previous message is over one minute. A long press copies the
 * text, passed through config's emoticon conversion, to the clipboard. The resend icon asks config
 * to resend the row at its current adapter position. GIF emoticons started through config in bind
 * are stopped through config when the row is recycled.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.ClipboardUtils;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.message.DefaultTextMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.module.RichTextModule;
import com.lornetec.imviewlibrary.util.RichTextListener;
import com.lornetec.imviewlibrary.view.MessageTimeView;

import java.util.ArrayList;
import java.util.List;

public class DefaultSendTextMessageHolderNew extends IHolder<DefaultTextMessage1> {

    /**
     * Milliseconds, because it is compared with differences of getCreateTime values, so create
     * times are taken to be in milliseconds.
     */
    public final static int ONE_MINUTE = 60 * 1000;

    @Override
    public void bind(final BaseViewHolder helper, DefaultTextMessage1 defaultTextMessage, final BaseConfig config, List<IMessage> data) {


        TextView contentTv = helper.getView(R.id.content_tv);

        final SpannableString charSequence = defaultTextMessage.getMessageContent();
        contentTv.setText(charSequence);

        // update gif state
        config.playGifEmoticon(contentTv);
        // Caps the text at 60% of the screen width; a 1080 px screen gives 648 px, so long text
        // wraps before it is measured below.
        contentTv.setMaxWidth((int)(config.getScreenWidth() / 100.0 * 60));
        // Runs after setText and setMaxWidth so the measured size reflects both. Both the
        // ConstraintLayout and content_rl are then set to the text size plus 22 dp of width and 24
        // dp of height, giving the bubble its padding.
        DisplayUtils.measureView(contentTv, new DisplayUtils.OnSizeListener() {
            @Override
            public void onGetSize(int width, int height) {
                ConstraintLayout constraintLayout = helper.getView(R.id.constraintLayout);
                ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
                layoutParams.width = width + DisplayUtils.dpToPx(22);
                layoutParams.height = height + DisplayUtils.dpToPx(24);
                constraintLayout.setLayoutParams(layoutParams);

                RelativeLayout contentRl = helper.getView(R.id.content_rl);
                layoutParams = contentRl.getLayoutParams();
                layoutParams.width = width + DisplayUtils.dpToPx(22);
                layoutParams.height = height + DisplayUtils.dpToPx(24);
                contentRl.setLayoutParams(layoutParams);
            }
        });


        int state = defaultTextMessage.getMessageStatus();
        // Status 4 shows the spinner, 6 hides both icons and 7 shows only resend. Any other status
        // keeps whatever visibility the recycled row last had.
        if (state == 4){
            helper.setVisible(R.id.progressBar, true)
                    .setVisible(R.id.resend_iv, false);
        }

        if (state == 6){
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, false);
        } else if (state == 7){
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, true);
        }

        int position = helper.getAdapterPosition();
        MessageTimeView messageTimeView = helper.getView(R.id.time_view);
        // Position 0 short-circuits before data.get(position - 1), which would otherwise read
        // index -1. Example: previous message at 10:00:00 and this one at 10:01:30 gives 90000 ms,
        // which is over 60000, so the time shows. A forced timestamp shows regardless of the gap.
        if (position == 0 ||
                (defaultTextMessage.getCreateTime() - data.get(position - 1).getCreateTime() > ONE_MINUTE)
                || defaultTextMessage.isForceDisplayTimestamp()){
            messageTimeView.setVisibility(View.VISIBLE);
            messageTimeView.setTime(TimeFormatter.formatTime(defaultTextMessage.getCreateTime()));
        } else {
            messageTimeView.setVisibility(View.GONE);
        }


        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextView tv = helper.getView(R.id.content_tv);
                Context context2 = tv.getContext();
                ClipboardUtils.copyToClipboard(config.content2EmoticonContentListener(tv.getText().toString()), context2);
                Toast.makeText(context2, context2.getResources().getString(R.string.copy_content_to_paste_board), Toast.LENGTH_SHORT).show();
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
        helper.getView(R.id.resend_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind, so it still points at
                // this message if rows shifted since binding.
                config.reSendTextMessage(helper.getAdapterPosition());
            }
        });

        //文本消息添加富文本
        ArrayList<RichTextListener> richTextListeners = config.getRichTextListeners();
        // Recognition runs only when config supplies at least one listener. It works on the same
        // SpannableString already set on the view and colours matches with "#6199DE".
        if (richTextListeners != null && richTextListeners.size() > 0) {
            RichTextModule.addRichTextRecognition(contentTv, charSequence, richTextListeners, "#6199DE");
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder, BaseConfig config, List<IMessage> data) {
        super.onViewRecycled(holder, config, data);
        // stop GIF emoticons
        TextView contentTv = holder.getView(R.id.content_tv);
        // Pairs with playGifEmoticon in bind so the recycled view stops animating emoticons of the
        // message it no longer shows.
        config.stopGifEmoticon(contentTv);
    }
}
