/*
 * Downloads the file behind a chat media or location message and reports each step to a
 * LIVMediaFileListener. getMediaFile marks the message as started, buildDownloadInfo picks a type,
 * extension, media id and possibly a direct URL from the content's class, and getFileDownloadUrl
 * either uses that URL or builds one from the file server URL and token in ChatData's connect
 * response. downloadMediaFile hands the URL to FileTransfer, whose callbacks store the local path,
 * and for video a thumbnail and its size, on the content. Every failure goes through
 * downloadFileError, which sets received status 3, saves the message and calls
 * onDownloadFileError.
 */
package com.lornetec.live800lib.live800sdk.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.network.transfer.FileTransfer;
import com.lornetec.live800lib.util.FileUtil;
import com.lornetec.live800lib.util.HashUtil;
import com.lornetec.live800lib.util.ImageInfo;
import com.lornetec.live800lib.util.ImageUtils;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.MessageSQLModule;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVDownloaderListener;
import com.lornetec.live800lib.live800sdk.listener.LIVMediaFileListener;
import com.lornetec.live800lib.live800sdk.message.LIVChatMediaMessage;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatFileMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatLocationMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The type Liv media util.
 */
public class LIVMediaUtil {

    /**
     * Only location, image and voice content can carry a direct URL; file and video content return
     * early with url left null, so their address is always built from the file server. Location
     * content leaves fileType and fileMediaId null, and any other content class throws
     * RuntimeException.
     */
    private static LIVMediaUtil.DownloadBean buildDownloadInfo(LIVMessageContent messageContent) {
        LIVMediaUtil.DownloadBean downloadBean = new LIVMediaUtil.DownloadBean();

        String url = "";

        if (messageContent instanceof LIVChatLocationMessage) {
            LIVChatLocationMessage locationMessage = (LIVChatLocationMessage) messageContent;
            downloadBean.fileExtension = ".png";
            url = locationMessage.getLocationUrl();
        } else if (messageContent instanceof LIVChatImageMessage) {
            LIVChatImageMessage imageMessage = (LIVChatImageMessage) messageContent;
            downloadBean.fileType = "image";
            downloadBean.fileExtension = ".jpg";
            downloadBean.fileMediaId = imageMessage.getMediaId();
            url = imageMessage.getImageUrl();
        } else if (messageContent instanceof LIVChatVoiceMessage) {
            LIVChatVoiceMessage voiceMessage = (LIVChatVoiceMessage) messageContent;
            downloadBean.fileType = "voice";
            downloadBean.fileExtension = ".mp3";
            downloadBean.fileMediaId = voiceMessage.getMediaId();
            url = voiceMessage.getVoiceUrl();
        } else if (messageContent instanceof LIVChatFileMessage) {
            LIVChatFileMessage fileMessage = (LIVChatFileMessage) messageContent;
            downloadBean.fileType = "file";
            // The extension comes from the file's own name, so it may be empty; downloadMediaFile
            // rejects an empty extension with error 106.
            downloadBean.fileExtension = FileUtil.getExtension(fileMessage.getName());
            downloadBean.fileMediaId = fileMessage.getMediaId();
            downloadBean.fileName = fileMessage.getName();
            return downloadBean;
        } else if (messageContent instanceof LIVChatVideoMessage) {
            LIVChatVideoMessage videoMessage = (LIVChatVideoMessage) messageContent;
            downloadBean.fileType = "video";
            downloadBean.fileExtension = ".mp4";
            downloadBean.fileMediaId = videoMessage.getMediaId();
            return downloadBean;
        } else {
            throw new RuntimeException("Not support message " + messageContent.getClass().getName());
        }

        downloadBean.url = url;

        return downloadBean;
    }


    /**
     * Null arguments throw IllegalArgumentException. Otherwise it returns true only when a connect
     * response with content, a non-empty file server URL and a non-null token exist; an empty
     * token passes. On false it has already reported error 106 through downloadFileError, so
     * callers just stop.
     */
    private static boolean checkEnvironment(Message message, LIVMediaFileListener listener) {
        if (message == null) {
            throw new IllegalArgumentException("message is null.");
        }

        if (listener == null) {
            throw new IllegalArgumentException("listener is null.");
        }

        LIVConnectResponse connectResponse = ChatData.getInstance().getConnectResponse();
        if (connectResponse != null) {
            LIVConnectResponse.ContentBean content = connectResponse.getContent();
            if (content != null) {
                String fileServerUrl = content.getFileServerUrl();
                String token = content.getToken();
                if (!TextUtils.isEmpty(fileServerUrl) && null != token) {
                    return true;
                }
            }
        }

        LIVError error = LIVError.createError(106);
        downloadFileError(message, error, listener);
        return false;
    }

    /**
     * Download file error.
     *
     * @param message the message
     * @param error   the error
     * @param listener   the listener
     */
    static void downloadFileError(Message message, LIVError error, LIVMediaFileListener listener) {
        if (message == null) {
            throw new IllegalArgumentException("message is empty.");
        }

        if (error == null) {
            throw new IllegalArgumentException("liv_error is empty.");
        }

        if (listener == null) {
            throw new IllegalArgumentException("listener is empty.");
        }

        // The message is saved before the listener runs, so the stored row already carries status
        // 3 when onDownloadFileError fires.
        message.setReceivedStatus(3);
        SQLModule.getInstance().getMessageSQLModule().saveData(message);
        listener.onDownloadFileError(message, error);
    }


    /**
     * Repeats the content-type check and rejects an empty extension, each with error 106, then
     * downloads under a name HashUtil generates from the extension. On success the callbacks set
     * status 2, store the path, save and notify; progress only updates the in-memory message, and
     * a transfer error reports code 102.
     */
    private static void downloadMediaFile(String fileDownloadUrl, String fileExtension, final Message message, LIVChatMessage messageContent, final LIVMediaFileListener listener) {
        if (!(messageContent instanceof LIVChatMediaMessage) && !(messageContent instanceof LIVChatLocationMessage)) {
            downloadFileError(message, LIVError.createError(106), listener);
            return;
        }

        if (TextUtils.isEmpty(fileExtension)) {
            downloadFileError(message, LIVError.createError(106), listener);
            return;
        }

        final MessageSQLModule messageSQLModule = SQLModule.getInstance().getMessageSQLModule();
        String fileName = HashUtil.getInstance().createFileName(fileExtension);


        // messageContent is not a final parameter, so this final copy is what the anonymous
        // listener can capture.
        final LIVChatMessage finalMessageContent = messageContent;
        FileTransfer.getInstance().downloadFile(fileDownloadUrl, fileName, new LIVDownloaderListener() {
            @Override
            public void onDownSuccess(String path) {

                message.setReceivedStatus(2);

                if (finalMessageContent instanceof LIVChatLocationMessage) {
                    ((LIVChatLocationMessage) finalMessageContent).setFilePath(path);
                } else {
                    ((LIVChatMediaMessage) finalMessageContent).setFilePath(path);
                    // For video a thumbnail is taken from the downloaded file and saved; if its
                    // image info cannot be read the download is reported as failed with 106, and
                    // neither the success save nor onDownloadFileSuccess happens.
                    if (finalMessageContent instanceof LIVChatVideoMessage) {
                        /*************************************** 若是视频 ****************************************/
                        Bitmap thumbnail = ImageUtils.getVideoThumbnail(path);
                        String thumbnailPath = ImageUtils.saveBitmap(thumbnail);


                        ImageInfo imageInfo = ImageUtils.getImageInfo(thumbnailPath);

                        if (imageInfo == null) {
                            LIVError error = LIVError.createError(106);
                            downloadFileError(message, error, listener);
                            return;
                        }

                        LIVChatVideoMessage videoMessage = (LIVChatVideoMessage) finalMessageContent;
                        videoMessage.setThumbnailPath(thumbnailPath);
                        videoMessage.setWidth(imageInfo.getWidth());
                        videoMessage.setHeight(imageInfo.getHeight());
                    }
                }

                messageSQLModule.saveData(message);
                listener.onDownloadFileSuccess(message);
            }

            @Override
            public void onDownProgress(int progress) {
                // Progress is not written to the database here; only the final success or error
                // paths save the message.
                message.setProgress(progress);
                listener.onDownloadFileProgress(message, progress);
            }

            @Override
            public void onDownError() {
                LIVError error = LIVError.createError(102);
                downloadFileError(message, error, listener);
            }
        });
    }

    /**
     * 获取文件地址
     *
     * @param downloadBean downloadBean
     * @param message      message
     * @param listener     listener
     * @return file download url
     */
    private static String getFileDownloadUrl(LIVMediaUtil.DownloadBean downloadBean, Message message, LIVMediaFileListener listener) {
        // A non-empty direct URL wins. Otherwise the URL is fileServerUrl + /media/get with token,
        // type, mediaId and fna parameters, the file name URL-encoded as UTF-8, so the name a
        // b.txt becomes fna=a+b.txt and a missing name gives an empty fna. Every empty return has
        // already been reported through downloadFileError.
        try {
            if (!TextUtils.isEmpty(downloadBean.url)) {
                return downloadBean.url;
            } else {
                if (!checkEnvironment(message, listener)) {
                    return "";
                }
                // Read again after checkEnvironment confirmed the response, content, server URL
                // and token were present.
                LIVConnectResponse.ContentBean content = ChatData.getInstance().getConnectResponse().getContent();
                String token = content.getToken();
                String fileName = downloadBean.fileName == null ? "" : downloadBean.fileName;
                return content.getFileServerUrl() + "/media/get?token=" + token + "&type=" + downloadBean.fileType + "&mediaId=" + downloadBean.fileMediaId + "&fna=" + URLEncoder.encode(fileName, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is required on every Java platform, so this branch only satisfies the checked
            // exception; it still reports 106 so the listener hears back.
            LIVError error = LIVError.createError(106);
            downloadFileError(message, error, listener);
        }
        return "";
    }

    /**
     * Get media file.
     * 获取流媒体文件
     *
     * @param message      the message
     * @param listener     the listener
     */
    public static void getMediaFile(final Message message, final LIVMediaFileListener listener) {
        // message must be non-null. Only LIVChatMediaMessage or LIVChatLocationMessage content is
        // accepted; other content throws before any status change or listener call.
        LIVMessageContent messageContent = message.getMessageContent();
        if (!(messageContent instanceof LIVChatMediaMessage) && !(messageContent instanceof LIVChatLocationMessage)) {
            throw new RuntimeException("Not support message " + messageContent.getClass().getName());
        }

        // Status 1 and onDownloadFileStart come before URL resolution, so any later failure is
        // reported through onDownloadFileError after a start.
        message.setReceivedStatus(1);
        listener.onDownloadFileStart(message);

        //packaging download bean
        LIVMediaUtil.DownloadBean downloadBean = buildDownloadInfo(messageContent);

        String fileDownloadUrl = getFileDownloadUrl(downloadBean, message, listener);

        // An empty URL means the failure was already reported, so nothing more is sent.
        if (TextUtils.isEmpty(fileDownloadUrl)) {
            return;
        }

        downloadMediaFile(fileDownloadUrl, downloadBean.fileExtension, message, (LIVChatMessage) messageContent, listener);

    }

    /**
     * Per-download values filled by buildDownloadInfo; fields it does not set stay null.
     */
    private static class DownloadBean {
        String url;
        String fileType;
        String fileExtension;
        String fileMediaId;
        String fileName;
    }
}
