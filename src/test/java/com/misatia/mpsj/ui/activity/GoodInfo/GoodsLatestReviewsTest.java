/*
 * Checks that the goods page lists its latest reviews with the newest first, showing each review's
 * text, writer and stars. It also checks that a review without pictures hides its picture list,
 * and that tapping a picture opens a dialog pager at that picture. The test seeds two reviews for
 * goods "101" on a local ShopServer and opens the goods page for that id. It then lays out the
 * RecyclerViews itself through row(), so that their rows can be inspected.
 */
package com.misatia.mpsj.ui.activity.GoodInfo;

import static com.misatia.mpsj.TestSupport.tap;
import static com.misatia.mpsj.TestSupport.text;
import static com.misatia.mpsj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonParser;
import com.misatia.mpsj.R;
import com.misatia.mpsj.TestSupport;
import com.misatia.mpsj.server.ShopServer;
import com.misatia.mpsj.view.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The goods page's latest reviews. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "wseemann.media")
public class GoodsLatestReviewsTest {

    /**
     * Rows exist only after a measure and layout pass: the list gets an exact 1080 width and up to
     * 4000 height, and findViewHolderForAdapterPosition gives null for a position that was not
     * laid out, so the final call throws.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The goods tab lists the latest reviews (PingjiaAdapter1): text, writer, stars, and pictures that open big. */
    @Test
    public void goodsTabShowsTheLatestReviews() throws Exception {
        ShopServer server = TestSupport.startServer();
        try {
            // The review with pictures has the earlier createtime (1700000000 against 1700000100),
            // so it is expected to appear second.
            server.list("goods_comments").add(new JsonParser().parse("{uid:'0',orderid:'1',goodsid:'101',nickname:'小李',content:'很甜',"
                    + "level:'4',images:['http://127.0.0.1:1/a.png','http://127.0.0.1:1/b.png'],createtime:'1700000000'}"));
            server.list("goods_comments").add(new JsonParser().parse("{uid:'0',orderid:'2',goodsid:'101',nickname:'小王',content:'一般',"
                    + "level:'3',images:[],createtime:'1700000100'}"));
            GoodInfoActivity g = Robolectric.buildActivity(GoodInfoActivity.class, new Intent().putExtra("goods_id", "101")).setup().get();
            // The page builds its content asynchronously, so the review list may not be in the
            // view tree yet.
            waitFor(() -> g.findViewById(R.id.rlv_comment) != null);
            RecyclerView rv = g.findViewById(R.id.rlv_comment);
            assertEquals(2, rv.getAdapter().getItemCount());
            // Row 0 must be the "一般" review, whose createtime is 100 seconds later.
            View newest = row(rv, 0), older = row(rv, 1);
            assertEquals("一般", text(newest, R.id.tv_pingjia));
            assertEquals("小王", text(newest, R.id.tv_name));
            // Its images array is empty, so the picture list is hidden.
            assertEquals(View.GONE, newest.findViewById(R.id.rl_showpic).getVisibility());
            assertEquals("很甜", text(older, R.id.tv_pingjia));
            // The level string "4" must show as exactly 4 stars.
            assertEquals(4f, ((RatingBar) older.findViewById(R.id.rb)).getStar(), 0f);
            RecyclerView pics = older.findViewById(R.id.rl_showpic);
            assertEquals(View.VISIBLE, pics.getVisibility());
            assertEquals(2, pics.getAdapter().getItemCount());
            // Tapping the second of the two pictures must open the large view at index 1, not at
            // the first picture.
            tap(row(pics, 1));
            // The pager is the first child of the dialog's content view.
            ViewPager big = (ViewPager) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(1, big.getCurrentItem());
        } finally {
            server.stop();
        }
    }
}
