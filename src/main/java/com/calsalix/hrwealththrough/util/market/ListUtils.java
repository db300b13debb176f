/*
 * Gives a list's size and treats null as empty, so callers need no null check.
 */
package com.calsalix.hrwealththrough.util.market;

import java.util.List;

/**
 * List 工具
 */
public class ListUtils {

	/**
	 * 集合大小，null 为 0
	 */
	public static int getSize(List<?> sourceList) {
		return sourceList == null ? 0 : sourceList.size();
	}
}
