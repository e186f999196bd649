// Stand-in for the Huawei HMS library (not served by Maven Central): the error of an HMS call.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
