/*
 * Maps one DOM element into an Xml8030Message tagged "8030". The tm attribute becomes both the
 * message time and the received time, and vid becomes the visitor id. The location attributes are
 * copied across as strings, with no parsing or checks.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml8030Message;

import org.w3c.dom.Element;

public class MsgHandler8030 implements MsgHandler<Xml8030Message> {
    @Override
    public Xml8030Message getNodeList(Element sub_element) {
        Xml8030Message mXml8030Message = new Xml8030Message();
        mXml8030Message.setTp("8030");
        String tm = sub_element.getAttribute("tm");
        // An absent or empty tm gives 0, because DOM getAttribute returns an empty string for a
        // missing attribute. A non-numeric tm throws NumberFormatException out of this method.
        mXml8030Message.setTm(TextUtils.isEmpty(tm)?0:Long.parseLong(tm));
        mXml8030Message.setReceivedTime(TextUtils.isEmpty(tm)?0:Long.parseLong(tm));
        String vid = sub_element.getAttribute("vid");
        mXml8030Message.setVisitorId(vid);

        // 保存定位类型
        String locationType = sub_element.getAttribute("locationType");
        mXml8030Message.setLocationType(locationType);

        // 保存地理位置的标签
        String label = sub_element.getAttribute("label");
        mXml8030Message.setLabel(label);

        // 保存X坐标
        String locationX = sub_element.getAttribute("locationX");
        // Coordinates, scale and precision stay as strings, so a missing attribute is stored as an
        // empty string rather than a number.
        mXml8030Message.setLocationX(locationX);

        // 保存Y坐标
        String locationY = sub_element.getAttribute("locationY");
        mXml8030Message.setLocationY(locationY);

        // 保存比例尺
        String scale = sub_element.getAttribute("scale");
        mXml8030Message.setScale(scale);

        // 保存坐标的精度
        String precision = sub_element.getAttribute("precision");
        mXml8030Message.setPrecision(precision);

        // 保存地图图片的地址
        String mapUrl = sub_element.getAttribute("mapUrl");
        mXml8030Message.setMapUrl(mapUrl);
        return mXml8030Message;
    }
}
