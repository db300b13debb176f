/*
 * Shows a paged list of headline news in an XListView. Each request goes through NewsController
 * and is answered on one Handler, whose what-code tells the request apart: 0 for the first load, 1
 * for pull-to-refresh and 2 for load-more. onActivityCreated calls initView before getData because
 * getData and the handler use the list view and overlay that initView looks up. The list field is
 * shared state: codes 0 and 1 replace it and the cached JSON, code 2 appends to it, and item
 * clicks read from it. Without a network, the first load falls back to the JSON stored under
 * "news_important_json".
 */
package com.calsalix.hrwealththrough.view.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.adapter.information.Important_Adapter;
import com.calsalix.hrwealththrough.controller.information.NewsController;
import com.calsalix.hrwealththrough.entity.information.Important_News;
import com.calsalix.hrwealththrough.util.information.DensityUtil;
import com.calsalix.hrwealththrough.util.information.JsonUtil;
import com.calsalix.hrwealththrough.util.information.NetworkUtil;
import com.calsalix.hrwealththrough.util.information.Utils;
import com.calsalix.hrwealththrough.view.information.NewsNewTextActivity;
import com.calsalix.hrwealththrough.view.information.XListView;

import java.util.List;

public class ImportantFragment extends Fragment {
	private XListView important_news_listView;
	private Important_Adapter imp_Adapter;
	private FrameLayout fl_fragmen;
	private View view;

	private List<Important_News> important_News_Lists;
	/** 要闻 新闻栏目代号 */
	private int type = 1;

	/**
	 * The inflated view is kept in a field and detached from any old parent before it is returned.
	 * A recreated fragment view therefore reuses one hierarchy, and Android does not reject it as
	 * a view that already has a parent.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.important, null);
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
		getData();

	}

	/**
	 * Runs only after onCreateView has returned its view, because both lookups go through
	 * getView().
	 */
	private void initView() {
		important_news_listView = (XListView) getView().findViewById(
				R.id.lv_news);
		fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);

		important_news_listView.setPullLoadEnable(true);

		important_news_listView
				.setXListViewListener(new XListView.IXListViewListener() {
					@Override
					public void onRefresh() {

						if (NetworkUtil.isNetworkConnected(getActivity())) {

							NewsController.getImportantList(type, 1, 20,
									handler, 1);

						} else {
							Utils.initToast(getActivity(), "请检查您的网络连接！");
							important_news_listView.stopRefresh();
						}
					}

					@Override
					public void onLoadMore() {

						// Load-more does nothing until a load has set the list, so no later page
						// can be requested before page 1.
						if (important_News_Lists != null) {

							if (NetworkUtil.isNetworkConnected(getActivity())) {

								// Page number from the loaded count at 20 per page: 40 items gives
								// page 3, 20 gives page 2, and 22 (a short page already in) page 3.
								// Below 20 the +2 gives page 2 as well, since 19/20 is 0.
								if (important_News_Lists.size() >= 20) {

									NewsController.getImportantList(type,
											(important_News_Lists.size() + 19) / 20 + 1,
											20, handler, 2);

								} else {

									NewsController.getImportantList(type,
											(important_News_Lists.size() / 20) + 2,
											20, handler, 2);
								}
							} else {

								Utils.initToast(getActivity(),"请检查当前网咯连接！");
								important_news_listView.stopLoadMore();
							}

						}
					}
				});

		important_news_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The click position is shifted down by one before it indexes the list, so
						// row 1 opens item 0. Items with a null or empty URL are not opened.
						String url = important_News_Lists.get(position-1).getNews_ReferUrl();
						if(url!=null&&!"".equals(url)){
							Intent intent = new Intent();
							intent.putExtra("News_ReferUrl", important_News_Lists
									.get(position - 1).getNews_ReferUrl());
							intent.setClass(getActivity(),
									NewsNewTextActivity.class);
							getActivity().startActivity(intent);
						}
					}
				});

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, and
	 * handleMessage runs there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A reply that arrives after the fragment has left its activity is dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:

				String result1 = msg.obj.toString();

				List<Important_News> important_list1 = JsonUtil.getImportantList(result1);

				// Only a non-empty reply replaces the list and the cached JSON, so a failed refresh
				// keeps the rows shown and the last good offline copy.
				if (important_list1 != null
						&& important_list1.size() > 0) {

					important_News_Lists = important_list1;
					NewsController.setNewsJson(getActivity(),
							"news_important_json", result1);

					imp_Adapter = new Important_Adapter(getActivity(),
							important_News_Lists);
						important_news_listView.setAdapter(imp_Adapter);

					Utils.initToast(getActivity(), "数据更新成功！");

				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				// A refresh turns load-more back on, which case 2 may have switched off after a
				// short page.
				important_news_listView.setPullLoadEnable(true);
				important_news_listView.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				important_news_listView.stopRefresh();
				break;
			case 2:

				String result2 = msg.obj.toString();
				List<Important_News> important_list2 = JsonUtil.getImportantList(result2);
				// A null parse leaves the list and load-more state unchanged. A full page of 20
				// keeps load-more on. A shorter page, including an empty one, is still appended,
				// but it turns load-more off: 13 new items on 40 gives 53 rows and then no more
				// requests.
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
						important_news_listView.setPullLoadEnable(false);
						important_news_listView.removeFooterView(1);
					}

				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}

				important_news_listView.stopLoadMore();

				break;

			// Answers getData. The loading overlay is hidden whether or not the parse succeeded,
			// but the list is shown only when it did.
			case 0:

				String result0 = msg.obj.toString();

				List<Important_News> important_list0 = JsonUtil.getImportantList(result0);

				if (important_list0 != null
						&& important_list0.size() > 0) {

					important_News_Lists = important_list0;
					NewsController.setNewsJson(getActivity(),
							"news_important_json", result0);

					imp_Adapter = new Important_Adapter(getActivity(),
							important_News_Lists);
					
					
					important_news_listView.setAdapter(imp_Adapter);
					important_news_listView.setVisibility(View.VISIBLE);

				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}

				fl_fragmen.setVisibility(View.GONE);

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Online, this asks for page 1 of 20 with code 0. Offline, no reply will come, so the cached
	 * copy is used and the overlay is hidden at once.
	 */
	private void getData() {

		if (NetworkUtil.isNetworkConnected(getActivity())) {
			NewsController.getImportantList(type, 1, 20, handler, 0);
		} else {
			Utils.initToast(getActivity(),"请检查您的网络连接！");

			String result = NewsController.getFNewsJson(
					getActivity(), "news_important_json");

			// The list field takes the parsed result even when it is null, and a null list keeps
			// onLoadMore from requesting pages.
			important_News_Lists = JsonUtil.getImportantList(result);

			if (important_News_Lists != null
					&& important_News_Lists.size() > 0) {

				imp_Adapter = new Important_Adapter(getActivity(),
						important_News_Lists);

					important_news_listView.setAdapter(imp_Adapter);

				important_news_listView.setVisibility(View.VISIBLE);
			}
			fl_fragmen.setVisibility(View.GONE);

		}

	}

}
