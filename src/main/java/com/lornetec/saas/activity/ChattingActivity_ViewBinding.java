/*
 * Binds thirteen view fields of ChattingActivity to views found by id, and clears them on unbind.
 * The fields include a network error view, an input view, a RecyclerView, a SwipeRefreshLayout and
 * a voice info view. The constructor must run before the fields are used, and unbind once
 * afterwards; a second unbind throws. Field names and layout ids do not always match, so the id in
 * each call, not the field name, decides which view a field holds.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.inputviewlibrary.InputView;
import com.lornetec.saas.R;
import com.lornetec.saas.VoiceInfoView;
import com.lornetec.saas.view.network_error.NetWorkErrorView;

public class ChattingActivity_ViewBinding implements Unbinder {
  private ChattingActivity target;

  @UiThread
  public ChattingActivity_ViewBinding(ChattingActivity target, View source) {
    this.target = target;

    // Every lookup is required and typed: a missing id or a view of another class throws, naming
    // the field.
    target.networkErrorView = Utils.findRequiredViewAsType(source, R.id.network_error_view, "field 'networkErrorView'", NetWorkErrorView.class);
    target.unreadNumberTv = Utils.findRequiredViewAsType(source, R.id.unread_number_tv, "field 'unreadNumberTv'", TextView.class);
    target.unreadNumberCl = Utils.findRequiredViewAsType(source, R.id.unread_number_cl, "field 'unreadNumberCl'", RelativeLayout.class);
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", ImageView.class);
    // This InputView comes from com.lornetec.inputviewlibrary. It is a different class from the
    // com.lornetec.saas.view.input.InputView bound in BindSerialNumberActivity.
    target.inputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'inputView'", InputView.class);
    // These two ids are cast to ImageView, so the layout must declare ImageViews, or subclasses,
    // under them, whatever the field and id names say.
    target.visitorInfoIv = Utils.findRequiredViewAsType(source, R.id.visitor_info_tv, "field 'visitorInfoIv'", ImageView.class);
    target.visitorChatInfoTv = Utils.findRequiredViewAsType(source, R.id.visitor_chat_info_tv, "field 'visitorChatInfoTv'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // visitorNameTv is filled from R.id.title_name_tv, so renaming either the field or the id
    // means keeping this call and the layout in step.
    target.visitorNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'visitorNameTv'", TextView.class);
    target.cl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cl'", RelativeLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.swipeLy = Utils.findRequiredViewAsType(source, R.id.id_swipe_ly, "field 'swipeLy'", SwipeRefreshLayout.class);
    target.voiceInfoView = Utils.findRequiredViewAsType(source, R.id.voiceInfoView, "field 'voiceInfoView'", VoiceInfoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a repeated unbind throw. Every bound field is then nulled so the
    // activity drops its view references.
    ChattingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.networkErrorView = null;
    target.unreadNumberTv = null;
    target.unreadNumberCl = null;
    target.view = null;
    target.inputView = null;
    target.visitorInfoIv = null;
    target.visitorChatInfoTv = null;
    target.back = null;
    target.visitorNameTv = null;
    target.cl = null;
    target.rvList = null;
    target.swipeLy = null;
    target.voiceInfoView = null;
  }
}
