/*
 * Hosts the information section: a radio group of column buttons above a frame that shows one
 * child fragment at a time. onCreateView inflates the layout once and hands back the same view on
 * later calls, while onActivityCreated builds the fragment array and listener only on the first
 * pass. Each change of the checked button becomes an index that show() turns into a detach/attach
 * transaction. The order of the fragments array must match the child order of the radio buttons.
 */
package com.calsalix.hrwealththrough.view.information;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.norrono.mousestorehouse.R;
import com.calsalix.hrwealththrough.view.market.CalendarFragment;
import com.calsalix.hrwealththrough.view.market.ImportantFragment;
import com.calsalix.hrwealththrough.view.market.WatchingFragment;

/**
 * 资讯：上方一行栏目（要闻、视点、日历、财经、黄金、外汇、原油），下方显示所选栏目的Fragment
 */
public class InformationFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
	private View view;
	private RadioGroup rg_information;
	/** 各栏目的Fragment，顺序与栏目按钮一致 */
	private Fragment[] fragments;
	/** 当前显示的栏目 */
	private Fragment current;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across recreations of this fragment's view, so the layout and
		// the column last shown come back as they were.
		if (view == null) {
			view = inflater.inflate(R.layout.information_fragment, null);
		}
		// 缓存的view需要先从原来的parent删除
		ViewGroup parent = (ViewGroup) view.getParent();
		// A view that still has a parent cannot be added to a new container, so it is detached
		// before it is returned.
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 栏目只初始化一次，缓存的view里仍是上次显示的栏目
		if (rg_information == null) {
			fragments = new Fragment[] { new ImportantFragment(), new WatchingFragment(), new CalendarFragment(),
					new FlashFragmentMarket(), new FlashFragmentThrifty(), new FlashFragmentBank(),
					new FlashFragmentOfficial() };
			// getView() is non-null here because onCreateView has already returned the layout.
			rg_information = (RadioGroup) getView().findViewById(R.id.rg_information);
			rg_information.setOnCheckedChangeListener(this);
			show(0);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The index is the button's position among the group's children, so the third button gives
		// 2 and shows CalendarFragment; any non-button child placed before the buttons would shift
		// this mapping.
		show(group.indexOfChild(group.findViewById(checkedId)));
	}

	/**
	 * 显示第index个栏目：v4 r7没有getChildFragmentManager，栏目放在Activity的FragmentManager里，切换时detach/attach
	 */
	private void show(int index) {
		Fragment next = fragments[index];
		// Checking the column that is already shown does nothing, so the same fragment is never
		// detached and reattached.
		if (next == current) {
			return;
		}
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		if (current != null) {
			transaction.detach(current);
		}
		// A column shown before was detached, not removed, so it is reattached with its state; the
		// first time a column is shown it is added to fl_information.
		if (next.isDetached()) {
			transaction.attach(next);
		} else {
			transaction.add(R.id.fl_information, next);
		}
		transaction.commit();
		// current changes right after commit, although the transaction itself runs later on the
		// main thread.
		current = next;
	}
}
