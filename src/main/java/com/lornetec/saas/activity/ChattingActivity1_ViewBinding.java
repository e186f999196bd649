/*
 * Connects ChattingActivity1's view fields to views looked up by id in a source view, and routes
 * clicks on the back and title views to the activity's onViewClicked. The two clickable views are
 * also held in this binding's own fields. That way unbind can remove their listeners after it has
 * cleared the activity's fields. Clicks go through DebouncingOnClickListener, which suppresses
 * rapid repeat clicks. unbind may run only once; a second call throws IllegalStateException.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornetec.inputviewlibrary.InputView1;
import com.lornetec.saas.R;
import com.lornetec.saas.view.network_error.NetWorkErrorView;

public class ChattingActivity1_ViewBinding implements Unbinder {
  private ChattingActivity1 target;

  /**
   * These two fields hold the clickable views independently of the activity's fields, so unbind
   * can still reach them after nulling target.back and target.visitorNameTv.
   */
  private View backView;

  private View titleNameView;

  /**
   * target is final so the anonymous listeners can capture it; each listener forwards the clicked
   * view, letting onViewClicked tell back and title apart by id.
   */
  @UiThread
  public ChattingActivity1_ViewBinding(final ChattingActivity1 target, View source) {
    this.target = target;

    // Reused for each view that also gets a click binding: the view is found untyped first so a
    // listener can be attached, then cast for its field.
    View view;
    target.networkErrorView = Utils.findRequiredViewAsType(source, R.id.network_error_view, "field 'networkErrorView'", NetWorkErrorView.class);
    target.unreadNumberTv = Utils.findRequiredViewAsType(source, R.id.unread_number_tv, "field 'unreadNumberTv'", TextView.class);
    target.unreadNumberCl = Utils.findRequiredViewAsType(source, R.id.unread_number_cl, "field 'unreadNumberCl'", ConstraintLayout.class);
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", ImageView.class);
    target.inputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'inputView'", InputView1.class);
    target.visitorInfoTv = Utils.findRequiredViewAsType(source, R.id.visitor_info_tv, "field 'visitorInfoTv'", ImageView.class);
    target.visitorChatInfoTv = Utils.findRequiredViewAsType(source, R.id.visitor_chat_info_tv, "field 'visitorChatInfoTv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    // castView throws if the view found under this id is not an ImageView.
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The id title_name_tv feeds the field visitorNameTv; the error text names both the field and
    // the method if the view is missing.
    view = Utils.findRequiredView(source, R.id.title_name_tv, "field 'visitorNameTv' and method 'onViewClicked'");
    target.visitorNameTv = Utils.castView(view, R.id.title_name_tv, "field 'visitorNameTv'", TextView.class);
    titleNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.cl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cl'", ConstraintLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.swipeLy = Utils.findRequiredViewAsType(source, R.id.id_swipe_ly, "field 'swipeLy'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingActivity1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.networkErrorView = null;
    target.unreadNumberTv = null;
    target.unreadNumberCl = null;
    target.view = null;
    target.inputView = null;
    target.visitorInfoTv = null;
    target.visitorChatInfoTv = null;
    target.back = null;
    target.visitorNameTv = null;
    target.cl = null;
    target.rvList = null;
    target.swipeLy = null;

    // Listeners are detached through the binding's own references, because the matching activity
    // fields were already set to null above.
    backView.setOnClickListener(null);
    backView = null;
    titleNameView.setOnClickListener(null);
    titleNameView = null;
  }
}
