/*
 * Maps an incoming message type string to a new handler instance, creating a fresh object on every
 * call, so handlers keep no state between messages. Types that match no branch are logged through
 * LogUtil and return null, so callers must check for null before calling handle.
 */
package com.lornetec.live800lib.chat.handler;

import com.lornetec.live800lib.chat.handler.message.ChatEndHandler;
import com.lornetec.live800lib.chat.handler.message.EvaluateHandler;
import com.lornetec.live800lib.chat.handler.message.FileMessageHandler;
import com.lornetec.live800lib.chat.handler.message.ImageMessageHandler;
import com.lornetec.live800lib.chat.handler.message.OperatorHandler;
import com.lornetec.live800lib.chat.handler.message.SystemMessageHandler;
import com.lornetec.live800lib.chat.handler.message.TextMessageHandler;
import com.lornetec.live800lib.chat.handler.message.VideoMessageHandler;
import com.lornetec.live800lib.chat.handler.message.VoiceMessageHandler;
import com.lornetec.live800lib.chat.handler.message.ProductAnalyseHandler;
import com.lornetec.live800lib.chat.handler.message.BeginChatHandler;
import com.lornetec.live800lib.chat.handler.message.ChattingHandler;
import com.lornetec.live800lib.util.LogUtil;

/**
 * 用于创建ChatHandler
 */

public class ChatHandlerFactory {
    /**
     * Matching uses msgType.equals, so it is case-sensitive and "Text" falls through to the else
     * branch; a null msgType throws NullPointerException before the log branch is reached.
     */
    public static ChatHandler createHandler(String msgType) {
        if (msgType.equals("text")) {
            return new TextMessageHandler();
        } else if (msgType.equals("image")) {
            return new ImageMessageHandler();
        } else if (msgType.equals("begin")) {
            return new BeginChatHandler();
        } else if (msgType.equals("chatting")) {
            return new ChattingHandler();
        } else if (msgType.equals("end")) {
            return new ChatEndHandler();
        } else if (msgType.equals("evaluate")) {
            return new EvaluateHandler();
        } else if (msgType.equals("voice")) {
            return new VoiceMessageHandler();
        } else if (msgType.equals("system")) {
            return new SystemMessageHandler();
        } else if (msgType.equals("file")) {
            return new FileMessageHandler();
        } else if (msgType.equals("video")) {
            return new VideoMessageHandler();
        } else if (msgType.equals("operator")) {
            return new OperatorHandler();
        } else if (msgType.equals("productAnalyse")) {
            return new ProductAnalyseHandler();
        } else {
            // The exception is created only to be logged and is never thrown; the method then
            // returns null for inputs such as an empty string or "Text".
            LogUtil.logException(new Exception("cannot get msg ChatHandler by msgType=" + msgType));
            return null;
        }
    }
}
