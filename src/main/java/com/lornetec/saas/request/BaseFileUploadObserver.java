/*
 * Adapts an RxJava observer to uploads. onNext and onError forward to onUpLoadSuccess and
 * onUpLoadFail, and byte counts become a whole-number percentage for onProgress.
 */
package com.lornetec.saas.request;

import io.reactivex.observers.DefaultObserver;

public abstract class BaseFileUploadObserver<T> extends DefaultObserver<T> {

    @Override
    public void onNext(T t) {
        onUpLoadSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onUpLoadFail(e);
    }

    @Override
    public void onComplete() {

    }


    public void onProgressChange(long bytesWritten, long contentLength) {
        // Integer division truncates: 512 of 2048 bytes gives 51200 / 2048 = 25. A contentLength
        // of 0 throws ArithmeticException.
        onProgress((int) ((bytesWritten * 100) / contentLength));
    }

    public abstract void onProgress(int progress);

    /**
     * 上传成功的回调
     */
    public abstract void onUpLoadSuccess(T t);


    /**
     * 上传失败回调
     */
    public abstract void onUpLoadFail(Throwable e);
}
