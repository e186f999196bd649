/*
 * Runs the SDK's main jobs end to end against the test's MockWebServer: connect, send a text to an
 * operator, ask the robot and upload then send an image. Each test first connects through
 * SdkTestEnv, queues the server's replies in the order the SDK will ask, starts the job and waits
 * on a SendResult. It then reads the recorded requests in the same order. The asserts cover
 * request paths and JSON bodies, listener results, the message's sent status and what the local
 * store keeps.
 */
package com.lornetec.live800lib.chatclose;

import android.app.Application;
import android.graphics.Bitmap;

import com.lornetec.live800lib.SdkTestEnv;
import com.lornetec.live800lib.live800sdk.db.bean.Account;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMediaMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendRobotMessageListener;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.uimessage.MessageBuilder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.lornetec.live800lib.SdkTestEnv.assertPath;
import static com.lornetec.live800lib.SdkTestEnv.await;
import static com.lornetec.live800lib.SdkTestEnv.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The SDK's jobs through its own classes, the server's side answered by the test: connect, send a
 * text to an operator, ask the robot, upload an image and send it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkJobsTest {

    @Rule
    public final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        SdkTestEnv.setUp(server);
    }

    @Test
    public void connectSendsSignedInitRequestAndKeepsTokenAndServiceState() throws Exception {
        LIVUserInfo userInfo = SdkTestEnv.newUser();

        // Queues a state "2" reply with token "T1" and checks the connect status is 1.
        SdkTestEnv.ConnectResult result = SdkTestEnv.connectToOperator(server, userInfo);

        RecordedRequest request = result.request;
        assertPath(request, "POST", "/sdk/init/getInfo");
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        // The app key set in SdkTestEnv.setUp is sent as the service account.
        assertEquals("key-1", body.getString("serviceAccount"));
        assertEquals(userInfo.getUserId(), body.getString("userAccount"));
        assertEquals(userInfo.getUserId(), body.getJSONObject("info").getString("userId"));
        // Only presence is checked, since these values change with every request.
        assertFalse(body.getString("signature").isEmpty());
        assertFalse(body.getString("nonce").isEmpty());
        assertFalse(body.getString("timestamp").isEmpty());

        // The token and state from the reply are kept in ChatData and also stored in the user's
        // Account row.
        assertEquals("T1", ChatData.getInstance().getConnectResponse().getContent().getToken());
        assertEquals("2", ChatData.getInstance().getConnectResponse().getContent().getCurrentServiceStatus());
        Account account = SQLModule.getInstance().getAccountForDB(userInfo.getUserId());
        assertEquals("T1", account.getToken());
        assertNotNull(SQLModule.getInstance().getConversationForDB());
    }

    @Test
    public void textToOperatorIsSentAndFailsOnAnErrorReply() throws Exception {
        SdkTestEnv.connectToOperator(server, SdkTestEnv.newUser());

        // Queued before sending, so the reply waits for the send request.
        server.enqueue(json("{\"code\":\"0\"}"));
        SendResult sent = sendText("hello, see http://shop.example/p1");
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The token from connect is sent as a query parameter.
        assertPath(request, "POST", "/sdk/operator/sendMsg?token=T1");
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("hello, see http://shop.example/p1", body.getString("content"));
        // The link in the text is pulled out into other.productUrl as well as staying in content.
        assertEquals("http://shop.example/p1", body.getJSONObject("other").getJSONArray("productUrl").getString(0));
        assertEquals(sent.message.getChatMsgId(), body.getString("chatMsgId"));
        assertNull(sent.error);
        // 6 after a success, on the message object and on its stored row alike.
        assertEquals(6, sent.message.getSentStatus());
        assertEquals(6, SQLModule.getInstance().getMessageSQLModule().queryDataById(sent.message.getId()).getSentStatus());

        server.enqueue(json("{\"code\":\"30001\",\"msg\":\"chat closed\"}"));
        SendResult failed = sendText("anyone?");
        // Drains the second request; only the listener result matters here.
        server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(30001, failed.error.getErrorCode());
        assertTrue(failed.error.getErrorMsg().endsWith("chat closed"));
        // A rejected send leaves status 7, both in memory and in the store.
        assertEquals(7, failed.message.getSentStatus());
        assertEquals(7, SQLModule.getInstance().getMessageSQLModule().queryDataById(failed.message.getId()).getSentStatus());
    }

    private SendResult sendText(String text) throws Exception {
        final SendResult result = new SendResult();
        // Builds the stored Message from the chat content and the current time; the same call is
        // used for the robot and image cases.
        result.message = MessageBuilder.buildMessage(new LIVChatTextMessage(text), 4, System.currentTimeMillis(), "");
        new MessageSender().sendMessage(result.message, new LIVSendMessageListener() {
            @Override
            public void onSendMessageStart(Message message) {
            }

            @Override
            public void onSendMessageSuccess(Message message) {
                result.done = true;
            }

            @Override
            public void onSendMessageError(Message message, LIVError error) {
                result.error = error;
                result.done = true;
            }
        });
        // SendResult is itself the Callable, so await polls its done flag.
        await(result);
        return result;
    }

    @Test
    public void robotQuestionGetsTheRobotsAnswer() throws Exception {
        // Robot state "1" with token "T2"; the connect result is not checked here.
        SdkTestEnv.connect(server, SdkTestEnv.newUser(), SdkTestEnv.connectReply("T2", "1", ""));
        // The robot's reply is an array of answers; the first one has a placeholder in its text
        // and a related question containing a space.
        server.enqueue(json("{\"code\":\"0\",\"content\":[{\"msgType\":\"robotText\",\"content\":\"Ask #staffService# for more\","
                + "\"relatedQuestions\":[\"opening hours\",\"re turns\"],\"needEvaluate\":\"1\",\"robotChatDetailId\":\"d1\",\"answerId\":\"a1\"}]}"));

        final SendResult result = new SendResult();
        result.message = MessageBuilder.buildMessage(new LIVRobotTextMessage("price?"), 4, System.currentTimeMillis(), "");
        new MessageSender().sendRobotMessage(result.message, new LIVSendRobotMessageListener() {
            @Override
            public void onSendMessageStart(Message message) {
            }

            @Override
            public void onSendMessageSuccess(Message message, Message robotMessage) {
                result.reply = robotMessage;
                result.done = true;
            }

            @Override
            public void onSendMessageError(Message message, LIVError error) {
                result.error = error;
                result.done = true;
            }
        });
        await(result);

        // MockWebServer keeps recorded requests, so taking it after the job finished still works.
        RecordedRequest robot = server.takeRequest(5, TimeUnit.SECONDS);
        assertPath(robot, "POST", "/sdk/robot/sendMsg?token=T2");
        assertEquals("price?", new JSONObject(robot.getBody().readUtf8()).getString("content"));
        assertNull(result.error);
        assertEquals(6, result.message.getSentStatus());
        LIVRobotTextMessage answer = (LIVRobotTextMessage) result.reply.getMessageContent();
        // The #staffService# placeholder is replaced by a link, so the text no longer holds the
        // raw token.
        assertTrue(answer.getContent().startsWith("Ask <a href=\"customer://bizmsgmenu?msgmenucontent=test\">"));
        // "re turns" comes back as "returns": spaces are removed from related questions.
        assertEquals("returns", answer.getRelatedQuestions().get(1));
        assertEquals("d1", answer.getRobotChatDetailId());
        // The robot's answer is reported as a separate Message with direction 0.
        assertEquals(0, result.reply.getDirection());
    }

    @Test
    public void imageIsUploadedThenSentByItsMediaId() throws Exception {
        SdkTestEnv.connectToOperator(server, SdkTestEnv.newUser());
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 8 by 6 PNG on disk, so the upload has a file to read and a name to send.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Queued in call order: the upload reply with mediaId "m1", then the send reply.
        server.enqueue(json("{\"code\":\"0\",\"mediaId\":\"m1\"}"));
        server.enqueue(json("{\"code\":\"0\"}"));

        final SendResult result = new SendResult();
        result.message = MessageBuilder.buildMessage(new LIVChatImageMessage(image.getAbsolutePath()), 4, System.currentTimeMillis(), "");
        new MessageSender().sendMediaMessage(result.message, new LIVSendMediaMessageListener() {
            @Override
            public void onSendMessageStart(Message message) {
            }

            @Override
            public void onSendMessageProgress(Message message, int progress) {
                // Keeps the last progress value, which must reach 100 by the end.
                result.progress = progress;
            }

            @Override
            public void onSendMessageSuccess(Message message) {
                result.done = true;
            }

            @Override
            public void onSendMessageError(Message message, LIVError error) {
                result.error = error;
                result.done = true;
            }
        });
        await(result);

        RecordedRequest upload = server.takeRequest(5, TimeUnit.SECONDS);
        // The upload goes to the file server URL from the connect reply, not to "/sdk", and the
        // path ends in the file's ".png" extension.
        assertPath(upload, "POST", "/files/media/upload?token=T1&type=image&fna=liv");
        assertTrue(upload.getPath().endsWith(".png"));
        assertTrue(upload.getHeader("Content-Type").startsWith("multipart/form-data; boundary="));
        assertTrue(upload.getBody().readUtf8().contains("filename=\"photo.png\""));
        RecordedRequest send = server.takeRequest(5, TimeUnit.SECONDS);
        // The second request sends the message by the mediaId the upload returned.
        assertPath(send, "POST", "/sdk/operator/sendMsg?token=T1");
        JSONObject body = new JSONObject(send.getBody().readUtf8());
        assertEquals("image", body.getString("msgType"));
        assertEquals("m1", body.getString("mediaId"));
        assertNull(result.error);
        assertEquals(100, result.progress);
        assertEquals(6, result.message.getSentStatus());
        // The mediaId is also written back into the message's image content.
        assertEquals("m1", ((LIVChatImageMessage) result.message.getMessageContent()).getMediaId());
    }

    /**
     * Shared by all three send tests; the listener-written flags are volatile because the polling
     * thread reads them.
     */
    static class SendResult implements Callable<Boolean> {
        volatile boolean done;
        volatile LIVError error;
        volatile int progress;
        Message message;
        Message reply;

        @Override
        public Boolean call() {
            return done;
        }
    }
}
