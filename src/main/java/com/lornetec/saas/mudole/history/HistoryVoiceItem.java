/*
 * History entry for file tags. getMessages builds a voice message through
 * HistoryMessageFactory.buildVoiceMessage when ftp is 2 and leaves any other ftp value to
 * HistoryItemBase. The operator ID and name come from the message element's opId and opna
 * attributes, empty when absent.
 */
package com.lornetec.saas.mudole.history;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.message.show.VoiceMessage;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class HistoryVoiceItem extends HistoryItemBase implements HistoryOperator {
    public HistoryVoiceItem(Element historyElement, Element messageElement, String visitorId, boolean isOperator, String timestamp) {
        super(historyElement, messageElement, visitorId, isOperator, timestamp);
        super.setOperator(this);
    }

    @Override
    public String getOperatorId() {
        String ret = messageElement.getAttribute("opId");
        if (ret == null || ret.length() == 0) {
            return "";
        }
        return ret;
    }

    @Override
    public String getOperatorName() {
        String ret = messageElement.getAttribute("opna");
        if (ret == null || ret.length() == 0) {
            return "";
        }
        return ret;
    }

    @Override
    public ArrayList<Message> getMessages() {
        String ftpValue = messageElement.getAttribute("ftp");
        // A missing ftp becomes -1 and falls through to the base class, while a non-numeric ftp
        // throws NumberFormatException.
        int ftp = TextUtils.isEmpty(ftpValue) ? -1 : Integer.valueOf(ftpValue);
        switch (ftp) {
            case 2:
                Message message = createVoiceMessage(super.extractContent(messageElement), messageElement.getAttribute("vtm"), "");
                ArrayList<Message> messages = new ArrayList<>(1);
                messages.add(message);
                return messages;
        }
        return super.getMessages();
    }

    private Message createVoiceMessage(String voiceUrl, @Nullable String voiceLengthInString, @Nullable String recognition) {
        // Operator entries get direction 0 and visitor entries 1, matching the left/right mapping
        // in HistoryMessageFactory.
        int direction = isOperator ? 0 : 1;
        long voiceLength = 0L;
        try {
            // A missing or non-numeric vtm leaves the length at 0, e.g. "12" gives 12 and "" gives
            // 0.
            voiceLength = Long.parseLong(voiceLengthInString);
        } catch (NumberFormatException ignored) {
        }
        // Unlike vtm, the timestamp is parsed with no fallback, so a non-numeric value throws.
        Message message = HistoryMessageFactory.buildVoiceMessage(getMsgId(), super.visitorId, direction, voiceUrl, Long.parseLong(getTimestamp()), voiceLength, recognition);
        if (message != null) {
            VoiceMessage voiceMessage = (VoiceMessage) message.getMessageContent();
            // Voice messages from history are marked as already read.
            voiceMessage.setRead(true);
        }
        return message;
    }
}
