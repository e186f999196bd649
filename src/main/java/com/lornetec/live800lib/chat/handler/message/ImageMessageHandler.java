/*
 * Builds an image message whose thumbnail size is scaled down by powers of two until it fits
 * within 540 wide by 960 high, sets its media id and image URL, saves it, then delivers it to
 * LIVReceiver.
 */
package com.lornetec.live800lib.chat.handler.message;

import android.text.TextUtils;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.uimessage.MessageBuilder;

import org.json.JSONObject;

/**
 * 图片消息处理器
 */

public class ImageMessageHandler extends MessageHandler {
    @Override
    public void handle(JSONObject msgData) {
        String mediaId = msgData.optString("mediaId", "");
        String chatMsgId = msgData.optString("chatMsgId", "");

        //获取缩略图宽高，以便计算出合适的缩放比例
        String strWidth = msgData.optString("width");
        String strHeight = msgData.optString("height");
        // A missing or empty width or height becomes "0", and since halving 0 stays 0 the
        // thumbnail is then 0 in that dimension; a non-numeric value still throws
        // NumberFormatException.
        int originWidth = Integer.parseInt(TextUtils.isEmpty(strWidth) ? "0" : msgData.optString("width"));
        int originHeight = Integer.parseInt(TextUtils.isEmpty(strHeight) ? "0" : msgData.optString("height"));

        //按2的倍数缩小，直到高不超过960且宽不超过540
        int newWidth = originWidth;
        int newHeight = originHeight;
        int scale = 1;
        // Each pass doubles scale and divides the original sizes by it using integer division,
        // which keeps the ratio roughly intact. For example, 1080 by 1920 gives 540 by 960 at
        // scale 2 and stops, while 2000 by 500 goes to 1000 by 250 and then to 500 by 125 at scale
        // 4.
        while (newHeight > 960 || newWidth > 540) {
            scale *= 2;
            newHeight = originHeight / scale;
            newWidth = originWidth / scale;
        }

        LIVChatImageMessage liveChatImageMessage = new LIVChatImageMessage();
        liveChatImageMessage.setMediaId(mediaId);
        liveChatImageMessage.setThumbnailWidth(newWidth);
        liveChatImageMessage.setThumbnailHeight(newHeight);
        String operatorId = msgData.optString("operatorId", "");
        //获取图片url
        String imageUrl = msgData.optString("imageUrl", "");
        liveChatImageMessage.setImageUrl(imageUrl);

        // msgTime is read again here, and Long.valueOf throws when it is missing, so nothing is
        // saved or delivered in that case.
        Message message = MessageBuilder.buildMessage(liveChatImageMessage, 2,
                Long.valueOf(msgData.optString("msgTime", "")), operatorId);
        message.setChatMsgId(chatMsgId);
        //保存数据库，接收
        SQLModule.getInstance().getMessageSQLModule().saveData(message);
        LIVReceiver.getInstance().setMessage(message);

    }
}
