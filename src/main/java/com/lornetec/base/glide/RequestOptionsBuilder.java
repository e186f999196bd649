package com.lornetec.base.glide;

import android.support.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options that AppRequestManager keeps as its defaults.
 */
public class RequestOptionsBuilder extends RequestOptions {
    /**
     * Copies every option set on the given options into this one.
     */
    @NonNull
    public RequestOptionsBuilder applyOptions(@NonNull RequestOptions options) {
        apply(options);
        return this;
    }
}
