/*
 * Settings row that inflates view_layout_setting_image into itself and binds its children with
 * ButterKnife. It shows a text, an image loaded with Glide, an optional image, an optional parting
 * line and a status text with an icon. Callers either use a layout constructor and then the
 * setters, or use the six-argument constructor, which runs the same setters in one step. Clicks
 * anywhere on root go to an ItemClickListener, and setLoginStatus switches the status text and
 * icon together.
 */
package com.lornetec.saas.view.input;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lornetec.saas.R;

public class SettingImageView extends ConstraintLayout {

    @BindView(R.id.show_iv)
    ImageView showIv;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.root)
    ConstraintLayout root;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.parting_line)
    View partingLine;
    @BindView(R.id.status_iv)
    ImageView statusIv;
    @BindView(R.id.status_tv)
    TextView statusTv;

    public SettingImageView(Context context) {
        super(context);
        initView(context);
    }

    public SettingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SettingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * initView must run first because each setter writes to a bound field; flag goes to setLv and
     * partingLine to setShowPartingLine.
     */
    public SettingImageView(Context context, String content, int imgId, ItemClickListener itemClickListener, boolean flag, boolean partingLine) {
        super(context);
        initView(context);
        setContent(content);
        setImage(imgId);
        setClickListener(itemClickListener);
        setLv(flag);
        setShowPartingLine(partingLine);
    }

    public void setShowPartingLine(boolean partingLine) {
        if (partingLine) {
            this.partingLine.setVisibility(VISIBLE);
        } else {
            this.partingLine.setVisibility(GONE);
        }
    }

    /**
     * true makes image visible, while false sets it to GONE, so it takes no space in the layout
     * rather than merely being hidden.
     */
    public void setLv(boolean flag) {
        if (flag) {
            image.setVisibility(VISIBLE);
        } else {
            image.setVisibility(GONE);
        }
    }

    public void setContent(String content) {
        contentTv.setText(content);
    }

    public void setImage(int image_id) {
        Glide.with(getContext())
                .load(image_id)
                .into(showIv);
    }

    /**
     * The listener is not checked; it is kept by the click handler and called on each click of
     * root, and a later call replaces it.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick();
            }
        });
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_layout_setting_image, this);
        ButterKnife.bind(this);
    }

    public interface ItemClickListener {
        void onItemClick();
    }

    // 1 online, 2 busy, 3 away, 4 hidden; other values leave the view unchanged
    public void setLoginStatus(int status) {
        // The icon is set as the view background rather than as its image source, and the text and
        // icon change as a pair in each branch.
        if (status == 1) {
            statusTv.setText(getResources().getString(R.string.online_online_status_text));
            statusIv.setBackgroundResource(R.drawable.online_status);
        } else if (status == 2) {
            statusTv.setText(getResources().getString(R.string.busy_online_status_text));
            statusIv.setBackgroundResource(R.drawable.bebusy_status);
        } else if (status == 3) {
            statusTv.setText(getResources().getString(R.string.away_online_status_text));
            statusIv.setBackgroundResource(R.drawable.leave_status);
        } else if (status == 4) {
            statusTv.setText(getResources().getString(R.string.hidden_online_status_text));
            statusIv.setBackgroundResource(R.drawable.invisible_status);
        }
    }
}
