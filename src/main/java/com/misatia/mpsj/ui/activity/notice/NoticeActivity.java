/*
 * Shows a list of notices in a one-column RecyclerView and opens a tapped notice's detail page in
 * WebUrlActivity. initView creates a NoticePresenter bound to this activity and requests the first
 * page. The presenter answers through notice_lists, notice_detail or showErrorMsg. Tapping a row
 * asks the presenter for that notice's detail, and the detail response starts the web page with
 * its url and title.
 */
package com.misatia.mpsj.ui.activity.notice;

import android.content.Intent;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.NoticeAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.NoticeBean;
import com.misatia.mpsj.bean.NoticeDetailBean;
import com.misatia.mpsj.ui.activity.WebUrlActivity;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

public class NoticeActivity extends BaseCompatActivity  implements NoticeContract.mNoticeView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_titel)
    TextView tvTitel;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.rlv_order)
    RecyclerView rlvOrder;
    @BindView(R.id.nulldata)
    ImageView nulldata;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rlNulldata;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;

    private NoticeAdapter noticeAdapter;
    private NoticePresenter noticePresenter;
    /**
     * Page number sent with the list request as a decimal string, so 0 here becomes "0".
     */
    private  int  page = 0;
    @Override
    protected void initView(Bundle savedInstanceState) {
        noticePresenter = new NoticePresenter(this);
        rlvOrder.setHasFixedSize(true);
        // A GridLayoutManager with span count 1 and vertical orientation lays the rows out as a
        // single vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,1,GridLayoutManager.VERTICAL,false);
        rlvOrder.setLayoutManager(gridLayoutManager);
        // Fires the list request; the result arrives later in notice_lists, or in showErrorMsg on
        // failure.
        noticePresenter.notice_lists(page+"");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        // Hides the progress bar on any failure from either the list or the detail request, then
        // shows the message as a toast.
        pb.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(),msg);
    }

    @Override
    public void notice_lists(NoticeBean noticeBean) {
        // The empty-data placeholder is shown when the returned list has no items and hidden
        // otherwise.
        rlNulldata.setVisibility(noticeBean.getData().isEmpty() ? View.VISIBLE : View.GONE);
        // The adapter and its click listener are created only on the first response; later
        // responses reuse the same adapter and swap in the new list.
        if(noticeAdapter==null){
            noticeAdapter = new NoticeAdapter(noticeBean.getData());
            noticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Continues only when ClickUtils.isFastClick() returns true; otherwise the tap
                    // is dropped.
                    if (!ClickUtils.isFastClick()) return;
                    // Reads the tapped row from the adapter's data list, which setNewData replaces
                    // on later responses, so the id matches the rows currently shown.
                    NoticeBean.DataBean  dataBean = (NoticeBean.DataBean) adapter.getData().get(position);
                    noticePresenter.notice_detail(dataBean.getId());
                }
            });
            rlvOrder.setAdapter(noticeAdapter);
        }else{
            noticeAdapter.setNewData(noticeBean.getData());
            noticeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notice_detail(NoticeDetailBean noticeDetailBean) {
        Intent intent = new Intent(this, WebUrlActivity.class);
        // Concatenating with an empty string turns each value into a String, so a null field
        // arrives as the text null.
        intent.putExtra("url", ""+noticeDetailBean.getData().getDetail_url());
        intent.putExtra("titel", ""+noticeDetailBean.getData().getTitle());
        startActivity(intent);
    }
}
