/*
 * Draws desktop entries in one of three layouts chosen by view type 0, 1 or 2, each showing a
 * visitor's latest message turned into a spannable by EmojiManager. The display name comes from
 * VisitorManager, with the bean's own name as a fallback. Tapping any row opens MainActivity and
 * finishes the host activity. Type 0 and type 2 rows also show the name and a time, and type 2
 * adds an unread count and a divider line.
 */
package com.lornetec.saas.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.saas.R;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.activity.MainActivity;
import com.lornetec.saas.bean.DesktopBean;
import com.lornetec.saas.mudole.EmojiManager;

import java.util.List;

public class DeskTopAdapter extends BaseMultiItemQuickAdapter {
    List<DesktopBean> desktops;
    private Activity activity;

    public DeskTopAdapter(Activity activity, List<DesktopBean> desktops) {
        super(desktops);
        this.desktops = desktops;
        this.activity = activity;
        // The base adapter picks a layout by the item type each bean reports, and bindDesktop
        // switches on the same numbers, so the two must stay in step.
        addItemType(0, R.layout.item_single_desktop_layout);
        addItemType(1, R.layout.item_single_in_short_desktop_layout);
        addItemType(2, R.layout.item_many_people_desktop_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindDesktop(helper, (DesktopBean) item);
    }

    protected void bindDesktop(BaseViewHolder holder, DesktopBean desktop) {
        String visitorId = desktop.getVisitorId();
        String visitorName = VisitorManager.getInstance().getVisitorName(visitorId);
        // When VisitorManager answers with the id itself, no nickname was found. The bean's name
        // replaces it only when it is non-empty; otherwise the id is shown.
        if (visitorId.equals(visitorName)) {//没有读取到访客昵称，则使用服务器发来的昵称
            if (!TextUtils.isEmpty(desktop.getVisitorName())) {
                visitorName = desktop.getVisitorName();
            }
        }

        // A new listener is set on every bind and replaces the one left by the view's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });

        SpannableString messageContent = EmojiManager.getInstance().toSpannable(false, desktop.getMessageContent(), desktop.getImType());
        switch (holder.getItemViewType()) {
            case 0:
                holder.setText(R.id.name_tv, visitorName)
                        .setText(R.id.content_tv, messageContent)
                        .setText(R.id.tm_tv, formatNow());
                break;
            case 1:
                holder.setText(R.id.content_tv, messageContent);
                break;
            case 2:
                holder.setText(R.id.name_tv, visitorName)
                        .setText(R.id.content_tv, messageContent)
                        .setText(R.id.tm_tv, formatNow())
                        .setText(R.id.unread_number_tv, desktop.getUnReadNumber() + "");
                DesktopBean last = desktops.get(desktops.size() - 1);
                View viewDividingLine = holder.getView(R.id.desktop_item_dividing_line);
                // The match is by visitor id rather than by position, so every row sharing the
                // last bean's visitor id hides its divider.
                if (desktop.getVisitorId().equals(last.getVisitorId())) {
                    //判断是否是最后一项
                    viewDividingLine.setVisibility(View.GONE);
                } else {
                    viewDividingLine.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * The clock is read at bind time, so the time shows when the row was drawn, not when the
     * message arrived.
     */
    private String formatNow() {
        return TimeFormatter.format(System.currentTimeMillis());
    }
}
