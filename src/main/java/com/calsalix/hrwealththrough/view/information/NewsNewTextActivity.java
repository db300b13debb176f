/*
 * Shows one news article fetched by its refer URL. onCreate installs a custom action bar, binds
 * the views, then reads the intent extras and, when online, asks FlashController for the article,
 * whose reply arrives on handler as message what 0. The handler parses it into flash_News, loads
 * the HTML body into the WebView, shows the visit count, builds a News_List when none was passed,
 * and starts the cover image load. When the WebView finishes, onPageFinished fills title, source
 * and date from flash_News and hides the loading frame fl_fragmen. Tapping the error panel repeats
 * the same request.
 */
package com.calsalix.hrwealththrough.view.information;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.controller.information.FlashController;
import com.calsalix.hrwealththrough.controller.information.NewsController;
import com.calsalix.hrwealththrough.controller.information.SetActionBarController;
import com.calsalix.hrwealththrough.entity.information.Flash_News;
import com.calsalix.hrwealththrough.entity.information.News_List;
import com.calsalix.hrwealththrough.util.information.AsyncBitmapLoader;
import com.calsalix.hrwealththrough.util.information.ImageCallBack;
import com.calsalix.hrwealththrough.util.information.JsonUtil;
import com.calsalix.hrwealththrough.util.information.NetworkUtil;
import com.calsalix.hrwealththrough.util.information.Utils;
import com.calsalix.hrwealththrough.util.information.WhatDayUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

@SuppressLint({ "SetJavaScriptEnabled", "ShowToast" })
public class NewsNewTextActivity extends Activity implements View.OnClickListener {
	// 返回，公用actionbar的TextView和对内容的显示
	private TextView tv_actionbar_content;
	private ImageView iv_actionbar_regiht, iv_actionbar_left;
	private ActionBar actionBar;
	private FrameLayout fl_fragmen;
	// 对控件的掌握
	private MTextView tv_datailed_title;
	private TextView  tv_datailed_date,tv_datailed_yuedu,tv_news_source;
	private WebView webview;
	private ScrollView sv_news_datailed;
	private ImageView iv_newstext_share,news_text_icon;
	private RelativeLayout rel_jiazai_erro;
	private News_List news_List;
	private AsyncBitmapLoader bitmapLoader;
	// Kept so the retry in onClick can resend the exact request that getIntents made.
	private String News_ReferUrl;
	// Set only in handler; onPageFinished reads it, and that callback follows the
	// loadDataWithBaseURL call made after this field is assigned.
	private Flash_News flash_News;
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = getActionBar();
		// initActionBar finds its views with findViewById, so this action bar layout must be
		// installed before it runs.
		new SetActionBarController().setActionbar(LayoutInflater.from(this)
				.inflate(R.layout.new_text_actionbar_bar, null), actionBar);
		setContentView(R.layout.activity_news_new_text);
		initActionBar();
		// initView must run before getIntents, which may show rel_jiazai_erro and whose reply
		// touches the WebView and text views.
		initView();
		getIntents();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page and session tracking opened here are closed by the matching calls in onPause.
		MobclickAgent.onPageStart("NewsNewTextActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsNewTextActivity");
	    MobclickAgent.onPause(this);
	}
	private void getIntents() {
		Intent intent = getIntent();
		News_ReferUrl =intent.getStringExtra("News_ReferUrl");
		// Null when the caller sent no "news_list"; the handler then builds one from the fetched
		// article.
		news_List= intent.getParcelableExtra("news_list");
		if(NetworkUtil.isNetworkConnected(NewsNewTextActivity.this)){
			FlashController.getFlashNewText(News_ReferUrl, handler, 0);	
		}else {
			Toast.makeText(NewsNewTextActivity.this, "请求数据失败！", Toast.LENGTH_SHORT).show();
			rel_jiazai_erro.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		bitmapLoader=new AsyncBitmapLoader(this);
		tv_datailed_title = (MTextView) findViewById(R.id.tv_datailed_title);
		tv_news_source = (TextView) findViewById(R.id.tv_news_source);
		tv_datailed_date = (TextView) findViewById(R.id.tv_datailed_date);
		tv_datailed_yuedu = (TextView) findViewById(R.id.tv_datailed_yuedu);
		// 找到控件
		webview = (WebView) findViewById(R.id.webview);
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		news_text_icon= (ImageView) findViewById(R.id.news_text_icon);
		sv_news_datailed= (ScrollView) findViewById(R.id.sv_news_datailed);
		// 支持javascript
		webview.getSettings().setJavaScriptEnabled(true);
		// webView排版方式
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// webView滚动条--竖
		webview.setVerticalScrollBarEnabled(false);
		webview.setVerticalScrollbarOverlay(false);
		// webView滚动条--横
		webview.setHorizontalScrollBarEnabled(false);
		webview.setHorizontalScrollbarOverlay(false);
		//加载失败，点击重试
		rel_jiazai_erro= (RelativeLayout) findViewById(R.id.rel_jiazai_erro);
		rel_jiazai_erro.setOnClickListener(this);
		//分享按钮图标
		iv_newstext_share= (ImageView) findViewById(R.id.iv_newstext_share);
		iv_newstext_share.setOnClickListener(this);
		// These callbacks fire for the HTML loaded by the handler, so the header fields are filled
		// only after the body has rendered.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				tv_datailed_title.setMText(flash_News.getArt_Title());
				// An empty media name shows the fixed fallback source text; any other value,
				// including null, is shown as given.
				if (flash_News != null&&"".equals(flash_News.getArt_Media_Name())) {
					tv_news_source.setText("示例财经");
				}else{
					tv_news_source.setText(flash_News.getArt_Media_Name());
				}
				// Art_ShowTime must be a numeric string, otherwise Long.parseLong throws
				// NumberFormatException.
				tv_datailed_date.setText( WhatDayUtil.getDateString("yyyy-MM-dd HH:mm", Long.parseLong(flash_News.getArt_ShowTime())));
				// The user's font size from NewsController is applied after the page has loaded.
				webview.getSettings().setDefaultFontSize(NewsController.getNewListFontSize(NewsNewTextActivity.this));
				fl_fragmen.setVisibility(View.GONE);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On a load error the loading frame and the whole scroll view are hidden, leaving
				// nothing of the article visible.
				Utils.initToast(NewsNewTextActivity.this, "加载失败！");
				fl_fragmen.setVisibility(View.GONE);
				sv_news_datailed.setVisibility(View.GONE);
			}
		});
	}
	// Created as a field while the activity is built on the main thread, so handleMessage runs on
	// the UI thread and may touch views.
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				String result=msg.obj.toString();
				flash_News = JsonUtil.getFlashNews(result);
				// An article counts as valid only if it parsed and carries a non-null, non-empty
				// Art_Code.
				if (flash_News != null&&flash_News.getArt_Code()!=null&&!"".equals(flash_News.getArt_Code())) {
					webview.loadDataWithBaseURL(null, Utils.getHtmlContent(flash_News.getArt_Content(), "1"), "text/html", "UTF-8", null);
					//显示阅读量
					tv_datailed_yuedu.setText("阅读  "+flash_News.getArt_VisitCount());
					// With no list entry from the caller, one is built from the article: its code
					// and title, visit count "0", the show time reformatted with seconds, and an
					// empty image.
					if (news_List==null) {
						news_List =new  News_List();
						news_List.setArt_Code(flash_News.getArt_Code());
						news_List.setArt_Title(flash_News.getArt_Title());
						news_List.setArt_VisitCount("0");
						news_List.setArt_ShowTime( WhatDayUtil.getDateString("yyyy-MM-dd HH:mm:ss", Long.parseLong(flash_News.getArt_ShowTime())));
						news_List.setArt_Image("");
					}
					// Art_OriginalTitle is the value handed to the bitmap loader, and an empty one
					// skips the image.
					if (!"".equals(flash_News.getArt_OriginalTitle())) {
						//加载图片，有缓存时直接使用
						news_text_icon.setVisibility(View.VISIBLE);
						// The image is set from the returned bitmap when it is non-null and from
						// the callback's bitmap when that is non-null.
						Bitmap bitmap = bitmapLoader.loaderBitmap(news_text_icon, flash_News.getArt_OriginalTitle(), new ImageCallBack() {
							@Override
							public void imageLoader(ImageView iv, Bitmap bitmap) {
								if (bitmap!=null) {
									iv.setImageBitmap(bitmap);
								}
							}
						},0);
						if (bitmap!=null) {
							news_text_icon.setImageBitmap(bitmap);
						}
					}
				}else{
					// Failure shows a toast and hides the loading frame, but does not show the
					// retry panel.
					Toast.makeText(NewsNewTextActivity.this, "请求数据失败！", Toast.LENGTH_SHORT).show();
					fl_fragmen.setVisibility(View.GONE);
				}
				break;
			}
		} 
	};
	private void initActionBar() {
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		iv_actionbar_regiht= (ImageView) findViewById(R.id.iv_actionbar_regiht);
		iv_actionbar_regiht.setOnClickListener(this);
		// The right image gets the listener but is hidden, and onClick has no case for it.
		iv_actionbar_regiht.setVisibility(View.GONE);
		iv_actionbar_left= (ImageView) findViewById(R.id.iv_actionbar_left);
		iv_actionbar_left.setOnClickListener(this);
		tv_actionbar_content.setText("新闻正文");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_jiazai_erro://请求详情异常
			// The error panel is hidden only when a request is actually sent.
			if(NetworkUtil.isNetworkConnected(NewsNewTextActivity.this)){
				FlashController.getFlashNewText(News_ReferUrl, handler, 0);
				rel_jiazai_erro.setVisibility(View.GONE);
			}else {
				Toast.makeText(NewsNewTextActivity.this, "请求数据失败！", Toast.LENGTH_SHORT).show();
				rel_jiazai_erro.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_actionbar_left://返回
			finish();
			break;
		}
	}
}
