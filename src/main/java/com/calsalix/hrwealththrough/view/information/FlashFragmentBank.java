/*
 * Shows a paged news list in a pull-to-refresh XListView and opens an article screen when a row is
 * tapped. Every request goes through NewsController.getNewsList with a request code, and the
 * Handler's cases match those codes: 0 fills the list on first load, 1 replaces it on pull-down
 * refresh and 2 appends the next page. Successful first and refresh loads cache the raw JSON under
 * "news_waihui_json", which onActivityCreated falls back to when offline. They also stamp the
 * "News_Important" time that onResume checks before reloading. The list and adapter fields are
 * shared by the listeners and the Handler.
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

public class FlashFragmentBank extends Fragment
{
    private XListView          news_world;                    // 外汇新闻
                                                               
    private NewsAdapter        news_adapter;
    
    private View               view;
    
    /**
     * type is the fixed first argument of every getNewsList call in this class.
     */
    private int                type          = 44, font_size;
    
    /**
     * Set by each successful first load or refresh, or directly from the cached JSON when offline;
     * onLoadMore and the onResume reload do nothing while it is null.
     */
    private List<News_List>    news_Lists;
    
    private FrameLayout        fl_fragmen;
    
    /**
     * mayReload gates the reload in onResume; it is set true at the end of every onResume and
     * cleared when an article is opened.
     */
    private boolean            flag_news_icon, mayReload          = false;
    
    /**
     * The cases 0, 1 and 2 match the codes passed as the last argument of the getNewsList calls
     * below; msg.obj carries the response, turned into JSON text with toString.
     */
    private Handler            handler       = new Handler() {
                                                 @Override
                                                 public void handleMessage(Message msg)
                                                 {
                                                     String result = null;
                                                     List<News_List> news_list = null;
                                                     switch (msg.what)
                                                     {
                                                         // 初次获取数据
                                                         case 0:
                                                             // msg.obj is dereferenced without a check, so every
                                                             // message with these codes must carry a result
                                                             // object.
                                                             result = msg.obj.toString();
                                                             news_list = JsonUtil
                                                                     .getNewsList(result);
                                                             if (news_list != null
                                                                     && news_list.size() > 0)
                                                             {
                                                                 // On success the list is replaced, cached for
                                                                 // offline start-up, wrapped in a new adapter, and
                                                                 // the load time is stamped for the onResume check.
                                                                 news_Lists = news_list;
                                                                 NewsController
                                                                         .setNewsJson(
                                                                                 getActivity(),
                                                                                 "news_waihui_json",
                                                                                 result);
                                                                 news_adapter = new NewsAdapter(
                                                                         getActivity(), news_Lists);
                                                                 news_world.setAdapter(news_adapter);
                                                                 Utils.setTimeUnix(getActivity(),
                                                                         "News_Important");
                                                                 flag_news_icon = NewsController
                                                                         .getNewsIcon(getActivity());
                                                                 news_world.setVisibility(View.VISIBLE);
                                                             }
                                                             else
                                                             {
                                                                 // A failed first load leaves the list as it was; the
                                                                 // overlay is hidden either way just below, so no
                                                                 // spinner remains.
                                                                 Utils.initToast(getActivity(),
                                                                         "请求数据失败！");
                                                             }
                                                             fl_fragmen.setVisibility(View.GONE);
                                                             break;
                                                         // 下拉刷新
                                                         case 1:
                                                             // A refresh that brings items replaces news_Lists
                                                             // with page 1, so later page numbers are counted from
                                                             // the new list size.
                                                             result = msg.obj.toString();
                                                             news_list = JsonUtil
                                                                     .getNewsList(result);
                                                             if (news_list != null
                                                                     && news_list.size() > 0)
                                                             {
                                                                 news_Lists = news_list;
                                                                 NewsController
                                                                         .setNewsJson(
                                                                                 getActivity(),
                                                                                 "news_waihui_json",
                                                                                 result);
                                                                 news_adapter = new NewsAdapter(
                                                                         getActivity(), news_Lists);
                                                                 news_world.setAdapter(news_adapter);
                                                                 Utils.setTimeUnix(getActivity(),
                                                                         "News_Important");
                                                                 flag_news_icon = NewsController
                                                                         .getNewsIcon(getActivity());
                                                                 Utils.initToast(getActivity(),
                                                                         "数据更新成功！");
                                                             }
                                                             else
                                                             {
                                                                 Utils.initToast(getActivity(),
                                                                         "请求数据失败！");
                                                             }
                                                             // Whatever the outcome, refresh re-enables loading
                                                             // more, which a short or empty page in case 2 may
                                                             // have turned off, and ends the refresh animation.
                                                             news_world.setPullLoadEnable(true);
                                                             news_world.removeFooterView(DensityUtil
                                                                     .dip2px(getActivity(), 60.0F));
                                                             news_world.stopRefresh();
                                                             break;
                                                         // 上拉加载
                                                         case 2:
                                                             result = msg.obj.toString();
                                                             news_list = JsonUtil.getNewsList(result);
                                                             // A null parse and an empty page both show "no more
                                                             // data", but only an empty or short page turns off
                                                             // further loading.
                                                             if (news_list != null)
                                                             {
                                                                 if (news_list.size() > 0)
                                                                 {
                                                                     // The new page is appended to the existing list and
                                                                     // handed back to the adapter before notifying, so
                                                                     // rows already shown keep their place.
                                                                     news_Lists.addAll(news_list);
                                                                     news_adapter
                                                                             .setNews_Lists(news_Lists);
                                                                     news_adapter
                                                                             .notifyDataSetChanged();
                                                                     // A page shorter than the requested 20 is taken as
                                                                     // the last one; for example a page of 12 items is
                                                                     // added and then pull-up loading is disabled.
                                                                     if (news_list.size() < 20) news_world.setPullLoadEnable(false);
                                                                 }
                                                                 else
                                                                 {
                                                                     Utils.initToast(getActivity(),
                                                                             "没有更多数据！");
                                                                     news_world
                                                                             .setPullLoadEnable(false);
                                                                     news_world.removeFooterView(1);
                                                                 }
                                                             }
                                                             else
                                                             {
                                                                 Utils.initToast(getActivity(),
                                                                         "没有更多数据！");
                                                             }
                                                             // stopLoadMore runs on every path, including the
                                                             // null parse, so each pull-up request is always
                                                             // ended.
                                                             news_world.stopLoadMore();
                                                             break;
                                                     }
                                                 }
                                             };
                                             
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is kept across calls, so a recreated view hierarchy reuses the same
        // widgets; it is first detached from any previous parent, because a view can have only one
        // parent.
        if (view == null)
        {
            view = inflater.inflate(R.layout.activity_news_content, null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null)
        {
            parent.removeView(view);
        }
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // initView must run before any load, because both the Handler and the offline branch use
        // news_world and fl_fragmen, which it looks up through getView().
        initView();
        if (NetworkUtil.isNetworkConnected(getActivity()))
        {
            // Online: request page 1 of 20 with code 0; the Handler fills the list and hides the
            // overlay when the result arrives.
            NewsController.getNewsList(type, 1, 20, handler, 0);
        }
        else
        {
            Utils.initToast(getActivity(), "请检查当前网络连接！");
            // Offline: rebuild the list from the JSON cached by the last successful load; if
            // nothing is cached, or it parses to no items, the list stays hidden and only the
            // overlay is removed.
            String result = NewsController.getFNewsJson(getActivity(), "news_waihui_json");
            news_Lists = JsonUtil.getNewsList(result);
            if (news_Lists != null && news_Lists.size() > 0)
            {
                news_adapter = new NewsAdapter(getActivity(), news_Lists);
                news_world.setAdapter(news_adapter);
                flag_news_icon = NewsController.getNewsIcon(getActivity());
                news_world.setVisibility(View.VISIBLE);
            }
            fl_fragmen.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onResume()
    {
        // mayReload is false on the first resume, because onActivityCreated has just loaded. It is also
        // false after opening an article, so coming back does not reload.
        if (mayReload)
        {
            // When offline a resume does nothing: no toast and no reload from the cache.
            if (NetworkUtil.isNetworkConnected(getActivity()))
            {
                // The reload is only done when the time check on "News_Important" with 10 passes and a
                // list already exists. The overlay is then shown again until what 0 hides it.
                if (Utils.getTimeUnix(getActivity(), "News_Important", 10) && news_Lists != null)
                {
                    // Reloads page 1 with code 0, so the result replaces the list just as the
                    // first load does.
                    NewsController.getNewsList(type, 1, 20, handler, 0);
                    fl_fragmen.setVisibility(View.VISIBLE);
                }
            }
        }
        super.onResume();
        mayReload = true;
    }
    
    /**
     * @Title: initView
     * @Description: (初始化控件View)
     * @return void
     */
    private void initView()
    {
        news_world = (XListView) getView().findViewById(R.id.lv_news);
        fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
        // Pull-up loading starts enabled; case 2 turns it off when a page comes back short or
        // empty, and case 1 turns it on again.
        news_world.setPullLoadEnable(true);
        news_world.setXListViewListener(new XListView.IXListViewListener() {
            
            @Override
            public void onRefresh()
            {
                if (NetworkUtil.isNetworkConnected(getActivity()))
                {
                    // Refresh always asks for page 1, which case 1 then puts in place of the whole
                    // list.
                    NewsController.getNewsList(type, 1, 20, handler, 1);
                }
                else
                {
                    Utils.initToast(getActivity(), "请检查当前网络连接！");
                    // Without a connection no request is sent, so the refresh animation is stopped
                    // here rather than in case 1.
                    news_world.stopRefresh();
                }
            }
            
            @Override
            public void onLoadMore()
            {
                // With no list yet nothing is requested and stopLoadMore is not called.
                if (news_Lists != null)
                {
                    if (NetworkUtil.isNetworkConnected(getActivity()))
                    {
                        // The next page number comes from the number of rows held, in pages of 20:
                        // 40 rows give 40/20+1 = 3 and 45 rows give 45/20+1 = 3, while below 20
                        // rows the other branch asks for 0+2 = 2, for example with 15 rows.
                        if (news_Lists.size() >= 20)
                        {
                            NewsController.getNewsList(type, news_Lists.size() / 20 + 1, 20,
                                    handler, 2);
                        }
                        else
                        {
                            NewsController.getNewsList(type, news_Lists.size() / 20 + 2, 20,
                                    handler, 2);
                        }
                    }
                    else
                    {
                        Utils.initToast(getActivity(), "请检查当前网络连接！");
                        // Offline, the pull-up is ended here because no case 2 message will
                        // follow.
                        news_world.stopLoadMore();
                    }
                }
            }
        });
        news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                news_Lists.get(position - 1).getArt_Code();
                // List positions are offset by one against news_Lists, so the row at position 1
                // opens entry 0.
                Intent intent = new Intent();
                intent.putExtra("News_ReferUrl", news_Lists.get(position - 1).getArt_Code());
                // The News_List entry is passed as a Parcelable, so the item type must implement
                // Parcelable.
                intent.putExtra("news_list", news_Lists.get(position - 1));
                intent.setClass(getActivity(), NewsNewTextActivity.class);
                getActivity().startActivity(intent);
                mayReload = false;
            }
        });
    }
}
