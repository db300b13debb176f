package com.calsalix.hrwealththrough.util.information;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.norrono.mousestorehouse.R;

import java.util.Date;

public class Utils {

	/**
	 * 替换掉String中的类型标识符
	 * 
	 * @param str
	 * @return
	 */
	public static String replcText(String str) {
		// Turns each "<br />" into a newline before stripping, since the tag regex would otherwise
		// drop line breaks along with every other tag.
		return str.replace("<br />", "\n").replaceAll("</?[^>]+>", "");
	}

	/**
	 * 显示【全文】的标识
	 * 
	 * @param str
	 * @return
	 */
	public static CharSequence getCharSequence(String str) {
		// Appends a colored "[全文]" marker after the given plain text, HTML-escaped so that
		// brackets such as < > stay text; the result always ends with that marker.
		return Html.fromHtml(TextUtils.htmlEncode(str)
				+ "<font color='#3dafeb'>[全文]</font>");
	}

	/**
	 * 将String转化成Html
	 * 
	 * @param str
	 * @return
	 */
	public static CharSequence getCharSequences(String str) {
		return Html.fromHtml(str);
	}

	/**
	 * content替换
	 * 
	 * @param content
	 * @param font_sizes
	 *            字号
	 * @return
	 */
	public static String getHtmlContent(String content, String font_sizes) {

		// 图片
		StringBuffer sb = new StringBuffer();
		String start = null;
		String end = null;
		String afterImg = null;
		// Rewrites every "<img" tag; once none remains, the text after the last one is appended.
		if (content.indexOf("<img") != -1) {
			while (true) {
				if (content.indexOf("<img") != -1) {
					int imgAt = content.indexOf("<img");
					String upToImg = content.substring(0, imgAt + 5);
					sb.append(upToImg);
					// Text after "<img " (five characters, including the space), where the new
					// style attribute is inserted.
					afterImg = content.substring(imgAt + 5);

					// Assumes each img tag closes with "/>"; if none is found, closeAt is -1 and the
					// split goes from the tag's start.
					int closeAt = afterImg.indexOf("/>");
					end = afterImg.substring(closeAt + 2);
					start = afterImg.substring(0, closeAt + 2);

					if (start.indexOf("style='") != -1) {
						int styleAt = start.indexOf("style='");
						String beforeStyle = start.substring(0, styleAt);
						sb.append(beforeStyle);
						String styleOn = start.substring(styleAt + 7);
						// Drops the old single-quoted style value up to its closing quote and
						// replaces it with the fixed border style.
						String afterStyle = styleOn.substring(styleOn.indexOf("'") + 1);
						sb.append("style=\"border:#d1d1d1 1px solid;padding:3px;margin:5px 0;\"");
						sb.append(afterStyle);
					} else {
						sb.append("style=\"border:#d1d1d1 1px solid;padding:3px;margin:5px 0;\"");
						sb.append(start);
					}

					content = end;
				} else {
					// Reached only once no "<img" remains; end holds the text left after the last
					// rewritten tag.
					sb.append(end);
					break;
				}
			}
		} else {
			sb.append(content);
		}

		// table
		StringBuffer sb1 = new StringBuffer();
		// Same for every "<table"; the cut after its six characters leaves the rest of the tag,
		// even a bare "<table>", to the width rewrite.
		if (sb.indexOf("<table") != -1) {
			while (true) {
				if (sb.indexOf("<table") != -1) {
					int tableAt = sb.indexOf("<table");
					String upToTable = sb.substring(0, tableAt + 6);
					sb1.append(upToTable);
					String afterTable = sb.substring(tableAt + 6);
					int tagEnd = afterTable.indexOf(">");
					String afterTag = afterTable.substring(tagEnd + 1);
					String tag = afterTable.substring(0, tagEnd + 1);
					if (tag.indexOf("width='") != -1) {
						int widthAt = tag.indexOf("width='");
						String upToWidth = tag.substring(0, widthAt + 7);
						sb1.append(upToWidth);
						sb1.append("90%");
						String widthOn = tag.substring(widthAt + 7);
						// Keeps the closing quote and the rest of the tag, so only the width value
						// becomes "90%".
						String afterWidth = widthOn.substring(widthOn.indexOf("'"));
						sb1.append(afterWidth);
					} else {

						sb1.append(" width=\"90%\"");
						sb1.append(tag);
					}
					sb = new StringBuffer(afterTag);
				} else {
					sb1.append(sb);
					break;
				}
			}
		} else {
			sb1.append(sb);
		}
		// font_sizes goes into the CSS as a rem value, so "1.2" gives "font-size:1.2rem".
		String start0 = "<html style=\"background:#ffffff\"><head><meta charset=\"UTF-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=yes\">"
				+ "<meta name=\"wap-font-scale\" content=\"no\">"
				+ "<meta name=\"apple-mobile-web-app-capable\" content=\"yes\" />"
				+ "<meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\"/>"
				+ "<style type=\"text/css\">"
				+ "img{"
				+ "width:90%;"
				+ "height:auto; "
				+ "}"
				+ "table{"
				+ "width:100%;"
				+ "}"
				+ "p{"
				+ "line-height:150%;"
				+ "font-size:"
				+ font_sizes
				+ "rem;"
				+ "color:#666;" + "}" + "</style></head>"
				+ "<body style=\"font-family:'微软雅黑'\">";
		String end0 = "</body></html>";

		return start0 + sb1 + end0;
	}

	public static void initToast(Context context, String ToastString) {

		// Where the toast has its default view (a LinearLayout), the face image is inserted at index
		// 0, ahead of the text; a text toast without a view (Android 11+) shows the text alone.
		Toast toast = Toast.makeText(context, ToastString, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);

		// 添加一张图片
		LinearLayout ll = (LinearLayout) toast.getView();
		ImageView faceImage = new ImageView(context);
		faceImage.setImageResource(R.drawable.face);
		if (ll != null) {
			ll.addView(faceImage, 0);
		}

		toast.show();

	}

	/**
	 * 有网情况下 advice是多少分钟请求一次数据
	 * 
	 * @param con
	 * @param key
	 *            key
	 * @return
	 * @return 距离上次读取数据是否超过多少分钟
	 */
	public static boolean getTimeUnix(Context con, String key, int advice) {
		// Timestamps share the "GetDataTime" preference file, one key per data source.
		SharedPreferences preferences = con.getSharedPreferences(
				"GetDataTime", Context.MODE_PRIVATE);
		long lastTime = preferences.getLong(key, 0);

		long unix = getUnix();

		// Both values are in seconds, so advice minutes become advice*60; an unused key reads as
		// 0, so the check is true on first use.
		return (unix - lastTime) > (advice * 60);

	}

	/**
	 * 记录本次读取数据的时间戳
	 * 
	 * @param con
	 * @param key
	 *            key
	 */
	public static void setTimeUnix(Context con, String key) {
		SharedPreferences preferences = con.getSharedPreferences(
				"GetDataTime", Context.MODE_PRIVATE);

		/**
		 * 获取当前的时间戳
		 */
		long now = getUnix();

		// commit() writes synchronously, so a getTimeUnix call right after sees the new stamp.
		preferences.edit().putLong(key, now).commit();
	}

	public static long getUnix() {
		/**
		 * 获取当前的时间戳
		 */
		Date date = new Date();
		long unix = date.getTime();
		// Seconds since the epoch, matching advice*60 in getTimeUnix.
		return unix / 1000;

	}

	/**
	 * Full-screen focusable popup anchored at the bottom; a background drawable is set alongside
	 * the popup setup.
	 */
	public static PopupWindow getPopupWindow(Context context, View dimview,
			View ParentView) {
		PopupWindow popupWindow = new PopupWindow(dimview,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(ParentView, Gravity.BOTTOM, 0, 0);
		popupWindow.update();

		return popupWindow;
	}

	/**
	 * Same as getPopupWindow, but centered.
	 */
	public static PopupWindow getPopupWindow2(Context context, View dimview,
			View ParentView) {
		PopupWindow popupWindow = new PopupWindow(dimview,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(ParentView, Gravity.CENTER, 0, 0);
		popupWindow.update();

		return popupWindow;
	}

	public static float getWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}

}
