/*
 * Keeps its view only through a weak reference and hands callers a dynamic proxy, so view calls
 * after release or collection are not forwarded.
 */
package com.lornetec.saas;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class Presenter<V extends MvpView> {

    private WeakReference<V> viewRef;

    //动态代理后的View
    private V view;

    public Presenter(@NonNull V view) {
        bindView(view);
    }

    private void bindView(@NonNull V view) {
        viewRef = new WeakReference<>(view);
        // The proxy implements only the interfaces the view's own class declares, so the cast
        // holds when V is one of them; each call goes to the live view, otherwise null comes back.
        this.view = (V) Proxy.newProxyInstance(view.getClass().getClassLoader(), view.getClass().getInterfaces(), new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (viewRef != null && viewRef.get() != null) {
                    return method.invoke(viewRef.get(), args);
                }
                return null;
            }
        });
    }

    /**
     * Afterwards getView still returns the non-null proxy, but it forwards nothing.
     */
    protected void releaseView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @NonNull
    public V getView() {
        return view;
    }
}
