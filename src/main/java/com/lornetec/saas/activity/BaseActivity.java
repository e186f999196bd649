/*
 * Serves as the base class for the app's screens, fixing the creation sequence and keeping
 * process-wide bookkeeping. The final onCreate records the instance in a static stack, then either
 * redirects to LogoActivity and finishes, or registers with ChatData and calls initData, initView
 * and initListener in that order. A LifecycleRegistry is moved through CREATED, STARTED, RESUMED
 * and DESTROYED so the activity can act as a LifecycleOwner. Dialogs shown through showDialog are
 * tracked and dismissed on destroy, and finish also hides the soft keyboard.
 */
package com.lornetec.saas.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.message.event.ChatMessage;
import com.lornetec.saas.util.BadgeManager;
import com.lornetec.saas.util.NotificationUtil;
import com.lornetec.saas.util.RxBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends Activity implements LifecycleOwner {
    @SuppressLint("StaticFieldLeak")
    private static BaseActivity resumedActivity;
    /**
     * Instances in onCreate order, newest last; entries leave in onDestroy or
     * finishActivityOfClass. Static, so it spans every activity in the process.
     */
    private static LinkedList<BaseActivity> activityStack = new LinkedList<>();

    private DialogManager dialogManager;

    private LifecycleRegistry lifecycleRegistry;

    public BaseActivity() {
        dialogManager = new DialogManager();
        lifecycleRegistry = new LifecycleRegistry(this);
    }

    public abstract void initView();

    public abstract void initData(@Nullable Bundle savedInstance);

    public abstract void initListener();

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed before the redirect check, so a redirected activity stays on the stack until its
        // onDestroy removes it.
        activityStack.addLast(this);
        if(redirectIfNotLoggedIn()){
           finish();
           return;
        }else {
            // Must come before any setContentView, which subclasses call from initData.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            //添加activity到activityList
            ChatData.getInstance().addActivity(this);
            //初始化数据
            initData(savedInstanceState);
            //初始化view
            initView();
            //初始化监听
            initListener();

            // CREATED is marked only after all three init hooks have run, and never for a
            // redirected activity.
            lifecycleRegistry.markState(Lifecycle.State.CREATED);
        }
    }


    private boolean redirectIfNotLoggedIn() {
        // The condition depends only on ChatData.debugMode and the activity's class.
        if (!ChatData.debugMode && !(this instanceof LogoActivity)) {
            startActivity(new Intent(this, LogoActivity.class));
            // Tear-down before the logo screen takes over: notifications are cancelled, a
            // ChatMessage with code 1 is posted on RxBus, ChatData is reset, and every activity in
            // its list is finished.
            NotificationUtil.getInstance().cancelAll();

            //登出
            RxBus.getInstance().post(new ChatMessage(1));
            ChatData.getInstance().reset();
            ArrayList<Activity> activityList = ChatData.getInstance().getActivityList();
            for (int i = 0 ; i < activityList.size() ; i++){
                activityList.get(i).finish();
            }

            // True tells onCreate to finish this activity and skip initialization.
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // remove does nothing if finishActivityOfClass already took this entry out.
        activityStack.remove(this);
        dialogManager.dismissAll();
        ChatData.getInstance().removeActivity(this);
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.markState(Lifecycle.State.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BadgeManager.getInstance().clearBadge();
        resumedActivity = this;

        lifecycleRegistry.markState(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumedActivity = null;
    }

    @Nullable
    public static BaseActivity getTopActivity() {
        if (activityStack.size() > 0) {
            BaseActivity activity = activityStack.getLast();
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                return activity;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Nullable
    public static Class<? extends BaseActivity> getTopActivityClass(){
        if (activityStack.size() > 0) {
            BaseActivity activity = activityStack.getLast();
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                return activity.getClass();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    private String getStackTraceText() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        StringBuilder stringBuilder = new StringBuilder();
        for (StackTraceElement stackTraceElement: stackTraceElements) {
            stringBuilder.append(stackTraceElement.toString());
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (intent != null) {
            intent.putExtra("sourceActivity", getClass().getName());
            intent.putExtra("startActivityStackTrace", getStackTraceText());
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    public void openActivity(Class<? extends BaseActivity> clazz) {
        openActivityWithExtras(clazz, null);
    }

    public void openActivityWithExtras(Class<? extends BaseActivity> clazz, Bundle extras) {
        Intent intent = new Intent(this, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Finishes only the first match from the bottom of the stack, the oldest instance of the
     * class, and removes it at once; later instances of the same class stay open. Classes are
     * compared by name.
     */
    public void finishActivityOfClass(Class<? extends BaseActivity> clazz) {
        int index = -1;
        for (int i = 0; i < activityStack.size(); i++) {
            if (activityStack.get(i).getClass().getName().equals(clazz.getName())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            activityStack.get(index).finish();
            activityStack.remove(index);
            Log.d("BaseActivity", "成功杀死：" + clazz.getName());
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public String getResString(int id){
        return getResources().getString(id);
    }

    public void hideKeyboard(){
        // With no decor view yet there is no window token, so nothing is done.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger != null) {
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish of a subclass also hides the soft keyboard.
        hideKeyboard();
    }

    /**
     * An inner class so it can check the owning activity's state; a dialog added while the
     * activity is finishing or destroyed is dismissed instead of kept.
     */
    public class DialogManager {
        private List<Dialog> dialogs = new ArrayList<>(0);

        public void addDialog(Dialog dialog) {
            if (dialog == null) {
                return;
            }
            if (BaseActivity.this.isFinishing() || BaseActivity.this.isDestroyed()) {
                dialog.dismiss();
                return;
            }
            dialogs.add(dialog);
        }

        private void dismissAll() {
            for (Dialog dialog : dialogs) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            // Cleared after dismissal so a later call does not dismiss the same dialogs again.
            dialogs.clear();
        }
    }

    public DialogManager getDialogManager() {
        return dialogManager;
    }

    public void showDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        // A dialog offered to a finishing or destroyed activity is neither tracked nor shown.
        if (!isFinishing() && !isDestroyed()) {
            getDialogManager().addDialog(dialog);
            dialog.show();
        }
    }

}
