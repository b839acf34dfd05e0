/*
 * Shows a bottom popup with six PIN boxes and a twelve-key number pad for setting a password, and
 * passes the result to the recharge presenter. showPop stores the activity, anchor view and
 * presenter in static fields, resets the digit list and calls show. show inflates the layout,
 * builds the keypad, wires the grid and confirm listeners and displays the popup. Key taps edit
 * the shared list and redraw the boxes, and only the confirm key with exactly six digits calls
 * userSetPwd with the MD5.encrypt result and closes the popup.
 */
package com.misatia.mpsj.popwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.PayAdapter;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.PayBean;
import com.misatia.mpsj.ui.activity.accountrecharge.AccountrechargePresenter;
import com.misatia.mpsj.utils.MD5;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;

import java.util.ArrayList;

public class ShowPwd {
    private static LayoutInflater mInflater;
    private static View mytitelview;
    private static TextView tv_text, tv_pass1, tv_pass2, tv_pass3, tv_pass4, tv_pass5, tv_pass6, tv_enter;
    private static GridView grid_pay;
    private static PopupWindow showGoodsDetailpopWindow;
    /**
     * Digits entered so far, in order and at most six; each showPop call supplies a new empty
     * list.
     */
    private static ArrayList<String> strings;
    private boolean isfirst;
    private static PayAdapter payAdapter;
    /**
     * Keypad model in grid order: 1 to 9 at positions 0 to 8, a blank key at 9, 0 at 10 and delete
     * at 11.
     */
    private static ArrayList<PayBean> payBeen;
    private static Activity activity;
    private static PayBean payBean;
    private static AccountrechargePresenter myBonusPresenter;


    /**
     * Creates a new object on each call, but the popup, views and digit list live in static fields
     * that all instances share.
     */
    public static ShowPwd getInsts() {
        ShowPwd showSharePopwind = new ShowPwd();
        return showSharePopwind;
    }

  /**
   * Must run before show, because show and its listeners read the static fields filled here.
   */
  public void showPop(Activity activity, boolean isfirst, View view, AccountrechargePresenter cancelShopOrderPresenter) {
        this.mytitelview = view;
        this.isfirst = isfirst;
        this.activity = activity;
        this.myBonusPresenter = cancelShopOrderPresenter;
        strings = new ArrayList<>();
        show();
    }

    /**
     * Builds a new popup on each call and depends on showPop having set the activity, anchor view,
     * presenter and digit list.
     */
    public static void show() {
        mInflater = LayoutInflater.from(GlobalApplication.getContext());
        PopwinToggleBright.toggleBright(activity, false); // 设置背景变暗
        //初始化设置content
        showGoodsDetailpopWindow = null;
        LayoutInflater inflater = LayoutInflater.from(GlobalApplication.getContext());
        View customerservice = inflater.inflate(R.layout.layout_popup_bottom1, null);
        tv_text = (TextView) customerservice.findViewById(R.id.tv_text);
        tv_pass1 = (TextView) customerservice.findViewById(R.id.tv_pass1);
        tv_pass2 = (TextView) customerservice.findViewById(R.id.tv_pass2);
        tv_pass3 = (TextView) customerservice.findViewById(R.id.tv_pass3);
        tv_pass4 = (TextView) customerservice.findViewById(R.id.tv_pass4);
        tv_pass5 = (TextView) customerservice.findViewById(R.id.tv_pass5);
        tv_pass6 = (TextView) customerservice.findViewById(R.id.tv_pass6);
        tv_enter = (TextView) customerservice.findViewById(R.id.tv_enter);
        grid_pay = (GridView) customerservice.findViewById(R.id.grid_pay);
        payBeen = new ArrayList<PayBean>();
        for (int i = 1; i < 10; i++) {
            payBeen.add(new PayBean("" + i));
        }
        payBeen.add(new PayBean(""));
        payBeen.add(new PayBean("0"));
        payBeen.add(new PayBean("Delete"));
        payAdapter = new PayAdapter(payBeen, GlobalApplication.getContext());
        grid_pay.setAdapter(payAdapter);
        grid_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Applies the tapped key to the list, then redraws. With ["4","2"], position 10 gives
            // ["4","2","0"] and position 11 gives ["4"]. Position 9, or delete on an empty list,
            // returns with no redraw.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第10格为空白键，第12格为删除键
                if (position == 9) {
                    return;
                } else if (position == 11) {
                    if (strings.size() == 0) {
                        return;
                    } else {
                        strings.remove(strings.size() - 1);
                    }
                } else {
                    // Digits beyond six are dropped. Reaching six only fills the last box, and
                    // nothing is sent until the confirm key is pressed.
                    if (strings.size() < 6) {
                        strings.add(payBeen.get(position).getNum());
                    }
                }
                // Each branch fills the first n boxes and blanks the rest, so after each handled
                // tap the display matches the list.
                if (strings.size() == 1) {
                    tv_pass1.setText(strings.get(0));
                    tv_pass2.setText("");
                    tv_pass3.setText("");
                    tv_pass4.setText("");
                    tv_pass5.setText("");
                    tv_pass6.setText("");
                } else if (strings.size() == 2) {
                    tv_pass1.setText(strings.get(0));
                    tv_pass2.setText(strings.get(1));
                    tv_pass3.setText("");
                    tv_pass4.setText("");
                    tv_pass5.setText("");
                    tv_pass6.setText("");
                } else if (strings.size() == 3) {
                    tv_pass1.setText(strings.get(0));
                    tv_pass2.setText(strings.get(1));
                    tv_pass3.setText(strings.get(2));
                    tv_pass4.setText("");
                    tv_pass5.setText("");
                    tv_pass6.setText("");
                } else if (strings.size() == 4) {
                    tv_pass1.setText(strings.get(0));
                    tv_pass2.setText(strings.get(1));
                    tv_pass3.setText(strings.get(2));
                    tv_pass4.setText(strings.get(3));
                    tv_pass5.setText("");
                    tv_pass6.setText("");
                } else if (strings.size() == 5) {
                    tv_pass1.setText(strings.get(0));
                    tv_pass2.setText(strings.get(1));
                    tv_pass3.setText(strings.get(2));
                    tv_pass4.setText(strings.get(3));
                    tv_pass5.setText(strings.get(4));
                    tv_pass6.setText("");
                } else if (strings.size() == 6) {
                    tv_pass1.setText(strings.get(0));
                    tv_pass2.setText(strings.get(1));
                    tv_pass3.setText(strings.get(2));
                    tv_pass4.setText(strings.get(3));
                    tv_pass5.setText(strings.get(4));
                    tv_pass6.setText(strings.get(5));
                } else if (strings.size() == 0) {
                    tv_pass1.setText("");
                    tv_pass2.setText("");
                    tv_pass3.setText("");
                    tv_pass4.setText("");
                    tv_pass5.setText("");
                    tv_pass6.setText("");
                }
            }
        });
        tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the six box texts in order, so 9,8,7,6,5,4 becomes "987654", passes that
                // to MD5.encrypt, hands the result to userSetPwd and then closes the popup. With
                // fewer digits it only shows a toast.
                if (strings.size() == 6) {
                    myBonusPresenter.userSetPwd(MD5.encrypt(tv_pass1.getText().toString().trim() + "" + tv_pass2.getText().toString().trim() + "" + tv_pass3.getText().toString().trim() + "" + tv_pass4.getText().toString().trim() + "" + tv_pass5.getText().toString().trim() + "" + tv_pass6.getText().toString().trim()));
                    showGoodsDetailpopWindow.dismiss();
                } else {
                    ToastUtils.showToast(GlobalApplication.getContext(), "密码必须为6位！");
                }
            }
        });
        // The popup is full width and as tall as its content, and it is shown at the bottom of the
        // window that holds the view from showPop.
        showGoodsDetailpopWindow = new PopupWindow(customerservice, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any dismissal restores the background brightness and clears the field, so nothing keeps
        // a reference to the closed popup.
        showGoodsDetailpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置背景颜色变亮
                PopwinToggleBright.toggleBright(activity, true);
                showGoodsDetailpopWindow = null;
            }
        });
        showGoodsDetailpopWindow.setFocusable(true);
        showGoodsDetailpopWindow.setOutsideTouchable(true);
        showGoodsDetailpopWindow.showAtLocation(mytitelview, Gravity.BOTTOM, 0, 0);

    }

}
