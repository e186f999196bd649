/*
 * Builds a title bar from liv_view_actionbar, tinted with BubbleTheme's bubble color, that has a
 * back area and an info area. BackClickListener and InfoClickListener read the package-private
 * listener and switchListener fields when a click happens, so the setters work at any time after
 * construction. When no back listener is set, a back click finishes the hosting Activity; the
 * constructor requires an Activity context for this reason.
 */
package com.lornetec.live800lib.live800sdk.ui.view.actionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornetec.live800lib.theme.BubbleTheme;
import com.lornetec.live800sdk.R;

public class ActionbarView extends RelativeLayout {
    private RelativeLayout root = null;
    public ImageView backButton = null;
    public TextView titleView = null;
    public TextView userButton = null;
    BackListener listener = null;

    private RelativeLayout backLayout = null;
    private RelativeLayout infoLayout = null;

    SwitchListener switchListener = null;

    public ActionbarView(Context context) {
        super(context);
        if(context==null){
            throw new IllegalArgumentException("context is null.");
        }
        // Required because a back click without a listener casts this context to Activity.
        if(!(context instanceof Activity)){
            throw new IllegalArgumentException("Please use Activity Context.");
        }
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.liv_view_actionbar, this, true);
        //返回监听
        backLayout = (RelativeLayout) findViewById(R.id.liv_back_rl);
        infoLayout = (RelativeLayout) findViewById(R.id.liv_info_rl);
        // Taps on the info area go to switchListener when one is set and are ignored otherwise.
        infoLayout.setOnClickListener(new InfoClickListener(this));

        //背景
        root = (RelativeLayout) findViewById(R.id.liv_root);
        // Color.parseColor throws IllegalArgumentException if the theme color string cannot be
        // parsed.
        root.setBackgroundColor(Color.parseColor(BubbleTheme.getBubbleColor()));
        //返回按钮
        backButton = (ImageView) view.findViewById(R.id.liv_back_btn);
        // The context is kept for the finish fallback when no BackListener is set.
        backLayout.setOnClickListener(new BackClickListener(this, context));
        //title
        titleView = (TextView) view.findViewById(R.id.liv_title_tv);
        userButton = (TextView) view.findViewById(R.id.liv_user_btn);
    }

    public void setListener(BackListener listener) {
        this.listener = listener;
    }

    /**
     * vis is a View visibility constant such as VISIBLE or GONE.
     */
    public void setLivInfoVisible(int vis) {
        infoLayout.setVisibility(vis);
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
