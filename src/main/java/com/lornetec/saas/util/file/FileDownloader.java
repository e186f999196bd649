/*
 * Downloads a remote URL once into a local cache folder and reports the result to a Listener. The
 * cache file is named after the URL's MD5 hash; if a non-empty copy already exists, download
 * answers at once without touching the network. Otherwise the response body is written to a
 * timestamped temp file on an IO thread. The write outcome is recorded in the shared succeeded and
 * error fields during onNext. onComplete reads those fields and either renames the temp file to
 * the final name or deletes it and reports failure. cancel stops an in-flight download through the
 * stored subscription.
 */
package com.lornetec.saas.util.file;

import android.text.TextUtils;

import com.lornetec.base.display.FileUtils;
import com.lornetec.saas.request.Network;
import com.lornetec.saas.util.DigestUtil;

import io.reactivex.FlowableSubscriber;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscription;

import retrofit2.Response;

/**
 * 文件下载器
 */
public class FileDownloader {

    /**
     * Set in onSubscribe and cleared on error, on completion and by cancel, so it is non-null only
     * while a download is in flight.
     */
    private Subscription subscription;
    private String url, fileName;
    private Listener listener;
    /**
     * succeeded and error are written while the response is handled in onNext and read afterwards
     * in onComplete to choose between rename and failure.
     */
    private boolean succeeded = false;
    private Exception error;

    /**
     * 构造函数
     *
     * @param url 远程url地址
     */
    public FileDownloader(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("file remote url is empty.");
        }
        this.url = url;
        // Using the URL hash means the same URL always maps to the same cache file and the same
        // temp-file prefix.
        this.fileName = DigestUtil.md5(url);
    }

    /**
     * 开始下载
     *
     * @param listener 下载监听
     */
    public void download(Listener listener) {
        // Replacing a null listener with EMPTY lets every later callback be invoked without null
        // checks.
        this.listener = (listener == null ? Listener.EMPTY : listener);

        // 本地文件已存在，并且本地文件有效
        File cacheFile = new File(getFilePath());
        // A zero-length file is treated as absent. On a hit, all three callbacks run synchronously
        // on the caller's thread.
        if (cacheFile.exists() && cacheFile.isFile() && cacheFile.length() > 0) {
            this.listener.onLength(cacheFile.length());
            this.listener.onProgress(100F);
            this.listener.onSuccess(cacheFile.getPath());
            return;
        }

        // The temp name is the hash plus the current millis, e.g. "<hash>-1700000000000". This
        // keeps it distinct from the final file "<hash>", which has no dash.
        final String tempPath = createTempPath();
        // Leftover temps from earlier attempts for this URL are removed before the new one is
        // written. The new temp file does not exist yet, so it is not affected.
        deleteStaleTemps();  //删除之前的临时下载文件

        // subscribeOn(Schedulers.io()) moves the request and the file write off the caller's
        // thread. The listener callbacks from here on run on that IO thread.
        Network.getInstance().getDownloadFlowable(url)
                .subscribeOn(Schedulers.io())
                .subscribe(new FlowableSubscriber<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        subscription = s;
                        // Only one element is requested: the single HTTP response.
                        subscription.request(1);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        deleteFile(tempPath);
                        succeeded = false;
                        // Only the message is kept; the original throwable is not passed to the
                        // listener.
                        error = new Exception(t.getMessage());
                        subscription = null;
                        FileDownloader.this.listener.onFailure(error);
                    }

                    @Override
                    public void onComplete() {
                        subscription = null;

                        File tempFile = new File(tempPath);
                        // No temp file means nothing was written, for example after a non-200
                        // code. The error recorded by handleResponse is reported.
                        if (!tempFile.exists()) {
                            FileDownloader.this.listener.onFailure(error);
                            return;
                        }

                        if (!succeeded) {
                            deleteFile(tempPath);  // 下载失败的情况下，删除临时文件释放存储空间
                            FileDownloader.this.listener.onFailure(error);
                            return;
                        }

                        // 下载成功的情况下，将临时文件改名
                        File saveFile = new File(getFilePath());
                        // The final name appears only after a successful write, so a partially
                        // written file can never satisfy the cache check in download.
                        boolean renameResult = tempFile.renameTo(saveFile);
                        if (renameResult) {
                            FileDownloader.this.listener.onSuccess(saveFile.getPath());
                        } else {
                            deleteFile(tempPath); // 如果临时文件重命名失败，则将临时文件删除
                            FileDownloader.this.listener.onFailure(error);
                        }
                    }

                    private void handleResponse(Response<ResponseBody> response) {
                        // http 响应码非200的时候，不能保证body有数据，所以不处理。
                        if (200 != response.code()) {
                            succeeded = false;
                            error = new Exception("http-code=" + response.code());
                            return;
                        }

                        // Responses whose raw request or its URL is missing are rejected before
                        // the body is touched.
                        if (response.raw() == null || response.raw().request() == null || response.raw().request().url() == null) {
                            succeeded = false;
                            error = new Exception("cmd=303 http_code=" + response.code() + " response.raw()=null");
                            return;
                        }

                        ResponseBody body = response.body();
                        InputStream in = body.byteStream();
                        // OkHttp's contentLength is -1 when the server does not send a length.
                        // That value is passed through to onLength unchanged.
                        long contentLength = body.contentLength();

                        FileUtils.FileWriteCallback callback = new FileUtils.FileWriteCallback() {
                            @Override
                            public long onStart() {
                                FileDownloader.this.listener.onLength(contentLength);
                                return contentLength;
                            }

                            @Override
                            public void onProgress(long current, float progress) {
                                FileDownloader.this.listener.onProgress(progress);
                            }

                            @Override
                            public void onComplete(long writeLength) {
                                // A write that produced no bytes counts as failure, so an empty
                                // file is never renamed into the cache.
                                if (writeLength <= 0) {
                                    deleteFile(tempPath);
                                    succeeded = false;
                                    error = new Exception("file is 0KB.");
                                    return;
                                }
                                succeeded = true;
                            }

                            @Override
                            public void onError(Exception e) {
                                deleteFile(tempPath);
                                succeeded = false;
                                error = e;
                            }
                        };
                        // The flags set by this callback are what the subscriber's onComplete
                        // later uses to decide between rename and failure.
                        FileUtils.writeStream(in, tempPath, callback);
                    }
                });
    }

    /**
     * 停止下载
     */
    public void cancel() {
        // Clearing the field makes a second cancel, or one after the download finished, do
        // nothing.
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }
    }

    /**
     * 获取本地文件路径
     *
     * @return 完整的本地文件路径
     */
    private String getFilePath() {
        return new File(FileUtils.getFolder("file_cache").getPath() + File.separator + fileName).getPath();
    }

    /**
     * 创建临时文件路径
     *
     * @return 临时文件路径
     */
    private String createTempPath() {
        String tempFileName = fileName + "-" + System.currentTimeMillis();
        return new File(
                FileUtils.getFolder("file_cache").getPath() + File.separator + tempFileName)
                .getPath();
    }

    /**
     * 清除之前临时下载文件
     */
    private void deleteStaleTemps() {
        String tempFilePrefix = fileName + "-";
        File[] files = FileUtils.getFolder("file_cache").listFiles();
        // With hash "ab12", the files "ab12-170…" and "ab12-171…" are deleted, but the cached
        // "ab12" is kept because it lacks the dash.
        for (File file : files) {
            if (file.getName().startsWith(tempFilePrefix)) {
                file.delete();
            }
        }
    }

    /**
     * 删除文件
     *
     * @param path 文件路径
     */
    private void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 文件下载监听
     */
    public abstract static class Listener {

        /**
         * Used when download is given null. It ignores every event.
         */
        private static final Listener EMPTY = new Listener() {
            @Override
            public void onSuccess(String filePath) {
            }

            @Override
            public void onFailure(Exception e) {
            }
        };

        /**
         * 下载成功回调
         *
         * @param filePath 文件最终保存路径
         */
        public abstract void onSuccess(String filePath);

        /**
         * 下载失败回调
         *
         * @param e 异常信息
         */
        public abstract void onFailure(Exception e);

        /**
         * 下载进度回调
         *
         * @param progress 下载进度
         */
        public void onProgress(float progress) {
        }

        /**
         * 下载文件大小回调
         *
         * @param contentLength 文件大小
         */
        public void onLength(long contentLength) {
        }
    }
}
