/*
 * Turns an outgoing message into the JSON string for its request. serialize picks a converter from
 * the message's runtime type in findConverter, and getOrCreateConverter supplies one cached
 * instance per converter class. Media messages are matched only against the image, voice, video
 * and file types. All other messages go through a chain of robot and chat checks in which the
 * first match wins. Converters are created reflectively on first use and then reused, so they need
 * a no-argument constructor and must not keep per-message state. A null result means a null
 * message, no matching type, or a converter that itself returned null.
 */
package com.lornetec.live800lib.network.chat;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lornetec.live800lib.sender.converter.ChatBeginConverter;
import com.lornetec.live800lib.sender.converter.ChatEndConverter;
import com.lornetec.live800lib.sender.converter.ChatEvaluateConverter;
import com.lornetec.live800lib.sender.converter.ChatLocationConverter;
import com.lornetec.live800lib.sender.converter.ChatStatusConverter;
import com.lornetec.live800lib.sender.converter.ChatTextConverter;
import com.lornetec.live800lib.sender.converter.RequestConverter;
import com.lornetec.live800lib.sender.converter.RobotBeginConverter;
import com.lornetec.live800lib.sender.converter.RobotEndConverter;
import com.lornetec.live800lib.sender.converter.RobotEvaluateConverter;
import com.lornetec.live800lib.sender.converter.RobotPredictionConverter;
import com.lornetec.live800lib.sender.converter.RobotSwitchToOperatorConverter;
import com.lornetec.live800lib.sender.converter.RobotTextConverter;
import com.lornetec.live800lib.sender.converter.ChatImageConverter;
import com.lornetec.live800lib.sender.converter.ChatVideoConverter;
import com.lornetec.live800lib.sender.converter.ChatVoiceConverter;
import com.lornetec.live800lib.live800sdk.message.LIVChatMediaMessage;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatBeginMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEndMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEvaluateMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatFileMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatLocationMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatStatusMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotBeginMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotEndMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotEvaluateMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotPredictionMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotSwitchToOperatorMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;

import java.util.Map;
import java.util.WeakHashMap;

public class MessageSerializer {

    /**
     * Caches one converter per class. WeakHashMap holds its keys weakly, so an entry can drop out
     * once its class is otherwise unreachable, and the next lookup then builds a new instance. The
     * map is not thread-safe by itself, so it is only touched inside the synchronized method
     * below.
     */
    private static final Map<Class<? extends RequestConverter>, RequestConverter<? extends LIVMessageContent>> converterCache = new WeakHashMap<>(16);

    /**
     * Synchronized on the class so that two threads doing check-then-insert for the same class
     * cannot build two instances or corrupt the map.
     */
    private static synchronized RequestConverter<? extends LIVMessageContent> getOrCreateConverter(Class<? extends RequestConverter<?>> clazz) {
        RequestConverter requestConverter = converterCache.get(clazz);
        if (requestConverter != null) {
            return requestConverter;
        }
        try {
            // Class.newInstance runs the no-argument constructor. If that constructor is missing
            // or inaccessible, the failure is wrapped in an unchecked RuntimeException, so
            // serialize throws instead of returning null.
            requestConverter = clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        converterCache.put(clazz, requestConverter);
        return requestConverter;
    }

    @Nullable
    public static String serialize(LIVMessageContent messageContent) {
        if (messageContent == null) {
            return null;
        }
        // findConverter pairs a message only with the converter for the type it passed instanceof
        // on, so the raw call below receives a message of the converter's own type.
        RequestConverter converter = findConverter(messageContent);
        if (converter == null) {
            return null;
        }
        // The result can still be null, as RobotBeginConverter returns when no user info is set.
        // The call can also throw, as ChatTextConverter does when the content is empty.
        return converter.convert(messageContent);
    }

    private static RequestConverter<? extends LIVMessageContent> findConverter(@NonNull LIVMessageContent messageContent) {
        // Media messages never reach the robot/chat chain below. A media message of any type other
        // than the four listed falls through and returns null at the end.
        if (messageContent instanceof LIVChatMediaMessage) {
            if (messageContent instanceof LIVChatImageMessage) {
                return getOrCreateConverter(ChatImageConverter.class);
            } else if (messageContent instanceof LIVChatVoiceMessage) {
                return getOrCreateConverter(ChatVoiceConverter.class);
            } else if (messageContent instanceof LIVChatVideoMessage) {
                return getOrCreateConverter(ChatVideoConverter.class);
            } else if (messageContent instanceof LIVChatFileMessage) {
                // File messages have no converter, so serializing one throws instead of returning
                // null.
                throw new RuntimeException("Please create PostJsonChatFileMessage class.");
            }
        } else {
            // Checks run from top to bottom and the first match returns. A class that extends one
            // tested earlier would get the earlier converter, so keep subtypes above their
            // supertypes when adding types.
            if (messageContent instanceof LIVRobotBeginMessage) {
                return getOrCreateConverter(RobotBeginConverter.class);
            }

            if (messageContent instanceof LIVRobotTextMessage) {
                return getOrCreateConverter(RobotTextConverter.class);
            }

            if (messageContent instanceof LIVRobotEndMessage) {
                return getOrCreateConverter(RobotEndConverter.class);
            }

            if (messageContent instanceof LIVRobotEvaluateMessage) {
                return getOrCreateConverter(RobotEvaluateConverter.class);
            }

            if (messageContent instanceof LIVRobotPredictionMessage) {
                return getOrCreateConverter(RobotPredictionConverter.class);
            }

            if (messageContent instanceof LIVRobotSwitchToOperatorMessage) {
                return getOrCreateConverter(RobotSwitchToOperatorConverter.class);
            }

            if (messageContent instanceof LIVChatBeginMessage) {
                return getOrCreateConverter(ChatBeginConverter.class);
            }

            if (messageContent instanceof LIVChatEndMessage) {
                return getOrCreateConverter(ChatEndConverter.class);
            }

            if (messageContent instanceof LIVChatLocationMessage) {
                return getOrCreateConverter(ChatLocationConverter.class);
            }

            if (messageContent instanceof LIVChatStatusMessage) {
                return getOrCreateConverter(ChatStatusConverter.class);
            }

            if (messageContent instanceof LIVChatEvaluateMessage) {
                return getOrCreateConverter(ChatEvaluateConverter.class);
            }

            if (messageContent instanceof LIVChatTextMessage) {
                return getOrCreateConverter(ChatTextConverter.class);
            }
        }
        // Unrecognised types end here, including unmatched media types, and serialize then returns
        // null.
        return null;
    }
}
