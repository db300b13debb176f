/*
 * Shows a list of quoted instruments for one selectable type and keeps their prices current
 * through broadcasts exchanged with a connection service. onCreate builds the action bar, the
 * twelve type buttons and the list, reads calendar_size and registers the receiver. Each onResume,
 * and each button that switches to a different type, rebuilds the list through initMoreTypeEntity
 * and broadcasts two requests. Replies come back on ConstUtils.BORDCAS_MORE_ACTIVITY and are
 * merged into the shared moreTypeEntities list. The edit and done buttons flip a "control" flag in
 * the "view_control" preferences.
 */
package com.calsalix.hrwealththrough.view.market.moreactivity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.adapter.market.MoreTypeAdapter;
import com.calsalix.hrwealththrough.controller.information.SetActionBarController;
import com.calsalix.hrwealththrough.entity.market.MoreTypeEntity;
import com.calsalix.hrwealththrough.tcpconn.controller.Tcp_Conn_Controller;
import com.calsalix.hrwealththrough.tcpconn.entiry.CodeEntity;
import com.calsalix.hrwealththrough.tcpconn.entiry.MCodeByte;
import com.calsalix.hrwealththrough.tcpconn.utils.ConstUtils;
import com.calsalix.hrwealththrough.tcpconn.utils.DataByteUtil;
import com.calsalix.hrwealththrough.tcpconn.utils.M_codeTypeUtils;
import com.calsalix.hrwealththrough.util.market.MarketUtil;
import com.calsalix.hrwealththrough.util.market.MoreUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The receiver, the TimeCount callbacks and the click handlers all read and replace
 * moreTypeEntities and moreTypeAdapter. A receiver registered without a handler, and a
 * CountDownTimer created on the main thread, both call back on the main thread, so these never run
 * at the same time.
 */
public class MoreActivity extends Activity implements View.OnClickListener {

	private ListView lv_more;
	/** 所有品种按钮 */
	private RadioButton rb_more_bourse1, rb_more_bourse2, rb_more_bourse3,
			rb_more_bourse4, rb_more_bourse5, rb_more_bourse6, rb_more_bourse7,
			rb_more_bourse8, rb_more_bourse9, rb_more_bourse10,
			rb_more_bourse11, rb_more_bourse12;
	private RadioGroup rg_more;
	/** ListView item适配器 */
	private MoreTypeAdapter moreTypeAdapter;
	/** 自定义的标题栏 */
	private ActionBar actionBar;
	private TextView tv_actionbar_content;
	/** 标题 */
	private String[] title = { "伦敦金", "天津贵金属", "广东贵金属", "大圆银泰", "浙江新华",
			"山东齐鲁", "电交所", "" };
	private ImageView iv_actionbar_left;
	private LayoutInflater inflater;
	private TextView bianji, wancheng;
	/** 默认的品种类型 */
	private short m_code_type1 = 23296;

	/**
	 * m_code_type2 to m_code_type12 pair with rb_more_bourse2 to rb_more_bourse12 in onClick. They
	 * are passed unchanged to M_codeTypeUtils.codeTypeShortToString.
	 */
	private short m_code_type2 = 23040;
	private short m_code_type3 = 23041;
	private short m_code_type4 = 23047;
	private short m_code_type5 = 23048;
	private short m_code_type6 = 23050;
	private short m_code_type7 = 23051;
	private short m_code_type8 = 23045;
	private short m_code_type9 = 21504;
	private short m_code_type10 = 22272;
	private short m_code_type11 = -32512;
	private short m_code_type12 = 23049;

	/**
	 * Type currently shown. It stays 0 until the first initDate, which then picks m_code_type1;
	 * later resumes keep whichever type was last chosen.
	 */
	private short m_code_type;
	/**
	 * Replaced rather than edited in place: by initMoreTypeEntity, by each price reply, and with
	 * an empty list when the type changes.
	 */
	private List<MoreTypeEntity> moreTypeEntities = new ArrayList<MoreTypeEntity>();
	private SharedPreferences.Editor shezhi_editor;
	/**
	 * Holds the timer started by a 2561 reply; onTick sets it back to null.
	 */
	private TimeCount count = null;
	private Boolean control = true;

	/**
	 * Short timer used after a 2561 reply, so the adapter receives the updated list once the
	 * reply's own handling has returned.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onTick(long millisUntilFinished) {
			count = null;
			// The 2561 branch handed the adapter the list from before the update; this hands over
			// the list that setNewPricesToMoreEntity returned and repaints.
			moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
			moreTypeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreactivity);
		actionBar = this.getActionBar();
		View view = LayoutInflater.from(MoreActivity.this).inflate(
				R.layout.new_text_actionbar_bar, null);
		new SetActionBarController().setActionbar(view, actionBar);

		// Order matters: setActionBar finds the action bar views only after SetActionBarController
		// has placed the inflated bar. initBoradCaset must set calendar_size before onResume
		// builds the adapter with it.
		setActionBar();
		initView();
		initBoradCaset();

		SharedPreferences SheZhiSharedPreferences = getSharedPreferences(
				"view_control", Context.MODE_PRIVATE);
		shezhi_editor = SheZhiSharedPreferences.edit();
		// Each opening of the screen starts out of edit mode, whatever the last visit left in the
		// preferences.
		shezhi_editor.putBoolean("control", false);
		shezhi_editor.commit();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so coming back to this screen rebuilds the list and sends both
		// quote requests again.
		initDate();
		super.onResume();
		MobclickAgent.onPageStart("MoreActivity"); // 手动统计页面
		MobclickAgent.onResume(this);
		Log.i("Test", "=-=-=-=---我走了onResume方法");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MoreActivity");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		initBourse();
		lv_more = (ListView) findViewById(R.id.lv_more);
		lv_more.setFocusable(true);

	}

	private void initDate() {
		// Zero only before the first selection, which matches rb_more_bourse1 being checked in
		// initBourse.
		if (m_code_type == 0) {
			m_code_type = m_code_type1;
		}
		initMoreTypeEntity(M_codeTypeUtils.codeTypeShortToString(m_code_type),
				this);

	}

	private void initMoreTypeEntity(String m_code_type, Context context) {
		// The list passes through four MoreUtils steps. Codes for the type become entities, are
		// merged with MarketUtil.getDefaultCode, then go through upsetpDouble2; each result
		// replaces the field.
		List<CodeEntity> codeEntities = MoreUtils.getCodeEntity(m_code_type,
				context);
		moreTypeEntities = new ArrayList<MoreTypeEntity>();
		moreTypeEntities = MoreUtils
				.setCodEntityToMoreTypeEntity(codeEntities, moreTypeEntities);
		moreTypeEntities = MoreUtils.setCodeEntityToMoreTypeEntitys(
				moreTypeEntities, MarketUtil.getDefaultCode(context));
		moreTypeEntities = MoreUtils.upsetpDouble2(this, moreTypeEntities);
		// 将更新后得到的moreTypeEntity设置进适配器
		moreTypeAdapter = new MoreTypeAdapter(this, moreTypeEntities, calendar_size);
		// A new adapter is built on every call, so any adapter reference held elsewhere goes stale
		// after a type switch.
		lv_more.setAdapter(moreTypeAdapter);
		// Both requests carry the codes of the list just built, so their replies cover the type
		// now shown.
		getVlaue(moreTypeEntities);
		getVlaue2(moreTypeEntities);

	}

	private void initBourse() {
		/** 所有品种按钮 */
		rb_more_bourse1 = (RadioButton) findViewById(R.id.rb_more_bourse1);
		rb_more_bourse2 = (RadioButton) findViewById(R.id.rb_more_bourse2);
		rb_more_bourse3 = (RadioButton) findViewById(R.id.rb_more_bourse3);
		rb_more_bourse4 = (RadioButton) findViewById(R.id.rb_more_bourse4);
		rb_more_bourse5 = (RadioButton) findViewById(R.id.rb_more_bourse5);
		rb_more_bourse6 = (RadioButton) findViewById(R.id.rb_more_bourse6);
		rb_more_bourse7 = (RadioButton) findViewById(R.id.rb_more_bourse7);
		rb_more_bourse8 = (RadioButton) findViewById(R.id.rb_more_bourse8);
		rb_more_bourse9 = (RadioButton) findViewById(R.id.rb_more_bourse9);
		rb_more_bourse10 = (RadioButton) findViewById(R.id.rb_more_bourse10);
		rb_more_bourse11 = (RadioButton) findViewById(R.id.rb_more_bourse11);
		rb_more_bourse12 = (RadioButton) findViewById(R.id.rb_more_bourse12);

		rb_more_bourse1.setOnClickListener(this);
		rb_more_bourse2.setOnClickListener(this);
		rb_more_bourse3.setOnClickListener(this);
		rb_more_bourse4.setOnClickListener(this);
		rb_more_bourse5.setOnClickListener(this);
		rb_more_bourse6.setOnClickListener(this);
		rb_more_bourse7.setOnClickListener(this);
		rb_more_bourse8.setOnClickListener(this);
		rb_more_bourse9.setOnClickListener(this);
		rb_more_bourse10.setOnClickListener(this);
		rb_more_bourse11.setOnClickListener(this);
		rb_more_bourse12.setOnClickListener(this);
		rg_more = (RadioGroup) findViewById(R.id.rg_more);
		// Matches the default chosen in initDate, so the checked button and the listed type agree
		// on the first run.
		rb_more_bourse1.setChecked(true);

	}

	/**
	 * Read from the launching intent and passed to every MoreTypeAdapter this screen creates.
	 */
	private int calendar_size = 0;

	private void initBoradCaset() {
		String msize = getIntent().getStringExtra("calendar_size");
		// The launching intent must carry "calendar_size" as a decimal string. A missing or
		// non-numeric value makes Integer.parseInt throw, and onCreate fails.
		calendar_size = Integer.parseInt(msize);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstUtils.BORDCAS_MORE_ACTIVITY);
		// Paired with the unregisterReceiver in onDestroy; replies arrive only between these two
		// calls.
		MoreActivity.this.registerReceiver(broadcastReceiver, filter);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives 0, which matches no case and is ignored.
			short m_nType = intent.getShortExtra("m_nType", (short) 0);
			switch (m_nType) {

			// Type 1 reloads the list for the current type, which also sends both requests again.
			case 1:
				initDate();
				break;
			// Reply to the 513 request from getVlaue. An empty or missing "date" leaves the list
			// as it was. The adapter is checked for null because a reply may arrive before any
			// adapter exists.
			case 513:
				String date = intent.getStringExtra("date");
				if (date == null || "".equals(date)) {

				} else {
					moreTypeEntities = MoreUtils.setNewPricesToMoreEntity(
							MoreActivity.this, MoreUtils.getMoreRealtime(date),
							moreTypeEntities);

					if (moreTypeAdapter != null) {
						moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);

						moreTypeAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 2561:// 主推数据更新
				String date2 = intent.getStringExtra("date");
				// Runs before the update below, so the adapter still holds the old list. TimeCount
				// hands it the new one.
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				if (date2 == null || "".equals(date2)) {
				} else {
					moreTypeEntities = MoreUtils.setNewPricesToMoreEntity(
							MoreActivity.this, MoreUtils.getMoreRealtime(date2),
							moreTypeEntities);

					if (moreTypeAdapter != null) {
						Log.i("Test_conn", "more  主推数据更新");
						moreTypeAdapter.notifyDataSetChanged();
						// 400 ms timer; its onTick pushes the updated list into the adapter. A
						// second reply within that time replaces count with a new timer.
						count = new TimeCount(400, 400);
						count.start();

					}
				}
				break;

			}
		}
	};

	@Override
	protected void onDestroy() {

		MoreActivity.this.unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Sends the 513 request for every listed code. Each code's bytes, in the platform default
	 * charset, go through byteArrayAssign into a 6-byte array. The type goes through shortToByte,
	 * and Tcp_Conn_Controller.realPackage packs the result. An empty list still sends a package
	 * with no codes.
	 */
	private void getVlaue(List<MoreTypeEntity> moreTypeEntities) {
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (int i = 0; i < moreTypeEntities.size(); i++) {
			MoreTypeEntity moreTypeEntity = moreTypeEntities.get(i);

			MCodeByte code = new MCodeByte();
			code.m_cCode2 = DataByteUtil.byteArrayAssign(moreTypeEntity
					.getCode().getBytes(), new byte[6]);
			code.m_cCodeType2 = DataByteUtil.shortToByte(moreTypeEntity
					.getM_code_type());
			mCodeBytes.add(code);
		}
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		// "action" names this screen's broadcast action, so the service's replies reach
		// broadcastReceiver.
		intent.putExtra("type", 1);

		byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes,
				(short) 513);

		intent.putExtra("action", ConstUtils.BORDCAS_MORE_ACTIVITY);
		intent.putExtra("bytes_package", mybyte);
		sendBroadcast(intent);
	}

	/**
	 * Builds the same code list as getVlaue, but packs it with message type 2561, the push quote
	 * request, so replies arrive as case 2561.
	 */
	private void getVlaue2(List<MoreTypeEntity> moreTypeEntities) {
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (int i = 0; i < moreTypeEntities.size(); i++) {
			MoreTypeEntity moreTypeEntity = moreTypeEntities.get(i);
			MCodeByte code = new MCodeByte();
			code.m_cCode2 = DataByteUtil.byteArrayAssign(moreTypeEntity
					.getCode().getBytes(), new byte[6]);
			code.m_cCodeType2 = DataByteUtil.shortToByte(moreTypeEntity
					.getM_code_type());
			mCodeBytes.add(code);
		}
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);

		// 请求主推报价数据
		byte[] mybytes = Tcp_Conn_Controller.realPackage(mCodeBytes,
				(short) 2561);

		intent.putExtra("action", ConstUtils.BORDCAS_MORE_ACTIVITY);
		intent.putExtra("bytes_package", mybytes);
		sendBroadcast(intent);
	}

	/**
	 * Looks these views up on the activity; it relies on the custom bar from onCreate already
	 * being attached. The done button stays hidden until edit mode is entered.
	 */
	private void setActionBar() {
		/** 自定义的标题栏 */
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		tv_actionbar_content.setTextColor(getResources().getColor(R.color.white));
		tv_actionbar_content.setText("更多品种");
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		iv_actionbar_left.setOnClickListener(this);
		bianji = (TextView) findViewById(R.id.bianji);
		bianji.setTextColor(getResources().getColor(R.color.white));
		bianji.setText("编辑");
		bianji.setVisibility(View.VISIBLE);
		bianji.setOnClickListener(this);
		wancheng = (TextView) findViewById(R.id.wancheng);
		wancheng.setTextColor(getResources().getColor(R.color.white));
		wancheng.setText("完成");
		wancheng.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_actionbar_left:
			// Back from the title bar discards the locally added codes, the same as the hardware
			// back key in onKeyDown.
			MarketUtil.removeAddIndexCode();
			finish();
			break;
		// The type buttons share one pattern: a different type clears the list, gives the adapter
		// an empty list while loading, switches m_code_type, then reloads. Pressing the button
		// already shown does nothing.
		case R.id.rb_more_bourse12:
			if (m_code_type != m_code_type12) {
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				m_code_type = m_code_type12;
				initMoreTypeEntity(M_codeTypeUtils
						.codeTypeShortToString(m_code_type), this);
			}
			break;
		case R.id.rb_more_bourse1:

			if (m_code_type != m_code_type1) {
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				m_code_type = m_code_type1;
				initMoreTypeEntity(M_codeTypeUtils
						.codeTypeShortToString(m_code_type), this);
			}
			break;
		case R.id.rb_more_bourse2:
			if (m_code_type != m_code_type2) {
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				m_code_type = m_code_type2;
				initMoreTypeEntity(M_codeTypeUtils
						.codeTypeShortToString(m_code_type), this);
			}
			break;
		case R.id.rb_more_bourse3:
			if (m_code_type != m_code_type3) {
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				m_code_type = m_code_type3;
				initMoreTypeEntity(M_codeTypeUtils
						.codeTypeShortToString(m_code_type), this);
			}
			break;
		case R.id.rb_more_bourse4:
			if (m_code_type != m_code_type4) {
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				m_code_type = m_code_type4;
				initMoreTypeEntity(M_codeTypeUtils
						.codeTypeShortToString(m_code_type), this);
			}
			break;
		case R.id.rb_more_bourse5:
			if (m_code_type != m_code_type5) {
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				m_code_type = m_code_type5;
				initMoreTypeEntity(M_codeTypeUtils
						.codeTypeShortToString(m_code_type), this);
			}
			break;
		case R.id.rb_more_bourse6:
			if (m_code_type != m_code_type6) {
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				m_code_type = m_code_type6;
				initMoreTypeEntity(M_codeTypeUtils
						.codeTypeShortToString(m_code_type), this);
			}
			break;
		case R.id.rb_more_bourse7:
			if (m_code_type != m_code_type7) {
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				m_code_type = m_code_type7;
				initMoreTypeEntity(M_codeTypeUtils
						.codeTypeShortToString(m_code_type), this);
			}
			break;
		case R.id.rb_more_bourse8:
			if (m_code_type != m_code_type8) {
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				m_code_type = m_code_type8;
				initMoreTypeEntity(M_codeTypeUtils
						.codeTypeShortToString(m_code_type), this);
			}
			break;
		case R.id.rb_more_bourse9:
			if (m_code_type != m_code_type9) {
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				m_code_type = m_code_type9;
				initMoreTypeEntity(M_codeTypeUtils
						.codeTypeShortToString(m_code_type), this);
			}
			break;
		case R.id.rb_more_bourse10:
			if (m_code_type != m_code_type10) {
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				m_code_type = m_code_type10;
				initMoreTypeEntity(M_codeTypeUtils
						.codeTypeShortToString(m_code_type), this);
			}
			break;
		case R.id.rb_more_bourse11:
			if (m_code_type != m_code_type11) {
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				m_code_type = m_code_type11;
				initMoreTypeEntity(M_codeTypeUtils
						.codeTypeShortToString(m_code_type), this);
			}
			break;
		case R.id.bianji:
			wancheng.setVisibility(View.VISIBLE);
			bianji.setVisibility(View.GONE);
			SharedPreferences SheZhiSharedPreferences = getSharedPreferences(
					"view_control", Context.MODE_PRIVATE);
			shezhi_editor = SheZhiSharedPreferences.edit();
			// Enters edit mode by storing control=true, then repaints so the rows are drawn again
			// after the flag change.
			shezhi_editor.putBoolean("control", true);
			shezhi_editor.commit();
			moreTypeAdapter.notifyDataSetChanged();
			break;
		case R.id.wancheng:

			// cache 本地添加的“我的关注”品种
			MarketUtil.saveAddIndexCode(this);

			// Saves the added codes before leaving edit mode. Going back without pressing done
			// instead drops them through removeAddIndexCode.
			wancheng.setVisibility(View.GONE);
			bianji.setVisibility(View.VISIBLE);
			SharedPreferences SheZhiSharedPreferences2 = getSharedPreferences(
					"view_control", Context.MODE_PRIVATE);
			shezhi_editor = SheZhiSharedPreferences2.edit();
			shezhi_editor.putBoolean("control", false);
			shezhi_editor.commit();
			moreTypeAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key clears the added codes; other keys pass through untouched.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MarketUtil.removeAddIndexCode();
		}
		// Returns the default handling, so back still closes the screen after the cleanup.
		return super.onKeyDown(keyCode, event);
	}

}
