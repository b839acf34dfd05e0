/*
 * Binds MyWardActivity's fields to views in its layout and routes clicks on five of those views to
 * target.onViewClicked. The constructor looks up each id under a source view, checks the view's
 * type and stores it in the activity field. Clickable views also get a debouncing listener and are
 * kept here so unbind can detach it. unbind must be called at most once: it clears every field and
 * listener it set, and a second call throws.
 */
package com.misatia.mpsj.ui.activity.myward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.misatia.mpsj.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyWardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null here to detect a repeated call.
   */
  private MyWardActivity target;

  /**
   * These five views are kept only so unbind can remove their click listeners after the target's
   * fields are cleared.
   */
  private View rlHavemoneyView;
  private View tvShowdatapopView;
  private View rlMoneyroadView;
  private View llBackView;
  private View rlFailView;

  @UiThread
  public MyWardActivity_ViewBinding(MyWardActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWardActivity_ViewBinding(final MyWardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method if the id is
    // missing under source, so a layout without rl_havemoney fails here instead of later through a
    // null field.
    view = Utils.findRequiredView(source, R.id.rl_havemoney, "field 'rlHavemoney' and method 'onViewClicked'");
    // castView checks the found view against RelativeLayout and throws if it is some other type.
    target.rlHavemoney = Utils.castView(view, R.id.rl_havemoney, "field 'rlHavemoney'", RelativeLayout.class);
    rlHavemoneyView = view;
    // DebouncingOnClickListener passes a click on to doClick only if no debounced click has been
    // handled since the main thread last re-enabled its shared flag, so a burst of taps reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and type-checked in one call; they need no local
    // reference, because unbind only nulls their field.
    target.tvFail = Utils.findRequiredViewAsType(source, R.id.tv_fail, "field 'tvFail'", TextView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_showdatapop, "field 'tvShowdatapop' and method 'onViewClicked'");
    target.tvShowdatapop = Utils.castView(view, R.id.tv_showdatapop, "field 'tvShowdatapop'", TextView.class);
    tvShowdatapopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlShow = Utils.findRequiredViewAsType(source, R.id.rl_show, "field 'rlShow'", RelativeLayout.class);
    target.llSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    target.failnum = Utils.findRequiredViewAsType(source, R.id.failnum, "field 'failnum'", TextView.class);
    target.nulldata = Utils.findRequiredViewAsType(source, R.id.nulldata, "field 'nulldata'", ImageView.class);
    target.tvMoneyroadnum = Utils.findRequiredViewAsType(source, R.id.tv_moneyroadnum, "field 'tvMoneyroadnum'", TextView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.tvHavemoneynum = Utils.findRequiredViewAsType(source, R.id.tv_havemoneynum, "field 'tvHavemoneynum'", TextView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.tvHavemoney = Utils.findRequiredViewAsType(source, R.id.tv_havemoney, "field 'tvHavemoney'", TextView.class);
    target.tvTitel = Utils.findRequiredViewAsType(source, R.id.tv_titel, "field 'tvTitel'", TextView.class);
    target.tvMoneyroad = Utils.findRequiredViewAsType(source, R.id.tv_moneyroad, "field 'tvMoneyroad'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", StickyListHeadersListView.class);
    target.mymoney = Utils.findRequiredViewAsType(source, R.id.mymoney, "field 'mymoney'", TextView.class);
    target.rlNulldata = Utils.findRequiredViewAsType(source, R.id.rl_nulldata, "field 'rlNulldata'", RelativeLayout.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.mynum = Utils.findRequiredViewAsType(source, R.id.mynum, "field 'mynum'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rl_moneyroad, "field 'rlMoneyroad' and method 'onViewClicked'");
    target.rlMoneyroad = Utils.castView(view, R.id.rl_moneyroad, "field 'rlMoneyroad'", RelativeLayout.class);
    rlMoneyroadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTitleRoot = Utils.findRequiredViewAsType(source, R.id.ll_title_root, "field 'llTitleRoot'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // vShow is stored as a plain View, so no type check is done for it.
    target.vShow = Utils.findRequiredView(source, R.id.v_show, "field 'vShow'");
    view = Utils.findRequiredView(source, R.id.rl_fail, "field 'rlFail' and method 'onViewClicked'");
    target.rlFail = Utils.castView(view, R.id.rl_fail, "field 'rlFail'", RelativeLayout.class);
    rlFailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWardActivity target = this.target;
    // A second unbind, or any call after the bindings were cleared, fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this instance counts as unbound even if a later step throws.
    this.target = null;

    // Nulling the activity's fields drops its references to the layout's views.
    target.rlHavemoney = null;
    target.tvFail = null;
    target.iv3 = null;
    target.tvShowdatapop = null;
    target.rlShow = null;
    target.llSetting = null;
    target.failnum = null;
    target.nulldata = null;
    target.tvMoneyroadnum = null;
    target.ivSetting = null;
    target.tvHavemoneynum = null;
    target.iv2 = null;
    target.tvHavemoney = null;
    target.tvTitel = null;
    target.tvMoneyroad = null;
    target.lv = null;
    target.mymoney = null;
    target.rlNulldata = null;
    target.iv1 = null;
    target.mynum = null;
    target.ivBack = null;
    target.pb = null;
    target.rlMoneyroad = null;
    target.llBack = null;
    target.llTitleRoot = null;
    target.refreshLayout = null;
    target.vShow = null;
    target.rlFail = null;

    // Removing the listeners stops the DebouncingOnClickListener instances, which hold the target,
    // from calling onViewClicked after unbinding.
    rlHavemoneyView.setOnClickListener(null);
    rlHavemoneyView = null;
    tvShowdatapopView.setOnClickListener(null);
    tvShowdatapopView = null;
    rlMoneyroadView.setOnClickListener(null);
    rlMoneyroadView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    rlFailView.setOnClickListener(null);
    rlFailView = null;
  }
}
