package com.lornetec.live800lib.live800sdk.listener;

/**
 * 下载文件回调; success carries the local path.
 */
public interface LIVDownloaderListener extends LIVListener {

    void onDownProgress(int progress);

    void onDownSuccess(String path);

    void onDownError();
}
