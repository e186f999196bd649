/*
 * Timer task that runs on the Timer's background thread and only posts an empty message to the
 * service's handler, which performs the poll on the handler's thread.
 */
package com.lornetec.live800lib.live800sdk.service;

import android.os.Message;

import java.util.TimerTask;

class PollTimerTask extends TimerTask {

    final LIVReceiverService service;

    PollTimerTask(LIVReceiverService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Message msg = service.handler.obtainMessage();

        service.handler.sendMessage(msg);
    }
}
