/*
 * Screen for entering a shipping address, used both to create a new address and to edit one passed
 * in as a JSON extra. onCreate binds the views and decodes the "item" extra; when that decodes to
 * a record, it prefills the form and the province, city and district fields. Tapping the region
 * row or the region text opens a CityPickerView, and a selection overwrites those three fields and
 * the displayed region. Saving validates the form and hands eight strings to AddAddressPresenter,
 * which reports back through showErrorMsg or addAddress.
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

public class AddAddressActivity extends BaseCompatActivity implements AddAddressContract.IAddAddressView {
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
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.explain)
    EditText explain;
    @BindView(R.id.sava)
    TextView sava;
    @BindView(R.id.toggle)
    ToggleButton toggle;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.select)
    TextView select;
    private AddAddressPresenter addAddressPresenter;
    private String itemString;
    /**
     * The decoded record being edited; null means a new address is being added, and then save
     * sends an empty id.
     */
    private InitAddressBean.DataBean.ListsBean listsBean = null;
    /**
     * Created together with the activity, but only initialised by init(this) in onCreate.
     */
    CityPickerView mPicker = new CityPickerView();
    /**
     * Region names sent on save. They are set from the edited record in onCreate or from the
     * picker selection, and in add mode they stay null until the user picks a region. They are
     * stored untrimmed even though the displayed text is trimmed.
     */
    private String province;
    private String city;
    private String district;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editaddress;
    }

    /**
     * Left empty because all setup happens in onCreate.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before the prefill below, since the annotated view fields stay null
        // until it runs.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            itemString = intent.getStringExtra("item");
            // Gson returns null for a null JSON string, so launching without an "item" extra
            // leaves listsBean null and the screen in add mode.
            listsBean = gson.fromJson(itemString, InitAddressBean.DataBean.ListsBean.class);
            if (listsBean != null) {
                province = listsBean.getProvince();
                city = listsBean.getCity();
                district = listsBean.getArea();
                name.setText(listsBean.getRealname());
                et_phone.setText(listsBean.getMobile());
                // The prefilled region text is a plain concatenation with no trimming: 广东省 + 深圳市 +
                // 南山区 gives 广东省深圳市南山区. It also satisfies the region check on save without the
                // picker being opened.
                address.setText(listsBean.getProvince() + listsBean.getCity() + listsBean.getArea());
                explain.setText(listsBean.getAddress());
            }
        }
        //初始化控件
        mPicker.init(this);
        // The presenter is given this activity, which implements IAddAddressView for the result
        // callbacks.
        addAddressPresenter = new AddAddressPresenter(this);

    }

    /**
     * Dispatches taps on the bound ids. Each branch first returns early unless
     * ClickUtils.isFastClick() returns true.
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
                // Picker config: only the province wheel wraps around, seven rows are visible and
                // setShowGAT is switched on. The same config is rebuilt in each picker branch.
                CityConfig cityConfig = new CityConfig.Builder()
                        .provinceCyclic(true)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .visibleItemsCount(7)
                        .setShowGAT(true)
                        .build();

                mPicker.setConfig(cityConfig);
                mPicker.showCityPicker();
                // The listener is registered after the picker is shown. On a selection it stores
                // the three names and displays them trimmed and joined, so " 广东省", "深圳市", "南山区"
                // displays as 广东省深圳市南山区.
                mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        AddAddressActivity.this.province = province.getName();
                        AddAddressActivity.this.city = city.getName();
                        AddAddressActivity.this.district = district.getName();

                        AddAddressActivity.this.address.setText(AddAddressActivity.this.province.trim() + AddAddressActivity.this.city.trim() + AddAddressActivity.this.district.trim());
                    }
                });
                break;
            // Tapping the region text behaves the same as tapping its row.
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
                        AddAddressActivity.this.province = province.getName();
                        AddAddressActivity.this.city = city.getName();
                        AddAddressActivity.this.district = district.getName();

                        AddAddressActivity.this.address.setText(AddAddressActivity.this.province.trim() + AddAddressActivity.this.city.trim() + AddAddressActivity.this.district.trim());
                    }
                });
                break;
            // Same picker flow as the row and text branches above.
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
                        AddAddressActivity.this.province = province.getName();
                        AddAddressActivity.this.city = city.getName();
                        AddAddressActivity.this.district = district.getName();

                        AddAddressActivity.this.address.setText(AddAddressActivity.this.province.trim() + AddAddressActivity.this.city.trim() + AddAddressActivity.this.district.trim());
                    }
                });
                break;
            // Validation runs in form order and stops at the first failure with a toast, so only
            // one message appears per tap.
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
                // Only the length is checked, and only after trimming the ends: "12345678901"
                // passes, but inner spaces count, so "123 4567 8901" (13 characters) is rejected.
                if (phoneString.length() != 11) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "手机号应为11位数!");
                    return;
                }
                // The region check reads the displayed text, not the province, city and district
                // fields.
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
                // A checked toggle maps to isdefault "1" and an unchecked one to "0". The id is
                // empty for a new address and is the edited record's id otherwise.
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
     * View callback for failures: it shows the message as a toast and keeps the form open so the
     * user can retry.
     */
    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    /**
     * View callback for a successful save: it shows 操作成功 and closes the screen.
     */
    @Override
    public void addAddress() {
        ToastUtils.showToast(GlobalApplication.getContext(), "操作成功");
        finish();
    }


}
