/*
 * Callback for sending a plain message: start, then success or an LIVError, each with the Message;
 * unlike the media variant it has no progress step.
 */
package com.lornetec.live800lib.live800sdk.listener;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;

/**
 * 发送实时消息回调
 */
public interface LIVSendMessageListener extends LIVListener {

    void onSendMessageStart(Message message);

    void onSendMessageSuccess(Message message);

    void onSendMessageError(Message message, LIVError error);
}
