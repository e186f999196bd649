/*
 * Tracks whether the user is dragging or flinging the message list and, when such a scroll moves
 * the first visible item upward, hides the soft keyboard and collapses the input view.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.widget.AbsListView;

import com.lornetec.live800lib.live800sdk.lib.inputview.KeyboardUtils;

class ChatScrollListener implements AbsListView.OnScrollListener {
    final LIVChatActivity activity;
    private int lastFirstVisibleItem;
    private boolean scrolling;

    ChatScrollListener(LIVChatActivity activity) {
        this.activity = activity;
        // -1 means no position has been seen yet; since firstVisibleItem is never below zero, the
        // first onScroll can never hide the keyboard.
        this.lastFirstVisibleItem = -1;
        this.scrolling = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch(scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                break;
            case SCROLL_STATE_FLING:
                scrolling = true;
                break;
            // Idle, or any other state, counts as not scrolling, so onScroll calls caused by
            // layout changes do not hide the keyboard.
            default:
                scrolling = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Hide the keyboard and panels while the user scrolls towards older messages
        if (this.scrolling && firstVisibleItem < this.lastFirstVisibleItem) {
            KeyboardUtils.hideKeyboard(this.activity.inputView.getInputEditView(), this.activity);
            if (this.activity.inputView.getShowType() != 0) {
                this.activity.inputView.setViewVisibilityForType(0);
            }
        }

        // Updated on every callback, scrolling or not, so each comparison is against the position
        // from the previous call.
        this.lastFirstVisibleItem = firstVisibleItem;
    }
}
