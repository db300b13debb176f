/*
 * Runs the bind-phone screen, where the user requests an SMS code, enters it with a login
 * password, and binds the number to their account. dogetcode sends the code request and starts a
 * 60-second TimeCount; the handler stores the code the server returns in msm_code. dobinding
 * checks the typed code against msm_code before it sends the bind request. The countDown field is
 * shared by the click path, the timer and the handler, and it gates repeat code requests.
 * fl_fragmen is the waiting overlay, shown for the bind request and hidden when the reply arrives.
 */
package com.calsalix.hrwealththrough.view.my;

import android.app.ActionBar;
import android.app.Activity;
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
import com.calsalix.hrwealththrough.util.information.Utils;
import com.calsalix.hrwealththrough.util.my.JsonUtils;
import com.calsalix.hrwealththrough.util.my.Validator;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定手机活动
 * 
 */
public class BindingMobilePhoneActivity extends Activity implements
		OnClickListener {
	private EditText binding_phone_number, binding_yanzheng_code,
			login_password;
	private TextView binding_text_yanzheng;
	private Button binding_btn;
	private ApiResult apiResult;
	/**
	 * mobile is the number captured at the last code request. msm_code is the code the server
	 * returned for it, and it stays null until a successful reply arrives.
	 */
	private String mobile = null, msm_code = null;
	/**
	 * Non-null while a 60-second resend window is running. dogetcode refuses new requests until
	 * TimeCount.onFinish or a failed bind sets it back to null.
	 */
	private TimeCount countDown = null;

	private ImageView iv_actionbar_left;
	private TextView tv_actionbar_content;
	private ActionBar actionBar;
	private TextView title_mtext;
	private FrameLayout fl_fragmen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindingmobilephone);
		// Registers the activity with AppManager, and every close path on this screen goes through
		// killActivity.
		AppManager.getInstance().addActivity(this);
		initActionBar();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause so analytics records how long this page was visible.
		MobclickAgent.onPageStart("BindingMobilePhoneActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BindingMobilePhoneActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 销毁
	 */
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().killActivity(this);

	}

	private void initView() {
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		fl_fragmen.setVisibility(View.GONE);
		
		binding_phone_number = (EditText) findViewById(R.id.binding_phone_number);
		binding_phone_number.setInputType(InputType.TYPE_CLASS_PHONE);
		binding_yanzheng_code = (EditText) findViewById(R.id.binding_yanzheng_code);
		binding_yanzheng_code.setInputType(InputType.TYPE_CLASS_PHONE);
		login_password = (EditText) findViewById(R.id.login_password);
		binding_text_yanzheng = (TextView) findViewById(R.id.binding_text_yanzheng);
		binding_text_yanzheng.setOnClickListener(this);
		binding_btn = (Button) findViewById(R.id.binding_btn);
		binding_btn.setOnClickListener(this);
	}

	/**
	 * 获取短信验证码
	 */
	private void dogetcode() {
		mobile = binding_phone_number.getText().toString().trim();
		// A tap during the countdown is ignored silently, so only one code request is made per
		// 60-second window.
		if (countDown == null) {
			if (Validator.isMobile(mobile)) {// 如果是合法的手机号码
				if (NetworkUtil.isNetworkConnected(this)) {
					// The server reply comes back to handler as what 0.
					IndexController.getMsmCode(mobile, handler, 0);// 获取短信验证码
					// 60000 ms in total with a tick every 1000 ms, so the label counts down once
					// per second.
					countDown = new TimeCount(60000, 1000);
					countDown.start();
					binding_text_yanzheng.setText("60秒后重发");
				} else {
					Toast.makeText(this, "请检查当前网络连接！", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(this, "请输入正确手机号码", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 进行绑定
	 */
	private void dobinding() {

		String phonenumber = binding_phone_number.getText().toString().trim();
		String code = binding_yanzheng_code.getText().toString().trim();
		String login_pwd = login_password.getText().toString().trim();
		// The uid is read before any of the checks, so it is fetched even when validation fails.
		int uid = IndexController.getUserInfo(this).getUid();
		if (NetworkUtil.isNetworkConnected(this)) {
			if (phonenumber.length() > 0 && Validator.isMobile(phonenumber)) {
				// msm_code is still null if no code reply has succeeded, and equals(null) is
				// false, so binding is refused until the server has supplied a code.
				if (code.equals(msm_code)) {
					// length > 5 means at least six characters; "abc12" has 5 and is rejected.
					if (login_pwd.length() > 5) {
						fl_fragmen.setVisibility(View.VISIBLE);//显示等待界面
						// Sends the number stored by dogetcode together with the server-supplied
						// code, and the reply arrives as what 1.
						IndexController.bindingMoblie(uid, mobile, login_pwd,
								msm_code, handler, 1);
					} else {
						Toast.makeText(this, "登录密码最少六位！", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this, "请输入正确的验证码！", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "请检查当前网络连接！", Toast.LENGTH_LONG).show();
		}
	}

	// 定时器
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		public void onFinish() {// 计时完毕时触发
			countDown = null;
			binding_text_yanzheng.setText("获取验证码");
		}

		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates, so 45300 ms remaining shows "45秒后重发".
			binding_text_yanzheng.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}

	/**
	 * Dispatches network replies by msg.what: 0 is the code request, 1 is the bind request, and -1
	 * is a server failure.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 获得短信验证码
				String httpBody = msg.obj.toString();
				if (httpBody != null) {
					apiResult = JsonUtils.getApiResult(httpBody);
					// State 1 means success, and descr then carries the SMS code that dobinding
					// compares against.
					if (apiResult.getState() == 1) {
						msm_code = apiResult.getDescr();
					}
				}
				break;
			case 1:// 手机号绑定请求
				String body = msg.obj.toString();
				if (body != null) {
					apiResult = JsonUtils.getApiResult(body);
					if (apiResult.getState() == 1) {
						Utils.initToast(BindingMobilePhoneActivity.this, "手机号绑定成功！");
						// A successful bind closes the screen.
						AppManager.getInstance().killActivity(BindingMobilePhoneActivity.this);
					} else {
						Toast.makeText(
								BindingMobilePhoneActivity.this,
								apiResult.getDescr() + "!",
								Toast.LENGTH_LONG).show();
						// After a failed bind, the timer is cancelled and the typed code is
						// cleared, so the user can request a fresh code straight away.
						if(countDown != null){
							countDown.cancel();
						}
						countDown = null;
						binding_text_yanzheng.setText("获取验证码");
						binding_yanzheng_code.setText("");
					}
				} else {
					Toast.makeText(BindingMobilePhoneActivity.this,
							"服务器异常！", Toast.LENGTH_LONG).show();
				}
				// The overlay is hidden after every bind reply, whatever its outcome.
				fl_fragmen.setVisibility(View.GONE);//隐藏等待界面
				break;
			case -1:// 服务器异常
				Toast.makeText(BindingMobilePhoneActivity.this,
						"服务器异常！", Toast.LENGTH_LONG).show();
				fl_fragmen.setVisibility(View.GONE);//隐藏等待界面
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
		// Installs the shared custom action-bar layout. The title and back views below are looked
		// up after this step.
		setActionBarController.setActionbar(LayoutInflater.from(this).inflate(
				R.layout.new_text_actionbar_bar, null), actionBar);
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		tv_actionbar_content.setText("绑定手机");
		title_mtext = (TextView) findViewById(R.id.title_mtext);
		title_mtext.setVisibility(View.VISIBLE);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		iv_actionbar_left.setOnClickListener(this);
	}

	/**
	 * Routes the three clickable views. The back arrow closes the screen through AppManager.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.binding_text_yanzheng:
			dogetcode();
			break;
		case R.id.binding_btn:
			dobinding();
			break;
		case R.id.iv_actionbar_left:
			AppManager.getInstance().killActivity(this);
			break;
		default:
			break;
		}
	}

}
