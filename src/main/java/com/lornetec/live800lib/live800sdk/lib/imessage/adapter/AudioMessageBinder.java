/*
 * Binds a received voice message to its list row and runs the row's playback animation. bind sets
 * the tinted waveform icon, the duration text and a layout callback that sizes the icon. It then
 * wires the tap handler, send-status indicators, play icon, time label, red dot and avatar. A
 * binder holds a single Timer and AudioFrameHandler, so it drives one animation at a time.
 * AudioAnimationTask, AudioPlayClickListener and AudioPlayerListener reach into its
 * package-visible fields, and the message's read flag decides whether the animation keeps running.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.list.ViewHolder;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.AudioMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.AudioPlayer;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.DrawableTinter;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.TimeFormatter;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.ViewUtils;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.MessageTimeView;
import com.lornetec.live800sdk.R;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 语音消息的绑定
 */

public class AudioMessageBinder implements MessageBinder<AudioMessage> {
    /**
     * The player of the last tapped message, shared with the click listener and with the animation
     * task, which stops it.
     */
    AudioPlayer audioPlayer = null;
    AudioFrameHandler frameHandler = null;
    private Timer timer = null;
    private TimerTask animationTask = null;
    private ImageView animatingView = null;
    /**
     * The current animation frame, 0–17. It is not reset on restart, so a new animation continues
     * from the last index.
     */
    int frameIndex = 0;
    private Context context;
    /**
     * The time of the last accepted tap; AudioPlayClickListener drops taps within 1000 ms of it on
     * any row this binder bound.
     */
    long lastClickTime = 0;

    final void stopAnimation() {
        // Posting 0 makes the handler draw frame 1, leaving the icon at rest.
        if (frameHandler != null) {
            Message message = new Message();
            message.what = 0;
            frameHandler.sendMessage(message);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (animationTask != null) {
            animationTask.cancel();
            animationTask = null;
        }
    }

    final void startAnimation(final ImageView audianfrenquencyIv, final AudioMessage messageInfo) {
        // Stopping first means the binder never has two timers feeding the same frame index.
        stopAnimation();

        timer = new Timer();
        // The old handler, if any, gets frame 3 drawn on its view before it is replaced.
        if (frameHandler != null) {
            Message msg = new Message();
            msg.what = 3;
            frameHandler.sendMessage(msg);
        }
        frameHandler = new AudioFrameHandler(audianfrenquencyIv);
        animatingView = audianfrenquencyIv;
        animationTask = new AudioAnimationTask(this, messageInfo);
        // Ticks start immediately and repeat every 45 ms, so one 18-frame cycle takes 810 ms.
        timer.schedule(animationTask, 0, 45);
    }

    @Override
    public void bind(final ViewHolder holder, final AudioMessage message, final BaseConfig listener, List<ChatMessage> messageList) {
        context = holder.itemView.getContext();

        // 修改音频图标颜色
        ImageView ivFrequency = holder.findView(R.id.audioFrequencyIv);
        ivFrequency.setImageResource(R.drawable.liv_audio_playing_1_1);

        Drawable drawable = ivFrequency.getDrawable();
        int themeColor2 = ivFrequency.getContext().getResources().getColor(R.color.themeColor2);
        String color = "#" + Integer.toHexString(themeColor2);
        ivFrequency.setImageDrawable(DrawableTinter.applyColorFilter(drawable, color).mutate());

        // 根据语音时长调整音频图标宽度
        View rl = holder.findView(R.id.voice_rl);
        // Milliseconds are truncated to whole seconds, so 3500 shows as 3'; AudioLayoutCallback
        // also receives this value.
        long duration = message.getDuration() / 1000;
        TextView tvAudioTime = holder.findView(R.id.time_tv_1);
        tvAudioTime.setText(String.format(Locale.US, "%d'", duration));

        ViewUtils.observeSize(tvAudioTime, new AudioLayoutCallback(this, listener, rl, holder, duration, message));

        // 对item视图的点击事件
        holder.setOnClickListener(R.id.bubble_view, new AudioPlayClickListener(this, message, holder, listener, ivFrequency));

        // 显示信息发送状态
        switch (message.getStatus()) {
            // Status values outside 0–3 leave both indicators as they were.
            case 1:
                holder.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);
                break;
            case 0:
            case 2:
                holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
                break;
            case 3:
                holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, true);
                break;
        }

        // 播放状态
        if (message.isRead()) {
            startAnimation(ivFrequency, message);
            ((ImageView) holder.findView(R.id.play_iv)).setImageDrawable(listener.getErrorIcon());
        } else {
            ((ImageView) holder.findView(R.id.play_iv)).setImageDrawable(listener.getReceiveBubble());
            // The animation is stopped only when it belongs to this row's icon, so rebinding a
            // recycled row doesn't halt another row's animation.
            if (animatingView == ivFrequency) {
                stopAnimation();
            }
            ivFrequency.setImageDrawable(DrawableTinter.applyColorFilter(drawable,
                    "#" + Integer.toHexString(ivFrequency.getContext().getResources().getColor(R.color.themeColor2))).mutate());
        }

        int position = holder.getPosition();

        // 显示时间
        MessageTimeView messageTimeView = holder.findView(R.id.time_view);
        // At position 0 the check stops before messageList.get(position - 1). The label also shows
        // when sequences differ by more than 60000 (for example, 1070000 after 1000000), or while
        // the message is playing.
        if (position == 0 || message.getSequence() - messageList.get(position - 1).getSequence() > 60 * 1000 || message.isPlaying()) {
            messageTimeView.setVisibility(View.VISIBLE);
            messageTimeView.setTime(TimeFormatter.format(message.getSequence()));
        } else {
            messageTimeView.setVisibility(View.GONE);
        }

        // 是否显示小红点
        if (message.isAutoPlay()) {
            holder.setVisible(R.id.liv_red_dot, false);
        } else {
            holder.setVisible(R.id.liv_red_dot, true);
        }

        listener.loadImage((ImageView) holder.findView(R.id.photo_iv), message.getText(), R.drawable.liv_chat_head_service);

        // 根布局的点击事件
        holder.findView(R.id.root).setOnClickListener(new RootClickListener(this, listener));
    }
}
