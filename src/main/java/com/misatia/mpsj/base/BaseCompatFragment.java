package com.misatia.mpsj.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the app's fragments: inflates the layout; once the subclass has bound its views, sets up the
 * view and loads the data.
 */
public abstract class BaseCompatFragment extends SupportFragment {
    protected Gson gson = GlobalApplication.getGson();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view, savedInstanceState);
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initUI(View view, @Nullable Bundle savedInstanceState);

    public void initData() {
    }
}
