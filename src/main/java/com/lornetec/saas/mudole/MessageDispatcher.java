/*
 * Listens on the app's RxBus for server push messages that have already been parsed into
 * Xml…Message objects, and reacts to each type. Chat content types are turned into Message records
 * through the shared buildMessage, stored with the message module's putMessageAtEnd, and announced
 * both as a NewMessage on RxBus and to ChatData's NewMessageListener. Other types show notice
 * dialogs, sound transfer alerts, force a return to the login screen, or update the cached
 * VisitorInfo, history and unread counts held by VisitorManager and ChatData. subscribe() must be
 * called to start handling and dispose() stops it. A builder returning null, which happens when
 * the visitor is not in VisitorManager, silently drops that push.
 */
package com.lornetec.saas.mudole;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.display.FileUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.activity.BaseActivity;
import com.lornetec.saas.activity.login.LoginActivity2;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.db.Operator;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.bean.message.event.ChatMessage;
import com.lornetec.saas.bean.message.event.NewMessage;
import com.lornetec.saas.bean.message.show.BaseMessageContent;
import com.lornetec.saas.bean.message.show.FileMessage;
import com.lornetec.saas.bean.message.show.FileResources;
import com.lornetec.saas.bean.message.show.ImageMessage;
import com.lornetec.saas.bean.message.show.LinkMessage;
import com.lornetec.saas.bean.message.show.SystemMessage;
import com.lornetec.saas.bean.message.show.TextMessage;
import com.lornetec.saas.bean.message.show.VideoMessage;
import com.lornetec.saas.bean.message.show.VoiceMessage;
import com.lornetec.saas.mudole.history.HistoryParser;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.mudole.notify.InformManager;
import com.lornetec.saas.mudole.notify.InformNotifier;
import com.lornetec.saas.mudole.notify.InformType;
import com.lornetec.saas.util.AlertHelper;
import com.lornetec.saas.util.RxBus;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml8027Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml8028Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml8029Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml8030Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml8031Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml805Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml813Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml817Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml820Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml823Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml828Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml833Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml835Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml849Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml853Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml860Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml864Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml870Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml871Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.XmlShowMessage;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * 为助手端 处理服务器推送来的消息
 */

public class MessageDispatcher extends BaseModule {
    /**
     * One subscription per handled push type; the numeric suffix matches the Xml…Message class it
     * listens for. subscribe() assigns them all and dispose() releases them.
     */
    private Disposable subscription813;
    private Disposable subscription835;
    private Disposable subscription864;
    private Disposable subscription8027;
    private Disposable subscription8028;
    private Disposable subscription8029;
    private Disposable subscription8030;
    private Disposable subscription8031;
    private Disposable subscription805;
    private Disposable subscription871;
    private Disposable subscription823;
    private Disposable subscription870;
    private Disposable subscription853;
    private Disposable subscription820;
    private Disposable subscription833;
    private Disposable subscription860;
    private Disposable subscription849;
    private Disposable subscription828;
    private Disposable subscription817;

    /**
     * Lazy holder: the nested class, and with it INSTANCE, is initialised only on the first
     * getInstance() call, and JVM class initialisation makes sure exactly one dispatcher is
     * created.
     */
    private static class InstanceHolder {
        private static final MessageDispatcher INSTANCE = new MessageDispatcher();
    }

    /**
     * Returns the process-wide dispatcher; every caller shares the same subscription fields.
     */
    public static MessageDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }




    /**
     * Disposes any existing subscriptions first, so calling this again (for example after a
     * re-login) replaces the handlers instead of stacking a second set that would store and
     * announce every message twice.
     */
    public void subscribe() {
        dispose();
        // Text chat push: build, store, then announce. The handler runs on whatever thread posted
        // to RxBus, because no observeOn is applied.
        subscription813 = RxBus.getInstance().toFlowable(Xml813Message.class).subscribe(new Consumer<Xml813Message>() {
            @Override
            public void accept(@NonNull final Xml813Message message) {
                // Null means the visitor is unknown to VisitorManager, so nothing is stored or
                // announced.
                Message message813 = buildMessage813(message);
                if (message813 == null) {
                    return;
                }

                String vid = message.getVisitorId();

                //保存消息
                DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(vid, message813);

                //通知界面刷新
                NewMessage newMessage = new NewMessage("813", message813, vid);
                // The RxBus post reaches subscribers listening for NewMessage; the ChatData
                // listener below is a second, direct channel, and both receive the same object.
                RxBus.getInstance().post(newMessage);
                // The listener is read fresh on every message, so whichever screen registered most
                // recently gets the callback; if none is registered, only the bus post happens.
                ChatData.NewMessageListener newMessageListener = ChatData.getInstance().getNewMessageListener();
                if (newMessageListener != null) {
                    newMessageListener.onNewMessage(newMessage);
                }
            }
        });

        // File-transfer push: an ftp value of 2 is handled as a voice clip; any other value goes
        // through the generic file path.
        subscription835 = RxBus.getInstance().toFlowable(Xml835Message.class).subscribe(new Consumer<Xml835Message>() {
            @Override
            public void accept(@NonNull final Xml835Message message) {

                if (2 == message.getFtp()) {
                    String visitorId = message.getVisitorId();
                    // Voice messages need a visitor id to be stored under, so an empty one drops
                    // the push.
                    if (TextUtils.isEmpty(visitorId)) {
                        return;
                    }

                    // Copies the 835 fields into an Xml8028Message so the voice clip reuses
                    // exactly the same build, store, announce and download path as a native 8028
                    // push.
                    Xml8028Message xml8028Message = new Xml8028Message();
                    xml8028Message.setVisitorId(message.getVisitorId());
                    xml8028Message.setVoiceUrl(message.getFileUrl());
                    xml8028Message.setVoiceTime(message.getVoiceTime());
                    xml8028Message.setReceivedTime(message.getTm());

                    buildVoiceMessage(xml8028Message, message.getVisitorId());
                } else {
                    // The file path keys the stored message by pid rather than by visitor id,
                    // matching buildMessage's special lookup for Xml835Message.
                    buildFileMessage(message, message.getPid());
                }

            }
        });

        // Same build, store and announce sequence as 813, but the emoji channel is chosen from the
        // visitor type.
        subscription864 = RxBus.getInstance().toFlowable(Xml864Message.class).subscribe(new Consumer<Xml864Message>() {
            @Override
            public void accept(@NonNull final Xml864Message message) {
                Message message864 = buildMessage864(message);
                if (message864 == null) {
                    return;
                }

                String vid = message.getVisitorId();

                //保存消息
                DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(vid, message864);

                //通知界面刷新
                NewMessage newMessage = new NewMessage("864", message864, vid);
                RxBus.getInstance().post(newMessage);
                ChatData.NewMessageListener newMessageListener = ChatData.getInstance().getNewMessageListener();
                if (newMessageListener != null) {
                    newMessageListener.onNewMessage(newMessage);
                }
            }
        });

        // Link card push; stored and announced under the tag "8027".
        subscription8027 = RxBus.getInstance().toFlowable(Xml8027Message.class).subscribe(new Consumer<Xml8027Message>() {
            @Override
            public void accept(@NonNull final Xml8027Message message) {
                Message linkMessage = buildLinkMessage(message);
                if (linkMessage == null) {
                    return;
                }

                String vid = message.getVisitorId();

                //保存消息
                DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(vid, linkMessage);

                //通知界面刷新
                NewMessage newMessage = new NewMessage("8027", linkMessage, vid);
                RxBus.getInstance().post(newMessage);
                ChatData.NewMessageListener newMessageListener = ChatData.getInstance().getNewMessageListener();
                if (newMessageListener != null) {
                    newMessageListener.onNewMessage(newMessage);
                }
            }
        });

        // Voice push: buildVoiceMessage stores and announces the message itself, and then
        // downloads the audio, so the handler only passes the visitor id.
        subscription8028 = RxBus.getInstance().toFlowable(Xml8028Message.class).subscribe(new Consumer<Xml8028Message>() {
            @Override
            public void accept(@NonNull final Xml8028Message message) {
                String visitorId = message.getVisitorId();
                buildVoiceMessage(message, visitorId);
            }
        });

        // Location push: the shown text is a fixed localized placeholder, so no location data from
        // the push appears in the message content.
        subscription8030 = RxBus.getInstance().toFlowable(Xml8030Message.class).subscribe(new Consumer<Xml8030Message>() {
            @Override
            public void accept(@NonNull final Xml8030Message message) {
                TextMessage textMessage = new TextMessage();
                textMessage.setTp("8030");
                // The placeholder goes through emoji decoding with the server default channel, as
                // pushed text does, so any emoji codes in the resource string are rendered.
                String locationMessage = ApplicationHelper.getString(R.string.im_location_msg_placeholder_text);
                String decodedLocationMessage = EmojiManager.getInstance().decodeText(locationMessage, ServerConfig.getDefaultValue());
                textMessage.setMessageContent(decodedLocationMessage);

                // Status 2 and progress 100 mark the message as received and complete, since there
                // is nothing to download.
                final Message msg = buildMessage(message, textMessage, 0, 2, 100);
                if (msg == null) {
                    return;
                }
                String visitorId = message.getVisitorId();
                DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorId, msg);

                //通知界面刷新
                NewMessage newMessage = new NewMessage("8030", msg, visitorId);
                // In this handler, and in the 8029 and 860 handlers, the direct listener is called
                // before the bus post, which is the reverse of the 813 order.
                ChatData.NewMessageListener newMessageListener = ChatData.getInstance().getNewMessageListener();
                if (newMessageListener != null) {
                    newMessageListener.onNewMessage(newMessage);
                }
                RxBus.getInstance().post(newMessage);
            }
        });

        // Video push: the message only records the remote video and thumbnail URLs; no download is
        // started here.
        subscription8029 = RxBus.getInstance().toFlowable(Xml8029Message.class).subscribe(new Consumer<Xml8029Message>() {
            @Override
            public void accept(@NonNull final Xml8029Message message) {
                final Message videoMessage = buildVideoMessage(message);
                if (videoMessage == null) {
                    return;
                }
                String visitorId = message.getVisitorId();
                DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorId, videoMessage);

                //通知界面刷新
                NewMessage newMessage = new NewMessage("8029", videoMessage, visitorId);
                ChatData.NewMessageListener newMessageListener = ChatData.getInstance().getNewMessageListener();
                if (newMessageListener != null) {
                    newMessageListener.onNewMessage(newMessage);
                }

                RxBus.getInstance().post(newMessage);
            }
        });

        // Image push: buildImageMessage stores and announces the message itself.
        subscription8031 = RxBus.getInstance().toFlowable(Xml8031Message.class).subscribe(new Consumer<Xml8031Message>() {
            @Override
            public void accept(@NonNull final Xml8031Message message) {
                String visitorId = message.getVisitorId();
                buildImageMessage(message, visitorId);
            }
        });

        // Shows the transfer-rejected notice with the push's text; nothing is stored.
        subscription805 = RxBus.getInstance().toFlowable(Xml805Message.class).subscribe(new Consumer<Xml805Message>() {
            @Override
            public void accept(@NonNull Xml805Message message) {
                InformNotifier.showTransferRejectedDialog(message.getMsgContent());
            }
        });

        // Handled exactly like 805.
        subscription871 = RxBus.getInstance().toFlowable(Xml871Message.class).subscribe(new Consumer<Xml871Message>() {
            @Override
            public void accept(@NonNull Xml871Message message) {
                InformNotifier.showTransferRejectedDialog(message.getMsgContent());
            }
        });

        // Switched to the main thread because every branch builds and shows an AlertDialog on the
        // top activity.
        subscription820 = RxBus.getInstance().toFlowable(Xml820Message.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Xml820Message>() {
                    @Override
                    public void accept(@NonNull final Xml820Message message) {
                        // lev selects the severity. Values other than "0" to "4", including null,
                        // fall through every branch and are ignored.
                        String lev = message.getLev();
                        final String msgContent = message.getMsgContent();
                        // Levels 0 and 1 only inform: the OK button just closes the dialog.
                        if ("0".equals(lev) || "1".equals(lev)) {
                            showDialog(ApplicationHelper.getString(R.string.notice), msgContent, new OnDialogAction() {
                                @Override
                                public void onAction(DialogInterface dialog, Activity topActivity) {
                                    dialog.dismiss();
                                }
                            });
                        } else if ("2".equals(lev)) {
                            // Level 2 currently behaves the same as levels 0 and 1.
                            showDialog(ApplicationHelper.getString(R.string.notice), msgContent, new OnDialogAction() {
                                @Override
                                public void onAction(DialogInterface dialog, Activity topActivity) {
                                    dialog.dismiss();
                                }
                            });
                        } else if ("3".equals(lev)) {
                            // Level 3 forces a logout: announce ChatMessage(1) on the bus, persist
                            // the account, stop listening for 820, clear session state, and only
                            // then ask the user to confirm.
                            RxBus.getInstance().post(new ChatMessage(1));

                            // The account is read and saved before ChatData.reset() runs, so the
                            // save is made from the session's current account object.
                            Account account = ChatData.getInstance().getAccount();
                            DatabaseManager.getInstance().getAccountModule().saveAccount(account);
                            // Disposing inside its own consumer stops further 820 pushes from
                            // stacking more logout dialogs; 820 stays off until subscribe() is
                            // called again.
                            if (subscription820 != null) {
                                subscription820.dispose();
                            }
                            ChatData.getInstance().reset();
                            showDialog(ApplicationHelper.getString(R.string.notice), msgContent, new OnDialogAction() {
                                @Override
                                public void onAction(DialogInterface dialog, Activity topActivity) {
                                    dialog.dismiss();
                                    // LoginActivity2 is started before the remaining activities
                                    // are finished, so the app still has a screen to show.
                                    topActivity.startActivity(new Intent(topActivity, LoginActivity2.class));
                                    topActivity.finish();

                                    // Closes every tracked activity except LoginActivity2
                                    // instances, so the login screen started just above survives
                                    // while the rest of the back stack is cleared.
                                    ArrayList<Activity> activities = ChatData.getInstance().getActivityList();
                                    if (activities != null) {
                                        for (int i = 0; i < activities.size(); i++) {
                                            Activity activity = activities.get(i);
                                            if (!(activity instanceof LoginActivity2)) {
                                                activity.finish();
                                            }
                                        }
                                    }
                                }
                            });
                        } else if ("4".equals(lev)) {
                            // Level 4 also forces a logout, but unlike level 3 it does not save
                            // the account and delays ChatData.reset() until the user presses OK.
                            if (subscription820 != null) {
                                subscription820.dispose();
                            }
                            RxBus.getInstance().post(new ChatMessage(1));
                            showDialog(ApplicationHelper.getString(R.string.notice), msgContent, new OnDialogAction() {
                                @Override
                                public void onAction(DialogInterface dialog, Activity topActivity) {
                                    dialog.dismiss();
                                    // Reset happens inside the button handler, so session state
                                    // stays intact while the dialog is showing.
                                    ChatData.getInstance().reset();
                                    topActivity.startActivity(new Intent(topActivity, LoginActivity2.class));
                                    topActivity.finish();

                                    ArrayList<Activity> activities = ChatData.getInstance().getActivityList();
                                    if (activities != null) {
                                        for (int i = 0; i < activities.size(); i++) {
                                            Activity activity = activities.get(i);
                                            if (!(activity instanceof LoginActivity2)) {
                                                activity.finish();
                                            }

                                        }
                                    }
                                }
                            });
                        }
                    }
                });

        // Plain notice push, shown on the main thread.
        subscription833 = RxBus.getInstance().toFlowable(Xml833Message.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Xml833Message>() {
                    @Override
                    public void accept(@NonNull final Xml833Message message) {
                        String msgContent = message.getMsgContent();
                        // Empty or null text shows no dialog at all.
                        if (!TextUtils.isEmpty(msgContent)) {
                            showDialog(ApplicationHelper.getString(R.string.notice), msgContent, new OnDialogAction() {
                                @Override
                                public void onAction(DialogInterface dialog, Activity topActivity) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });

        // Transfer request: the tip is always shown, while sound and vibration each follow their
        // own InformManager switch, so either, both or neither may fire.
        subscription823 = RxBus.getInstance().toFlowable(Xml823Message.class).subscribe(new Consumer<Xml823Message>() {
            @Override
            public void accept(@NonNull Xml823Message message) {
                // The tip is shown before the alerts, independently of both settings.
                InformNotifier.showTransferRequestTip();
                //提示音
                if (InformManager.getInstance().isOn(InformType.VOICE)) {
                    AlertHelper.getInstance().playNotifySound();
                }
                //震动
                if (InformManager.getInstance().isOn(InformType.VIBRATION)) {
                    AlertHelper.getInstance().vibrate();
                }
            }
        });
        // Handled exactly like 823.
        subscription870 = RxBus.getInstance().toFlowable(Xml870Message.class).subscribe(new Consumer<Xml870Message>() {
            @Override
            public void accept(@NonNull Xml870Message message) {
                InformNotifier.showTransferRequestTip();
                //提示音
                if (InformManager.getInstance().isOn(InformType.VOICE)) {
                    AlertHelper.getInstance().playNotifySound();
                }
                //震动
                if (InformManager.getInstance().isOn(InformType.VIBRATION)) {
                    AlertHelper.getInstance().vibrate();
                }
            }
        });

        // Keeps only the latest 853 message on ChatData, replacing any previous one; nothing is
        // shown or stored here.
        subscription853 = RxBus.getInstance().toFlowable(Xml853Message.class).subscribe(new Consumer<Xml853Message>() {
            @Override
            public void accept(@NonNull Xml853Message message) {
                ChatData.getInstance().setXml853Message(message);
            }
        });

        // System-notice push, stored as a SystemMessage with status 2 and announced under "860".
        subscription860 = RxBus.getInstance().toFlowable(Xml860Message.class).subscribe(new Consumer<Xml860Message>() {
            @Override
            public void accept(@NonNull final Xml860Message message) {
                Message message860 = buildMessage860(message);
                if (message860 == null) {
                    return;
                }

                String vid = message.getVisitorId();

                //保存消息
                DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(vid, message860);

                //通知界面刷新
                NewMessage newMessage = new NewMessage("860", message860, vid);
                ChatData.NewMessageListener newMessageListener = ChatData.getInstance().getNewMessageListener();
                if (newMessageListener != null) {
                    newMessageListener.onNewMessage(newMessage);
                }
                RxBus.getInstance().post(newMessage);
            }
        });

        // Notice dialog on the main thread; unlike 833, it is shown even when the text is empty.
        subscription849 = RxBus.getInstance().toFlowable(Xml849Message.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Xml849Message>() {
                    @Override
                    public void accept(@NonNull final Xml849Message message) {
                        final String msgContent = message.getMsgContent();

                        // A BaseActivity must be on top; otherwise showDialog drops the notice.
                        showDialog(ApplicationHelper.getString(R.string.notice), msgContent, new OnDialogAction() {
                            @Override
                            public void onAction(DialogInterface dialog, Activity topActivity) {
                                dialog.dismiss();
                            }
                        });
                    }
                });

        // Updates the cached visitor's search details in memory; nothing is written to the
        // database or announced.
        subscription817 = RxBus.getInstance().toFlowable(Xml817Message.class).subscribe(new Consumer<Xml817Message>() {
            @Override
            public void accept(Xml817Message xml817Message) throws Exception {
                // Defensive guard; any message delivered by the bus is handled the same way below.
                if (xml817Message == null) {
                    return;
                }

                String visitorId = xml817Message.getVid();

                // Visitors not already known to VisitorManager are ignored rather than created.
                VisitorInfo visitorInfo = VisitorManager.getInstance().getVisitor(visitorId);
                if (visitorInfo == null) {
                    return;
                }

                String key = xml817Message.getKey();
                // An empty key keeps whatever key the visitor already had.
                if (!TextUtils.isEmpty(key)) {
                    visitorInfo.setKey(key);
                }

                // Search engines are always overwritten, even with an empty or null value from the
                // push.
                visitorInfo.setSearchEngines(xml817Message.getSer());
            }
        });

        // Chat-history push: parses the embedded element into Messages, appends them to the
        // visitor's in-memory list in ChatData and counts them all as unread.
        subscription828 = RxBus.getInstance().toFlowable(Xml828Message.class).subscribe(new Consumer<Xml828Message>() {
            @Override
            public void accept(@NonNull Xml828Message message) {
                if (message == null) {
                    return;
                }

                String visitorId = message.getVid();
                VisitorInfo visitorInfo = VisitorManager.getInstance().getVisitor(visitorId);

                // The element is read before the visitor check, but an unknown visitor still drops
                // the whole history.
                Element personElement = message.getPersonElement();
                if (visitorInfo == null) {
                    return;
                }
                // The parser is built with the visitor's imtp, the same value buildMessage813 uses
                // as the emoji channel for that visitor.
                HistoryParser historyParser = new HistoryParser(visitorInfo.getImtp());
                ArrayList<Message> messageList = historyParser.parseHistoryElement(visitorId, personElement);

                HashMap<String, ArrayList<Message>> messageMap = ChatData.getInstance().getMessageMap();

                // Creates and registers an empty list on first use, so the visitor gets an entry
                // in the map even when the history turns out to be empty.
                ArrayList<Message> messages = messageMap.get(visitorId);
                if (messages == null) {
                    messages = new ArrayList<>();
                    messageMap.put(visitorId, messages);
                }

                // Stays 0 for null or empty history, so the unread updates below add nothing in
                // that case.
                int unreadCount = 0;
                if (messageList != null && messageList.size() > 0) {
                    unreadCount += messageList.size();

                    // The newest message is taken to be the last one in the parsed list; its
                    // summary becomes the visitor's last-message preview.
                    Message lastMessage = messageList.get(messageList.size() - 1);
                    BaseMessageContent content = lastMessage.getMessageContent();
                    String description = getContentSummary(content);
                    visitorInfo.setLastMessageContent(description);

                    for (int i = 0; i < messageList.size(); i++) {
                        Message msg = messageList.get(i);
                        // Every history message is given the push's oid, even an empty one, before
                        // the operator lookup.
                        String oid = message.getOid();
                        msg.setOid(oid);

                        HashMap<String, Operator> operatorMap = ChatData.getInstance().getOperatorMap();
                        // Without a known operator, msg keeps whatever display name the parser
                        // gave it; only the name lookup is skipped.
                        if (TextUtils.isEmpty(oid) || operatorMap == null || !operatorMap.containsKey(oid)) {
                            continue;
                        }

                        // A blank operator name also leaves the parsed name unchanged.
                        String oka = operatorMap.get(oid).getName();
                        if (!TextUtils.isEmpty(oka)) {
                            msg.setOna(oka);
                        }

                        int messageDirection = msg.getDirection();

                        BaseMessageContent appendContent = msg.getMessageContent();
                    }
                    // Messages are appended after the whole batch has been annotated, in parse
                    // order, to the end of the existing list.
                    messages.addAll(messageList);
                }
                visitorInfo.setUnreadNum(visitorInfo.getUnreadNum() + unreadCount);
                // Only this batch is added to the total. For example, a visitor with 3 unread who
                // receives 5 history messages ends with 8, and addUnread(5) is called.
                ChatData.getInstance().addUnread(unreadCount);
            }
        });
    }

    /**
     * Turns a pushed text into a TextMessage with line breaks and emoji decoded, using the
     * visitor's own channel when known.
     */
    private Message buildMessage813(Xml813Message message) {
        String vid = message.getVisitorId();

        TextMessage textMessage = new TextMessage();
        textMessage.setTp("813");

        String entityText = message.getMsgContent();
        // Only these two break spellings are converted; for example "Hi<br/>there" becomes "Hi", a
        // newline, "there", while "<BR>" is left as it is.
        entityText = entityText.replace("<br />", "\n").replace("<br/>", "\n");

        // Falls back to the server default when the visitor is not cached; buildMessage will then
        // return null anyway for an unknown visitor.
        String defaultValue = ServerConfig.getDefaultValue();

        VisitorInfo visitorInfo = VisitorManager.getInstance().getVisitor(vid);
        if (visitorInfo != null) {
            defaultValue = visitorInfo.getImtp();
        }
        //解析表情，生成文本消息
        String decodedTextMessage = EmojiManager.getInstance().decodeText(entityText, defaultValue);
        textMessage.setMessageContent(decodedTextMessage);

        // A pushed text carrying an operator id gets status 6, which buildMessage turns into
        // outgoing direction 0; otherwise status 2 gives incoming direction 1.
        String operatorId = message.getOperatorId();
        if (!TextUtils.isEmpty(operatorId)) {
            return buildMessage(message, textMessage, 0, 6, 100);
        }

        return buildMessage(message, textMessage, 0, 2, 100);
    }

    /**
     * The system text is stored as given, with no emoji decoding and no line-break conversion,
     * unlike 813.
     */
    private Message buildMessage860(Xml860Message message) {
        String vid = message.getVisitorId();

        SystemMessage systemMessage = new SystemMessage();
        systemMessage.setTp("860");
        systemMessage.setMessageContent(message.getMsgContent());

        return buildMessage(message, systemMessage, 0, 2, 100);
    }

    /**
     * Builds, stores and announces a file or image message for an 835 push, returning the stored
     * Message, or null when nothing was produced.
     */
    private Message buildFileMessage(Xml835Message xml835Message, String vid) {
        Message message = null;
        int ptp = xml835Message.getPtp();
        int act = xml835Message.getAct();
        // Only ptp 2 and 4 produce anything; every other value returns null without storing.
        switch (ptp) {
            case 2:
            case 4:
                String fileName = xml835Message.getFileName();
                FileResources fileResources
                        = new FileResources();
                fileResources.setFileName(fileName);

                String remoteUrl = xml835Message.getFileUrl();
                fileResources.setRemoteUrl(remoteUrl);

                fileResources.setFileSize(xml835Message.getFileSize());

                // The type is derived from the file name, so a name with no recognisable extension
                // decides between image and file by act alone.
                int fileType = FileUtils.getFileType(fileName);
                fileResources.setFileType(fileType);

                // act 1, or a name-derived type of 7 (the type this file gives its image
                // resources), is shown as an image whose only resource is the remote file.
                if (act == 1 || fileType == 7) {
                    ImageMessage imageMessage = new ImageMessage();
                    imageMessage.setSource(BaseMessageContent.Source.REMOTE);
                    imageMessage.setThumbnailResources(fileResources);
                    imageMessage.setTp("835");
                    // As in 813, an operator id marks the image as status 6, giving direction 0 in
                    // buildMessage; otherwise status 1 with direction 1.
                    if (!TextUtils.isEmpty(xml835Message.getOperatorId())) {
                        message = buildMessage(xml835Message, imageMessage, 0, 6, 0);
                    } else {
                        message = buildMessage(xml835Message, imageMessage, 0, 1, 0);
                    }
                } else {
                    // Non-image files use status 0 and progress 0; the file stays remote and no
                    // download is started here.
                    FileMessage fileMessage = new FileMessage();
                    fileMessage.setFileResources(fileResources);

                    message = buildMessage(xml835Message, fileMessage, 0, 0, 0);
                    if (message == null) {
                        return null;
                    }

                    // The file branch stores and announces itself and returns early, so the shared
                    // store code after the if only runs for images.
                    DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(vid, message);

                    //通知界面刷新
                    NewMessage newMessage = new NewMessage("835", message, vid);
                    RxBus.getInstance().post(newMessage);

                    ChatData.NewMessageListener newMessageListener = ChatData.getInstance().getNewMessageListener();
                    if (newMessageListener != null) {
                        newMessageListener.onNewMessage(newMessage);
                    }
                    return message;
                }

                // Null here comes from buildMessage not finding the pid among cached visitors.
                if (message == null) {
                    return null;
                }
                DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(vid, message);

                //通知界面刷新
                NewMessage newMessage = new NewMessage("835", message, vid);
                RxBus.getInstance().post(newMessage);
                ChatData.NewMessageListener newMessageListener = ChatData.getInstance().getNewMessageListener();
                if (newMessageListener != null) {
                    newMessageListener.onNewMessage(newMessage);
                }
                break;
            // Unknown ptp values leave message null, which is returned.
            default:
                break;
        }
        return message;
    }

    /**
     * The emoji channel depends on the visitor type rather than on the visitor's imtp as in 813.
     */
    private Message buildMessage864(Xml864Message message) {
        TextMessage textMessage = new TextMessage();
        textMessage.setTp("864");

        String vid = message.getVisitorId();
        // Type 2 selects getSdkChannel(); any other value, including one for an uncached visitor,
        // selects getWechatChannel().
        boolean isFromSDK = VisitorManager.getInstance().getVisitorType(vid) == 2;

        String defaultValue;
        if (isFromSDK) {
            defaultValue = ServerConfig.getSdkChannel();
        } else {
            defaultValue = ServerConfig.getWechatChannel();
        }

        //解析表情，生成文本消息
        String decodedTextMessage = EmojiManager.getInstance().decodeText(message.getMsgContent(), defaultValue);
        textMessage.setMessageContent(decodedTextMessage);

        return buildMessage(message, textMessage, 0, 2, 100);
    }

    /**
     * Copies the URL, title and description into a LinkMessage; status 2 and progress 100 since
     * nothing is downloaded.
     */
    private Message buildLinkMessage(Xml8027Message message) {
        LinkMessage linkMessage = new LinkMessage();
        linkMessage.setTp("8027");
        linkMessage.setLinkUrl(message.getLinkUrl());
        linkMessage.setTitle(message.getTitle());
        linkMessage.setDesc(message.getDesc());

        return buildMessage(message, linkMessage, 0, 2, 100);
    }

    /**
     * Builds, stores and announces a voice message, then starts downloading its audio; the
     * download result stores and announces the same Message object again.
     */
    private Message buildVoiceMessage(final Xml8028Message message, final String visitorId) {
        final VoiceMessage voiceMessage = new VoiceMessage();
        voiceMessage.setSource(BaseMessageContent.Source.REMOTE);
        voiceMessage.setTp("8028");
        voiceMessage.setVoiceTime(message.getVoiceTime());
        voiceMessage.setRecognition(message.getRecognition());

        FileResources fileResources = new FileResources();

        // 8 is the file type this file gives voice resources.
        fileResources.setFileType(8);

        String voiceUrl;
        // Html.fromHtml turns HTML entities in the pushed URL back into plain characters before
        // download, e.g. "&amp;" becomes "&". FROM_HTML_MODE_LEGACY keeps the pre-N behaviour on
        // API 24 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            voiceUrl = Html.fromHtml(message.getVoiceUrl(), Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            voiceUrl = Html.fromHtml(message.getVoiceUrl()).toString();
        }
        fileResources.setRemoteUrl(voiceUrl);

        voiceMessage.setFileResources(fileResources);
        // Status 0 and progress 0 describe a clip whose audio is not yet local.
        final Message msg = buildMessage(message, voiceMessage, 0, 0, 0);
        if (msg == null) {
            return null;
        }
        //保存信息
        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorId, msg);

        //通知界面刷新
        NewMessage newMessage = new NewMessage("8028", msg, visitorId);
        // The first announcement lets the message appear immediately, before the download has
        // finished.
        RxBus.getInstance().post(newMessage);
        ChatData.NewMessageListener newMessageListener = ChatData.getInstance().getNewMessageListener();
        if (newMessageListener != null) {
            newMessageListener.onNewMessage(newMessage);
        }

        //下载语音文件
        MessageDownloader messageDownloader = new MessageDownloader();
        // The callbacks capture msg and visitorId, so the stored record and both announcements
        // refer to the same Message instance the downloader worked on.
        messageDownloader.downloadMessageResource(msg, new MessageDownloader.DownloadCallback() {

            @Override
            public void onProgress(int progress) {

            }

            // Success and failure both store msg again and post a second NewMessage; the two
            // callbacks run identical code.
            @Override
            public void onSuccess(String fileName) {
                DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorId, msg);

                //通知界面刷新
                NewMessage newMessage = new NewMessage("8028", msg, visitorId);
                ChatData.NewMessageListener newMessageListener = ChatData.getInstance().getNewMessageListener();
                if (newMessageListener != null) {
                    newMessageListener.onNewMessage(newMessage);
                }
                // The update flag is set after the direct listener has been called, so only the
                // bus post carries it as true.
                newMessage.setUpdateMessage(true);
                RxBus.getInstance().post(newMessage);
            }

            // Failure is announced as an update too, so observers are told the download attempt
            // has ended either way.
            @Override
            public void onFailure() {
                DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorId, msg);

                //通知界面刷新
                NewMessage newMessage = new NewMessage("8028", msg, visitorId);
                ChatData.NewMessageListener newMessageListener = ChatData.getInstance().getNewMessageListener();
                if (newMessageListener != null) {
                    newMessageListener.onNewMessage(newMessage);
                }
                newMessage.setUpdateMessage(true);
                RxBus.getInstance().post(newMessage);
            }

        });

        // The return value is not used by either subscriber; storing and announcing happen here
        // regardless.
        return msg;
    }

    /**
     * Bundles the remote video (file type 9) and its thumbnail (file type 7) into one VideoMessage
     * with the push's timestamp.
     */
    private Message buildVideoMessage(Xml8029Message message) {
        VideoMessage videoMessage = new VideoMessage();
        videoMessage.setTp("8029");

        // The timestamp comes from the push's tm field and is kept alongside the createTime that
        // buildMessage sets.
        videoMessage.setTimestamp(message.getTm());
        FileResources videoFileMessage = new FileResources();
        FileResources imageMessage = new FileResources();

        String videoUrl = message.getVideoUrl();
        videoFileMessage.setRemoteUrl(videoUrl);
        videoFileMessage.setFileType(9);

        String imageUrl = message.getThumbImageUrl();
        imageMessage.setRemoteUrl(imageUrl);
        imageMessage.setFileType(7);
        videoMessage.setThumbImageFileMessage(imageMessage);
        videoMessage.setVideoFileMessage(videoFileMessage);

        // Status 0 and progress 0, as for the other remote media.
        return buildMessage(message, videoMessage, 0, 0, 0);
    }

    /**
     * Builds, stores and announces an image message whose only resource is the decoded remote URL.
     */
    private Message buildImageMessage(Xml8031Message message, String visitorId) {
        ImageMessage imageMessage = new ImageMessage();
        imageMessage.setSource(BaseMessageContent.Source.REMOTE);
        imageMessage.setTp("8031");

        FileResources fileResources = new FileResources();

        String remoteUrl;
        // Same entity decoding as the voice URL, e.g. "&amp;" in the pushed image URL becomes "&".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            remoteUrl = Html.fromHtml(message.getImageUrl(), Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            remoteUrl = Html.fromHtml(message.getImageUrl()).toString();
        }
        fileResources.setRemoteUrl(remoteUrl);
        // 7 matches the image type used for 835 images and video thumbnails.
        fileResources.setFileType(7);
        imageMessage.setThumbnailResources(fileResources);

        // Status 0 and progress 0; no download is started here.
        Message msg = buildMessage(message, imageMessage, 0, 0, 0);
        if (msg == null) {
            return null;
        }
        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorId, msg);

        //通知界面刷新
        NewMessage newMessage = new NewMessage("8031", msg, visitorId);
        RxBus.getInstance().post(newMessage);
        ChatData.NewMessageListener newMessageListener = ChatData.getInstance().getNewMessageListener();
        if (newMessageListener != null) {
            newMessageListener.onNewMessage(newMessage);
        }
        return msg;
    }

    /**
     * Common builder for every chat push. It requires ChatData to hold an account, because
     * account.getId() is read before any other check. It returns null when the visitor is not
     * cached in VisitorManager.
     */
    @Nullable
    private Message buildMessage(XmlShowMessage xmlShowMessage, BaseMessageContent messageContent, int chatType, int messageStatus, int progress) {
        String vid = xmlShowMessage.getVisitorId();

        //单独处理835中的消息
        if (xmlShowMessage instanceof Xml835Message) {
            // For 835 the record is keyed by pid instead of the visitor id, so the visitor lookup,
            // vid and default display name all use pid.
            vid = ((Xml835Message) xmlShowMessage).getPid();
        }

        Message message = new Message();

        // The id of the signed-in account, set on every message; it is read again after the
        // visitor check with the same value.
        Account account = ChatData.getInstance().getAccount(); //登录助手端账号信息
        message.setAccountId(account.getId());

        String operatorId = xmlShowMessage.getOperatorId();
        // Status 0 to 3 is stored as incoming (direction 1), anything higher as outgoing
        // (direction 0). For example 813 with an operator id passes 6, giving direction 0, and
        // without one passes 2, giving direction 1. Both branches take createTime from the push's
        // received time.
        if (messageStatus <= 3) {
            message.setCreateTime(xmlShowMessage.getReceivedTime());
            message.setDirection(1);
            message.setMessageStatus(messageStatus);
        } else {//超过3的消息状态一律设置为发送
            message.setCreateTime(xmlShowMessage.getReceivedTime());
            message.setDirection(0);
            message.setMessageStatus(messageStatus);
        }

        // Every caller in this file passes 0, so chatType is always set to 0.
        if (chatType == 0) {
            message.setChatType(chatType);
        }

        // The visitor lookup happens after the fields above are filled, but a miss still discards
        // the whole message.
        VisitorInfo visitorInfo = VisitorManager.getInstance().getVisitor(vid);
        if (visitorInfo == null) {
            return null;
        }
        message.setAccountId(account.getId());

        //游客ID
        message.setVisitorIdContent(visitorInfo.getVisitorId());

        message.setMessageContent(messageContent);
        // The record holds both the live content object and its Gson JSON, tagged with the simple
        // class name, for example "TextMessage".
        String messageContentJson = new Gson().toJson(messageContent);
        message.setContent(messageContentJson);
        message.setContentType(messageContent.getClass().getSimpleName());
        message.setProgress(progress);//消息进度

        message.setVid(vid);//游客vid

        //游客名称
        String visitorName = visitorInfo.getVisitorName();
        // Falls back to the vid when the visitor has no name; for example vid "v1" with an empty
        // name shows as "v1".
        message.setVna(TextUtils.isEmpty(visitorName) ? vid : visitorName);//游客名称

        // Operator fields are left unset when the push has no operator id.
        if (!TextUtils.isEmpty(operatorId) ) {
            message.setOid(operatorId);

            // The id is used as the display name unless the operator map has a non-empty name for
            // it.
            String operatorName = operatorId;
            HashMap<String, Operator> operatorMap = ChatData.getInstance().getOperatorMap();
            if (operatorMap != null && operatorMap.containsKey(operatorId)) {
                Operator operator = operatorMap.get(operatorId);
                operatorName = operator.getName();
                operatorName = TextUtils.isEmpty(operatorName) ? operatorId : operatorName;
            }
            message.setOna(operatorName);//操作员显示名称
        }

        return message;
    }

    /**
     * Each field is null-checked, so this can run before subscribe() has ever been called. The
     * fields keep their disposed references, and disposing a Disposable again has no effect in
     * RxJava.
     */
    public void dispose() {
        if (subscription813 != null) {
            subscription813.dispose();
        }

        if (subscription835 != null) {
            subscription835.dispose();
        }

        if (subscription864 != null) {
            subscription864.dispose();
        }

        if (subscription8027 != null) {
            subscription8027.dispose();
        }

        if (subscription8028 != null) {
            subscription8028.dispose();
        }

        if (subscription8029 != null) {
            subscription8029.dispose();
        }

        if (subscription8030 != null) {
            subscription8030.dispose();
        }

        if (subscription8031 != null) {
            subscription8031.dispose();
        }

        if (subscription805 != null) {
            subscription805.dispose();
        }

        if (subscription871 != null) {
            subscription871.dispose();
        }

        if (subscription823 != null) {
            subscription823.dispose();
        }

        if (subscription870 != null) {
            subscription870.dispose();
        }

        if (subscription853 != null) {
            subscription853.dispose();
        }

        if (subscription820 != null) {
            subscription820.dispose();
        }

        if (subscription833 != null) {
            subscription833.dispose();
        }

        if (subscription860 != null) {
            subscription860.dispose();
        }

        if (subscription833 != null) {
            subscription833.dispose();
        }

        if (subscription849 != null) {
            subscription849.dispose();
        }
        if (subscription817 != null) {
            subscription817.dispose();
        }
        if (subscription828 != null) {
            subscription828.dispose();
        }
    }

    /**
     * Shows a non-cancelable notice on the current top BaseActivity and hands the OK press to
     * action with that same activity.
     */
    private void showDialog(String notice, String msgContent, final OnDialogAction action) {
        final BaseActivity topActivity = BaseActivity.getTopActivity();
        // With no BaseActivity on top the notice is dropped, not queued, so a push arriving in the
        // background is never shown.
        if (topActivity == null) {
            return;
        }
       // Not cancelable, so back presses and outside taps cannot bypass the action; OK is the only
       // way out.
       final AlertDialog dialog= new AlertDialog.Builder(topActivity)
                .setTitle(notice)
                .setMessage(msgContent)
                .setPositiveButton(topActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {//添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        action.onAction(dialog, topActivity);
                    }
                })
                .setCancelable(false)
                .create();
        // Shown through BaseActivity.showDialog rather than dialog.show(), so the activity decides
        // how the dialog is displayed.
        topActivity.showDialog(dialog);
    }

    /**
     * One-line preview for the visitor list: text and system messages give their raw text, links
     * give their URL, and media give a bracketed localized label such as "[" + image_message +
     * "]".
     */
    private String getContentSummary(BaseMessageContent messageContent) {
        String description = "";

        // A null content fails every instanceof check and gets the unknown-message label.
        if (messageContent instanceof TextMessage) {
            description = ((TextMessage) messageContent).getMessageContent();
        } else if (messageContent instanceof SystemMessage) {
            description = ((SystemMessage) messageContent).getMessageContent();
        } else if (messageContent instanceof ImageMessage) {
            description = "[" + ApplicationHelper.getString(R.string.image_message) + "]";
        } else if (messageContent instanceof FileMessage) {
            description = "[" + ApplicationHelper.getString(R.string.file_message) + "]";
        } else if (messageContent instanceof VoiceMessage) {
            description = "[" + ApplicationHelper.getString(R.string.voice_message) + "]";
        } else if (messageContent instanceof LinkMessage) {
            description = ((LinkMessage) messageContent).getLinkUrl();
        } else if (messageContent instanceof VideoMessage) {
            description = "[" + ApplicationHelper.getString(R.string.video_message) + "]";
        } else {
            // Covers any content type not listed, so the preview is never left as the empty
            // starting value.
            description = "[" + ApplicationHelper.getString(R.string.unknown_message) + "]";
        }
        return description;
    }


    /**
     * Called from a showDialog OK button with the dialog and the activity it was shown on;
     * implementations must dismiss the dialog themselves.
     */
    public interface OnDialogAction {
        void onAction(DialogInterface dialog, Activity activity);
    }
}
