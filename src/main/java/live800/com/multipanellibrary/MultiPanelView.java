/*
 * Shows a ViewPager of panel pages above a row of page indicator dots. setConfig must be called
 * before the view is first sized, because onSizeChanged calls init, which throws if the config is
 * missing. Every size change inflates the layout again, builds a new pager adapter from the
 * measured width and height, and recomputes the page count. Scrolling keeps the selected dot in
 * step with the visible page.
 */
package live800.com.multipanellibrary;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class MultiPanelView extends RelativeLayout {
    private BaseMultiPanelConfig config;

    private LinearLayout mLlPageNumber;
    private MultiPanelPagerAdapter adapter;

    public MultiPanelView(Context context) {
        super(context);
    }

    public MultiPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setConfig(BaseMultiPanelConfig config) {
        this.config = config;
    }

    /**
     * This only reaches the adapter that exists now. A later size change builds a new adapter
     * whose isClick starts as true.
     */
    public void setClick(boolean click) {
        if (adapter != null) {
            adapter.setClick(click);
        }
    }

    /**
     * These are filled in onSizeChanged just before init reads them to size the pages.
     */
    private int mMeasuredWidth = 0;
    private int mMeasuredHeight = 0;
    private int pageCount;
    private void init() {
        // A new size rebuilds the pages, so the old ones go first.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.view_multipanel, this);
        ViewPager mVpEmoticon = (ViewPager) findViewById(R.id.vpEmoticon);
        mLlPageNumber = (LinearLayout) findViewById(R.id.llPageNumber);
        if (config == null) {
            throw new RuntimeException("ILoadDraw!=null&&IMultiPanelConfig!=null&&MultiPanelSelectedListener!=null");
        }
        // This uses the same rounding-up page count as the pager adapter, so the number of dots
        // matches the number of pages.
        pageCount = (int) Math.ceil(config.getMultiPanelBeans().size() * 1f
                / (config.getColumns() * config.getRows()));
        adapter = new MultiPanelPagerAdapter(getContext(), mMeasuredWidth,
                mMeasuredHeight, config);
        mVpEmoticon.setAdapter(adapter);
        setCurPage(0, pageCount);
        // A single page needs no indicator, so the dot row is hidden.
        if (pageCount == 1) {
            mLlPageNumber.setVisibility(View.GONE);
        }
        mVpEmoticon.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The position passed here is the leftmost page currently on screen, so the
                // selected dot changes as soon as that page changes during a drag.
                setCurPage(position, pageCount);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMeasuredWidth = getMeasuredWidth();
        mMeasuredHeight = getMeasuredHeight();
        init();
    }


    /**
     * The loop runs over whichever is larger, the existing dots or the pages. Dots beyond the page
     * count are hidden, existing dots are reused, and missing ones are created. For example, with
     * 2 dots and 3 pages, dots 0 and 1 are reused and a third is added.
     */
    private void setCurPage(int curPage, int pageCount) {
        int count = mLlPageNumber.getChildCount();
        for (int index = 0, max = Math.max(count, pageCount); index < max; index++) {
            ImageView indicatorView;
            if (pageCount <= count) {
                if (index >= pageCount) {
                    mLlPageNumber.getChildAt(index).setVisibility(View.GONE);
                    continue;
                }
                indicatorView = (ImageView) mLlPageNumber.getChildAt(index);
            } else if (index < count) {
                indicatorView = (ImageView) mLlPageNumber.getChildAt(index);
            } else {
                // The dot size and side margins are converted from dp so they look the same across
                // screen densities.
                int dp8 = dp2px(getContext(), 8);
                int dp3 = dp2px(getContext(), 3);
                indicatorView = new ImageView(getContext());
                indicatorView.setBackgroundResource(R.drawable.selector_view_pager_indicator);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp8, dp8);
                indicatorView.setLayoutParams(params);
                params.leftMargin = dp3;
                params.rightMargin = dp3;
                mLlPageNumber.addView(indicatorView);
            }
            // Each dot's id and selected state follow its index, and the dot is made visible again
            // in case an earlier call hid it.
            indicatorView.setId(index);
            indicatorView.setSelected(index == curPage);
            indicatorView.setVisibility(View.VISIBLE);
        }
    }

    private int dp2px(Context context, float dp) {
        // This is the same nearest-pixel rounding as in the pager adapter.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
