package com.lornetec.live800lib.live800sdk.ui.view.actionbar;

/**
 * Notified through onSwitch when ActionbarView's info area is tapped.
 */
public interface SwitchListener {
    void onSwitch();
}
