/*
 * Tab for the add/send button. With text in the input it sends the text unless it is only
 * whitespace, and clears the input either way; with empty input it calls setUnreadCount(2) only
 * while the service status is 2.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.text.TextUtils;

import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.live800sdk.lib.inputview.panel.PanelTab;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;
import com.lornetec.live800sdk.R;

public class SendButtonItem extends PanelTab {
	private ChatView controller;
	private MessageSender listener;

	public SendButtonItem(ChatView chatView, MessageSender messageSender) {
		super(R.mipmap.liv_ic_add, R.mipmap.liv_ic_add, R.mipmap.liv_ic_add_blue, false);
		controller = chatView;
		listener = messageSender;
	}

	/**
	 * A null response or content, or status 0, count as inactive; only 2 counts as active.
	 */
	private boolean isServiceActive() {
		LIVConnectResponse response = ChatData.getInstance().getConnectResponse();
		if ((response == null) || (response.getContent() == null) || ("0".equals(response.getContent().getCurrentServiceStatus())))
			return false;
		return "2".equals(response.getContent().getCurrentServiceStatus());
	}

	@Override
	public void onTabClick() {
		if (!TextUtils.isEmpty(controller.getInputText())) {
			// E.g. three spaces: nothing is sent, but the input is still cleared.
			if (controller.getInputText().trim().length() != 0) {
				listener.sendText(controller.getInputText());
			}
			controller.setInputContent("");
			return;
		}
		if (!isServiceActive()) return;
		controller.setUnreadCount(2);
	}
}
