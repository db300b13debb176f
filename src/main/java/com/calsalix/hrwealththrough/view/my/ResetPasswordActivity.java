/*
 * Screen for setting a new password after phone verification. It takes the mobile number and SMS
 * code from the launching intent and checks the two typed passwords locally. It then sends the
 * reset through IndexController, passing this activity's handler to receive the reply. The handler
 * parses the reply with JsonUtils, shows a toast chosen by the result state and hides the loading
 * overlay; on success it closes this screen and FindPasswordActivity through AppManager. The
 * activity registers with AppManager in onCreate and is removed again in onDestroy.
 */
package com.calsalix.hrwealththrough.view.my;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.controller.information.SetActionBarController;
import com.calsalix.hrwealththrough.controller.my.IndexController;
import com.calsalix.hrwealththrough.entity.my.ApiResult;
import com.calsalix.hrwealththrough.util.AppManager;
import com.calsalix.hrwealththrough.util.information.NetworkUtil;
import com.calsalix.hrwealththrough.util.my.JsonUtils;
import com.umeng.analytics.MobclickAgent;

public class ResetPasswordActivity extends Activity implements
		OnClickListener{

	/**
	 * New password and its confirmation; both are trimmed before any check.
	 */
	private EditText reset_password_start, reset_password_end;
	private Button reset_password_btn;
	/**
	 * Overwritten by each reply the handler parses.
	 */
	private ApiResult apiResult;
	/**
	 * Loading overlay: shown only while a reset request is in flight and hidden in both handler
	 * branches, so the form is usable again after any reply.
	 */
	private FrameLayout fl_fragmen;
	// actionbar
	private ActionBar actionBar;
	private TextView tv_actionbar_content;
	private ImageView iv_actionbar_left;

	private Intent intent;
	/**
	 * Mobile number and SMS code from the intent extras; they stay null if the extras are absent
	 * and are passed to resetPwd unchanged.
	 */
	private String mobile;
	private String msm_code;
	private TextView title_mtext;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// The network call is issued with what code 0; -1 means the server was unreachable.
			case 0:
				String result = msg.obj.toString();
				if (result != null) {
					apiResult = JsonUtils.getApiResult(result);

					if (apiResult != null) {
						// State 1 is success, -4 means the number has no bound account, and any
						// other state gives a generic failure toast.
						if (apiResult.getState() == 1) {
							Toast.makeText(ResetPasswordActivity.this, "重置密码成功,请登录！", Toast.LENGTH_LONG)
									.show();
							// Closing both screens removes the whole reset flow, not just this
							// step.
							AppManager.getInstance().killActivity(
									ResetPasswordActivity.this);
							AppManager.getInstance().killActivity(
									FindPasswordActivity.class);
						} else if (apiResult.getState() == -4) {
							Toast.makeText(ResetPasswordActivity.this,
									"该手机号没有绑定金融家账号！", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(ResetPasswordActivity.this, "修改密码失败！",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(ResetPasswordActivity.this, "服务器异常！", Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(ResetPasswordActivity.this, "服务器异常！", Toast.LENGTH_LONG).show();
				}
				fl_fragmen.setVisibility(View.GONE);
				break;
			case -1:
				Toast.makeText(ResetPasswordActivity.this, "服务器异常！", Toast.LENGTH_LONG).show();
				fl_fragmen.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);

		AppManager.getInstance().addActivity(this);

		initActionBar();
		initView();
		getIntentData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计时长代码
		MobclickAgent.onPageStart("ResetPasswordActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计页面
		MobclickAgent.onPageEnd("ResetPasswordActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().killActivity(this);
	}

	private void initView() {
		// fragment
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		// Hidden at start so no spinner shows before a request is sent.
		fl_fragmen.setVisibility(View.GONE);

		// 修改密码
		reset_password_start = (EditText) findViewById(R.id.reset_password_start);
		reset_password_end = (EditText) findViewById(R.id.reset_password_end);
		reset_password_btn = (Button) findViewById(R.id.reset_password_btn);
		reset_password_btn.setOnClickListener(this);
	}

	private void getIntentData() {
		intent = getIntent();
		mobile = intent.getStringExtra("mobile");
		msm_code = intent.getStringExtra("msm_code");
	}

	// 重置密码
	private void doresetpassword() {
		String password_start = reset_password_start.getText().toString()
				.trim();
		String password_end = reset_password_end.getText().toString().trim();
		// "> 5" after trimming means at least six characters: "abc12" (5) is rejected, "abc123"
		// (6) passes; both fields must pass before they are compared.
		if (password_start.length() > 5 && password_end.length() > 5) {
			if (!password_start.equals(password_end)) {
				Toast.makeText(ResetPasswordActivity.this, "确认密码跟新密码不一致!", Toast.LENGTH_LONG)
						.show();
				// Only the confirmation is cleared, so the user keeps the new password and retypes
				// the second field.
				reset_password_end.setText("");
			} else {
				// When offline nothing is sent and the overlay stays hidden, so no reply is
				// awaited.
				if (NetworkUtil.isNetworkConnected(this)) {
					fl_fragmen.setVisibility(View.VISIBLE);
					// The what code 0 given here is the value the handler's success branch
					// switches on.
					IndexController.resetPwd(mobile, password_start, msm_code,
							handler, 0);
				} else {
					Toast.makeText(this, "请检查当前网络连接！", Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(ResetPasswordActivity.this, "密码最少为6位！", Toast.LENGTH_LONG).show();
		}
	}

	// ActionBar
	private void initActionBar() {
		// ActionBar
		actionBar = getActionBar();
		SetActionBarController setActionBarController = new SetActionBarController();
		View view = LayoutInflater.from(this).inflate(
				R.layout.new_text_actionbar_bar, null);
		setActionBarController.setActionbar(view, actionBar);

		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		// Sets the bar title; the views looked up here are found by id after the bar has been set.
		tv_actionbar_content.setText("重置密码");
		
		title_mtext = (TextView) findViewById(R.id.title_mtext);
		title_mtext.setVisibility(View.VISIBLE);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		iv_actionbar_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_password_btn:
			doresetpassword();
			break;
		case R.id.iv_actionbar_left:
			// The back arrow closes the screen through AppManager, the same path used when the
			// reset succeeds.
			AppManager.getInstance().killActivity(this);
			break;
		default:
			break;
		}
	}


}
