/*
 * Shows emoji pages in a ViewPager with a row of dot indicators, built from an EmojiConfig.
 * Construction builds nothing. Every onSizeChanged caches the measured size and runs initView.
 * initView inflates the layout once, computes the page count, installs a fresh adapter sized to
 * the cached dimensions and resets the dots. setConfig must be called before the view is first
 * laid out, or initView throws.
 */
package com.lornetec.emotioinviewlibrary;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 展示的EmotioinView
 * 1.用于加载表情和业务的ILoadDraw 2.表情配置信息的IEmojiConfig 3.监听信息IEmotionSelectedListener
 */
public class EmotioinView extends ConstraintLayout {

    /**
     * Stays null until the first initView, and it also serves as the flag that the layout has
     * already been inflated.
     */
    private ViewPager vpEmotioin;
    private LinearLayout llPageNumber;

    private EmojiConfig config;
    /**
     * Derived from the emoji count, and shared by initView and the scroll listener that redraws
     * the dots.
     */
    private int pageCount;
    //缓存的viewWidth与viewHeight
    private int viewWidth = 0;
    private int viewHeight = 0;


    public EmotioinView(Context context) {
        super(context);
    }

    public EmotioinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotioinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void initView() {
        if (vpEmotioin == null) {
            // Inflating only while vpEmotioin is null keeps repeated size changes from adding a
            // second copy of the layout.
            LayoutInflater.from(getContext()).inflate(R.layout.view_emotioin, this);
            vpEmotioin = findViewById(R.id.vpEmotioin);
            llPageNumber = findViewById(R.id.llPageNumber);
        }
        if (config == null) {
            throw new RuntimeException("ILoadDraw!=null&&IEmojiConfig!=null&&IEmotionSelectedListener!=null");
        }
        // Each page holds rows × columns cells minus one, and the quotient is rounded up. Example:
        // 3 rows and 7 columns give 20 emoji per page, so 45 emoji give ceil(2.25) = 3 pages. 0
        // emoji give 0 pages.
        pageCount = (int) Math.ceil((config.getEmojiConfig().getEmojiCount() / (float) (config.getEmojiConfig().getRowCount() * config.getEmojiConfig().getColumnCount() - 1)));
        // A new adapter is built on every size change, so page contents follow the latest cached
        // width and height.
        EmotionViewPagerAdapter adapter = new EmotionViewPagerAdapter(getContext(), viewWidth, viewHeight, config.getLoadDraw(), config.getEmojiConfig(), config.getSelectedListener());
        vpEmotioin.setAdapter(adapter);
        updateIndicator(0, pageCount);
        // initView runs on each size change. Clearing first keeps listeners from piling up, which
        // would otherwise redraw the dots once per stale listener.
        vpEmotioin.clearOnPageChangeListeners();
        vpEmotioin.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While scrolling, the pager reports the index of the first visible page, so the
                // selected dot follows that index as the drag moves.
                updateIndicator(position, pageCount);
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
        // The size is cached here because this is where the view's dimensions are known, and
        // initView passes it to the adapter.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        initView();
    }

    /**
     * Reuses existing dot views, creates missing ones and hides extras, then marks only the dot at
     * page as selected. Example: 2 dots and 3 pages reuse dots 0 and 1 and add dot 2. 3 dots and 1
     * page show dot 0 and hide dots 1 and 2.
     */
    private void updateIndicator(int page, int pageCount) {
        int childCount = llPageNumber.getChildCount();
        int maxCount = Math.max(childCount, pageCount);
        for (int i = 0; i < maxCount; i++) {
            ImageView indicate;
            if (pageCount > childCount) {
                if (i < childCount) {
                    indicate = (ImageView) llPageNumber.getChildAt(i);
                } else {
                    Context context = getContext();
                    indicate = new ImageView(context);
                    indicate.setBackgroundResource(R.drawable.selector_view_pager_indicator);
                    // New dots are 8 dp square with 3 dp side margins. The margins are written
                    // after setLayoutParams, but on the same params object and before addView.
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(dpToPx(context, 8), dpToPx(context, 8));
                    indicate.setLayoutParams(layoutParams);
                    layoutParams.leftMargin = dpToPx(context, 3);
                    layoutParams.rightMargin = dpToPx(context, 3);
                    llPageNumber.addView(indicate);
                }
            } else {
                if (i < pageCount) {
                    indicate = (ImageView) llPageNumber.getChildAt(i);
                } else {
                    // Extra dots are only hidden, not removed, so a later larger page count can
                    // show them again.
                    indicate = (ImageView) llPageNumber.getChildAt(i);
                    indicate.setVisibility(GONE);
                    continue;
                }
            }
            indicate.setId(i);
            indicate.setSelected(i == page);
            indicate.setVisibility(VISIBLE);
        }
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Only stores the config. It takes effect at the next size change, because that is what runs
     * initView.
     */
    public void setConfig(EmojiConfig config) {
        this.config = config;
    }

}
