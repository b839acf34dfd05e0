/*
 * Looks up the fragment's placeholder layout and RecyclerView by id, stores them in its fields,
 * and sets them back to null on unbind.
 */
package com.misatia.mpsj.ui.fragment.discountcoupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misatia.mpsj.R;

public class DiscountcouponFragment_ViewBinding implements Unbinder {
  private DiscountcouponFragment target;

  @UiThread
  public DiscountcouponFragment_ViewBinding(DiscountcouponFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.rl_nulldata = Utils.findRequiredViewAsType(source, R.id.rl_nulldata, "field 'rl_nulldata'", RelativeLayout.class);
    target.rlvOrder = Utils.findRequiredViewAsType(source, R.id.rlv_order, "field 'rlvOrder'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountcouponFragment target = this.target;
    // The first call nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.rl_nulldata = null;
    target.rlvOrder = null;
  }
}
