/*
 * Chat screen for one visitor: it shows that visitor's messages in a RecyclerView and lets the
 * operator send text, images, voice and evaluation requests through ChattingPresenter. initData
 * must run first, because it creates the presenter that createPresenter/initPresenter,
 * getVisitorInfo and every send path call. Two lists are kept side by side: messages holds the
 * stored Message rows, and uiMessages holds the IMessage view models that IMAdapter draws. History
 * paging prepends to both lists and anchors on the msgId of the oldest row. Presenter callbacks
 * push view changes back through the ChattingView methods, and several of them are posted to the
 * UI thread.
 */
package com.lornetec.saas.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.KeyboardUtils;
import com.lornetec.imviewlibrary.adapter.IMAdapter;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.message.DefaultFileMessage;
import com.lornetec.imviewlibrary.message.DefaultImageMessage;
import com.lornetec.imviewlibrary.message.DefaultSystemMessage;
import com.lornetec.imviewlibrary.message.DefaultTextMessage;
import com.lornetec.imviewlibrary.message.DefaultVideoMessage;
import com.lornetec.imviewlibrary.message.DefaultVoiceMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.RichTextListener;
import com.lornetec.inputviewlibrary.InputView;
import com.lornetec.saas.BaseMVPActivity;
import com.lornetec.saas.Presenter;
import com.lornetec.saas.R;
import com.lornetec.saas.VoiceInfoView;
import com.lornetec.saas.activity.login.LoginActivity2;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.MessageFactory;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.bean.message.show.BaseMessageContent;
import com.lornetec.saas.bean.message.show.FileMessage;
import com.lornetec.saas.bean.message.show.ImageMessage;
import com.lornetec.saas.bean.message.show.LinkMessage;
import com.lornetec.saas.bean.message.show.SystemMessage;
import com.lornetec.saas.bean.message.show.TextMessage;
import com.lornetec.saas.bean.message.show.VideoMessage;
import com.lornetec.saas.bean.message.show.VoiceMessage;
import com.lornetec.saas.mudole.EmojiManager;
import com.lornetec.saas.mudole.HistoryMessageLoader;
import com.lornetec.saas.mudole.PhotoPicker;
import com.lornetec.saas.mudole.phone.PhoneRichTextListener;
import com.lornetec.saas.mudole.phone.RichTextFace;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.mudole.emoticon.BitmapCache;
import com.lornetec.saas.mudole.emoticon.EmoticonBean;
import com.lornetec.saas.util.BackgroundTaskManager;
import com.lornetec.saas.util.DialogUtils;
import com.lornetec.saas.util.KeyboardHeightHelper;
import com.lornetec.saas.view.network_error.NetWorkErrorView;
import com.jaeger.library.StatusBarUtil;
import com.trycatch.mysnackbar.TSnackbar;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import top.zibin.luban.Luban;

/**
 * Acts as the view for ChattingPresenter and listens for keyboard height changes. Entries in
 * uiMessages and messages line up by index until the history separator row is added to uiMessages
 * only.
 */
public class ChattingActivity extends BaseMVPActivity implements ChattingView, KeyboardHeightHelper.KeyboardListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.title_name_tv)
    TextView visitorNameTv;
    @BindView(R.id.visitor_chat_info_tv)
    ImageView visitorChatInfoTv;
    @BindView(R.id.unread_number_cl)
    RelativeLayout unreadNumberCl;
    @BindView(R.id.unread_number_tv)
    TextView unreadNumberTv;
    @BindView(R.id.visitor_info_tv)
    ImageView visitorInfoIv;
    @BindView(R.id.cl)
    RelativeLayout cl;
    @BindView(R.id.view)
    ImageView view;
    @BindView(R.id.id_swipe_ly)
    SwipeRefreshLayout swipeLy;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.input_view)
    InputView inputView;
    @BindView(R.id.voiceInfoView)
    VoiceInfoView voiceInfoView;
    @BindView(R.id.network_error_view)
    NetWorkErrorView networkErrorView;

    /**
     * Built in initPresenter around the same uiMessages list object, so changes to that list show
     * only after a notify call.
     */
    IMAdapter adapter = null;
    /**
     * View models shown by the adapter. Resend, download and status methods index into this list
     * by adapter position.
     */
    List<IMessage> uiMessages;
    /**
     * Raw stored messages. Index 0 is the oldest and supplies the msgId anchor for paging.
     */
    List<Message> messages;
    /**
     * Added with richTextFace to the rich-text listener list that MessageListConfigImpl receives.
     */
    private PhoneRichTextListener phoneRichTextListener = new PhoneRichTextListener();
    private final RichTextFace richTextFace = new RichTextFace();
    private PhotoPicker photoPicker;
    private int snackbarOffset = 0;
    private String uuid = UUID.randomUUID().toString();
    ChattingPresenter presenter;

    private TSnackbar snackbar;
    private Dialog loadingDialog;
    private Disposable messageDisposable;
    private Disposable eventDisposable;

    @Override
    public Presenter createPresenter() {
        return initPresenter();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_chatting);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        ButterKnife.bind(this);
        // Registers this activity so onKeyboardShown can keep the newest message in view.
        KeyboardHeightHelper.attach(this, this);
        // The visitor id is required. An empty or missing extra throws, so nothing later has to
        // handle a missing id.
        String visitorId = getIntent().getStringExtra("visitor");
        if (TextUtils.isEmpty(visitorId)) {
            throw new RuntimeException("cannot get visitorId.");
        }
        // Must be created before getVisitorInfo is called, because getVisitorInfo only delegates
        // to the presenter.
        presenter = new ChattingPresenter(visitorId, this);
        swipeLy.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeLy.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimaryDark);
        // 访客信息为空时重新登录
        VisitorInfo visitorInfo = getVisitorInfo();
        // With no stored visitor info, the screen closes and opens the login screen with
        // fill_account set to false. The return skips all input and status setup.
        if (visitorInfo == null) {
            finish();
            Intent intent = new Intent(this, LoginActivity2.class);
            intent.putExtra("fill_account", false);
            startActivity(intent);
            return;
        }
        // Result code 233 carries the visitor id back to whatever started this screen, so it
        // learns which chat was open.
        Intent intent = new Intent();
        intent.putExtra("result_key_visitor_id", visitorInfo.getVisitorId());
        setResult(233, intent);
        // Falls back to the visitor id when no display name is set.
        visitorNameTv.setText(TextUtils.isEmpty(visitorInfo.getVisitorName()) ? visitorInfo.getVisitorId() : visitorInfo.getVisitorName());
        initInputView();
        // A visitor status of 5 puts the input view into the state set by showVisitorOffline. Any
        // other value uses the online state.
        if (5 == visitorInfo.getVisitorStatus()) {
            showVisitorOffline();
        } else {
            showVisitorOnline();
        }
        // Draws the unread badge from the global unread count right after setup.
        showRedDot();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, this visitor's unread state is cleared
        // through the presenter.
        presenter.clearUnread();
    }

    /**
     * Reached through createPresenter. It dereferences presenter, rvList and inputView, so
     * initData must already have created the presenter and bound the views. It starts the one-time
     * temp history fetch, fills both lists from storage, builds the adapter and returns the same
     * presenter.
     */
    public ChattingPresenter initPresenter() {
        loadTempHistory();
        // The presenter reads the stored messages once here. toUIMessages then converts them into
        // a list in the same order.
        messages = presenter.loadMessages();
        uiMessages = presenter.toUIMessages(messages);
        ArrayList<RichTextListener> richTextListeners = new ArrayList<>();
        richTextListeners.add(phoneRichTextListener);
        richTextListeners.add(richTextFace);
        // Phone numbers and emoticon faces are both handled by the rich-text listeners given to
        // the list config.
        MessageListConfigImpl config = new MessageListConfigImpl(this, richTextListeners, this);
        // The adapter asks for the visitor's name through this callback each time it binds. It
        // returns an empty string when there is no visitor info and the id when the name is empty.
        config.setBindingViewListener(new BaseConfig.BindingViewListener() {
            @Override
            public String getVisitorName() {
                final VisitorInfo visitorInfo = presenter.getVisitorInfo();
                if (null == visitorInfo) {
                    return "";
                }
                final String visitorName = visitorInfo.getVisitorName();
                return TextUtils.isEmpty(visitorName) ? visitorInfo.getVisitorId() : visitorName;
            }
        });
        adapter = new IMAdapter(uiMessages, config);
        // Kept in a field so it is not created again. With a vertical, non-reversed layout, index
        // 0 is drawn at the top.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        initVoiceTouch();
        // Created only once, so a second call keeps the same picker and any pending camera or
        // gallery state.
        if (photoPicker == null) {
            photoPicker = new PhotoPicker(this, this);
        }
        // The first scroll to the bottom happens inside the posted layout runnables, after the
        // list has been measured.
        adjustStatusBarPlaceholder();
        return presenter;
    }

    @Override
    public void initListener() {
        initScrollListener();
        initRefreshListener();
        initBackClick();
        initVisitorInfoClick();
        initVisitorChatInfoClick();
    }


    /**
     * Runs only when temp messages were neither fetched nor shown. The callback then marks them
     * shown, so this happens once per visitor.
     */
    private void loadTempHistory() {
        // With no visitor info there is nothing to key the request on, so the method returns
        // silently.
        VisitorInfo visitorInfo = presenter.getVisitorInfo();
        if (null == visitorInfo) {
            return;
        }
        // Both flags must be false. Once onLoaded sets showTempMessage, later calls skip the whole
        // block.
        if (!visitorInfo.isGetTempMessage() && !visitorInfo.isShowTempMessage()) {
            if (null == historyLoader) {
                historyLoader = new HistoryMessageLoader();
            }
            if (null == visitorInfo) {
                swipeLy.setRefreshing(false);
                return;
            }
            // Picks the anchor for the request. The default is the visitor's msgId. When messages
            // already holds rows, the oldest row's msgId is used instead, and that row is given
            // the visitor's msgId when its own id is empty.
            String lastLoadedMessageId = visitorInfo.getMsgId();
            if (messages != null && messages.size() > 0) {
                Message message = messages.get(0);
                lastLoadedMessageId = message.getMsgId();
                if (TextUtils.isEmpty(lastLoadedMessageId)) {
                    message.setMsgId(visitorInfo.getMsgId());
                    lastLoadedMessageId = visitorInfo.getMsgId();
                }
            }
            // Stops with the no-more snackbar when the anchor equals the id returned by the last
            // history page, since that page was already merged.
            if (!TextUtils.isEmpty(lastLoadedMessageId)
                    && !TextUtils.isEmpty(lastLoadedMsgId)
                    && !TextUtils.isEmpty(lastLoadedMessageId)
                    && lastLoadedMessageId.equals(lastLoadedMsgId)) {
                showNoMoreNews();
                return;
            }
            final String visitorId = visitorInfo.getVisitorId();
            // Requests temp messages older than the anchor. The visitor id is captured in a final
            // local so the callback can clear the shared cache for that visitor.
            historyLoader.loadTempMessages(visitorInfo.getCookieId(), visitorInfo.getVisitorId(), visitorInfo.getUid(), visitorInfo.getImtp(), lastLoadedMessageId, new HistoryMessageLoader.HistoryCallback() {
                @Override
                public void onLoaded(final ArrayList<Message> list, String responseMsgId) {
                    // Set before the list is checked, so even an empty response counts as shown
                    // and no later temp fetch happens.
                    visitorInfo.setShowTempMessage(true);
                    // A non-empty response replaces everything: both local lists and this
                    // visitor's cached list in ChatData are cleared before the new rows are
                    // prepended. An empty response only stops the spinner.
                    if (null != list && list.size() > 0) {
                        messages.clear();
                        uiMessages.clear();
                        HashMap<String, ArrayList<Message>> messageMap = ChatData.getInstance().getMessageMap();
                        if (messageMap != null && messageMap.containsKey(visitorId)) {
                            ArrayList<Message> messages = messageMap.get(visitorId);
                            if (messages != null) {
                                messages.clear();
                            }
                        }
                    } else {
                        swipeLy.setRefreshing(false);
                        return;
                    }

                    if (list == null || list.size() == 0) {
                        showNoMoreNews();
                        visitorInfo.setGetHistoricalMessage(true);
                        return;
                    } else {
                        swipeLy.setRefreshing(false);

                        // This is the raw response size, which counts null or unconverted entries
                        // that are skipped below.
                        final int loadedCount = list.size();

                        final List<IMessage> loaded = new ArrayList<>();
                        final List<Message> m = new ArrayList<>();
                        // Each message type is mapped to a view-model class. Link messages are
                        // drawn as text, and unknown types are logged and dropped, so loaded and m
                        // can be shorter than list.
                        for (int i = 0; i < list.size(); i++) {
                            Message message = list.get(i);
                            if (message != null) {
                                BaseMessageContent messageContent = message.getMessageContent();
                                IMessage uiMessage = null;
                                if (messageContent instanceof TextMessage) {
                                    uiMessage = new DefaultTextMessage();
                                } else if (messageContent instanceof ImageMessage) {
                                    uiMessage = new DefaultImageMessage();
                                } else if (messageContent instanceof FileMessage) {
                                    uiMessage = new DefaultFileMessage();
                                } else if (messageContent instanceof LinkMessage) {
                                    uiMessage = new DefaultTextMessage();
                                } else if (messageContent instanceof SystemMessage) {
                                    uiMessage = new DefaultSystemMessage();
                                } else if (messageContent instanceof VoiceMessage) {
                                    uiMessage = new DefaultVoiceMessage();
                                } else if (messageContent instanceof VideoMessage) {
                                    uiMessage = new DefaultVideoMessage();
                                }
                                if (uiMessage != null) {
                                    // The factory fills uiMessage from the stored message. A null
                                    // result drops the row from both lists, so they stay in step.
                                    IMessage converted = MessageFactory.changeUIMessageForMessage(message, uiMessage, visitorInfo);
                                    String oid = message.getOid();
                                    Account account = ChatData.getInstance().getAccount();
                                    // A message whose oid matches the logged-in account's oid is
                                    // marked as sent by this operator. The flag goes on the object
                                    // passed into the factory.
                                    if (!TextUtils.isEmpty(oid) && account != null && !TextUtils.isEmpty(oid) && oid.equals(account.getOid())) {
                                        uiMessage.setOperatorForMe(true);
                                    }
                                    if (converted != null) {
                                        loaded.add(converted);
                                        m.add(message);
                                    }
                                } else {
                                    Log.e("TAG", "uiMessage==null请排查");
                                }
                            }
                        }
                        // Prepending at index 0 keeps the new page above anything already present.
                        // Because the lists were just cleared, this in effect replaces them.
                        messages.addAll(0, m);
                        uiMessages.addAll(0, loaded);

                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                Message message = list.get(i);
                                message.getDirection();
                                boolean isImage = message.getMessageContent() instanceof ImageMessage;
                            }
                        }
                        // A full refresh is needed because rows were cleared and inserted at the
                        // start of the list.
                        adapter.notifyDataSetChanged();
                        // Scrolls to the position just past the loaded page. For example, 20
                        // loaded messages scroll to position 20.
                        rvList.scrollToPosition(loadedCount);
                        swipeLy.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure() {
                    // On failure the temp-shown flag stays set, so this fetch is not retried on
                    // the next launch.
                    swipeLy.setRefreshing(false);
                    return;
                }
            });
            // Turns on the pull-to-refresh spinner so the background fetch is visible. Each
            // callback path turns it off again.
            swipeLy.setRefreshing(true);
        }
    }

    private void adjustStatusBarPlaceholder() {
        // 状态栏高度占位高度
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Below KitKat no placeholder sizing is done; the first scroll to the bottom is only
            // posted until the view is laid out.
            view.post(new Runnable() {
                @Override
                public void run() {
                    scrollToBottom();
                }
            });
        } else {
            // Posting to cl delays the resize until the layout exists. The placeholder view is
            // then given the status bar's height, so content under the translucent bar is pushed
            // down.
            cl.post(new Runnable() {
                @Override
                public void run() {
                    // The cast assumes the placeholder sits inside a LinearLayout. Other parent
                    // params would throw ClassCastException.
                    int statusBarHeight = DisplayUtils.getStatusBarHeight(ChattingActivity.this);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.height = statusBarHeight;
                    view.setLayoutParams(layoutParams);
                    // The scroll is posted again after setLayoutParams so it runs after the
                    // resized layout pass.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollToBottom();
                        }
                    });
                }
            });
        }
    }

    private void initScrollListener() {
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Negative dy means scrolling toward older messages. Any upward move larger than 1
                // pixel hides the input panel and keyboard; for example, dy of -5 hides them and
                // dy of -1 does not.
                if (-1 > dy) {
                    inputView.hidePanelAndKeyboard();
                }
            }
        });
    }

    private void initRefreshListener() {
        // 下拉加载更多
        swipeLy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull-down asks for one more page of history above the oldest loaded
                // message.
                loadMoreHistory();
            }
        });
    }

    private void initVoiceTouch() {
        // The touch listener on the record button runs the recording UI. The finished file and its
        // duration are passed straight to presenter.sendVoice.
        inputView.getVoiceTouchView().setOnTouchListener(new VoiceRecordTouchListener(this, voiceInfoView, new VoiceRecordTouchListener.OnRecordFinishListener() {
            @Override
            public void onRecordFinished(File outputFile, int duration) {
                presenter.sendVoice(outputFile, duration);
            }
        }));
    }

    private void initVisitorChatInfoClick() {
        visitorChatInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the visitor chat info screen for this visitor id. It assumes visitor info
                // is present, as initData ensured.
                Intent intent = new Intent(ChattingActivity.this, VisitorChatInfoActivity.class);
                intent.putExtra("visitor", getVisitorInfo().getVisitorId());
                startActivity(intent);
            }
        });
    }

    private void initVisitorInfoClick() {
        visitorInfoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChattingActivity.this, VisitorInfoActivity.class);
                intent.putExtra("visitor", getVisitorInfo().getVisitorId());
                startActivity(intent);
            }
        });
    }

    private void initBackClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden after finish so it does not stay open over the previous
                // screen.
                finish();
                KeyboardUtils.hideKeyboard(ChattingActivity.this);
            }
        });
    }

    private void initInputView() {
        // The emoticon names and the bitmap map are both chosen by the visitor's imtp value. The
        // map size is the item count given to the adapter.
        List<String> iconNameList = EmojiManager.getInstance().getEmoticonNames(getVisitorInfo().getImtp());
        Map<String, EmoticonBean> emoticonBeanMap = EmojiManager.getInstance().getEmoticonMap(getVisitorInfo().getImtp());
        MorePanelConfig morePanelConfig = new MorePanelConfig(this);
        EmoticonAdapter emoticonAdapter = new EmoticonAdapter(iconNameList, emoticonBeanMap, emoticonBeanMap.size(), this);
        inputView.setConfig(new FaqInputConfig(morePanelConfig, emoticonAdapter, this));

        inputView.setOnSendButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInputText();
            }
        });
        inputView.setOnFaqClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFaq();
            }
        });
        // The voice recording UI is enabled only when the visitor has a non-empty imtp value.
        inputView.setNeedToRecordUI(!TextUtils.isEmpty(getVisitorInfo().getImtp()));
        // Gives the emoticon adapter the input edit view, where picked emoticons are inserted.
        emoticonAdapter.setEditText(inputView.getInputEditView());

        // Opening the more panel scrolls to the newest message. Closing it only requests a new
        // layout, so the list can take back the freed space.
        inputView.setPanelAndKeyboardListener(new InputView.PanelKeyboardListener() {
            @Override
            public void onSwitch(boolean isShowMorePanel) {
                if (isShowMorePanel) {
                    scrollToBottom();
                } else {
                    rvList.requestLayout();
                }
            }
        });
    }

    private void onFaqResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the FAQ request code 1010 with result code 1203 that FAQAndLinkActivity
        // returns. Other results pass through untouched.
        if (requestCode == 1010 && resultCode == 1203) {
            inputView.setEditViewContent(data.getStringExtra(""));
            // A non-empty reply replaces the input text, puts the cursor at its end and opens the
            // keyboard so the operator can edit before sending.
            String replyContent = data.getStringExtra("content");
            if (!TextUtils.isEmpty(replyContent)) {
                inputView.setEditViewContent(replyContent);
                inputView.setEditViewSelection(replyContent.length());
                KeyboardUtils.showKeyboard(inputView.getInputEditView());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to all three handlers in turn. onFaqResult filters by its own codes.
        photoPicker.onCameraResult(requestCode, resultCode, data);
        photoPicker.onGalleryResult(requestCode, resultCode, data);
        onFaqResult(requestCode, resultCode, data);
    }


    @Override
    public void showToast2(String cameraPic) {
        // An empty path throws at once instead of starting a compression task.
        if (TextUtils.isEmpty(cameraPic)) {
            throw new IllegalArgumentException("cameraPath");
        }
        // Compression runs in compute on the background task manager. onResult receives the
        // compressed file and either sends it or shows the read error.
        BackgroundTaskManager.getInstance().execute(new BackgroundTaskManager.Task<File>() {

            @Override
            public void onResult(File outFile) {
                handleCompressed(outFile);
            }

            @Override
            public File compute() {
                return compressImage();
            }

            public File compressImage() {
                try {
                    File inputFile = new File(cameraPic);
                    // Luban compresses the picture and the first output file is used. Any
                    // exception gives null, which handleCompressed turns into the
                    // read_picture_error toast.
                    return Luban.with(ChattingActivity.this)
                            .load(inputFile)
                            .get().get(0);
                } catch (Exception e) {
                    return null;
                }
            }

            public void handleCompressed(File outputFile) {
                // The file must exist as well as be non-null before it is passed to
                // presenter.sendImage.
                if (outputFile != null && outputFile.exists()) {
                    presenter.sendImage(outputFile);
                } else {
                    Toast.makeText(ChattingActivity.this, R.string.read_picture_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 清除当前页面所有数据
     */
    @Override
    public void getStackTraceText() {
        // Each list is checked for null, so this is harmless before initPresenter has run.
        if (uiMessages != null) {
            uiMessages.clear();
        }
        if (messages != null) {
            messages.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called directly and super is not called. The keyboard is hidden after closing,
        // as with the back icon.
        finish();
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the panel and dismissing the snackbar keep them from staying visible over another
        // screen.
        inputView.hidePanelAndKeyboard();
        if (null != snackbar && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down shared state: ChatData no longer points at this visitor and is marked
        // disconnected, and cached bitmaps in the list are released.
        super.onDestroy();
        BackgroundTaskManager.getInstance().compute();
        ChatData.getInstance().setVisitorId(null);
        ChatData.getInstance().setConnected(false);
        // Both subscriptions are disposed when set, so later events do not reach this destroyed
        // view.
        BitmapCache.getInstance().releaseImages(rvList);
        if (messageDisposable != null) {
            messageDisposable.dispose();
        }
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }
        if (presenter != null) {
            presenter.destroy();
        }
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    @Override
    public void addMessage(IMessage message) {
        // Only appends. The adapter is not notified, so the caller must call refreshMessages or
        // another notify method afterwards.
        uiMessages.add(message);
    }

    @Override
    public void scrollToBottom() {
        // Scrolls only when there are at least two rows. For example, with 10 items it moves to
        // position 9; with 1 item it does nothing.
        final int itemCount = adapter.getItemCount();
        if (itemCount > 1) {
            rvList.scrollToPosition(itemCount - 1);
        }
    }

    @Override
    public void refreshMessages() {
        // Full refresh, used after batch changes such as addMessage calls.
        adapter.notifyDataSetChanged();
    }

    @Override
    public
    @Nullable
    VisitorInfo getVisitorInfo() {
        // Delegates to the presenter and may return null, which callers such as showLoading check.
        return presenter.getVisitorInfo();
    }

    @Override
    public void showReadStatus() {
        // Uses the red failure style (#FE6B6B with the toast_fail icon) for the
        // pushed-evaluation-failed text.
        showSnackbar(getResources().getString(R.string.pushed_evaluation_failed_toast_text), R.mipmap.toast_fail, "#FE6B6B");
    }

    @Override
    public void onHistoryLoaded() {
        showSnackbar(getResources().getString(R.string.change_toast_failed), R.mipmap.toast_fail, "#FE6B6B");
    }

    @Override
    public void showNotice() {
        // Posted to the UI thread so the presenter can call it from a background thread. It uses
        // the orange #FFB05B style with the afferent icon.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSnackbar(getResources().getString(R.string.chat_request_tips_transfer_toast_text), R.mipmap.toast_afferent, "#FFB05B");
            }
        });
    }

    @Override
    public void setVisitorName(String name) {
        // The title is read from the stored visitor info, which must be non-null here.
        visitorNameTv.setText(getVisitorInfo().getVisitorName());
    }

    @Override
    public void showVisitorOffline() {
        // The offline state passes true to setViewStatusByIsClick, and the online state below
        // passes false.
        inputView.setViewStatusByIsClick(true);
    }

    @Override
    public void showVisitorOnline() {
        inputView.setViewStatusByIsClick(false);
    }

    @Override
    public void updateMessage(IMessage message) {
        // 已有相同 id 的消息则替换，否则追加到末尾
        if (message == null) {
            throw new RuntimeException("iMessage is null");
        }
        // Only ids above 0 are searched. Messages with id 0 or less always fall through to the
        // append path.
        long messageId = message.getId();
        if (messageId > 0) {
            // The search runs from the newest row back, since updates mostly hit recent messages.
            // The first match is replaced in place and only that row is redrawn.
            for (int i = uiMessages.size() - 1; i >= 0; i--) {
                IMessage iMessage = uiMessages.get(i);
                if (iMessage.getId() == messageId) {
                    uiMessages.set(i, message);
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
        // An update for a message that is not in the list is dropped instead of being appended as
        // a new row.
        if (message.isUpdateMsg()) {
            return;
        }
        // A new message goes at the end and the list scrolls smoothly to it.
        uiMessages.add(message);
        int position = uiMessages.size() - 1;
        // When the list held nothing before (the new position is 0), a full refresh is used
        // instead of an item insert.
        if (position <= 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemInserted(position);
        }
        rvList.smoothScrollToPosition(position);
    }

    @Override
    public void showRedDot() {
        // 显示底部红点
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The count is the global unread total from ChatData, which covers all
                // conversations.
                int count = ChatData.getInstance().getAllUnreadMessage();
                if (count <= 0) {
                    unreadNumberCl.setVisibility(View.GONE);
                    return;
                }
                unreadNumberCl.setVisibility(View.VISIBLE);
                // Counts above 99 are capped: 150 shows the unread_messages format filled with
                // "99", while 7 shows just "7".
                if (99 < count) {
                    unreadNumberTv.setText(String.format(getResources().getString(R.string.unread_messages), String.valueOf(99)));
                } else {
                    unreadNumberTv.setText(String.valueOf(count));
                }
            }
        });
    }

    @Override
    public void showFaqSuggestions(ArrayList<String> list, String searchKey) {
        inputView.openAutoFaq(list, searchKey);
    }

    public void openFaq() {
        // Request code 1010 is the one onFaqResult later checks. The panel and keyboard are hidden
        // as the FAQ screen opens.
        Intent intent = new Intent(this, FAQAndLinkActivity.class);
        startActivityForResult(intent, 1010);
        inputView.hidePanelAndKeyboard();
    }

    @Override
    public void showLoading() {
        // Without visitor info there is no id to pass, so the transfer dialog is not opened.
        VisitorInfo visitorInfo = getVisitorInfo();
        if (null == visitorInfo) {
            return;
        }
        Intent intent = new Intent(this, TransferDialogActivity.class);
        intent.putExtra("visitorId", visitorInfo.getVisitorId());
        startActivity(intent);
    }

    @Nullable
    public String getInputContent() {
        return inputView.getInputViewContent();
    }

    public void sendInputText() {
        String content = getInputContent();
        // Empty or null input sends nothing and leaves the field unchanged. Otherwise the text is
        // sent and the field is cleared.
        if (!TextUtils.isEmpty(content)) {
            presenter.sendText(content);
            inputView.setEditViewContent("");
        }
    }

    @Override
    public void hideLoading() {
        // Starts the photo picker's permission request.
        photoPicker.requestPermission();
    }

    @Override
    public void onSendFailed() {
        // Opens the photo picker's gallery.
        photoPicker.openGallery();
    }

    @Override
    public void onSendSucceeded() {
        VisitorInfo visitorInfo = getVisitorInfo();
        // If an evaluation was already pushed, the operator must confirm before it is sent again.
        // Otherwise the flag is set first and the request is sent at once.
        if (visitorInfo.getHasPushedEvaluated()) {
            new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.pushed_evaluation_information_notification_text1))
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()

                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.sendEvaluate(getResources().getString(R.string.pushed_evaluation_information_notification_text));
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()

            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setCancelable(false).show();
        } else {
            // Setting the flag before sending means the next call takes the confirm-dialog path.
            visitorInfo.setHasPushedEvaluated(true);
            presenter.sendEvaluate(getResources().getString(R.string.pushed_evaluation_information_notification_text));
        }
    }

    @Override
    public void showRetryHint() {
        // Asks for confirmation with end_chat_confirm_text. Only OK shows the loading dialog and
        // calls presenter.loadHistory.
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.end_chat_confirm_text))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()

                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored in loadingDialog so onHistoryLoadStart can dismiss it when the
                        // presenter reports back.
                        loadingDialog = DialogUtils.createLoadingDialog(ChattingActivity.this, getResources().getString(R.string.update_toast));
                        loadingDialog.show();
                        presenter.loadHistory();
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()

        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).show();
    }

    @Override
    public void onHistoryLoadStart() {
        // Dismisses only a dialog that is showing, so a stray call is harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setUnreadCount(int position) {
        // A position of -1 means no row and is ignored. Any other position must be valid in
        // uiMessages.
        if (position == -1) {
            return;
        }
        // For a text row, the same text is sent again as a new message, and the old stored row and
        // its list entry are removed. Non-text rows are left untouched.
        IMessage iMessage = uiMessages.get(position);
        if (iMessage instanceof DefaultTextMessage) {
            DefaultTextMessage defaultTextMessage = (DefaultTextMessage) iMessage;
            SpannableString content = defaultTextMessage.getMessageContent();
            // SpannableString is turned into plain text, so spans such as emoticons go out as
            // their text form.
            presenter.sendText(content.toString());

            // The old row is removed from the presenter's store and from uiMessages. messages is
            // not changed here.
            presenter.deleteMessage(iMessage.getId());
            uiMessages.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void showPendingCount(int position) {
        // For an image row, the file at its path is sent again and the old row is removed. Any
        // other type throws RuntimeException.
        IMessage iMessage = uiMessages.get(position);
        if (iMessage instanceof DefaultImageMessage) {
            DefaultImageMessage defaultImageMessage = (DefaultImageMessage) iMessage;
            String path = defaultImageMessage.getPath();
            File sendFile = new File(path);
            presenter.sendImage(sendFile);

            presenter.deleteMessage(iMessage.getId());
            uiMessages.remove(position);
            adapter.notifyItemRemoved(position);
        } else {
            throw new RuntimeException("重发图片异常,请排查");
        }
    }

    @Override
    public void showTyping(int position) {
        IMessage iMessage = uiMessages.get(position);
        if (iMessage instanceof DefaultVoiceMessage) {
            DefaultVoiceMessage voiceMessage = (DefaultVoiceMessage) iMessage;
            File sendVoice = new File(voiceMessage.getPath());
            // The voice duration is narrowed to int before it is sent again, and the old row is
            // then removed like the other resend paths.
            int time = (int) voiceMessage.getTime();
            presenter.sendVoice(sendVoice, time);

            presenter.deleteMessage(iMessage.getId());
            uiMessages.remove(position);
            adapter.notifyItemRemoved(position);
        } else {
            throw new RuntimeException("重发语音异常,请排查");
        }
    }

    @Nullable
    private Message findOriginalMessage(IMessage iMessage) {
        // Returns null for a null argument or an empty list. Otherwise it does a linear search of
        // messages for the first row with the same id.
        if (iMessage == null) {
            return null;
        }
        if (messages == null || messages.size() <= 0) {
            return null;
        }
        long messageID = iMessage.getId();
        Message m = null;
        for (int i = 0; i < messages.size(); i++) {
            m = messages.get(i);
            if (messageID == m.getId()) {
                return m;
            }
        }
        return null;
    }

    @Override
    public void showStatus(int position) {
        // Only voice rows start a download of their stored message. The lookup may return null
        // when no stored row has that id.
        IMessage iMessage = uiMessages.get(position);
        if (iMessage instanceof DefaultVoiceMessage) {
            Message message = findOriginalMessage(iMessage);
            presenter.downloadVoice(message);
        }
    }

    @Override
    public void removeMessageById(long id) {
        // Marks the voice message with this id as read.
        presenter.markVoiceRead(id);
    }

    @Override
    public void updateFileMessage(DefaultFileMessage defaultFileMessage) {
        // Passes the file message to the presenter to download.
        presenter.downloadFile(defaultFileMessage);
    }

    private void showSnackbar(String message, int resId, String ColorID) {
        // Attaches to the window's root view so the snackbar overlays the whole screen.
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content).getRootView();
        if (null != snackbar && snackbar.isShown()) {
            snackbar.dismiss();
        }
        // Any shown snackbar was dismissed just before, so only one is on screen at a time. Both
        // offsets are 0 here.
        snackbar = TSnackbar.make(viewGroup, message, 0, 0);
        snackbar.addIcon(resId, DisplayUtils.dpToPx(32f), DisplayUtils.dpToPx(32f));
        // Color.parseColor throws IllegalArgumentException for a malformed string, so callers pass
        // #RRGGBB literals.
        snackbar.setBackgroundColor(Color.parseColor(ColorID));
        snackbar.show();
    }

    @Override
    public void onKeyboardShown() {
        scrollToBottom();
    }

    private void loadMoreHistory() {
        // The loader is created lazily and shared with loadTempHistory.
        if (null == historyLoader) {
            historyLoader = new HistoryMessageLoader();
        }
        VisitorInfo visitorInfo = presenter.getVisitorInfo();
        if (null == visitorInfo) {
            swipeLy.setRefreshing(false);
            return;
        }
        // Uses the same anchor rule as loadTempHistory: the oldest row's msgId, or the visitor's
        // msgId when the list is empty or that id is empty.
        String lastLoadedMessageId = visitorInfo.getMsgId();
        // When the oldest row's msgId is empty, the visitor's msgId is written into it, so the
        // next pull uses the same anchor.
        if (messages != null && messages.size() > 0) {
            Message message = messages.get(0);
            lastLoadedMessageId = message.getMsgId();
            if (TextUtils.isEmpty(lastLoadedMessageId)) {
                message.setMsgId(visitorInfo.getMsgId());
                lastLoadedMessageId = visitorInfo.getMsgId();
            }
        }
        // If the oldest row still carries the id returned by the last page, that page added
        // nothing newer to page from, so paging stops.
        if (!TextUtils.isEmpty(lastLoadedMessageId)
                && !TextUtils.isEmpty(lastLoadedMsgId) && lastLoadedMessageId.equals(lastLoadedMsgId)) {
            showNoMoreNews();
            return;
        }

        // Requests one page older than the anchor. The spinner turned on after this call is turned
        // off by each callback path.
        historyLoader.loadHistory(visitorInfo.getCookieId(), visitorInfo.getVisitorId(), visitorInfo.getUid(), visitorInfo.getImtp(), lastLoadedMessageId, new HistoryMessageLoader.HistoryCallback() {
            @Override
            public void onLoaded(final ArrayList<Message> list, String responseMsgId) {
                // An empty page ends paging. Setting the historical flag here means the separator
                // row is never added afterwards.
                if (list == null || list.size() == 0) {
                    showNoMoreNews();
                    visitorInfo.setGetHistoricalMessage(true);
                    return;
                }
                // Stored so the next pull can tell whether the anchor has moved. It is updated
                // only for non-empty pages.
                lastLoadedMsgId = responseMsgId;
                swipeLy.setRefreshing(false);

                // This is the raw page size, so the scroll below includes entries skipped during
                // conversion.
                final int loadedCount = list.size();

                final List<IMessage> loaded = new ArrayList<>();
                final List<Message> m = new ArrayList<>();
                // The type mapping and operator flag work as in loadTempHistory. Rows that cannot
                // be converted are left out of both lists.
                for (int i = 0; i < list.size(); i++) {
                    Message message = list.get(i);
                    if (message != null) {
                        BaseMessageContent messageContent = message.getMessageContent();
                        IMessage uiMessage = null;
                        if (messageContent instanceof TextMessage) {
                            uiMessage = new DefaultTextMessage();
                        } else if (messageContent instanceof ImageMessage) {
                            uiMessage = new DefaultImageMessage();
                        } else if (messageContent instanceof FileMessage) {
                            uiMessage = new DefaultFileMessage();
                        } else if (messageContent instanceof LinkMessage) {
                            uiMessage = new DefaultTextMessage();
                        } else if (messageContent instanceof SystemMessage) {
                            uiMessage = new DefaultSystemMessage();
                        } else if (messageContent instanceof VoiceMessage) {
                            uiMessage = new DefaultVoiceMessage();
                        } else if (messageContent instanceof VideoMessage) {
                            uiMessage = new DefaultVideoMessage();
                        }
                        if (uiMessage != null) {
                            IMessage converted = MessageFactory.changeUIMessageForMessage(message, uiMessage, visitorInfo);
                            String oid = message.getOid();
                            Account account = ChatData.getInstance().getAccount();
                            if (!TextUtils.isEmpty(oid) && account != null && !TextUtils.isEmpty(oid) && oid.equals(account.getOid())) {
                                uiMessage.setOperatorForMe(true);
                            }
                            if (converted != null) {
                                loaded.add(converted);
                                m.add(message);
                            }
                        } else {
                            Log.e("TAG", "uiMessage==null请排查");
                        }
                    }
                }
                // Both lists get the converted page at index 0, so the older messages appear above
                // the ones already shown.
                messages.addAll(0, m);
                uiMessages.addAll(0, loaded);
                // Only the first successful page adds the separator, because the flag is set true
                // below on every successful page.
                if (!visitorInfo.isGetHistoricalMessage()) {
                    Log.d("tag", "isGetHistoricalMessage");
                    Message historicalMes = MessageFactory.getSystemMessage(visitorInfo, ApplicationHelper.getApplicationContext().getResources().getString(R.string.the_above_is_a_historical_message));
                    historicalMes.setMsgId(responseMsgId);
                    // The separator is stored in the database at index m.size(), the count of
                    // converted messages, and goes into uiMessages at the same index. It is added
                    // only to uiMessages, so from here on the two lists differ by one row.
                    DatabaseManager.getInstance().getMessageModule().putMessage(visitorInfo.getVisitorId(), historicalMes, m.size());
                    IMessage iMessage = MessageFactory.changeUIMessageForMessage(historicalMes, new DefaultSystemMessage(), visitorInfo);
                    if (null != iMessage) {
                        uiMessages.add(loaded.size(), iMessage);
                        visitorInfo.setGetHistoricalMessage(true);
                    }
                }

                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Message message = list.get(i);
                        message.getDirection();
                        boolean isImage = message.getMessageContent() instanceof ImageMessage;
                    }
                }

                // A full refresh is needed because rows were inserted at the start and possibly at
                // loaded.size().
                adapter.notifyDataSetChanged();
                // Keeps the previously oldest message in view: after 15 rows are prepended, it
                // sits at position 15.
                rvList.scrollToPosition(loadedCount);
                swipeLy.setRefreshing(false);
                // Set on every successful page, even when the separator could not be converted.
                visitorInfo.setGetHistoricalMessage(true);
            }

            @Override
            public void onFailure() {
                swipeLy.setRefreshing(false);
            }
        });
        swipeLy.setRefreshing(true);
    }


    /**
     * Shared by the initial temp fetch and pull-to-refresh paging, and created on first use.
     */
    private HistoryMessageLoader historyLoader;

    private LinearLayoutManager layoutManager;
    /**
     * The msgId returned by the last successful history page, compared with the current anchor to
     * detect the end of history.
     */
    private String lastLoadedMsgId;

    /**
     * Shows the no-more-history snackbar and stops the refresh spinner, so callers that return
     * through it do not have to stop it themselves.
     */
    private void showNoMoreNews() {
        if (null != snackbar && snackbar.isShown()) {
            snackbar.dismiss();
        }
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content).getRootView();
        // Unlike showSnackbar, this uses snackbarOffset and a 64dp icon, and it forces the
        // snackbar view visible before showing it.
        snackbar = TSnackbar.make(viewGroup, getResources().getString(R.string.no_more_news), 0, snackbarOffset);
        snackbar.addIcon(R.mipmap.toast_prompt, DisplayUtils.dpToPx(64f), DisplayUtils.dpToPx(64f));
        snackbar.setBackgroundColor(Color.parseColor("#FE6B6B"));
        snackbar.getView().setVisibility(View.VISIBLE);
        snackbar.show();
        swipeLy.setRefreshing(false);
    }
}
