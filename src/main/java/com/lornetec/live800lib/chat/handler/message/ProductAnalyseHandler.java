/*
 * Uses Gson to parse the productInfo field, a JSON string nested in the payload, into a
 * LIVProductAnalyseMessage, tags it with chatMsgId and delivers it without saving it to the
 * database.
 */
package com.lornetec.live800lib.chat.handler.message;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.message.chat.LIVProductAnalyseMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.uimessage.MessageBuilder;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 商品信息消息处理器
 */

public class ProductAnalyseHandler extends MessageHandler {
    @Override
    public void handle(JSONObject msgData) {
        Gson mParser = new Gson();
        String operatorId = msgData.optString("operatorId", "");
        String chatMsgId = msgData.optString("chatMsgId", "");
        String msgTime = msgData.optString("msgTime", "");
        // Gson returns null for an empty string, so a payload without productInfo makes the next
        // line throw NullPointerException.
        LIVProductAnalyseMessage productAnalyseMessage =
                mParser.fromJson(msgData.optString("productInfo", ""),
                        LIVProductAnalyseMessage.class);
        // chatMsgId is set on the product message itself and again on the Message that wraps it.
        productAnalyseMessage.setChatMsgId(chatMsgId);
        Message message = MessageBuilder.buildMessage(productAnalyseMessage, 2,
                Long.parseLong(msgTime), operatorId);
        message.setChatMsgId(chatMsgId);
        LIVReceiver.getInstance().setMessage(message);
    }
}
