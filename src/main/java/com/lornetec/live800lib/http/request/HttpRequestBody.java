/*
 * Builds the request body from one of three sources and exposes it as an InputStream for the
 * client to send. getInputStream tries them in a fixed order: a set stream first, then the text
 * body, then the form fields. When only fields exist, it joins them into the text body the first
 * time it is called.
 */
package com.lornetec.live800lib.http.request;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.util.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class HttpRequestBody {

    private InputStream inputStream;
    private StringBuilder body;
    private Map<String, String> fieldMap;

    public HttpRequestBody() {
        body = new StringBuilder();
        fieldMap = new HashMap<>(2);
    }

    /**
     * Rejected once a stream or form fields exist, so the text body never competes with another
     * source.
     */
    public void setBody(@NonNull String body) {
        Preconditions.checkNotNull("body is null.", (Object) body);
        if (inputStream != null || fieldMap.size() > 0) {
            throw new RuntimeException("cannot set request body,because input stream or field has been set.");
        }
        this.body = new StringBuilder(body);
    }

    public InputStream getInputStream() {
        if (inputStream != null) {
            return inputStream;
        }
        // Text is encoded with the platform default charset, because getBytes is called without
        // one.
        if (body.length() > 0) {
            return new ByteArrayInputStream(body.toString().getBytes());
        }
        // With no stream, text or fields, there is nothing to send and null is returned.
        if (fieldMap.size() <= 0) {
            return null;
        }
        // Fields are joined as key=value pairs separated by '&'. For example, a=1 and b=2 become
        // "a=1&b=2".
        for (String key : fieldMap.keySet()) {
            String value = fieldMap.get(key);
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(key);
            body.append('=');
            body.append(value);
        }
        // After clearing, later calls take the text-body branch above and return the same bytes.
        fieldMap.clear();
        return new ByteArrayInputStream(body.toString().getBytes());
    }

    @Override
    public String toString() {
        return "HttpRequestBody{" +
                "inputStream=" + inputStream +
                ", body=" + body +
                ", fieldMap=" + fieldMap +
                '}';
    }
}
