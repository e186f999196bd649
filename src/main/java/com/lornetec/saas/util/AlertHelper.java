/*
 * Plays short alert sounds from app assets and vibrates the device, each only when InformManager
 * reports the matching setting on (VOICE for sound, VIBRATION for vibration). Each playSound call
 * releases the previous MediaPlayer before it builds a new one, so at most one player is held.
 * Both actions are synchronized on the single instance, so calls cannot interleave. A sound plays
 * only when the notification stream volume is above zero.
 */
package com.lornetec.saas.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.log.LogFacade;
import com.lornetec.saas.mudole.notify.InformManager;
import com.lornetec.saas.mudole.notify.InformType;

public class AlertHelper {
    private static final AlertHelper INSTANCE = new AlertHelper();
    /**
     * Static and kept between calls so that the next playSound can reset and release it before
     * replacing it.
     */
    private static MediaPlayer player;

    private AlertHelper() {

    }

    public static AlertHelper getInstance() {
        return INSTANCE;
    }

    public void playReceiveSound() {
        playSound("snd_receive_msg.wav");
    }

    public void playNotifySound() {
        playSound("snd_notify.wav");
    }

    @SuppressWarnings("MissingPermission")
    public synchronized void vibrate() {
        if (!InformManager.getInstance().isOn(InformType.VIBRATION)) {
            return;
        }
        Vibrator vibrator = (Vibrator) ApplicationHelper.getApplicationContext()
                .getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        // Vibrates for 500 milliseconds.
        vibrator.vibrate(500);
    }

    private synchronized void playSound(String fileName) {
        if (!InformManager.getInstance().isOn(InformType.VOICE)) {
            return;
        }
        Context context = ApplicationHelper.getApplicationContext();
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        player = new MediaPlayer();
        try {
            // A null name plays the default notification ringtone, but both public callers always
            // pass an asset name.
            if (fileName != null) {
                AssetFileDescriptor afd = context.getAssets().openFd(fileName);
                try {
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    // Closed in finally so the asset descriptor is freed even when setDataSource
                    // throws.
                    afd.close();
                }
            } else {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                player.setDataSource(context, uri);
            }
            boolean ringerModeOk = false;
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                // Returning here leaves the new player unprepared, and the next call releases it.
                return;
            }
            //如果手机是静音，禁止播放铃声
            if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                ringerModeOk = true;
            }
            // At zero volume the player is never prepared or started.
            if (ringerModeOk) {
                player.setLooping(false);
                player.prepare();
                player.start();
            }
        } catch (Exception ex) {
            // Any failure, such as a missing asset or a prepare error, is reported, and no sound
            // plays.
            LogFacade.postException(ex);
        }
    }


}
