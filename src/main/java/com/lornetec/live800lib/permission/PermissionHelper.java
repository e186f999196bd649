/*
 * Offers permission helpers that work outside the runtime request flow. showSettingsDialog shows a
 * dialog that the user cannot cancel: its confirm button opens the app's settings screen and its
 * cancel button dismisses it, and either one can also finish the activity. hasAudioPermission and
 * hasCameraPermission work only below M. They test access by actually opening the microphone or
 * the camera, and treat any failure as a missing permission.
 */
package com.lornetec.live800lib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.lornetec.live800lib.util.LogUtil;
import com.lornetec.live800sdk.R;

public class PermissionHelper {

    /**
     * Shows a dialog that leads the user to the app settings.
     */
    public static void showSettingsDialog(final Activity activity,
                                          final boolean finishActivity) {

        if (activity == null)
            throw new IllegalArgumentException("activity is null.");

        // The strings are read from the application context, while the dialog itself is built on
        // the activity.
        Context context = activity.getApplicationContext();
        new AlertDialog.Builder(activity)
                .setTitle(context.getString(R.string.dialog_permissions_always_deny_title))
                .setMessage(context.getString(R.string.dialog_permissions_always_deny_content))
                .setPositiveButton(
                        context.getString(R.string.dialog_permissions_always_deny_confirm_text),
                        new SettingsOnClickListener(activity, finishActivity))
                .setNegativeButton(
                        context.getString(R.string.button_cancel_text),
                        new FinishOnClickListener(finishActivity, activity))
                .setCancelable(false)
                .show();
    }

    /**
     * Check whether there is a record permission
     */
    public static boolean hasAudioPermission() {
        // Usable only below M; on M and later this throws instead of probing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            throw new RuntimeException("haveCameraPermission method require SDK_INT < M.");
        }
        AudioRecord audioRecord = null;
        // Opens an 8 kHz mono 16-bit recorder with twice the minimum buffer size; when access is
        // refused, this shows up at the start or state check below.
        int minSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize * 2);
        try {
            audioRecord.startRecording();
            // A recorder that fails to reach the recording state counts as no permission, and it
            // is released before returning.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.release();
                return false;
            }
        } catch (Exception e) {
            audioRecord.release();
            return false;
        }
        boolean isGranted = false;
        try {
            // Each read fills minSize bytes, and count grows across reads. For example, if minSize
            // were 640 and every buffer held one repeated byte, count would reach 9600 after 15
            // reads and 10240 after 16, which ends the loop with false.
            byte[] buffer = new byte[minSize];
            int count = 0;
            // only identical bytes over more than 10000 samples means no real audio input
            A:
            do {
                audioRecord.read(buffer, 0, minSize);
                // 9999 lies outside the byte range, so it marks that no byte has been seen yet;
                // the marker is reset on each read, so only bytes within one buffer are compared.
                int lastByte = 9999;
                for (byte b : buffer) {
                    if (lastByte == 9999 || lastByte == b) {
                        lastByte = b;
                        count++;
                    } else {
                        isGranted = true;
                        break A;
                    }
                }
            } while (count <= 10000);
        } finally {
            // A failing stop is only logged, so release still runs and the microphone is freed.
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
                audioRecord.release();
            }
        }
        return isGranted;
    }

    /**
     * Opens the system details screen for this app's package, where the user can change a
     * permission that was denied permanently.
     */
    static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Check whether there is a camera permission
     */
    public static boolean hasCameraPermission() {
        // Has the same SDK restriction as hasAudioPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            throw new RuntimeException("haveCameraPermission method require SDK_INT < M.");
        }
        boolean isGranted = true;
        Camera camera = null;
        try {
            // Opening the default camera and setting its own parameters back fails with an
            // exception when access is refused. Camera.open returns null when there is no
            // back-facing camera, and the resulting NullPointerException also yields false.
            camera = Camera.open();
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
        } catch (Exception e) {
            isGranted = false;
        }
        // Releases the camera in both outcomes so the device is not left held.
        if (camera != null) {
            camera.release();
        }
        return isGranted;
    }
}
