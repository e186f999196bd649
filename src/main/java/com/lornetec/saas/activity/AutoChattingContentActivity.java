/*
 * Edits one of four auto-reply settings (reply content, welcome content, reply interval or reply
 * count), chosen by the "TAG" intent extra. BaseActivity.onCreate calls initData, then initView,
 * then initListener, so the layout is bound and the matching input section is filled from the
 * shared Xml890Message in ChatData before the save handler is attached. Text watchers cap content
 * at 120 characters and clamp numbers into fixed ranges while the user types. Saving sends an
 * edited clone of the shared message through AutoChatSaver, and only a successful save replaces
 * the shared copy and closes the screen.
 */
package com.lornetec.saas.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.KeyboardUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.mudole.AutoChatSaver;
import com.lornetec.saas.util.DialogUtils;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml890Message;
import com.jaeger.library.StatusBarUtil;
import com.trycatch.mysnackbar.TSnackbar;

import java.util.Locale;

public class AutoChattingContentActivity extends BaseActivity {

    @BindView(R.id.number_et)
    EditText numberEt;
    @BindView(R.id.ok_tv)
    TextView okTv;
    @BindView(R.id.ok)
    RelativeLayout ok;
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.view)
    ImageView view;
    @BindView(R.id.content_length_info_tv)
    TextView contentLengthInfoTv;
    //编辑自动回复内容/欢迎语 区域的父布局
    @BindView(R.id.content_et_ll)
    LinearLayout contentEtLl;
    //编辑自动回复间隔/回复次数 区域的父布局
    @BindView(R.id.number_et_ll)
    LinearLayout numberEtLl;
    //说明文字 上述两个区域（回复间隔/回复次数）
    @BindView(R.id.describe)
    TextView describe;
    /**
     * Holds the "TAG" extra and is matched against autoContentItem, autoWelcomeContentItem,
     * autoChatTimeItem and autoChatNumberItem; with any other value no input section is configured
     * and a save sends the cloned message unchanged.
     */
    private String itemType;

    /**
     * Created on the first tap of the confirm button and reused for later taps.
     */
    private AutoChatSaver model;

    /**
     * Kept so that a repeated failure dismisses the previous snackbar before showing a new one,
     * and so onDestroy can close it.
     */
    private TSnackbar snackbar;

    /**
     * Replaced on each confirm tap; closed by dismissLoadingDialog on success, on failure or when
     * the activity is destroyed.
     */
    private Dialog loadingDialog;


    //回复最小次数
    private int minCount = 1;

    //回复最大次数
    private int maxCount = 60;

    //回复间隔最小时长
    private int minDelay = 1;

    //回复间隔最大时长
    private int maxDelay = 600;

    /**
     * Character limit for both content items, enforced by truncation in the text watchers and
     * shown in the "n/120" counter.
     */
    private int maxContentLength = 120;

    @Override
    public void initView() {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageView(this, 0, view);
        setContentView(R.layout.activity_auto_chatting_content);

        // Every @BindView field stays null until this runs, and binding needs the layout from
        // setContentView to be in place first.
        ButterKnife.bind(this);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) { //api19
            // Deferred to the view's message queue; the spacer view is then resized to the status
            // bar height so the content sits below the translucent bar.
            view.post(new Runnable() {
                public void run() {
                    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) view.getLayoutParams();
                    ll.height = DisplayUtils.getStatusBarHeight(AutoChattingContentActivity.this);
                    view.setLayoutParams(ll);
                }
            });
        }
        itemType = getIntent().getStringExtra("TAG");

        // Must run after itemType is read, since it picks the visible section from it.
        initItemViews();

    }

    @Override
    public void initListener() {
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable content = contentEt.getText();
                Editable number = numberEt.getText();
                // A new loading dialog is created on every tap.
                loadingDialog = DialogUtils.createLoadingDialog(AutoChattingContentActivity.this, getResources().getString(R.string.update_toast));
                loadingDialog.show();
                if (model == null) {
                    model = new AutoChatSaver();
                }

                Account account = ChatData.getInstance().getAccount();

                // Edits go to a clone, so the shared message in ChatData keeps its old values if
                // the save fails; the clone is swapped in only from onSuccess.
                final Xml890Message xml890Message = ChatData.getInstance().getXml890Message().cloneXml890();
                // Only the field for the current item is changed; the number fields take the text
                // as it stands, already clamped by the watchers.
                if ("autoContentItem".equals(itemType)) {
                    xml890Message.setResponseContent(content.toString());
                } else if ("autoWelcomeContentItem".equals(itemType)) {
                    xml890Message.setWelcomeContent(content.toString());
                } else if ("autoChatTimeItem".equals(itemType)) {
                    xml890Message.setAutoResponseSlice(numberEt.getText().toString());
                } else if ("autoChatNumberItem".equals(itemType)) {
                    xml890Message.setAutoResponseCnt(numberEt.getText().toString());
                }

                // The account oid and the whole cloned message go to the saver, which reports back
                // through one of the two callbacks below.
                model.saveAutoChatContent(account.getOid(), xml890Message, new AutoChatSaver.AutoChatCallback() {
                    @Override
                    public void onSuccess() {
                        // Publishing the clone makes the new value visible to every screen that
                        // reads ChatData; the screen then closes.
                        ChatData.getInstance().setXml890Message(xml890Message);
                        dismissLoadingDialog();
                        finish();
                        KeyboardUtils.hideKeyboard(AutoChattingContentActivity.this);
                    }

                    @Override
                    public void onFailure() {
                        ViewGroup sv = (ViewGroup) findViewById(android.R.id.content).getRootView();
                        // Dismissing an earlier snackbar keeps repeated failures from stacking up.
                        if (snackbar != null && snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                        snackbar = TSnackbar.make(sv, getResources().getString(R.string.change_online_status_toast_failed), 0, 0);
                        snackbar.addIcon(R.mipmap.toast_fail, DisplayUtils.dp2px(32.0F), DisplayUtils.dp2px(32.0F));
                        snackbar.setBackgroundColor(Color.parseColor("#FE6B6B"));
                        snackbar.show();
                        // The screen stays open on failure, so the user can retry with the same
                        // input.
                        dismissLoadingDialog();
                    }
                });
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                KeyboardUtils.hideKeyboard(AutoChattingContentActivity.this);
            }
        });
    }

    /**
     * Configures the views for itemType: content items show the text box with a character counter,
     * and number items show the number box. Each branch fills its box from the shared message
     * before it adds its watcher, so the prefilled value is neither truncated nor clamped, and the
     * counter is set by hand instead.
     */
    private void initItemViews() {
        Xml890Message xml890Message = ChatData.getInstance().getXml890Message();
        if ("autoContentItem".equals(itemType)) {
            contentEtLl.setVisibility(View.VISIBLE);
            numberEtLl.setVisibility(View.GONE);
            titleNameTv.setText(getResources().getString(R.string.auto_reply_setting_title_auto_reply_content));
            contentEt.setText(xml890Message.getResponseContent());
            contentLengthInfoTv.setText(formatLengthInfo(contentEt.getText().length(),maxContentLength));

            contentEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The confirm button is enabled only while there is text; an empty box makes
                    // it unclickable and greys its label with a translucent white.
                    if (!TextUtils.isEmpty(s)) {
                        ok.setClickable(true);
                        okTv.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        ok.setClickable(false);
                        okTv.setTextColor(Color.parseColor("#3CFFFFFF"));
                    }
                    // Example: pasting 130 characters takes the else branch, which cuts the text
                    // to its first 120; that setText re-enters this watcher with length 120, which
                    // passes this test and leaves the counter at "120/120".
                    if (s.length() <= maxContentLength) {
                        contentLengthInfoTv.setText(formatLengthInfo(s.length(),maxContentLength));
                    } else {
                        contentLengthInfoTv.setText(formatLengthInfo(maxContentLength,maxContentLength));
                        contentEt.setText(s.subSequence(0, maxContentLength));
                        // Puts the cursor back at the end of the truncated text after setText
                        // replaces the content.
                        contentEt.setSelection(contentEt.getText().length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else if ("autoWelcomeContentItem".equals(itemType)) {
            contentEtLl.setVisibility(View.VISIBLE);
            numberEtLl.setVisibility(View.GONE);
            titleNameTv.setText(getResources().getString(R.string.Auto_reply_setting_title_auto_welcome_content));
            contentEt.setText(xml890Message.getWelcomeContent());
            contentLengthInfoTv.setText(formatLengthInfo(contentEt.getText().length(),maxContentLength));

            // Same rules as the reply-content watcher, applied to the welcome text.
            contentEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(s)) {
                        ok.setClickable(true);
                        okTv.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        ok.setClickable(false);
                        okTv.setTextColor(Color.parseColor("#3CFFFFFF"));
                    }
                    if (s.length() <= maxContentLength) {
                        contentLengthInfoTv.setText(formatLengthInfo(s.length(),maxContentLength));
                    } else {
                        contentLengthInfoTv.setText(formatLengthInfo(maxContentLength,maxContentLength));
                        contentEt.setText(s.subSequence(0, maxContentLength));
                        contentEt.setSelection(contentEt.getText().length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else if ("autoChatTimeItem".equals(itemType)) {
            contentEtLl.setVisibility(View.GONE);
            numberEtLl.setVisibility(View.VISIBLE);
            titleNameTv.setText(getResources().getString(R.string.auto_reply_setting_title_auto_reply_delay));
            describe.setText(getResources().getString(R.string.auto_reply_setting_title_auto_reply_delay));
            numberEt.setText(xml890Message.getAutoResponseSlice());

            // Keeps the interval within minDelay..maxDelay (1 to 600) and strips leading zeros.
            // Each correcting setText re-enters this watcher, but the replacement is already in
            // range with no leading zeros, so the second pass changes nothing.
            numberEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        // parseForClamp maps text int cannot hold to an extreme: "99999999999"
                        // overflows, becomes Integer.MAX_VALUE and is clamped to "600"; a lone "-"
                        // becomes Integer.MIN_VALUE and is raised to "1", as is "0".
                        if (parseForClamp(s.toString()) < minDelay) {//输入的数字比最小值要小
                            numberEt.setText(String.format(Locale.US, "%d", minDelay));
                            numberEt.setSelection(numberEt.getText().length());
                        } else if (parseForClamp(s.toString()) > maxDelay) {//输入的数字比最大值要大
                            numberEt.setText(String.format(Locale.US, "%d", maxDelay));
                            numberEt.setSelection(numberEt.getText().length());
                        } else if (s.length() > Integer.toString(Integer.parseInt(s.toString())).length()) {//去掉开头多余的0
                            numberEt.setText(Integer.toString(Integer.parseInt(s.toString())));
                            numberEt.setSelection(numberEt.getText().length());
                        }

                        // The button is enabled even after a correction, because the box then
                        // holds a number in range.
                        ok.setClickable(true);
                        okTv.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        ok.setClickable(false);
                        okTv.setTextColor(Color.parseColor("#3CFFFFFF"));
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else if ("autoChatNumberItem".equals(itemType)) {
            contentEtLl.setVisibility(View.GONE);
            numberEtLl.setVisibility(View.VISIBLE);
            titleNameTv.setText(getResources().getString(R.string.auto_reply_setting_title_auto_reply_times));
            describe.setText(getResources().getString(R.string.auto_reply_setting_title_auto_reply_times));
            numberEt.setText(xml890Message.getAutoResponseCnt());
            // Same clamping as the interval watcher but within minCount..maxCount, 1 to 60; for
            // example "75" is replaced by "60".
            numberEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        if (parseForClamp(s.toString()) < minCount) {//输入的数字比最小值要小
                            numberEt.setText(String.format(Locale.US, "%d", minCount));
                            numberEt.setSelection(numberEt.getText().length());
                        } else if (parseForClamp(s.toString()) > maxCount) {//输入的数字比最大值要大
                            numberEt.setText(String.format(Locale.US, "%d", maxCount));
                            numberEt.setSelection(numberEt.getText().length());
                            numberEt.setSelection(numberEt.getText().length());
                        } else if (s.length() > Integer.toString(Integer.parseInt(s.toString())).length()) {//去掉开头多余的0
                            numberEt.setText(Integer.toString(Integer.parseInt(s.toString())));
                            numberEt.setSelection(numberEt.getText().length());
                        }
                        ok.setClickable(true);
                        okTv.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        ok.setClickable(false);
                        okTv.setTextColor(Color.parseColor("#3CFFFFFF"));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Puts the cursor after any prefilled text in whichever box was filled.
        Editable contentEtText = contentEt.getText();
        Editable numberEtText = numberEt.getText();
        if (contentEtText != null && !TextUtils.isEmpty(contentEtText.toString())) {
            contentEt.setSelection(contentEtText.toString().length());
        }
        if (numberEtText != null && !TextUtils.isEmpty(numberEtText.toString())) {
            numberEt.setSelection(numberEtText.toString().length());
        }
    }

    /**
     * Does nothing when no dialog was created or it is already hidden; called from both save
     * callbacks and from onDestroy.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog and the snackbar along with the screen, so neither is left
        // behind if the activity is destroyed while a save is pending.
        dismissLoadingDialog();
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen through finish without calling super, then hides the keyboard, which
        // BaseActivity.finish also does.
        finish();
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * Parses the number box text for range checks only. Text that int cannot hold maps to
     * MIN_VALUE when it starts with "-" and to MAX_VALUE otherwise, so the caller clamps it to the
     * nearest bound.
     */
    private int parseForClamp(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return text.startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        }
    }

    /**
     * Builds the counter label; for example 37 and 120 give "37/120".
     */
    private String formatLengthInfo(int currentLength, int maxLength){
        return Integer.toString(currentLength) + "/" + Integer.toString(maxLength);
    }
}
