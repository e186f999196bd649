package com.lornetec.saas.util.data_parse.xml.xmlMessage;

import java.util.List;

/**
 * 多个联系消息接口
 *
 */

public interface IMultiXmlMessages {
    /**
     * 获取消息列表
     * @return 消息列表
     */
    List<BaseXmlMessage> getMessages();
}
