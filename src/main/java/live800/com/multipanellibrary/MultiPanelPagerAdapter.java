/*
 * Splits the config's beans into pages of columns times rows cells and builds each page on demand.
 * Each page is a GridView inside a centred RelativeLayout, backed by a MultiPanelAdapter whose
 * start index is the page number times perPage. One shared item listener turns a grid position
 * back into a bean index using the page number stored in the grid's tag. The isClick flag can
 * switch all clicks off.
 */
package live800.com.multipanellibrary;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

public class MultiPanelPagerAdapter extends PagerAdapter {
    private int mEmotionLayoutWidth = 0;
    private int mEmotionLayoutHeight = 0;
    private int pageCount = 0;
    BaseMultiPanelConfig config;
    private final int perPage;

    private boolean isClick = true;

    public MultiPanelPagerAdapter(Context context, int mEmotionLayoutWidth,
                                  int mEmotionLayoutHeight, BaseMultiPanelConfig config) {
        this.mEmotionLayoutWidth = mEmotionLayoutWidth;
        // 12 dp is taken off the available height before it is split into rows, for example 24 px
        // at density 2.
        this.mEmotionLayoutHeight = mEmotionLayoutHeight - dp2px(context, 12);
        this.config = config;
        perPage = this.config.getColumns() * this.config.getRows();
        // Partial pages round up: 10 beans in a 4 by 2 grid give ceil(1.25) = 2 pages.
        pageCount = (int) Math.ceil(config.getMultiPanelBeans().size() * 1f
                / (this.config.getColumns() * this.config.getRows()));
    }

    @Override
    public int getCount() {
        // An empty bean list still reports one page, which shows an empty grid.
        return pageCount == 0 ? 1 : pageCount;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        RelativeLayout layout = new RelativeLayout(context);
        layout.setGravity(Gravity.CENTER);
        GridView view = new GridView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_TOP);
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        // The page number stored here is what the click listener multiplies by perPage.
        view.setTag(position);
        view.setOnItemClickListener(emoticonListener);
        view.setAdapter(new MultiPanelAdapter(context, mEmotionLayoutWidth,
                mEmotionLayoutHeight, position * perPage, config));
        view.setNumColumns(config.getColumns());
        layout.addView(view);
        container.addView(layout);
        return layout;
    }

    public AdapterView.OnItemClickListener emoticonListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long id) {
            if (!isClick) {
                return;
            }
            // On page 1 with perPage 8, a tap at position 3 maps to bean index 11.
            int index = position
                    + (int) adapterView.getTag() * perPage;
            if (index < 0) {
                return;
            }
            // Taps that map past the end of the list are ignored.
            if (index >= config.getMultiPanelBeans().size()) {
                return;
            }
            MultiPanelBean bean = config.getMultiPanelBeans().get(index);
            bean.getOnClickListener().onClick();
        }
    };

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page key returned by instantiateItem is the layout view itself, so identity
        // comparison matches them.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5, which becomes 5.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * When false, the shared listener returns before looking up any bean.
     */
    public void setClick(boolean click) {
        isClick = click;
    }

}
