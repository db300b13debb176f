/*
 * Shows a list of Opinionlist entries, putting each entry's content and time into the two text
 * views of a row. Inflated rows keep a ViewHolder in their tag so recycled views skip the lookups.
 */
package com.calsalix.hrwealththrough.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.entity.my.Opinionlist;

import java.util.List;

public class OpinionAdapter extends BaseAdapter {
	private List<Opinionlist> opinion_lists;// 信息数据
	private Context context;
	private LayoutInflater inflater;

	public OpinionAdapter(Context context,
			List<Opinionlist> opinion_lists) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.opinion_lists = opinion_lists;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return opinion_lists == null ? 0 : opinion_lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Opinionlist entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder;
		Opinionlist opinion = opinion_lists
				.get(position);
		// A row is built or filled only while the list holds at least one entry.
		if (opinion_lists != null && opinion_lists.size() > 0) {
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.activity_opinion_listview, null);
				TextView tvContent = (TextView) view.findViewById(R.id.mtext);
				TextView text_time = (TextView) view
						.findViewById(R.id.text_time);
				viewHolder = new ViewHolder(tvContent, text_time);
				view.setTag(viewHolder);
			} else {
				// A recycled view is reused together with the holder set up when it was first
				// inflated.
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.tvContent.setText(opinion.getContent());
			viewHolder.text_time.setText(opinion.getTime());
		}

		return view;
	}

	/**
	 * Holds the content and time views so getView can fill them without calling findViewById
	 * again.
	 */
	class ViewHolder {
		TextView tvContent;
		TextView text_time;

		public ViewHolder(TextView tvContent, TextView text_time) {
			this.tvContent = tvContent;
			this.text_time = text_time;

		}
	}

}
