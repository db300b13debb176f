/*
 * Holds one chart line: its float values, a title and an int color. bollLineData() and
 * getBollLineData() return the same stored list, and setLineData and setBollLineData both replace
 * it, so each pair is interchangeable.
 */
package com.calsalix.hrwealththrough.entity.market.klinesentity;

import java.util.List;

/**
 * 布林线
 */
public class BOLLEntity {
	private List<Float> bollLineData;
	private String title;
	private int lineColor;

	public BOLLEntity() {

	}

	/**
	 * @param bollLineData
	 * @param title
	 * @param lineColor
	 */
	public BOLLEntity(List<Float> bollLineData, String title, int lineColor) {
		// Keeps the caller's list itself, so later changes to that list show in this line.
		this.bollLineData = bollLineData;
		this.title = title;
		this.lineColor = lineColor;
	}

	public List<Float> bollLineData() {
		return bollLineData;
	}

	public void setLineData(List<Float> bollLineData) {
		this.bollLineData = bollLineData;
	}

	public List<Float> getBollLineData() {
		return bollLineData;
	}

	public void setBollLineData(List<Float> bollLineData) {
		this.bollLineData = bollLineData;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

}
