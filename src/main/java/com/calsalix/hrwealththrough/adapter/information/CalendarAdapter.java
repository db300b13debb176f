/*
 * Fills a list with rows for Calendar_News items and reuses each row's views through a Holder kept
 * as the view tag. getView formats the item's time and shows "---" for an empty result or
 * prediction. It cleans the title through Utils.replcText and StringFilter, takes the font size
 * from NewsController and sets the country icon through CalendarController. Tapping a row opens
 * CalendarTextActivity with the item's URL and title as extras.
 */
package com.calsalix.hrwealththrough.adapter.information;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.controller.information.CalendarController;
import com.calsalix.hrwealththrough.controller.information.NewsController;
import com.calsalix.hrwealththrough.entity.information.Calendar_News;
import com.calsalix.hrwealththrough.util.information.Utils;
import com.calsalix.hrwealththrough.view.information.CalendarTextActivity;
import com.calsalix.hrwealththrough.view.information.MTextView;

import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 重要数据对应的适配器
 *
 */
public class CalendarAdapter extends BaseAdapter {
	/**上下文*/
	private Context context;
	/**重要数据集合*/
	private List<Calendar_News> calendars;
	
	/**
	 * Created once from the context in the constructor and used for every newly inflated row.
	 */
	private LayoutInflater inflater;
	
	public CalendarAdapter(Context context,List<Calendar_News> calendars){
		this.context=context;
		this.calendars=calendars;
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return calendars!=null?calendars.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Always returns null; getView reads each row's data from calendars by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Calendar_News calendar=calendars.get(position);
		Holder holder=null;
		// Views are inflated and looked up only for a new row; a recycled view already carries its
		// Holder tag, which is read back just below.
		if(null==view){
			holder=new Holder();
			view=inflater.inflate(R.layout.activity_calendar_listview, null);
			holder.iv_calendar_icon=(ImageView) view.findViewById(R.id.iv_calendar_icon);
			holder.tv_calendar_tilte=(MTextView) view.findViewById(R.id.tv_calendar_tilte);
			holder.tv_calendar_finance_before=(TextView) view.findViewById(R.id.tv_calendar_finance_before);//前值
			holder.tv_calendar_finance_prediction=(TextView) view.findViewById(R.id.tv_calendar_finance_prediction);
			holder.tv_calendar_finance_result=(TextView) view.findViewById(R.id.tv_calendar_finance_result);
			holder.calend_time_text=(TextView) view.findViewById(R.id.calend_time_text);
			holder.ll_calendal_lin=(LinearLayout) view.findViewById(R.id.ll_calendal_lin);
			view.setTag(holder);
		}
		holder=(Holder) view.getTag();
		String date=calendar.getFinance_Time();
		// Assumes the value contains a T with at least three characters after it: for
		// "xxxT12:30:45", date_sf is "12:30" with the seconds dropped and date_nyr is "xxx", so
		// the row shows "xxx 12:30".
		String date_sf=date.substring(date.indexOf("T")+1, date.length()-3);
		String date_nyr=date.substring(0, date.indexOf("T"));
		holder.calend_time_text.setText(date_nyr+" "+date_sf);
		// Null and the empty string both show "---"; finance_before is set as it is, with no such
		// fallback.
		if (calendar.getFinance_Result()!=null&&!"".equals(calendar.getFinance_Result())) {
			holder.tv_calendar_finance_result.setText(calendar.getFinance_Result());
		}else {
			holder.tv_calendar_finance_result.setText("---");
			
		}
		holder.tv_calendar_tilte.setMText(CalendarAdapter.StringFilter(Utils.replcText(calendar.getFinance_Title())));
		holder.tv_calendar_tilte.setTextSize(NewsController.getNewListFontSize(context));
		holder.tv_calendar_finance_before.setText(calendar.getFinance_Before());
		if(calendar.getFinance_Prediction()!=null&&!"".equals(calendar.getFinance_Prediction())) {
			holder.tv_calendar_finance_prediction.setText(calendar.getFinance_Prediction());
		}else {
			holder.tv_calendar_finance_prediction.setText("---");
		}
		// The listener reads calendars again at click time using the captured position, so it
		// opens whatever item sits at that position when the row is tapped.
		holder.ll_calendal_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("FinanceUrl", calendars.get(position).getFinanceUrl());
				intent.putExtra("tiltle", calendars.get(position).getFinance_Title());
				intent.setClass(context, CalendarTextActivity.class);
				context.startActivity(intent);
			}
		});
		CalendarController.setCountry(calendar.getCountry_Code(), holder.iv_calendar_icon);
		return view;
	}
	
	/**
	 * Turns full-width punctuation into its ASCII counterpart, then deletes 『 and 』 and trims the
	 * ends: "【A】：B『C』" becomes "[A]:BC". None of these characters has a special meaning in a
	 * regex, so replaceAll matches each one literally.
	 */
	public static String StringFilter(String str)   throws PatternSyntaxException{     
		str=str.replaceAll("【", "[");
		str=str.replaceAll("】", "]");
		str=str.replaceAll("！", "!");
		str=str.replaceAll("：", ":");
		str=str.replaceAll("，", ",");
		str=str.replaceAll("；", ";");
		str=str.replaceAll("？", "?");
		str=str.replaceAll("《", "<");
		str=str.replaceAll("》", ">");
		str=str.replaceAll("（", "(");
		str=str.replaceAll("）", ")");
		String regEx="[『』]";
        Pattern p = Pattern.compile(regEx);
       return   p.matcher(str).replaceAll("").trim();
	}
	
	/**
	 * Per-row cache of child views, stored in the row's tag so findViewById runs only when a row
	 * is first inflated.
	 */
	public class Holder{
		ImageView iv_calendar_icon;//国家国旗
		MTextView tv_calendar_tilte;
		TextView tv_calendar_finance_before;
		TextView tv_calendar_finance_prediction;
		TextView tv_calendar_finance_result;
		TextView calend_time_text;
		LinearLayout ll_calendal_lin;
	}

}
