/*
 * Returns a recorded video to the caller of MediaActivity. It pauses playback, makes a thumbnail,
 * saves and measures it, then finishes with result code 2 and extras for the video path, thumbnail
 * path, thumbnail width and height, and the duration. If the thumbnail can't be made or measured,
 * a take-video-failed toast appears and the activity stays open.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.lornetec.live800lib.util.ImageInfo;
import com.lornetec.live800lib.util.ImageUtils;
import com.lornetec.live800sdk.R;

class VideoSendClickListener implements View.OnClickListener {
	final MediaActivity activity;

	VideoSendClickListener(MediaActivity mediaActivity) {
		activity = mediaActivity;
	}

	@Override
	public void onClick(View view) {
		// The index is reset before anything else, even when sending then fails.
		activity.index = -1;
		if ((activity.player != null) && (activity.player.isPlaying())) {
			activity.pausePlayback();
		}
		Intent intent = new Intent();
		Bitmap bitmap = activity.createVideoThumbnail(activity.videoPath);
		if (bitmap != null) {
			activity.thumbnailPath = ImageUtils.saveBitmap(bitmap);
			ImageInfo imageInfo = ImageUtils.getImageSize(activity.thumbnailPath);
			if (imageInfo == null) {
				Toast.makeText(activity, activity.getString(R.string.take_video_failed), Toast.LENGTH_SHORT).show();
				return;
			}
			intent.putExtra("SendVideoManager", activity.videoPath);
			intent.putExtra("SendVideoManagerThumbnail", activity.thumbnailPath);
			intent.putExtra("thumbnail_photo_width", imageInfo.getWidth());
			intent.putExtra("thumbnail_photo_height", imageInfo.getHeight());
			// Duration is floored to whole seconds and raised to at least 1, then sent as a
			// string; e.g. 800 ms gives 1, 2500 ms gives 2.
			int j = (int) (activity.durationMs / 1000L);
			int i = j;
			if (j < 1) {
				i = 1;
			}
			intent.putExtra("SendVideoManagerTime", "" + i);
			activity.setResult(2, intent);
			activity.finish();
			return;
		}
		Toast.makeText(activity, activity.getString(R.string.take_video_failed), Toast.LENGTH_SHORT).show();
	}
}
