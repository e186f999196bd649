/*
 * An AppCompatEditText whose three constructors all run init, so an instance built in code or
 * inflated from XML gets the send-bubble background and 12sp text.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.lornetec.live800sdk.R;

public class MarkEditText extends AppCompatEditText {
    public MarkEditText(Context context) {
        super(context);
        init(context);
    }

    public MarkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MarkEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The int size is widened to float for the inherited setTextSize, and init's call with the
     * literal 12 resolves to this overload.
     */
    public void setTextSize(int unit, int size) {
        super.setTextSize(unit, size);
    }

    /**
     * 在xml文件中使用控件标签<MarkEditText/>,会自动调用这个方法
     */
    public void init(Context context) {
        setBackgroundResource(R.drawable.liv_bubble_send);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        super.setBackgroundResource(resid);
    }

}
