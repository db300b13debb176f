/*
 * Formats prices as text with a fixed number of decimals and always '.' as the separator, whatever
 * the device locale.
 */
package com.calsalix.hrwealththrough.util;

import java.util.Locale;

/**
 * 价格格式化：保留两位或四位小数，小数点总是 '.'（调用方会再用 Double.parseDouble 读回）
 */
public class DoubleUtil {

	/**
	 * 保留两位小数
	 */
	public static String getDoubleToString(double d) {
		// For example 3.14159 gives "3.14"; getDoubleToStringFour gives "3.1416".
		return String.format(Locale.US, "%.2f", d);
	}

	/**
	 * 保留四位小数
	 */
	public static String getDoubleToStringFour(double d) {
		return String.format(Locale.US, "%.4f", d);
	}
}
