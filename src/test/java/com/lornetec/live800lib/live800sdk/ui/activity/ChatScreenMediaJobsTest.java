/*
 * Sends pictures, voice and video from LIVChatActivity to an operator, and opens a received
 * picture full screen. Each test opens the screen in operator mode, starts a media job through an
 * activity method, and then either feeds the result back with ShadowActivity.receiveResult or
 * calls the callback directly. awaitSent then blocks until the upload and sendMsg counts and the
 * single row's type and status match. The last test receives an image by polling, taps its row,
 * and builds ImageViewActivity from the intent the screen started.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.lornetec.live800lib.live800sdk.lib.imessage.message.AudioMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.VideoMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ImageMessage;
import com.lornetec.live800lib.model.ChatInfo;
import com.lornetec.live800sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pictures, voice and video from the chat screen to the operator, and a received picture viewed
 * full screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatScreenMediaJobsTest {

    private final ChatScreenTestEnv env = new ChatScreenTestEnv();
    private ActivityController<LIVChatActivity> controller;
    /**
     * Held in a field so the callable inside awaitSent can read the screen's rows.
     */
    private LIVChatActivity chat;

    @Before
    public void setUp() throws Exception {
        env.start();
        // Every test here runs with an operator already serving, so media goes to
        // operator/sendMsg.
        env.status = "2";
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        env.stop();
    }

    private void awaitSent(final Class<?> rowType, final int uploads) throws Exception {
        ChatScreenTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requires exactly the given number of uploads, at least one sendMsg, and one row
                // of the expected class with status 6.
                return env.count("/files/media/upload") == uploads && env.count("/sdk/operator/sendMsg") > 0
                        && chat.messageItems.size() == 1 && rowType.isInstance(chat.messageItems.get(0))
                        && chat.messageItems.get(0).getStatus() == 6;
            }
        });
    }

    @Test
    public void aPictureFromTheAlbumIsUploadedAndSent() throws Exception {
        controller = env.open();
        chat = controller.get();
        File picture = ChatScreenTestEnv.file("album.png", ChatScreenTestEnv.pngBytes(Color.BLUE));

        // Starts the album pick for a result, as the next assertion checks.
        chat.resetInputState(); // the more panel's picture item
        ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        // Builds the album screen from the same intent, selects the file and confirms with
        // liv_user_btn, then hands its result intent back to the chat screen.
        AlbumActivity albumActivity = Robolectric.buildActivity(AlbumActivity.class, album.intent).setup().get();
        ChatInfo photo = new ChatInfo();
        photo.setValue(picture.getAbsolutePath());
        albumActivity.selectedPhotos.add(photo);
        albumActivity.findViewById(R.id.liv_user_btn).performClick();
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK, shadowOf(albumActivity).getResultIntent());

        awaitSent(ImageMessage.class, 1);
        // The picture is uploaded with type=image.
        assertTrue(env.last("/files/media/upload").getPath().contains("type=image"));
        assertTrue(env.body("/sdk/operator/sendMsg").contains("\"m"));
    }

    @Test
    public void aPhotoFromTheCameraIsUploadedAndSent() throws Exception {
        // Registers an app for ACTION_IMAGE_CAPTURE, so the capture intent resolves in
        // Robolectric's package manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        controller = env.open();
        chat = controller.get();

        chat.hideKeyboard(); // the more panel's camera item
        ShadowActivity.IntentForResult shot = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The capture intent must carry EXTRA_OUTPUT, the location where the camera writes the
        // photo.
        assertNotNull(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Reads the screen's private cameraImagePath and writes a green PNG there, as a camera
        // would, before returning RESULT_OK with no data.
        Field path = LIVChatActivity.class.getDeclaredField("cameraImagePath");
        path.setAccessible(true);
        java.nio.file.Files.write(new File((String) path.get(chat)).toPath(), ChatScreenTestEnv.pngBytes(Color.GREEN));
        shadowOf(chat).receiveResult(shot.intent, Activity.RESULT_OK, null);

        awaitSent(ImageMessage.class, 1);
    }

    @Test
    public void aVoiceRecordingIsUploadedAndSent() throws Exception {
        controller = env.open();
        chat = controller.get();
        File voice = ChatScreenTestEnv.file("voice.amr", "#!AMR\n0123456789".getBytes("UTF-8"));

        // Calls the voice callback directly with the recorded file and the value 3.
        new ImageSendCallback(chat).onVoiceRecorded(voice, 3); // what the hold-to-talk button hands on

        awaitSent(AudioMessage.class, 1);
        // The voice file is uploaded with type=voice.
        assertTrue(env.last("/files/media/upload").getPath().contains("type=voice"));
        assertTrue(env.body("/sdk/operator/sendMsg").contains("\"m"));
    }

    @Test
    public void aRecordedVideoIsUploadedWithItsThumbnailAndSent() throws Exception {
        controller = env.open();
        chat = controller.get();
        File video = ChatScreenTestEnv.file("video.mp4", "not really a video".getBytes("UTF-8"));
        File thumb = ChatScreenTestEnv.file("thumb.png", ChatScreenTestEnv.pngBytes(Color.GRAY));

        // Starts MediaActivity for a result, as the next assertion checks.
        chat.scrollToBottom(); // the more panel's video item
        ShadowActivity.IntentForResult recorder = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaActivity.class.getName(), recorder.intent.getComponent().getClassName());
        // The extras carry the video path, the thumbnail path, the duration text and the thumbnail
        // size of 64 by 48.
        Intent result = new Intent(); // what MediaActivity's send button returns
        result.putExtra("SendVideoManager", video.getAbsolutePath());
        result.putExtra("SendVideoManagerThumbnail", thumb.getAbsolutePath());
        result.putExtra("SendVideoManagerTime", "4");
        result.putExtra("thumbnail_photo_width", 64);
        result.putExtra("thumbnail_photo_height", 48);
        // The result is delivered with result code 2, not RESULT_OK.
        shadowOf(chat).receiveResult(recorder.intent, 2, result);

        // Two uploads: the thumbnail and the video.
        awaitSent(VideoMessage.class, 2);
        assertTrue(env.requests.toString().contains("type=thumb"));
        // The last upload is the video, so the thumbnail went up before it.
        assertTrue(env.last("/files/media/upload").getPath().contains("type=video"));
    }

    @Test
    public void aReceivedPictureIsDownloadedAndOpensFullScreen() throws Exception {
        // The image item's URL points at the mock server, so the download is served locally.
        env.polls.add("{\"msgType\":\"image\",\"mediaId\":\"i1\",\"imageUrl\":\"" + env.server.url("/img.png")
                + "\",\"width\":\"64\",\"height\":\"48\",\"msgTime\":\"1700000000001\",\"chatMsgId\":\"c2\",\"operatorId\":\"op1\"}");
        controller = env.open();
        chat = controller.get();
        ChatScreenTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the single row reports status 2.
                return chat.messageItems.size() == 1 && chat.messageItems.get(0).getStatus() == 2;
            }
        });

        ListView list = (ListView) chat.findViewById(R.id.liv_chat_lv);
        View row = list.getAdapter().getView(0, null, list);
        // Tapping the picture starts ImageViewActivity.
        row.findViewById(R.id.content_iv).performClick();

        Intent viewer = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        ImageViewActivity imageView = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        // Gives the viewer time to load the image before its drawable is checked.
        ChatScreenTestEnv.idle(300);
        PhotoView photo = (PhotoView) imageView.findViewById(R.id.liv_image);
        assertNotNull(photo.getDrawable());
    }
}
