/*
 * Callback for downloading a media message's file: start, progress as an int, then success or an
 * LIVError, with each call naming its Message so that concurrent downloads can be told apart.
 */
package com.lornetec.live800lib.live800sdk.listener;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;

/**
 * 下载媒体消息文件回调
 */
public interface LIVMediaFileListener extends LIVListener {

    void onDownloadFileStart(Message message);

    void onDownloadFileProgress(Message message, int progress);

    void onDownloadFileSuccess(Message message);

    void onDownloadFileError(Message message, LIVError error);
}
