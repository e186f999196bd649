/*
 * Binds an outgoing voice message. Each message keeps its own lazily created VoicePlayer, which is
 * re-attached to the row's speaker and play icons on every bind, so a playing message keeps its
 * state when views are recycled. The bubble width grows with duration along a logistic curve,
 * clamped between 50 dp and 160 dp. Tapping marks the message read, notifies config, and toggles
 * playback only if a file path exists. The resend icon re-sends or re-downloads depending on the
 * message source, and onDestroy stops any player still running.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.message.DefaultVoiceMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.VoicePlayer;
import com.lornetec.imviewlibrary.view.VoiceImageView;

import java.util.List;

public class DefaultSendVoiceHolder extends IHolder<DefaultVoiceMessage> {

    @Override
    public void bind(final BaseViewHolder helper, final DefaultVoiceMessage defaultVoiceMessage, final BaseConfig iConfig, List<IMessage> data) {
        VoiceImageView contentIv = helper.getView(R.id.content_iv);
        ImageView playIv = helper.getView(R.id.play_iv);
        // Must run before the click handler below, which calls methods on getVoicePlayer() without
        // a null check.
        initVoicePlayer(defaultVoiceMessage, contentIv, playIv);

        View constraintLayout = helper.getView(R.id.constraintLayout);
        Context context = constraintLayout.getContext();
        final long time = defaultVoiceMessage.getTime();

        ViewGroup.LayoutParams params = contentIv.getLayoutParams();

        //当一个时长对应一个宽度区间，相同时长，宽度相同
        int maxWidthPx = DisplayUtils.dpToPx(160); // 最大宽度，像素
        int minWidthPx = DisplayUtils.dpToPx(50); // 最小宽度，像素
        // Example: a 10 s message sits at the curve's centre, so the ratio is 0.5 and the width is
        // half of 160 dp, 80 dp. A 1 s message gives about 0.289, roughly 46 dp, which Math.max
        // raises to the 50 dp minimum.
        int requiredVoiceWidth = getVoiceMessageWidthByDuration(maxWidthPx, time);
        params.width = Math.max(requiredVoiceWidth, minWidthPx);
        contentIv.setLayoutParams(params);


        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultVoiceMessage.setRead(true);
                iConfig.onVoiceMessageClick(defaultVoiceMessage.getId());

                //如果语音没下载，那么就不能播放
                if (TextUtils.isEmpty(defaultVoiceMessage.getPath())){
                    return;
                }

                VoicePlayer voicePlayer = defaultVoiceMessage.getVoicePlayer();
                // The play flag is set here and also by the player's onStart/onStop listener. The
                // path is set again before play because it may have been filled in after the
                // player was created.
                if (voicePlayer.isPlaying()){
                    defaultVoiceMessage.setPlay(false);
                    voicePlayer.stop();
                } else {
                    defaultVoiceMessage.setPlay(true);
                    voicePlayer.setFilePath(defaultVoiceMessage.getPath());
                    voicePlayer.play();
                }

            }
        });

        // The duration is cast to int seconds for the label.
        helper.setText(R.id.time_tv, secToTime((int)time));

        int state = defaultVoiceMessage.getMessageStatus();
        // Status pairs: 6 or 2 hides both icons, 7 or 3 shows resend, and 4 or 0 shows the
        // spinner. Other values keep the recycled row's previous icons.
        if (state == 6 || state == 2){
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, false);
        } else if (state == 7 || state == 3){
            helper.setVisible(R.id.progressBar, false)
                    .setVisible(R.id.resend_iv, true);
        } else if (state == 4 || state == 0){
            helper.setVisible(R.id.progressBar, true)
                    .setVisible(R.id.resend_iv, false);
        }

        // Own messages get the "me" string in the own-account colour. Others get getOna() in the
        // other-account colour.
        if (defaultVoiceMessage.isOperatorForMe()){
            int color = context.getResources().getColor(R.color.my_account_name_color);
            helper.setTextColor(R.id.name_tv, color)
                    .setText(R.id.name_tv, context.getResources().getString(R.string.me));
        } else {
            int color = context.getResources().getColor(R.color.other_account_name_color);
            helper.setTextColor(R.id.name_tv, color)
                    .setText(R.id.name_tv, defaultVoiceMessage.getOna());
        }

        // A create time of zero or less hides the timestamp entirely.
        if (defaultVoiceMessage.getCreateTime() > 0){
            helper.setVisible(R.id.message_time_tv, true)
                    .setText(R.id.message_time_tv, TimeFormatter.formatTime(defaultVoiceMessage.getCreateTime()));
        } else {
            helper.setVisible(R.id.message_time_tv, false);
        }

        helper.setOnClickListener(R.id.resend_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps to the spinner at once, before delegating, so the row shows work in
                // progress until a rebind brings a new status. LOCAL messages are re-sent and
                // REMOTE ones re-downloaded; any other source throws.
                helper.setVisible(R.id.progressBar, true)
                        .setVisible(R.id.resend_iv, false);
                switch (defaultVoiceMessage.getSource()){
                    case LOCAL:
                        iConfig.reSendVoiceMessage(helper.getAdapterPosition());
                        break;

                    case REMOTE:
                        iConfig.reDownloadVoiceMessage(helper.getAdapterPosition());
                        break;

                    default:
                        throw new RuntimeException("unknown source.");

                }
            }
        });
    }


    /**
     * 初始化语音的播放器
     * @param defaultVoiceMessage 语音消息的实体对象
     */
    private void initVoicePlayer(final DefaultVoiceMessage defaultVoiceMessage, VoiceImageView voiceImageView, ImageView playImageView){
        VoicePlayer voicePlayer = defaultVoiceMessage.getVoicePlayer();
        // The player is created once per message and stored on it, with the path taken from the
        // message at that moment.
        if (voicePlayer == null){
            voicePlayer = new VoicePlayer();
            voicePlayer.setFilePath(defaultVoiceMessage.getPath());
            defaultVoiceMessage.setVoicePlayer(voicePlayer);
        }

        // The listener is replaced on every bind. It keeps the message's play flag in sync and
        // switches the play icon between the suspend and play drawables.
        voicePlayer.setVoiceListener(new VoicePlayer.VoiceListener() {
            @Override
            public void onStart(@Nullable ImageView iv) {
                defaultVoiceMessage.setPlay(true);
                if (iv != null){
                    iv.setImageResource(R.drawable.chat_voice_suspend);
                }
            }

            @Override
            public void onStop(@Nullable ImageView iv) {
                defaultVoiceMessage.setPlay(false);
                if (iv != null){
                    iv.setImageResource(R.drawable.chat_voice_play);
                }
            }
        });
        // set speaker normal tint color
        voicePlayer.setTintColor(voiceImageView.getResources().getColor(R.color.auxiliaryColorWhite));
        // this can tint speaker
        voicePlayer.setTintEnable(true);
        // for right msg, it start tint speaker from right side
        voicePlayer.setScaleFitType(VoiceImageView.ScaleFitType.FIT_RIGHT);

        // Binds to this row's views, so the player follows its message into whichever recycled row
        // currently shows it.
        voicePlayer.bindVoiceImageView(voiceImageView);
        voicePlayer.bindPlayImageView(playImageView);

        // A player still running from an earlier bind gets its suspend icon and speaker animation
        // restored on the new views.
        if (voicePlayer.isPlaying()){
            playImageView.setImageResource(R.drawable.chat_voice_suspend);
            voicePlayer.startAnimation();
        } else {
            playImageView.setImageResource(R.drawable.chat_voice_play);
            voicePlayer.stopAnimation();
        }
        // reset ui
        voicePlayer.showDefault();

    }

    /**
     * 将秒转为分:秒，满一小时转为时:分:秒
     * @param seconds 传入的时间秒，比如100
     * @return 转为后格式化为01:40
     */
    private String secToTime(int seconds) {
        // Example: 3725 s gives 62 minutes, so 1 hour, 2 minutes and 5 seconds, shown as
        // "01:02:05". Zero or negative input gives "00:00", and anything of 100 hours or more is
        // capped at "99:59:59".
        int hour;
        int minute;
        int second;
        if (seconds <= 0)
            return "00:00";
        else {
            minute = seconds / 60;
            if (minute < 60) {
                second = seconds % 60;
                return unitFormat(minute) + ":" + unitFormat(second);
            }
            else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // Subtracting whole hours and minutes leaves the same value as seconds % 60.
                second = seconds - hour * 3600 - minute * 60;
                return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
    }

    public String unitFormat(int i) {
        String retStr = null;
        // Pads 0–9 to two digits, so 7 gives "07". Values of 10 and above, and negatives, print as
        // they are, so 42 gives "42".
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    @Override
    public void onDestroy(@NonNull List<DefaultVoiceMessage> data) {
        // Messages whose player was never created, or has already stopped, are skipped.
        for (DefaultVoiceMessage defaultVoiceMessage: data) {
            VoicePlayer voicePlayer = defaultVoiceMessage.getVoicePlayer();
            if (voicePlayer != null && voicePlayer.isPlaying()){
                voicePlayer.stop();
            }
        }

    }

    /**
     * 根据语音时长计算语音消息的宽度，使用 S型递增曲线：
     *   width = maxWidth / (1 + e^(-a*(duration - b)))
     * 其中 a = 0.1 为曲线陡峭程度，b = 10 为曲线中心点（秒），
     * 时长为 b 时宽度为 maxWidth 的 50%。
     *
     * @param maxWidthPx 最大宽度（像素）
     * @param duration 语音时长（单位：秒）
     * @return 计算得到的语音消息宽度（像素）
     */
    public int getVoiceMessageWidthByDuration(int maxWidthPx, long duration) {
        // S 型递增曲线参数
        double a = 0.1; // 曲线陡峭程度
        double b = 10;  // 时长中心点（单位：秒）
        int maxWidth = maxWidthPx; // 最大宽度

        // 计算当前时长对应的宽度（使用 S 型函数）
        double ratio = 1 / (1 + Math.exp(-a * (duration - b)));

        if (ratio > 0 && ratio <= 1){
            // The int cast truncates toward zero, so 0.881 × 160 = 140.96 becomes 140.
            return (int) (maxWidth * ratio);
        } else {
            return maxWidth;
        }
    }

}
