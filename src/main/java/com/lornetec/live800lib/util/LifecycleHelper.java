package com.lornetec.live800lib.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible height of an activity's window and calls back when it changes, as it does
 * when the soft keyboard opens or closes. release stops watching.
 */
public class LifecycleHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    private final ActivityCallback callback;
    private int visibleHeight;

    public LifecycleHelper(Activity activity, ActivityCallback callback) {
        this.rootView = activity.getWindow().getDecorView();
        this.callback = callback;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        if (visibleHeight != 0 && height != visibleHeight) {
            callback.onCallback();
        }
        visibleHeight = height;
    }

    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
