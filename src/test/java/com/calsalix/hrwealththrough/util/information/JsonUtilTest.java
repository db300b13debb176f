package com.calsalix.hrwealththrough.util.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Parsing the information replies: a body that can't be parsed is a failure (null), an empty list is no data. */
public class JsonUtilTest {

	@Test
	public void anUnparsableBodyIsNullAndAnEmptyListIsEmpty() {
		// A body that doesn't parse gives null, not an empty list.
		assertNull(JsonUtil.getFlashList(""));
		assertNull(JsonUtil.getNewsList("not found"));
		assertNull(JsonUtil.getFlashNews("null"));
		// "[]" parses to an empty list, not null.
		assertEquals(0, JsonUtil.getImportantList("[]").size());
		assertEquals(0, JsonUtil.getCalendarList("[]").size());
	}

	@Test
	public void theImportanceListHoldsTheHighItemsAndIsNeverNull() {
		String json = "[{\"Finance_ID\":\"1\",\"Finance_Importance\":\"3\"},{\"Finance_ID\":\"2\",\"Finance_Importance\":\"1\"}]";
		assertEquals("1", JsonUtil.getImportanceCalendarList(json).get(0).getFinance_ID());
		// Only the item with importance 3 is kept.
		assertEquals(1, JsonUtil.getImportanceCalendarList(json).size());
		// Unlike the other lists, an empty body gives an empty list here.
		assertEquals(0, JsonUtil.getImportanceCalendarList("").size());
	}
}
