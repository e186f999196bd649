/*
 * Runs MessageDownloader against a MockWebServer and checks the file it writes and the state it
 * leaves on the message. fileMessage builds a message whose FileMessage content carries the file
 * name and the mock URL. downloadMessageResource writes into those same FileResources and Message
 * objects, which the test reads back after the callback. A successful download is expected to give
 * status 2 and the local path; a 404 is expected to give status 3 and onFailure.
 */
package com.lornetec.saas.mudole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.message.show.FileMessage;
import com.lornetec.saas.bean.message.show.FileResources;
import com.lornetec.saas.request.Network;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Downloading a file a visitor sent: the bytes land in the message-file folder under the file's
 * name, and the message records the local path and the done status; a failed download marks it
 * failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageDownloaderTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        ApplicationHelper.setApplicationContext(RuntimeEnvironment.getApplication());
        ServerConfig.setServerUrl(server.url("/chatdesk/").toString());
        // initHost follows setServerUrl so Network uses this test's server.
        Network.getInstance().initHost();
    }

    @Test
    public void receivedFileIsSavedUnderItsName() throws Exception {
        server.enqueue(new MockResponse().setBody("quarterly numbers"));
        // The URL is absolute on the mock server, so the download does not go through the
        // /chatdesk/ base.
        Message message = fileMessage(server.url("/files/f1").toString());

        AtomicReference<String> path = new AtomicReference<>();
        new MessageDownloader().downloadMessageResource(message, callback(path));

        // Waits for the callback while running the main looper; null here means neither callback
        // ran within ten seconds.
        String local = RequestersTest.Result.await(path);
        // The saved file is named after FileResources' file name, not after the last URL segment
        // "f1".
        assertEquals("report.pdf", new File(local).getName());
        assertEquals("quarterly numbers", new String(Files.readAllBytes(new File(local).toPath()), "UTF-8"));
        // The downloader writes the local path back into the same FileResources object the test
        // created.
        assertEquals(local, ((FileMessage) message.getMessageContent()).getFileResources().getLocalPath());
        assertEquals(2, message.getMessageStatus());
    }

    @Test
    public void failedDownloadMarksTheMessage() throws Exception {
        // A 404 with no body must end in onFailure and status 3.
        server.enqueue(new MockResponse().setResponseCode(404));
        Message message = fileMessage(server.url("/files/gone").toString());

        AtomicReference<String> path = new AtomicReference<>();
        new MessageDownloader().downloadMessageResource(message, callback(path));

        assertEquals("failure", RequestersTest.Result.await(path));
        assertEquals(3, message.getMessageStatus());
    }

    private static Message fileMessage(String url) {
        // Only the file name and the remote URL are filled in, so the downloader has to work from
        // these two alone.
        FileResources resources = new FileResources();
        resources.setFileName("report.pdf");
        resources.setRemoteUrl(url);
        FileMessage content = new FileMessage();
        content.setFileResources(resources);
        Message message = new Message();
        message.setDirection(1);
        message.setMessageContent(content);
        return message;
    }

    /**
     * onProgress is ignored; only the final outcome is stored, with "failure" as the marker for
     * onFailure.
     */
    private static MessageDownloader.DownloadCallback callback(final AtomicReference<String> path) {
        return new MessageDownloader.DownloadCallback() {
            @Override
            public void onFailure() {
                path.set("failure");
            }

            @Override
            public void onSuccess(String localPath) {
                path.set(localPath);
            }

            @Override
            public void onProgress(int progress) {
            }
        };
    }
}
