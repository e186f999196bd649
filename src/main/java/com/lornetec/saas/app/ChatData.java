/*
 * Process-wide singleton holding chat state: account and company info, rid, visitor and extra ids,
 * online operators, per-key message lists, the Xml853Message and Xml890Message objects,
 * auto-message and transfer lists, the unread counter, the server clock offset and the registered
 * activities. Most members are plain accessors that hand out the live collections, so callers
 * change them in place. reset puts the session fields back to their start values, and
 * setAllUnreadMessage is the one path that also broadcasts the red-dot count and, in configurable
 * builds, raises a notification while the app is in the background.
 */
package com.lornetec.saas.app;

import android.app.Activity;
import android.util.Log;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.display.ThreadUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.App;
import com.lornetec.saas.bean.AutoMessageBean;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.CompanyInfo;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.db.Operator;
import com.lornetec.saas.bean.message.event.NewMessage;
import com.lornetec.saas.bean.message.event.RedDotMessage;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.BaseXmlMessage;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml853Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml890Message;
import com.lornetec.saas.util.NotificationUtil;
import com.lornetec.saas.util.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;

/*
 * 当前工程的所有数据
 */
public class ChatData {

    /**
     * Static, so it lives outside the singleton and reset leaves it alone.
     */
    public static boolean debugMode;
    private boolean initialized = false;
    private boolean connected = false;
    private boolean closed = false;

    /**
     * Boxed Long starting at 0; reset does not touch it.
     */
    private Long lastMessageId = 0L;

    public Long getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(Long lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    /**
     * reset does not clear this flag.
     */
    public void setListening(boolean listening) {
        this.listening = listening;
    }

    private boolean listening = false;

    private String messageToken;
    /**
     * Kept at 0 or above by setAllUnreadMessage, the path all three unread helpers take; reset
     * sets it to 0 directly, posting no red-dot event.
     */
    private int allUnreadMessage = 0;
    private String lastMessageTime = "0";
    /**
     * Milliseconds added to the device clock by getServerTime; 0 until set, and reset leaves the
     * last offset in place.
     */
    private long serverTimeOffset = 0;
    private String rid;
    private String visitorId;
    private String extraId;

    /**
     * Final and cleared in place by reset(), so a reference from getCookieStore stays the live
     * store. It is AppContextHolder's map, the one Network's cookie jar fills.
     */
    private final HashMap<String, List<Cookie>> cookieStore = AppContextHolder.getInstance().getCookieStore();


    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * Null until setXml853Message and again after reset, unlike xml890Message, which starts as an
     * empty object.
     */
    private Xml853Message xml853Message;
    private Xml890Message xml890Message = new Xml890Message();
    //交谈中的转移消息内容列表
    private ArrayList<BaseXmlMessage> transferDialogList = new ArrayList<>();
    //地震警报的标识
    private boolean isQuakeAlert = false;
    //声音警报的标识
    private boolean isSoundAlert = false;
    //自动Faq的标识
    private boolean autoFaq = false;
    //是否显示visitor:是和否
    private boolean displayVisitor = true;
    private String serialNumber;
    //自动邀请消息
    private String autoWelcomeMessageId = "";

    /**
     * Activities registered through addActivity, held strongly until removeActivity; reset does
     * not touch this list.
     */
    private ArrayList<Activity> activityList = new ArrayList<>();
    //更多页面中的自动消息列表
    private HashMap<String, AutoMessageBean> autoMessageBeanMap = new HashMap<>();
    //公司信息
    private CompanyInfo companyInfo = new CompanyInfo();
    //对话中的在线客服
    private HashMap<String, Operator> operatorMap = new HashMap<>();
    //微信表情代码 -> 网页表情代码，首次解析814时加载
    private HashMap<String, String> weChatEmojiMap;
    /**
     * Final and cleared in place by reset, so a map taken from getMessageMap stays the live one.
     */
    private final HashMap<String, ArrayList<Message>> messageMap = new HashMap<>();

    //账户信息
    private Account account = new Account();

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class-init
     * locking keeps it to one instance across threads.
     */
    private static class SingletonHolder {
        private static final ChatData instance = new ChatData();
    }

    public static ChatData getInstance() {
        return SingletonHolder.instance;
    }

    public HashMap<String, Operator> getOperatorMap() {
        return operatorMap;
    }

    public HashMap<String, String> getWeChatEmojiMap() {
        return weChatEmojiMap;
    }

    public void setWeChatEmojiMap(HashMap<String, String> weChatEmojiMap) {
        this.weChatEmojiMap = weChatEmojiMap;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(String lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public void setServerTimeOffset(long serverTimeOffset) {
        this.serverTimeOffset = serverTimeOffset;
    }

    /**
     * Device time shifted by the stored offset; a clock of 1,000,000 ms with offset -2,000 gives
     * 998,000.
     */
    public long getServerTime() {
        return System.currentTimeMillis() + this.serverTimeOffset;
    }

    /**
     * Returns session state to its start values; lastMessageId, serialNumber, extraId,
     * autoWelcomeMessageId, displayVisitor, listening, loggedOut, serverTimeOffset, the emoji map,
     * user and session params, the listener and the activity list all survive it.
     */
    public void reset() {
        Log.d("TAG", "清空cookieStore");
        cookieStore.clear();
        visitorId = "";
        rid = "";
        allUnreadMessage = 0;
        lastMessageTime = "0";
        isQuakeAlert = false;
        isSoundAlert = false;
        autoFaq = false;
        // Replaced by a fresh object rather than cleared, so a CompanyInfo fetched earlier keeps
        // its old values; a null field stays null.
        if (companyInfo != null) {
            companyInfo = new CompanyInfo();
        }
        // Visitors live in VisitorManager, so they are cleared there as part of the same reset.
        VisitorManager.getInstance().clearAllVisitors();
        if (operatorMap != null) {
            operatorMap.clear();
        }
        messageMap.clear();
        // As with companyInfo, only a non-null account is replaced.
        if (account != null) {
            account = new Account();
        }
        // The size checks only skip clear() on an empty map or list; the outcome is the same.
        if (autoMessageBeanMap.size() > 0) {
            autoMessageBeanMap.clear();
        }
        if (transferDialogList.size() > 0) {
            transferDialogList.clear();
        }
        xml853Message = null;
        messageToken = "";
        initialized = false;
        connected = false;
        // The 890 object gets a fresh empty instance, matching its initial value, while the 853
        // message above goes back to null.
        xml890Message = new Xml890Message();
        closed = false;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes each registered activity but leaves it in the list; entries leave only through
     * removeActivity.
     */
    public void finishAllActivities() {
        if (activityList != null) {
            for (int i = 0; i < activityList.size(); i++) {
                activityList.get(i).finish();
            }
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public ArrayList<Activity> getActivityList() {
        return activityList;
    }

    public Xml890Message getXml890Message() {
        return xml890Message;
    }

    public void setXml890Message(Xml890Message xml890Message) {
        this.xml890Message = xml890Message;
    }

    public HashMap<String, AutoMessageBean> getAutoMessageMap() {
        return autoMessageBeanMap;
    }

    public boolean isAutoFaq() {
        return autoFaq;
    }

    public void setAutoFaq(boolean autoFaq) {
        this.autoFaq = autoFaq;
    }

    public boolean isDisplayVisitor() {
        return displayVisitor;
    }

    public void setDisplayVisitor(boolean displayVisitor) {
        this.displayVisitor = displayVisitor;
    }

    public String getAutoWelcomeMessageId() {
        return autoWelcomeMessageId;
    }

    public void setAutoWelcomeMessageId(String autoWelcomeMessageId) {
        this.autoWelcomeMessageId = autoWelcomeMessageId;
    }

    public ArrayList<BaseXmlMessage> getTransferDialogList() {
        return transferDialogList;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getAllUnreadMessage() {
        return allUnreadMessage;
    }

    /**
     * Only a changed value acts: negatives clamp to 0, the count is posted as a RedDotMessage on
     * RxBus, and configurable builds may notify. Example: count 2 and subtractUnread(5) call this
     * with -3, which differs from 2, so the count becomes 0 and 0 is posted.
     */
    public void setAllUnreadMessage(int num) {
        // The comparison uses the raw argument, so with the count at 0 a call with -1 still passes
        // and posts 0 again.
        if (allUnreadMessage != num) {
            allUnreadMessage = num;
            if (allUnreadMessage <= 0) {
                allUnreadMessage = 0;
            }
            RxBus.getInstance().post(new RedDotMessage(allUnreadMessage));
            if (ServerConfig.isConfigurable()) {
                // The foreground check and notification run on the main thread; when
                // App.isForeground is false the screen is woken if locked or off, then a
                // notification with the push title and content strings is built.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!App.isForeground) {
                            //弹出通知栏（可配置化的客户）
                            if (ApplicationHelper.isKeyguardLocked() || !ApplicationHelper.isScreenOn()) {
                                ApplicationHelper.wakeUpScreen();
                            }
                            NotificationUtil.getInstance().buildNotification(
                                    ApplicationHelper.getApplicationContext().getString(R.string.push_message_notification_content_title),
                                    ApplicationHelper.getApplicationContext().getString(R.string.push_message_notification_content_content)
                            );
                        }
                    }
                });
            }
        }
    }

    public void increaseUnread() {
        // Goes through setAllUnreadMessage, so each increment posts a red-dot event.
        setAllUnreadMessage(allUnreadMessage + 1);
    }

    public void addUnread(int num) {
        // Zero or negative amounts are ignored, so each helper moves the count only in its named
        // direction.
        if (num <= 0) {
            return;
        }
        setAllUnreadMessage(allUnreadMessage + num);
    }

    public void subtractUnread(int num) {
        // Subtracting past zero ends at 0 through the clamp in setAllUnreadMessage.
        if (num <= 0) {
            return;
        }
        setAllUnreadMessage(allUnreadMessage - num);
    }

    public Xml853Message getXml853Message() {
        return xml853Message;
    }

    public void setXml853Message(Xml853Message xml853Message) {
        this.xml853Message = xml853Message;
    }

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    public HashMap<String, ArrayList<Message>> getMessageMap() {
        return messageMap;
    }

    @Override
    public String toString() {
        return "ChatData{" +
                "allUnreadMessage=" + allUnreadMessage +
                ", lastMessageTime='" + lastMessageTime + '\'' +
                ", cookieStore=" + cookieStore +
                ", xml890Message=" + xml890Message +
                ", transferDialogList=" + transferDialogList +
                ", visitorId='" + visitorId + '\'' +
                ", rid='" + rid + '\'' +
                ", isQuakeAlert=" + isQuakeAlert +
                ", isSoundAlert=" + isSoundAlert +
                ", isAutoFaq=" + autoFaq +
                ", isDisplayVisitor=" + displayVisitor +
                ", serialNumber='" + serialNumber + '\'' +
                ", autoWelcomeMessageId='" + autoWelcomeMessageId + '\'' +
                ", activityList=" + activityList +
                ", autoMessageBeanHashMap=" + autoMessageBeanMap +
                ", companyInfo=" + companyInfo +
                ", account=" + account +
                '}';
    }

    public String getMessageToken() {
        return messageToken;
    }

    public void setMessageToken(String messageToken) {
        this.messageToken = messageToken;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * These three lie outside reset; userParams and sessionParams are null until set.
     */
    private boolean loggedOut = false;
    private HashMap<String, String> userParams;
    private HashMap<String, String> sessionParams;


    public void setLoggedOut(boolean loggedOut) {
        this.loggedOut = loggedOut;
    }

    public HashMap<String, String> getSessionParams() {
        return sessionParams;
    }

    public void setSessionParams(HashMap<String, String> sessionParams) {
        this.sessionParams = sessionParams;
    }

    /**
     * One listener slot: setNewMessageListener replaces any previous one, and passing null removes
     * it.
     */
    public interface NewMessageListener {
        void onNewMessage(NewMessage newMessage);
    }

    private NewMessageListener newMessageListener;

    public NewMessageListener getNewMessageListener() {
        return newMessageListener;
    }

    public void setNewMessageListener(NewMessageListener newMessageListener) {
        this.newMessageListener = newMessageListener;
    }

    public HashMap<String, String> getUserParams() {
        return userParams;
    }

    public void setUserParams(HashMap<String, String> userParams) {
        this.userParams = userParams;
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public HashMap<String, List<Cookie>> getCookieStore() {
        return cookieStore;
    }
}
