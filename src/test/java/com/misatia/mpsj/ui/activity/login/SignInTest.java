/*
 * Runs the sign-in flows end to end under Robolectric against a per-test ShopServer, each opened
 * from the Me tab of MainActivity by loginFromMeTab. SMS codes are read from AccountRoutes.codes.
 * WeChat authorization is played through TestSupport.weChatAnswers, and ProfileRoutes.wxCodes maps
 * the given code to a fixed openid. Robolectric only records started activities, so each next
 * screen is built from the intent that started or waitStarted returns. Every successful flow ends
 * with MainActivity started and assertLoggedIn comparing the stored preferences with the server's
 * user.
 */
package com.misatia.mpsj.ui.activity.login;

import static com.misatia.mpsj.TestSupport.started;

import static com.misatia.mpsj.TestSupport.tap;
import static com.misatia.mpsj.TestSupport.text;
import static com.misatia.mpsj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.misatia.mpsj.R;
import com.misatia.mpsj.TestSupport;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.server.AccountRoutes;
import com.misatia.mpsj.server.ProfileRoutes;
import com.misatia.mpsj.server.ShopServer;
import com.misatia.mpsj.ui.activity.BindPhoneCode.BindPhoneCodeActivity;
import com.misatia.mpsj.ui.activity.bind.BindActivity;
import com.misatia.mpsj.ui.activity.bindphone.BindPhoneActivity;
import com.misatia.mpsj.ui.activity.main.MainActivity;
import com.misatia.mpsj.utils.PrefUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Sign-in by SMS code (with an invite code for a new phone) and by WeChat (with phone binding for a new user). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "wseemann.media")
public class SignInTest {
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
    public void smsCodeLogsInAKnownPhone() throws Exception {
        // Registers this phone on the server first, so it signs in as a known user.
        server.login("13800000001");
        JsonObject user = server.phones.get("13800000001");
        LoginActivity a = loginFromMeTab();
        // Ten digits: the code button refuses it locally, and no code is issued for it.
        type(a, R.id.et_phone, "1380000000");
        tap(a, R.id.rl_yzm);
        assertEquals("手机号应为11位数!", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountRoutes.codes.containsKey("1380000000"));
        type(a, R.id.et_phone, "13800000001");
        tap(a, R.id.rl_yzm);
        waitFor(() -> AccountRoutes.codes.containsKey("13800000001"));
        // After a valid request the button shows a countdown and stops taking clicks.
        assertTrue(text(a, R.id.tv_yzm).matches("\\d+s后可重试"));
        assertFalse(a.findViewById(R.id.rl_yzm).isClickable());
        String code = AccountRoutes.codes.get("13800000001");
        // Types a code other than the real one: 1111 if the real code is 0000, else 0000.
        type(a, R.id.et_yzm, code.equals("0000") ? "1111" : "0000");
        tap(a, R.id.tv_login);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code leaves the app logged out.
        assertFalse(PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false));
        type(a, R.id.et_yzm, code);
        tap(a, R.id.tv_login);
        waitFor(a::isFinishing);
        started(MainActivity.class);
        assertLoggedIn(user);
    }

    @Test
    public void aCodeRequestTheServerCannotAnswerSaysSo() throws Exception {
        LoginActivity a = loginFromMeTab();
        type(a, R.id.et_phone, "13800000001");
        // While busyServer runs the code request fails with the request-failed toast; stopping it
        // in finally keeps it from outliving the test even when the wait fails.
        HttpServer busy = TestSupport.busyServer(new CountDownLatch(0));
        try {
            tap(a, R.id.rl_yzm);
            waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            busy.stop(0);
        }
    }

    @Test
    public void aNewPhoneSignsUpWithAnInviteCode() throws Exception {
        server.login("13800000009");
        // A known user to act as inviter; YQ followed by its id is the invite code used below.
        String inviter = server.phones.get("13800000009").get("id").getAsString();
        LoginActivity a = loginFromMeTab();
        type(a, R.id.et_phone, "13800000002");
        tap(a, R.id.rl_yzm);
        waitFor(() -> AccountRoutes.codes.containsKey("13800000002"));
        type(a, R.id.et_yzm, AccountRoutes.codes.get("13800000002"));
        tap(a, R.id.tv_login);
        // An unknown phone with the right code goes to the bind screen with the phone in the
        // intent, and the server has no user for it yet.
        Intent toBind = waitStarted(BindActivity.class);
        assertEquals("13800000002", toBind.getStringExtra("phone"));
        assertFalse(server.phones.containsKey("13800000002"));
        BindActivity b = Robolectric.buildActivity(BindActivity.class, toBind).setup().get();
        // An invite code with no matching user is refused.
        type(b, R.id.et_id, "YQ999999");
        tap(b, R.id.tv_bind);
        waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        type(b, R.id.et_id, "YQ" + inviter);
        tap(b, R.id.tv_bind);
        waitFor(b::isFinishing);
        started(MainActivity.class);
        JsonObject user = server.phones.get("13800000002");
        // The new user stores the inviter's id.
        assertEquals(inviter, user.get("inviter").getAsString());
        assertLoggedIn(user);
    }

    @Test
    public void weChatLogsInABoundUser() throws Exception {
        server.login("13800000003");
        JsonObject user = server.phones.get("13800000003"), wx = new JsonObject();
        wx.addProperty("openid", "o_wx_1001");
        // Links the openid that weChatAnswers hands out to this user, so WeChat sign-in finds
        // them.
        user.add("wechat", wx);
        LoginActivity a = loginFromMeTab();
        tap(a, R.id.wx_login);
        weChatAnswers("wxcode3");
        waitFor(a::isFinishing);
        started(MainActivity.class);
        assertLoggedIn(user);
    }

    @Test
    public void aNewWeChatUserBindsAPhoneWithAnInviteCode() throws Exception {
        server.login("13800000009");
        String inviter = server.phones.get("13800000009").get("id").getAsString();
        LoginActivity a = loginFromMeTab();
        tap(a, R.id.wx_login);
        // No user holds that openid yet, so the flow goes to phone binding instead of logging in.
        weChatAnswers("wxcode4");
        waitFor(a::isFinishing);
        BindPhoneActivity p = Robolectric.buildActivity(BindPhoneActivity.class, started(BindPhoneActivity.class)).setup().get();
        assertEquals("您的微信号小鱼已经通过验证", text(p, R.id.tv_msg));
        type(p, R.id.et_phone, "13800000004");
        tap(p, R.id.rl_yzm);
        waitFor(() -> AccountRoutes.codes.containsKey("13800000004"));
        type(p, R.id.et_yzm, AccountRoutes.codes.get("13800000004"));
        tap(p, R.id.tv_bindphone);
        waitFor(p::isFinishing);
        // Binding the phone opens the share-code step with the phone carried in the intent.
        Intent next = started(BindPhoneCodeActivity.class);
        assertEquals("13800000004", next.getStringExtra("phone"));
        BindPhoneCodeActivity c = Robolectric.buildActivity(BindPhoneCodeActivity.class, next).setup().get();
        assertEquals("13800000004", text(c, R.id.et_phone));
        type(c, R.id.et_sharecode, "YQ" + inviter);
        tap(c, R.id.tv_bindphone);
        waitFor(c::isFinishing);
        started(MainActivity.class);
        JsonObject user = server.phones.get("13800000004");
        // The new phone user holds both the WeChat openid and the inviter.
        assertEquals("o_wx_1001", user.getAsJsonObject("wechat").get("openid").getAsString());
        assertEquals(inviter, user.get("inviter").getAsString());
        assertLoggedIn(user);
    }

    @Test
    public void aRefusedWeChatAnswerShowsAMessage() throws Exception {
        LoginActivity a = loginFromMeTab();
        tap(a, R.id.wx_login);
        // A cancelled authorization with no code shows the failure toast, and the login screen
        // stays open and logged out.
        TestSupport.weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        waitFor(() -> "微信授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertFalse(PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false));
    }

    /** The login screen as the Me tab opens it for a user who is not logged in. */
    static LoginActivity loginFromMeTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing the recorded starts after MainActivity is built means started below sees only
        // what the Me tab tap opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(main, R.id.ll_me);
        return Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
    }

    /** WeChat agrees to sign in its user o_wx_1001 and hands the app the code. */
    private static void weChatAnswers(String code) {
        // Maps the code to the fixed openid on the server, then has WeChat return ERR_OK with that
        // code.
        ProfileRoutes.wxCodes.put(code, "o_wx_1001");
        TestSupport.weChatAnswers(BaseResp.ErrCode.ERR_OK, code);
    }

    private void assertLoggedIn(JsonObject user) {
        String token = PrefUtils.getString(GlobalApplication.getContext(), "token", "");
        assertTrue(PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false));
        // Compared with == so the token must map to this very user object, not just an equal one.
        assertTrue(server.users.get(token) == user);
        for (String k : new String[]{"phone", "nickname", "avatar"}) {
            // phone, nickname and avatar must be stored under the same keys as on the server; the
            // id goes under myid.
            assertEquals(user.get(k).getAsString(), PrefUtils.getString(GlobalApplication.getContext(), k, null));
        }
        assertEquals(user.get("id").getAsString(), PrefUtils.getString(GlobalApplication.getContext(), "myid", null));
    }

    static Intent waitStarted(Class<?> c) throws Exception {
        Intent[] i = new Intent[1];
        // Polls started until it stops throwing AssertionError; the one-slot array carries the
        // intent out of the lambda, which can only read effectively final locals.
        waitFor(() -> {
            try {
                i[0] = started(c);
                return true;
            } catch (AssertionError e) {
                return false;
            }
        });
        return i[0];
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

}
