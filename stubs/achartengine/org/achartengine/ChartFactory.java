// Stand-in for the AChartEngine chart library: builds pie chart views and intents.
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public final class ChartFactory {

	/** Intent extra holding the title given to getPieChartIntent. */
	public static final String TITLE = "title";

	private ChartFactory() {
	}

	public static GraphicalView getPieChartView(Context context, CategorySeries series, DefaultRenderer renderer) {
		// AChartEngine throws IllegalArgumentException when the series and renderer counts differ;
		// this stub checks nothing.
		return new GraphicalView(context, series, renderer);
	}

	/** An intent carrying only the title; there is no chart activity in this stand-in. */
	public static Intent getPieChartIntent(Context context, CategorySeries series, DefaultRenderer renderer,
			String activityTitle) {
		Intent intent = new Intent();
		intent.putExtra(TITLE, activityTitle);
		return intent;
	}
}
