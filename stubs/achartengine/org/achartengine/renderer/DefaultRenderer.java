// Stand-in for the AChartEngine chart library: chart-wide settings plus one renderer per slice.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

	private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<>();

	private String chartTitle = "";
	private float chartTitleTextSize = 15;
	private boolean applyBackgroundColor;
	private int backgroundColor = Color.BLACK;
	private boolean showLabels = true;
	private float labelsTextSize = 10;
	private int labelsColor = Color.LTGRAY;
	private boolean displayValues;

	// Stored only; the stand-in pie does not use them.
	private boolean panEnabled;
	private boolean zoomButtonsVisible;
	/**
	 * Starts at 0 in this stub, unlike AChartEngine, where the legend text size defaults to 12.
	 */
	private float legendTextSize;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return seriesRenderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	public void setChartTitle(String title) {
		this.chartTitle = title;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setChartTitleTextSize(float size) {
		this.chartTitleTextSize = size;
	}

	public float getChartTitleTextSize() {
		return chartTitleTextSize;
	}

	public void setApplyBackgroundColor(boolean apply) {
		this.applyBackgroundColor = apply;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setShowLabels(boolean show) {
		this.showLabels = show;
	}

	public boolean isShowLabels() {
		return showLabels;
	}

	public void setLabelsTextSize(float size) {
		this.labelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsColor(int color) {
		this.labelsColor = color;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setDisplayValues(boolean display) {
		this.displayValues = display;
	}

	public boolean isDisplayValues() {
		return displayValues;
	}

	public void setPanEnabled(boolean enabled) {
		this.panEnabled = enabled;
	}

	public void setZoomButtonsVisible(boolean visible) {
		this.zoomButtonsVisible = visible;
	}

	public void setLegendTextSize(float size) {
		this.legendTextSize = size;
	}
}
