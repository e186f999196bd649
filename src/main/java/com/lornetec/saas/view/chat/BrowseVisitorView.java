/*
 * Lists visitors with status 3, or status 2 while online, in a RecyclerView. The list is first
 * filled from VisitorManager and then kept current by RxBus VisitorChangeMessage events handled on
 * the main thread. Each event removes the visitor by id and re-adds it if it still qualifies,
 * switching to an empty layout when nothing is left. Tapping a row's agree button asks
 * ChattingStatusModule to start the chat behind a loading dialog. dispose ends the event
 * subscription.
 */
package com.lornetec.saas.view.chat;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornetec.saas.R;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.adapter.BrowseVisitorViewAdapter;
import com.lornetec.saas.mudole.BaseModule;
import com.lornetec.saas.mudole.ChattingStatusModule;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.bean.message.event.VisitorChangeMessage;
import com.lornetec.saas.util.DialogUtils;
import com.lornetec.saas.util.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class BrowseVisitorView extends RelativeLayout {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * The adapter is built on this same list, so edits here show up after a notify call.
     */
    private final ArrayList<VisitorItem> visitorItems = new ArrayList<>();
    private BrowseVisitorViewAdapter adapter;
    private Disposable disposable;
    /**
     * Created on the first agree tap and reused for later ones.
     */
    private ChattingStatusModule visitorService;
    /**
     * Holds the most recent loading dialog, which dismissDialog closes.
     */
    private Dialog progressDialog;
    public BrowseVisitorView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_browse_visitor_view, this);
        ButterKnife.bind(this);
        // The list is filled before the adapter wraps it, and the adapter must exist before the
        // RecyclerView and the event handler use it.
        loadVisitors();
        initAdapter();
        setupRecyclerView();
        subscribeVisitorChanges();
        // An empty list at startup shows the null_visitor layout in the RecyclerView's parent in
        // place of rows.
        if (visitorItems.size() == 0) {
            //显示静态页面
            adapter.setEmptyView(R.layout.null_visitor, (ViewGroup) rvList.getParent());
        }
        adapter.notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
    }

    private void loadVisitors() {
        for (VisitorInfo info : VisitorManager.getInstance().getAllVisitors()) {
            // The initial load uses the same rule as addVisitor: status 3, or status 2 while
            // online.
            int status = info.getVisitorStatus();
            if (status == 3 || (status == 2 && info.getSurferOnline())) {
                visitorItems.add(new VisitorItem(info));
            }
        }
    }

    private void subscribeVisitorChanges() {
        disposable = RxBus.getInstance().toFlowable(VisitorChangeMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object object) {
                        // observeOn makes this handler run on the main thread, where it changes
                        // the list and the adapter.
                        handleVisitorChange((VisitorChangeMessage) object);
                    }

                    public void handleVisitorChange(VisitorChangeMessage message) {
                        VisitorInfo info = message.getInfo();
                        // Every change message goes through updateVisitor whatever its status, so
                        // a visitor that no longer qualifies is dropped here.
                        updateVisitor(info);
                        if (visitorItems.size() == 0) {
                            //显示静态页面
                            adapter.setEmptyView(R.layout.null_visitor, (ViewGroup) rvList.getParent());
                        } else {
                            adapter.setNewData(visitorItems);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 刷新访客状态
     */
    public void updateVisitor(VisitorInfo info) {
        // Remove-then-add moves a visitor that still qualifies to the end of the list; a visitor
        // going from status 3 to status 2 while offline is removed and not re-added.
        removeVisitor(info);
        addVisitor(info);
    }

    /**
     * 加入列表
     */
    public void addVisitor(VisitorInfo info) {
        if (info != null) {
            int status = info.getVisitorStatus();
            // No duplicate check here; updateVisitor relies on removeVisitor having dropped the
            // earlier entry with the same id.
            if (status == 3 || (status == 2 && info.getSurferOnline())) {
                visitorItems.add(new VisitorItem(info));
            }
        }
    }

    /**
     * 从列表中删除
     *
     * @param info 访客信息
     * @return 删除的位置
     */
    private int removeVisitor(VisitorInfo info) {
        if (info != null) {
            String visitorId = info.getVisitorId();
            // Removes only the first entry whose id matches; a null or empty id in info matches
            // nothing and returns -1.
            for (int i = 0; i < visitorItems.size(); i++) {
                VisitorInfo temp = visitorItems.get(i).getVisitor();
                if (temp != null && !TextUtils.isEmpty(visitorId)) {
                    if (visitorId.equals(temp.getVisitorId())) {
                        visitorItems.remove(i);
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    private void initAdapter() {
        adapter = new BrowseVisitorViewAdapter(R.layout.item_browse_visitor_info, visitorItems,getContext());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.agree_btn: {
                        // position indexes visitorItems directly, because the adapter was built on
                        // that list.
                        final VisitorItem item = visitorItems.get(position);
                        final VisitorInfo visitor = item.getVisitor();
                        String visitorId = visitor.getVisitorId();
                        if (visitorService == null) {
                            visitorService = new ChattingStatusModule();
                        }
                        progressDialog = DialogUtils.createLoadingDialog(getContext(),
                                "正在接入");
                        progressDialog.show();
                        // The row is marked checked before the request is sent and unmarked only
                        // in onFailure.
                        item.setChecked(true);
                        visitorService.checkNowChatting(visitorId, new BaseModule.ResultCallback() {
                            @Override
                            public void onSuccess() {
                                dismissDialog();
                                // On success the row stays checked and setOpenChatActivity(true)
                                // is called on the visitor.
                                visitor.setOpenChatActivity(true);
                            }

                            @Override
                            public void onFailure() {
                                dismissDialog();
                                item.setChecked(false);
                                Toast.makeText(getContext(), getResources().getString(R.string.change_toast_failed), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    private void dismissDialog() {
        // progressDialog is set before checkNowChatting is called, so it is non-null when a
        // callback reaches here.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void dispose() {
        // Ends the change-event subscription and does nothing if it was never created.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Pairs a VisitorInfo with the checked state that the agree flow sets and clears.
     */
    public class VisitorItem {
        private VisitorInfo visitor;
        private boolean checked;

        public VisitorItem(VisitorInfo visitor) {
            this.visitor = visitor;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public VisitorInfo getVisitor() {
            return visitor;
        }
    }
}
