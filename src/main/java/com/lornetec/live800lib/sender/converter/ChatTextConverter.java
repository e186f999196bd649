/*
 * Builds a chat text request from the message content. When the text contains http or https links,
 * each one found is listed in the request's other.productUrl. A null or empty text is rejected
 * with an IllegalArgumentException.
 */
package com.lornetec.live800lib.sender.converter;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.live800sdk.request.LIVChatTextRequest;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatTextConverter extends RequestConverter<LIVChatTextMessage> {

    private Pattern urlPattern = Pattern.compile("(https?)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]",
            Pattern.CASE_INSENSITIVE);

    @Override
    public String convert(@NonNull LIVChatTextMessage messageContent) {
        //生成发送聊天服务文本消息的Json串
        String content = messageContent.getContent();
        String json = "";
        if (content != null && content.length() > 0) {

            Matcher matcher = urlPattern.matcher(content);
            LIVChatTextRequest.Other other = new LIVChatTextRequest.Other();
            List<String> productUrlList = other.getProductUrl();
            // Each non-overlapping match is added in order of appearance, so a link that appears
            // twice is listed twice.
            while (matcher.find()) {
                productUrlList.add(matcher.group());
            }

            LIVChatTextRequest livChatTextRequest = new LIVChatTextRequest(content);
            // other is attached only when at least one link was found, so plain text sends no
            // other block.
            if (productUrlList.size() > 0) {
                livChatTextRequest.setOther(other);
            }
            json = toJson(livChatTextRequest);

        } else {
            throw new IllegalArgumentException("messageContent.getContent() is empty.");
        }
        return json;
    }
}
