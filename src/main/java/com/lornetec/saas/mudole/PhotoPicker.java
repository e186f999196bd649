package com.lornetec.saas.mudole;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.lornetec.base.display.FileUtils;
import com.lornetec.base.permission.PermissionCallback;
import com.lornetec.base.permission.PermissionRequest;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.ChattingView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

/**
 * Takes a photo with the camera or picks one from the gallery for the chat. The activity passes
 * its results to onCameraResult and onGalleryResult, which hand the image's file path to
 * ChattingView.showToast2 (compress and send).
 */
public class PhotoPicker {
    /**
     * Distinct from the chat screen's other request code (1010, the FAQ).
     */
    private static final int CAMERA_REQUEST_CODE = 1001;
    private static final int GALLERY_REQUEST_CODE = 1002;
    /**
     * The FileProvider declared in the manifest.
     */
    private static final String AUTHORITY = "com.lornetec.saas.fileprovider";

    private final Activity activity;
    private final ChattingView chattingView;
    /**
     * Where the camera writes the photo that is being taken.
     */
    private String cameraPath;

    public PhotoPicker(Activity activity, ChattingView chattingView) {
        this.activity = activity;
        this.chattingView = chattingView;
    }

    /**
     * Asks for the camera permission and opens the camera once it is granted.
     */
    public void requestPermission() {
        PermissionRequest.create(activity)
                .addPermission(Manifest.permission.CAMERA)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> grantedList, boolean allGranted) {
                        if (allGranted) {
                            openCamera();
                        }
                    }

                    @Override
                    public void onDenied(List<String> requestList, List<String> deniedList, boolean alwaysDenied) {
                        Toast.makeText(activity, R.string.permissions_not_available, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The camera writes into a new file under the app's pictures directory, shared through the
     * FileProvider. Does nothing when no camera app is installed.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return;
        }
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        File storageDir = new File(dir, "take_photo");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File photo = new File(storageDir, UUID.randomUUID().toString() + ".jpg");
        cameraPath = photo.getAbsolutePath();
        Uri photoUri = FileProvider.getUriForFile(activity, AUTHORITY, photo);
        // Every app that can take the capture may write the photo to this uri.
        List<ResolveInfo> resolveInfos = activity.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfos) {
            activity.grantUriPermission(resolveInfo.activityInfo.packageName, photoUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * Opens the gallery to pick one image.
     */
    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * A taken photo is handed on by its path. A cancelled or failed capture sends nothing.
     */
    public void onCameraResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAMERA_REQUEST_CODE || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (!TextUtils.isEmpty(cameraPath) && new File(cameraPath).length() > 0) {
            chattingView.showToast2(cameraPath);
        }
        cameraPath = null;
    }

    /**
     * The picked image is copied into the cache directory and handed on by that file's path. An
     * image that cannot be read shows a toast.
     */
    public void onGalleryResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != GALLERY_REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = new File(activity.getCacheDir(), "gallery_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(data.getData());
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            file.delete();
        } finally {
            FileUtils.close(in);
            FileUtils.close(out);
        }
        if (file.length() > 0) {
            chattingView.showToast2(file.getAbsolutePath());
        } else {
            Toast.makeText(activity, R.string.read_picture_error, Toast.LENGTH_SHORT).show();
        }
    }
}
