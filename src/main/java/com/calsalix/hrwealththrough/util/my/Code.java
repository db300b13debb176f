/*
 * Generates a random 4-digit code and draws it as a 120×48 bitmap with randomly colored digits and
 * three random lines. One shared instance keeps the latest code so the entered value can be
 * checked against getCode().
 */
package com.calsalix.hrwealththrough.util.my;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * @ClassName: Code
 * @Description: 注册页的图片验证码：随机数字，画成图片
 *
 */
public class Code {

	/**
	 * Shared by every caller, so each createBitmap call replaces the code others will check
	 * against.
	 */
	private static Code bmpCode;

	// 验证码位数、图片大小
	private static final int CODE_LENGTH = 4;
	private static final int WIDTH = 120, HEIGHT = 48;
	private static final int FONT_SIZE = 32;

	private String code;
	/**
	 * Digits, colors, offsets and lines all come from this one generator.
	 */
	private Random random = new Random();

	public static Code getInstance() {
		if (bmpCode == null) {
			bmpCode = new Code();
		}
		return bmpCode;
	}

	/**
	 * 生成新的验证码并画成图片
	 */
	public Bitmap createBitmap() {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			// Each position is 0 to 9, so leading zeros are possible and the code must be compared
			// as a string.
			buffer.append(random.nextInt(10));
		}
		code = buffer.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(FONT_SIZE);
		for (int i = 0; i < CODE_LENGTH; i++) {
			// Each channel stays below 160, which keeps digits dark on the white background.
			paint.setColor(Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
			// Digits start at x = 10, 36, 62 and 88, and the baseline moves between 32 and 39,
			// since nextInt(8) − 4 ranges from −4 to 3.
			canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * 26, 36 + random.nextInt(8) - 4, paint);
		}
		// 干扰线
		for (int i = 0; i < 3; i++) {
			paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
					random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/**
	 * 最近一次生成的验证码
	 */
	public String getCode() {
		// Null until createBitmap has been called once.
		return code;
	}
}
