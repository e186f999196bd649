/*
 * Downloads the media behind chat messages, and plain files, to local storage.
 * downloadMessageResource takes the remote URL and extension from an image thumbnail, a voice file
 * or a file message, and streams the body to disk through saveResponseBody. It then writes the
 * local path, plus the measured size for images, into the content, serializes it back into the
 * Message with Gson, and updates the status. downloadFile streams a bare URL into a separate
 * directory. Status values follow the message direction: direction 1 uses 1, 2 and 3, any other
 * uses 5, 6 and 7. Callbacks after the request run on the IO scheduler, since no observeOn is
 * used.
 */
package com.lornetec.saas.mudole;

import android.text.TextUtils;

import com.lornetec.base.display.BitmapUtils;
import com.lornetec.base.display.FileUtils;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.message.show.BaseMessageContent;
import com.lornetec.saas.bean.message.show.FileMessage;
import com.lornetec.saas.bean.message.show.FileResources;
import com.lornetec.saas.bean.message.show.ImageMessage;
import com.lornetec.saas.bean.message.show.VoiceMessage;
import com.lornetec.saas.request.Network;
import com.google.gson.Gson;
import com.zzhoujay.richtext.ext.MD5;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class MessageDownloader extends BaseModule {

    //下载结果
    class DownloadResult {
        /**
         * success starts false and becomes true only in the write callback's onComplete.
         */
        private boolean success;
        private String localPath;

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }
    }

    //下载结果回调
    public interface DownloadCallback {
        /**
         * onProgress is called with 0 before the request, then with the write progress truncated
         * to int.
         */
        void onFailure();
        void onSuccess(String path);
        void onProgress(int progress);
    }

    //下载消息资源
    public void downloadMessageResource(final Message message, final DownloadCallback downloadCallback){
        //进入下载状态
        if(message.getDirection() == 1){
            message.setMessageStatus(1);
        }else {
            message.setMessageStatus(5);
        }
        //获取信息内容
        final BaseMessageContent content = message.getMessageContent();
        // Without parsed content the status becomes 3 whatever the direction, the stored content
        // is cleared, and failure is reported.
        if(content == null){
            //内容为空
            message.setMessageStatus(3);
            message.setContent(null);
            downloadCallback.onFailure();
            return;
        }
        String url = "";
        String extension = "";
        // Each handled type supplies its URL and extension; a blank extension falls back to a
        // per-type default, so an image whose name has no extension is saved with ".jpg". Other
        // content types leave url empty.
        if(content instanceof ImageMessage){
            ImageMessage imageMessage = (ImageMessage) content;
            url = imageMessage.getThumbnailResources().getRemoteUrl();
            extension = FileUtils.getFileExtension(imageMessage.getThumbnailResources().getFileName());
            if (TextUtils.isEmpty(extension)) {
                extension = ".jpg";
            }
        }else if(content instanceof VoiceMessage){
            VoiceMessage voiceMessage = (VoiceMessage) content;
            url = voiceMessage.getFileResources().getRemoteUrl();
            extension = FileUtils.getFileExtension(voiceMessage.getFileResources().getFileName());
            if (TextUtils.isEmpty(extension)) {
                extension = ".mp3";
            }
        } else if (content instanceof FileMessage) {
            FileMessage fileMessage = (FileMessage) content;
            url = fileMessage.getFileResources().getRemoteUrl();
            extension = FileUtils.getFileExtension(fileMessage.getFileResources().getFileName());
            if (TextUtils.isEmpty(extension)) {
                extension = ".live800";
            }
        }
        // An empty URL or extension ends here with status 3 and the content re-serialized
        // unchanged.
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(extension)){
            //非法下载
            message.setMessageStatus(3);
            message.setContent(new Gson().toJson(content));
            downloadCallback.onFailure();
            return;
        }
        String name="";
        // Only file messages with a file name keep that name on disk. Images, voice and unnamed
        // files get a timestamp name in saveResponseBody.
        if (content != null && content instanceof FileMessage) {
            FileResources thumbnailResources = ((FileMessage)content).getFileResources();
            if (thumbnailResources != null && !TextUtils.isEmpty(thumbnailResources.getFileName())) {
                name = thumbnailResources.getFileName();
            }
        }
        // Final copies so the anonymous subscriber can capture them.
        final String fileName = name;
        final String savedUrl = url;
        final String savedExtension = extension;
        downloadCallback.onProgress(0);
        Network
                .getInstance()
                .getDownloadObservable(savedUrl)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(1);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        //保存文件
                        DownloadResult result = saveResponseBody(fileName,savedUrl, 2, body, savedExtension, downloadCallback);
                        if(result.success){
                            //成功
                            if(message.getDirection() == 1){
                                message.setMessageStatus(2);
                            }else {
                                message.setMessageStatus(6);
                            }
                            //判断消息内容
                            String localPath = result.getLocalPath();
                            if(content instanceof ImageMessage){
                                ImageMessage imageMessage = (ImageMessage) content;
                                FileResources thumbnailResources = imageMessage.getThumbnailResources();
                                //读取图片的宽和高
                                BitmapUtils.ImageSize imageSize = BitmapUtils.getImageSize(new File(localPath));
                                if(imageSize == null){
                                    //图片无效
                                    message.setMessageStatus(message.getDirection() == 1 ? 3 : 7);
                                    downloadCallback.onFailure();
                                    return;
                                }
                                imageMessage.setThumbnailWidth(imageSize.getWidth());
                                imageMessage.setThumbnailHeight(imageSize.getHeight());
                                // The path and size are set on the content before toJson, so the
                                // JSON stored in the message includes them.
                                thumbnailResources.setLocalPath(localPath);
                                message.setContent(new Gson().toJson(content));
                                downloadCallback.onSuccess(localPath);
                                return;
                            }
                            if(content instanceof VoiceMessage){
                                VoiceMessage voiceMessage = (VoiceMessage) content;
                                FileResources fileResources = voiceMessage.getFileResources();
                                fileResources.setLocalPath(localPath);
                                message.setContent(new Gson().toJson(content));
                                downloadCallback.onSuccess(localPath);
                                return;
                            }
                            if (content instanceof FileMessage) {
                                FileMessage fileMessage = (FileMessage) content;
                                fileMessage.getFileResources().setLocalPath(localPath);
                                message.setContent(new Gson().toJson(content));
                                downloadCallback.onSuccess(localPath);
                                return;
                            }
                            message.setMessageStatus(3);
                            message.setContent(null);
                            downloadCallback.onFailure();
                        }else {
                            // A failed write sets 3 or 7 by direction and keeps the content
                            // re-serialized as it was.
                            if(message.getDirection() == 1){
                                message.setMessageStatus(3);
                            }else {
                                message.setMessageStatus(7);
                            }
                            message.setContent(new Gson().toJson(content));
                            downloadCallback.onFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A request error is handled the same way as a failed write.
                        if(message.getDirection() == 1){
                            message.setMessageStatus(3);
                        }else {
                            message.setMessageStatus(7);
                        }
                        message.setContent(new Gson().toJson(content));
                        downloadCallback.onFailure();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //下载文件
    public void downloadFile(final String url, final String extension, final DownloadCallback downloadCallback){
        // Blank input fails at once on the caller's thread, before any request.
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(extension)){
            //非法下载
            downloadCallback.onFailure();
            return;
        }
        Network
                .getInstance()
                .getDownloadObservable(url)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(1);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        //保存文件
                        DownloadResult result = saveResponseBody("", url,1, body, extension, downloadCallback);
                        if(result.success){
                            //成功
                            String localPath = result.getLocalPath();
                            downloadCallback.onSuccess(localPath);
                        }else {
                            //失败,回调
                            downloadCallback.onFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        downloadCallback.onFailure();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //取文件名的最后一段，不含目录部分
    private static String localFileName(String fileName) {
        // File.getName keeps only the last path segment, so "docs/report.pdf" becomes
        // "report.pdf". Empty, "." and ".." return null, and the caller then uses a timestamp
        // name.
        String name = new File(fileName).getName();
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            return null;
        }
        return name;
    }

    //将下载内容写入文件
    private DownloadResult saveResponseBody(String fileName,String url,int type, ResponseBody body, String extension, final DownloadCallback downloadCallback) {
        final DownloadResult result = new DownloadResult();
        InputStream inputStream = body.byteStream();
        // OkHttp's contentLength is -1 when the length is unknown; writeStream receives it through
        // getLength.
        final long length = body.contentLength();
        File file = null;
        // Type 1 uses the verificationCode directory, 2 uses messageFile, and anything else the
        // directory from getDirectory(null). Unnamed files are called <current millis> plus the
        // extension, e.g. "<millis>.jpg".
        switch (type) {
            case 1:
                file = new File(FileUtils.getDirectory("verificationCode").getPath() + File.separator + System.currentTimeMillis() + extension);
                break;
            case 2:
                //判断是否文件类型的
                String localName = TextUtils.isEmpty(fileName) ? null : localFileName(fileName);
                if (TextUtils.isEmpty(localName)) {
                    file = new File(FileUtils.getDirectory("messageFile").getPath() + File.separator + System.currentTimeMillis() + extension);
                } else {
                    // A named file goes in a subfolder named by the MD5 of its URL, e.g.
                    // messageFile/<md5 of url>/report.pdf, so equal names from different URLs do
                    // not collide.
                    file = new File(FileUtils.getDirectory("messageFile").getPath() + File.separator + MD5.generate(url) + File.separator + localName);
                }
                break;
            default:
                file = new File(FileUtils.getDirectory(null).getPath() + File.separator + System.currentTimeMillis() + extension);
                break;
        }
        final String path = file.getPath();
        FileUtils.writeStream(inputStream, path, new FileUtils.FileWriteCallback() {
            @Override
            public long getLength() {
                return length;
            }

            @Override
            public void onProgress(long current, float percent) {
                // The float percent is cast to int, dropping the fraction.
                downloadCallback.onProgress((int) percent);
            }

            @Override
            public void onComplete(long total) {
                result.setSuccess(true);
                result.setLocalPath(path);
            }

            @Override
            public void onError(Exception e) {
                // A failed write deletes any partial file at the target path.
                result.setSuccess(false);
                File writeFile = new File(path);
                if(writeFile.exists()){
                    writeFile.delete();
                }
            }
        });
        // Callers read success and localPath from this object as soon as it is returned.
        return result;
    }
}
