package com.lornetec.saas.request;

import retrofit2.Callback;

/**
 * Callback of a plain Retrofit call whose response body is read through FileResponseBody.
 */
public abstract class BaseRetrofitCallback<T> implements Callback<T> {
}
