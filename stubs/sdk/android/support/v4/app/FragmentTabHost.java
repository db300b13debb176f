/*
 * Stand-in for support-v4's FragmentTabHost (the newest support-v4 that a registry serves, r7, lacks it):
 * a TabHost whose tabs each show a fragment in the container given to setup. Only what the app calls.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private static final class TabInfo {
		final String tag;
		final Class<?> type;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class<?> type, Bundle args) {
			this.tag = tag;
			this.type = type;
			this.args = args;
		}
	}

	private final List<TabInfo> tabs = new ArrayList<TabInfo>();
	private Context context;
	private FragmentManager manager;
	private int containerId;
	private TabInfo shown;

	public FragmentTabHost(Context context) {
		super(context);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		this.context = context;
		this.manager = manager;
		this.containerId = containerId;
		// Unlike support-v4's FragmentTabHost, which overrides setOnTabChangedListener to keep the
		// caller's listener and forward to it, this stub does not, so a later call replaces this
		// listener and tabs stop swapping fragments.
		super.setOnTabChangedListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> type, Bundle args) {
		tabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				View empty = new View(context);
				empty.setMinimumWidth(0);
				empty.setMinimumHeight(0);
				return empty;
			}
		});
		tabs.add(new TabInfo(tabSpec.getTag(), type, args));
		super.addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo next = null;
		for (TabInfo tab : tabs) {
			if (tab.tag.equals(tabId)) {
				next = tab;
			}
		}
		if (next == null || next == shown) {
			return;
		}
		FragmentTransaction transaction = manager.beginTransaction();
		if (shown != null && shown.fragment != null) {
			transaction.detach(shown.fragment);
		}
		if (next.fragment == null) {
			next.fragment = Fragment.instantiate(context, next.type.getName(), next.args);
			transaction.add(containerId, next.fragment, next.tag);
		} else {
			transaction.attach(next.fragment);
		}
		shown = next;
		transaction.commit();
	}
}
