/*
 * Shows a paged, single-column list of articles for one channel and opens a detail screen chosen
 * by each article's type. The fragment asks NewFragmentPresenter for a page, the presenter passes
 * the request to NewFragmentModel, and the answer comes back on the main thread through
 * articleLists or showErrorMsg. The page counter index is shared state: refresh and resume set it
 * to 0, load-more raises it, and a failed or empty page steps it back so the next load-more asks
 * for the same page again. Pending requests are cancelled in onDestroyView before the views are
 * unbound.
 */
package com.misatia.mpsj.ui.fragment.newfindfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.FindFragmentRecycleAdapter;
import com.misatia.mpsj.base.BaseCompatFragment;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.H5Bean;
import com.misatia.mpsj.ui.activity.ispicsnews.IsPicsNews;
import com.misatia.mpsj.ui.activity.ispictextnews.IsPicTextNews;
import com.misatia.mpsj.ui.activity.isvideonews.IsVideoNews;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

public class NewFragment extends BaseCompatFragment implements NewFragmentContract.INewFragmentView {
    @BindView(R.id.rlv_order)
    RecyclerView rlvOrder;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.nulldata)
    ImageView nulldata;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rlNulldata;
    @BindView(R.id.pb)
    ProgressBar pb;
    Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Channel read from the "channelCode" argument in initUI and sent as the request's type
     * parameter.
     */
    private String mChannelCode;

    private NewFragmentPresenter newFragmentPresenter;

    private FindFragmentRecycleAdapter findFragmentRecycleAdapter;
    private H5Bean myh5Bean;
    /**
     * Page number of the last request, sent as a decimal string; 0 means the first page, whose
     * result replaces the list instead of being appended.
     */
    int index = 0;

    /**
     * Each resume reloads from page 0, so articleLists replaces the list, and load-more is on again
     * as after a refresh.
     */
    public void onResume() {
        super.onResume();
        index = 0;
        refreshLayout.setEnableLoadMore(true);
        newFragmentPresenter.articleLists(index + "", mChannelCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_newfind;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        rlvOrder.setHasFixedSize(true);
        // One vertical span, not reversed: a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        rlvOrder.setLayoutManager(gridLayoutManager);
        newFragmentPresenter = new NewFragmentPresenter(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshLayout.setEnableLoadMore(true);
                // The header closes after 2000 ms whether or not the request has answered; the
                // progress bar follows the request itself.
                refreshlayout.finishRefresh(2000);
                try {
                    index = 0;
                    pb.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
                newFragmentPresenter.articleLists(index + "", mChannelCode);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Raised before the request so that the next page is sent, e.g. 2 becomes 3 and
                // "3" is sent; articleLists or showErrorMsg step it back if that page is empty or
                // fails.
                ++index;
                pb.setVisibility(View.VISIBLE);
                newFragmentPresenter.articleLists(index + "", mChannelCode);
                refreshlayout.finishLoadMore(2000);
            }
        });
        Bundle bundle = getArguments();
        // Read before the first request below, which sends it as the type parameter.
        mChannelCode = bundle.getString("channelCode");
        pb.setVisibility(View.VISIBLE);
        newFragmentPresenter.articleLists(index + "", mChannelCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the root view; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootview);
        return rootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled before unbinding so that no late answer calls articleLists or showErrorMsg,
        // which use the bound views, after they are released.
        newFragmentPresenter.cancelRequests();
        unbinder.unbind();
    }

    @Override
    public void showErrorMsg(String msg) {
        pb.setVisibility(View.GONE);
        // A failed load-more gives its page back: if page 3 fails, index returns to 2, so the next
        // load-more asks for 3 again. A failed first page stays at 0.
        if (index > 0) {
            index--;
        }
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @Override
    public void articleLists(H5Bean h5Bean) {
        myh5Bean = h5Bean;
        pb.setVisibility(View.GONE);
        if (h5Bean.getData().size() > 0) {
            rlNulldata.setVisibility(View.GONE);
            rlvOrder.setVisibility(View.VISIBLE);
            // The first non-empty page creates the adapter with that page's list; later pages take
            // the else branch.
            if (findFragmentRecycleAdapter == null) {
                findFragmentRecycleAdapter = new FindFragmentRecycleAdapter(h5Bean.getData());
                findFragmentRecycleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The click goes on only when ClickUtils.isFastClick() returns true;
                        // otherwise it is dropped.
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }
                        H5Bean.DataBean dataBean = (H5Bean.DataBean) adapter.getData().get(position);
                        // Type "1" opens the video screen, "2" the picture screen, and any other
                        // value the picture-and-text screen; each gets the item as JSON under
                        // "h5Bean" and its list position.
                        if (dataBean.getType().equals("1")) {
                            Intent intent = new Intent(getActivity(), IsVideoNews.class);
                            intent.putExtra("h5Bean", "" + gson.toJson(dataBean));
                            intent.putExtra("position", position);
                            startActivity(intent);
                        } else if (dataBean.getType().equals("2")) {
                            Intent intent = new Intent(getActivity(), IsPicsNews.class);
                            intent.putExtra("h5Bean", "" + gson.toJson(dataBean));
                            intent.putExtra("position", position);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), IsPicTextNews.class);
                            intent.putExtra("h5Bean", "" + gson.toJson(dataBean));
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }
                    }
                });
                rlvOrder.setAdapter(findFragmentRecycleAdapter);
            } else {
                // Index 0 comes from refresh or resume, so its page replaces the data; a higher
                // index appends each item of the new page in order.
                if (index == 0) {
                    findFragmentRecycleAdapter.setNewData(h5Bean.getData());
                } else {
                    for (int i = 0; i < h5Bean.getData().size(); i++) {
                        findFragmentRecycleAdapter.addData(h5Bean.getData().get(i));
                    }
                }
                findFragmentRecycleAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty page after the first means the list has ended: the counter goes back to the
            // last page that had data, and load-more stays off until a refresh or resume turns it
            // on again. An empty first page shows the empty-data view in place of the list.
            if (index > 0) {
                --index;
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(false);
                rlNulldata.setVisibility(View.VISIBLE);
                rlvOrder.setVisibility(View.GONE);
            }
        }
    }
}
