/*
 * Shows one store's details from the launching intent's string extras: "titel" fills both the
 * header and the name, Glide loads "pic", rating and average spend get labels, and "lat" and "lng"
 * appear as text.
 */
package com.misatia.mpsj.baidumap;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;

/**
 * A store's place: its picture, name, rating and spend, and its position (extras "lat", "lng"),
 * shown plainly; no map service is used.
 */
public class LocationDemo extends BaseCompatActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra shows as "null" in the labelled fields, since string concatenation turns
        // a null into that text.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_titel)).setText(intent.getStringExtra("titel"));
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        // Glide.with(this) ties the picture load to this activity, so the load is dropped when the
        // screen finishes.
        Glide.with(this).load(intent.getStringExtra("pic")).into((ImageView) findViewById(R.id.iv_pic));
        ((TextView) findViewById(R.id.tv_name)).setText(intent.getStringExtra("titel"));
        ((TextView) findViewById(R.id.tv_rating)).setText("评分：" + intent.getStringExtra("rating"));
        ((TextView) findViewById(R.id.tv_money)).setText("人均：¥" + intent.getStringExtra("money"));
        ((TextView) findViewById(R.id.tv_position)).setText("纬度：" + intent.getStringExtra("lat") + "\n经度：" + intent.getStringExtra("lng"));
    }
}
