/*
 * Lets a caller start the polling timer with a period and stop it.
 */
package com.lornetec.live800lib.live800sdk.listener;

/**
 * The polling service's controls.
 */
public interface LIVReceiverServiceListener extends LIVListener {

    void startTimerTask(Long period);

    void stopTimerTask();
}
