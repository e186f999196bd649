/*
 * A RelativeLayout that inflates a text label and an image inside an inner LinearLayout, and
 * passes click, clickable and enabled calls on to that inner layout. Each constructor stores the
 * context and runs initView, which inflates, binds the views and loads liv_loading_animation once.
 * setLoading then starts or stops that animation on the image.
 */
package com.lornetec.saas.view.loading_button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornetec.saas.R;

public class LoadingButton extends RelativeLayout{

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.root)
    LinearLayout root;

    /**
     * Stored before initView runs, because inflation and animation loading both need it.
     */
    private Context context;
    private Animation loadingAnimation;


    public LoadingButton(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoadingButton(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Inflation must come before ButterKnife.bind, since binding looks up iv, tv and root among
     * the inflated children. The animation is loaded here once and reused by every
     * setLoading(true).
     */
    private void initView(){
        LayoutInflater inflater =  LayoutInflater.from(context) ;
        inflater.inflate(R.layout.view_loading_button, this) ;
        ButterKnife.bind(this);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.liv_loading_animation);
    }

    /**
     * 文字颜色
     * @param color
     */
    public void setTextColor(int color){
        tv.setTextColor(color);
    }

    /**
     * 按钮文字
     * @param text
     */
    public void setText(String text){
        tv.setText(text);
    }

    /**
     * The listener goes to the inner root layout, not to this outer view, so it fires when root is
     * tapped.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener){
        root.setOnClickListener(onClickListener);
    }

    @Override
    public void setClickable(boolean clickable){
        root.setClickable(clickable);
    }

    /**
     * Only root is toggled and super is not called, so this view's own enabled state stays as it
     * was.
     */
    @Override
    public void setEnabled(boolean enabled){
        root.setEnabled(enabled);
    }

    /**
     * 是否显示动画
     * @param isLoading
     */
    public void setLoading(boolean isLoading){
        // Showing makes the image visible and starts the shared animation. Hiding also clears the
        // animation so it does not keep running on the gone image.
        if (isLoading){
            iv.setVisibility(View.VISIBLE);
            iv.startAnimation(loadingAnimation);
        }else {
            iv.setVisibility(View.GONE);
            iv.clearAnimation();
        }
    }

    /**
     * Picks the root background: 1 gives shape_corners_gray_button and 0 gives
     * shape_corners_login_btn. Any other value leaves the current background unchanged.
     */
    public void setBackground(int type){
        if (type == 1){
            root.setBackgroundResource(R.drawable.shape_corners_gray_button);
        }else if (type == 0){
            root.setBackgroundResource(R.drawable.shape_corners_login_btn);
        }
    }

}
