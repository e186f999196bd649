/*
 * Builds an Xml835Message with tp "835", times, sender details and file fields. Each numeric
 * attribute gets a default when absent: tm, fsz, act and ptp fall back to 0, and ftp and vtm fall
 * back to -1.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.Html;
import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml835Message;

import org.w3c.dom.Element;

public class MsgHandler835 implements MsgHandler<Xml835Message> {
    @Override
    public Xml835Message getNodeList(Element e) {
        Xml835Message msgBody = new Xml835Message();
        msgBody.setTp("835");
        String time = e.getAttribute("tm");
        msgBody.setTm(TextUtils.isEmpty(time) ? 0 : Long.parseLong(time));
        // The same tm value sets both the time and the received time.
        msgBody.setReceivedTime(TextUtils.isEmpty(time) ? 0 : Long.parseLong(time));
        String pid = e.getAttribute("pid");
        msgBody.setPid(pid);
        String ptp = e.getAttribute("ptp");//判断是谁发的消息
        msgBody.setPtp(TextUtils.isEmpty(ptp) ? 0 : Integer.parseInt(ptp));
        // pid becomes the visitor id unless ptp is exactly "3", "4" or "5". An absent ptp stores 0
        // and still sets the visitor id.
        if (!"3".equals(ptp)
                && !"4".equals(ptp)
                && !"5".equals(ptp)
        ) {
            msgBody.setVisitorId(pid);
        }
        //文件消息有关字段
        msgBody.setFileId(e.getAttribute("fid"));
        // fna is read as HTML, so an attribute value of a&amp;b.txt becomes a&b.txt.
        msgBody.setFileName(Html.fromHtml(e.getAttribute("fna")).toString());
        msgBody.setFileUrl(e.getAttribute("furl"));
        String fileSize = e.getAttribute("fsz");
        msgBody.setFileSize(TextUtils.isEmpty(fileSize) ? 0 : Long.parseLong(fileSize));
        String fileActionStr = e.getAttribute("act");
        msgBody.setAct(TextUtils.isEmpty(fileActionStr) ? 0 : Integer.parseInt(fileActionStr));
        String fileTypeStr = e.getAttribute("ftp");
        // ftp and vtm default to -1, so an absent value stays distinct from an explicit 0; a
        // non-numeric value throws NumberFormatException.
        msgBody.setFtp(TextUtils.isEmpty(fileTypeStr) ? -1 : Integer.valueOf(fileTypeStr));
        String vtm=e.getAttribute("vtm");
        msgBody.setVoiceTime(TextUtils.isEmpty(vtm) ? -1 : Integer.valueOf(vtm));
        return msgBody;
    }
}
