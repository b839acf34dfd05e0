/*
 * Product search screen: pressing the keyboard's search action or Enter sends the trimmed text to
 * SearchPresenter, which answers through tosearch or showErrorMsg. Results fill a two-column grid.
 * Its adapter is built on the first non-empty answer and reused afterwards. Tapping a product
 * opens GoodInfoActivity, tapping its cart icon opens the add-to-cart popup, and the back text
 * closes the activity.
 */
package com.misatia.mpsj.ui.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.SearchAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.SearchBean;
import com.misatia.mpsj.popwindow.ShowShopPayCarPopWindowNew;
import com.misatia.mpsj.ui.activity.GoodInfo.GoodInfoActivity;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.recyclerview.GridItemDecoration;
import com.misatia.mpsj.widget.FullyGridLayoutManager;

public class SearchActivity extends BaseCompatActivity implements SearchContract.ISearchView {


    @BindView(R.id.no)
    TextView no;
    @BindView(R.id.rl_titelbg)
    RelativeLayout rlTitelbg;
    @BindView(R.id.iv_fangdajing)
    ImageView ivFangdajing;
    @BindView(R.id.rl_sousuobg)
    RelativeLayout rlSousuobg;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    /**
     * Created in onCreate right after view binding; the editor listener set in initView calls it
     * once per submitted search.
     */
    private SearchPresenter mSearchPresenter;
    /**
     * Holds the last submitted keyword with leading and trailing whitespace removed.
     */
    private String searchText;
    /**
     * Stays null until the first result with at least one product, so the click listeners are
     * attached to it only once.
     */
    private SearchAdapter searchAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the IME search action and a hardware Enter key; the event argument
                // may be null for IME actions, hence the null check. Returning true consumes the
                // action, while any other action returns false so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //处理事件
                    searchText = et.getText().toString().trim();
                    mSearchPresenter.tosearch(searchText);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mSearchPresenter = new SearchPresenter(this);
        rlv.setHasFixedSize(true);
        // Two spans, vertical and not reversed; with two spans an item's column equals its
        // position modulo 2.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(GlobalApplication.getContext(), 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        rlv.setLayoutManager(gridLayoutManager);
        // The spacing itself comes from GridItemDecoration; this override only picks, per item,
        // which of the four flagged sides get an offset.
        rlv.addItemDecoration(new GridItemDecoration(GlobalApplication.getContext(), 12, 0) {
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int itemPosition) {
                boolean[] booleans = {false, false, false, false};
                // Even positions (first column) flag entries 2 and 3, and odd positions (second
                // column) flag entries 0 and 3. For example, position 5 gives 5 % 2 = 1, so
                // entries 0 and 3 are true. Entry 3 is therefore true for every item.
                switch (itemPosition % 2) {
                    case 0:
                        booleans[2] = true;
                        booleans[3] = true;
                        break;
                    case 1:
                        booleans[0] = true;
                        booleans[3] = true;
                        break;
                }
                return booleans;
            }
        });
    }


    @OnClick(R.id.no)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @Override
    public void tosearch(SearchBean searchBean) {
        // A result with no products only hides the grid; any adapter data from an earlier search
        // is kept but not shown.
        if (searchBean.getData().getLists().size() > 0) {
            rlv.setVisibility(View.VISIBLE);
            // The first non-empty result builds the adapter and attaches both listeners; later
            // results go to the else branch and only swap the data.
            if (searchAdapter == null) {
                searchAdapter = new SearchAdapter(GlobalApplication.getContext(), searchBean.getData().getLists());
                rlv.setAdapter(searchAdapter);
                searchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // The item is read from the adapter's current data at tap time, so it
                        // matches the list installed by the latest setNewData.
                        SearchBean.DataBean.ListsBean listsBean = (SearchBean.DataBean.ListsBean) adapter.getData().get(position);
                        switch (view.getId()) {
                            // Only a tap on the cart icon is handled; any other child view id
                            // falls through the switch without effect.
                            case R.id.iv_commodityshopcar://加入购物车
                                ShowShopPayCarPopWindowNew.showGoodsDetail(listsBean, 1, SearchActivity.this, rlv);
                                break;
                        }
                    }
                });
                searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        //跳转商品详情
                        SearchBean.DataBean.ListsBean listsBean = (SearchBean.DataBean.ListsBean) adapter.getData().get(position);
                        Intent intent = new Intent(SearchActivity.this, GoodInfoActivity.class);
                        // Concatenating with an empty string turns the id into text, so the detail
                        // screen receives goods_id as a String extra.
                        intent.putExtra("goods_id", "" + listsBean.getId());
                        startActivity(intent);

                    }

                });
            } else {
                // setNewData replaces the list, and notifyDataSetChanged then redraws the grid
                // with it.
                searchAdapter.setNewData(searchBean.getData().getLists());
                searchAdapter.notifyDataSetChanged();
            }
        } else {
            rlv.setVisibility(View.GONE);
        }
    }
}
