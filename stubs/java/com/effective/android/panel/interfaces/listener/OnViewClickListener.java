// Stand-in for PanelSwitchHelper (com.effective.android.panel), which no registry serves here.
// Written from this project's calls only.
package com.effective.android.panel.interfaces.listener;

import android.view.View;

/**
 * Hears a click on a panel trigger or on the input field, before the helper switches.
 */
public interface OnViewClickListener {
    void onClickBefore(View view);
}
