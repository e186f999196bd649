/*
 * A ConstraintLayout that shows one message time: init inflates widget_msg_time into this view and
 * keeps its text view, and setTime writes the given long through TimeFormatter.format into that
 * view.
 */
package com.lornetec.imviewlibrary.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lornetec.base.display.TimeFormatter;
import com.lornetec.imviewlibrary.R;

public class TimeWidgetView extends ConstraintLayout {

    private TextView timeTv;

    public TimeWidgetView(Context context) {
        super(context);
        init();
    }

    public TimeWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        timeTv = LayoutInflater.from(getContext()).inflate(R.layout.widget_msg_time, this).findViewById(R.id.msg_list_time_widget_tv);
    }

    public void setTime(long time) {
        // If the layout had no msg_list_time_widget_tv, the lookup returned null and the update is
        // skipped instead of failing.
        if (timeTv != null) {
            timeTv.setText(TimeFormatter.format(time));
        }
    }
}
