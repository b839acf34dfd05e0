/*
 * Hosts a five-tab bottom bar over one fragment container. Each tab click, or an EventBus event,
 * shows one of the five fragments held in mFragments and reloads all five tab icons through Glide,
 * so only the chosen tab shows its selected image. The fragments are created and added once on a
 * fresh start and looked up again after a restore, so the array indexes must stay aligned with the
 * tab cases. A LoginEvent is passed through a main-thread Handler that clears the stored login and
 * opens the login screen. The back key needs two presses within two seconds to exit, and lifecycle
 * hooks call MobclickAgent and close the MQManager service.
 */
package com.misatia.mpsj.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.meiqia.core.MQManager;
import com.umeng.analytics.MobclickAgent;
import com.misatia.mpsj.EventBus.ChangeFragmentEvent;
import com.misatia.mpsj.EventBus.ChangeFragmentMainEvent;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.LoginEvent;
import com.misatia.mpsj.ui.activity.login.LoginActivity;
import com.misatia.mpsj.ui.fragment.findfragment.FindFragment;
import com.misatia.mpsj.ui.fragment.fjsjfragment.FjsjFragment;
import com.misatia.mpsj.ui.fragment.mainfragment.MainFragment;
import com.misatia.mpsj.ui.fragment.mefragment.MeFragment;
import com.misatia.mpsj.ui.fragment.shopcarfragment.ShopCarFragment;
import com.misatia.mpsj.utils.PrefUtils;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseCompatActivity {
    /**
     * Indexes into mFragments. THIRD holds FindFragment and FOUR holds ShopCarFragment, so the
     * cart tab and the cart event use FOUR while the find tab uses THIRD.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOUR = 3;
    public static final int FIVE = 4;
    @BindView(R.id.ll_main)
    RelativeLayout llMain;

    @BindView(R.id.ll_fjsj)
    RelativeLayout llFjsj;

    @BindView(R.id.ll_shopcar)
    RelativeLayout llShopcar;

    @BindView(R.id.ll_find)
    RelativeLayout llFind;

    @BindView(R.id.ll_me)
    RelativeLayout llMe;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.iv_main)
    ImageView ivMain;
    @BindView(R.id.iv_fjsj)
    ImageView ivFjsj;
    @BindView(R.id.iv_shopcar)
    ImageView ivShopcar;
    @BindView(R.id.iv_find)
    ImageView ivFind;
    @BindView(R.id.iv_me)
    ImageView ivMe;
    /**
     * Filled in initView before any tab switch reads it. The slot order must match the order
     * passed to loadMultipleRootFragment and the findFragment lookups.
     */
    private SupportFragment[] mFragments = new SupportFragment[5];
    /**
     * The what code the LoginEvent subscriber sends to ask the handler to log out.
     */
    private static final int GET_LIST1 = 9999;
    private String page;

    /**
     * The Handler is built with no Looper argument while the activity is being constructed, so its
     * messages run on the main thread and the view updates and activity starts below happen there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // The branch acts only while a non-empty token and isLogin true are both stored.
                // Because it clears both, a second LoginEvent that arrives afterwards does
                // nothing.
                case GET_LIST1:
                    // 已登录时清除登录状态，回到首页并跳转登录
                    if (!PrefUtils.getString(GlobalApplication.getContext(), "token", "").equals("") && PrefUtils.getBoolean(GlobalApplication.getContext(), "isLogin", false)) {
                        showHideFragment(mFragments[FIRST]);
                        Glide.with(GlobalApplication.getContext()).load(R.mipmap.mains).into(ivMain);
                        Glide.with(GlobalApplication.getContext()).load(R.mipmap.fjshop).into(ivFjsj);
                        Glide.with(GlobalApplication.getContext()).load(R.mipmap.find).into(ivFind);
                        Glide.with(GlobalApplication.getContext()).load(R.mipmap.shopcar).into(ivShopcar);
                        Glide.with(GlobalApplication.getContext()).load(R.mipmap.mine).into(ivMe);

                        // Both prefs are cleared before the new activities start, so anything
                        // started below reads a logged-out state.
                        PrefUtils.putBoolean(GlobalApplication.getContext(), "isLogin", false);
                        PrefUtils.putString(GlobalApplication.getContext(), "token", "");
                        // MainActivity is started first and LoginActivity second, so the login
                        // screen opens on top of the restarted main screen.
                        Intent intent1 = new Intent(MainActivity.this, MainActivity.class);
                        startActivity(intent1);
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too, which adds nothing
            // here because the Handler is not subclassed.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Unregistering first and ignoring any exception prevents EventBus from throwing when
        // register is called for an instance that is already registered.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        EventBus.getDefault().register(this);
    }

    //友盟统计时长代码

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    //友盟统计时长代码

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //初始化页面
        if (savedInstanceState == null) {
            // On a fresh start all five fragments are created and added in one call, with FIRST
            // shown and the rest hidden.
            mFragments[FIRST] = MainFragment.newInstance();
            mFragments[SECOND] = FjsjFragment.newInstance();
            mFragments[THIRD] = FindFragment.newInstance();
            mFragments[FOUR] = ShopCarFragment.newInstance();
            mFragments[FIVE] = MeFragment.newInstance();
            //添加
            loadMultipleRootFragment(R.id.fl_container, FIRST,
                    mFragments[FIRST],
                    mFragments[SECOND],
                    mFragments[THIRD],
                    mFragments[FOUR],
                    mFragments[FIVE]);
        } else {
            // After recreation the fragment manager already holds the five fragments, so they are
            // looked up by class. Adding them again would stack duplicates in fl_container.
            mFragments[FIRST] = findFragment(MainFragment.class);
            mFragments[SECOND] = findFragment(FjsjFragment.class);
            mFragments[THIRD] = findFragment(FindFragment.class);
            mFragments[FOUR] = findFragment(ShopCarFragment.class);
            mFragments[FIVE] = findFragment(MeFragment.class);
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;

    }


    /**
     * Time of the last back press that showed the exit toast. Its starting value of 0 means the
     * first press always shows the toast.
     */
    private long firstTime = 0;


    /**
     * 监听返回键，点击两次才退出程序
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Example: a press at 10000 ms gives 10000 - 0 > 2000, so the toast shows and
            // firstTime becomes 10000. A press at 11500 gives 1500, so the app exits. A press at
            // 12500 would instead give 2500 and show the toast again.
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                this.finish();
                // After finish, System.exit ends the whole process, not just this activity.
                System.exit(0);
            }

            // Consuming the key stops the default back handling from closing the activity on the
            // first press.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //点击事件
    @OnClick({R.id.ll_shopcar, R.id.ll_main, R.id.ll_fjsj, R.id.ll_find, R.id.ll_me})
    public void onViewClicked(View view) {
        // Each case shows one fragment and reloads all five icons. The chosen tab gets its
        // selected image and the others get their plain image, which resets whichever tab was
        // selected before.
        switch (view.getId()) {

            case R.id.ll_main:
                showHideFragment(mFragments[FIRST]);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.mains).into(ivMain);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.fjshop).into(ivFjsj);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.find).into(ivFind);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.shopcar).into(ivShopcar);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.mine).into(ivMe);
                break;
            case R.id.ll_fjsj:
                showHideFragment(mFragments[SECOND]);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.main).into(ivMain);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.fjshops).into(ivFjsj);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.find).into(ivFind);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.shopcar).into(ivShopcar);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.mine).into(ivMe);
                break;

            case R.id.ll_shopcar:
                showHideFragment(mFragments[FOUR]);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.main).into(ivMain);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.fjshop).into(ivFjsj);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.find).into(ivFind);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.shopcarselected).into(ivShopcar);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.mine).into(ivMe);
                break;
            case R.id.ll_find:
                showHideFragment(mFragments[THIRD]);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.main).into(ivMain);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.fjshop).into(ivFjsj);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.finds).into(ivFind);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.shopcar).into(ivShopcar);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.mine).into(ivMe);
                break;
            case R.id.ll_me:
                showHideFragment(mFragments[FIVE]);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.main).into(ivMain);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.fjshop).into(ivFjsj);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.find).into(ivFind);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.shopcar).into(ivShopcar);
                Glide.with(GlobalApplication.getContext()).load(R.mipmap.mines).into(ivMe);
                break;
        }
    }

    //切换到购物车页面
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(ChangeFragmentEvent event) {
        // Performs the same switch as the ll_shopcar click, triggered by a ChangeFragmentEvent. If
        // that tab's index or icons change, this copy must change in step.
        showHideFragment(mFragments[FOUR]);
        Glide.with(GlobalApplication.getContext()).load(R.mipmap.main).into(ivMain);
        Glide.with(GlobalApplication.getContext()).load(R.mipmap.fjshop).into(ivFjsj);
        Glide.with(GlobalApplication.getContext()).load(R.mipmap.find).into(ivFind);
        Glide.with(GlobalApplication.getContext()).load(R.mipmap.shopcarselected).into(ivShopcar);
        Glide.with(GlobalApplication.getContext()).load(R.mipmap.mine).into(ivMe);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(ChangeFragmentMainEvent event) {
        // Performs the same switch as the ll_main click, triggered by a ChangeFragmentMainEvent.
        // Keep it in step with that case.
        showHideFragment(mFragments[FIRST]);
        Glide.with(GlobalApplication.getContext()).load(R.mipmap.mains).into(ivMain);
        Glide.with(GlobalApplication.getContext()).load(R.mipmap.fjshop).into(ivFjsj);
        Glide.with(GlobalApplication.getContext()).load(R.mipmap.find).into(ivFind);
        Glide.with(GlobalApplication.getContext()).load(R.mipmap.shopcar).into(ivShopcar);
        Glide.with(GlobalApplication.getContext()).load(R.mipmap.mine).into(ivMe);
    }

    //token改变
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(LoginEvent event) {
        // Only forwards to the handler, so the logout runs on the main thread whichever thread
        // posted the event.
        handler.sendEmptyMessage(GET_LIST1);
    }

    @Override
    protected void onStop() {
        // The MQManager service is closed on every stop, including when another activity covers
        // this one, not only when the app is left.
        super.onStop();
        //关闭美洽服务
        MQManager.getInstance(GlobalApplication.getContext()).closeMeiqiaService();
    }
}
