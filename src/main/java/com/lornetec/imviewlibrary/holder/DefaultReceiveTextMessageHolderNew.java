/*
 * Binds a received text reply that can carry a rating panel and related questions. bind caps the
 * text at 60 percent of the config's screen width, starts emoticon animation, and measures the
 * content view to size its bubble. It always hides the send indicators and shows or hides the
 * timestamp against the previous entry in list. It also wires resend, copy on long press and
 * rich-text handling. onViewRecycled stops the emoticon animation that bind started.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.ClipboardUtils;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;
import com.lornetec.imviewlibrary.message.DefaultTextMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.module.RichTextModule;
import com.lornetec.imviewlibrary.util.RichTextListener;
import com.lornetec.imviewlibrary.view.EvaluationView;
import com.lornetec.imviewlibrary.view.MessageTimeView;
import com.lornetec.imviewlibrary.view.RelatedIssuesView;

import java.util.ArrayList;
import java.util.List;

public class DefaultReceiveTextMessageHolderNew extends IHolder<DefaultTextMessage1> {
    // 一分钟基准
    public static final int ONE_MINUTE = 60 * 1000; // 1 minute

    @Override
    public void bind(final BaseViewHolder helper, final DefaultTextMessage1 message, final BaseConfig iConfig, List<IMessage> list) {
        TextView contentTextView = helper.getView(R.id.content_tv);
        /**===================  文字内容  ====================*/
        int screenWidth = iConfig.getScreenWidth();
        // Width comes from the config rather than DisplayUtils; a 1080px screen gives 1080 / 100.0
        // * 60 = 648px.
        int msgWidth = (int) (screenWidth / 100.0 * 60);
        contentTextView.setMaxWidth(msgWidth);

        SpannableString messageContent = message.getMessageContent();
        contentTextView.setText(messageContent);
        iConfig.playGifEmoticon(contentTextView);
        /**===================  文字内容  ====================*/

        /**===================  处理消息内容以及消息框大小 ====================*/
        DisplayUtils.measureView(helper.getView(R.id.content_view), new DisplayUtils.OnSizeMeasuredListener() {
            @Override
            public void onGetSize(int width, int height) {
                ConstraintLayout constraintLayout = helper.getView(R.id.constraintLayout);
                ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
                layoutParams.width = width + DisplayUtils.dpToPx(22);
                layoutParams.height = height + DisplayUtils.dpToPx(24);
                constraintLayout.setLayoutParams(layoutParams);

                LinearLayout linearLayout = helper.getView(R.id.content_view);
                ViewGroup.LayoutParams linearLayoutLayoutParams = linearLayout.getLayoutParams();
                linearLayoutLayoutParams.width = width + DisplayUtils.dpToPx(22);
                linearLayoutLayoutParams.height = height + DisplayUtils.dpToPx(24);
                linearLayout.setLayoutParams(linearLayoutLayoutParams);
            }
        });
        /**===================  处理消息内容以及消息框大小 ====================*/

        /**===================  发送状态：成功，失败，发送中 ====================*/
        helper.setVisible(R.id.progressBar, false)
                .setVisible(R.id.resend_iv, false);
        /**===================  发送状态：成功，失败，发送中 ====================*/

        /**===================  评价 ====================*/
        boolean evaluation = message.isEvaluation();
        EvaluationView evaluationView = helper.getView(R.id.evaluation_view);
        if(evaluation){
            evaluationView.setVisibility(View.VISIBLE);
        }else{
            evaluationView.setVisibility(View.GONE);
        }
        // A null listener on the message leaves the view's existing listener in place.
        if(message.getEvaluationListener() != null){
            evaluationView.setEvaluationListener(message.getEvaluationListener());
        }
        /**===================  评价 ====================*/

        /**===================  相关问题 ====================*/
        ArrayList<String> relatedIssuesData = message.getRelatedIssuesData();
        RelatedIssuesView relatedIssuesView = helper.getView(R.id.related_issues_view);
        RelatedIssuesListener relatedIssuesListener = message.getRelatedIssuesListener();
        // With both present the adapter gets the full msgWidth, not msgWidth less 20dp; with
        // either missing the view is hidden.
        if(relatedIssuesData != null && relatedIssuesListener != null){
            relatedIssuesView.initRelatedIssuesAdapter(relatedIssuesData,relatedIssuesListener,msgWidth);
        }else{
            relatedIssuesView.setVisibility(View.GONE);
        }
        /**===================  相关问题 ====================*/

        /**===================  处理时间的展示 ====================*/
        int position = helper.getAdapterPosition();
        MessageTimeView timeView = helper.getView(R.id.time_view);
        // The first row always shows its formatted time and never reads list at index -1.
        if (position == 0) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setTime(TimeFormatter.formatTime(message.getCreateTime()));
        } else {
            // A gap of at most 60000 ms hides the time unless forced; 30000 ms after the previous
            // row hides it, 90000 ms shows it.
            if((message.getCreateTime() - list.get(position - 1).getCreateTime() <= ONE_MINUTE) && !message.isForceDisplayTimestamp()){
                timeView.setVisibility(View.GONE);
            }else{
                timeView.setVisibility(View.VISIBLE);
                timeView.setTime(TimeFormatter.formatTime(message.getCreateTime()));
            }
        }
        /**===================  处理时间的展示 ====================*/

        /**===================  重发监听 ====================*/
        helper.setOnClickListener(R.id.resend_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the icon is tapped, so the resend targets the row's
                // current index even if rows moved since binding.
                iConfig.reSendTextMessage(helper.getAdapterPosition());
            }
        });
        /**===================  重发监听 ====================*/

        /**===================  复制文字 ====================*/
        View itemView = helper.itemView;
        // The listener sits on the whole item, not just the text; returning false leaves the press
        // unconsumed, so other long-click handling on the item may still run.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextView textView = helper.getView(R.id.content_tv);
                Context context = textView.getContext();
                ClipboardUtils.copyToClipboard(iConfig.content2EmoticonContentListener(textView.getText().toString()), context);
                Toast.makeText(context, context.getResources().getString(R.string.copy_content_to_paste_board), Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        /**===================  复制文字 ====================*/

        //实现富文本的文字
        ArrayList<RichTextListener> richTextListeners = iConfig.getRichTextListeners();
        // Recognition runs only when at least one rich-text listener exists, here with a white
        // colour string.
        if(richTextListeners != null && richTextListeners.size() > 0){
            RichTextModule.addRichTextRecognition(contentTextView,messageContent,richTextListeners,"#FFFFFF");
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder, BaseConfig iConfig, List<IMessage> list) {
        super.onViewRecycled(holder, iConfig, list);
        // Ends the emoticon animation begun in bind before the view holds another message.
        iConfig.stopGifEmoticon((TextView) holder.getView(R.id.content_tv));
    }
}
