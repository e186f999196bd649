/*
 * Builds one typed message object from a single msg DOM element.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import org.w3c.dom.Element;

public interface MsgHandler<T> {
    T getNodeList(Element element);
}
