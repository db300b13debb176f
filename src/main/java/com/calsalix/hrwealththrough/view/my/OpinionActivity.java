/*
 * Runs a feedback screen where the user types a message, taps send, and the trimmed text is
 * Base64-encoded and submitted through IndexController.usersend with this activity's handler and
 * message code 0. The handler gets the reply on the main thread. Code 0 carries a JSON string that
 * JsonUtils.getOpinionCode turns into a result code, and code -1 signals a server failure. Only a
 * result code of 1 appends the sent text, with the time captured at send, to the in-memory list
 * shown in the ListView. While a request is pending the send control is disabled and the overlay
 * frame is visible, and both reply branches restore them. The activity registers with AppManager
 * in onCreate and unregisters in onDestroy.
 */
package com.calsalix.hrwealththrough.view.my;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.adapter.my.OpinionAdapter;
import com.calsalix.hrwealththrough.controller.information.SetActionBarController;
import com.calsalix.hrwealththrough.controller.my.IndexController;
import com.calsalix.hrwealththrough.entity.my.Opinion;
import com.calsalix.hrwealththrough.entity.my.Opinionlist;
import com.calsalix.hrwealththrough.util.AppManager;
import com.calsalix.hrwealththrough.util.information.NetworkUtil;
import com.calsalix.hrwealththrough.util.information.Utils;
import com.calsalix.hrwealththrough.util.information.WhatDayUtil;
import com.calsalix.hrwealththrough.util.my.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OpinionActivity extends Activity implements View.OnClickListener {

	private ActionBar actionBar;
	private ImageView iv_actionbar_left;
	private TextView tv_actionbar_content;
	private FrameLayout fl_fragmen;
	private EditText opinion_editText;
	private LinearLayout send;
	private ListView opinion_listview;
	/**
	 * Messages the server accepted during this activity instance. dosetData is the only place that
	 * adds to it and nothing loads it, so each new launch starts empty.
	 */
	private List<Opinionlist> opinion_lists = new ArrayList<Opinionlist>();
	private Opinionlist opinion_list;
	/**
	 * Captured in dosend and read back by the handler when the reply arrives. The send control
	 * stays disabled until then, so these still describe the pending request.
	 */
	private String time_ny;
	private String content;
	private Opinion opinion_code;
	private OpinionAdapter adapter;
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs it. This field
	 * initializer runs while the activity is built on the main thread, so handleMessage can touch
	 * views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String result = msg.obj.toString();
				if (result != null) {
					opinion_code = JsonUtils.getOpinionCode(result);
					// Result codes: 1 is success, 0 is failure, -3 is bad input, and any other
					// value (for example 2) shows the too-many-submissions message.
					if (opinion_code.getCode() == 1) {
						// On success the row is added from the saved content and time, and the
						// edit box is cleared for the next message.
						dosetData(content, time_ny);
						opinion_editText.setText("");
						Utils.initToast(OpinionActivity.this, "意见反馈成功！");
					} else if (opinion_code.getCode() == 0) {
						Utils.initToast(OpinionActivity.this, "意见反馈失败！");
					} else if (opinion_code.getCode() == -3) {
						Utils.initToast(OpinionActivity.this, "输入有误！");
					} else {
						Utils.initToast(OpinionActivity.this, "提交次数过多，请一小时候再次提交！");
					}
				}
				// Hides the keyboard after any parsed reply, then re-enables sending and removes
				// the overlay.
				doclose();
				send.setEnabled(true);
				fl_fragmen.setVisibility(View.GONE);
				break;
			// Server failure: nothing is added to the list and the typed text is kept, so the user
			// can resend it.
			case -1:
				Utils.initToast(OpinionActivity.this, "服务器异常！");
				send.setEnabled(true);
				fl_fragmen.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinion);
		AppManager.getInstance().addActivity(this);
		initActionBar();
		initView();
	}

	/**
	 * Appends one entry, then builds a new adapter over the whole list instead of notifying an
	 * existing one. setSelection with the list size asks the ListView to scroll to the end, so the
	 * newest row is in view.
	 */
	protected void dosetData(String content, String time_ny) {
		opinion_list = new Opinionlist();
		opinion_list.setContent(content);
		opinion_list.setTime(time_ny);
		opinion_lists.add(opinion_list);
		if (opinion_lists != null && opinion_lists.size() > 0) {
			adapter = new OpinionAdapter(OpinionActivity.this, opinion_lists);
			opinion_listview.setAdapter(adapter);
			opinion_listview.setSelection(opinion_lists.size());
		}

	}

	/**
	 * Hides the soft keyboard using the window token of the currently focused view. It is called
	 * after a server reply and when the input is empty.
	 */
	protected void doclose() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking: each onPageStart/onResume here is paired with onPageEnd/onPause in
		// onPause.
		MobclickAgent.onPageStart("OpinionActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OpinionActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Removes this activity from AppManager's tracking before the framework teardown runs.
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
	}

	private void initView() {
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		// The overlay frame starts hidden and is shown only while a submission is pending.
		fl_fragmen.setVisibility(View.GONE);

		opinion_listview = (ListView) findViewById(R.id.opinion_listview);

		opinion_editText = (EditText) findViewById(R.id.opinion_editText);
		send = (LinearLayout) findViewById(R.id.send);
		send.setOnClickListener(this);
	}

	private void dosend() {
		// The text is trimmed first, so input made only of whitespace counts as empty. The time is
		// formatted as month-day and hours:minutes.
		content = opinion_editText.getText().toString().trim();
		time_ny = WhatDayUtil.getDate("MM-dd HH:mm");
		if (content != null && !content.isEmpty()) {
			// Disabled before the network check. The offline branch re-enables it at once, and
			// otherwise the handler does.
			send.setEnabled(false);
			// Base64.DEFAULT wraps lines with "\n"; removeLineBreaks strips them
			// before sending.
			String encoded = Base64.encodeToString(content.getBytes(), Base64.DEFAULT)
					.trim();
			if (NetworkUtil.isNetworkConnected(this)) {
				fl_fragmen.setVisibility(View.VISIBLE);
				// Message code 0 is the case the handler parses as a feedback result.
				IndexController.usersend(removeLineBreaks(encoded), handler, 0);
			} else {
				send.setEnabled(true);
				Utils.initToast(this, "请检查您的网络连接");
			}
		} else {
			// Empty input is rejected locally with a prompt, and no request is made.
			doclose();
			Utils.initToast(this, "请输入反馈内容！");
		}

	}

	// Strips the line breaks that Base64 inserts with the default flags
	public String removeLineBreaks(String str) {
		return str.replace("\n", "");
	}

	/**
	 * Installs the inflated custom bar through SetActionBarController. The title and back arrow
	 * are then found with the activity's findViewById, which only works once that bar is attached.
	 */
	private void initActionBar() {
		actionBar = getActionBar();
		new SetActionBarController().setActionbar(
				LayoutInflater.from(this).inflate(
						R.layout.new_text_actionbar_bar, null), actionBar);
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		tv_actionbar_content.setText("建议反馈");
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		iv_actionbar_left.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			dosend();
			break;
		case R.id.iv_actionbar_left:
			// The back arrow closes the screen through AppManager rather than calling finish
			// directly.
			AppManager.getInstance().killActivity(this);
			break;

		default:
			break;
		}
	}

}
