/*
 * Shows the top-level message list and opens the follow-up screen for a tapped row. On every
 * resume it asks the presenter for the list using the stored token, and the presenter answers
 * through initMsg or showErrorMsg. A tapped row either opens MsgNotificationCenter with the row's
 * type as the "type" extra, or, for type "service", starts a customer-service chat. The chat path
 * first checks write-external-storage permission. If the permission is missing, it asks for it and
 * carries on from onRequestPermissionsResult. The progress bar is shown when a load or chat starts
 * and hidden when a list or an error arrives.
 */
package com.misatia.mpsj.ui.activity.MsgNotification;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQAgent;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnClientInfoCallback;
import com.meiqia.core.callback.OnClientOnlineCallback;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.meiqia.meiqiasdk.util.MQUtils;
import com.misatia.mpsj.R;
import com.misatia.mpsj.adapter.MsgNotificationAdapter;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.MsgBean;
import com.misatia.mpsj.ui.activity.MsgNotificationCenter.MsgNotificationCenter;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.MQGlideImageLoader4;
import com.misatia.mpsj.utils.PrefUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.widget.FullyGridLayoutManager;

import java.util.HashMap;
import java.util.List;

public class MsgNotification extends BaseCompatActivity implements MsgNotificationContract.IMsgNotificationView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.rlc)
    RecyclerView rlc;
    @BindView(R.id.pb)
    ProgressBar pb;
    /**
     * Built in onCreate, before onResume first runs, so onResume can call it without a null check.
     */
    private MsgNotificationPresenter msgNotificationPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not just the first. Coming back from the message center or
        // the chat screen therefore reloads the list and shows the spinner until initMsg or
        // showErrorMsg hides it.
        pb.setVisibility(View.VISIBLE);
        msgNotificationPresenter.initMsg(PrefUtils.getString(GlobalApplication.getContext(), "token", "") + "");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msgnotification;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields. onResume, initMsg and showErrorMsg all use pb and rlc, so
        // this must happen before any of them run.
        ButterKnife.bind(this);
        msgNotificationPresenter = new MsgNotificationPresenter(this);

    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        // Only the spinner is hidden. The list keeps whatever rows it was already showing.
        pb.setVisibility(View.GONE);
        ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    private MsgBean msgBean;
    private MsgNotificationAdapter msgNotificationAdapter;
    private String msgBeanString;

    /**
     * Called by the presenter with a successful response. The one-column vertical layout manager
     * is rebuilt on every call. The adapter and its click listener are created only on the first
     * call. Later calls swap in the new data, so the listener is never attached twice.
     */
    @Override
    public void initMsg(MsgBean msgBean) {
        rlc.setHasFixedSize(true);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(GlobalApplication.getContext(), 1, FullyGridLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(FullyGridLayoutManager.VERTICAL);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        rlc.setLayoutManager(gridLayoutManager);
        if (msgNotificationAdapter == null) {
            msgNotificationAdapter = new MsgNotificationAdapter(GlobalApplication.getContext(), msgBean.getData());
            rlc.setAdapter(msgNotificationAdapter);
            msgNotificationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    // The row is read from the adapter's current data, so the position stays valid
                    // after setNewData has replaced the list.
                    List<MsgBean.DataBean > data=adapter.getData();
                    MsgBean.DataBean dataBean= data.get(position);
                    // Only "service" starts the chat. "sale" and every other type open the message
                    // center with the row's type; for example, type "order" opens
                    // MsgNotificationCenter with extra type="order".
                    if (dataBean.getType().equals("sale") ){
                        Intent intent=new Intent(MsgNotification.this, MsgNotificationCenter.class);
                        intent.putExtra("type",""+dataBean.getType());
                        startActivity(intent);
                    }else if (dataBean.getType().equals("service")){
                        /**
                         * 美洽客服
                         */
                        conversationWrapper();
                    }else {
                        Intent intent=new Intent(MsgNotification.this, MsgNotificationCenter.class);
                        intent.putExtra("type",""+dataBean.getType());
                        startActivity(intent);
                    }
                }
            });

        } else {
            // setNewData swaps the rows, and notifyDataSetChanged then redraws every visible item.
            msgNotificationAdapter.setNewData(msgBean.getData());
            msgNotificationAdapter.notifyDataSetChanged();
        }

        pb.setVisibility(View.GONE);
    }

    /**
     * Links the storage request made in conversationWrapper to its answer in
     * onRequestPermissionsResult.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                // An empty grantResults is treated the same as a denial. On a grant,
                // conversationWrapper is called again; it now finds the permission held and goes
                // on to conversation.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    conversationWrapper();
                } else {
                    MQUtils.show(getBaseContext(), R.string.mq_sdcard_no_permission);
                }
                break;
        }
    }

    private void conversationWrapper() {
        // If the permission is not held, the chat does not start here. It starts only after the
        // user grants it, through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            conversation();
        }
    }

    /**
     * Sets up the chat SDK and opens its conversation screen. The profile fields come from
     * preferences and each defaults to empty text. The customized client id is the stored phone
     * with an "XTX" prefix; for example, phone 5551234 gives XTX5551234.
     */
    private void conversation() {
        // Nothing on this path hides the spinner. It stays visible until the reload on the next
        // resume ends in initMsg or showErrorMsg.
        pb.setVisibility(View.VISIBLE);
        MQImage.setImageLoader(new MQGlideImageLoader4());
        MQConfig.isShowClientAvatar = true;
        HashMap<String, String> clientInfo = new HashMap<>();

        clientInfo.put("name", PrefUtils.getString(GlobalApplication.getContext(), "nickname", ""));
        clientInfo.put("avatar", PrefUtils.getString(GlobalApplication.getContext(), "avatar", ""));
        clientInfo.put("comment", PrefUtils.getString(GlobalApplication.getContext(), "myid", ""));
        clientInfo.put("tel", PrefUtils.getString(GlobalApplication.getContext(), "phone", ""));

        // setClientInfo and setClientOnlineWithCustomizedId are both started before the chat
        // screen is launched, and their callbacks do nothing. The chat screen therefore opens
        // without waiting for either result.
        MQManager.getInstance(GlobalApplication.getContext()).setClientInfo(clientInfo, new OnClientInfoCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });

        MQManager.getInstance(GlobalApplication.getContext()).setClientOnlineWithCustomizedId("XTX"+PrefUtils.getString(GlobalApplication.getContext(), "phone", "") + "", new OnClientOnlineCallback() {

            @Override
            public void onSuccess(MQAgent mqAgent, String s, List<MQMessage> list) {
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });

        // 启动美洽会话界面
        Intent intent1 = new MQIntentBuilder(this).setClientInfo(clientInfo).build();
        // The same clientInfo map given to setClientInfo is also handed to the intent builder.
        startActivity(intent1);

    }




}
