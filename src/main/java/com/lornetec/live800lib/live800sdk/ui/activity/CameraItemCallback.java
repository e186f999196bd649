/*
 * Panel action for the camera entry; selecting it only calls hideKeyboard on the owning adapter's
 * ChatView.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import com.lornetec.live800lib.live800sdk.lib.multipanel.PanelItemAction;

class CameraItemCallback implements PanelItemAction {
	final MorePanelAdapter panel;

	CameraItemCallback(MorePanelAdapter morePanelAdapter) {
		panel = morePanelAdapter;
	}

	@Override
	public void onSelected() {
		panel.controller.hideKeyboard();
	}
}
