package com.lornetec.live800lib.live800sdk.listener;

import com.lornetec.live800lib.live800sdk.db.bean.Message;

/**
 * 接收消息回调, called on the main thread.
 */
public interface LIVReceiverListener extends LIVListener {

    void onReceiver(Message message);
}
