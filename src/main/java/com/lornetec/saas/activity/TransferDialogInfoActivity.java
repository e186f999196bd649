/*
 * Lets the user hand the chat with a visitor to another operator and attach an optional note.
 * initView reads the visitor id and a JSON-encoded Operator from the launching intent, then
 * resolves the visitor through VisitorManager. The OK button sends the transfer through
 * TransitTask while a loading dialog is shown. On success it builds a system message about the
 * transfer, posts it on RxBus, appends it to the visitor's stored messages and finishes with
 * result code 1031. On failure it shows a red snackbar and stays open, so the user can try again.
 */
package com.lornetec.saas.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornetec.base.display.DisplayUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.db.Operator;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.bean.message.event.AutoMessage;
import com.lornetec.saas.bean.message.show.SystemMessage;
import com.lornetec.saas.mudole.TransitTask;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.util.DialogUtils;
import com.lornetec.saas.util.RxBus;
import com.lornetec.saas.util.data_parse.json.GsonParse;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.trycatch.mysnackbar.TSnackbar;

public class TransferDialogInfoActivity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.ok)
    RelativeLayout ok;
    @BindView(R.id.et)
    EditText et;
    /**
     * Target operator decoded from the "Operator" extra; it stays null when that extra is empty,
     * and then OK only closes the screen.
     */
    private Operator operator;
    private Dialog loadingDialog;
    /**
     * Looked up by visitor id in initView; a null here also makes OK just close the screen.
     */
    private VisitorInfo visitorInfo;

    @BindView(R.id.view)
    ImageView view;

    /**
     * Kept so that a failure snackbar still on screen can be dismissed before a new one is shown.
     */
    private TSnackbar snackbar;
    /**
     * 转接对话 转接
     */
    TransitTask transferPresenter;
    /**
     * Launching intent, handed back as the result data when the transfer succeeds.
     */
    private Intent transferIntent;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageView(this, 0, view);
        setContentView(R.layout.activity_transfer_info_dialog);
        ButterKnife.bind(this);
        // From API 19 the placeholder view is resized to the status-bar height; post defers this
        // until the view has its layout params.
        if (Build.VERSION.SDK_INT >= 19) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.height = DisplayUtils.getStatusBarHeight(TransferDialogInfoActivity.this);
                    view.setLayoutParams(layoutParams);
                }
            });
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {

        GsonParse gsonParse = new GsonParse();

        transferPresenter = new TransitTask();
        transferIntent = getIntent();
        String visitorId = transferIntent.getStringExtra("visitorId");
        String operatorInfor = transferIntent.getStringExtra("Operator");
        visitorInfo = VisitorManager.getInstance().getVisitor(visitorId);
        // A missing or empty extra skips parsing and leaves operator null.
        if (!TextUtils.isEmpty(operatorInfor)) {
            operator = gsonParse.from(operatorInfor, Operator.class);
        }
    }


    @OnClick({R.id.back, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                Editable text = et.getText();
                String transferDescription = "";
                // A null Editable becomes an empty note, so the request never gets a null
                // description.
                if (text == null) {
                    transferDescription = "";
                } else {
                    transferDescription = text.toString();
                }
                // Without both a target operator and a visitor there is nothing to transfer, so
                // the screen closes without sending a request.
                if (operator == null || visitorInfo == null) {
                    finish();
                } else {
                    loadingDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.update_toast));
                    loadingDialog.show();
                    // The request carries the operator's oid, the visitor's id, its imtp value and
                    // the note; the callbacks below close the loading dialog on either outcome.
                    transferPresenter.requestTransit(operator.getOid(), visitorInfo.getVisitorId(), visitorInfo.getImtp(), transferDescription, new TransitTask.TransitCallback() {
                        @Override
                        public void onSuccess() {
                            // Builds a local system message whose text is the transfer string
                            // formatted with the target operator's name, stamped with the current
                            // time and progress 100.
                            Message message = new Message();
                            SystemMessage systemMessage = new SystemMessage();
                            systemMessage.setMessageContent(String.format(getResources().getString(R.string.transfer_chat_send_out_information_text), operator.getName()));
                            systemMessage.setCode(1);
                            message.setCreateTime(System.currentTimeMillis());
                            message.setMessageContent(systemMessage);
                            message.setChatType(0);
                            message.setAccountId(ChatData.getInstance().getAccount().getId());
                            message.setVisitorIdContent(visitorInfo.getVisitorId());
                            message.setMessageStatus(2);
                            message.setMessageContent(systemMessage);
                            // The JSON form goes in content and the simple class name,
                            // SystemMessage, in contentType, next to the object form set above.
                            message.setContent(new Gson().toJson(systemMessage));
                            message.setContentType(systemMessage.getClass().getSimpleName());
                            message.setProgress(100);
                            // Listeners receive the message with the visitor id and flag 1, and it
                            // is then added at the end of that visitor's stored history.
                            RxBus.getInstance().post(new AutoMessage(message,visitorInfo.getVisitorId(),1));
                            DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorInfo.getVisitorId(), message);
                            dismissLoadingDialog();
                            // Result code 1031 with the original intent is the only result this
                            // screen sets; back and cancel finish without one.
                            setResult(1031,transferIntent);
                            finish();
                        }

                        @Override
                        public void onFailure() {
                            dismissLoadingDialog();
                            // The snackbar attaches to the window's root view instead of the
                            // content frame.
                            ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content).getRootView();
                            if (snackbar != null && snackbar.isShown()) {
                                snackbar.dismiss();
                            }
                            snackbar = TSnackbar.make(viewGroup, getResources().getString(R.string.change_toast_failed), 0, 0);
                            snackbar.addIcon(R.mipmap.toast_fail, DisplayUtils.dp2px(32.0F), DisplayUtils.dp2px(32.0F));
                            snackbar.setBackgroundColor(Color.parseColor("#FE6B6B"));
                            snackbar.show();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Only the transfer callbacks call this, and by then the OK path has always created
     * loadingDialog.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
