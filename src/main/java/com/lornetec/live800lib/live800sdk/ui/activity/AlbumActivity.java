/*
 * Screen that shows the device's images in a grid and lets the user pick up to maxSelect of them.
 * The image list is queried from MediaStore once in onCreate and shared with PhotoGridAdapter.
 * Taps on grid cells add or remove photos in selectedPhotos and update a check icon and a count in
 * the action bar title. The action bar's send button is handed to SendClickListener.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lornetec.live800lib.model.ChatInfo;
import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.util.DensityUtil;
import com.lornetec.live800lib.live800sdk.ui.adapter.PhotoGridAdapter;
import com.lornetec.live800lib.live800sdk.ui.view.actionbar.ActionbarView;
import com.lornetec.live800sdk.R;

import java.util.ArrayList;
import java.util.Locale;

public class AlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ActionbarView actionbar = null;
	private PhotoGridAdapter adapter = null;
	private GridView gridView = null;
	ProgressBar progressBar = null;

	private ArrayList<ChatInfo> photos = null;
	ArrayList<ChatInfo> selectedPhotos = null;
	/**
	 * Selection cap checked in onItemClick and shown as the denominator of the title count.
	 */
	private int maxSelect = 5;
	/**
	 * Grid column count; each check icon is sized as a square of screen width divided by this
	 * value.
	 */
	private int columnCount = 5;

	/**
	 * Queries external image media for id, file path and display name and wraps each row in a
	 * ChatInfo. It never returns null: a null cursor yields an empty list.
	 */
	private ArrayList<ChatInfo> loadPhotos() {
		String[] projection = new String[] {
				MediaStore.Images.Media._ID
				,MediaStore.Images.Media.DATA
				,MediaStore.Images.Media.DISPLAY_NAME
		};

		Cursor cursor = ChatData.getInstance().getAppContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

		if (null == cursor) {
			return new ArrayList<ChatInfo>(0);
		}

		ArrayList<ChatInfo> photos = new ArrayList<ChatInfo>();
		while (cursor.moveToNext()) {
			cursor.getString(0);
			String path = cursor.getString(1);
			String name = cursor.getString(2);

			ChatInfo photo = new ChatInfo();
			photo.setValue(name);
			photo.setName(path);
			// Inserting at index 0 reverses the cursor order, so the last row returned appears
			// first in the grid.
			photos.add(0, photo);
		}

		cursor.close();

		return photos;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.liv_activity_show_photo);

		photos = new ArrayList<ChatInfo>();
		selectedPhotos = new ArrayList<ChatInfo>();

		gridView = (GridView) findViewById(R.id.liv_gv);

		photos = loadPhotos();

		if (null != photos) {
			adapter = new PhotoGridAdapter(photos, this);
			gridView.setAdapter(adapter);
		}

		gridView.setOnItemClickListener(this);

		actionbar = new ActionbarView(this);
		actionbar.titleView.setText("相册");
		actionbar.userButton.setText("发送");

		progressBar = (ProgressBar) findViewById(R.id.liv_photo_progress_bar);

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.liv_ll);
		// Added as the first child, so the action bar comes before the grid in the layout.
		linearLayout.addView(actionbar, 0);

		actionbar.setLivInfoVisible(View.GONE);

		actionbar.userButton.setOnClickListener(new SendClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (photos != null) {
			photos.clear();
			photos = null;
		}

		selectedPhotos = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Boolean isSelected = false;
		// Matches by reference against the tapped photo; a match means this tap deselects it.
		for (int i = 0; i < selectedPhotos.size(); i++) {
			if (selectedPhotos.get(i) == photos.get(position)) {
				selectedPhotos.get(i).setEnabled(true);
				isSelected = true;
			}
		}

		ImageView pitchOnImageView = (ImageView) view.findViewById(R.id.liv_pitch_on_iv);

		ViewGroup.LayoutParams params = pitchOnImageView.getLayoutParams();
		// On a screen 1080 px wide with 5 columns, the icon becomes 216 by 216 px.
		params.width = DensityUtil.getScreenWidth()/columnCount;
		params.height = DensityUtil.getScreenWidth()/columnCount;
		pitchOnImageView.setLayoutParams(params);

		if (!isSelected) {
			// Adds only below the cap; with 5 already chosen, a toast is shown and nothing else
			// changes.
			if (selectedPhotos.size() < maxSelect) {
				selectedPhotos.add(photos.get(position));

				pitchOnImageView.setImageResource(R.drawable.liv_icon_check);

				// After a third photo is picked, the title reads (3/5).
				actionbar.titleView.setText(String.format(Locale.US, "(%d/%d)", selectedPhotos.size(), maxSelect));
			} else {
				Toast.makeText(this, "传送图片不应该超过五张", Toast.LENGTH_SHORT).show();
			}
		} else {
			// remove uses equals, so it drops the first element equal to the tapped photo.
			selectedPhotos.remove(photos.get(position));

			actionbar.titleView.setText(String.format(Locale.US, "(%d/%d)", selectedPhotos.size(), maxSelect));

			pitchOnImageView.setImageResource(R.drawable.liv_icon_uncheck);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
