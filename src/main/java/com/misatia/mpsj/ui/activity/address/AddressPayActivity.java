/*
 * Address picker for the payment flow. It shares AddressPresenter and the layout with the plain
 * address screen and has the same selection event, edit, set-default and delete behaviour. It
 * differs in using AddAddressPayActivity for adding and editing. When the loaded list is empty, it
 * also leaves at once for that screen, so a user with no saved addresses goes straight to creating
 * one. The list is fetched in every onResume and again after a set-default or delete succeeds.
 */
package com.misatia.mpsj.ui.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatia.mpsj.EventBus.ConfirmanorderEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.AddressInfoAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.InitAddressBean;
import com.misatia.mpsj.ui.activity.AddAddressActivity.AddAddressPayActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 地址界面
 */

public class AddressPayActivity extends BaseCompatActivity implements AddressContract.IAddressView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.nulldata)
    ImageView nulldata;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rlNulldata;
    @BindView(R.id.tv_addaddress)
    TextView tvAddaddress;


    private AddressPresenter addressPresenter;
    private String addressinfo;
    private InitAddressBean initAddressBean;
    private AddressInfoAdapter addressAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {

        rlv.setHasFixedSize(true);
        // A one-column vertical grid acts as a plain list; the adapter is attached only when data
        // arrives.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rlv.setLayoutManager(gridLayoutManager);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receivingaddress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views before the presenter exists, because presenter callbacks
        // update them.
        ButterKnife.bind(this);

        addressPresenter = new AddressPresenter(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume shows addresses added or edited in AddAddressPayActivity once
        // the user returns.
        addressPresenter.initAddress();
    }

    /**
     * Expects non-null getData() and getLists(); a null at either level throws
     * NullPointerException.
     */
    private void initDataInfo(final InitAddressBean initAddressBean) {
        // An empty list opens AddAddressPayActivity and finishes this screen. Because delete
        // reloads the list, deleting the last address also ends up here and redirects.
        if (initAddressBean.getData().getLists().size() <= 0) {
            rlv.setVisibility(View.GONE);
            rlNulldata.setVisibility(View.VISIBLE);
            Intent intent = new Intent(AddressPayActivity.this, AddAddressPayActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        rlv.setVisibility(View.VISIBLE);
        rlNulldata.setVisibility(View.GONE);
        // The adapter and listener are set up on the first non-empty response only; later
        // responses just swap the data.
        if (addressAdapter == null) {
            addressAdapter = new AddressInfoAdapter(getBaseContext(), initAddressBean.getData().getLists());
            addressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {

                        case R.id.rl_address://地址列表点击
                            // A tap is dropped whenever ClickUtils.isFastClick() returns false;
                            // every branch starts with this check.
                            if (!ClickUtils.isFastClick()) return;
                            // Selection is handed back via ConfirmanorderEvent and this screen
                            // closes, so the payment screen receives the chosen address.
                            EventBus.getDefault().post(new ConfirmanorderEvent((InitAddressBean.DataBean.ListsBean) adapter.getItem(position)));
                            finish();

                            break;
                        // The ll child repeats the rl_address behaviour, so either part of the row
                        // selects it.
                        case R.id.ll:
                            if (!ClickUtils.isFastClick()) return;
                            EventBus.getDefault().post(new ConfirmanorderEvent((InitAddressBean.DataBean.ListsBean) adapter.getItem(position)));
                            finish();

                            break;
                        case R.id.ll_edit://编辑按钮
                            if (!ClickUtils.isFastClick()) return;
                            InitAddressBean.DataBean.ListsBean listsBean = (InitAddressBean.DataBean.ListsBean) adapter.getItem(position);
                            Intent intent1 = new Intent(AddressPayActivity.this, AddAddressPayActivity.class);
                            // The edited item travels as JSON under "item", serialized with the
                            // gson instance inherited from BaseCompatActivity.
                            intent1.putExtra("item", gson.toJson(listsBean));
                            startActivity(intent1);
                            break;

                        case R.id.ll_default://设置默认按钮
                            if (!ClickUtils.isFastClick()) return;
                            // Only the id goes to the server; defaultAddress refreshes the list
                            // after confirmation.
                            InitAddressBean.DataBean.ListsBean listsBean1 = (InitAddressBean.DataBean.ListsBean) adapter.getItem(position);

                            /**
                             * 发送是否默认地址请求
                             */
                            addressPresenter.defaultAddress(listsBean1.getId());
                            break;
                        case R.id.ll_del://删除按钮
                            if (!ClickUtils.isFastClick()) return;
                            // No confirmation step before deleting; a successful delete triggers
                            // delAddress and a reload.
                            InitAddressBean.DataBean.ListsBean listsBean2 = (InitAddressBean.DataBean.ListsBean) adapter.getItem(position);
                            /**
                             * 发送删除地址
                             */
                            addressPresenter.delAddress(listsBean2.getId());
                            break;

                    }

                }
            });
            rlv.setAdapter(addressAdapter);
        } else {
            // The new list replaces the adapter's data and notifyDataSetChanged rebinds all rows.
            addressAdapter.setNewData(initAddressBean.getData().getLists());
            addressAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_addaddress})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) return;
                finish();
                break;
            case R.id.tv_addaddress:
                if (!ClickUtils.isFastClick()) return;
                // Opens the pay-flow add screen with no "item" extra, so it starts blank rather
                // than in edit mode.
                Intent intent = new Intent(AddressPayActivity.this, AddAddressPayActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 接口请求错误提示
     *
     * @param msg 错误信息
     */
    @Override
    public void showErrorMsg(String msg) {
        // The "" prefix shows a null message as the text "null".
        ToastUtils.showToast(GlobalApplication.getContext(), "" + msg);
    }

    @Override
    public void defaultAddress() {

        // Refetch after a successful set-default so the default marker moves.
        addressPresenter.initAddress();
    }

    @Override
    public void delAddress() {

        // Refetch after a successful delete; an emptied list then redirects to
        // AddAddressPayActivity through initDataInfo.
        addressPresenter.initAddress();

    }

    @Override
    public void initAddress(InitAddressBean initAddressBean) {
        initDataInfo(initAddressBean);
    }


}
