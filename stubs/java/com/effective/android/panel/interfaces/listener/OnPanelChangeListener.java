// Stand-in for PanelSwitchHelper (com.effective.android.panel), which no registry serves here.
// Written from this project's calls only.
package com.effective.android.panel.interfaces.listener;

import com.effective.android.panel.view.panel.IPanelView;

/**
 * Hears what the area under the input shows: the keyboard, nothing, or one panel.
 */
public interface OnPanelChangeListener {
    void onKeyboard();

    void onNone();

    void onPanel(IPanelView panelView);

    void onPanelSizeChange(IPanelView panelView, boolean portrait, int oldWidth, int oldHeight, int width, int height);
}
