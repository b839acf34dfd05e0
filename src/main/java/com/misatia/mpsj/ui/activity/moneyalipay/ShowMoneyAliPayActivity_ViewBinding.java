/*
 * Connects the views of ShowMoneyAliPayActivity's layout to its fields, sends clicks on four of
 * them to the activity's onViewClicked, and undoes both on unbind. The constructor looks up each
 * view by id through Utils, which fails if a required view is missing or has the wrong type. For
 * the four clickable views it also keeps the view in a field so that unbind can later detach its
 * listener. unbind must run once, after binding; a second call throws.
 */
package com.misatia.mpsj.ui.activity.moneyalipay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misatia.mpsj.R;

public class ShowMoneyAliPayActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private ShowMoneyAliPayActivity target;

  /**
   * Holds the ll_back view so unbind can remove its click listener; the three view fields below do
   * the same for tv_yes, ll_sxf and ll_sxfup.
   */
  private View view2131755207;

  private View view2131755352;

  private View view2131755277;

  private View view2131755468;

  @UiThread
  public ShowMoneyAliPayActivity_ViewBinding(ShowMoneyAliPayActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set;
    // otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowMoneyAliPayActivity_ViewBinding(final ShowMoneyAliPayActivity target, View source) {
    this.target = target;

    View view;
    target.llTitleRoot = Utils.findRequiredViewAsType(source, R.id.ll_title_root, "field 'llTitleRoot'", RelativeLayout.class);
    target.money1 = Utils.findRequiredViewAsType(source, R.id.money1, "field 'money1'", TextView.class);
    target.tvSxfup = Utils.findRequiredViewAsType(source, R.id.tv_sxfup, "field 'tvSxfup'", TextView.class);
    // findRequiredView followed by castView, instead of findRequiredViewAsType, keeps the untyped
    // view in the local so both the field and the listener setup can use it.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131755207 = view;
    // doClick receives the clicked view, so the single onViewClicked handles all four clickable
    // views with the clicked one as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSxf = Utils.findRequiredViewAsType(source, R.id.tv_sxf, "field 'tvSxf'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.etAlipayid = Utils.findRequiredViewAsType(source, R.id.et_alipayid, "field 'etAlipayid'", TextView.class);
    target.etManid = Utils.findRequiredViewAsType(source, R.id.et_manid, "field 'etManid'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_yes, "field 'tvYes' and method 'onViewClicked'");
    target.tvYes = Utils.castView(view, R.id.tv_yes, "field 'tvYes'", TextView.class);
    view2131755352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTxstatus = Utils.findRequiredViewAsType(source, R.id.tv_txstatus, "field 'tvTxstatus'", TextView.class);
    target.ivTishi = Utils.findRequiredViewAsType(source, R.id.iv_tishi, "field 'ivTishi'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_sxf, "field 'llSxf' and method 'onViewClicked'");
    target.llSxf = Utils.castView(view, R.id.ll_sxf, "field 'llSxf'", LinearLayout.class);
    view2131755277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivTishiup = Utils.findRequiredViewAsType(source, R.id.iv_tishiup, "field 'ivTishiup'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_sxfup, "field 'llSxfup' and method 'onViewClicked'");
    target.llSxfup = Utils.castView(view, R.id.ll_sxfup, "field 'llSxfup'", LinearLayout.class);
    view2131755468 = view;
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
    ShowMoneyAliPayActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field leaves the activity with no references to these views after
    // unbind.
    target.llTitleRoot = null;
    target.money1 = null;
    target.tvSxfup = null;
    target.llBack = null;
    target.tvSxf = null;
    target.etName = null;
    target.money = null;
    target.etAlipayid = null;
    target.etManid = null;
    target.tvYes = null;
    target.tvTxstatus = null;
    target.ivTishi = null;
    target.llSxf = null;
    target.ivTishiup = null;
    target.ivBack = null;
    target.llSxfup = null;

    // Each anonymous listener captures target, so the listeners are removed as well; otherwise the
    // views would still lead back to the activity.
    view2131755207.setOnClickListener(null);
    view2131755207 = null;
    view2131755352.setOnClickListener(null);
    view2131755352 = null;
    view2131755277.setOnClickListener(null);
    view2131755277 = null;
    view2131755468.setOnClickListener(null);
    view2131755468 = null;
  }
}
