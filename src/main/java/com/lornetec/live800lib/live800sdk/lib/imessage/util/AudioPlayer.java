/*
 * Plays one audio file at a time through one MediaPlayer and keeps audio focus in step with it.
 * play builds the player on first use, or stops and resets the existing one, then prepares, starts
 * and asks for transient focus. stop releases the player. Starts and resumes are reported through
 * the listener's onPause, and stops, pauses and completion through onPlay.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.lornetec.live800lib.util.LogUtil;

import java.io.IOException;

/**
 * @Description: 语音消息-播放音频
 */
public class AudioPlayer implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Null before the first play and after stop or a failed play; isPlaying and handleFocusChange
     * treat null as nothing loaded.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Package-private so PlayCompletionListener can abandon focus and notify the listener.
     */
    AudioManager audioManager;
    PlayStateListener callback;


    public AudioPlayer(Context context, PlayStateListener listener) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.callback = listener;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        handleFocusChange(focusChange);
    }

    /**
     * 获取音频焦点
     *
     * @param focusChange
     */
    private void handleFocusChange(int focusChange) {
        // Focus can change while no player is loaded, and then there is nothing to pause or
        // resume.
        if (mediaPlayer == null)
            return;

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN:
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    callback.onPause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_NONE:
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    callback.onPlay();
                }
                break;
        }

    }


    public void play(String path) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new PlayCompletionListener(this));
        } else {
            // Stopping and resetting returns the player to the idle state that setDataSource
            // requires; focus is dropped here and asked for again below.
            mediaPlayer.stop();
            mediaPlayer.reset();
            audioManager.abandonAudioFocus(this);
        }
        try {
            mediaPlayer.setDataSource(path);
            // prepare runs synchronously, so play blocks the calling thread until the source is
            // ready.
            mediaPlayer.prepare();
            mediaPlayer.start();

            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            callback.onPause();

        } catch (IOException e) {
            e.printStackTrace();
            // After an IOException from setDataSource or prepare, the player is released and
            // cleared, so the next play builds a new one.
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }


    public void stop() {
        try {
            if (mediaPlayer != null) {
                // A paused or finished player is left as it is; only one that is playing is
                // stopped, released and reported.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    audioManager.abandonAudioFocus(this);

                    callback.onPlay();
                }
            }
        } catch (IllegalStateException e) {
            LogUtil.e("MediaPlay", "stopMp3 failed.", e);
            mediaPlayer.release();
            mediaPlayer = null;
            audioManager.abandonAudioFocus(this);

            callback.onPlay();

        }
    }
}
