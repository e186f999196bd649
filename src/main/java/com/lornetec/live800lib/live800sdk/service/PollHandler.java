/*
 * Handler that turns each timer tick into one HTTP GET for new messages. The request is built from
 * the current token and lastMsgTime in ChatData, and the reply goes to the service's
 * responseCallback.
 */
package com.lornetec.live800lib.live800sdk.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lornetec.live800lib.config.ServerConfig;
import com.lornetec.live800lib.network.transfer.FileTransfer;
import com.lornetec.live800lib.session.ChatData;

import java.lang.ref.WeakReference;

/**
 * 消息轮询查询
 */
class PollHandler extends Handler {

    /**
     * Weak, so the handler does not keep the service alive; once the service is collected, ticks
     * are dropped and the poll chain ends.
     */
    private WeakReference<LIVReceiverService> serviceRef;

    PollHandler(LIVReceiverService service) {
        serviceRef = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        if (serviceRef == null || serviceRef.get() == null) {
            return;
        }

        // Stays empty while there is no connect response or it has no content.
        String token = "";
        if (ChatData.getInstance().getConnectResponse() != null && ChatData.getInstance().getConnectResponse().getContent() != null) {
            token = ChatData.getInstance().getConnectResponse().getContent().getToken();
        }

        String lastTime = ChatData.getInstance().getLastMsgTime();

        if (TextUtils.isEmpty(lastTime)) {
            lastTime = "0";
        }

        // With no stored time the query ends in lastMsgTime=0.
        String cgiUrl = ServerConfig.getOperatorGetMsgUrl() + "?token=" + token + "&lastMsgTime=" + lastTime;

        FileTransfer.getInstance().getJson(cgiUrl, serviceRef.get().responseCallback);
    }
}
