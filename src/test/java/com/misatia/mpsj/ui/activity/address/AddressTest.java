/*
 * Drives the delivery-address screens under Robolectric against a per-test ShopServer, logged in
 * as one phone whose server id is kept in uid. add seeds addresses straight into the server's
 * addresses list. Results are checked both on screen, through RecyclerView rows and the default
 * radio drawable, and in that list, where defaultName also asserts that the user has at most one
 * default. A list activity is paused while a form opened from it runs, then resumed so it shows
 * the form's change. pick drives the three-list region picker dialog.
 */
package com.misatia.mpsj.ui.activity.address;

import static com.misatia.mpsj.TestSupport.pause;
import static com.misatia.mpsj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.misatia.mpsj.EventBus.ConfirmanorderEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.TestSupport;
import com.misatia.mpsj.server.ShopServer;
import com.misatia.mpsj.ui.activity.AddAddressActivity.AddAddressActivity;
import com.misatia.mpsj.ui.activity.AddAddressActivity.AddAddressPayActivity;
import com.misatia.mpsj.ui.activity.addressedit.AddressEditActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses: the list, adding (with the region picker), editing, the default, deleting, choosing at checkout. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private ShopServer server;
    /**
     * The logged-in user's server id: add uses it as owner, and defaultName filters on it.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login(server, "13800000001");
        uid = server.phones.get("13800000001").get("id").getAsString();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Seeds one address for owner with a fixed mobile and region, and a street built from the name
     * so rows can be told apart. isdefault is the string 1 or 0. The returned object is the same
     * row the server holds, so a test can read the server's later edits from it.
     */
    private JsonObject add(String owner, String name, String isdefault) {
        JsonObject a = new JsonObject();
        a.addProperty("id", server.newId());
        a.addProperty("uid", owner);
        a.addProperty("realname", name);
        a.addProperty("mobile", "13900000000");
        a.addProperty("province", "浙江");
        a.addProperty("city", "杭州");
        a.addProperty("area", "西湖区");
        a.addProperty("address", name + "路1号");
        a.addProperty("isdefault", isdefault);
        server.list("addresses").add(a);
        return a;
    }

    private static RecyclerView listOf(Activity a, int rows) throws Exception {
        // Waits until the list is visible and has exactly rows children, then returns it.
        RecyclerView rlv = a.findViewById(R.id.rlv);
        waitFor(() -> rlv.getVisibility() == View.VISIBLE && rlv.getChildCount() == rows);
        return rlv;
    }

    private static void tap(View row, int id) throws Exception {
        // The main looper is idled after the click, so work the click posted has run before the
        // test reads the screen.
        pause();
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean marked(View row) {
        // Compares the resource the default icon's drawable was created from, so true only for the
        // radios mipmap.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_default)).getDrawable()).getCreatedFromResId() == R.mipmap.radios;
    }

    private String defaultName() {
        String name = null;
        for (JsonElement e : server.list("addresses")) {
            // Only this user's rows with isdefault 1 count; a second one fails the assert, so null
            // means no default and a name means exactly one.
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid) && e.getAsJsonObject().get("isdefault").getAsString().equals("1")) {
                assertNull("one default only", name);
                name = e.getAsJsonObject().get("realname").getAsString();
            }
        }
        return name;
    }

    /** Opens the region picker with the tap on id and picks the given rows; answers the picked names joined. */
    private static String pick(Activity a, int id, int... rows) throws Exception {
        // tap searches the whole decor view by id; the latest dialog after it is the picker.
        tap(a.getWindow().getDecorView(), id);
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup lists = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        String picked = "";
        // The dialog content holds three ListViews in order; each picked item's text is appended
        // before its click, so the result is the three names joined, and the dialog must be closed
        // after the third.
        for (int i = 0; i < 3; i++) {
            ListView l = (ListView) lists.getChildAt(i);
            picked += l.getItemAtPosition(rows[i]);
            l.performItemClick(null, rows[i], rows[i]);
        }
        assertTrue("picker closed", !d.isShowing());
        return picked;
    }

    private static void fill(Activity a, String name, String phone, String detail) {
        ((EditText) a.findViewById(R.id.name)).setText(name);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.explain)).setText(detail);
    }

    @Test
    public void listShowsTheUsersAddressesWithTheDefaultMarked() throws Exception {
        add(uid, "张三", "0");
        add(uid, "李四", "1");
        // The other owner's row, also a default, must not show: the list has just the user's two
        // rows.
        add("other", "王五", "1");
        RecyclerView rlv = listOf(Robolectric.buildActivity(AddressEditActivity.class).setup().get(), 2);
        assertEquals("张三", text(rlv.getChildAt(0), R.id.tv_addressname));
        assertEquals("13900000000", text(rlv.getChildAt(0), R.id.tv_addressphone));
        // The address line is province, city, area and street run together.
        assertEquals("浙江杭州西湖区张三路1号", text(rlv.getChildAt(0), R.id.tv_address));
        assertTrue(!marked(rlv.getChildAt(0)) && marked(rlv.getChildAt(1)));
    }

    @Test
    public void noAddressesShowsTheEmptyView() throws Exception {
        AddressActivity a = Robolectric.buildActivity(AddressActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.rl_nulldata).getVisibility() == View.VISIBLE);
        // With no addresses the empty view shows and the list is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.rlv).getVisibility());
    }

    @Test
    public void addAnAddressWithThePickedRegion() throws Exception {
        // One existing default, so saving the new address as default must move the flag.
        add(uid, "张三", "1");
        ActivityController<AddressEditActivity> list = Robolectric.buildActivity(AddressEditActivity.class).setup();
        listOf(list.get(), 1);
        tap(list.get().getWindow().getDecorView(), R.id.tv_addaddress);
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), next.getComponent().getClassName());
        // The list is paused while the form runs; the resume below makes it show the new row.
        list.pause();
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, next).setup().get();
        // The name is padded with spaces; defaultName below shows it saved trimmed.
        fill(form, " 赵六 ", "13700000000", "文三路9号");
        // Rows 2, 1 and 0 of the three lists; the joined names must equal the form's address text.
        String region = pick(form, R.id.ll_address, 2, 1, 0);
        assertEquals(region, text(form.getWindow().getDecorView(), R.id.address));
        ((ToggleButton) form.findViewById(R.id.toggle)).setChecked(true);
        tap(form.getWindow().getDecorView(), R.id.sava);
        waitFor(form::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Only the new address is default now, so the old one's flag was cleared.
        assertEquals("赵六", defaultName());
        list.resume();
        RecyclerView rlv = listOf(list.get(), 2);
        assertEquals(region + "文三路9号", text(rlv.getChildAt(1), R.id.tv_address));
        // The new address is the second row and carries the mark, and the first row lost it.
        assertTrue(marked(rlv.getChildAt(1)) && !marked(rlv.getChildAt(0)));
    }

    @Test
    public void editAnAddressAsTheListPassesIt() throws Exception {
        // Kept so the server's in-place edit of this row can be read after saving.
        JsonObject a = add(uid, "张三", "1");
        ActivityController<AddressActivity> list = Robolectric.buildActivity(AddressActivity.class).setup();
        // The row's edit link passes the address to the form, which opens with its name and region
        // filled in.
        tap(listOf(list.get(), 1).getChildAt(0), R.id.ll_edit);
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        list.pause();
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, next).setup().get();
        assertEquals("张三", text(form.getWindow().getDecorView(), R.id.name));
        assertEquals("浙江杭州西湖区", text(form.getWindow().getDecorView(), R.id.address));
        ((EditText) form.findViewById(R.id.explain)).setText("莫干山路8号");
        ((ToggleButton) form.findViewById(R.id.toggle)).setChecked(true);
        tap(form.getWindow().getDecorView(), R.id.sava);
        waitFor(form::isFinishing);
        assertEquals("莫干山路8号", a.get("address").getAsString());
        // Editing updates the row in place, so there is still one address.
        assertEquals(1, server.list("addresses").size());
        list.resume();
        waitFor(() -> text(list.get().findViewById(R.id.rlv), R.id.tv_address).equals("浙江杭州西湖区莫干山路8号"));
    }

    @Test
    public void makeAnotherAddressTheDefault() throws Exception {
        add(uid, "张三", "1");
        add(uid, "李四", "0");
        RecyclerView rlv = listOf(Robolectric.buildActivity(AddressEditActivity.class).setup().get(), 2);
        // Tapping the second row's default control moves both the on-screen mark and the server
        // flag to it.
        tap(rlv.getChildAt(1), R.id.ll_default);
        waitFor(() -> marked(rlv.getChildAt(1)) && !marked(rlv.getChildAt(0)));
        assertEquals("李四", defaultName());
    }

    @Test
    public void deleteAnAddressAndTheDefaultPassesOn() throws Exception {
        add(uid, "张三", "1");
        add(uid, "李四", "0");
        AddressEditActivity a = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        // Deleting the default row leaves the other row, which then becomes the default on screen
        // and on the server.
        tap(listOf(a, 2).getChildAt(0), R.id.ll_del);
        RecyclerView rlv = listOf(a, 1);
        assertEquals("李四", text(rlv.getChildAt(0), R.id.tv_addressname));
        assertTrue(marked(rlv.getChildAt(0)));
        assertEquals(1, server.list("addresses").size());
        assertEquals("李四", defaultName());
    }

    public static class Picked {
        ConfirmanorderEvent event;

        @Subscribe
        public void onEvent(ConfirmanorderEvent e) {
            event = e;
        }
    }

    @Test
    public void checkoutChoosesTheTappedAddress() throws Exception {
        add(uid, "张三", "1");
        JsonObject other = add(uid, "李四", "0");
        Picked picked = new Picked();
        // Registered before the activity starts and unregistered in finally, so a failed assert
        // never leaves it on the default bus for later tests.
        EventBus.getDefault().register(picked);
        try {
            AddressPayActivity pay = Robolectric.buildActivity(AddressPayActivity.class, new Intent()).setup().get();
            // Tapping a row finishes the checkout picker at once and posts the tapped address,
            // here the non-default one.
            tap(listOf(pay, 2).getChildAt(1), R.id.rl_address);
            assertTrue(pay.isFinishing());
            assertEquals(other.get("id").getAsString(), picked.event.initAddressBean.getId());
            assertEquals("李四路1号", picked.event.initAddressBean.getAddress());
        } finally {
            EventBus.getDefault().unregister(picked);
        }
    }

    @Test
    public void checkoutWithNoAddressGoesToAddingOne() throws Exception {
        AddressPayActivity pay = Robolectric.buildActivity(AddressPayActivity.class, new Intent()).setup().get();
        // With no addresses the checkout picker finishes itself and opens the add-for-payment
        // form.
        waitFor(pay::isFinishing);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(AddAddressPayActivity.class.getName(), next.getComponent().getClassName());
        AddAddressPayActivity form = Robolectric.buildActivity(AddAddressPayActivity.class, next).setup().get();
        fill(form, "赵六", "13700000000", "文三路9号");
        // In this form the picker opens from R.id.address rather than ll_address.
        pick(form, R.id.address, 0, 0, 1);
        tap(form.getWindow().getDecorView(), R.id.sava);
        waitFor(form::isFinishing);
        // The new address becomes the default even though the toggle was never set.
        assertEquals("赵六", defaultName());
    }

    @Test
    public void formRefusesMissingFieldsAndAPhoneNotOf11Digits() throws Exception {
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // Each case is name, phone, detail and the expected toast. Checks run in this order, so
        // each case keeps the earlier fields valid: blank name, empty phone, 10-digit phone, then
        // no region.
        String[][] cases = {{" ", "13700000000", "x", "请输入姓名！"}, {"赵六", "", "x", "请输入手机号！"},
                {"赵六", "1370000000", "x", "手机号应为11位数!"}, {"赵六", "13700000000", "x", "请选择地区！"}};
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2]);
            tap(form.getWindow().getDecorView(), R.id.sava);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // With a region picked and the other fields valid, an empty detail is the last check.
        pick(form, R.id.ll_address, 0, 0, 0);
        fill(form, "赵六", "13700000000", "");
        tap(form.getWindow().getDecorView(), R.id.sava);
        assertEquals("请填写详细地址！", ShadowToast.getTextOfLatestToast());
        // None of the refusals closed the form or saved an address.
        assertTrue(!form.isFinishing() && server.list("addresses").size() == 0);
    }

    @Test
    public void signedOutListSaysToLogIn() throws Exception {
        TestSupport.login(server, "13800000002");
        // The second login followed by emptying the server's token table leaves the app holding a
        // token the server no longer knows.
        server.users.clear();
        Robolectric.buildActivity(AddressEditActivity.class).setup();
        // The list's request is answered as signed out, and the screen shows the please-log-in
        // toast.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
