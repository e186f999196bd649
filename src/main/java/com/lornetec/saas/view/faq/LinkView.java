/*
 * Shows the account's commonly used links, parsed from a JSON string in the shared chat data into
 * LinkItem wrappers kept in a list the adapter also displays. Tapping a row toggles a single
 * selection and posts the chosen link's URL on RxBus with code 3, or an empty string on
 * deselection. A bus listener clears this view's selection whenever a SelectedFAQMessage with a
 * different code arrives, so picking in another panel cancels the pick here. Call unsubscribe()
 * when the view is discarded.
 */
package com.lornetec.saas.view.faq;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornetec.saas.R;
import com.lornetec.saas.adapter.LinkAdapter;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Links;
import com.lornetec.saas.bean.message.event.SelectedFAQMessage;
import com.lornetec.saas.util.RxBus;
import com.lornetec.saas.util.data_parse.json.GsonParse;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml827Message;
import com.lornetec.saas.view.network_error.NetWorkErrorView;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class LinkView extends RelativeLayout {
    @BindView(R.id.network_error_view)
    NetWorkErrorView networkErrorView;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Code on every message this view posts; its own listener uses it to ignore those posts.
     */
    private final int type = 3;
    /**
     * Index of the selected link, or -1 when none is selected.
     */
    private int selectedPosition = -1;
    List<LinkItem> items;
    private LinkAdapter adapter;
    /**
     * Null if the constructor returned early, because the subscription is made only after the
     * links parse to a non-empty list.
     */
    private Disposable subscription;

    public LinkView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_faq_and_link_view, this);
        ButterKnife.bind(this);

        String linkStr = ChatData.getInstance().getAccount().getCommonlyUsedLink();
        items = new ArrayList<>();
        adapter = new LinkAdapter(R.layout.item_link_view, items);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);

        // An empty string, an unparsable payload and an empty URL list each show the empty layout
        // and return before the listener or the bus subscription is set up.
        if (TextUtils.isEmpty(linkStr)) {
            adapter.setEmptyView(R.layout.null_link, (ViewGroup) rvList.getParent());
            return;
        }

        GsonParse gsonParse = new GsonParse();
        Xml827Message xml827Message = gsonParse.from(linkStr, Xml827Message.class);
        if (xml827Message == null) {
            adapter.setEmptyView(R.layout.null_link, (ViewGroup) rvList.getParent());
            return;
        }
        ArrayList<Links> links = xml827Message.getUrls();
        if (links == null || links.size() == 0) {
            adapter.setEmptyView(R.layout.null_link, (ViewGroup) rvList.getParent());
            return;
        }

        // Single-select toggle: with row 1 selected, tapping row 4 selects 4 and clears 1; tapping
        // 4 again clears it and resets selectedPosition to -1.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LinkItem item = items.get(position);
                if (selectedPosition == -1) {
                    item.setSelected(true);
                    selectedPosition = position;
                } else {
                    if (selectedPosition == position) {
                        //去掉选中状态
                        item.setSelected(false);
                        selectedPosition = -1;
                    } else {
                        item.setSelected(true);
                        items.get(selectedPosition).setSelected(false);
                        selectedPosition = position;
                    }
                }

                SelectedFAQMessage message = new SelectedFAQMessage();
                message.setCode(type);
                // The URL is sent as content when a row is selected; empty content signals a
                // deselection.
                message.setContent(item.isSelected() ? item.getLinks().getUrl() : "");
                // This view's own listener also gets the post and returns early on the matching
                // code.
                RxBus.getInstance().post(message);
                adapter.notifyDataSetChanged();
            }
        });

        // Filled after the listener is attached; setNewData is given the same list instance the
        // adapter was built with.
        for (int i = 0; i < links.size(); i++) {
            items.add(new LinkItem(links.get(i)));
        }
        adapter.setNewData(items);
        subscribeSelection();
    }

    private void subscribeSelection(){

        subscription = RxBus.getInstance().toFlowable(SelectedFAQMessage.class)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        onSelectedMessage((SelectedFAQMessage) o);
                    }

                    public void onSelectedMessage(@NonNull SelectedFAQMessage message) {
                        if (message.getCode() == type) {//屏蔽自己发的
                            return;
                        }
                        // Clears locally without posting, so clears are not echoed back through
                        // the bus.
                        if (selectedPosition >= 0) {
                            items.get(selectedPosition).setSelected(false);
                            adapter.notifyDataSetChanged();
                            selectedPosition = -1;
                        }
                    }
                });
    }

    /**
     * Does nothing when subscription stayed null after an early return.
     */
    public void unsubscribe(){
        if (subscription != null){
            subscription.dispose();
        }
    }
}
