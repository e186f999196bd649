/*
 * Converts robot text answers into text chat items, with emoticons parsed from the content.
 * Direction 1 yields type 8. Other directions yield type 9 and also carry the evaluation flag,
 * related questions, operator tips and evaluation code. Both directions then receive routing info
 * when present, are set invisible, and take the related question tips as their link.
 */
package com.lornetec.live800lib.uimessage;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornetec.live800lib.chatclose.EmoticonManager;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.TextMessage;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;
import com.lornetec.live800lib.live800sdk.request.RoutingInfo;

import java.util.ArrayList;

class RobotTextMessageConverter extends MessageConverter
{
    @Override
    protected ChatMessage createIMessage(@NonNull Message message)
    {
        ChatMessage iMessage;
        LIVMessageContent content = message.getMessageContent();
        if (!(content instanceof LIVRobotTextMessage))
        {
            throw new IllegalArgumentException("message content should be LIVRobotTextMessage.");
        }
        LIVRobotTextMessage textContent = (LIVRobotTextMessage) content;
        boolean outgoing = message.getDirection() == 1;
        TextMessage message2;
        EmoticonManager emoticonManager = EmoticonManager.getInstance();
        if (outgoing)
        {
            message2 = new TextMessage(emoticonManager.parseEmoticons(textContent.getContent()), 8);
        }
        else
        {
            message2 = new TextMessage(emoticonManager.parseEmoticons(textContent.getContent()), 9);
            String needEvaluate = textContent.getNeedEvaluate();
            // Only the exact string "1" sets expanded; null or other values leave the default.
            if ("1".equals(needEvaluate))
            {
                message2.setExpanded(true);
            }
            ArrayList<String> relatedQuestions = textContent.getRelatedQuestions();
            // A null or empty list leaves the tags unset rather than assigning an empty list.
            if (relatedQuestions != null && relatedQuestions.size() > 0)
            {
                message2.setTags(relatedQuestions);
            }
            String toOperatorTips = textContent.getToOperatorTips();
            if (!TextUtils.isEmpty(toOperatorTips))
            {
                message2.setTitle(toOperatorTips);
            }
            message2.setPriority(message.getRobotEvaluationCode());
        }
        iMessage = message2;
        RoutingInfo routingInfo = textContent.getRoutingInfoBean();
        if (routingInfo != null)
        {
            message2.setRoutingInfo(routingInfo);
        }

        // These two settings apply whatever the direction, so an item with direction 1 still takes
        // the related question tips as its link.
        message2.setVisible(false);
        message2.setLink(textContent.getRelatedQuestionTips());
        return iMessage;
    }
}
