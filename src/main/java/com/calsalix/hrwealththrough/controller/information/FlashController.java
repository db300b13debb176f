/*
 * Requests list items and single item texts over HTTP, caches list JSON in private
 * SharedPreferences, finds where each new day starts in a loaded list, and maps Chinese text
 * labels to flag drawables on an ImageView. Each request packs name/value pairs and passes them,
 * with the caller's Handler and code, to a new HttpPostThread, so none returns data directly.
 * markDayStarts works on FlashList objects the caller has already built, using
 * WhatDayUtil.isSameDay on their update times. The JSON cache uses the "Flash_Json" file with
 * caller-chosen keys, and "" means nothing is stored.
 */
package com.calsalix.hrwealththrough.controller.information;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.entity.information.FlashList;
import com.calsalix.hrwealththrough.util.information.HttpPostThread;
import com.calsalix.hrwealththrough.util.information.WhatDayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FlashController {

	/**
	 * 获取列表信息
	 * @param handler 
	 * @param post_code
	 */
	public static void getList(String date, int page_size, String category, Handler handler, int post_code) {

		/** post请求传递参数 */
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("op", "getlistbefore"));
		// Date, page size and category are sent as p1, p2 and p3, in that order.
		parms.add(new BasicNameValuePair("p1", date));
		// page_size+"" turns the int into its decimal text, so 20 becomes "20"; zero or negative
		// sizes are sent as they are.
		parms.add(new BasicNameValuePair("p2", page_size+""));
		parms.add(new BasicNameValuePair("p3", category));
		// The method returns right after starting the request; a reply can only come back through
		// what HttpPostThread does with handler and post_code.
		new HttpPostThread(parms, handler, post_code, "http://quote.api.example:83/LightHandler.ashx").start();
	}

	/**
	 * 标记集合中每个新日期开始的位置
	 * @param flashLists
	 * @return
	 */
	public static Map<String, Boolean> markDayStarts(List<FlashList> flashLists) {

		// Only true is ever stored, so an index that does not start a day has no entry and map.get
		// returns null for it, not false; test with containsKey or a null check.
		Map<String, Boolean> map = new HashMap<String, Boolean>();
		// The list must hold at least one item, because get(0) throws IndexOutOfBoundsException on
		// an empty list. The first item's time is the starting reference.
		String date = flashLists.get(0).getUpdateTime();
		// Index 0 is always marked, since the first item always opens a day.
		map.put("0", true);
		// The loop starts at 0, so item 0 is compared with its own time; even if that comparison
		// gave false, putting "0" again as true would change nothing.
		for (int i = 0; i < flashLists.size(); i++) {

			// When isSameDay returns false for the reference time and this item's time, the
			// index is marked and becomes the new reference. For example, with items on day A, A,
			// B, B, C, the keys "0", "2" and "4" are set.
			if (!WhatDayUtil.isSameDay(date, flashLists.get(i).getUpdateTime())) {
				// Keys are decimal index strings such as "2", not Integers, so lookups must use
				// String.valueOf(position) or the same i+"" form.
				map.put(i+"", true);
				// The reference moves only when the day changes, so each item is compared with the
				// first item of its current run, not with the item just before it.
				date = flashLists.get(i).getUpdateTime();
				Log.i("Test", "map----i>" + i);
			}
		}

		// The map's size equals the number of distinct day runs, for example 3 for days A, A, B,
		// B, C.
		return map;
	}

	/**
	 * 获取新闻内容
	 * @param uri
	 * @param handler
	 * @param post_code
	 */
	public static void getFlashNewText(String uri, Handler handler, int post_code) {
		/** post请求传递参数 */
		List <NameValuePair>parms = new ArrayList <NameValuePair>();
		// The uri argument is sent as the "id" parameter and is the only field in this request.
		parms.add(new BasicNameValuePair("id", uri));
		new HttpPostThread(parms, handler, post_code, "http://news.api.example/detailhandler.ashx").start();
	}

	/**
	 *  快讯数据json
	 * @param context
	 * @param key
	 * @param json
	 */
	public static void setFlashJson(Context context, String key, String json) {

		SharedPreferences shared = context.getSharedPreferences("Flash_Json", Context.MODE_PRIVATE);
		// commit() writes synchronously, and its boolean result is not checked.
		shared.edit().putString(key, json).commit();

	}

	/**
	 *  快讯数据json
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getFlashJson(Context context, String key) {

		SharedPreferences shared = context.getSharedPreferences("Flash_Json", Context.MODE_PRIVATE);
		// An empty string means nothing is cached under this key, so a caller must treat "" as no
		// data before parsing.
		return shared.getString(key, "");

	}

	/**
	 *	关注 设置国家
	 * @param key
	 * @param imageView 
	 */
	public static void setCountry(String key, ImageView imageView) {

		// Matching is exact, and a null key throws NullPointerException. Each spelling needs its
		// own case, so "加拿" and "加拿大元" both map to one drawable, while any other form such as
		// "加拿大" falls through to default.
		switch (key) {
		case "斯洛文尼亚":
			imageView.setImageResource(R.drawable.yuansi_luowenniya40);
			break;
		// "中国" and "人民币" share one drawable, and so do other pairs such as "日元"/"日本", "美元"/"美国",
		// "英镑"/"英国", "澳元"/"澳大", "瑞郎"/"瑞士" and "纽元"/"新西".
		case "中国":
			imageView.setImageResource(R.drawable.yuanzhong_guo40);
			break;
		case "伊朗":
			imageView.setImageResource(R.drawable.yuanyi_lang40);
			break;
		case "丹麦":
			imageView.setImageResource(R.drawable.yuandan_mai40);
			break;
		case "冰岛":
			imageView.setImageResource(R.drawable.yuanbing_dao40);
			break;
		case "加拿":
			imageView.setImageResource(R.drawable.yuanjia_nada40);
			break;
		case "印尼":
			imageView.setImageResource(R.drawable.yuanyin_ni40);
			break;
		case "印度":
			imageView.setImageResource(R.drawable.yuanyin_du40);
			break;
		case "台湾":
			imageView.setImageResource(R.drawable.yuantai_wan40);
			break;
		case "南非":
			imageView.setImageResource(R.drawable.yuannan_fei40);
			break;
		case "埃及":
			imageView.setImageResource(R.drawable.yuanai_ji40);
			break;
		case "希腊":
			imageView.setImageResource(R.drawable.yuanxi_la40);
			break;
		case "巴西":
			imageView.setImageResource(R.drawable.yuanba_xi40);
			break;
		case "德国":
			imageView.setImageResource(R.drawable.yuande_guo40);
			break;
		// "意大" and "意大利", like "新加"/"新加坡" and "西班"/"西班牙", are both accepted and point to the same
		// drawable.
		case "意大":
			imageView.setImageResource(R.drawable.yuanyi_dali40);
			break;
		case "挪威":
			imageView.setImageResource(R.drawable.yuannuo_wei40);
			break;
		case "捷克":
			imageView.setImageResource(R.drawable.yuanjie_ke40);
			break;
		// Not every key is a place name: "投行", "数据", "白银", "石油", "短讯" and "黄金" also have their own
		// drawables.
		case "投行":
			imageView.setImageResource(R.drawable.yuantou_hang40);
			break;
		case "新加":
			imageView.setImageResource(R.drawable.yuanxin_jiapo40);
			break;
		case "日元":
			imageView.setImageResource(R.drawable.yuanri_ben40);
			break;
		case "数据":
			imageView.setImageResource(R.drawable.yuanshu_ju40);
			break;
		case "日本":
			imageView.setImageResource(R.drawable.yuanri_ben40);
			break;
		case "新西":
			imageView.setImageResource(R.drawable.yuanxin_xilan40);
			break;
		case "欧元":
			imageView.setImageResource(R.drawable.yuanou_yuan40);
			break;
		case "波兰":
			imageView.setImageResource(R.drawable.yuanbo_lan40);
			break;
		case "法国":
			imageView.setImageResource(R.drawable.yuanfa_guo40);
			break;
		case "泰国":
			imageView.setImageResource(R.drawable.yuantai_guo40);
			break;
		case "沙特":
			imageView.setImageResource(R.drawable.yuansha_te40);
			break;
		case "澳元":
			imageView.setImageResource(R.drawable.yuanao_daliya40);
			break;
		case "澳大":
			imageView.setImageResource(R.drawable.yuanao_daliya40);
			break;
		case "澳门":
			imageView.setImageResource(R.drawable.yuanao_men40);
			break;
		case "瑞典":
			imageView.setImageResource(R.drawable.yuanrui_dian40);
			break;
		case "瑞士":
			imageView.setImageResource(R.drawable.yuanrui_shi40);
			break;
		case "瑞郎":
			imageView.setImageResource(R.drawable.yuanrui_shi40);
			break;
		case "白银":
			imageView.setImageResource(R.drawable.yuanbai_yin40);
			break;
		case "石油":
			imageView.setImageResource(R.drawable.yuanshi_you40);
			break;
		case "短讯":
			imageView.setImageResource(R.drawable.yuanduan_xun40);
			break;
		case "纽元":
			imageView.setImageResource(R.drawable.yuanxin_xilan40);
			break;
		case "约旦":
			imageView.setImageResource(R.drawable.yuanyue_dan40);
			break;
		case "美元":
			imageView.setImageResource(R.drawable.yuanmei_guo40);
			break;
		case "美国":
			imageView.setImageResource(R.drawable.yuanmei_guo40);
			break;
		case "芬兰":
			imageView.setImageResource(R.drawable.yuanfen_lan10640);
			break;
		case "苏丹":
			imageView.setImageResource(R.drawable.yuansu_dan40);
			break;
		case "英国":
			imageView.setImageResource(R.drawable.yuanying_guo40);
			break;
		case "荷兰":
			imageView.setImageResource(R.drawable.yuanhe_lan40);
			break;
		case "英镑":
			imageView.setImageResource(R.drawable.yuanying_guo40);
			break;
		case "西班":
			imageView.setImageResource(R.drawable.yuanxi_banya40);
			break;
		case "越南":
			imageView.setImageResource(R.drawable.yuanyue_nan40);
			break;
		case "韩国":
			imageView.setImageResource(R.drawable.yuanhan_guo40);
			break;
		case "香港":
			imageView.setImageResource(R.drawable.yuanxiang_gang40);
			break;
		case "黄金":
			imageView.setImageResource(R.drawable.yuanhuang_jin40);
			break;
		case "乌克兰":
			imageView.setImageResource(R.drawable.yuanwu_kelan40);
			break;
		case "乌拉圭":
			imageView.setImageResource(R.drawable.yuanwu_lagui40);
			break;
		case "伊拉克":
			imageView.setImageResource(R.drawable.yuanyi_lake40);
			break;
		case "人民币":
			imageView.setImageResource(R.drawable.yuanzhong_guo40);
			break;
		case "以色列":
			imageView.setImageResource(R.drawable.yuanyi_selie40);
			break;
		case "俄罗斯":
			imageView.setImageResource(R.drawable.yuane_luosi40);
			break;
		case "利比亚":
			imageView.setImageResource(R.drawable.yuanli_biya40);
			break;
		case "卡塔尔":
			imageView.setImageResource(R.drawable.yuanka_taer40);
			break;
		case "叙利亚":
			imageView.setImageResource(R.drawable.yuanxu_liya40);
			break;
		case "匈牙利":
			imageView.setImageResource(R.drawable.yuanxiong_yali40);
			break;
		case "卢森堡":
			imageView.setImageResource(R.drawable.yuanlu_shenbao40);
			break;
		case "土耳其":
			imageView.setImageResource(R.drawable.yuantu_erqi40);
			break;
		case "奥地利":
			imageView.setImageResource(R.drawable.yuanao_dili40);
			break;
		case "墨西哥":
			imageView.setImageResource(R.drawable.yuanmo_xige40);
			break;
		case "巴拉圭":
			imageView.setImageResource(R.drawable.yuanba_lagui40);
			break;
		case "巴拿马":
			imageView.setImageResource(R.drawable.yuanba_nama40);
			break;
		case "意大利":
			imageView.setImageResource(R.drawable.yuanyi_dali40);
			break;
		case "摩洛哥":
			imageView.setImageResource(R.drawable.yuanmo_luoge40);
			break;
		case "新加坡":
			imageView.setImageResource(R.drawable.yuanxin_jiapo40);
			break;
		case "比利时":
			imageView.setImageResource(R.drawable.yuanbi_lishi40);
			break;
		case "爱尔兰":
			imageView.setImageResource(R.drawable.yuanai_erlan40);
			break;
		case "科威特":
			imageView.setImageResource(R.drawable.yuanke_weite40);
			break;
		case "立陶宛":
			imageView.setImageResource(R.drawable.yuanli_taowan40);
			break;
		case "索马里":
			imageView.setImageResource(R.drawable.yuansuo_mali40);
			break;
		case "菲律宾":
			imageView.setImageResource(R.drawable.yuanfei_lvbin40);
			break;
		case "葡萄牙":
			imageView.setImageResource(R.drawable.yuanpu_taoya40);
			break;
		case "西班牙":
			imageView.setImageResource(R.drawable.yuanxi_banya40);
			break;
		case "阿富汗":
			imageView.setImageResource(R.drawable.yuana_fuhan40);
			break;
		case "阿根廷":
			imageView.setImageResource(R.drawable.yuana_genting40);
			break;
		case "阿联酋":
			imageView.setImageResource(R.drawable.yuana_lianqiu40);
			break;
		case "马耳他":
			imageView.setImageResource(R.drawable.yuanma_erta40);
			break;
		case "保加利亚":
			imageView.setImageResource(R.drawable.yuanbao_jialiya40);
			break;
		case "加拿大元":
			imageView.setImageResource(R.drawable.yuanjia_nada40);
			break;
		case "哥伦比亚":
			imageView.setImageResource(R.drawable.yuange_lunbiya40);
			break;
		case "塞浦路斯":
			imageView.setImageResource(R.drawable.yuansai_pulusi40);
			break;
		case "委内瑞拉":
			imageView.setImageResource(R.drawable.yuanwei_neiruila40);
			break;
		case "巴勒斯坦":
			imageView.setImageResource(R.drawable.yuanba_lesitan40);
			break;
		case "巴基斯坦":
			imageView.setImageResource(R.drawable.yuanba_jisitan40);
			break;
		case "拉脱维亚":
			imageView.setImageResource(R.drawable.yuanla_tuoweiya40);
			break;
		case "斯洛伐克":
			imageView.setImageResource(R.drawable.yuansi_luofake40);
			break;
		case "爱沙尼亚":
			imageView.setImageResource(R.drawable.yuanai_shaniya40);
			break;
		case "罗马尼亚":
			imageView.setImageResource(R.drawable.yuanluo_maniya40);
			break;
		case "马来西亚":
			imageView.setImageResource(R.drawable.yuanma_laixiya40);
			break;
		// An unmatched key leaves the ImageView's current image unchanged, so a reused view keeps
		// its previous picture.
		default:
			break;
		}
	}

}
