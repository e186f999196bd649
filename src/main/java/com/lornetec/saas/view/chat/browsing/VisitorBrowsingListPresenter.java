/*
 * Holds the rows of the browsing list. These are visitors from VisitorManager that have status 3,
 * or status 2 with the surfer online, and visitor-change events from MessageDispatcher keep them
 * current. The view's adapter reads this same list, so each update changes it in place and then
 * asks the view to redraw. invite marks a row, shows loading and asks the chatting checker to
 * start a chat, and undoes the mark on failure. release must be called to unregister the listener.
 */
package com.lornetec.saas.view.chat.browsing;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornetec.saas.Presenter;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.bean.message.event.VisitorChangeMessage;
import com.lornetec.saas.mudole.BaseModule;
import com.lornetec.saas.mudole.ChattingApi;
import com.lornetec.saas.mudole.ChattingStatusModule;
import com.lornetec.saas.view.chat.ChatCallbacks;
import com.lornetec.saas.view.chat.MessageDispatcher;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class VisitorBrowsingListPresenter extends Presenter<VisitorBrowsingListView> implements ChatCallbacks.VisitorChangeListener{

    /**
     * A LinkedList lets new visitors be pushed to the front with addFirst, while lookups by index
     * walk the list.
     */
    private final LinkedList<VisitorBrowsingItem> items = new LinkedList<>();

    /**
     * Created on the first invite and reused for later ones.
     */
    private ChattingApi.ChattingChecker inviter;

    VisitorBrowsingListPresenter(VisitorBrowsingListView view) {
        super(view);
        loadVisitors();

        MessageDispatcher.getInstance().addListener(this);
    }

    private void loadVisitors() {
        final Collection<VisitorInfo> visitors = VisitorManager.getInstance().getAllVisitors();
        for (VisitorInfo visitor : visitors) {
            // The first load takes status 3, and status 2 when the surfer is online, as later
            // updates do.
            final int status = visitor.getVisitorStatus();
            if ((status == 3) || ((status == 2) && visitor.getSurferOnline())){
                items.add(new VisitorBrowsingItem(visitor));
            }
        }
    }

    public List<VisitorBrowsingItem> getItems(){
        return items;
    }

    public void invite(final int position){
        // Out-of-range positions do nothing, including any position on an empty list.
        if (position < 0 || position > items.size() - 1){
            return;
        }
        final VisitorBrowsingItem item = items.get(position);
        final VisitorInfo visitorInfo = item.getVisitorInfo();
        String visitorId = visitorInfo.getVisitorId();
        if (inviter == null){
            inviter = new ChattingStatusModule();
        }
        getView().showLoading();
        // The row is marked and redrawn before the async check so it shows the invite at once;
        // onFailure clears the mark again.
        item.setInvited(true);
        inviter.checkNowChatting(visitorId, new BaseModule.ResultCallback() {
            @Override
            public void onSuccess() {
                visitorInfo.setGetTempMessage(false);//接入成功时，重置获取临时消息标识
                getView().hideLoading();
                visitorInfo.setAutoOpenChatActivity(true);//邀请访客后，设置标识为true,访客响应时自动打开聊天界面
            }

            @Override
            public void onFailure() {
                visitorInfo.setAutoOpenChatActivity(false);
                getView().hideLoading();
                getView().showInviteFailedToast();

                // Only the failure path clears the flag and redraws the row; success leaves the
                // row marked.
                item.setInvited(false);
                getView().refreshItem(position);
            }
        });
        getView().refreshItem(position);
    }

    @Override
    public void onVisitorChanged(@NonNull List<VisitorChangeMessage> changes) {
        updateVisitors(changes);
        getView().refreshList();
    }

    private void updateVisitors(List<VisitorChangeMessage> changes) {
        // Empty or null batches change nothing, but onVisitorChanged still redraws the whole list.
        if (changes == null || (changes.size() <= 0)) {
            return;
        }
        for (VisitorChangeMessage change : changes) {
            final VisitorInfo visitorInfo = change.getInfo();
            if (visitorInfo != null) {
                updateVisitor(visitorInfo);
            }
        }
    }

    /**
     * Finds the row by visitor id with a linear scan. It replaces the row with a fresh item if the
     * visitor still qualifies, removes it if not, or adds a qualifying newcomer at the front. A
     * fresh item starts with invited false. For example, a listed visitor whose update has status
     * 2 with the surfer offline is removed.
     */
    private void updateVisitor(VisitorInfo visitor) {
        String visitorId = visitor.getVisitorId();
        if (TextUtils.isEmpty(visitorId)) {
            return;
        }

        // find visitor in items
        int indexInItems = -1;

        for (int i = 0; i < items.size(); i++) {
            final VisitorBrowsingItem item = items.get(i);
            final VisitorInfo info = item.getVisitorInfo();
            if (info != null && visitorId.equals(info.getVisitorId())) {
                indexInItems = i;
                break;
            }
        }

        if (indexInItems >= 0) {
            // 存在
            final int status = visitor.getVisitorStatus();
            final boolean valid = (status == 3) || ((status == 2) && visitor.getSurferOnline());
            if (valid) {
                items.set(indexInItems, new VisitorBrowsingItem(visitor));
            } else {
                items.remove(indexInItems);
            }
        } else {
            final int status = visitor.getVisitorStatus();
            final boolean valid = (status == 3) || ((status == 2) && visitor.getSurferOnline());
            if (valid) {
                items.addFirst(new VisitorBrowsingItem(visitor));
            }
        }
    }

    public void release() {
        releaseView();
        MessageDispatcher.getInstance().removeListener(this);
    }
}
