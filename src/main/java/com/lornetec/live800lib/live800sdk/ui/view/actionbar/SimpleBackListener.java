package com.lornetec.live800lib.live800sdk.ui.view.actionbar;

/**
 * Called on a back tap in ActionbarView1, replacing the default Activity finish.
 */
public interface SimpleBackListener {

    void onCloseRequest();
}
