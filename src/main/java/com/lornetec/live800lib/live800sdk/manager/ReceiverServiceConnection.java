/*
 * Receives the result of the service binding started by SdkManager.init and stores the bound
 * binder as the manager's serviceListener, which the timer and close-chat calls then use.
 */
package com.lornetec.live800lib.live800sdk.manager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lornetec.live800lib.live800sdk.listener.LIVReceiverServiceListener;

class ReceiverServiceConnection implements ServiceConnection {

    final SdkManager manager;

    ReceiverServiceConnection(SdkManager instance) {
        this.manager = instance;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // A binder that does not implement the listener interface is ignored, so serviceListener
        // stays null and the timer methods do nothing.
        if (service instanceof LIVReceiverServiceListener) {
            manager.serviceListener = (LIVReceiverServiceListener) service;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {

    }
}
