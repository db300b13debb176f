package com.calsalix.hrwealththrough.view.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.adapter.information.WatchingAdapter;
import com.calsalix.hrwealththrough.controller.information.NewsController;
import com.calsalix.hrwealththrough.entity.information.News_List;
import com.calsalix.hrwealththrough.util.information.DensityUtil;
import com.calsalix.hrwealththrough.util.information.JsonUtil;
import com.calsalix.hrwealththrough.util.information.NetworkUtil;
import com.calsalix.hrwealththrough.util.information.Utils;
import com.calsalix.hrwealththrough.view.information.NewsNewTextActivity;
import com.calsalix.hrwealththrough.view.information.XListView;

import java.util.List;

/**
 * Shows the latest-collected news list for column code type 47. It loads like ImportantFragment
 * and also refetches on resume after the throttle time has passed.
 */
public class WatchingFragment extends Fragment {


	private View view;
	private XListView news_world;
	private WatchingAdapter news_adapter;
	/** 判断是否显示新消息ICON */
	private boolean flag_news_icon = false;
	private FrameLayout fl_fragmen;

	private List<News_List> news_Lists;
	/** 最新采集 新闻栏目代号 */
	private int type = 47;
	/**
	 * False until the first onResume has finished, so the first resume does not repeat the load
	 * that onActivityCreated already started. An item click sets it false again, so returning from
	 * the article skips one refetch.
	 */
	private boolean flag = false;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.watching, null);
		}

		ViewGroup parent = (ViewGroup) view.getParent();

		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();

		// 获取新闻列表--(栏目代号、页数、每页显示条目)
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			NewsController.getNewsList(type, 1, 20, handler, 0);
		} else

		{
			Utils.initToast(getActivity(), "请检查当前网咯连接！");
			String result = NewsController.getFNewsJson(
					getActivity(), "news_zxcj_json");
			news_Lists = JsonUtil.getNewsList(result);
			if (news_Lists != null && news_Lists.size() > 0) {

				news_adapter = new WatchingAdapter(getActivity(), news_Lists);
				news_world.setAdapter(news_adapter);
				flag_news_icon = NewsController.getNewsIcon(getActivity());
				news_world.setVisibility(View.VISIBLE);
			}
			fl_fragmen.setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {

		// The refetch needs a list already loaded, a network connection and a true result from
		// Utils.getTimeUnix for key "News_Important" with argument 10. It reuses what-code 0, so the
		// overlay shown here is hidden again by the reply.
		if (flag && NetworkUtil.isNetworkConnected(getActivity())
				&& Utils.getTimeUnix(getActivity(), "News_Important", 10)
				&& news_Lists != null) {

			NewsController.getNewsList(type, 1, 20, handler, 0);
			fl_fragmen.setVisibility(View.VISIBLE);

		}

		super.onResume();

		// Set after super.onResume so the check above sees the value from before this resume.
		flag = true;

	}

	private void initView() {
		news_world = (XListView) getView().findViewById(R.id.lv_news);
		fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
		news_world.setPullLoadEnable(true);
		news_world.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				if (NetworkUtil.isNetworkConnected(getActivity())) {

					NewsController.getNewsList(type, 1, 20, handler, 1);
				
				} else {

					Utils.initToast(getActivity(), "请检查当前网咯连接！");
					news_world.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {

				if (news_Lists != null) {

					if (NetworkUtil.isNetworkConnected(getActivity())) {

						Log.i("newsdev", "2015.12.21------->news_Lists"+news_Lists.size());
						
						// At 20 per page: 40 items requests page 3, and 30 (a short page already
						// in) page 3. Below 20 the +2 still gives page 2.
						if (news_Lists.size() >= 20) {

							NewsController.getNewsList(type,
									(news_Lists.size() + 19) / 20 + 1, 20, handler,2);
									
						} else {
							
							NewsController.getNewsList(type,
									(news_Lists.size() / 20) + 2, 20, handler, 2);
						}
					} else {

						Utils.initToast(getActivity(), "请检查当前网咯连接！");
						news_world.stopLoadMore();
					}

				}

			}

		});
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/**
			 * @param parent
			 *            The AdapterView where the click happened.
			 * @param view
			 *            The view within the AdapterView that was clicked (this
			 *            will be a view provided by the adapter)
			 * @param position
			 *            The position of the view in the adapter.
			 * @param id
			 *            The row id of the item that was clicked.
			 */
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position-1 offsets the header row. The item is passed as a Parcelable, so
				// News_List must implement it or the cast throws.
				String news_Referurl = news_Lists.get(position - 1).getArt_Code();

				 Intent intent = new Intent();
				intent.putExtra("News_ReferUrl", news_Lists.get(position - 1).getArt_Code());
				intent.putExtra("news_list", (Parcelable) news_Lists.get(position - 1));
				intent.setClass(getActivity(), NewsNewTextActivity.class);
				getActivity().startActivity(intent);

				flag = false;

			}
		});

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A reply that arrives after the fragment has left its activity is dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 0:

				String reult1 = msg.obj.toString();

				List<News_List> news_Lists0 = JsonUtil.getNewsList(reult1);

				// Only a non-empty reply replaces the list, so a failed reload keeps the rows shown.
				if (news_Lists0 != null && news_Lists0.size() > 0) {

					news_Lists = news_Lists0;
					NewsController.setNewsJson(getActivity(),
							"news_zxcj_json", reult1);

					news_adapter = new WatchingAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
					// A successful load stores the time under "News_Important", which onResume
					// reads.
					Utils.setTimeUnix(getActivity(), "News_Important");// 保存最新消息请求时间
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					news_world.setVisibility(View.VISIBLE);

				} else {

					Utils.initToast(getActivity(), "请求数据失败！");
				}

				fl_fragmen.setVisibility(View.GONE);
				break;
			case 1:

				String reult3 = msg.obj.toString();

				List<News_List> news_Lists3 = JsonUtil.getNewsList(reult3);

				if (news_Lists3 != null && news_Lists3.size() > 0) {

					news_Lists = news_Lists3;
					NewsController.setNewsJson(getActivity(),
							"news_zxcj_json", reult3);

					news_adapter = new WatchingAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
					Utils.setTimeUnix(getActivity(), "News_Important");// 保存最新消息请求时间
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					Utils.initToast(getActivity(), "数据更新成功！");

				} else {

					Utils.initToast(getActivity(), "请求数据失败！");
				}

				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				news_world.stopRefresh();
				break;
			case 2:

				String result4 = msg.obj.toString();

				List<News_List> news_Lists1 = JsonUtil
						.getNewsList(result4);
				if (news_Lists1 != null) {

					// Like ImportantFragment, load-more stops after a short page, and on an empty
					// one.
					if (news_Lists1.size() > 0) {				

						// Appends into the same list the adapter holds and notifies it, so the
						// scroll position is kept.
						news_Lists.addAll(news_Lists1);
						news_adapter.setNews_Lists(news_Lists);
						news_adapter.notifyDataSetChanged();
						if (news_Lists1.size() < 20) news_world.setPullLoadEnable(false);
						
					} else {

						Utils.initToast(getActivity(), "没有更多数据！");
						news_world.setPullLoadEnable(false);
						news_world.removeFooterView(1);
					}
				} else {

					Utils.initToast(getActivity(), "请求数据失败！");
				}

				news_world.stopLoadMore();

				break;
			default:
				break;
			}
		}
	};
}
