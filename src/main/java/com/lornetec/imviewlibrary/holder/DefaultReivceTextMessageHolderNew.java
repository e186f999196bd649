/*
 * Binds a received plain-text message into a list row, with optional evaluation and related-issues
 * views. The text width is capped at 60% of the configured screen width, and the measured content
 * view drives the outer bubble sizes through a size callback. Progress and resend views are always
 * hidden. A time header is chosen by comparing with the previous entry in messages. Resend clicks
 * go to the config's listener with the current position, and a long press copies the text.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;
import com.lornetec.imviewlibrary.message.DefaultTextMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.ClipboardUtil;
import com.lornetec.imviewlibrary.util.SizeUtils;
import com.lornetec.imviewlibrary.util.TimeUtil;
import com.lornetec.imviewlibrary.view.EvaluationView;
import com.lornetec.imviewlibrary.view.MessageTimeView;
import com.lornetec.imviewlibrary.view.RelatedIssuesView;

import java.util.ArrayList;
import java.util.List;

public class DefaultReivceTextMessageHolderNew implements Iholder<DefaultTextMessage1> {
    @Override
    public void bind(final BaseViewHolder helper, final DefaultTextMessage1 message, final IConfig iConfig, List<IMessage> messages) {
        TextView contentTv = helper.getView(R.id.content_tv);
        // 60% of iConfig.getScreenWidth(): 1080 / 100.0 * 60 = 648 px, also reused as the
        // related-issues width.
        final int contentTvMaxWidth = (int) (iConfig.getScreenWidth() / 100.0 * 60);
        contentTv.setMaxWidth(contentTvMaxWidth);
        //获取content部分控件的尺寸
        SizeUtils.forceGetViewSize(helper.getView(R.id.content_view), new SizeUtils.onGetSizeListener() {
            @Override
            public void onGetSize(int w, int h) {
                //根据消息内容设置相关宽高

                ConstraintLayout constraintLayout = helper.getView(R.id.constraintLayout);

                ViewGroup.LayoutParams constraintLayoutParams = constraintLayout.getLayoutParams();
                // 22 dp extra width and 24 dp extra height: a 300 x 100 content at a dp2px factor
                // of 3 gives 366 x 172.
                constraintLayoutParams.width = w + SizeUtils.dp2px(constraintLayout.getContext(), 22);
                constraintLayoutParams.height = h + SizeUtils.dp2px(constraintLayout.getContext(), 24);
                constraintLayout.setLayoutParams(constraintLayoutParams);

                RelativeLayout contentRl = helper.getView(R.id.content_rl);
                ViewGroup.LayoutParams contentRlParams = contentRl.getLayoutParams();
                contentRlParams.width =w + SizeUtils.dp2px(contentRl.getContext(), 22);
                contentRlParams.height = h +SizeUtils.dp2px(contentRl.getContext(), 24);

                contentRl.setLayoutParams(contentRlParams);

            }
        });
        helper.setText(R.id.content_tv, message.getMessageContent());

        // Status is not consulted here; both indicators are hidden on every bind.
        helper.setVisible(R.id.progressBar, false)
                .setVisible(R.id.resend_iv, false);


        boolean show = message.isEvaluation();
        final EvaluationView mEvaluationview = helper.getView(R.id.evaluationview);
        if (show) {
            mEvaluationview.setVisibility(View.VISIBLE);
        } else {
            mEvaluationview.setVisibility(View.GONE);
        }
        // When null, the reused evaluation view keeps its previous listener.
        if (message.getEvaluationLisitoner() != null) {
            mEvaluationview.setEvaluationLisitoner(message.getEvaluationLisitoner());
        }

        ArrayList<String> relatedIssuesData = message.getRelatedIssuesData();
        RelatedIssuesView relatedIssuesView = helper.getView(R.id.related_issues_view);
        RelatedIssuesListener relatedIssuesListener = message.getRelatedIssuesListener();
        if (relatedIssuesData == null || relatedIssuesListener == null) {
            relatedIssuesView.setVisibility(View.GONE);
        } else {

            // The list is given the same 648 px cap as the text, so both share one column width.
            relatedIssuesView.initRelatedIssuesAdapter(relatedIssuesData, relatedIssuesListener, contentTvMaxWidth);
        }

        int position = helper.getAdapterPosition();

        MessageTimeView timeView = helper.getView(R.id.time_view);
        // Row 0 always shows the time; later rows show it if the createTime gap to
        // messages.get(position - 1) exceeds 60000 or the message forces it, e.g. 90000 after
        // 20000.
        if (position == 0) {
            // 显示时间戳
            timeView.setVisibility(View.VISIBLE);
            timeView.setTime(TimeUtil.getFriendlyTimeSpanByNow(message.getCreateTime()));

        } else if (message.getCreateTime() - messages.get(position - 1).getCreateTime() > 1000 * 60 || message.isForceDisplayTimestamp()) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setTime(TimeUtil.getFriendlyTimeSpanByNow(message.getCreateTime()));
        } else {
            timeView.setVisibility(View.GONE);
        }

        helper.setOnClickListener(R.id.resend_iv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when tapped, so it reflects any move since binding; the
                // config must supply a resend listener.
                iConfig.getReMessageListeren().reSendTextMessage(helper.getAdapterPosition());
            }
        });

        // Copies the text currently in content_tv and returns false so the long press is not
        // consumed.
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                TextView tv = helper.getView(R.id.content_tv);
                Context context = tv.getContext();
                ClipboardUtil.copy(tv.getText().toString(), context);
                Toast.makeText(context, context.getResources().getString(R.string.copy_content_to_paste_board), Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }


}
