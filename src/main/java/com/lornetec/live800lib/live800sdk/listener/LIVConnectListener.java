package com.lornetec.live800lib.live800sdk.listener;

import com.lornetec.live800lib.live800sdk.error.LIVError;

/**
 * 连接服务器回调
 */
public interface LIVConnectListener extends LIVListener {

    /**
     * @param status 0 robot service, 1 operator service
     */
    void onConnectSuccess(int status);

    void onConnectError(LIVError error);
}
