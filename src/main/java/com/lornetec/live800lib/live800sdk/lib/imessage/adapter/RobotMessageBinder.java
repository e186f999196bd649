/*
 * Fills one robot image-text row, sized the same way as card rows. It sizes the image from the
 * screen width, shows the label as caption and the send status, and loads the image and robot
 * avatar. It then wires evaluation, related questions, timestamp and transfer button. Every
 * callback is a small listener object holding the config passed to bind. The timestamp compares
 * against messageList at the holder's position.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.list.ViewHolder;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.RobotImageTextMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.TimeFormatter;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.ViewUtils;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.EvaluationView;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.MessageTimeView;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.RelatedIssuesView;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.TurnToManView;
import com.lornetec.live800sdk.R;

import java.util.ArrayList;
import java.util.List;

public class RobotMessageBinder implements MessageBinder<RobotImageTextMessage> {
    @Override
    public void bind(ViewHolder holder, RobotImageTextMessage data, BaseConfig chatListener, List<ChatMessage> messageList) {
        holder.itemView.getContext();
        ImageView contentIv = holder.findView(R.id.content_iv);
        // w is 60 percent of the screen width. At 720 px, w = 432, so the image is 432 / 16 * 9 =
        // 243 px tall and 432 px plus 24 dp wide.
        int w = (int) ((ViewUtils.getScreenWidth(contentIv.getContext()) / 100D) * 60);
        ViewGroup.LayoutParams lp = contentIv.getLayoutParams();

        lp.height = (int) (w / 16D * 9);
        lp.width = w + ViewUtils.dpToPx(contentIv.getContext(),24);
        contentIv.setLayoutParams(lp);

        View contentLl = holder.findView(R.id.content_ll);
        ViewGroup.LayoutParams lpLl = contentLl.getLayoutParams();
        // content_ll and rl copy the image width so the caption area matches it.
        lpLl.width = lp.width;
        contentLl.setLayoutParams(lpLl);

        View rl = holder.findView(R.id.rl);
        ViewGroup.LayoutParams lpRl = rl.getLayoutParams();
        lpRl.width = lp.width;
        rl.setLayoutParams(lpRl);

        holder.setText(R.id.image_description_tv, data.getLabel());

        // Status 1 shows the progress bar, 3 shows the resend icon, and 2 hides both. Other values
        // keep the previous visibility.
        switch (data.getStatus()) {
            case 1:
                holder.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);
                break;
            case 2:
                holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
                break;
            case 3:
                holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, true);
                break;
        }

        ImageView avatarIv = holder.findView(R.id.photo_iv);

        chatListener.loadImage(contentIv, data.getBody(), R.drawable.liv_error);
        chatListener.loadImage(avatarIv, data.getText(), R.drawable.liv_chat_head_robot);
        holder.<ImageView>findView(R.id.content_iv).setOnClickListener(new RobotImageClickListener(this, chatListener, data));


        boolean multiSelect = data.isMultiSelect();
        EvaluationView evaluationView = holder.findView(R.id.evaluation_view);
        // Level, timestamp and message are set on every bind before visibility, which follows
        // isMultiSelect.
        evaluationView.setViewStatus(data.getLevel());
        evaluationView.setMessageId(data.getTimestamp());
        evaluationView.setIMessage(data);
        if (multiSelect) {
            evaluationView.setVisibility(View.VISIBLE);
        } else {
            evaluationView.setVisibility(View.GONE);
        }
        // A null listener clears whatever listener the view already had.
        evaluationView.setEvaluationListener(data.getListener());

        ArrayList<String> issues = data.getOptions();
        RelatedIssuesView relatedIssuesView = holder.findView(R.id.related_issues_view);
        // A null options list hides the view; an empty one still shows it. The hint is passed with
        // the list, and the view's width is w minus 20 dp.
        if (issues == null) {
            relatedIssuesView.setVisibility(View.GONE);
        } else {
            relatedIssuesView.setVisibility(View.VISIBLE);
            relatedIssuesView.setIssues(issues, new RelatedIssueClickListener(this, chatListener), data.getHint(), w - ViewUtils.dpToPx(relatedIssuesView.getContext(), 20));
        }

        int position = holder.getPosition();
        MessageTimeView timeView = holder.findView(R.id.time_view);
        // The first row always shows its time. Later rows show it when the sequence gap to the
        // previous message exceeds 60000 or isSelected() is true. A gap of exactly 60000 with
        // isSelected false hides it.
        if (position != 0) {
            ChatMessage preMessage = messageList.get(position - 1);
            long timeDiff = data.getSequence() - preMessage.getSequence();
            if (timeDiff > 60000L || data.isSelected()) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setTime(TimeFormatter.formatTime(data.getSequence()));
            } else {
                timeView.setVisibility(View.GONE);
            }
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setTime(TimeFormatter.formatTime(data.getSequence()));
        }

        // The button text comes from getTitle, and null or empty hides the button. Its click
        // listener is set either way and passes routing info on tap.
        String transferButton = data.getTitle();

        TurnToManView ms = holder.findView(R.id.turn_to_man_view);

        if (!TextUtils.isEmpty(transferButton)) {
            ms.setVisibility(View.VISIBLE);
            ms.setText(transferButton);

        } else {
            ms.setVisibility(View.GONE);
        }
        ms.setOnClickListener(new FeedbackClickListener(this, chatListener, data));

        // The root listener is replaced on each bind, so it always holds the config from the
        // latest call.
        holder.findView(R.id.root).setOnClickListener(new RobotRootClickListener(this, chatListener));
    }
}
