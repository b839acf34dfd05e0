/*
 * Wires SearchFindActivity's view fields to the views in its layout and routes clicks on the back
 * text to onViewClicked. ButterKnife.bind on the activity builds it from the window's decor view.
 * Every lookup is required, so a missing id or a wrong view type fails at bind time with the field
 * name in the message. unbind reverses the wiring: it clears each bound field, detaches the click
 * listener and refuses a second call.
 */
package com.misatia.mpsj.ui.activity.searchfind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misatia.mpsj.R;

public class SearchFindActivity_ViewBinding implements Unbinder {
  private SearchFindActivity target;

  /**
   * Kept only so unbind can remove the click listener it receives.
   */
  private View viewNo;

  @UiThread
  public SearchFindActivity_ViewBinding(SearchFindActivity target) {
    // Searches from the decor view, so any view in the activity's window can be bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchFindActivity_ViewBinding(final SearchFindActivity target, View source) {
    this.target = target;

    View view;
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.rlTitelbg = Utils.findRequiredViewAsType(source, R.id.rl_titelbg, "field 'rlTitelbg'", RelativeLayout.class);
    target.rlNulldata = Utils.findRequiredViewAsType(source, R.id.rl_nulldata, "field 'rlNulldata'", RelativeLayout.class);
    target.rlSousuobg = Utils.findRequiredViewAsType(source, R.id.rl_sousuobg, "field 'rlSousuobg'", RelativeLayout.class);
    target.ivFangdajing = Utils.findRequiredViewAsType(source, R.id.iv_fangdajing, "field 'ivFangdajing'", ImageView.class);
    target.nulldata = Utils.findRequiredViewAsType(source, R.id.nulldata, "field 'nulldata'", ImageView.class);
    // The back view is looked up once and serves both as the no field and as the click source.
    view = Utils.findRequiredView(source, R.id.no, "field 'no' and method 'onViewClicked'");
    target.no = Utils.castView(view, R.id.no, "field 'no'", TextView.class);
    viewNo = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps do not
    // call onViewClicked repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFindActivity target = this.target;
    // target doubles as the bound flag: null means the bindings are already cleared, so a second
    // unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.pb = null;
    target.rlv = null;
    target.rlTitelbg = null;
    target.rlNulldata = null;
    target.rlSousuobg = null;
    target.ivFangdajing = null;
    target.nulldata = null;
    target.no = null;

    // Removing the listener drops its reference to the activity before the view field is cleared.
    viewNo.setOnClickListener(null);
    viewNo = null;
  }
}
