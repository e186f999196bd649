package com.lornetec.saas.mudole.notify;

/**
 * desc: 提示音、振动配置类型
 */
public enum InformType {
    /**
     * A new constant needs a typeToName case and an initInformList entry, or lookups throw.
     */
    VIBRATION,    // 振动
    VOICE,    // 提示音

    TRANSFER_REQUEST,    // 转接请求提示配置
    TRANSFER_REJECTED,    // 拒绝转接提示配置
    SUFFER_VISITOR,    // 吸粉提示配置
    CONVERSATION_CONNECTED,    // 会话接入提示配置
    WAIT_FOR_ACCEPT,    // 等待接入提示配置
}
