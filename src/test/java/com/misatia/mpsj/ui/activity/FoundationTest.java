/*
 * Checks through Robolectric that the app starts through its manifest application class, that the
 * notice screen lists the server's notices and opens a tapped one in the web page screen, and that
 * the notice screen shows its empty view when there are none. It also checks that the feedback
 * screen refuses empty input and stores trimmed text under the logged-in user. Each test runs
 * against its own local ShopServer, started before it and stopped after it, so data a test removes
 * or adds does not carry over to the next test.
 */
package com.misatia.mpsj.ui.activity;

import static com.misatia.mpsj.TestSupport.pause;
import static com.misatia.mpsj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.misatia.mpsj.R;
import com.misatia.mpsj.TestSupport;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.base.MyApp;
import com.misatia.mpsj.server.ShopServer;
import com.misatia.mpsj.ui.activity.notice.NoticeActivity;
import com.misatia.mpsj.ui.activity.suggest.SuggestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's start, the notice list and the feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    /**
     * Fresh for each test; tests change its lists directly to set up the data the screens load.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appStartsThroughItsManifestApplication() {
        // Robolectric creates the application class named in the manifest, so this holds only if
        // MyApp is the class declared there.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertEquals("com.misatia.mpsj", GlobalApplication.getContext().getPackageName());
    }

    @Test
    public void noticesListAndOpenTheTappedOne() throws Exception {
        // setup() takes the activity through create, start and resume, which starts the notice
        // load.
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rlv_order);
        // The list fills asynchronously, so this polls until the adapter is set and both of the
        // server's notices are laid out as rows.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("新店开业 全场满100减20", ((TextView) list.getChildAt(0).findViewById(R.id.tv_titel)).getText().toString());
        pause();
        // Taps the second notice, so the intent must carry that notice's own url and title rather
        // than the first one's.
        list.getChildAt(1).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Unlike the peek above, this takes the intent off the queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebUrlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice/2", next.getStringExtra("url"));
        assertEquals("双十二会员积分翻倍", next.getStringExtra("titel"));
        // Starting the web page screen from that same intent checks that it reads the title from
        // the "titel" extra.
        WebUrlActivity page = Robolectric.buildActivity(WebUrlActivity.class, next).setup().get();
        assertEquals("双十二会员积分翻倍", ((TextView) page.findViewById(R.id.tv_titel)).getText().toString());
    }

    @Test
    public void noNoticesShowsTheEmptyView() throws Exception {
        // Index 1 goes first: removing index 0 first would shift the other notice to index 0, and
        // remove(1) on the one-element list would then throw.
        server.list("notices").remove(1);
        server.list("notices").remove(0);
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        final View empty = activity.findViewById(R.id.rl_nulldata);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void feedbackIsStoredUnderTheUserAndTheScreenCloses() throws Exception {
        TestSupport.login(server, "13800000001");
        SuggestActivity activity = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        pause();
        // Nothing has been typed yet, so this submit must be refused with a toast and must store
        // no feedback.
        activity.findViewById(R.id.tv_saysave).performClick();
        assertEquals("请输入建议之后在提交！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.list("feedback").size());
        ((EditText) activity.findViewById(R.id.input_signature)).setText("  送货再快一点  ");
        pause();
        activity.findViewById(R.id.tv_saysave).performClick();
        waitFor(activity::isFinishing);
        // The text was typed with surrounding spaces, so an equal match shows the screen trims the
        // input before sending it.
        assertEquals("送货再快一点", server.list("feedback").get(0).getAsJsonObject().get("content").getAsString());
        // The record's user must equal the id the server holds for the phone number used to log
        // in.
        assertEquals(server.phones.get("13800000001").get("id"), server.list("feedback").get(0).getAsJsonObject().get("user"));
    }
}
