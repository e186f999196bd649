package com.lornetec.live800lib.live800sdk.listener;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;

/**
 * 发送媒体消息回调: the file is uploaded first (progress 0 to 100), then the message is sent.
 */
public interface LIVSendMediaMessageListener extends LIVListener {

    void onSendMessageStart(Message message);

    void onSendMessageProgress(Message message, int progress);

    void onSendMessageSuccess(Message message);

    void onSendMessageError(Message message, LIVError error);
}
