/*
 * Handles touches on a hold-to-talk button that records a voice message. A press checks
 * RECORD_AUDIO permission and starts a VoiceRecorder, dragging up more than 200 pixels marks the
 * recording as cancelled, and release or cancel stops it. If the recording was not cancelled and
 * lasted at least one whole second, the file and the seconds go to OnRecordFinishListener. A
 * single-thread scheduler ticks every 16 ms and posts to the VoiceInfoView's thread, advancing the
 * elapsed time and stopping the recording on its own at 60000 ms. The idle, cancelled and
 * recordTimedOut flags are shared between the touch path and these timer ticks.
 */
package com.lornetec.saas.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.lornetec.base.permission.PermissionCallback;
import com.lornetec.base.permission.PermissionRequest;
import com.lornetec.saas.R;
import com.lornetec.saas.VoiceInfoView;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.util.VoiceRecorder;

import java.io.File;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class VoiceRecordTouchListener implements View.OnTouchListener{
    private Activity activity;
    private VoiceInfoView voiceInfoView;
    /**
     * Whole seconds derived from elapsedMillis by the timer; for example, 1008 ms gives 1.
     */
    private int recordSeconds;
    private OnRecordFinishListener recordFinishListener;
    /**
     * Set when the 60-second limit stopped the recording; finishRecording and drag handling then
     * skip, because the timer has already stopped and reported it.
     */
    private boolean recordTimedOut = false;
    public VoiceRecorder voiceRecorder = null;
    public boolean cancelled = false;
    private boolean idle = true;// true while no recording is in progress
    private ScheduledExecutorService timerExecutor = null;
    /**
     * Y position of the press that started the current recording; drag distance is measured from
     * here.
     */
    public float startY = 0f;
    /**
     * Advanced by a fixed 16 per tick rather than read from a clock, so it falls behind real time
     * whenever ticks run late.
     */
    private Long elapsedMillis = 0L;
    /**
     * Time of the last accepted press, used to ignore presses that follow within one second.
     */
    private long lastTouchTime = 0;


    public interface OnRecordFinishListener {
        void onRecordFinished(File file,int recordSeconds);
    }

    public VoiceRecordTouchListener(Activity activity, VoiceInfoView voiceInfoView, OnRecordFinishListener recordFinishListener) {
        this.activity = activity;
        this.voiceInfoView = voiceInfoView;
        this.recordFinishListener = recordFinishListener;
        this.recordSeconds = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long touchTime = System.currentTimeMillis();
                // Presses within 1000 ms of the last accepted one are consumed without effect and
                // do not move lastTouchTime. For example, with a last press at 5000, a press at
                // 5800 is ignored and a press at 6000 is accepted.
                if (touchTime - lastTouchTime < 1000) {
                    return true;
                }
                lastTouchTime = touchTime;
                cancelled = false;
                // Without permission, this press only requests it; onGranted does nothing, so
                // recording starts on a later press after permission is granted.
                if (!PermissionRequest.isGranted((Context) activity, "android.permission.RECORD_AUDIO"))
                {
                    PermissionRequest.create(activity)
                            .addPermission("android.permission.RECORD_AUDIO")
                            .request(new PermissionCallback() {
                                @Override
                                public void onDenied(List<String> permissions, List<String> alwaysDenied, boolean quick) {
                                    // The quick flag chooses between a resource-based toast and a
                                    // fixed-text toast.
                                    if(quick){
                                        Toast.makeText(activity,activity.getResources().getString(R.string.permissions_setting),Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(activity,"\u8BF7\u68C0\u67E5\u6743\u9650",Toast.LENGTH_SHORT).show();
                                    }
                                }
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                }
                            });
                }
                else
                {
                    startRecording(event,v);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                // Drag is tracked only during a live recording that has not timed out. With startY
                // 500, y 280 is 220 up, which sets cancelled and code 1. A y of 460 is only 40 up,
                // which clears cancelled and sets code 0. Between 50 and 200 up, the previous
                // state is kept.
                if (!recordTimedOut && !idle) {
                    if (startY - currentY > 200) {
                        cancelled = true;
                        voiceInfoView.setVisibility(View.VISIBLE);
                        voiceInfoView.setCode(1);
                    }
                    if (startY - currentY < 50) {
                        cancelled = false;
                        voiceInfoView.setVisibility(View.VISIBLE);
                        voiceInfoView.setCode(0);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                finishRecording();
                break;
        }
        return true;
    }

    /**
     * Always hides the info view and calls ChatData's setLoggedOut(false). It does nothing more
     * when the timer already timed out or no recorder exists. The timer is shut down before the
     * recorder is stopped so that no tick runs against a stopped recording.
     */
    private void finishRecording() {
        ChatData.getInstance().setLoggedOut(false);
        voiceInfoView.setVisibility(View.GONE);
        if (!recordTimedOut && voiceRecorder != null) {
            if (timerExecutor != null) {
                timerExecutor.shutdownNow();
                timerExecutor = null;
            }
            boolean stopRecording = voiceRecorder.stopRecording();
            if (stopRecording && !cancelled) {
                // A recordSeconds of 0 means fewer than about 1000 ms of ticks, so the file is not
                // reported and a short toast is shown.
                if (recordSeconds >= 1) {
                    recordFinishListener.onRecordFinished(new File(voiceRecorder.getOutputPath()),recordSeconds);
                    idle = true;
                } else {
                    Toast.makeText(activity,"录音时间过短",Toast.LENGTH_SHORT).show();
                    // Here idle is reset through a Handler on the calling thread's looper, so it
                    // becomes true only after the messages already queued run.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            idle = true;
                        }
                    });
                }
            } else {
                // A cancelled recording, or one whose stop failed, is dropped without notifying
                // the listener.
                idle = true;
            }
        }
    }

    public void startRecording(final MotionEvent event, final View v) {
        // Runs on the UI thread so that the recorder and flags are set up on the same thread where
        // the timer ticks and touch events change them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (timerExecutor != null) {
                    timerExecutor.shutdown();
                }
                // A new recording starts only when none is running.
                if (idle) {
                    try {
                        voiceRecorder = new VoiceRecorder();
                        voiceRecorder.startRecording(activity);
                        recordTimedOut = false;
                        idle = false;
                        voiceInfoView.setVisibility(View.GONE);
                        elapsedMillis = 0L;
                        recordSeconds = 0;
                        startY = event.getY();
                    } catch (Exception e) {
                        e.printStackTrace();
                        voiceRecorder = null;
                        Toast.makeText(v.getContext(), "请开启录音权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    voiceInfoView.setVisibility(View.VISIBLE);
                    voiceInfoView.setCode(0);
                    // This thread only schedules ticks; each tick's work is posted to the view, so
                    // all state changes happen on the UI thread.
                    timerExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                        @Override
                        public Thread newThread(@NonNull Runnable r) {
                            return new Thread(r, "Play touch voice button animation thread.");
                        }
                    });
                    timerExecutor.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            voiceInfoView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Since each tick adds 16, elapsedMillis reaches 60000 after
                                    // 3750 ticks, when recordSeconds is 60. The next tick stops
                                    // the recording and reports 60 seconds.
                                    if (!idle && elapsedMillis >= 60000) {//60000毫秒=60秒
                                        recordTimedOut = true;
                                        idle = true;
                                        // Clearing timerExecutor here, and setting recordTimedOut,
                                        // makes the later release skip the shutdown and the second
                                        // stop.
                                        timerExecutor.shutdownNow();
                                        timerExecutor = null;
                                        voiceInfoView.setVisibility(View.GONE);
                                        boolean stopRecording = voiceRecorder.stopRecording();
                                        if (stopRecording) {
                                            // The file is reported only when stopRecording returns
                                            // true; idle was already reset above.
                                            recordFinishListener.onRecordFinished(new File(voiceRecorder.getOutputPath()), recordSeconds);
                                        }
                                    } else if (!idle) {
                                        elapsedMillis += 16;
                                        int newSeconds = (int) (elapsedMillis / 1000);
                                        // recordSeconds only ever increases; for example, going
                                        // from 992 to 1008 ms moves it from 0 to 1.
                                        if (newSeconds > recordSeconds) {
                                            recordSeconds = newSeconds;

                                        }
                                    }
                                }
                            });
                        }
                    }, 16, 16, TimeUnit.MILLISECONDS);
                }
            }
        });
    }
}
