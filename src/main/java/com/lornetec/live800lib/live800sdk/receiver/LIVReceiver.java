/*
 * Process-wide fan-out of received messages to listeners. setMessage posts each message to a
 * handler on the main looper. As a result, listener callbacks run on the main thread, in the order
 * the listeners were registered. The posted task iterates a snapshot copy of the listener list, so
 * listeners added or removed during delivery take effect from the next message.
 */
package com.lornetec.live800lib.live800sdk.receiver;

import android.os.Handler;
import android.os.Looper;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.listener.LIVReceiverListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands every received message to the registered listeners. setMessage is called from the HTTP
 * pool threads; the listeners are called on the main thread.
 */
public class LIVReceiver {

    /**
     * Eager singleton; the private constructor means getInstance always returns this one object.
     */
    private static final LIVReceiver instance = new LIVReceiver();

    private final List<LIVReceiverListener> listeners = new ArrayList<>();
    /**
     * Posting always queues the delivery, even when setMessage is already called on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LIVReceiver() {
    }

    public static LIVReceiver getInstance() {
        return instance;
    }

    public void setMessage(final Message message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Copying first keeps a listener that removes itself or adds another inside
                // onReceiver from disturbing this loop. The copy is taken when the task runs, so a
                // listener removed after posting but before delivery is skipped.
                for (LIVReceiverListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiver(message);
                }
            }
        });
    }

    public void addReceiverListener(LIVReceiverListener listener) {
        // Null and duplicate registrations are ignored, as judged by contains and thus equals, so
        // each listener is called once per message.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added, or null, changes nothing.
     */
    public void removeReceiverListener(LIVReceiverListener listener) {
        listeners.remove(listener);
    }

    public void cleanReceiverListener() {
        listeners.clear();
    }
}
