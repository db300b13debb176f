/*
 * Stand-in for the information area's HTTP services: live flash news (quote.api.example:83), news columns,
 * headlines and articles (news.api.example), and the economic calendar with its detail pages
 * (calendar.api.example). Each answers from stubs/data/information by the request's parameters only.
 * Not part of the app.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import standin.HttpStandIn.Reply;
import standin.HttpStandIn.Request;

final class InformationService {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private InformationService() {
	}

	/** LightHandler.ashx, op=getlistbefore: up to p2 items of category p3 strictly before the time p1, newest first. */
	static Reply flash(Request request) throws IOException {
		if (!request.path.equalsIgnoreCase("/LightHandler.ashx") || !"getlistbefore".equals(request.param("op"))) {
			return Reply.notFound(request.path);
		}
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject item : load("flash.json")) {
			if (request.param("p3").equals(item.getString("ClassName"))
					&& item.getString("UpdateTime").compareTo(request.param("p1")) < 0) {
				items.add(item);
			}
		}
		items.sort((a, b) -> b.getString("UpdateTime").compareTo(a.getString("UpdateTime")));
		return Reply.json(JSON.toJSONString(items.subList(0, Math.min(items.size(), Integer.parseInt(request.param("p2"))))));
	}

	/** listhandler.ashx (a column's page), KxHandler.ashx (the headlines, type 1), detailhandler.ashx (one article by id). */
	static Reply news(Request request) throws IOException {
		switch (request.path.toLowerCase()) {
		case "/listhandler.ashx":
			List<JSONObject> column = new ArrayList<JSONObject>();
			for (JSONObject item : load("news.json")) {
				if (request.param("type").equals(item.getString("Art_ColumnId"))) {
					item.remove("Art_Content");
					column.add(item);
				}
			}
			return page(column, request);
		case "/kxhandler.ashx":
			return page("1".equals(request.param("type")) ? load("headlines.json") : new ArrayList<JSONObject>(), request);
		case "/detailhandler.ashx":
			for (JSONObject item : load("news.json")) {
				if (item.getString("Art_Code").equals(request.param("id"))) {
					item.put("Art_OriginalTitle", item.getString("Art_Image"));
					item.put("Art_ShowTime", String.valueOf(LocalDateTime.parse(item.getString("Art_ShowTime"), TIME)
							.atZone(ZoneId.systemDefault()).toEpochSecond()));
					return Reply.json(item.toJSONString());
				}
			}
			return Reply.json("null");
		default:
			return Reply.notFound(request.path);
		}
	}

	/** FinanceCalendarHandler.ashx, op=getlist: the items of the date p1 (a weekly schedule); FinanceDetail.aspx: one item's page. */
	static Reply calendar(Request request) throws IOException {
		if (request.path.equalsIgnoreCase("/FinanceDetail.aspx")) {
			for (JSONObject item : load("calendar.json")) {
				if (item.getString("Finance_ID").equals(request.param("id"))) {
					return Reply.text("text/html", "<html><body><h3>" + item.getString("Finance_Title") + "</h3><p>前值："
							+ item.getString("Finance_Before") + " 预期：" + item.getString("Finance_Prediction") + " 实际："
							+ item.getString("Finance_Result") + "</p></body></html>");
				}
			}
			return Reply.notFound(request.param("id"));
		}
		if (!request.path.equalsIgnoreCase("/FinanceCalendarHandler.ashx") || !"getlist".equals(request.param("op"))) {
			return Reply.notFound(request.path);
		}
		String date = request.param("p1");
		// Rows are keyed by weekday only, so every week shows the same schedule, each row dated
		// with the date asked for.
		int week = LocalDate.parse(date).getDayOfWeek().getValue();
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject item : load("calendar.json")) {
			if (item.getIntValue("Week") == week) {
				item.put("Finance_Time", date + "T" + item.remove("Time"));
				item.remove("Week");
				items.add(item);
			}
		}
		return Reply.json(JSON.toJSONString(items));
	}

	/** Page (from 1) of pageSize items. */
	private static Reply page(List<JSONObject> items, Request request) {
		int size = Integer.parseInt(request.param("pageSize"));
		int from = (Integer.parseInt(request.param("Page")) - 1) * size;
		List<JSONObject> page = from < 0 || from >= items.size() ? new ArrayList<JSONObject>()
				: items.subList(from, Math.min(items.size(), from + size));
		return Reply.json(JSON.toJSONString(page));
	}

	/**
	 * The file is parsed anew on each call, so the fields that callers remove or overwrite change
	 * no later reply.
	 */
	private static List<JSONObject> load(String name) throws IOException {
		File file = new File(HttpStandIn.DATA, "information/" + name);
		JSONArray array = JSON.parseArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (int i = 0; i < array.size(); i++) {
			items.add(array.getJSONObject(i));
		}
		return items;
	}
}
