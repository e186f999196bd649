/*
 * Contract for four request styles, each taking a request and a callback that receives the
 * outcome; HttpUrlConnectionClient implements all of them by handing a Runnable task to a pool.
 */
package com.lornetec.live800lib.http.urlconnection;

import com.lornetec.live800lib.network.ResponseCallback;
import com.lornetec.live800lib.http.request.HttpRequest;

public interface HttpClient {

    /**
     * 以GET的方式请求服务器.
     *
     * @param request  请求.
     * @param callback 回调.
     */
    void get(HttpRequest request, ResponseCallback callback);

    void post(HttpRequest request, ResponseCallback callback);

    void upload(HttpRequest request, ResponseCallback callback);

    void fetch(HttpRequest request, ResponseCallback callback);
}
