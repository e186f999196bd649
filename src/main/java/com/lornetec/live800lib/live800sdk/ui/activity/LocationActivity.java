/*
 * Shows a shared location: a map image from the "imageUrl" extra, with the "poi" extra as title
 * and country, province and city joined below it. The image is loaded through the ImageLoader that
 * ChatData returns from getConnection when one is set, and through Glide otherwise.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.manager.ImageLoader;
import com.lornetec.live800lib.live800sdk.ui.view.actionbar.ActionbarView;
import com.lornetec.live800sdk.R;
import com.bumptech.glide.Glide;

import java.util.Locale;

public class LocationActivity extends BaseActivity {

    private LinearLayout container = null;

    private ImageView imageView = null;

    private String imageUrl = null;

    private ActionbarView actionbar = null;

    private TextView titleView = null;
    private TextView detailView = null;

    /**
     * These empty defaults are overwritten in onCreate by getStringExtra, which returns null for a
     * missing extra.
     */
    private String country = "";
    private String province = "";
    private String city = "";
    private String poi = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.liv_activity_location_image_view);
        container = (LinearLayout) findViewById(R.id.liv_ll);

        titleView = (TextView) findViewById(R.id.liv_tv1);
        detailView = (TextView) findViewById(R.id.liv_tv2);

        actionbar = new ActionbarView(this);
        actionbar.titleView.setText(getString(R.string.location_information));
        actionbar.userButton.setVisibility(View.GONE);
        imageView = (ImageView) findViewById(R.id.liv_image);
        container.addView(actionbar, 0);
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("imageUrl");
        loadLocationImage(imageUrl);
        country = intent.getStringExtra("country");
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        poi = intent.getStringExtra("poi");

        titleView.setText(poi);
        // Locale.US fixes the formatting locale. A missing part prints as "null", for example "X ·
        // null · null".
        detailView.setText(String.format(Locale.US,"%s · %s · %s",country,province,city));
    }

    /**
     * liv_error is passed to the ImageLoader as its error drawable; the Glide fallback sets no
     * error image.
     */
    public void loadLocationImage(String url) {
        ImageLoader imageLoader = com.lornetec.live800lib.session.ChatData.getInstance().getConnection();
        if (imageLoader != null) {
            imageLoader.loadImage(LocationActivity.this, imageView, url, R.drawable.liv_error);
        } else {
            Glide.with(LocationActivity.this)
                    .load(url)
                    .into(imageView);
        }
    }

}
