/*
 * Switches the chat view's input panel type on click: 5 when it reports text mode, 4 otherwise,
 * with the tab showing voice or keyboard drawables.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import com.lornetec.live800lib.live800sdk.lib.inputview.panel.PanelTab;
import com.lornetec.live800sdk.R;

public class VoiceToggleItem extends PanelTab {
	ChatView controller;

	public VoiceToggleItem(ChatView chatView) {
		super(R.drawable.liv_panel_but_voice_un, R.drawable.liv_panel_but_keyboard, R.drawable.liv_panel_but_keyboard,
				true);
		controller = chatView;
	}

	@Override
	public void onTabClick() {
		if (controller.isTextMode()) {
			controller.setInputPanelType(5);
			return;
		}
		controller.setInputPanelType(4);
	}
}
