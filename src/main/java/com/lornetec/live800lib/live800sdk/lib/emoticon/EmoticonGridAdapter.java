/*
 * Supplies the cells of one emoticon page's grid. Each page has rows*columns cells: the first
 * rows*columns-1 show emoticons starting at offset, and the last is a delete icon. Each call
 * builds a new RelativeLayout one row tall, holding an ImageView centred in it. The image is
 * square, with a side of 60% of the smaller cell dimension. convertView is never reused.
 */
package com.lornetec.live800lib.live800sdk.lib.emoticon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornetec.live800sdk.R;

public class EmoticonGridAdapter extends BaseAdapter {
    private int offset;
    private EmoticonConfig config;
    private Context context;
    private final int itemsPerPage;
    private float cellWidth;
    private float cellHeight;
    private final float cellSize;

    public EmoticonGridAdapter(Context context, int width, int height, int offset, EmoticonConfig config) {
        this.context = context;
        this.offset = offset;
        this.config = config;
        // This count excludes the delete cell, which getCount adds back.
        this.itemsPerPage = this.config.getColumns() * this.config.getRows() - 1;

        // Width 700 and height 300 with 7 columns and 3 rows give 100 by 100 cells and an image
        // side of 60.
        cellWidth = width * 1f / config.getColumns();
        cellHeight = height * 1f / config.getRows();
        cellSize = Math.min(cellWidth * 0.6f, cellHeight * 0.6f);
    }

    @Override
    public int getCount() {
        return itemsPerPage + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are global emoticon indexes, so the page at index 2 with 20 per page starts at id
        // 40.
        return offset + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(new AbsListView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) cellHeight));

        ImageView imageView = new ImageView(context);

        int imagePosition = position + offset;
        int count = config.getTotalCount();

        // The last cell is always the delete button, even on a partly filled final page.
        if (position == itemsPerPage) {
            imageView.setBackgroundResource(R.mipmap.liv_btn_delete1);
        } else {
            // On the last page, cells past the total count keep an empty ImageView so the grid
            // keeps its full size.
            if (imagePosition < count) {
                config.showEmoticon(context, imageView, imagePosition);
            }
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        lp.width = (int) cellSize;
        lp.height = (int) cellSize;

        imageView.setLayoutParams(lp);

        rl.setGravity(Gravity.CENTER);
        rl.addView(imageView);

        return rl;
    }
}
