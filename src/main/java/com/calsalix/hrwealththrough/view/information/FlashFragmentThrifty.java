/*
 * Shows a paged list of news items in an XListView, requested by type through NewsController
 * twenty at a time, with replies arriving on the handler. onActivityCreated binds the views, then
 * either requests page one or, when offline, shows the JSON cached under "news_huangjing_json".
 * The requests made here pass 0, 1 or 2 as their last argument, matching the handler's three
 * cases: replace the list after a first load or a refresh, or append a further page. Replacing the
 * list caches its raw JSON and records a timestamp under "News_Important", which onResume checks
 * before it reloads.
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

public class FlashFragmentThrifty extends Fragment{
	private XListView news_world;
	private NewsAdapter news_adapter;
	private List<News_List> news_Lists;
	private View view;
	/**
	 * Sent as the first argument of every getNewsList call in this class.
	 */
	private int type=43;
	private boolean mayReload=false;
	private FrameLayout fl_fragmen;
	private boolean flag_news_icon;
	private int font_size;
	/**
	 * 布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		//加载布局
		if(view==null){
			// Inflated only on the first call, so later calls return the same view with its list
			// already filled.
			view=inflater.inflate(R.layout.activity_news_content, null);
		}
		// //缓存的view需要判断是否已经被加载过parent,如果有parent需要从parent删除,要不然会发生这个view已经有parent的错误。   
		ViewGroup parent = (ViewGroup) view.getParent();  
		if (parent != null) {  
		parent.removeView(view);  
		}  
		return view;
	}
	
	/**
	 * 这个fragment所在的Activity的OnCreate方法返回时回调此方法
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before either branch below, because both branches and the handler use
		// news_world and fl_fragmen.
		initView();
		if(NetworkUtil.isNetworkConnected(getActivity())){
			NewsController.getNewsList(type, 1, 20, handler, 0);
		}else{
			Utils.initToast(getActivity(), "\u8bf7\u68c0\u67e5\u5f53\u524d\u7f51\u7edc\u8fde\u63a5\uff01");
			// The cache holds the last first load or refresh that brought items; if it parses to
			// nothing the list stays hidden, though the overlay is still removed.
			String result=NewsController.getFNewsJson(getActivity(), "news_huangjing_json");
			news_Lists=JsonUtil.getNewsList(result);
			if(news_Lists!=null&&news_Lists.size()>0){
				news_adapter=new NewsAdapter(getActivity(), news_Lists);
				news_world.setAdapter(news_adapter);
				flag_news_icon=NewsController.getNewsIcon(getActivity());
				news_world.setVisibility(View.VISIBLE);
			}
			fl_fragmen.setVisibility(View.GONE);
		}
	}
	private void initView() {
		// getView() is set here because onActivityCreated runs after onCreateView has returned the
		// view.
		news_world=(XListView) getView().findViewById(R.id.lv_news);
		fl_fragmen=(FrameLayout) getView().findViewById(R.id.fl_fragmen);
		news_world.setPullLoadEnable(true);
		news_world.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				if(NetworkUtil.isNetworkConnected(getActivity())){
					NewsController.getNewsList(type, 1, 20, handler, 1);
				}else{
					Utils.initToast(getActivity(),"\u8bf7\u68c0\u67e5\u5f53\u524d\u7f51\u7edc\u8fde\u63a5\uff01");
					news_world.stopRefresh();
				}
			}
			
			@Override
			public void onLoadMore() {
				// No page is requested until a first list exists, since the page number is derived
				// from its size.
				if(news_Lists!=null){
					if(NetworkUtil.isNetworkConnected(getActivity())){
						// 按已加载条数计算下一页页码
						if(news_Lists.size()>=20){
							// With 40 items, 40/20+1 asks for page 3; with 25 items, 25/20+1 asks
							// for page 2.
							NewsController.getNewsList(type, news_Lists.size()/20+1, 20, handler, 2);
						}else{
							// Below 20 items, size/20 is 0, so page 2 is always requested, the
							// same page that 20 items would give.
							NewsController.getNewsList(type, news_Lists.size()/20+2, 20, handler, 2);
						}
					}else{
						Utils.initToast(getActivity(),"\u8bf7\u68c0\u67e5\u5f53\u524d\u7f51\u7edc\u8fde\u63a5\uff01");
						news_world.stopLoadMore();
					}
				}
			}
		});
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				// List positions run one ahead of news_Lists indices, so position 1 opens index 0.
				intent.putExtra("News_ReferUrl",news_Lists.get(position-1).getArt_Code());
				intent.putExtra("news_list", news_Lists.get(position-1));
				intent.setClass(getActivity(), NewsNewTextActivity.class);
				getActivity().startActivity(intent);
				// Clearing mayReload makes the next onResume, after returning from the detail screen,
				// skip the auto reload.
				mayReload=false;
			}
		});
	}

	/**
	 * 获取最新数据
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String loadedJson=msg.obj.toString();
				// A first load or refresh that brings items replaces the whole list. Only such a
				// result is cached and shown.
				List<News_List> loaded=JsonUtil.getNewsList(loadedJson);
				if(loaded!=null&&loaded.size()>0){
					// The parsed list becomes the backing list that later appends in case 2
					// extend.
					news_Lists=loaded;
					NewsController.setNewsJson(getActivity(), "news_huangjing_json", loadedJson);
					news_adapter=new NewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
					Utils.setTimeUnix(getActivity(),"News_Important");
					flag_news_icon=NewsController.getNewsIcon(getActivity());
					news_world.setVisibility(View.VISIBLE);
				}else{
					Utils.initToast(getActivity(), "\u8bf7\u6c42\u6570\u636e\u5931\u8d25\uff01");
				}
				// The loading overlay is hidden whether or not the load brought items.
				fl_fragmen.setVisibility(View.GONE);
				break;
			// Same replacement as case 0, but it ends the pull-to-refresh and does not touch the
			// overlay.
			case 1:
				String refreshedJson=msg.obj.toString();
				List<News_List> refreshed=JsonUtil.getNewsList(refreshedJson);
				if(refreshed!=null&&refreshed.size()>0){
					news_Lists=refreshed;
					NewsController.setNewsJson(getActivity(), "news_huangjing_json", refreshedJson);
					news_adapter=new NewsAdapter(getActivity(), news_Lists);
					news_world.setAdapter(news_adapter);
					Utils.setTimeUnix(getActivity(),"News_Important");
					flag_news_icon=NewsController.getNewsIcon(getActivity());
					Utils.initToast(getActivity(),"\u6570\u636e\u66f4\u65b0\u6210\u529f\uff01");
				}else{
					Utils.initToast(getActivity(), "\u8bf7\u6c42\u6570\u636e\u5931\u8d25\uff01");
				}
				// Load-more is turned back on because case 2 may have switched it off after a
				// short or empty page.
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				news_world.stopRefresh();
				break;
			case 2:
				String pageJson=msg.obj.toString();
				List<News_List> page= JsonUtil.getNewsList(pageJson);
				// A null parse leaves the list and the load-more state as they were, while an
				// empty page turns load-more off.
				if(page!=null){
					if(page.size()>0){
						news_Lists.addAll(page);
						news_adapter.setNews_Lists(news_Lists);
						news_adapter.notifyDataSetChanged();
						// A page shorter than 20 items is taken as the last one, so pulling for
						// more is switched off.
						if(page.size()<20) news_world.setPullLoadEnable(false);
					}else{
						Utils.initToast(getActivity(), "\u6ca1\u6709\u66f4\u591a\u6570\u636e\uff01");
						news_world.setPullLoadEnable(false);
						news_world.removeFooterView(1);
					}
				}else{
					Utils.initToast(getActivity(), "\u6ca1\u6709\u66f4\u591a\u6570\u636e\uff01");
				}
				// Runs in all three outcomes so the footer never stays in its loading state.
				news_world.stopLoadMore();
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void onResume() {
		// mayReload is false on the first resume and after an item click, so a reload happens only on
		// later resumes, and only once the timestamp check passes.
		if(mayReload&&NetworkUtil.isNetworkConnected(getActivity())){
			if(Utils.getTimeUnix(getActivity(), "News_Important", 10)){
				// Without a first list there is nothing to refresh; otherwise the overlay stays up
				// until case 0 hides it.
				if(news_Lists!=null){
					NewsController.getNewsList(type, 1, 20, handler, 0);
					fl_fragmen.setVisibility(View.VISIBLE);
				}
			}
		}
		super.onResume();
		// mayReload is set after the check, so only resumes after the first one can trigger a reload.
		mayReload=true;
	}
	
}
