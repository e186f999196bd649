/*
 * Abstract panel configuration: a grid size in rows and columns, a list of panel items set after
 * construction, and a subclass hook that binds each item's icon and label resources to its views.
 */
package com.lornetec.live800lib.live800sdk.lib.multipanel;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 面板配置项
 */
public abstract class MultiPanelConfig {
    int rows;
    int columns;
    /**
     * Stays null until setItems is called; both the pager and grid adapters read it through
     * getItems, so it must be set before they are built.
     */
    ArrayList<PanelItem> items;

    public MultiPanelConfig(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public abstract void bindItem(Context context, ImageView normalIv, TextView tv, int iconRes, int labelRes);

    public void setItems(ArrayList<PanelItem> items) {
        this.items = items;
    }

    public ArrayList<PanelItem> getItems() {
        return items;
    }
}
