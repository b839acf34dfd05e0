/*
 * Shows the user's delivery addresses and lets them add, edit, delete or mark one as default. The
 * activity creates an AddressPresenter in onCreate and asks it for the list on every onResume. The
 * loaded bean comes back through initAddress into initDataInfo, which fills the RecyclerView or
 * shows the empty-state layout. Setting a default or deleting goes through the presenter, and both
 * success callbacks request the list again, so the rows are redrawn from fresh server data rather
 * than edited locally in the adapter.
 */
package com.misatia.mpsj.ui.activity.addressedit;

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
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.AddressInfoAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.InitAddressBean;
import com.misatia.mpsj.ui.activity.AddAddressActivity.AddAddressActivity;
import com.misatia.mpsj.ui.activity.address.AddressContract;
import com.misatia.mpsj.ui.activity.address.AddressPresenter;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

public class AddressEditActivity extends BaseCompatActivity implements AddressContract.IAddressView {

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
    @BindView(R.id.tv_addaddress)
    TextView tvAddaddress;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    /**
     * Empty-state layout, shown instead of rlv when the loaded list has no entries.
     */
    @BindView(R.id.rl_nulldata)
    RelativeLayout rl_nulldata;


    private String addressinfo;
    private InitAddressBean initAddressBean;
    private AddressInfoAdapter addressAdapter;
    private AddressPresenter addressPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlv.setHasFixedSize(true);
        // A span count of 1 makes the grid a single vertical column, so it behaves as a plain
        // list.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rlv.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receivingaddress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the presenter exists, so no result can reach initDataInfo while
        // rlv and rl_nulldata are still unbound.
        ButterKnife.bind(this);
        addressPresenter = new AddressPresenter(this);
    }

    @Override
    protected void onResume() {
        // Loading in onResume rather than onCreate means the list is requested again whenever the
        // user comes back, for example after saving in AddAddressActivity.
        super.onResume();
        //发送网络请求
        addressPresenter.initAddress();
    }

    /**
     * Precondition: getData() and getLists() are non-null. With a non-empty list the adapter and
     * its click listener are built once and later reused by swapping in the new list. With an
     * empty list only the visibility flips, and an existing adapter keeps its old rows but stays
     * hidden.
     */
    private void initDataInfo(InitAddressBean initAddressBean) {
        if (initAddressBean.getData().getLists().size() > 0) {

            if (addressAdapter == null) {
                addressAdapter = new AddressInfoAdapter(getBaseContext(),initAddressBean.getData().getLists());
                addressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            case R.id.ll_default:
                                //设置默认收货地址
                                if (!ClickUtils.isFastClick()){
                                    // When isFastClick returns false the click is dropped before
                                    // any request or navigation starts; every button on this
                                    // screen has the same guard.
                                    return;
                                }
                                // The row's bean is read back from the adapter by position, so its
                                // id comes from the list the adapter currently holds.
                                InitAddressBean.DataBean.ListsBean bean = (InitAddressBean.DataBean.ListsBean) adapter.getItem(position);
                                addressPresenter.defaultAddress(bean.getId());
                                break;
                            case R.id.ll_edit:
                                //编辑收货地址
                                if (!ClickUtils.isFastClick()){
                                    return;
                                }
                                InitAddressBean.DataBean.ListsBean bean1 = (InitAddressBean.DataBean.ListsBean) adapter.getItem(position);
                                Intent intent = new Intent(AddressEditActivity.this, AddAddressActivity.class);
                                // The row is handed to AddAddressActivity as JSON under the key
                                // item; the add button below starts the same screen without this
                                // extra.
                                intent.putExtra("item",gson.toJson(bean1));
                                startActivity(intent);
                                break;
                            case R.id.ll_del:
                                //删除收货地址
                                if (!ClickUtils.isFastClick()){
                                    return;
                                }
                                InitAddressBean.DataBean.ListsBean bean2 = (InitAddressBean.DataBean.ListsBean) adapter.getItem(position);
                                // The list is not changed here; the row disappears only when
                                // delAddress() reloads after the server confirms.
                                addressPresenter.delAddress(bean2.getId());
                                break;
                        }
                    }
                });
                rlv.setAdapter(addressAdapter);
            }else {
                addressAdapter.setNewData(initAddressBean.getData().getLists());
                addressAdapter.notifyDataSetChanged();
            }
            rl_nulldata.setVisibility(View.GONE);
            rlv.setVisibility(View.VISIBLE);

        } else {
            rl_nulldata.setVisibility(View.VISIBLE);
            rlv.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_addaddress})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                //返回按钮
                if (!ClickUtils.isFastClick()){
                    return;
                }
                finish();
                break;
            case R.id.tv_addaddress:
                //添加收货地址
                if (!ClickUtils.isFastClick()){
                    return;
                }
                Intent intent = new Intent(this, AddAddressActivity.class);
                startActivity(intent);
                break;
        }
    }

    //网络请求失败结果
    @Override
    public void showErrorMsg(String msg) {
        // ""+msg turns a null message into the text null before it reaches the toast.
        ToastUtils.showToast(GlobalApplication.getContext(),""+msg);
    }

    //设置默认收货地址成功以后
    @Override
    public void defaultAddress() {
        addressPresenter.initAddress();
    }

    //删除收货地址以后的重新加载页面数据
    @Override
    public void delAddress() {
        addressPresenter.initAddress();
    }

    //加载页面数据成功以后
    @Override
    public void initAddress(InitAddressBean initAddressBean) {
        initDataInfo(initAddressBean);
    }

}
