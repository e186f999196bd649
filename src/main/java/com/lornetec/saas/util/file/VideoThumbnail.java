/*
 * Produces and caches a preview image for a video, one VideoThumbnail per remote URL. The
 * thumbnail is stored as "thumb-" plus the URL's MD5 in the shared file_cache folder.
 * createThumbnail checks the local video file, returns an existing non-empty thumbnail
 * immediately, and otherwise builds one on a new thread. isCached and getCachedThumbnail only read
 * what createThumbnail has saved.
 */
package com.lornetec.saas.util.file;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lornetec.base.display.BitmapUtils;
import com.lornetec.base.display.FileUtils;
import com.lornetec.saas.util.DigestUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频缩略图工具类
 */
public class VideoThumbnail {

    /**
     * Keyed by the raw URL. get is synchronized so concurrent callers share one instance per URL.
     * Nothing in this class removes entries.
     */
    private static final Map<String, VideoThumbnail> cache = new HashMap<String, VideoThumbnail>(2);
    private String urlHash;

    public synchronized static VideoThumbnail get(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("video remote url is empty.");
        }

        VideoThumbnail thumbnail = cache.get(url);
        if (thumbnail == null) {
            thumbnail = new VideoThumbnail(url);
            cache.put(url, thumbnail);
        }
        return thumbnail;
    }

    private VideoThumbnail(String url) {
        // Only the hash is kept; the thumbnail path is rebuilt from it on each call.
        urlHash = DigestUtil.md5(url);
    }

    private String getThumbPath() {
        String fileName = "thumb-" + urlHash;
        return new File(FileUtils.getFolder("file_cache").getPath() + File.separator + fileName)
                .getPath();
    }

    /**
     * 判断是否有缓存
     *
     * @return 是否存在
     */
    public boolean isCached() {
        String path = getThumbPath();
        File cacheFile = new File(path);
        // A zero-length file counts as not cached, matching the check in createThumbnail.
        return cacheFile.exists() && cacheFile.isFile() && cacheFile.length() > 0;
    }

    /**
     * 获取预览图
     *
     * @return 预览图 or null
     */
    @Nullable
    public Drawable getCachedThumbnail() {
        if (isCached()) {
            String path = getThumbPath();
            // Decodes the file on the calling thread each time it is asked.
            return Drawable.createFromPath(path);
        }
        return null;
    }

    /**
     * 生成预览图对外公共接口方法
     *
     * @param videoPath 视频文件路径
     * @param callback  生成预览图回调
     */
    public void createThumbnail(final String videoPath, ThumbnailCallback callback) {
        // A null callback is replaced by EMPTY, so failures below are simply dropped.
        final ThumbnailCallback listener = callback != null ? callback : ThumbnailCallback.EMPTY;
        if (TextUtils.isEmpty(videoPath)) {
            listener.onFailure(new IllegalArgumentException("video local path is empty."));
            return;
        }

        File videoFile = new File(videoPath);
        // Directories and zero-length files are rejected before any work starts.
        if (!videoFile.exists() || videoFile.isDirectory() || videoFile.length() <= 0) {
            listener.onFailure(new IllegalArgumentException(
                    "video local file is not exist or directory or empty file."));
            return;
        }

        final String thumbPath = getThumbPath();
        final File cacheFile = new File(thumbPath);
        if (cacheFile.exists() && cacheFile.isFile() && cacheFile.length() > 0) {
            // A cache hit calls back synchronously on the caller's thread. A fresh thumbnail calls
            // back on the worker thread started below.
            listener.onSuccess(cacheFile);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Removes any empty or invalid leftover at the path so the save starts clean.
                FileUtils.deleteFile(thumbPath);  // 图片不存在或无效的情况下，删除无效图片文件创建新文件
                // MINI_KIND asks the platform for its small thumbnail size. A null result, for
                // example from an unreadable video, is reported as failure.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                if (bitmap == null) {
                    listener.onFailure(new RuntimeException(
                            "ThumbnailUtils.createVideoThumbnail() method return a null bitmap."));
                    return;
                }

                File pCacheFile = BitmapUtils.saveBitmap(bitmap, thumbPath);
                if (pCacheFile != null) {
                    listener.onSuccess(pCacheFile);
                } else {
                    // Deletes any partly written file so isCached does not report it as valid.
                    FileUtils.deleteFile(thumbPath); // 图片生成失败的情况下，则将写入失败的文件删除
                    listener.onFailure(new RuntimeException("ImageUtils.saveBitmap() method executed failed."));
                }
            }
        }).start();
    }

    /**
     * 获取预览图异步回调
     */
    public interface ThumbnailCallback {

        /**
         * The no-op callback used when createThumbnail is given null.
         */
        ThumbnailCallback EMPTY = new ThumbnailCallback() {
            @Override
            public void onSuccess(File cacheFile) {
            }

            @Override
            public void onFailure(Exception e) {
            }
        };

        /**
         * 获取预览图成功回调
         *
         * @param cacheFile 预览图缓存文件，直接使用cacheFile.getPath()获取文件路径
         */
        void onSuccess(File cacheFile);

        /**
         * 获取预览图失败回调
         *
         * @param e 异常
         */
        void onFailure(Exception e);
    }
}
