/*
 * Shows the user's invite-code screen: the avatar and name come from the intent extras, then the
 * presenter fetches the invite code and hands it back through get_invite_code. That callback loads
 * the QR image into the page and builds an off-screen share layout (pic) with the same avatar,
 * name and QR image. The picture-share buttons and the long-press save option render pic into a
 * bitmap, while the two link-share buttons send the bean's url instead. Saving asks for
 * write-storage permission through requestRuntimePermission, which keeps the listener until
 * onRequestPermissionsResult answers with request code 1. Every share button checks inviteCodeBean
 * and shows the "还未准备好！" toast until the code has arrived.
 */
package com.misatia.mpsj.ui.activity.invitationcode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.misatia.mpsj.R;
import com.misatia.mpsj.base.BaseCompatActivity;
import com.misatia.mpsj.base.GlobalApplication;
import com.misatia.mpsj.bean.InviteCodeBean;
import com.misatia.mpsj.listener.PermissionListener;
import com.misatia.mpsj.utils.ClickUtils;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.utils.UIUtils;
import com.misatia.mpsj.utils.View2BitmapUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;
import com.misatia.mpsj.widget.LocalCacheUtils;
import com.misatia.mpsj.wxshare.WXShare;
import com.misatia.mpsj.wxshare.WeixinShareManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/*
  邀请码
 */
public class InvitationcodeActivity extends BaseCompatActivity implements invitationcodeContract.invitationcodeView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_title_root)
    RelativeLayout llTitleRoot;
    @BindView(R.id.iv_qrpic)
    ImageView ivQrpic;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.ll_pyq)
    LinearLayout llPyq;
    @BindView(R.id.civ_headpic)
    CircleImageView civHeadpic;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_wxpic)
    LinearLayout llWxpic;
    @BindView(R.id.ll_pyqpic)
    LinearLayout llPyqpic;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.rl_longclick)
    RelativeLayout rl_longclick;
    /**
     * Created in initView with this activity as its view, so results come back to get_invite_code
     * and errors to showErrorMsg.
     */
    private invitationcodePresenter minvitationcodePresenter;
    private String logo;
    private String name;
    /**
     * Stays null until the presenter delivers a result; the four share buttons test it before
     * sharing.
     */
    private InviteCodeBean inviteCodeBean;
    private PopupWindow popWindow;
    private Button take_pic;
    private Button btn_cancel;
    private LayoutInflater mInflater;
    /**
     * Holds the last rendering of pic and is overwritten by each picture share or save.
     */
    private Bitmap bitmap = null;
    private LocalCacheUtils localCacheUtils;
    private static final int GET_LIST1 = 1;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_LIST1:

                    break;
            }
            return false;
        }
    });
    /**
     * Inflated in get_invite_code with no parent and never attached to the window; it exists only
     * to be drawn into a bitmap.
     */
    private View pic;
    private CircleImageView civ_headpic;
    private TextView tv_name;
    private ImageView iv_qrpic1;
    /**
     * The listener from the most recent requestRuntimePermission call; a second request made
     * before the result arrives replaces it.
     */
    private PermissionListener mPermissionListener;

    @Override
    protected void initView(Bundle savedInstanceState) {
        minvitationcodePresenter = new invitationcodePresenter(this);
        // Concatenating with "" below turns a missing extra into the text "null" instead of
        // passing null on.
        logo = getIntent().getStringExtra("logo");
        name = getIntent().getStringExtra("name");
        Glide.with(GlobalApplication.getContext()).load("" + logo).into(civHeadpic);
        tvName.setText("" + name);
        // Asynchronous; the result is delivered on the main thread because the model observes on
        // AndroidSchedulers.mainThread().
        minvitationcodePresenter.get_invite_code();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitationcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
       ToastUtils.showToast(GlobalApplication.getContext(), msg);
    }

    @Override
    public void get_invite_code(InviteCodeBean inviteCodeBean) {
        this.inviteCodeBean = inviteCodeBean;
        // Picasso shows myheaddefault while loading and also if the QR url fails.
        Picasso.with(GlobalApplication.getContext()).load("" + inviteCodeBean.getData().getQcode()).error(R.mipmap.myheaddefault).placeholder(R.mipmap.myheaddefault).into(ivQrpic);
        // With a null parent the layout has no window; View2BitmapUtils later lays it out using
        // the screen Display so it can be drawn.
        pic = LayoutInflater.from(this).inflate(R.layout.share_invitation, null);
        civ_headpic = (CircleImageView) pic.findViewById(R.id.civ_headpic);
        tv_name = (TextView) pic.findViewById(R.id.tv_name);
        iv_qrpic1 = (ImageView) pic.findViewById(R.id.iv_qrpic);
        Glide.with(GlobalApplication.getContext()).load("" + inviteCodeBean.getData().getQcode()).into(iv_qrpic1);
        Glide.with(GlobalApplication.getContext()).load("" + logo).into(civ_headpic);
        Glide.with(GlobalApplication.getContext()).load("" + inviteCodeBean.getData().getQcode()).into(iv_qrpic1);
        tv_name.setText("" + name);
        // The listener is installed only once the code has arrived, so this code adds no
        // long-press action before then. Returning false reports the long press as not consumed.
        rl_longclick.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mInflater = LayoutInflater.from(GlobalApplication.getContext());
                // Dims the window behind the popup; the popup's dismiss listener restores it.
                PopwinToggleBright.toggleBright(InvitationcodeActivity.this, false);
                popWindow = null;
                if (popWindow == null) {
                    View customerservice = LayoutInflater.from(GlobalApplication.getContext()).inflate(R.layout.popupwindow_savepic, null);
                    take_pic = (Button) customerservice.findViewById(R.id.take_pic);
                    take_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // onGranted runs at once if the permission is already held, otherwise
                            // later from onRequestPermissionsResult after the system dialog.
                            requestRuntimePermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                                @Override
                                public void onGranted() {
                                    // 获取屏幕Display，用于生成分享图片
                                    Display display = getWindowManager().getDefaultDisplay();
                                    // Renders the share layout into a bitmap and hands it to
                                    // LocalCacheUtils.setLocalCache for storage.
                                    bitmap = View2BitmapUtils.convertViewToBitmap(pic, display);
                                    localCacheUtils = new LocalCacheUtils();
                                    localCacheUtils.setLocalCache(GlobalApplication.getContext(), bitmap);
                                    // Dismissing fires the OnDismissListener, which restores
                                    // brightness and clears popWindow.
                                    popWindow.dismiss();
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions) {
                                    // Storage permission refused: only a toast is shown and the
                                    // popup stays open.
                                    UIUtils.showToast(getString(R.string.write_storage_permission_deny));
                                }
                            });

                        }
                    });
                    btn_cancel = (Button) customerservice.findViewById(R.id.btn_cancel);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popWindow.dismiss();
                        }
                    });
                    popWindow = new PopupWindow(customerservice, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
                    popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // popWindow消失的时候恢复成原来的透明度
                            PopwinToggleBright.toggleBright(InvitationcodeActivity.this, true);
                            // Cleared so the next long press builds a fresh popup.
                            popWindow = null;

                        }
                    });
                    popWindow.setOutsideTouchable(true);
                    popWindow.setFocusable(true);
                    // Anchored to llBack's window and placed at the bottom with no offset.
                    popWindow.showAtLocation(llBack, Gravity.BOTTOM, 0, 0);

                }

                return false;
            }
        });


    }

    @OnClick({R.id.ll_wxpic, R.id.ll_pyqpic, R.id.ll_wx, R.id.ll_pyq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_wxpic://微信
                if (!ClickUtils.isFastClick())
                    return;
                // 获取屏幕Display，用于生成分享图片
                Display display = getWindowManager().getDefaultDisplay();
                // pic is rendered again on every click, so the bitmap always reflects the current
                // images.
                bitmap = View2BitmapUtils.convertViewToBitmap(pic, display);
                if (bitmap != null && inviteCodeBean != null) {
                    WeixinShareManager wsm = WeixinShareManager.getInstance(this);
                    // Scene argument 0 is used by this 微信 button and 1 by the 朋友圈 button below.
                    wsm.shareByWeixin(wsm.new ShareContentPic(bitmap), 0);
                } else {
                    ToastUtils.showToast(GlobalApplication.getContext(), "还未准备好！");
                }
                break;
            case R.id.ll_pyqpic://朋友圈
                if (!ClickUtils.isFastClick())
                    return;
                Display display1 = getWindowManager().getDefaultDisplay();
                bitmap = View2BitmapUtils.convertViewToBitmap(pic, display1);
                if (bitmap != null && inviteCodeBean != null) {
                    WeixinShareManager wsm = WeixinShareManager.getInstance(this);
                    wsm.shareByWeixin(wsm.new ShareContentPic(bitmap), 1);
                } else {
                    ToastUtils.showToast(GlobalApplication.getContext(), "还未准备好！");
                }
                break;
            case R.id.ll_wx://微信
                if (!ClickUtils.isFastClick())
                    return;
                if (inviteCodeBean != null) {
                    WXShare share = new WXShare(this);
                    // Shares the invite url with a fixed title, an empty description and
                    // R.mipmap.yqt as the image; a null url becomes the text "null".
                    share.shareUrl(0, this, inviteCodeBean.getData().getUrl() + "", "您的好友推荐了手提", "", R.mipmap.yqt);
                } else {
                    ToastUtils.showToast(GlobalApplication.getContext(), "还未准备好！");
                }


                break;
            case R.id.ll_pyq://朋友圈
                if (!ClickUtils.isFastClick())
                    return;
                if (inviteCodeBean != null) {
                    WXShare share = new WXShare(this);
                    share.shareUrl(1, this, inviteCodeBean.getData().getUrl() + "", "您的好友推荐了手提", "", R.mipmap.yqt);
                } else {
                    ToastUtils.showToast(GlobalApplication.getContext(), "还未准备好！");
                }


                break;
        }
    }
    /**
     * 申请运行时权限
     */
    public void requestRuntimePermission(String[] permissions, PermissionListener permissionListener) {
        // Stored before requesting, so the result callback knows whom to notify.
        mPermissionListener = permissionListener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            // Collects only the permissions not yet granted. For example, if
            // WRITE_EXTERNAL_STORAGE is already held, the list stays empty.
            if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            // Request code 1 matches the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);

        } else {
            // Nothing to ask for, so success is reported synchronously with no dialog.
            permissionListener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults and permissions share indexes, so each refused entry maps to its permission
        // name.
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // Results for other request codes are ignored here after the superclass has seen them.
        if (requestCode == 1 && mPermissionListener != null) {
            // A cancelled request arrives with empty arrays: that is no grant.
            if (grantResults.length > 0 && denied.isEmpty()) {
                mPermissionListener.onGranted();
            } else {
                // For example, one refused permission gives a one-item list; a cancelled request
                // gives an empty list.
                mPermissionListener.onDenied(denied);
            }
        }
    }

}
