package com.misatia.mpsj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.server.ShopServer;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** Shared by the tests: the shop server stand-in on a free loopback port, login, and waiting for answers. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts a fresh server and points the app's network at it. */
    public static ShopServer startServer() throws Exception {
        ShopServer server = new ShopServer().start(0);
        System.setProperty("mpsj.api", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** Points the app at a busy server: each request waits until answer opens, then gets HTTP 503. */
    public static HttpServer busyServer(CountDownLatch answer) throws Exception {
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", ex -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        busy.start();
        System.setProperty("mpsj.api", "http://127.0.0.1:" + busy.getAddress().getPort());
        return busy;
    }

    /** Logs a phone in on the server and stores the login as the app does. */
    public static String login(ShopServer server, String phone) {
        String token = server.login(phone);
        PrefUtils.putBoolean(GlobalApplication.getContext(), "isLogin", true);
        PrefUtils.putString(GlobalApplication.getContext(), "token", token);
        PrefUtils.putString(GlobalApplication.getContext(), "phone", phone);
        return token;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until no request is under way and its answer has been shown. */
    public static void settle() throws Exception {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("RxNewThread")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Taps as a user would: after a pause, with ButterKnife's double-tap guard let go (a test may end before it is reset), then lets time pass again. */
    public static void tap(View v) throws Exception {
        pause();
        Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.setBoolean(null, true);
        v.performClick();
        pause();
    }

    public static void tap(Activity a, int id) throws Exception {
        tap(a.findViewById(id));
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The next started activity of that class, skipping the others started before it. */
    public static Intent started(Class<?> c) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
                return i;
            }
        }
        throw new AssertionError(c.getSimpleName() + " not started");
    }

    /** WeChat's answer to the sign-in request, handed to the app's WXEntryActivity as WeChat sends it. */
    public static void weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = b;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Robolectric.buildActivity(WXEntryActivity.class, started(WXEntryActivity.class)).setup();
    }

    /** Lets time pass so the next tap is not taken for a double tap (the guard's memory outlives a test). */
    public static void pause() throws Exception {
        ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }
}
