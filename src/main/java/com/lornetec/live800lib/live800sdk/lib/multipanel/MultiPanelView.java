/*
 * Custom layout that shows a paged grid of panel items above a row of dot indicators. Its views
 * are built lazily. The first onSizeChanged inflates the layout and creates the pager adapter from
 * the measured size, and each later size change rebuilds the adapter for the new size. setConfig
 * has to be called before the view is first sized, and setClick only takes effect once an adapter
 * exists. As pages scroll, a page change listener calls updateIndicator to move the selected dot.
 */
package com.lornetec.live800lib.live800sdk.lib.multipanel;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornetec.live800lib.util.DensityUtil;
import com.lornetec.live800sdk.R;

public class MultiPanelView extends RelativeLayout {

    private ViewPager viewPager;//需要填充的viewPager
    private LinearLayout pageIndicator;//圆点指示器
    private MultiPanelConfig config;
    private MultiPanelPagerAdapter adapter;
    /**
     * Page count, computed in initViews with the same rounding-up rule the pager adapter uses; the
     * page change listeners read it.
     */
    int pageCount;
    private int width = 0;
    private int height = 0;

    public MultiPanelView(Context context) {
        super(context);
    }

    public MultiPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from onSizeChanged only while no pager exists yet, so width and height already hold
     * the measured size.
     */
    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.liv_view_multi_panel, this);
        viewPager = (ViewPager) findViewById(R.id.multi_panel_emoticon_vp);

        pageIndicator = (LinearLayout) findViewById(R.id.llPageNumber);
        // Same rule as the adapter: 9 items in a 5 by 2 grid leave 9 slots per page, which gives
        // exactly one page.
        pageCount = (int) Math.ceil((float) config.items.size() / (config.getColumns() * config.getRows() - 1));
        if (config == null) {
            throw new RuntimeException("ILoadDraw!=null&&IMultiPanelConfig!=null&&MultiPanelSelectedListener!=null");
        }

        adapter = new MultiPanelPagerAdapter(width, height, config);
        viewPager.setAdapter(adapter);
        //更新图标
        updateIndicator(0, pageCount);
        // A single page needs no indicator, so the whole dot row is hidden.
        if (pageCount == 1) {
            pageIndicator.setVisibility(GONE);
        }
        // Apps targeting API 23 or later register the listener with addOnPageChangeListener, while
        // older targets use the single-listener setter; both listeners update the dots the same
        // way.
        if (getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            viewPager.addOnPageChangeListener(new PageChangeListener(this));
        } else {
            viewPager.setOnPageChangeListener(new LegacyPageChangeListener(this));
        }
    }

    /**
     * @param indexSelected 哪个page选中
     * @param count         总共多少page
     */
    final void updateIndicator(int indexSelected, int count) {
        // Reuses existing dot children where possible. When there are more pages than dots it
        // appends new 8dp square dots with 3dp side margins; when there are fewer it hides the
        // extra dots. Only the dot at indexSelected is marked selected. For example, 5 dots with
        // count 3 show dots 0 to 2 and hide 3 and 4, while 2 dots with count 4 get two new dots
        // appended.
        int indicatorCount = pageIndicator.getChildCount();
        int maxCount = Math.max(indicatorCount, count);
        for (int index = 0; index < maxCount; index++) {
            ImageView imageView;
            // 所需圆点数不超过已有子view时复用并隐藏多余的，否则补建新的圆点
            if (count <= indicatorCount) {
                if (index >= count) {
                    pageIndicator.getChildAt(index).setVisibility(GONE);
                    continue;
                }
                imageView = (ImageView) pageIndicator.getChildAt(index);
            } else {
                if (index >= indicatorCount) {
                    Context context = getContext();
                    imageView = new ImageView(context);
                    imageView.setBackgroundResource(R.drawable.liv_selector_view_pager_indicator);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(8.0F), DensityUtil.dp2px(8.0F));
                    imageView.setLayoutParams(params);
                    params.leftMargin = DensityUtil.dp2px(3.0F);
                    params.rightMargin = DensityUtil.dp2px(3.0F);
                    pageIndicator.addView(imageView);
                } else {
                    imageView = (ImageView) pageIndicator.getChildAt(index);
                }
            }
            imageView.setId(index);
            imageView.setSelected(index == indexSelected);
            imageView.setVisibility(VISIBLE);

        }
    }

    public MultiPanelPagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The measured size feeds the adapter, so the grid cells fit the view's actual size.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        if (viewPager == null) {
            initViews();
        } else {
            // A new adapter built for the new size replaces the old one and the indicator returns
            // to the first page; the new adapter starts out clickable again.
            adapter = new MultiPanelPagerAdapter(width, height, config);
            viewPager.setAdapter(adapter);
            updateIndicator(0, pageCount);
        }
    }

    public void setClick(boolean clickable) {
        // Before the first sizing there is no adapter, so the call is dropped.
        if (adapter != null) {
            adapter.setClickable(clickable);
        }
    }

    public void setConfig(MultiPanelConfig config) {
        // Must be set before the view is first sized, because initViews reads it.
        this.config = config;
    }
}
