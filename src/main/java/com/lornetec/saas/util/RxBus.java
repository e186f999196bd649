/*
 * Process-wide event bus: post sends any object to current subscribers, and toFlowable yields only
 * events of one type, buffering them when a subscriber lags. Nothing posted earlier is replayed.
 */
package com.lornetec.saas.util;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class RxBus {

    /**
     * Serialized so that post may be called from several threads at once.
     */
    FlowableProcessor<Object> subject = PublishProcessor.create().toSerialized();

    public void post(Object event) {
        subject.onNext(event);
    }

    public <T> Flowable<T> toFlowable(Class<T> eventType) {
        return subject.ofType(eventType).onBackpressureBuffer();
    }

    public static RxBus getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final RxBus INSTANCE = new RxBus();
    }
}
