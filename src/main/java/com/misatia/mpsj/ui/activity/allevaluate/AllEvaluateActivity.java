/*
 * Shows a store's star rating and its paged customer comments, fetched by AllEvaluatePresenter for
 * the store id passed in the intent. Three tab views choose the comment filter kept in type. The
 * zero-based page counter is shared by the tab clicks, the refresh and load-more listeners and the
 * result callbacks. Load-more raises page before requesting, and storeComLists or showErrorMsg
 * step it back when that page fails or comes back empty, so the next load-more asks for the same
 * page. Page 0 results replace the adapter's list, while later pages are appended.
 */
package com.misatia.mpsj.ui.activity.allevaluate;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.StoreListInfoAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.StoreComLists;
import com.misatia.mpsj.bean.StoreInfoBean;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.FullyGridLayoutManager;
import com.misatia.mpsj.view.RatingBar;

public class AllEvaluateActivity extends  BaseCompatActivity implements AllEvaluateContract.IAllEvaluateView{

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.rb)
    RatingBar rb;
    @BindView(R.id.scorll)
    TextView scorll;
    @BindView(R.id.up)
    TextView up;
    @BindView(R.id.goodsay)
    TextView goodsay;
    @BindView(R.id.all)
    TextView all;
    @BindView(R.id.newnew)
    TextView newnew;
    @BindView(R.id.pic)
    TextView pic;
    /**
     * Holds "all", "new" or "img", set by the three tab clicks and sent with every comment
     * request.
     */
    private String type ="all";
    private String id;
    @BindView(R.id.rlv_order)
    RecyclerView rlvOrder;
    private AllEvaluatePresenter mAllEvaluatePresenter;
    private StoreListInfoAdapter storeListInfoAdapter;
    @BindView(R.id.pb)
    ProgressBar pb;

    /**
     * Zero-based page number, sent to the presenter as a string, for example page 2 becomes "2".
     */
    int page = 0;
    //下拉刷新
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.nulldata)
    ImageView nulldata;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rlNulldata;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The store id from the "id" extra is used for both the store-info and the comment
        // requests.
        id = getIntent().getStringExtra("id");
        rlvOrder.setHasFixedSize(true);
        // A one-column vertical grid with nested scrolling turned off lets the list scroll
        // together with the page around it.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rlvOrder.setLayoutManager(gridLayoutManager);
        //禁用嵌套滑动
        rlvOrder.setNestedScrollingEnabled(false);
        mAllEvaluatePresenter = new AllEvaluatePresenter(this);
        mAllEvaluatePresenter.initstoreInfo(id);
        // The first load asks for page "0" of the current filter, which starts as "all".
        mAllEvaluatePresenter.storeComLists(id,"0",type);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
                try {
                    pb.setVisibility(View.VISIBLE);
                }catch (Exception e){

                }
                mAllEvaluatePresenter.initstoreInfo(id);
                mAllEvaluatePresenter.storeComLists(id,page+"",type);
            }
        });
        // Pull-down resets page to 0 and re-enables load-more, because an earlier empty page may
        // have disabled it; it then reloads the comments only, so the result replaces the list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshLayout.setEnableLoadMore(true);
                refreshlayout.finishRefresh(2000);
                try {
                    page =0;
                    pb.setVisibility(View.VISIBLE);
                }catch (Exception e){
                }
                mAllEvaluatePresenter.storeComLists(id,page+"",type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request; if it fails or comes back empty, the
                // callbacks lower it again.
                page =page +1;
                pb.setVisibility(View.VISIBLE);
                mAllEvaluatePresenter.storeComLists(id,page+"",type);
                refreshlayout.finishLoadMore(2000);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_allevaluate;
    }

    @Override
    public void showErrorMsg(String msg) {
        pb.setVisibility(View.GONE);
        // Undoes the load-more increment, so after a failed request for page 3 the counter is back
        // at 2 and the next load-more asks for 3 again.
        if (page > 0) {
            page = page - 1;
        }
        ToastUtils.showToast(GlobalApplication.getContext(),msg);
    }

    @Override
    public void initstoreInfo(StoreInfoBean storeInfoBean) {
        // A null or empty star string shows zero stars; otherwise the string is parsed as a
        // double, so "4.5" shows 4.5 stars.
        if (storeInfoBean.getData().getInfo().getStar()==null||
                storeInfoBean.getData().getInfo().getStar().equals("")) {
            rb.setStar(0);
        }else{
            rb.setStar((float) Double.parseDouble(storeInfoBean.getData().getInfo().getStar()));
        }
    }

    @Override
    public void storeComLists(StoreComLists storeComLists) {
        // The score, peer comparison and praise rate are refreshed from every response, including
        // appended pages.
        scorll.setText(""+storeComLists.getData().getScore());
        up.setText("高于同行"+storeComLists.getData().getColleague());
        goodsay.setText("好评率"+ storeComLists.getData().getPraise());
        pb.setVisibility(View.GONE);
        if ( storeComLists.getData().getLists().size()>0){
            rlNulldata.setVisibility(View.GONE);
            rlvOrder.setVisibility(View.VISIBLE);
            // The adapter is created on the first non-empty response; after that, page 0 replaces
            // its data and any other page appends items one at a time.
            if (storeListInfoAdapter ==null){
                storeListInfoAdapter = new StoreListInfoAdapter(this, storeComLists.getData().getLists(),pb);
                rlvOrder.setAdapter(storeListInfoAdapter);
            }else {
                if (page ==0){
                    storeListInfoAdapter.setNewData(storeComLists.getData().getLists());
                }else {
                    for (int i = 0; i < storeComLists.getData().getLists().size(); i++) {
                        storeListInfoAdapter.addData(storeComLists.getData().getLists().get(i));
                    }
                }
                storeListInfoAdapter.notifyDataSetChanged();
            }
        }else {
            // An empty later page means the list is exhausted: page steps back (4 to 3, for
            // example) and load-more is turned off, while the rows already shown stay.
            if (page>0){
                page--;
                refreshLayout.setEnableLoadMore(false);
            }else {
                // An empty first page shows the no-data view in place of the list.
                refreshLayout.setEnableLoadMore(false);
                rlNulldata.setVisibility(View.VISIBLE);
                rlvOrder.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_back, R.id.all, R.id.newnew, R.id.pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each tab resets page to 0, re-enables load-more, highlights itself, greys the other
            // two tabs and requests page "0", so the result replaces the list.
            case R.id.all:
                if (!ClickUtils.isFastClick())return;
                type = "all";
                page = 0;
                refreshLayout.setEnableLoadMore(true);
                all.setBackgroundResource(R.mipmap.pingjia2pj3x);
                all.setTextColor(Color.parseColor("#ffffff"));
                newnew.setBackgroundColor(Color.TRANSPARENT);
                newnew.setTextColor(Color.parseColor("#64000d"));
                pic.setBackgroundColor(Color.TRANSPARENT);
                pic.setTextColor(Color.parseColor("#64000d"));
                mAllEvaluatePresenter.storeComLists(id,"0",type);
                break;
            case R.id.ll_back:
                if (!ClickUtils.isFastClick())return;
                finish();
                break;
            case R.id.newnew:
                if (!ClickUtils.isFastClick())return;
                type = "new";
                page = 0;
                refreshLayout.setEnableLoadMore(true);
                all.setBackgroundColor(Color.TRANSPARENT);
                all.setTextColor(Color.parseColor("#64000d"));
                newnew.setBackgroundResource(R.mipmap.pingjia3pj3x);
                newnew.setTextColor(Color.parseColor("#ffffff"));
                pic.setBackgroundColor(Color.TRANSPARENT);
                pic.setTextColor(Color.parseColor("#64000d"));
                mAllEvaluatePresenter.storeComLists(id,"0",type);
                break;
            case R.id.pic:
                if (!ClickUtils.isFastClick())return;
                type = "img";
                page = 0;
                refreshLayout.setEnableLoadMore(true);
                all.setBackgroundColor(Color.TRANSPARENT);
                all.setTextColor(Color.parseColor("#64000d"));
                newnew.setBackgroundColor(Color.TRANSPARENT);
                newnew.setTextColor(Color.parseColor("#64000d"));
                pic.setBackgroundResource(R.mipmap.pingjia4pj3x);
                pic.setTextColor(Color.parseColor("#ffffff"));
                mAllEvaluatePresenter.storeComLists(id,"0",type);
                break;
        }
    }
}
