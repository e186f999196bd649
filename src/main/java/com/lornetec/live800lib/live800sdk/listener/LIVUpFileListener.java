package com.lornetec.live800lib.live800sdk.listener;

import com.lornetec.live800lib.live800sdk.error.LIVError;

/**
 * 上传文件回调; success carries the file server's media id.
 */
public interface LIVUpFileListener extends LIVListener {

    void onSendMessageProgress(int progress);

    void onSendMessageSuccess(String mediaId);

    void onSendMessageError(LIVError error);
}
