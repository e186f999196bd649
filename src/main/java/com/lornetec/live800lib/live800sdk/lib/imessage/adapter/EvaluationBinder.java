/*
 * Runs when the duration text reports its size and finishes laying out an audio row. It sizes the
 * waveform between a minimum width and the space left in a bubble capped at 60% of the screen. It
 * shows the evaluation view only for finished messages, and fills or hides the related issues
 * view. Finally it registers ContentSizeListener on the content view and retints the renderer's
 * container background with the bubble colour.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.list.ViewHolder;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.AudioMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.listener.Issue;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.DrawableTinter;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.SizeChangeListener;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.ViewUtils;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.EvaluationView;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.RelatedIssuesView;
import com.lornetec.live800sdk.R;

import java.util.ArrayList;

class EvaluationBinder implements SizeChangeListener {
    final View itemView;
    final ViewHolder holder;
    final long duration;
    final AudioMessage message;
    final BaseConfig callback;
    final AudioMessageRenderer owner;

    EvaluationBinder(AudioMessageRenderer owner, BaseConfig callback, View voice_rl, ViewHolder holder, long duration, AudioMessage message) {
        this.owner = owner;
        this.callback = callback;
        this.itemView = voice_rl;
        this.holder = holder;
        this.duration = duration;
        this.message = message;
    }

    @Override
    public void onProgress(int width, int height) {
        // The bubble is capped at 60% of the screen width, so a 1080 px screen gives 648.
        int maxWidth = (int) ((double) this.callback.getScreenWidth() / 100.0D * 60.0D);
        // Subtracts 33 dp and the width of the duration text; at 3 px per dp with 60 px of text,
        // 648 − 159 = 489.
        int availableWidth = maxWidth - (ViewUtils.dpToPx(this.itemView.getContext(), 33.0F) + width);
        int minWidth = ViewUtils.dpToPx(this.itemView.getContext(), 52.0F);
        ImageView audioFrequencyIv = this.holder.findView(R.id.audioFrequencyIv);
        ViewGroup.LayoutParams layoutParams = audioFrequencyIv.getLayoutParams();
        // Under 60 s the width grows by a per-second step that is truncated before multiplying.
        // With 489 available and a 156 px minimum (52 dp at 3 px/dp), the step is (int) 5.55 = 5,
        // so 10 s gives 206. At 60 s or more the width takes all 489.
        layoutParams.width = this.duration < 60L ? (int) (this.duration * (int) ((double) (availableWidth - minWidth) / 60.0D)) + minWidth : availableWidth;
        audioFrequencyIv.setLayoutParams(layoutParams);
        Drawable drawable = audioFrequencyIv.getDrawable();
        audioFrequencyIv.setImageDrawable(DrawableTinter.applyColorFilter(drawable, "#" + Integer.toHexString(audioFrequencyIv.getContext().getResources().getColor(R.color.auxiliaryColorWhite))).mutate());
        boolean finished = this.message.isFinished();
        EvaluationView evaluationView = this.holder.findView(R.id.evaluation_view);
        if (finished) {
            evaluationView.setVisibility(View.VISIBLE);
        } else {
            evaluationView.setVisibility(View.GONE);
        }

        // A null listener clears the listener the reused view already had.
        evaluationView.setEvaluationListener(this.message.getTimeListener());

        ArrayList<String> segments = this.message.getSegments();
        RelatedIssuesView relatedIssuesView = this.holder.findView(R.id.related_issues_view);
        Issue issue = this.message.getResultCallback();
        // Related issues are set only when both the segments and the issue callback exist, and
        // receive the capped bubble width; otherwise the view is hidden.
        if (segments != null && issue != null) {
            //相关问题
            relatedIssuesView.setIssues(segments, issue, this.message.getAudioUrl(), maxWidth);
        } else {
            relatedIssuesView.setVisibility(View.GONE);
        }

        // ContentSizeListener assigns this row's layout as owner.container once the content view
        // reports its size.
        ViewUtils.addSizeChangeListener(this.holder.findView(R.id.content_view), new ContentSizeListener(this));
        //改变背景颜色
        Drawable d = this.owner.container.getBackground();
        DrawableTinter.applyColorFilter(d, this.callback.getBubbleColor()).mutate();
        this.owner.container.setBackground(d);
    }
}
