// Stand-in for PanelSwitchHelper (com.effective.android.panel), which no registry serves here.
// Written from this project's calls only.
package com.effective.android.panel.interfaces.listener;

/**
 * Hears the soft keyboard open (with its height in pixels) or close.
 */
public interface OnKeyboardStateListener {
    void onKeyboardChange(boolean isPopup, int height);
}
