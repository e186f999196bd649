/*
 * Converts robot text-and-image answers into chat items, but only for messages whose direction is
 * not 1; direction 1 throws RuntimeException. A missing or empty news list gives null, one news
 * entry gives a single image-text item, and two or more give a card item whose head is the first
 * entry. Both item kinds take the same optional robot fields through differently named setters:
 * routing info, evaluation flag, related questions, operator tips, evaluation code and question
 * tips.
 */
package com.lornetec.live800lib.uimessage;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.CardMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.RobotImageTextMessage;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextAndImageMessage;
import com.lornetec.live800lib.live800sdk.request.RoutingInfo;

import java.util.ArrayList;
import java.util.List;

class RobotTextAndImageMessageConverter extends MessageConverter
{
    @Override
    protected ChatMessage createIMessage(@NonNull Message message)
    {
        ChatMessage iMessage;
        LIVMessageContent content = message.getMessageContent();
        if (!(content instanceof LIVRobotTextAndImageMessage))
        {
            throw new IllegalArgumentException("message content should be LIVRobotTextAndImageMessage.");
        }
        LIVRobotTextAndImageMessage imageAndTextContent = (LIVRobotTextAndImageMessage) content;
        boolean outgoing = message.getDirection() == 1;
        RobotImageTextMessage message2;
        if (!outgoing)
        {
            List<LIVRobotTextAndImageMessage.NewsBean> messageList = imageAndTextContent.getNews();
            // Returning null here makes convert skip the common fields, so the caller gets no item
            // at all for an answer with no news.
            if (messageList == null || messageList.size() == 0)
            {
                return null;
            }
            //单条图文回答
            if (messageList.size() == 1)
            {
                // Uses type 12 with display mode 2. The first entry's URL, picture URL and title
                // fill the item, and the same URL is repeated as the subtitle further down.
                message2 = new RobotImageTextMessage(12, messageList.get(0).getUrl(), messageList.get(0).getPicUrl(), messageList.get(0).getTitle());
                message2.setDisplayMode(2);

                RoutingInfo routingInfo = imageAndTextContent.getRoutingInfoBean();
                if (routingInfo != null)
                {
                    message2.setRoutingInfo(routingInfo);
                }

                String needEvaluate = imageAndTextContent.getNeedEvaluate();
                // Only the exact string "1" turns the flag on; null or any other value leaves the
                // item's default.
                if ("1".equals(needEvaluate))
                {
                    message2.setMultiSelect(true);
                }
                ArrayList<String> relatedQuestions = imageAndTextContent.getRelatedQuestions();
                if (relatedQuestions != null && relatedQuestions.size() > 0)
                {
                    message2.setOptions(relatedQuestions);
                }
                String toOperatorTips = imageAndTextContent.getToOperatorTips();
                if (!TextUtils.isEmpty(toOperatorTips))
                {
                    message2.setTitle(toOperatorTips);
                }
                message2.setSubtitle(messageList.get(0).getUrl());
                message2.setLevel(message.getRobotEvaluationCode());
                message2.setHint(imageAndTextContent.getRelatedQuestionTips());

                iMessage = message2;
                return iMessage;
            }

            //多条图文回答
            ArrayList<com.lornetec.live800lib.live800sdk.lib.imessage.model.ImageTextItem> items = new ArrayList<>();
            // The loop starts at 1 because entry 0 becomes the card's head. For example, three
            // entries give a head from entry 0 and two items from entries 1 and 2.
            for (int i = 1; i < messageList.size(); i++)
            {
                com.lornetec.live800lib.live800sdk.lib.imessage.model.ImageTextItem bean = new com.lornetec.live800lib.live800sdk.lib.imessage.model.ImageTextItem(messageList.get(i).getPicUrl(), messageList.get(i).getUrl(), messageList.get(i).getTitle());
                items.add(bean);
            }

            // Uses type 13 with display mode 1. The head takes URL, picture URL and title in that
            // order, while each ImageTextItem above takes the picture URL first.
            CardMessage cardMessage = new CardMessage(13, messageList.get(0).getUrl(), messageList.get(0).getPicUrl(), messageList.get(0).getTitle(), items);
            cardMessage.setDisplayMode(1);


            String needEvaluate = imageAndTextContent.getNeedEvaluate();
            RoutingInfo routingInfo = imageAndTextContent.getRoutingInfoBean();
            if (routingInfo != null)
            {
                cardMessage.setRoutingInfo(routingInfo);
            }

            // On the card, the evaluation flag, related questions, operator tips, evaluation code
            // and question tips go to setClickable, setImages, setUrl, setIndex and
            // setThumbnailUrl respectively, mirroring the single-entry branch.
            if ("1".equals(needEvaluate))
            {
                cardMessage.setClickable(true);
            }
            ArrayList<String> relatedQuestions = imageAndTextContent.getRelatedQuestions();
            if (relatedQuestions != null && relatedQuestions.size() > 0)
            {
                cardMessage.setImages(relatedQuestions);
            }
            String toOperatorTips = imageAndTextContent.getToOperatorTips();
            if (!TextUtils.isEmpty(toOperatorTips))
            {
                cardMessage.setUrl(toOperatorTips);
            }

            cardMessage.setIndex(message.getRobotEvaluationCode());
            cardMessage.setThumbnailUrl(imageAndTextContent.getRelatedQuestionTips());
            iMessage = cardMessage;
        }
        else
        {
            throw new RuntimeException("RobotTextAndImageMessage just support DIRECTION_VISITOR_TO_OPERATOR.");
        }

        return iMessage;
    }
}
