// Stand-in for PanelSwitchHelper (com.effective.android.panel), which no registry serves here.
// Written from this project's calls only.
package com.effective.android.panel.view.panel;

/**
 * A panel shown in place of the keyboard, opened by the view whose id it names.
 */
public interface IPanelView {
    int getTriggerViewId();
}
