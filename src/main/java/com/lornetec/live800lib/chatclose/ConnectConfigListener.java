/*
 * Bridges the user-config result into the connect flow. On success it saves the account,
 * conversation and setting rows, then maps the service status to the caller's connect listener. On
 * error it clears the session's stored response and forwards the error.
 */
package com.lornetec.live800lib.chatclose;

import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVConnectListener;
import com.lornetec.live800lib.live800sdk.listener.LIVGetUserConfigListener;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;

class ConnectConfigListener implements LIVGetUserConfigListener {
    final ConnectManager manager;
    final LIVConnectListener listener;
    final LIVUserInfo userInfo;

    ConnectConfigListener(ConnectManager manager, LIVConnectListener loginListener, LIVUserInfo userInfo) {
        this.manager = manager;
        this.listener = loginListener;
        this.userInfo = userInfo;
    }

    @Override
    public void onGetUserConfigError(LIVError error) {
        manager.liveSession.setConnectResponse(null);
        listener.onConnectError(error);
    }

    @Override
    public void onGetUserConfigSuccess(LIVConnectResponse response) {
        LIVConnectResponse.ContentBean content = response.getContent();
        // A response with code "0" but no content still fails the connect, with error 107.
        if (content == null) {
            LIVError error = LIVError.createError(107);
            listener.onConnectError(error);
            return;
        }
        // The row id returned here is the key that the conversation and setting rows are linked
        // to, so the account must be saved first.
        long accountId = manager.saveAccount(userInfo.getUserId(), content.getToken());
        manager.saveConversation(accountId);
        manager.saveSetting(accountId);
        manager.notifyConnectStatus(content, listener);
    }
}
