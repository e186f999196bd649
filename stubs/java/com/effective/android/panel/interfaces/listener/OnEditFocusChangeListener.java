// Stand-in for PanelSwitchHelper (com.effective.android.panel), which no registry serves here.
// Written from this project's calls only.
package com.effective.android.panel.interfaces.listener;

import android.view.View;

/**
 * Hears the input field gain or lose focus.
 */
public interface OnEditFocusChangeListener {
    void onFocusChange(View view, boolean hasFocus);
}
