/*
 * Fills one page of the paged emoticon panel. The page shows emoticons starting at offset. Its
 * last cell, or the cell right after the final emoticon, shows the delete icon; every other cell
 * asks the config to load its icon.
 */
package com.lornetec.emotioinviewlibrary;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class EmoticonGridAdapter extends BaseAdapter {
    private Context context = null;
    private int width = 0;
    private int height = 0;
    private float cellWidth = 0;
    private float cellHeight = 0;
    private final float ratio = 0.6f;
    private final float iconSize;
    private int offset = 0;
    /**
     * Position of the last cell on a full page. With 7 columns and 3 rows it is 20, which leaves
     * 20 emoticon cells per page.
     */
    final int deleteIndex;
    EmoticonConfig config;

    public EmoticonGridAdapter(Context context, int gridWidth, int gridHeight, int offset, EmoticonConfig config) {
        this.context = context;
        this.offset = offset;
        this.width = gridWidth;
        this.config = config;
        this.deleteIndex = config.getColumns()*config.getRows() - 1;
        this.height = gridHeight;
        cellWidth = gridWidth * 1.0f / config.getColumns();
        cellHeight = gridHeight * 1.0f / config.getRows();
        // Icons take 70% of the smaller cell side. For example, a 700 by 300 grid with 7 columns
        // and 3 rows gives 100 by 100 cells and 70 px icons.
        iconSize = Math.min(cellWidth * 0.7f, cellHeight * 0.7f);
    }

    @Override
    public int getCount() {
        // Counts the emoticons left from offset plus one delete cell, capped at a full page. With
        // 45 emoticons and 20 per page, page 0 (offset 0) shows 21 cells, and page 2 (offset 40)
        // shows min(6, 21) = 6: five emoticons and the delete cell.
        return Math.min(config.getTotalCount() - offset + 1, deleteIndex+1);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the emoticon's global index.
        return offset + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is built on each call; convertView is not reused.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) cellHeight));
        ImageView iconView = new ImageView(context);
        int totalCount = config.getTotalCount();
        int targetIndex = offset + position;
        // With 45 emoticons, position 5 on the page at offset 40 gives targetIndex 45. That equals
        // the total, so the cell shows delete.
        if (position == deleteIndex||targetIndex==totalCount) { //最后一格
            iconView.setImageResource(R.mipmap.btn_delete1);
        } else if (targetIndex < totalCount) { //中间格
            config.loadEmoticonIcon(iconView, targetIndex);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.width = (int) iconSize;
        layoutParams.height = (int) iconSize;
        iconView.setLayoutParams(layoutParams);
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.addView(iconView);
        return relativeLayout;
    }


}
