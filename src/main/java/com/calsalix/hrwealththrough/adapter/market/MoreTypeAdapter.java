/*
 * Binds a list of MoreTypeEntity quotes to list rows that show name, latest price and percent
 * change, coloured by whether the price is above, equal to or below the previous close. A caller
 * can store a copy of earlier entities with setMoreTypeEntities, and getView compares each row's
 * price with the copy at the same position to tint the row background when it moved. Each row also
 * toggles the item through MarketUtil.addIndexCode/deleteIndexCode, writing the result back into
 * the entity's isAdd flag, and a tap elsewhere on the row opens DetailsActivity.
 */
package com.calsalix.hrwealththrough.adapter.market;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.entity.market.MoreTypeEntity;
import com.calsalix.hrwealththrough.tcpconn.entiry.CodeEntity;
import com.calsalix.hrwealththrough.util.DoubleUtil;
import com.calsalix.hrwealththrough.util.market.MarketUtil;
import com.calsalix.hrwealththrough.view.market.moreactivity.DetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：显示行情主界面的更多类型列表内容(上证，美元黄金....)
 */
public class MoreTypeAdapter extends BaseAdapter {

	private Boolean control;
	private Context context;
	private LayoutInflater inflater;
	private List<MoreTypeEntity> moreTypeEntities;
	/**
	 * Snapshot of earlier prices, compared by position in getView; while it is null no row gets
	 * the moved or unchanged background.
	 */
	private List<MoreTypeEntity> oldmoreTypeEntities;
	
	/**
	 * Only forwarded to DetailsActivity, as a string extra.
	 */
	private int calendar_size=0;
	
	/**
	 * The adapter keeps the caller's list itself rather than a copy, so later changes to that list
	 * are what getView reads.
	 */
	public MoreTypeAdapter(Context context, List<MoreTypeEntity> moreTypeEntities,int calendar_size) {
		super();
		this.context = context;
		this.moreTypeEntities = moreTypeEntities;
		inflater = LayoutInflater.from(context);
		this.calendar_size=calendar_size;
	}

	/**
	 * Builds new entity objects holding six of the fields, so later in-place updates to the passed
	 * entities leave this snapshot as it was; moreTypeEntities itself is not replaced here.
	 */
	public void setMoreTypeEntities(List<MoreTypeEntity> entities) {
		oldmoreTypeEntities = new ArrayList<MoreTypeEntity>();
		for (int i = 0; i < entities.size(); i++) {
			MoreTypeEntity moreTypeEntity = new MoreTypeEntity();
			moreTypeEntity.setM_lNewPrice(entities.get(i)
					.getM_lNewPrice());
			moreTypeEntity.setCode(entities.get(i).getCode());
			moreTypeEntity.setIsAdd(entities.get(i).getIsAdd());
			moreTypeEntity.setM_code_type(entities.get(i).getM_code_type());
			moreTypeEntity.setName(entities.get(i).getName());
			moreTypeEntity.setPreclose(entities.get(i).getPreclose());
			oldmoreTypeEntities.add(moreTypeEntity);
		}
	}
	
	public void setMoreTypeEntitiess() {

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return moreTypeEntities == null ? 0 : moreTypeEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MoreTypeEntity moreTypeEntity = (MoreTypeEntity) moreTypeEntities
				.get(position);

		MoreTypeEntity oldEntity = null;

		if (oldmoreTypeEntities != null
				&& position < oldmoreTypeEntities.size()) {
			oldEntity = oldmoreTypeEntities.get(position);

		}

		// Rows are inflated only once; recycled views reuse the Tag holder, so the findViewById
		// lookups run once per inflated view.
		if (convertView == null) {
			Tag tag = new Tag();
			convertView = inflater.inflate(R.layout.more_listvie_item, null);

			tag.tv_more_typename = (TextView) convertView
					.findViewById(R.id.tv_more_typename);
			tag.tv_more_new_price = (TextView) convertView
					.findViewById(R.id.tv_more_new_price);
			tag.tv_more_change = (TextView) convertView
					.findViewById(R.id.tv_more_change);

			tag.iv_more_add = (ImageView) convertView
					.findViewById(R.id.iv_more_add);

			tag.lin_more_listview = (LinearLayout) convertView
					.findViewById(R.id.lin_more_listview);

			tag.rel_more_add = (LinearLayout) convertView
					.findViewById(R.id.rel_more_add);
			
			tag.view_color = (View) convertView
					.findViewById(R.id.view_color);
			convertView.setTag(tag);
		}

		
		final Tag vh = (Tag) convertView.getTag();
		vh.tv_more_typename.setText(moreTypeEntity.getName());
		double changes;
		double newPrice = moreTypeEntity.getM_lNewPrice();

		double rawPreclose = moreTypeEntity.getPreclose();

		// The change is computed from the values after getDoubleToStringFour formatting and
		// parsing back, so any rounding the formatter applies also feeds the percentage;
		// parseDouble throws NumberFormatException if the text is not a plain number.
		String priceText = DoubleUtil.getDoubleToStringFour(newPrice);

		double price = Double.parseDouble(priceText);

		String precloseText = DoubleUtil.getDoubleToStringFour(rawPreclose);

		double preclose = Double.parseDouble(precloseText);

		// Example: price 10.5 and preclose 10.0 give (0.5 / 10.0) * 100 = 5.0, which takes the
		// positive branch below.
		changes = (price - preclose) / preclose * 100;

			// Rise, flat and fall each set the same colour on both the change label background and
			// the side strip, and a matching text colour on the price.
			if (changes > 0) {
				vh.tv_more_change.setBackgroundColor(Color.parseColor("#E15534"));// 背景颜色
				vh.tv_more_new_price.setTextColor(context.getResources().getColor(R.color.text_background12));//字体颜色
				vh.view_color.setBackgroundColor(Color.parseColor("#E15534"));
			
			} else if (changes == 0) {
				vh.tv_more_change.setBackgroundColor(Color.parseColor("#7A7A7A"));
				vh.tv_more_new_price.setTextColor(context.getResources().getColor(R.color.text_background8));
				vh.view_color.setBackgroundColor(Color.parseColor("#7A7A7A"));
			} else {
				vh.tv_more_change.setBackgroundColor(Color.parseColor("#47B018"));
				vh.tv_more_new_price.setTextColor(context.getResources().getColor(R.color.text_background11));
				vh.view_color.setBackgroundColor(Color.parseColor("#47B018"));
			}

		
			// A zero latest price shows "--" for both price and change instead of a number.
			if (moreTypeEntity.getM_lNewPrice() != 0) {
				
				short codeType=moreTypeEntities.get(position).getM_code_type();
				String codeTypeText=codeType+"";
	
				
				// The code type is compared as text; type -32512 has its price formatted with
				// getDoubleToStringFour, all others with getDoubleToString.
				if("-32512".equals(codeTypeText)){
					
					vh.tv_more_new_price.setText(DoubleUtil
							.getDoubleToStringFour(moreTypeEntity.getM_lNewPrice()));
					// A zero previous close shows "--" for the change.
					if (moreTypeEntity.getPreclose() != 0) {
						vh.tv_more_change
								.setText(DoubleUtil
										.getDoubleToString(changes) + "%");
					} else {
						vh.tv_more_change.setText("--");
					}
					
				}else {
					
					vh.tv_more_new_price.setText(DoubleUtil
							.getDoubleToString(moreTypeEntity.getM_lNewPrice()));
					if (moreTypeEntity.getPreclose() != 0) {
						vh.tv_more_change
								.setText(DoubleUtil
										.getDoubleToString(changes) + "%");
					} else {
						vh.tv_more_change.setText("--");
					}
				}
			} else {
				vh.tv_more_new_price.setText("--");
				vh.tv_more_change.setText("--");//涨幅
			}

			// An equal price means no move since the snapshot and gets the plain background;
			// otherwise the colour follows the sign of the change, with zero counted as a rise.
			if (oldEntity != null) {
				if (moreTypeEntity.getM_lNewPrice() == oldEntity
						.getM_lNewPrice()) {
					convertView.setBackgroundColor(context.getResources().getColor(
									R.color.my_bg));
				}
				else {
					if (changes >= 0) {
						convertView.setBackgroundColor(context.getResources().getColor(
								R.color.bill_text_background14));
					} else {
						convertView.setBackgroundColor(context.getResources().getColor(
								R.color.bill_text_background13));
					}
				}
			}
		
		// The preference is read again on every bind, so a changed "control" value shows the next
		// time rows are drawn; it defaults to true.
		SharedPreferences preferences_control = context
				.getSharedPreferences("view_control", Context.MODE_PRIVATE);
		control = preferences_control.getBoolean("control", true);
		if (control) {
			vh.iv_more_add.setVisibility(View.VISIBLE);
			// isAdd 0 means not added and draws more_2; any other value draws more_1.
			if (moreTypeEntity.getIsAdd() == 0) {

				vh.iv_more_add.setImageDrawable(context.getResources().getDrawable(
						R.drawable.more_2));

			} else {
				vh.iv_more_add.setImageDrawable(context.getResources().getDrawable(
						R.drawable.more_1));

			}

		} else {
			vh.iv_more_add.setVisibility(View.GONE);
		}
		
		// A new listener is set on every bind, so a recycled view always acts on the position it
		// currently shows.
		vh.rel_more_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// v is the clicked rel_more_add container, so the icon is looked up inside it.
				ImageView iv_more_add = (ImageView) v
						.findViewById(R.id.iv_more_add);
					// The entity is fetched again by position at click time, and setting isAdd on
					// it keeps the icon the same when the row is drawn again.
					MoreTypeEntity moreTypeEntity = (MoreTypeEntity) moreTypeEntities
							.get(position);

					CodeEntity codeEntity = new CodeEntity();
					codeEntity.setM_code_type(moreTypeEntity.getM_code_type());
					codeEntity.setCode(moreTypeEntity.getCode());

					if (moreTypeEntity.getIsAdd() == 0) {
						// When addIndexCode returns false, the icon and flag stay unchanged and a
						// toast reports the limit.
						if (MarketUtil.addIndexCode(codeEntity, context)) {
							iv_more_add.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.more_1));
							moreTypeEntity.setIsAdd(1);
							Log.i("Test","=----==33=-----我走路---");
						} else {
							Toast.makeText(context, "对不起，最多添加9个!",
									Toast.LENGTH_LONG).show();
						}

					} else {
						iv_more_add.setImageDrawable(context.getResources()
								.getDrawable(R.drawable.more_2));
						moreTypeEntity.setIsAdd(0);
						MarketUtil.deleteIndexCode(codeEntity, context);
				}
			}

		});
		
		// Passes the row's code, code type, name and previous close, plus a fixed index of "100"
		// and calendar_size as text.
		vh.lin_more_listview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,DetailsActivity.class);
				intent.putExtra("code", moreTypeEntities.get(position).getCode() );
				intent.putExtra("code_type", moreTypeEntities.get(position).getM_code_type() );
				intent.putExtra("name",moreTypeEntities.get(position).getName());
				intent.putExtra("preclose",moreTypeEntities.get(position).getPreclose());
				intent.putExtra("index","100");
				
				intent.putExtra("calendar_size",calendar_size+"");
				context.startActivity(intent);
			}
		});

		return convertView;

	}

	/**
	 * View holder stored as the row view's tag.
	 */
	class Tag {
		TextView tv_more_typename;
		TextView tv_more_new_price;
		TextView tv_more_change;
		ImageView iv_more_add;
		LinearLayout lin_more_listview;
		LinearLayout rel_more_add;
		View view_color;
	}

}
