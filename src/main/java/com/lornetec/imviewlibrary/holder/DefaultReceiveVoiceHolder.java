/*
 * Binds a received voice message into a chat row. It sizes the voice bubble from the clip duration
 * and shows that duration as mm:ss or hh:mm:ss. A tap toggles playback, and the row also shows
 * download status, read state, sender and timestamp. Each message keeps its own VoicePlayer, which
 * initVoicePlayer creates on first bind; later binds attach that same player to whichever row
 * views now show the message, so playback state survives view recycling. onDestroy stops any of
 * these players that are still playing.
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

public class DefaultReceiveVoiceHolder extends IHolder<DefaultVoiceMessage> {

  @Override
  public void bind(
      final BaseViewHolder helper,
      final DefaultVoiceMessage defaultVoiceMessage,
      final BaseConfig config,
      List<IMessage> messageList) {
    VoiceImageView contentImageView = (VoiceImageView) helper.getView(R.id.content_iv);
    ImageView playImageView = (ImageView) helper.getView(R.id.play_iv);

    // This must run before the click listener below can fire, because the listener calls
    // getVoicePlayer() and uses the result without a null check.
    initVoicePlayer(defaultVoiceMessage, contentImageView, playImageView);
    final View constraintLayout = helper.getView(R.id.constraintLayout);
    Context context = constraintLayout.getContext();
    long duration = defaultVoiceMessage.getTime();
    ViewGroup.LayoutParams layoutParams = contentImageView.getLayoutParams();
    int maxWidth = DisplayUtils.dpToPx(160.0F);
    int minWidth = DisplayUtils.dpToPx(50.0F);
    // The width follows a logistic curve of the duration with a 50dp floor. For duration 10, rate
    // is 0.5, giving 80dp of the 160dp maximum. For duration 0, rate is about 0.269, giving
    // roughly 43dp, so the 50dp floor is used instead.
    layoutParams.width = Math.max(getVoiceMessageWidthByDuration(maxWidth, duration), minWidth);
    contentImageView.setLayoutParams(layoutParams);
    constraintLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The message is marked read and the red dot hidden before the path check, so a tap counts
        // as a read even when there is nothing to play yet.
        defaultVoiceMessage.setRead(true);
        helper.setVisible(R.id.red_dot, false);
        // The config is notified on every tap, including taps on messages that have no local file.
        config.onVoiceMessageClick(defaultVoiceMessage.getId());
        String voiceFilePath = defaultVoiceMessage.getPath();
        // An empty path means no file is available yet, so the tap only records the read and the
        // callback.
        if (TextUtils.isEmpty(voiceFilePath)) {
          return;
        }
        VoicePlayer voicePlayer = defaultVoiceMessage.getVoicePlayer();
        // Tapping toggles playback: a playing clip is stopped, otherwise the path is refreshed
        // from the message and playback starts.
        if (voicePlayer.isPlaying()) {
          defaultVoiceMessage.setPlay(false);
          voicePlayer.stop();
        } else {
          defaultVoiceMessage.setPlay(true);
          voicePlayer.setFilePath(voiceFilePath);
          voicePlayer.play();
        }
      }
    });
    // The duration is cast to int and formatted by secToTime, which treats it as seconds.
    String showTime = secToTime((int) duration);
    helper.setText(R.id.time_tv, showTime);


    // Status 2 hides both indicators, 3 shows the re-download icon, and 1 shows progress. Any
    // other value leaves both indicators as an earlier bind set them.
    int fileTransferStatus = defaultVoiceMessage.getMessageStatus();
    if (fileTransferStatus == 2) {
      helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
    } else if (fileTransferStatus == 3) {
      helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, true);
    } else if (fileTransferStatus == 1) {
      helper.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);
    }
    // Received voice rows always show the visitor name taken from the binding listener, in the
    // visitor colour.
    helper.setTextColor(R.id.name_tv, context.getResources().getColor(R.color.visitor_name_color))
        .setText(R.id.name_tv,
            config.getBindingViewListener().getVisitorName());

    if (defaultVoiceMessage.getCreateTime() > 0) {
      helper.setVisible(R.id.message_time_tv, true).setText(R.id.message_time_tv, TimeFormatter.format(defaultVoiceMessage.getCreateTime()));
    } else {
      helper.setVisible(R.id.message_time_tv, false);
    }
    if (defaultVoiceMessage.isRead()) {
      helper.setVisible(R.id.red_dot, false);
    } else {
      helper.setVisible(R.id.red_dot, true);
    }

    // The progress bar is shown at once, and the config is asked to re-download the voice file at
    // this row's adapter position.
    helper.setOnClickListener(R.id.resend_iv, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        helper.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);
        config.reDownloadVoiceMessage(helper.getAdapterPosition());
      }
    });
  }

  /**
   * Creates the player on first bind and stores it on the message. The file path is set here only
   * then; a click sets it again from the message before playback starts.
   * The listener and view bindings are redone on every bind so they target this row's views.
   */
  private void initVoicePlayer(final DefaultVoiceMessage defaultVoiceMessage, VoiceImageView contentImageView, ImageView playImageView) {

    VoicePlayer voicePlayer = defaultVoiceMessage.getVoicePlayer();
    if (voicePlayer == null) {
      voicePlayer = new VoicePlayer();
      voicePlayer.setFilePath(defaultVoiceMessage.getPath());
      defaultVoiceMessage.setVoicePlayer(voicePlayer);
    }
    // The listener is replaced on every bind. Its callbacks update the message's play flag and
    // swap the icon on whatever play view the player passes in, which may be null.
    voicePlayer.setVoiceListener(new VoicePlayer.VoiceListener() {
      @Override
      public void onStart(@Nullable ImageView playImageView) {
        defaultVoiceMessage.setPlay(true);
        if (playImageView != null) {
          playImageView.setImageResource(R.drawable.chat_voice_suspend_b);
        }
      }

      @Override
      public void onStop(@Nullable ImageView playImageView) {
        defaultVoiceMessage.setPlay(false);
        if (playImageView != null) {
          playImageView.setImageResource(R.drawable.chat_play_white);
        }
      }
    });
    voicePlayer.setTintColor(contentImageView.getResources().getColor(R.color.themeColor));
    voicePlayer.setTintEnable(true);
    voicePlayer.setScaleFitType(VoiceImageView.ScaleFitType.FIT_LEFT);
    voicePlayer.bindVoiceImageView(contentImageView);
    voicePlayer.bindPlayImageView(playImageView);
    // When a row rebinds while its clip is still playing, this restores the pause icon and the
    // animation. Otherwise it resets both to the idle state.
    if (voicePlayer.isPlaying()) {
      playImageView.setImageResource(R.drawable.chat_voice_suspend_b);
      voicePlayer.startAnimation();
    } else {
      playImageView.setImageResource(R.drawable.chat_play_white);
      voicePlayer.stopAnimation();
    }
    voicePlayer.showDefault();
  }

  /**
   * time format (second to xx:xx:xx)
   */
  public String secToTime(int time){
    if(time<=0) {
      return "00:00";
    }

    // Values under 3600 seconds are formatted as mm:ss; for example, 125 becomes "02:05".
    if(time/60<60) {
      int sec = time % 60;
      int min = time / 60;
      return unitFormat(min) + ":" + unitFormat(sec);
    }else {
      int hour = time /3600;
      // More than 99 hours is clamped to "99:59:59". Otherwise, for example, 3725 gives hour 1,
      // remainder 125, and the result "01:02:05".
      if(hour>99){
        return "99:59:59";
      }
      int temp = time%3600;
      int min = temp /60;
      int sec = temp% 60;
      return unitFormat(hour)+ ":" + unitFormat(min) + ":" + unitFormat(sec);
    }
  }
  /**
   * Pads 0 to 9 with a leading zero, so 7 becomes "07". Negative values and values of 10 or more
   * are returned unchanged.
   */
  public String unitFormat(int i){
    String retStr=null;
    if(i>=0&&i<10) {
      retStr="0" + i;
    }else {
      retStr="" + i;
    }
    return retStr;
  }

  @Override
  public void onDestroy(@NonNull List<DefaultVoiceMessage> messageList) {
    // Messages never bound have no player and are skipped; only players currently playing are
    // stopped.
    for (DefaultVoiceMessage voiceMessage : messageList) {
      VoicePlayer voicePlayer = voiceMessage.getVoicePlayer();
      if (voicePlayer != null && voicePlayer.isPlaying()) {
        voicePlayer.stop();
      }
    }
  }

  public int getVoiceMessageWidthByDuration(int maxWidth, long duration) {
    // The rate lies between 0 and 1 and equals 0.5 at duration 10. For example, duration 20 gives
    // about 0.731, or roughly 117dp of a 160dp maximum. A very long duration rounds the rate to 1,
    // and a hugely negative one rounds it to 0, which fails the check and returns maxWidth.
    double rate = 1.0 / (1 + Math.exp(-0.1 * (duration - 10)));
    if (rate > 0 && rate <= 1) {
      return (int) (maxWidth * rate);
    }
    return maxWidth;
  }

}
