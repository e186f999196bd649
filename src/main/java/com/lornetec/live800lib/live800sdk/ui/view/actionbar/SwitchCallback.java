package com.lornetec.live800lib.live800sdk.ui.view.actionbar;

/**
 * Interface with no methods; ActionbarView1 only stores an instance of it.
 */
public interface SwitchCallback {
}
