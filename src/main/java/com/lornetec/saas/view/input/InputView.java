/*
 * Composite text field that inflates view_layout_input into itself, binds its child views with
 * ButterKnife and reacts to focus and text changes of inputEt. The focus listener and the optional
 * TextChangeWatcher share the focused, hasText and passWordEnabled flags. Each handler checks both
 * flags, so image, imageT and their clickable containers show only while the field is focused and
 * holds text. passWordEnabled, set by setPassWord, keeps image and imageCl out of that hiding.
 */
package com.lornetec.saas.view.input;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lornetec.saas.R;

public class InputView extends RelativeLayout {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.input_et)
    EditText inputEt;
    @BindView(R.id.image_cl)
    ConstraintLayout imageCl;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.image_t)
    ImageView imageT;
    @BindView(R.id.image1_cl_t)
    ConstraintLayout image1ClT;

    /**
     * Written by the focus listener and read by the text watcher; it is public, so callers can
     * read the last focus state.
     */
    public boolean focused = false;
    /**
     * Starts false and is updated only inside TextChangeWatcher, so without setTextChangeListener
     * focus alone never shows image or imageT.
     */
    private boolean hasText = false;
    private boolean passWordEnabled=false;
    TextChangeListener textChangeListener;

    public InputView(Context context) {
        super(context);
        initView(context);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setContentHint(String hint) {
        inputEt.setHint(hint);
    }

    /**
     * Callers get either null or a non-empty string; a field with no characters yields null rather
     * than "".
     */
    public String getContent() {
        Editable content = inputEt.getText();
        if (content != null && !TextUtils.isEmpty(content.toString())) {
            return content.toString();
        } else {
            return null;
        }
    }

    public void setContent(String content) {
        inputEt.setText(content);
    }

    public void setImage(int image_id) {
        Glide.with(getContext())
                .load(image_id)
                .into(image);
    }

    /**
     * The listener is captured and called on every click of imageCl; setOnClickListener also makes
     * imageCl clickable until the next focus or text change turns it off again.
     */
    public void setOnImageClickListener(ImageClickListener imageClickListener) {
        imageCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageClickListener.onImageClick();
            }
        });
    }

    public void setImage1(int image_id) {
        Glide.with(getContext())
                .load(image_id)
                .into(imageT);
    }

    public void setOnImageClickListener1(ImageClickListener imageClickListener1) {
        image1ClT.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageClickListener1.onImageClick();
            }
        });
    }

    /**
     * Each call attaches another TextChangeWatcher to inputEt, while the listener field is
     * replaced, so every attached watcher reports to the latest listener.
     */
    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
        inputEt.addTextChangedListener(new TextChangeWatcher());
    }

    /**
     * Inflation must come before ButterKnife.bind, which looks the bound ids up among the inflated
     * children; every constructor runs this, so the fields are bound before any setter is called.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_layout_input, this);
        ButterKnife.bind(this);
        inputEt.setOnFocusChangeListener(focusChangeListener);
    }

    public void setPasswordInputType(boolean isPassword) {
        setInputType(isPassword);
    }

    /**
     * true masks the characters, while false uses the visible-password variation so they show as
     * plain text; the cursor is then placed after the last character so typing continues at the
     * end.
     */
    public void setInputType(boolean isPassword) {
        if (isPassword) {
            inputEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            inputEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        inputEt.setSelection(inputEt.length());
    }
    
    public void clearContent(){
        inputEt.setText("");
    }

    /**
     * Shows image and makes imageCl clickable whatever the argument; the argument only decides
     * whether the later focus and text handlers may hide image again. Example: after
     * setPassWord(true), losing focus with text takes the else branch, hides imageT but leaves
     * image visible.
     */
    public void setPassWord(boolean passWord) {
        image.setVisibility(VISIBLE);
        imageCl.setVisibility(VISIBLE);
        imageCl.setClickable(true);
        this.passWordEnabled=passWord;
    }

    /**
     * Recolors the background of view by focus, then applies the same visibility rule as the text
     * watcher, using hasText as that watcher last saw it.
     */
    OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            focused = hasFocus;
            if (focused) {
                view.setBackgroundResource(R.color.themeColor);
            } else {
                view.setBackgroundResource(R.color.auxiliaryColorGray2);
            }
            if (focused && hasText) {
                image.setVisibility(VISIBLE);
                imageT.setVisibility(VISIBLE);
                imageCl.setClickable(true);
                image1ClT.setClickable(true);
            } else {
                if (!passWordEnabled){
                    image.setVisibility(GONE);
                    imageCl.setClickable(false);
                }
                imageT.setVisibility(GONE);
                image1ClT.setClickable(false);
            }
        }
    };

    class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Null or empty text counts as no text; the listener is told on every change, not only
            // when the value flips, so typing "ab" reports true twice.
            hasText = s != null && s.toString().length() > 0;
            if (hasText) {
                textChangeListener.onHasTextChanged(true);
            } else {
                textChangeListener.onHasTextChanged(false);
            }
            if (hasText && focused) {
                image.setVisibility(VISIBLE);
                imageT.setVisibility(VISIBLE);
                imageCl.setClickable(true);
                image1ClT.setClickable(true);
            } else {
                if (!passWordEnabled){
                    image.setVisibility(GONE);
                    imageCl.setClickable(false);
                }
                imageT.setVisibility(GONE);
                image1ClT.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public interface TextChangeListener {
        void onHasTextChanged(boolean hasText);
    }

    public interface ImageClickListener {
        void onImageClick();
    }
}
