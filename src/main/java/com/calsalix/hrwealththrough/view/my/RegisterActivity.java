/*
 * Runs a registration screen with username and password fields plus a captcha image generated
 * locally by Code. Text watchers on both fields validate as the user types and write the first
 * problem into tv_userlogin_err. That label being hidden is the gate doregister checks before
 * submitting. A valid submission calls IndexController.UserRegist with message code 0. On state 1
 * the handler logs in at once with the same credentials through userLogin and message code 1. That
 * login reply stores the UserInfo and the logged-in flag through IndexController, then closes both
 * LoginActivity and this screen via AppManager.
 */
package com.calsalix.hrwealththrough.view.my;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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
import com.calsalix.hrwealththrough.entity.my.UserInfo;
import com.calsalix.hrwealththrough.util.AppManager;
import com.calsalix.hrwealththrough.util.information.NetworkUtil;
import com.calsalix.hrwealththrough.util.information.Utils;
import com.calsalix.hrwealththrough.util.my.Code;
import com.calsalix.hrwealththrough.util.my.JsonUtils;
import com.calsalix.hrwealththrough.util.my.Validator;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegisterActivity extends Activity implements View.OnClickListener {
	protected static final String TAG = "RegisterActivity";
	private ActionBar actionBar;
	private ImageView iv_actionbar_left;
	private TextView tv_actionbar_content;
	private TextView title_mtext;
	private FrameLayout fl_fragmen;
	private EditText register_pwd;
	private EditText register_zhanghao;
	private TextView tv_userlogin_err;
	private EditText register_yanzhengma;
	private ImageView iv_regist_code;
	private Bitmap bitmap_code;
	/**
	 * Stays null until the captcha image is tapped with both fields filled. Since equals(null) is
	 * false, registration cannot go through before a captcha exists.
	 */
	private String code = null;
	private Button register_btn;
	private ApiResult apiResult;
	private UserInfo userInfo;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String result = msg.obj.toString();
				if (result != null) {
					// This local variable shadows the apiResult field; the login branch below uses
					// the field instead.
					ApiResult apiResult = JsonUtils.getApiResult(result);
					if (apiResult.getState() == 1) {
						MobclickAgent.onEvent(RegisterActivity.this, "Register");
						// Registration succeeded, log the new user in right away
						IndexController.userLogin(loginname, password,
								handler, 1);

						Toast.makeText(RegisterActivity.this, "注册成功！",
								Toast.LENGTH_LONG).show();

					} else {
						Toast.makeText(RegisterActivity.this,
								apiResult.getDescr(), Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(RegisterActivity.this, "服务器异常！！",
							Toast.LENGTH_LONG).show();
				}
				// The overlay is hidden once the registration reply is handled, before the
				// follow-up login reply arrives.
				fl_fragmen.setVisibility(View.GONE);
				break;

			case 1:
				String result_login = msg.obj.toString();
				if (result_login != null) {
					RegisterActivity.this.apiResult = JsonUtils.getApiResult(result_login);
					if (RegisterActivity.this.apiResult.getState() == 1) {

						// On a login state of 1, descr carries the user JSON. If parsing it gives
						// null, the generic wrong-credentials message is shown instead of logging
						// in.
						userInfo = JsonUtils.getUserInfo(RegisterActivity.this.apiResult.getDescr());
						if (userInfo != null) {
							IndexController.setUserInfo(RegisterActivity.this,
									userInfo);
							IndexController.setUserLogin(RegisterActivity.this,
									true);
							Utils.initToast(RegisterActivity.this, "登录成功！");
							// Closing LoginActivity as well means going back after registration
							// does not return to the login form.
							AppManager.getInstance().killActivity(
									LoginActivity.class);
							AppManager.getInstance().killActivity(
									RegisterActivity.this);
						} else {
							tv_userlogin_err.setText("对不起，您输入的账号或密码有误");
							tv_userlogin_err.setVisibility(View.VISIBLE);

						}

					} else if (RegisterActivity.this.apiResult.getState() == -3) {
						tv_userlogin_err.setText("帐号已被禁用！！");
						tv_userlogin_err.setVisibility(View.VISIBLE);
					} else {
						tv_userlogin_err.setText("对不起，您输入的账号或密码有误");
						tv_userlogin_err.setVisibility(View.VISIBLE);
					}
				}
				break;
			case -1:
				Utils.initToast(RegisterActivity.this, "服务器异常！！");
				fl_fragmen.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		AppManager.getInstance().addActivity(this);
		initActionBar();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegisterActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
	}

	private void initView() {
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		fl_fragmen.setVisibility(View.GONE);
		register_zhanghao = (EditText) findViewById(R.id.register_zhanghao);
		register_yanzhengma = (EditText) findViewById(R.id.register_yanzhengma);
		// The captcha field uses the phone keypad type for input.
		register_yanzhengma.setInputType(InputType.TYPE_CLASS_PHONE);
		register_pwd = (EditText) findViewById(R.id.register_pwd);
		tv_userlogin_err = (TextView) findViewById(R.id.tv_userlogin_err);
		iv_regist_code = (ImageView) findViewById(R.id.iv_regist_code);
		iv_regist_code.setOnClickListener(this);
		register_btn = (Button) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(this);
		// Username checks run in order: Validator.isUsername must accept the trimmed text and it
		// must contain no underscore, then the first character must be an ASCII letter, then the
		// password must be 6 to 18 characters. For example, "a_b" fails the underscore check
		// because stringFilter gives "ab", which differs from "a_b".
		register_zhanghao.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String filtered = stringFilter(s.toString());
				if (Validator.isUsername(s.toString().trim())
						&& filtered.equals(s.toString().trim())) {
					boolean startsWithLetter = Pattern.matches("[a-zA-Z]",
							s.toString().substring(0, 1));
					if (startsWithLetter) {
						tv_userlogin_err.setVisibility(View.GONE);
						// Even with a valid username, the label still shows the password-length
						// problem, so typing a good name cannot clear an error the password still
						// has.
						if (register_pwd.getText().toString().trim().length() < 6
								|| register_pwd.getText().toString().trim()
										.length() > 18) {
							tv_userlogin_err.setVisibility(View.VISIBLE);
							tv_userlogin_err.setText("设置密码长度请在6-18位之间！");
						}
					} else {
						tv_userlogin_err.setText("用户名首位必须是字母！！");
						tv_userlogin_err.setVisibility(View.VISIBLE);
					}

				} else {
					tv_userlogin_err.setVisibility(View.VISIBLE);
					tv_userlogin_err.setText("用户名在2—20个字符之间,只允许字母跟数字。");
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
		// The password watcher checks length first. More than 5 and fewer than 19 means 6 to 18,
		// so 5 or 19 characters fail and 6 or 18 pass. Only then does it recheck the current
		// username the same way, so either field can clear or set the shared error label.
		register_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String name = register_zhanghao.getText().toString().trim();
				String filtered = stringFilter(name);
				if (s.toString().trim().length() > 5
						&& s.toString().trim().length() < 19) {
					tv_userlogin_err.setVisibility(View.GONE);
					if (Validator.isUsername(name)
							&& filtered.equals(name)) {
						if (register_pwd.getText().toString().trim().length() > 0) {
							boolean startsWithLetter = Pattern.matches("[a-zA-Z]",
									register_zhanghao.getText().toString()
											.substring(0, 1));
							if (startsWithLetter) {
								tv_userlogin_err.setVisibility(View.GONE);
							} else {
								tv_userlogin_err.setText("用户名首位必须是字母！！");
								tv_userlogin_err.setVisibility(View.VISIBLE);
							}
						}
					} else {
						tv_userlogin_err.setVisibility(View.VISIBLE);
						tv_userlogin_err.setText("用户名在2—20个字符之间,只允许字母跟数字。");
					}
				} else {
					tv_userlogin_err.setVisibility(View.VISIBLE);
					tv_userlogin_err.setText("设置密码长度请在6-18位之间！");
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

	/**
	 * Removes underscores and trims the result. Callers compare its output with the trimmed input,
	 * so any difference means the name contained an underscore.
	 */
	protected String stringFilter(String str) throws PatternSyntaxException {
		String regEx = "[_]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(str).replaceAll("").trim();
	}

	/**
	 * A captcha is made only when both fields are non-empty. Each tap draws a new bitmap and
	 * replaces code, so a value from an earlier image stops matching.
	 */
	private void dovalidation() {
		String loginname = register_zhanghao.getText().toString().trim();
		String password = register_pwd.getText().toString().trim();
		if (loginname.length() > 0 && password.length() > 0) {
			bitmap_code = Code.getInstance().createBitmap();
			iv_regist_code.setImageBitmap(bitmap_code);
			code = Code.getInstance().getCode();
		} else {
			Toast.makeText(this, "请输入用户名或密码！", Toast.LENGTH_LONG).show();
		}

	}

	private String loginname;
	private String password;

	/**
	 * Saves the trimmed credentials into fields so the handler can reuse them for the automatic
	 * login after a successful registration.
	 */
	private void doregister() {
		loginname = register_zhanghao.getText().toString().trim();
		password = register_pwd.getText().toString().trim();
		// A hidden error label stands for "both watchers passed". Fields the user never touched
		// leave it hidden, which is why the non-empty checks are also needed.
		if (tv_userlogin_err.getVisibility() == View.GONE
				&& loginname.length() > 0 && password.length() > 0) {
			String yanzhengma = register_yanzhengma.getText().toString().trim();
			// The comparison is exact and case-sensitive against the code from the last generated
			// image.
			if (yanzhengma.equals(code)) {
				if (NetworkUtil.isNetworkConnected(this)) {
					fl_fragmen.setVisibility(View.VISIBLE);
					IndexController.UserRegist(loginname, password, handler, 0);
				} else {
					Toast.makeText(RegisterActivity.this, "请检查当前网络连接！",
							Toast.LENGTH_LONG).show();
				}

			} else if (register_yanzhengma.getText().toString().length() > 0) {
				Toast.makeText(RegisterActivity.this, "请输入正确的验证码！",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(RegisterActivity.this, "验证码不能为空！",
						Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(RegisterActivity.this, "请输入正确的用户名跟密码！",
					Toast.LENGTH_LONG).show();
		}
	}

	private void initActionBar() {
		actionBar = getActionBar();
		new SetActionBarController().setActionbar(
				LayoutInflater.from(this).inflate(
						R.layout.new_text_actionbar_bar, null), actionBar);
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		tv_actionbar_content.setText("注册");
		// The layout holds an extra title view that is hidden by default; only this screen shows
		// it.
		title_mtext = (TextView) findViewById(R.id.title_mtext);
		title_mtext.setVisibility(View.VISIBLE);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		iv_actionbar_left.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_regist_code:
			dovalidation();
			break;
		case R.id.register_btn:
			doregister();
			break;
		case R.id.iv_actionbar_left:
			// The back arrow closes the screen through AppManager.
			AppManager.getInstance().killActivity(this);
			break;

		default:
			break;
		}
	}

}
