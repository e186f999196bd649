/*
 * Callback for fetching the user configuration: success delivers an LIVConnectResponse and failure
 * an LIVError.
 */
package com.lornetec.live800lib.live800sdk.listener;

import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;

/**
 * 获取用户配置(init/getInfo)回调
 */
public interface LIVGetUserConfigListener extends LIVListener {

    void onGetUserConfigSuccess(LIVConnectResponse response);

    void onGetUserConfigError(LIVError error);
}
