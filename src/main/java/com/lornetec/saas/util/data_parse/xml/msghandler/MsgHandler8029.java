/*
 * Reads an 8029 msg element into a new Xml8029Message with the visitor id, the time and the video
 * URLs. It decodes HTML entities that are still in the URL text after XML parsing.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import com.lornetec.base.log.LogFacade;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml8029Message;
import com.lornetec.saas.util.XmlUtils;

import org.w3c.dom.Element;

public class MsgHandler8029 implements MsgHandler<Xml8029Message> {
    @Override
    public Xml8029Message getNodeList(Element element) {
        Xml8029Message xml8029Message = new Xml8029Message();
        xml8029Message.setTp("8029");
        String tm = element.getAttribute("tm");
        String vid = element.getAttribute("vid");
        element.getAttribute("imtp");
        long time = TextUtils.isEmpty(tm) ? 0 : Long.parseLong(tm);
        // A missing vid is logged with the element's XML and reported as an exception. The message
        // is still built and returned, with an empty visitor id.
        if (TextUtils.isEmpty(vid)) {
            LogFacade.log("MsgHandler8029", XmlUtils.elementToString(element));
            LogFacade.postException(new Exception("vid is empty"));
        }
        // One parsed tm value fills both times, and is 0 when empty.
        xml8029Message.setTm(time);
        xml8029Message.setReceivedTime(time);
        xml8029Message.setVisitorId(vid);
        String videoUrl = element.getAttribute("videoUrl");
        String thumbImageUrl=element.getAttribute("videoUrl");
        // Html.fromHtml turns entities such as &amp; back into characters and drops tags. The
        // overload that takes a flag needs API 24 (N); older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // XML parsing has already decoded one layer of entities, so this decodes a second: an
            // attribute written as a&amp;amp;b reads as a&amp;b and ends as a&b.
            videoUrl= Html.fromHtml(videoUrl, Html.FROM_HTML_MODE_LEGACY).toString();
            thumbImageUrl = Html.fromHtml(thumbImageUrl, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            videoUrl= Html.fromHtml(videoUrl).toString();
            thumbImageUrl= Html.fromHtml(thumbImageUrl).toString();
        }
        xml8029Message.setVideoUrl(videoUrl);
        xml8029Message.setThumbImageUrl(thumbImageUrl);
        return xml8029Message;
    }
}
