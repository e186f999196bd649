/*
 * Binds one VisitorInfo to one row each time the list draws it: convert reads the visitor's name,
 * last message, status, times, unread count and channel, chooses the text and visibility of each
 * view from those values, and loads a channel icon through Glide. The context given to the
 * constructor serves both the string lookups and Glide.
 */
package com.lornetec.saas.view.chat.withme;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.saas.R;
import com.lornetec.saas.bean.db.VisitorInfo;

import java.util.List;

/**
 * Rows of the "with me" page: channel icon, name, last message, time, unread count, and the accept
 * button for a waiting visitor.
 */
public class VisitorWithMeListAdapter extends BaseQuickAdapter<VisitorInfo, BaseViewHolder> {
    private Context context;

    public VisitorWithMeListAdapter(int layoutResId, List<VisitorInfo> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitorInfo item) {
        String name = item.getVisitorName();
        // An empty or null name shows the localised anonymous-visitor text instead.
        helper.setText(R.id.name_tv, TextUtils.isEmpty(name) ? context.getString(R.string.anonymous_visitors) : name);
        String content = item.getLastMessageContent();
        helper.setText(R.id.content_tv, content == null ? "" : content);
        // Status 4 rows show when the visitor asked; every other row shows when the chat began.
        long time = item.getVisitorStatus() == 4 ? item.getRequestTime() : item.getBeginTime();
        // A time of 0 or less falls back to the current time rather than being formatted as it is.
        helper.setText(R.id.time_tv, TimeFormatter.formatTime(time > 0 ? time : System.currentTimeMillis()));
        long unread = item.getUnreadNum();
        // Counts above 99 are capped in the text: 150 shows "99+", 7 shows "7".
        helper.setText(R.id.unread_tv, unread > 99 ? "99+" : String.valueOf(unread));
        // The badge shows only for a count above 0.
        helper.setVisible(R.id.unread_tv, unread > 0);
        helper.setVisible(R.id.agree_btn, item.getVisitorStatus() == 4);
        // Registering the button routes its taps to the adapter's item-child click listener, where
        // the page handles accept.
        helper.addOnClickListener(R.id.agree_btn);
        // The PC icon is the default, and it stays for any imtp value not listed. The web icon is
        // used only for phones with no imtp.
        int channelIcon = R.mipmap.list_head_pc;
        String imtp = item.getImtp();
        if (!TextUtils.isEmpty(imtp)) {
            switch (imtp) {
                case "wechat":
                    channelIcon = R.mipmap.list_head_wechat;
                    break;
                case "qq":
                    channelIcon = R.mipmap.list_head_qq;
                    break;
                case "msn":
                    channelIcon = R.mipmap.list_head_msn;
                    break;
                case "sdkchat":
                    channelIcon = R.mipmap.list_head_sdk;
                    break;
            }
        } else if (item.getIsPhone()) {
            channelIcon = R.mipmap.list_head_web;
        }
        ImageView channel = helper.getView(R.id.channel_iv);
        Glide.with(context).load(channelIcon).into(channel);
    }
}
