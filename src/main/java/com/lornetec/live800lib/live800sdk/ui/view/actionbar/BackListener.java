package com.lornetec.live800lib.live800sdk.ui.view.actionbar;

/**
 * Runs on a back tap in ActionbarView, replacing the default Activity finish.
 */
public interface BackListener {

    void onBack();
}
