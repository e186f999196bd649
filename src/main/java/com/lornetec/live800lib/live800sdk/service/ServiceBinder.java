/*
 * Binder returned by LIVReceiverService.onBind, letting a bound client start and stop polling
 * through the service's static running flag.
 */
package com.lornetec.live800lib.live800sdk.service;

import android.os.Binder;

import com.lornetec.live800lib.live800sdk.listener.LIVReceiverServiceListener;

public class ServiceBinder extends Binder implements LIVReceiverServiceListener {

    final LIVReceiverService service;

    public ServiceBinder(LIVReceiverService service) {
        this.service = service;
    }

    @Override
    public void startTimerTask(Long pollPeriod) {
        // A start while already running is ignored; pollPeriod sets only the first delay, and
        // later polls wait pollIntervalMs.
        if (!LIVReceiverService.running) {
            LIVReceiverService.running = true;
            service.schedulePoll(pollPeriod);
        }
    }

    @Override
    public void stopTimerTask() {
        LIVReceiverService.running = false;
        service.cancelPolling();
    }
}
