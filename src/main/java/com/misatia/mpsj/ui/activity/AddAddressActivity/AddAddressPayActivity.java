/*
 * A second address form that behaves the same as AddAddressActivity: same layout, same presenter,
 * same validation and the same picker flow. It binds fewer views, with no fields for the region
 * row, the tv_address text or the select view. An optional JSON "item" extra switches it from
 * adding to editing, and a successful save closes the screen.
 */
package com.misatia.mpsj.ui.activity.AddAddressActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.InitAddressBean;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

public class AddAddressPayActivity extends BaseCompatActivity implements AddAddressContract.IAddAddressView {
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
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.explain)
    EditText explain;
    @BindView(R.id.sava)
    TextView sava;
    @BindView(R.id.toggle)
    ToggleButton toggle;
    private AddAddressPresenter addAddressPresenter;
    private String itemString;
    /**
     * Null while adding a new address; holds the decoded record while editing, and its id is sent
     * on save.
     */
    private InitAddressBean.DataBean.ListsBean listsBean = null;
    /**
     * Only initialised by init(this) in onCreate, which must happen before any picker is shown.
     */
    CityPickerView mPicker = new CityPickerView();
    /**
     * Region names sent to the presenter. In edit mode they start from the record; in add mode
     * they stay null until a picker selection sets them, untrimmed.
     */
    private String province;
    private String city;
    private String district;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editaddress;
    }

    /**
     * Intentionally empty; all setup is done in onCreate.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede the prefill, since the view fields are null until they are bound.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            itemString = intent.getStringExtra("item");
            // A missing extra gives a null string, which Gson turns into null, so the form opens
            // empty for adding.
            listsBean = gson.fromJson(itemString, InitAddressBean.DataBean.ListsBean.class);
            if (listsBean != null) {
                province = listsBean.getProvince();
                city = listsBean.getCity();
                district = listsBean.getArea();
                name.setText(listsBean.getRealname());
                et_phone.setText(listsBean.getMobile());
                // Region text is the untrimmed concatenation of the three stored names. Having
                // text there lets save pass the region check without reopening the picker.
                address.setText(listsBean.getProvince() + listsBean.getCity() + listsBean.getArea());
                explain.setText(listsBean.getAddress());
            }
        }
        //初始化控件
        mPicker.init(this);
        // The presenter is given this activity as its IAddAddressView.
        addAddressPresenter = new AddAddressPresenter(this);

    }

    /**
     * Every branch ignores the tap unless ClickUtils.isFastClick() returns true.
     */
    @OnClick({R.id.ll_back, R.id.ll_address, R.id.sava, R.id.address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                if (!ClickUtils.isFastClick()) return;
                finish();
                break;
            case R.id.ll_address:
                if (!ClickUtils.isFastClick()) return;
                // Only the province wheel wraps around, seven rows are shown and setShowGAT is on.
                // Each picker branch builds this same config again.
                CityConfig cityConfig = new CityConfig.Builder()
                        .provinceCyclic(true)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .visibleItemsCount(7)
                        .setShowGAT(true)
                        .build();

                mPicker.setConfig(cityConfig);
                mPicker.showCityPicker();
                // Set after showCityPicker. A selection stores the raw names and displays them
                // trimmed and joined: " 浙江省", "杭州市", "西湖区" shows 浙江省杭州市西湖区.
                mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        AddAddressPayActivity.this.province = province.getName();
                        AddAddressPayActivity.this.city = city.getName();
                        AddAddressPayActivity.this.district = district.getName();

                        AddAddressPayActivity.this.address.setText(AddAddressPayActivity.this.province.trim() + AddAddressPayActivity.this.city.trim() + AddAddressPayActivity.this.district.trim());
                    }
                });
                break;
            // Same flow as the row tap, triggered from the region text itself.
            case R.id.address:
                if (!ClickUtils.isFastClick()) return;
                CityConfig cityConfig1 = new CityConfig.Builder()
                        .provinceCyclic(true)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .visibleItemsCount(7)
                        .setShowGAT(true)
                        .build();

                mPicker.setConfig(cityConfig1);
                mPicker.showCityPicker();
                mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        AddAddressPayActivity.this.province = province.getName();
                        AddAddressPayActivity.this.city = city.getName();
                        AddAddressPayActivity.this.district = district.getName();

                        AddAddressPayActivity.this.address.setText(AddAddressPayActivity.this.province.trim() + AddAddressPayActivity.this.city.trim() + AddAddressPayActivity.this.district.trim());
                    }
                });
                break;
            // Identical picker flow to the two branches above.
            case R.id.select:
                if (!ClickUtils.isFastClick()) return;
                CityConfig cityConfig2 = new CityConfig.Builder()
                        .provinceCyclic(true)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .visibleItemsCount(7)
                        .setShowGAT(true)
                        .build();

                mPicker.setConfig(cityConfig2);
                mPicker.showCityPicker();
                mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        AddAddressPayActivity.this.province = province.getName();
                        AddAddressPayActivity.this.city = city.getName();
                        AddAddressPayActivity.this.district = district.getName();

                        AddAddressPayActivity.this.address.setText(AddAddressPayActivity.this.province.trim() + AddAddressPayActivity.this.city.trim() + AddAddressPayActivity.this.district.trim());
                    }
                });
                break;
            // Each empty field stops the save with its own toast, checked in order name, phone,
            // region, detailed address.
            case R.id.sava:
                if (!ClickUtils.isFastClick()) return;
                String nameString = name.getText().toString().trim();
                if (nameString == null || nameString.equals("")) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请输入姓名！");
                    return;
                }
                String phoneString = et_phone.getText().toString().trim();
                if (phoneString == null || phoneString.equals("")) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请输入手机号！");
                    return;
                }
                // Exactly 11 characters after trimming are required; no digit check is made, so
                // "1234567890a" passes.
                if (phoneString.length() != 11) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "手机号应为11位数!");
                    return;
                }
                // Checks only the displayed region text, which the picker or the edit prefill
                // fills in.
                String addressString = address.getText().toString().trim();
                if (addressString == null || addressString.equals("")) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请选择地区！");
                    return;
                }
                String explainString = explain.getText().toString().trim();
                if (explainString == null || explainString.equals("")) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请填写详细地址！");
                    return;
                }
                // Four combinations: the id is empty when adding or the record id when editing,
                // and isdefault is "1" if the toggle is checked or "0" if not.
                if (listsBean == null) {
                    if (toggle.isChecked()) {
                        addAddressPresenter.addAddress("", "1", nameString, phoneString, this.province, this.city, this.district, explainString);
                    } else {
                        addAddressPresenter.addAddress("", "0", nameString, phoneString, this.province, this.city, this.district, explainString);
                    }
                } else {
                    if (toggle.isChecked()) {
                        addAddressPresenter.addAddress(listsBean.getId(), "1", nameString, phoneString, this.province, this.city, this.district, explainString);
                    } else {
                        addAddressPresenter.addAddress(listsBean.getId(), "0", nameString, phoneString, this.province, this.city, this.district, explainString);
                    }
                }
                break;
        }
    }



    /**
     * Shows the presenter's failure text as a toast and leaves the form open.
     */
    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    /**
     * Success path: shows 操作成功, then finishes the activity.
     */
    @Override
    public void addAddress() {
        ToastUtils.showToast(GlobalApplication.getContext(), "操作成功");
        finish();
    }


}
