package com.lornetec.base.log;

import java.util.Map;

/**
 * 异常上报客户端
 */
public interface ExceptionReporter {
    /**
     * 上报异常
     *
     * @param data 附加信息Map
     * @param throwable 异常对象
     */
    void report(Map<String,String> data, Throwable throwable);
}
