/*
 * Shows one instrument's detail screen: a quote panel, a time-share chart, a K-line chart with
 * eleven selectable periods, indicator-setting popups and a scrolling calendar strip. Requests
 * leave as byte packages inside broadcasts to ConstUtils.BORDCAST_SERVICE_ACTION, and each names
 * BORDCAS_DETAILS_ACTIVITY as the reply action, so replies come back to broadcastReceiver. That
 * receiver switches on m_nType to refresh myRealTime2, listtimeShares or klistCharEntities and
 * push them into the views. The checked tab id decides which request is sent, whether on
 * selection, on a type-1 broadcast, or after an orientation change rebuilds the layout. Indicator
 * periods are held in fields seeded from the zhibiao_Set preferences and written back when a
 * popup's confirm button is pressed, while setValue records whether the MA or BOLL overlay is
 * current.
 */
package com.calsalix.hrwealththrough.view.market.moreactivity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.adapter.market.MarketCalendarAdapter;
import com.calsalix.hrwealththrough.controller.information.CalendarController;
import com.calsalix.hrwealththrough.entity.information.Calendar_News;
import com.calsalix.hrwealththrough.entity.market.RightEntity;
import com.calsalix.hrwealththrough.entity.market.klinesentity.KCharEntity;
import com.calsalix.hrwealththrough.entity.market.topentity.MyRealTime2;
import com.calsalix.hrwealththrough.tcpconn.controller.Tcp_Conn_Controller;
import com.calsalix.hrwealththrough.tcpconn.entiry.CodeEntity;
import com.calsalix.hrwealththrough.tcpconn.entiry.MCodeByte;
import com.calsalix.hrwealththrough.tcpconn.entiry.TimeShare;
import com.calsalix.hrwealththrough.tcpconn.entiry.TimeShareTrendaPackage;
import com.calsalix.hrwealththrough.tcpconn.entiry.TrendaPackage;
import com.calsalix.hrwealththrough.tcpconn.utils.ConstUtils;
import com.calsalix.hrwealththrough.tcpconn.utils.DataByteUtil;
import com.calsalix.hrwealththrough.tcpconn.utils.EntityToJson;
import com.calsalix.hrwealththrough.util.App;
import com.calsalix.hrwealththrough.util.DoubleUtil;
import com.calsalix.hrwealththrough.util.information.JsonUtil;
import com.calsalix.hrwealththrough.util.information.NetworkUtil;
import com.calsalix.hrwealththrough.util.information.Utils;
import com.calsalix.hrwealththrough.util.information.WhatDayUtil;
import com.calsalix.hrwealththrough.util.market.BasicUtils;
import com.calsalix.hrwealththrough.util.market.DensityUtil;
import com.calsalix.hrwealththrough.util.market.DetailsUtils;
import com.calsalix.hrwealththrough.util.market.MarketUtil;
import com.calsalix.hrwealththrough.util.market.MoreUtils;
import com.calsalix.hrwealththrough.view.information.CalendarTextActivity;
import com.calsalix.hrwealththrough.view.market.AutoScrollViewPager;
import com.calsalix.hrwealththrough.view.market.bill.zidingyiview.DetailsHorizontalScrollView;
import com.calsalix.hrwealththrough.view.market.bill.zidingyiview.DetailsTimesView;
import com.calsalix.hrwealththrough.view.market.bill.zidingyiview.KchartsViews;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 详情图
 *
 */
public class DetailsActivity extends FragmentActivity implements
        OnClickListener, OnSeekBarChangeListener {
    /**
     * Tab labels for the period strip; a label's array index becomes its radio button id in
     * initNavigationHSV, and that id is the checkedId switched on in setListener, the mykPosition
     * switched on in the type-1 broadcast, and the m_checkId replayed after rotation. Index 0 is
     * the time-share view and 1 to 10 are K-line periods, so reordering this array changes which
     * request each tab sends.
     */
    public static String[] tabTitle = new String[]{"分时", "日", "5", "15", "30",
            "60", "120", "180", "240", "周", "月"};
    private ImageView iv_return, iv_hengpin;
    private TextView tv_jiazai_icon, iv_warning;
    private TextView tv_title_name;
    private TextView tv_details_newprice;
    private TextView tv_details_agino;
    private TextView tv_details_agino1;
    private TextView tv_details_maxprice;
    private TextView tv_details_preclose;
    private TextView tv_details_minprice;
    private TextView tv_details_openprice;
    private TextView tv_details_buyprice;
    private TextView tv_details_sellprice;
    private TextView tv_details_amplitude;
    private DetailsTimesView dt_timesview;
    private TextView tv_detail_price;
    private DetailsHorizontalScrollView mHsv;
    private RelativeLayout rel_details_rl1;
    private RelativeLayout rl_nav;
    private RadioGroup rg_nav_content;
    private ImageView iv_nav_indicator;
    private TextView tv_ma, tv_boll;
    private ImageView iv_nav_left, iv_nav_right;
    private KchartsViews kv_ktimesview;
    private LinearLayout k_lines_view;
    private LinearLayout fenshi_caijing, lin_jiazai_err;
    public FrameLayout fl_fragmen;
    private TextView iv_deatil_shezhi;
    private ImageView exchange;
    private LinearLayout layout_top;
    private ScrollView scrollView;// 横屏界面的滑动
    /**
     * Left offset the portrait indicator animation starts from; setListener stores the chosen
     * tab's left edge here after each move, so the next animation slides from the previous tab
     * rather than from zero.
     */
    private int currentIndicatorLeft = 0;
    /**
     * Landscape counterpart of currentIndicatorLeft, holding the top edge of the last chosen tab
     * so the vertical indicator slides from there on the next change.
     */
    private int currentIndicatorTop = 0;
    private String code;
    private String name;
    /**
     * Intent extra compared with "100" and "200" when a time-share price is zero: "100"
     * substitutes preclose and "200" substitutes m_lPreClose1 divided by the price unit; any other
     * value leaves the zero in place.
     */
    private String index;
    private short code_type;
    /**
     * Previous close from the intent; getIntents closes the screen when it is zero, and otherwise
     * copies it into myRealTime2, which makes it the divisor for the change percentage and
     * amplitude in setDateToView.
     */
    private double preclose;
    private double m_lNewPrice;
    /**
     * Second previous-close extra, defaulting to 0 when absent; it is handed to the time-share
     * view and, for index "200", divided by pinzhongbeishu to fill zero prices.
     */
    private double m_lPreClose1;
    private CodeEntity codeEntity = new CodeEntity();
    private List<RightEntity> listentity = new ArrayList<RightEntity>();
    /**
     * K-line bars ordered newest first; getKChartValue replaces the whole list on each reply, and
     * a type-2561 tick overwrites the close of element 0 with the latest price.
     */
    private List<KCharEntity> klistCharEntities = new ArrayList<KCharEntity>();
    private List<TrendaPackage> trendaPackages;// 日K 周K 月K
    /**
     * Running count of bars loaded for the current period, handed to the chart view and sent by
     * getMoreHistory. A fresh history reply resets it before counting, so a first reply of 200
     * bars gives 200 and a following getMoreHistory reply of 150 bars gives 350.
     */
    public int m_lBeginPosition = 0;
    /**
     * Time-share points rebuilt by every type-769 reply; its size is also read by the type-2561
     * tick handler to estimate how many minutes of data are already drawn.
     */
    private List<TimeShare> listtimeShares = new ArrayList<TimeShare>();// 分时图数据

    /**
     * One-element list holding myRealTime2 once getIntents accepts the extras; callers treat a
     * non-empty list as the sign that quote and chart requests may be sent, and getVlaue reads
     * element 0.
     */
    private List<MyRealTime2> realTime2s = new ArrayList<MyRealTime2>();// 解析数据
    /**
     * Quote shared by the whole screen: getIntents fills code, name, type and previous close, the
     * 513 and 2561 broadcasts copy fresh prices into it, and setDateToView and the warning button
     * read it.
     */
    private MyRealTime2 myRealTime2;
    /**
     * Id of the tab most recently checked, including 0 for the time-share view; the type-1
     * broadcast uses it to decide which chart request to repeat.
     */
    private int mykPosition;// k线状点击的索引
    /**
     * Last K-line tab chosen; it is written only for ids above 0, so returning to the time-share
     * tab keeps the previous K-line period, and it stays -1 until a K-line tab is first picked.
     * getKChartValue and every setOHLCData call receive it.
     */
    private int kPosition = -1;
    /**
     * Trading session description fetched by code type in getIntents; it is passed to the
     * time-share view and to BasicUtils.getkaipanTimes when a tick decides whether to refresh the
     * time-share data.
     */
    private String open_close_time;// 判断开盘收盘时间
    private String time_nyr;// 当前的时候年月日 yyy-mm-dd
    private List<TimeShareTrendaPackage> timeShareTrendaPackages;
    /**
     * Latest price minus previous close as computed in setDateToView; its sign picks the text
     * colour and the background tint.
     */
    private double newprice_agino;
    /**
     * Price unit for the code type of the last type-769 reply, used to divide raw time-share and
     * K-line prices. It is 0.0 until such a reply arrives, so getKChartValue depends on a
     * time-share reply having been handled first.
     */
    private double pinzhongbeishu;
    /**
     * Fixed tag values passed unchanged as the last argument of the chart view's period setters;
     * only isShoudong and isShoudong_boll are handed over, from the MA and BOLL confirm buttons.
     */
    private int isShoudong = 1992;
    private int isShoudong_boll = 1993;
    private int isShoudong_macd = 1994;
    private int isShoudong_kdj = 1995;
    private int isShoudong_rsi = 1996;
    private int isShoudong_bias = 1997;
    private int isShoudong_cci = 1998;
    /**
     * Copy of the "shezhi_index" value from the setValue preferences. onClick uses it to choose a
     * popup ("0" to "4" open MACD, KDJ, RSI, BIAS and CCI, "6" opens MA, "7" opens BOLL), and
     * getKChartValue uses "7" to draw BOLL and anything else to draw MA.
     */
    private String qubie_ma_boll = "ma";// init默认为ma
    private boolean isbianhua = true;
    /**
     * True while a getMoreHistory request is outstanding; the K-line reply keeps m_lBeginPosition
     * when it is true and resets it to 0 otherwise, so the running bar count survives only for
     * paged loads.
     */
    private boolean isMore = false;
    /**
     * Letter echoed back by a K-line reply; it is the last argument that getHistory or
     * getMoreHistory sent, one letter per period tab.
     */
    private String type;
    private TextView seekbar_value_bias;// 偏离率
    private TextView seekbar_value_cci;// 顺势
    private TextView seekbar_value;// 这个是均线的第一个
    private TextView seekbar_value2;
    private TextView seekbar_value3;
    private SeekBar seekBar1;
    private SeekBar seekBar2;
    private SeekBar seekBar3;
    private PopupWindow pop_rsi;
    private View view_rsi;
    private View pop_rsi_1;
    private SeekBar seekBar1_rsi;
    private SeekBar seekBar2_rsi;
    private TextView seekbar_value_rsi;
    private TextView seekbar_value2_rsi;
    private ImageView iv_reduce_rsi_1;
    private ImageView iv_add_rsi_1;
    private ImageView iv_reduce_rsi_2;
    private ImageView iv_add_rsi_2;
    private Button bt_Restore_default_rsi;
    private Button bt_confirm_rsi;
    private Button bt_cancel_rsi;
    private PopupWindow pop;
    private PopupWindow pop_boll;
    private PopupWindow pop_macd;
    private View view_macd;
    private View pop_macd_1;
    private SeekBar seekBar1_macd;
    private SeekBar seekBar2_macd;
    private SeekBar seekBar3_macd;
    private TextView seekbar_value_macd;
    private TextView seekbar_value2_macd;
    private TextView seekbar_value3_macd;
    private ImageView iv_reduce_macd_1;
    private ImageView iv_add_macd_1;
    private ImageView iv_reduce_macd_2;
    private ImageView iv_add_macd_2;
    private ImageView iv_reduce_macd_3;
    private ImageView iv_add_macd_3;
    private Button bt_Restore_default_macd;
    private Button bt_confirm_macd;
    private Button bt_cancel_macd;
    private PopupWindow pop_kdj;
    private View view_kdj;
    private View pop_kdj_1;
    private SeekBar seekBar1_kdj;
    private SeekBar seekBar2_kdj;
    private SeekBar seekBar3_kdj;
    private TextView seekbar_value_kdj;
    private TextView seekbar_value2_kdj;
    private TextView seekbar_value3_kdj;
    private ImageView iv_reduce_kdj_1;
    private ImageView iv_add_kdj_1;
    private ImageView iv_reduce_kdj_2;
    private ImageView iv_add_kdj_2;
    private ImageView iv_reduce_kdj_3;
    private ImageView iv_add_kdj_3;
    private Button bt_Restore_default_kdj;
    private Button bt_confirm_kdj;
    private Button bt_cancel_kdj;
    private Button bt_Restore_default;
    private Button bt_confirm;
    private Button bt_cancel;
    private Button bt_Restore_default_boll;
    private Button bt_confirm_boll;
    private Button bt_cancel_boll;
    private TextView tv_zhibiao_name;
    private TextView tv_zhibiao_name_macd;
    private TextView tv_zhibiao_name_kdj;
    private TextView tv_zhibiao_name_bias;
    private TextView tv_zhibiao_name_cci;
    private TextView tv_zhibiao_name_rsi;
    /**
     * Editor on the zhibiao_Set preferences; the confirm buttons write indicator periods through
     * it with commit, so a period change is persisted only when confirmed.
     */
    private SharedPreferences.Editor biaoshi_shezhi_editor;
    private ImageView iv_reduce_ma_1, iv_add_ma_1;
    private ImageView iv_reduce_ma_2, iv_add_ma_2;
    private ImageView iv_reduce_ma_3, iv_add_ma_3;
    private View view;
    private View pop_ma;
    /**
     * Working MA periods shown by the popup; the seek bars and plus and minus buttons edit these
     * fields, getCanshuSharedPreferences reloads them from storage before a popup opens, and only
     * the confirm button writes them back. The seek fields declared below follow the same rule for
     * their indicators.
     */
    private int seek1_ma;
    private int seek2_ma;
    private int seek3_ma;
    private SeekBar seekBar1_boll, seekBar2_boll;
    private TextView seekbar_value_boll, seekbar_value2_boll;
    private KCharEntity kCharEntity;
    private View view_boll;
    private View pop_boll_1;
    private ImageView iv_reduce_boll_1, iv_add_boll_1;
    private ImageView iv_reduce_boll_2, iv_add_boll_2;
    private View view_bias;
    private PopupWindow pop_bias;
    private View pop_bias_1;
    private SeekBar seekBar1_bias;
    private ImageView iv_reduce_bias_1, iv_add_bias_1;
    private Button bt_Restore_default_bias;
    private Button bt_confirm_bias;
    private Button bt_cancel_bias;
    private View view_cci;
    private PopupWindow pop_cci;
    private View pop_cci_1;
    private SeekBar seekBar1_cci;
    private ImageView iv_reduce_cci_1, iv_add_cci_1;
    private Button bt_Restore_default_cci;
    private Button bt_confirm_cci;
    private Button bt_cancel_cci;
    private int seek1_bias;
    private int seek1_cci;
    private int seek1_macd, seek2_macd, seek3_macd, seek1_kdj, seek2_kdj, seek3_kdj, seek1_rsi, seek2_rsi;
    private int seek1_boll, seek2_boll;
    private SharedPreferences.Editor shezhi_editor;// 统计 均线 还是布林线的
    private TextView no_calendar_data;
    /**
     * Id of the selected tab. It survives rotation, so initNavigationHSV re-checks that button,
     * initMy and initLandScapeMy move the indicator back to it, and onConfigurationChanged repeats
     * its data request.
     */
    int m_checkId = 0;
    /**
     * Number of calendar entries, parsed from the "calendar_size" string extra with
     * Integer.parseInt, which throws when the extra is missing or not a number; zero hides the
     * pager and shows the no-data text.
     */
    private int calendar_size;
    /**
     * Width of one portrait tab, a sixth of the screen width, so six tabs fit at once; on a
     * 1080-pixel screen each tab and the indicator are 180 pixels wide.
     */
    private int indicatorWidth;

    /**
     * Builds the portrait screen. initView comes first because it finds the views and calls
     * getIntents, and initMy needs those views. setListener runs after initMy has created and
     * checked the tab buttons, so that initial check sends no request. The popups are not built
     * here; onClick builds one when the settings button is pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        setContentView(R.layout.details);
        initView();
        initMy();
        // Loads the stored indicator periods before any popup can be opened, since each popup
        // seeds its seek bars from these fields.
        getCanshuSharedPreferences();
        initBoradCaset();
        setListener(false);
        // Starts a 500 ms repeating task that clears the quote panel tint, so the colour set by
        // setDateToView stays visible for at most about half a second.
        timer.schedule(task, 500, 500);
        // Overlay choice is reset to "6" on every creation, so the screen opens with moving
        // averages even if BOLL was chosen last time.
        SharedPreferences SheZhiSharedPreferences = getSharedPreferences("setValue", Context.MODE_PRIVATE);
        shezhi_editor = SheZhiSharedPreferences.edit();
        shezhi_editor.putString("shezhi_index", "6");// 默认显示均线 7代表为布林
        shezhi_editor.commit();
        // initViewCalendar must run before getCalendarData, because the reply handler attaches its
        // adapter to mNewsViewPager, which initViewCalendar looks up.
        if (calendar_size > 0) {
            no_calendar_data.setVisibility(View.GONE);
            initViewCalendar();
            getCalendarData();
        } else {
            no_calendar_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies every stored indicator period into its working field, falling back to the literal
     * defaults when a key is absent, and opens the editor used by the confirm buttons. It is
     * called again before each popup opens, so edits that were cancelled or never confirmed are
     * replaced by the stored values.
     */
    private void getCanshuSharedPreferences() {
        SharedPreferences mySheZhiSharedPreferences = getSharedPreferences("zhibiao_Set", Context.MODE_PRIVATE);
        biaoshi_shezhi_editor = mySheZhiSharedPreferences.edit();
        // Reads through the application context but uses the same preferences file name as the
        // editor above, so values committed through the editor are what the next read returns.
        SharedPreferences sharedPreferences = App.getAppContext().getSharedPreferences("zhibiao_Set", Context.MODE_PRIVATE);
        seek1_ma = sharedPreferences.getInt("shezhi_ma_1", 2);
        seek2_ma = sharedPreferences.getInt("shezhi_ma_2", 3);
        seek3_ma = sharedPreferences.getInt("shezhi_ma_3", 4);
        seek1_boll = sharedPreferences.getInt("shezhi_boll_1", 5);
        seek2_boll = sharedPreferences.getInt("shezhi_boll_2", 2);
        seek1_macd = sharedPreferences.getInt("shezhi_macd_1", 12);
        seek2_macd = sharedPreferences.getInt("shezhi_macd_2", 9);
        seek3_macd = sharedPreferences.getInt("shezhi_macd_3", 26);
        seek1_kdj = sharedPreferences.getInt("shezhi_kdj_1", 9);
        seek2_kdj = sharedPreferences.getInt("shezhi_kdj_2", 3);
        seek3_kdj = sharedPreferences.getInt("shezhi_kdj_3", 3);
        seek1_rsi = sharedPreferences.getInt("shezhi_rsi_1", 12);
        seek2_rsi = sharedPreferences.getInt("shezhi_rsi_2", 6);
        seek1_bias = sharedPreferences.getInt("shezhi_bias", 6);
        seek1_cci = sharedPreferences.getInt("shezhi_cci", 6);
    }

    /**
     * Calendar entries from the last successful reply; the pager's touch handler and the
     * time-share view read it, and it stays null until a reply with entries arrives.
     */
    private List<Calendar_News> calendar_list;
    private MarketCalendarAdapter calendarAdapter;
    private AutoScrollViewPager mNewsViewPager;

    // dot指示器
    private RadioGroup dotGroupButton;
    private RadioButton dotButton;
    private String calendarFilter = "";

    // 财经日历
    private void getCalendarData() {
        // Asks for today's calendar as a yyyy-MM-dd date string; the result is handled by
        // handler_calendar, whose case 0 parses it and fills the pager.
        time_nyr = WhatDayUtil.getDate("yyyy-MM-dd");
        if (NetworkUtil.isNetworkConnected(DetailsActivity.this)) {
            // When offline only a toast is shown, so the pager keeps whatever adapter it had, or
            // none on first load.
            CalendarController.getList(time_nyr, calendarFilter, handler_calendar, 0);
        } else {
            Utils.initToast(DetailsActivity.this, "请检查您的网络连接！");
        }
    }

    /**
     * Builds one dot per calendar item and wires the pager; must only run when calendar_size > 0, because
     * the first dot is checked right after the loop.
     */
    private void initViewCalendar() {
        // Stops the old pager's auto scroll before the field is pointed at a newly found pager,
        // which matters when this runs again after an orientation change.
        if (calendar_size > 0) {
            if (mNewsViewPager != null) {
                mNewsViewPager.stopAutoScroll();// 停止滚动
            }

        }
        mNewsViewPager = (AutoScrollViewPager) findViewById(R.id.adViewPager);
        // 滚动指示器
        dotGroupButton = (RadioGroup) findViewById(R.id.dotGroupButton);

        // 添加dot指引
        for (int i = 0; i < calendar_size; i++) {
            dotButton = new RadioButton(DetailsActivity.this);
            dotButton.setId(i);
            // Each dot is a 15 dp square, converted to pixels for the current screen density.
            dotButton.setLayoutParams(new RadioGroup.LayoutParams(DensityUtil.dip2px(DetailsActivity.this, 15), DensityUtil.dip2px(
                    DetailsActivity.this, 15)));
            dotButton.setPadding(1, 1, 1, 1);
            dotButton.setButtonDrawable(R.drawable.dot_bg);
            dotGroupButton.addView(dotButton);
        }

        ((RadioButton) dotGroupButton.getChildAt(0)).setChecked(true);

        // Keeps the dots and the time-share view in step with the pager: on a settled page the
        // matching dot is checked and the time-share view is told which calendar entry is current.
        mNewsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 实现广告图片循环切换时,小圆点也对应切换
                if (position == mNewsViewPager.getCurrentItem()) {
                    ((RadioButton) dotGroupButton.getChildAt(position)).setChecked(true);
                    dt_timesview.setMyindex(position, calendar_list);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Pages advance automatically every 3000 ms once startAutoScroll is called from the reply
        // handler or onResume.
        mNewsViewPager.setInterval(3000);
        // Starts the pager at the middle of the int range so it can be scrolled a long way in
        // either direction before reaching an end.
        mNewsViewPager.setCurrentItem(Integer.MAX_VALUE / 2);

        mNewsViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);

        // A single tap opens CalendarTextActivity with the URL and title of the current entry;
        // nothing happens while calendar_list is null or empty.
        mNewsViewPager.setOnSingleTouchListener(new AutoScrollViewPager.OnSingleTouchListener() {

            @Override
            public void onSingleTouch() {
                if (calendar_list != null && calendar_list.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("FinanceUrl", calendar_list.get(mNewsViewPager.getCurrentItem()).getFinanceUrl());
                    intent.putExtra("tiltle", calendar_list.get(mNewsViewPager.getCurrentItem()).getFinance_Title());
                    intent.setClass(DetailsActivity.this, CalendarTextActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Builds the MA settings popup, seeding each seek bar and label from seek1_ma..seek3_ma; it is
     * inflated again every time it is opened, so values not yet saved are discarded.
     */
    @SuppressLint("InflateParams")
    private void initPopupWindow() {
        // The popup gets a fresh view tree here, so the seek bar, label, button and section fields
        // below are re-pointed to the new views each time this runs.
        view = getLayoutInflater().inflate(R.layout.popup_window, null);
        // The popup is created focusable and as wide as the screen, with height wrapping its
        // content.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pop_ma = view.findViewById(R.id.pop_ma);
        seekBar1 = (SeekBar) view.findViewById(R.id.seekBar1);
        seekbar_value = (TextView) view.findViewById(R.id.seekbar_value);
        seekbar_value.setText(seek1_ma + "");
        seekBar1.setMax(250);
        seekBar1.setProgress(seek1_ma);
        // The listener is attached after setProgress, so seeding the bar does not run
        // onProgressChanged; later setProgress calls from the restore and confirm buttons do run
        // it.
        seekBar1.setOnSeekBarChangeListener(this);
        seekBar2 = (SeekBar) view.findViewById(R.id.seekBar2);
        seekbar_value2 = (TextView) view.findViewById(R.id.seekbar_value2);
        seekbar_value2.setText(seek2_ma + "");
        seekBar2.setMax(250);
        seekBar2.setProgress(seek2_ma);
        seekBar2.setOnSeekBarChangeListener(this);
        seekBar3 = (SeekBar) view.findViewById(R.id.seekBar3);
        seekbar_value3 = (TextView) view.findViewById(R.id.seekbar_value3);
        seekbar_value3.setText(seek3_ma + "");
        seekBar3.setMax(250);
        seekBar3.setProgress(seek3_ma);
        seekBar3.setOnSeekBarChangeListener(this);
        iv_reduce_ma_1 = (ImageView) view.findViewById(R.id.iv_reduce_ma_1);
        iv_add_ma_1 = (ImageView) view.findViewById(R.id.iv_add_ma_1);
        iv_reduce_ma_2 = (ImageView) view.findViewById(R.id.iv_reduce_ma_2);
        iv_add_ma_2 = (ImageView) view.findViewById(R.id.iv_add_ma_2);
        iv_reduce_ma_3 = (ImageView) view.findViewById(R.id.iv_reduce_ma_3);
        iv_add_ma_3 = (ImageView) view.findViewById(R.id.iv_add_ma_3);
        iv_reduce_ma_1.setOnClickListener(this);
        iv_add_ma_1.setOnClickListener(this);
        iv_reduce_ma_2.setOnClickListener(this);
        iv_add_ma_2.setOnClickListener(this);
        iv_reduce_ma_3.setOnClickListener(this);
        iv_add_ma_3.setOnClickListener(this);
        tv_zhibiao_name = (TextView) view.findViewById(R.id.tv_zhibiao_name);
        bt_Restore_default = (Button) view.findViewById(R.id.bt_Restore_default);
        bt_confirm = (Button) view.findViewById(R.id.bt_confirm);
        bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_Restore_default.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        pop.setOutsideTouchable(true);// 用于点击窗口外围时,window消失

    }

    /**
     * Builds the BOLL popup from the same layout as the MA popup; onClick makes pop_boll_1 visible
     * before showing it. Its bars run up to 120 and 100, matching the caps used by the plus
     * buttons.
     */
    @SuppressLint("InflateParams")
    private void initPopupWindow_boll() {
        view_boll = getLayoutInflater().inflate(R.layout.popup_window, null);
        pop_boll = new PopupWindow(view_boll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pop_boll_1 = view_boll.findViewById(R.id.pop_boll_1);
        seekBar1_boll = (SeekBar) view_boll.findViewById(R.id.seekBar1_boll);
        seekbar_value_boll = (TextView) view_boll.findViewById(R.id.seekbar_value_boll);
        seekbar_value_boll.setText(seek1_boll + "");
        seekBar1_boll.setMax(120);
        seekBar1_boll.setProgress(seek1_boll);
        seekBar1_boll.setOnSeekBarChangeListener(this);
        seekBar2_boll = (SeekBar) view_boll.findViewById(R.id.seekBar2_boll);
        seekbar_value2_boll = (TextView) view_boll.findViewById(R.id.seekbar_value2_boll);
        seekbar_value2_boll.setText(seek2_boll + "");
        seekBar2_boll.setMax(100);
        seekBar2_boll.setProgress(seek2_boll);
        seekBar2_boll.setOnSeekBarChangeListener(this);
        iv_reduce_boll_1 = (ImageView) view_boll.findViewById(R.id.iv_reduce_boll_1);
        iv_add_boll_1 = (ImageView) view_boll.findViewById(R.id.iv_add_boll_1);
        iv_reduce_boll_2 = (ImageView) view_boll.findViewById(R.id.iv_reduce_boll_2);
        iv_add_boll_2 = (ImageView) view_boll.findViewById(R.id.iv_add_boll_2);
        iv_reduce_boll_1.setOnClickListener(this);
        iv_add_boll_1.setOnClickListener(this);
        iv_reduce_boll_2.setOnClickListener(this);
        iv_add_boll_2.setOnClickListener(this);
        bt_Restore_default_boll = (Button) view_boll.findViewById(R.id.bt_Restore_default_boll);
        bt_confirm_boll = (Button) view_boll.findViewById(R.id.bt_confirm_boll);
        bt_cancel_boll = (Button) view_boll.findViewById(R.id.bt_cancel_boll);
        bt_Restore_default_boll.setOnClickListener(this);
        bt_confirm_boll.setOnClickListener(this);
        bt_cancel_boll.setOnClickListener(this);
        pop_boll.setOutsideTouchable(true);// 用于点击窗口外围时,window消失

    }

    /**
     * Builds the MACD popup with ranges 60, 90 and 60 for the three periods; the seek fields must
     * already hold the stored values, which getCanshuSharedPreferences provides before onClick
     * calls this.
     */
    @SuppressLint("InflateParams")
    private void initPopupWindow_macd() {
        view_macd = getLayoutInflater().inflate(R.layout.popup_window, null);
        pop_macd = new PopupWindow(view_macd, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pop_macd_1 = view_macd.findViewById(R.id.pop_macd_1);
        seekBar1_macd = (SeekBar) view_macd.findViewById(R.id.seekBar1_macd);
        seekbar_value_macd = (TextView) view_macd.findViewById(R.id.seekbar_value_macd);
        seekbar_value_macd.setText(seek1_macd + "");
        seekBar1_macd.setMax(60);
        seekBar1_macd.setProgress(seek1_macd);
        seekBar1_macd.setOnSeekBarChangeListener(this);
        seekBar2_macd = (SeekBar) view_macd.findViewById(R.id.seekBar2_macd);
        seekbar_value2_macd = (TextView) view_macd.findViewById(R.id.seekbar_value2_macd);
        seekbar_value2_macd.setText(seek2_macd + "");
        seekBar2_macd.setMax(90);
        seekBar2_macd.setProgress(seek2_macd);
        seekBar2_macd.setOnSeekBarChangeListener(this);
        seekBar3_macd = (SeekBar) view_macd.findViewById(R.id.seekBar3_macd);
        seekbar_value3_macd = (TextView) view_macd.findViewById(R.id.seekbar_value3_macd);
        seekbar_value3_macd.setText(seek3_macd + "");
        seekBar3_macd.setMax(60);
        seekBar3_macd.setProgress(seek3_macd);
        seekBar3_macd.setOnSeekBarChangeListener(this);
        iv_reduce_macd_1 = (ImageView) view_macd.findViewById(R.id.iv_reduce_macd_1);
        iv_add_macd_1 = (ImageView) view_macd.findViewById(R.id.iv_add_macd_1);
        iv_reduce_macd_2 = (ImageView) view_macd.findViewById(R.id.iv_reduce_macd_2);
        iv_add_macd_2 = (ImageView) view_macd.findViewById(R.id.iv_add_macd_2);
        iv_reduce_macd_3 = (ImageView) view_macd.findViewById(R.id.iv_reduce_macd_3);
        iv_add_macd_3 = (ImageView) view_macd.findViewById(R.id.iv_add_macd_3);

        iv_reduce_macd_1.setOnClickListener(this);
        iv_add_macd_1.setOnClickListener(this);
        iv_reduce_macd_2.setOnClickListener(this);
        iv_add_macd_2.setOnClickListener(this);
        iv_reduce_macd_3.setOnClickListener(this);
        iv_add_macd_3.setOnClickListener(this);
        bt_Restore_default_macd = (Button) view_macd.findViewById(R.id.bt_Restore_default_macd);
        bt_confirm_macd = (Button) view_macd.findViewById(R.id.bt_confirm_macd);
        bt_cancel_macd = (Button) view_macd.findViewById(R.id.bt_cancel_macd);
        bt_Restore_default_macd.setOnClickListener(this);
        bt_confirm_macd.setOnClickListener(this);
        bt_cancel_macd.setOnClickListener(this);
        pop_macd.setOutsideTouchable(true);// 用于点击窗口外围时,window消失

    }

    /**
     * Builds the KDJ popup with ranges 60, 90 and 60; it shares the popup_window layout, and
     * onClick makes pop_kdj_1 visible before showing it.
     */
    @SuppressLint("InflateParams")
    private void initPopupWindow_kdj() {
        view_kdj = getLayoutInflater().inflate(R.layout.popup_window, null);
        pop_kdj = new PopupWindow(view_kdj, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pop_kdj_1 = view_kdj.findViewById(R.id.pop_kdj_1);
        seekBar1_kdj = (SeekBar) view_kdj.findViewById(R.id.seekBar1_kdj);
        seekbar_value_kdj = (TextView) view_kdj.findViewById(R.id.seekbar_value_kdj);
        seekbar_value_kdj.setText(seek1_kdj + "");
        seekBar1_kdj.setMax(60);
        seekBar1_kdj.setProgress(seek1_kdj);
        seekBar1_kdj.setOnSeekBarChangeListener(this);
        seekBar2_kdj = (SeekBar) view_kdj.findViewById(R.id.seekBar2_kdj);
        seekbar_value2_kdj = (TextView) view_kdj.findViewById(R.id.seekbar_value2_kdj);
        seekbar_value2_kdj.setText(seek2_kdj + "");
        seekBar2_kdj.setMax(90);
        seekBar2_kdj.setProgress(seek2_kdj);
        seekBar2_kdj.setOnSeekBarChangeListener(this);
        seekBar3_kdj = (SeekBar) view_kdj.findViewById(R.id.seekBar3_kdj);
        seekbar_value3_kdj = (TextView) view_kdj.findViewById(R.id.seekbar_value3_kdj);
        seekbar_value3_kdj.setText(seek3_kdj + "");
        seekBar3_kdj.setMax(60);
        seekBar3_kdj.setProgress(seek3_kdj);
        seekBar3_kdj.setOnSeekBarChangeListener(this);
        iv_reduce_kdj_1 = (ImageView) view_kdj.findViewById(R.id.iv_reduce_kdj_1);
        iv_add_kdj_1 = (ImageView) view_kdj.findViewById(R.id.iv_add_kdj_1);
        iv_reduce_kdj_2 = (ImageView) view_kdj.findViewById(R.id.iv_reduce_kdj_2);
        iv_add_kdj_2 = (ImageView) view_kdj.findViewById(R.id.iv_add_kdj_2);
        iv_reduce_kdj_3 = (ImageView) view_kdj.findViewById(R.id.iv_reduce_kdj_3);
        iv_add_kdj_3 = (ImageView) view_kdj.findViewById(R.id.iv_add_kdj_3);

        iv_reduce_kdj_1.setOnClickListener(this);
        iv_add_kdj_1.setOnClickListener(this);
        iv_reduce_kdj_2.setOnClickListener(this);
        iv_add_kdj_2.setOnClickListener(this);
        iv_reduce_kdj_3.setOnClickListener(this);
        iv_add_kdj_3.setOnClickListener(this);
        bt_Restore_default_kdj = (Button) view_kdj.findViewById(R.id.bt_Restore_default_kdj);
        bt_confirm_kdj = (Button) view_kdj.findViewById(R.id.bt_confirm_kdj);
        bt_cancel_kdj = (Button) view_kdj.findViewById(R.id.bt_cancel_kdj);
        bt_Restore_default_kdj.setOnClickListener(this);
        bt_confirm_kdj.setOnClickListener(this);
        bt_cancel_kdj.setOnClickListener(this);
        pop_kdj.setOutsideTouchable(true);// 用于点击窗口外围时,window消失

    }

    /**
     * Builds the RSI popup with ranges 60 and 30, seeded from seek1_rsi and seek2_rsi, whose
     * stored defaults are 12 and 6.
     */
    @SuppressLint("InflateParams")
    private void initPopupWindow_rsi() {
        view_rsi = getLayoutInflater().inflate(R.layout.popup_window, null);
        pop_rsi = new PopupWindow(view_rsi, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pop_rsi_1 = view_rsi.findViewById(R.id.pop_rsi_1);
        seekBar1_rsi = (SeekBar) view_rsi.findViewById(R.id.seekBar1_rsi);
        seekbar_value_rsi = (TextView) view_rsi.findViewById(R.id.seekbar_value_rsi);
        seekbar_value_rsi.setText(seek1_rsi + "");
        seekBar1_rsi.setMax(60);
        seekBar1_rsi.setProgress(seek1_rsi);
        seekBar1_rsi.setOnSeekBarChangeListener(this);
        seekBar2_rsi = (SeekBar) view_rsi.findViewById(R.id.seekBar2_rsi);
        seekbar_value2_rsi = (TextView) view_rsi.findViewById(R.id.seekbar_value2_rsi);
        seekbar_value2_rsi.setText(seek2_rsi + "");
        seekBar2_rsi.setMax(30);
        seekBar2_rsi.setProgress(seek2_rsi);
        seekBar2_rsi.setOnSeekBarChangeListener(this);
        iv_reduce_rsi_1 = (ImageView) view_rsi.findViewById(R.id.iv_reduce_rsi_1);
        iv_add_rsi_1 = (ImageView) view_rsi.findViewById(R.id.iv_add_rsi_1);
        iv_reduce_rsi_2 = (ImageView) view_rsi.findViewById(R.id.iv_reduce_rsi_2);
        iv_add_rsi_2 = (ImageView) view_rsi.findViewById(R.id.iv_add_rsi_2);
        iv_reduce_rsi_1.setOnClickListener(this);
        iv_add_rsi_1.setOnClickListener(this);
        iv_reduce_rsi_2.setOnClickListener(this);
        iv_add_rsi_2.setOnClickListener(this);
        bt_Restore_default_rsi = (Button) view_rsi.findViewById(R.id.bt_Restore_default_rsi);
        bt_confirm_rsi = (Button) view_rsi.findViewById(R.id.bt_confirm_rsi);
        bt_cancel_rsi = (Button) view_rsi.findViewById(R.id.bt_cancel_rsi);
        bt_Restore_default_rsi.setOnClickListener(this);
        bt_confirm_rsi.setOnClickListener(this);
        bt_cancel_rsi.setOnClickListener(this);
        pop_rsi.setOutsideTouchable(true);// 用于点击窗口外围时,window消失

    }

    /**
     * Builds the single-bar BIAS popup with a range of 30, the same cap that iv_add_bias_1
     * enforces.
     */
    @SuppressLint("InflateParams")
    private void initPopupWindow_bias() {
        view_bias = getLayoutInflater().inflate(R.layout.popup_window, null);
        pop_bias = new PopupWindow(view_bias, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pop_bias_1 = view_bias.findViewById(R.id.pop_bias_1);
        seekBar1_bias = (SeekBar) view_bias.findViewById(R.id.seekBar1_bias);
        seekbar_value_bias = (TextView) view_bias.findViewById(R.id.seekbar_value_bias);
        seekbar_value_bias.setText(seek1_bias + "");
        seekBar1_bias.setMax(30);
        seekBar1_bias.setProgress(seek1_bias);
        seekBar1_bias.setOnSeekBarChangeListener(this);
        iv_reduce_bias_1 = (ImageView) view_bias.findViewById(R.id.iv_reduce_bias_1);
        iv_add_bias_1 = (ImageView) view_bias.findViewById(R.id.iv_add_bias_1);
        iv_reduce_bias_1.setOnClickListener(this);
        iv_add_bias_1.setOnClickListener(this);
        bt_Restore_default_bias = (Button) view_bias.findViewById(R.id.bt_Restore_default_bias);
        bt_confirm_bias = (Button) view_bias.findViewById(R.id.bt_confirm_bias);
        bt_cancel_bias = (Button) view_bias.findViewById(R.id.bt_cancel_bias);
        bt_Restore_default_bias.setOnClickListener(this);
        bt_confirm_bias.setOnClickListener(this);
        bt_cancel_bias.setOnClickListener(this);
        pop_bias.setOutsideTouchable(true);// 用于点击窗口外围时,window消失

    }

    /**
     * Builds the single-bar CCI popup with a range of 99; onProgressChanged and the minus button
     * both keep the value at 3 or more.
     */
    @SuppressLint("InflateParams")
    private void initPopupWindow_cci() {
        view_cci = getLayoutInflater().inflate(R.layout.popup_window, null);
        pop_cci = new PopupWindow(view_cci, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pop_cci_1 = view_cci.findViewById(R.id.pop_cci_1);
        seekBar1_cci = (SeekBar) view_cci.findViewById(R.id.seekBar1_cci);
        seekbar_value_cci = (TextView) view_cci.findViewById(R.id.seekbar_value_cci);
        seekbar_value_cci.setText(seek1_cci + "");
        seekBar1_cci.setMax(99);
        seekBar1_cci.setProgress(seek1_cci);
        seekBar1_cci.setOnSeekBarChangeListener(this);
        iv_reduce_cci_1 = (ImageView) view_cci.findViewById(R.id.iv_reduce_cci_1);
        iv_add_cci_1 = (ImageView) view_cci.findViewById(R.id.iv_add_cci_1);
        iv_reduce_cci_1.setOnClickListener(this);
        iv_add_cci_1.setOnClickListener(this);
        bt_Restore_default_cci = (Button) view_cci.findViewById(R.id.bt_Restore_default_cci);
        bt_confirm_cci = (Button) view_cci.findViewById(R.id.bt_confirm_cci);
        bt_cancel_cci = (Button) view_cci.findViewById(R.id.bt_cancel_cci);
        bt_Restore_default_cci.setOnClickListener(this);
        bt_confirm_cci.setOnClickListener(this);
        bt_cancel_cci.setOnClickListener(this);
        pop_cci.setOutsideTouchable(true);// 用于点击窗口外围时,window消失

    }

    /**
     * Writes every quote field to the panel and colours it against the previous close. Both
     * branches do the same work; the -32512 code type formats to four decimals and every other
     * type uses DoubleUtil.getDoubleToString. Each value is formatted and parsed back before use,
     * so sums and comparisons run on the displayed numbers. A null quote changes nothing.
     */
    private void setDateToView(MyRealTime2 myRealTime2) {
        // The short code type is turned into a string and compared with "-32512", so only that
        // exact value takes the four-decimal branch.
        if ("-32512".equals(code_type + "")) {// 外汇保留4位小数
            if (myRealTime2 != null) {
                // 前收
                double m_lPreClose1 = Double.parseDouble(DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lPreClose1()));// 昨收
                myRealTime2.getM_lNewPrice().doubleValue();
                // The price is rounded through the same four-decimal string as the previous close,
                // so the change below is computed from the two numbers the user sees.
                double m_lNewPrice = Double.parseDouble(DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lNewPrice()));// 现价
                tv_details_preclose.setText(DoubleUtil.getDoubleToStringFour(m_lPreClose1));// 昨收
                newprice_agino = (m_lNewPrice - m_lPreClose1);// 涨跌
                tv_details_newprice.setText(DoubleUtil.getDoubleToStringFour(m_lNewPrice));// 现价
                tv_detail_price.setText("价格：" + DoubleUtil.getDoubleToStringFour(m_lNewPrice));
                tv_details_agino.setText(DoubleUtil.getDoubleToStringFour(newprice_agino));// 涨跌
                // Percentage change is change divided by previous close times 100; a close of 100
                // and a price of 101.5 give 1.5 / 100 * 100 = 1.5 before formatting. The divisor
                // stays nonzero because getIntents refuses a zero previous close and no broadcast
                // overwrites it.
                tv_details_agino1.setText(DoubleUtil.getDoubleToString(((newprice_agino / m_lPreClose1) * 100)) + "%");// 涨跌幅
                // Equal, higher and lower prices each get one of three colours; the high, low,
                // open, buy and sell fields below apply the same three-way rule to their own
                // difference from the previous close.
                if (newprice_agino == 0.0) {
                    tv_details_agino.setTextColor(this.getResources().getColor(R.color.text_background8));// 涨跌
                    tv_details_agino1.setTextColor(this.getResources().getColor(R.color.text_background8));// 涨跌幅
                    tv_details_newprice.setTextColor(this.getResources().getColor(R.color.text_background8));// 现价
                } else if (newprice_agino > 0.0) {
                    tv_details_agino.setTextColor(this.getResources().getColor(R.color.text_background9));// 涨跌
                    tv_details_agino1.setTextColor(this.getResources().getColor(R.color.text_background9));// 涨跌幅
                    tv_details_newprice.setTextColor(this.getResources().getColor(R.color.text_background9));// 现价
                } else {
                    tv_details_agino.setTextColor(this.getResources().getColor(R.color.text_background10));// 涨跌
                    tv_details_agino1.setTextColor(this.getResources().getColor(R.color.text_background10));// 涨跌幅
                    tv_details_newprice.setTextColor(this.getResources().getColor(R.color.text_background10));// 现价
                }
                // 最高价
                double m_lMaxPrice = Double.parseDouble(DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lMaxPrice()));// 最高价格
                double m_lMaxPrice_Agino = m_lMaxPrice - m_lPreClose1;// 最高价与昨收的差价
                tv_details_maxprice.setText(DoubleUtil.getDoubleToStringFour(m_lMaxPrice));
                if (m_lMaxPrice_Agino == 0.0) {
                    tv_details_maxprice.setTextColor(this.getResources().getColor(R.color.text_background8));
                } else if (m_lMaxPrice_Agino > 0.0) {
                    tv_details_maxprice.setTextColor(this.getResources().getColor(R.color.text_background9));
                } else {
                    tv_details_maxprice.setTextColor(this.getResources().getColor(R.color.text_background10));
                }
                // 最低价（绿色(10)、红色(9)、删色白(8)）
                double m_lMInPrice = Double.parseDouble(DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lMinPrice()));// 最低价
                double m_lMInPrice_Agino = m_lMInPrice - m_lPreClose1;// 最低价格与昨收的差价
                tv_details_minprice.setText(DoubleUtil.getDoubleToStringFour(m_lMInPrice));// 最低价
                if (m_lMInPrice_Agino == 0.0) {
                    tv_details_minprice.setTextColor(this.getResources().getColor(R.color.text_background8));
                } else if (m_lMInPrice_Agino > 0.0) {
                    tv_details_minprice.setTextColor(this.getResources().getColor(R.color.text_background9));
                } else {
                    tv_details_minprice.setTextColor(this.getResources().getColor(R.color.text_background10));
                }
                // 开盘价格
                double m_lOpenPrice = Double.parseDouble(DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lOpen()));
                double m_lOpenPrice_agino = m_lOpenPrice - m_lPreClose1;// 开盘与昨收的差价
                tv_details_openprice.setText(DoubleUtil.getDoubleToStringFour(m_lOpenPrice));// 开盘价
                if (m_lOpenPrice_agino == 0) {
                    tv_details_openprice.setTextColor(this.getResources().getColor(R.color.text_background8));
                } else if (m_lOpenPrice_agino > 0) {
                    tv_details_openprice.setTextColor(this.getResources().getColor(R.color.text_background9));
                } else {
                    tv_details_openprice.setTextColor(this.getResources().getColor(R.color.text_background10));
                }
                // 买入价格
                double m_lBuyPrice = Double.parseDouble(DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lBuyPrice()));
                double m_lBuyPrice_agino = m_lBuyPrice - m_lPreClose1;// 买入与昨收的差价
                tv_details_buyprice.setText(DoubleUtil.getDoubleToStringFour(m_lBuyPrice));// 买入
                if (m_lBuyPrice_agino == 0) {
                    tv_details_buyprice.setTextColor(this.getResources().getColor(R.color.text_background8));
                } else if (m_lBuyPrice_agino > 0) {
                    tv_details_buyprice.setTextColor(this.getResources().getColor(R.color.text_background9));
                } else {
                    tv_details_buyprice.setTextColor(this.getResources().getColor(R.color.text_background10));
                }
                // 卖出价格
                double m_lSellPrice = Double.parseDouble(DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lSellPrice()));
                double m_lSellPrice_agino = m_lSellPrice - m_lPreClose1;// 卖出与昨收的差价
                tv_details_sellprice.setText(DoubleUtil.getDoubleToStringFour(m_lSellPrice));// 卖出
                if (m_lSellPrice_agino == 0) {
                    tv_details_sellprice.setTextColor(this.getResources().getColor(R.color.text_background8));
                } else if (m_lSellPrice_agino > 0) {
                    tv_details_sellprice.setTextColor(this.getResources().getColor(R.color.text_background9));
                } else {
                    tv_details_sellprice.setTextColor(this.getResources().getColor(R.color.text_background10));
                }
                // 振幅
                double zhengfu = ((m_lMaxPrice - m_lMInPrice) / m_lPreClose1 * 100);// 振幅=（最高-最低）/昨收*100%
                tv_details_amplitude.setText(DoubleUtil.getDoubleToString(zhengfu) + "%");// 振幅
                // A rise or no change tints the panel with one translucent colour and a fall with
                // the other; the timer clears the tint within about 500 ms, so it shows as a short
                // flash on each update.
                if (newprice_agino >= 0) {
                    rel_details_rl1.setBackgroundColor(Color.parseColor("#28ff4200"));
                } else {
                    rel_details_rl1.setBackgroundColor(Color.parseColor("#2833aa1f"));
                }

            }
        } else {
            if (myRealTime2 != null) {
                // 前收
                double m_lPreClose1 = Double.parseDouble(DoubleUtil.getDoubleToString(myRealTime2.getM_lPreClose1()));// 昨收
                double m_lNewPrice = Double.parseDouble(DoubleUtil.getDoubleToString(myRealTime2.getM_lNewPrice()));// 现价
                tv_details_preclose.setText(DoubleUtil.getDoubleToString(m_lPreClose1));// 昨收
                newprice_agino = (m_lNewPrice - m_lPreClose1);// 涨跌
                tv_details_newprice.setText(DoubleUtil.getDoubleToString(m_lNewPrice));// 现价
                tv_detail_price.setText("价格：" + DoubleUtil.getDoubleToString(m_lNewPrice));
                tv_details_agino.setText(DoubleUtil.getDoubleToString(newprice_agino));// 涨跌
                tv_details_agino1.setText(DoubleUtil.getDoubleToString(((newprice_agino / m_lPreClose1) * 100)) + "%");// 涨跌幅
                if (newprice_agino == 0.0) {// 绿色(10)、红色(9)、删色白(8)
                    tv_details_agino.setTextColor(this.getResources().getColor(R.color.text_background8));// 涨跌
                    tv_details_agino1.setTextColor(this.getResources().getColor(R.color.text_background8));// 涨跌幅
                    tv_details_newprice.setTextColor(this.getResources().getColor(R.color.text_background8));// 现价
                } else if (newprice_agino > 0.0) {
                    tv_details_agino.setTextColor(this.getResources().getColor(R.color.text_background9));// 涨跌
                    tv_details_agino1.setTextColor(this.getResources().getColor(R.color.text_background9));// 涨跌幅
                    tv_details_newprice.setTextColor(this.getResources().getColor(R.color.text_background9));// 现价
                } else {
                    tv_details_agino.setTextColor(this.getResources().getColor(R.color.text_background10));// 涨跌
                    tv_details_agino1.setTextColor(this.getResources().getColor(R.color.text_background10));// 涨跌幅
                    tv_details_newprice.setTextColor(this.getResources().getColor(R.color.text_background10));// 现价
                }
                // 最高价
                double m_lMaxPrice = Double.parseDouble(DoubleUtil.getDoubleToString(myRealTime2.getM_lMaxPrice()));// 最高价格
                double m_lMaxPrice_Agino = m_lMaxPrice - m_lPreClose1;// 最高价与昨收的差价
                tv_details_maxprice.setText(DoubleUtil.getDoubleToString(m_lMaxPrice));
                if (m_lMaxPrice_Agino == 0.0) {// 最高价（绿色(10)、红色(9)、删色白(8)）按最高价和昨收相比来显示
                    tv_details_maxprice.setTextColor(this.getResources().getColor(R.color.text_background8));
                } else if (m_lMaxPrice_Agino > 0.0) {
                    tv_details_maxprice.setTextColor(this.getResources().getColor(R.color.text_background9));
                } else {
                    tv_details_maxprice.setTextColor(this.getResources().getColor(R.color.text_background10));
                }
                // 最低价（绿色(10)、红色(9)、删色白(8)）
                double m_lMInPrice = Double.parseDouble(DoubleUtil.getDoubleToString(myRealTime2.getM_lMinPrice()));// 最低价
                double m_lMInPrice_Agino = m_lMInPrice - m_lPreClose1;// 最低价格与昨收的差价
                tv_details_minprice.setText(DoubleUtil.getDoubleToString(m_lMInPrice));// 最低价
                if (m_lMInPrice_Agino == 0.0) {// 最低价（绿色(10)、红色(9)、删色白(8)）按最低价和昨收相比来显示
                    tv_details_minprice.setTextColor(this.getResources().getColor(R.color.text_background8));
                } else if (m_lMInPrice_Agino > 0.0) {
                    tv_details_minprice.setTextColor(this.getResources().getColor(R.color.text_background9));
                } else {
                    tv_details_minprice.setTextColor(this.getResources().getColor(R.color.text_background10));
                }
                // 开盘价格
                double m_lOpenPrice = Double.parseDouble(DoubleUtil.getDoubleToString(myRealTime2.getM_lOpen()));
                double m_lOpenPrice_agino = m_lOpenPrice - m_lPreClose1;// 开盘价与昨收的差价
                tv_details_openprice.setText(DoubleUtil.getDoubleToString(m_lOpenPrice));// 开盘价
                if (m_lOpenPrice_agino == 0) {
                    tv_details_openprice.setTextColor(this.getResources().getColor(R.color.text_background8));
                } else if (m_lOpenPrice_agino > 0) {
                    tv_details_openprice.setTextColor(this.getResources().getColor(R.color.text_background9));
                } else {
                    tv_details_openprice.setTextColor(this.getResources().getColor(R.color.text_background10));
                }
                // 买入价格
                double m_lBuyPrice = Double.parseDouble(DoubleUtil.getDoubleToString(myRealTime2.getM_lBuyPrice()));
                double m_lBuyPrice_agino = m_lBuyPrice - m_lPreClose1;// 买入与昨收的差价
                tv_details_buyprice.setText(DoubleUtil.getDoubleToString(m_lBuyPrice));// 买入
                if (m_lBuyPrice_agino == 0) {
                    tv_details_buyprice.setTextColor(this.getResources().getColor(R.color.text_background8));
                } else if (m_lBuyPrice_agino > 0) {
                    tv_details_buyprice.setTextColor(this.getResources().getColor(R.color.text_background9));
                } else {
                    tv_details_buyprice.setTextColor(this.getResources().getColor(R.color.text_background10));
                }
                // 卖出价格
                double m_lSellPrice = Double.parseDouble(DoubleUtil.getDoubleToString(myRealTime2.getM_lSellPrice()));
                double m_lSellPrice_agino = m_lSellPrice - m_lPreClose1;// 卖出与昨收的差价
                tv_details_sellprice.setText(DoubleUtil.getDoubleToString(m_lSellPrice));// 卖出
                if (m_lSellPrice_agino == 0) {
                    tv_details_sellprice.setTextColor(this.getResources().getColor(R.color.text_background8));
                } else if (m_lSellPrice_agino > 0) {
                    tv_details_sellprice.setTextColor(this.getResources().getColor(R.color.text_background9));
                } else {
                    tv_details_sellprice.setTextColor(this.getResources().getColor(R.color.text_background10));
                }
                // 振幅
                double zhengfu = ((m_lMaxPrice - m_lMInPrice) / m_lPreClose1 * 100);// 振幅=（最高-最低）/昨收*100%
                tv_details_amplitude.setText(DoubleUtil.getDoubleToString(zhengfu) + "%");// 振幅

                // Same flash tint as in the four-decimal branch, chosen by whether the change is
                // negative.
                if (newprice_agino >= 0) {
                    rel_details_rl1.setBackgroundColor(Color.parseColor("#28ff4200"));
                } else {
                    rel_details_rl1.setBackgroundColor(Color.parseColor("#2833aa1f"));
                }
            }
        }

    }

    /**
     * Single click dispatcher for the screen and for every popup. The popup buttons are found
     * afresh whenever a popup is built, so their cases act on the most recently built popup, whose
     * fields must be set before those buttons can be clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The MA cancel button toggles the MA popup; since the button sits inside the showing
            // popup, pressing it dismisses the popup.
            case R.id.bt_cancel:// k线指标
                if (pop.isShowing()) {
                    pop.dismiss();
                } else {
                    pop.showAsDropDown(v);
                }
                break;
            case R.id.exchange:
                // 切换横竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.iv_return:
                // Double-tap guard so one quick double press does not run finish twice.
                if (!BasicUtils.isFastDoubleClick()) {
                    finish();
                }
                break;
            case R.id.iv_warning:// 预警
                // Opens the warning screen with the current quote; prices go as strings built from
                // myRealTime2, and the code type and name go along with them.
                Intent intent = new Intent(this, MyWarningActivity.class);
                intent.putExtra("m_lPreClose1", "" + myRealTime2.getM_lPreClose1());
                intent.putExtra("m_lNewPrice", "" + myRealTime2.getM_lNewPrice());// 当前价格
                intent.putExtra("code", myRealTime2.getCode());
                intent.putExtra("code_type", myRealTime2.getM_codeType());// 市场
                intent.putExtra("name", myRealTime2.getName() + "");
                this.startActivity(intent);
                break;
            case R.id.tv_ma:
                // Records MA as the overlay in setValue so the next K-line reply and the next
                // settings press both use MA, then recolours the two labels and redraws.
                shezhi_editor.putString("shezhi_index", "6");
                shezhi_editor.commit();
                tv_boll.setTextColor(Color.parseColor("#e8e8e8"));
                tv_ma.setTextColor(Color.parseColor("#ff6600"));
                kv_ktimesview.setType("MA");
                kv_ktimesview.postInvalidate();
                break;
            // Mirror of the MA case: stores "7" so getKChartValue keeps drawing BOLL for later
            // replies and the settings button opens the BOLL popup.
            case R.id.tv_boll:
                shezhi_editor.putString("shezhi_index", "7");
                shezhi_editor.commit();
                tv_ma.setTextColor(Color.parseColor("#e8e8e8"));
                tv_boll.setTextColor(Color.parseColor("#ff6600"));
                kv_ktimesview.setType("BOLL");
                kv_ktimesview.postInvalidate();
                break;
            case R.id.iv_deatil_shezhi:// 指标设置
                // A separate debounce helper guards the settings button. Stored periods are
                // reloaded first, so a popup always opens with the committed values rather than
                // edits that were abandoned.
                if (!BasicUtils.TmyisFastDoubleClick()) {
                    getCanshuSharedPreferences();
                    // Overlay or lower-chart choice comes from storage rather than from the field;
                    // a value outside "0" to "4", "6" and "7" opens no popup.
                    qubie_ma_boll = getSharedPreferences("setValue", Context.MODE_PRIVATE).getString("shezhi_index", "");
                    // Each branch rebuilds its popup, shows only its own section of the shared
                    // layout, and then toggles it; since the popup was just created it is not
                    // showing, so it is dropped down below the settings button.
                    if ("0".equals(qubie_ma_boll)) {
                        initPopupWindow_macd();
                        pop_macd_1.setVisibility(View.VISIBLE);
                        if (pop_macd.isShowing()) {
                            pop_macd.dismiss();
                        } else {
                            pop_macd.showAsDropDown(v);
                        }
                    } else if ("1".equals(qubie_ma_boll)) {
                        initPopupWindow_kdj();
                        pop_kdj_1.setVisibility(View.VISIBLE);
                        if (pop_kdj.isShowing()) {
                            pop_kdj.dismiss();
                        } else {
                            pop_kdj.showAsDropDown(v);
                        }
                    } else if ("2".equals(qubie_ma_boll)) {
                        initPopupWindow_rsi();
                        pop_rsi_1.setVisibility(View.VISIBLE);
                        if (pop_rsi.isShowing()) {
                            pop_rsi.dismiss();
                        } else {
                            pop_rsi.showAsDropDown(v);
                        }
                    } else if ("3".equals(qubie_ma_boll)) {
                        initPopupWindow_bias();
                        pop_bias_1.setVisibility(View.VISIBLE);
                        if (pop_bias.isShowing()) {
                            pop_bias.dismiss();
                        } else {
                            pop_bias.showAsDropDown(v);
                        }
                    } else if ("4".equals(qubie_ma_boll)) {
                        initPopupWindow_cci();
                        pop_cci_1.setVisibility(View.VISIBLE);
                        if (pop_cci.isShowing()) {
                            pop_cci.dismiss();
                        } else {
                            pop_cci.showAsDropDown(v);
                        }
                    } else if ("6".equals(qubie_ma_boll)) {
                        initPopupWindow();
                        pop_ma.setVisibility(View.VISIBLE);
                        if (pop.isShowing()) {
                            pop.dismiss();
                        } else {
                            pop.showAsDropDown(v);
                        }
                    } else if ("7".equals(qubie_ma_boll)) {
                        initPopupWindow_boll();
                        pop_boll_1.setVisibility(View.VISIBLE);
                        if (pop_boll.isShowing()) {
                            pop_boll.dismiss();
                        } else {
                            pop_boll.showAsDropDown(v);
                        }
                    }
                }
                break;
            case R.id.iv_hengpin:// 切换到竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
                break;
            case R.id.tv_jiazai_icon:// 加载出错
                // Retry from the error panel: while online and with a quote set up, the panels are
                // restored, the quote is requested again, the time-share data is requested again
                // when the time-share tab is current, and the calendar is refetched.
                if (NetworkUtil.isNetworkConnected(this)) {
                    // Without a quote there is nothing to request, so the error panel stays
                    // visible; when offline only a toast is shown.
                    if (realTime2s != null && realTime2s.size() > 0) {
                        fl_fragmen.setVisibility(View.VISIBLE);
                        lin_jiazai_err.setVisibility(View.GONE);
                        getVlaue(realTime2s);
                        if (mykPosition == 0) {
                            getFenShi(code_type, code);
                            fenshi_caijing.setVisibility(View.VISIBLE);
                            k_lines_view.setVisibility(View.GONE);
                        }
                        if (calendar_size > 0) {
                            no_calendar_data.setVisibility(View.GONE);
                            getCalendarData();
                        } else {
                            no_calendar_data.setVisibility(View.VISIBLE);
                        }
                    } else {
                        lin_jiazai_err.setVisibility(View.VISIBLE);
                    }

                } else {
                    Toast.makeText(this, "请检查当前网络连接！", Toast.LENGTH_SHORT).show();
                }
                break;
            // Restores the BIAS default through setProgress, which runs onProgressChanged and so
            // updates both seek1_bias and its label when the bar value changes.
            case R.id.bt_Restore_default_bias:
                seekBar1_bias.setProgress(6);
                break;
            // Minus button for BIAS: the value drops by one but never below 2, then label and bar
            // are updated to match; from 3 it becomes 2, and from 2 it stays 2.
            case R.id.iv_reduce_bias_1:
                seek1_bias--;
                if (seek1_bias <= 2) {
                    seek1_bias = 2;
                }
                seekbar_value_bias.setText(seek1_bias + "");
                seekBar1_bias.setProgress(seek1_bias);
                break;
            // Plus button for BIAS, capped at 30 to match the bar's maximum; at 30 a press leaves
            // the value at 30.
            case R.id.iv_add_bias_1:
                seek1_bias++;
                if (seek1_bias > 30) {
                    seek1_bias = 30;
                }
                seekbar_value_bias.setText(seek1_bias + "");
                seekBar1_bias.setProgress(seek1_bias);
                break;
            // Confirm for BIAS persists the period, closes the popup and hands the current bars
            // back to the chart view so it redraws; nothing is re-requested from the server.
            case R.id.bt_confirm_bias:
                if (seek1_bias < 2) {
                    seekBar1_bias.setProgress(6);
                }
                // Committed synchronously, so the value is stored by the time the chart view is
                // given the bars on the next line.
                biaoshi_shezhi_editor.putInt("shezhi_bias", seek1_bias);
                biaoshi_shezhi_editor.commit();
                pop_bias.dismiss();
                kv_ktimesview.setOHLCData(klistCharEntities, kPosition, code_type, code, m_lBeginPosition);
                break;
            case R.id.bt_cancel_bias:
                if (pop_bias.isShowing()) {
                    pop_bias.dismiss();
                } else {
                    pop_bias.showAsDropDown(v);
                }
                break;

            // ------布林线
            case R.id.bt_Restore_default_boll:
                // Restore for BOLL sets the bars to 5 and 2; the fields follow through
                // onProgressChanged, and nothing is saved until confirm.
                seekBar1_boll.setProgress(5);
                seekBar2_boll.setProgress(2);
                break;
            case R.id.iv_reduce_boll_1:
                seek1_boll--;
                if (seek1_boll <= 2) {
                    seek1_boll = 2;
                }
                seekbar_value_boll.setText(seek1_boll + "");
                seekBar1_boll.setProgress(seek1_boll);
                break;
            case R.id.iv_add_boll_1:
                seek1_boll++;
                if (seek1_boll > 120) {
                    seek1_boll = 120;
                }
                seekbar_value_boll.setText(seek1_boll + "");
                seekBar1_boll.setProgress(seek1_boll);
                break;
            // Minus for the second BOLL value: once it falls below 2 it is held at 1, so 3 becomes
            // 2, then 1, and stays 1.
            case R.id.iv_reduce_boll_2:
                seek2_boll--;
                if (seek2_boll < 2) {
                    seek2_boll = 1;
                }
                seekbar_value2_boll.setText(seek2_boll + "");
                seekBar2_boll.setProgress(seek2_boll);
                break;
            case R.id.iv_add_boll_2:
                seek2_boll++;
                if (seek2_boll > 100) {
                    seek2_boll = 100;
                }
                seekbar_value2_boll.setText(seek2_boll + "");
                seekBar2_boll.setProgress(seek2_boll);
                break;
            // Confirm for BOLL hands the two periods to the chart view with the BOLL tag before
            // saving them, then redraws the current bars.
            case R.id.bt_confirm_boll:
                if (seek1_boll < 2 || seek2_boll < 2) {
                    seekBar1_boll.setProgress(2);
                    seekBar2_boll.setProgress(1);
                }
                kv_ktimesview.setKlineValues_boll(seek1_boll, seek2_boll, isShoudong_boll);
                biaoshi_shezhi_editor.putInt("shezhi_boll_1", seek1_boll);
                biaoshi_shezhi_editor.putInt("shezhi_boll_2", seek2_boll);
                biaoshi_shezhi_editor.commit();
                pop_boll.dismiss();
                kv_ktimesview.setOHLCData(klistCharEntities, kPosition, code_type, code, m_lBeginPosition);
                break;
            case R.id.bt_cancel_boll:
                if (pop_boll.isShowing()) {
                    pop_boll.dismiss();
                } else {
                    pop_boll.showAsDropDown(v);
                }
                break;

            // --------CCI
            case R.id.bt_Restore_default_cci:
                // Restore for CCI moves the bar to 14; seek1_cci follows through onProgressChanged
                // and is stored only on confirm.
                seekBar1_cci.setProgress(14);
                break;
            case R.id.iv_reduce_cci_1:
                seek1_cci--;
                // Minus for CCI keeps the period at 3 or above, the same floor onProgressChanged
                // applies when the bar is dragged.
                if (seek1_cci <= 3) {
                    seek1_cci = 3;
                }
                seekbar_value_cci.setText(seek1_cci + "");
                seekBar1_cci.setProgress(seek1_cci);
                break;
            case R.id.iv_add_cci_1:
                seek1_cci++;
                if (seek1_cci > 99) {
                    seek1_cci = 99;
                }
                seekbar_value_cci.setText(seek1_cci + "");
                seekBar1_cci.setProgress(seek1_cci);
                break;
            // Confirm for CCI stores seek1_cci, closes the popup and redraws the current bars with
            // the stored settings.
            case R.id.bt_confirm_cci:
                if (seek1_cci < 2) {
                    seekBar1_cci.setProgress(14);
                }
                biaoshi_shezhi_editor.putInt("shezhi_cci", seek1_cci);
                biaoshi_shezhi_editor.commit();
                pop_cci.dismiss();
                kv_ktimesview.setOHLCData(klistCharEntities, kPosition, code_type, code, m_lBeginPosition);
                break;
            case R.id.bt_cancel_cci:
                if (pop_cci.isShowing()) {
                    pop_cci.dismiss();
                } else {
                    pop_cci.showAsDropDown(v);
                }
                break;
            // --------KDJ
            case R.id.bt_Restore_default_kdj:
                // Restore for KDJ sets 9, 3 and 3, the same numbers getCanshuSharedPreferences
                // uses when nothing is stored.
                seekBar1_kdj.setProgress(9);
                seekBar2_kdj.setProgress(3);
                seekBar3_kdj.setProgress(3);
                break;
            case R.id.iv_reduce_kdj_1:
                seek1_kdj--;
                if (seek1_kdj <= 2) {
                    seek1_kdj = 2;
                }
                seekbar_value_kdj.setText(seek1_kdj + "");
                seekBar1_kdj.setProgress(seek1_kdj);
                break;
            case R.id.iv_add_kdj_1:
                seek1_kdj++;
                if (seek1_kdj > 60) {
                    seek1_kdj = 60;
                }
                seekbar_value_kdj.setText(seek1_kdj + "");
                seekBar1_kdj.setProgress(seek1_kdj);
                break;
            case R.id.iv_reduce_kdj_2:
                seek2_kdj--;
                if (seek2_kdj <= 2) {
                    seek2_kdj = 2;
                }
                seekbar_value2_kdj.setText(seek2_kdj + "");
                seekBar2_kdj.setProgress(seek2_kdj);
                break;
            case R.id.iv_add_kdj_2:
                seek2_kdj++;
                if (seek2_kdj > 90) {
                    seek2_kdj = 90;
                }
                seekbar_value2_kdj.setText(seek2_kdj + "");
                seekBar2_kdj.setProgress(seek2_kdj);
                break;
            case R.id.iv_reduce_kdj_3:
                seek3_kdj--;
                if (seek3_kdj < 2) {
                    seek3_kdj = 2;
                }
                seekbar_value3_kdj.setText(seek3_kdj + "");
                seekBar3_kdj.setProgress(seek3_kdj);
                break;
            case R.id.iv_add_kdj_3:
                seek3_kdj++;
                if (seek3_kdj > 60) {
                    seek3_kdj = 60;
                }
                seekbar_value3_kdj.setText(seek3_kdj + "");
                seekBar3_kdj.setProgress(seek3_kdj);
                break;
            // Confirm for KDJ writes all three periods in one commit, closes the popup and redraws
            // the chart from the bars already loaded.
            case R.id.bt_confirm_kdj:
                if (seek1_kdj < 2 || seek2_kdj < 2) {
                    seekBar1_kdj.setProgress(12);
                    seekBar2_kdj.setProgress(9);
                    seekBar3_kdj.setProgress(26);
                }
                biaoshi_shezhi_editor.putInt("shezhi_kdj_1", seek1_kdj);
                biaoshi_shezhi_editor.putInt("shezhi_kdj_2", seek2_kdj);
                biaoshi_shezhi_editor.putInt("shezhi_kdj_3", seek3_kdj);
                biaoshi_shezhi_editor.commit();
                pop_kdj.dismiss();
                kv_ktimesview.setOHLCData(klistCharEntities, kPosition, code_type, code, m_lBeginPosition);
                break;
            case R.id.bt_cancel_kdj:
                if (pop_kdj.isShowing()) {
                    pop_kdj.dismiss();
                } else {
                    pop_kdj.showAsDropDown(v);
                }
                break;

            // --------MA
            case R.id.bt_Restore_default:
                // Restore for MA sets 2, 3 and 4, matching the stored defaults; the three fields
                // change through onProgressChanged.
                seekBar1.setProgress(2);
                seekBar2.setProgress(3);
                seekBar3.setProgress(4);
                break;
            // MA minus buttons let a period reach 1, lower than the floor of 2 used by the other
            // indicators, and the MA seek bars clamp at 1 as well.
            case R.id.iv_reduce_ma_1:
                seek1_ma--;
                if (seek1_ma < 2) {
                    seek1_ma = 1;
                }
                seekbar_value.setText(seek1_ma + "");
                seekBar1.setProgress(seek1_ma);
                break;
            case R.id.iv_add_ma_1:
                seek1_ma++;
                if (seek1_ma > 250) {
                    seek1_ma = 250;
                }
                seekbar_value.setText(seek1_ma + "");
                seekBar1.setProgress(seek1_ma);
                break;
            case R.id.iv_reduce_ma_2:
                seek2_ma--;
                if (seek2_ma < 2) {
                    seek2_ma = 1;
                }
                seekbar_value2.setText(seek2_ma + "");
                seekBar2.setProgress(seek2_ma);
                break;
            case R.id.iv_add_ma_2:
                seek2_ma++;
                if (seek2_ma > 250) {
                    seek2_ma = 250;
                }
                seekbar_value2.setText(seek2_ma + "");
                seekBar2.setProgress(seek2_ma);
                break;
            case R.id.iv_reduce_ma_3:
                seek3_ma--;
                if (seek3_ma < 2) {
                    seek3_ma = 1;
                }
                seekbar_value3.setText(seek3_ma + "");
                seekBar3.setProgress(seek3_ma);
                break;
            case R.id.iv_add_ma_3:
                seek3_ma++;
                if (seek3_ma > 250) {
                    seek3_ma = 250;
                }
                seekbar_value3.setText(seek3_ma + "");
                seekBar3.setProgress(seek3_ma);
                break;
            // MA confirm acts only when the stored choice read by the settings button was "6",
            // which is the case whenever that button opened this popup.
            case R.id.bt_confirm:
                if ("6".equals(qubie_ma_boll)) {
                    // setProgress runs onProgressChanged for each bar, so the fields hold the
                    // restored numbers before they are handed to the chart view and saved.
                    if (seek1_ma < 2 || seek2_ma < 2 || seek3_ma < 2) {
                        seekBar1.setProgress(2);
                        seekBar2.setProgress(3);
                        seekBar3.setProgress(4);
                    }
                    // New MA periods reach the chart view before they are saved; the redraw then
                    // happens through setOHLCData with the bars already held.
                    kv_ktimesview.setKlineValues(seek1_ma, seek2_ma, seek3_ma, isShoudong);
                    biaoshi_shezhi_editor.putInt("shezhi_ma_1", seek1_ma);
                    biaoshi_shezhi_editor.putInt("shezhi_ma_2", seek2_ma);
                    biaoshi_shezhi_editor.putInt("shezhi_ma_3", seek3_ma);
                    biaoshi_shezhi_editor.commit();
                    pop.dismiss();
                    kv_ktimesview.setOHLCData(klistCharEntities, kPosition, code_type, code, m_lBeginPosition);
                }

                break;

            // Restore for MACD sets 12, 9 and 26, the same numbers getCanshuSharedPreferences uses
            // when nothing is stored.
            case R.id.bt_Restore_default_macd:
                seekBar1_macd.setProgress(12);
                seekBar2_macd.setProgress(9);
                seekBar3_macd.setProgress(26);
                break;
            case R.id.iv_reduce_macd_1:
                seek1_macd--;
                if (seek1_macd <= 2) {
                    seek1_macd = 2;
                }
                seekbar_value_macd.setText(seek1_macd + "");
                seekBar1_macd.setProgress(seek1_macd);
                break;
            case R.id.iv_add_macd_1:
                seek1_macd++;
                if (seek1_macd > 60) {
                    seek1_macd = 60;
                }
                seekbar_value_macd.setText(seek1_macd + "");
                seekBar1_macd.setProgress(seek1_macd);
                break;
            case R.id.iv_reduce_macd_2:
                seek2_macd--;
                if (seek2_macd <= 2) {
                    seek2_macd = 2;
                }
                seekbar_value2_macd.setText(seek2_macd + "");
                seekBar2_macd.setProgress(seek2_macd);
                break;
            case R.id.iv_add_macd_2:
                seek2_macd++;
                if (seek2_macd > 90) {
                    seek2_macd = 90;
                }
                seekbar_value2_macd.setText(seek2_macd + "");
                seekBar2_macd.setProgress(seek2_macd);
                break;
            case R.id.iv_reduce_macd_3:
                seek3_macd--;
                if (seek3_macd < 2) {
                    seek3_macd = 2;
                }
                seekbar_value3_macd.setText(seek3_macd + "");
                seekBar3_macd.setProgress(seek3_macd);
                break;
            case R.id.iv_add_macd_3:
                seek3_macd++;
                if (seek3_macd > 60) {
                    seek3_macd = 60;
                }
                seekbar_value3_macd.setText(seek3_macd + "");
                seekBar3_macd.setProgress(seek3_macd);
                break;
            // Confirm for MACD writes the three periods, closes the popup and redraws the current
            // bars; setProgress in the guard above updates the fields through onProgressChanged.
            case R.id.bt_confirm_macd:
                if (seek1_macd < 2 || seek2_macd < 2) {
                    seekBar1_macd.setProgress(12);
                    seekBar2_macd.setProgress(26);
                    seekBar3_macd.setProgress(9);
                }
                biaoshi_shezhi_editor.putInt("shezhi_macd_1", seek1_macd);
                biaoshi_shezhi_editor.putInt("shezhi_macd_2", seek2_macd);
                biaoshi_shezhi_editor.putInt("shezhi_macd_3", seek3_macd);
                biaoshi_shezhi_editor.commit();
                pop_macd.dismiss();
                kv_ktimesview.setOHLCData(klistCharEntities, kPosition, code_type, code, m_lBeginPosition);
                break;
            case R.id.bt_cancel_macd:
                if (pop_macd.isShowing()) {
                    pop_macd.dismiss();
                } else {
                    pop_macd.showAsDropDown(v);
                }
                break;

            // --------RSI
            case R.id.bt_Restore_default_rsi:
                // Restore for RSI sets 12 and 6, matching the stored defaults used when the
                // preferences hold no value.
                seekBar1_rsi.setProgress(12);
                seekBar2_rsi.setProgress(6);
                break;
            case R.id.iv_reduce_rsi_1:
                seek1_rsi--;
                if (seek1_rsi <= 2) {
                    seek1_rsi = 2;
                }
                seekbar_value_rsi.setText(seek1_rsi + "");
                seekBar1_rsi.setProgress(seek1_rsi);
                break;
            case R.id.iv_add_rsi_1:
                seek1_rsi++;
                if (seek1_rsi > 60) {
                    seek1_rsi = 60;
                }
                seekbar_value_rsi.setText(seek1_rsi + "");
                seekBar1_rsi.setProgress(seek1_rsi);
                break;
            case R.id.iv_reduce_rsi_2:
                seek2_rsi--;
                if (seek2_rsi <= 2) {
                    seek2_rsi = 2;
                }
                seekbar_value2_rsi.setText(seek2_rsi + "");
                seekBar2_rsi.setProgress(seek2_rsi);
                break;
            case R.id.iv_add_rsi_2:
                seek2_rsi++;
                if (seek2_rsi > 30) {
                    seek2_rsi = 30;
                }
                seekbar_value2_rsi.setText(seek2_rsi + "");
                seekBar2_rsi.setProgress(seek2_rsi);
                break;
            // Confirm for RSI stores both periods with one commit and redraws the chart from
            // klistCharEntities without a new request.
            case R.id.bt_confirm_rsi:
                if (seek1_rsi < 2 || seek2_rsi < 2) {
                    seekBar1_rsi.setProgress(6);
                    seekBar2_rsi.setProgress(12);
                }
                biaoshi_shezhi_editor.putInt("shezhi_rsi_1", seek1_rsi);
                biaoshi_shezhi_editor.putInt("shezhi_rsi_2", seek2_rsi);
                biaoshi_shezhi_editor.commit();
                pop_rsi.dismiss();
                kv_ktimesview.setOHLCData(klistCharEntities, kPosition, code_type, code, m_lBeginPosition);
                break;
            case R.id.bt_cancel_rsi:
                if (pop_rsi.isShowing()) {
                    pop_rsi.dismiss();
                } else {
                    pop_rsi.showAsDropDown(v);
                }
                break;
        }
    }

    /**
     * Mirrors each seek bar into its label and working field, raising small values to a floor: 1
     * for the MA bars and the second BOLL bar, 3 for CCI and 2 for the rest. A bar dragged to 0 on
     * MA shows 1 and stores 1 while the thumb stays at 0. It runs for drags and for setProgress
     * calls alike, and nothing is saved here.
     */
    @SuppressLint("ShowToast")
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Bars are told apart by view id, so each popup's bars must keep distinct ids in the
        // shared layout for these cases to reach the right field.
        switch (seekBar.getId()) {
            case R.id.seekBar1_bias:
                if (progress <= 2) {
                    progress = 2;
                }
                seekbar_value_bias.setText(progress + "");
                seek1_bias = progress;
                break;
            case R.id.seekBar1_boll:
                if (progress <= 2) {
                    progress = 2;
                }
                seekbar_value_boll.setText(progress + "");
                seek1_boll = progress;
                break;
            case R.id.seekBar2_boll:
                if (progress <= 1) {
                    progress = 1;
                }
                seekbar_value2_boll.setText(progress + "");
                seek2_boll = progress;
                break;
            case R.id.seekBar1_cci:
                if (progress <= 3) {
                    progress = 3;
                }
                seekbar_value_cci.setText(progress + "");
                seek1_cci = progress;
                break;
            case R.id.seekBar1_kdj:
                if (progress <= 2) {
                    progress = 2;
                }
                seekbar_value_kdj.setText(progress + "");
                seek1_kdj = progress;
                break;
            case R.id.seekBar2_kdj:
                if (progress <= 2) {
                    progress = 2;
                }
                seekbar_value2_kdj.setText(progress + "");
                seek2_kdj = progress;
                break;
            case R.id.seekBar3_kdj:
                if (progress <= 2) {
                    progress = 2;
                }
                seekbar_value3_kdj.setText(progress + "");
                seek3_kdj = progress;
                break;
            case R.id.seekBar1:
                if (progress <= 1) {
                    progress = 1;
                }
                seekbar_value.setText(progress + "");
                seek1_ma = progress;
                break;
            case R.id.seekBar2:
                if (progress <= 1) {
                    progress = 1;
                }
                seekbar_value2.setText(progress + "");
                seek2_ma = progress;
                break;
            case R.id.seekBar3:
                if (progress <= 1) {
                    progress = 1;
                }
                seekbar_value3.setText(progress + "");
                seek3_ma = progress;
                break;

            case R.id.seekBar1_macd:
                if (progress <= 2) {
                    progress = 2;
                }
                seekbar_value_macd.setText(progress + "");
                seek1_macd = progress;
                break;
            case R.id.seekBar2_macd:
                if (progress <= 2) {
                    progress = 2;
                }
                seekbar_value2_macd.setText(progress + "");
                seek2_macd = progress;
                break;
            case R.id.seekBar3_macd:
                if (progress <= 2) {
                    progress = 2;
                }
                seekbar_value3_macd.setText(progress + "");
                seek3_macd = progress;
                break;
            case R.id.seekBar1_rsi:
                if (progress <= 2) {
                    progress = 2;
                }
                seekbar_value_rsi.setText(progress + "");
                seek1_rsi = progress;
                break;
            case R.id.seekBar2_rsi:
                if (progress <= 2) {
                    progress = 2;
                }
                seekbar_value2_rsi.setText(progress + "");
                seek2_rsi = progress;
                break;

        }

    }

    /**
     * Required by the listener interface; touch start and stop need no handling because every
     * change is taken in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Nothing to do when a drag ends; values reach storage only through the confirm buttons.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Receives the calendar reply on the main thread, where it was created, so it may touch the
     * pager directly. A message with what 0 is parsed into calendar_list; an empty or unparsable
     * result leaves the pager as it was.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler_calendar = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    String result = msg.obj.toString();
                    calendar_list = JsonUtil.getImportanceCalendarList(result);
                    if (calendar_list != null && calendar_list.size() > 0) {
                        // A new adapter is built for every reply and given the pager, and auto
                        // scroll restarts so the fresh entries start cycling.
                        calendarAdapter = new MarketCalendarAdapter(DetailsActivity.this, calendar_list, mNewsViewPager);
                        mNewsViewPager.setAdapter(calendarAdapter);
                        mNewsViewPager.startAutoScroll();
                        if (dotGroupButton != null) {
                            ((RadioButton) dotGroupButton.getChildAt(0)).setChecked(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 接收行情数据的广播
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Last history length read from a type-769 reply, passed on to the time-share view with
        // the points.
        private String hislen;
        // Scratch copy of the time-share list size used by the tick handler; it is 0 until a
        // time-share reply has produced points.
        private int size;

        // Dispatches broadcasts by the short m_nType extra; an intent without it reads as 0 and
        // matches no case. All cases run on the main thread, so they update views directly.
        @Override
        public void onReceive(Context context, Intent intent) {
            short m_nType = intent.getShortExtra("m_nType", (short) 0);
            switch (m_nType) {
                // Type 1 repeats the requests for the current screen: the quote, then either
                // time-share data for tab 0 or the history request for the selected K-line tab,
                // using the same arguments as setListener.
                case 1:
                    if (NetworkUtil.isNetworkConnected(DetailsActivity.this)) {
                        // Without a quote set up nothing is sent and the exchange button stays as
                        // it was.
                        if (realTime2s != null && realTime2s.size() > 0) {
                            getVlaue(realTime2s);// 请求实时数据
                            if (mykPosition == 0) {
                                getFenShi(code_type, code);// 请求分时数据
                                fenshi_caijing.setVisibility(View.VISIBLE);
                                k_lines_view.setVisibility(View.GONE);
                            } else if (mykPosition == 1) {
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4层
                                getHistory((short) 16, (short) 200, (short) 1, "b");
                            } else if (mykPosition == 2) {
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4层
                                getHistory((short) 48, (short) 200, (short) 1, "e");
                            } else if (mykPosition == 3) {
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4层
                                getHistory((short) 48, (short) 600, (short) 3, "f");
                            } else if (mykPosition == 4) {
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4层
                                getHistory((short) 48, (short) 1200, (short) 6, "g");
                            } else if (mykPosition == 5) {
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4层
                                getHistory((short) 48, (short) 2400, (short) 12, "h");
                            } else if (mykPosition == 6) {
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4层
                                getHistory((short) 192, (short) 24000, (short) 120, "i");
                            } else if (mykPosition == 7) {
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4层
                                getHistory((short) 192, (short) -29536, (short) 180, "j");
                            } else if (mykPosition == 8) {
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4层
                                getHistory((short) 192, (short) -17536, (short) 240, "k");
                            } else if (mykPosition == 9) {
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4层
                                getHistory((short) 16, (short) 1400, (short) 7, "c");
                            } else if (mykPosition == 10) {
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4层
                                getHistory((short) 16, (short) 6000, (short) 30, "d");
                            }
                            // The orientation button is shown only after requests could be sent;
                            // onResume hides it when offline.
                            exchange.setVisibility(View.VISIBLE);// 网络通了才显示切换按钮
                        }
                    }
                    break;
                // Type 513 parses the date string into a quote for this code, converts it with the
                // price unit (a separate conversion for code type -32512), and copies six price
                // fields into myRealTime2, keeping name, code and previous close. The panel is
                // then redrawn and the loading overlay hidden, even when parsing yields nothing.
                case 513: {
                    String date = intent.getStringExtra("date");
                    if ("-32512".equals(code_type + "")) {
                        if (date != null && !"".equals(date)) {
                            MyRealTime2 realTime2 = DetailsUtils.saveDateToMyRealTime22(date, code);
                            if (realTime2 != null) {
                                realTime2 = DetailsUtils.saveDateToMyRealTime22waihui(realTime2, MoreUtils.getPriceunit(DetailsActivity.this, code_type));
                                // Only the price fields are copied, so the quote built in
                                // getIntents stays the single object the rest of the screen reads.
                                if (myRealTime2 != null) {
                                    myRealTime2.setM_lBuyPrice(realTime2.getM_lBuyPrice());
                                    myRealTime2.setM_lSellPrice(realTime2.getM_lSellPrice());
                                    myRealTime2.setM_lMaxPrice(realTime2.getM_lMaxPrice());
                                    myRealTime2.setM_lMinPrice(realTime2.getM_lMinPrice());
                                    myRealTime2.setM_lNewPrice(realTime2.getM_lNewPrice());
                                    myRealTime2.setM_lOpen(realTime2.getM_lOpen());
                                }
                                if (myRealTime2 != null && myRealTime2.getM_lNewPrice() != null) {
                                    setDateToView(myRealTime2);
                                }
                            }
                        }
                    } else if (date != null && !"".equals(date)) {
                        MyRealTime2 realTime2 = DetailsUtils.saveDateToMyRealTime22(date, code);
                        if (realTime2 != null) {
                            realTime2 = DetailsUtils.saveDateToMyRealTime22(realTime2, MoreUtils.getPriceunit(DetailsActivity.this, code_type));
                            if (myRealTime2 != null) {
                                myRealTime2.setM_lBuyPrice(realTime2.getM_lBuyPrice());
                                myRealTime2.setM_lSellPrice(realTime2.getM_lSellPrice());
                                myRealTime2.setM_lMaxPrice(realTime2.getM_lMaxPrice());
                                myRealTime2.setM_lMinPrice(realTime2.getM_lMinPrice());
                                myRealTime2.setM_lNewPrice(realTime2.getM_lNewPrice());
                                myRealTime2.setM_lOpen(realTime2.getM_lOpen());
                            }
                            if (myRealTime2 != null && myRealTime2.getM_lNewPrice() != null) {
                                setDateToView(myRealTime2);
                            }
                        }
                    }
                    // Hides the loading overlay in every path of this case, including empty or
                    // unparsable data.
                    fl_fragmen.setVisibility(View.GONE);// 背景4色层
                    break;
                }
                // Type 769 builds the time-share points. The JSON header gives the code type and
                // history length, the code type gives the price unit, and each raw price is
                // divided by that unit and rounded for display. A JSON error is printed and
                // skipped, and a number-format error shows a toast.
                case 769:// 分时数据
                    String datefenshi = intent.getStringExtra("date");
                    try {
                        JSONObject jsonObject = new JSONObject(datefenshi);
                        String codetype = jsonObject.getString("m_cCodeType");
                        hislen = jsonObject.getString("m_nHisLen");
                        // Short.decode accepts a plain decimal code type such as "-32512", and
                        // also hex and octal forms.
                        pinzhongbeishu = MoreUtils.getPriceunit(DetailsActivity.this.getApplicationContext(), Short.decode(codetype));
                        if (NetworkUtil.isNetworkConnected(DetailsActivity.this.getApplicationContext())) {
                            // The list is replaced, not cleared, so a reply arriving while offline
                            // leaves the previous points in place for the tick handler.
                            timeShareTrendaPackages = EntityToJson.getTimeShares(datefenshi);
                            listtimeShares = new ArrayList<TimeShare>();
                            try {
                                if ("-32512".equals(codetype + "")) {
                                    // Fewer than two packages leave the time-share view untouched,
                                    // although listtimeShares has already been replaced with an
                                    // empty list.
                                    if (timeShareTrendaPackages.size() > 1) {
                                        for (int i = 0; i < timeShareTrendaPackages.size(); i++) { // 实时分时更新数据到view
                                            TimeShareTrendaPackage TimeShareTrend = timeShareTrendaPackages.get(i);
                                            double m_lTotal = TimeShareTrend.getM_lTotal();// 成交量
                                            double m_lNewPrice = Double.parseDouble(DoubleUtil.getDoubleToStringFour(TimeShareTrend.getM_lNewPrice()
                                                    / pinzhongbeishu));// 现价---分时图
                                            if ("".equals(m_lNewPrice) || "".equals(m_lTotal)) {
                                                return;
                                            } else {
                                                // After the first 121 points a zero price repeats
                                                // the previous point. Each iteration adds exactly
                                                // one point, so position i - 1 in listtimeShares is
                                                // the point built just before; at i = 121 with price
                                                // 0 the value of point 120 is reused.
                                                if (i > 120 && m_lNewPrice == 0) {
                                                    m_lNewPrice = listtimeShares.get(i - 1).getM_lNewPrice();
                                                }
                                                // 现价为0时取昨收
                                                if (m_lNewPrice == 0) {
                                                    // Zero prices that remain, including any in the
                                                    // first 121 points, fall back to a previous close
                                                    // chosen by the index extra; any other index keeps
                                                    // 0.
                                                    if ("100".equals(index)) {
                                                        m_lNewPrice = preclose;
                                                    } else if ("200".equals(index)) {

                                                        m_lNewPrice = m_lPreClose1 / pinzhongbeishu;
                                                    }
                                                }
                                                TimeShare timeShare = new TimeShare();
                                                timeShare.setM_lTotal(m_lTotal);
                                                timeShare.setM_lNewPrice(m_lNewPrice);
                                                listtimeShares.add(timeShare);
                                            }
                                        }
                                        // The view receives the points together with session
                                        // times, both previous-close values, the history length,
                                        // the index, the price unit, the code type and the
                                        // calendar list.
                                        dt_timesview.setTimesList(listtimeShares, open_close_time, m_lPreClose1, preclose, hislen, index, pinzhongbeishu, codetype,
                                                calendar_list);
                                    }

                                } else {
                                    // Same loop as above for every other code type, formatting
                                    // with DoubleUtil.getDoubleToString instead of four decimals.
                                    if (timeShareTrendaPackages.size() > 1) {
                                        for (int i = 0; i < timeShareTrendaPackages.size(); i++) { // 实时分时更新数据到view
                                            TimeShareTrendaPackage TimeShareTrend = timeShareTrendaPackages.get(i);
                                            double m_lTotal = TimeShareTrend.getM_lTotal();// 成交量
                                            double m_lNewPrice = Double.parseDouble(DoubleUtil.getDoubleToString(TimeShareTrend.getM_lNewPrice() / pinzhongbeishu));// 现价---分时图
                                            if ("".equals(m_lNewPrice) || "".equals(m_lTotal)) {
                                                return;
                                            } else {
                                                if (i > 120 && m_lNewPrice == 0) {
                                                    m_lNewPrice = listtimeShares.get(i - 1).getM_lNewPrice();
                                                }
                                                // 现价为0时取昨收
                                                if (m_lNewPrice == 0) {
                                                    if ("100".equals(index)) {
                                                        m_lNewPrice = preclose;
                                                    } else if ("200".equals(index)) {

                                                        m_lNewPrice = m_lPreClose1 / pinzhongbeishu;
                                                    }
                                                }
                                                TimeShare timeShare = new TimeShare();
                                                timeShare.setM_lTotal(m_lTotal);
                                                timeShare.setM_lNewPrice(m_lNewPrice);
                                                listtimeShares.add(timeShare);
                                            }
                                        }
                                        dt_timesview.setTimesList(listtimeShares, open_close_time, m_lPreClose1, preclose, hislen, index, pinzhongbeishu, codetype,
                                                calendar_list);
                                    }
                                }
                            } catch (NumberFormatException e) {
                                // A number-format error in the loop leaves listtimeShares partly
                                // filled and the view not updated, with a toast shown instead.
                                Toast.makeText(DetailsActivity.this, "数据转化异常！", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Overlay hidden after every time-share reply, whatever happened during
                    // parsing.
                    fl_fragmen.setVisibility(View.GONE);// 背景4色层
                    break;
                // Tick update: merges the new prices, volume and time into myRealTime2, sets the
                // close of the first (newest) K-line bar to the new price, and may ask for fresh
                // time-share data.
                case 2561:// 更新最新价格
                    // The tick arrives as a date string parsed for this code and scaled by the
                    // code type's price unit, the same conversion as the non -32512 path of type
                    // 513.
                    String date = intent.getStringExtra("date");
                    if (date != null && !"".equals(date)) {
                        MyRealTime2 realTime2 = DetailsUtils.saveDateToMyRealTime22(date, code);
                        if (realTime2 != null) {
                            realTime2 = DetailsUtils.saveDateToMyRealTime22(realTime2, MoreUtils.getPriceunit(DetailsActivity.this, code_type));
                            // Volume and tick time are copied too, since the block below reads the
                            // time from myRealTime2.
                            if (myRealTime2 != null) {
                                myRealTime2.setM_lBuyPrice(realTime2.getM_lBuyPrice());
                                myRealTime2.setM_lSellPrice(realTime2.getM_lSellPrice());
                                myRealTime2.setM_lMaxPrice(realTime2.getM_lMaxPrice());
                                myRealTime2.setM_lMinPrice(realTime2.getM_lMinPrice());
                                myRealTime2.setM_lNewPrice(realTime2.getM_lNewPrice());
                                myRealTime2.setM_lOpen(realTime2.getM_lOpen());
                                myRealTime2.setM_lTotal(realTime2.getM_lTotal());
                                myRealTime2.setM_nSecond(realTime2.getM_nSecond());
                            }
                            if (myRealTime2 != null) {
                                if (myRealTime2.getM_lNewPrice() != null) {
                                    setDateToView(myRealTime2);// 设置数据到view
                                }
                            }
                        }
                        // Number of time-share points already drawn; the refresh check below runs
                        // only when at least one point exists.
                        size = Integer.parseInt(listtimeShares.size() + "");
                        if (size != 0) {
                            int openMinute = BasicUtils.getkaipanTimes(open_close_time);
                            // Points drawn plus the session start, treated as minutes and scaled
                            // to milliseconds; 30 points and a start of 570 give (30 + 570) * 60 *
                            // 1000 = 36,000,000.
                            int times = (size + openMinute) * 60 * 1000;
                            // 没有有效的时间时不再继续
                            if (!"".equals(myRealTime2.getM_nSecond()) && myRealTime2.getM_nSecond() != null && !"null".equals(myRealTime2.getM_nSecond().trim())
                                    && myRealTime2.getM_nSecond().trim().length() > 0) {
                                // The tick time is read only after the guard has ruled out null,
                                // empty, "null" and blank values.
                                String ddString = myRealTime2.getM_nSecond();
                                // The tick time goes through the same minute scaling; a tick time
                                // of 31 with a start of 570 gives 36,060,000.
                                int timekline = (BasicUtils.getZhuTuiTime(ddString) + openMinute) * 60 * 1000;
                                // Bars are newest first, so element 0 is the current bar; its
                                // close takes the tick price and the chart redraws without a new
                                // request.
                                if (klistCharEntities.size() >= 1) {
                                    klistCharEntities.get(0).setClose(myRealTime2.getM_lNewPrice() + "");
                                    kv_ktimesview.setOHLCData(klistCharEntities, kPosition, code_type, code, m_lBeginPosition);
                                }
                                // With the numbers above, 36,060,000 - 36,000,000 = 60,000, which
                                // is not negative, so the time-share data is requested again.
                                if ((timekline - times) >= 0) {
                                    getFenShi(code_type, code);// 请求分时数据
                                } else if ((timekline - times) >= 300000) {
                                    getHistory((short) 48, (short) 200, (short) 1, "e");
                                } else if ((timekline - times) >= 1500000) {
                                    getHistory((short) 48, (short) 600, (short) 3, "f");
                                } else if ((timekline - times) >= 3000000) {
                                    getHistory((short) 48, (short) 1200, (short) 6, "g");
                                } else if ((timekline - times) >= 6000000) {
                                    getHistory((short) 48, (short) 2400, (short) 12, "h");
                                } else if ((timekline - times) >= 12000000) {
                                    getHistory((short) 192, (short) 24000, (short) 120, "i");
                                } else if ((timekline - times) >= 18000000) {
                                    getHistory((short) 192, (short) -29536, (short) 180, "j");
                                } else if ((timekline - times) >= 24000000) {
                                    getHistory((short) 192, (short) -17536, (short) 240, "k");
                                } else if ((timekline - times) >= 72000000) {
                                    getHistory((short) 16, (short) 200, (short) 1, "b");
                                }
                            }
                        }
                    }
                    break;
                // Type 1026 carries K-line bars for the letter in "type"; every letter sent by
                // getHistory and getMoreHistory is routed to getKChartValue, and the overlay is
                // hidden afterwards.
                case 1026:// K线数据
                    // A reply to a normal history request restarts the running bar count; a reply
                    // to getMoreHistory keeps it so getKChartValue adds the new bars to it.
                    if (!isMore) {
                        m_lBeginPosition = 0;
                    }
                    // The extra must be present, since equals is called on it directly.
                    type = intent.getStringExtra("type");
                    if (type.equals("b")) {
                        getKChartValue(intent);
                    } else if (type.equals("e")) {
                        getKChartValue(intent);
                    } else if (type.equals("f")) {
                        getKChartValue(intent);
                    } else if (type.equals("g")) {
                        getKChartValue(intent);
                    } else if (type.equals("h")) {
                        getKChartValue(intent);
                    } else if (type.equals("i")) {
                        getKChartValue(intent);
                    } else if (type.equals("j")) {
                        getKChartValue(intent);
                    } else if (type.equals("k")) {
                        getKChartValue(intent);
                    } else if (type.equals("c")) {
                        getKChartValue(intent);
                    } else if (type.equals("d")) {
                        getKChartValue(intent);
                    }
                    fl_fragmen.setVisibility(View.GONE);// 背景4色层
                    Log.i("Test", "99-=-=-----=结束时间==");
                    break;
            }
        }
    };

    /**
     * Registers for the details broadcast action, once in onCreate; onDestroy unregisters it.
     */
    private void initBoradCaset() {
        // 注册广播，实时更新数据
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConstUtils.BORDCAS_DETAILS_ACTIVITY);
        this.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Reads the instrument from the launching intent and builds the one quote this screen works
     * on. getPriceunit stores the code type's price unit on the quote as a string.
     */
    private void getIntents() {
        // 传递值过来
        Intent intent = getIntent();
        code = intent.getStringExtra("code");
        name = intent.getStringExtra("name");
        preclose = intent.getDoubleExtra("preclose", 0);// 昨收
        m_lPreClose1 = intent.getDoubleExtra("m_lPreClose1", 0);
        m_lNewPrice = intent.getDoubleExtra("m_lNewPrice", 0);
        code_type = intent.getShortExtra("code_type", (short) 0);// 代码类型
        index = intent.getStringExtra("index");// 表示传过来的是否有索引

        // Session times are looked up by code type before validation, so they are set even when
        // the screen is about to close.
        open_close_time = MarketUtil.getOpen_Close_Time(DetailsActivity.this.getApplicationContext(), code_type);// 判断开盘收盘时间
        // A missing code type, name or code, or a zero previous close closes the screen. finish
        // does not return from this method, so the two calls below still run; getVlaue sends
        // nothing for the still-empty list, and getFenShi sends only if code is non-null.
        if (code_type == 0 || name == null || code == null || preclose == 0) {
            finish();
            getVlaue(realTime2s);
            getFenShi(code_type, code);
        } else {
            // Valid extras give a fresh one-element list, which is what the request paths check
            // before sending anything.
            realTime2s = new ArrayList<MyRealTime2>();
            myRealTime2 = new MyRealTime2();
            myRealTime2.setCode(code);
            myRealTime2.setM_codeType(code_type);
            myRealTime2.setName(name);
            myRealTime2.setM_lPreClose1(preclose);// 昨收
            double priceunit = MoreUtils.getPriceunit(this, code_type);
            myRealTime2.setPriceunit(priceunit + "");
            realTime2s.add(myRealTime2);
            tv_title_name.setText(name);
        }

    }

    /**
     * Unregisters the receiver registered in onCreate, stops the tint-clearing timer and its
     * thread, and stops the calendar auto scroll.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        timer.cancel();
        if (calendar_size > 0) {
            if (mNewsViewPager != null) {
                mNewsViewPager.stopAutoScroll();// 停止滚动
            }
        }
    }

    /**
     * Finds the portrait views and wires their click handlers, then parses calendar_size and calls
     * getIntents. getIntents runs last because it writes the title into tv_title_name, which must
     * already be found.
     */
    private void initView() {
        rel_details_rl1 = (RelativeLayout) findViewById(R.id.rel_details_rl1);
        fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
        lin_jiazai_err = (LinearLayout) findViewById(R.id.lin_jiazai_err);
        tv_jiazai_icon = (TextView) findViewById(R.id.tv_jiazai_icon);
        tv_jiazai_icon.setOnClickListener(this);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_warning = (TextView) findViewById(R.id.iv_warning);
        iv_warning.setOnClickListener(this);
        // 数据值
        tv_details_newprice = (TextView) findViewById(R.id.tv_details_newprice);
        tv_details_agino = (TextView) findViewById(R.id.tv_details_agino);
        tv_details_agino1 = (TextView) findViewById(R.id.tv_details_agino1);
        tv_details_maxprice = (TextView) findViewById(R.id.tv_details_maxprice);
        tv_details_preclose = (TextView) findViewById(R.id.tv_details_preclose);
        tv_details_minprice = (TextView) findViewById(R.id.tv_details_minprice);
        tv_details_openprice = (TextView) findViewById(R.id.tv_details_openprice);
        tv_details_buyprice = (TextView) findViewById(R.id.tv_details_buyprice);
        tv_details_sellprice = (TextView) findViewById(R.id.tv_details_sellprice);
        tv_details_amplitude = (TextView) findViewById(R.id.tv_details_amplitude);
        tv_ma = (TextView) findViewById(R.id.tv_ma);
        tv_boll = (TextView) findViewById(R.id.tv_boll);
        tv_ma.setOnClickListener(this);
        tv_boll.setOnClickListener(this);
        tv_ma.setTextColor(Color.parseColor("#ff6600"));
        dt_timesview = (DetailsTimesView) findViewById(R.id.dt_timesview);
        tv_detail_price = (TextView) findViewById(R.id.tv_detail_price);
        mHsv = (DetailsHorizontalScrollView) findViewById(R.id.mHsv);
        rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
        rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);// 分时 k 线选择
        iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
        iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
        iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
        /********* k 线与分时 *********/
        // 分时切换 kline
        kv_ktimesview = (KchartsViews) findViewById(R.id.kv_ktimesview);
        // Passes this activity to the chart view; the activity's public request methods and
        // m_lBeginPosition are reachable through that reference.
        kv_ktimesview.setM_activity(this);
        fenshi_caijing = (LinearLayout) findViewById(R.id.fenshi_caijing);
        fenshi_caijing.setOnClickListener(this);
        k_lines_view = (LinearLayout) findViewById(R.id.k_lines_view);
        k_lines_view.setOnClickListener(this);
        iv_deatil_shezhi = (TextView) findViewById(R.id.iv_deatil_shezhi);// 设置指标
        iv_deatil_shezhi.setOnClickListener(this);
        exchange = (ImageView) findViewById(R.id.exchange);
        exchange.setOnClickListener(this);
        no_calendar_data = (TextView) findViewById(R.id.no_calendar_data);
        // Parsed again each time the portrait layout is built; a missing extra makes parseInt
        // throw here.
        String msize = this.getIntent().getStringExtra("calendar_size");
        calendar_size = Integer.parseInt(msize);
        getIntents();
    }

    /**
     * Requests a quote and time-share data when a quote is set up, or shows the error panel when
     * offline, then restarts calendar scrolling. It is also called directly from the time-share
     * tab and after rotation to repeat those requests.
     */
    @Override
    protected void onResume() {
        // With a quote but no network the loading overlay is hidden and the error panel shown, and
        // the exchange button is hidden until a type-1 broadcast shows it again.
        if (NetworkUtil.isNetworkConnected(DetailsActivity.this)) {
            if (realTime2s != null && realTime2s.size() > 0) {
                getVlaue(realTime2s);// 请求实时数据
                getFenShi(code_type, code);// 请求分时数据
            } else {
                fl_fragmen.setVisibility(View.GONE);

            }
        } else {
            fl_fragmen.setVisibility(View.GONE);
            lin_jiazai_err.setVisibility(View.VISIBLE);
            exchange.setVisibility(View.GONE);
        }
        super.onResume();
        MobclickAgent.onPageStart("DetailsActivity");
        MobclickAgent.onResume(this);
        // Calendar scrolling resumes only when a pager was set up; the dot matching the current
        // page is checked again.
        if (calendar_size > 0) {
            if (mNewsViewPager != null) {
                mNewsViewPager.startAutoScroll();// 开始滚动
                if (dotGroupButton != null) {
                    ((RadioButton) dotGroupButton.getChildAt(mNewsViewPager.getCurrentItem())).setChecked(true);
                }
            }
        }

    }

    /**
     * Ends analytics page tracking and stops calendar scrolling while the screen is in the
     * background; onResume starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DetailsActivity");
        MobclickAgent.onPause(this);
        if (calendar_size > 0) {
            if (mNewsViewPager != null) {
                mNewsViewPager.stopAutoScroll();// 停止滚动
            }
        }
    }


    /**
     * 发送实时请求
     *
     * @param realTime2s
     */
    private void getVlaue(List<MyRealTime2> realTime2s) {
        // Sends two realtime requests for the first quote in the list, both built from the same
        // one-entry code list but with different request types, and both naming this screen's
        // action for the reply.
        if (realTime2s != null && realTime2s.size() > 0) {
            MyRealTime2 myRealTime2 = realTime2s.get(0);
            List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
            MCodeByte mCodeByte = new MCodeByte();
            // The code's bytes are placed into a new 6-byte array, and the code type is converted
            // to bytes for the same entry.
            mCodeByte.m_cCode2 = DataByteUtil.byteArrayAssign(myRealTime2.getCode().getBytes(), new byte[6]);
            mCodeByte.m_cCodeType2 = DataByteUtil.shortToByte(myRealTime2.getM_codeType());
            mCodeBytes.add(mCodeByte);
            // The "type" extra of 1 and the "action" extra are read by the receiving service;
            // "bytes_package" carries the built request.
            Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
            intent.putExtra("type", 1);
            // First request package of two for the same code list; the second, built below with a
            // different type, is sent as its own broadcast.
            byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 0x0201);
            intent.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
            intent.putExtra("bytes_package", mybyte);
            sendBroadcast(intent);
            // 实时最新值
            Intent pushIntent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
            pushIntent.putExtra("type", 1);
            byte[] mybytes = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 0x0A01);
            pushIntent.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
            pushIntent.putExtra("bytes_package", mybytes);
            sendBroadcast(pushIntent);
        }
    }

    /**
     * 获取历史信息
     */
    public void getHistory(short m_cPeriod, short m_nDay, short m_nPeriodNum, String m_index) {
        // Marks the next K-line reply as a fresh load so m_lBeginPosition restarts; nothing is
        // sent while code is null. The last argument is the letter the reply echoes back in
        // "type".
        isMore = false;
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);
        if (code != null) {
            byte[] mybyte = Tcp_Conn_Controller.TeachPackage(code_type, code, m_cPeriod, m_nDay, m_nPeriodNum, m_index);// 发送历史包
            intent.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
            intent.putExtra("bytes_package", mybyte);
            sendBroadcast(intent);
        }
    }

    /**
     * Paged variant: sets isMore so the reply adds to m_lBeginPosition, and sends the current
     * running count so the request can refer to bars beyond those already held.
     */
    public void getMoreHistory(short m_cPeriod, short m_nDay, short m_nPeriodNum, String m_index) {
        isMore = true;
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);// 发送请求服务key
        if (code != null) {
            Log.i("zz", "m_lBeginPosition:     " + m_lBeginPosition);
            // Same package builder as getHistory with the running bar count as an extra argument.
            byte[] mybyte = Tcp_Conn_Controller.TeachPackage(code_type, code, m_cPeriod, m_nDay, m_nPeriodNum, m_index, m_lBeginPosition);// 发送历史包
            intent.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
            intent.putExtra("bytes_package", mybyte);
            sendBroadcast(intent);
        }
    }

    /**
     * 发送分时数据
     *
     * @param code
     */
    public void getFenShi(short code_type, String code) {
        // Requests time-share data for the given code; the reply arrives as broadcast type 769. A
        // null code sends nothing.
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 1);// 发送请求服务key
        if (code != null) {
            byte[] mybyte = Tcp_Conn_Controller.TrendPackage(code_type, code);// 发送分时包
            intent.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
            intent.putExtra("bytes_package", mybyte);
            sendBroadcast(intent);
        }
    }

    /**
     * Turns a 1026 reply into chart bars, newest first: the packages are walked from the end, and
     * each price is divided by pinzhongbeishu (set by the last 769 reply).
     */
    public void getKChartValue(Intent intent) {
        String date = intent.getStringExtra("date");
        if (date != null && !"".equals(date)) {
            trendaPackages = EntityToJson.getTrendaPackages(date);
            klistCharEntities = new ArrayList<KCharEntity>();
            // Walks the packages from last to first, so three packages are read at indices 2, 1, 0
            // and the list ends up in the reverse of the received order.
            for (int i = trendaPackages.size(); i > 0; i--) {
                TrendaPackage trendaPackage = trendaPackages.get(i - 1);
                Double m_lOpenPrice = Double.parseDouble(trendaPackage.getM_lOpenPrice() / pinzhongbeishu + "");// 开盘
                Double m_lClosePrice = Double.parseDouble(trendaPackage.getM_lClosePrice() / pinzhongbeishu + "");// 收盘
                Double m_lMaxPrice = Double.parseDouble(trendaPackage.getM_lMaxPrice() / pinzhongbeishu + "");
                Double m_lMinPrice = Double.parseDouble(trendaPackage.getM_lMinPrice() / pinzhongbeishu + "");
                // Tabs 1, 9 and 10 keep the date as received; the minute-period tabs have it
                // reformatted by BasicUtils.getFiveAndOther.
                if (kPosition == 0 || kPosition == 1 || kPosition == 9 || kPosition == 10) {// 周K 日K 月K
                    String m_lDate = trendaPackage.getM_lDate() + "";
                    // An empty date stops the whole conversion; the bars gathered so far stay in
                    // klistCharEntities but the chart is not updated.
                    if (m_lDate == null || "".equals(m_lDate)) {
                        return;
                    }
                    kCharEntity = new KCharEntity(m_lOpenPrice + "", m_lClosePrice + "", m_lMaxPrice + "", m_lMinPrice + "", m_lDate);
                    klistCharEntities.add(kCharEntity);
                } else {
                    String time = trendaPackage.getM_lDate() + "";
                    String m_lDate = BasicUtils.getFiveAndOther(time);
                    if (m_lDate == null || "".equals(m_lDate)) {
                        return;
                    }
                    KCharEntity kCharEntity1 = new KCharEntity(m_lOpenPrice + "", m_lClosePrice + "", m_lMaxPrice + "", m_lMinPrice + "", m_lDate);
                    klistCharEntities.add(kCharEntity1);
                }
            }
            // A reply with one package or none changes klistCharEntities but neither redraws the
            // chart nor switches panels.
            if (trendaPackages.size() <= 1) {
                return;
            }
            // A fresh load sets the running count to the number of bars; a paged load adds to it.
            if (m_lBeginPosition == 0) {
                m_lBeginPosition = klistCharEntities.size();
            } else {
                m_lBeginPosition += klistCharEntities.size();
            }

            kv_ktimesview.setOHLCData(klistCharEntities, kPosition, code_type, code, m_lBeginPosition);
            // Lower-chart tab titles are set again on every reply.
            kv_ktimesview.setLowerChartTabTitles(new String[]{"MACD", "KDJ", "RSI", "BIAS", "CCI"});
            // The stored overlay choice is applied after every reply, so a period change keeps
            // BOLL when "7" is stored and draws MA otherwise.
            SharedPreferences sharedPreferences = getSharedPreferences("setValue", Context.MODE_PRIVATE);
            qubie_ma_boll = sharedPreferences.getString("shezhi_index", "");
            if (qubie_ma_boll.equals("7")) {
                kv_ktimesview.setType("BOLL");
                kv_ktimesview.postInvalidate();
                tv_boll.setTextColor(Color.parseColor("#ff6600"));
                tv_ma.setTextColor(Color.parseColor("#e8e8e8"));
            } else {
                kv_ktimesview.setType("MA");
                kv_ktimesview.postInvalidate();
                tv_boll.setTextColor(Color.parseColor("#e8e8e8"));
                tv_ma.setTextColor(Color.parseColor("#ff6600"));
            }
            // Successful K-line data swaps the visible panel from the time-share chart to the
            // K-line chart.
            fenshi_caijing.setVisibility(View.GONE);
            k_lines_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes the portrait tab indicator to a sixth of the screen width, passes the strip views to
     * the scroll view, moves the indicator back to m_checkId after a rebuild, and creates the tab
     * buttons.
     */
    private void initMy() {
        // 设置底部指示器在不同手机中的位置
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer division, so a 1080-pixel width gives 180 and a 1081-pixel width also gives 180.
        indicatorWidth = metrics.widthPixels / 6;
        LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;// 设置游标宽度
        iv_nav_indicator.setLayoutParams(cursor_Params);
        // The scroll view receives the strip and the two arrow images.
        mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);

        LayoutInflater.from(this);

        // 设置下标
        if (m_checkId > 0) {
            // Restores the indicator for a tab other than the first: with m_checkId 5 and a
            // 180-pixel width it slides 900 pixels in 100 ms and stays there because fill-after is
            // set.
            Log.i("yy", "toX   " + m_checkId * indicatorWidth);
            TranslateAnimation animation = new TranslateAnimation(0, m_checkId * indicatorWidth, 0, 0);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(100);
            animation.setFillAfter(true);
            iv_nav_indicator.startAnimation(animation);
            // The scroll is posted so it runs after layout; with m_checkId 5 the strip scrolls to
            // (5 - 2) * 180 = 540, leaving the chosen tab third from the left.
            mHsv.post(new Runnable() {
                @Override
                public void run() {
                    mHsv.smoothScrollTo(((m_checkId - 2) * indicatorWidth), 0);
                }
            });
        }
        initNavigationHSV(false);
    }

    private int indicatorHeight;

    /**
     * Landscape version of initMy: the tabs stand in a column and the indicator is sized and moved
     * vertically. inihengpin must run first, because the height uses layout_top's measured height.
     */
    private void initLandScapeMy() {
        // 设置下标高度
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen height minus the top bar is split into six; 1080 pixels minus a 180-pixel bar
        // gives 150 per tab.
        indicatorHeight = (metrics.heightPixels - layout_top.getMeasuredHeight()) / 6;
        LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.height = indicatorHeight;
        iv_nav_indicator.setLayoutParams(cursor_Params);

        // 设置下标
        if (m_checkId > 0) {
            Log.i("yy", "toY   " + m_checkId * indicatorHeight);
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, m_checkId * indicatorHeight);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(100);
            animation.setFillAfter(true);
            iv_nav_indicator.startAnimation(animation);
            // Posted until after layout; with m_checkId 5 and 150-pixel tabs it scrolls to 450,
            // leaving the chosen tab third from the top.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, ((m_checkId - 2) * indicatorHeight));
                }
            });
        }
        initNavigationHSV(true);
    }

    /**
     * Rebuilds the strip with one button per label in tabTitle, sized for the current orientation,
     * and checks the button whose index equals m_checkId.
     */
    private void initNavigationHSV(boolean isLandScape) {
        // The group is emptied first so a rebuild after rotation does not duplicate buttons.
        rg_nav_content.removeAllViews();
        for (int i = 0; i < tabTitle.length; i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(getApplicationContext()).inflate(R.layout.nav_radiogroup_item, null);
            // Button id equals its index, which is what the check listener and
            // findViewById(m_checkId) rely on.
            rb.setId(i);
            rb.setText(tabTitle[i]);
            if (isLandScape) {
                rb.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
            } else {
                rb.setLayoutParams(new LayoutParams(indicatorWidth, LayoutParams.MATCH_PARENT));
            }
            rb.setBackgroundColor(Color.parseColor("#18191e"));
            // Buttons are checked before setListener attaches its listener, so this restore sends
            // no request.
            if (m_checkId == i) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
            rg_nav_content.addView(rb);
        }
    }

    /**
     * Listens for tab changes: it records the tab, debounces fast repeats by putting the previous
     * check back, animates the indicator, scrolls the strip, and sends the request for the new tab
     * when online.
     */
    private void setListener(final boolean isLandScape) {
        // 水平滚动条的点击事件
        rg_nav_content.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // mykPosition takes every tab id, while kPosition is updated only for K-line tabs
                // so it keeps the last period when the time-share tab is chosen.
                mykPosition = checkedId;
                if (checkedId > 0) {
                    kPosition = checkedId;
                }
                // A change that comes too fast after the last one is undone by unchecking the new
                // button and re-checking the button at m_checkId.
                if (BasicUtils.myisFastDoubleClick()) {
                    int id = group.getCheckedRadioButtonId();
                    RadioButton btButton = (RadioButton) findViewById(id);
                    btButton.setChecked(false);
                    RadioButton CheckedButton = (RadioButton) findViewById(m_checkId);
                    CheckedButton.setChecked(true);
                } else {
                    // 底部指示器位移效果
                    m_checkId = checkedId;
                    // m_checkId is updated before this block, so rotation restores the newly
                    // chosen tab.
                    if (rg_nav_content.getChildAt(checkedId) != null) {
                        if (isLandScape) {
                            // 移动游标
                            TranslateAnimation animation = new TranslateAnimation(0, 0, currentIndicatorTop, rg_nav_content.getChildAt(checkedId).getTop());
                            // The indicator slides from the last stored top edge to the new tab's
                            // top edge in 100 ms.
                            Log.i("Test", "===-=---55开始Y坐标==" + currentIndicatorTop + "结束Y坐标" + rg_nav_content.getChildAt(checkedId).getTop());
                            animation.setInterpolator(new LinearInterpolator());
                            animation.setDuration(100);
                            animation.setFillAfter(true);
                            iv_nav_indicator.startAnimation(animation);
                            // Stored as the start point for the next vertical animation.
                            currentIndicatorTop = rg_nav_content.getChildAt(checkedId).getTop();
                            // Scrolls so the chosen tab sits where the third tab begins; for tabs
                            // 0 and 1 the target is negative and ends at the top.
                            scrollView.smoothScrollTo(0, (checkedId > 1 ? rg_nav_content.getChildAt(checkedId).getTop() : 0) - rg_nav_content.getChildAt(2).getTop());
                        } else {
                            // 移动游标
                            TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, rg_nav_content.getChildAt(checkedId).getLeft(), 0, 0);
                            animation.setInterpolator(new LinearInterpolator());
                            animation.setDuration(100);
                            animation.setFillAfter(true);
                            iv_nav_indicator.startAnimation(animation);
                            // Stored as the start point for the next horizontal animation.
                            currentIndicatorLeft = rg_nav_content.getChildAt(checkedId).getLeft();
                            // For tab 5 with 180-pixel tabs the target is 900 - 360 = 540; tabs 0
                            // and 1 give a negative target, which leaves the strip at its left
                            // end.
                            mHsv.smoothScrollTo((checkedId > 1 ? rg_nav_content.getChildAt(checkedId).getLeft() : 0) - rg_nav_content.getChildAt(2).getLeft(), 0);
                        }
                    }
                    // Each K-line tab shows the loading overlay and sends getHistory with its
                    // period code, count, multiplier and reply letter; the time-share tab calls
                    // onResume to repeat the quote and time-share requests.
                    if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                        switch (checkedId) {
                            case 0:// 分时图
                                onResume();
                                fenshi_caijing.setVisibility(View.VISIBLE);
                                k_lines_view.setVisibility(View.GONE);
                                break;
                            case 1:// 日线
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                                getHistory((short) 16, (short) 200, (short) 1, "b");
                                Log.i("Test", "99-=-=-----=开始时间==");
                                break;
                            case 2:// 5分钟
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                                getHistory((short) 48, (short) 200, (short) 1, "e");
                                break;
                            case 3:// 15分钟
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                                getHistory((short) 48, (short) 600, (short) 3, "f");
                                break;
                            case 4:// 30分钟
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                                getHistory((short) 48, (short) 1200, (short) 6, "g");
                                break;
                            case 5:// 60分钟
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                                getHistory((short) 48, (short) 2400, (short) 12, "h");
                                break;
                            case 6:// 120分钟
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                                getHistory((short) 192, (short) 24000, (short) 120, "i");
                                break;
                            case 7:// 180分钟
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                                getHistory((short) 192, (short) -29536, (short) 180, "j");
                                break;
                            case 8:// 240分钟
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                                getHistory((short) 192, (short) -17536, (short) 240, "k");
                                break;
                            case 9:// 周K
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                                getHistory((short) 16, (short) 1400, (short) 7, "c");
                                break;
                            case 10:// 月K
                                fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                                getHistory((short) 16, (short) 6000, (short) 30, "d");
                                break;
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请检查网络！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 配置屏幕切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the screen for the orientation set by the exchange or iv_hengpin buttons, which
        // it reads from the requested orientation rather than from newConfig; any other requested
        // orientation rebuilds nothing.
        Log.i("Test", "=-=-==-=我走没看看嘛");
        switch (getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                // Landscape builds the hengpin layout, resizes the indicator for a vertical strip,
                // attaches the landscape listener, resets the overlay to MA, reloads the calendar
                // and repeats the request for the current tab.
                setContentView(R.layout.hengpin);
                // 横屏界面控件的初始化
                inihengpin();
                initLandScapeMy();
                setListener(true);
                // Overlay choice goes back to "6" on every rotation, so the next K-line reply
                // draws MA.
                SharedPreferences mySheZhiSharedPreferences = getSharedPreferences("setValue", Context.MODE_PRIVATE);
                shezhi_editor = mySheZhiSharedPreferences.edit();
                shezhi_editor.putString("shezhi_index", "6");// 默认显示均线 7代表为布林
                shezhi_editor.commit();
                if (calendar_size > 0) {
                    no_calendar_data.setVisibility(View.GONE);
                    initViewCalendar();
                    getCalendarData();
                } else {
                    no_calendar_data.setVisibility(View.VISIBLE);
                }
                // The time-share tab goes through onResume; every other tab sends a fresh quote
                // request and then its history request with the same arguments as in setListener.
                if (m_checkId == 0) {
                    onResume();
                } else if (m_checkId == 1) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 16, (short) 200, (short) 1, "b");
                } else if (m_checkId == 2) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 48, (short) 200, (short) 1, "e");
                } else if (m_checkId == 3) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 48, (short) 600, (short) 3, "f");
                } else if (m_checkId == 4) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 48, (short) 1200, (short) 6, "g");
                } else if (m_checkId == 5) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 48, (short) 2400, (short) 12, "h");
                } else if (m_checkId == 6) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 192, (short) 24000, (short) 120, "i");
                } else if (m_checkId == 7) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 192, (short) -29536, (short) 180, "j");
                } else if (m_checkId == 8) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 192, (short) -17536, (short) 240, "k");
                } else if (m_checkId == 9) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 16, (short) 1400, (short) 7, "c");
                } else if (m_checkId == 10) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 16, (short) 6000, (short) 30, "d");
                }
                break;

            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                // Portrait rebuilds the details layout and, unlike onCreate, builds all seven
                // popups at once so their fields point into fresh views before any button is
                // pressed.
                setContentView(R.layout.details);
                initView();
                initMy();
                // Popups are built after initView, which has already run getIntents again.
                initPopupWindow();
                initPopupWindow_boll();
                initPopupWindow_macd();
                initPopupWindow_kdj();
                initPopupWindow_rsi();
                initPopupWindow_bias();
                initPopupWindow_cci();
                setListener(false);
                SharedPreferences SheZhiSharedPreferences = getSharedPreferences("setValue", Context.MODE_PRIVATE);
                shezhi_editor = SheZhiSharedPreferences.edit();
                shezhi_editor.putString("shezhi_index", "6");// 默认显示均线 7代表为布林
                shezhi_editor.commit();
                if (calendar_size > 0) {
                    no_calendar_data.setVisibility(View.GONE);
                    initViewCalendar();
                    getCalendarData();
                } else {
                    no_calendar_data.setVisibility(View.VISIBLE);
                }
                // Same replay table as the landscape branch, so the data for the selected tab is
                // requested again for the new layout.
                if (m_checkId == 0) {
                    onResume();
                } else if (m_checkId == 1) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 16, (short) 200, (short) 1, "b");
                } else if (m_checkId == 2) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 48, (short) 200, (short) 1, "e");
                } else if (m_checkId == 3) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 48, (short) 600, (short) 3, "f");
                } else if (m_checkId == 4) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 48, (short) 1200, (short) 6, "g");
                } else if (m_checkId == 5) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 48, (short) 2400, (short) 12, "h");
                } else if (m_checkId == 6) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 192, (short) 24000, (short) 120, "i");
                } else if (m_checkId == 7) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 192, (short) -29536, (short) 180, "j");
                } else if (m_checkId == 8) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 192, (short) -17536, (short) 240, "k");
                } else if (m_checkId == 9) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 16, (short) 1400, (short) 7, "c");
                } else if (m_checkId == 10) {
                    fl_fragmen.setVisibility(View.VISIBLE);// 背景4色层
                    getVlaue(realTime2s);
                    getHistory((short) 16, (short) 6000, (short) 30, "d");
                }
                break;
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Finds the landscape views and wires their clicks. Fields not reassigned here, such as
     * tv_details_maxprice, exchange and lin_jiazai_err, keep the views found earlier by initView.
     */
    private void inihengpin() {
        layout_top = (LinearLayout) findViewById(R.id.layout_top);
        // An unspecified measure lets layout_top report its natural height before layout, which
        // initLandScapeMy needs to size the indicator.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // 重新计算控件的宽高
        layout_top.measure(w, h);
        // The button that returns the screen to portrait; onClick requests portrait for it.
        iv_hengpin = (ImageView) findViewById(R.id.iv_hengpin);
        iv_hengpin.setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(name);
        tv_details_newprice = (TextView) findViewById(R.id.tv_details_newprice);
        tv_details_agino = (TextView) findViewById(R.id.tv_details_agino);
        tv_details_agino1 = (TextView) findViewById(R.id.tv_details_agino1);
        k_lines_view = (LinearLayout) findViewById(R.id.k_lines_view);
        k_lines_view.setOnClickListener(this);
        fenshi_caijing = (LinearLayout) findViewById(R.id.fenshi_caijing);
        scrollView = (ScrollView) findViewById(R.id.mScrollView);
        scrollView.setOnClickListener(this);
        fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
        dt_timesview = (DetailsTimesView) findViewById(R.id.dt_timesview);
        tv_detail_price = (TextView) findViewById(R.id.tv_detail_price);
        rel_details_rl1 = (RelativeLayout) findViewById(R.id.rel_details_rl1);
        rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
        rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);// 分时 k 线选择
        tv_ma = (TextView) findViewById(R.id.tv_ma);
        tv_boll = (TextView) findViewById(R.id.tv_boll);
        tv_ma.setOnClickListener(this);
        tv_boll.setOnClickListener(this);
        tv_ma.setTextColor(Color.parseColor("#ff6600"));
        iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
        iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
        iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
        /********* k 线与分时 *********/
        // 分时切换 kline
        kv_ktimesview = (KchartsViews) findViewById(R.id.kv_ktimesview);
        kv_ktimesview.setM_activity(this);
        fenshi_caijing = (LinearLayout) findViewById(R.id.fenshi_caijing);
        fenshi_caijing.setOnClickListener(this);
        k_lines_view = (LinearLayout) findViewById(R.id.k_lines_view);
        k_lines_view.setOnClickListener(this);
        iv_deatil_shezhi = (TextView) findViewById(R.id.iv_deatil_shezhi);// 设置指标
        iv_deatil_shezhi.setOnClickListener(this);
        no_calendar_data = (TextView) findViewById(R.id.no_calendar_data);
        // Parsed again for the landscape layout, with the same exception on a missing extra.
        String msize = this.getIntent().getStringExtra("calendar_size");
        calendar_size = Integer.parseInt(msize);
    }

    /**
     * Created with the activity on the main thread, so the timer's messages are handled there and
     * may change views.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 from the timer makes the quote panel background transparent,
                    // ending the flash set by setDateToView.
                    rel_details_rl1.setBackgroundColor(Color.parseColor("#00000000"));
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * One timer thread per activity, cancelled in onDestroy.
     */
    Timer timer = new Timer();
    /**
     * Runs on the timer thread, so it only posts message 1 and leaves the view change to the
     * handler.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };
}
