/*
 * Runs the first step of password recovery, which checks that the user controls a phone number
 * before moving on to the reset screen. getCode requests an SMS code and starts a 60-second
 * TimeCount, and the handler keeps the code the server returns in msm_code. donextstep compares
 * the typed code with msm_code and opens ResetPasswordActivity for a result. onActivityResult
 * resets the timer and the code field when the result code is 1.
 */
package com.calsalix.hrwealththrough.view.my;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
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
import com.calsalix.hrwealththrough.util.my.Validator;
import com.umeng.analytics.MobclickAgent;

/**
 * 输入验证码activity 重置密码
 */
public class FindPasswordActivity extends Activity implements
		OnClickListener {
	private EditText phone_number, verification_code;

	private TextView text_yanzheng;

	private Button next_step_btn;
	private ApiResult apiResult;
	/**
	 * Non-null while the 60-second resend window runs, and getCode does nothing until it is
	 * cleared.
	 */
	private TimeCount countDown = null;
	/**
	 * msm_code is the server-supplied code, null until a successful reply. mobile is the number
	 * captured at the last code request.
	 */
	private String msm_code = null, mobile = null;

	private ImageView iv_actionbar_left;
	private TextView tv_actionbar_content;
	private ActionBar actionBar;
	private TextView title_mtext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpassword);
		AppManager.getInstance().addActivity(this);
		initActionBar();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FindPasswordActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FindPasswordActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 销毁
	 */
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().killActivity(this);
	}

	/**
	 * A result code of 1 is treated as a completed reset. The timer is cancelled and cleared so
	 * that a new code can be requested at once.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1) {// 重置密码成功，重置倒计时和验证码
			if (countDown != null) {
				countDown.cancel();
			}
			countDown = null;
			text_yanzheng.setText("获取验证码");
			verification_code.setText("");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initView() {
		text_yanzheng = (TextView) findViewById(R.id.text_yanzheng);
		text_yanzheng.setOnClickListener(this);
		phone_number = (EditText) findViewById(R.id.phone_number);
		phone_number.setInputType(InputType.TYPE_CLASS_PHONE);
		verification_code = (EditText) findViewById(R.id.verification_code);
		verification_code.setInputType(InputType.TYPE_CLASS_PHONE);
		next_step_btn = (Button) findViewById(R.id.next_step_btn);
		next_step_btn.setOnClickListener(this);
	}

	/**
	 * 获取短信验证码
	 */
	private void getCode() {
		mobile = phone_number.getText().toString().trim();
		// Taps during the countdown are ignored, which gives one request per window.
		if (countDown == null) {
			if (Validator.isMobile(mobile)) {// 如果是合法的手机号码
				if (NetworkUtil.isNetworkConnected(this)) {
					// The reply arrives on handler as what 0.
					IndexController.getMsmCode(mobile, handler, 0);// 获取短信验证码
					// 60000 ms in total with ticks every 1000 ms.
					countDown = new TimeCount(60000, 1000);
					countDown.start();
					text_yanzheng.setText("60秒后重发");
				} else {
					Toast.makeText(this, "请检查当前网络连接！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 对手机号，验证码进行验证
	 */
	private void donextstep() {
		String code = verification_code.getText().toString().trim();
		String mobile_text = phone_number.getText().toString().trim();
		// The number currently in the field must be valid, even though the extras use the number
		// stored by getCode.
		if (mobile_text.length() > 0 && Validator.isMobile(mobile_text)) {
			// If no code has arrived, msm_code is null and equals fails, so the user cannot go on
			// without a server-issued code.
			if (code != null && code.equals(msm_code)) {
				Intent intent = new Intent();
				intent.setClass(FindPasswordActivity.this,
						ResetPasswordActivity.class);
				// Passes the number captured by getCode and the typed code to the reset screen.
				intent.putExtra("mobile", mobile);
				intent.putExtra("msm_code", code);
				// Request code 0. The outcome is handled in onActivityResult.
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(this, "请输入正确的短信验证码！", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_LONG).show();
		}
	}

	// 定时器
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		public void onFinish() {// 计时完毕时触发
			// Clearing countDown re-enables getCode.
			countDown = null;
			text_yanzheng.setText("获取验证码");
		}

		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates, so 30999 ms remaining shows "30秒后重发".
			text_yanzheng.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}

	/**
	 * Only what 0 is handled here. Any other code, -1 included, falls through to default and shows
	 * nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 获得短信验证码
				String httpBody = msg.obj.toString();
				if (httpBody != null) {
					apiResult = JsonUtils.getApiResult(httpBody);
					// State 1 means success, and descr then carries the code that donextstep
					// checks.
					if (apiResult.getState() == 1) {
						msm_code = apiResult.getDescr();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 初始化actionBar
	 */
	private void initActionBar() {
		actionBar = getActionBar();// 获得实例
		SetActionBarController setActionBarController = new SetActionBarController();
		setActionBarController.setActionbar(LayoutInflater.from(this).inflate(
				R.layout.new_text_actionbar_bar, null), actionBar);
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		tv_actionbar_content.setText("找回密码");
		title_mtext = (TextView) findViewById(R.id.title_mtext);
		title_mtext.setVisibility(View.VISIBLE);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		iv_actionbar_left.setOnClickListener(this);
	}

	/**
	 * Routes the code-request label, the next-step button and the back arrow, which closes the
	 * screen through AppManager.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_yanzheng:
			getCode();
			break;
		case R.id.next_step_btn:
			donextstep();
			break;
		case R.id.iv_actionbar_left:
			AppManager.getInstance().killActivity(this);
			break;
		default:
			break;
		}

	}

}
