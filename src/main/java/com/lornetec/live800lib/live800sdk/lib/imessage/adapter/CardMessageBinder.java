/*
 * Fills one card message row. It sizes the main image and its containers from the screen width and
 * loads images. It then wires the inner card list, evaluation bar, related questions, timestamp
 * and transfer button. Each interactive part gets a small listener object holding the BaseConfig
 * passed to bind, so user actions go back through that config. The timestamp rule reads the
 * previous entry of messageList, so that list must be indexed like holder positions.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.list.ViewHolder;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.CardMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.model.ImageTextItem;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.TimeFormatter;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.ViewUtils;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.EvaluationView;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.ImageTextAdapter;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.ListViewForScrollView;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.MessageTimeView;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.RelatedIssuesView;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.TurnToManView;
import com.lornetec.live800sdk.R;

import java.util.ArrayList;
import java.util.List;

public class CardMessageBinder implements MessageBinder<CardMessage> {
    @Override
    public void bind(ViewHolder holder, CardMessage data, BaseConfig chatListener, List<ChatMessage> messageList) {
        final Context context = holder.itemView.getContext();
        ImageView contentIv = holder.findView(R.id.content_iv);
        // w is 60 percent of the screen width. For a 1080 px screen w = 648, so the image is 648 /
        // 16 * 9 = 364 px tall after truncation (16:9) and 648 px plus 24 dp wide.
        int w = (int) ((ViewUtils.getScreenWidth(contentIv.getContext()) / 100D) * 60);
        ViewGroup.LayoutParams lp = contentIv.getLayoutParams();

        lp.height = (int) (w / 16D * 9);
        lp.width = w + ViewUtils.dpToPx(contentIv.getContext(),24);
        contentIv.setLayoutParams(lp);

        View contentLl = holder.findView(R.id.content_ll);
        ViewGroup.LayoutParams lpLl = contentLl.getLayoutParams();
        // content_ll and rl take exactly the image width so the caption and card list line up
        // under it.
        lpLl.width = lp.width;
        contentLl.setLayoutParams(lpLl);

        View rl = holder.findView(R.id.rl);
        ViewGroup.LayoutParams lpRl = rl.getLayoutParams();
        lpRl.width = lp.width;
        rl.setLayoutParams(lpRl);

        holder.setText(R.id.image_description_tv, data.getCaption());

        // Statuses 1, 2 and 3 all hide both the progress bar and the resend icon. Any other status
        // leaves their visibility as the view last had it.
        switch (data.getStatus()) {
            case 1:
                holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
                break;
            case 2:
                holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
                break;
            case 3:
                holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
                break;
        }

        // 卡片列表
        ListViewForScrollView cardList = holder.findView(R.id.rv);
        Context rvContext = cardList.getContext();
        ArrayList<ImageTextItem> images=data.getImageItems();
        // The adapter gets its own loader and action callback; item images load through
        // chatListener, and item actions open a titled web page through it.
        cardList.setAdapter(new ImageTextAdapter(rvContext, images, new CardImageLoader(this, chatListener, context, holder, data), new CardPairListener(this, chatListener)));


        chatListener.loadImage(contentIv, data.getBody(), R.drawable.liv_error);

        boolean clickable = data.isClickable();
        EvaluationView evaluationView = holder.findView(R.id.evaluation_view);
        // Index, timestamp and message are set on every bind, so a reused view carries no values
        // from an earlier row. Visibility then follows isClickable.
        evaluationView.setViewStatus(data.getIndex());
        evaluationView.setMessageId(data.getTimestamp());
        evaluationView.setIMessage(data);
        if (clickable) {
            evaluationView.setVisibility(View.VISIBLE);
        } else {
            evaluationView.setVisibility(View.GONE);
        }
        // A null evaluation listener leaves any listener already on the view in place.
        if (chatListener.getEvaluationListener() != null) {
            evaluationView.setEvaluationListener(chatListener.getEvaluationListener());
        }
        ArrayList<String> questions = data.getImages();
        RelatedIssuesView relatedIssuesView = holder.findView(R.id.related_issues_view);
        // Only a null question list hides the view; an empty list still shows it. The view's width
        // is w minus 20 dp, e.g. 648 px minus 20 dp.
        if (questions == null) {
            relatedIssuesView.setVisibility(View.GONE);
        } else {
            relatedIssuesView.setVisibility(View.VISIBLE);
            relatedIssuesView.setIssues(questions, new CardIssueListener(this, chatListener), data.getThumbnailUrl(), w - ViewUtils.dpToPx(relatedIssuesView.getContext(), 20));
        }

        holder.setOnClickListener(R.id.content_iv, new RetryClickListener(this, chatListener, data));

        // 时间戳更新
        int position = holder.getPosition();
        MessageTimeView timeView = holder.findView(R.id.time_view);
        // The first row always shows its time. A later row shows it when its sequence exceeds the
        // previous message's by more than 60000, or when isLoading is true. For example, previous
        // 1000 and current 62000 differ by 61000, so the time shows.
        if (position != 0) {
            ChatMessage preMessage = messageList.get(position - 1);
            long timeDiff = data.getSequence() - preMessage.getSequence();
            if (timeDiff > 60000L || data.isLoading()) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setTime(TimeFormatter.formatTime(data.getSequence()));
            } else {
                timeView.setVisibility(View.GONE);
            }
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setTime(TimeFormatter.formatTime(data.getSequence()));
        }

        // 按钮更新 卡片
        String transferButton = data.getUrl();

        TurnToManView ms = holder.findView(R.id.turn_to_man_view);
        // TextUtils.isEmpty treats null and "" alike, so either hides the button; the click
        // listener is attached whether or not it is visible.
        if (!TextUtils.isEmpty(transferButton)) {
            ms.setVisibility(View.VISIBLE);
            ms.setText(transferButton);

        } else {
            ms.setVisibility(View.GONE);
        }
        ms.setOnClickListener(new SelectClickListener(this, chatListener, data));

        holder.findView(R.id.root).setOnClickListener(new CloseClickListener(this, chatListener));
    }

}
