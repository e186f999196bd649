/*
 * Plays a single remote video full screen. It downloads the file named by the "videoUrl" extra,
 * showing the "videoThumbnailUrl" image and a loading animation meanwhile, then loops the local
 * copy in a SurfaceView. setStatus switches the overlay between three states: LOADING, RELOAD
 * after a failed download or playback, and PLAYING after a successful download. Download and save
 * callbacks post their UI work to mainHandler. The player is built in surfaceCreated and released
 * in surfaceDestroyed, and the save button copies the downloaded file to the gallery once
 * write-storage permission is granted.
 */
package com.lornetec.saas.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.permission.PermissionCallback;
import com.lornetec.base.permission.PermissionRequest;
import com.lornetec.saas.R;
import com.lornetec.saas.util.VideoSaver;
import com.lornetec.saas.util.file.FileDownloader;
import com.lornetec.saas.util.file.VideoThumbnail;
import com.trycatch.mysnackbar.TSnackbar;

import java.io.File;
import java.util.List;

public class ShowVideoActivity extends BaseActivity {

    /**
     * Fallback size, used as a 3:4 width-to-height ratio for the placeholder thumbnail before any
     * image or metadata is known; setupSurface repeats the same 240 by 320 values as literals.
     */
    private final int defaultWidth = 240;
    private final int defaultHeight = 320;

    private String videoUrl;
    private String thumbnailUrl;
    /**
     * Set by the download listener before PLAYING is posted, so it is assigned by the time the
     * save button becomes visible.
     */
    private String localPath;

    /**
     * Listener callbacks post their view changes here so they run on the main looper whatever
     * thread the callback arrives on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private SurfaceView videoSurfaceView;
    private ImageView thumbnailView;
    private ImageView reloadView;
    private ImageView loadingView;
    private ImageView closeView;
    private ImageView saveView;

    private FileDownloader downloader;
    private TSnackbar snackbar;

    private enum ShowVideoStatus {
        LOADING,//显示缩略图和loading
        RELOAD,//显示缩略图和重试按钮
        PLAYING//显示播放页面
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        //去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // requestWindowFeature has to come before setContentView, or the framework throws.
        setContentView(R.layout.activity_show_video);

        videoSurfaceView = (SurfaceView) findViewById(R.id.video_surface_view);
        thumbnailView = (ImageView) findViewById(R.id.video_thumbnail_iv);
        reloadView = (ImageView) findViewById(R.id.video_reload_iv);
        loadingView = (ImageView) findViewById(R.id.video_loading_iv);
        closeView = (ImageView) findViewById(R.id.video_close_iv);
        saveView = (ImageView) findViewById(R.id.video_save_iv);

        setStatus(ShowVideoStatus.LOADING);
        // Sizes the thumbnail for the 240 by 320 fallback until Glide reports the real image size;
        // on a 1080 pixel wide screen that gives 1080 by 1440.
        resizeThumbnail(defaultWidth, defaultHeight);
    }

    @Override
    public void initView() {
        videoUrl = getIntent().getStringExtra("videoUrl");
        thumbnailUrl = getIntent().getStringExtra("videoThumbnailUrl");

        // Only videoUrl is required; if the thumbnail fails to load, onResourceReady never runs
        // and the error image stays.
        if (TextUtils.isEmpty(videoUrl)) {
            throw new RuntimeException("videoUrl and videoLocalPath is empty");
        }

        setStatus(ShowVideoStatus.LOADING);

        thumbnailView.setImageResource(R.mipmap.error_image);
        Glide.with(this)
                .asBitmap()
                .load(thumbnailUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        // Matches the thumbnail to the image's aspect ratio at full screen width,
                        // e.g. a 640 by 360 bitmap on a 1080 pixel screen gives 1080 by 607.
                        resizeThumbnail(width, height);

                        thumbnailView.setImageBitmap(bitmap);
                    }
                });

        startDownload(videoUrl);
    }

    @Override
    public void initListener() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Retry after a failed download or playback: returns to LOADING and downloads the same URL
        // again, replacing any earlier downloader.
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(ShowVideoStatus.LOADING);
                startDownload(videoUrl);
            }
        });

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionRequest.create(ShowVideoActivity.this)
                        .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> granted, boolean all) {
                                // Saves only when every requested permission was granted.
                                if (all) {
                                    //保存系统相册
                                    saveToAlbum(localPath);
                                }
                            }

                            @Override
                            public void onDenied(List<String> denied, List<String> foreverDenied, boolean all) {
                                // The settings hint is shown only when all requested permissions
                                // were denied.
                                if (all) {
                                    Toast.makeText(ShowVideoActivity.this, R.string.permissions_setting, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
    }

    private void saveToAlbum(String path) {
        new VideoSaver().saveToGallery(path, new VideoSaver.ResultCallback() {
            @Override
            public void onSuccess(final String path) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showSaveSuccess(path);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // redirectIfNotLoggedIn shows the save-failure snackbar; the exception
                        // itself is not displayed.
                        redirectIfNotLoggedIn();
                    }
                });
            }
        });
    }

    /**
     * 显示成功保存提示
     */
    public void showSaveSuccess(String path) {
        // Dismisses any snackbar still on screen so a new one does not stack over it; the success
        // and failure messages share this field.
        if (null != snackbar && snackbar.isShown()) {
            snackbar.dismiss();
        }
        snackbar = TSnackbar.make((ViewGroup) findViewById(android.R.id.content).getRootView(), String.format(getString(R.string.video_saved_to_system_media_success), path), 0, 0);
        snackbar.addIcon(R.mipmap.toast_success, DisplayUtils.dp2px(32.0F), DisplayUtils.dp2px(32.0F));
        snackbar.setBackgroundColor(Color.parseColor("#51A6FF"));
        snackbar.getView().setVisibility(View.VISIBLE);
        snackbar.show();
    }

    /**
     * 显示保存失败提示
     */
    public void redirectIfNotLoggedIn() {
        if (null != snackbar && snackbar.isShown()) {
            snackbar.dismiss();
        }
        snackbar = TSnackbar.make((ViewGroup) findViewById(android.R.id.content).getRootView(),
                getResources().getString(R.string.video_saved_to_system_media_failed), 0,
                0);
        snackbar.addIcon(R.mipmap.toast_fail, DisplayUtils.dp2px(32.0F), DisplayUtils.dp2px(32.0F));
        snackbar.setBackgroundColor(Color.parseColor("#FE6B6B"));
        snackbar.getView().setVisibility(View.VISIBLE);
        snackbar.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops any download still in progress and releases the player; releasePlayer accepts null
        // when playback never started.
        if (downloader != null) {
            downloader.cancel();
        }
        releasePlayer(mediaPlayer);
    }

    /**
     * Always fills the screen width and scales the height by height/width in double arithmetic
     * before truncating to int.
     */
    private void resizeThumbnail(int width, int height) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) thumbnailView.getLayoutParams();
        layoutParams.width = DisplayUtils.getScreenWidth();
        layoutParams.height = (int) (1.0 * layoutParams.width * height / width);
        thumbnailView.setLayoutParams(layoutParams);
    }

    /**
     * getStackTraceText starts liv_loading_animation on loadingView and makes it visible;
     * hideLoading clears the animation and hides the view.
     */
    private void getStackTraceText() {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.liv_loading_animation);
        loadingView.startAnimation(operatingAnim);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The video surface and the save button are visible only in PLAYING; every branch sets all
     * five views, so the result does not depend on the previous state.
     */
    private void setStatus(ShowVideoStatus status) {
        switch (status) {
            case LOADING:
                thumbnailView.setVisibility(View.VISIBLE);
                videoSurfaceView.setVisibility(View.GONE);
                getStackTraceText();
                reloadView.setVisibility(View.GONE);
                saveView.setVisibility(View.GONE);
                break;
            case RELOAD:
                thumbnailView.setVisibility(View.VISIBLE);
                videoSurfaceView.setVisibility(View.GONE);
                hideLoading();
                reloadView.setVisibility(View.VISIBLE);
                saveView.setVisibility(View.GONE);
                break;
            case PLAYING:
                thumbnailView.setVisibility(View.GONE);
                videoSurfaceView.setVisibility(View.VISIBLE);
                hideLoading();
                reloadView.setVisibility(View.GONE);
                saveView.setVisibility(View.VISIBLE);
                break;
            default:
                throw new RuntimeException("error status");
        }
    }

    private void showErrorToast() {
        View layoutError = View.inflate(this, R.layout.toast_video_error_info, null);
        TextView errorMsg = (TextView) layoutError.findViewById(R.id.toast_error_msg);
        errorMsg.setText(getResources().getString(R.string.video_play_error_msg));
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layoutError);
        // Places the toast near the top, one tenth of the screen height down: 192 pixels on a 1920
        // pixel tall screen.
        toast.setGravity(Gravity.TOP, 0, DisplayUtils.getScreenHeight() / 10);
        toast.show();
    }

    private void startDownload(final String url) {
        // The previous downloader is cancelled before the field is replaced, since onDestroy
        // cancels only the field's current value.
        if (downloader != null) {
            downloader.cancel();
        }

        downloader = new FileDownloader(url);
        downloader.download(new FileDownloader.Listener() {
            @Override
            public void onSuccess(final String filePath) {
                // Assigned on the listener's thread before the post below; the save button that
                // reads it appears only after that post runs.
                localPath = filePath;

                // Runs on the listener's thread, before the switch to PLAYING is posted.
                VideoThumbnail.get(url).createThumbnail(filePath, null);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The surface has to be visible before setupSurface, because a SurfaceView
                        // creates its surface, and calls surfaceCreated, only while visible.
                        setStatus(ShowVideoStatus.PLAYING);
                        setupSurface(filePath);
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed download shows the retry button and an error toast and leaves
                        // any player untouched.
                        setStatus(ShowVideoStatus.RELOAD);
                        showErrorToast();
                    }
                });
            }
        });
    }

    private void setupSurface(final String path) {
        // -1 marks a dimension that could not be read; the check below replaces it with the
        // fallback size.
        int width = -1;
        int height = -1;
        int rotation = 0;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Any failure, such as a missing key passing null to Integer.valueOf, skips the
            // remaining reads, so values read earlier are kept and the rest stay at their
            // defaults.
            width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception e) {
            //ignore
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                //ignore
            }
        }
        //根据旋转信息调换高和宽
        if (rotation == 90 || rotation == 270) {
            // Example: a 1920 by 1080 recording with rotation 90 becomes 1080 wide and 1920 high.
            int temp = height;
            height = width;
            width = temp;
        }

        // If either side is still unknown or non-positive, both fall back to 240 by 320, which
        // also keeps the divisor below above zero.
        if (width <= 0 || height <= 0) {
            width = 240;
            height = 320;
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoSurfaceView.getLayoutParams();
        layoutParams.width = DisplayUtils.getScreenWidth();
        // Same rule as resizeThumbnail: full screen width, height scaled by aspect ratio; the
        // rotated example on a 1080 pixel screen gives 1080 by 1920.
        layoutParams.height = (int) (1.0 * layoutParams.width * height / width);
        videoSurfaceView.setLayoutParams(layoutParams);

        surfaceHolder = videoSurfaceView.getHolder();
        // The buffer is fixed at the video's own size while the layout params set the on-screen
        // size, so each frame is scaled to fit.
        surfaceHolder.setFixedSize(width, height);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Playback starts only once a surface exists; each new surface, e.g. after the
                // activity returns to the foreground, builds a fresh player that starts from the
                // beginning of the file.
                surfaceHolder = holder;
                preparePlayer(path);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                surfaceHolder = holder;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Releases the player together with its surface; the next surfaceCreated builds a
                // new one.
                releasePlayer(mediaPlayer);
            }
        });
    }

    private void preparePlayer(String path) {
        File videoFile = new File(path);
        if (mediaPlayer != null) {
            releasePlayer(mediaPlayer);
        }

        mediaPlayer = MediaPlayer.create(this, Uri.fromFile(videoFile));
        // MediaPlayer.create returns null when the file cannot be opened or prepared; playback
        // then falls back to the retry state.
        if (mediaPlayer == null) {
            showErrorToast();
            setStatus(ShowVideoStatus.RELOAD);
            return;
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });

        // Restarting on completion makes the video loop until the activity closes or the surface
        // goes away.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //重新启动
                mp.start();
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // A playback error shows the error toast, switches to RELOAD so the user can
                // download again, and releases this player.
                showErrorToast();
                setStatus(ShowVideoStatus.RELOAD);
                releasePlayer(mediaPlayer);
                return false;
            }
        });

        // surfaceHolder is set in surfaceCreated just before this runs, so the player draws to the
        // current surface.
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        // MediaPlayer.create returns an already prepared player, so onPrepared does not fire.
        mediaPlayer.start();
    }

    private void releasePlayer(MediaPlayer player) {
        if (player != null) {
            player.release();
        }
    }
}
