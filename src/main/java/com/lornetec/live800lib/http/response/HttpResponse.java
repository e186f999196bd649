/*
 * Carries the result of a request to the callback: the status code, the response header and body,
 * and any exception. The setters reject null values through Preconditions.
 */
package com.lornetec.live800lib.http.response;

import com.lornetec.live800lib.util.Preconditions;

public class HttpResponse {

    /**
     * Stays -1 until a code is set. HttpRequest.uploadFile sets 0 for local file errors that never
     * reached the network.
     */
    private int responseCode = -1;
    private HttpResponseHeader header;
    private HttpResponseBody body;
    private Exception exception;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setHeader(HttpResponseHeader header) {
        Preconditions.checkNotNull("header is null.", header);
        this.header = header;
    }

    public void setBody(HttpResponseBody body) {
        Preconditions.checkNotNull("body is null.", body);
        this.body = body;
    }

    public void setException(Exception exception) {
        Preconditions.checkNotNull("httpException is null.", exception);
        this.exception = exception;
    }

    public HttpResponseBody getBody() {
        return body;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "responseCode=" + responseCode +
                ", header=" + header +
                ", body=" + body +
                ", httpException=" + exception +
                '}';
    }
}
