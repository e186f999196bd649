/*
 * Supplies every emoticon of the config to a single scrolling grid, one cell per emoticon and no
 * delete cell. Cell width is the grid width split evenly over the columns, and cell height is that
 * same value capped at 60dp. The icon is 80% of the cell width, capped at 288dp shared over the
 * columns. Views are recycled through a ViewHolder stored as a keyed tag.
 */
package com.lornetec.emotioinviewlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornetec.base.display.DisplayUtils;

public class EmoticonPanelAdapter extends BaseAdapter {
    private float cellSize = 0;
    private float maxCellHeight = DisplayUtils.dpToPx(60f);
    private float iconSize;
    private float maxIconSize;
    private Context context;
    private EmoticonConfig config;

    public EmoticonPanelAdapter(Context context, int gridWidth, EmoticonConfig config) {
        this.context = context;
        this.config = config;
        // For example, a 1080 px grid with 8 columns gives 135 px cells and 108 px icons before
        // the caps apply.
        cellSize = gridWidth * 1.0f / config.getColumns();
        iconSize = 0.8f * cellSize;
        maxIconSize = DisplayUtils.dpToPx(288f / config.getColumns());
    }

    @Override
    public int getCount() {
        return config.getTotalCount();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.emoticon_panel_grid_view_item, null);
            holder.container = (RelativeLayout) view.findViewById(R.id.emoticon_panel_grid_view_item_rl);
            holder.icon = (ImageView) view.findViewById(R.id.emoticon_panel_grid_view_item_iv);
            // The layout resource id is used as the tag key, so the holder leaves the view's plain
            // tag free.
            view.setTag(R.layout.emoticon_panel_grid_view_item, holder);
        } else {
            holder = (ViewHolder) view.getTag(R.layout.emoticon_panel_grid_view_item);
        }
        ViewGroup.LayoutParams containerLayoutParams = holder.container.getLayoutParams();
        // Layout params are created only if the container has none; in both cases both dimensions
        // are overwritten below.
        if (containerLayoutParams == null) {
            containerLayoutParams = new ViewGroup.LayoutParams((int) cellSize, (int) cellSize);
        }
        containerLayoutParams.height = (int) Math.min(cellSize, maxCellHeight);
        containerLayoutParams.width = (int) cellSize;
        holder.container.setLayoutParams(containerLayoutParams);

        ViewGroup.LayoutParams imageLayoutParams = holder.icon.getLayoutParams();
        if (imageLayoutParams == null) {
            imageLayoutParams = new ViewGroup.LayoutParams((int) iconSize, (int) iconSize);
        }
        int iIconSize = (int) Math.min(iconSize, maxIconSize);
        imageLayoutParams.width = iIconSize;
        imageLayoutParams.height = iIconSize;
        holder.icon.setLayoutParams(imageLayoutParams);
        // EmoticonView1's scroll listener fades icons by changing their alpha, so a recycled view
        // is reset to fully opaque before reuse.
        holder.icon.setImageAlpha(255);
        // position is the emoticon index, because this grid has no delete cell.
        config.loadEmoticonIcon(holder.icon, position);
        return view;
    }

    private static class ViewHolder {
        private RelativeLayout container;
        private ImageView icon;
    }
}
