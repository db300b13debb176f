/*
 * Opens the information tab (index 2) of MainActivity and checks its row of seven columns over the
 * fl_information container. The headlines column shows first. Picking a column leaves exactly one
 * child in the container, and returning to a column shows the same list view as before.
 */
package com.calsalix.hrwealththrough.view.information;

import static com.calsalix.hrwealththrough.view.information.Screens.loaded;
import static com.calsalix.hrwealththrough.view.information.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norrono.mousestorehouse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** The 资讯 tab: a row of columns over one container. */
@RunWith(RobolectricTestRunner.class)
public class InformationFragmentTest {

	@Before
	public void setUp() {
		Host.startServers();
		Host.reset();
	}

	@Test
	public void showsTheHeadlinesFirstAndTheColumnPickedInTheRow() {
		// Tab 2 of MainActivity holds this fragment.
		InformationFragment fragment = Screens.shown(Screens.main(2));
		ViewGroup container = (ViewGroup) fragment.getView().findViewById(R.id.fl_information);
		RadioGroup row = (RadioGroup) fragment.getView().findViewById(R.id.rg_information);
		assertEquals(7, row.getChildCount());
		View headlines = container.getChildAt(0);
		// The view must finish loading before its rows are counted.
		loaded(headlines);
		assertEquals(20, rows((XListView) headlines.findViewById(R.id.lv_news)));

		((RadioButton) row.getChildAt(3)).performClick(); // 财经
		// Idling with no delay runs the fragment change posted by the click.
		Host.idleFor(0);
		// Only the picked column stays in the container, so the child count is 1.
		assertEquals(1, container.getChildCount());
		loaded(container.getChildAt(0));
		View column = container.findViewById(R.id.lv_news);
		assertEquals(20, rows((XListView) column));

		((RadioButton) row.getChildAt(2)).performClick(); // 日历
		Host.idleFor(0);
		assertEquals(1, container.getChildCount());
		loaded(container.getChildAt(0));
		// The calendar column shows its Monday row once loaded.
		assertEquals(View.VISIBLE, container.getChildAt(0).findViewById(R.id.monday_linearLayout).getVisibility());

		((RadioButton) row.getChildAt(3)).performClick();
		Host.idleFor(0);
		// Returning to column 3 shows the very same lv_news view, not a new one.
		assertSame("a column keeps its view", column, container.findViewById(R.id.lv_news));
	}
}
