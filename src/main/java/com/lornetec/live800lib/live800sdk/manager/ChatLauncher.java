package com.lornetec.live800lib.live800sdk.manager;

import android.app.Activity;

import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;

/**
 * Opens the chat screen. SdkManager.startChatActivity takes the same arguments.
 */
public interface ChatLauncher {
    /**
     * start the chat window
     * @param activity activity instance
     * @param userInfo user info
     * @param appSecret app secret
     */
    void startChat(Activity activity, LIVUserInfo userInfo, String appSecret);
}
