/*
 * Binds a received message that pairs a main image and caption with a nested vertical list of
 * further image-and-text entries. Sizing, status, evaluation, related issues, image click and the
 * time header follow the same steps as the single-image holder. The extra step builds a fresh
 * LinearLayoutManager and MoreRelatedIssuesAdapter on every bind from the message's image-and-text
 * data, and the same load listener is shared by the main image and the nested list. messages must
 * be indexed like the adapter, since the time header compares with the entry before this one.
 */
package com.lornetec.imviewlibrary.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.listener.ImageMessageClickListeren;
import com.lornetec.imviewlibrary.listener.LoadDisplayListener;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;
import com.lornetec.imviewlibrary.message.DefaultMoreImageAndTextMessage1;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.SizeUtils;
import com.lornetec.imviewlibrary.util.TimeUtil;
import com.lornetec.imviewlibrary.view.EvaluationView;
import com.lornetec.imviewlibrary.view.MessageTimeView;
import com.lornetec.imviewlibrary.view.MoreRelatedIssuesAdapter;
import com.lornetec.imviewlibrary.view.RelatedIssuesView;

import java.util.ArrayList;
import java.util.List;

public class DefaultReivceTextAndMoreImageHolderNew implements Iholder<DefaultMoreImageAndTextMessage1> {
    @Override
    public void bind(BaseViewHolder helper, final DefaultMoreImageAndTextMessage1 message, IConfig iConfig, List<IMessage> messages) {
        final ImageView imageView = (ImageView) helper.getView(R.id.content_iv);
        // 60% of the reported width, with a 16:9 height: a width of 720 gives 432 and 432 / 16.0 *
        // 9.0 = 243.
        int imageViewWidth = (int) (SizeUtils.getwidth(imageView.getContext()) / 100.0 * 60);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int imageViewHeight = (int) (imageViewWidth / 16.0 * 9.0);
        layoutParams.height = imageViewHeight;
        // 24 dp is added on top of the image area, and content_ll and rl reuse the result so the
        // nested list and caption sit within the same column as the image.
        layoutParams.width = imageViewWidth + SizeUtils.dp2px(imageView.getContext(), 24);
        imageView.setLayoutParams(layoutParams);

        View contentLl = helper.getView(R.id.content_ll);
        ViewGroup.LayoutParams constentLlParams = contentLl.getLayoutParams();
        constentLlParams.width = layoutParams.width;
        contentLl.setLayoutParams(constentLlParams);

        View rl = helper.getView(R.id.rl);
        ViewGroup.LayoutParams rlParams = rl.getLayoutParams();
        rlParams.width = layoutParams.width;
        rl.setLayoutParams(rlParams);

        // 设置消息内容
        helper.setText(R.id.image_description_tv, message.getContent());

        // 发送中
        if (message.getMessageStatus() == 1) {
            // Only statuses 1 (sending), 2 (sent) and 3 (failed) change the views; another value
            // leaves whatever visibility the recycled row had.
            helper.setVisible(R.id.progressBar, true)
                    .setVisible(R.id.resend_iv, false);
        }
        // 发送成功
        else if (message.getMessageStatus() == 2) {
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, false);
        }
        // 发送失败
        else if (message.getMessageStatus() == 3) {
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, true);
        }

        RecyclerView recyclerView = helper.getView(R.id.rv);
        // A new layout manager and adapter are made on each bind, so a recycled row never shows a
        // previous message's nested entries.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The nested adapter gets the same LoadDisplayListener as the main image, so every image
        // in the row loads through one listener; it is passed even when null.
        MoreRelatedIssuesAdapter moreRelatedIssuesAdapter = new MoreRelatedIssuesAdapter(message.getImageAndTextData(), message.getLoadDisplayListener());
        recyclerView.setAdapter(moreRelatedIssuesAdapter);
        // 绑定获取图片的监听器
        final LoadDisplayListener loadDisplayListener = message.getLoadDisplayListener();

        // The main image loads only when a listener exists.
        if (loadDisplayListener != null) {
            loadDisplayListener.LoadDisplayFile(imageView, message.getPath());
        }
        // 是否显示评论功能
        boolean show = message.isEvaluation();
        final EvaluationView mEvaluationview = helper.getView(R.id.evaluationview);
        if (show) {
            mEvaluationview.setVisibility(View.VISIBLE);
        } else {
            mEvaluationview.setVisibility(View.GONE);
        }
        // A null listener leaves the earlier listener on a reused evaluation view.
        if (message.getEvaluationLisitoner() != null) {
            mEvaluationview.setEvaluationLisitoner(message.getEvaluationLisitoner());
        }

        ArrayList<String> relatedIssuesDatas = message.getRelatedIssuesData();
        RelatedIssuesView relatedIssuesView = helper.getView(R.id.related_issues_view);
        RelatedIssuesListener relatedIssuesListener = message.getRelatedIssuesListener();
        // Either missing data or a missing listener hides the list; otherwise it is sized to the
        // image area less 20 dp, e.g. 432 - 60 = 372 px at a dp2px factor of 3.
        if (relatedIssuesDatas == null || relatedIssuesListener == null) {
            relatedIssuesView.setVisibility(View.GONE);
        } else {

            relatedIssuesView.setVisibility(View.VISIBLE);
            relatedIssuesView.initRelatedIssuesAdapter(relatedIssuesDatas, relatedIssuesListener, imageViewWidth-SizeUtils.dp2px(relatedIssuesView.getContext(),20));
        }


        helper.setOnClickListener(R.id.content_iv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read on click, not at bind, so the listener current on the message at that
                // moment receives the main image path.
                ImageMessageClickListeren imageMessageClickListeren = message.getImageMessageClickListeren();
                if (imageMessageClickListeren != null) {
                    imageMessageClickListeren.onImageMessageClick(message.getPath());
                }
            }
        });


        // Used to fetch messages.get(position - 1), so messages must be in adapter order.
        int position = helper.getAdapterPosition();

        MessageTimeView timeView = helper.getView(R.id.time_view);
        // Row 0 always shows its time. Others show it when the createTime gap to the previous
        // message is over 60000 or isForceDisplayTimestamp is set: gaps 61000 and 60000 give shown
        // and hidden respectively, the latter only if not forced.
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

    }


}
