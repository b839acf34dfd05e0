/*
 * Binds FindFragment's views by id and sends clicks on the search bar through a debouncing
 * listener to onViewClicked. On unbind it nulls every bound field and removes that listener.
 */
package com.misatia.mpsj.ui.fragment.findfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misatia.mpsj.R;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View rlSousuobgView;

  @UiThread
  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    target.ivFangdajing = Utils.findRequiredViewAsType(source, R.id.iv_fangdajing, "field 'ivFangdajing'", ImageView.class);
    target.rlTitelbg = Utils.findRequiredViewAsType(source, R.id.rl_titelbg, "field 'rlTitelbg'", RelativeLayout.class);
    target.tabChannel = Utils.findRequiredViewAsType(source, R.id.tab_channel, "field 'tabChannel'", TabLayout.class);
    // Fetched as a plain View first so the same reference gets the listener and is then cast to
    // RelativeLayout; the description names both the field and the method for error messages.
    View view = Utils.findRequiredView(source, R.id.rl_sousuobg, "field 'rlSousuobg' and method 'onViewClicked'");
    target.rlSousuobg = Utils.castView(view, R.id.rl_sousuobg, "field 'rlSousuobg'", RelativeLayout.class);
    rlSousuobgView = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // burst of taps calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // The first call nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFangdajing = null;
    target.rlTitelbg = null;
    target.tabChannel = null;
    target.rlSousuobg = null;
    target.vpContent = null;
    target.et = null;

    // Removing the listener stops the view from keeping a reference to the fragment through this
    // binding.
    rlSousuobgView.setOnClickListener(null);
    rlSousuobgView = null;
  }
}
