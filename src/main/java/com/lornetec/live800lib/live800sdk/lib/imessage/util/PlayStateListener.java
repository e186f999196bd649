/*
 * Receives play-state changes from AudioPlayer through two callbacks, onPlay and onPause.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.util;

public interface PlayStateListener {
    public void onPlay();
    public void onPause();
}
