/*
 * Collects an account and password, checks the account as it is typed, and sends the login through
 * IndexController, which answers on the shared handler. A reply with state 1 and parseable user
 * data stores the user and the logged-in flag. When that user has a mobile number, a second
 * request fetches a token and the screen closes only after that reply; otherwise it closes at
 * once. The error label doubles as a gate: while it is visible, tapping login sends nothing.
 */
package com.calsalix.hrwealththrough.view.my;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.controller.information.SetActionBarController;
import com.calsalix.hrwealththrough.controller.my.IndexController;
import com.calsalix.hrwealththrough.entity.my.ApiResult;
import com.calsalix.hrwealththrough.entity.my.UserInfo;
import com.calsalix.hrwealththrough.util.AppManager;
import com.calsalix.hrwealththrough.util.information.NetworkUtil;
import com.calsalix.hrwealththrough.util.information.Utils;
import com.calsalix.hrwealththrough.util.my.JsonUtils;
import com.calsalix.hrwealththrough.util.my.Validator;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    /**
     * tv_userlogin_err shows every validation and server message, and dologin reads its visibility
     * to decide whether a login may be sent.
     */
    private TextView title_mtext, tv_actionbar_content, forgot_password,
            tv_userlogin_err;
    private ImageView iv_actionbar_left;
    private ActionBar actionBar;
    private Button login_btn;
    /**
     * fl_fragmen is made visible only when a login request goes out and is hidden again by each
     * failure branch; success leaves it visible until the activity closes.
     */
    private FrameLayout fl_fragmen;

    private EditText editText_account;
    private EditText editText_password;

    /**
     * Both hold the latest parsed login reply and are written only by the handler.
     */
    private ApiResult apiResult;
    private UserInfo userInfo;

    // 获取消息
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 获取登录傲数据
                    String result = msg.obj.toString();
                    if (result != null) {
                        apiResult = JsonUtils.getApiResult(result);
                        // State 1 is success and -3 a disabled account; any other state is shown
                        // as a wrong account or password.
                        if (apiResult.getState() == 1) {
                            userInfo = JsonUtils.getUserInfo(apiResult
                                    .getDescr());
                            // A successful state whose user data does not parse is still reported
                            // as a bad account or password.
                            if (userInfo != null) {
                                // The user and the login flag are saved before the token request,
                                // so MyFragment's isUserLogin check sees the user as logged in
                                // even if no token reply arrives.
                                IndexController.setUserInfo(LoginActivity.this,
                                        userInfo);
                                IndexController.setUserLogin(
                                        LoginActivity.this, true);
                                // 已绑定手机号时获取token
                                if (userInfo.getMobile() != null
                                        && !userInfo.getMobile().isEmpty()) {
                                    // Passing this handler with code 1 routes the reply to the
                                    // token branch below, and that branch is what closes the
                                    // screen.
                                    IndexController.getRongToken(
                                            userInfo.getMobiledes(),
                                            userInfo.getNickname(),
                                            userInfo.getAvatar(), handler, 1);
                                } else {// 没有需要结束本activity
                                    AppManager.getInstance()
                                            .killActivity(LoginActivity.this);
                                }
                            } else {// 账号或密码有误
                                fl_fragmen.setVisibility(View.GONE);
                                tv_userlogin_err.setText("对不起，您输入的账号或密码有误");
                                tv_userlogin_err.setVisibility(View.VISIBLE);
                            }
                        } else if (apiResult.getState() == -3) {
                            tv_userlogin_err.setText("帐号已被禁用！！");
                            fl_fragmen.setVisibility(View.GONE);
                            tv_userlogin_err.setVisibility(View.VISIBLE);
                        } else {// 账号或密码有误
                            fl_fragmen.setVisibility(View.GONE);
                            tv_userlogin_err.setText("对不起，您输入的账号或密码有误");
                            tv_userlogin_err.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 1: // 获取标识符token值
                    String tokenResult = msg.obj.toString();
                    // An empty reply skips saving a token but still reaches the close below, so
                    // the login flow ends either way.
                    if (tokenResult != null && !"".equals(tokenResult)) {
                        String token = JsonUtils.getToken(tokenResult);
                        IndexController.setUserToken(LoginActivity.this, token);
                    }
                    AppManager.getInstance().killActivity(LoginActivity.this);// 拿到token后结束本activity
                    break;

                // Hides the request frame but leaves the error label alone, so a retry is possible
                // at once if the label was already hidden.
                case -1: // 服务器异常
                    Utils.initToast(LoginActivity.this, "服务器异常！！");
                    fl_fragmen.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initActionBar and initView, which look up views by id.
        setContentView(R.layout.activity_login);
        // Registers with AppManager; onDestroy and the back arrow both go through
        // AppManager.killActivity.
        AppManager.getInstance().addActivity(this);
        initActionBar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes the addActivity registration from onCreate before the framework tears the
        // activity down.
        AppManager.getInstance().killActivity(this);
        super.onDestroy();
    }

    private void initView() {
        fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
        fl_fragmen.setVisibility(View.GONE);
        forgot_password = (TextView) findViewById(R.id.forgot_password);
        forgot_password.setOnClickListener(this);

        login_btn = (Button) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);

        tv_userlogin_err = (TextView) findViewById(R.id.tv_userlogin_err);

        editText_account = (EditText) findViewById(R.id.editText_account);
        editText_password = (EditText) findViewById(R.id.editText_password);
        // Each edit of the account re-checks the trimmed text. A value Validator.isUsername
        // rejects shows the username error, and that error then blocks dologin until the account
        // becomes valid.
        editText_account.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (Validator.isUsername(s.toString().trim())) {// 验证用户名
                    tv_userlogin_err.setVisibility(View.GONE);
                } else {
                    tv_userlogin_err.setText("请输入正确的用户名！！");
                    tv_userlogin_err.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editText_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Editing the password clears the label only when the account is valid. This is
                // how a server message such as a wrong password is dismissed so the user can
                // retry; with an invalid account the username error stays.
                if (Validator.isUsername(editText_account.getText().toString()
                        .trim())) {// 验证用户名
                    tv_userlogin_err.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 执行登录操作
    private void dologin() {
        String account = editText_account.getText().toString().trim();
        String password = editText_password.getText().toString().trim();
        // Both values are trimmed first, so input of only spaces counts as empty; empty fields
        // show a prompt and send nothing.
        if (!"".equals(account) && !"".equals(password)) {
            // Any visible error, whether from validation or from an earlier server reply, makes
            // the tap do nothing.
            if (View.GONE == tv_userlogin_err.getVisibility()) {
                if (NetworkUtil.isNetworkConnected(this)) {
                    fl_fragmen.setVisibility(View.VISIBLE);
                    // The reply is delivered to handler with code 0, the login branch of
                    // handleMessage.
                    IndexController.userLogin(
                            editText_account.getText().toString().trim(),
                            editText_password.getText().toString().trim(),
                            handler, 0);
                } else {
                    Utils.initToast(this, "请检查您的网络连接");
                    fl_fragmen.setVisibility(View.GONE);
                }

            }
        } else {
            tv_userlogin_err.setVisibility(View.VISIBLE);
            tv_userlogin_err.setText("请输入用户名或密码！！");
        }
    }

    private void initActionBar() {
        actionBar = getActionBar();
        View view = LayoutInflater.from(this).inflate(
                R.layout.login_exit_actionbar, null);
        // 设置actionbar左边的返回、中间的标题、右边的注册
        SetActionBarController actionbarctrl = new SetActionBarController();
        // setActionbar installs the inflated custom view; the title and right-hand text lookups
        // follow it.
        actionbarctrl.setActionbar(view, actionBar);
        tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
        tv_actionbar_content.setText("登录");
        title_mtext = (TextView) findViewById(R.id.title_mtext);
        title_mtext.setVisibility(View.VISIBLE);
        // The right-hand action bar text serves as the register link handled in onClick.
        title_mtext.setText("注册");
        title_mtext.setTextColor(getResources().getColor(R.color.register));
        title_mtext.setOnClickListener(this);

        iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
        iv_actionbar_left.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgot_password: // 忘记密码
                Intent intent_password = new Intent();
                intent_password.setClass(this, FindPasswordActivity.class);
                this.startActivity(intent_password);
                break;
            case R.id.login_btn: // 登录按钮
                dologin();
                break;
            case R.id.iv_actionbar_left: // 左返回
                // The back arrow closes the screen through AppManager, the same way the login
                // branches close it.
                AppManager.getInstance().killActivity(this);
                break;
            case R.id.title_mtext: // 注册
                Intent intent = new Intent();
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

}
