/*
 * Builds the items of the chat screen's "more" panel and hands them to the library base class in
 * one call from the constructor. Items are added in a fixed order: picture, camera, delivery, an
 * optional evaluate item, then end chat. The evaluate item appears only for certain visitor imtp
 * values, so the panel holds four or five items. Each item pairs a mipmap icon and a string title
 * with a click listener that calls exactly one ChattingView method.
 */
package com.lornetec.saas.activity;

import com.lornetec.saas.R;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.bean.db.VisitorInfo;

import java.util.ArrayList;

import live800.com.multipanellibrary.BaseMultiPanelConfig;
import live800.com.multipanellibrary.MultiPanelBean;

public class MorePanelConfig extends BaseMultiPanelConfig {
    private ChattingView chattingView;

    public MorePanelConfig(ChattingView chattingView) {
        super(2, 4);
        this.chattingView = chattingView;

        VisitorInfo visitorInfo = chattingView.getVisitorInfo();
        ArrayList<MultiPanelBean> beans = new ArrayList<>();
        beans.add(createPictureItem());
        beans.add(createCameraItem());
        beans.add(createDeliveryItem());
        // Evaluate is shown when imtp is null or empty, or equals ServerConfig.getSdkChannel().
        // For example, an empty imtp gives five items, while any other non-matching imtp gives
        // four. The equals call runs only for a non-empty imtp.
        if (visitorInfo.getImtp() == null || visitorInfo.getImtp().length() == 0 || ServerConfig.getSdkChannel().equals(visitorInfo.getImtp())) {
            beans.add(createEvaluateItem());
        }
        beans.add(createEndChatItem());
        // The list is set once; the order of the adds above is the order handed to the base class.
        super.setMultiPanelBeans(beans);
    }

    private MultiPanelBean createPictureItem() {
        return new MultiPanelBean(R.mipmap.pop_btn_picture, R.string.picture__more_collection_cell_title, new MultiPanelBean.ClickListener() {
            @Override
            public void onClick() {
                chattingView.onSendFailed();
            }
        });
    }

    private MultiPanelBean createCameraItem() {
        return new MultiPanelBean(R.mipmap.pop_btn_photo, R.string.camera__more_collection_cell_title, new MultiPanelBean.ClickListener() {
            @Override
            public void onClick() {
                chattingView.hideLoading();
            }
        });
    }

    private MultiPanelBean createDeliveryItem() {
        return new MultiPanelBean(R.mipmap.pop_btn_delivery, R.string.delivery__more_collection_cell_title, new MultiPanelBean.ClickListener() {
            @Override
            public void onClick() {
                chattingView.showLoading();
            }
        });
    }

    private MultiPanelBean createEvaluateItem() {
        return new MultiPanelBean(R.mipmap.pop_btn_evaluate, R.string.evaluate__more_collection_cell_title, new MultiPanelBean.ClickListener() {
            @Override
            public void onClick() {
                chattingView.onSendSucceeded();
            }
        });
    }

    private MultiPanelBean createEndChatItem() {
        return new MultiPanelBean(R.mipmap.pop_btn_over, R.string.end_Chat__more_collection_cell_title, new MultiPanelBean.ClickListener() {
            @Override
            public void onClick() {
                chattingView.showRetryHint();
            }
        });
    }
}
