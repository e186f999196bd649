/*
 * Singleton whose start subscribes to 804 messages and whose stop disposes that subscription.
 * Because start calls stop first, calling it twice still leaves one subscription. Each message
 * with a non-empty oid puts a new Operator in the map under that oid, and messages with an empty
 * or null oid are ignored.
 */
package com.lornetec.saas.mudole;

import android.text.TextUtils;

import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Operator;
import com.lornetec.saas.util.RxBus;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml804Message;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Listens on RxBus for 804 messages and keeps ChatData's operator map (id, name, type, state) that
 * the transfer list reads. A state that is not a number is kept as 0.
 */
public class OperatorUpdater extends BaseModule {

    /**
     * The current RxBus subscription; it stays set after stop, and disposing an already disposed
     * subscription does nothing.
     */
    private Disposable operatorDisposable;

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * once without explicit locking.
     */
    private static class InstanceHolder {
        private static final OperatorUpdater instance = new OperatorUpdater();
    }

    private OperatorUpdater() {
    }

    public static OperatorUpdater getInstance() {
        return InstanceHolder.instance;
    }

    public void start() {
        stop();
        operatorDisposable = RxBus.getInstance().toFlowable(Xml804Message.class).subscribe(new Consumer<Xml804Message>() {
            @Override
            public void accept(@NonNull Xml804Message xml804Message) throws Exception {
                onOperatorMessage(xml804Message);
            }
        });
    }

    public void stop() {
        if (operatorDisposable != null) {
            operatorDisposable.dispose();
        }
    }

    private void onOperatorMessage(Xml804Message message) {
        if (TextUtils.isEmpty(message.getOid())) {
            return;
        }
        int state;
        try {
            // Example: sta "2" gives 2; null or a non-numeric text throws NumberFormatException
            // and gives 0.
            state = Integer.parseInt(message.getSta());
        } catch (NumberFormatException e) {
            state = 0;
        }
        Operator operator = new Operator(message.getOid(), message.getOna(), message.getOtp(), state);
        // A later message with the same oid overwrites the earlier operator.
        ChatData.getInstance().getOperatorMap().put(message.getOid(), operator);
    }
}
