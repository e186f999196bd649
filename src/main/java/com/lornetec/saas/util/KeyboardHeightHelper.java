/*
 * Tracks how much of an Activity's window stays visible and resizes the root content view to
 * match, so the layout shrinks above the soft keyboard and grows back when it closes. attach
 * registers a global-layout listener, each layout pass recomputes the visible height, and the
 * listener is told whenever a change is judged to be the keyboard opening.
 */
package com.lornetec.saas.util;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 键盘弹起与隐藏助手
 */

public class KeyboardHeightHelper {
    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;
    private KeyboardListener listener;

    public interface KeyboardListener {
        //键盘已展示
        void onKeyboardShown();
    }

    /**
     * 整个activity为根布局
     */
    public static void attach(Activity activity, KeyboardListener listener) {
        // The caller keeps no reference; the registered layout listener holds the helper, and
        // nothing here removes it.
        new KeyboardHeightHelper(activity, listener);
    }

    private KeyboardHeightHelper(final Activity activity, KeyboardListener listener) {
        this.listener = listener;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Requires the Activity to have set a content view; otherwise getChildAt returns null and
        // the next line throws.
        contentView = content.getChildAt(0);
        ViewTreeObserver observer = contentView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayout(activity);
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustLayout(Activity activity) {
        int visibleHeight = computeVisibleHeight(activity);
        // lastVisibleHeight starts at 0, so the first pass always runs; later passes act only on a
        // height change, which also keeps requestLayout from retriggering endlessly.
        if (visibleHeight != lastVisibleHeight) {
            boolean keyboardShown = false;
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            int screenHeight = size.y;
            int heightDiff = screenHeight - visibleHeight;
            // More than a quarter of the screen hidden counts as the keyboard, e.g. screen 1920
            // and visible 1100 give 820 > 480, so the height becomes 1100.
            if (heightDiff > (screenHeight / 4)) {
                //上移Layout的高度为键盘弹起的高度
                contentLayoutParams.height = visibleHeight;
                keyboardShown = true;
            } else {
                //键盘收起的时候，重置Layout的高度
                contentLayoutParams.height = Math.max(screenHeight, visibleHeight);
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
            if (keyboardShown) {
                if (listener != null) {
                    listener.onKeyboardShown();
                }
            }
        }
    }

    private int computeVisibleHeight(Activity activity) {
        Rect r = new Rect();
        // 获得当前窗体的可视区域，其顶部即状态栏高度
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.top;
        Rect r2 = new Rect();
        //当前contentView窗口可视区域尺寸
        contentView.getWindowVisibleDisplayFrame(r2);
        // From KitKat on, the status bar height (the top of the decor's visible frame) is added to
        // the content view's visible height.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? (r2.bottom - r2.top) + statusBarHeight : (r2.bottom - r2
                .top);
    }
}
