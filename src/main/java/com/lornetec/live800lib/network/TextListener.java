/*
 * Receives a text reply as a string, or a response code with its exception.
 */
package com.lornetec.live800lib.network;

public interface TextListener {
    void onResult(String response);
    void onError(int code, Exception e);
}
