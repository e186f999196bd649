/*
 * Binds a received voice message into a chat list row: the bubble width grows with the message's
 * duration, and the row shows its send status, an optional time header and an unread dot. A click
 * on the row marks the message read, reports it to the config's voice click listener and toggles
 * playback through a MediaPlay player kept on the message. While a message plays, a Timer ticks
 * every 500 ms and posts frame numbers through an AudioAnimationHandler, which swaps the ImageView
 * background. The holder keeps one timer and handler at a time, so starting an animation resets
 * whichever row was animating before.
 */
package com.lornetec.imviewlibrary.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.message.DefaultVoiceMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.MediaPlay;
import com.lornetec.imviewlibrary.util.TimeUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DefaultReivceVoiceHolder implements Iholder<DefaultVoiceMessage> {
    /**
     * Last player fetched or created on click; the copy that survives rebinding is the one stored
     * on the message.
     */
    private MediaPlay mediaPlay = null;

    /**
     * Handler of the only running animation; bind compares its imageView with the row's view to
     * tell whether this row owns it.
     */
    AudioAnimationHandler audioAnimationHandler = null;

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    /**
     * Shared by every animation of this holder and never reset, so a new animation continues the
     * cycle where the last one stopped.
     */
    private int index = 1;//语音播放动画当前显示的第几帧

    @Override
    public void bind(final BaseViewHolder helper, final DefaultVoiceMessage defaultVoiceMessage, final IConfig iConfig, final List<IMessage> list) {
        View imageView = helper.getView(R.id.constraintLayout);
        final ImageView voiceView = helper.getView(R.id.content_iv);
        IConfig.loadDisplayListener loadDisplayLisitener = iConfig.getLoadDisplayLisitener();

        final long time = defaultVoiceMessage.getTime();

        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        // Base width plus 1 dp per unit of getTime(); for example at density 2 with time 10: 94 dp
        // becomes 188 px, plus 2 px times 10, giving 208 px.
        int width = dp2px(voiceView.getContext(), 94);
        int height = params.height;

        if (time > 0) {
            width = (int) (width + (dp2px(voiceView.getContext(), 1)) * time);
            params.width = width;
            params.height = height;
        }

        // Applied even when time is not positive, and then the layout keeps its existing width.
        imageView.setLayoutParams(params);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                defaultVoiceMessage.setRead(true);
                helper.setVisible(R.id.red_dot, false);
                //回调点击播放监听
                iConfig.getVoiceClickListeren().onVoiceMessageClick(defaultVoiceMessage.getId());
                String path = defaultVoiceMessage.getPath();
                // An empty path skips playback, but the read flag, red dot and click callback have
                // already taken effect.
                if (!TextUtils.isEmpty(path)) {
                    mediaPlay = defaultVoiceMessage.getMediaPlay();
                    //mediaPlay为null，创建mediaPlay对象
                    if (mediaPlay == null) {
                        mediaPlay = MediaPlay.getInstance(v.getContext(), new MediaPlay.mp3Listener() {
                            @Override
                            public void onMp3Stop() {
                                defaultVoiceMessage.setPlay(false);
                                voiceView.setImageResource(R.mipmap.liv_chatto_voice_playing_he_f1);
                            }

                            @Override
                            public void onMp3Start() {
                                defaultVoiceMessage.setPlay(true);
                                playAudioAnimation(defaultVoiceMessage, voiceView);
                            }
                        });
                        // Stored on the message so later clicks and rebinds of this message reuse
                        // the same player.
                        defaultVoiceMessage.setMediaPlay(mediaPlay);
                    }

                    // A click toggles playback: it starts when idle and stops when already
                    // playing.
                    if (!mediaPlay.isPlaying()) {
                        defaultVoiceMessage.setPlay(true);
                        mediaPlay.startMp3(path);
                        playAudioAnimation(defaultVoiceMessage, voiceView);
                    } else {
                        defaultVoiceMessage.setPlay(false);
                        mediaPlay.stopMp3();
                    }
                }
            }
        });

        int status = defaultVoiceMessage.getMessageStatus();

        // Status 2 shows the duration label, 3 the resend icon and 0 the progress bar; any other
        // value leaves these views as they were.
        if (status == 2) {
            helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false).setVisible(R.id.time_tv, true).setText(R.id.time_tv, time + "''");

            // 显示图片
            if (loadDisplayLisitener != null) {
                loadDisplayLisitener.LoadDisplayFile(voiceView, defaultVoiceMessage.getPath());
            }
        } else if (status == 3) {
            helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, true).setVisible(R.id.time_tv, false);
        } else if (status == 0) {
            helper.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false).setVisible(R.id.time_tv, false);
        }

        //当前消息正在播放，继续播放动画
        if (defaultVoiceMessage.isPlay()) {
            // Rebinding a playing message restarts the timer against this row's view.
            playAudioAnimation(defaultVoiceMessage, voiceView);
        } else {
            // Stops only when this view is the one being animated, so binding an idle row does not
            // cut off another row's animation.
            if (audioAnimationHandler != null && audioAnimationHandler.imageView == voiceView) {
                stopTimer();
            }
            helper.setBackgroundRes(R.id.content_iv, R.mipmap.liv_chatto_voice_playing_he_f3);
        }

        // Adapter position, a local that is separate from the frame counter field of the same
        // name.
        int index = helper.getAdapterPosition();

        if (index != 0) {
            // A header is shown when more than 60 000 ms have passed since the previous item's
            // createTime.
            if (defaultVoiceMessage.getCreateTime() - list.get(index - 1).getCreateTime() > 60 * 1000) {
                helper.setVisible(R.id.message_time_tv, true).setText(R.id.message_time_tv, TimeUtil.getFriendlyTimeSpanByNow(defaultVoiceMessage.getCreateTime()));
            } else {
                helper.setVisible(R.id.message_time_tv, false);
            }
        } else {
            helper.setVisible(R.id.message_time_tv, true).setText(R.id.message_time_tv, TimeUtil.getFriendlyTimeSpanByNow(defaultVoiceMessage.getCreateTime()));
        }

        if (defaultVoiceMessage.isRead()) {
            helper.setVisible(R.id.red_dot, false);
        } else {
            helper.setVisible(R.id.red_dot, true);
        }
    }

    private void playAudioAnimation(final DefaultVoiceMessage defaultVoiceMessage, ImageView voiceView) {
        //声音播放的动画
        stopTimer();
        mTimer = new Timer();
        if (audioAnimationHandler != null) {
            Message message = new Message();
            message.what = 3;
            audioAnimationHandler.sendMessage(message);
        }
        audioAnimationHandler = new AudioAnimationHandler(voiceView);
        // The task captures these locals, so it keeps cancelling and posting to its own timer and
        // handler even after the fields are replaced.
        final Timer timer = mTimer;
        final AudioAnimationHandler handler = audioAnimationHandler;
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                if (defaultVoiceMessage.isPlay()) {
                    // Cycles through frames 0, 1 and 2; starting from index 1 the first tick gives
                    // 2.
                    index = (index + 1) % 3;
                    Message message = new Message();
                    message.what = index;
                    handler.sendMessage(message);
                } else {
                    // Once the message is no longer playing, the task stops the player, resets the
                    // frame and cancels its own timer.
                    defaultVoiceMessage.setPlay(false);
                    defaultVoiceMessage.getMediaPlay().stopMp3();
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                    timer.cancel();
                }
            }
        };
        // The first tick runs at once, then every 500 ms on the Timer's thread.
        mTimer.schedule(mTimerTask, 0, 500);
    }

    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel rather than truncating.
        return (int) (dpValue * scale + 0.5f);
    }

    //播放语音动画的handler
    @SuppressLint("HandlerLeak")
    class AudioAnimationHandler extends Handler {
        /**
         * View whose background this handler animates. Frame changes are posted here because the
         * TimerTask runs off the UI thread.
         */
        ImageView imageView;

        public AudioAnimationHandler(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    imageView.setBackgroundResource(R.mipmap.liv_chatto_voice_playing_he_f1);
                    break;

                case 1:
                    imageView.setBackgroundResource(R.mipmap.liv_chatto_voice_playing_he_f2);
                    break;
                case 2:
                    imageView.setBackgroundResource(R.mipmap.liv_chatto_voice_playing_he_f3);
                    break;
                // Covers code 3, which stop requests send, and shows the resting frame.
                default:
                    imageView.setBackgroundResource(R.mipmap.liv_chatto_voice_playing_he_f3);
            }
        }

    }

    /**
     * Safe to call repeatedly; each part acts only when its field is set.
     */
    private void stopTimer() {
        if (audioAnimationHandler != null) {
            Message message = new Message();
            message.what = 3;
            audioAnimationHandler.sendMessage(message);
        }
        if (mTimer != null) {
            mTimer.cancel();
            // Clearing the fields lets later checks and calls treat the animation as stopped.
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
