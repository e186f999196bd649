/*
 * A BaseAdapter that maps each item's getItemType to a registered layout, inflates or reuses a row
 * view, keeps a ViewHolder in the view's tag, and leaves binding to the subclass. registerLayout
 * must run before getView, because the layout table is only created on the first registration.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.list;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Description : 多Item处理的转发适配器，对应实现辅助ViewHolder
 */

public abstract class MultiItemAdapter<T extends ItemType> extends BaseAdapter {

    private Context context;
    private List<T> items;
    private SparseIntArray layoutIds;
    /**
     * Last inflated view for each layout id; only that exact view is ever reused for its layout.
     */
    private SparseArray<View> cachedViews = new SparseArray<>(16);

    public MultiItemAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * SparseIntArray returns 0 for a type that was never registered.
     */
    private int getLayoutId(int type) {
        return layoutIds.get(type);
    }

    public T getTypedItem(int position) {
        return items.get(position);
    }

    protected void registerLayout(int type, @LayoutRes int layoutRes) {
        if (layoutIds == null) {
            layoutIds = new SparseIntArray();
        }
        layoutIds.put(type, layoutRes);
    }

    protected abstract void bind(ViewHolder iHolder, T iMessage);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getTypedItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = items.get(position);
        int layoutId = getLayoutId(item.getItemType());
        ViewHolder holder;
        // 每种布局只缓存一个View，只有与缓存相同时才复用
        if (convertView == null || convertView != cachedViews.get(layoutId)) {
            // Reached for a null convertView or for any recycled view that is not the cached one
            // for this layout, including a view of another layout; the new view replaces the cache
            // entry.
            convertView = View.inflate(context, layoutId, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            cachedViews.put(layoutId, convertView);
        } else {
            convertView = cachedViews.get(layoutId);
            holder = (ViewHolder) convertView.getTag();
        }
        // Set before bind so the binder can read the current row position from the holder.
        holder.setPosition(position);
        bind(holder, item);
        return convertView;
    }

}
