/*
 * Binds each visitor-browsing row of a list: channel icon, display name, optional tag text,
 * search-engine icon, visit count, time, location and an agree control. bindVisitor calls the
 * setters in order. The widths returned by setVisitorName and setSearchEngineIcon feed
 * layoutLocation, which limits the location text to the space left after margins, the button, the
 * name and the icon. Screen width, both margins and the button width are cached in fields on first
 * use, with -1 meaning not yet known. Rows whose item is invited show a spinning loading image in
 * place of the button.
 */
package com.lornetec.saas.view.chat.browsing;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.saas.R;
import com.lornetec.saas.bean.db.VisitorInfo;

import java.util.List;

public class VisitorBrowsingListAdapter extends BaseQuickAdapter<VisitorBrowsingItem, BaseViewHolder> {

    /**
     * Stays -1 until layoutLocation first reads the display size; the three fields below use the
     * same -1 convention.
     */
    private int screenWidth = -1;

    private int buttonWidth = -1;

    private int marginSmall = -1;

    private int marginLarge = -1;

    /**
     * One Animation object is shared by every row that shows the loading image.
     */
    private Animation loadingAnimation;
    private Context context;


    public VisitorBrowsingListAdapter(@LayoutRes int layoutResId, @Nullable List<VisitorBrowsingItem> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.liv_loading_animation);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitorBrowsingItem item) {
        bindItem(helper, item);
    }

    /**
     * Protected, so subclasses may override it; convert only forwards here.
     */
    protected void bindItem(BaseViewHolder helper, VisitorBrowsingItem item) {
        bindVisitor(helper, item);
    }

    private void bindVisitor(BaseViewHolder helper, VisitorBrowsingItem item) {
        if (helper == null || item == null) {
            return;
        }

        VisitorInfo visitorInfo = item.getVisitorInfo();

        //设置渠道图标
        setChannelIcon(helper, visitorInfo);
        //设置访客名称,返回宽度用于布局参考
        int name_length = setVisitorName(helper, visitorInfo);
        //设置标签信息
        setTagMessage(helper, visitorInfo);
        //设置搜索引擎图标，并左右空白参看返回宽度
        int search_engines_width = setSearchEngineIcon(helper, visitorInfo);
        //设置访问次数
        setVisitCount(helper, visitorInfo);
        //设置时间
        setBrowseTime(helper, visitorInfo);
        //地址布局
        layoutLocation(helper, visitorInfo, name_length, search_engines_width);

        ImageView loadingView = helper.getView(R.id.loading_progress);

        // Invited rows hide the agree button and spin the loading image; other rows do the reverse
        // and clear the animation. Both branches set every state because a recycled row keeps
        // whatever the previous item left.
        if (item.getInvited()){
            helper.setVisible(R.id.agree_btn, false)
                    .setVisible(R.id.loading_progress, true);

            loadingView.startAnimation(loadingAnimation);
        } else {
            helper.setVisible(R.id.agree_btn, true)
                    .setVisible(R.id.loading_progress, false);

            loadingView.clearAnimation();
        }

        // Registers agree_btn as a child click target, so its taps go to the adapter's item-child
        // click listener.
        helper.addOnClickListener(R.id.agree_btn);
    }

    /**
     * Picks the first two non-empty parts in the order city, province, country and joins them.
     * Example: an empty city, province "Ontario" and country "Canada" give "Ontario Canada" in
     * English. Otherwise they give "CanadaOntario", because the other branch reverses the pair and
     * adds no space.
     */
    private String formatLocation(VisitorInfo visitorInfo) {
        if (visitorInfo == null) {
            return "";
        }
        String country = visitorInfo.getCountry();
        String province = visitorInfo.getProvince();
        String city = visitorInfo.getCity();
        String[] locations = {city, province, country};
        int count = 0;
        String[] results = new String[2];
        for (String location : locations) {
            if (!TextUtils.isEmpty(location)) {
                results[count++] = location;
            }
            // Stopping at two keeps count within the results array, so the default branch below is
            // not reached.
            if (count >= 2) {
                break;
            }
        }
        switch (count) {
            case 0:
                return "";
            case 1:
                return results[0];
            case 2:
                if (ApplicationHelper.isEnglish()) {
                    return results[0] + " " + results[1];
                } else {
                    return results[1] + results[0];
                }
            default:
                throw new RuntimeException("count cannot be" + count);
        }
    }

    /**
     * Hides the whole location block when no location part is set. Otherwise it caps the text
     * width at the screen width minus a 94 dp margin, a 27 dp margin, the agree button width, the
     * name width and the search-engine width.
     */
    private void layoutLocation(BaseViewHolder helper, VisitorInfo visitorInfo, int name_length, int search_engines_width) {
        if (helper == null || visitorInfo == null) {
            return;
        }
        RelativeLayout locationLayout = helper.getView(R.id.chat_list_location_layout);
        TextView locationView = helper.getView(R.id.chat_list_location_tv);
        final Button agreeBtn = helper.getView(R.id.agree_btn);

        String location = formatLocation(visitorInfo);
        if (TextUtils.isEmpty(location)) {
            locationLayout.setVisibility(View.GONE);
            return;
        }
        locationLayout.setVisibility(View.VISIBLE);
        locationView.setText(location);

        if (screenWidth < 0) {
            WindowManager wm = (WindowManager) locationLayout.getContext().getSystemService(Context.WINDOW_SERVICE);
            // Without a window manager this bind returns before any width limit is set.
            if (wm == null) return;
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            screenWidth = point.x;
        }

        if (this.marginLarge < 0) {
            this.marginLarge = DisplayUtils.dpToPx(94);
        }
        if (this.marginSmall < 0) {
            this.marginSmall = DisplayUtils.dpToPx(27);
        }

        // The button width is only known after layout. The first bind therefore waits for a global
        // layout pass, reads the width, applies the limit and removes its listener. Later binds
        // reuse the cached width directly.
        if (this.buttonWidth < 0) {
            agreeBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    buttonWidth = agreeBtn.getWidth();
                    int maxWidth =
                            screenWidth - marginLarge - buttonWidth - marginSmall
                                    - DisplayUtils.dpToPx(name_length)
                                    - DisplayUtils.dpToPx(search_engines_width);
                    locationView.setMaxWidth(maxWidth);
                    agreeBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            int maxWidth =
                    screenWidth - marginLarge - this.buttonWidth - marginSmall
                            - DisplayUtils.dpToPx(name_length)
                            - DisplayUtils.dpToPx(search_engines_width);
            locationView.setMaxWidth(maxWidth);
        }
    }

    private void setBrowseTime(BaseViewHolder helper, VisitorInfo visitorInfo) {
        if (helper == null || visitorInfo == null) {
            return;
        }

        // A negative browse time is replaced by the current time before formatting.
        long browseTime = visitorInfo.getBrowseTime();
        String formatTime = TimeFormatter.formatTime(browseTime < 0 ? System.currentTimeMillis() : browseTime);
        helper.setText(R.id.input_time_content_tv, formatTime);
    }

    private void setVisitCount(BaseViewHolder helper, VisitorInfo visitorInfo) {
        if (helper == null || visitorInfo == null) {
            return;
        }

        int visitCount = visitorInfo.getVisitCount();
        // Counts of zero or below display as 1.
        int nums = visitCount > 0 ? visitCount : 1;
        helper.setText(R.id.input_number_number_tv, Integer.toString(nums));
    }

    /**
     * Shows the icon for a recognised engine name and returns 18, the amount layoutLocation
     * converts with dpToPx and subtracts. Unknown, empty or null names hide the icon and return 0.
     */
    private int setSearchEngineIcon(BaseViewHolder helper, VisitorInfo visitorInfo) {
        if (helper == null || visitorInfo == null) {
            return 0;
        }
        String search_engines = visitorInfo.getSearchEngines();
        ImageView search_engines_iv = helper.getView(R.id.search_engines_iv);
        // Made visible first because a recycled row may have hidden it; the unmatched branch hides
        // it again.
        search_engines_iv.setVisibility(View.VISIBLE);
        int icon_id;
        //有搜索引擎
        if ("360".equalsIgnoreCase(search_engines)) {
            icon_id = R.mipmap.s360;
        } else if ("baidu".equalsIgnoreCase(search_engines) || "mbaidu".equalsIgnoreCase(search_engines)) {
            icon_id = R.mipmap.baidu;
        } else if ("biglobe".equalsIgnoreCase(search_engines)) {
            icon_id = R.mipmap.biglobe;
        } else if ("bing".equalsIgnoreCase(search_engines)) {
            icon_id = R.mipmap.bing;
        } else if ("goo".equals(search_engines)) {
            icon_id = R.mipmap.goo;
        } else if ("google".equalsIgnoreCase(search_engines)) {
            icon_id = R.mipmap.google;
        } else if ("qq".equalsIgnoreCase(search_engines)) {
            icon_id = R.mipmap.qq;
        } else if ("sina".equalsIgnoreCase(search_engines)) {
            icon_id = R.mipmap.sina;
        } else if ("sm".equalsIgnoreCase(search_engines)) {
            icon_id = R.mipmap.sm;
        } else if ("sogou".equalsIgnoreCase(search_engines)) {
            icon_id = R.mipmap.sogou;
        } else if ("sohu".equalsIgnoreCase(search_engines)) {
            icon_id = R.mipmap.sohu;
        } else if ("soso".equalsIgnoreCase(search_engines)) {
            icon_id = R.mipmap.soso;
        } else if ("yahoo".equalsIgnoreCase(search_engines)) {
            icon_id = R.mipmap.yahoo;
        } else if ("youdao".equalsIgnoreCase(search_engines)) {
            icon_id = R.mipmap.youdao;
        } else if ("zhongsou".equalsIgnoreCase(search_engines)) {
            icon_id = R.mipmap.zhongsou;
        } else {
            search_engines_iv.setVisibility(View.GONE);
            return 0;
        }

        Glide.with(context)
                .load(icon_id)
                .into(search_engines_iv);

        return 18;
    }

    /**
     * Rows with a non-empty key show the tag block and are 96 dp tall; other rows hide it and are
     * 72 dp tall. The height is set on every bind because rows are recycled.
     */
    private void setTagMessage(BaseViewHolder helper, VisitorInfo visitorInfo) {
        if (helper == null || visitorInfo == null) {
            return;
        }

        ConstraintLayout tagMessage = helper.getView(R.id.auto_content_item);
        ConstraintLayout itemLayout = helper.getView(R.id.browse_visitor_info_item_layout);
        String key = visitorInfo.getKey();

        ViewGroup.LayoutParams itemLayoutParams = itemLayout.getLayoutParams();

        if (!TextUtils.isEmpty(key)) {
            tagMessage.setVisibility(View.VISIBLE);
            helper.setText(R.id.tag_message_content, key);

            itemLayoutParams.height = DisplayUtils.dpToPx(96);
        } else {
            tagMessage.setVisibility(View.GONE);
            itemLayoutParams.height = DisplayUtils.dpToPx(72);
        }

        itemLayout.setLayoutParams(itemLayoutParams);
    }

    /**
     * Chooses the visitor name, then the visitor id, then the anonymous-visitors string. It
     * returns the measured text width capped at 112: a measured width of 150 returns 112, and one
     * of 80 returns 80.
     */
    private int setVisitorName(BaseViewHolder helper, VisitorInfo visitorInfo) {
        if (helper == null || visitorInfo == null) {
            return 0;
        }

        String anonymous_tourist = context.getResources().getString(R.string.anonymous_visitors);

        String visitorName = visitorInfo.getVisitorName();
        String visitorId = visitorInfo.getVisitorId();

        String name;
        if (!TextUtils.isEmpty(visitorName)) {
            name = visitorName;
        } else if (!TextUtils.isEmpty(visitorId)) {
            name = visitorId;
        } else {
            name = anonymous_tourist;
        }

        TextView nameTv = helper.getView(R.id.name_tv);

        nameTv.setText(name);

        int length = DisplayUtils.measureTextWidth(nameTv, name);

        return length >= 112 ? 112 : length;
    }

    /**
     * Maps the channel type, matched exactly and case-sensitively, to a head icon. wechat, qq, msn
     * and sdkchat each have their own icon, and any other non-empty value gets the PC icon. With
     * no channel type, phone visitors get the web icon and others the PC icon.
     */
    private void setChannelIcon(BaseViewHolder helper, VisitorInfo visitorInfo) {
        if (helper == null || visitorInfo == null) {
            return;
        }

        String imtp = visitorInfo.getImtp();

        ImageView channelIconView = helper.getView(R.id.channels_iv);

        int resource_id;
        if (!TextUtils.isEmpty(imtp)) {
            switch (imtp) {
                case "wechat":
                    resource_id = R.mipmap.list_head_wechat;
                    break;
                case "qq":
                    resource_id = R.mipmap.list_head_qq;
                    break;
                case "msn":
                    resource_id = R.mipmap.list_head_msn;
                    break;
                case "sdkchat":
                    resource_id = R.mipmap.list_head_sdk;
                    break;
                default:
                    resource_id = R.mipmap.list_head_pc;
                    break;
            }
        } else {
            if (visitorInfo.getIsPhone()) {
                resource_id = R.mipmap.list_head_web;
            } else {
                resource_id = R.mipmap.list_head_pc;
            }
        }

        Glide.with(context)
                .load(resource_id)
                .into(channelIconView);
    }
}
