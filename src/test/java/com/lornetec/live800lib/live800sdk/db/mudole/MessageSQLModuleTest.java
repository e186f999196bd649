/*
 * Saves messages through the message module and reads them back by conversation, checking page
 * size, order, the page boundary and which conversation each row belongs to. A Robolectric test
 * starts the SDK against a MockWebServer and connects an operator, which creates the conversation
 * the module stores under. It then reads rows back after the DAO cache is cleared, to show that
 * content comes back from the database rather than from cached objects.
 */
package com.lornetec.live800lib.live800sdk.db.mudole;

import android.app.Application;

import com.lornetec.live800lib.SdkTestEnv;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.uimessage.MessageBuilder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

/**
 * Messages read back from the local store: the newest page first, older pages below an id, each
 * content rebuilt from its stored JSON.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageSQLModuleTest {

    @Rule
    public final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        SdkTestEnv.setUp(server);
    }

    @Test
    public void messagesAreReadBackPageByPageWithTheirContent() throws Exception {
        // Connecting sets up the current conversation, so its id is valid before any row is saved.
        SdkTestEnv.connectToOperator(server, SdkTestEnv.newUser());
        MessageSQLModule module = SQLModule.getInstance().getMessageSQLModule();
        long conversationId = SQLModule.getInstance().getConversationID();
        // Saves 25 texts with sent status 6 and send times 1001 to 1025. With the image, the
        // conversation holds 26 rows.
        for (int i = 1; i <= 25; i++) {
            Message message = MessageBuilder.buildMessage(new LIVChatTextMessage("text " + i), 6, 1000L + i, "");
            module.saveData(message);
        }
        Message image = MessageBuilder.buildMessage(new LIVChatImageMessage("/sdcard/a.jpg"), 2, 2000L, "");
        module.saveData(image);
        Message other = MessageBuilder.buildMessage(new LIVChatTextMessage("elsewhere"), 6, 3000L, "");
        // This row goes to a different conversation id, so neither page query below may return it.
        other.setConversationId(conversationId + 1);
        module.saveData(other);

        // With -1 as the id, the newest 20 of the 26 rows come back oldest first: texts 7 to 25,
        // then the image as the last row.
        List<Message> newest = module.query20MessagesById(-1, conversationId, 20);
        assertEquals(20, newest.size());
        assertEquals("text 7", ((LIVChatTextMessage) newest.get(0).getMessageContent()).getContent());
        Message last = newest.get(19);
        assertEquals("/sdcard/a.jpg", ((LIVChatImageMessage) last.getMessageContent()).getFilePath());
        assertEquals(0, last.getDirection());

        // Passing the first row's id asks for rows older than it. Only texts 1 to 6 remain, so
        // this page holds 6 rows, oldest first.
        List<Message> older = module.query20MessagesById(newest.get(0).getId().intValue(), conversationId, 20);
        assertEquals(6, older.size());
        assertEquals("text 1", ((LIVChatTextMessage) older.get(0).getMessageContent()).getContent());

        // a row read again from the database rebuilds its content from the stored JSON
        SQLHelp.getInstance().getSession().getMessageDao().detachAll();
        Message reloaded = module.queryDataById(newest.get(5).getId());
        assertNotSame(newest.get(5), reloaded);
        // Index 5 of the newest page is text 12 (index 0 is text 7), so its send time is 1000 + 12
        // = 1012.
        assertEquals("text 12", ((LIVChatTextMessage) reloaded.getMessageContent()).getContent());
        assertEquals(6, reloaded.getSentStatus());
        assertEquals(1012L, reloaded.getSendTime());
    }
}
