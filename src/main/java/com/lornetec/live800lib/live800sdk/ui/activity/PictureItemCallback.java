/*
 * Panel action for the picture entry; selecting it only calls resetInputState on the owning
 * adapter's ChatView.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import com.lornetec.live800lib.live800sdk.lib.multipanel.PanelItemAction;

class PictureItemCallback implements PanelItemAction {
	final MorePanelAdapter panel;

	PictureItemCallback(MorePanelAdapter morePanelAdapter) {
		panel = morePanelAdapter;
	}

	@Override
	public void onSelected() {
		panel.controller.resetInputState();
	}
}
