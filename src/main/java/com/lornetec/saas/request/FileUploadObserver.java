/*
 * Adapts an RxJava observer to upload callbacks: each emitted item is reported as success, an
 * error as failure, and completion is ignored. Byte counts reported during the upload become a
 * whole percentage for onProgress.
 */
package com.lornetec.saas.request;

import io.reactivex.observers.DefaultObserver;

/**
 * 文件上传的回调
 */
public abstract class FileUploadObserver<T> extends DefaultObserver<T> {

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

    public abstract void onUpLoadSuccess(T responseBody);

    public abstract void onUpLoadFail(Throwable e);

    /**
     * 上传中  计算进度
     *
     * @param current 已上传的字节数
     * @param total   总字节数
     */
    public void onProgressChange(long current, long total) {
        // Multiplying before dividing keeps whole percents: 512 of 2048 bytes gives 51200 / 2048 =
        // 25. A total of 0 makes the long division throw ArithmeticException.
        int progress = (int) (current * 100 / total);
        onProgress(progress);
    }

    public abstract void onProgress(int progress);
}
