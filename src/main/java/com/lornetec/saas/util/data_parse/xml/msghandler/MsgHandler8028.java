/*
 * Reads an 8028 msg element into a new Xml8028Message holding the visitor id and a voice clip's
 * URL, duration and recognition text.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml8028Message;

import org.w3c.dom.Element;

public class MsgHandler8028 implements MsgHandler<Xml8028Message> {
    @Override
    public Xml8028Message getNodeList(Element element) {
        Xml8028Message mXml8028Message = new Xml8028Message();
        mXml8028Message.setTp("8028");

        String tm = element.getAttribute("tm");
        mXml8028Message.setTm(TextUtils.isEmpty(tm) ? 0 : Long.parseLong(tm));
        // tm fills both the message time and the received time, and is 0 when empty.
        mXml8028Message.setReceivedTime(TextUtils.isEmpty(tm) ? 0 : Long.parseLong(tm));

        String vid = element.getAttribute("vid");
        mXml8028Message.setVisitorId(vid);

        String voiceTime = element.getAttribute("voiceTime");
        // An empty voiceTime gives 0; a non-numeric one throws NumberFormatException to the
        // caller.
        mXml8028Message.setVoiceTime(TextUtils.isEmpty(voiceTime) ? 0 : Long.parseLong(voiceTime));

        String voiceUrl = element.getAttribute("voiceUrl");
        mXml8028Message.setVoiceUrl(voiceUrl);

        String recognition = element.getAttribute("recognition");
        mXml8028Message.setRecognition(recognition);
        return mXml8028Message;
    }
}
