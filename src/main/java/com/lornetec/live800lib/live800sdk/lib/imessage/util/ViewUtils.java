package com.lornetec.live800lib.live800sdk.lib.imessage.util;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Sizes for the message list: dp to pixels, the screen width, and a view's size (measured now or once laid out).
 */
public class ViewUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Calls the listener once with the view's width and height after its next layout.
     */
    public static void observeSize(final View view, final SizeChangeListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listener.onProgress(view.getWidth(), view.getHeight());
            }
        });
    }

    /**
     * Measures the view now, unbounded, and calls the listener with that width and height.
     */
    public static void addSizeChangeListener(View view, SizeChangeListener listener) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        listener.onProgress(view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
