/*
 * Drives the market home screen: a paged grid of watched codes, a time-share chart and price for
 * the selected code, and below them a list that switches between important data, live market news
 * and a financial calendar. Quote traffic goes by broadcast. getTopValues, getMainData and
 * getHistory send byte packages built by Tcp_Conn_Controller under
 * ConstUtils.BORDCAST_SERVICE_ACTION, and replies come back on ConstUtils.BORDCAS_MARKET_FRAGMENT,
 * where broadcastReceiver dispatches on the m_nType extra and merges them into the static
 * myRealTime2s list. News and calendar requests go through NewsController and CalendarController,
 * and their results arrive in handler keyed by msg.what. onCreateView and init build the pager
 * pages once. onActivityCreated must run getDateTime before initView, because HeadView2 reads
 * dayOfWeek and fills the tab fields that setTabSelection uses; onResume then reloads the codes
 * and sends the quote requests.
 */
package com.calsalix.hrwealththrough.view.market;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.adapter.information.CalendarAdapter;
import com.calsalix.hrwealththrough.adapter.information.Important_Adapter;
import com.calsalix.hrwealththrough.adapter.information.WatchingAdapter;
import com.calsalix.hrwealththrough.adapter.market.HomeTopAdapter;
import com.calsalix.hrwealththrough.controller.information.CalendarController;
import com.calsalix.hrwealththrough.controller.information.NewsController;
import com.calsalix.hrwealththrough.entity.information.Calendar_News;
import com.calsalix.hrwealththrough.entity.information.Important_News;
import com.calsalix.hrwealththrough.entity.information.News_List;
import com.calsalix.hrwealththrough.entity.market.RightEntity;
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
import com.calsalix.hrwealththrough.util.DoubleUtil;
import com.calsalix.hrwealththrough.util.information.DensityUtil;
import com.calsalix.hrwealththrough.util.information.JsonUtil;
import com.calsalix.hrwealththrough.util.information.NetworkUtil;
import com.calsalix.hrwealththrough.util.information.Utils;
import com.calsalix.hrwealththrough.util.information.WhatDayUtil;
import com.calsalix.hrwealththrough.util.market.BasicUtils;
import com.calsalix.hrwealththrough.util.market.MarketUtil;
import com.calsalix.hrwealththrough.util.market.MoreUtils;
import com.calsalix.hrwealththrough.view.information.NewsNewTextActivity;
import com.calsalix.hrwealththrough.view.information.XListView;
import com.calsalix.hrwealththrough.view.information.XListView.IXListViewListener;
import com.calsalix.hrwealththrough.view.information.XListView.OnXScrollListener;
import com.calsalix.hrwealththrough.view.market.bill.zidingyiview.TimesView;
import com.calsalix.hrwealththrough.view.market.moreactivity.DetailsActivity;
import com.calsalix.hrwealththrough.view.market.moreactivity.MoreActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chart, hint text, retry icon, more link, refresh button and add-cell image all share the
 * onClick switch below, which dispatches by view id; list rows and tab buttons have their own
 * listeners.
 */
@SuppressLint("ShowToast")
public class MarketFragment extends Fragment implements OnClickListener {

	/**
	 * Also marks whether init has run: onCreateView calls init only while this is null.
	 */
	private ViewPager mViewPager;
	/**
	 * view is inflated once and reused across onCreateView calls; page1, page2 and page3 are
	 * separate inflations of the same grid layout, one per pager page.
	 */
	private View view, page1, page2, page3, view_line, view_line2,
			important_view_line, important_view_line2;
	private TextView tv_more, tv_jiazai_icon;
	private ImageView iv_zuihou;
	private FrameLayout fl_fragmen;
	private LinearLayout lin_jiazai_err;
	private Button refresh_btn;

	/**
	 * Quote entries in the same order as codes, optionally followed by one entry with an empty
	 * name that renders as the add cell; being static, it outlives a single fragment instance.
	 */
	private static List<MyRealTime2> myRealTime2s = new ArrayList<MyRealTime2>();
	/**
	 * The one list object the three HomeTopAdapters are built with; showViewPager clears and
	 * refills it in place, so adapters created earlier see the new contents after
	 * notifyDataSetChanged.
	 */
	private static List<MyRealTime2> myRealTimeList = new ArrayList<MyRealTime2>();
	private TextView tv_zuihou, tv_title_name;
	private TimesView tv_times;
	private TextView tv_price;
	/**
	 * Each grid shows three entries: page one holds indexes 0-2, page two 3-5 and page three 6-8,
	 * which is why the click listeners add 0, 3 and 6 to the grid position.
	 */
	private GridView gv_home, gv_home_grid2, gv_home_grid3;
	/**
	 * 首页上三个自选显示对象
	 */
	private HomeTopAdapter homeTopAdapter, homeTopAdapter2, homeTopAdapter3;

	/**
	 * 重要数据、行情直播、财经日历集合
	 */
	private List<News_List> news_Lists;
	private List<Important_News> important_News_Lists;
	private List<Calendar_News> calendars, calendar_list;

	/**
	 * 重要数据、行情直播、财经日历适配器
	 */
	private WatchingAdapter news_adapter;
	private Important_Adapter imp_Adapter;
	private CalendarAdapter adapter_calendar;

	private RadioGroup rg, rg2;
	private HeadView2 headView2;

	private RadioButton rb, rb2;

	/**
	 * 自定义RadioGroup数据
	 */
	private LayoutInflater mInflater;
	/**
	 * Button ids are index plus one, so ids 1 to 7 line up with these labels and with dayOfWeek,
	 * which lets checkedId minus dayOfWeek serve as a day offset from today.
	 */
	public static String[] tabTitle = { "周一", "周二", "周三", "周四", "周五", "周六",
			"周日" };

	/**
	 * 时间对象
	 */
	private String time_nyr, time_week, time_week2;
	/**
	 * Parsed from WhatDayUtil.getWeek and used as a 1-based button index through
	 * getChildAt(dayOfWeek - 1), so it must fall in 1..7.
	 */
	private int dayOfWeek;
	/**
	 * Stays 0 until dorgreset runs, and the rg2 listener acts only when it equals dayOfWeek, so
	 * day taps take effect only after the calendar tab has been opened once.
	 */
	private int dayOfWeek2;

	/**
	 * 三个标题
	 */
	private Button tv_important, tv_shidian, tv_rili, tv_important2,
			tv_shidian2, tv_rili2;

	private  List<RightEntity> listentity = new ArrayList<>();
	private LinearLayout linearLayout_three_buttons,
			linearLayout_three_buttons2, linearLayout_time;
	/**
	 * Selected list tab: 0 for important data, 1 for live news, 2 for the calendar. It decides
	 * which fetch, load-more rule, row click and refresh path apply.
	 */
	private int flag;

	private WatchingFragment watchingfragment;
	private ImportantFragment importantfragment;
	private CalendarFragment calendarfragment;
	private List<TrendaPackage> trendaPackages;
	private List<TimeShareTrendaPackage> timeShareTrendaPackages;
	private List<TimeShare> listtimeShares = new ArrayList<>();
	/**
	 * First visible row reported by onScroll; after a new adapter is set, a value of 1 or more
	 * makes the handler place the list at row 2.
	 */
	private int list_item_position;
	private final int SUCCESS = 0;
	/**
	 * Set by getTopValues and cleared by the next non-empty summary reply when it appends the add
	 * cell, so one summary request adds at most one add cell.
	 */
	private boolean isGetTopValues = false;
	private XListView xListView_market;
	private ViewPagerAdapter adapter;

	
	/**
	 * Index of the dot currently drawn as focused; onPageSelected resets that dot before
	 * highlighting the new one.
	 */
	private int oldPosition = 0;

	private int currentItem;

	private ArrayList<View> dots;

	/**
	 * Watched codes from MarketUtil.getDefaultCode, index-aligned with myRealTime2s; requests are
	 * built from this list and timesPosition indexes into it.
	 */
	private List<CodeEntity> codes;

	private List<View> viewList = new ArrayList<View>();

	/**
	 * Index of the grid entry whose chart, price and details are shown. Grid taps set it, and the
	 * receiver branches compare it with a list size before indexing.
	 */
	private int timesPosition = 0;
	
	/**
	 * Rebuilt from myRealTime2s on each non-empty summary reply, so position i holds the trading
	 * hours and latest price of entry i; the chart code reads them with timesPosition.
	 */
	public List<String> open_close_time = new ArrayList<String>();
	public List<Double> m_lNewPrice = new ArrayList<Double>();

	/**
	 * Both start false, so the first resume on the live news or calendar tab only arms the flag
	 * and later resumes may refetch.
	 */
	private boolean flag_w = false, flag_c = false;
	private int type_Important = 1, type_Watching = 47;
	private String calendarFilter = "";

	/**
	 * Timer started by each merged push; its onTick clears this field again.
	 */
	private TimeCount count;

	/**
	 * Count of the importance calendar list from handler case 8, passed as a string extra to
	 * MoreActivity and DetailsActivity.
	 */
	private int calendar_size = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Registers the quote receiver, wires the three grid pages, builds the list once, and starts
	 * the fetch for the current tab plus the importance calendar count.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// Replies from the connection service arrive under this action; the matching unregister is
		// in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstUtils.BORDCAS_MARKET_FRAGMENT);
		getActivity().registerReceiver(broadcastReceiver, filter);

		iv_zuihou.setOnClickListener(this);
		gv_home.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps are ignored during a fast double click or while offline.
				if (!BasicUtils.isFastDoubleClick()
						&& NetworkUtil.isNetworkConnected(getActivity())) {
					if (myRealTime2s != null && myRealTime2s.size() > 0) {
						MyRealTime2 info = myRealTime2s.get(position);
						// An entry without a name (null or empty) is shown as the add cell, so tapping it
						// opens the list of more codes instead of loading a chart.
						if (info.getName() != null && !info.getName().equals("")) {
							// Remembering the index lets later summary and push replies redraw
							// this same code's chart and price.
							timesPosition = position;
							getHistory(codes.get(timesPosition));
							fl_fragmen.setVisibility(View.VISIBLE);
						} else {
							Intent intent = new Intent(getActivity(),
									MoreActivity.class);
							intent.putExtra("calendar_size", calendar_size + "");
							startActivity(intent);
						}	
					} else {
						// With no quote entries the chart frame is hidden and the load error row
						// is shown; its icon retries through onClick.
						fl_fragmen.setVisibility(View.GONE);
						lin_jiazai_err.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		gv_home_grid2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!BasicUtils.isFastDoubleClick()
						&& NetworkUtil.isNetworkConnected(getActivity())) {
					if (myRealTime2s != null && myRealTime2s.size() > 0) {
						// Grid position maps to list index position + 3. For example, with 5
						// entries a tap at position 2 gives index 5, which is not below the size,
						// so the tap is dropped.
						if ((position + 3) == myRealTime2s.size()
								|| (position + 3) > myRealTime2s.size()) {
							return;
						}
						MyRealTime2 info = myRealTime2s.get(position + 3);
						if (info.getName() != null && !info.getName().equals("")) {
							timesPosition = position + 3;
							getHistory(codes.get(timesPosition));
							fl_fragmen.setVisibility(View.VISIBLE);
						} else {
							Intent intent = new Intent(getActivity(),
									MoreActivity.class);
							intent.putExtra("calendar_size", calendar_size + "");
							startActivity(intent);
						}

					} else {
						fl_fragmen.setVisibility(View.GONE);
						lin_jiazai_err.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		gv_home_grid3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!BasicUtils.isFastDoubleClick()
						&& NetworkUtil.isNetworkConnected(getActivity())) {
					if (myRealTime2s != null && myRealTime2s.size() > 0) {						
						// Same mapping with an offset of 6 for the third page; position 1 gives
						// index 7, which is valid only when there are at least 8 entries.
						if ((position + 6) == myRealTime2s.size()
								|| (position + 6) > myRealTime2s.size()) {
							return;
						}
						MyRealTime2 info = myRealTime2s.get(position + 6);
						if (info.getName() != null && !info.getName().equals("")) {
							timesPosition = position + 6;
							getHistory(codes.get(timesPosition));
							fl_fragmen.setVisibility(View.VISIBLE);
						} else {
							Intent intent = new Intent(getActivity(),
									MoreActivity.class);
							intent.putExtra("calendar_size", calendar_size + "");
							startActivity(intent);
						}

					} else {
						fl_fragmen.setVisibility(View.GONE);
						lin_jiazai_err.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// getDateTime must run before initView, because the HeadView2 built there uses dayOfWeek
		// to pick and label today's button.
		if (rg2 == null) {
			getDateTime();
		}
		// A non-null list means the headers, tabs and listeners already exist from an earlier
		// call, so they are not built twice.
		if (xListView_market == null) {
			initView();
		}

		// Loads the list for whichever tab flag names, starting with important data while flag is
		// still 0.
		if (flag == 0) {
			getImportantListData();
		} else if (flag == 1) {
			getWatchingListData();

		} else if (flag == 2) {
			getCalendarListData();
		}
		// Runs for every tab; the reply in handler case 8 only updates calendar_size.
		getDetailsCalendarListData();
	}

	/**
	 * 获得财经日历详情数据
	 */
	private void getDetailsCalendarListData() {
		// Offline it only shows a toast, and calendar_size keeps its last value.
		if (!NetworkUtil.isNetworkConnected(getActivity())) {
			Utils.initToast(getActivity(), "请检查您的网络连接！");
			return;
		}
		CalendarController.getList(time_nyr, calendarFilter, handler, 8);
	}

	/**
	 * 获得时间对象
	 */
	private void getDateTime() {
		// Sets today's date string and weekday. dorgreset also calls it after the day rolls over,
		// so calendar requests use the new date.
		time_nyr = WhatDayUtil.getDate("yyyy-MM-dd");
		time_week = WhatDayUtil.getWeek();
		dayOfWeek = Integer.valueOf(time_week);
	}

	/**
	 * 初始化View组件
	 */
	private void initView2() {
		// Builds the seven day buttons into the view's own rg_nav_content and checks today's
		// button before the listener is attached, so that check sends no request; each later
		// choice refetches the calendar.
		rg = (RadioGroup) getView().findViewById(R.id.rg_nav_content);
		mInflater = LayoutInflater.from(getActivity());
		rg.removeAllViews();

		for (int i = 0; i < tabTitle.length; i++) {
			rb = (RadioButton) mInflater.inflate(
					R.layout.market_radiogroup_item, null);
			rb.setId(i + 1);
			rb.setText(tabTitle[i]);
			rb.setTextSize(16);
			rb.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT));
			rg.addView(rb);
		}
		((RadioButton) rg.getChildAt(dayOfWeek - 1)).performClick();
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Calendar c = Calendar.getInstance();
				// Example: with dayOfWeek 3, checkedId 5 moves the date forward two days and
				// checkedId 1 moves it back two, formatted as yyyy-MM-dd.
				c.add(Calendar.DATE, (checkedId - dayOfWeek));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				time_nyr = sdf.format(c.getTime());

				getCalendarListData();
			}
		});
	}

	/**
	 * 初始化View组件
	 */
	private void initView() {
		// Binds the pinned tab bar, the list with its two headers, the paging and row-click rules,
		// and the chart views. The HeadView2 constructor must run before the setTabSelection call
		// at the end, since it fills the second set of tab fields.
		linearLayout_three_buttons = (LinearLayout) getView().findViewById(
				R.id.linearLayout_three_buttons);
		important_view_line = getView().findViewById(R.id.important_view_line);
		view_line = getView().findViewById(R.id.view_line);
		tv_important = (Button) getView().findViewById(R.id.tv_important);
		tv_shidian = (Button) getView().findViewById(R.id.tv_shidian);
		tv_rili = (Button) getView().findViewById(R.id.tv_rili);
		refresh_btn = (Button) getView().findViewById(R.id.refresh_btn);
		refresh_btn.setOnClickListener(this);
		xListView_market = (XListView) getView().findViewById(
				R.id.xListView_market);
		// Two header views come before the data rows: a plain layout, then HeadView2 with the
		// inner tab bar and day picker.
		xListView_market.addHeaderView(new HeadView(getActivity()));
		xListView_market.addHeaderView(headView2 = new HeadView2(getActivity()));
		xListView_market.setPullLoadEnable(true);
		// 关闭下拉刷新
		xListView_market.setPullRefreshEnable(false);
		xListView_market.setOnScrollListener(new OnXScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Stored for the handler, which restores row 2 after an adapter swap when the list
				// was scrolled.
				list_item_position = firstVisibleItem;
				// Once the first visible row is 2 or more, the inner tab bar has scrolled away, so
				// the pinned copy outside the list is shown in its place.
				if (firstVisibleItem >= 2) {
					linearLayout_three_buttons.setVisibility(View.VISIBLE);
				} else {
					linearLayout_three_buttons.setVisibility(View.GONE);
				}

			}

			@Override
			public void onXScrolling(View view) {

			}
		});

		xListView_market.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Load more depends on the tab: the two news tabs fetch the next page into handler
				// cases 2 and 5, and the calendar has no further pages.
				if (flag == 0) {
					if (important_News_Lists != null) {
						if (NetworkUtil.isNetworkConnected(getActivity())) {
							// Next page number for 20-item pages is size / 20 + 1 once at least 20
							// rows are loaded, so 40 rows request page 3; below 20 rows, size / 20
							// is 0 and page 2 is requested.
							if (important_News_Lists.size() >= 20) {
								NewsController
										.getImportantList(
												type_Important,
												(important_News_Lists.size() / 20) + 1,
												20, handler, 2);
							} else {
								NewsController
										.getImportantList(
												type_Important,
												(important_News_Lists.size() / 20) + 2,
												20, handler, 2);
							}
						} else {
							Utils.initToast(getActivity(), "请检查当前网络连接！");
							xListView_market.stopLoadMore();
						}
					}
				} else if (flag == 1) {
					if (news_Lists != null) {
						if (NetworkUtil.isNetworkConnected(getActivity())) {
							if (news_Lists.size() >= 20) {
								NewsController.getNewsList(type_Watching,
										(news_Lists.size() / 20) + 1, 20,
										handler, 5);
							} else {
								NewsController.getNewsList(type_Watching,
										(news_Lists.size() / 20) + 2, 20,
										handler, 5);
							}
						} else {
							Utils.initToast(getActivity(), "请检查当前网络连接！");
							xListView_market.stopLoadMore();
						}
					}
				} else if (flag == 2) {
					Utils.initToast(getActivity(), "没有更多数据！");
					xListView_market.stopLoadMore();
				}
			}

		});

		xListView_market.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Data rows begin at list position 3, so position - 3 indexes the loaded list, and
				// taps on earlier positions do nothing.
				if (position > 2) {
					if (flag == 0) {
						if (important_News_Lists != null
								&& important_News_Lists.size() > 0) {
							String url = important_News_Lists.get(
									(position - 3)).getNews_ReferUrl();
							if (url != null && !"".equals(url)) {
								Intent intent = new Intent();
								intent.putExtra(
										"News_ReferUrl",
										important_News_Lists.get(
												(position - 3))
												.getNews_ReferUrl());
								intent.setClass(getActivity(),
										NewsNewTextActivity.class);
								getActivity().startActivity(intent);
							}
						}
					} else if (flag == 1) {
						if (news_Lists != null && news_Lists.size() > 0) {
							String url = news_Lists.get((position - 3))
									.getArt_Code();
							if (url != null && !"".equals(url)) {
								Intent intent = new Intent();
								intent.putExtra("News_ReferUrl", news_Lists
										.get((position - 3)).getArt_Code());
								// The whole news item is also passed, cast to Parcelable, so the
								// article screen receives it along with the link.
								intent.putExtra("news_list",
										(Parcelable) news_Lists.get((position - 3)));
								intent.setClass(getActivity(),
										NewsNewTextActivity.class);
								getActivity().startActivity(intent);
								// Cleared so that the next onResume, on return from the article,
								// skips the refetch once and re-arms flag_w.
								flag_w = false;
							}
						}
					}
				}
			}

		});

		// Load more is switched back on here because replies for the live news and calendar tabs
		// (handler cases 3, 4, 6 and 7) switch it off.
		tv_important.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 设置重要数据加载更多
				xListView_market.setPullLoadEnable(true);
				xListView_market.removeFooterView(0);

				setTabSelection(0);
				getImportantListData();
				// flag changes after the request is sent; the reply comes later through handler,
				// and the list callbacks read the new value.
				flag = 0;
			}
		});

		tv_shidian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTabSelection(1);
				getWatchingListData();
				flag = 1;
			}
		});

		tv_rili.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// dorgreset runs first, so that if the day has changed, the day picker and
				// time_nyr move to today before the calendar request.
				headView2.dorgreset();
				setTabSelection(2);
				getCalendarListData();
				flag = 2;
			}
		});

		// These chart views are looked up in the fragment root, not in a pager page.
		tv_times = (TimesView) view.findViewById(R.id.tv_times);
		tv_zuihou = (TextView) view.findViewById(R.id.tv_zuihou);
		String exchange = getResources().getString(R.string.exchange_txt_hint);
		tv_zuihou.setText(Html.fromHtml(exchange));
		tv_price = (TextView) view.findViewById(R.id.tv_price);

		tv_times.setOnClickListener(this);
		tv_zuihou.setOnClickListener(this);
		// Highlights the important tab on both tab bars; this needs the fields that the HeadView2
		// constructor filled above.
		setTabSelection(0);
	}

	/**
	 * 获得重要数据列表数据
	 */
	private void getImportantListData() {
		// Hides the day row, which only the calendar tab shows. Online, page 1 of 20 is requested
		// into handler case 0; offline, the JSON last saved by cases 0 and 1 is shown if it parses
		// to a non-empty list.
		linearLayout_time.setVisibility(View.GONE);
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			NewsController.getImportantList(type_Important, 1, 20, handler, 0);
		} else {
			Utils.initToast(getActivity(), "请检查您的网络连接！");
			String result = NewsController.getFNewsJson(getActivity(),
					"news_important_json");
			important_News_Lists = JsonUtil.getImportantList(result);
			if (important_News_Lists != null && important_News_Lists.size() > 0) {
				imp_Adapter = new Important_Adapter(getActivity(),
						important_News_Lists);
				xListView_market.setAdapter(imp_Adapter);
			}
		}
	}

	/**
	 * 获得行情直播列表数据
	 */
	private void getWatchingListData() {
		// Same pattern for live news: a request into handler case 3 when online, or the JSON
		// cached by cases 3 and 4 when offline.
		linearLayout_time.setVisibility(View.GONE);
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			NewsController.getNewsList(type_Watching, 1, 20, handler, 3);
		} else {
			Utils.initToast(getActivity(), "请检查当前网络连接！");
			String result = NewsController.getFNewsJson(getActivity(),
					"news_zxcj_json");
			news_Lists = JsonUtil.getNewsList(result);
			if (news_Lists != null && news_Lists.size() > 0) {
				news_adapter = new WatchingAdapter(getActivity(), news_Lists);
				xListView_market.setAdapter(news_adapter);
			}
		}
	}

	/**
	 * 获得财经日历列表数据
	 */
	private void getCalendarListData() {
		// Shows the day row and requests the calendar for time_nyr into handler case 6; offline,
		// the JSON cached by cases 6 and 7 is used.
		linearLayout_time.setVisibility(View.VISIBLE);
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			CalendarController.getList(time_nyr, calendarFilter, handler, 6);

		} else {
			Utils.initToast(getActivity(), "请检查您的网络连接！");
			String result = CalendarController.getCalendarJson(getActivity(),
					"Calendar_cjrl_json");
			calendars = JsonUtil.getCalendarList(result);
			if (calendars != null && calendars.size() > 0) {
				adapter_calendar = new CalendarAdapter(getActivity(), calendars);
				xListView_market.setAdapter(adapter_calendar);

			}
		}
	}

	/**
	 * Refreshes the live news or calendar list on resume. It does so only from the second resume
	 * on that tab, and only when Utils.getTimeUnix, given the key stamped by the handler and 10,
	 * returns true.
	 */
	private void doResume() {
		if (flag == 1) {
			if (flag_w) {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					if (Utils.getTimeUnix(getActivity(), "news_zxcj", 10)) {
						if (news_Lists != null) {
							NewsController.getNewsList(type_Watching, 1, 20,
									handler, 3);
						}
					}
				}
			}
			flag_w = true;
		} else if (flag == 2) {
			if (flag_c) {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					if (Utils.getTimeUnix(getActivity(), "calendar_cjrl", 10)) {
						if (calendars != null) {
							if (calendars != null) {
								CalendarController.getList(time_nyr,
										calendarFilter, handler, 6);
							}
						}
					}
				}
			}
			flag_c = true;
		}
	}

	@Override
	public void onDestroy() {
		Log.i("Test", "我走了==onDestroy方法");
		super.onDestroy();
		// Undoes the registration made in onActivityCreated.
		getActivity().unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onResume() {
		Log.i("Test", "我走了==onResume方法");
		super.onResume();
		MobclickAgent.onPageStart("MarketFragment");
		// Codes and the default quote list are reloaded on every resume, so changes made in other
		// screens appear here; the adapters get the new list before any reply arrives.
		codes = MarketUtil.getDefaultCode(getActivity());
		myRealTime2s = MarketUtil.getMyRealRimes(codes,getActivity());
		if (homeTopAdapter != null) {
			homeTopAdapter.setoldTypeEntities(myRealTime2s);
		}
		if (homeTopAdapter2 != null) {
			homeTopAdapter2.setoldTypeEntities(myRealTime2s);
		}
		if (homeTopAdapter3 != null) {
			homeTopAdapter3.setoldTypeEntities(myRealTime2s);
		}
		// With codes, summary (0x0201) and push (0x0A01) requests are sent and the chart and price
		// are shown; with none, the hint text and add image replace them.
		if (codes != null && codes.size() > 0) {
			getTopValues();
			getMainData();
			tv_times.setVisibility(View.VISIBLE);
			tv_price.setVisibility(View.VISIBLE);
			tv_zuihou.setVisibility(View.GONE);
			iv_zuihou.setVisibility(View.GONE);
		} else {
			tv_zuihou.setVisibility(View.VISIBLE);
			tv_times.setVisibility(View.GONE);
			tv_price.setVisibility(View.GONE);
			iv_zuihou.setVisibility(View.VISIBLE);
		}
		// showViewPager sizes the pager to the reloaded list, then doResume handles the timed list
		// refresh.
		showViewPager();
		doResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MarketFragment");
	}

	/**
	 * Repeats the view setup and tab fetch from onActivityCreated without wiring the grid
	 * listeners or the receiver; doRefresh uses it for the calendar tab.
	 */
	private void doResumeView() {
		if (rg2 == null) {
			getDateTime();
		}
		if (xListView_market == null) {
			initView();
		}
		if (flag == 0) {
			getImportantListData();
		} else if (flag == 1) {
			getWatchingListData();
		} else if (flag == 2) {
			getCalendarListData();
		}

	}

	/**
	 * 发送广播 获取摘要数据
	 */
	public void getTopValues() {
		// Packs every code into an MCodeByte and broadcasts a 0x0201 request; the receiver handles
		// the reply under the same value and fills prices and trading hours from it.
		isGetTopValues = true;
		// 获取置顶的摘要信息
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (int i = 0; i < codes.size(); i++) {
			MCodeByte codeByte = new MCodeByte();
			CodeEntity codeEntity = codes.get(i);
			// Each code string's bytes are copied into a new 6-byte array by
			// DataByteUtil.byteArrayAssign, and its type is converted with shortToByte before
			// packing.
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity
					.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity
					.getM_code_type());
			mCodeBytes.add(codeByte);
		}

		// The type 1 extra and the action naming this fragment's receiver travel with the packed
		// bytes to the service.
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes,
				(short) 0x0201);
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", mybyte);
		getActivity().sendBroadcast(intent);
	}

	/**
	 * 发送获取历史分时数据
	 * 
	 * @param codeEntity
	 */
	public void getHistory(CodeEntity codeEntity) {
		// Requests the time-share history for one code. The receiver's 0x0301 branch handles the
		// reply and drops it if timesPosition has since moved to another code.
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		byte[] mybyte = Tcp_Conn_Controller.TrendPackage(
				codeEntity.getM_code_type(), codeEntity.getCode());
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", mybyte);
		getActivity().sendBroadcast(intent);
	}


	/**
	 * 获取主界面首页自选数据
	 */
	public void getMainData() {
		// Same packing as getTopValues but with command 0x0A01, whose replies the receiver merges
		// as pushed quotes.
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (int i = 0; i < codes.size(); i++) {
			MCodeByte codeByte = new MCodeByte();
			CodeEntity codeEntity = codes.get(i);
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity
					.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity
					.getM_code_type());
			mCodeBytes.add(codeByte);
		}

		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes,
				(short) 0x0A01);
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", mybyte);
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Dispatches service replies by the m_nType extra. Its three fields carry state between
	 * branches, so a time-share reply is drawn only after a summary has set m_lPreClose1.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		// Last entry visited in the summary loop; the time-share branches test its price before
		// writing the price text.
		private MyRealTime2 myRealTime2;
		// Code type from the latest time-share reply; the push branch also reads it to choose
		// four-place price formatting.
		private String codetype;
		// Previous closes by index from the latest summary. It is null before the first summary,
		// which makes the time-share branches return early.
		private List<Double> m_lPreClose1;

		/*
		 * 数据接收的方法
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// An absent extra reads as 0 and falls to the default branch.
			short m_nType = intent.getShortExtra("m_nType", (short) 0);
			switch (m_nType) {
			case 0x0001:// 重新请求摘要和自选数据
				// Re-sends both quote requests when online and timesPosition is a valid index
				// below codes.size().
				if (NetworkUtil.isNetworkConnected(getActivity())
						&& codes != null && codes.size() > 0
						&& MarketFragment.this.timesPosition != codes.size()
						&& MarketFragment.this.timesPosition <= codes.size()) {
					getTopValues();
					getMainData();
				}
				break;
			case 0x0201:// 摘要数据
				String date = intent.getStringExtra("date");
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					// A non-empty reply is merged into the current entries via MarketUtil; an
					// empty one takes the else branch below.
					if (date != null && !"".equals(date)) {
						// 取出一个map 更新原来的list
						myRealTime2s = MarketUtil.savaMyRealtime(myRealTime2s,
								MarketUtil.getMyRealtimeMap(date));

						// Fresh lists each time, so their indexes match the merged entries.
						open_close_time = new ArrayList<String>();
						m_lPreClose1 = new ArrayList<Double>();
						m_lNewPrice = new ArrayList<Double>();
						for (int i = 0; i < myRealTime2s.size(); i++) {
							myRealTime2 = myRealTime2s.get(i);
							open_close_time.add(myRealTime2.getOpen_close_time());
							m_lPreClose1.add(myRealTime2.getM_lPreClose1());
							m_lNewPrice.add(myRealTime2.getM_lNewPrice());
						}
						// Appends the add cell once per summary request while fewer than 9 entries
						// exist. For example, 5 entries become 6 and fill two pages, while 9
						// entries get no add cell.
						if (myRealTime2s.size() < 9 && isGetTopValues) {
							isGetTopValues = false;
							MyRealTime2 realTime = new MyRealTime2();
							realTime.setName("");
							myRealTime2s.add(realTime);
						}
						showViewPager();
						if (homeTopAdapter != null) {
							homeTopAdapter.setoldTypeEntities(myRealTime2s);
						}
						if (homeTopAdapter2 != null) {
							homeTopAdapter2.setoldTypeEntities(myRealTime2s);
						}
						if (homeTopAdapter3 != null) {
							homeTopAdapter3.setoldTypeEntities(myRealTime2s);
						}
						// With a valid selection, the selected code's chart is requested again so
						// it matches the new summary.
						if (MarketFragment.this.timesPosition == codes.size()
								|| MarketFragment.this.timesPosition > codes.size()) {
							break;
						}
						getHistory(codes.get(timesPosition));
						Log.i("Test_conn", "getHistory标准分时接口");
					} else {
						// An empty reply still appends the add cell and asks for the chart.
						MyRealTime2 realTime = new MyRealTime2();
						realTime.setName("");
						myRealTime2s.add(realTime);
						showViewPager();
						getHistory(codes.get(timesPosition));
						fl_fragmen.setVisibility(View.GONE);
					}
				} else {
					fl_fragmen.setVisibility(View.GONE);
					lin_jiazai_err.setVisibility(View.VISIBLE);
				}
				// The loading frame is hidden whichever branch ran.
				fl_fragmen.setVisibility(View.GONE);
				break;
			case 0x0301:// 分时数据
				String datefenshi = intent.getStringExtra("date");
				try {
					// m_cCode, m_cCodeType and m_nHisLen are read first; a JSONException from any
					// of them skips drawing, but the loading frame is still hidden.
					JSONObject jsonObject = new JSONObject(datefenshi);
					String code = jsonObject.getString("m_cCode");
					codetype = jsonObject.getString("m_cCodeType");
					String hislen = jsonObject.getString("m_nHisLen");
					// 根据对应的品种处以对应的倍数
					double pinzhongbeishu = MoreUtils.getPriceunit(getActivity(), Short.decode(codetype));
					// Nothing is drawn offline. The divisor above is the per-type price unit from
					// MoreUtils.getPriceunit; for example, a unit of 100 turns a raw 123400 into
					// 1234.0.
					if (NetworkUtil.isNetworkConnected(getActivity())) {
						// The branch for code type -32512 formats prices with four decimals; the
						// other branch first checks timesPosition against codes.size().
						if ("-32512".equals(codetype + "")) {
							if (datefenshi != null && !"".equals(datefenshi)) {
								String codeString = codes.get(timesPosition).getCode();
								// A reply for any code other than the selected one is dropped, so
								// a late answer for a previous selection cannot replace the chart.
								if (code.equals(codeString)) {
									timeShareTrendaPackages = EntityToJson.getTimeShares(datefenshi);
									listtimeShares = new ArrayList<>();
									try {
										// At least two points are needed before anything is drawn.
										if (timeShareTrendaPackages.size() > 1) {
											for (int i = 0; i < timeShareTrendaPackages.size(); i++) {
												TimeShareTrendaPackage myTrendaPackage = timeShareTrendaPackages.get(i);
												double m_lTotal = myTrendaPackage.getM_lTotal();
												// This local double shadows the field list
												// m_lNewPrice until the loop ends.
												double m_lNewPrice = Double.parseDouble(DoubleUtil.getDoubleToStringFour(myTrendaPackage.getM_lNewPrice() / pinzhongbeishu));
												if ("".equals(m_lNewPrice) || "".equals(m_lTotal) || "".equals(timesPosition) || m_lPreClose1 == null || m_lPreClose1.size() == 0) {
													return;
												}
												// Zero prices are filled in. Past the first 121
												// points, a zero copies the previous point's price,
												// and any zero that remains becomes previous close /
												// unit; a zero at i = 5 with previous close 123400
												// and unit 100 becomes 1234.0.
												if((i > 120 && m_lNewPrice == 0)){
													m_lNewPrice = listtimeShares.get(i - 1).getM_lNewPrice();
												}
												if(m_lNewPrice == 0){
													m_lNewPrice = m_lPreClose1.get(MarketFragment.this.timesPosition) / pinzhongbeishu;
												}
												TimeShare timeShare = new TimeShare();
												timeShare.setM_lTotal(m_lTotal);
												timeShare.setM_lNewPrice(m_lNewPrice);
												listtimeShares.add(timeShare);
											}
											
											// Here m_lNewPrice again means the field list; any
											// empty list ends the handler before drawing.
											if (open_close_time.size() <= 0 || open_close_time == null || m_lPreClose1 == null || m_lPreClose1.size() <= 0 || m_lNewPrice == null || m_lNewPrice.size() <= 0) {
												return;
											}
											// The chart receives the points plus the selected
											// code's trading hours, previous close, history
											// length, unit and type.
											tv_times.setTimesList(listtimeShares, open_close_time.get(timesPosition), m_lPreClose1.get(timesPosition) , hislen, pinzhongbeishu, codetype);
											if(myRealTime2.getM_lNewPrice() != null && m_lNewPrice != null && m_lNewPrice.size() > 0){
												if ("-32512".equals(codetype + "")) {
								        			// Price text uses the summary's latest price for the
								        			// selected index, with four places in this branch.
								        			String price = DoubleUtil.getDoubleToStringFour(m_lNewPrice.get(timesPosition));
								        			tv_price.setText("价格：" + price);
								        		}else{
								        			String price = BasicUtils.getpriceFormat(m_lNewPrice.get(timesPosition));
								        			tv_price.setText("价格：" + price);
								        		}
											}
										}
									} catch (NumberFormatException e) {
										Toast.makeText(getActivity(), "数据转化异常！", Toast.LENGTH_SHORT).show();
										e.printStackTrace();
									}
								}
							}
						} else if (datefenshi != null && !"".equals(datefenshi)) {
							// Bounds timesPosition by codes.size() before the code lookup.
							if(MarketFragment.this.timesPosition == codes.size() || MarketFragment.this.timesPosition > codes.size()){
								break;
							}
							String codeString = codes.get(timesPosition).getCode();
							if (code.equals(codeString)) {
								timeShareTrendaPackages = EntityToJson.getTimeShares(datefenshi);
								listtimeShares = new ArrayList<>();
								try {
									if (timeShareTrendaPackages.size() > 1) {
										for (int i = 0; i < timeShareTrendaPackages.size(); i++) {
											TimeShareTrendaPackage myTrendaPackage = timeShareTrendaPackages.get(i);
											double m_lTotal = myTrendaPackage.getM_lTotal();
											// Same conversion and zero filling as above, formatted
											// with getDoubleToString instead of the four-place
											// variant.
											double m_lNewPrice = Double.parseDouble(DoubleUtil.getDoubleToString(myTrendaPackage.getM_lNewPrice() / pinzhongbeishu));
											if ("".equals(m_lNewPrice) || "".equals(m_lTotal) || "".equals(timesPosition) || m_lPreClose1 == null || m_lPreClose1.size() == 0) {
												return;
											}
											if((i > 120 && m_lNewPrice == 0)){
												m_lNewPrice = listtimeShares.get(i - 1).getM_lNewPrice();
											}
											if(m_lNewPrice == 0){
												m_lNewPrice = m_lPreClose1.get(MarketFragment.this.timesPosition) / pinzhongbeishu;
											}
											TimeShare timeShare = new TimeShare();
											timeShare.setM_lTotal(m_lTotal);
											timeShare.setM_lNewPrice(m_lNewPrice);
											listtimeShares.add(timeShare);
										}
										if (open_close_time.size() <= 0 || open_close_time == null || m_lPreClose1 == null || m_lPreClose1.size() <= 0 || m_lNewPrice == null || m_lNewPrice.size() <= 0) {
											return;
										}
										tv_times.setTimesList(listtimeShares, open_close_time.get(timesPosition), m_lPreClose1.get(timesPosition) , hislen, pinzhongbeishu, codetype);
										if(myRealTime2.getM_lNewPrice() != null && m_lNewPrice != null && m_lNewPrice.size() > 0){
							        		if ("-32512".equals(codetype + "")) {
							        			String price = DoubleUtil.getDoubleToStringFour(m_lNewPrice.get(timesPosition));	
							        			tv_price.setText("价格：" + price);
							        		}else{
							        			// Outside type -32512, the price goes through
							        			// BasicUtils.getpriceFormat.
							        			String price = BasicUtils.getpriceFormat(m_lNewPrice.get(timesPosition));
							        			tv_price.setText("价格：" + price);
							        		}
										}
									}
								} catch (NumberFormatException e) {
									Toast.makeText(getActivity(), "数据转化异常！", Toast.LENGTH_SHORT).show();
									e.printStackTrace();
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Hides the loading frame after any time-share reply, whether drawn or not.
				fl_fragmen.setVisibility(View.GONE);
				break;
			case 0x0A01:// 自选行情推送
				String date2 = intent.getStringExtra("date");
				if (homeTopAdapter != null) {
					homeTopAdapter.setoldTypeEntities(myRealTime2s);
				}
				if (homeTopAdapter2 != null) {
					homeTopAdapter2.setoldTypeEntities(myRealTime2s);
				}
				if (homeTopAdapter3 != null) {
					homeTopAdapter3.setoldTypeEntities(myRealTime2s);
				}
				if (date2 != null && !"".equals(date2)) {
					// A push is merged only after a summary has given the first entry a price; the
					// grid refresh then goes through TimeCount.
					if(myRealTime2s != null && myRealTime2s.size() > 0 
							&& myRealTime2s.get(0).getM_lNewPrice() != null){
						myRealTime2s = MarketUtil.savaMyRealtime(myRealTime2s, MarketUtil.getMyRealtimeMap(date2));
		                showViewPager();
		                // 400 ms in total with a 400 ms interval; onTick hands the merged list to
		                // the three adapters and notifies them.
		                count = new TimeCount(400L, 400L);
		                count.start();
					}
					// Entry timesPosition is read below, so an index at or past the end stops the
					// branch.
					if(MarketFragment.this.timesPosition == myRealTime2s.size() || MarketFragment.this.timesPosition > myRealTime2s.size()){
						break;
					}
		            MyRealTime2 info = myRealTime2s.get(MarketFragment.this.timesPosition);
		            if(info != null && info.getM_lNewPrice() != null){
	        			// codetype comes from the last time-share reply; before any has arrived it
	        			// is null, and the regular format is used.
	        			if ("-32512".equals(codetype + "")) {
	        				String price = BasicUtils.getpriceFormatfour(info.getM_lNewPrice());
	        				tv_price.setText("价格：" + price);
	        			}else{
	        				String price = BasicUtils.getpriceFormat(info.getM_lNewPrice());
	        				tv_price.setText("价格：" + price);
	        			}
	        		}
		        	// 已有分时数据的个数（每分钟一个）
		    		int size = Integer.parseInt(listtimeShares.size() + "");
		    		if(size != 0 && MarketFragment.this.timesPosition < MarketFragment.this.open_close_time.size()){
		    			String openttime = MarketFragment.this.open_close_time.get(MarketFragment.this.timesPosition);
			    		int times = BasicUtils.getkaipanTimes(openttime);//开盘时间
			    		// Both sums share the opening value times and the factor 60 * 1000, so
			    		// fenshitime <= zhutuitime reduces to size <= pushMinute; the calculatTime
			    		// results are not used.
			    		int fenshitime = (times + size) * 60 * 1000;
			    		BasicUtils.calculatTime(fenshitime);
			    		String keytime = myRealTime2s.get(MarketFragment.this.timesPosition).getM_nSecond();
			    		// Without m_nSecond on the entry there is nothing to compare, and the
			    		// handler returns.
			    		if(keytime == null || "".equals(keytime)){
			    			return;
			    		}
			    		int pushMinute = BasicUtils.getZhuTuiTime(keytime);//主推时间
			    		int zhutuitime = (times + pushMinute) * 60 * 1000;
			    		BasicUtils.calculatTime(zhutuitime);
			    		// Example: 30 drawn points and a pushMinute of 31 request the history
			    		// again, so the chart gains the new point; with 32 points it does not.
			    		if(fenshitime <= zhutuitime){
			    			getHistory(codes.get(MarketFragment.this.timesPosition));
			    		}
		    		}
				}else {
					// An empty push appends an add cell and requests the selected chart.
					MyRealTime2 realTime = new MyRealTime2();
					realTime.setName("");
					myRealTime2s.add(realTime);
					showViewPager();
					getHistory(codes.get(timesPosition));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives the results of NewsController and CalendarController requests, keyed by the last
	 * argument of each call. Codes 0-2 are important data (first page, refresh, next page), 3-5
	 * are live news (the same three), 6-7 are the calendar (by date, refresh), and 8 is the
	 * importance calendar count.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Non-empty results are cached under the key the offline path reads, then shown
				// through a new adapter.
				String result0 = msg.obj.toString();
				important_News_Lists = JsonUtil.getImportantList(result0);
				if (important_News_Lists != null
						&& important_News_Lists.size() > 0) {
					NewsController.setNewsJson(getActivity(),
							"news_important_json", result0);
					imp_Adapter = new Important_Adapter(getActivity(),
							important_News_Lists);
					xListView_market.setAdapter(imp_Adapter);
					// After the adapter swap, a list that had been scrolled (first visible row 1
					// or more) is placed at row 2.
					if (list_item_position >= 1) {
						xListView_market.setSelection(2);
					}
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				break;
			// Same as case 0 plus a success toast; doRefresh sends it, and load more is switched
			// on again.
			case 1:
				String result1 = msg.obj.toString();
				important_News_Lists = JsonUtil.getImportantList(result1);
				if (important_News_Lists != null
						&& important_News_Lists.size() > 0) {
					NewsController.setNewsJson(getActivity(),
							"news_important_json", result1);
					imp_Adapter = new Important_Adapter(getActivity(),
							important_News_Lists);
					xListView_market.setAdapter(imp_Adapter);
					if (list_item_position >= 1) {
						xListView_market.setSelection(2);
					}
					Utils.initToast(getActivity(), "数据更新成功！");
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				xListView_market.setPullLoadEnable(true);
				xListView_market.removeFooterView(DensityUtil.dip2px(
						getActivity(), 60));
				break;
			// Appends a further page to the existing list. A page shorter than 20 means the end,
			// so load more is turned off.
			case 2:
				String result2 = msg.obj.toString();
				List<Important_News> important_list2 = JsonUtil
						.getImportantList(result2);
				if (important_list2 != null) {
					if (important_list2.size() >= 20) {
						important_News_Lists.addAll(important_list2);
						imp_Adapter.setNews_Lists(important_News_Lists);
						imp_Adapter.notifyDataSetChanged();
					} else {
						important_News_Lists.addAll(important_list2);
						imp_Adapter.setNews_Lists(important_News_Lists);
						imp_Adapter.notifyDataSetChanged();
						Utils.initToast(getActivity(), "没有更多数据！");
						xListView_market.setPullLoadEnable(false);
						xListView_market.removeFooterView(1);
					}
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				xListView_market.stopLoadMore();
				break;
			// Stamps news_zxcj for doResume's timing check and turns load more off after this
			// first page.
			case 3:
				String result3 = msg.obj.toString();
				news_Lists = JsonUtil.getNewsList(result3);
				if (news_Lists != null && news_Lists.size() > 0) {
					NewsController.setNewsJson(getActivity(),
							"news_zxcj_json", result3);
					news_adapter = new WatchingAdapter(getActivity(),
							news_Lists);
					xListView_market.setAdapter(news_adapter);
					if (list_item_position >= 1) {
						xListView_market.setSelection(2);
					}
					Utils.setTimeUnix(getActivity(), "news_zxcj");
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				xListView_market.setPullLoadEnable(false);
				xListView_market.removeFooterView(1);
				break;
			// Refresh variant of case 3 with a success toast.
			case 4:
				String result4 = msg.obj.toString();
				news_Lists = JsonUtil.getNewsList(result4);
				if (news_Lists != null && news_Lists.size() > 0) {
					NewsController.setNewsJson(getActivity(),
							"news_zxcj_json", result4);
					news_adapter = new WatchingAdapter(getActivity(),
							news_Lists);
					xListView_market.setAdapter(news_adapter);
					if (list_item_position >= 1) {
						xListView_market.setSelection(2);
					}
					Utils.setTimeUnix(getActivity(), "news_zxcj");
					Utils.initToast(getActivity(), "数据更新成功！");
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				xListView_market.setPullLoadEnable(false);
				xListView_market.removeFooterView(1);
				xListView_market.removeFooterView(DensityUtil.dip2px(
						getActivity(), 60));
				break;
			// Next page of live news; only an empty page ends paging, unlike case 2.
			case 5:
				String result5 = msg.obj.toString();
				List<News_List> news_Lists1 = JsonUtil.getNewsList(result5);
				if (news_Lists1 != null) {
					if (news_Lists1.size() > 0) {
						news_Lists.addAll(news_Lists1);
						news_adapter.setNews_Lists(news_Lists);
						news_adapter.notifyDataSetChanged();
					} else {
						Utils.initToast(getActivity(), "没有更多数据！");
						xListView_market.setPullLoadEnable(false);
						xListView_market.removeFooterView(1);
					}
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				xListView_market.stopLoadMore();
				break;
			// An empty or failed result still gets a new adapter over calendars, which clears the
			// previous day's rows before the toast.
			case 6:
				String result6 = msg.obj.toString();
				calendars = JsonUtil.getCalendarList(result6);
				if (calendars != null && calendars.size() > 0) {
					adapter_calendar = new CalendarAdapter(getActivity(),
							calendars);
					xListView_market.setAdapter(adapter_calendar);
					if (list_item_position >= 1) {
						xListView_market.setSelection(2);
					}
					Utils.setTimeUnix(getActivity(), "calendar_cjrl");
					CalendarController.setCalendarJson(getActivity(),
							"Calendar_cjrl_json", result6);
				} else {
					adapter_calendar = new CalendarAdapter(getActivity(),
							calendars);
					xListView_market.setAdapter(adapter_calendar);
					if (list_item_position >= 1) {
						xListView_market.setSelection(2);
					}
					Utils.initToast(getActivity(), "暂无财经日历数据！");
				}
				xListView_market.setPullLoadEnable(false);
				xListView_market.removeFooterView(1);
				break;
			// Refresh variant of case 6 with a success toast; the cache is written before the
			// adapter swap.
			case 7:
				String result7 = msg.obj.toString();
				calendars = JsonUtil.getCalendarList(result7);
				if (calendars != null && calendars.size() > 0) {
					CalendarController.setCalendarJson(getActivity(),
							"Calendar_cjrl_json", result7);
					adapter_calendar = new CalendarAdapter(getActivity(),
							calendars);
					xListView_market.setAdapter(adapter_calendar);
					if (list_item_position >= 1) {
						xListView_market.setSelection(2);
					}
					Utils.initToast(getActivity(), "数据更新成功！");
					Utils.setTimeUnix(getActivity(), "calendar_cjrl");
				} else {
					adapter_calendar = new CalendarAdapter(getActivity(),
							calendars);
					xListView_market.setAdapter(adapter_calendar);
					if (list_item_position >= 1) {
						xListView_market.setSelection(2);
					}
					Utils.initToast(getActivity(), "暂无财经日历数据！");
				}
				xListView_market.setPullLoadEnable(false);
				xListView_market.removeFooterView(1);
				break;
			// Only stores the number of importance calendar entries, for the extras sent to other
			// screens.
			case 8:
				String result8 = msg.obj.toString();
				calendar_list = JsonUtil.getImportanceCalendarList(result8);
				calendar_size = calendar_list.size();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 创建或复用界面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Test", "===我走了===onCreateView方法");
		// The layout is inflated once and reused, so views and adapters survive view recreation.
		if (view == null) {
			view = inflater.inflate(R.layout.market_fragment, null);
		}
		// A reused view may still be attached to its previous container; it is detached so the
		// fragment can attach it again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		if (mViewPager == null) {
			init();
		}
		return view;
	}

	/**
	 * Finds the header and error views, the three dots, and the three pager pages with their
	 * grids; runs once per view.
	 */
	private void init() {
		tv_more = (TextView) view.findViewById(R.id.tv_more);
		tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
		tv_more.setOnClickListener(this);

		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		lin_jiazai_err = (LinearLayout) view
				.findViewById(R.id.lin_jiazai_err);
		tv_jiazai_icon = (TextView) view.findViewById(R.id.tv_jiazai_icon);
		tv_jiazai_icon.setOnClickListener(this);

		dots = new ArrayList<View>();
		dots.add(view.findViewById(R.id.dot_1));
		dots.add(view.findViewById(R.id.dot_2));
		dots.add(view.findViewById(R.id.dot_3));

		LayoutInflater lf = LayoutInflater.from(getActivity());
		// Each page is a separate inflation of one layout, so each one finds its own gv_home grid.
		page1 = lf.inflate(R.layout.viewpager_item1, null);
		page2 = lf.inflate(R.layout.viewpager_item1, null);
		page3 = lf.inflate(R.layout.viewpager_item1, null);
		mViewPager = (ViewPager) view.findViewById(R.id.vp);

		gv_home = (GridView) page1.findViewById(R.id.gv_home);
		iv_zuihou = (ImageView) page1.findViewById(R.id.iv_zuihou);
		gv_home_grid2 = (GridView) page2.findViewById(R.id.gv_home);
		gv_home_grid3 = (GridView) page3.findViewById(R.id.gv_home);
		// Moves the focused dot from oldPosition to the new page.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
                dots.get(position).setBackgroundResource(R.drawable.dot_focused);
                oldPosition = position;
                currentItem = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

    /**
     * Sizes the pager to the entry count: up to 3 entries give one page, 4 to 6 give two, and 7 to
     * 9 give three. Each page's adapter is created on first use, and unused dots are hidden.
     */
    public void showViewPager() {
    	viewList.clear();
    	myRealTimeList.clear();
        // myRealTimeList is refilled from myRealTime2s; the adapters hold this list, so existing
        // ones only need notifyDataSetChanged.
        myRealTimeList.addAll(myRealTime2s);
        if (myRealTimeList.size() < 4) {
            viewList.add(page1);
            if (homeTopAdapter != null) {
                homeTopAdapter.notifyDataSetChanged();
            } else {
            	// Before the first adapter exists, codes and entries are reloaded from MarketUtil,
            	// so the first page starts from saved data.
            	codes = MarketUtil.getDefaultCode(getActivity());
        		myRealTime2s = MarketUtil.getMyRealRimes(codes,getActivity());
        		myRealTimeList.clear();
                myRealTimeList.addAll(myRealTime2s);
                homeTopAdapter = new HomeTopAdapter(getActivity(), myRealTimeList, 1);
                gv_home.setAdapter(homeTopAdapter);
            }
            dots.get(1).setVisibility(View.GONE);
            dots.get(2).setVisibility(View.GONE);
        } else if (myRealTimeList.size() < 7 && myRealTimeList.size() > 3) {
            viewList.add(page1);
            if (homeTopAdapter != null) {
                homeTopAdapter.notifyDataSetChanged();
            } else {
                homeTopAdapter = new HomeTopAdapter(getActivity(), myRealTimeList, 1);
                gv_home.setAdapter(homeTopAdapter);
            }
            viewList.add(page2);
            if (homeTopAdapter2 != null) {
                homeTopAdapter2.notifyDataSetChanged();
            } else {
                homeTopAdapter2 = new HomeTopAdapter(getActivity(), myRealTimeList, 2);
                gv_home_grid2.setAdapter(homeTopAdapter2);
            }
            dots.get(1).setVisibility(View.VISIBLE);
            dots.get(2).setVisibility(View.GONE);
        } else if (myRealTimeList.size() > 6 && myRealTimeList.size() < 10) {
            viewList.add(page1);
            if (homeTopAdapter != null) {
                homeTopAdapter.notifyDataSetChanged();
            } else {
                homeTopAdapter = new HomeTopAdapter(getActivity(), myRealTimeList, 1);
                gv_home.setAdapter(homeTopAdapter);
            }
            viewList.add(page2);
            if (homeTopAdapter2 != null) {
                homeTopAdapter2.notifyDataSetChanged();
            } else {
                homeTopAdapter2 = new HomeTopAdapter(getActivity(), myRealTimeList, 2);
                gv_home_grid2.setAdapter(homeTopAdapter2);
            }
            viewList.add(page3);
            if (homeTopAdapter3 != null) {
                homeTopAdapter3.notifyDataSetChanged();
            } else {
                homeTopAdapter3 = new HomeTopAdapter(getActivity(), myRealTimeList, 3);
                gv_home_grid3.setAdapter(homeTopAdapter3);
            }
            dots.get(1).setVisibility(View.VISIBLE);
            dots.get(2).setVisibility(View.VISIBLE);
        }
       
     // 设置ViewPager的适配器
        if (adapter == null) {
            // The pager adapter is created once; later calls hand it the same viewList and notify
            // it.
            adapter = new ViewPagerAdapter(viewList);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setMoreView(viewList);
            adapter.notifyDataSetChanged();
        }
    }

	/**
	 * Serves the page views from viewList. showViewPager always passes the outer viewList, so
	 * myViewList and viewList are one object.
	 */
	private class ViewPagerAdapter extends PagerAdapter {
	    List<View> myViewList;

	    public ViewPagerAdapter(List<View> vList) {
	        this.myViewList = vList;
	    }

	    public void setMoreView(List<View> list) {
	        this.myViewList = list;
	    }

	    public int getCount() {
	        return myViewList.size();
	    }

	    public boolean isViewFromObject(View view, Object object) {
	        return view == object;
	    }

	    @Override
		public int getItemPosition(Object object) {
	        // POSITION_NONE makes the pager drop and re-add every page on notifyDataSetChanged, so
	        // a changed page count shows at once.
	        return POSITION_NONE;
	    }

	    public void destroyItem(ViewGroup view, int position, Object object) {
	        view.removeView((View) object);
	    }

	    /**
	     * The page view itself is the key object, matching the identity check in isViewFromObject.
	     */
	    public Object instantiateItem(ViewGroup view, int position) {
	        view.addView(viewList.get(position));
	        return myViewList.get(position);
	    }

	}

	/**
	 * 选中标签时将其字体色设为高亮色
	 * 
	 * @param index
	 */
	@SuppressWarnings("deprecation")
	private void setTabSelection(int index) {
		// Clears all six buttons, then highlights the chosen tab on both bars and sets the divider
		// lines and list background. Index 0 shows all four lines on #ffffff, index 1 hides them
		// on #f4f4f4, and index 2 shows only view_line and view_line2 on #f4f4f4.
		clearSelection();
		switch (index) {
		case 0:
			view_line2.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.VISIBLE);
			important_view_line.setVisibility(View.VISIBLE);
			important_view_line2.setVisibility(View.VISIBLE);
			tv_important.setTextColor(Color.parseColor("#fd7006"));
			tv_important.setBackgroundColor(Color.parseColor("#ffffff"));
			xListView_market.setBackgroundColor(Color.parseColor("#ffffff"));
			tv_important2.setTextColor(Color.parseColor("#fd7006"));
			tv_important2.setBackgroundColor(Color.parseColor("#ffffff"));
			break;
		case 1:
			view_line2.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
			important_view_line.setVisibility(View.GONE);
			important_view_line2.setVisibility(View.GONE);
			tv_shidian.setTextColor(Color.parseColor("#fd7006"));
			tv_shidian.setBackgroundColor(Color.parseColor("#ffffff"));
			xListView_market.setBackgroundColor(Color.parseColor("#f4f4f4"));
			tv_shidian2.setTextColor(Color.parseColor("#fd7006"));
			tv_shidian2.setBackgroundColor(Color.parseColor("#ffffff"));
			break;
		case 2:
			view_line2.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.VISIBLE);
			important_view_line.setVisibility(View.GONE);
			important_view_line2.setVisibility(View.GONE);
			tv_rili.setTextColor(Color.parseColor("#fd7006"));
			tv_rili.setBackgroundColor(Color.parseColor("#ffffff"));
			xListView_market.setBackgroundColor(Color.parseColor("#f4f4f4"));
			tv_rili2.setTextColor(Color.parseColor("#fd7006"));
			tv_rili2.setBackgroundColor(Color.parseColor("#ffffff"));
			break;
		}
	}

	/**
	 * 选中标签时清除所有标签的字体色
	 */
	@SuppressWarnings("deprecation")
	private void clearSelection() {
		// Resets every tab button on both bars to the unselected text and background colors, and
		// the list background to #ffffff.
		tv_important.setTextColor(Color.parseColor("#333333"));
		tv_important.setBackgroundColor(Color.parseColor("#f4f4f4"));
		tv_shidian.setTextColor(Color.parseColor("#333333"));
		tv_shidian.setBackgroundColor(Color.parseColor("#f4f4f4"));
		tv_rili.setTextColor(Color.parseColor("#333333"));
		tv_rili.setBackgroundColor(Color.parseColor("#f4f4f4"));
		xListView_market.setBackgroundColor(Color.parseColor("#ffffff"));
		tv_important2.setTextColor(Color.parseColor("#333333"));
		tv_important2.setBackgroundColor(Color.parseColor("#f4f4f4"));
		tv_shidian2.setTextColor(Color.parseColor("#333333"));
		tv_shidian2.setBackgroundColor(Color.parseColor("#f4f4f4"));
		tv_rili2.setTextColor(Color.parseColor("#333333"));
		tv_rili2.setBackgroundColor(Color.parseColor("#f4f4f4"));
	}
	
	/**
	 * A CountDownTimer whose ticks push myRealTime2s into the three grid adapters and redraw them.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程中刷新自选显示
			// Drops the fragment's reference to this timer.
			count = null;
			if (homeTopAdapter != null) {
        		homeTopAdapter.setoldTypeEntities(myRealTime2s);
        		homeTopAdapter.notifyDataSetChanged();
        	}
        	if (homeTopAdapter2 != null) {
        		homeTopAdapter2.setoldTypeEntities(myRealTime2s);
        		homeTopAdapter2.notifyDataSetChanged();
        	}
        	if (homeTopAdapter3 != null) {
        		homeTopAdapter3.setoldTypeEntities(myRealTime2s);
        		homeTopAdapter3.notifyDataSetChanged();
        	}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_times:
			if (!BasicUtils.isFastDoubleClick()) {
				if (!NetworkUtil.isNetworkConnected(getActivity())) {
					Toast.makeText(getActivity(), "请检查网络！！", Toast.LENGTH_SHORT).show();
				}
				// Details open only for a valid index whose entry has high, low and open prices,
				// which a summary fills in.
				if (codes != null && !codes.equals("")
						&& myRealTime2s != null && myRealTime2s.size() > 0 && timesPosition != myRealTime2s.size() && timesPosition <= myRealTime2s.size()
						&& myRealTime2s.get(timesPosition).getM_lMaxPrice() != null
						&& myRealTime2s.get(timesPosition).getM_lMinPrice() != null 
						&& myRealTime2s.get(timesPosition).getM_lOpen() != null) {
					// The preclose extra is the raw previous close divided by the entry's price
					// unit, for example 123400 / 100 = 1234.0, while m_lPreClose1 carries the raw
					// value.
					Intent intent = new Intent(getActivity(),
							DetailsActivity.class);
					intent.putExtra("code",
							myRealTime2s.get(timesPosition).getCode());
					intent.putExtra("code_type",
							myRealTime2s.get(timesPosition).getM_codeType());
					intent.putExtra("name",
							myRealTime2s.get(timesPosition).getName());
					// 传递按价格单位换算后的昨收价
					intent.putExtra(
							"preclose",
							(myRealTime2s.get(timesPosition).getM_lPreClose1() / Double.parseDouble(myRealTime2s.get(timesPosition).getPriceunit())));
					intent.putExtra("open_close_time",
							myRealTime2s.get(timesPosition).getOpen_close_time());
					intent.putExtra("m_lPreClose1",
							myRealTime2s.get(timesPosition).getM_lPreClose1());
					intent.putExtra("m_lNewPrice",
							myRealTime2s.get(timesPosition).getM_lNewPrice());
					intent.putExtra("index", "200");
					intent.putExtra("calendar_size", calendar_size + "");
					startActivity(intent);
				}
			}
			break;
		case R.id.tv_zuihou:
			Toast.makeText(getActivity(), "请点击上方按钮！！", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.tv_jiazai_icon:// 加载
			// Retry from the error row: when entries exist, the loading frame replaces the error
			// row and the chart is requested again.
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				if (myRealTime2s != null && myRealTime2s.size() > 0) {
					fl_fragmen.setVisibility(View.VISIBLE);
					lin_jiazai_err.setVisibility(View.GONE);
					getHistory(codes.get(timesPosition));
				} else {
					lin_jiazai_err.setVisibility(View.VISIBLE);
				}
			} else {
				Toast.makeText(getActivity(), "请检查当前网络连接！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.tv_more:
			if (!BasicUtils.isFastDoubleClick()) {
				Intent intent = new Intent(getActivity(), MoreActivity.class);
				intent.putExtra("calendar_size", calendar_size + "");
				startActivity(intent);
			}
			break;
		case R.id.refresh_btn:
			doRefresh();
			break;
		case R.id.iv_zuihou:
			// The add image opens the code list screen, passing calendar_size like the other entry
			// points to MoreActivity.
			if (!BasicUtils.addFastDoubleClick()) {
				Intent intent = new Intent(getActivity(), MoreActivity.class);
				intent.putExtra("calendar_size", calendar_size + "");
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Manual refresh for the current tab. The news tabs use handler cases 1 and 4; the calendar
	 * repeats the tab fetch (case 6) and then sends case 7.
	 */
	private void doRefresh() {
		if (flag == 0) {
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				NewsController
						.getImportantList(type_Important, 1, 20, handler, 1);
			} else {
				Utils.initToast(getActivity(), "请检查您的网络连接！");
			}
		} else if (flag == 1) {
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				NewsController.getNewsList(type_Watching, 1, 20, handler, 4);
			} else {
				Utils.initToast(getActivity(), "请检查当前网络连接！");
			}
		} else if (flag == 2) {
			// 财经日历不加载更多
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				// doResumeView sends a case 6 request before the case 7 one, so two calendar
				// replies arrive and each one replaces the list.
				doResumeView();
				CalendarController.getList(time_nyr, calendarFilter, handler, 7);
				xListView_market.setPullLoadEnable(false);

			} else {
				Utils.initToast(getActivity(), "请检查您的网络连接！");
			}
		}
	}

	/**
	 * 
	 * 描述:正常的布局文件。
	 * 
	 */
	private class HeadView extends RelativeLayout {

		/** 宿主上下文。 */
		@SuppressWarnings("unused")
		private Context mContext;

		/**
		 * 构造函数。
		 * 
		 * @param context
		 *            上下文。
		 */
		public HeadView(Context context) {
			// First list header: inflates its layout into itself and holds no further state.
			super(context);
			mContext = context;
			inflate(context, R.layout.activity_market_listview_head1, this);
		}
	}

	/**
	 * 
	 * 描述:第二个列表头布局，含三个标签和日期选择。
	 * 
	 */
	private class HeadView2 extends RelativeLayout {

		/** 宿主上下文。 */
		@SuppressWarnings("unused")
		private Context mContext;

		/**
		 * 构造函数。
		 * 
		 * @param context
		 *            上下文。
		 */
		public HeadView2(Context context) {
			// Second list header: holds the inner tab bar and day picker, and assigns them to
			// fields of the enclosing fragment that setTabSelection and the calendar code use.
			super(context);
			mContext = context;
			inflate(context, R.layout.activity_market_listview_head2, this);
			linearLayout_three_buttons2 = (LinearLayout) findViewById(R.id.linearLayout_three_buttons);
			linearLayout_time = (LinearLayout) findViewById(R.id.linearLayout_time);
			important_view_line2 = findViewById(R.id.important_view_line);
			view_line2 = findViewById(R.id.view_line);
			tv_important2 = (Button) findViewById(R.id.tv_important);
			tv_shidian2 = (Button) findViewById(R.id.tv_shidian);
			tv_rili2 = (Button) findViewById(R.id.tv_rili);
			rg2 = (RadioGroup) findViewById(R.id.rg_nav_content);

			mInflater = LayoutInflater.from(getActivity());
			rg2.removeAllViews();

			for (int i = 0; i < tabTitle.length; i++) {
				rb2 = (RadioButton) mInflater.inflate(
						R.layout.market_radiogroup_item, null);
				rb2.setId(i + 1);
				rb2.setText(tabTitle[i]);
				rb2.setTextSize(14);
				rb2.setLayoutParams(new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
				rg2.addView(rb2);
				// Today's button is relabeled instead of showing its weekday.
				if (dayOfWeek - 1 == i) {
					rb2.setText("今天");
				}
			}
			((RadioButton) rg2.getChildAt(dayOfWeek - 1)).performClick();
			// Attached only after today's button was checked above, so that initial check sends no
			// request.
			rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Acts only once dorgreset has made dayOfWeek2 match dayOfWeek; the new date
					// is today plus checkedId - dayOfWeek days.
					if (dayOfWeek2 == dayOfWeek) {
						Calendar c = Calendar.getInstance();
						c.add(Calendar.DATE, (checkedId - dayOfWeek));
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd");
						time_nyr = sdf.format(c.getTime());
						getCalendarListData();
					}
				}
			});
			// 设置重要数据加载更多
			tv_important2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					xListView_market.setPullLoadEnable(true);
					xListView_market.removeFooterView(0);
					setTabSelection(0);
					getImportantListData();
					flag = 0;
				}
			});

			tv_shidian2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setTabSelection(1);
					getWatchingListData();
					flag = 1;
				}
			});

			tv_rili2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dorgreset();
					setTabSelection(2);
					getCalendarListData();
					flag = 2;
				}
			});

		}

		/**
		 * Called before each calendar tab fetch. It reads the weekday again and, if it differs
		 * from dayOfWeek, rebuilds the buttons with the new today and calls getDateTime so
		 * dayOfWeek and time_nyr catch up.
		 */
		protected void dorgreset() {
			time_week2 = WhatDayUtil.getWeek();
			dayOfWeek2 = Integer.valueOf(time_week2);
			// Equal weekdays leave the buttons and dates as they are, and set dayOfWeek2 so the
			// day listener starts working.
			if (dayOfWeek2 != dayOfWeek) {
				rg2.removeAllViews();

				for (int i = 0; i < tabTitle.length; i++) {
					rb2 = (RadioButton) mInflater.inflate(
							R.layout.market_radiogroup_item, null);
					rb2.setId(i + 1);
					rb2.setText(tabTitle[i]);
					rb2.setTextSize(14);
					rb2.setLayoutParams(new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT));
					rg2.addView(rb2);
					if (dayOfWeek2 - 1 == i) {
						rb2.setText("今天");
					}
				}
				((RadioButton) rg2.getChildAt(dayOfWeek2 - 1)).performClick();
				// The performClick above reaches the rg2 listener while dayOfWeek2 still differs
				// from dayOfWeek, so it sends no request; getDateTime then makes the two equal,
				// which enables later taps.
				getDateTime();
			}
		}

	}

}
