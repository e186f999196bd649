/*
 * Settings row that inflates view_layout_setting into itself and binds a text, a Glide-loaded
 * image, an optional image and an optional parting line with ButterKnife; it matches
 * SettingImageView without the status text and icon. The six-argument constructor runs initView
 * and then the same setters a caller would use after a layout constructor.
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

public class SettingView extends ConstraintLayout {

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

    public SettingView(Context context) {
        super(context);
        initView(context);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Order matters: the setters touch bound fields, so they can only follow initView.
     */
    public SettingView(Context context, String content, int imgId, ItemClickListener itemClickListener, boolean flag, boolean partingLine) {
        super(context);
        initView(context);
        setContent(content);
        setImage(imgId);
        setClickListener(itemClickListener);
        setLv(flag);
        setShowPartingLine(partingLine);
    }
    
    /**
     * GONE removes the line from the layout, so a row without it takes no space for the line.
     */
    public void setShowPartingLine(boolean partingLine){
        if (partingLine){
            this.partingLine.setVisibility(VISIBLE);
        }else {
            this.partingLine.setVisibility(GONE);
        }
    }
    
    public void setLv(boolean flag){
        if (flag){
            image.setVisibility(VISIBLE);
        }else {
            image.setVisibility(GONE);
        }
    }
    
    public void setContent(String content){
        contentTv.setText(content);
    }

    public void setImage(int image_id) {
        Glide.with(getContext())
                .load(image_id)
                .into(showIv);
    }

    /**
     * Each call installs a new handler on root that replaces the previous one; the listener itself
     * is not checked and is called on each click.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick();
            }
        });
    }

    /**
     * Binding must follow inflation; every constructor passes through here.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_layout_setting, this);
        ButterKnife.bind(this);
    }

    public interface ItemClickListener {
        void onItemClick();
    }
}
