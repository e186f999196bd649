/*
 * Fills a details screen for one visitor, looked up by the id in the "visitor" intent extra,
 * through BaseActivity's initData, initView and initListener hooks. initData sets the layout and
 * puts the visitor into the shared visitorInfo field. initView then writes each value into its
 * TextView through setValue, and relies on initData having run first. The chat details subclass
 * overrides both hooks with its own layout and values, but reuses setValue and the back button.
 */
package com.lornetec.saas.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornetec.saas.R;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.bean.db.VisitorInfo;

/**
 * The visitor's details (name, id, address, system, browser, source), opened from the chat screen
 * with the visitor id in the "visitor" extra. A visitor no longer known closes the screen.
 */
public class VisitorInfoActivity extends BaseActivity {

    /**
     * Set by initData and read by initView, in this class and its subclass. It is null when
     * VisitorManager finds no visitor for the id.
     */
    protected VisitorInfo visitorInfo;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_visitor_info);
        visitorInfo = VisitorManager.getInstance().getVisitor(getIntent().getStringExtra("visitor"));
    }

    @Override
    public void initView() {
        // A missing visitor closes the screen before any value is read from the null field.
        if (visitorInfo == null) {
            finish();
            return;
        }
        String name = visitorInfo.getVisitorName();
        // An empty or null name shows the anonymous-visitor string instead of the "none" text that
        // setValue would use.
        setValue(R.id.visitor_name_tv, TextUtils.isEmpty(name) ? getString(R.string.anonymous_visitors) : name);
        setValue(R.id.visitor_id_tv, visitorInfo.getVisitorId());
        setValue(R.id.visitor_ip_tv, visitorInfo.getIp());
        // Parts that are empty are skipped: "China", "", "Beijing" gives "China Beijing", and all
        // three empty gives "", which setValue shows as "none".
        setValue(R.id.visitor_region_tv, join(visitorInfo.getCountry(), visitorInfo.getProvince(), visitorInfo.getCity()));
        setValue(R.id.visitor_language_tv, visitorInfo.getLanguage());
        setValue(R.id.visitor_os_tv, visitorInfo.getOs());
        setValue(R.id.visitor_browser_tv, join(visitorInfo.getBrowserName(), visitorInfo.getBrowserVersion()));
        setValue(R.id.visitor_resolution_tv, visitorInfo.getScreenResolution());
        // Always one of the two labels, never "none", because the flag is a primitive boolean.
        setValue(R.id.visitor_device_tv, getString(visitorInfo.getIsPhone() ? R.string.visitor_info_device_phone : R.string.visitor_info_device_computer));
        // String.valueOf never gives an empty string, so a count of 0 shows as "0" and not as
        // "none".
        setValue(R.id.visitor_visit_count_tv, String.valueOf(visitorInfo.getVisitCount()));
        setValue(R.id.visitor_source_tv, visitorInfo.getSourceAddress());
        setValue(R.id.visitor_search_engine_tv, visitorInfo.getSearchEngines());
        setValue(R.id.visitor_keyword_tv, visitorInfo.getKey());
    }

    @Override
    public void initListener() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * An empty value shows as "none".
     */
    protected void setValue(int id, String value) {
        ((TextView) findViewById(id)).setText(TextUtils.isEmpty(value) ? getString(R.string.visitor_info_none) : value);
    }

    /**
     * The non-empty parts, separated by spaces.
     */
    private static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                // The space goes in only once something has been appended, so the result never
                // starts or ends with a separator.
                builder.append(builder.length() > 0 ? " " : "").append(part);
            }
        }
        return builder.toString();
    }
}
