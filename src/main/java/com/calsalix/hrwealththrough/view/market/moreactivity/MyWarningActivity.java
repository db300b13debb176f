/*
 * Shows one instrument's current price, change and percentage change, and lets the user set, edit
 * or delete a target price that raises a dialog when the price matches it. Launch extras supply
 * the name, code, code type, previous close and latest price. When all four strings are present
 * they seed myRealTime2, which setValue draws. A receiver registered in onCreate and unregistered
 * in onDestroy copies fresh prices into that record and redraws it, and only one message type also
 * runs checkWarning. The target lives in valuesString: the OK button writes it, delete clears it,
 * and checkWarning compares it with the latest price and calls createDialog on a match.
 */
package com.calsalix.hrwealththrough.view.market.moreactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.entity.market.topentity.MyRealTime2;
import com.calsalix.hrwealththrough.tcpconn.utils.ConstUtils;
import com.calsalix.hrwealththrough.util.DoubleUtil;
import com.calsalix.hrwealththrough.util.market.BasicUtils;
import com.calsalix.hrwealththrough.util.market.DetailsUtils;
import com.calsalix.hrwealththrough.util.market.MoreUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的预警界面
 * @ClassName:   MyWarningActivity
 */
public class MyWarningActivity extends Activity implements View.OnClickListener{
	
	/**返回键**/
	private ImageView iv_return_mywarning;
	/**名字**/
	private TextView tv_mywarning_name;
	/**当前价**/
	private TextView tv_dangqianjiage;
	/**涨跌**/
	private TextView tv_zhangdie;
	/**涨幅**/
	private TextView tv_zhengfu;
	/**新价格**/
	private EditText et_mywarning_new_price;
	/**提交**/
	private Button bt_ok;
	/**取消**/
	private Button bt_cancel;
	/**删除**/
	private Button bt_delete;
	/**预警**/
	private LinearLayout ll_yujing;
	/**设置后的新值**/
	private TextView tv_shezhi_new;
	/**设置时间**/
	private TextView tv_shezhi_time;
	/**关闭的order**/
	private ImageView iv_close;
	/**打开的order**/
	private ImageView iv_open;
	/**第一个预警依次修改设置**/
	private LinearLayout ll_xiugaishezhi;
	/**添加设置**/
	private LinearLayout ll_kaishishezhi;
	/**接收的名字和最新价**/
	private String name,m_lNewPrice;
	/**接收到的代码**/
	private String code;
	/**实时数据的list**/
	private List<MyRealTime2> realTime2s = new ArrayList<MyRealTime2>();
	/**实时行情的实体类**/
	private MyRealTime2 myRealTime2,realTime2;
	/**接收到的代码类型**/
	private short code_type;
	/**昨天的收盘价**/
	private String m_lPreClose1;
	/**dialog里的控件**/
	private TextView tv_dialog_name,tv_dialog_values,tv_dialog_know,tv_dialog_look;
	/**弹框**/
	private AlertDialog mDialog;
	/**设置的好的新值**/
	private String valuesString;
	/**新价格的输入监听**/
	private TextWatcher priceWatcher;
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name here must match the one given to onPageEnd in onPause so the analytics
		// library pairs the start and end of this page view.
		MobclickAgent.onPageStart("MyWarningActivity");//统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyWarningActivity");//保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 创建一个dialog
	 */
	private void createDialog() {
		// Both buttons of the inflated layout send clicks to this activity's onClick, where
		// tv_dialog_know dismisses the dialog and tv_dialog_look finishes the activity.
		View view = View.inflate(this, R.layout.mydialog, null);
			tv_dialog_name = (TextView) view.findViewById(R.id.tv_dialog_name);
			tv_dialog_values = (TextView) view.findViewById(R.id.tv_dialog_values);
			tv_dialog_know = (TextView) view.findViewById(R.id.tv_dialog_know);
			tv_dialog_know.setOnClickListener(this);
			tv_dialog_look = (TextView) view.findViewById(R.id.tv_dialog_look);
			tv_dialog_look.setOnClickListener(this);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(view);
			// The dialog already shown is dismissed before the next one is made, so a repeated
			// alert does not stack a second visible dialog.
			if (mDialog != null) {
				mDialog.dismiss();
			}
			mDialog = builder.create();
			// On Android this window type needs the SYSTEM_ALERT_WINDOW permission, and it lets
			// the alert appear as a system-level window rather than one tied to this activity.
			mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);//以系统窗口类型弹出
			tv_dialog_name.setText(name);
			tv_dialog_values.setText(valuesString);
			// The same view is set again with zero spacing on every side around the custom layout.
			mDialog.setView(view,0,0,0,0);
			mDialog.show();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Test", "===我走了oncreate方法");
		super.onCreate(savedInstanceState);
		// init runs before the receiver is registered, so the views and the myRealTime2 record
		// that onReceive updates already exist.
		setContentView(R.layout.activity_my_warning);
		init();
		initBoradCaset();
		
	}
	/**
	 * 初始化
	 */
	private void init() {
		// Most views get this activity as click listener. onClick switches on the view id, so
		// views without a case, such as the price labels, fall to the default branch and ignore
		// clicks.
		iv_return_mywarning = (ImageView) findViewById(R.id.iv_return_mywarning);
		iv_return_mywarning.setOnClickListener(this);
		tv_mywarning_name = (TextView) findViewById(R.id.tv_mywarning_name);
		tv_mywarning_name.setOnClickListener(this);
		tv_dangqianjiage = (TextView) findViewById(R.id.tv_dangqianjiage);
		tv_dangqianjiage.setOnClickListener(this);
		tv_zhangdie = (TextView) findViewById(R.id.tv_zhangdie);
		tv_zhangdie.setOnClickListener(this);
		tv_zhengfu = (TextView) findViewById(R.id.tv_zhengfu);
		tv_zhengfu.setOnClickListener(this);
		et_mywarning_new_price = (EditText) findViewById(R.id.et_mywarning_new_price);
		et_mywarning_new_price.setOnClickListener(this);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		bt_cancel = (Button) findViewById(R.id.bt_cancel);
		bt_cancel.setOnClickListener(this);
		bt_delete = (Button) findViewById(R.id.bt_delete);
		bt_delete.setOnClickListener(this);
		ll_yujing = (LinearLayout) findViewById(R.id.ll_yujing);
		ll_yujing.setOnClickListener(this);
		tv_shezhi_new = (TextView) findViewById(R.id.tv_shezhi_new);
		tv_shezhi_new.setOnClickListener(this);
		tv_shezhi_time = (TextView) findViewById(R.id.tv_shezhi_time);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		iv_close.setOnClickListener(this);
		iv_open = (ImageView) findViewById(R.id.iv_open);
		iv_open.setOnClickListener(this);
		ll_xiugaishezhi = (LinearLayout) findViewById(R.id.ll_xiugaishezhi);
		ll_xiugaishezhi.setOnClickListener(this);
		ll_kaishishezhi = (LinearLayout) findViewById(R.id.ll_kaishishezhi);
		ll_kaishishezhi.setOnClickListener(this);
		// getIntentData must run after the lookups above, since it writes the name label, and
		// before setValue, which receives the record it builds; while that record is null setValue
		// draws nothing.
		getIntentData();
		setValue(myRealTime2);//设置值
	}
	
	/**
	 * 获取传递过来的数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		m_lPreClose1 = intent.getStringExtra("m_lPreClose1");
		m_lNewPrice = intent.getStringExtra("m_lNewPrice");
		name = intent.getStringExtra("name");
		code = intent.getStringExtra("code");
		// code_type falls back to 0 when the extra is absent.
		code_type = intent.getShortExtra("code_type", (short) 0);
		// The record is built only when all four strings are present; otherwise myRealTime2 stays
		// null and later broadcasts leave the prices on screen unchanged. Both price strings must
		// parse as doubles, or Double.parseDouble throws NumberFormatException.
		if(m_lPreClose1 != null && name != null && m_lNewPrice != null && code != null){
			realTime2s = new ArrayList<MyRealTime2>();
			myRealTime2 = new MyRealTime2();
			myRealTime2.setName(name);
			myRealTime2.setCode(code);
			myRealTime2.setM_codeType(code_type);
			myRealTime2.setM_lPreClose1(Double.parseDouble(m_lPreClose1));
			myRealTime2.setM_lNewPrice(Double.parseDouble(m_lNewPrice));
			realTime2s.add(myRealTime2);
			tv_mywarning_name.setText(name);
		}
		
		
	}
	
	/**
	 * 设置数值
	 */
	private void setValue(MyRealTime2 myRealTime2) {
		if(myRealTime2 != null){
		// Both prices are first rounded through the display format, so the change and the
		// percentage use the values as shown. For example, with a previous close of 10.00 and a
		// new price of 10.50, the change is 0.50 and the percentage is 0.50 / 10.00 * 100, shown
		// as 5.00%.
		double m_lPreClose1 = Double.parseDouble(DoubleUtil.getDoubleToString(myRealTime2.getM_lPreClose1()));
		double m_lNewPrice = Double.parseDouble(DoubleUtil.getDoubleToString(myRealTime2.getM_lNewPrice()));
		double newprice_agino = m_lNewPrice - m_lPreClose1;
		tv_dangqianjiage.setText(DoubleUtil.getDoubleToString(m_lNewPrice));
		tv_zhangdie.setText(DoubleUtil.getDoubleToString(newprice_agino));
		// A previous close of 0 makes this double division give Infinity or NaN rather than throw.
		tv_zhengfu.setText(DoubleUtil.getDoubleToString(newprice_agino / m_lPreClose1 * 100) + "%");
		// The sign of the rounded change picks one colour for all three labels: text_background8
		// when unchanged, text_background9 when up, text_background10 when down.
		if (newprice_agino == 0) {
			tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background8));
			tv_zhengfu.setTextColor(getResources().getColor(R.color.text_background8));
			tv_dangqianjiage.setTextColor(getResources().getColor(R.color.text_background8));
		} else if (newprice_agino > 0) {
			tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background9));
			tv_zhengfu.setTextColor(getResources().getColor(R.color.text_background9));
			tv_dangqianjiage.setTextColor(getResources().getColor(R.color.text_background9));
		} else {
			tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background10));
			tv_zhengfu.setTextColor(getResources().getColor(R.color.text_background10));
			tv_dangqianjiage.setTextColor(getResources().getColor(R.color.text_background10));
		}
	  }
	
	}

	/**
	 * Every click routed here, the dialog's included, ends by replacing the price watcher, unless
	 * the empty-input branch returns first.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_mywarning:
			finish();
			break;
		case R.id.bt_ok://提交修改设置的新价格
			// An empty field shows a toast and returns early, so the watcher at the end of onClick
			// is not replaced on this click.
			String values = et_mywarning_new_price.getText().toString().trim();
			if(values != null && !values.equals("")){
				// The input is rounded to two decimals with DecimalFormat's default half-even
				// rounding. For example, 3.456 becomes 3.46, while 0.004 becomes 0.00 and then
				// fails the positive check below. Text that BigDecimal cannot parse, such as a
				// lone ".", throws NumberFormatException.
				DecimalFormat df = new DecimalFormat("0.00");//设置保留位数
				valuesString=df.format(new BigDecimal(values));
				if("".equals(valuesString) || Double.parseDouble(valuesString) <= 0){
					Toast.makeText(this, "输入有误！！！", Toast.LENGTH_SHORT).show();
				}else{
					// On success the editor panel hides and the summary panel shows the rounded
					// target and the current time, with iv_open shown in place of iv_close.
					ll_kaishishezhi.setVisibility(View.GONE);
					ll_xiugaishezhi.setVisibility(View.VISIBLE);
					iv_open.setVisibility(View.VISIBLE);//设置为可见
					iv_close.setVisibility(View.GONE);//设置为不可见
					tv_shezhi_time.setText(BasicUtils.getSystemTime());//获取新时间
					tv_shezhi_new.setText(valuesString);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//取消键盘
					imm.hideSoftInputFromWindow(tv_shezhi_new.getWindowToken(), 0);//0取消
					Toast.makeText(this, "添加成功！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "输入错误！", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case R.id.bt_cancel://取消修改
			// Cancel hides both panels but keeps valuesString, so a saved target still reaches
			// checkWarning.
			ll_kaishishezhi.setVisibility(View.GONE);
			ll_xiugaishezhi .setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//取消键盘
			imm.hideSoftInputFromWindow(tv_shezhi_new.getWindowToken(), 0);//0取消
			break;
		case R.id.bt_delete://删除预警
			// Delete hides the panels and clears the alert price, so the alert no longer fires.
			ll_kaishishezhi.setVisibility(View.GONE);
			ll_xiugaishezhi .setVisibility(View.GONE);
			valuesString = null;
			Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.ll_xiugaishezhi:
			// Tapping the summary reopens the editor, and the field keeps whatever text it last
			// held.
			ll_kaishishezhi.setVisibility(View.VISIBLE);
			ll_xiugaishezhi.setVisibility(View.GONE);
			break;
		case R.id.iv_close:
			// These two images only swap visibility with each other; checkWarning reads
			// valuesString, not which image is showing.
			iv_open.setVisibility(View.VISIBLE);
			iv_close.setVisibility(View.GONE);
			break;
		case R.id.iv_open:
			iv_open.setVisibility(View.GONE);
			iv_close.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_yujing:
			ll_kaishishezhi.setVisibility(View.VISIBLE);
			ll_xiugaishezhi.setVisibility(View.GONE);
			// The field is prefilled with the latest-price string received at launch. Broadcasts
			// update myRealTime2 but never this string.
			et_mywarning_new_price.setText(m_lNewPrice + "");
			break;
		// These two cases come from the dialog views wired in createDialog.
		case R.id.tv_dialog_know:
			mDialog.dismiss();
			break;
		case R.id.tv_dialog_look:
			finish();
			break;
		default:
			break;
		}
		// This watcher limits the new price to two decimals. For "12.345", the dot is at index 2
		// and three digits follow it, so the character at index 5 is removed, leaving "12.34".
		// Each call removes only one character. The deletion changes the text again, so the
		// watcher runs again until no more than two decimals remain. The one added at the
		// previous click is removed first, so one watcher runs on each keystroke.
		et_mywarning_new_price.removeTextChangedListener(priceWatcher);
		et_mywarning_new_price.addTextChangedListener(priceWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				BasicUtils.formatDot(s,et_mywarning_new_price);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				int posDot = temp.indexOf(".");
				// With no dot, or a dot at index 0, neither the trimming nor the enabling of bt_ok
				// happens.
				if (posDot > 0) {
					if (temp.length() - posDot - 1 > 2) {
						s.delete(posDot + 3, posDot + 4);
					}
					if(s.length() >= 1){
						bt_ok.setEnabled(true);
					}
				}
			}
		});
	}
	
	
	@Override
	public void onDestroy() {
		Log.i("Test", "===我走了ondestroy方法");
		super.onDestroy();
		// This pairs with the single registration made in onCreate, so the receiver stops getting
		// broadcasts once the activity is destroyed.
		unregisterReceiver(broadcastReceiver);
	}
	
	/**
	 * 注册广播
	 */
	private void initBoradCaset(){
		/**广播实例化**/
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this action reach onReceive, which then reads the message kind from
		// the m_nType extra.
		filter.addAction(ConstUtils.BORDCAS_DETAILS_ACTIVITY);
		registerReceiver(broadcastReceiver,filter);
	}
	/**
	 * 接收服务器发送过来的广播
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing m_nType defaults to 0, which falls to the default branch and is ignored.
			short m_nType = intent.getShortExtra("m_nType", (short) 0);
			switch (m_nType) {
			// This type stores the parsed record in the realTime2 field, which checkWarning reads.
			// It then copies the buy, sell, high, low, latest and open prices into myRealTime2,
			// redraws, and checks the alert.
			case (short) 2561:
				String date = intent.getStringExtra("date");
				if(date != null && !"".equals(date)){
					// The date string is parsed for this activity's code, and the result goes
					// through a second overload with the price unit for code_type. A null from the
					// first step ends the handling.
					realTime2 = DetailsUtils.saveDateToMyRealTime22(date,code);
					if(realTime2 != null){
						realTime2 = DetailsUtils.saveDateToMyRealTime22(realTime2,
								MoreUtils.getPriceunit(MyWarningActivity.this, code_type));
						if(myRealTime2 != null){
							myRealTime2.setM_lBuyPrice(realTime2.getM_lBuyPrice());
							myRealTime2.setM_lSellPrice(realTime2.getM_lSellPrice());
							myRealTime2.setM_lMaxPrice(realTime2.getM_lMaxPrice());
							myRealTime2.setM_lMinPrice(realTime2.getM_lMinPrice());
							myRealTime2.setM_lNewPrice(realTime2.getM_lNewPrice());
							myRealTime2.setM_lOpen(realTime2.getM_lOpen());
						}
						if(myRealTime2 != null && myRealTime2.getM_lNewPrice() != null){
							setValue(myRealTime2);
							checkWarning();
						}
					}
				}
				break;
				// This type updates and redraws the same six prices through a local record, so
				// realTime2 is left as it was and no alert check runs.
				case (short)0x0201:
					String date2 = intent.getStringExtra("date");
					if(date2 != null && !"".equals(date2)){
						MyRealTime2 newRealTime2 = DetailsUtils.saveDateToMyRealTime22(date2,code);
						if(newRealTime2 != null){
							newRealTime2 = DetailsUtils.saveDateToMyRealTime22(newRealTime2,
									MoreUtils.getPriceunit(MyWarningActivity.this, code_type));
							if(myRealTime2 != null){
								myRealTime2.setM_lBuyPrice(newRealTime2.getM_lBuyPrice());
								myRealTime2.setM_lSellPrice(newRealTime2.getM_lSellPrice());
								myRealTime2.setM_lMaxPrice(newRealTime2.getM_lMaxPrice());
								myRealTime2.setM_lMinPrice(newRealTime2.getM_lMinPrice());
								myRealTime2.setM_lNewPrice(newRealTime2.getM_lNewPrice());
								myRealTime2.setM_lOpen(newRealTime2.getM_lOpen());
							}
							if(myRealTime2 != null && myRealTime2.getM_lNewPrice() != null){
								setValue(myRealTime2);
							}
						}
					}
					break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 判断设置的值和当前值是否一样
	 */
	private void checkWarning(){
		// Nothing happens until a target is set. The target is compared with the latest price from
		// the last 2561 broadcast by exact double equality, with no tolerance, so a target of
		// 10.50 matches a price of 10.5 but not 10.51.
		if(valuesString != null && !"".equals(valuesString) && realTime2.getM_lNewPrice() != null && !"".equals(realTime2.getM_lNewPrice())){
			double shezhiValues = Double.parseDouble(valuesString);
			double zuixinValues = realTime2.getM_lNewPrice();
			if(shezhiValues == zuixinValues){
				createDialog();
				// valuesString is not cleared here, so another broadcast at the same price raises
				// the alert again.
				iv_open.setVisibility(View.GONE);//设置为不可见
				iv_close.setVisibility(View.VISIBLE);//设置为可见
			}
		}
	}
	
	
}
