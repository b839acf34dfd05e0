// Stand-in for the lljjcoder city picker library (not served): picks a province, city and district from the
// app's assets/city.json (GB2312: {"citylist":[{"p":province,"c":[{"n":city,"a":[{"s":district}]}]}]})
// in a dialog of three lists; tapping a district reports the choice.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityPickerView {
    private final List<ProvinceBean> mProvinces = new ArrayList<>();
    private Context mContext;
    private CityConfig mConfig = new CityConfig.Builder().build();
    private OnCityItemClickListener mListener;
    private ProvinceBean mProvince;
    private CityBean mCity;

    public void init(Context context) {
        mContext = context;
        mProvinces.clear();
        try (InputStream in = context.getAssets().open("city.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            JSONArray ps = new JSONObject(out.toString("gb2312")).getJSONArray("citylist");
            for (int i = 0; i < ps.length(); i++) {
                ProvinceBean p = new ProvinceBean(ps.getJSONObject(i).getString("p"));
                JSONArray cs = ps.getJSONObject(i).optJSONArray("c");
                for (int j = 0; cs != null && j < cs.length(); j++) {
                    CityBean c = new CityBean(cs.getJSONObject(j).getString("n"));
                    JSONArray ds = cs.getJSONObject(j).optJSONArray("a");
                    for (int k = 0; ds != null && k < ds.length(); k++) c.getDistrictList().add(new DistrictBean(ds.getJSONObject(k).getString("s")));
                    p.getCityList().add(c);
                }
                mProvinces.add(p);
            }
        } catch (Exception e) {
            throw new IllegalStateException("city.json unreadable", e);
        }
    }

    public void setConfig(CityConfig config) {
        mConfig = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    public void showCityPicker() {
        List<ProvinceBean> provinces = new ArrayList<>();
        for (ProvinceBean p : mProvinces) {
            if (mConfig.isShowGAT() || !p.getName().matches("(香港|澳门|台湾).*")) provinces.add(p);
        }
        LinearLayout row = new LinearLayout(mContext);
        // There are no wheels here, so the visible count only sets each list's height to count ×
        // 48dp, e.g. 5 × 48 = 240dp, which is 480 px at density 2.
        int height = (int) (mConfig.getVisibleItemsCount() * 48 * mContext.getResources().getDisplayMetrics().density);
        final ListView[] lists = new ListView[3];
        for (int i = 0; i < 3; i++) row.addView(lists[i] = new ListView(mContext), new LinearLayout.LayoutParams(0, height, 1));
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(row);
        fill(lists[0], provinces);
        lists[0].setOnItemClickListener((a, v, pos, id) -> {
            mProvince = (ProvinceBean) a.getItemAtPosition(pos);
            fill(lists[1], mProvince.getCityList());
            fill(lists[2], Collections.emptyList());
        });
        lists[1].setOnItemClickListener((a, v, pos, id) -> {
            mCity = (CityBean) a.getItemAtPosition(pos);
            fill(lists[2], mCity.getDistrictList());
            if (mCity.getDistrictList().isEmpty()) pick(dialog, new DistrictBean(""));
        });
        lists[2].setOnItemClickListener((a, v, pos, id) -> pick(dialog, (DistrictBean) a.getItemAtPosition(pos)));
        dialog.show();
    }

    private <T> void fill(ListView list, List<T> items) {
        list.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, items));
    }

    private void pick(Dialog dialog, DistrictBean district) {
        dialog.dismiss();
        if (mListener != null) mListener.onSelected(mProvince, mCity, district);
    }
}
