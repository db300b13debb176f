/*
 * Shows a time-ordered feed of flash items for one fixed category in an XListView, requested
 * twenty at a time through FlashController, with replies arriving on the handler. Each request is
 * keyed by a time string: the current time for a first load or a refresh, and the update time of
 * the last loaded item for the next page. Every change to flashs rebuilds the day-start map with
 * FlashController.markDayStarts and hands both to FlashListAdapters. A header TextView shows the
 * day heading of the top visible item. Successful loads cache raw JSON under "Flash_ssnews_json"
 * for the offline path.
 */
package com.calsalix.hrwealththrough.view.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.adapter.information.FlashListAdapters;
import com.calsalix.hrwealththrough.controller.information.FlashController;
import com.calsalix.hrwealththrough.entity.information.FlashList;
import com.calsalix.hrwealththrough.util.information.DensityUtil;
import com.calsalix.hrwealththrough.util.information.JsonUtil;
import com.calsalix.hrwealththrough.util.information.NetworkUtil;
import com.calsalix.hrwealththrough.util.information.Utils;
import com.calsalix.hrwealththrough.util.information.WhatDayUtil;

import java.util.List;
import java.util.Map;

/**
 * 快讯--全部
 */
public class FlashFragmentWhole extends Fragment{
	private XListView lv_flash;
	private FlashListAdapters adapters;
	private List<FlashList> flashs;
	private View view;
	/**
	 * Sent with every getList request, so all pages come from the same category.
	 */
	private String category="\u5e02\u573a\u64ad\u62a5";
	private boolean mayReload=false;
	private TextView tv_flash_year;
	private FrameLayout fl_fragmen;
	/**
	 * Day-start flags rebuilt from the whole list each time it changes, and always passed to the
	 * adapter together with it.
	 */
	private Map<String, Boolean> map;
	private int postion=0;
	private int last_postion=0;
	/**
	 * 布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if(view==null){
			view=inflater.inflate(R.layout.activity_flash_content, null);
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
		// When the cached view is reused, lv_flash is already bound with its listeners, so
		// initView is not run again.
		if(lv_flash==null){
			initView();
		}
		if(NetworkUtil.isNetworkConnected(getActivity())){
			// A non-null flashs means this instance already holds data, so the list is rebound
			// without a request; the adapter is built only if missing.
			if(flashs==null){
				FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, category, handler, 0);
			}else{
				if(adapters!=null){
					lv_flash.setAdapter(adapters);
				}else{
					map=FlashController.markDayStarts(flashs);
					adapters=new FlashListAdapters(getActivity(), flashs,map);
					lv_flash.setAdapter(adapters);
				}
			}
		}else{
			Utils.initToast(getActivity(), "\u8bf7\u68c0\u67e5\u5f53\u524d\u7f51\u7edc\u8fde\u63a5\uff01");
			String result=FlashController.getFlashJson(getActivity(), "Flash_ssnews_json");
			// A null or empty cache leaves the list hidden and the loading overlay showing.
			if(result!=null&&!"".equals(result)){
				flashs=JsonUtil.getFlashList(result);
				map=FlashController.markDayStarts(flashs);
				adapters=new FlashListAdapters(getActivity(), flashs,map);
				lv_flash.setAdapter(adapters);
				fl_fragmen.setVisibility(View.GONE);
				lv_flash.setVisibility(View.VISIBLE);
			}
		}
		super.onActivityCreated(savedInstanceState);
	}
	private void initView() {
		fl_fragmen=(FrameLayout) getView().findViewById(R.id.fl_fragmen);
		lv_flash=(XListView) getView().findViewById(R.id.lv_flash);
		tv_flash_year=(TextView) getView().findViewById(R.id.tv_flash_year);
		lv_flash.setPullRefreshEnable(true);
		lv_flash.setPullLoadEnable(true);
		lv_flash.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions run one ahead of flashs indices; items without a referral URL do
				// nothing on click, and only an opened item clears mayReload.
				String url=flashs.get(position-1).getNews_ReferUrl();
				if(url!=null&&!"".equals(url)){
					Intent intent=new Intent();
					intent.putExtra("News_ReferUrl", flashs.get(position-1).getNews_ReferUrl());
					intent.setClass(getActivity(), NewsNewTextActivity.class);
					getActivity().startActivity(intent);
					mayReload=false;
				}
			}
		});
		lv_flash.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
					// Row 0 has no item behind it, so the header is hidden; from row 1 on it shows
					// the heading of flashs[firstVisibleItem-1], e.g. row 3 shows item index 2.
					if(firstVisibleItem==0){
						tv_flash_year.setVisibility(View.GONE);
					} else {
						tv_flash_year.setVisibility(View.VISIBLE);
					} 
					if(firstVisibleItem>0){
						tv_flash_year.setText(WhatDayUtil.getDayHeading(flashs.get(firstVisibleItem-1).getUpdateTime()));
					}
			}
		});
		lv_flash.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				if(NetworkUtil.isNetworkConnected(getActivity())){
					FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, category, handler, 1);
					// Pull-to-refresh stays off while the request is pending and is switched back
					// on in case 1.
					lv_flash.setPullRefreshEnable(false);
				}else{
					Utils.initToast(getActivity(), "\u8bf7\u68c0\u67e5\u5f53\u524d\u7f51\u7edc\u8fde\u63a5\uff01");
					lv_flash.stopRefresh();
				}
			}
			
			@Override
			public void onLoadMore() {
				// Paging needs the last item's update time, so with no items the footer is simply
				// stopped.
				if(flashs==null||flashs.isEmpty()){
					lv_flash.stopLoadMore();
					return;
				}
				if(NetworkUtil.isNetworkConnected(getActivity())){
					// The last item's update time is the cursor for the next page; load-more is
					// off until case 2 decides whether to re-enable it.
					FlashController.getList(flashs.get(flashs.size()-1).getUpdateTime(), 20, category, handler, 2);
					lv_flash.setPullLoadEnable(false);
				}else{
					Utils.initToast(getActivity(), "\u8bf7\u68c0\u67e5\u5f53\u524d\u7f51\u7edc\u8fde\u63a5\uff01");
					lv_flash.stopLoadMore();
				}
			}
		});
	}
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String result0=msg.obj.toString();
				Log.i("mark","2015.12.01------>" + result0.toString()); 
				List<FlashList> loaded=JsonUtil.getFlashList(result0);
				if(loaded!=null&&loaded.size()>0){
					flashs=loaded;
					FlashController.setFlashJson(getActivity(), "Flash_ssnews_json", result0);
					// The day-start map is rebuilt for the new list, and the header starts at the
					// first item's day.
					map=FlashController.markDayStarts(flashs);
					adapters=new FlashListAdapters(getActivity(), flashs,map);
					lv_flash.setAdapter(adapters);
					tv_flash_year.setText(WhatDayUtil.getDayHeading(flashs.get(0).getUpdateTime()));
					lv_flash.setVisibility(View.VISIBLE);
					// mayReload is set here so that onResume can auto-refresh after a successful first
					// load.
					mayReload=true;
				}else{
					Utils.initToast(getActivity(), "\u8bf7\u6c42\u5931\u8d25\uff01");
				}
				// These steps run even when the load failed, so the overlay goes away, both pulls
				// are re-enabled and the timestamp is stored, which makes onResume wait again
				// before retrying.
				fl_fragmen.setVisibility(View.GONE);
				lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				Utils.setTimeUnix(getActivity(),"Flash_Whole");
				lv_flash.setPullLoadEnable(true);
				lv_flash.setPullRefreshEnable(true);
				break;
			case 1:
				String result1=msg.obj.toString();
				List<FlashList> refreshed=JsonUtil.getFlashList(result1);
				if(refreshed!=null&&refreshed.size()>0){
					flashs=refreshed;
					map=FlashController.markDayStarts(flashs);
					adapters=new FlashListAdapters(getActivity(), flashs,map);
					FlashController.setFlashJson(getActivity(), "Flash_ssnews_json", result1);
					lv_flash.setAdapter(adapters);
					Utils.initToast(getActivity(), "\u6570\u636e\u5237\u65b0\u6210\u529f\uff01");
					Utils.setTimeUnix(getActivity(),"Flash_Whole");
					lv_flash.removeFooterView(60);
				}else if(refreshed==null){
					Utils.initToast(getActivity(), "\u8bf7\u6c42\u5931\u8d25\uff01");
				}else{
					lv_flash.removeFooterView(1);
				}
				// Runs in every outcome so the refresh header stops and both pulls are usable
				// again.
				lv_flash.stopRefresh();
				lv_flash.setPullRefreshEnable(true);
				lv_flash.setPullLoadEnable(true);
				lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				break;
			case 2:
				String result2=msg.obj.toString();
				List<FlashList> flashLists=JsonUtil.getFlashList(result2);
				if(flashLists!=null&&flashLists.size()>0){
					// The map is rebuilt over the whole extended list so day starts are marked
					// across the join between old and new pages.
					flashs.addAll(flashLists);
					map=FlashController.markDayStarts(flashs);
					adapters.setFlashs(flashs,map);
					adapters.notifyDataSetChanged();
					lv_flash.setPullLoadEnable(true);
					lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				}else{
					// An empty page ends paging; a null parse counts as a failure and leaves
					// load-more on so the user can retry.
					if(flashLists!=null){
						Utils.initToast(getActivity(), "\u6ca1\u6709\u66f4\u591a\u6570\u636e\uff01");
						lv_flash.removeFooterView(1);
						lv_flash.setPullLoadEnable(false);
					}else{
						Utils.initToast(getActivity(), "\u8bf7\u6c42\u5931\u8d25\uff01");
						lv_flash.setPullLoadEnable(true);
						lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
					}
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onResume() {
		// Reloads only when the data is older than the check under "Flash_Whole", the network is
		// up, and mayReload is set. Item clicks clear mayReload, so returning from the detail screen does
		// not reload.
		if(mayReload&&NetworkUtil.isNetworkConnected(getActivity())){
			if(Utils.getTimeUnix(getActivity(), "Flash_Whole", 10)){
				if(flashs!=null){
					// Restarts from the current time with case 0, which replaces the list and
					// hides the overlay shown below.
					FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, category, handler, 0);
					fl_fragmen.setVisibility(View.VISIBLE);
				}
			}
		}
		super.onResume();
		mayReload=true;
	}
}
