/*
 * Launch screen that, when online, downloads one text file for each of sixteen code types, trying
 * a primary base URL and then a backup, and saves each through M_codeTypeUtils. It then opens
 * GuideActivity on the first start of this version or MainActivity otherwise, keeping the screen
 * up for at least three seconds. Offline, an error panel is shown and its icon retries. If a type
 * fails from both sources the screen closes and onDestroy shows a server-error toast.
 */
package com.calsalix.hrwealththrough.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.controller.information.AboutController;
import com.calsalix.hrwealththrough.tcpconn.utils.ConstUtils;
import com.calsalix.hrwealththrough.tcpconn.utils.M_codeTypeUtils;
import com.calsalix.hrwealththrough.tcpconn.utils.UrlUtils;
import com.calsalix.hrwealththrough.util.information.HttpUtils;
import com.calsalix.hrwealththrough.util.information.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @ClassName: StartPageActivity
 * @Description: 初始界面
 * 
 */
public class StartPageActivity extends Activity implements View.OnClickListener {
	private LinearLayout lin_jiazai_err;
	private TextView tv_jiazai_icon;
	/**
	 * The same list object is handed to HttpThread, which reads it by reference.
	 */
	private List<String> code_type = new ArrayList<String>();
	/**
	 * Starts true and is set false only by HttpThread; both run and onDestroy read it.
	 */
	private boolean downloaded=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_page);
		initView();
		/**
		 * 需要下载的代码类型
		 */
		code_type.add("5b00");
		// Downloads follow this order and stop at the first failure, so types later in the list
		// are left unsaved.
		code_type.add("5a00");
		code_type.add("5a01");
		code_type.add("5a02");
		code_type.add("5a03");
		code_type.add("5a04");
		code_type.add("5a05");
		code_type.add("5a06");
		code_type.add("8100");
		code_type.add("5a07");
		code_type.add("5400");
		code_type.add("5700");
		code_type.add("5a08");
		code_type.add("5a09");
		code_type.add("5a0a");
		code_type.add("5a0b");
		if (NetworkUtil.isNetworkConnected(this)) {
			// The service is started right away, without waiting for the download to finish.
			new HttpThread(this,code_type).start();
			//开启服务
			Intent intent = new Intent(ConstUtils.SERVICE);
			intent.setPackage(getPackageName());
			startService(intent);
		} else {
			// Nothing is downloaded and no navigation happens until a retry succeeds.
			lin_jiazai_err.setVisibility(View.VISIBLE);
		}

	}

	private void initView() {
		lin_jiazai_err = (LinearLayout) findViewById(R.id.lin_jiazai_err);
		tv_jiazai_icon = (TextView) findViewById(R.id.tv_jiazai_icon);
		tv_jiazai_icon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_jiazai_icon:
			if (NetworkUtil.isNetworkConnected(this)) {
				lin_jiazai_err.setVisibility(View.GONE);
				// Each tap made while online starts a new HttpThread and calls startService again.
				new HttpThread(this,code_type).start();
				//开启服务
				Intent intent = new Intent(ConstUtils.SERVICE);
				intent.setPackage(getPackageName());
				startService(intent);
			} else {
				Toast.makeText(this, "请检查当前网络连接！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StartPageActivity"); // 统计页面
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StartPageActivity");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// False means run stopped on a failed type and called finish, which leads here.
		if(downloaded==false){
			Toast.makeText(StartPageActivity.this, "服务器异常！！！", Toast.LENGTH_LONG).show();
		}
		
	}

	/**
	 * Downloads every code type in a loop, then chooses the next screen and finishes the activity.
	 */
	class HttpThread extends Thread {
		private HttpClient client;
		private HttpGet get;
		private long time1;
		Context context;
		private long time2;
		List<String> code_type;
		

		public HttpThread(Context context,List<String> code_type) {
			super();
			this.context=context;
			this.code_type=code_type;
		}

		@Override
		public void run() {
			// Start timestamp used to enforce the three-second minimum on this screen.
			time1 = new Date().getTime();
			client = new DefaultHttpClient();
			for(int i=0;i<code_type.size();i++){
				// The URL is the base plus the code plus ".txt"; for example "5a00" becomes
				// INIT_CODETYPE_URL + "5a00.txt".
				String content=getString(UrlUtils.INIT_CODETYPE_URL+code_type.get(i)+".txt");
				// getString returns "" when a fetch fails, so the empty-string test is the one
				// that triggers the backup URL.
				if(content==null||"".equals(content)){
					String backupContent=getString(UrlUtils.INIT_CODETYPE_URL1+code_type.get(i)+".txt");
					if(backupContent==null||"".equals(backupContent)){
						// Leaves the loop, so nothing after this code type is downloaded.
						downloaded=false;
						break;
					}else{
						M_codeTypeUtils.saveM_codeTypeInfo(context, code_type.get(i), backupContent);	
					}	
				}else{
					M_codeTypeUtils.saveM_codeTypeInfo(context, code_type.get(i), content);
				}
					
			}
			if(downloaded==true){
				time2 = new Date().getTime();
				// For example, if downloads took 1200 ms the thread sleeps 1800 ms, for 3000 ms in
				// total; at 3000 ms or more it navigates at once.
				if (time2 - time1 < 3000) {
					try {
						// 启动页至少停留3秒
						Thread.sleep(3000 - (time2 - time1));
						Intent intent = new Intent();
						// Reads the first-start flag that GuideActivity clears for this version
						// code.
						if (AboutController.getAppIsOneStart(StartPageActivity.this, AboutController.getAppVersionCode(StartPageActivity.this)+"")) {
							intent.setClass(StartPageActivity.this, GuideActivity.class);
							startActivity(intent);
							finish();
						} else {
							intent.setClass(StartPageActivity.this, MainActivity.class);
							startActivity(intent);
							finish();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						Intent intent = new Intent();
						intent.setClass(StartPageActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
					}

				} else {
					Intent intent = new Intent();
					if (AboutController.getAppIsOneStart(StartPageActivity.this, AboutController.getAppVersionCode(StartPageActivity.this)+"")) {
						intent.setClass(StartPageActivity.this, GuideActivity.class);
						startActivity(intent);
						finish();
					} else {
						intent.setClass(StartPageActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}else{
				// Closes with no next screen; onDestroy then shows the error toast.
				finish();
			}
			
		}

	}
	

	/**
	 * Waits a fixed three seconds, then navigates the same way HttpThread does, without
	 * downloading anything.
	 */
	class MyThread extends Thread {

		@Override
		public void run() {
			try {
				Thread.sleep(3000);
				Intent intent = new Intent();
				if (AboutController.getAppIsOneStart(StartPageActivity.this, AboutController.getAppVersionCode(StartPageActivity.this)+"")) {
					intent.setClass(StartPageActivity.this, GuideActivity.class);
					startActivity(intent);
					finish();
				} else {
					intent.setClass(StartPageActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				Intent intent = new Intent();
				intent.setClass(StartPageActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * 
	* @Title: getString 
	* @Description: 通过Http工具类获取网页数据
	* @param urlstr
	* @return
	* @throws
	 */
	public static String getString(String urlstr) {
		// Returns "" when no stream is obtained, and on a read error any partial text is dropped
		// through setLength(0).
		InputStream is = HttpUtils.getInputStream(urlstr);
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();
		if (is != null) {
			try {
				br = new BufferedReader(new InputStreamReader(is, "GBK"));
				String line = null;
				// readLine strips line terminators, so the lines are joined with no separator;
				// "a\nb" becomes "ab".
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
				sb.setLength(0);
			}
		}
		// The reader and the stream are closed even after a read error, and a failed close is only
		// logged.
		if (br != null) {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
