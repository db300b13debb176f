/*
 * Shows a newer app version that arrives in the starting Intent as a serializable Version under
 * "app_version": its name, features, size and release time. An update button opens the package URL
 * through ACTION_VIEW. The activity registers with AppManager on create, removes itself on destroy
 * or on a tap of the back icon, and reports page start and end to MobclickAgent.
 */
package com.calsalix.hrwealththrough.view.my;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.controller.information.SetActionBarController;
import com.calsalix.hrwealththrough.entity.my.Version;
import com.calsalix.hrwealththrough.util.AppManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 版本更新：显示服务器上的新版本信息，点击更新下载安装包
 */
public class UpdateVersionActivity extends Activity implements OnClickListener {
	private ActionBar actionBar;
	private ImageView iv_actionbar_left;
	private TextView tv_actionbar_content;
	private TextView version_name, version_features, apk_size, apk_time;
	private Button update_btn;
	private Version app_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_version);
		AppManager.getInstance().addActivity(this);
		initActionBar();
		// Precondition: the starting Intent carries a Version under "app_version", because
		// initView reads it directly.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UpdateVersionActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UpdateVersionActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
	}

	private void initView() {
		// MyFragment传过来的最新版本信息
		app_version = (Version) getIntent().getSerializableExtra("app_version");
		version_name = (TextView) findViewById(R.id.version_name);
		version_features = (TextView) findViewById(R.id.version_features);
		apk_size = (TextView) findViewById(R.id.apk_size);
		apk_time = (TextView) findViewById(R.id.apk_time);
		update_btn = (Button) findViewById(R.id.update_btn);
		update_btn.setOnClickListener(this);
		// Name, size and time each get a fixed label prefix, while the features text is shown as
		// it arrives.
		version_name.setText("最新版本：" + app_version.getVersion_name());
		version_features.setText(app_version.getVersion_features());
		apk_size.setText("大小：" + app_version.getApk_size());
		apk_time.setText("发布时间：" + app_version.getApk_time());
	}

	private void initActionBar() {
		actionBar = getActionBar();
		new SetActionBarController().setActionbar(
				LayoutInflater.from(this).inflate(
						R.layout.new_text_actionbar_bar, null), actionBar);
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		tv_actionbar_content.setText("版本更新");
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		iv_actionbar_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_btn: // 下载新版本
			// The URL goes to whichever app handles ACTION_VIEW for it, so that app does the
			// download, not this screen.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app_version.getApk_url()));
			startActivity(intent);
			break;
		case R.id.iv_actionbar_left:
			AppManager.getInstance().killActivity(this);
			break;
		default:
			break;
		}
	}
}
