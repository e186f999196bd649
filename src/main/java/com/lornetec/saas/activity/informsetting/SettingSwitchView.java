/*
 * A reusable settings row with a description, a Switch and a dividing line, which also carries the
 * InformType it controls. It reports only changes made by the user pressing the Switch. setChecked
 * and toggle change it in code without notifying the listener, so the activity and presenter can
 * set or revert state without starting uploads.
 */
package com.lornetec.saas.activity.informsetting;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.lornetec.saas.R;
import com.lornetec.saas.mudole.notify.InformType;

public class SettingSwitchView extends ConstraintLayout {

    private ConstraintLayout contentLayout;

    private TextView descText;

    private Switch switchButton;

    private View dividingLine;

    private OnSwitchCheckedListener checkedListener;

    private InformType informType;

    public interface OnSwitchCheckedListener {
        void onSwitchCheckedChanged(SettingSwitchView settingSwitchView, boolean checked);
    }

    public SettingSwitchView(Context context) {
        super(context);
        initView(context);
    }

    public SettingSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SettingSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated row as a child of this layout; the lookups
        // below search that inflated tree.
        View view = View.inflate(context, R.layout.switch_item_setting_layout, this);

        contentLayout = (ConstraintLayout) view.findViewById(R.id.setting_switch_layout);
        descText = (TextView) view.findViewById(R.id.setting_switch_desc_tv);
        switchButton = (Switch) view.findViewById(R.id.setting_switch_button);
        dividingLine = view.findViewById(R.id.setting_switch_dividing_line);

        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // only report changes made by the user's touch
                if (buttonView.isPressed() && checkedListener != null) {
                    checkedListener.onSwitchCheckedChanged(SettingSwitchView.this, isChecked);
                }
            }
        });
    }

    public Switch getSwitchButton() {
        return switchButton;
    }

    public void setOnCheckedChangeListener(OnSwitchCheckedListener listener) {
        checkedListener = listener;
    }

    /**
     * Null until set; the presenter reads it on every reported change, so it must be set before
     * the user can flip the switch.
     */
    public void setInformType(InformType type) {
        informType = type;
    }

    public InformType getInformType() {
        return informType;
    }

    public void setDescText(String text) {
        descText.setText(text);
    }

    public void setDescText(@StringRes int stringResId) {
        descText.setText(stringResId);
    }

    public void setChecked(boolean checked) {
        switchButton.setChecked(checked);
    }

    public void toggle() {
        // Flips the current state through setChecked; not a press, so it is not reported to the
        // listener.
        if (switchButton.isChecked()) {
            switchButton.setChecked(false);
        } else {
            switchButton.setChecked(true);
        }
    }

    public void setDividingLineVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden line also takes no space in the row.
        int visibility = visible ? View.VISIBLE : View.GONE;
        dividingLine.setVisibility(visibility);
    }
}
