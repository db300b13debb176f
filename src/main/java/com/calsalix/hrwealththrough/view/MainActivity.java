/*
 * Hosts four tabs in a FragmentTabHost, each with an inflated icon-and-label indicator. It starts
 * the service named by ConstUtils.SERVICE on create and stops it on destroy. Back presses go
 * through a two-step exit, where a second press within two seconds closes the screen.
 */
package com.calsalix.hrwealththrough.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.tcpconn.utils.ConstUtils;
import com.calsalix.hrwealththrough.view.information.FlashFragmentWhole;
import com.calsalix.hrwealththrough.view.information.InformationFragment;
import com.calsalix.hrwealththrough.view.market.MarketFragment;
import com.calsalix.hrwealththrough.view.my.MyFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import junit.framework.Assert;

/**
 * @ClassName: MainActivity
 * @Description: 程序主界面，添加FragmentTabHost，选项卡
 */
public class MainActivity extends FragmentActivity {
	/**
	 * Read in parallel with tabtag and tabtext by index, so all three arrays must keep the same
	 * length and order.
	 */
	public static Class[] tabFragments = { MarketFragment.class,
		FlashFragmentWhole.class, InformationFragment.class, MyFragment.class  };
	/**
	 * Static, so it is shared by every instance; the Timer thread in exitBy2Click resets it.
	 */
	private static Boolean isExit = false;

	private LayoutInflater inflater;
	private FragmentTabHost ftabhost;
	private String tabtag[] = { 
			 "market", "live", "information", "my"};
	private String tabtext[] = { 
			"行情", "直播", "资讯", "我的" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		//开启服务
		Intent intent = new Intent(ConstUtils.SERVICE);
		// Setting the package makes the action intent explicit, which Android 5.0 and later
		// require for startService.
		intent.setPackage(getPackageName());
		startService(intent);

		// Only tabtag and tabtext are compared; a length mismatch throws before any tab is added,
		// and tabFragments is not checked.
		Assert.assertEquals(tabtag.length, tabtext.length);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		Intent intentService = new Intent(ConstUtils.SERVICE);
		intentService.setPackage(getPackageName());
		stopService(intentService);
		super.onDestroy();
	}

	private void initView() {
		inflater = LayoutInflater.from(this);
		ftabhost = (FragmentTabHost) this.findViewById(android.R.id.tabhost);
		// setup must run before addTab; the selected tab's fragment is placed in
		// R.id.realtabcontent.
		ftabhost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// A null divider removes the lines between tab indicators.
		ftabhost.getTabWidget().setDividerDrawable(null);
		for (int i = 0; i < tabtext.length; i++) {
			View view = getTabView(i);
			ftabhost.addTab(ftabhost.newTabSpec(tabtag[i]).setIndicator(view),
					tabFragments[i], null);
		}
	}

	private View getTabView(int id) {
		View view = inflater.inflate(R.layout.activity_tabview, null);
		TextView tabtext = (TextView) view.findViewById(R.id.tvtext);
		ImageView tabicon = (ImageView) view.findViewById(R.id.tabicon);
		tabtext.setText(this.tabtext[id]);
		tabtext.setTextSize(12);
		// Icons are chosen by index; an id outside 0 to 3 would get a label but no icon.
		if (id == 0) // 行情
			tabicon.setBackgroundResource(R.drawable.selector_tab_market);
		if (id == 1) // 直播
			tabicon.setBackgroundResource(R.drawable.selector_tab_live);
		if (id == 2) // 资讯
			tabicon.setBackgroundResource(R.drawable.selector_tab_information);
		if (id == 3) // 我的
			tabicon.setBackgroundResource(R.drawable.selector_tab_my);
		return view;
	}
	
	/**
	 * 关闭Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		// super.onKeyDown is never called, and every key returns false; back is handled only
		// through exitBy2Click.
		return false;
	}
	
	/**
	 * 程序退出时，两次确认
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(MainActivity.this, "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			// For example, a press at 0 s shows the toast and a second press at 1.5 s finishes. A
			// press at 2.5 s counts as a fresh first press, because the timer has already reset
			// the flag.
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		} else {
			// Ending this activity leads to onDestroy, which stops the service.
			finish();
		}
	}
}
