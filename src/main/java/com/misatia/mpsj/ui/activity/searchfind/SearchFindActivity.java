/*
 * Article search screen: pressing the keyboard's search action or Enter sends the trimmed text to
 * SearchFindPresenter and shows a progress bar until articlesearch or showErrorMsg answers.
 * Results fill a one-column list. Its adapter is built on the first non-empty answer and reused
 * afterwards. An empty answer hides the list and shows a no-data view. Tapping an article opens a
 * video, picture-set or picture-text screen chosen by its type, passing the item as JSON and its
 * list position.
 */
package com.misatia.mpsj.ui.activity.searchfind;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.FindFragmentRecycleAdapter;
import com.misatia.mpsj.adapter.SearchAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.H5Bean;
import com.misatia.mpsj.ui.activity.ispicsnews.IsPicsNews;
import com.misatia.mpsj.ui.activity.ispictextnews.IsPicTextNews;
import com.misatia.mpsj.ui.activity.isvideonews.IsVideoNews;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;

public class SearchFindActivity extends BaseCompatActivity implements SearchFindContract.ISearchFindView {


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
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.rl_nulldata)
    RelativeLayout rlNulldata;
    @BindView(R.id.nulldata)
    ImageView nulldata;
    /**
     * Created in onCreate after view binding; the editor listener calls it once per submitted
     * search.
     */
    private SearchFindPresenter mSearchPresenter;
    private String searchText;
    private SearchAdapter searchAdapter;
    /**
     * Stays null until the first non-empty result, so its item listener is registered only once.
     */
    private FindFragmentRecycleAdapter findFragmentRecycleAdapter;
    /**
     * Replaced on every successful answer, including answers with no articles.
     */
    private H5Bean myh5Bean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the IME search action and a hardware Enter key; the event may be
                // null for IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //处理事件
                    searchText = et.getText().toString().trim();
                    mSearchPresenter.articlesearch(searchText);
                    // The progress bar is hidden again by both articlesearch and showErrorMsg, so
                    // every outcome the model reports clears it.
                    pb.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_searchfind;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mSearchPresenter = new SearchFindPresenter(this);
        rlv.setHasFixedSize(true);

        // A single span makes the grid behave as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rlv.setLayoutManager(gridLayoutManager);
    }


    @OnClick(R.id.no)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        pb.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @Override
    public void articlesearch(final H5Bean mH5Bean) {
        // The progress bar is hidden before the size check, so it clears for empty and non-empty
        // results alike.
        pb.setVisibility(View.GONE);
        myh5Bean = mH5Bean;
        if (mH5Bean.getData().size() > 0) {
            rlv.setVisibility(View.VISIBLE);
            rlNulldata.setVisibility(View.GONE);
            // The listener is registered before setAdapter and kept across later results, because
            // only the data is swapped afterwards.
            if (findFragmentRecycleAdapter == null) {
                findFragmentRecycleAdapter = new FindFragmentRecycleAdapter(mH5Bean.getData());

                findFragmentRecycleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The tap proceeds only when ClickUtils.isFastClick() returns true;
                        // otherwise it is ignored.
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }

                        H5Bean.DataBean listsBean = (H5Bean.DataBean) adapter.getData().get(position);
                        // Type "1" opens IsVideoNews and "2" opens IsPicsNews; any other value
                        // opens IsPicTextNews. Each receives the same two extras: the item as JSON
                        // under h5Bean and its position.
                        if (listsBean.getType().equals("1")) {
                            Intent intent = new Intent(SearchFindActivity.this, IsVideoNews.class);
                            // The item is serialized with the activity's gson instance, and the ""
                            // prefix keeps the extra a String.
                            intent.putExtra("h5Bean", "" + gson.toJson(listsBean));
                            intent.putExtra("position", position);
                            startActivity(intent);
                        } else if (listsBean.getType().equals("2")) {
                            Intent intent = new Intent(SearchFindActivity.this, IsPicsNews.class);
                            intent.putExtra("h5Bean", "" + gson.toJson(listsBean));
                            intent.putExtra("position", position);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(SearchFindActivity.this, IsPicTextNews.class);
                            intent.putExtra("h5Bean", "" + gson.toJson(listsBean));
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }
                    }

                });
                rlv.setAdapter(findFragmentRecycleAdapter);
            } else {
                // The original listener stays attached; it reads items from the adapter at tap
                // time, so it sees this new list.
                findFragmentRecycleAdapter.setNewData(mH5Bean.getData());
                findFragmentRecycleAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty result swaps the list for the no-data view; earlier adapter data is kept
            // but hidden.
            rlv.setVisibility(View.GONE);
            rlNulldata.setVisibility(View.VISIBLE);
        }
    }


}
