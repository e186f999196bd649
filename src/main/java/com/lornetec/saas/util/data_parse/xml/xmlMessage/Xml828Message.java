/*
 * Holds vid and oid strings plus a DOM Element. The Element is stored by reference, so it still
 * belongs to its owning Document, and changes to that tree show through getPersonElement.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

import org.w3c.dom.Element;

/**
 * 828返回p2p信息消息
 *
 */

public class Xml828Message extends BaseXmlMessage {
    //访客id
    private String vid;

    //运营商编号
    private String oid;

    private Element personElement;

    public Element getPersonElement() {
        return personElement;
    }

    public void setPersonElement(Element personElement) {
        this.personElement = personElement;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
