/*
 * Plays one audio source at a time through a single MediaPlayer and keeps audio focus in step with
 * it. startMp3 builds the player on first use, or stops and resets the current one. It then
 * prepares the new source synchronously, starts it, requests focus and reports a start.
 * Completion, stopMp3 and focus loss report stops through Mp3Listener.
 */
package com.lornetec.imviewlibrary.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaPlay implements AudioManager.OnAudioFocusChangeListener {
    private MediaPlayer mp3 = null;
    private AudioManager audioManager = null;
    private Mp3Listener listener = null;

    public MediaPlay(Context context, Mp3Listener listener) {
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    public void startMp3(String url) {
        // The completion listener is attached only when a new player is built; on completion it
        // gives up focus and reports a stop.
        if (mp3 == null) {
            mp3 = new MediaPlayer();
            mp3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    audioManager.abandonAudioFocus(MediaPlay.this);
                    listener.onMp3Stop();
                }
            });
        } else {
            // Stop and then reset return the reused player to the idle state, so a new data source
            // can be set; focus is requested again after the new start.
            mp3.stop();
            mp3.reset();
            audioManager.abandonAudioFocus(this);
        }

        try {
            mp3.setDataSource(url);
            // prepare blocks the calling thread until the source is ready, so a slow remote URL
            // holds up the caller.
            mp3.prepare();
            mp3.start();
            audioManager.requestAudioFocus(MediaPlay.this, AudioManager.STREAM_MUSIC, 2);
            listener.onMp3Start();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException |
                IOException e) {
            // Failures are only printed; no start is reported, and focus is not requested if the
            // failure came before that call.
            e.printStackTrace();
        }
    }

    public void stopMp3() {

        try {
            // Releasing means the next startMp3 builds a new player. If nothing is playing,
            // the player is still released but no stop is reported.
            if (mp3 != null) {
                // Captured before release, because after release the field is null; it decides
                // whether a stop is reported.
                boolean wasPlaying = mp3.isPlaying();
                if (wasPlaying) {
                    mp3.stop();
                }
                mp3.release();
                mp3 = null;
                audioManager.abandonAudioFocus(this);
                if (wasPlaying) {
                    listener.onMp3Stop();
                }
            }
        } catch (IllegalStateException e) {
            //mp处于非法状态，释放它
            mp3.release();
            // Reached when isPlaying or stop throws; the player is dropped and a stop is reported
            // even if nothing was playing.
            mp3 = null;
            audioManager.abandonAudioFocus(this);
            listener.onMp3Stop();
            e.printStackTrace();
        }

    }

    public boolean isPlaying() {
        // False when no player exists, as after stopMp3 or before the first startMp3.
        return mp3 != null && mp3.isPlaying();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Gains restart playback and report a start; losses pause or stop playback and report a stop.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // 你已经得到了音频焦点。
            if (!mp3.isPlaying()) {
                mp3.start();
                listener.onMp3Start();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            // 你已经失去了音频焦点了很长的时间。你必须停止一切的音频。
            if (mp3.isPlaying()) {
                mp3.pause();
                listener.onMp3Stop();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // 您已经失去了暂时的音频焦点。你必须停止所有的音频如今，
            // 但你准备不久后获得焦点。
            if (mp3.isPlaying()) {
                mp3.pause();
                listener.onMp3Stop();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
            // 你暂时得到了音频焦点。
            if (!mp3.isPlaying()) {
                mp3.start();
                listener.onMp3Start();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_NONE) {
            // AUDIOFOCUS_NONE is handled like a loss.
            if (mp3.isPlaying()) {
                mp3.pause();
                listener.onMp3Stop();
            }
        }
    }

    /**
     * onMp3Stop follows a pause, a completion or a release alike, so it does not mean the player
     * has been freed.
     */
    public interface Mp3Listener {
        void onMp3Start();

        void onMp3Stop();
    }
}
