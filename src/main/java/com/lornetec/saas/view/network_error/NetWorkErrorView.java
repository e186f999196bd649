/*
 * Compound view that inflates the network-error layout into itself and attaches a loading
 * animation to its image each time the view becomes visible. All three constructors pass the
 * context on to initView, which finds the image that onVisibilityChanged animates.
 */
package com.lornetec.saas.view.network_error;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lornetec.saas.R;

public class NetWorkErrorView extends ConstraintLayout {
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context here.
     */
    private Animation loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.liv_loading_animation);
    private ImageView loadingImage;

    public NetWorkErrorView(Context context) {
        super(context);
        initView(context);
    }


    public NetWorkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NetWorkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout directly under this ConstraintLayout, so
        // findViewById searches the inflated children.
        View view = inflater.inflate(R.layout.view_layout_network_error, this);
        loadingImage = view.findViewById(R.id.image);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a change to VISIBLE attaches the animation; hiding the view leaves it set.
        if (visibility == VISIBLE) {
            loadingImage.setAnimation(loadingAnimation);
        }
    }
}
