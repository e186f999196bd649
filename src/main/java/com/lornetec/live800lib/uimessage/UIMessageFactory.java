/*
 * Picks and caches the converter for a stored message. getConverter tests the content class in a
 * fixed order and falls back to the empty converter for missing or unlisted content.
 * getCachedConverter then hands back one shared instance per converter class, created by
 * reflection on first use. None of the converters shown declares fields, so one instance can serve
 * every message.
 */
package com.lornetec.live800lib.uimessage;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatSystemMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatWebMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextAndImageMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;
import com.lornetec.live800lib.util.LogUtil;

import java.util.Map;
import java.util.WeakHashMap;

public class UIMessageFactory
{

    /**
     * Keyed by converter class with an initial capacity of 9. Being weak-keyed, an entry can be
     * dropped once its key class is no longer strongly reachable, after which the next lookup just
     * creates a new instance.
     */
    private static final Map<Class<? extends MessageConverter>, MessageConverter> converterCache = new WeakHashMap<>(9);


    public static MessageConverter getConverter(Message message)
    {
        if (message == null)
        {
            throw new IllegalArgumentException("message is null.");
        }

        Class<? extends MessageConverter> converterClass;
        // Missing content is logged and mapped to the empty converter, whose conversion returns
        // null instead of throwing.
        if (message.getMessageContent() == null)
        {
            LogUtil.log("UIMessageFactory", "messageContent is null.");
            converterClass = EmptyMessageConverter.class;
        }
        else
        {
            LIVMessageContent content = message.getMessageContent();
            // The first matching instanceof wins, so content that is an instance of several listed
            // classes goes to the earliest branch. For example, web content is tested before plain
            // text.
            if (content instanceof LIVChatSystemMessage)
            {
                converterClass = SystemMessageConverter.class;
            }
            else if (content instanceof LIVChatWebMessage)
            {
                converterClass = WebMessageConverter.class;
            }
            else if (content instanceof LIVChatTextMessage)
            {
                converterClass = TextMessageConverter.class;
            }
            else if (content instanceof LIVChatImageMessage)
            {
                converterClass = ImageMessageConverter.class;
            }
            else if (content instanceof LIVChatVoiceMessage)
            {
                converterClass = VoiceMessageConverter.class;
            }
            else if (content instanceof LIVChatVideoMessage)
            {
                converterClass = VideoMessageConverter.class;
            }
            else if (content instanceof LIVRobotTextMessage)
            {
                converterClass = RobotTextMessageConverter.class;
            }
            else if (content instanceof LIVRobotTextAndImageMessage)
            {
                converterClass = RobotTextAndImageMessageConverter.class;
            }
            else
            {
                // Any unlisted content type also maps to the empty converter, so conversion yields
                // null rather than failing.
                converterClass = EmptyMessageConverter.class;
            }
        }

        return getCachedConverter(converterClass);
    }


    //Check whether the converter instance exists. If it does not exist, instantiate it.

    private static synchronized MessageConverter getCachedConverter(Class<? extends MessageConverter> converterClass)
    {
        // Because the method is synchronized, concurrent first calls for the same class create and
        // store only one instance.
        MessageConverter cachedInstance = converterCache.get(converterClass);
        if (cachedInstance == null)
        {
            try
            {
                cachedInstance = converterClass.newInstance();
                converterCache.put(converterClass, cachedInstance);
            }
            catch (InstantiationException | IllegalAccessException e)
            {
                // Reflection failures, such as a converter without an accessible no-argument
                // constructor, are rethrown as an unchecked RuntimeException wrapping the cause.
                throw new RuntimeException(e);
            }
        }
        return cachedInstance;
    }

}
