/*
 * Static checks of user input against two anchored regular expressions; each check returns false
 * for null instead of matching.
 */
package com.calsalix.hrwealththrough.util.my;

import java.util.regex.Pattern;

/**
 * @ClassName: Validator
 * @Description: 输入校验
 *
 */
public class Validator {

	/* 用户名：2-20位，只允许字母跟数字 */
	public static final String REGEX_USERNAME = "^[a-zA-Z0-9]{2,20}$";

	/* 手机号：11位数字，1开头 */
	public static final String REGEX_MOBILE = "^1[0-9]{10}$";

	/**
	 * 校验用户名
	 */
	public static boolean isUsername(String username) {
		// Pattern.matches compiles the pattern on every call and needs the whole string to match,
		// so "ab1" passes and "a" fails.
		return username != null && Pattern.matches(REGEX_USERNAME, username);
	}

	/**
	 * 校验手机号
	 */
	public static boolean isMobile(String mobile) {
		return mobile != null && Pattern.matches(REGEX_MOBILE, mobile);
	}
}
