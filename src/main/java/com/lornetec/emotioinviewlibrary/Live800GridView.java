/*
 * A GridView that calls one registered callback each time its scroll position changes, as reported
 * through onScrollChanged.
 */
package com.lornetec.emotioinviewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class Live800GridView extends GridView {
    private ScrollCallback scrollListener;
    /**
     * This overloads AbsListView's setOnScrollListener rather than replacing it, since the
     * parameter type differs; passing null stops the callbacks.
     */
    public void setOnScrollListener(ScrollCallback listener){
        scrollListener = listener;
    }
    public Live800GridView(Context context) {
        super(context);
    }

    public Live800GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Live800GridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // The callback runs after the superclass has handled the change, and it carries no
            // offsets.
            scrollListener.onScrolled();
        }
    }

    public interface ScrollCallback{
        /**
         * when gridView scroll
         */
        void onScrolled();
    }
}
