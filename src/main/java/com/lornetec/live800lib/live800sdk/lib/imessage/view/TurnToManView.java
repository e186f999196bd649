/*
 * Shows one block of text in its own inflated container, with setters for the text, its maximum
 * width and the container's layout parameters.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornetec.live800sdk.R;

public class TurnToManView extends LinearLayout {


    TextView contentView;
    private LinearLayout container;

    private Context context;
    public TurnToManView(Context context) {
        super(context);
        initView(context);
        // initView runs before the context field is set, so it works from the constructor
        // argument.
        this.context = context;
    }

    public TurnToManView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;
    }

    public TurnToManView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        this.context = context;
    }

    private void initView(Context context) {
        LayoutInflater inflater=LayoutInflater.from(context);
        View root=inflater.inflate(R.layout.liv_item_message_turn_to_man,this);
        contentView= (TextView) root.findViewById(R.id.content_tv);
        container= (LinearLayout) root.findViewById(R.id.ll);
    }

    /**
     * This overload takes LinearLayout.LayoutParams and applies them to the inner container; a
     * call with a ViewGroup.LayoutParams reference still reaches View.setLayoutParams and sizes
     * this view itself.
     */
    public void setLayoutParams(LayoutParams params){
        container.setLayoutParams(params);
    }

    public void setMax(int maxWidth) {
        contentView.setMaxWidth(maxWidth);
    }

    public void setText(String text){
        contentView.setText(text);
    }



}
