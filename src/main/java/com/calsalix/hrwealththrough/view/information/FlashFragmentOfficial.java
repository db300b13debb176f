/*
 * Shows the news category with type 45 in an XListView that supports pull refresh and paged
 * loading. One handler takes the replies: code 0 for the first load or a reload on resume, 1 for a
 * pull refresh and 2 for load more, matching the last argument of each NewsController.getNewsList
 * call. A non-empty first page replaces news_Lists and the adapter, is cached as JSON under
 * "news_yuanyou_json" for offline start-up, and stamps the "News_Important" time that onResume
 * consults. Load more appends to the same list the adapter shows. mayReload, set at the end of
 * every onResume and cleared on item click, gates the reload on return.
 */
package com.calsalix.hrwealththrough.view.information;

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
import com.calsalix.hrwealththrough.adapter.information.NewsAdapter;
import com.calsalix.hrwealththrough.controller.information.NewsController;
import com.calsalix.hrwealththrough.entity.information.News_List;
import com.calsalix.hrwealththrough.util.information.DensityUtil;
import com.calsalix.hrwealththrough.util.information.JsonUtil;
import com.calsalix.hrwealththrough.util.information.NetworkUtil;
import com.calsalix.hrwealththrough.util.information.Utils;

import java.util.List;

public class FlashFragmentOfficial extends Fragment{
	private int font_size;
	
	/**
	 * 新闻分类类型
	 */	
	private int type = 45;
	
	/**
	 * Assigned in initView, which onActivityCreated runs before any request can produce a reply.
	 */
	private XListView news_world;
	
	/**
	 * onResume时是否允许刷新数据，首次显示和点进Item返回时为false
	 */
	private boolean mayReload = false;
	
	/**
	 * Frame removed when the first load or offline restore ends; onResume makes it visible again
	 * while a reload runs.
	 */
	private FrameLayout fl_fragmen;
	
	/**
	 * 短快讯适配器
	 */
	private NewsAdapter news_adapter;
	
	/**
	 * 新闻数据List
	 */
	private List<News_List> news_Lists;
	
	/**
	 * <p>首次加载、数据更新和加载更多Handler</p>
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result;
			
			switch (msg.what) {
			// On a non-empty parse the list, adapter, JSON cache and time stamp are all replaced.
			// Otherwise the previous list stays on screen with a failure toast. In both cases the
			// frame is hidden.
			case 0:
				result = msg.obj.toString();
				List<News_List> loaded = JsonUtil.getNewsList(result);
				if(loaded != null&&loaded.size() > 0) {
					news_Lists = loaded;
					
					NewsController.setNewsJson(getActivity(), "news_yuanyou_json", result);
					
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
					
					Utils.setTimeUnix(getActivity(), "News_Important");
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					
					news_world.setVisibility(View.VISIBLE);
					
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				fl_fragmen.setVisibility(View.GONE);
				break;
			// A pull refresh replaces the data like case 0 and then always re-enables load more
			// and stops the refresh animation, even when parsing fails.
			case 1:
				result = msg.obj.toString();
				List<News_List> refreshed = JsonUtil.getNewsList(result);
				if(refreshed != null&&refreshed.size() > 0) {
					news_Lists = refreshed;
					
					NewsController.setNewsJson(getActivity(), "news_yuanyou_json", result);
					
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
					
					Utils.setTimeUnix(getActivity(), "News_Important");
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					Utils.initToast(getActivity(), "数据更新成功！");
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(getActivity(), 60.0F));
				news_world.stopRefresh();
				break;
			// The new page is kept in a local that shadows the field; the qualified this is needed
			// to append it to the shown list.
			case 2:
				result = msg.obj.toString();
				List<News_List> news_Lists = JsonUtil.getNewsList(result);
				if(news_Lists != null) {
					if(news_Lists.size() > 0) {
						FlashFragmentOfficial.this.news_Lists.addAll(news_Lists);
						
						news_adapter.setNews_Lists(FlashFragmentOfficial.this.news_Lists);
						news_adapter.notifyDataSetChanged();
						// A short page marks the end: 12 new items, fewer than 20, disable further
						// load more.
						if(news_Lists.size() < 20) news_world.setPullLoadEnable(false);
						
					} else {
						// A page that parses to zero items also stops paging. A null result only
						// gets a toast, and paging stays enabled.
						Utils.initToast(getActivity(), "没有更多数据！");
						news_world.setPullLoadEnable(false);
						news_world.removeFooterView(1);
					}
				} else {
					Utils.initToast(getActivity(), "没有更多数据！");
				}
				// Called after every load-more reply so the footer stops loading whatever the
				// outcome.
				news_world.stopLoadMore();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Fragment v4缓存布局
	 */
	private View view;
	
	/**
	 * Updated from NewsController.getNewsIcon whenever a list is shown, online or from the cache.
	 */
	private boolean flag_news_icon;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before the request or cache read below, since both paths touch news_world and
		// fl_fragmen.
		initView();
		
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			NewsController.getNewsList(type, 1, 20, handler, 0);
		} else {
			Utils.initToast(getActivity(), "请检查当前网络连接！");
			
			// Without a network this restores the last list saved by handler cases 0 or 1. When
			// the cache yields nothing, the list stays hidden and only the frame is removed.
			String result = NewsController.getFNewsJson(getActivity(), "news_yuanyou_json");
			news_Lists = JsonUtil.getNewsList(result);
			if(news_Lists != null&&news_Lists.size() > 0) {
				news_adapter = new NewsAdapter(getActivity(), news_Lists);
				news_world.setAdapter(news_adapter);
				
				flag_news_icon = NewsController.getNewsIcon(getActivity());
				
				news_world.setVisibility(View.VISIBLE);
				
			}
			fl_fragmen.setVisibility(View.GONE);
		}
		
	}
	
	
	
	@Override
	public void onResume() {
		// This reloads on return only after the first show and not after opening an item, since
		// the item click clears mayReload. It also needs an existing list.
		if(mayReload && NetworkUtil.isNetworkConnected(getActivity()) && Utils.getTimeUnix(getActivity(), "News_Important", 10) && news_Lists != null) {
			NewsController.getNewsList(type, 1, 20, handler, 0);
			fl_fragmen.setVisibility(View.VISIBLE);
		}
		super.onResume();
		// mayReload is set after the check, so the very first onResume never sends a second request.
		mayReload = true;
	}
	
	/**
	 * Fragment v4 重写onCreateView方法
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeping the inflated view across calls preserves it when the fragment's view is
		// recreated. Detaching it from any old parent avoids the exception Android throws when a
		// view with a parent is added again.
		if(view == null)
			view = inflater.inflate(R.layout.activity_news_content, null);
		
		ViewGroup parent = (ViewGroup) view.getParent();
		if(parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	
	/**
	 * 初始化界面
	 */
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
					Utils.initToast(getActivity(), "请检查当前网络连接！");
					news_world.stopRefresh();
				}
			}
			
			@Override
			public void onLoadMore() {
				// Twenty items per page: 20 items request page 20/20+1 = 2, 60 request page 4, and
				// 15 request 0+2 = 2. Nothing is sent before the first list exists.
				if(news_Lists != null) {
					if (NetworkUtil.isNetworkConnected(getActivity())) {
						if(news_Lists.size() >= 20) {
							NewsController.getNewsList(type, news_Lists.size()/20 + 1, 20, handler, 2);
						} else {
							NewsController.getNewsList(type, news_Lists.size()/20 + 2, 20, handler, 2);
						}
					} else {
						Utils.initToast(getActivity(), "请检查当前网络连接！");
						news_world.stopLoadMore();
					}
				}
			}
		});
		
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// The first row of the list comes before the data, so position 1 is news_Lists
				// index 0 in both extras.
				intent.putExtra("News_ReferUrl", news_Lists.get(position - 1).getArt_Code());
				intent.putExtra("news_list", news_Lists.get(position - 1));
				intent.setClass(getActivity(), NewsNewTextActivity.class);
				getActivity().startActivity(intent);
				
				// Clearing mayReload keeps the current list when the user returns from the article.
				mayReload = false;
			}
		});
	}
}
