/*
 * Drives one recording session on a single SurfaceView. The surface callbacks open the camera
 * preview while recordState is 0 and release it when the surface goes away. startRecording unlocks
 * that camera for a MediaRecorder writing to a new .mp4 path, and stopRecording stops the recorder
 * and locks the camera back. finishRecording copies recordedTime into durationMs and frees the
 * camera. showRecordResult then shows the first frame, and startPlayback plays the file on the
 * same surface holder. The click and touch listeners built in onCreate each get this activity and
 * work through its package-private members and shared fields.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornetec.live800lib.live800sdk.ui.view.mediaprogressbar.MediaProgressbar;
import com.lornetec.live800lib.live800sdk.ui.view.progressbar.CustomProgressbar;
import com.lornetec.live800lib.util.HashUtil;
import com.lornetec.live800lib.util.LogUtil;
import com.lornetec.live800sdk.R;

import java.io.File;
import java.util.Timer;

/**
 * Records a short video with the camera, plays it back, and returns it to the chat (result code 2,
 * see VideoSendClickListener). The record button walks recordState 0 (ready), 1 (recording) and 2
 * (recorded).
 */
public class MediaActivity extends BaseActivity implements SurfaceHolder.Callback {

    ImageView photoView;
    boolean zoomed;
    GestureDetector gestureDetector;
    SurfaceView previewView;
    MediaProgressbar playerView;
    ImageView playButton;
    CustomProgressbar progressBar;
    View controlBar;
    MediaProgressbar recordButton;
    ImageView discardButton;
    ImageView confirmButton;
    TextView timeText;

    /**
     * surfaceCreated reopens the camera only while this is 0.
     */
    int recordState = 0;
    long recordedTime;
    int playedTime;
    /**
     * updateRecordTime and finishRecording copy recordedTime into this just before message 1 goes
     * to playbackHandler.
     */
    long durationMs;
    long currentPosition;
    int timerInterval = 100;
    long minRecordTime = 1000L;
    long maxRecordTime = 10000L;
    /**
     * startPlayback seeks only when this is above 0, so the initial -1 and 0 both play from the
     * start.
     */
    int playbackPosition = -1;
    boolean isPlaying;
    boolean clickLocked;

    /**
     * startRecording sets mediaPath and videoPath to the same new path. discardRecording deletes
     * that file and clears both, after which createVideoThumbnail gets null.
     */
    String mediaPath;
    String videoPath;
    String thumbnailPath;
    int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    int index;

    /**
     * player always refers to the same instance as mediaPlayer; both are set together and cleared
     * together in onDestroy.
     */
    MediaPlayer mediaPlayer;
    MediaPlayer player;
    Timer recordTimer;
    Timer playbackTimer;
    Handler recordHandler;
    Handler playbackHandler;

    /**
     * Null whenever no camera is open; releaseCamera, startRecording, stopRecording and setZoom
     * check for that.
     */
    private Camera camera;
    /**
     * After startRecording returns, this is non-null only if recording actually started; a failed
     * start releases and nulls it at once.
     */
    private MediaRecorder recorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.liv_activity_media);

        previewView = (SurfaceView) findViewById(R.id.liv_media_preview);
        photoView = (ImageView) findViewById(R.id.liv_media_photo_iv);
        playerView = (MediaProgressbar) findViewById(R.id.liv_media_player_view);
        playButton = (ImageView) findViewById(R.id.liv_media_play_iv);
        progressBar = (CustomProgressbar) findViewById(R.id.liv_media_progress);
        controlBar = findViewById(R.id.liv_media_control_bar);
        recordButton = (MediaProgressbar) findViewById(R.id.liv_media_record_btn);
        discardButton = (ImageView) findViewById(R.id.liv_media_discard_iv);
        confirmButton = (ImageView) findViewById(R.id.liv_media_confirm_iv);
        timeText = (TextView) findViewById(R.id.liv_media_time_tv);

        recordHandler = new PlaybackControlHandler(this);
        playbackHandler = new DurationHandler(this);
        gestureDetector = new GestureDetector(this, new DoubleTapListener(this));

        // Registering this callback makes surfaceCreated and surfaceDestroyed open and release the
        // camera as the surface comes and goes.
        previewView.getHolder().addCallback(this);
        previewView.setOnTouchListener(new GestureTouchListener(this));
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(new MediaLayoutListener(this));
        recordButton.setOnClickListener(new RecordButtonListener(this));
        discardButton.setOnClickListener(new MediaDiscardListener(this));
        confirmButton.setOnClickListener(new VideoSendClickListener(this));
        findViewById(R.id.liv_media_close_iv).setOnClickListener(new MediaCloseListener(this));
        // Queued with post, so it runs on the UI thread after onCreate returns.
        playerView.post(new ThumbnailResizer(this));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only in state 0: once recording has begun or ended, the camera is not reopened, which
        // leaves the holder to the recorder or to MediaPlayer, which draws on the same surface.
        if (recordState == 0) {
            initCamera(cameraId);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview cannot outlive its surface, so the camera is given up here and reopened by
        // surfaceCreated.
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        // Timers are cancelled first so that no tick runs against a released player, recorder or
        // camera.
        cancelPlaybackTimer();
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            player = null;
        }
        // stopRecording locks the camera back after the recorder lets go, so releaseCamera can
        // then stop and release it.
        stopRecording();
        releaseCamera();
        super.onDestroy();
    }

    /**
     * Opens the camera and shows its preview; a camera that can't be opened is logged.
     */
    void initCamera(int id) {
        // Any open camera is released first, so switching id never holds two devices.
        releaseCamera();
        try {
            camera = Camera.open(id);
            camera.setPreviewDisplay(previewView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            LogUtil.error(e);
            // A partly opened camera is released and camera is left null, so later calls skip it.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Records camera and microphone into a new .mp4 file (mediaPath).
     */
    void startRecording() {
        // Each recording gets a fresh unique path; an earlier file is not removed here.
        mediaPath = HashUtil.getInstance().createFilePath(".mp4");
        videoPath = mediaPath;
        recorder = new MediaRecorder();
        try {
            if (camera != null) {
                // The camera must be unlocked before MediaRecorder can use it. When camera is
                // null, the recorder opens the camera source itself.
                camera.unlock();
                recorder.setCamera(camera);
            }
            // MediaRecorder needs this order: sources, then output format, then encoders and
            // output file, then prepare before start. Any other order throws
            // IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setOutputFile(mediaPath);
            recorder.setPreviewDisplay(previewView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LogUtil.error(e);
            recorder.release();
            recorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
    }

    /**
     * Can be called more than once: the timer and recorder steps are skipped once their fields are
     * null.
     */
    void stopRecording() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when no valid data was recorded, for example
                // right after start. It is logged, and the recorder is still released.
                recorder.stop();
            } catch (RuntimeException e) {
                LogUtil.error(e);
            }
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            // Takes the camera back from the recorder so that preview and zoom calls work on it
            // again.
            camera.lock();
        }
    }

    /**
     * The recording is kept: its length is the recorded time, and the camera is let go.
     */
    void finishRecording() {
        durationMs = recordedTime;
        releaseCamera();
    }

    void discardRecording() {
        if (mediaPath != null) {
            // The result of delete is ignored; a missing file simply yields false.
            new File(mediaPath).delete();
        }
        mediaPath = null;
        videoPath = null;
    }

    /**
     * Shows the recorded video's first frame and its length.
     */
    void showRecordResult() {
        // The views are touched only on the UI thread, so this may be called from a timer thread
        // too.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null when videoPath was cleared or the file has no readable frame; the old image
                // then stays.
                Bitmap bitmap = createVideoThumbnail(videoPath);
                if (bitmap != null) {
                    photoView.setImageBitmap(bitmap);
                }
                // The same message 1 that updateRecordTime sends, carrying whatever durationMs
                // holds now.
                playbackHandler.sendMessage(playbackHandler.obtainMessage(1));
            }
        });
    }

    /**
     * Called every timer tick while recording: shows the recorded time.
     */
    void updateRecordTime() {
        durationMs = recordedTime;
        playbackHandler.sendMessage(playbackHandler.obtainMessage(1));
    }

    boolean startPlayback(String path) {
        try {
            // The player is built and prepared once on the preview holder; later calls reuse it
            // and only resume.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                player = mediaPlayer;
                mediaPlayer.setDataSource(path);
                mediaPlayer.setDisplay(previewView.getHolder());
                mediaPlayer.prepare();
            }
            // seekTo takes milliseconds: a saved 3200 resumes 3.2 s in, while -1 or 0 plays from
            // the beginning.
            if (playbackPosition > 0) {
                mediaPlayer.seekTo(playbackPosition);
            }
            mediaPlayer.start();
            return true;
        } catch (Exception e) {
            LogUtil.error(e);
            return false;
        }
    }

    void pausePlayback() {
        // Cleared even with no player. pause is called only on a playing player, since pausing in
        // another state is an error.
        isPlaying = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    void cancelPlaybackTimer() {
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
    }

    Bitmap createVideoThumbnail(String path) {
        if (path == null) {
            return null;
        }
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Zooms the camera preview to the given step (0 = no zoom), within what the camera allows.
     */
    void setZoom(int zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // On a camera without zoom, the call has no effect.
        if (parameters.isZoomSupported()) {
            // Clamped to the camera's maximum: asking for 40 when getMaxZoom is 30 sets 30.
            parameters.setZoom(Math.min(zoom, parameters.getMaxZoom()));
            camera.setParameters(parameters);
        }
    }
}
