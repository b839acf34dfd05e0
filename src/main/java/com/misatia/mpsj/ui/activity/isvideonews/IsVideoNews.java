/*
 * Drives one article screen through IsVideoNewsPresenter. initView parses the list item it was
 * passed and asks for the article and its comments, and the presenter answers through the view
 * methods below. info holds the latest article answer, and while it is null the first answer has
 * not come yet. That is the only time showMedia runs, so later refreshes after a like or a comment
 * update only the text, icon and counts. Subclasses change getLayoutId and showMedia, and each
 * layout must still hold every view bound here.
 */
package com.misatia.mpsj.ui.activity.isvideonews;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.ArticleListAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.ArticleBean;
import com.misatia.mpsj.bean.ArticleInfoBean;
import com.misatia.mpsj.bean.H5Bean;
import com.misatia.mpsj.bean.TestBean;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.MyVideoThumbLoader;
import com.misatia.mpsj.utils.ToastUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Video article (extra "h5Bean": the list item as JSON): the player, the article (article/info),
 * its comments (article/comment), like and comment. The picture pages extend it with their own
 * layout and media.
 */
public class IsVideoNews extends BaseCompatActivity implements IsVideoNewsContract.mIsVideoNewsView {
    @BindView(R.id.tv_titel)
    TextView tvTitel;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_upname)
    TextView tvUpname;
    @BindView(R.id.tv_looknum)
    TextView tvLooknum;
    @BindView(R.id.iv_good)
    ImageView ivGood;
    @BindView(R.id.tv_goodnum)
    TextView tvGoodnum;
    @BindView(R.id.tv_saynum)
    TextView tvSaynum;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.et_comment)
    EditText etComment;
    private IsVideoNewsPresenter presenter;
    private H5Bean.DataBean h5Bean;
    private ArticleInfoBean.DataBean info;
    private ArticleListAdapter articleListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_isvideonews;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The parsed item's id keys every request on this screen, and its type goes along when a
        // comment is sent.
        h5Bean = gson.fromJson(getIntent().getStringExtra("h5Bean"), H5Bean.DataBean.class);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off, so the list does not run a nested scroll of its own with
        // a scrolling parent.
        rlv.setNestedScrollingEnabled(false);
        presenter = new IsVideoNewsPresenter(this);
        presenter.articleInfo(h5Bean.getId());
        // Sending a comment repeats this exact call, so the list is replaced by the same first
        // load.
        presenter.initarticleComment(h5Bean.getId(), "0");
    }

    /** Shows the article's media once, when the article first arrives. */
    protected void showMedia(ArticleInfoBean.DataBean data) {
        // Sets up the player with the article's video and title, then fills its thumbnail from the
        // same video.
        JCVideoPlayerStandard player = findViewById(R.id.videoplayer);
        player.setUp(data.getVideo(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, data.getTitle());
        new MyVideoThumbLoader().showThumb(data.getVideo(), player.thumbImageView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player whenever the screen leaves the foreground, so playback does not go
        // on behind another screen.
        JCVideoPlayer.releaseAllVideos();
    }

    @OnClick({R.id.ll_back, R.id.ll_good, R.id.tv_send})
    public void onViewClicked(View view) {
        // Any tap for which isFastClick returns false is ignored, for all three buttons alike.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Until the first article answer sets info, a tap always sends "1". The like answer
            // only triggers a new article fetch, and that fetch updates info and the heart icon.
            case R.id.ll_good:
                // Liking a liked article takes the like back.
                presenter.userArticleLike(h5Bean.getId(), info != null && info.isIs_like() ? "0" : "1");
                break;
            case R.id.tv_send:
                // The text is trimmed, so a comment of only spaces counts as empty and is refused
                // with a toast. The box keeps its text until the server accepts the comment.
                String content = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(GlobalApplication.getContext(), "请输入评论内容");
                    return;
                }
                presenter.userArticleCom(content, h5Bean.getId(), h5Bean.getType());
                break;
        }
    }

    @Override
    public void articleInfo(ArticleInfoBean articleInfoBean) {
        ArticleInfoBean.DataBean data = articleInfoBean.getData();
        if (info == null) {
            showMedia(data);
        }
        info = data;
        tvTitel.setText(data.getTitle());
        tvText.setText(data.getContent());
        tvUpname.setText(data.getUp_name());
        tvLooknum.setText(data.getBrowse_count() + "人浏览");
        ivGood.setImageResource(data.isIs_like() ? R.mipmap.dianzanfx : R.mipmap.new_love_tabbar);
        tvGoodnum.setText(data.getLike_count());
        tvSaynum.setText(data.getComment_count());
    }

    @Override
    public void initarticleComment(ArticleBean articleBean) {
        // The first comment answer creates and attaches the adapter. Later answers, after a
        // comment is sent, swap its data instead of building a new adapter.
        if (articleListAdapter == null) {
            articleListAdapter = new ArticleListAdapter(articleBean.getData());
            rlv.setAdapter(articleListAdapter);
        } else {
            articleListAdapter.setNewData(articleBean.getData());
        }
    }

    @Override
    public void userArticleLike() {
        // The like answer carries no article data, so the article is fetched again to get the new
        // like state and count.
        presenter.articleInfo(h5Bean.getId());
    }

    @Override
    public void userArticleCom(TestBean testBean) {
        // Clears the box, then reloads both the comments and the article, so the new comment and
        // the updated comment count both show.
        etComment.setText("");
        presenter.initarticleComment(h5Bean.getId(), "0");
        presenter.articleInfo(h5Bean.getId());
    }

    @Override
    public void showErrorMsg(String msg) {
        // Every presenter failure is shown as a toast built with the application context.
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }
}
