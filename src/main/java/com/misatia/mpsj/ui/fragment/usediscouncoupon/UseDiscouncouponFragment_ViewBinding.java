/*
 * Binds UseDiscouncouponFragment's annotated fields to views found under a given root and wires
 * the tv_yes click to onViewClicked. The constructor looks up each id in source and fails at once
 * if a view is missing or has the wrong type. unbind reverses all of this: it clears the target's
 * fields, the click listener and this object's own references, after which a second unbind throws.
 */
package com.misatia.mpsj.ui.fragment.usediscouncoupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misatia.mpsj.R;

public class UseDiscouncouponFragment_ViewBinding implements Unbinder {
  private UseDiscouncouponFragment target;

  /**
   * Kept so that unbind can remove the click listener installed on it.
   */
  private View tvYesView;

  @UiThread
  public UseDiscouncouponFragment_ViewBinding(final UseDiscouncouponFragment target, View source) {
    this.target = target;

    target.rlNulldata = Utils.findRequiredViewAsType(source, R.id.rl_nulldata, "field 'rlNulldata'", RelativeLayout.class);
    target.rlvOrder = Utils.findRequiredViewAsType(source, R.id.rlv_order, "field 'rlvOrder'", RecyclerView.class);
    target.rlrl = Utils.findRequiredViewAsType(source, R.id.rlrl, "field 'rlrl'", RelativeLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    View view = Utils.findRequiredView(source, R.id.tv_yes, "field 'tv_yes' and method 'onViewClicked'");
    target.tv_yes = Utils.castView(view, R.id.tv_yes, "field 'tv_yes'", TextView.class);
    tvYesView = view;
    // The debouncing listener passes a click on to onViewClicked and filters out rapid repeated
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivOrder = Utils.findRequiredViewAsType(source, R.id.iv_order, "field 'ivOrder'", ImageView.class);
    target.nulldata = Utils.findRequiredViewAsType(source, R.id.nulldata, "field 'nulldata'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UseDiscouncouponFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the null check above turns any later unbind into an error.
    this.target = null;

    target.rlNulldata = null;
    target.rlvOrder = null;
    target.rlrl = null;
    target.pb = null;
    target.tv_yes = null;
    target.ivOrder = null;
    target.nulldata = null;

    // Removing the listener drops the anonymous class's hold on the fragment.
    tvYesView.setOnClickListener(null);
    tvYesView = null;
  }
}
