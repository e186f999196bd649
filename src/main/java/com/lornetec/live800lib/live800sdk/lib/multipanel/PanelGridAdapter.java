/*
 * Supplies the cells of a single panel page. It covers at most pageCapacity items, starting at
 * offset, sizes each cell by dividing the panel size by the grid's columns and rows, and lets the
 * config's bindItem fill in each cell's icon and label.
 */
package com.lornetec.live800lib.live800sdk.lib.multipanel;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornetec.live800sdk.R;

/**
 * 九宫格面板的Adapter
 */

public class PanelGridAdapter extends BaseAdapter {

    private Context context;

    private MultiPanelConfig config;

    private final float scale = 1f;
    /**
     * One less than the number of grid slots, matching the pager adapter's pageSize so that page
     * offsets line up.
     */
    private final int pageCapacity;//每页只能显示多少个
    private float cellWidth;
    private float cellHeight;
    private final float iconSize;
    private int offset;//看该adapter 是该page的第几个开始

    public PanelGridAdapter(Context context, int panelWidth, int panelHeight, int offset, MultiPanelConfig config) {

        this.context = context;
        this.offset = offset;
        this.config = config;
        this.pageCapacity = config.getColumns() * config.getRows() - 1;
        cellWidth = panelWidth * 1f / config.getColumns();
        cellHeight = panelHeight * 1f / config.getRows();
        // Icons are square and take the smaller cell dimension; a 1080 by 400 panel with 4 columns
        // and 2 rows gives 270 by 200 cells and 200 pixel icons.
        iconSize = Math.min(cellWidth * scale, cellHeight * scale);
    }

    /**
     * The last page holds whatever remains: 20 items at offset 14 with a capacity of 7 give min(6,
     * 7) = 6 cells.
     */
    @Override
    public int getCount() {

        return Math.min(config.getItems().size() - offset, pageCapacity);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Ids are global item indices, not positions within the page.
     */
    @Override
    public long getItemId(int position) {
        return offset + position;
    }

    /**
     * Builds a new cell on every call and ignores convertView. The cell is a wrapper one row high
     * that holds the inflated icon layout. The layout is bound, sized to an iconSize square and
     * centered horizontally.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout layout = new RelativeLayout(context);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) cellHeight);
        layout.setLayoutParams(params);
        // Inflating with a null parent leaves the view without layout params, so they are assigned
        // further down.
        convertView = LayoutInflater.from(context).inflate(R.layout.liv_item_icon, null);
        ImageView normalIv = (ImageView) convertView.findViewById(R.id.iv);
        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        PanelItem currentItem = config.getItems().get(position + offset);
        config.bindItem(context,normalIv, tv,currentItem.getIconRes(), currentItem.getLabelRes());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.width = (int) (iconSize);
        lp.height = (int) (iconSize);
        convertView.setLayoutParams(lp);
        layout.setGravity(Gravity.CENTER);
        layout.addView(convertView);
        return layout;
    }
}
