/*
 * Saves a bitmap to the gallery: it writes a full-quality JPEG into an images folder under the
 * app's directory on external storage, copies that file into MediaStore, deletes the temporary
 * file and asks the media scanner to refresh. On every path that returns, the callback gets one
 * onSuccess or onFailure.
 */
package com.lornetec.saas.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.lornetec.base.display.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {
  /**
   * 将图片保存到相册
   *
   * @param context    应用上下文
   * @param bitmap     图片
   * @param saveCallback 保存成功/失败的回调
   */
  public static void saveBitmap(Context context, Bitmap bitmap, SaveCallback saveCallback) {
    // saveCallback must be non-null; it is called without a check on every path.
    if (bitmap == null) {
      saveCallback.onFailure();
      return;
    }

    // The millisecond timestamp keeps names distinct between saves, giving names like
    // liv_<millis>.jpg.
    String fileName = "liv_" + System.currentTimeMillis() + ".jpg";
    File appDir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
    File imageDir = new File(appDir, "images");
    // mkdirs returns false when the folder already exists, so isDirectory accepts an existing
    // folder; null means the folder could not be made.
    File imageFile = imageDir.mkdirs() || imageDir.isDirectory() ? new File(imageDir, fileName) : null;
    if (imageFile == null) {
      saveCallback.onFailure();
      return;
    }
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(imageFile);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
      fos.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      saveCallback.onFailure();
      return;
    } catch (IOException e) {
      e.printStackTrace();
      saveCallback.onFailure();
      return;
    } finally {
      // Runs on every path, including after the explicit close above.
      FileUtils.close(fos);
    }

    try {
      //参数依次为本地图片路径、图片标题、图片描述
      String insertedUri = MediaStore.Images.Media.insertImage(context.getContentResolver(),
              imageFile.getAbsolutePath(), fileName, null);
      // A null URI means MediaStore did not store the image.
      if (insertedUri == null) {
        saveCallback.onFailure();
        return;
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      saveCallback.onFailure();
      return;
    }

    // 删除临时文件，最后通知图库更新
    if (imageFile != null && imageFile.exists()) {
      imageFile.delete();
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      MediaScannerConnection.scanFile(context, new String[]{imageFile.getAbsolutePath()}, null,
              new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                  Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                  mediaScanIntent.setData(uri);
                  context.sendBroadcast(mediaScanIntent);
                }
              });
    } else {
      String relationDir = imageFile.getParent();
      File file1 = new File(relationDir);
      context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file1.getAbsoluteFile())));
    }

    // Called as soon as the scan request is sent; the scan callback may run later.
    saveCallback.onSuccess();
  }

  //保存图片回调
  public interface SaveCallback {

    //保存成功回调
    void onSuccess();

    //保存失败回调
    void onFailure();
  }
}
