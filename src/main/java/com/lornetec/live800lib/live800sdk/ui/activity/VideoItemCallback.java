/*
 * Panel action for the video entry; selecting it only calls scrollToBottom on the owning adapter's
 * ChatView.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import com.lornetec.live800lib.live800sdk.lib.multipanel.PanelItemAction;

class VideoItemCallback implements PanelItemAction {
	final MorePanelAdapter panel;

	VideoItemCallback(MorePanelAdapter morePanelAdapter) {
		panel = morePanelAdapter;
	}

	@Override
	public void onSelected() {
		panel.controller.scrollToBottom();
	}
}
