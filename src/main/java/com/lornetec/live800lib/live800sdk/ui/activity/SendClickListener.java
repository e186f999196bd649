package com.lornetec.live800lib.live800sdk.ui.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.lornetec.live800lib.model.ChatInfo;

import java.util.ArrayList;

/**
 * Hands the chosen images back to the chat: extra "SendPhotoManager" is the JSON list of their
 * paths.
 */
class SendClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    SendClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> paths = new ArrayList<>();
        for (ChatInfo photo : activity.selectedPhotos) {
            paths.add(photo.getValue());
        }
        Intent intent = new Intent();
        intent.putExtra("SendPhotoManager", new Gson().toJson(paths));
        activity.setResult(AlbumActivity.RESULT_OK, intent);
        activity.finish();
    }
}
