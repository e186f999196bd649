package com.lornetec.live800lib.live800sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lornetec.live800lib.model.ChatInfo;
import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.util.DensityUtil;
import com.lornetec.live800lib.live800sdk.manager.ImageLoader;
import com.lornetec.live800sdk.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {

	private ArrayList<ChatInfo> photos;
	Context context;
	private int columnCount = 5;

	public PhotoGridAdapter(ArrayList<ChatInfo> photos, Context context) {
		this.photos = photos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the photo.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		photos.get(position).getValue();

		// A recycled view is reused; a new one is inflated only when none is offered.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.liv_activity_photo_info_item, null);
		}

		ImageView imageView = (ImageView) convertView.findViewById(R.id.liv_iv);

		ImageView pitchOnImageView = (ImageView) convertView.findViewById(R.id.liv_pitch_on_iv);

		int w = DensityUtil.getScreenWidth();
		ViewGroup.LayoutParams params = pitchOnImageView.getLayoutParams();
		params.width = w/columnCount;
		params.height = w/columnCount;
		pitchOnImageView.setLayoutParams(params);

		// The icon follows the item's enabled flag: checked when true, unchecked when false.
		pitchOnImageView.setImageResource(!photos.get(position).getEnabled() ? R.drawable.liv_icon_uncheck : R.drawable.liv_icon_check);

		ViewGroup.LayoutParams params1 = imageView.getLayoutParams();
		params1.width = w/columnCount;
		params1.height = w/columnCount;
		imageView.setLayoutParams(params1);

		ImageLoader connection = ChatData.getInstance().getConnection();
		// Returns right after the custom loader, so Glide does not also load into the same view;
		// R.drawable.liv_error is passed to that loader as well.
		if (connection != null) {
			connection.loadImage(context, imageView, "file://" + photos.get(position).getValue(), R.drawable.liv_error);
			return convertView;
		}

		Glide.with(context)
				.load("file://" + photos.get(position).getValue())
				.into(imageView);

		return convertView;
	}
}
