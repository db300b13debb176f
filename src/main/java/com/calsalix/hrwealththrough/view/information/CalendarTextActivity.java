/*
 * Shows one web page in a WebView under a custom action bar, with the page address taken from the
 * launching Intent. onCreate installs the action bar view, then initActionBar wires the title and
 * buttons and initView starts the load. Without a network the load is skipped and a retry panel is
 * shown; tapping it repeats the same check and load. A loading overlay stays up until the WebView
 * reports that the page finished or failed. Page-view timing is reported to the analytics agent in
 * onResume and onPause.
 */
package com.calsalix.hrwealththrough.view.information;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.controller.information.SetActionBarController;
import com.calsalix.hrwealththrough.util.information.NetworkUtil;
import com.calsalix.hrwealththrough.util.information.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName: CalendarTextActivity
 * @Description: (日历正文页面)
 */
@SuppressLint("SetJavaScriptEnabled")
public class CalendarTextActivity extends Activity implements View.OnClickListener
{
    private WebView                     wv_calendar_webview;
    private ImageView                   iv_actionbar_left, iv_actionbar_regiht;
    private TextView                    tv_actionbar_content;
    /**
     * Loading overlay, hidden by onPageFinished or onReceivedError, whichever the WebView calls.
     */
    private FrameLayout                 fl_fragmen;
    /**
     * Retry panel: visible while there is no connection, gone once a load has been started.
     */
    private RelativeLayout              rel_jiazai_erro;
    private ActionBar                   actionBar;
    /**
     * Both are read from the Intent in initView; url is the page address before the type parameter
     * is added.
     */
    private String                      url, title;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        actionBar = this.getActionBar();
        View view = LayoutInflater.from(this).inflate(R.layout.new_text_actionbar_bar, null);
        SetActionBarController setActionBarController = new SetActionBarController();
        // The custom action bar view is handed over before setContentView, and initActionBar and
        // initView run last because their findViewById lookups expect both layouts to be in place.
        setActionBarController.setActionbar(view, actionBar);
        setContentView(R.layout.activity_calendar_text);
        initActionBar();
        initView();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Page name and session are started together here and ended together in onPause, so each
        // visible period is reported as one page view.
        MobclickAgent.onPageStart("CalendarTextActivity");
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("CalendarTextActivity");
        MobclickAgent.onPause(this);
    }
    
    /**
     * @Title: initVIew
     * @Description: (初始化控件)
     * @return void
     */
    private void initView()
    {
        Intent intent = getIntent();
        url = intent.getStringExtra("FinanceUrl");
        title = intent.getStringExtra("tiltle");
        wv_calendar_webview = (WebView) findViewById(R.id.wv_calendar_webview);
        fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
        rel_jiazai_erro = (RelativeLayout) findViewById(R.id.rel_jiazai_erro);
        wv_calendar_webview.getSettings().setJavaScriptEnabled(true);
        if (NetworkUtil.isNetworkConnected(CalendarTextActivity.this))
        {
            // The parameter is appended with '&', so the extra must already carry a query string;
            // for example a url ending in ?id=5 becomes ?id=5&type=0.
            wv_calendar_webview.loadUrl(url + "&type=0");
            rel_jiazai_erro.setVisibility(View.GONE);
        }
        else
        {
            Toast.makeText(CalendarTextActivity.this, "请检查当前网络连接！", Toast.LENGTH_SHORT).show();
            rel_jiazai_erro.setVisibility(View.VISIBLE);
        }
        // Both callbacks hide the loading overlay, so it disappears whether the page succeeds or
        // fails; only the failure path adds a toast.
        wv_calendar_webview.setWebViewClient(new WebViewClient() {
            
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                fl_fragmen.setVisibility(View.GONE);
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Utils.initToast(CalendarTextActivity.this, "加载失败！");
                fl_fragmen.setVisibility(View.GONE);
            }
        });
        rel_jiazai_erro.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                // Retry repeats the same check and load as initView, so a tap while still offline
                // shows the toast again and keeps the panel up.
                if (NetworkUtil.isNetworkConnected(CalendarTextActivity.this))
                {
                    wv_calendar_webview.loadUrl(url + "&type=0");
                    rel_jiazai_erro.setVisibility(View.GONE);
                }
                else
                {
                    Toast.makeText(CalendarTextActivity.this, "请检查当前网络连接！", Toast.LENGTH_SHORT)
                            .show();
                    rel_jiazai_erro.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    
    /**
     * @Title: initActionBar
     * @Description: (初始化ActionBar控件)
     * @return void
     */
    private void initActionBar()
    {
        tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
        iv_actionbar_regiht = (ImageView) findViewById(R.id.iv_actionbar_regiht);
        iv_actionbar_regiht.setOnClickListener(this);
        // The right icon gets the shared listener but is hidden, and onClick has no case for it.
        iv_actionbar_regiht.setVisibility(View.GONE);
        iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
        iv_actionbar_left.setOnClickListener(this);
        tv_actionbar_content.setText("日历正文");
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Only the back icon is handled; finishing returns to the screen that started this
            // one.
            case R.id.iv_actionbar_left:
                this.finish();
                break;
        }
    }
}
