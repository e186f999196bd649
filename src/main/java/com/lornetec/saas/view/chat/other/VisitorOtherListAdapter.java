/*
 * Binds each visitor row of the other-visitors list: channel icon, display name, search-engine
 * icon, serving operator, start time and location. The name and search-engine binders return
 * widths that setLocation subtracts from the screen width, together with fixed reserved widths, to
 * cap the location text, so they must run before it. The screen and reserved widths live in fields
 * shared by all rows. Each row also registers its agree button for child-click callbacks.
 */
package com.lornetec.saas.view.chat.other;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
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
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Operator;
import com.lornetec.saas.bean.db.VisitorInfo;

import java.util.HashMap;
import java.util.List;

public class VisitorOtherListAdapter extends BaseQuickAdapter<VisitorInfo, BaseViewHolder> {
    private Context context;

    /**
     * -1 marks a width not yet measured; only values below zero trigger measuring.
     */
    private int screenWidth = -1;

    private int avatarReservedWidth = -1;

    private int textReservedWidth = -1;

    public VisitorOtherListAdapter(int layoutResId, List<VisitorInfo> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * BaseQuickAdapter calls this for each row as it is bound, including rows being reused.
     */
    @Override
    protected void convert(BaseViewHolder holder, VisitorInfo item) {
        bindItem(holder, item);
    }

    private void setLocation(BaseViewHolder viewHolder, VisitorInfo visitorInfo, int nameWidth, int searchEngineWidth) {
        if (viewHolder == null || visitorInfo == null) {
            return;
        }
        RelativeLayout location = (RelativeLayout) viewHolder.getView(R.id.chat_list_location_layout);
        TextView locationText = (TextView) viewHolder.getView(R.id.chat_list_location_tv);
        String formattedLocation = formatLocation(visitorInfo);

        if (!TextUtils.isEmpty(formattedLocation)) {
            location.setVisibility(View.VISIBLE);
            locationText.setText(formattedLocation);
            // 屏幕宽度和预留宽度只在首次使用时计算
            if (screenWidth < 0) {
                // If the WindowManager is unavailable the Point stays at 0,0, so screenWidth
                // becomes 0 and is not measured again.
                final WindowManager wm = (WindowManager) location.getContext().getSystemService(Context.WINDOW_SERVICE);
                Point size = new Point();
                if (wm != null) {
                    wm.getDefaultDisplay().getSize(size);
                }
                screenWidth = size.x;
            }
            if (textReservedWidth < 0) {
                textReservedWidth = DisplayUtils.dp2px(78.0F);
            }
            if (avatarReservedWidth < 0) {
                avatarReservedWidth = DisplayUtils.dp2px(27.0F);
            }
            // The max width is the screen width minus 78dp of text space, 27dp for the avatar, and
            // the name and engine widths, all converted with dp2px. For example, with a 1080px
            // screen and dp2px scaling by 3, a name width of 50 and an engine width of 18 give
            // 1080 - 234 - 81 - 150 - 54 = 561px.
            locationText.setMaxWidth(screenWidth - textReservedWidth - avatarReservedWidth - DisplayUtils.dp2px(nameWidth) - DisplayUtils.dp2px(searchEngineWidth));
        } else {
            // Rows are reused, so the location block is hidden explicitly when there is nothing to
            // show.
            location.setVisibility(View.GONE);
        }
    }


    /**
     * 根据语言格式化地址
     */
    private String formatLocation(VisitorInfo visitorInfo) {
        if (visitorInfo == null) {
            return "";
        }
        // Takes the first two non-empty values in the order city, province, country; the loop
        // stops at two, so count is 0, 1 or 2.
        String[] valuelessFields = new String[]{visitorInfo.getCity(), visitorInfo.getProvince(), visitorInfo.getCountry()};
        String[] values = new String[2];
        int count = 0;
        for (String field : valuelessFields) {
            if (!TextUtils.isEmpty(field)) {
                values[count] = field;
                count++;
            }
            if (count >= values.length) {
                break;
            }
        }
        switch (count) {
            case 0:
                return "";
            case 1:
                return values[0];
            case 2:
                // In English the earlier-found value comes first, followed by a space, so city A
                // and province B give "A B"; otherwise the order flips with no separator, giving
                // "BA".
                if (ApplicationHelper.isEnglish()) {
                    return values[0] + " " + values[1];
                }
                return values[1] + values[0];
            default:
                throw new RuntimeException("count cannot be" + count);
        }
    }

    private void bindItem(BaseViewHolder viewHolder, VisitorInfo visitorInfo) {
        if (viewHolder == null || visitorInfo == null) {
            return;
        }
        // 渠道图标
        bindChannelIcon(viewHolder, visitorInfo);
        // 访客姓名
        int nameWidth = bindName(viewHolder, visitorInfo);
        // 搜索引擎
        int searchEngineWidth = bindSearchEngine(viewHolder, visitorInfo);
        // 接待客服名称
        bindOperator(viewHolder, visitorInfo);
        // 接入时间
        bindTime(viewHolder, visitorInfo);
        // 地理位置
        setLocation(viewHolder, visitorInfo, nameWidth, searchEngineWidth);
        // Registers the agree button so taps reach the adapter's child-click listener, if one is
        // set.
        viewHolder.addOnClickListener(R.id.agree_btn);
    }

    private void bindTime(BaseViewHolder viewHolder, VisitorInfo visitorInfo) {
        if (viewHolder == null || visitorInfo == null) {
            return;
        }
        long beginTime = visitorInfo.getBeginTime();
        // A negative start time is shown as the current time.
        if (beginTime < 0) {
            beginTime = System.currentTimeMillis();
        }
        String timeContent = TimeFormatter.format(beginTime);
        viewHolder.setText(R.id.input_time_content_tv, timeContent);
    }

    private void bindOperator(BaseViewHolder viewHolder, VisitorInfo visitorInfo) {
        if (viewHolder == null || visitorInfo == null) {
            return;
        }
        String operatorId = visitorInfo.getOperatorId();
        // The operator id is looked up in ChatData's operator map; an unknown id or a nameless
        // operator shows the default name from resources.
        HashMap<String, Operator> operators = ChatData.getInstance().getOperatorMap();
        String defaultName = context.getResources().getString(R.string.cs_name__chat_with_others_cell_additional_name);
        // With no operator id, this row's operator text is cleared.
        if (!TextUtils.isEmpty(operatorId)) {
            // 已接入
            Operator operator = operators.get(operatorId);
            if (operator != null && !TextUtils.isEmpty(operator.getName())) {
                viewHolder.setText(R.id.input_number_number_tv, operator.getName());
            } else {
                viewHolder.setText(R.id.input_number_number_tv, defaultName);

            }
        } else {
            viewHolder.setText(R.id.input_number_number_tv, "");
        }

    }


    // 设置搜索引擎, 返回搜索引擎占据的空间
    private int bindSearchEngine(BaseViewHolder viewHolder, VisitorInfo visitorInfo) {
        if (viewHolder == null || visitorInfo == null) {
            return 0;
        }
        String searchEngine = visitorInfo.getSearchEngines();
        ImageView searchImage = (ImageView) viewHolder.getView(R.id.search_engines_iv);
        // Made visible first because a reused row may have hidden it; unknown engines hide it
        // again below.
        searchImage.setVisibility(View.VISIBLE);

        int visitsImageRes = 0;
        // Engine names are compared ignoring case, and baidu and mbaidu share one icon.
        if ("360".equalsIgnoreCase(searchEngine)) {
            visitsImageRes = R.mipmap.s360;
        } else if ("baidu".equalsIgnoreCase(searchEngine)
                || "mbaidu".equalsIgnoreCase(searchEngine)) {
            visitsImageRes =  R.mipmap.baidu;
        } else if ("biglobe".equalsIgnoreCase(searchEngine)) {
            visitsImageRes =  R.mipmap.biglobe;
        } else if ("bing".equalsIgnoreCase(searchEngine)) {
            visitsImageRes =  R.mipmap.bing;
        } else if ("goo".equals(searchEngine)) {
            visitsImageRes =  R.mipmap.goo;
        } else if ("google".equalsIgnoreCase(searchEngine)) {
            visitsImageRes =  R.mipmap.google;
        } else if ("qq".equalsIgnoreCase(searchEngine)) {
            visitsImageRes =  R.mipmap.qq;
        } else if ("sina".equalsIgnoreCase(searchEngine)) {
            visitsImageRes =  R.mipmap.sina;
        } else if ("sm".equalsIgnoreCase(searchEngine)) {
            visitsImageRes =  R.mipmap.sm;
        } else if ("sogou".equalsIgnoreCase(searchEngine)) {
            visitsImageRes =  R.mipmap.sogou;
        } else if ("sohu".equalsIgnoreCase(searchEngine)) {
            visitsImageRes =  R.mipmap.sohu;
        } else if ("soso".equalsIgnoreCase(searchEngine)) {
            visitsImageRes =  R.mipmap.soso;
        } else if ("yahoo".equalsIgnoreCase(searchEngine)) {
            visitsImageRes =  R.mipmap.yahoo;
        } else if ("youdao".equalsIgnoreCase(searchEngine)) {
            visitsImageRes =  R.mipmap.youdao;
        } else if ("zhongsou".equalsIgnoreCase(searchEngine)) {
            visitsImageRes =  R.mipmap.zhongsou;
        } else {
            searchImage.setVisibility(View.GONE);
        }
        if (visitsImageRes != 0) {
            Glide.with(context).load(visitsImageRes).into(searchImage);
            // 18 is the space the shown icon adds to setLocation's width sum, where it passes
            // through dp2px; no icon adds 0.
            return 18;
        } else {
            searchImage.setVisibility(View.GONE);
            return 0;
        }
    }

    // 设置访客姓名，并限制宽度
    private int bindName(BaseViewHolder viewHolder, VisitorInfo visitorInfo) {
        if (viewHolder == null || visitorInfo == null) {
            return 0;
        }
        String anonymousName = context.getResources().getString(R.string.anonymous_visitors);
        String visitorName = visitorInfo.getVisitorName();
        String visitorId = visitorInfo.getVisitorId();
        // A custom name wins, then the visitor id, and the anonymous label only when both are
        // empty.
        if (!TextUtils.isEmpty(visitorName)) {
            // 有自定义名字
            visitorId = visitorName;
        } else {
            if (TextUtils.isEmpty(visitorId)) {
                visitorId = anonymousName;
            }
        }
        TextView nameTv = (TextView) viewHolder.getView(R.id.name_tv);
        nameTv.setText(visitorId);
        int nameWidth = DisplayUtils.measureTextWidth(nameTv, visitorId);
        // The measured width is capped at 112, so a long name takes at most 112 units away from
        // the location text.
        if (nameWidth >= 112) {
            return 112;
        } else {
            return nameWidth;
        }
    }


    private void bindChannelIcon(BaseViewHolder viewHolder, VisitorInfo visitorInfo) {
        if (viewHolder == null || visitorInfo == null) {
            return;
        }
        // The PC icon is the default, kept for any imtp value outside the four cases.
        int channelIcon = R.mipmap.list_head_pc;

        String imtp = visitorInfo.getImtp();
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
        } else {
            // With no imtp, phone visitors get the web icon and others keep the PC icon.
            if (visitorInfo.getIsPhone()) {
                channelIcon = R.mipmap.list_head_web;
            }
        }
        ImageView imageView = (ImageView) viewHolder.getView(R.id.channels_iv);
        Glide.with(context).load(channelIcon).into(imageView);
    }

}
