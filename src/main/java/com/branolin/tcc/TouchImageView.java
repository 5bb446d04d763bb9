/*
 * Draws through one Matrix, with ScaleType MATRIX. fitImage rebuilds that matrix whenever the
 * drawable or view size changes. Pinches then post scales onto it, and single-finger drags post
 * translations. Every change ends in fixTranslation, which clamps the offsets and hands the matrix
 * to the view.
 */
package com.branolin.tcc;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that starts with the image fitted and centred, and lets the user zoom it with
 * two fingers (1x to 4x) and drag it with one. The image never leaves a gap at an edge it
 * overflows, and stays centred along a side it does not fill.
 */
public class TouchImageView extends ImageView {

	private static final float MIN_ZOOM = 1f;
	private static final float MAX_ZOOM = 4f;

	private Matrix matrix;
	private ScaleGestureDetector scaleDetector;
	private final PointF last = new PointF();
	private final float[] values = new float[9];
	/**
	 * Zoom relative to the fitted size; fitImage resets it to 1.
	 */
	private float zoom = 1f;
	/**
	 * Zero until onSizeChanged runs, and while either size is zero fitImage leaves the matrix
	 * reset.
	 */
	private int viewWidth;
	private int viewHeight;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		matrix = new Matrix();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the target zoom, then applies only its ratio to the current zoom: at zoom
				// 3.5 a pinch factor of 2 gives newZoom 4 and factor 4/3.5 ≈ 1.14, so the total
				// never passes 4.
				float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
				float factor = newZoom / zoom;
				zoom = newZoom;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixTranslation();
				return true;
			}
		});
		setScaleType(ScaleType.MATRIX);
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// the super constructor can get here before init() has run
		if (matrix != null) {
			fitImage();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Pans only with a single finger and outside a pinch, so finger movement during
			// scaling is not taken as a drag.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				fixTranslation();
			}
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// go on dragging from the finger that stays down
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			last.set(event.getX(remaining), event.getY(remaining));
			break;
		}
		return true;
	}

	/** Scales the image to fit the view, centred, and forgets any zoom. */
	private void fitImage() {
		zoom = 1f;
		matrix.reset();
		Drawable d = getDrawable();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
			// The smaller ratio makes the whole image fit: a 200x100 image in a 400x400 view gets
			// scale 2, becomes 400x200, and is offset 100 down.
			float scale = Math.min((float) viewWidth / d.getIntrinsicWidth(), (float) viewHeight / d.getIntrinsicHeight());
			matrix.setScale(scale, scale);
			matrix.postTranslate((viewWidth - d.getIntrinsicWidth() * scale) / 2f,
					(viewHeight - d.getIntrinsicHeight() * scale) / 2f);
		}
		setImageMatrix(matrix);
	}

	/** Centres the image along a side it does not fill and removes gaps along a side it overflows. */
	private void fixTranslation() {
		Drawable d = getDrawable();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			matrix.getValues(values);
			// Reading only MSCALE_X is enough because every scale applied here is uniform.
			float scale = values[Matrix.MSCALE_X];
			values[Matrix.MTRANS_X] = fixTrans(values[Matrix.MTRANS_X], viewWidth, d.getIntrinsicWidth() * scale);
			values[Matrix.MTRANS_Y] = fixTrans(values[Matrix.MTRANS_Y], viewHeight, d.getIntrinsicHeight() * scale);
			matrix.setValues(values);
		}
		setImageMatrix(matrix);
	}

	private static float fixTrans(float trans, float viewSize, float contentSize) {
		if (contentSize <= viewSize) {
			return (viewSize - contentSize) / 2f;
		}
		// Keeps the offset within [viewSize − contentSize, 0]: with view 400 and content 800,
		// trans 50 becomes 0 and trans −500 becomes −400.
		return Math.max(viewSize - contentSize, Math.min(0f, trans));
	}
}
