/*
 * Exposes native calls to the H5 page script: each @JavascriptInterface method either reads
 * session data from the ChatData singleton and returns it as a string, or hands work to the
 * Activity, the RxBus or a helper module. Android runs these methods on a WebView background
 * thread, so showDialog, showToast, showImage and callPhone post their work through runOnUiThread.
 * setVisitorInfo must be called before chatInfoUpdate, which reads the visitor's fields and
 * reports its outcome later through agentWeb rather than through its return value.
 */
package com.lornetec.saas.view.main_activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.display.KeyboardUtils;
import com.lornetec.base.log.LogFacade;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.MainActivity;
import com.lornetec.saas.activity.PreviewViewActivity;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.Operator;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.bean.message.event.JSEventMessage;
import com.lornetec.saas.mudole.phone.PhoneRichTextListener;
import com.lornetec.saas.mudole.data.ConversationThemeModule;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml853Message;
import com.lornetec.saas.util.DigestUtil;
import com.lornetec.saas.util.RxBus;
import com.just.agentweb.c;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:H5代码执行类
 */
public class JsBridge {
    /**
     * Held only to deliver chatInfoUpdate's asynchronous result; no other method uses it.
     */
    private c agentWeb;
    private Activity activity;
    private VisitorInfo visitorInfo;
    /**
     * Created on the first chatInfoUpdate call and reused for later ones.
     */
    private ConversationThemeModule chatManager;
    /**
     * Created on the first non-empty callPhone request and reused afterwards.
     */
    private PhoneRichTextListener phoneDialer;

    public JsBridge(c mAgentWeb, Activity activity) {
        this.agentWeb = mAgentWeb;
        this.activity = activity;
    }

    public void setVisitorInfo(VisitorInfo visitorInfo) {
        this.visitorInfo = visitorInfo;
    }

    /**
     * 同步方法
     *
     * @return 获取token
     */
    @JavascriptInterface
    public String getAccessToken(String host) {
        Log.i("Info", "Thread:" + Thread.currentThread());

        // Every part of the URL comes from session state in ChatData, so this assumes the account
        // and the 853 message are already loaded; host is only spliced between the profile URL and
        // the query string.
        Xml853Message message1 = ChatData.getInstance().getXml853Message();
        Account account = ChatData.getInstance().getAccount();
        String cpid = account.getCpid();
        String accountNumber = account.getAccountNumber();
        long serviceTime = ChatData.getInstance().getServerTime();
        String secretKey = message1.getSecretKey();

        // hashcode is the MD5 of cpid, account number, server time and secret key joined with no
        // separators, so for cpid "c1", account "a2" and time 1000 the digest input is "c1a21000"
        // followed by the secret key; the key itself is never put in the URL.
        return message1.getProfileUrl() + host + "?accessToken=" + message1.getAccessToken()
                + "&companyId=" + cpid
                + "&operatorId=" + accountNumber
                + "&timestamp=" + serviceTime
                + "&hashcode=" + DigestUtil.md5(cpid + accountNumber + serviceTime + secretKey);
    }

    /*JS调用,返回*/
    @JavascriptInterface
    public void onBack() {
        // From MainActivity the request is ignored, so script cannot close the main screen; any
        // other host activity is finished and the keyboard hidden.
        if (activity instanceof MainActivity) {
            return;
        }
        activity.finish();
        KeyboardUtils.hideKeyboard(activity);
    }

    /*JS调用,返回操作信息*/
    @JavascriptInterface
    public String getOperatorInfo() {
        ChatData instance = ChatData.getInstance();
        Map<String, Object> map = new HashMap<>(6);
        Account account = instance.getAccount();
        // The operator is looked up by the account's oid; a missing operator or a blank name
        // yields an empty operatorName rather than null.
        Operator operator = (Operator) instance.getOperatorMap().get(account.getOid());
        map.put("permissions", instance.getMessageToken());
        map.put("operatorId", account.getAccountNumber());
        map.put("companyId", account.getCpid());
        map.put("operatorName", operator == null || TextUtils.isEmpty(operator.getName()) ? "" : operator.getName());
        map.put("language", ApplicationHelper.getLanguage());
        map.put("isAdmin", account.getIsManager());
        return new JSONObject(map).toString();
    }

    /*JS调用,聊天信息更新*/
    @JavascriptInterface
    public String chatInfoUpdate(String data) {
        try {
            Log.d("chatInfoUpdate", "给我的参数" + data);
            JSONObject jsonObject = new JSONObject(data);
            // optString with a null fallback passes null on to the save call for any key absent
            // from the input.
            String msgId = jsonObject.optString("msgId", null);
            String topic = jsonObject.optString("topic", null);
            String level = jsonObject.optString("level", null);
            String commentMemo = jsonObject.optString("commentMemo", null);
            if (chatManager == null) {
                chatManager = new ConversationThemeModule();
            }
            // The request id is the current time in milliseconds as a decimal string.
            String requestID = System.currentTimeMillis() + "";
            // visitorInfo must already have been set through setVisitorInfo, since it is
            // dereferenced here.
            String imtp = visitorInfo.getImtp();
            // The source code is "5" when the visitor has no imtp value and "6" otherwise, so a
            // null or empty imtp gives "5".
            String source = TextUtils.isEmpty(imtp) ? "5" : "6";
            String CookieID = visitorInfo.getCookieId();
            String IMAccount = TextUtils.isEmpty(visitorInfo.getIMAccount()) ? "" : visitorInfo.getIMAccount();
            // The save completes asynchronously: success sends {"code":"0","msg":"success"} and
            // failure {"code":"1","msg":"error"} to agentWeb.b().a with the name
            // Local.chatInfoUpdateCallback, so the page has to wait for that instead of using the
            // return value.
            chatManager.saveConversationTheme(requestID, source, CookieID, IMAccount, imtp, msgId, topic, level, commentMemo, new ConversationThemeModule.ThemeSaveCallback() {
                @Override
                public void onSuccess() {
                    Map<String, String> map = new HashMap<>(2);
                    map.put("code", "0");
                    map.put("msg", "success");
                    JSONObject jsonObject = new JSONObject(map);
                    // 调用JS
                    agentWeb.b().a("Local.chatInfoUpdateCallback", jsonObject.toString());
                }

                @Override
                public void onFailure() {
                    Map<String, String> map = new HashMap<>(2);
                    map.put("code", "1");
                    map.put("msg", "error");
                    JSONObject jsonObject = new JSONObject(map);
                    // 调用JS
                    agentWeb.b().a("Local.chatInfoUpdateCallback", jsonObject.toString());
                }
            });
        } catch (JSONException e) {
            // Malformed input JSON is only reported; no callback is sent, so the page gets nothing
            // but the empty return.
            LogFacade.postException(e);
        }
        return "";
    }

    /*js调用，弹出提示框*/
    @JavascriptInterface
    public void showDialog(final String message, final String title, final String confirm) {
        // Checked on the calling thread before anything is posted, so a destroyed activity gets no
        // dialog.
        if (activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // A blank title leaves the dialog untitled; a blank confirm label falls back to
                // the R.string.ok text.
                if (!TextUtils.isEmpty(title)) {
                    builder.setTitle(title);
                }
                // With setCancelable(false), back presses and outside taps don't close the dialog;
                // only the button does.
                builder.setMessage(message)
                        .setPositiveButton(TextUtils.isEmpty(confirm) ? activity.getResources().getString(R.string.ok) : confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });
    }

    /*js调用，弹出toast*/
    @JavascriptInterface
    public void showToast(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*js调用，查看大图*/
    @JavascriptInterface
    public void showImage(final String path) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, PreviewViewActivity.class);
                // The path string is passed unchanged under the "path" extra.
                intent.putExtra("path", path);
                activity.startActivity(intent);
            }
        });

    }

    /**
     * 发送前进事件(code 0)
     */
    @JavascriptInterface
    public void go() {
        // Only a code is posted; whichever RxBus subscriber receives JSEventMessage decides what 0
        // and 1 mean.
        JSEventMessage message = new JSEventMessage();
        message.setCode(0);
        RxBus.getInstance().post(message);
    }

    /**
     * 发送返回事件(code 1)
     */
    @JavascriptInterface
    public void back() {
        JSEventMessage message = new JSEventMessage();
        message.setCode(1);
        RxBus.getInstance().post(message);

    }

    /**
     * JS调用，拨打电话，号码为空时不处理
     */
    @JavascriptInterface
    public void callPhone(final String phoneNumber) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The empty check runs inside the posted Runnable, so a null or empty number still
                // posts a no-op to the UI thread.
                if (phoneNumber == null || phoneNumber.length() == 0) {
                    return;
                }
                if (phoneDialer == null) {
                    phoneDialer = new PhoneRichTextListener();
                }
                phoneDialer.onRichTextClick(activity, phoneNumber);
            }
        });
    }


}
