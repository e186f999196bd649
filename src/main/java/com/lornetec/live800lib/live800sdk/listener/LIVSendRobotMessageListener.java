package com.lornetec.live800lib.live800sdk.listener;

import android.support.annotation.Nullable;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;

/**
 * 发送实时消息给机器人回调
 */
public interface LIVSendRobotMessageListener extends LIVListener {

    /**
     * 开始发送实时消息
     * @param message {@code Message} 消息
     */
    void onSendMessageStart(Message message);

    /**
     *
     * @param message {@code Message} 消息
     */
    void onSendMessageSuccess(Message message, @Nullable Message robotMessage);

    /**
     * Reports a failed send with its cause; a success goes to onSendMessageSuccess instead, whose
     * robot reply may be null.
     */
    void onSendMessageError(Message message, LIVError error);
}
