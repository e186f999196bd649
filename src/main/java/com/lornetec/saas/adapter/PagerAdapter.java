/*
 * Adapts a fixed list of ready-made views to a ViewPager: the page at each position is the view at
 * that index. A view is attached to the container when the pager asks for the page and detached
 * when the page is dropped, so it keeps its state between visits.
 */
package com.lornetec.saas.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 页面适配器：每页是列表中的一个现成View，翻页时只挂上或摘下
 */
public class PagerAdapter extends android.support.v4.view.PagerAdapter {
    private final List<? extends View> views;

    public PagerAdapter(List<? extends View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object is the view itself, so comparing identity is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // The view must have no parent when it is added here, or addView throws.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; it stays in the list, ready to be attached again.
        container.removeView((View) object);
    }
}
