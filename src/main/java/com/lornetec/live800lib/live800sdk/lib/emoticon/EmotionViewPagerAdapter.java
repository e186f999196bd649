/*
 * Creates one ViewPager page per group of emoticons. Each page is a GridView backed by an
 * EmoticonGridAdapter whose offset is the page index times the emoticons per page. Every grid
 * shares one ItemClickListener and is tagged with its page index, so a click can be mapped back to
 * a global emoticon index. The pager removes pages from the container when it destroys them.
 */
package com.lornetec.live800lib.live800sdk.lib.emoticon;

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

public class EmotionViewPagerAdapter extends PagerAdapter {

    private int width;
    private int height;
    private int pageCount;
    EmoticonConfig config;
    final int itemsPerPage;
    /**
     * One listener is shared by all pages; it reads config and itemsPerPage from this adapter.
     */
    public AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    public EmotionViewPagerAdapter(int width, int height, EmoticonConfig config) {
        this.width = width;
        // 12dp is taken off the height before it is split into rows.
        this.height = height - DensityUtil.dip2px(12.0F);
        this.config = config;
        itemsPerPage = config.getColumns() * config.getRows() - 1;
        // Uses the same per-page count as itemsPerPage: 20 emoticons at 20 per page give exactly 1
        // page, and 21 give 2.
        pageCount = (int) Math.ceil((float) config.getTotalCount() / (this.config.getColumns() * this.config.getRows() - 1));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // With no emoticons the pager still shows one page, which holds empty cells and the delete
        // button.
        if (pageCount == 0) {
            return 1;
        }
        return pageCount;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {


        Context context = container.getContext();
        RelativeLayout rl = new RelativeLayout(context);
        rl.setGravity(Gravity.CENTER);

        final GridView gridView = new GridView(context);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_TOP);
        gridView.setLayoutParams(lp);

        gridView.setGravity(Gravity.CENTER);
        // ItemClickListener multiplies this page-index tag by itemsPerPage.
        gridView.setTag(position);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setAdapter(new EmoticonGridAdapter(context, width, height, itemsPerPage * position, config));
        gridView.setNumColumns(config.getColumns());
        rl.addView(gridView);
        container.addView(rl);
        return rl;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }
}
