package com.lornetec.live800lib.live800sdk.error;

import android.support.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lint check for createError arguments only. Source retention means nothing is checked at runtime,
 * so a new code goes here and into initErrorMap.
 */
@IntDef({LIVError$ErrorCode.NO_NETWORK, LIVError$ErrorCode.FILE_IO,
        LIVError$ErrorCode.CALL_WRONG_METHOD, LIVError$ErrorCode.JSON_FORMAT,
        LIVError$ErrorCode.NO_SERVICE, LIVError$ErrorCode.NO_SERVICE_CANNOT_END_CHAT,
        LIVError$ErrorCode.ROBOT_STATE_CANNOT_END_CHAT, LIVError$ErrorCode.SERVICE_RESPONSE_ERROR,
        LIVError$ErrorCode.GET_INFO_RESPONSE_EMPTY, LIVError$ErrorCode.GET_INFO_RESPONSE_NO_CODE,
        LIVError$ErrorCode.SERVICE_STATUS_UNKNOWN, LIVError$ErrorCode.CANNOT_GET_FILE_SERVER_URL})
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.PARAMETER)
@interface LIVError$LIVErrorCode {
}
