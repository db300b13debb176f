/*
 * Shows the About screen: a custom action bar titled "About us" with a back icon, and the app
 * version prefixed with V. The activity registers with AppManager on create and is removed from it
 * on destroy or on a tap of the back icon. Around resume and pause it reports page start and end
 * to MobclickAgent.
 */
package com.calsalix.hrwealththrough.view.my;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.controller.information.AboutController;
import com.calsalix.hrwealththrough.controller.information.SetActionBarController;
import com.calsalix.hrwealththrough.util.AppManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们：应用名称和当前版本
 */
public class AboutActivity extends Activity implements OnClickListener {
	private ActionBar actionBar;
	private ImageView iv_actionbar_left;
	private TextView tv_actionbar_content;
	private TextView about_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		AppManager.getInstance().addActivity(this);
		initActionBar();
		about_version = (TextView) findViewById(R.id.about_version);
		// The version string comes from AboutController, so "1.2.0" shows as V1.2.0.
		about_version.setText("V" + AboutController.getAppVersion(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AboutActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AboutActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
	}

	private void initActionBar() {
		actionBar = getActionBar();
		// The action bar layout is inflated with no parent and handed to SetActionBarController;
		// the views looked up next belong to that layout.
		new SetActionBarController().setActionbar(
				LayoutInflater.from(this).inflate(
						R.layout.new_text_actionbar_bar, null), actionBar);
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		tv_actionbar_content.setText("关于我们");
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		iv_actionbar_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_actionbar_left:
			// Back goes through AppManager instead of finish(); onDestroy also calls killActivity
			// for this activity.
			AppManager.getInstance().killActivity(this);
			break;
		default:
			break;
		}
	}
}
