// Stand-in for the AChartEngine chart library: a View that draws a pie chart of a CategorySeries.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

import java.util.Locale;

public class GraphicalView extends View {

	private final CategorySeries series;
	private final DefaultRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
		super(context);
		this.series = series;
		this.renderer = renderer;
	}

	/**
	 * Only the pie and its title are drawn. There is no legend, and no zoom buttons or touch
	 * panning even when enabled, all of which AChartEngine's view provides.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getBackgroundColor());
		}

		float top = 0;
		String title = renderer.getChartTitle();
		if (title != null && !title.isEmpty()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(renderer.getLabelsColor());
			paint.setTextSize(renderer.getChartTitleTextSize());
			paint.setTextAlign(Paint.Align.CENTER);
			top = renderer.getChartTitleTextSize() * 1.5f;
			canvas.drawText(title, width / 2f, renderer.getChartTitleTextSize(), paint);
		}

		double total = 0;
		int count = series.getItemCount();
		for (int i = 0; i < count; i++) {
			total += series.getValue(i);
		}
		float radius = Math.min(width, height - top) / 2f * 0.9f;
		if (total <= 0 || radius <= 0) {
			return;
		}
		float cx = width / 2f;
		float cy = top + (height - top) / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		float start = 0;
		for (int i = 0; i < count; i++) {
			double value = series.getValue(i);
			float sweep = (float) (value / total * 360);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(colorAt(i));
			canvas.drawArc(oval, start, sweep, true, paint);
			if (value > 0) {
				drawSliceText(canvas, i, value, total, cx, cy, radius, start + sweep / 2);
			}
			start += sweep;
		}
	}

	private int colorAt(int index) {
		int n = renderer.getSeriesRendererCount();
		// Colours repeat when slices outnumber renderers and fall back to gray when there are
		// none. AChartEngine rejects such a mismatch when the view is made.
		return n == 0 ? Color.GRAY : renderer.getSeriesRendererAt(index % n).getColor();
	}

	private void drawSliceText(Canvas canvas, int index, double value, double total, float cx, float cy,
			float radius, float midAngle) {
		boolean labels = renderer.isShowLabels();
		boolean values = renderer.isDisplayValues();
		if (!labels && !values) {
			return;
		}
		double rad = Math.toRadians(midAngle);
		float x = cx + (float) Math.cos(rad) * radius * 0.6f;
		float y = cy + (float) Math.sin(rad) * radius * 0.6f;
		float size = renderer.getLabelsTextSize();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(renderer.getLabelsColor());
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.CENTER);
		if (labels) {
			canvas.drawText(series.getCategory(index), x, y, paint);
			y += size * 1.2f;
		}
		if (values) {
			canvas.drawText(String.format(Locale.US, "%s (%.1f%%)", format(value), value / total * 100), x, y, paint);
		}
	}

	private static String format(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.2f", value);
	}
}
