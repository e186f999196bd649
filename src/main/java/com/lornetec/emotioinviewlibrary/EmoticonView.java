/*
 * Shows the emoticon set as swipeable grid pages with a row of dot indicators. On each size change
 * it inflates its layout on the first pass only, builds a fresh EmotionViewPagerAdapter for the
 * measured size, and resets the page listener so that the dot for the page being scrolled is
 * highlighted. setConfig must be called before the view is first sized, or init throws.
 */
package com.lornetec.emotioinviewlibrary;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class EmoticonView extends ConstraintLayout {
    private int width = 0;
    private int height = 0;
    private LinearLayout indicatorLayout;
    private int pageCount;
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

    private void init() {
        // indicatorLayout is set only after the first inflation, so later size changes reuse the
        // inflated children instead of adding a second copy.
        if (indicatorLayout == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_emotioin, this);
        }
        ViewPager viewPager = findViewById(R.id.vp_emoticon);
        indicatorLayout = findViewById(R.id.llPageNumber);
        if(config == null){
            throw new RuntimeException("ILoadDraw!=null&&IEmoticonConfig!=null&&IEmotionSelectedListener!=null");
        }
        // One cell per page is the delete cell, so each page holds columns times rows minus one
        // emoticons; 45 emoticons on a 7 by 3 grid give ceil(45 / 20) = 3 pages. A total of 0
        // yields 0 pages here, so no dots are shown, while the adapter still reports one page.
        pageCount = (int) Math.ceil(1.0f * config.getTotalCount() / (config.getColumns() * config.getRows() - 1));
        EmotionViewPagerAdapter adapter = new EmotionViewPagerAdapter(getContext(), width, height, config);
        viewPager.setAdapter(adapter);
        updateIndicators(0, pageCount);
        // init runs on every size change, so earlier listeners are removed before the new one is
        // added.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe, position is the page on the left of the visible area, so the dot
                // follows that page until the swipe settles.
                updateIndicators(position, pageCount);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        init();
    }

    /**
     * Reuses existing dots, hides any beyond count and creates missing ones. For example, with 5
     * dots and count 3, dots 0 to 2 are reused and dots 3 and 4 are set GONE; with 1 dot and count
     * 3, dot 0 is reused and two new 8dp dots are added.
     */
    private void updateIndicators(int position, int count) {
        final int dotCount = indicatorLayout.getChildCount(), delta = Math.max(dotCount, count);
        for (int i = 0; i < delta; ++i) {
            ImageView view;
            if (count <= dotCount) {
                if (i< count) {
                    view = (ImageView) indicatorLayout.getChildAt(i);
                }else{
                    indicatorLayout.getChildAt(i).setVisibility(GONE);
                    continue;
                }
            } else if (i < dotCount) {
                view = (ImageView) indicatorLayout.getChildAt(i);
            } else {
                Context context = getContext();
                view = new ImageView(context);
                view.setBackgroundResource(R.drawable.selector_view_pager_indicator);
                LayoutParams params = new LayoutParams(dpToPx(context, 8), dpToPx(context, 8));
                view.setLayoutParams(params);
                // The margins are set after setLayoutParams but still take effect, because the
                // view holds this same params object.
                params.leftMargin = dpToPx(context, 3);
                params.rightMargin = dpToPx(context, 3);
                indicatorLayout.addView(view);
            }
            // Dots hidden earlier are made visible again, and only the dot at position is
            // selected.
            view.setId(i);
            view.setSelected(i == position);
            view.setVisibility(VISIBLE);
        }
    }
    private int dpToPx(Context context, float dp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 3dp at density 2.75 is
        // 8.25 + 0.5 = 8.75, giving 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    public void setConfig(EmoticonConfig config){
        this.config = config;
    }
}
