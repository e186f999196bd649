/*
 * Builds a simpler title bar from liv_view_actionbar1, tinted with BubbleTheme's bubble color,
 * whose back area reports to a SimpleBackListener. SimpleBackClickListener reads the listener
 * field on each click. With no listener, it casts the context to Activity and finishes it. Unlike
 * ActionbarView, this constructor does not check that the context is an Activity, so a
 * non-Activity context fails only on the first back click without a listener.
 */
package com.lornetec.live800lib.live800sdk.ui.view.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornetec.live800lib.theme.BubbleTheme;
import com.lornetec.live800sdk.R;

public class ActionbarView1 extends RelativeLayout {
    private RelativeLayout root = null;
    public ImageView backButton = null;
    public TextView titleView = null;
    public TextView userButton = null;
    /**
     * Read by SimpleBackClickListener on each click, so setListener may be called after
     * construction.
     */
    SimpleBackListener listener = null;

    private RelativeLayout backLayout = null;
    private RelativeLayout infoLayout = null;

    private SwitchCallback switchListener = null;

    public ActionbarView1(Context context) {
        super(context);
        initView(context);
    }



    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.liv_view_actionbar1, this, true);
        //返回监听
        backLayout = (RelativeLayout) findViewById(R.id.liv_back_rl);

        //背景
        root = (RelativeLayout) findViewById(R.id.liv_root);
        // Color.parseColor throws IllegalArgumentException if the theme color string cannot be
        // parsed.
        root.setBackgroundColor(Color.parseColor(BubbleTheme.getBubbleColor()));
        //返回按钮
        backButton = (ImageView) view.findViewById(R.id.liv_back_btn);
        backLayout.setOnClickListener(new SimpleBackClickListener(this, context));
        //title
        titleView = (TextView) view.findViewById(R.id.liv_title_tv);
        userButton = (TextView) view.findViewById(R.id.liv_user_btn);
    }

    public void setListener(SimpleBackListener listener) {
        this.listener = listener;
    }

    public void setLivInfoVisible(int vis) {
        // Guarded because infoLayout may be null, in which case the call does nothing.
        if (infoLayout != null) {
            infoLayout.setVisibility(vis);
        }
    }

    /**
     * SwitchCallback declares no methods, so this view only stores the instance.
     */
    public void setSwitchListener(SwitchCallback switchListener) {
        this.switchListener = switchListener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
