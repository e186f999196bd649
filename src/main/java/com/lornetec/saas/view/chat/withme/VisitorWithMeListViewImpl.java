package com.lornetec.saas.view.chat.withme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.ChattingActivity;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.bean.message.event.NewMessage;
import com.lornetec.saas.bean.message.event.VisitorChangeMessage;
import com.lornetec.saas.mudole.AgreeDialogueTask;
import com.lornetec.saas.mudole.BaseModule;
import com.lornetec.saas.view.chat.ChatCallbacks;
import com.lornetec.saas.view.chat.MessageDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The "with me" page: visitors waiting for me (status 4) and chatting with me (status 5). A row opens
 * the chat; a waiting visitor's accept button takes the chat (cmd=308). A visitor I invited or accepted
 * opens the chat by itself once the chat begins.
 */
public class VisitorWithMeListViewImpl extends RelativeLayout implements ChatCallbacks.VisitorChangeListener, ChatCallbacks.NewMessageListener {

    private final List<VisitorInfo> visitors = new ArrayList<>();
    private RecyclerView recyclerView;
    private VisitorWithMeListAdapter adapter;

    public VisitorWithMeListViewImpl(Context context) {
        super(context);
        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.layout_with_me_visitor_view, this).findViewById(R.id.rv_list);
        for (VisitorInfo visitor : VisitorManager.getInstance().getAllVisitors()) {
            if (isWithMe(visitor)) {
                visitors.add(visitor);
            }
        }
        adapter = new VisitorWithMeListAdapter(R.layout.item_with_me_visitor_info, visitors, context);
        adapter.setEmptyView(R.layout.null_visitor, (ViewGroup) recyclerView.getParent());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openChat(visitors.get(position));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.agree_btn) {
                    accept(visitors.get(position));
                }
            }
        });
        MessageDispatcher.getInstance().addListener(this);
    }

    private static boolean isWithMe(VisitorInfo visitor) {
        return visitor.getVisitorStatus() == 4 || visitor.getVisitorStatus() == 5;
    }

    private void accept(final VisitorInfo visitor) {
        new AgreeDialogueTask().checkVisitorStatus(visitor.getVisitorId(), visitor.getImtp(), new BaseModule.ResultCallback() {
            @Override
            public void onSuccess() {
                visitor.setGetTempMessage(false);
                // The chat opens when the server reports it begun (802/865).
                visitor.setAutoOpenChatActivity(true);
            }

            @Override
            public void onFailure() {
                Toast.makeText(getContext(), R.string.failed_to_invite_visitor, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openChat(VisitorInfo visitor) {
        Intent intent = new Intent(getContext(), ChattingActivity.class);
        intent.putExtra("visitor", visitor.getVisitorId());
        // MainActivity takes the visitor id back with result code 233.
        ((Activity) getContext()).startActivityForResult(intent, 233);
    }

    @Override
    public void onVisitorChanged(@NonNull List<VisitorChangeMessage> changes) {
        for (VisitorChangeMessage change : changes) {
            VisitorInfo visitor = change.getInfo();
            if (visitor == null || TextUtils.isEmpty(visitor.getVisitorId())) {
                continue;
            }
            int index = indexOf(visitor.getVisitorId());
            if (index >= 0) {
                visitors.remove(index);
            }
            if (isWithMe(visitor)) {
                visitors.add(index >= 0 ? index : 0, visitor);
            }
            if (visitor.getVisitorStatus() == 5 && visitor.isAutoOpenChatActivity()) {
                visitor.setAutoOpenChatActivity(false);
                openChat(visitor);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A visitor's new message counts as unread (its row and the total) unless its chat is the one open.
     */
    @Override
    public void onNewMessages(@NonNull List<NewMessage> newMessages) {
        for (NewMessage newMessage : newMessages) {
            VisitorInfo visitor = VisitorManager.getInstance().getVisitor(newMessage.getVisitorId());
            Message message = newMessage.getMessage();
            if (visitor == null || message == null || newMessage.isUpdateMessage() || message.getDirection() != 1
                    || visitor.getVisitorId().equals(ChatData.getInstance().getVisitorId())) {
                continue;
            }
            visitor.setUnreadNum(visitor.getUnreadNum() + 1);
            ChatData.getInstance().increaseUnread();
        }
        adapter.notifyDataSetChanged();
    }

    private int indexOf(String visitorId) {
        for (int i = 0; i < visitors.size(); i++) {
            if (visitorId.equals(visitors.get(i).getVisitorId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Redraws the row of this visitor (back from its chat, its unread count is read), or every row.
     */
    public void refreshVisitor(String visitorId) {
        int index = TextUtils.isEmpty(visitorId) ? -1 : indexOf(visitorId);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unregisters from the dispatcher; no change reaches this view afterwards.
     */
    public void release() {
        MessageDispatcher.getInstance().removeListener(this);
    }
}
