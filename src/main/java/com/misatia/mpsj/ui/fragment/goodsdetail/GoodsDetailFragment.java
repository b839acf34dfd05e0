/*
 * Shows the goods' HTML description in a WebView built in code, taken from the bean handed to the
 * constructor.
 */
package com.misatia.mpsj.ui.fragment.goodsdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.misatia.mpsj.bean.GoodsInfoBean;

/**
 * The details tab: the goods description (HTML from the server), pictures fitted to the width.
 */
public class GoodsDetailFragment extends Fragment {
    private final GoodsInfoBean goodsInfoBean;

    public GoodsDetailFragment(GoodsInfoBean goodsInfoBean) {
        this.goodsInfoBean = goodsInfoBean;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        String content = goodsInfoBean.getData().getInfo().getContent();
        // The style in front limits each image to the view's width and keeps its proportions. A
        // null description leaves only the style, so the page shows nothing. With a null base URL,
        // relative links are not resolved against any site.
        webView.loadDataWithBaseURL(null, "<style>img{max-width:100%;height:auto}</style>" + (content == null ? "" : content),
                "text/html", "utf-8", null);
        return webView;
    }
}
