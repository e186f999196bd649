/*
 * Wraps one row view, caching child lookups by id and offering chained setters for text,
 * visibility, progress, background and click listeners. MultiItemAdapter stores it in the row's
 * tag and updates its position before each bind.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.list;

import android.support.annotation.DrawableRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Description : 自带辅助缓存View的ViewHolder
 */
public class ViewHolder {

    public View itemView; // item布局的View
    /**
     * Maps a view id to the child found under itemView.
     */
    private final SparseArray<View> views; // 缓存的子View
    private int position; // item的位置

    public ViewHolder(View itemView) {
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    public int getPosition() {
        return position;
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (null == view) {
            view = itemView.findViewById(viewId);
            // A missing id stores null, so later calls search again and still return null.
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type shows up as a ClassCastException where
        // the caller assigns the result.
        return (T) view;
    }

    /**
     * 设置进度
     * @param viewId id
     * @param progress 进度
     * @return 当前ViewHolder
     */
    public ViewHolder setProgress(int viewId, int progress) {
        ProgressBar progressBar = findView(viewId);
        progressBar.setProgress(progress);
        return this;
    }

    /**
     * 设置点击监听器
     * @param clickable 点击监听器
     * @return 当前ViewHolder
     */
    @Deprecated
    public ViewHolder setOnClickListener(int viewId, View.OnClickListener clickable) {
        View view = findView(viewId);
        view.setOnClickListener(clickable);
        return this;
    }

    /**
     * 设置文字
     * @param value 文字内容
     * @return 当前ViewHolder
     */
    public ViewHolder setText(int viewId, CharSequence value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * 设置是否可见
     * @param visible 是否可见
     * @return 当前ViewHolder
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // false uses GONE, so the hidden view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, @DrawableRes int backgroundRes) {
        View view = findView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * Called by MultiItemAdapter.getView before each bind, so the position reflects the row
     * currently shown.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
