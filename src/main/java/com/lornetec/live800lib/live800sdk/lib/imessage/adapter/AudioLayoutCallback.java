/*
 * Sizes the parts of a voice-message row once the duration label has been measured. The waveform
 * icon's width grows with the message length, the evaluation view follows the message's finished
 * flag, and the related-issues view gets the segments and their callback. It then watches the
 * content view's size and hands it to ContentSizeCallback, which reads this object's viewHolder.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lornetec.live800lib.live800sdk.lib.imessage.listener.Issue;
import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.list.ViewHolder;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.AudioMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.DrawableTinter;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.SizeChangeListener;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.ViewUtils;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.EvaluationView;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.RelatedIssuesView;
import com.lornetec.live800sdk.R;

import java.util.ArrayList;

class AudioLayoutCallback implements SizeChangeListener {

    private AudioMessageBinder owner;
    private long duration;
    private View view;
    private BaseConfig listener;
    /**
     * Package-visible because ContentSizeCallback reads it.
     */
    ViewHolder viewHolder;
    private AudioMessage message;

    AudioLayoutCallback(AudioMessageBinder owner, BaseConfig listener, View view, ViewHolder viewHolder, long duration, AudioMessage message) {
        this.owner = owner;
        this.view = view;
        this.listener = listener;
        this.viewHolder = viewHolder;
        this.duration = duration;
        this.message = message;
    }

    @Override
    public void onProgress(int width, int height) {
        // 一行显示的最大宽度
        int lineWidth = (int) (listener.getScreenWidth() / 100.0 * 60);

        // Here width is still the measured duration label, so the icon may use what is left of the
        // line after that label and 33dp.
        int max = lineWidth - (ViewUtils.dp2px(view.getContext(), 33.0F) + width);
        int min = ViewUtils.dp2px(view.getContext(), 52.0F);

        ImageView iv = viewHolder.findView(R.id.audioFrequencyIv);
        ViewGroup.LayoutParams params1 = iv.getLayoutParams();

        // 按消息时长计算宽度
        if (duration < 60) {

            // Duration is in whole seconds, and lengths 0–59 scale linearly up from min. For
            // example, a 1080 px screen, a 60 px label and 33dp/52dp of 99/156 px give max 489,
            // min 156 and step 5, so a 10-second message gets 206 px. The step is truncated, so 59
            // seconds lands a little under max.
            int step = (int) ((max - min) / 60.0);
            int scaledWidth = (int) (duration * step + min);

            width = scaledWidth;

        } else {
            width = max;
        }

        params1.width = width;

        iv.setLayoutParams(params1);
        Drawable drawble1 = DrawableTinter.applyColorFilter(iv.getDrawable(), "#" + Integer.toHexString(
                iv.getContext().getResources().getColor(R.color.themeColor2))).mutate();
        iv.setImageDrawable(drawble1);

        // 评价
        boolean finished = message.isFinished();
        EvaluationView evaluationView = viewHolder.findView(R.id.evaluation_view);
        if (finished) {
            evaluationView.setVisibility(View.VISIBLE);
        } else {
            evaluationView.setVisibility(View.GONE);
        }

        evaluationView.setEvaluationListener(message.getTimeListener());

        // 相关问题
        ArrayList<String> audioSegments = message.getSegments();
        RelatedIssuesView relativeLayout = viewHolder.findView(R.id.related_issues_view);

        Issue recognizeResultCallback = message.getResultCallback();

        // If either input is missing the list is hidden; otherwise setIssues gets the 60% line
        // width as its limit.
        if (audioSegments == null || recognizeResultCallback == null) {
            relativeLayout.setVisibility(View.GONE);
        } else {
            relativeLayout.setIssues(audioSegments, recognizeResultCallback, message.getAudioUrl(), lineWidth);
        }

        // 内容视图的最大宽度的确定
        ViewUtils.observeSize(viewHolder.findView(R.id.content_view), new ContentSizeCallback(this));
    }
}
