/*
 * Detects a swipe from the finger-down and finger-up positions alone and dispatches it to one of
 * four empty hooks that a subclass overrides. The down position is kept between events, so one
 * instance serves one gesture at a time.
 */
package com.branolin.tcc;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a horizontal or vertical swipe into onSwipeLeft/Right/Top/Bottom.
 * It compares where the finger went down with where it came up and never consumes
 * the events, so the ScrollView it is attached to still scrolls.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	/**
	 * The distance is in the event's pixel coordinates. A move of exactly 100 does not count as a
	 * swipe.
	 */
	private static final float SWIPE_THRESHOLD = 100;

	private float downX;
	private float downY;

	public OnSwipeTouchListener() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			// The larger axis decides the direction. For example, dx=150, dy=-120 gives a right
			// swipe. dx=80, dy=-40 gives nothing, because horizontal wins but stays under the
			// threshold, and the vertical axis is then not checked.
			if (Math.abs(dx) > Math.abs(dy)) {
				if (Math.abs(dx) > SWIPE_THRESHOLD) {
					if (dx > 0) {
						onSwipeRight();
					} else {
						onSwipeLeft();
					}
				}
			} else if (Math.abs(dy) > SWIPE_THRESHOLD) {
				if (dy > 0) {
					onSwipeBottom();
				} else {
					onSwipeTop();
				}
			}
			break;
		}
		return false;
	}

	/**
	 * These hooks are empty, so a direction that a subclass does not override does nothing.
	 */
	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeTop() {
	}

	public void onSwipeBottom() {
	}
}
