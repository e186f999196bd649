/*
 * Hosts the paged emoticon panel: a ViewPager of grids plus a row of dot indicators. Nothing is
 * built until the first onSizeChanged, because the page adapter needs the measured size, and
 * setConfig must be called before then or initView throws. Later size changes rebuild the adapter
 * at the new size and reset the indicator to page 0. The page-change listeners call
 * updateIndicator as pages scroll.
 */
package com.lornetec.live800lib.live800sdk.lib.emoticon;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornetec.live800lib.util.DensityUtil;
import com.lornetec.live800sdk.R;

public class EmoticonView extends RelativeLayout {
    /**
     * Number of emoticon pages, read by the page-change listeners; it stays 0 until initView runs.
     */
    int pageCount;
    private ViewPager viewPager;
    private EmotionViewPagerAdapter adapter;
    private LinearLayout pageNumberLayout;

    private int measuredWidth;
    private int measuredHeight;

    private EmoticonConfig config;

    public EmoticonView(Context context) {
        super(context);
    }

    public EmoticonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        if (config == null) {
            throw new RuntimeException("ILoadDraw!=null&&IEmojiConfig!=null&&IEmotionSelectedListener!=null");
        }

        // Emoticons per page exclude the delete cell, so 45 emoticons on a 3 by 7 grid give 45/20
        // rounded up, which is 3 pages.
        pageCount = (int) Math.ceil((float) config.getTotalCount() / (config.getColumns() * config.getRows() - 1));
        LayoutInflater.from(getContext()).inflate(R.layout.liv_view_emoticon, this);
        viewPager = (ViewPager) findViewById(R.id.multi_panel_emoticon_vp);
        pageNumberLayout = (LinearLayout) findViewById(R.id.llPageNumber);

        adapter = new EmotionViewPagerAdapter(measuredWidth, measuredHeight, config);
        viewPager.setAdapter(adapter);

        updateIndicator(0, pageCount);

        if (getContext().getApplicationInfo().targetSdkVersion >= 23) {
            viewPager.addOnPageChangeListener(new PageChangeListener(this));
        } else {
            //noinspection deprecation
            viewPager.setOnPageChangeListener(new LegacyPageChangeListener(this));
        }
    }

    /**
     * page picks the dot to highlight, and the second argument is how many dots to show. Dots
     * already in the layout are reused only when it holds exactly that many.
     */
    public void updateIndicator(int page, int firstPageItemCount) {
        int oldNumberCount = pageNumberLayout.getChildCount();
        Context context = getContext();
        for (int i = 0; i < firstPageItemCount; i++) {
            ImageView numberItem;
            if (firstPageItemCount == oldNumberCount) {
                numberItem = (ImageView) pageNumberLayout.getChildAt(i);
            } else {
                numberItem = new ImageView(context);
                numberItem.setBackgroundResource(R.drawable.liv_selector_view_pager_indicator);
                // Each dot is an 8dp square with 3dp margins on each side.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(8.0F), DensityUtil.dip2px(8.0F));
                numberItem.setLayoutParams(lp);
                lp.leftMargin = DensityUtil.dip2px(3.0F);
                lp.rightMargin = DensityUtil.dip2px(3.0F);
                pageNumberLayout.addView(numberItem);
            }
            // Each dot's id is its index, and only the dot at index page is selected.
            numberItem.setId(i);
            numberItem.setSelected(i == page);
            numberItem.setVisibility(View.VISIBLE);
        }
    }

    public EmotionViewPagerAdapter getAdapter() {
        return adapter;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        if (viewPager == null) {
            initView();
        } else {
            adapter = new EmotionViewPagerAdapter(measuredWidth, measuredHeight, config);
            viewPager.setAdapter(adapter);
            updateIndicator(0, pageCount);
        }
    }

    public void setConfig(EmoticonConfig emoticonConfig) {
        this.config = emoticonConfig;
    }
}
