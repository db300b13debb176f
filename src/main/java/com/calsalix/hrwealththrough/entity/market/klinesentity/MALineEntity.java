/*
 * Holds one moving-average line for a chart: its title, an int color and one Float value per
 * point. It has only getters and setters.
 */
package com.calsalix.hrwealththrough.entity.market.klinesentity;

import java.util.List;

/**
 * 均线：标题、颜色与各点的值
 */
public class MALineEntity {
	private List<Float> lineData;
	private String title;
	private int lineColor;

	public List<Float> getLineData() {
		return lineData;
	}

	public void setLineData(List<Float> lineData) {
		this.lineData = lineData;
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
