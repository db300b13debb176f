/*
 * Runs the change-nickname screen: it checks the typed nickname locally, sends it to the server,
 * and reacts to the reply. dochangenickname validates the input, shows the waiting overlay and
 * starts the request, and the handler hides the overlay and reports the result. A successful
 * change closes the activity through AppManager.
 */
package com.calsalix.hrwealththrough.view.my;

import android.app.ActionBar;
import android.app.Activity;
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
import com.calsalix.hrwealththrough.entity.my.UserInfo;
import com.calsalix.hrwealththrough.util.AppManager;
import com.calsalix.hrwealththrough.util.information.NetworkUtil;
import com.calsalix.hrwealththrough.util.information.Utils;
import com.calsalix.hrwealththrough.util.my.JsonUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 更改昵称活动
 * 
 */
public class ChangeNicknameActivity extends Activity implements
		OnClickListener {
	private EditText editText_nickname;
	private Button change_nickname_btn;
	private UserInfo userInfo;
	private ApiResult apiResult;

	private ImageView iv_actionbar_left;
	private TextView tv_actionbar_content;
	private ActionBar actionBar;
	private TextView title_mtext;
	/**
	 * Waiting overlay, hidden at start and shown only while the nickname request is outstanding.
	 */
	private FrameLayout fl_fragmen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changenickname);
		// Registers the activity with AppManager, and the close paths use killActivity.
		AppManager.getInstance().addActivity(this);
		initActionBar();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChangeNicknameActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChangeNicknameActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 销毁
	 */
	protected void onDestroy() {
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
	}

	private void initView() {
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		fl_fragmen.setVisibility(View.GONE);
		
		editText_nickname = (EditText) findViewById(R.id.editText_nickname);
		change_nickname_btn = (Button) findViewById(R.id.change_nickname_btn);
		change_nickname_btn.setOnClickListener(this);
	}

	/**
	 * 修改昵称
	 */
	private void dochangenickname() {
		// The nickname is trimmed first, so surrounding spaces do not count toward the length
		// limits.
		String nickname = editText_nickname.getText().toString().trim();
		int userID = IndexController.getUserInfo(this).getUid();
		if (NetworkUtil.isNetworkConnected(this)) {
			// The checks run in order (network, then empty, then length), and the first one that
			// fails sets the message shown.
			if (!nickname.isEmpty()) {
				// Accepts 3 to 12 characters: "ab" (2) and a 13-character name are rejected, while
				// "abc" and a 12-character name pass.
				if (nickname.length() > 2 && nickname.length() < 13) {
					fl_fragmen.setVisibility(View.VISIBLE);
					// The reply arrives on handler as what 0.
					IndexController.ChangeNickname(userID, nickname, handler, 0);
				} else {
					Utils.initToast(this, "昵称长度请控制在3-12个字符之间！");
				}
			} else {
				Utils.initToast(this, "昵称不能为空！");
			}
		} else {
			Utils.initToast(this, "请检查您的网络连接");
		}
	}

	/**
	 * what 0 is the change reply and -1 is a server failure. Both hide the overlay.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String httpBody = msg.obj.toString();
				if (httpBody != null) {
					apiResult = JsonUtils.getApiResult(httpBody);
					// State 1 closes the screen and -2 shows a fixed invalid-name message. Any
					// other state shows the server's descr text.
					if (apiResult.getState() == 1) {
						Utils.initToast(ChangeNicknameActivity.this, "昵称修改成功！");
						AppManager.getInstance().killActivity(ChangeNicknameActivity.this);
					} else if (apiResult.getState() == -2) {
						Utils.initToast(ChangeNicknameActivity.this,
								"昵称包含非法字符或为空！");
					} else {
						Toast.makeText(ChangeNicknameActivity.this,
								apiResult.getDescr(), Toast.LENGTH_LONG).show();
					}
				}
				// The overlay is hidden after every what-0 reply.
				fl_fragmen.setVisibility(View.GONE);
				break;
			case -1:
				Utils.initToast(ChangeNicknameActivity.this, "服务器异常！");
				fl_fragmen.setVisibility(View.GONE);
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
		tv_actionbar_content.setText("修改昵称");
		title_mtext = (TextView) findViewById(R.id.title_mtext);
		title_mtext.setVisibility(View.VISIBLE);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		iv_actionbar_left.setOnClickListener(this);
	}

	/**
	 * The button submits the nickname and the back arrow closes the screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_nickname_btn:
			dochangenickname();
			break;
		case R.id.iv_actionbar_left:
			AppManager.getInstance().killActivity(ChangeNicknameActivity.this);
			break;
		default:
			break;
		}
	}

}
