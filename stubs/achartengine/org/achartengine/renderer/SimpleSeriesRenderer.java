// Stand-in for the AChartEngine chart library: the look of one series (one pie slice).
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {

	private int color = Color.BLUE;
	private boolean displayBoundingPoints;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	/** Stored only; the stand-in pie does not use it. */
	public void setDisplayBoundingPoints(boolean display) {
		this.displayBoundingPoints = display;
	}
}
