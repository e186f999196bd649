/*
 * Builds the pages of EmoticonView. Each page is a GridView backed by an EmoticonGridAdapter that
 * starts at the page index times itemsPerPage. A shared click listener maps a tapped cell back to
 * a global emoticon index, using the page index stored in the grid's tag, and then either inserts
 * that emoticon or deletes when the delete cell is tapped.
 */
package com.lornetec.emotioinviewlibrary;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

public class EmotionViewPagerAdapter extends PagerAdapter {

    private int gridWidth = 0;
    private int gridHeight = 0;
    private int pageCount = 0;
    private final int itemsPerPage;
    private EmoticonConfig config = null;

    public EmotionViewPagerAdapter(Context context, int width, int height, EmoticonConfig config) {
        this.gridWidth = width;
        // The grid gets 12dp less than the height passed in.
        this.gridHeight = height - dpToPx(context,12);
        this.config = config;
        // Emoticons per page; the last cell of each page is reserved for delete.
        itemsPerPage = this.config.getColumns() * this.config.getRows() - 1;
        pageCount = (int) Math.ceil(1.0f * this.config.getTotalCount() / (this.config.getColumns() * this.config.getRows() - 1));
    }

    @Override
    public int getCount() {
        // At least one page is reported, so an empty set still shows one page whose single cell is
        // the delete cell.
        return pageCount == 0 ? 1 : pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        RelativeLayout layout = new RelativeLayout(context);
        layout.setGravity(Gravity.CENTER);
        GridView grid = new GridView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP);
        grid.setLayoutParams(layoutParams);
        grid.setGravity(Gravity.CENTER);
        // The click listener reads this page index back to compute the global index.
        grid.setTag(position);
        grid.setOnItemClickListener(itemClickListener);
        grid.setAdapter(new EmoticonGridAdapter(context, gridWidth, gridHeight, position * itemsPerPage, config));
        grid.setNumColumns(config.getColumns());
        layout.addView(grid);
        container.addView(layout);
        // Returning the layout itself is what lets isViewFromObject compare by identity and lets
        // destroyItem remove it.
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int currentTag = (int) parent.getTag();
            // For example, with 20 emoticons per page, position 5 on page 2 gives index 45.
            int targetIndex = currentTag * itemsPerPage + position;
            int totalCount = config.getTotalCount();
            EditText editText = config.getEditText();
            // Position itemsPerPage is the page's last cell. An index at or past the total is the
            // delete cell placed right after the final emoticon, for example index 45 when there
            // are 45 emoticons.
            if(position == itemsPerPage||targetIndex>=totalCount){
                config.deleteEmoticon(editText);
            }else{
                config.insertEmoticon(editText, targetIndex);
            }
        }
    };
    private int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
