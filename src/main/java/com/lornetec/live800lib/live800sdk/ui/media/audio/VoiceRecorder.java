/*
 * Records microphone audio to a new .amr file, AMR narrowband at 8000 Hz, through one
 * MediaRecorder kept between calls. start creates a fresh path and recorder, and it sets recording
 * to true only after prepare and start succeed. stop releases the recorder and returns that flag.
 * getFilePath gives the path from the latest start.
 */
package com.lornetec.live800lib.live800sdk.ui.media.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;

import com.lornetec.live800lib.util.HashUtil;
import com.lornetec.live800lib.util.LogUtil;

import java.io.IOException;

public class VoiceRecorder {


    private MediaRecorder recorder = null;
    private Uri uri = null;
    private String filePath = "";
    //true: 录制成功
    //false: 录制失败
    private boolean recording = false;

    public void start(Context context) throws IOException {
        // Cleared first so that if prepare or start throws, a later stop returns false.
        recording = false;

        filePath = HashUtil.getInstance().createFilePath(".amr");
        if (recorder == null) {
            recorder = new MediaRecorder();
        } else {
            // A recorder left from an earlier start is stopped and released before a new one is
            // made; an exception from this stop propagates out of start.
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
            recorder = new MediaRecorder();
        }
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioSamplingRate(8000);
        recorder.setOutputFile(filePath);
        recorder.prepare();
        recorder.start();


        recording = true;
    }


    public boolean stop() {
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            recorder.setPreviewDisplay(null);
            // MediaRecorder.stop can throw, for example when almost nothing was recorded, so the
            // exception is logged and release still runs.
            try {
                recorder.stop();
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            recorder.release();
            recorder = null;
        }
        // recording is not cleared here, so a second stop returns the same result again.
        return recording;
    }

    public String getFilePath() {
        return filePath;
    }
}
