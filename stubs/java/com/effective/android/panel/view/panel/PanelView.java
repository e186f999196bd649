// Stand-in for PanelSwitchHelper (com.effective.android.panel), which no registry serves here.
// Written from this project's calls only.
package com.effective.android.panel.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one panel in a layout. Its trigger is named in the layout by the attribute panelTrigger
 * (an id reference); a click on that view opens this panel. Hidden until opened.
 */
public class PanelView extends FrameLayout implements IPanelView {

    public interface SizeListener {
        void onSizeChanged(PanelView panelView, int oldWidth, int oldHeight, int width, int height);
    }

    private int triggerViewId = View.NO_ID;
    private SizeListener sizeListener;

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("panelTrigger".equals(attrs.getAttributeName(i))) {
                triggerViewId = attrs.getAttributeResourceValue(i, View.NO_ID);
            }
        }
    }

    public void setSizeListener(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    @Override
    public int getTriggerViewId() {
        return triggerViewId;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.onSizeChanged(this, oldw, oldh, w, h);
        }
    }
}
