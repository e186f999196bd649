/*
 * Records microphone audio into a new AMR-NB file, named by the current time, in the messageFile
 * directory. startRecording sets up a fresh MediaRecorder, and stopRecording stops and releases
 * it. stopRecording returns whether the last start got through, since the flag is not cleared on
 * stop.
 */
package com.lornetec.saas.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;

import com.lornetec.base.display.FileUtils;
import com.lornetec.base.log.LogFacade;

import java.io.File;

public class VoiceRecorder {
    private MediaRecorder recorder = null;
    private Uri outputUri = null;
    private String outputPath = "";
    private boolean recording = false;

    public void startRecording(Context context) throws Exception {
        // Cleared first so that if any step below throws, stopRecording reports false.
        recording = false;

        // 初始化文件夹
        FileUtils.createDirectory(FileUtils.getDirectory("messageFile").getPath());
        File outputFile = new File(
                FileUtils.getDirectory("messageFile").getPath() + File.separator + System.currentTimeMillis() + ".amr"
        );
        outputPath = outputFile.getAbsolutePath();
        if (recorder == null) {
            recorder = new MediaRecorder();
        } else {
            // Reached only when an earlier recording was never stopped.
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
            recorder = new MediaRecorder();
        }
        // The order is source, then format, then encoder, then file, prepare and start, because
        // MediaRecorder rejects these calls out of order.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioSamplingRate(8000);
        recorder.setOutputFile(outputPath);
        recorder.prepare();
        recorder.start();
        recording = true;
    }

    public boolean stopRecording() {
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            recorder.setPreviewDisplay(null);
            try {
                // stop throws when no valid audio was captured, such as right after start; release
                // still runs.
                recorder.stop();
            }catch (Exception e) {
                LogFacade.postException(e);
            }
            recorder.release();
            recorder = null;
        }
        return recording;
    }

    public String getOutputPath() {
        return outputPath;
    }
}
