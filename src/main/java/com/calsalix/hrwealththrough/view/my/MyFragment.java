/*
 * Shows the personal centre, switching between a logged-in panel and a logged-out panel according
 * to the login flag stored through IndexController. onActivityCreated wires the views, chooses the
 * panel, refreshes the stored user's details from the server and fetches the latest app version.
 * onResume repeats the panel choice and the user refresh, so returning from LoginActivity updates
 * the screen. Both server replies arrive on the shared handler: code 0 stores fresh user info and
 * redraws it, and code 1 records the latest version code that do_update compares. Other actions
 * are logout, cache clearing, phone binding and opening other screens.
 */
package com.calsalix.hrwealththrough.view.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.controller.my.IndexController;
import com.calsalix.hrwealththrough.controller.my.UserController;
import com.calsalix.hrwealththrough.entity.my.ApiResult;
import com.calsalix.hrwealththrough.entity.my.UserInfo;
import com.calsalix.hrwealththrough.entity.my.Version;
import com.calsalix.hrwealththrough.util.information.AsyncBitmapLoader;
import com.calsalix.hrwealththrough.util.information.ImageCallBack;
import com.calsalix.hrwealththrough.util.information.NetworkUtil;
import com.calsalix.hrwealththrough.util.information.Utils;
import com.calsalix.hrwealththrough.util.my.CircularImage;
import com.calsalix.hrwealththrough.util.my.FileSizeUtils;
import com.calsalix.hrwealththrough.util.my.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 个人中心
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    private Button login_btn, register_btn, login_exit, change_nickname_btn;
    private RelativeLayout about_relativeLayout, qingkong_relativeLayout,
            bingding_relativeLayout, relativeLayout_jianyi, version_update;
    private LinearLayout nologin_linearLayout, havelogin_linearLayout,
            linearLayout_exit, linearLayout_Binding_phone;
    private TextView user_nickname, huan_cun_size, phone_number;
    /**
     * user_icon shows the avatar loaded by initData and goes back to the default drawable on
     * logout.
     */
    private CircularImage user_icon;

    private ApiResult apiResult;
    private UserInfo userInfo;
    /**
     * asyn is created in initView and used by initData to load the avatar.
     */
    private AsyncBitmapLoader asyn;

    /**
     * app_version and latestVersionCode are filled only by the version reply; do_update forwards
     * app_version to the update screen.
     */
    private Version app_version;

    private int latestVersionCode;

    private PopupWindow popupWindow_update;

    /**
     * The root view is kept across onCreateView calls, so the same inflated layout is reused when
     * the fragment's view is recreated.
     */
    private View view;

    // 获取消息
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 获取用户的数据
                    String result = msg.obj.toString();
                    // result is dereferenced here, so its null check below never guards anything:
                    // a null reply has already thrown at msg.obj.toString.
                    Log.i("dev", "2015.12.16------MyFragment>用户信息"
                            + result.toString());
                    if (result != null && getActivity() != null) {// 已离开界面时不再处理
                        apiResult = JsonUtils.getApiResult(result);
                        if (apiResult.getState() == 1) {
                            userInfo = JsonUtils.getUserInfo(apiResult
                                    .getDescr());
                            // Fresh info replaces the stored copy before initData runs, because
                            // initData reads the user back through IndexController rather than
                            // from this field.
                            if (userInfo != null && !userInfo.equals("")) { // 有数据
                                IndexController.setUserInfo(getActivity(),
                                        userInfo);
                                initData();
                            }
                        }
                    }

                    break;

                case 1: // 获取服务器最新版本号
                    String result1 = msg.obj.toString();
                    // A null parse leaves latestVersionCode at its previous value, so an earlier
                    // successful reply still drives do_update.
                    app_version = JsonUtils.getVersion(result1);
                    if (app_version != null) {
                        latestVersionCode = app_version.getVersion_code();

                    } else if (getActivity() != null) {
                        Utils.initToast(getActivity(), "请求失败");
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {// 页面第一次加载
            // Inflated without a parent, so it takes no layout params from container; the check
            // below detaches it before it is returned again.
            view = inflater.inflate(R.layout.my_fragment, null);

        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because chooseView, getUserInfo and initData use the fields it
        // assigns; getView is non-null here because onCreateView has already returned the root.
        initView();
        chooseView();
        getUserInfo();
        getversionCode();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyFragment");
        // The null check covers a resume that comes before initView has assigned the label.
        if (huan_cun_size != null) {
            // The cache size is read from the "iamge" folder under the app cache directory, the
            // same path doclearcache deletes; SIZETYPE_MB selects the unit that is
            // printed as "M".
            huan_cun_size.setText("当前缓存："
                    + FileSizeUtils.getFileOrFilesSize(getActivity()
                    .getApplicationContext().getCacheDir()
                    .getAbsolutePath()
                    + "/iamge", FileSizeUtils.SIZETYPE_MB) + "M");
        }

        // Runs on every resume, so a login or logout done in another screen shows here; the
        // version, by contrast, is fetched only from onActivityCreated.
        chooseView();
        getUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyFragment");
    }

    private void initView() {
        asyn = new AsyncBitmapLoader(getActivity());
        user_icon = (CircularImage) getView().findViewById(R.id.user_icon);
        user_nickname = (TextView) getView().findViewById(R.id.user_nickname);
        huan_cun_size = (TextView) getView().findViewById(R.id.huan_cun_size);
        login_btn = (Button) getView().findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        register_btn = (Button) getView().findViewById(R.id.register_btn);
        register_btn.setOnClickListener(this);
        login_exit = (Button) getView().findViewById(R.id.login_exit);
        login_exit.setOnClickListener(this);

        change_nickname_btn = (Button) getView().findViewById(
                R.id.change_nickname_btn);
        change_nickname_btn.setOnClickListener(this);

        about_relativeLayout = (RelativeLayout) getView().findViewById(
                R.id.about_relativeLayout);
        about_relativeLayout.setOnClickListener(this);

        qingkong_relativeLayout = (RelativeLayout) getView().findViewById(
                R.id.qingkong_relativeLayout);
        qingkong_relativeLayout.setOnClickListener(this);
        nologin_linearLayout = (LinearLayout) getView().findViewById(
                R.id.nologin_linearLayout);
        havelogin_linearLayout = (LinearLayout) getView().findViewById(
                R.id.havelogin_linearLayout);
        linearLayout_exit = (LinearLayout) getView().findViewById(
                R.id.linearLayout_exit);
        linearLayout_Binding_phone = (LinearLayout) getView().findViewById(
                R.id.linearLayout_Binding_phone);
        phone_number = (TextView) getView().findViewById(R.id.phone_number);
        bingding_relativeLayout = (RelativeLayout) getView().findViewById(
                R.id.bingding_relativeLayout);
        bingding_relativeLayout.setOnClickListener(this);
        relativeLayout_jianyi = (RelativeLayout) getView().findViewById(
                R.id.relativeLayout_jianyi);
        relativeLayout_jianyi.setOnClickListener(this);

        version_update = (RelativeLayout) getView().findViewById(
                R.id.version_update);
        version_update.setOnClickListener(this);
    }

    // 显示界面
    private void chooseView() {
        if (IndexController.isUserLogin(getActivity())) {// 已经登录
            havelogin_linearLayout.setVisibility(View.VISIBLE);
            nologin_linearLayout.setVisibility(View.GONE);
            linearLayout_exit.setVisibility(View.VISIBLE);
            linearLayout_Binding_phone.setVisibility(View.VISIBLE);
        } else {// 没有登录
            nologin_linearLayout.setVisibility(View.VISIBLE);
            havelogin_linearLayout.setVisibility(View.GONE);
            linearLayout_exit.setVisibility(View.GONE);
            linearLayout_Binding_phone.setVisibility(View.GONE);
        }
    }

    // 获取用户信息
    private void getUserInfo() {
        // When online and logged in, this requests details for the stored uid, and the reply comes
        // back on code 0. When offline, it warns and, if logged in, draws the locally stored
        // details instead. When logged out and online, it does nothing.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            if (IndexController.isUserLogin(getActivity())) {// 已经登录
                // The uid comes from the locally stored UserInfo that login saved.
                int uid = IndexController.getUserInfo(getActivity()).getUid();
                IndexController.requestUserInfo(uid, handler, 0);
            }
        } else {
            Utils.initToast(getActivity(), "请检查您的网络连接");
            if (IndexController.isUserLogin(getActivity())) {// 已经登录
                initData();
            }
        }
    }

    // 页面加载显示的数据
    private void initData() {
        // All three values are read from the stored user, so the screen shows whatever the last
        // setUserInfo saved.
        String nickname = IndexController.getUserInfo(getActivity())
                .getNickname();// 昵称
        String avatar = IndexController.getUserInfo(getActivity()).getAvatar();// 头像
        String mobile = IndexController.getUserInfo(getActivity()).getMobile();
        if (nickname != null) { // 设置昵称
            user_nickname.setText(nickname);
        }
        // A null or empty mobile shows the binding prompt instead of a number.
        if (mobile != null && !mobile.isEmpty()) {// 已绑定
            phone_number.setText(mobile);
        } else {// 未绑定
            phone_number.setText("未绑定手机,点击绑定！");
        }
        if (avatar != null) {
            // The loader may return a bitmap at once, which is set just below, or deliver one
            // later through the callback, which sets it on the image view it is given.
            Bitmap bitmap = asyn.loaderBitmap(user_icon, avatar,
                    new ImageCallBack() {
                        @Override
                        public void imageLoader(ImageView imageView,
                                                Bitmap bitmap) {
                            if (imageView != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    }, 1);
            if (bitmap != null) {
                user_icon.setImageBitmap(bitmap);
            }
        }
    }

    private void dologin_exit() {
        // Clears the flag, so later getUserInfo calls send no request, and overwrites the stored
        // user with an empty UserInfo; the panel changes below match chooseView's logged-out
        // branch.
        IndexController.setUserLogin(getActivity(), false);
        IndexController.setUserInfo(getActivity(), new UserInfo());
        nologin_linearLayout.setVisibility(View.VISIBLE);
        havelogin_linearLayout.setVisibility(View.GONE);
        linearLayout_exit.setVisibility(View.GONE);
        linearLayout_Binding_phone.setVisibility(View.GONE);
        user_icon.setImageResource(R.drawable.user_icon);
    }

    // 绑定手机号
    private void dobindingphone() {
        // Whether a phone is bound is judged by mobiledes here. A non-empty value only shows a
        // toast; otherwise the binding screen opens.
        String mobiledes = IndexController.getUserInfo(getActivity())
                .getMobiledes();
        if (mobiledes != null && !mobiledes.isEmpty()) {// 已经绑定手机
            Utils.initToast(getActivity(), "手机号码已绑定！");
        } else {// 未绑定手机,进入绑定手机页面
            Intent intent_binding = new Intent();
            intent_binding.setClass(getActivity(), BindingMobilePhoneActivity.class);
            startActivity(intent_binding);
        }
    }

    // 执行缓存清理操作
    private void doclearcache() {
        // Deletes the same "iamge" cache folder that onResume measures, then measures it again.
        File file = new File(getActivity().getApplicationContext()
                .getCacheDir().getAbsolutePath() + "/iamge/");
        FileSizeUtils.DeleteFile(file);

        double size = FileSizeUtils
                .getFileOrFilesSize(getActivity().getApplicationContext()
                        .getCacheDir().getAbsolutePath() + "/iamge", FileSizeUtils.SIZETYPE_MB);
        // Success is reported only when the new size is exactly 0, but the label is updated either
        // way; for example, an emptied folder gives "当前缓存：0.0M", since a double prints with a
        // decimal.
        if (size == 0) {
            Utils.initToast(getActivity(), "缓存清理成功！");
        }
        huan_cun_size.setText("当前缓存：" + size + "M");

    }

    // 软件版本升级
    private void do_update() {
        // latestVersionCode stays 0 until the version reply arrives, so tapping before then, or
        // after a failed request, always reports the app as current.
        if (latestVersionCode > UserController.getAppVersionCode(getActivity())) {// 判断是否是最新版本
            // Only a strictly greater server code opens the update screen; an equal code counts as
            // current.
            Intent intent_update = new Intent();
            // Putting app_version into an extra requires Version to be Serializable or Parcelable,
            // the object types putExtra accepts.
            intent_update.putExtra("app_version", app_version);
            intent_update.setClass(getActivity(), UpdateVersionActivity.class);
            getActivity().startActivity(intent_update);
        } else {
            Utils.initToast(getActivity(), "您当期已经是最新版本了!");
        }

    }

    // 获取服务器最新版本号
    private void getversionCode() {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // Called only from onActivityCreated; the reply is handled under code 1.
            UserController.getVersion(handler, 1);
        } else {
            Utils.initToast(getActivity(), "请检查您的网络！");
        }
    }

    @Override
    public void onClick(View v) {
        // The buttons of both panels share this listener: login and register open their screens,
        // while logout and cache clearing act in place.
        switch (v.getId()) {
            case R.id.change_nickname_btn: // 修改昵称
                Intent intent_nickname = new Intent();
                intent_nickname.setClass(getActivity(),
                        ChangeNicknameActivity.class);
                startActivity(intent_nickname);
                break;
            case R.id.login_btn: // 登录
                Intent intent_login = new Intent();
                intent_login.setClass(getActivity(), LoginActivity.class);
                startActivity(intent_login);
                break;
            case R.id.bingding_relativeLayout: // 绑定手机号
                dobindingphone();
                break;
            case R.id.relativeLayout_jianyi: // 意见反馈
                Intent intent_jianyi = new Intent();
                intent_jianyi.setClass(getActivity(), OpinionActivity.class);
                startActivity(intent_jianyi);
                break;

            case R.id.qingkong_relativeLayout: // 执行清空缓存
                doclearcache();
                break;
            case R.id.about_relativeLayout: // 关于我们
                Intent intent_us = new Intent();
                intent_us.setClass(getActivity(), AboutActivity.class);
                startActivity(intent_us);
                break;
            case R.id.version_update: // 软件版本升级
                do_update();
                break;
            case R.id.login_exit: // 执行退出登录
                dologin_exit();
                break;
            case R.id.register_btn: // 注册
                Intent intent_register = new Intent();
                intent_register.setClass(getActivity(), RegisterActivity.class);
                startActivity(intent_register);
                break;
            default:
                break;
        }

    }

}
