/*
 * Spreads a panel's items across the pages of a ViewPager. Each page is a GridView, and its
 * PanelGridAdapter shows one page-sized slice of the config's items, starting at position times
 * pageSize. The page index is stored as the grid's tag so the shared PagerItemClickListener can
 * map a cell back to its item. The clickable flag lets that listener ignore clicks.
 */
package com.lornetec.live800lib.live800sdk.lib.multipanel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lornetec.live800lib.util.DensityUtil;

public class MultiPanelPagerAdapter extends PagerAdapter {

    private int panelWidth;
    private int panelHeight;
    private int pageCount;
    final int pageSize;
    MultiPanelConfig config;
    boolean clickable = true;


    public MultiPanelPagerAdapter(int panelWidth, int panelHeight, MultiPanelConfig config) {
        this.panelWidth = panelWidth;
        // Takes 12dp off the available height before it is split into each grid's cell rows.
        this.panelHeight = panelHeight - DensityUtil.dp2px(12.0F);
        this.config = config;
        // 与每页网格的可显示数量保持一致
        pageSize = config.getColumns() * config.getRows() - 1;
        // Rounds up: 20 items in a 4 by 2 grid give a pageSize of 7, so ceil(20 / 7) = 3 pages,
        // and the last page holds 6 items.
        pageCount = (int) Math.ceil((float) config.getItems().size() / pageSize);
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * 这里销毁扔掉当前page
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // With no items pageCount is 0, yet one page is still reported, so the pager shows an
        // empty grid instead of nothing.
        return pageCount == 0 ? 1 : pageCount;
    }

    /**
     * 实例化这个page，并返回给调用者
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        RelativeLayout layout = new RelativeLayout(context);
        layout.setGravity(Gravity.CENTER);
        GridView gridView = new GridView(context);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        gridView.setLayoutParams(params);
        gridView.setGravity(Gravity.CENTER);
        // PagerItemClickListener reads this page-index tag to turn a cell position into a global
        // item index.
        gridView.setTag(position);
        gridView.setOnItemClickListener(itemClickListener);
        // 此处绑定adapter
        gridView.setAdapter(new PanelGridAdapter(context, panelWidth, panelHeight, position * pageSize, config));
        gridView.setNumColumns(config.getColumns());
        layout.addView(gridView);
        container.addView(layout);
        return layout;
    }

    /**
     * One listener instance is shared by the grids on every page.
     */
    public AdapterView.OnItemClickListener itemClickListener = new PagerItemClickListener(this);

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by the layout itself, because instantiateItem returns the view it added.
        return view == object;
    }
}
