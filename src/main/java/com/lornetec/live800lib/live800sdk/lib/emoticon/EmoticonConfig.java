/*
 * Describes an emoticon panel: the total number of emoticons, the grid size of each page, and
 * hooks that subclasses implement to render, parse, insert and delete emoticons. The stored
 * EditText is the target that the grid's click handler passes to insertEmoticon and
 * deleteEmoticon.
 */
package com.lornetec.live800lib.live800sdk.lib.emoticon;

import android.content.Context;
import android.text.SpannableString;
import android.widget.EditText;
import android.widget.ImageView;

public abstract class EmoticonConfig {

    private int rows;
    private int columns;

    private int totalCount;

    private EditText editText;

    /**
     * Each page shows rows*columns-1 emoticons because its last cell is a delete button; 3 rows by
     * 7 columns gives 20 per page.
     */
    public EmoticonConfig(int totalCount, int rows, int columns) {
        this.totalCount = totalCount;
        this.rows = rows;
        this.columns = columns;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public EditText getEditText() {
        return editText;
    }

    public abstract SpannableString parseEmoticon(String content);

    /**
     * index is the zero-based position across all pages and is always below getTotalCount().
     */
    public abstract void showEmoticon(Context context, ImageView imageView, int index);

    public abstract void deleteEmoticon(EditText editText);

    public abstract void insertEmoticon(EditText editText, int index);


}
