/*
 * Binds an audio message row: it sets the duration in whole seconds, shows progress or resend
 * icons by status, shows or hides the time label, and attaches play and resend listeners. One
 * instance serves every row it binds, so its timer, handler, frame index, click time, player and
 * container are shared between rows. startAnimation schedules an AnimationTask every 45 ms, which
 * advances frameIndex and posts it to a FrameHandler, and stopAnimation tears the timer and task
 * down.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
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
 * description 语音渲染层
 */
public class AudioMessageRenderer implements MessageBinder<AudioMessage> {
    private Context context;
    /**
     * Time of the last accepted bubble tap in milliseconds; BubbleClickListener ignores any tap
     * within 1000 ms of it, in any row.
     */
    long lastClickTime = 0;
    /**
     * Left in place by stopAnimation, which posts 0 to it so the last animated view returns to the
     * first frame.
     */
    FrameHandler frameHandler = null;
    //动画播放定时器
    private Timer frameTimer = null;
    private TimerTask frameTask = null;
    //当前索引
    int frameIndex = 0;
    ViewGroup container;
    AudioPlayer audioPlayer;
    /**
     * View the timer currently animates; bind compares against it before stopping the animation.
     */
    private ImageView animatingView = null;

    /**
     * Each step is skipped when its field is null, so this can run before any animation has
     * started.
     */
    final void stopAnimation() {
        if (frameHandler != null) {
            Message message = new Message();
            message.what = 0;
            frameHandler.sendMessage(message);
        }
        if (frameTimer != null) {
            frameTimer.cancel();
            frameTimer = null;
        }
        if (frameTask != null) {
            frameTask.cancel();
            frameTask = null;
        }
    }

    /**
     * After the stop, the old handler receives 0 and then 3, so the old view ends on the third
     * frame. The new task runs at once and then every 45 ms, so one 18-index cycle takes 810 ms.
     */
    final void startAnimation(ImageView audioFrequencyIv, AudioMessage audioMessage) {
        stopAnimation();//先停止之前可能还未结束的定时器
        frameTimer = new Timer();
        if (frameHandler != null) {
            Message message = new Message();
            message.what = 3;
            frameHandler.sendMessage(message);
        }
        frameHandler = new FrameHandler(audioFrequencyIv);
        animatingView = audioFrequencyIv;
        frameTask = new AnimationTask(this, audioMessage);
        frameTimer.schedule(frameTask, 0, 45);
    }

    @Override
    public void bind(ViewHolder holder, AudioMessage message, BaseConfig callback, List<ChatMessage> data) {
        context = holder.itemView.getContext();
        //音频播放频率图
        ImageView audioFrequencyIv = holder.findView(R.id.audioFrequencyIv);
        audioFrequencyIv.setImageResource(R.drawable.liv_audio_playing_1_1);
        //设置频率图片颜色
        Drawable drawable1 = audioFrequencyIv.getDrawable();
        audioFrequencyIv.setImageDrawable(DrawableTinter.applyColorFilter(drawable1, "#" + Integer.toHexString(audioFrequencyIv.getContext().getResources().getColor(R.color.auxiliaryColorWhite))).mutate());
        //播放按钮
        ImageView play = holder.findView(R.id.play_iv);
        View voice_rl = holder.findView(R.id.voice_rl);
        // Integer division: 2,999 ms gives 2, shown as 2'.
        long duration = message.getDuration() / 1000;
        TextView time_tv = holder.findView(R.id.time_tv_1);
        time_tv.setText(String.format(Locale.US, "%d'", duration));
        ViewUtils.addSizeChangeListener(time_tv, new EvaluationBinder(this, callback, voice_rl, holder, duration, message));

        //点击语音播放播放语音
        holder.setOnClickListener(R.id.bubble_view, new BubbleClickListener(this, message, holder, audioFrequencyIv));
        holder.findView(R.id.rounded_corners).setBackground(callback.getSendBubble());
        // Status 5 shows the progress bar, 7 shows the resend icon, and 4 and 6 hide both; any
        // other status keeps what the reused row last showed.
        switch (message.getStatus()) {
            case 5:
                holder.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);
                break;
            case 7:
                holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, true);
                break;
            case 4:
                holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
                break;
            case 6:
                holder.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
                break;
            default:
                break;
        }
        // BubbleClickListener sets the read flag before playing, so a set flag restarts this
        // view's animation on rebind.
        if (message.isRead()) {
            startAnimation(audioFrequencyIv, message);
            ((ImageView) holder.findView(R.id.play_iv)).setImageResource(R.drawable.liv_chat_voice_suspend);
        } else {
            // Stops only if this view is the one animating, so binding another row leaves a
            // running animation alone.
            if (animatingView == audioFrequencyIv) {
                stopAnimation();
            }
            audioFrequencyIv.setImageDrawable(DrawableTinter.applyColorFilter(audioFrequencyIv.getDrawable(), "#" + Integer.toHexString(audioFrequencyIv.getContext().getResources().getColor(R.color.auxiliaryColorWhite))).mutate());
            ((ImageView) holder.findView(R.id.play_iv)).setImageResource(R.drawable.liv_chat_voice_play);
        }
        int position = holder.getPosition();
        MessageTimeView messageTimeView = holder.findView(R.id.time_view);
        // The time shows at position 0, after a sequence gap over 60,000 (60,001 shows, 60,000
        // hides), or while playing. The position check runs first, so data.get(-1) is never
        // reached.
        if (position == 0 || message.getSequence() - data.get(position - 1).getSequence() > 60 * 1000 || message.isPlaying()) {
            messageTimeView.setVisibility(View.VISIBLE);
            messageTimeView.setTime(TimeFormatter.format(message.getSequence()));
        } else {
            messageTimeView.setVisibility(View.GONE);
        }
        message.isAutoPlay();
        holder.setVisible(R.id.liv_red_dot, false);

        ImageView photo = holder.findView(R.id.photo_iv);
        callback.loadImage(photo, message.getText(), R.drawable.liv_chat_head_visitor);

        holder.findView(R.id.root).setOnClickListener(new SendVoiceRootClickListener(this, callback));

        //布局点击重发语音接口
        holder.setOnClickListener(R.id.resend_iv, new VoiceResendClickListener(this, data, message, callback, duration));

        //改变背景颜色
        Drawable drawable = container.getBackground();
        // Passes the container's background through DrawableTinter with the bubble colour and sets
        // the same drawable object back.
        DrawableTinter.applyColorFilter(drawable, callback.getBubbleColor()).mutate();
        container.setBackground(drawable);
    }
}
