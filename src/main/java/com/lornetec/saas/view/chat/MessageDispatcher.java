/*
 * Fans out chat events posted on the RxBus to registered listeners on the Android main thread. A
 * single instance subscribes to three event types when it is built. Visitor changes and new
 * messages are collected into 500 ms batches, while send events are passed on one by one. The
 * listeners and the three subscriptions are static, so every instance shares them. Removing the
 * last listener disposes all subscriptions, and the next addListener builds a fresh instance that
 * subscribes again.
 */
package com.lornetec.saas.view.chat;

import com.lornetec.saas.bean.message.event.NewMessage;
import com.lornetec.saas.bean.message.event.NewSendMessage;
import com.lornetec.saas.bean.message.event.VisitorChangeMessage;
import com.lornetec.saas.util.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class MessageDispatcher {

    /**
     * Created lazily by getInstance and replaced by addListener after the subscriptions are
     * disposed.
     */
    private static MessageDispatcher instance;
    private static Disposable visitorChangeSub;
    private static Disposable newMessageSub;
    private static Disposable sendMessageSub;
    /**
     * A HashSet, so adding the same listener twice registers it once and it receives each event
     * once.
     */
    private static Set<ChatCallbacks.BaseListener> listeners = new HashSet<>(3);

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    /**
     * Private; the subscriptions start here, so building another instance reassigns the static
     * Disposables to new subscriptions.
     */
    private MessageDispatcher() {
        // Visitor changes are batched in 500 ms windows. Empty windows are filtered out before
        // they reach the main thread.
        visitorChangeSub = RxBus.getInstance()
                .toFlowable(VisitorChangeMessage.class)
                .buffer(500, TimeUnit.MILLISECONDS)
                .filter(new Predicate<List<VisitorChangeMessage>>() {
                    @Override
                    public boolean test(@NonNull List<VisitorChangeMessage> batch) throws Exception {
                        return !batch.isEmpty();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VisitorChangeMessage>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull List<VisitorChangeMessage> visitorChangeMessages) throws Exception {
                        dispatchVisitorChanges(visitorChangeMessages);
                    }

                    public void dispatchVisitorChanges(@io.reactivex.annotations.NonNull List<VisitorChangeMessage> visitorChangeMessages) {
                        // The filter above already drops empty batches; this guard also returns on
                        // null.
                        if (visitorChangeMessages == null || visitorChangeMessages.size() <= 0) {
                            return;
                        }
                        // Every matching listener receives the same batch list; only listeners
                        // implementing VisitorChangeListener are called.
                        for (ChatCallbacks.BaseListener listener : listeners) {
                            if (listener instanceof ChatCallbacks.VisitorChangeListener) {
                                ((ChatCallbacks.VisitorChangeListener) listener).onVisitorChanged(visitorChangeMessages);
                            }
                        }
                    }
                });

        // Same 500 ms batching and empty-window filter as visitor changes.
        newMessageSub = RxBus.getInstance()
                .toFlowable(NewMessage.class)
                .buffer(500, TimeUnit.MILLISECONDS)
                .filter(new Predicate<List<NewMessage>>() {
                    @Override
                    public boolean test(@NonNull List<NewMessage> batch) throws Exception {
                        return !batch.isEmpty();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<NewMessage>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull List<NewMessage> newMessages) throws Exception {
                        dispatchNewMessages(newMessages);
                    }

                    public void dispatchNewMessages(@io.reactivex.annotations.NonNull List<NewMessage> newMessages) {
                        if (newMessages == null || newMessages.size() <= 0) {
                            return;
                        }
                        // Same type check as for visitor changes, using NewMessageListener.
                        for (ChatCallbacks.BaseListener listener : listeners) {
                            if (listener instanceof ChatCallbacks.NewMessageListener) {
                                ((ChatCallbacks.NewMessageListener) listener).onNewMessages(newMessages);
                            }
                        }
                    }
                });

        // Sends are not buffered, so each NewSendMessage reaches listeners in its own call, still
        // on the main thread.
        sendMessageSub = RxBus.getInstance()
                .toFlowable(NewSendMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewSendMessage>() {
                    @Override
                    public void accept(@NonNull NewSendMessage sendMessage) throws Exception {
                        dispatchSendMessage(sendMessage);
                    }

                    public void dispatchSendMessage(@NonNull NewSendMessage sendMessage) {
                        if (sendMessage == null) {
                            return;
                        }
                        for (ChatCallbacks.BaseListener listener : listeners) {
                            if (listener instanceof ChatCallbacks.SendMessageListener) {
                                ((ChatCallbacks.SendMessageListener) listener).onSendMessage(sendMessage);
                            }
                        }
                    }
                });
    }

    /**
     * If any subscription has been disposed, for example after removeListener emptied the set, a
     * new instance is built to resubscribe. The listener set is static, so it survives that swap,
     * and a caller holding the older reference still reaches it.
     */
    public void addListener(ChatCallbacks.BaseListener listener) {
        if (visitorChangeSub.isDisposed()
                || newMessageSub.isDisposed()
                || sendMessageSub.isDisposed()) {
            instance = new MessageDispatcher();
        }
        listeners.add(listener);
    }

    /**
     * Removing the last listener stops all three streams. Events posted afterwards are not
     * delivered until a listener is added again.
     */
    public void removeListener(ChatCallbacks.BaseListener listener) {
        listeners.remove(listener);
        if (listeners.size() <= 0) {
            disposeAll();
        }
    }

    /**
     * The null checks cover fields that were never assigned. Disposing an already disposed RxJava
     * subscription has no effect.
     */
    private void disposeAll() {
        if (visitorChangeSub != null) {
            visitorChangeSub.dispose();
        }
        if (newMessageSub != null) {
            newMessageSub.dispose();
        }
        if (sendMessageSub != null) {
            sendMessageSub.dispose();
        }

    }

}
