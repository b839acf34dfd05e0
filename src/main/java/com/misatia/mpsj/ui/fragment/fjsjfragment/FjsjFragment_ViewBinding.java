/*
 * Binds the fields of a FjsjFragment to views in its layout and routes clicks on five of them to
 * the fragment's onViewClicked, using Butter Knife's helpers. The constructor looks up each view
 * by resource id, checks its type and stores it in the fragment. unbind reverses this: it clears
 * every field and removes the listeners. A binding can be unbound only once.
 */
package com.misatia.mpsj.ui.fragment.fjsjfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.misatia.mpsj.R;

public class FjsjFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses it to detect a second call.
   */
  private FjsjFragment target;

  /**
   * Each of the five numbered fields keeps a clickable view, so unbind can detach its listener
   * after the fragment's fields are cleared.
   */
  private View view2131755664;

  private View view2131755672;

  private View view2131755666;

  private View view2131755669;

  private View view2131755665;

  @UiThread
  public FjsjFragment_ViewBinding(final FjsjFragment target, View source) {
    this.target = target;

    View view;
    target.rlLoad = Utils.findRequiredViewAsType(source, R.id.rl_load, "field 'rlLoad'", RelativeLayout.class);
    target.ivFenlei = Utils.findRequiredViewAsType(source, R.id.iv_fenlei, "field 'ivFenlei'", ImageView.class);
    target.rl_nulldata = Utils.findRequiredViewAsType(source, R.id.rl_nulldata, "field 'rl_nulldata'", RelativeLayout.class);
    // The view is fetched untyped and then cast, because the same reference is needed both for the
    // fragment field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.tv_selectcity, "field 'tv_selectcity' and method 'onViewClicked'");
    target.tv_selectcity = Utils.castView(view, R.id.tv_selectcity, "field 'tv_selectcity'", TextView.class);
    view2131755664 = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views call the same method, which has to tell them apart by the view
        // it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_refresh, "field 'rl_refresh' and method 'onViewClicked'");
    target.rl_refresh = Utils.castView(view, R.id.rl_refresh, "field 'rl_refresh'", RelativeLayout.class);
    view2131755672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fenlei, "field 'rl_fenlei' and method 'onViewClicked'");
    target.rl_fenlei = Utils.castView(view, R.id.rl_fenlei, "field 'rl_fenlei'", RelativeLayout.class);
    view2131755666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_quyu, "field 'rl_quyu' and method 'onViewClicked'");
    target.rl_quyu = Utils.castView(view, R.id.rl_quyu, "field 'rl_quyu'", RelativeLayout.class);
    view2131755669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.iv_refresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'iv_refresh'", ImageView.class);
    target.tvQuyu = Utils.findRequiredViewAsType(source, R.id.tv_quyu, "field 'tvQuyu'", TextView.class);
    target.tvFenlei = Utils.findRequiredViewAsType(source, R.id.tv_fenlei, "field 'tvFenlei'", TextView.class);
    target.nulldata = Utils.findRequiredViewAsType(source, R.id.nulldata, "field 'nulldata'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivQuyu = Utils.findRequiredViewAsType(source, R.id.iv_quyu, "field 'ivQuyu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'onViewClicked'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    view2131755665 = view;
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
    FjsjFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a failure in the steps below still leaves the
    // binding marked as unbound.
    this.target = null;

    target.rlLoad = null;
    target.ivFenlei = null;
    target.rl_nulldata = null;
    target.tv_selectcity = null;
    target.rl_refresh = null;
    target.rl_fenlei = null;
    target.et_search = null;
    target.rl_quyu = null;
    target.address = null;
    target.rlv = null;
    target.iv_refresh = null;
    target.tvQuyu = null;
    target.tvFenlei = null;
    target.nulldata = null;
    target.refreshLayout = null;
    target.ivQuyu = null;
    target.iv_search = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    view2131755664.setOnClickListener(null);
    view2131755664 = null;
    view2131755672.setOnClickListener(null);
    view2131755672 = null;
    view2131755666.setOnClickListener(null);
    view2131755666 = null;
    view2131755669.setOnClickListener(null);
    view2131755669 = null;
    view2131755665.setOnClickListener(null);
    view2131755665 = null;
  }
}
