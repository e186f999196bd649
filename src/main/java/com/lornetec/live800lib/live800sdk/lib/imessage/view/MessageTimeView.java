/*
 * Shows one line of time text in a chat list: every constructor inflates the layout into this view
 * and keeps its TextView, and setTime writes the given string as it is.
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

public class MessageTimeView extends LinearLayout {

    private TextView timeView;

    public MessageTimeView(Context context) {
        super(context);
        initView(context);
    }

    public MessageTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater=LayoutInflater.from(context);
        // Inflating with this as root attaches the layout as a child, so root is this view and the
        // TextView is found beneath it.
        View root=inflater.inflate(R.layout.liv_item_message_time,this);
        timeView= (TextView) root.findViewById(R.id.time_tv);
    }

    public void setTime(String time){
        timeView.setText(time);
    }


}
