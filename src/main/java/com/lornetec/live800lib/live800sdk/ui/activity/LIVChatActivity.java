/*
 * Chat screen that lists the conversation and hosts the input bar; it is the ChatView that the
 * MessageSender presenter and the helper classes call back into. onCreate builds the input view,
 * the pull-to-refresh layout and the chat view in that order, asks for storage permissions, then
 * starts the presenter with the user info parsed from the intent. Messages live in messageItems, a
 * list the ConfigAdapter reads directly, so a change shows only after notifyDataSetChanged.
 * Camera, album and video results come back through onActivityResult and go out through the
 * background executor or the presenter. onResume and onStop start and stop the SdkManager timer.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lornetec.live800lib.chatclose.EmoticonManager;
import com.lornetec.live800lib.uimessage.MessageBuilder;
import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.live800sdk.db.bean.Account;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.MessageSQLModule;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.lib.inputview.InputView1;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.manager.SdkManager;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatStatusMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotPredictionMessage;
import com.lornetec.live800lib.live800sdk.request.LIVRobotBeginRequest;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;
import com.lornetec.live800lib.live800sdk.ui.view.VoiceInfoView;
import com.lornetec.live800lib.live800sdk.ui.view.actionbar.ActionbarView;
import com.lornetec.live800lib.live800sdk.ui.view.dialog.DialogFactory;
import com.lornetec.live800lib.util.BackgroundExecutor;
import com.lornetec.live800lib.util.HashUtil;
import com.lornetec.live800lib.permission.PermissionHelper;
import com.lornetec.live800lib.permission.PermissionRequest;
import com.lornetec.live800sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LIVChatActivity extends BaseActivity implements ChatView {

    //需要android.permission.WRITE_EXTERNAL_STORAGE权限
    private static final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    //需要android.permission.CAMERA，android.permission.RECORD_AUDIO权限
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Assigned in initChatView, which gives it the bubble theme colours and a
     * ScrollToBottomClickListener.
     */
    Button newMessageButton;
    SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout chatContainer = null;

    private ActionbarView actionbar = null;

    /**
     * Created in onCreate with a ChatActivityCallback and released in onDestroy.
     */
    private com.lornetec.live800lib.util.LifecycleHelper permissionHelper;

    ListView messageList = null;

    /**
     * Replaced by a new dialog on every showProgress call; onDestroy dismisses it if it is still
     * showing.
     */
    Dialog loadingDialog = null;

    private Dialog tipDialog = null;

    /**
     * Held so that onDestroy can dismiss the exit confirmation if it is still open.
     */
    Dialog confirmDialog = null;

    private Dialog promptDialog = null;

    //表情tag列表。
    private ArrayList<String> emojiNames;
    //表情的对应的文件的名字。
    private HashMap<String, String> emojiMap;

    private Toast toast;

    private LIVUserInfo userInfo = null;

    private ArrayList<LIVRobotBeginRequest.RobotInfoBean.QaListBean> robotQaList = new ArrayList<LIVRobotBeginRequest.RobotInfoBean.QaListBean>();

    /**
     * Set by createCameraFile just before the camera starts, and read in onActivityResult to find
     * the photo; it stays null until openCamera has reached that point once.
     */
    private String cameraImagePath;

    //适配器的引用。
    com.lornetec.live800lib.live800sdk.lib.imessage.list.ConfigAdapter messageAdapter = null;

    //数据类列表。
    ArrayList<ChatMessage> messageItems = new ArrayList<>();

    /**
     * Paths from the latest album result (request 101); each one is passed to sendMediaPath.
     */
    List<String> pickedPhotoPaths;

    Handler handler = new Handler();
    /**
     * Built together with the activity instance, before onCreate runs. The same instance later
     * goes to the send button, the link router and the action handler.
     */
    MessageSender chatPresenter = new MessageSender(this);
    private com.lornetec.live800lib.link.LinkRouter recordManager;
    private VoiceInfoView voiceInfoView;


    /**
     * Stores a new Account row through the account SQL module and returns the id that saveData
     * gives back; initChatView calls it with an empty token.
     */
    private long saveAccount(String userAccount, String token) {
        Account account = new Account();
        account.setUserAccount(userAccount);
        account.setToken(token);
        long accountId = SQLModule.getInstance().getAccountSQLModule().saveData(account);
        return accountId;
    }

    private void setScrollListener(ListView view) {
        view.setOnScrollListener(new ChatScrollListener(this));
    }

    /**
     * Reads up to 20 stored messages of the current conversation and turns them into list items.
     * Returns without change when there is no conversation or no stored message. Items are
     * inserted from index 0 upward, so they keep the query's order and go before anything already
     * in messageItems: with [X] present and rows [A, B], the list becomes [A, B, X]. A row that
     * MessageBuilder cannot convert is logged and skipped without moving the index.
     */
    private void loadRecentMessages() {
        MessageSQLModule messageSQLModule = SQLModule.getInstance().getMessageSQLModule();
        Conversation conversation = SQLModule.getInstance().getConversationForDB();
        if (conversation == null) {
            return;
        }
        List<Message> messageList = messageSQLModule.query20MessagesById(-1, conversation.getId(), 20);
        if (messageList == null || messageList.size() <= 0) {
            return;
        }

        int insertIndex = 0;
        for (int i = 0; i < messageList.size(); i++) {
            Message dbMessage = messageList.get(i);
            // Status values are rewritten on the loaded objects before conversion: a direction 1
            // row with sent status 5 becomes 7, and a direction 2 row with sent status 1 gets
            // received status 3. This method does not save those changes back.
            if (dbMessage.getDirection() == 1
                    && dbMessage.getSentStatus() == 5) {
                dbMessage.setSentStatus(7);
            } else if (dbMessage.getDirection() == 2) {
                if (dbMessage.getSentStatus() == 1) {
                    // received
                    dbMessage.setReceivedStatus(3);
                }
            }

            ChatMessage data = MessageBuilder.convertMessage(dbMessage);
            if (data != null) {
                messageItems.add(insertIndex, data);
                insertIndex++;
            } else {
                android.util.Log.d("LIVChatActivity", "有不对的地方");
            }
        }
    }


    /**
     * The intent must carry a "userInfo" JSON extra, because the parsed user is used at once for
     * the account row and for ChatData. Adds the action bar and styles the new-message button. The
     * adapter is built over messageItems after loadRecentMessages has filled it, so it starts with
     * the stored history and the list jumps to the last row. This method reads inputView, so
     * initInputView has to run first.
     */
    private void initChatView() {
        String userJson = this.getIntent().getStringExtra("userInfo");
        userInfo = new com.google.gson.Gson().fromJson(userJson,LIVUserInfo.class);

        saveAccount(userInfo.getUserId(), "");
        ChatData.getInstance().setUserInfo(userInfo);

        chatContainer = (LinearLayout) findViewById(R.id.liv_chat_view);
        actionbar = new ActionbarView(this);
        String actionBarTitle = getResources().getString(R.string.liv_chat_title);
        if (TextUtils.isEmpty(actionBarTitle)) {
            actionBarTitle = getString(R.string.liv_chat_title);
        }
        actionbar.titleView.setText(actionBarTitle);
        actionbar.userButton.setVisibility(View.GONE);
        actionbar.setListener(new ChatBackAction(this));
        actionbar.setSwitchListener(new ActionBarCallback(this));
        chatContainer.addView(actionbar, 0);

        messageList = (ListView) findViewById(R.id.liv_chat_lv);
        newMessageButton = (Button) findViewById(R.id.liv_chat_lv_new_message_button);
        String color = com.lornetec.live800lib.theme.BubbleTheme.getBubbleColor();
        newMessageButton.setTextColor(Color.parseColor(color));
        newMessageButton.setBackground(com.lornetec.live800lib.theme.BubbleTheme.createRoundedBackground());
        newMessageButton.setOnClickListener(new ScrollToBottomClickListener(LIVChatActivity.this));

        loadRecentMessages();

        Drawable bubbleSend = com.lornetec.live800lib.theme.BubbleTheme.bubbleDrawable();
        Drawable bubbleComfire = com.lornetec.live800lib.theme.BubbleTheme.bubbleDrawable2();
        Drawable bubblePlayer = com.lornetec.live800lib.theme.BubbleTheme.playDrawable();
        Drawable bubblePause = com.lornetec.live800lib.theme.BubbleTheme.suspendDrawable();

        EvaluationListenerImpl listener = new EvaluationListenerImpl(this);

        // The router and the action handler both receive chatPresenter, the same instance the send
        // button holds.
        recordManager = new com.lornetec.live800lib.link.LinkRouter(chatPresenter);
        ChatActionHandler actionHandler = new ChatActionHandler(this, color, bubbleSend,
                bubbleComfire, bubblePlayer, bubblePause, listener, recordManager, chatPresenter,
                this);
        //适配器
        messageAdapter = new com.lornetec.live800lib.live800sdk.lib.imessage.list.ConfigAdapter(this, messageItems, actionHandler);
        messageList.setAdapter(messageAdapter);
        int lastNo = messageAdapter.getCount();
        if (lastNo > 0) {
            messageList.setSelection(lastNo - 1);
        }
        //没有声音时隐藏第二个按钮
        if (!ChatData.getInstance().getSoundEnabled()) {
            if (inputView.getSecondView() != null) {
                inputView.getSecondView().setVisibility(View.GONE);
            }

        }

    }

    /**
     * 点击退出弹框
     **/
    final void showExitConfirm() {
        //根据返回键弹出弹框
        confirmDialog = DialogFactory.createDialog(this, new ChatExitHandler(this));
        confirmDialog.show();
    }

    /**
     * Assigned in initInputView. Most ChatView callbacks below go straight to it, so it must be
     * set before the presenter calls back.
     */
    InputView1 inputView;

    /**
     * Wires the four input bar items, the emoticon grid and the voice-record touch listener. The
     * emoticon grid is sized by the number of emoticon tags and writes into the input EditText.
     * voiceInfoView must already be looked up, as onCreate does, because it is passed to the touch
     * listener here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initInputView() {
        inputView = (InputView1) findViewById(R.id.input_view);
        VoiceToggleItem holder0 = new VoiceToggleItem(this);
        ExpressionButton holder1 = new ExpressionButton(this);
        SendButtonItem holder2 = new SendButtonItem(this, chatPresenter);
        MorePanelAdapter holder3 = new MorePanelAdapter(this);
        EmoticonManager emoticonManager = EmoticonManager.getInstance();
        emojiNames = emoticonManager.getEmoticonTags();
        emojiMap = emoticonManager.getEmoticonFiles();
        EmoticonAdapter emoticonAdapter = new EmoticonAdapter(emojiNames, emojiMap, emojiNames
                .size(), this);
        emoticonAdapter.setEditText(inputView.getInputEditView());
        ChatInputController config = new ChatInputController(this, holder0, holder1, holder2, holder3, emoticonAdapter, this);
        inputView.setConfig(config);

        inputView.getInputButton().setOnTouchListener(new VoiceRecordTouchListener(this, voiceInfoView, new ImageSendCallback(this)));
    }

    /**
     * Each call asks HashUtil for a new path and stores it in cameraImagePath as a side effect.
     * The returned File is only a handle; constructing it creates nothing on disk.
     */
    @NonNull
    private File createCameraFile() {
        cameraImagePath = HashUtil.getInstance().newImagePath();
        return new File(cameraImagePath);
    }

    /**
     * Requests read and write storage permissions together; PermissionAlbumListener receives the
     * answer.
     */
    @Override
    public void resetInputState() {
        PermissionRequest request = PermissionRequest.with(this);
        request.addPermissions(storagePermissions).request(new PermissionAlbumListener(
                this));
    }

    @Override
    public void setInfoVisible(int type) {
        actionbar.setLivInfoVisible(type);
    }

    @Override
    public void addMessage(ChatMessage message) {
        if (message == null) {
            return;
        }
        messageItems.remove(message);
        //更新适配器中的数据。
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Can be called from any thread, because the work is posted with runOnUiThread as a
     * MessageInsertTask; a null message is ignored.
     */
    @Override
    public void addMessageAt(ChatMessage messageData, int position) {
        if (messageData == null) {
            return;
        }
        runOnUiThread(new MessageInsertTask(this, position, messageData));
    }

    /**
     * Sends a prediction request only when all of these hold: the connect response reports service
     * status "1", suggestions are "1", and the text is non-empty. The request goes to the robot as
     * a LIVRobotPredictionMessage, and RobotPredictionListener gets the reply. Empty text hides
     * the related layout instead.
     */
    @Override
    public void setInputText(String s) {
        LIVConnectResponse connectResponse = ChatData.getInstance().getConnectResponse();
        if (connectResponse != null && ("1").equals(connectResponse.getContent().getCurrentServiceStatus())) {
            if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(connectResponse.getContent().getIsOpenSuggest()) && connectResponse.getContent().getIsOpenSuggest().equals("1")) {
                LIVRobotPredictionMessage info = new LIVRobotPredictionMessage(s);
                Message message = MessageBuilder.buildMessage(info, 2, (new Date()).getTime(), "");
                SdkManager.getInstance().sendRobotMessage(message, new RobotPredictionListener(this));
            }
        }

        if (TextUtils.isEmpty(s)) {
            inputView.hideRelatedLayout();
        }
    }

    /**
     * Starts the camera flow. From API 23 the CAMERA permission is requested and
     * ChatPermissionCallback handles the answer. On older versions the camera opens if the
     * permission is held; otherwise a settings dialog that cannot be cancelled is shown.
     */
    @Override
    public void hideKeyboard() {
        if (Build.VERSION.SDK_INT >= 23) {//6.0以上版本使用
            PermissionRequest request = PermissionRequest.with(this);
            request.addPermission(Manifest.permission.CAMERA).request(new ChatPermissionCallback(this));
        } else {
            if (PermissionHelper.hasCameraPermission()) {
                openCamera();
            } else {
                boolean dialogCancelable = false;
                PermissionHelper.showSettingsDialog(this, dialogCancelable);
            }
        }
    }

    /**
     * type is passed directly as a View visibility value for both buttons. 0 (VISIBLE) also turns
     * robot mode off, and any other value turns it on. The second button stays GONE whenever sound
     * is disabled, the same rule as in initChatView.
     */
    @Override
    public void showPanel(int type) {
        if (type == 0) {
            inputView.setRobot(false);
        } else {
            inputView.setRobot(true);
        }

        ImageView second = inputView.getSecondView();
        ImageView first = inputView.getFirstView();
        if (first != null) {
            first.setVisibility(type);
        }

        if (second != null) {
            if (ChatData.getInstance().getSoundEnabled()) {
                second.setVisibility(type);
            } else {
                second.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void setInputContent(final String content) {
        inputView.setContent(content);
    }

    /**
     * Starts video capture. On API 23+ camera and audio permissions are requested together, with
     * MediaPermissionCallback handling the answer. Below that, MediaActivity opens with request
     * code 1 only if both permissions are already held. The camera also uses request code 1, so
     * onActivityResult tells the two apart by result code.
     */
    @Override
    public void scrollToBottom() {
        int version = Build.VERSION.SDK_INT;
        if (version >= 23) {
            PermissionRequest request = PermissionRequest.with(this);
            request.addPermissions(cameraPermissions).request(new MediaPermissionCallback(this));
        } else {
            if (PermissionHelper.hasCameraPermission() && PermissionHelper.hasAudioPermission()) {
                Intent intent = new Intent(this, MediaActivity.class);
                startActivityForResult(intent, 1);
            } else {
                boolean dialogCancelable = false;
                PermissionHelper.showSettingsDialog(this, dialogCancelable);
            }
        }
    }

    @Override
    public void setUnreadCount(int count) {
        inputView.setViewVisibilityForType(count);
    }

    /**
     * The path goes to an ImageCompressCallback on the BackgroundExecutor, so the caller does not
     * wait on it; an album result calls this once per picked image.
     */
    public void sendMediaPath(final String fullPath) {
        BackgroundExecutor.getInstance().execute(new ImageCompressCallback(this,fullPath));
    }

    /**
     * Jumps to the last row only when there are at least two rows. Then it posts ChatRefreshTask
     * to the list, so the task runs on a later turn of the UI thread's message queue.
     */
    @Override
    public void closeInputPanels() {
        int lastIndex = messageAdapter.getCount();
        if (lastIndex > 1) {
            messageList.setSelection(lastIndex - 1);
        }
        messageList.post(new ChatRefreshTask(this));
    }

    @Override
    public void setInputPanelType(int visibility) {
        inputView.setViewVisibilityForType(visibility);
    }

    @Override
    public void refreshList() {
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showProgress() {
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.waiting_to_loading));
        loadingDialog.show();
    }

    /**
     * Can be called from a background thread, because DismissDialogRunnable is posted to the UI
     * thread.
     */
    @Override
    public void hideProgress() {
        runOnUiThread(new DismissDialogRunnable(this));
    }

    @Override
    public void finishChat() {
        inputView.hideRelatedLayout();
    }

    @Override
    public void closePanels() {
        inputView.setViewVisibilityForType(View.VISIBLE);
    }

    @Override
    public int getMessageCount() {
        return messageItems.size();
    }

    @Override
    public void showEditText() {
        inputView.setViewVisibilityForType(5);
    }

    @Override
    public String getInputText() {
        return inputView.getInputViewContent();
    }

    @Override
    public boolean isTextMode() {
        return inputView.isTextMode();
    }

    /* ------------------------- life cycle ------------------------- */

    private int scrollOffset;

    /**
     * Stores the top pixel of the first visible row, which is negative when that row is partly
     * scrolled off. With no rows the previous value is kept.
     */
    public void saveScrollOffset() {
        View v = messageList.getChildAt(0);
        if (v != null) scrollOffset = v.getTop();
    }

    /**
     * Every result lowers the session loading count, whatever its request code; openCamera raises
     * that count when it launches. Three cases are handled. Request 1 with RESULT_OK sends the
     * photo at cameraImagePath. Request 101 with RESULT_OK sends every picked album image. Request
     * 1 with result code 2 sends a recorded video.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        com.lornetec.live800lib.session.SessionManager.getSessionManagerInstance().decreaseLoadingCount();

        if (requestCode == 1 && resultCode == RESULT_OK) {
            String fullPath = cameraImagePath;
            if (!TextUtils.isEmpty(fullPath)) {
                sendMediaPath(fullPath);
            }
        }
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // Paths come from the AlbumPicker held by ChatData when one is set; otherwise they are
            // parsed from a JSON string list in the "SendPhotoManager" extra.
            com.lornetec.live800lib.live800sdk.manager.AlbumPicker sendPhotoManager = ChatData.getInstance().getMessageService();
            if (null != sendPhotoManager) {
                pickedPhotoPaths = sendPhotoManager.getPickedImages(data);
            } else {
                String mDate = data.getStringExtra("SendPhotoManager");
                pickedPhotoPaths = new com.google.gson.Gson().fromJson(mDate, new StringListTypeToken(this).getType());
            }
            for (int i = 0; i < pickedPhotoPaths.size(); i++) {
                sendMediaPath(pickedPhotoPaths.get(i));
            }

        }

        if (requestCode == 1 && resultCode == 2) {
            if (data == null) {
                return;
            }
            String PathName = data.getStringExtra("SendVideoManager");
            String Thumbnail = data.getStringExtra("SendVideoManagerThumbnail");
            String Time = data.getStringExtra("SendVideoManagerTime");
            int width = data.getIntExtra("thumbnail_photo_width", 0);
            int height = data.getIntExtra("thumbnail_photo_height", 0);
            // All three strings must be non-empty or nothing is sent. The thumbnail width and
            // height default to 0 when those extras are absent.
            if (TextUtils.isEmpty(PathName) || TextUtils.isEmpty(Thumbnail) || TextUtils.isEmpty(Time)) {
                return;
            } else {

                //发送视频地址和视频缩略图地址。
                chatPresenter.sendVideo(PathName, Thumbnail, Time, width, height);
            }
        }
    }

    @Override
    public void onBackPressed() {
        dismissToast();
        super.onBackPressed();
    }

    /**
     * The order of steps matters. voiceInfoView is looked up before initInputView, which passes it
     * on. initInputView runs before initChatView, which reads inputView. initChatView runs before
     * runWithUserInfo and setScrollListener, because it sets userInfo and messageList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.liv_activity_live800_chat);
        permissionHelper = new com.lornetec.live800lib.util.LifecycleHelper(this, new ChatActivityCallback(this));
        voiceInfoView = (VoiceInfoView) findViewById(R.id.voiceInfoView);
        //输入框相关初始化
        initInputView();

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_ly);
        // The spinner background and colour scheme are applied only when the host app targets at
        // least SDK 22 and SDK 21 respectively.
        if (getApplicationInfo().targetSdkVersion >= 22) {
            swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
        }
        if (getApplicationInfo().targetSdkVersion >= 21) {    //21 Android 5.0
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        }
        swipeRefreshLayout.setOnRefreshListener(new ChatRefreshListener(LIVChatActivity.this));

        initChatView();

        PermissionRequest request = PermissionRequest.with(this);
        request.addPermissions(storagePermissions).request(new PermissionFinishListener(this));

        chatPresenter.runWithUserInfo(userInfo, null);

        // 检测滑动状态
        setScrollListener(messageList);
    }

    /**
     * Releases the lifecycle helper, stops the SDK timer and unregisters the presenter's receiver.
     * Then it dismisses and clears each dialog that is still showing; a dialog that was already
     * closed keeps its reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        permissionHelper.release();
        SdkManager.getInstance().stopTimer();
        android.util.Log.d("LIVChatActivity", "停止轮训");
        chatPresenter.unregisterReceiver();

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
            tipDialog = null;
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
            promptDialog = null;
        }
    }

    /**
     * The back key is always consumed. A confirmation dialog appears only when the connect
     * response reports service status "2" and the stored conversation has a message id; otherwise
     * the activity finishes at once. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            LIVConnectResponse connectResponse = ChatData.getInstance().getConnectResponse();
            Conversation conversation = SQLModule.getInstance().getConversationForDB();
            if (connectResponse != null && connectResponse.getContent() != null
                    && "2".equals(connectResponse.getContent().getCurrentServiceStatus())
                    && conversation != null && !TextUtils.isEmpty(conversation.getMsgId())) {
                //根据返回键弹出二次确认弹框
                showExitConfirm();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Starts the SDK timer only under service status "2" and sets the SDK paused flag to true;
     * onStop sets it back to false. Hides the keyboard, and when the session is chatting, posts
     * OpenEvaluateRunnable to run after 1000 ms.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LIVConnectResponse livConnectResponse = ChatData.getInstance().getConnectResponse();
        if (livConnectResponse != null && livConnectResponse.getContent() != null && "2".equals(livConnectResponse.getContent().getCurrentServiceStatus())) {
            SdkManager.getInstance().startTimer();
        }
        SdkManager.getInstance().setPaused(true);

        inputView.hideKeyboard();

        if (com.lornetec.live800lib.session.SessionManager.getSessionManagerInstance().getChatting()) {
            new Handler().postDelayed(new OpenEvaluateRunnable(LIVChatActivity.this), 1000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stops the timer started in onResume, then sends a LIVChatStatusMessage through SdkManager
     * with a SendMessageLogListener as callback.
     */
    @Override
    public void onStop() {
        super.onStop();
        SdkManager.getInstance().setPaused(false);
        SdkManager.getInstance().stopTimer();
        //离开聊天界面。
        Message message = MessageBuilder.buildMessage(new LIVChatStatusMessage(), 2, new Date().getTime(), "");
        SdkManager.getInstance().sendMessage(message, new SendMessageLogListener(this));
    }

    /**
     * The window's visible height changed (the keyboard opened or closed): the last message stays
     * in view.
     */
    void handleCallback() {
        int count = messageAdapter.getCount();
        if (count > 0) {
            messageList.setSelection(count - 1);
        }
    }

    /**
     * Cancels the current toast if there is one; onBackPressed calls it before leaving.
     */
    public void dismissToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Does nothing if no app handles ACTION_IMAGE_CAPTURE; in that case neither a result nor a
     * loading-count change follows. Otherwise it makes a new file and wraps it in a FileProvider
     * URI under the session's authority. Every matching app gets write access to that URI so it
     * can save there. The camera starts with request code 1, and then the loading count is raised;
     * onActivityResult lowers it again.
     */
    public void openCamera() {
        String providerAuthority = com.lornetec.live800lib.session.SessionManager.getSessionManagerInstance().getFileProviderAuthority();
        //调用系统相机。
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            Uri uri = FileProvider.getUriForFile(this, providerAuthority,
                    createCameraFile());
            for (ResolveInfo resolveInfo : getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                //写的权限。
                grantUriPermission(resolveInfo.activityInfo.packageName, uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);


            startActivityForResult(intent, 1);
            com.lornetec.live800lib.session.SessionManager.getSessionManagerInstance().increaseLoadingCount();
        }
    }


}
