/*
 * Describes an emoticon set for the panel views: how many emoticons it has, the grid's rows and
 * columns, and the EditText that receives them. Subclasses insert, delete and draw emoticons by a
 * zero-based index into the set. The views read the EditText through getEditText when a cell is
 * tapped, so setEditText must be called before then.
 */
package com.lornetec.emotioinviewlibrary;

import android.widget.EditText;
import android.widget.ImageView;

public abstract class EmoticonConfig {
    private int totalCount;
    private int rows;
    private int columns;
    private EditText editText;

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

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public abstract void insertEmoticon(EditText editText, int targetIndex);

    public abstract void deleteEmoticon(EditText editText);

    public abstract void loadEmoticonIcon(ImageView imageView, int targetIndex);

}
