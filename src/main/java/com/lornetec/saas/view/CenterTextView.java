/*
 * A text view that can draw its text as a StaticLayout, with each line centred across the full
 * view width, instead of using normal TextView drawing. The layout is rebuilt on every size
 * change. setWrap only chooses which drawing path onDraw takes.
 */
package com.lornetec.saas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

public class CenterTextView extends AppCompatTextView {
    private boolean wrapEnabled = false;
    private StaticLayout layout;

    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    /**
     * Captures the current text, text size and colour at this moment, with a line spacing
     * multiplier of 1, no extra spacing and no font padding.
     */
    private void updateLayout() {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());
        layout = new StaticLayout(getText(), paint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
    }

    public void setWrap(boolean wrap){
        this.wrapEnabled = wrap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layout stays null until the first size change, so the normal drawing is used until
        // then even with wrapping on.
        if (wrapEnabled && layout != null){
            layout.draw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }
}
