package com.lornetec.live800lib.live800sdk.error;

/**
 * Codes run from 101 to 112. Each one needs an entry in LIVError.initErrorMap, or createError
 * throws for it. Codes parsed from server results may be any int.
 */
public class LIVError$ErrorCode {
    /**
     * 无网络
     */
    public static final int NO_NETWORK = 101;
    /**
     * 文件IO异常
     */
    public static final int FILE_IO = 102;
    /**
     * 获取info信息时接口返回空
     */
    public static final int GET_INFO_RESPONSE_EMPTY = 103;
    /**
     * 获取info信息时接口未返回code
     */
    public static final int GET_INFO_RESPONSE_NO_CODE = 104;
    /**
     * SDK内部发生json解析问题
     */
    public static final int JSON_FORMAT = 105;
    /**
     * 调用了错误的方法
     */
    public static final int CALL_WRONG_METHOD = 106;
    /**
     * 没有客服
     */
    public static final int NO_SERVICE = 107;
    /**
     * 未接入客服，不能结束对话
     */
    public static final int NO_SERVICE_CANNOT_END_CHAT = 108;
    /**
     * 当前机器人服务，不能结束对话
     */
    public static final int ROBOT_STATE_CANNOT_END_CHAT = 109;
    /**
     * 当前状态未知
     */
    public static final int SERVICE_STATUS_UNKNOWN = 110;
    /**
     * 服务器响应的错误
     */
    public static final int SERVICE_RESPONSE_ERROR = 111;
    /**
     * 文件上传时无法获取文件上传服务器地址
     */
    public static final int CANNOT_GET_FILE_SERVER_URL = 112;
}
