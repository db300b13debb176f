/*
 * Supplies pages of economic calendar entries to an auto-scrolling view pager, one view per entry
 * showing time, title, index number, previous, forecast and published values. Page views are
 * recycled through RecyclingPagerAdapter, with a Holder stored in each view's tag. When looping is
 * turned on through setInfiniteLoop, the count becomes Integer.MAX_VALUE and positions wrap onto
 * the list by modulo. Holding a page pauses auto scroll on long press and resumes it when the
 * finger lifts.
 */
package com.calsalix.hrwealththrough.adapter.market;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.controller.information.NewsController;
import com.calsalix.hrwealththrough.entity.information.Calendar_News;
import com.calsalix.hrwealththrough.util.information.Utils;
import com.calsalix.hrwealththrough.util.market.ListUtils;
import com.calsalix.hrwealththrough.view.market.AutoScrollViewPager;
import com.calsalix.hrwealththrough.view.market.RecyclingPagerAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

@SuppressLint("ResourceAsColor")
public class MarketCalendarAdapter extends RecyclingPagerAdapter {
	private LayoutInflater inflater;
	private List<Calendar_News> calendar_list;
	private boolean isInfiniteLoop;
	/**
	 * List length captured at construction and used only for wrapping positions; it does not
	 * follow later changes to the list.
	 */
	private int size;
	private Context context;
	private AutoScrollViewPager mNewsViewPager;
	public MarketCalendarAdapter(Context context, List<Calendar_News> calendar_list, AutoScrollViewPager mNewsViewPager) {
		this.context = context;
		this.calendar_list=calendar_list;
		size = calendar_list.size();
		this.mNewsViewPager = mNewsViewPager;
		inflater=LayoutInflater.from(context);
		isInfiniteLoop=false;	// 设置循环
	}

	@Override
	public int getCount() {
		return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(calendar_list);
	}

	/**
	 * get really position
	 */
	private int getPosition(int position) {
		// Example: with 5 entries and looping on, position 12 maps to entry 2. With looping off,
		// the position is used directly.
		return isInfiniteLoop ? position % size : position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		final Calendar_News calendar_News = calendar_list.get(getPosition(position));
		Holder holder;
		if (convertView == null) {
			holder=new Holder();
			convertView = inflater.inflate(R.layout.activity_deyail_calendar,
					null);
			//标题
			holder.tv_calendar_tilte=(TextView) convertView.findViewById(R.id.tv_calendar_tilte);
			//数字
			holder.calendar_list_size=(TextView) convertView.findViewById(R.id.calendar_list_size);
			//前值
			holder.tv_calendar_finance_before=(TextView) convertView.findViewById(R.id.tv_calendar_finance_before);
			//预测
			holder.tv_calendar_finance_prediction=(TextView) convertView.findViewById(R.id.tv_calendar_finance_prediction);
			//公布
			holder.tv_calendar_finance_result=(TextView) convertView.findViewById(R.id.tv_calendar_finance_result);
			//时间
			holder.calend_time_text=(TextView) convertView.findViewById(R.id.calend_time_text);
			//布局
			holder.ll_calendal_lin = (LinearLayout) convertView.findViewById(R.id.ll_calendal_lin);
			convertView.setTag(holder);
		}
		// Read in both paths, so a freshly inflated view also gets its holder from the tag set
		// just above.
		holder = (Holder) convertView.getTag();
		
        String date=calendar_News.getFinance_Time();
      //被截取的时分（15:00）
        String date_sf = date.substring(date.indexOf("T") + 1,date.length()-3);
        //被截取的月日
        String date_adue =date.substring(0, date.indexOf("T"));
		holder.calend_time_text.setText(date_sf);
		
		// A null or empty published value shows as ---, and the forecast below follows the same
		// rule. The previous value is set as it is.
		if(calendar_News.getFinance_Result() != null&& ! "".equals(calendar_News.getFinance_Result())) {
			holder.tv_calendar_finance_result.setText(calendar_News.getFinance_Result());
		}else {
			holder.tv_calendar_finance_result.setText("---");
		}
		
		holder.tv_calendar_tilte.setText(StringFilter(Utils.replcText(calendar_News.getFinance_Title())));
		holder.tv_calendar_tilte.setTextSize(NewsController.getNewListFontSize(context));
		// The displayed number is the pager position plus one, not the wrapped list index.
		holder.calendar_list_size.setText((position+1)+"");
		
		Log.i("Test", "===-=-44===="+position);
		//前值
		holder.tv_calendar_finance_before.setText(calendar_News.getFinance_Before());
		//预测
		if(calendar_News.getFinance_Prediction() != null&& ! "".equals(calendar_News.getFinance_Prediction())) {
			holder.tv_calendar_finance_prediction.setText(calendar_News.getFinance_Prediction());
		}else {
			holder.tv_calendar_finance_prediction.setText("---");
		}
		
		// A long press stops auto scrolling, and returning true consumes the long click.
		holder.ll_calendal_lin.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				mNewsViewPager.stopAutoScroll();
				return true;
			}
		});
		// Returns false so the view's own touch handling, including long-click detection, still
		// runs. Lifting the finger restarts auto scrolling.
		holder.ll_calendal_lin.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					mNewsViewPager.startAutoScroll();
				}
				return false;
			}
		});
		return convertView;
	}
	/**
	 * 过滤特殊字符
	 * 
	 * @throws PatternSyntaxException
	 */
	public static String StringFilter(String str) throws PatternSyntaxException {
		// Maps full-width punctuation to its ASCII form, then removes 『 and 』 and trims. None of
		// these characters are regex metacharacters, so replaceAll treats them literally. Example:
		// 【A】：（B） becomes [A]:(B).
		str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!")
				.replaceAll("：", ":").replaceAll("，", ",").replaceAll("；", ";")
				.replaceAll("？", "?").replaceAll("《", "<").replaceAll("》", ">")
				.replaceAll("（", "(").replaceAll("）", ")");
		String regEx = "[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}
	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * Returns this for chaining. getCount and getPosition read the flag on every call.
	 */
	public MarketCalendarAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
	//财历适配器
	public class Holder {
		TextView tv_calendar_tilte,calend_time_text,tv_calendar_finance_before,
		tv_calendar_finance_prediction, tv_calendar_finance_result,calendar_list_size;
		LinearLayout ll_calendal_lin;
	}

}
