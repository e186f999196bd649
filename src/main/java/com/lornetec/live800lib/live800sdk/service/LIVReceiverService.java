/*
 * Android service that polls the operator message endpoint while a chat is active. Polling is a
 * chain of one-shot timer tasks. A PollTimerTask fires after a delay, PollHandler sends the HTTP
 * request, and MessageResponseCallback schedules the next poll once a reply or error arrives.
 */
package com.lornetec.live800lib.live800sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.lornetec.live800lib.network.TextListener;

import java.util.Timer;
import java.util.TimerTask;

public class LIVReceiverService extends Service {

    /**
     * Wait between one poll's reply and the next request: 2000 ms.
     */
    Long pollIntervalMs = 2000L;
    private Timer timer = null;
    private TimerTask timerTask = null;
    private final String chatEndCode = "20043";
    /**
     * Static, so all instances and the binder share it; schedulePoll does nothing while it is
     * false.
     */
    static Boolean running = false;

    Handler handler = new PollHandler(this);

    TextListener responseCallback = new MessageResponseCallback(this);


    /**
     * Replaces any pending task with one that fires once after delayMs, so at most one poll is
     * waiting at a time.
     */
    final void schedulePoll(Long delayMs) {
        if (!running) {
            return;
        }

        // A Timer cancelled by cancelPolling cannot take new tasks, so a fresh one is made after
        // each cancel.
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        timerTask = new PollTimerTask(this);

        if (timer != null) {
            timer.schedule(timerTask, delayMs);
        }
    }

    final void cancelPolling() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before cancelling, so a reply still in flight cannot reschedule through
        // schedulePoll.
        running = false;
        cancelPolling();
    }
}
