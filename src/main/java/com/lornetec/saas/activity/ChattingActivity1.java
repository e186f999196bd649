/*
 * Runs the chat screen for one visitor, picked by the "visitor" intent extra and looked up in the
 * session's visitor map. onCreate first loads that visitor and the stored messages, turning each
 * stored Message into an adapter row through toUiMessage and the fill helpers. It then wires the
 * list, the input panel and the event subscriptions. Outgoing text, images and evaluation prompts
 * go through MessageSender, whose callbacks add rows to, or refresh rows in, the shared messages
 * list. Incoming messages and updates arrive as EventBus events and are merged into that same list
 * by id. onDestroy disposes every subscription and clears the session's current-visitor id and
 * open-screen flag.
 */
package com.lornetec.saas.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v13.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lornetec.emotioinviewlibrary.EmojiClickListener;
import com.lornetec.emotioinviewlibrary.EmojiConfig;
import com.lornetec.emotioinviewlibrary.EmojiImageLoader;
import com.lornetec.emotioinviewlibrary.EmojiPanelConfig;
import com.lornetec.imviewlibrary.adapter.IMAdapter;
import com.lornetec.imviewlibrary.config.DefaultConfig;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.message.DefaultImageMessage;
import com.lornetec.imviewlibrary.message.DefaultSystemMessage;
import com.lornetec.imviewlibrary.message.DefaultTextMessage;
import com.lornetec.imviewlibrary.message.DefaultVoiceMessage;
import com.lornetec.imviewlibrary.message.DefautFileMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.inputviewlibrary.InputView1;
import com.lornetec.inputviewlibrary.config.IconClickLisitener;
import com.lornetec.inputviewlibrary.config.IconConfig;
import com.lornetec.inputviewlibrary.config.InputViewConfig;
import com.lornetec.saas.R;
import com.lornetec.saas.session.SessionManager;
import com.lornetec.saas.service.db.ChatManager;
import com.lornetec.saas.service.db.MessageDao;
import com.lornetec.saas.service.DownloadTask;
import com.lornetec.saas.service.EmojiHelper;
import com.lornetec.saas.service.EndChatTask;
import com.lornetec.saas.service.MessageSender;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.FAQ;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.bean.message.event.AutoConnectionMessage;
import com.lornetec.saas.bean.message.event.AutoMessage;
import com.lornetec.saas.bean.message.event.NewMessage;
import com.lornetec.saas.bean.message.event.NewSendMessage;
import com.lornetec.saas.bean.message.event.RedDotMessage;
import com.lornetec.saas.bean.message.event.VisitorChangeMessage;
import com.lornetec.saas.bean.message.show.FileMessage;
import com.lornetec.saas.bean.message.show.FileResources;
import com.lornetec.saas.bean.message.show.ImageMessage;
import com.lornetec.saas.bean.message.show.LinkMessage;
import com.lornetec.saas.bean.message.show.MessageContent;
import com.lornetec.saas.bean.message.show.SystemMessage;
import com.lornetec.saas.bean.message.show.TextMessage;
import com.lornetec.saas.bean.message.show.VoiceMessage;
import com.lornetec.saas.util.ActivityUtil;
import com.lornetec.saas.util.DialogUtil;
import com.lornetec.saas.util.DisplayUtil;
import com.lornetec.saas.util.EventBus;
import com.lornetec.saas.util.FileOpener;
import com.lornetec.saas.util.ImageSizeFilter;
import com.lornetec.saas.util.ImageUtil;
import com.lornetec.saas.util.ImmersiveUtil;
import com.lornetec.saas.util.data_parse.json.GsonParse;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml816Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml823Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml870Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml892Message;
import com.lornetec.saas.view.network_error.NetWorkErrorView;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.trycatch.mysnackbar.TSnackbar;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.c.g;
import io.reactivex.f_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import live800.com.multipanellibrary.ILoadDraw;
import live800.com.multipanellibrary.IMultipanelConfig;
import live800.com.multipanellibrary.MultipanelConfig;
import live800.com.multipanellibrary.MultipanelSelectedListener;

import top.zibin.luban.Luban;

/**
 * 对话界面
 */
public class ChattingActivity1 extends BaseActivity {

    /**
     * The views below are injected by ButterKnife.bind in onCreate and stay null until that call.
     * Any method that touches them, such as updateInputMode, must run after the bind.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_name_tv)
    TextView visitorNameTv;
    @BindView(R.id.visitor_info_tv)
    ImageView visitorInfoTv;
    @BindView(R.id.visitor_chat_info_tv)
    ImageView visitorChatInfoTv;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.cl)
    ConstraintLayout cl;
    /**
     * Spacer view at the top of the layout. On KitKat and above, initChatList sets its height to
     * the status-bar height. It is cast to LinearLayout.LayoutParams there, so its parent in the
     * layout must be a LinearLayout.
     */
    @BindView(R.id.view)
    ImageView view;
    /**
     * Hosts the text box, the three icons and the emoji and more-menu panels. The code calls
     * setViewVisibilityForType with 1 after the expression icon, with 2 after the add icon on
     * empty input, and with 0 on upward scroll, FAQ launch and onPause.
     */
    @BindView(R.id.input_view)
    InputView1 inputView;

    @BindView(R.id.id_swipe_ly)
    SwipeRefreshLayout swipeLy;
    @BindView(R.id.network_error_view)
    NetWorkErrorView networkErrorView;
    /**
     * Badge for unread messages from other chats. updateUnreadCount shows or hides it from the
     * session's unread count.
     */
    @BindView(R.id.unread_number_cl)
    ConstraintLayout unreadNumberCl;
    @BindView(R.id.unread_number_tv)
    TextView unreadNumberTv;
    /**
     * Set once in loadVisitorAndHistory from the session's visitor map and read by nearly every
     * handler. Everything after onCreate's first load step assumes it is non-null.
     */
    private VisitorInfo visitorInfo;

    /**
     * Holds the listeners the message adapter calls back into: image loading, file open, resend,
     * image preview, voice read and file download. It must be fully configured before the
     * IMAdapter is built on it.
     */
    private DefaultConfig chatConfig;
    /**
     * The three input-bar icons, built in initIconConfigs. The InputViewConfig getters return
     * them, so they must be assigned before inputView.setConfig runs.
     */
    private IconConfig expressionIcon;
    private IconConfig faqIcon;
    private IconConfig addIcon;

    /**
     * Grid definition for the more-menu panel. It is built in initIconConfigs and returned from
     * getMultipanelConfig.
     */
    private MultipanelConfig multipanelConfig;

    /**
     * emojiKeys fixes the order of the emoji grid, and emojiUrls maps each key to the image the
     * loader shows. Both come from EmojiHelper and are chosen by the visitor's imtp value.
     */
    private ArrayList<String> emojiKeys;
    private HashMap<String, String> emojiUrls;
    private EmojiConfig emojiConfig;

    /**
     * Handles returned by the subscribe calls in subscribeEvents. onDestroy calls dispose on each
     * non-null handle so the handlers stop touching this finished activity.
     */
    private io.reactivex.a.b visitorChangeDisposable;
    private io.reactivex.a.b newMessageDisposable;
    private io.reactivex.a.b autoMessageDisposable;
    private io.reactivex.a.b autoConnectionDisposable;
    private io.reactivex.a.b transferRequestDisposable;
    private io.reactivex.a.b transferDoneDisposable;
    private io.reactivex.a.b redDotDisposable;

    /**
     * Created on first use by sendText, sendImageFile or sendEvaluation, then reused for every
     * later send from this screen.
     */
    private MessageSender messageSender;
    /**
     * Created on first confirmation in showEndChatDialog and reused if the user ends the chat
     * again after a failure.
     */
    private EndChatTask endChatTask;
    /**
     * Progress dialog shown while the end-chat request runs. Each confirmation replaces it with a
     * new dialog, and dismissLoadingDialog closes whichever one is current.
     */
    private Dialog loadingDialog;

    /**
     * At most one top snackbar is kept. Each new one first dismisses a shown predecessor, so quick
     * transfer notices or failures replace each other instead of stacking. snackbarDuration is
     * passed unchanged to every TSnackbar.make call.
     */
    private TSnackbar snackbar;
    private int snackbarDuration = 0;

    /**
     * Created lazily by the download listener and shared by all file downloads started from this
     * screen.
     */
    private DownloadTask downloadTask;

    /**
     * True when the visitor's imtp string is non-empty. It selects the 4-tile menu without
     * evaluation, input type 2 instead of 1, always-plain text sending, and ending the chat
     * instead of pushing an evaluation.
     */
    private boolean imtpMode;

    private static final String[] cameraPermissions = {Manifest.permission.CAMERA};

    /**
     * selectedPaths holds the latest picker result. cameraImagePath is set by createPhotoFile just
     * before the camera launches and read back in onActivityResult, because the capture intent
     * writes to that file instead of returning data.
     */
    List<String> selectedPaths;
    public String cameraImagePath = null;
    /**
     * The adapter is built over the messages list itself, so every add, remove or replace on
     * messages must be followed by a notify call on this adapter.
     */
    IMAdapter messageAdapter = null;
    /**
     * dbMessages keeps the stored Message objects and messages keeps the adapter rows. Stored
     * messages whose content maps to no row type appear only in dbMessages.
     */
    ArrayList<Message> dbMessages = new ArrayList<>();
    ArrayList<IMessage> messages = new ArrayList<>();

    /**
     * Next page number the pull-to-refresh handler asks queryPage for. Values below 1 mean no
     * older page remains. It starts at 2, rises by one after each non-empty page, and becomes 0
     * after an empty page or a completed full load.
     */
    int historyPage = 2;

    /**
     * The order of steps matters. ButterKnife.bind must precede loadVisitorAndHistory, because
     * that method calls updateInputMode on inputView. initChatList needs visitorInfo and imtpMode
     * from the load. The subscriptions use messageAdapter, which initChatList creates.
     * setChatActivityOpen(true) is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManager.getInstance().setChatActivityOpen(true);
        StatusBarUtil.setTranslucentForImageView(this, 0, view);
        setContentView(R.layout.activity_chatting);
        ButterKnife.bind(this);
        loadVisitorAndHistory();
        initChatList();
        subscribeEvents();
        // Sets the badge once at start. Later changes arrive through the RedDotMessage
        // subscription.
        updateUnreadCount();
    }

    /**
     * Configures everything that depends on the loaded visitor: the scroll-to-collapse listener,
     * status-bar padding, pull-to-refresh paging, input icons, title, adapter listeners, header
     * buttons and the initial scroll to the newest row.
     */
    private void initChatList() {
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Negative dy means the list moved toward older rows. Any such scroll of more than
                // one pixel collapses an open emoji or more panel, so the user can read history
                // with the full height.
                if (dy < -1) {
                    inputView.setViewVisibilityForType(0);
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Posted to run after layout, so the spacer's layout params exist before its height is
            // replaced with the status-bar height.
            cl.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.height = DisplayUtil.getStatusBarHeight(ChattingActivity1.this);
                    view.setLayoutParams(params);
                    ImmersiveUtil.apply(ChattingActivity1.this);
                }
            });
        }
        swipeLy.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //设置刷新进度颜色
        swipeLy.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimaryDark);
        // Pull-to-refresh shows the spinner, then loads the next older page in a callback handed
        // AndroidSchedulers.mainThread(). That lets the callback change messages and the adapter
        // directly, and it turns the spinner off on every path.
        swipeLy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeLy.setRefreshing(true);
                f_2.a(1000, TimeUnit.MILLISECONDS)
                        .a(AndroidSchedulers.mainThread())
                        .a(new g<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                //分页读取历史消息
                                if (historyPage < 1) {
                                    //如果查询页小于1，则代表已经无更多历史消息
                                } else {
                                    // Each row of the page is inserted at index i, so the page
                                    // keeps its returned order above the existing rows. For
                                    // example, page [a, b, c] over existing [x, y] gives [a, b, c,
                                    // x, y].
                                    List<Message> list = ChatManager.getInstance().getMessageDao().queryPage(historyPage);
                                    if ((list != null) && (list.size() > 0)) {
                                        for (int i = 0; i < list.size(); i++) {
                                            Message message = list.get(i);
                                            dbMessages.add(i, message);
                                            MessageContent messageContent = message.getMessageContent();
                                            IMessage uiMessage = null;
                                            // Picks the row class from the content class.
                                            // LinkMessage is shown as a text row, and any other
                                            // content class leaves uiMessage null so the entry is
                                            // skipped.
                                            if (messageContent instanceof TextMessage) {
                                                uiMessage = new DefaultTextMessage();
                                            } else if (messageContent instanceof ImageMessage) {
                                                uiMessage = new DefaultImageMessage();
                                            } else if (messageContent instanceof FileMessage) {
                                                uiMessage = new DefautFileMessage();
                                            } else if (messageContent instanceof LinkMessage) {
                                                uiMessage = new DefaultTextMessage();
                                            } else if (messageContent instanceof VoiceMessage) {
                                                uiMessage = new DefaultVoiceMessage();
                                            } else if (messageContent instanceof SystemMessage) {
                                                uiMessage = new DefaultSystemMessage();
                                            }
                                            if (uiMessage != null) {
                                                uiMessage = toUiMessage(message, uiMessage);
                                                if (uiMessage != null)
                                                    messages.add(i, uiMessage);
                                            }
                                        }
                                        // A full refresh is used because rows were inserted at the
                                        // top and shift every existing position. The scroll to 0
                                        // brings the newly loaded oldest rows into view.
                                        messageAdapter.notifyDataSetChanged();
                                        rvList.smoothScrollToPosition(0);
                                        // A non-empty page moves the cursor to the next page. An
                                        // empty or null page sets it to 0, so later pulls skip the
                                        // query and only stop the spinner.
                                        historyPage += 1;
                                    } else {
                                        historyPage = 0;
                                    }
                                }
                                swipeLy.setRefreshing(false);
                            }
                        });
            }
        });
        // Must run before anything reads the icon, menu or emoji configs, because it assigns them
        // and hands them to inputView.setConfig.
        initIconConfigs();
        // The title falls back to the visitor id when the name is null or empty.
        if (!TextUtils.isEmpty(visitorInfo.getVisitorName())) {
            visitorNameTv.setText(visitorInfo.getVisitorName());
        } else {
            visitorNameTv.setText(visitorInfo.getVisitorId());
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(linearLayoutManager);
        // 消息布局的配置
        chatConfig = new DefaultConfig(this);
        chatConfig.setLoadDisplayLisitener(new IConfig.loadDisplayListener() {
            @Override
            public void LoadDisplayFile(ImageView imageView, String path) {
                // Glide is given the application instance instead of the activity, so these image
                // loads are not tied to this screen's lifecycle.
                Glide.with(App.getInstance()).load(path).dontAnimate().into(imageView);
            }
        });
        //文件点击事件
        chatConfig.setFileClickListeren(new IConfig.FileClickListeren() {
            @Override
            public void onFileMessageClick(String realPath) {
                FileOpener.open(realPath, ChattingActivity1.this);
            }
        });
        // Resend works by sending a fresh copy, deleting the failed row's stored message by id and
        // removing the row. The new copy's row is appended by the send's onStart, so a resent
        // message moves to the bottom of the list. position must be an index into messages, which
        // is the adapter's list.
        chatConfig.setReMessageListeren(new IConfig.ReMessageListeren() {
            @Override
            public void reSendTextMessage(int position) {
                IMessage imMessage = messages.get(position);
                if (imMessage instanceof DefaultTextMessage) {
                    SpannableString textMessage = ((DefaultTextMessage) imMessage).getMessageContent();
                    sendText(textMessage.toString());
                    ChatManager.getInstance().getMessageDao().deleteById(imMessage.getId());
                    messages.remove(position);
                    messageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void reSendImageMessage(int position) {
                IMessage imMessage = messages.get(position);
                if (imMessage instanceof DefaultImageMessage) {
                    String reSendPath = ((DefaultImageMessage) imMessage).getPath();
                    // The image is resent from its stored local path. sendImageFile reads the
                    // dimensions again from that file.
                    sendImageFile(new File(reSendPath));
                    ChatManager.getInstance().getMessageDao().deleteById(imMessage.getId());
                    messages.remove(position);
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });
        //图片点击事件
        chatConfig.setImageMessageClickListeren(new IConfig.ImageMessageClickListeren() {
            @Override
            public void onImageMessageClick(String path) {
                // 点击图片跳转
                Intent intent = new Intent(ChattingActivity1.this, PreviewViewActivity.class);
                intent.putExtra("path", path);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, 0);
            }
        });
        // Marks a voice message as read in storage. The stored row is reloaded by id, its
        // VoiceMessage is flagged read, and the content is serialized to JSON again into the
        // message's content field before saving, so the flag survives the next load.
        chatConfig.setVoiceClickListeren(new IConfig.VoiceClickListeren() {
            @Override
            public void onVoiceMessageClick(long voiceId) {
                MessageDao messageDao = ChatManager.getInstance().getMessageDao();
                Message message = messageDao.queryById(voiceId);
                MessageContent messageContent = message.getMessageContent();
                if (messageContent instanceof VoiceMessage) {
                    ((VoiceMessage) messageContent).setRead(true);
                    message.setContent(new Gson().toJson(messageContent));
                    messageDao.save(message);
                }
            }
        });
        // Downloads a received file for the tapped row. The stored Message is reloaded by the
        // row's id, and progress, success and failure each save it and post a NewMessage marked as
        // an update. The newMessage subscription then replaces the row with the same id instead of
        // appending one.
        chatConfig.setDownFieListener(new IConfig.DownFieListener() {
            @Override
            public void downFile(DefautFileMessage fileMessage) {
                if (downloadTask == null) {
                    downloadTask = new DownloadTask();
                }
                final Message fileMessage2 = ChatManager.getInstance().getMessageDao().queryById(fileMessage.getId());
                final String visitorId = visitorInfo.getVisitorId();
                if (fileMessage2 != null) {
                    downloadTask.download(fileMessage2, new DownloadTask.DownloadCallback() {
                        @Override
                        public void onSucces(String fileName) {
                            Logger.d("下载文件成功");
                            ChatManager.getInstance().getMessageDao().save(fileMessage2);
                            //回传给界面 通知更新
                            NewMessage callbackMessage = new NewMessage("835", fileMessage2, visitorId);
                            callbackMessage.setUpdateMessage(true);
                            EventBus.getDefault().post(callbackMessage);
                        }

                        @Override
                        public void onErrod() {
                            Logger.d("普通访客:下载文件失败");
                            ChatManager.getInstance().getMessageDao().save(fileMessage2);
                            //回传给界面 通知更新
                            NewMessage callbackMessage = new NewMessage("835", fileMessage2, visitorId);
                            callbackMessage.setUpdateMessage(true);
                            EventBus.getDefault().post(callbackMessage);
                        }

                        @Override
                        public void onProgress(int i) {
                            // Only forward progress is saved and posted. For example, with 40
                            // stored, a callback of 35 is ignored and 60 is saved. Each accepted
                            // step also sets received status to 1.
                            if (i > fileMessage2.getProgress()) {
                                fileMessage2.setProgress(i);
                                fileMessage2.setReceivedStatus(1);
                                //回传给界面 通知更新
                                NewMessage callbackMessage = new NewMessage("835", fileMessage2, visitorId);
                                callbackMessage.setUpdateMessage(true);
                                ChatManager.getInstance().getMessageDao().save(fileMessage2);
                                EventBus.getDefault().post(callbackMessage);
                            }
                        }
                    });
                }

            }
        });
        // The adapter keeps this same list, which is why later changes only need notify calls and
        // never a new adapter.
        messageAdapter = new IMAdapter(messages, chatConfig);
        rvList.setAdapter(messageAdapter);
        // The soft keyboard is hidden through the input view before finish and again through
        // ActivityUtil afterwards. The exit uses a slide-out-right transition.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputView.hideSoftInput(ChattingActivity1.this);
                finish();
                ActivityUtil.hideSoftKeyboard(ChattingActivity1.this);
                overridePendingTransition(0, android.R.anim.slide_out_right);
            }
        });
        visitorInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(ChattingActivity1.this, VisitorInfoActivity.class);
                intent1.putExtra("visitor", visitorInfo.getVisitorId());
                startActivity(intent1);
            }
        });
        visitorChatInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(ChattingActivity1.this, VisitorChatInfoActivity.class);
                intent2.putExtra("visitor", visitorInfo.getVisitorId());
                startActivity(intent2);
            }
        });
        // A one-time scroll to the newest row, posted with a 300 ms delay, gives the list time to
        // lay out the rows loaded at startup.
        inputView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int itemCount = messageAdapter.getItemCount();
                if (itemCount > 0) {
                    messageAdapter.notifyDataSetChanged();
                    rvList.smoothScrollToPosition(itemCount - 1);
                }
            }
        }, 300);
        // Applies the visitor's current status to the input bar once the view setup is complete.
        updateInputMode(visitorInfo);
    }

    /**
     * Shows the badge only for a positive count and caps the text at two digits. For example, 150
     * shows "99+", 7 shows "7", and 0 hides the badge.
     */
    private void updateUnreadCount() {
        int count = SessionManager.getInstance().getUnreadCount();
        if (count > 0) {
            unreadNumberCl.setVisibility(View.VISIBLE);
            if (count > 99) {
                unreadNumberTv.setText("99+");
            } else {
                unreadNumberTv.setText("" + count);
            }
        } else {
            unreadNumberCl.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the three icons, the more-menu grid and the emoji panel, then passes them to
     * inputView. The input type passed is 2 in imtp mode and 1 otherwise.
     */
    private void initIconConfigs() {
        int inputType = imtpMode ? 2 : 1;
        // The expression icon opens panel type 1 and then schedules a scroll to the last row, so
        // the newest message stays visible above the panel. It is the only icon built with the
        // boolean argument set to true.
        expressionIcon = new IconConfig(R.mipmap.ic_expression, R.mipmap.ic_expression_blue, R.mipmap.ic_expression_blue, true, new IconClickLisitener() {
            @Override
            public void onClick() {
                inputView.setViewVisibilityForType(1);
                f_2.a(300, TimeUnit.MILLISECONDS)
                        .a(AndroidSchedulers.mainThread())
                        .a(new g<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                int itemCount = messageAdapter.getItemCount();
                                if (itemCount > 0) {
                                    rvList.smoothScrollToPosition(itemCount - 1);
                                }
                            }
                        });
            }
        });
        // Opens the FAQ and link picker for faqRequestCode and collapses any panel. The chosen
        // entry comes back through onActivityResult.
        faqIcon = new IconConfig(R.mipmap.ic_commonlanguage, R.mipmap.ic_commonlanguage_blue, R.mipmap.ic_commonlanguage_blue, false, new IconClickLisitener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(ChattingActivity1.this, FAQAndLinkActivity.class);
                startActivityForResult(intent, faqRequestCode);
                overridePendingTransition(android.R.anim.slide_in_left, 0);
                inputView.setViewVisibilityForType(0);
            }
        });
        // The add icon doubles as the send button. With an empty input it opens the more panel
        // (type 2) and scrolls to the end. Otherwise it sends the text and clears the input.
        addIcon = new IconConfig(R.mipmap.ic_add, R.mipmap.ic_add, R.mipmap.ic_add_blue, false, new IconClickLisitener() {
            @Override
            public void onClick() {
                String content = inputView.getInputViewContent();
                if (TextUtils.isEmpty(content)) {
                    //如果输入框无文字，则弹出更多菜单
                    inputView.setViewVisibilityForType(2);
                    f_2.a(300, TimeUnit.MILLISECONDS)
                            .a(AndroidSchedulers.mainThread())
                            .a(new g<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    int itemCount = messageAdapter.getItemCount();
                                    if (itemCount > 0) {
                                        rvList.smoothScrollToPosition(itemCount - 1);
                                    }
                                }
                            });
                } else {
                    //否则发送信息
                    sendText(content);
                    inputView.serContent("");
                }
            }
        });
        // Tile positions match the cases in onMultipanelSelected: 0 picture, 1 camera, 2 transfer,
        // 3 evaluate, 4 end chat. In imtp mode the evaluate tile is left out, so the label at
        // position 3 is end chat, and case 3 routes to showEndChatDialog through the same imtpMode
        // check, so label and action agree.
        int icons[], labels[];
        if (imtpMode) {
            icons = new int[]{
                    R.mipmap.pop_btn_picture,
                    R.mipmap.pop_btn_photo,
                    R.mipmap.pop_btn_delivery,
                    R.mipmap.pop_btn_over};
            labels = new int[]{
                    R.string.picture__more_collection_cell_title,
                    R.string.camera__more_collection_cell_title,
                    R.string.delivery__more_collection_cell_title,
                    R.string.end_Chat__more_collection_cell_title};
        } else {
            icons = new int[]{
                    R.mipmap.pop_btn_picture,
                    R.mipmap.pop_btn_photo,
                    R.mipmap.pop_btn_delivery,
                    R.mipmap.pop_btn_evaluate,
                    R.mipmap.pop_btn_over};
            labels = new int[]{
                    R.string.picture__more_collection_cell_title,
                    R.string.camera__more_collection_cell_title,
                    R.string.delivery__more_collection_cell_title,
                    R.string.evaluate__more_collection_cell_title,
                    R.string.end_Chat__more_collection_cell_title};
        }
        final int iconIds[] = icons;
        final int labelIds[] = labels;
        // The grid always reports 5 items in 2 rows by 4 columns, whichever icon set was chosen
        // above.
        multipanelConfig = new MultipanelConfig(new IMultipanelConfig() {
            @Override
            public int getItemCount() {
                return 5;
            }

            @Override
            public int getRows() {
                return 2;
            }

            @Override
            public int getColumns() {
                return 4;
            }
        }, new ILoadDraw() {
            @Override
            public void LoadDisplayFile(Context mContext, ImageView mImageView, TextView mLabelView, int mPostion) {
                // The bounds check covers imtp mode, where the arrays hold 4 entries. Position 4
                // then gets no icon or label instead of throwing.
                if (mPostion < iconIds.length && mPostion < labelIds.length) {
                    mImageView.setBackgroundResource(iconIds[mPostion]);
                    mLabelView.setText(labelIds[mPostion]);
                }
            }
        }, new MultipanelSelectedListener() {
            @Override
            public void onMultipanelSelected(int position) {
                switch (position) {
                    // Opens the Matisse picker for up to 9 JPEG, PNG or GIF images, with
                    // thumbnails at half scale. ImageSizeFilter is given 320, 320 and 5 * 1024 *
                    // 1024 = 5,242,880 bytes. The chosen paths arrive in onActivityResult under
                    // REQUEST_CODE_CHOOSE.
                    case 0:
                        //图片
                        Matisse.from(ChattingActivity1.this)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                                .countable(true)
                                .maxSelectable(9)
                                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.5f)
                                .imageEngine(new GlideEngine())
                                .forResult(REQUEST_CODE_CHOOSE);
                        break;
                    case 1:
                        //拍照 检查摄像头权限 请求权限
                        boolean isGranted = true;
                        // Runtime permission checks exist only from API 23, so below that the
                        // camera opens at once. Otherwise the request result comes back in
                        // onRequestPermissionsResult under CAMERA_REQUEST_CODE.
                        if (android.os.Build.VERSION.SDK_INT >= 23) {
                            isGranted = hasPermissions(cameraPermissions);
                        }
                        if (isGranted) {
                            openCamera();
                        } else {
                            ActivityCompat.requestPermissions(ChattingActivity1.this, cameraPermissions, CAMERA_REQUEST_CODE);
                        }
                        break;
                    case 2:
                        //转接
                        Intent intent = new Intent(ChattingActivity1.this, TransferDialogActivity.class);
                        // The whole visitor object is passed to the transfer screen as a JSON
                        // string in the "VisitorInfo" extra.
                        intent.putExtra("VisitorInfo", new GsonParse().to(visitorInfo));
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.slide_in_left, 0);
                        break;
                    case 3:
                        //评价或者结束会话
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChattingActivity1.this);
                        // If an evaluation was already pushed, the user must confirm before it is
                        // pushed again. Both paths set the pushed flag and then either end the
                        // chat (imtp mode) or push the evaluation.
                        if (visitorInfo.getHasPushedEvaluated()) {
                            builder.setMessage(ChattingActivity1.this.getResources().getString(R.string.pushed_evaluation_infomation_notification_text1))
                                    .setPositiveButton(ChattingActivity1.this.getResources().getString(R.string.ok),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    visitorInfo.setHasPushedEvaluated(true);
                                                    if (imtpMode) {
                                                        showEndChatDialog();
                                                    } else {
                                                        sendEvaluation();
                                                    }
                                                }
                                            }).setNegativeButton(ChattingActivity1.this.getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setCancelable(false).show();
                        } else {
                            visitorInfo.setHasPushedEvaluated(true);
                            if (imtpMode) {
                                showEndChatDialog();
                            } else {
                                sendEvaluation();
                            }
                        }
                        break;
                    case 4:
                        //结束会话
                        showEndChatDialog();
                        break;
                }
            }
        });
        //表情键盘
        EmojiHelper emojiHelper = EmojiHelper.getInstance();
        // An empty imtp or "sdkchat" selects the SDK emoji set, and any other value selects the IM
        // set. The same imtp value goes to insertEmoji and toEmojiText, so inserted and rendered
        // emoji use the same set.
        if (TextUtils.isEmpty(visitorInfo.getImtp()) || "sdkchat".equals(visitorInfo.getImtp())) {
            emojiKeys = emojiHelper.getSdkEmojiKeys();
            emojiUrls = emojiHelper.getSdkEmojiUrls();
        } else {
            emojiKeys = emojiHelper.getImEmojiKeys();
            emojiUrls = emojiHelper.getImEmojiUrls();
        }
        // The panel pages 3 rows by 6 columns, so 18 emoji per page, and its item count is
        // emojiUrls.size(). The loader looks up the key at the position and then that key's URL,
        // so emojiKeys must hold at least as many entries as the map.
        emojiConfig = new EmojiConfig(
                new EmojiPanelConfig() {
                    @Override
                    public int getItemCount() {
                        return emojiUrls.size();
                    }

                    @Override
                    public int getRows() {
                        return 3;
                    }

                    @Override
                    public int getColumns() {
                        return 6;
                    }
                },
                new EmojiImageLoader() {
                    @Override
                    public void loadEmoji(Context mContext, ImageView mImageView, int mPostion) {
                        Glide.with(mContext).
                                load(emojiUrls.get(emojiKeys.get(mPostion)))
                                .into(mImageView);
                    }
                },
                new EmojiClickListener() {
                    @Override
                    public void onEmojiClick(int mPostion) {
                        //点击表情后向输入框添加表情对应的Url
                        EditText editText = inputView.getInputEditView();
                        // Inserts the emoji at the clicked grid position into the edit text.
                        // EmojiHelper uses imtp to choose the matching set.
                        EmojiHelper.getInstance().insertEmoji(editText, mPostion, visitorInfo.getImtp());
                    }

                    @Override
                    public void onDeleteClick() {
                        //点击删除后删除对应的Url或者一个文字
                        EditText editText = inputView.getInputEditView();
                        EmojiHelper.getInstance().deleteEmoji(editText);
                    }
                }
        );
        // The getters return the fields assigned above, so the icons, menu and emoji configs must
        // exist before this call.
        inputView.setConfig(new InputViewConfig() {
            @Override
            public IconConfig getFirstIconConfig() {
                return expressionIcon;
            }

            @Override
            public IconConfig getSecondIconConfig() {
                return faqIcon;
            }

            @Override
            public IconConfig getThirdIconConfig() {
                return addIcon;
            }

            // Focusing the input scrolls to the newest row 300 ms later, after the keyboard has
            // had time to shrink the list.
            @Override
            public void onInputViewGetfocus() {
                //获取焦点的时候将列表滚动到底部
                inputView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int itemCount = messageAdapter.getItemCount();
                        if (itemCount > 0) {
                            messageAdapter.notifyDataSetChanged();
                            rvList.smoothScrollToPosition(itemCount - 1);
                        }
                    }
                }, 300);
            }

            // FAQ suggestions are computed on each text change, but only when auto-FAQ is enabled
            // in the session. The list from searchFaq is then opened under the input.
            @Override
            public void onTextChange(String search) {
                //搜索FAQ
                if (SessionManager.getInstance().isAutoFaqEnabled()) {
                    ArrayList<String> faqList = searchFaq(search);
                    inputView.openAutoFaq(faqList);
                }
            }

            @Override
            public MultipanelConfig getMultipanelConfig() {
                return multipanelConfig;
            }

            @Override
            public EmojiConfig getEmojiConfig() {
                return emojiConfig;
            }
        }, inputType);
    }

    /**
     * Pushes an evaluation request as a system message with code 1 and the notification text.
     * Unlike text and image sends, the row and the NewSendMessage event are added only on success,
     * so a failed push leaves no row and shows a red snackbar instead.
     */
    private void sendEvaluation() {
        if (messageSender == null) {
            messageSender = new MessageSender();
        }
        final Message sendMessage = new Message();
        final IMessage uiMessage = new DefaultSystemMessage();
        SystemMessage systemMessage = new SystemMessage();
        systemMessage.setMessageContent(getResources().getString(R.string.pushed_evaluation_infomation_notification_text));
        systemMessage.setCode(1);
        sendMessage.setSendTime(System.currentTimeMillis());
        sendMessage.setMessageContent(systemMessage);
        messageSender.send(sendMessage, visitorInfo, new MessageSender.SendCallback() {
            @Override
            public void onStart() {
                Log.d("TAG", "推送满意度评价");
            }

            @Override
            public void onSuccess() {
                Log.d("TAG", "满意度推送成功");
                IMessage message = toUiMessage(sendMessage, uiMessage);
                EventBus.getDefault().post(new NewSendMessage(sendMessage, visitorInfo.getVisitorId()));
                if (message != null) {
                    messages.add(message);
                    messageAdapter.notifyDataSetChanged();
                    rvList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                }
            }

            @Override
            public void onFailed() {
                Log.d("TAG", "推送满意度失败");
                // The snackbar is attached to the root view of the content frame, so it shows
                // above the whole window.
                final ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content).getRootView();
                if (snackbar != null && snackbar.isShown()) {
                    snackbar.dismiss();
                }
                snackbar = TSnackbar.make(viewGroup, getResources().getString(R.string.pushed_evaluation_failed_toast_text), 0, snackbarDuration);
                snackbar.addIcon(R.mipmap.toast_fail, DisplayUtil.dpToPx(32.0F), DisplayUtil.dpToPx(32.0F));
                snackbar.setBackgroundColor(Color.parseColor("#FE6B6B"));
                snackbar.show();
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Returns suggestions from the account's company FAQ and then its private FAQ. Each entry's
     * content must contain the search text but not equal it, and the match is case-sensitive. For
     * example, "refund" keeps "refund policy" but drops "refund". An empty search or no account
     * gives an empty list, and duplicates found in both lists are kept.
     */
    @NonNull
    private ArrayList<String> searchFaq(String search) {
        GsonParse gsonParse = new GsonParse();
        ArrayList<String> faqList = new ArrayList<>();
        Account account = SessionManager.getInstance().getAccount();
        if (!TextUtils.isEmpty(search) && account != null) {
            String companyFaq = account.getCompanyFaq();
            if (!TextUtils.isEmpty(companyFaq)) {
                // The company FAQ is stored on the account as a JSON string and parsed into
                // Xml816Message. A null parse or a null or empty list adds nothing.
                Xml816Message xmlFaqResponse = gsonParse.from(companyFaq, Xml816Message.class);
                if (xmlFaqResponse != null) {
                    ArrayList<FAQ> faqApis = xmlFaqResponse.getFaqApis();
                    if (faqApis != null && faqApis.size() != 0) {
                        for (int i = 0; i < faqApis.size(); i++) {
                            FAQ faqApi = faqApis.get(i);
                            if (faqApi != null) {
                                String content = faqApi.getContent();
                                if (!TextUtils.isEmpty(content) && content.contains(search) && !content.equals(search)) {
                                    faqList.add(content);
                                }
                            }
                        }
                    }
                }
            }
            String privateFaq = account.getPrivateFaq();
            if (!TextUtils.isEmpty(privateFaq)) {
                // The private FAQ is parsed the same way into Xml892Message, and its matches are
                // appended after the company matches.
                Xml892Message xmlfaqSelfResponse = gsonParse.from(privateFaq, Xml892Message.class);
                if (xmlfaqSelfResponse != null) {
                    ArrayList<FAQ> faqApis = xmlfaqSelfResponse.getFaqApis();
                    if (faqApis != null && faqApis.size() != 0) {
                        for (int i = 0; i < faqApis.size(); i++) {
                            FAQ faqApi = faqApis.get(i);
                            if (faqApi != null) {
                                String content = faqApi.getContent();
                                if (!TextUtils.isEmpty(content) && content.contains(search) && !content.equals(search)) {
                                    faqList.add(content);
                                }
                            }
                        }
                    }
                }
            }
        }
        return faqList;
    }

    /**
     * Sends one piece of typed text, as a link when the whole input is a single http or https
     * address and as plain text otherwise. onStart appends the row, and onSuccess and onFailed
     * refresh that same row in place.
     */
    private void sendText(String content) {
        if (messageSender == null) {
            messageSender = new MessageSender();
        }
        final Message sendMessage = new Message();
        final IMessage uiMessage = new DefaultTextMessage();
        MessageContent sendMessageContent;
        // 以http: 或 https: 开头的字符串
        int type = 1;
        // The match is case-insensitive. type becomes 0 only when some match spans the whole
        // input. A lone https address qualifies, but text with words before or after an address
        // stays plain text because the match is shorter than the input.
        String regex = "(https?)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        Pattern pattern = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        while(matcher.find()){
            if (matcher.group().length() == content.length()){
               type = 0;
            }
        }
        // 创建纯文本信息，imtp模式下不发送链接信息
        if (type != 0 || imtpMode) {
            // Imtp mode forces plain text even for a lone address. Either way the content object
            // is attached to the Message before MessageSender sees it.
            TextMessage textMessage = new TextMessage();
            textMessage.setMessageContent(content);
            sendMessageContent = textMessage;
        }else{
            LinkMessage  linkMessage = new LinkMessage();
            linkMessage.setLinkUrl(content);
            sendMessageContent = linkMessage;
        }

        sendMessage.setSendTime(System.currentTimeMillis());
        sendMessage.setMessageContent(sendMessageContent);
        // The row is appended and NewSendMessage is posted when sending starts, so the message
        // appears at once. The later callbacks run toUiMessage again on the same uiMessage
        // instance already in the list, refilling its status from sendMessage in place.
        // notifyDataSetChanged then shows the new state without adding a second row.
        messageSender.send(sendMessage, visitorInfo, new MessageSender.SendCallback() {
            @Override
            public void onStart() {
                Log.d("TAG", "文字开始发送");
                EventBus.getDefault().post(new NewSendMessage(sendMessage, visitorInfo.getVisitorId()));
                IMessage message = toUiMessage(sendMessage, uiMessage);
                if (message != null) {
                    messages.add(message);
                    messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
                    rvList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                }
            }

            @Override
            public void onSuccess() {
                Log.d("TAG", "文字发送成功");
                IMessage message = toUiMessage(sendMessage, uiMessage);
                if (message != null) {
                    messageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed() {
                Log.d("TAG", "文字发送失败");
                IMessage message = toUiMessage(sendMessage, uiMessage);
                if (message != null) {
                    messageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        });

    }

    /**
     * Registers the EventBus handlers, each observed on the main thread except the auto-connection
     * one. Their handles are kept in fields so onDestroy can dispose them.
     */
    private void subscribeEvents() {
        redDotDisposable = EventBus.getDefault()
                .toObservable(RedDotMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new g<RedDotMessage>() {
                    @Override
                    public void accept(RedDotMessage mRedDotMessage) {
                        updateUnreadCount();
                    }
                });
        // A transfer request (Xml823Message) and a finished transfer (Xml870Message) both show the
        // same orange snackbar with the same text, replacing any snackbar already shown.
        transferRequestDisposable = EventBus.getDefault()
                .toObservable(Xml823Message.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new g<Xml823Message>() {
                    @Override
                    public void accept(Xml823Message xml823Message) {
                        final ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content).getRootView();
                        if (snackbar != null && snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                        snackbar = TSnackbar.make(viewGroup, getResources().getString(R.string.chat_request_tips_transfer_toast_text), 0, snackbarDuration);
                        snackbar.addIcon(R.mipmap.toast_afferent, DisplayUtil.dpToPx(32.0F), DisplayUtil.dpToPx(32.0F));
                        snackbar.setBackgroundColor(Color.parseColor("#FFB05B"));
                        snackbar.show();
                    }
                });
        transferDoneDisposable = EventBus.getDefault()
                .toObservable(Xml870Message.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new g<Xml870Message>() {
                    @Override
                    public void accept(Xml870Message xml870Message) {
                        final ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content).getRootView();
                        if (snackbar != null && snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                        snackbar = TSnackbar.make(viewGroup, getResources().getString(R.string.chat_request_tips_transfer_toast_text), 0, snackbarDuration);
                        snackbar.addIcon(R.mipmap.toast_afferent, DisplayUtil.dpToPx(32.0F), DisplayUtil.dpToPx(32.0F));
                        snackbar.setBackgroundColor(Color.parseColor("#FFB05B"));
                        snackbar.show();
                    }
                });
        // Reacts only to updates for this screen's visitor and re-applies the input mode from the
        // incoming visitor, so a status change enables or disables the input while the screen is
        // open.
        visitorChangeDisposable = EventBus.getDefault()
                .toObservable(VisitorChangeMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new g<VisitorChangeMessage>() {
                    @Override
                    public void accept(VisitorChangeMessage mVisitorChangeMessage) {
                        VisitorInfo visitor = mVisitorChangeMessage.getInfo();
                        if (visitor.getVisitorId().equals(visitorInfo.getVisitorId())) {
                            if (!TextUtils.isEmpty(visitorInfo.getVisitorName())) {
                                visitorNameTv.setText(visitorInfo.getVisitorName());
                            } else {
                                visitorNameTv.setText(visitor.getVisitorId());
                            }
                            updateInputMode(visitor);
                        }
                    }
                });
        // Merges live messages for this visitor into the list. If a row already has the same
        // positive id, it is replaced in place and the handler returns, which is how download
        // progress and status updates change existing rows. Otherwise the row is appended and the
        // list scrolls to it.
        newMessageDisposable = EventBus.getDefault()
                .toObservable(NewMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new g<NewMessage>() {
                    @Override
                    public void accept(NewMessage newMessage) {
                        String visitorId = newMessage.getVisitorId();
                        if (!TextUtils.isEmpty(visitorId) && visitorId.equals(visitorInfo.getVisitorId())) {
                            //以下为即时信息的消息适配
                            Message message = newMessage.getMessage();
                            MessageContent messageContent = message.getMessageContent();
                            if (messageContent != null) {
                                IMessage uiMessage = null;
                                if (messageContent instanceof TextMessage) {
                                    uiMessage = new DefaultTextMessage();
                                }
                                // Separate checks; the last matching class wins. Content with no
                                // matching class, such as a link, leaves uiMessage null, and
                                // toUiMessage returns null for a null row, so the event is
                                // dropped.
                                if (messageContent instanceof ImageMessage) {
                                    uiMessage = new DefaultImageMessage();
                                }
                                if (messageContent instanceof VoiceMessage) {
                                    uiMessage = new DefaultVoiceMessage();
                                }
                                if (messageContent instanceof SystemMessage) {
                                    uiMessage = new DefaultSystemMessage();
                                }
                                if (messageContent instanceof FileMessage) {
                                    uiMessage = new DefautFileMessage();
                                }
                                uiMessage = toUiMessage(message, uiMessage);
                                if (uiMessage != null) {
                                    //更新消息状态
                                    if (uiMessage != null) {
                                        long messageId = uiMessage.getId();
                                        if (messageId > 0) {
                                            for (int i = 0; i < messages.size(); i++) {
                                                if (messages.get(i).getId() == messageId) {
                                                    messages.remove(i);
                                                    messages.add(i, uiMessage);
                                                    messageAdapter.notifyDataSetChanged();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    // An empty list is refilled through setNewData instead of an
                                    // item-inserted notice.
                                    if (messages.size() == 0) {
                                        messages.add(uiMessage);
                                        messageAdapter.setNewData(messages);
                                    } else {
                                        //添加消息
                                        messages.add(uiMessage);
                                        int lastIndex = messages.size() - 1;
                                        messageAdapter.notifyItemInserted(lastIndex);
                                        rvList.smoothScrollToPosition(lastIndex);
                                    }
                                }
                            }
                        }
                    }
                });
        // Mirrors sendText's callbacks for sends started elsewhere. Code 1 appends the row and
        // scrolls. Codes 2 and 3 refill the row object carried by the event and refresh the list,
        // which changes the displayed row only if that same object is already in messages.
        autoMessageDisposable = EventBus.getDefault()
                .toObservable(AutoMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new g<AutoMessage>() {
                    @Override
                    public void accept(AutoMessage mAutoMessage) {
                        String visitorId = mAutoMessage.getVisitorId();
                        if (!TextUtils.isEmpty(visitorId) && visitorInfo.getVisitorId().equals(visitorId)) {
                            int code = mAutoMessage.getCode();
                            Message sendMessage = mAutoMessage.getMessage();
                            IMessage uiMessage = mAutoMessage.getUiMessage();
                            switch (code) {
                                case 1:
                                    Log.d("TAG", "文字开始发送");
                                    IMessage message = toUiMessage(sendMessage, uiMessage);
                                    if (message != null) {
                                        messages.add(message);
                                        messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
                                        rvList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                                    }
                                    break;
                                case 2:
                                    message = ChattingActivity1.this.toUiMessage(sendMessage, uiMessage);
                                    if (message != null) {
                                        messageAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 3:
                                    message = ChattingActivity1.this.toUiMessage(sendMessage, uiMessage);
                                    if (message != null) {
                                        messageAdapter.notifyDataSetChanged();
                                    }
                                    break;
                            }
                        }
                    }
                });
        //自动重连事件暂不处理
        autoConnectionDisposable = EventBus.getDefault().toObservable(
                AutoConnectionMessage.class).subscribe(
                new g<AutoConnectionMessage>() {
                    @Override
                    public void accept(AutoConnectionMessage momAutoConnectionMessage) {
                    }
                }
        );
    }

    /**
     * The session's current visitor is set again on every resume, because onDestroy of another
     * chat screen clears it to null. The input mode is re-applied in case the visitor's status
     * changed while this screen was hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SessionManager.getInstance().setCurrentVisitorId(visitorInfo.getVisitorId());
        if (visitorInfo != null) {
            updateInputMode(visitorInfo);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Resolves the visitor from the "visitor" extra through the session's visitor map and sets
     * imtpMode from whether its imtp is empty. It then loads every stored message, seeding an
     * empty store with a saved welcome message, and builds the initial rows in stored order.
     */
    private void loadVisitorAndHistory() {
        String visitorId = getIntent().getStringExtra("visitor");
        visitorInfo = (VisitorInfo) SessionManager.getInstance().getVisitorMap().get(visitorId);
        visitorInfo.setOpenChatActivity(false);

        if (!TextUtils.isEmpty(visitorInfo.getImtp())) {
            imtpMode = true;
        } else {
            imtpMode = false;
        }
        updateInputMode(visitorInfo);

        SessionManager.getInstance().setCurrentVisitorId(visitorInfo.getVisitorId());
        // dbMessages is emptied before the reload, so rows from an earlier load are never kept
        // twice.
        List<Message> list = ChatManager.getInstance().getMessageDao().queryAll();
        if (dbMessages != null && dbMessages.size() > 0) {
            dbMessages.clear();
        }
        if (list != null) {
            // A null result leaves the list empty and historyPage at 2. An empty result gets the
            // welcome message, which createWelcomeMessage also saves, so it shows only once.
            if (list.size() == 0) {
                //有一些初始的消息
                list.add(createWelcomeMessage(visitorInfo));
            }
            for (int i = 0; i < list.size(); i++) {
                Message message = list.get(i);
                int direction = message.getDirection();
                // Statuses are adjusted in memory only, since nothing here saves them: an outgoing
                // sent status of 5 becomes 7, and an incoming received status of 1 becomes 3.
                // Other values and other directions are left as they are.
                if (direction == 0) {
                    int sendStatus = message.getSentStatus();
                    if (sendStatus == 5) {
                        sendStatus = 7;
                    }
                    message.setSentStatus(sendStatus);
                } else if (direction == 1) {
                    int receivedStatus = message.getReceivedStatus();
                    if (receivedStatus == 1) {
                        message.setReceivedStatus(3);
                    }
                }

                dbMessages.add(message);
                MessageContent messageContent = message.getMessageContent();
                IMessage uiMessage = null;
                if (messageContent != null) {
                    // Separate instanceof checks, so the last matching one wins. A LinkMessage
                    // gets a text row, and content of any other class is stored in dbMessages but
                    // not shown.
                    if (messageContent instanceof ImageMessage) {
                        uiMessage = new DefaultImageMessage();
                    }
                    if (messageContent instanceof TextMessage) {
                        uiMessage = new DefaultTextMessage();
                    }
                    if (messageContent instanceof VoiceMessage) {
                        uiMessage = new DefaultVoiceMessage();
                    }
                    if (messageContent instanceof SystemMessage) {
                        uiMessage = new DefaultSystemMessage();
                    }
                    if (messageContent instanceof FileMessage) {
                        uiMessage = new DefautFileMessage();
                    }
                    if (messageContent instanceof LinkMessage) {
                        uiMessage = new DefaultTextMessage();
                    }
                    if (uiMessage != null) {
                        uiMessage = toUiMessage(message, uiMessage);
                        if (uiMessage != null) {
                            messages.add(uiMessage);
                        }
                    }
                }
            }
            // Every stored message is already shown, so no older page remains to load.
            historyPage = 0;
        }
    }

    @OnClick({R.id.back, R.id.visitor_info_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                ActivityUtil.hideSoftKeyboard(this);
                overridePendingTransition(0, android.R.anim.slide_out_right);
                break;
        }
    }

    /**
     * Request codes shared by startActivityForResult, requestPermissions and the result handlers:
     * 101 picker, 102 camera capture, 1010 FAQ picker, 1002 camera permission.
     */
    private static final int REQUEST_CODE_CHOOSE = 101;
    private static final int TAKE_PHOTO_REQUEST_CODE = 102;
    private final int faqRequestCode = 1010;
    private final static int CAMERA_REQUEST_CODE = 1002;

    /**
     * Each result is matched by its request code. A camera result reads the photo from
     * cameraImagePath because the capture wrote to that file. Each picked path is compressed and
     * sent separately, so three picks send three image messages. A FAQ result with code 1203 fills
     * the input with the chosen content.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(cameraImagePath)) {
                compressAndSendImage(cameraImagePath);
            }
        }
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            selectedPaths = Matisse.obtainPathResult(data);
            for (int i = 0; i < selectedPaths.size(); i++) {
                String path = selectedPaths.get(i);
                compressAndSendImage(path);
            }
        }
        if (requestCode == faqRequestCode) {
            if (resultCode == 1203) {
                inputView.serContent(data.getStringExtra(""));
                inputView.setAuto(true);
                String faqContent = data.getStringExtra("content");
                inputView.serContent(faqContent);
                //faq进来后获取焦点
                if (!TextUtils.isEmpty(faqContent)) {
                    // The cursor is moved to the end of the inserted FAQ text and the keyboard is
                    // opened, then a scroll to the newest row is scheduled so the list is not
                    // hidden behind the keyboard.
                    inputView.setSelection(faqContent.length());
                    inputView.openKeybord();
                    f_2.a(300, TimeUnit.MILLISECONDS)
                            .a(AndroidSchedulers.mainThread())
                            .a(new g<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    int itemCount = messageAdapter.getItemCount();
                                    if (itemCount > 0) {
                                        rvList.smoothScrollToPosition(itemCount - 1);
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Compresses one image with Luban and sends the compressed file. Compression runs in the apply
     * step, which may throw IOException. The result is delivered through
     * AndroidSchedulers.mainThread() to sendImageFile, and a failure is only logged, so no message
     * is created for that image.
     */
    public void compressAndSendImage(String path) {
        f_2.a(new File(path))
                .a(io.reactivex.i.a.b())
                .b(new io.reactivex.c.h<File, File>() {
                    public File compress(File originalFile) throws IOException {
                        return Luban.with(ChattingActivity1.this).load(originalFile).get();
                    }

                    @Override
                    public File apply(File file) throws Exception {
                        return compress(file);
                    }
                })
                .a(AndroidSchedulers.mainThread())
                .a(new g<File>() {
                    @Override
                    public void accept(File mFile) {
                        onCompressed(mFile);
                    }

                    public void onCompressed(File mFile) {
                        sendImageFile(mFile);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.d("TAG", "image compression failed", throwable);
                    }
                });
    }

    /**
     * Sends an image file as an ImageMessage whose thumbnail resource is the local file. Its width
     * and height come from ImageUtil.getImageSize. As in sendText, onStart appends the row and the
     * later callbacks refill the same row and scroll to the end.
     */
    private void sendImageFile(File file) {
        final String imagePath = file.getAbsolutePath();
        //发送压缩过的
        if (messageSender == null) {
            messageSender = new MessageSender();
        }
        final Message sendMessage = new Message();
        final IMessage uiMessage = new DefaultImageMessage();
        ImageMessage messageContent = new ImageMessage();
        FileResources thumbnailResources = new FileResources();
        thumbnailResources.setLocalpath(imagePath);
        ImageUtil.ImageSize imageSize = ImageUtil.getImageSize(file);
        messageContent.setThumbnailWidth(imageSize.getWidth());
        messageContent.setThumbnailHeight(imageSize.getHeight());
        messageContent.setThumbnailResources(thumbnailResources);
        sendMessage.setMessageContent(messageContent);
        sendMessage.setSendTime(System.currentTimeMillis());
        messageSender.send(sendMessage, visitorInfo, new MessageSender.SendCallback() {
            @Override
            public void onStart() {
                Log.d("TAG", "图片开始发送");
                EventBus.getDefault().post(new NewSendMessage(sendMessage, visitorInfo.getVisitorId()));
                IMessage message = toUiMessage(sendMessage, uiMessage);
                if (message != null) {
                    messages.add(message);
                    messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
                    rvList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                }
            }

            @Override
            public void onSuccess() {
                Log.d("TAG", "图片发送成功");
                IMessage message = toUiMessage(sendMessage, uiMessage);
                if (message != null) {
                    messageAdapter.notifyDataSetChanged();
                    rvList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                }
            }

            @Override
            public void onFailed() {
                Log.d("TAG", "图片发送失败");
                IMessage message = toUiMessage(sendMessage, uiMessage);
                if (message != null) {
                    messageAdapter.notifyDataSetChanged();
                    rvList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                }
            }

            @Override
            public void onProgress(int progress) {
                Log.d("TAG", "进度" + progress);
            }
        });
    }

    /**
     * Back follows the same steps as the header back button: finish, hide the keyboard, then slide
     * out to the right.
     */
    @Override
    public void onBackPressed() {
        finish();
        ActivityUtil.hideSoftKeyboard(this);
        overridePendingTransition(0, android.R.anim.slide_out_right);
    }

    /**
     * Returns true only if every permission in the array is granted, and an empty array returns
     * true. The loop does not stop early, but the result is the same.
     */
    private boolean hasPermissions(String[] permission) {
        boolean status = true;
        for (String per : permission) {
            if (!(checkCallingOrSelfPermission(per) == PackageManager.PERMISSION_GRANTED)) {
                status = false;
            }
        }
        return status;
    }

    /**
     * Does nothing when no app can handle image capture. Otherwise it creates the target file,
     * wraps it in a FileProvider URI, and grants write access to each app that can handle the
     * intent, so whichever one the user picks can write the photo.
     */
    public void openCamera() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
            Uri photoUri = FileProvider.getUriForFile(this,
                    "com.lornetec.saas.fileprovider", createPhotoFile());
            List<ResolveInfo> resInfoList = getPackageManager()
                    .queryIntentActivities(takePhotoIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, photoUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takePhotoIntent, TAKE_PHOTO_REQUEST_CODE);
        }
    }

    /**
     * Creates a unique .jpg name under take_photo inside the app's external pictures directory,
     * making the directory if needed. It also records the path in cameraImagePath for
     * onActivityResult.
     */
    private File createPhotoFile() {
        File storageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "take_photo");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = new File(storageDir, UUID.randomUUID().toString() + ".jpg");
        cameraImagePath = image.getPath();
        return image;
    }

    //权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Handles only the camera request on API 23 and above. A full grant opens the camera.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST_CODE && android.os.Build.VERSION.SDK_INT >= 23) {
            boolean grantRes = grantResults.length > 0;
            // Any denied entry fails the whole request. An empty result array counts as denied.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    grantRes = false;
                }
            }

            if (grantRes) {
                openCamera();
            } else {
                //勾选不再提醒禁止后弹出的dialog
                if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                    // The settings dialog is shown only when the system will no longer show a
                    // rationale for the first permission, as after the user picked "don't ask
                    // again". A plain denial just ends the flow.
                    showPermissionDeniedDialog();
                }
            }
        }
    }

    /**
     * Not cancelable, so the user must choose between opening the app settings and dismissing the
     * dialog.
     */
    private void showPermissionDeniedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.permissions_not_available))
                .setMessage(getResources().getString(R.string.permissions_setting))
                .setPositiveButton(getResources().getString(R.string.turn_on_now),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openAppSettings();
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    //跳到应用设置界面
    private void openAppSettings() {
        // Opens this app's details page in system settings through a package: URI built from its
        // own package name.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 103);
    }

    /**
     * Safe to call when no dialog was created or it is already closed.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Fills the given row object from a stored message and returns that same object, not a copy.
     * It returns null for a null message or row, null content, a row class that does not match the
     * content class, an unknown content class, or a fill helper returning null. Callers must drop
     * null results instead of adding them.
     */
    private IMessage toUiMessage(Message server, IMessage ui) {
        if (server == null || ui == null) {
            return null;
        }
        Long serverId = server.getId();
        MessageContent messageContent = server.getMessageContent();
        if (messageContent == null) {
            return null;
        }
        if (messageContent instanceof TextMessage) {
            if (!(ui instanceof DefaultTextMessage)) {
                return null;
            }
            ui = fillTextMessage(server, (DefaultTextMessage) ui);
            if (ui == null) {
                return null;
            }
            ((DefaultTextMessage) ui).setId(serverId);
        } else if (messageContent instanceof ImageMessage) {
            if (!(ui instanceof DefaultImageMessage)) {
                return null;
            }
            ui = fillImageMessage(server, (DefaultImageMessage) ui);
            if (ui == null) {
                return null;
            }
            ((DefaultImageMessage) ui).setId(serverId);
        } else if (messageContent instanceof VoiceMessage) {
            if (!(ui instanceof DefaultVoiceMessage)) {
                return null;
            }
            ui = fillVoiceMessage(server, (DefaultVoiceMessage) ui);
            if (ui == null) {
                return null;
            }
            ((DefaultVoiceMessage) ui).setId(serverId);
        } else if (messageContent instanceof SystemMessage) {
            if (!(ui instanceof DefaultSystemMessage)) {
                return null;
            }
            ui = fillSystemMessage(server, (DefaultSystemMessage) ui);
            if (ui == null) {
                return null;
            }
            ((DefaultSystemMessage) ui).setId(serverId);
        } else if (messageContent instanceof FileMessage) {
            if (!(ui instanceof DefautFileMessage)) {
                return null;
            }
            ui = fillFileMessage(server, (DefautFileMessage) ui);
            if (ui == null) {
                return null;
            }
            ((DefautFileMessage) ui).setId(serverId);
        } else if (messageContent instanceof LinkMessage) {
            //将链接消息转化为文字消息，但不消除链接消息，只是不显示
            ui = fillLinkMessage(server, (DefaultTextMessage) ui);
            if (ui == null) {
                return null;
            }
            ((DefaultTextMessage) ui).setId(serverId);
        } else {
            return null;
        }
        return ui;
    }

    /**
     * Fills a text row. Outgoing (direction 0) keeps sent status 5, 6 or 7 and maps anything else
     * to 4, with type 0 and the send time. Incoming (direction 1) keeps received status 1, 2 or 3
     * and maps anything else to 0, with type 1 and the receive time. Any other direction sets only
     * the id. For example, outgoing status 2 displays as 4.
     */
    @Nullable
    private DefaultTextMessage fillTextMessage(Message server, DefaultTextMessage ui) {
        MessageContent messageContent = server.getMessageContent();
        if (messageContent == null) {
            return null;
        }
        int direction = server.getDirection();
        ui.setId(server.getId());
        if (direction == 0) {
            int sendStatus = server.getSentStatus();
            if (sendStatus != 7 && sendStatus != 6 && sendStatus != 5) {
                sendStatus = 4;
            }
            String content = ((TextMessage) messageContent).getMessageContent();
            ui.setMessageStatus(sendStatus);
            // Text goes through toEmojiText with the visitor's imtp, so emoji codes render with
            // the same set the panel inserts.
            ui.setMessageContent(EmojiHelper.getInstance().toEmojiText(content, visitorInfo.getImtp()));
            ui.setMessageType(0);
            long time = server.getSendTime();
            // The create time is set only when positive; otherwise the row keeps whatever time it
            // already had.
            if (time > 0) {
                ui.setCreateTime(time);
            }
        } else if (direction == 1) {
            int receivedStatus = server.getReceivedStatus();
            if (receivedStatus != 3 && receivedStatus != 2 && receivedStatus != 1) {
                receivedStatus = 0;
            }
            String content = ((TextMessage) messageContent).getMessageContent();
            ui.setMessageStatus(receivedStatus);
            ui.setMessageContent(EmojiHelper.getInstance().toEmojiText(content, visitorInfo.getImtp()));
            ui.setMessageType(1);
            long time = server.getReceivedTime();
            if (time > 0) {
                ui.setCreateTime(time);
            }
        }
        return ui;
    }

    /**
     * Fills an image row from the thumbnail's size and local path. It uses type 2 with the send
     * time for outgoing rows and type 3 with the receive time for incoming ones, and normalizes
     * status the same way as text rows.
     */
    @Nullable
    private DefaultImageMessage fillImageMessage(Message server, DefaultImageMessage ui) {
        MessageContent messageContent = server.getMessageContent();
        if (messageContent == null || !(messageContent instanceof ImageMessage)) {
            return null;
        }
        int direction = server.getDirection();
        ui.setId(server.getId());
        if (direction == 0) {
            int sendStatus = server.getSentStatus();
            if (sendStatus != 7 && sendStatus != 6 && sendStatus != 5) {
                sendStatus = 4;
            }
            ui.setMessageStatus(sendStatus);
            ui.setWith(((ImageMessage) messageContent).getThumbnailWidth());
            ui.setHeight(((ImageMessage) messageContent).getThumbnailHeight());
            ui.setPath(((ImageMessage) messageContent).getThumbnailResources().getLocalpath());
            ui.setMessageType(2);
            long time = server.getSendTime();
            if (time > 0) {
                ui.setCreateTime(time);
            }
        } else if (direction == 1) {
            int receivedStatus = server.getReceivedStatus();
            if (receivedStatus != 1 && receivedStatus != 2 && receivedStatus != 3) {
                receivedStatus = 0;
            }
            Logger.t("图片调试").d("对话页面收到了图片消息变化的状态,当前的路径为" + ((ImageMessage) messageContent).getThumbnailResources().getLocalpath() + "当前的状态为" + receivedStatus + "1下载2成功3失败");
            ui.setMessageStatus(receivedStatus);
            ui.setWith(((ImageMessage) messageContent).getThumbnailWidth());
            ui.setHeight(((ImageMessage) messageContent).getThumbnailHeight());
            ui.setPath(((ImageMessage) messageContent).getThumbnailResources().getLocalpath());
            ui.setMessageType(3);
            long time = server.getReceivedTime();
            if (time > 0) {
                ui.setCreateTime(time);
            }

        }
        return ui;
    }

    /**
     * Fills a voice row with duration, remote URL and local path. Outgoing rows use type 2 and
     * incoming rows use type 4. Only incoming rows copy the read flag, which the voice click
     * listener saves.
     */
    @Nullable
    private DefaultVoiceMessage fillVoiceMessage(Message server, DefaultVoiceMessage ui) {
        MessageContent messageContent = server.getMessageContent();
        if (messageContent == null || !(messageContent instanceof VoiceMessage)) {
            return null;
        }
        int direction = server.getDirection();
        ui.setId(server.getId());
        if (direction == 0) {
            int sendStatus = server.getSentStatus();
            if (sendStatus != 7 && sendStatus != 6 && sendStatus != 5) {
                sendStatus = 4;
            }
            ui.setMessageStatus(sendStatus);
            ui.setTime(((VoiceMessage) messageContent).getVoiceTime());
            ui.setUrl(((VoiceMessage) messageContent).getFileResources().getRemoteUrl());
            ui.setPath(((VoiceMessage) messageContent).getFileResources().getLocalpath());
            ui.setMessageType(2);
            long time = server.getSendTime();
            if (time > 0) {
                ui.setCreateTime(time);
            }
        } else if (direction == 1) {
            int receivedStatus = server.getReceivedStatus();
            if (receivedStatus != 3 && receivedStatus != 2 && receivedStatus != 1) {
                receivedStatus = 0;
            }
            ui.setMessageStatus(receivedStatus);
            ui.setTime(((VoiceMessage) messageContent).getVoiceTime());
            ui.setUrl(((VoiceMessage) messageContent).getFileResources().getRemoteUrl());
            ui.setPath(((VoiceMessage) messageContent).getFileResources().getLocalpath());
            ui.setMessageType(4);
            ui.setRead(((VoiceMessage) messageContent).isRead());
            long time = server.getReceivedTime();
            if (time > 0) {
                ui.setCreateTime(time);
            }
        }
        return ui;
    }

    //链接消息转化为文字消息，不废弃原有的消息类型
    @Nullable
    private DefaultTextMessage fillLinkMessage(Message server, DefaultTextMessage ui) {
        // Same status, type and time rules as fillTextMessage, but the shown text is the link URL,
        // so a link row looks like plain text while the stored message stays a LinkMessage.
        MessageContent messageContent = server.getMessageContent();
        if (messageContent == null) {
            return null;
        }
        int direction = server.getDirection();
        ui.setId(server.getId());
        if (direction == 0) {
            int sendStatus = server.getSentStatus();
            if (sendStatus != 7 && sendStatus != 6 && sendStatus != 5) {
                sendStatus = 4;
            }
            String content = ((LinkMessage) messageContent).getLinkUrl();
            ui.setMessageStatus(sendStatus);
            ui.setMessageContent(EmojiHelper.getInstance().toEmojiText(content, visitorInfo.getImtp()));
            ui.setMessageType(0);
            long time = server.getSendTime();
            if (time > 0) {
                ui.setCreateTime(time);
            }
        } else if (direction == 1) {
            int receivedStatus = server.getReceivedStatus();
            if (receivedStatus != 3 && receivedStatus != 2 && receivedStatus != 1) {
                receivedStatus = 0;
            }
            String content = ((LinkMessage) messageContent).getLinkUrl();
            ui.setMessageStatus(receivedStatus);
            ui.setMessageContent(EmojiHelper.getInstance().toEmojiText(content, visitorInfo.getImtp()));
            ui.setMessageType(1);
            long time = server.getReceivedTime();
            if (time > 0) {
                ui.setCreateTime(time);
            }
        }
        return ui;
    }

    /**
     * Fills only incoming file rows (direction 1), with type 6, name, URLs, progress and file
     * type. Rows in any other direction come back with only the id set.
     */
    @Nullable
    private DefautFileMessage fillFileMessage(Message server, DefautFileMessage ui) {
        MessageContent messageContent = server.getMessageContent();
        if (messageContent == null || !(messageContent instanceof FileMessage)) {
            return null;
        }
        int direction = server.getDirection();
        ui.setId(server.getId());
        // 只处理接收的文件消息
        if (direction == 1) {
            int receivedStatus = server.getReceivedStatus();
            if (receivedStatus != 3 && receivedStatus != 2 && receivedStatus != 1) {
                receivedStatus = 0;
            }
            ui.setMessageStatus(receivedStatus);
            ui.setUrl(((FileMessage) messageContent).getFileResources().getRemoteUrl());
            ui.setPath(((FileMessage) messageContent).getFileResources().getLocalpath());
            ui.setName(((FileMessage) messageContent).getFileResources().getFileName());
            ui.setProgress(server.getProgress());
            long fileSize = ((FileMessage) messageContent).getFileResources().getFileSize();
            // Sizes below 1 are stored as 1, so for example a recorded 0 or a negative size
            // becomes 1.
            if (fileSize < 1) {
                fileSize = 1L;
            }
            ui.setSize(fileSize);
            ui.setMessageType(6);
            ui.setFileType(((FileMessage) messageContent).getFileResources().getFileType());
            long time = server.getReceivedTime();
            if (time > 0) {
                ui.setCreateTime(time);
            }
        }
        return ui;
    }

    /**
     * System rows always use type 5 and carry no status. The time is the send time if positive,
     * otherwise the receive time, otherwise unchanged.
     */
    @Nullable
    private DefaultSystemMessage fillSystemMessage(Message server, DefaultSystemMessage ui) {
        MessageContent messageContent = server.getMessageContent();
        if (messageContent == null || !(messageContent instanceof SystemMessage)) {
            return null;
        }
        long sendTime = server.getSendTime();
        long receiveTime = server.getReceivedTime();
        ui.setMessageType(5);
        if (sendTime > 0) {
            ui.setCreateTime(sendTime);
        } else if (receiveTime > 0) {
            ui.setCreateTime(receiveTime);
        }
        SpannableString content = new SpannableString((((SystemMessage) messageContent).getMessageContent()));
        ui.setMessageContent(content);
        return ui;
    }

    /**
     * Collapses open panels whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        inputView.setViewVisibilityForType(0);
    }

    /**
     * Clears the session's current visitor and open-screen flag set during onCreate and onResume,
     * and disposes each subscription so no handler runs against this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionManager.getInstance().setCurrentVisitorId((String) null);
        SessionManager.getInstance().setChatActivityOpen(false);
        if (visitorChangeDisposable != null) {
            visitorChangeDisposable.dispose();
        }
        if (newMessageDisposable != null) {
            newMessageDisposable.dispose();
        }
        if (autoMessageDisposable != null) {
            autoMessageDisposable.dispose();
        }
        if (autoConnectionDisposable != null) {
            autoConnectionDisposable.dispose();
        }
        if (transferRequestDisposable != null) {
            transferRequestDisposable.dispose();
        }
        if (transferDoneDisposable != null) {
            transferDoneDisposable.dispose();
        }
        if (redDotDisposable != null) {
            redDotDisposable.dispose();
        }
    }

    /**
     * Asks for confirmation before ending the chat and cannot be dismissed by tapping outside. On
     * failure the loading dialog closes, a short toast appears and the screen stays open.
     */
    private void showEndChatDialog() {

        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.end_chat_confirm_text))
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // End chat shows a loading dialog until the task reports back. On
                                // success this code closes the dialog, finishes the screen and
                                // sets an exit transition.
                                if (endChatTask == null) {
                                    endChatTask = new EndChatTask();
                                }
                                loadingDialog = DialogUtil.createLoadingDialog(ChattingActivity1.this, getResources().getString(R.string.update_toast));
                                loadingDialog.show();
                                endChatTask.endChat(visitorInfo, SessionManager.getInstance().getAccount(), new EndChatTask.EndChatCallback() {
                                    @Override
                                    public void onSuccess() {
                                        dismissLoadingDialog();
                                        ChattingActivity1.this.finish();
                                        ChattingActivity1.this.overridePendingTransition(0, android.R.anim.slide_out_right);
                                    }

                                    @Override
                                    public void onFailed() {
                                        dismissLoadingDialog();
                                        Toast.makeText(
                                                ChattingActivity1.this,
                                                getResources().getString(R.string.change_toast_failed), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setCancelable(false)
                .show();
    }

    /**
     * Visitor status 5 is the only value that enables the input bar. Any other status disables it
     * and hides the soft keyboard.
     */
    private void updateInputMode(VisitorInfo visitor) {
        if (visitor.getVisitorStatus() != 5) {
            inputView.setClickView(false);
            ActivityUtil.hideSoftKeyboard(this);
        } else {
            inputView.setClickView(true);
        }
    }

    //初始化欢迎信息
    private Message createWelcomeMessage(VisitorInfo mVisitor) {
        // Builds the first system message (code 3) for an empty chat and saves it before
        // returning. It stores the content both as an object and as Gson JSON, with the content
        // class's simple name as its type. It uses received status 2 and progress 100, and takes
        // the visitor link from the visitor's getId() rather than its visitor id.
        Message welcomeMessage = new Message();
        SystemMessage systemMessage = new SystemMessage();
        systemMessage.setMessageContent(App.getInstance().getResources().getString(R.string.thread_chat_start_text));
        systemMessage.setCode(3);
        welcomeMessage.setSendTime(System.currentTimeMillis());
        welcomeMessage.setMessageContent(systemMessage);
        welcomeMessage.setChatType(0);
        welcomeMessage.setAccountId(SessionManager.getInstance().getAccount().getId());
        welcomeMessage.setVisitorId(mVisitor.getId());
        welcomeMessage.setReceivedStatus(2);
        welcomeMessage.setMessageContent(systemMessage);
        welcomeMessage.setContent(new Gson().toJson(systemMessage));
        welcomeMessage.setContentType(systemMessage.getClass().getSimpleName());
        welcomeMessage.setProgress(100);
        ChatManager.getInstance().getMessageDao().save(welcomeMessage);
        return welcomeMessage;
    }
}
