/*
 * Result callback for the switch-to-manual-service request. On error it hides progress and shows a
 * short failure toast. On success it clears the sender's Q&A list, sets the stored service status
 * to 2, which SendButtonItem reads as active, starts the SdkManager timer, registers the sender's
 * receiver, hides the info area (8 is View.GONE) and shows panel 0.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.widget.Toast;

import com.lornetec.live800lib.live800sdk.manager.SdkManager;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMessageListener;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;
import com.lornetec.live800sdk.R;

class ManualSwitchListener implements LIVSendMessageListener {
	final LIVConnectResponse response;
	final MessageSender outer;

	ManualSwitchListener(MessageSender messageSender, LIVConnectResponse connectResponse) {
		outer = messageSender;
		response = connectResponse;
	}

	@Override
	public void onSendMessageError(Message message, LIVError error) {
		outer.chatView.hideProgress();
		Toast.makeText(outer.chatView.getContext(), outer.chatView.getContext().getString(R.string.failed_switch_to_manual_service), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Nothing is shown when the request starts.
	 */
	@Override
	public void onSendMessageStart(Message message) {
	}

	@Override
	public void onSendMessageSuccess(Message message) {
		outer.chatView.hideProgress();
		outer.qaList.clear();
		// The connect response's content must be non-null here or this throws.
		response.getContent().setCurrentServiceStatus("2");
		SdkManager.getInstance().startTimer();
		outer.registerReceiver();
		outer.chatView.hideProgress();
		outer.chatView.setInfoVisible(8);
		outer.chatView.showPanel(0);
	}
}
