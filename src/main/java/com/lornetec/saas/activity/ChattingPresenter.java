/*
 * Drives the chat screen for one visitor. It sends text, image, voice and evaluation messages
 * through MessageSender, turns the stored message list into UI messages, downloads file and voice
 * resources, and passes RxBus events on to the ChattingView. Visitor state is looked up by
 * visitorId through VisitorManager on each use, so the event handlers ignore events once the
 * visitor is no longer registered. The constructor records the visitor in ChatData and opens six
 * RxBus subscriptions, and destroy must be called to dispose them and release the view. Status
 * changes made during file downloads are written back through DatabaseManager and announced as
 * NewMessage events, which this presenter also receives.
 */
package com.lornetec.saas.activity;

import android.text.TextUtils;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.display.ThreadUtils;
import com.lornetec.base.log.LogFacade;
import com.lornetec.imviewlibrary.message.DefaultFileMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.saas.Presenter;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.bean.MessageFactory;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.bean.message.event.AutoMessage;
import com.lornetec.saas.bean.message.event.NewMessage;
import com.lornetec.saas.bean.message.event.NewSendMessage;
import com.lornetec.saas.bean.message.event.RedDotMessage;
import com.lornetec.saas.bean.message.event.VisitorChangeMessage;
import com.lornetec.saas.bean.message.show.BaseMessageContent;
import com.lornetec.saas.bean.message.show.VoiceMessage;
import com.lornetec.saas.mudole.VisitorCloser;
import com.lornetec.saas.mudole.MessageDownloader;
import com.lornetec.saas.mudole.MessageSender;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.mudole.data.MessageModule;
import com.lornetec.saas.util.file.FileDownloader;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml823Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml870Message;
import com.lornetec.saas.util.RxBus;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ChattingPresenter extends Presenter<ChattingView> {

    /**
     * Fixed at construction and also copied into ChatData; the database calls, registry lookups
     * and event filters in this class key on it.
     */
    private String visitorId;
    /**
     * Each subscription below is opened in the constructor and disposed in destroy.
     */
    private Disposable visitorChangeSubscription;
    private Disposable newMessageSubscription;
    private Disposable autoMessageSubscription;
    private Disposable xml823Subscription;
    private Disposable xml870Subscription;
    private Disposable redDotSubscription;

    private MessageSender messageSender;
    /**
     * Created lazily by loadHistory and reused on later calls.
     */
    private VisitorCloser historyLoader;
    /**
     * Created lazily by downloadFile on first use.
     */
    private MessageDownloader fileDownloader;

    /**
     * Points ChatData at this visitor and marks it connected before subscribing, so the filters in
     * the handlers compare against this visitor from the first event on.
     */
    ChattingPresenter(String visitorId, ChattingView view) {
        super(view);
        this.visitorId = visitorId;
        ChatData.getInstance().setVisitorId(visitorId);
        ChatData.getInstance().setConnected(true);
        getVisitorInfo().setAutoOpenChatActivity(false);

        if (messageSender == null) {
            messageSender = new MessageSender();
        }
        observeVisitorChange();
        observeNewMessage();
        observeAutoMessage();
        observeXml823();
        observeXml870();
        observeRedDot();
    }

    /**
     * Throws IllegalArgumentException for a null or missing file, and returns without sending when
     * the visitor is not registered. fillAccountInfo runs before getUIMessage, so the message
     * already carries the operator's oid and name when the UI message is built from it.
     */
    void sendImage(@NonNull File file) {
        if (file == null) {
            throw new IllegalArgumentException("file is null");
        }
        if (!file.exists()) {
            throw new IllegalArgumentException("file not exists");
        }
        VisitorInfo visitorInfo = VisitorManager.getInstance().getVisitor(visitorId);
        if (visitorInfo == null) {
            return;
        }
        Message message = MessageFactory.getImageMessage(file);
        fillAccountInfo(message);
        IMessage uiMessage = MessageFactory.getUIMessage(message);

        sendMessage(message, visitorInfo, uiMessage, false);
    }

    /**
     * A zero or negative duration throws. Unlike sendImage, the visitor is not checked here, and
     * getVisitorInfo's result is passed on as it is.
     */
    void sendVoice(@NonNull File file, int duration) {
        if (file == null) {
            throw new IllegalArgumentException("file is null");
        }
        if (duration <= 0) {
            throw new IllegalArgumentException("duration is " + duration);
        }
        Message message = MessageFactory.getVoiceMessage(file, duration);
        fillAccountInfo(message);
        IMessage uiMessage = MessageFactory.getUIMessage(message);

        sendMessage(message, getVisitorInfo(), uiMessage, false);
    }

    /**
     * Null or empty text throws. The visitor info is read twice: once to build the message and
     * once to send it.
     */
    void sendText(String msg) {
        if (msg == null || msg.length() == 0) {
            throw new IllegalArgumentException("msg is null");
        }
        Message message = MessageFactory.getTextMessage(msg, getVisitorInfo());
        fillAccountInfo(message);
        IMessage uiMessage = MessageFactory.getUIMessage(message);

        sendMessage(message, getVisitorInfo(), uiMessage, false);
    }

    /**
     * Unlike the other sends, the evaluation is stored at the end of the visitor's list before
     * sending, under an id taken from the current time in milliseconds. It is sent with isEvaluate
     * set to true, so a failed send only calls showReadStatus.
     */
    void sendEvaluate(String evaluate) {
        Message message = MessageFactory.getEvaluateMessage(evaluate);
        fillAccountInfo(message);
        long id = System.currentTimeMillis();
        message.setId(id);
        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorId, message);

        IMessage uiMessage = MessageFactory.getUIMessage(message);
        sendMessage(message, getVisitorInfo(), uiMessage, true);
    }

    /**
     * Shared send path for every message type. Each callback applies changeUIMessageForMessage
     * again, so the UI copy follows the message's current state. Progress reports are ignored.
     */
    private void sendMessage(Message message, VisitorInfo info, IMessage uiMessage, boolean isEvaluate) {
        messageSender.send(message, info, new MessageSender.SendListener() {
            @Override
            public void onProgress(int process) {

            }

            @Override
            public void onStart() {
                // onStart marks the UI message as the operator's own, adds it at the bottom of the
                // list and posts a NewSendMessage with the visitor id for other RxBus subscribers.
                uiMessage.setOperatorForMe(true);
                MessageFactory.changeUIMessageForMessage(message, uiMessage, info);
                getView().addMessage(uiMessage);
                getView().refreshMessages();
                getView().scrollToBottom();
                RxBus.getInstance().post(new NewSendMessage(message, info.getVisitorId()));
            }

            @Override
            public void onSuccess() {
                MessageFactory.changeUIMessageForMessage(message, uiMessage, info);
                getView().refreshMessages();
            }

            @Override
            public void onFailure() {
                // A failed evaluation only gets showReadStatus, and its UI message is not
                // refreshed.
                if (isEvaluate) {
                    getView().showReadStatus();
                } else {
                    MessageFactory.changeUIMessageForMessage(message, uiMessage, info);
                    getView().refreshMessages();
                }
            }
        });
    }

    /**
     * Keeps the title and the online state in step with VisitorChangeMessage events for this
     * visitor, handled on the main thread.
     */
    private void observeVisitorChange() {
        visitorChangeSubscription = RxBus.getInstance()
                .toFlowable(VisitorChangeMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VisitorChangeMessage>() {
                    @Override
                    public void accept(@NonNull VisitorChangeMessage event) {
                        // Events that arrive once the current visitor is no longer registered are
                        // ignored, because getVisitorInfo() returns null then.
                        VisitorInfo eventInfo = event.getInfo();
                        VisitorInfo visitorInfo = getVisitorInfo();
                        //不是当前访客的事件,直接返回
                        if (visitorInfo == null || !eventInfo.getVisitorId().equals(visitorInfo.getVisitorId())) {
                            return;
                        }

                        // The name comes from the registry entry, not from the event. An empty
                        // name leaves the shown title as it was.
                        String visitorName = visitorInfo.getVisitorName();
                        if (!TextUtils.isEmpty(visitorName)) {
                            getView().setVisitorName(visitorName);
                        }

                        // An event status of 5 switches the view to offline, and any other value
                        // switches it to online.
                        if (eventInfo.getVisitorStatus() == 5) {
                            getView().showVisitorOffline();
                            getView().getStackTraceText();
                        } else {
                            getView().showVisitorOnline();
                        }
                    }
                });
    }

    /**
     * Delegates to VisitorCloser.closeVisitor with the current visitor and account.
     * onHistoryLoadStart runs on both outcomes; onHistoryLoaded (the failure snackbar) only on failure.
     */
    void loadHistory() {
        // The loader is made once and kept for later calls.
        if (historyLoader == null) {
            historyLoader = new VisitorCloser();
        }
        historyLoader.closeVisitor(getVisitorInfo(), ChatData.getInstance().getAccount(), new VisitorCloser.CloseCallback() {
            @Override
            public void onFailure() {
                getView().onHistoryLoadStart();
                getView().onHistoryLoaded();
            }

            @Override
            public void onSuccess() {
                getView().onHistoryLoadStart();
            }
        });
    }

    /**
     * The 823, 870 and red-dot observers only call the view. Unlike the message observers, these
     * three subscriptions have no observeOn, so the view is called on whichever thread posts the
     * event.
     */
    private void observeXml823() {
        xml823Subscription = RxBus.getInstance().toFlowable(Xml823Message.class)
                .subscribe(new Consumer<Xml823Message>() {
                    @Override
                    public void accept(@NonNull Xml823Message xml823Message) throws Exception {
                        getView().showNotice();
                    }
                });
    }

    private void observeXml870() {
        xml870Subscription = RxBus.getInstance().toFlowable(Xml870Message.class)
                .subscribe(new Consumer<Xml870Message>() {
                    @Override
                    public void accept(@NonNull Xml870Message xml870Message) throws Exception {
                        getView().showNotice();
                    }
                });
    }

    private void observeRedDot() {
        redDotSubscription = RxBus.getInstance().toFlowable(RedDotMessage.class)
                .subscribe(new Consumer<RedDotMessage>() {
                    @Override
                    public void accept(@NonNull RedDotMessage redDotMessage) throws Exception {
                        getView().showRedDot();
                    }
                });
    }

    /**
     * Shows new or changed messages for this visitor. An event is dropped when its visitor id is
     * empty, the visitor is no longer registered, the ids differ, or the message has no content.
     */
    private void observeNewMessage() {
        newMessageSubscription = RxBus.getInstance()
                .toFlowable(NewMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewMessage>() {
                    @Override
                    public void accept(@NonNull NewMessage newMessage) {
                        String msgVisitorId = newMessage.getVisitorId();
                        VisitorInfo visitorInfo = getVisitorInfo();
                        if (TextUtils.isEmpty(msgVisitorId) || visitorInfo == null) {
                            return;
                        }

                        //判断visitorID是否相同
                        if (!msgVisitorId.equals(visitorInfo.getVisitorId())) {
                            return;
                        }

                        Message message = newMessage.getMessage();
                        if (message.getMessageContent() == null) {
                            return;
                        }

                        // The event's update flag is copied onto the UI message. downloadFile
                        // posts its events with that flag set to true.
                        IMessage uiMessage = MessageFactory.changeUIMessageForMessage(message, MessageFactory.getUIMessage(message), visitorInfo);
                        uiMessage.setUpdateMsg(newMessage.isUpdateMessage());

                        getView().updateMessage(uiMessage);
                    }
                });
    }

    /**
     * Filters AutoMessage events the same way as observeNewMessage, but does not set the update
     * flag on the UI message.
     */
    private void observeAutoMessage() {
        autoMessageSubscription = RxBus.getInstance()
                .toFlowable(AutoMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AutoMessage>() {
                    @Override
                    public void accept(@NonNull AutoMessage autoMessage) {
                        String msgVisitorId = autoMessage.getVisitorId();
                        VisitorInfo visitorInfo = getVisitorInfo();
                        if (TextUtils.isEmpty(msgVisitorId) || visitorInfo == null) {
                            return;
                        }

                        //判断visitorID是否相同
                        if (!msgVisitorId.equals(visitorInfo.getVisitorId())) {
                            return;
                        }

                        Message message = autoMessage.getMessage();
                        if (message.getMessageContent() == null) {
                            return;
                        }

                        IMessage uiMessage = MessageFactory.changeUIMessageForMessage(message, MessageFactory.getUIMessage(message), visitorInfo);

                        getView().updateMessage(uiMessage);
                    }
                });
    }

    /**
     * Finds the stored message by the UI message's id and downloads its resource. A null argument
     * throws. An empty visitorId or a missing stored message is logged and reported through
     * LogFacade.postException, and nothing is downloaded.
     */
    void downloadFile(final DefaultFileMessage defaultFileMessage) {
        if (defaultFileMessage == null) {
            throw new IllegalArgumentException("defaultFileMessage is null");
        }
        if (fileDownloader == null) {
            fileDownloader = new MessageDownloader();
        }
        if (TextUtils.isEmpty(visitorId)) {
            LogFacade.log("ChattingPresenter", "downFieAndNotifyDataSetChanged->visitorId is empty.");
            LogFacade.postException(new Exception("downFieAndNotifyDataSetChanged->visitorId is empty."));
            return;
        }
        final Message message = DatabaseManager.getInstance().getMessageModule().getMessage(visitorId, defaultFileMessage.getId());
        if (message == null) {
            LogFacade.log("ChattingPresenter", "downFieAndNotifyDataSetChanged->cannot find message, visitorId=" + visitorId + " ,id=" + defaultFileMessage.getId());
            LogFacade.postException(new Exception("cannot find message."));
            return;
        }

        // Each callback writes the message back with putMessageAtEnd and announces it as an update
        // twice: on RxBus, where observeNewMessage receives it, and through ChatData's listener
        // when one is set. onSuccess posts to RxBus first, while the other two callbacks call the
        // listener first.
        fileDownloader.downloadMessageResource(message, new MessageDownloader.DownloadCallback() {
            @Override
            public void onSuccess(String path) {
                DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorId, message);
                NewMessage newMessage = new NewMessage("835", message, visitorId);
                ChatData.NewMessageListener newMessageListener = ChatData.getInstance().getNewMessageListener();
                newMessage.setUpdateMessage(true);
                RxBus.getInstance().post(newMessage);
                if (newMessageListener != null) {
                    newMessageListener.onNewMessage(newMessage);
                }
            }

            @Override
            public void onFailure() {
                DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorId, message);
                NewMessage newMessage = new NewMessage("835", message, visitorId);
                ChatData.NewMessageListener newMessageListener = ChatData.getInstance().getNewMessageListener();
                newMessage.setUpdateMessage(true);
                if (newMessageListener != null) {
                    newMessageListener.onNewMessage(newMessage);
                }
                RxBus.getInstance().post(newMessage);
            }

            @Override
            public void onProgress(int progress) {
                // Only rising progress is recorded, so a repeated or lower value causes no write
                // and no event. Example: with stored progress 40, a report of 30 is ignored, and a
                // report of 55 is saved with status 1 for direction 1, or 5 otherwise.
                // loadMessages later turns these values into 3 and 7 for directions 1 and 0.
                if (progress > message.getProgress()) {
                    message.setProgress(progress);
                    if (message.getDirection() == 1) {
                        message.setMessageStatus(1);
                    } else {
                        message.setMessageStatus(5);
                    }
                    DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorId, message);
                    NewMessage newMessage = new NewMessage("835", message, visitorId);
                    ChatData.NewMessageListener newMessageListener = ChatData.getInstance().getNewMessageListener();
                    newMessage.setUpdateMessage(true);
                    if (newMessageListener != null) {
                        newMessageListener.onNewMessage(newMessage);
                    }
                    RxBus.getInstance().post(newMessage);
                }
            }
        });
    }

    /**
     * Negative ids throw, and zero is passed on. The message is removed from the database only;
     * the view is not changed here.
     */
    void deleteMessage(long id) {
        if (id < 0) {
            throw new IllegalArgumentException("id less zero");
        }
        DatabaseManager.getInstance().getMessageModule().deleteMessage(id);
    }

    /**
     * Sets the read flag on a stored voice message and saves it, and throws when the content is
     * not a voice message. The content is serialised again with Gson into the message's content
     * string, so the saved text carries the flag as well as the parsed object. An already-read
     * message causes no write.
     */
    void markVoiceRead(long id) {
        MessageModule messageModule = DatabaseManager.getInstance().getMessageModule();
        Message message = messageModule.getMessage(visitorId, id);
        BaseMessageContent messageContent = message.getMessageContent();
        if (!(messageContent instanceof VoiceMessage)) {
            throw new RuntimeException("设置语音未读消息的时候出错,请排查一下");
        }
        VoiceMessage voiceMessage = (VoiceMessage) messageContent;
        if (voiceMessage.isRead()) {
            return;
        }
        voiceMessage.setRead(true);
        message.setContent(new Gson().toJson(messageContent));
        messageModule.putMessageAtEnd(visitorId, message);
    }

    /**
     * Returns the visitor's list from ChatData. When that list is missing or empty, a start system
     * message is stored first and the map is read again, which is why the list is fetched a second
     * time instead of reusing the first reference.
     */
    @android.support.annotation.NonNull
    List<Message> loadMessages() {
        ArrayList<Message> messages = (ArrayList<Message>) ChatData.getInstance().getMessageMap().get(visitorId);
        if (messages == null || messages.size() == 0) {
            Message message = createStartMessage();
            DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorId, message);
        }

        messages = (ArrayList<Message>) ChatData.getInstance().getMessageMap().get(visitorId);

        // Rewrites leftover in-progress states: direction 0 with status 5 becomes 7, and direction
        // 1 with status 1 becomes 3. Status 5 and status 1 are the values downloadFile's
        // onProgress sets. Status 7 and status 3 are also what downloadVoice sets on failure. All
        // other entries keep their status.
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            int direction = message.getDirection();
            if (direction == 0 && message.getMessageStatus() == 5) {
                message.setMessageStatus(7);
            } else if (direction == 1 && message.getMessageStatus() == 1) {
                message.setMessageStatus(3);
            }
        }

        return messages;
    }

    /**
     * Builds one UI message per stored message and skips any for which changeUIMessageForMessage
     * returns null, so the result can be shorter than the input.
     */
    @android.support.annotation.NonNull
    List<IMessage> toUIMessages(List<Message> messages) {
        if (messages == null) {
            throw new IllegalArgumentException("List<Message> is null");
        }

        ArrayList<IMessage> result = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            IMessage uiMessage = MessageFactory.getUIMessage(message);
            uiMessage = MessageFactory.changeUIMessageForMessage(message, uiMessage, getVisitorInfo());

            if (uiMessage == null) {
                continue;
            }

            // A message counts as the operator's own only when its oid equals the logged-in
            // account's oid. An empty oid or a missing account gives false. Example: oid "a1" with
            // account oid "a1" gives true, and with account oid "b2" gives false.
            Account account = ChatData.getInstance().getAccount();
            String messageOid = message.getOid();
            if (TextUtils.isEmpty(messageOid) || account == null) {
                uiMessage.setOperatorForMe(false);
            } else {
                uiMessage.setOperatorForMe(messageOid.equals(account.getOid()));
            }

            result.add(uiMessage);
        }

        return result;
    }

    /**
     * A system message with the localized chat-start text, which loadMessages stores to seed an
     * empty conversation.
     */
    private Message createStartMessage() {
        return MessageFactory.getSystemMessage(getVisitorInfo(), ApplicationHelper.getApplicationContext().getResources().getString(R.string.thread_chat_start_text));
    }

    /**
     * Releases the view, then disposes each subscription and clears ChatData's new-message
     * listener. After this, no RxBus event reaches the view through this presenter.
     */
    public void destroy() {
        releaseView();
        visitorChangeSubscription.dispose();
        visitorChangeSubscription = null;
        ChatData.getInstance().setNewMessageListener(null);
        if (newMessageSubscription != null) {
            newMessageSubscription.dispose();
            newMessageSubscription = null;
        }
        autoMessageSubscription.dispose();
        autoMessageSubscription = null;
        xml823Subscription.dispose();
        xml823Subscription = null;
        xml870Subscription.dispose();
        xml870Subscription = null;
        redDotSubscription.dispose();
        redDotSubscription = null;
    }

    /**
     * Looks the visitor up by visitorId on every call. When the visitor is not registered,
     * VisitorManager logs its state and null is returned.
     */
    VisitorInfo getVisitorInfo() {
        VisitorInfo visitorInfo = VisitorManager.getInstance().getVisitor(visitorId);
        if (visitorInfo == null) {
            VisitorManager.getInstance().logState();
            return null;
        } else {
            return visitorInfo;
        }
    }

    /**
     * Subtracts this visitor's unread count from the global total before zeroing it; in the
     * reverse order nothing would be subtracted. The long count is cast to int.
     */
    void clearUnread() {
        VisitorInfo info = getVisitorInfo();
        if (info == null) {
            return;
        }
        ChatData.getInstance().subtractUnread((int) info.getUnreadNum());
        info.setUnreadNum(0L);
    }

    /**
     * Stamps the message with the logged-in operator's oid and display name, using the oid as the
     * name when the login name is empty. With no account, the message is left unchanged.
     */
    private void fillAccountInfo(Message message) {
        Account account = ChatData.getInstance().getAccount();
        if (account != null) {
            String oid = account.getOid();
            message.setOid(oid);
            String name = account.getOperatorLoginName();
            if (TextUtils.isEmpty(name)) {
                name = oid;
            }
            message.setOna(name);
        }
    }

    /**
     * Downloads a voice message's remote file and records the local path. It returns without
     * downloading when the visitor is gone, the message is null or the content is not voice. The
     * visitor info is captured once here and reused in both callbacks.
     */
    void downloadVoice(final Message message) {
        final VisitorInfo visitorInfo = getVisitorInfo();
        if (visitorInfo == null) {
            return;
        }
        if (message == null || !(message.getMessageContent() instanceof VoiceMessage)) {
            return;
        }

        final VoiceMessage voiceMessage = (VoiceMessage) message.getMessageContent();
        FileDownloader fileDownloader = new FileDownloader(voiceMessage.getFileResources().getRemoteUrl());
        fileDownloader.download(new FileDownloader.Listener() {

            @Override
            public void onSuccess(String localPath) {
                voiceMessage.getFileResources().setLocalPath(localPath);
                // The status depends on the voice source: 6 for LOCAL and 2 for REMOTE on success,
                // 7 and 3 on failure. Any other source throws.
                switch (voiceMessage.getSource()) {
                    case LOCAL:
                        message.setMessageStatus(6);
                        break;
                    case REMOTE:
                        message.setMessageStatus(2);
                        break;
                    default:
                        throw new RuntimeException("unknown source.");
                }
                final IMessage uiMessage = MessageFactory.changeUIMessageForMessage(message, MessageFactory.getUIMessage(message), visitorInfo);
                uiMessage.setUpdateMsg(true);

                // The status and the UI message are built first, and only the view call is moved
                // to the main thread. Unlike downloadFile, nothing is written to the database
                // here.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().updateMessage(uiMessage);
                    }
                });
            }

            @Override
            public void onFailure(Exception exception) {
                switch (voiceMessage.getSource()) {
                    case LOCAL:
                        message.setMessageStatus(7);
                        break;
                    case REMOTE:
                        message.setMessageStatus(3);
                        break;
                    default:
                        throw new RuntimeException("unknown source.");
                }
                final IMessage uiMessage = MessageFactory.changeUIMessageForMessage(message, MessageFactory.getUIMessage(message), visitorInfo);
                uiMessage.setUpdateMsg(true);

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().updateMessage(uiMessage);
                    }
                });
            }
        });
    }
}
