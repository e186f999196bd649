/*
 * Builds immutable error objects that pair a numeric code with a localized message. createError
 * looks the message up in a static SparseArray that is filled from string resources on the first
 * call, so ChatData's application context must be set by then. createServiceResponseError parses
 * the server's code instead and puts a resource string in front of the server text. Callers read
 * the result through the two getters.
 */
package com.lornetec.live800lib.live800sdk.error;

import android.content.Context;
import android.support.annotation.IntDef;
import android.util.SparseArray;

import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800sdk.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 封装错误码及对应错误信息
 *
 * @see ErrorCode
 */

public class LIVError {
    /**
     * 错误码
     */
    private int errorCode;
    /**
     * 错误码描述
     */
    private String errorMsg;

    /**
     * Code-to-message cache shared by all callers; it stays empty until the first createError
     * call, and its size is the only check of whether it has been loaded.
     */
    private static SparseArray<String> errorMap = new SparseArray<>(8);

    private LIVError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * Returns a new error for one of the ErrorCode constants. A code with no entry in the map,
     * such as 999, throws a RuntimeException with no message.
     */
    public static LIVError createError(@LIVErrorCode int errorCode) {
        // Resources are read on first use rather than when the class loads, because the
        // application context is only reachable through ChatData at run time.
        if (errorMap.size() <= 0) {
            initErrorMap();
        }

        String msg = errorMap.get(errorCode);
        if (msg == null) {
            throw new RuntimeException();
        }

        return new LIVError(errorCode, msg);
    }

    /**
     * 根据服务器返回的结果码和信息创建错误，
     * 结果码无法解析为数字时使用 SERVICE_RESPONSE_ERROR
     *
     * @param resultCode 服务器返回的结果码
     * @param info       服务器返回的信息
     * @return 对应的错误
     */
    public static LIVError createServiceResponseError(String resultCode, String info) {
        // Default used when the server code cannot be parsed.
        int errorCode = ErrorCode.SERVICE_RESPONSE_ERROR;
        try {
            // A resultCode of "404" gives code 404, which need not be one of the ErrorCode
            // constants. A null or non-numeric value such as "abc" throws NumberFormatException
            // and leaves the code at 111.
            errorCode = Integer.valueOf(resultCode);
        } catch (NumberFormatException e) {
        }
        String res = ChatData.getInstance().getAppContext().getString(R.string.server_response_description);
        // The info text is appended with no separator, and a null info appends the text "null".
        String msg = res + info;
        return new LIVError(errorCode, msg);
    }

    /**
     * Puts one message under each of the twelve ErrorCode constants, so createError succeeds for
     * every value that LIVErrorCode allows.
     */
    private static void initErrorMap() {
        Context context = ChatData.getInstance().getAppContext();
        errorMap.put(ErrorCode.NO_NETWORK, context.getString(R.string.network_error));
        errorMap.put(ErrorCode.FILE_IO, context.getString(R.string.file_io_exception));
        errorMap.put(ErrorCode.GET_INFO_RESPONSE_EMPTY, context.getString(R.string.get_info_http_interface_returns_empty));
        errorMap.put(ErrorCode.GET_INFO_RESPONSE_NO_CODE, context.getString(R.string.get_info_http_interface_cannot_get_code));
        errorMap.put(ErrorCode.JSON_FORMAT, context.getString(R.string.json_format_error));
        errorMap.put(ErrorCode.CALL_WRONG_METHOD, context.getString(R.string.wrong_method_is_called));
        errorMap.put(ErrorCode.NO_SERVICE, context.getString(R.string.no_service));
        errorMap.put(ErrorCode.NO_SERVICE_CANNOT_END_CHAT, context.getString(R.string.no_service_and_cannot_end_chat));
        errorMap.put(ErrorCode.ROBOT_STATE_CANNOT_END_CHAT, context.getString(R.string.robot_state_and_cannot_end_chat));
        errorMap.put(ErrorCode.SERVICE_STATUS_UNKNOWN, context.getString(R.string.current_status_unknown));
        errorMap.put(ErrorCode.SERVICE_RESPONSE_ERROR, context.getString(R.string.server_response_description));
        errorMap.put(ErrorCode.CANNOT_GET_FILE_SERVER_URL, context.getString(R.string.cannot_get_file_server_url));
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "LIVError{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }

    /**
     * Codes 101 to 112. Errors built from server responses may carry other values.
     */
    public static final class ErrorCode {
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

    /**
     * Source-retained annotation that lets lint check createError arguments against the ErrorCode
     * constants; it has no effect at run time.
     */
    @IntDef({ErrorCode.NO_NETWORK, ErrorCode.FILE_IO,
            ErrorCode.CALL_WRONG_METHOD, ErrorCode.JSON_FORMAT,
            ErrorCode.NO_SERVICE, ErrorCode.NO_SERVICE_CANNOT_END_CHAT,
            ErrorCode.ROBOT_STATE_CANNOT_END_CHAT, ErrorCode.SERVICE_RESPONSE_ERROR,
            ErrorCode.GET_INFO_RESPONSE_EMPTY, ErrorCode.GET_INFO_RESPONSE_NO_CODE,
            ErrorCode.SERVICE_STATUS_UNKNOWN, ErrorCode.CANNOT_GET_FILE_SERVER_URL})
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface LIVErrorCode {
    }
}
