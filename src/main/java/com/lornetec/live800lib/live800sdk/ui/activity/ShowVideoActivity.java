package com.lornetec.live800lib.live800sdk.ui.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.VideoView;

import com.lornetec.live800sdk.R;

/**
 * Plays a video file (extra "path") full screen; a touch closes it. Extras "with" and "height"
 * give the video's size.
 */
public class ShowVideoActivity extends BaseActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.liv_activity_show_video);

        videoView = (VideoView) findViewById(R.id.liv_video_view);
        videoView.setOnTouchListener(new VideoFinishTouchListener(this));
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.stopPlayback();
    }
}
