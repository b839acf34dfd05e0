/*
 * Shows a goods item's comments in a pull-to-refresh list, filtered by a row of tags. The tags
 * come from the goods bean passed to the constructor, and the first tag is selected when the view
 * is built. Each tag click, refresh or load-more sets the shared `type` and `index` fields, then
 * asks the presenter for that page. The presenter later calls back `goods_comment` or
 * `showErrorMsg`, which read `index` to choose between replacing, appending or rolling back. A
 * request made before `onCreateView` would fail, since the presenter and views are only created
 * there.
 */
package com.misatia.mpsj.ui.fragment.goodscomment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.CommentMyAdapter;
import com.misatia.mpsj.adapter.PingjiaAdapter;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.GoodsCommentBean;
import com.misatia.mpsj.bean.GoodsInfoBean;
import com.misatia.mpsj.bean.testpingjia;
import com.misatia.mpsj.ui.activity.GoodInfo.GoodInfoActivity;
import com.misatia.mpsj.utils.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public class GoodsCommentFragment extends Fragment implements GoodsCommentContract.IGoodsCommentView {
    /**
     * Holds the goods id used in every request and the list of filter tags.
     */
    private final GoodsInfoBean goodsInfoBean;
    Unbinder unbinder;
    ArrayList<testpingjia.PingjiaBean.ListBean.ImageBean> imageBeens;
    private TagFlowLayout tfl_gg;
    /**
     * `type` is the current tag filter and `index` the current page number; each request sends
     * `index` as a decimal string, so page 0 is sent as "0".
     */
    private String type = "";
    private int index = 0;
    ArrayList<GoodsInfoBean.DataBean.CommentBean> listBeens;



    private RecyclerView rlv_pingjia;
    private RelativeLayout rl_nulldata;
    private SmartRefreshLayout refreshLayout;

    private LinearLayout ll_empty_comment;
    private ProgressBar pb;
    private LayoutInflater inflater;
    private ImageView nulldata;
    private LayoutInflater mInflater;
    public GoodInfoActivity activity;
    private GoodsCommentPresenter goodsCommentPresenter;

    public GoodsCommentFragment(GoodsInfoBean goodsInfoBean) {
        this.goodsInfoBean = goodsInfoBean;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the hosting activity is a GoodInfoActivity.
        activity = (GoodInfoActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;


        // The presenter is created before `initData` runs, because `initData` issues the first
        // request.
        goodsCommentPresenter = new GoodsCommentPresenter(this);
        mInflater = LayoutInflater.from(GlobalApplication.getContext());
        View rootView = inflater.inflate(R.layout.fragment_goods_comment, null);
        initView(rootView);
        initData();
        // Binding happens after the view is inflated; the unbinder it returns is released in
        // `onDestroyView`.
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }

    private void initData() {
        // The tag adapter is built from the goods bean's type list and marks entry 0 as selected,
        // so the first request uses the first tag's type.
        CommentMyAdapter tagMyAdapter = new CommentMyAdapter(goodsInfoBean.getData().getType(), mInflater, getActivity());
        tagMyAdapter.setData(0);
        type = goodsInfoBean.getData().getType().get(0).getType();
        //点击事件
        tfl_gg.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //先筛选
                tagMyAdapter.setData(position);
                //刷新调整
                tagMyAdapter.notifyDataChanged();
                // The selected tag's type becomes the filter for this and every later refresh or
                // load-more.
                type = goodsInfoBean.getData().getType().get(position).getType();
                // a new filter starts again from the first page
                index = 0;
                goodsCommentPresenter.goods_comment(goodsInfoBean.getData().getInfo().getId(),""+index,type);
                return false;
            }
        });
        //设置适配器  不能少
        tfl_gg.setAdapter(tagMyAdapter);
        // Initial request for page 0 with the first tag's filter; its response creates the list
        // adapter.
        goodsCommentPresenter.goods_comment(goodsInfoBean.getData().getInfo().getId(), "" + index, type);

        rlv_pingjia.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(GlobalApplication.getContext(), 1, GridLayoutManager.VERTICAL, false);
        rlv_pingjia.setLayoutManager(gridLayoutManager);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                 // Re-enables load-more, which an empty page turns off, so a refreshed list can
                 // page again.
                 refreshLayout.setEnableLoadMore(true);
                refreshlayout.finishRefresh(2000);
                try {
                    // With `index` back at 0, the response replaces the list instead of appending
                    // to it.
                    index = 0;
                    pb.setVisibility(View.VISIBLE);
                }catch (Exception e){

                }
               
                goodsCommentPresenter.goods_comment(goodsInfoBean.getData().getInfo().getId(), "" + index, type);
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Requests the next page before knowing whether it exists: after page 2 this asks
                // for "3", and the response or error handler steps `index` back if that page fails
                // or comes back empty.
                index++;
                pb.setVisibility(View.VISIBLE);
               
                goodsCommentPresenter.goods_comment(goodsInfoBean.getData().getInfo().getId(), "" + index, type);



                refreshlayout.finishLoadMore(2000);
            }
        });

    }
    private void initView(View rootView) {
        rlv_pingjia = rootView.findViewById(R.id.rlv_pingjia);
        ll_empty_comment = rootView.findViewById(R.id.ll_empty_comment);
        tfl_gg = rootView.findViewById(R.id.tfl_gg);
        nulldata = rootView.findViewById(R.id.nulldata);
        rl_nulldata = rootView.findViewById(R.id.rl_nulldata);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        pb = rootView.findViewById(R.id.pb);
        rlv_pingjia.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(GlobalApplication.getContext(), 1, GridLayoutManager.VERTICAL, false);
        rlv_pingjia.setLayoutManager(gridLayoutManager);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private PingjiaAdapter pingjiaAdapter;

    @Override
    public void showErrorMsg(String msg) {
        // The spinner is hidden on error as well as on success, so it never stays visible after a
        // failed request.
        pb.setVisibility(View.GONE);
        // Rolls back a failed load-more so the next attempt asks for the same page again: a
        // failure at page 3 leaves `index` at 2, and the next load-more requests "3" again. At
        // page 0 nothing changes.
        if (index > 0) {
            index--;
        }
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @Override
    public void goods_comment(GoodsCommentBean goodsCommentBean) {
        pb.setVisibility(View.GONE);
        // A non-empty page shows the list and keeps load-more enabled.
        if(goodsCommentBean.getData().size()>0){
            refreshLayout.setEnableLoadMore(true);
            rl_nulldata.setVisibility(View.GONE);
            rlv_pingjia.setVisibility(View.VISIBLE);
            // The first non-empty response creates the adapter, whatever the page number. Later
            // responses reuse it.
            if(pingjiaAdapter==null){
                pingjiaAdapter = new PingjiaAdapter(getActivity(), GlobalApplication.getContext(), goodsCommentBean.getData());
                rlv_pingjia.setAdapter(pingjiaAdapter);
            }else{
                // Page 0 (initial load, refresh or a new tag) replaces the list. Any higher page
                // is appended item by item.
                if(index==0){
                    pingjiaAdapter.setNewData(goodsCommentBean.getData());
                }else{
                    for (int i=0;i<goodsCommentBean.getData().size();i++){
                        pingjiaAdapter.addData(goodsCommentBean.getData().get(i));
                    }
                }
                pingjiaAdapter.notifyDataSetChanged();

            }

        }else{
            if(index>0){
                // no further page: step back and stop loading more
                index--;
                refreshLayout.setEnableLoadMore(false);
            }else{
                // An empty page 0 means this filter has no comments, so load-more is disabled and
                // the list is swapped for the empty view.
                refreshLayout.setEnableLoadMore(false);

                // no comments at all: show the empty page
                rl_nulldata.setVisibility(View.VISIBLE);
                rlv_pingjia.setVisibility(View.GONE);
            }


        }
    }
}
