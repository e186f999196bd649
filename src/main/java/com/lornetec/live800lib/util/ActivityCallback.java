package com.lornetec.live800lib.util;

/**
 * Called by LifecycleHelper when the activity's visible height changes (the keyboard opens or
 * closes).
 */
public interface ActivityCallback {

    void onCallback();
}
