/*
 * Feeds one slice of a shared list of real-time quote entries into a list view, with the type
 * value choosing whether rows start at index 0, 3 or 6. getView inflates or reuses a row through a
 * ViewHolder and fills in the name, latest price, change and percent change. Each of these is
 * coloured by whether the latest price is above, below or equal to the scaled previous close.
 * Calling setoldTypeEntities before a refresh keeps a price snapshot, and later getView calls tint
 * a row's background when its price has moved since that snapshot. Entries with no name show an
 * alternate layout instead.
 */
package com.calsalix.hrwealththrough.adapter.market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.entity.market.topentity.MyRealTime2;
import com.calsalix.hrwealththrough.util.DoubleUtil;
import com.calsalix.hrwealththrough.util.market.MoreUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeTopAdapter extends BaseAdapter {
	List<MyRealTime2> list;
	Context context;
	private double latestPrice;
	private double preClosePrice;
	/**
	 * Selects the slice of list this adapter shows: 1 starts at index 0, 2 at index 3 and 3 at
	 * index 6. getCount, getItem and getView all apply the same offset.
	 */
	int type;//判断显示几个内容

	public HomeTopAdapter(Context context,List<MyRealTime2> list,int type) {
		super();
		this.context = context;
		this.list = list;
		this.type=type;
	}
	
	/**
	 * Snapshot of new price and previous close taken by setoldTypeEntities. It stays null until
	 * that method is called, and while it is null getView never tints row backgrounds.
	 */
	List<MyRealTime2> oldmoreTypeEntities;//更新
	/**
	 * Copies only the two price fields into new objects, so the snapshot holds no entry of the
	 * caller's list. Its indices match the live list, so the same offsets reach the matching old
	 * entry.
	 */
	public void setoldTypeEntities(List<MyRealTime2> myRealTime2s) {
		this.oldmoreTypeEntities = new ArrayList<MyRealTime2>();
		for (int i = 0; i < myRealTime2s.size(); i++) {
			MyRealTime2 typeEntity = new MyRealTime2();
			typeEntity.setM_lNewPrice(myRealTime2s.get(i).getM_lNewPrice());
			typeEntity.setM_lPreClose1(myRealTime2s.get(i).getM_lPreClose1());
			this.oldmoreTypeEntities.add(typeEntity);
		}
		
	}
	public void setMoreTypeEntities(List<MyRealTime2> myRealTime2s) {
	}
	@Override
	public int getCount() {
		// Row count per slice. Type 1 shows at most 3 rows. Type 2 shows the size minus 3 when
		// there are fewer than 7 entries and 3 otherwise, so 5 entries give 2 rows and 9 give 3.
		// Type 3 shows everything from index 6 on, so 8 entries give 2 rows. Any other type
		// reports 3.
		switch (type) {
		case 1:
			return list.size()<4?list.size():3;
		case 2:
			return list.size()<7?list.size()-3:3;
		case 3:
			return list.size()-6;

		default:
			break;
		}
		return 3;
	}
	

	@Override
	public Object getItem(int position) {
		Object item=null;
		// Shifts position by the same offset getView uses, so position 0 of type 3 returns list
		// index 6.
		switch (type) {
		case 1:
			item=list.get(position);
			break;
		case 2:
			item= list.get(position+3);
			break;
		case 3:
			item= list.get(position+6);
			break;
		default:
			item=list.get(position);
			break;
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// This entry is fetched without an offset. The switch below replaces it with the offset
		// entry for types 1 to 3, so only other type values keep it.
		MyRealTime2 myRealTime2=list.get(position);
		MyRealTime2 oldEntity = null;//更新
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myhomepage, null);
			holder.tv_title_name = (TextView) convertView
					.findViewById(R.id.tv_title_name);
			// 买入价
			holder.tv_Buying_price = (TextView) convertView
					.findViewById(R.id.tv_Buying_price);
			// 涨跌
			holder.tv_ups_and_downs = (TextView) convertView
					.findViewById(R.id.tv_ups_and_downs);
			// 涨跌幅
			holder.tv_you_up_and_down = (TextView) convertView
					.findViewById(R.id.tv_you_up_and_down);
			holder.layout_imageView = (LinearLayout) convertView
					.findViewById(R.id.layout_imageView);
			holder.layout_message = (LinearLayout) convertView
					.findViewById(R.id.layout_message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Example: type 2 with position 1 reads list index 4.
		switch (type) {
		case 1:
			myRealTime2=list.get(position);
			break;
		case 2:
			myRealTime2=list.get(position+3);
			break;
		case 3:
			myRealTime2=list.get(position+6);
			break;
		default:
			break;
		}
		
		
		//更新
		if(this.oldmoreTypeEntities!=null&&position+(type==2?3:type==3?6:0)<oldmoreTypeEntities.size()){
			Log.i("zz", "oldmoreTypeEntities        "+this.oldmoreTypeEntities.size());
			switch (type) {
			case 1:
				oldEntity= oldmoreTypeEntities.get(position);
				break;
			case 2:
				oldEntity= oldmoreTypeEntities.get(position+3);
				break;
			case 3:
				oldEntity= oldmoreTypeEntities.get(position+6);
				break;
			default:
				break;
			}
			
		}
		
		
		
		String name=myRealTime2.getName();
		// An entry with a null or empty name hides the quote fields, shows the image layout and
		// returns at once. On a reused row this leaves the price texts and background as they
		// were.
		if(!"".equals(name)&&name!=null){
			holder.layout_message.setVisibility(View.VISIBLE);
			holder.layout_imageView.setVisibility(View.GONE);
		}else{
			holder.layout_message.setVisibility(View.GONE);
			holder.layout_imageView.setVisibility(View.VISIBLE);
			return convertView;
		}
		
		Double latestPrice2=myRealTime2.getM_lNewPrice();
		//品种倍数
		double pinzhongbeishu = MoreUtils.getPriceunit(context, myRealTime2.getM_codeType());
		// Only the previous close is divided by the per-code unit from MoreUtils.getPriceunit; the
		// new price is used as delivered. Example: a unit of 100 and a stored previous close of
		// 250 give 2.5.
		Double preClosePrice2=myRealTime2.getM_lPreClose1()/pinzhongbeishu;
		holder.tv_title_name.setText(myRealTime2.getName());// 更新名称品种
		holder.tv_title_name.setTextColor(Color.parseColor("#878787"));
		holder.tv_title_name.setTextSize(15);
		// The block runs whenever the new price is non-null, since a Double never equals the empty
		// String.
		if (latestPrice2 != null&&!latestPrice2.equals("") ) {
				// 买入价
				if("-32512".equals(myRealTime2.getM_codeType()+"")){
					String latestPrice = DoubleUtil.getDoubleToStringFour(latestPrice2);
					// Both prices are rounded through their formatted text and stored in fields
					// that every row overwrites. The sign tests below therefore compare the
					// displayed values, not the raw ones.
					this.latestPrice = Double.parseDouble(DoubleUtil
							.getDoubleToStringFour(latestPrice2));
					this.preClosePrice = Double.parseDouble(DoubleUtil
							.getDoubleToStringFour(preClosePrice2));
					// The same colour rule applies to all three fields: #e92f30 when latest is
					// above previous close, #00b052 when below, white when equal. A NaN difference
					// matches none of the branches and leaves the text and colour unchanged.
					if (HomeTopAdapter.this.latestPrice
							- HomeTopAdapter.this.preClosePrice > 0.0) {
						holder.tv_Buying_price.setTextColor(Color.parseColor("#e92f30"));
						holder.tv_Buying_price.setText(latestPrice + "");
					} else if (HomeTopAdapter.this.latestPrice
							- HomeTopAdapter.this.preClosePrice < 0.0) {
						holder.tv_Buying_price.setTextColor(Color.parseColor("#00b052"));
						holder.tv_Buying_price.setText(latestPrice + "");
					} else if (HomeTopAdapter.this.latestPrice
							- HomeTopAdapter.this.preClosePrice == 0.0) {
						holder.tv_Buying_price.setTextColor(Color.parseColor("#ffffff"));
						holder.tv_Buying_price.setText(latestPrice + "");
					}

					// 涨跌
					Double ZhangDie = Double
							.parseDouble((HomeTopAdapter.this.latestPrice - HomeTopAdapter.this.preClosePrice)
									+ "");
					String change = DoubleUtil
							.getDoubleToStringFour(ZhangDie);
					Log.i("yh", "f1   :   " + change);
					if (HomeTopAdapter.this.latestPrice
							- HomeTopAdapter.this.preClosePrice > 0.0) {
						holder.tv_ups_and_downs.setTextColor(Color.parseColor("#e92f30"));
						holder.tv_ups_and_downs.setText(change + "");
					} else if (HomeTopAdapter.this.latestPrice
							- HomeTopAdapter.this.preClosePrice < 0.0) {
						holder.tv_ups_and_downs.setTextColor(Color.parseColor("#00b052"));
						holder.tv_ups_and_downs.setText(change + "");
					} else if (HomeTopAdapter.this.latestPrice
							- HomeTopAdapter.this.preClosePrice == 0.0) {
						holder.tv_ups_and_downs.setTextColor(Color.parseColor("#ffffff"));
						holder.tv_ups_and_downs.setText(change + "");
					}

					// 涨跌幅
					Double ZhenFu = Double
							.parseDouble(((HomeTopAdapter.this.latestPrice - HomeTopAdapter.this.preClosePrice)
									/ HomeTopAdapter.this.preClosePrice * 100.0)
									+ "");
					String changePercent = DoubleUtil.getDoubleToString(ZhenFu);
					if (HomeTopAdapter.this.latestPrice
							- HomeTopAdapter.this.preClosePrice > 0.0) {
						holder.tv_you_up_and_down.setTextColor(Color
								.parseColor("#e92f30"));
						holder.tv_you_up_and_down.setText(changePercent + "%");
					} else if (HomeTopAdapter.this.latestPrice
							- HomeTopAdapter.this.preClosePrice < 0.0) {
						holder.tv_you_up_and_down.setTextColor(Color
								.parseColor("#00b052"));
						holder.tv_you_up_and_down.setText(changePercent + "%");
					} else if (HomeTopAdapter.this.latestPrice
							- HomeTopAdapter.this.preClosePrice == 0.0) {
						holder.tv_you_up_and_down.setTextColor(Color
								.parseColor("#ffffff"));
						holder.tv_you_up_and_down.setText(changePercent + "%");
					}

					//更新
					if(oldEntity!=null){
						Log.i("yh", "myRealTime2.getM_lNewPrice()    "+myRealTime2.getM_lNewPrice());
						Log.i("yh", "moreTypeEntity2.getM_lNewPrice()    "+oldEntity.getM_lNewPrice());
						if(Double.parseDouble(DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lNewPrice()))==Double.parseDouble(DoubleUtil.getDoubleToStringFour(oldEntity.getM_lNewPrice()))){
							Log.i("yh", "000000000000");
							convertView.setBackgroundColor(Color.parseColor("#00000000"));
						}else if(((HomeTopAdapter.this.latestPrice - HomeTopAdapter.this.preClosePrice)
								/ HomeTopAdapter.this.preClosePrice * 100)>=0){
							Log.i("yh", "1111111111");
							convertView.setBackgroundColor(context.getResources().getColor(R.color.text_background13));
						}else{
							Log.i("yh", "22222222222");
							convertView.setBackgroundColor(context.getResources().getColor(R.color.text_background14));
						}
					}
					
				}else{
					// Same steps as the -32512 branch, except that every value goes through
					// getDoubleToString.
					String latestPrice = DoubleUtil.getDoubleToString(latestPrice2);
					this.latestPrice = Double.parseDouble(DoubleUtil
							.getDoubleToString(latestPrice2));
					this.preClosePrice = Double.parseDouble(DoubleUtil
							.getDoubleToString(preClosePrice2));
					if (HomeTopAdapter.this.latestPrice
							- HomeTopAdapter.this.preClosePrice > 0.0) {
						holder.tv_Buying_price.setTextColor(Color.parseColor("#e92f30"));
						holder.tv_Buying_price.setText(latestPrice + "");
					} else if (HomeTopAdapter.this.latestPrice
							- HomeTopAdapter.this.preClosePrice < 0.0) {
						holder.tv_Buying_price.setTextColor(Color.parseColor("#00b052"));
						holder.tv_Buying_price.setText(latestPrice + "");
					} else if (HomeTopAdapter.this.latestPrice
							- HomeTopAdapter.this.preClosePrice == 0.0) {
						holder.tv_Buying_price.setTextColor(Color.parseColor("#ffffff"));
						holder.tv_Buying_price.setText(latestPrice + "");
					}

					// 涨跌
					Double ZhangDie = Double
							.parseDouble((HomeTopAdapter.this.latestPrice - HomeTopAdapter.this.preClosePrice)
									+ "");
					String change = DoubleUtil.getDoubleToString(ZhangDie);
					Log.i("yh", "f1   :   " + change);
					if (HomeTopAdapter.this.latestPrice
							- HomeTopAdapter.this.preClosePrice > 0.0) {
						holder.tv_ups_and_downs.setTextColor(Color.parseColor("#e92f30"));
						holder.tv_ups_and_downs.setText(change + "");
					} else if (HomeTopAdapter.this.latestPrice
							- HomeTopAdapter.this.preClosePrice < 0.0) {
						holder.tv_ups_and_downs.setTextColor(Color.parseColor("#00b052"));
						holder.tv_ups_and_downs.setText(change + "");
					} else if (HomeTopAdapter.this.latestPrice
							- HomeTopAdapter.this.preClosePrice == 0.0) {
						holder.tv_ups_and_downs.setTextColor(Color.parseColor("#ffffff"));
						holder.tv_ups_and_downs.setText(change + "");
					}

					// 涨跌幅
					Double ZhenFu = Double
							.parseDouble(((HomeTopAdapter.this.latestPrice - HomeTopAdapter.this.preClosePrice)
									/ HomeTopAdapter.this.preClosePrice * 100.0)
									+ "");
					String changePercent = DoubleUtil.getDoubleToString(ZhenFu);
					if (HomeTopAdapter.this.latestPrice
							- HomeTopAdapter.this.preClosePrice > 0.0) {
						holder.tv_you_up_and_down.setTextColor(Color
								.parseColor("#e92f30"));
						holder.tv_you_up_and_down.setText(changePercent + "%");
					} else if (HomeTopAdapter.this.latestPrice
							- HomeTopAdapter.this.preClosePrice < 0.0) {
						holder.tv_you_up_and_down.setTextColor(Color
								.parseColor("#00b052"));
						holder.tv_you_up_and_down.setText(changePercent + "%");
					} else if (HomeTopAdapter.this.latestPrice
							- HomeTopAdapter.this.preClosePrice == 0.0) {
						holder.tv_you_up_and_down.setTextColor(Color
								.parseColor("#ffffff"));
						holder.tv_you_up_and_down.setText(changePercent + "%");
					}
					
					//更新
					if(oldEntity!=null){
						// Same flash rule as above, comparing prices at getDoubleToString
						// precision, so moves that vanish after formatting count as unchanged.
						if(Double.parseDouble(DoubleUtil.getDoubleToString(myRealTime2.getM_lNewPrice()))==Double.parseDouble(DoubleUtil.getDoubleToString(oldEntity.getM_lNewPrice()))){
							convertView.setBackgroundColor(Color.parseColor("#00000000"));
						}else if(((HomeTopAdapter.this.latestPrice - HomeTopAdapter.this.preClosePrice)
								/ HomeTopAdapter.this.preClosePrice * 100)>=0){
							convertView.setBackgroundColor(context.getResources().getColor(R.color.text_background13));
						}else{
							convertView.setBackgroundColor(context.getResources().getColor(R.color.text_background14));
						}
					}
					
				}
				
				

			}
		
		return convertView;
	}

	/**
	 * Caches the row's views on the convertView tag so that reused rows skip findViewById.
	 */
	class ViewHolder {
		// 品种
		TextView tv_title_name;
		// 买入价
		TextView tv_Buying_price;
		// 涨跌
		TextView tv_ups_and_downs;
		// 涨跌幅
		TextView tv_you_up_and_down;
		LinearLayout layout_imageView, layout_message;
	};

}
