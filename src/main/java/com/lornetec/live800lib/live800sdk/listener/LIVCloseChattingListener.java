/*
 * Callback for ending a chat: either a success with no data or an error carrying an LIVError.
 */
package com.lornetec.live800lib.live800sdk.listener;

import com.lornetec.live800lib.live800sdk.error.LIVError;

/**
 * 结束对话回调
 */
public interface LIVCloseChattingListener extends LIVListener {

    void onCloseChattingSuccess();

    void onCloseChattingError(LIVError error);
}
