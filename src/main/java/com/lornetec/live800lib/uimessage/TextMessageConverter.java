/*
 * Converts plain chat text into text chat items. It parses emoticons in the content and chooses
 * type 8 for direction 1 and type 9 otherwise. It then appends any product push entries as link
 * items.
 */
package com.lornetec.live800lib.uimessage;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.chatclose.EmoticonManager;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.TextMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.LinkItem;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;

import java.util.ArrayList;

class TextMessageConverter extends MessageConverter
{

    @Override
    protected ChatMessage createIMessage(@NonNull Message message)
    {
        ChatMessage iMessage;
        LIVMessageContent content = message.getMessageContent();
        // Non-text content is rejected. Web content is matched earlier by the factory, so it does
        // not reach this converter through getConverter.
        if (!(content instanceof LIVChatTextMessage))
        {
            throw new IllegalArgumentException("message content should be LIVChatTextMessage.");
        }
        LIVChatTextMessage textContent = (LIVChatTextMessage) content;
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
        }
        iMessage = message2;

        //商品推送处理
        ArrayList<LIVChatTextMessage.LinkSynchronizationBean> productList = textContent.getList();
        // Product entries are appended, in their original order, to the list returned by
        // getElements. A null product list adds nothing, and an empty one loops zero times.
        ArrayList<LinkItem> elements = message2.getElements();
        if (productList != null)
        {
            for (int i = 0; i < productList.size(); i++)
            {
                LIVChatTextMessage.LinkSynchronizationBean bean = productList.get(i);
                LinkItem item = new LinkItem(bean.getName(), bean.getPrice(), bean.getPicUrl(), bean.getMaterial(), bean.getPic());
                elements.add(item);
            }
        }

        return iMessage;
    }

}
