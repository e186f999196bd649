/*
 * A RelativeLayout holding a three-page ViewPager of visitor lists kept in step with a tab bar,
 * plus a network error banner and a badge counting incoming transfer requests. The constructor
 * inflates and binds the layout, then initListeners subscribes to RxBus for Xml870Message,
 * Xml823Message and AutoConnectionMessage events. The two transfer handlers skip duplicates by
 * operator and visitor id, queue new messages on ChatData's transfer dialog list and raise the
 * badge count. Tapping the badge opens one TransferReceiveDialog per queued message, whose accept
 * or refuse is sent through TransitTask. The owner must call release to stop the pages and dispose
 * the three subscriptions.
 */
package com.lornetec.saas.view.main_activity;

import android.app.Dialog;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.adapter.PagerAdapter;
import com.lornetec.saas.bean.db.Operator;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.bean.message.event.AutoConnectionMessage;
import com.lornetec.saas.mudole.TransitTask;
import com.lornetec.saas.test.TabItemEntity;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.BaseXmlMessage;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml823Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml870Message;
import com.lornetec.saas.util.RxBus;
import com.lornetec.saas.view.dialog.TransferReceiveDialog;
import com.lornetec.saas.view.chat.browsing.VisitorBrowsingListViewImpl;
import com.lornetec.saas.view.chat.other.VisitorOtherListViewImpl;
import com.lornetec.saas.view.chat.withme.VisitorWithMeListViewImpl;
import com.lornetec.saas.view.network_error.NetWorkErrorView;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Locale;

public class ChatView extends RelativeLayout{

    @BindView(R.id.cl)
    ConstraintLayout cl;
    @BindView(R.id.view_1)
    View view1;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.network_error_view)
    NetWorkErrorView networkErrorView;
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.send_dialog_hints_tv)
    TextView sendDialogHintsTv;
    @BindView(R.id.send_dialog_hints_cl)
    ConstraintLayout sendDialogHintsCl;

    private VisitorWithMeListViewImpl withMeView;
    private VisitorBrowsingListViewImpl browsingView;
    private VisitorOtherListViewImpl otherView;

    /**
     * Static, so every ChatView shares it and it can be read without an instance. It holds the
     * selected page index: 0 is withMeView, 1 browsingView and 2 otherView. Each constructor
     * resets it to 0.
     */
    public static int currentPage = 0;

    /**
     * Subscriptions made in initListeners; release disposes all three so their handlers stop
     * touching this view.
     */
    private Disposable autoConnectDisposable;
    private Disposable xml870Disposable;
    private Disposable xml823Disposable;

    public ChatView(Context context) {
        super(context);
        // Reset because a newly built pager starts on page 0.
        currentPage = 0;
        LayoutInflater.from(context).inflate(R.layout.layout_chat_view, this);
        // initListeners must run after bind, since it reads the bound badge and banner views.
        ButterKnife.bind(this);
        initListeners();
        // The order pages are added fixes the indices that the tabs and currentPage use, so it
        // must match the order of tabTitle below.
        ArrayList<View> list = new ArrayList<>();
        withMeView = new VisitorWithMeListViewImpl(getContext());
        list.add(withMeView);
        browsingView = new VisitorBrowsingListViewImpl(getContext());
        list.add(browsingView);
        otherView = new VisitorOtherListViewImpl(getContext());
        list.add(otherView);
        PagerAdapter pagerAdapter = new PagerAdapter(list);
        vp.setAdapter(pagerAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // A swipe records the page and moves the tab highlight to match. The tab listener
            // below does the reverse, so pager and tabs stay in step.
            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Three titles in the same order as the pages; each becomes a TabItemEntity with 0 for
        // both other arguments.
        String[] tabTitle = {getResources().getString(R.string.my_chat_segment_title),getResources().getString(R.string.browsing_segment_title),
                getResources().getString(R.string.others_chat_segment_title)};
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (String title:tabTitle){
            tabEntities.add(new TabItemEntity(title, 0,0));
        }
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            // Jumps straight to the page without a smooth scroll; the pager's onPageSelected then
            // updates currentPage.
            @Override
            public void onTabSelect(int i) {
                vp.setCurrentItem(i, false);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }

    /**
     * Passes the filter to the withMeView page only; the other two pages are not filtered.
     */
    public void filterWithMeList(String filter){
        if (withMeView != null) {
            withMeView.refreshVisitor(filter);
        }
    }

    //转接来的会话总条数
    private int newMessageCount = 0;

    /**
     * Sets up the badge and the three RxBus subscriptions. The handlers change views directly, so
     * events must be delivered on the main thread.
     */
    private void initListeners() {
        // The badge starts hidden and appears only once a new transfer message is queued.
        sendDialogHintsCl.setVisibility(View.GONE);
        sendDialogHintsCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap resets the count, hides the badge and opens a dialog for each queued
                // message in arrival order, 870 and 823 alike. Any other message type in the list
                // gets no dialog and is cleared with the rest.
                newMessageCount = 0;
                sendDialogHintsCl.setVisibility(GONE);
                ArrayList<BaseXmlMessage> transferDialogList = ChatData.getInstance().getTransferDialogList();
                int len = transferDialogList.size();
                for (int i = 0; i < len; i++){
                    BaseXmlMessage message =  transferDialogList.get(i);
                    if (message instanceof Xml870Message){
                        showXml870Dialog((Xml870Message)message);
                    } else if (message instanceof Xml823Message){
                        showXml823Dialog((Xml823Message)message);
                    }
                }
                // Lowers the unread count by the number of queued messages, matching the one
                // increaseUnread done per message added below. The list is then emptied so the
                // same requests are not shown again.
                ChatData.getInstance().subtractUnread(len);
                transferDialogList.clear();
            }
        });


        // The raw Consumer receives Object, so accept casts it; the cast relies on toFlowable
        // emitting only Xml870Message.
        xml870Disposable = RxBus.getInstance().toFlowable(Xml870Message.class).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                handleXml870Message((Xml870Message)o);
            }
            // A message counts as already queued when any queued 870 or 823 message has the same
            // oid and vid. Example: the queue holds (A, v1); a new (A, v1) is ignored, while (A,
            // v2) is added and the badge goes from 1 to 2.
            public void handleXml870Message(@NonNull Xml870Message xmlMessage) {
                ArrayList<BaseXmlMessage> transferDialogList = ChatData.getInstance().getTransferDialogList();
                boolean isContain = false;
                for (int i = 0;i<transferDialogList.size();i++){
                    BaseXmlMessage message = transferDialogList.get(i);
                    if (message instanceof Xml870Message){
                        Xml870Message transferMessage = (Xml870Message) message;
                        if (transferMessage.getOid().equals(xmlMessage.getOid()) && transferMessage.getVid().equals(xmlMessage.getVid())){
                            isContain = true;
                            break;
                        }
                    }else if (message instanceof Xml823Message){
                        Xml823Message transferMessage = (Xml823Message) message;
                        if (transferMessage.getOid().equals(xmlMessage.getOid()) && transferMessage.getVid().equals(xmlMessage.getVid())){
                            isContain = true;
                            break;
                        }
                    }
                }
                if (!isContain){
                    ChatData.getInstance().increaseUnread();
                    transferDialogList.add(xmlMessage);
                    newMessageCount++;
                    // Locale.US keeps the badge digits ASCII whatever the device locale.
                    sendDialogHintsTv.setText(String.format(Locale.US, "%d", newMessageCount));
                    if (sendDialogHintsCl.getVisibility()==View.GONE){
                        sendDialogHintsCl.setVisibility(VISIBLE);
                    }
                }

            }
        });

        // Handled the same way as the 870 subscription: a match on oid and vid against either
        // queued type is ignored, while a new message raises unread, joins the queue and bumps the
        // badge.
        xml823Disposable = RxBus.getInstance().toFlowable(Xml823Message.class).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                handleXml823Message((Xml823Message) o);
            }
            public void handleXml823Message(@NonNull Xml823Message xmlMessage) {
                ArrayList<BaseXmlMessage> transferDialogList = ChatData.getInstance().getTransferDialogList();
                boolean isContain = false;
                for (int i = 0;i<transferDialogList.size();i++){
                    BaseXmlMessage message = transferDialogList.get(i);
                    if (message instanceof Xml870Message){
                        Xml870Message transferMessage = (Xml870Message) message;
                        if (transferMessage.getOid().equals(xmlMessage.getOid()) && transferMessage.getVid().equals(xmlMessage.getVid())){
                            isContain = true;
                            break;
                        }
                    }else if (message instanceof Xml823Message){
                        Xml823Message transferMessage = (Xml823Message) message;
                        if (transferMessage.getOid().equals(xmlMessage.getOid()) && transferMessage.getVid().equals(xmlMessage.getVid())){
                            isContain = true;
                            break;
                        }
                    }
                }
                if (!isContain){
                    ChatData.getInstance().increaseUnread();
                    transferDialogList.add(xmlMessage);
                    newMessageCount++;
                    sendDialogHintsTv.setText(String.format(Locale.US, "%d", newMessageCount));
                    if (sendDialogHintsCl.getVisibility()==View.GONE){
                        sendDialogHintsCl.setVisibility(VISIBLE);
                    }
                }
            }
        });

        autoConnectDisposable = RxBus.getInstance().toFlowable(AutoConnectionMessage.class).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                handleAutoConnection((AutoConnectionMessage)o);
            }
            // Code 1 shows the network error banner and 0 hides it; any other code leaves the
            // banner as it is.
            public void handleAutoConnection(@NonNull AutoConnectionMessage message) {
                if (message == null){
                    return;
                }

                if (message.getCode() == 1) {
                    networkErrorView.setVisibility(View.VISIBLE);
                } else if (message.getCode() == 0) {
                    networkErrorView.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Builds and shows the accept/refuse dialog for one 823 message. The dialog shows the
     * operator's name (or the oid when the operator is unknown or unnamed), the formatted time and
     * the message content. Unlike the 870 dialog, this one sends an empty string as the IM type in
     * the reply.
     */
    private void showXml823Dialog(@NonNull Xml823Message xmlMessage) {
        String oid = xmlMessage.getOid();
        Operator operator = ChatData.getInstance().getOperatorMap().get(oid);
        String operatorName = (operator == null || TextUtils.isEmpty(operator.getName())) ? oid : operator.getName();

        // A timestamp of 0 or less is replaced by the current time, so the dialog still shows a
        // time.
        Long obj = xmlMessage.getTm();
        if (obj <= 0) {
            obj = System.currentTimeMillis();
        }
        long time = obj;
        String transferTime = TimeFormatter.format(time);
        final String videCollectContent = xmlMessage.getMsgContent();
        // One TransitTask is shared by both buttons of this dialog.
        final TransitTask transitTask = new TransitTask();

        Dialog transferReceiveDialog = TransferReceiveDialog.show(new TransferReceiveDialog.Callback() {
            @Override
            public void onRefuse() {
                // The visitor is looked up at click time, which catches a transfer that happened
                // while the dialog was open. If the visitor now belongs to an operator other than
                // oid, only a toast is shown and no reply is sent. An unknown visitor does not
                // block the reply.
                final VisitorInfo info = VisitorManager.getInstance().getVisitor(xmlMessage.getVid());
                boolean isTransferred = false;
                if (info != null && !info.getOperatorId().equals(xmlMessage.getOid())) {
                    isTransferred = true;
                }

                if (isTransferred) {
                    Toast.makeText(ApplicationHelper.getApplicationContext(), getResources().getString(R.string.chat_manager_chat_transferred),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // "0" is the refuse reply. On success, auto-open and the temp-message flag are
                // cleared on the visitor; on failure, auto-open is cleared and the cancel toast is
                // shown.
                transitTask.requestAgreeAndRefuseTransit("0", xmlMessage.getOid(), xmlMessage.getVid(), "", new TransitTask.TransitCallback() {
                    @Override
                    public void onSuccess() {
                        if (info != null) {
                            info.setAutoOpenChatActivity(false);
                            info.setGetTempMessage(false);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (info != null) {
                            info.setAutoOpenChatActivity(false);
                        }
                        Toast.makeText(ApplicationHelper.getApplicationContext(), getResources().getString(R.string.cancel),
                                Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onAccept() {
                final VisitorInfo info = VisitorManager.getInstance().getVisitor(xmlMessage.getVid());
                boolean isTransferred = false;
                if (info != null && !info.getOperatorId().equals(xmlMessage.getOid())) {
                    isTransferred = true;
                }

                if (isTransferred) {
                    Toast.makeText(ApplicationHelper.getApplicationContext(), getResources().getString(R.string.chat_manager_chat_transferred),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // "1" is the accept reply. Success sets auto-open on the visitor and clears its
                // temp-message flag; failure turns auto-open off and shows the change-failed
                // toast.
                transitTask.requestAgreeAndRefuseTransit("1", xmlMessage.getOid(), xmlMessage.getVid(), "", new TransitTask.TransitCallback() {
                    @Override
                    public void onSuccess() {
                        if (info != null) {
                            info.setAutoOpenChatActivity(true);
                            info.setGetTempMessage(false);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (info != null) {
                            info.setAutoOpenChatActivity(false);
                        }
                        Toast.makeText(ApplicationHelper.getApplicationContext(), getResources().getString(R.string.change_toast_failed),
                                Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }, operatorName, transferTime, videCollectContent);

        // The dialog is shown only when the helper returned one.
        if (transferReceiveDialog != null) {
            transferReceiveDialog.show();
        }
    }

    /**
     * Same dialog and flow as showXml823Dialog, except that both replies carry the message's IM
     * type.
     */
    private void showXml870Dialog(@NonNull Xml870Message xmlMessage) {
        String oid = xmlMessage.getOid();
        Operator operator = ChatData.getInstance().getOperatorMap().get(oid);
        String operatorName = (operator == null || TextUtils.isEmpty(operator.getName())) ? oid : operator.getName();
        // Non-positive times fall back to now, as in the 823 dialog.
        Long obj = xmlMessage.getTm();
        if (obj <= 0) {
            obj = System.currentTimeMillis();
        }
        final long time = obj;
        String transferTime = TimeFormatter.format(time);
        final String videCollectContent = xmlMessage.getMsgContent();

        final TransitTask transitTask = new TransitTask();

        Dialog transferReceiveDialog = TransferReceiveDialog.show(new TransferReceiveDialog.Callback() {
            @Override
            public void onRefuse() {
                // Checked again at click time; a visitor now held by another operator gets the
                // transferred toast and no request.
                final VisitorInfo info = VisitorManager.getInstance().getVisitor(xmlMessage.getVid());
                boolean isTransferred = false;
                if (info != null && !info.getOperatorId().equals(xmlMessage.getOid())) {
                    isTransferred = true;
                }

                if (isTransferred) {
                    Toast.makeText(ApplicationHelper.getApplicationContext(), getResources().getString(R.string.chat_manager_chat_transferred),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Refuse reply "0" with the IM type; both outcomes match the 823 refuse path.
                transitTask.requestAgreeAndRefuseTransit("0", xmlMessage.getOid(), xmlMessage.getVid(), xmlMessage.getIMType(), new TransitTask.TransitCallback() {
                    @Override
                    public void onSuccess() {
                        if (info != null) {
                            info.setAutoOpenChatActivity(false);
                            info.setGetTempMessage(false);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (info != null) {
                            info.setAutoOpenChatActivity(false);
                        }
                        Toast.makeText(ApplicationHelper.getApplicationContext(), getResources().getString(R.string.cancel),
                                Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onAccept() {
                final VisitorInfo info = VisitorManager.getInstance().getVisitor(xmlMessage.getVid());
                boolean isTransferred = false;
                if (info != null && !info.getOperatorId().equals(xmlMessage.getOid())) {
                    isTransferred = true;
                }

                if (isTransferred) {
                    Toast.makeText(ApplicationHelper.getApplicationContext(), getResources().getString(R.string.chat_manager_chat_transferred),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Accept reply "1" with the IM type; success sets auto-open and clears the
                // temp-message flag, and failure clears auto-open.
                transitTask.requestAgreeAndRefuseTransit("1", xmlMessage.getOid(), xmlMessage.getVid(), xmlMessage.getIMType(), new TransitTask.TransitCallback() {
                    @Override
                    public void onSuccess() {
                        if (info != null) {
                            info.setAutoOpenChatActivity(true);
                            info.setGetTempMessage(false);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (info != null) {
                            info.setAutoOpenChatActivity(false);
                        }
                        Toast.makeText(ApplicationHelper.getApplicationContext(), getResources().getString(R.string.change_toast_failed),
                                Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }, operatorName, transferTime, videCollectContent);

        if (transferReceiveDialog != null) {
            transferReceiveDialog.show();
        }
    }

    /**
     * The owner must call this before discarding the view. It releases the three pages and
     * disposes each subscription that exists, which detaching from the window does not do.
     */
    public void release(){
        withMeView.release();
        browsingView.release();
        otherView.release();
        if (autoConnectDisposable != null){
            autoConnectDisposable.dispose();
        }
        if (xml823Disposable != null){
            xml823Disposable.dispose();
        }
        if (xml870Disposable != null){
            xml870Disposable.dispose();
        }
    }

    /**
     * Only calls super; the subscriptions stay active until release is called.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
