/*
 * Builds the item list for the more panel and hands it to MultiPanelConfig. Each item pairs a
 * drawable, a title string and a PanelItemAction whose onSelected calls back into the ChatView
 * kept in controller.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.live800sdk.lib.multipanel.MultiPanelConfig;
import com.lornetec.live800lib.live800sdk.lib.multipanel.PanelItem;
import com.lornetec.live800sdk.R;

import java.util.ArrayList;

public class MorePanelAdapter extends MultiPanelConfig {
	/**
	 * Read by the item callbacks through their panel reference.
	 */
	ChatView controller;

	public MorePanelAdapter(ChatView chatView) {
		super(2, 4);
		controller = chatView;
		ArrayList<PanelItem> items = new ArrayList<>();
		items.add(createPictureItem());
		items.add(createCameraItem());
		// Availability is read once at construction, so the video item's presence does not follow
		// later changes; order is picture, camera, then video.
		if (ChatData.getInstance().getChatAvailable()) {
			items.add(createVideoItem());
		}
		// The list must be complete before setItems, since nothing adds items afterwards.
		super.setItems(items);
	}

	private PanelItem createPictureItem() {
		return new PanelItem(R.drawable.liv_function_picture, R.string.lib_input_picture_more_collection_cell_title, new PictureItemCallback(this));
	}

	private PanelItem createCameraItem() {
		return new PanelItem(R.drawable.liv_function_photograph, R.string.lib_input_camera_more_collection_cell_title, new CameraItemCallback(this));
	}

	private PanelItem createVideoItem() {
		return new PanelItem(R.drawable.liv_function_video, R.string.lib_input_video_more_collection_cell_title, new VideoItemCallback(this));
	}

	/**
	 * The context is unused; backgroundRes becomes the icon's background and textRes is a string
	 * resource id.
	 */
	@Override
	public void bindItem(Context context, ImageView imageView, TextView textView, int backgroundRes, int textRes) {
		imageView.setBackgroundResource(backgroundRes);
		textView.setText(textRes);
	}
}
