/*
 * Drives the discover tab and the article screens it starts under Robolectric, against a
 * ShopServer started before each test and stopped after it. Each test builds either the Host
 * activity or an article activity straight from an intent. It then clicks views and reads results
 * back from view text, adapter data, toasts and the server's lists. open() turns a click into the
 * next screen: it checks the started intent's target class and builds that activity from the same
 * intent, so the test carries on in the new screen. The last test skips the UI and drives
 * NewsListPresenter with a hand-written view, checking the per-channel time kept in PreUtils.
 */
package com.misatia.mpsj.ui.fragment.findfragment;

import static com.misatia.mpsj.TestSupport.pause;
import static com.misatia.mpsj.TestSupport.settle;
import static com.misatia.mpsj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatia.mpsj.R;
import com.misatia.mpsj.TestSupport;
import com.misatia.mpsj.adapter.ChannelAdapter;
import com.misatia.mpsj.bean.H5Bean;
import com.misatia.mpsj.bean.News;
import com.misatia.mpsj.server.ShopServer;
import com.misatia.mpsj.ui.activity.ispicsnews.IsPicsNews;
import com.misatia.mpsj.ui.activity.ispictextnews.IsPicTextNews;
import com.misatia.mpsj.ui.activity.isvideonews.IsVideoNews;
import com.misatia.mpsj.ui.activity.searchfind.SearchFindActivity;
import com.misatia.mpsj.ui.fragment.findfragment.findfragment.lNewsListView;
import com.misatia.mpsj.ui.fragment.findfragment.presenter.NewsListPresenter;
import com.misatia.mpsj.utils.PreUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The discover tab: channels and their article lists, the article pages, likes and comments, article search. */
@RunWith(RobolectricTestRunner.class)
// FFmpegMediaMetadataRetriever ships Android-only native code: Robolectric turns its native calls into no-ops.
@Config(instrumentedPackages = "wseemann.media")
public class DiscoverTest {
    /**
     * Fresh for each test. Tests read its lists (phones, article_likes, article_comments) to check
     * what the app wrote.
     */
    private ShopServer server;

    /** Hosts the discover tab on its own, without the main shell. */
    public static class Host extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it is in place before FindFragment's views
            // are inflated.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // Puts FindFragment as the single root fragment in the activity's content view. Index
            // 0 makes it the one shown.
            loadMultipleRootFragment(android.R.id.content, 0, FindFragment.newInstance());
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads titles from the adapter's data, not from laid-out rows, so items that are off screen
     * count too. A list with no adapter yet gives an empty list. Every item is cast to
     * H5Bean.DataBean, so this only fits lists holding that bean.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (Object o : ((BaseQuickAdapter) list.getAdapter()).getData()) out.add(((H5Bean.DataBean) o).getTitle());
        }
        return out;
    }

    /**
     * Reaches the RecyclerView inside the fragment that the pager adapter holds at tab index i.
     * That fragment's view must already exist, or getView() returns null and the lookup throws.
     */
    private static RecyclerView channel(Host host, int i) {
        ViewPager pager = host.findViewById(R.id.vp_content);
        return ((ChannelAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.rlv_order);
    }

    /**
     * Waits until `from` has recorded a start, pops that intent and checks it targets `type`. It
     * then builds `type` from the same intent so the extras reach the new screen. Popping matters:
     * a later call only sees starts that happen after this one.
     */
    private <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void channelsListTheirArticlesPagedAndRefreshed() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TabLayout tabs = host.findViewById(R.id.tab_channel);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(tabs.getTabAt(i).getText().toString());
        assertEquals("[精选, 视频, 文章, 图片]", names.toString());
        // Tab titles exist right after setup, but the article lists fill later, hence settle()
        // before reading them.
        settle();
        assertEquals("[主厨教你做红烧肉, 三分钟学会挑水果]", titles(channel(host, 1)).toString());
        assertEquals("[新店探访：社区生鲜超市, 早餐怎么吃更健康, 家常菜的三个小窍门]", titles(channel(host, 2)).toString());
        assertEquals("[当季水果图鉴, 周末市集随拍]", titles(channel(host, 3)).toString());
        // Index 0 is the mixed channel. Its first page holds five of the seven titles seen across
        // the other three channels (2 + 3 + 2 = 7).
        RecyclerView all = channel(host, 0);
        assertEquals(5, titles(all).size());
        SmartRefreshLayout refresh = host.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoLoadMore());
        settle();
        // Load-more appends rather than replaces: the list grows from 5 to 7, and the two new
        // titles sit at positions 5 and 6.
        assertEquals(7, titles(all).size());
        assertEquals("[周末市集随拍, 家常菜的三个小窍门]", titles(all).subList(5, 7).toString());
        assertTrue(refresh.autoRefresh());
        settle();
        // Refresh drops the appended page. The list is back to five titles in the first page's
        // order.
        assertEquals("[主厨教你做红烧肉, 当季水果图鉴, 新店探访：社区生鲜超市, 早餐怎么吃更健康, 三分钟学会挑水果]", titles(all).toString());
    }

    @Test
    public void articlesOpenByTypeWithTheirCommentsAndMedia() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        settle();
        RecyclerView all = channel(host, 0);
        pause();
        // Row 0 of the mixed channel is a video article, so it starts IsVideoNews. Row 1 starts
        // the picture-set screen.
        all.getChildAt(0).performClick();
        IsVideoNews video = open(host, IsVideoNews.class);
        waitFor(() -> text(video, R.id.tv_titel).equals("主厨教你做红烧肉"));
        assertEquals("1000人浏览", text(video, R.id.tv_looknum));
        assertEquals("2", text(video, R.id.tv_goodnum));
        RecyclerView comments = video.findViewById(R.id.rlv);
        // Comment rows are counted as laid-out children, so this waits until both comments are
        // both loaded and bound.
        waitFor(() -> comments.getChildCount() == 2);
        assertEquals("周末试试", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_article)).getText().toString());
        pause();
        all.getChildAt(1).performClick();
        IsPicsNews pics = open(host, IsPicsNews.class);
        RecyclerView strip = pics.findViewById(R.id.rlv_pics);
        // The strip's adapter is set only once the data arrives, hence the null check before
        // counting its four pictures.
        waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 4);
        assertEquals("认识这个季节最好吃的水果。", text(pics, R.id.tv_text));
        pause();
        channel(host, 2).getChildAt(0).performClick();
        IsPicTextNews page = open(host, IsPicTextNews.class);
        // A comment count of 0 is the signal that this page has loaded.
        waitFor(() -> text(page, R.id.tv_saynum).equals("0"));
        assertEquals("新店探访：社区生鲜超市", text(page, R.id.tv_titel));
    }

    @Test
    public void likeAndCommentAnArticle() throws Exception {
        TestSupport.login(server, "13800000001");
        // The article reaches the page as a JSON string extra holding its id and type, plus the
        // list position it came from.
        Intent intent = new Intent().putExtra("h5Bean", "{\"id\":\"3\",\"type\":\"1\"}").putExtra("position", 0);
        IsVideoNews page = Robolectric.buildActivity(IsVideoNews.class, intent).setup().get();
        waitFor(() -> text(page, R.id.tv_goodnum).equals("0"));
        pause();
        page.findViewById(R.id.ll_good).performClick();
        waitFor(() -> text(page, R.id.tv_goodnum).equals("1"));
        // The like is stored as the third article_likes row (index 2), and its user is the
        // logged-in phone's server id.
        assertEquals(server.phones.get("13800000001").get("id"), server.list("article_likes").get(2).getAsJsonObject().get("user"));
        pause();
        page.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_comment)).setText(" 学到了 ");
        pause();
        page.findViewById(R.id.tv_send).performClick();
        waitFor(() -> text(page, R.id.tv_saynum).equals("1"));
        RecyclerView comments = page.findViewById(R.id.rlv);
        waitFor(() -> comments.getChildCount() == 1);
        assertEquals("学到了", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_article)).getText().toString());
        assertEquals("用户0001", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("", text(page, R.id.et_comment));
        pause();
        page.findViewById(R.id.ll_good).performClick();
        waitFor(() -> text(page, R.id.tv_goodnum).equals("0"));
        // A second like click removes the row. The count returns to 0 and article_likes is back to
        // its two earlier rows.
        assertEquals(2, server.list("article_likes").size());
    }

    @Test
    public void searchListsMatchesAndOpensOneOrShowsTheEmptyView() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        pause();
        host.findViewById(R.id.rl_sousuobg).performClick();
        SearchFindActivity search = open(host, SearchFindActivity.class);
        EditText et = search.findViewById(R.id.et);
        RecyclerView list = search.findViewById(R.id.rlv);
        et.setText("水果");
        // The search is fired through the editor's search action, as the keyboard's search key
        // would do.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for both the adapter data and the laid-out rows, so row 0 exists before it is
        // clicked.
        waitFor(() -> titles(list).size() == 2 && list.getChildCount() == 2);
        assertEquals("[当季水果图鉴, 三分钟学会挑水果]", titles(list).toString());
        pause();
        list.getChildAt(0).performClick();
        IsPicsNews page = open(search, IsPicsNews.class);
        waitFor(() -> text(page, R.id.tv_titel).equals("当季水果图鉴"));
        et.setText("火锅");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View empty = search.findViewById(R.id.rl_nulldata);
        // A search with no match shows the empty view and hides the list.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void likingAndCommentingNeedALogin() throws Exception {
        Intent intent = new Intent().putExtra("h5Bean", "{\"id\":\"5\",\"type\":\"3\"}");
        IsPicTextNews page = Robolectric.buildActivity(IsPicTextNews.class, intent).setup().get();
        waitFor(() -> text(page, R.id.tv_goodnum).equals("0"));
        pause();
        page.findViewById(R.id.ll_good).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) page.findViewById(R.id.et_comment)).setText("不错");
        // Clearing the toasts means the next wait can only pass on a new toast from the send
        // click, not the one left by the like.
        ShadowToast.reset();
        pause();
        page.findViewById(R.id.tv_send).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // Neither action reached storage: both tables still hold only their two earlier rows.
        assertEquals(2, server.list("article_likes").size());
        assertEquals(2, server.list("article_comments").size());
    }

    @Test
    public void newsFeedCountsWhatIsNewSinceTheChannelsLastFetch() throws Exception {
        final List<String> got = new ArrayList<>();
        // Records each title, then the tip text, or "error" on failure. The assertions read got in
        // that order.
        lNewsListView view = new lNewsListView() {
            @Override
            public void onGetNewsListSuccess(List<News> newsList, String tipInfo) {
                for (News n : newsList) got.add(n.title);
                got.add(tipInfo);
            }

            @Override
            public void onError() {
                got.add("error");
            }
        };
        // PreUtils keeps each channel's last fetch time under the channel id. Seeding channel 1
        // sets which items count as new.
        PreUtils.putLong("1", 1700007199L);
        new NewsListPresenter(view).getNewsList("1");
        waitFor(() -> !got.isEmpty());
        // Both channel-1 items are newer than the stored time, so the tip counts 2.
        assertEquals("[主厨教你做红烧肉, 三分钟学会挑水果, 2条新内容]", got.toString());
        // The fetch replaces the stored time with a later one, and only for channel 1: key "2"
        // stays unset and reads 0.
        assertTrue(PreUtils.getLong("1", 0) > 1700021600L);
        assertEquals(0, PreUtils.getLong("2", 0));
        got.clear();
        new NewsListPresenter(view).getNewsList("1");
        waitFor(() -> !got.isEmpty());
        // The second fetch starts from the updated time, so nothing counts as new. Index 2 is the
        // tip, after the two titles.
        assertEquals("0条新内容", got.get(2));
        assertFalse(got.contains("error"));
    }
}
