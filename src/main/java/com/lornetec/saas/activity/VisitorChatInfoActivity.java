package com.lornetec.saas.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lornetec.base.display.TimeFormatter;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.bean.db.Operator;

import java.util.HashMap;

/**
 * The chat's details (visitor id, operator, start and request time, transfers, first question,
 * the page the visitor is on), opened from the chat screen with the visitor id in the "visitor"
 * extra. A visitor no longer known closes the screen. Shown like the visitor's details.
 */
public class VisitorChatInfoActivity extends VisitorInfoActivity {

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_visitor_chat_info);
        visitorInfo = VisitorManager.getInstance().getVisitor(getIntent().getStringExtra("visitor"));
    }

    @Override
    public void initView() {
        if (visitorInfo == null) {
            finish();
            return;
        }
        setValue(R.id.chat_visitor_id_tv, visitorInfo.getVisitorId());
        setValue(R.id.chat_operator_tv, getOperatorName(visitorInfo.getOperatorId()));
        setValue(R.id.chat_begin_time_tv, formatTime(visitorInfo.getBeginTime()));
        setValue(R.id.chat_request_time_tv, formatTime(visitorInfo.getRequestTime()));
        setValue(R.id.chat_transfer_count_tv, String.valueOf(visitorInfo.getTransferringCount()));
        setValue(R.id.chat_question_tv, visitorInfo.getQuestion());
        setValue(R.id.chat_page_title_tv, visitorInfo.getTitle());
        setValue(R.id.chat_page_url_tv, visitorInfo.getUrl());
    }

    /**
     * The operator's name from the company's operators, or the operator id when it is not known.
     */
    private String getOperatorName(String operatorId) {
        if (TextUtils.isEmpty(operatorId)) {
            return null;
        }
        HashMap<String, Operator> operators = ChatData.getInstance().getOperatorMap();
        Operator operator = operators == null ? null : operators.get(operatorId);
        if (operator == null || TextUtils.isEmpty(operator.getName())) {
            return operatorId;
        }
        return operator.getName();
    }

    /**
     * Times of 0 or below were never set.
     */
    private static String formatTime(long time) {
        return time > 0 ? TimeFormatter.format(time) : null;
    }
}
