/*
 * Runs when a file finishes playing: it gives audio focus back and tells the player's listener
 * through onPlay. It leaves the MediaPlayer unreleased, so the next play goes through the
 * stop-and-reset branch.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.util;

import android.media.MediaPlayer;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer player;

    PlayCompletionListener(AudioPlayer player) {
        this.player = player;
    }

    /**
     * 播放完成
     * @param mp
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The AudioPlayer itself is the registered focus listener, so it is the one passed here.
        player.audioManager.abandonAudioFocus(player);
        player.callback.onPlay();
    }
}
