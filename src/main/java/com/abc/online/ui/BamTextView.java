/*
 * Makes a TextView play a press animation through BamAnim on touch down and a release animation on
 * up or cancel. The value returned by the press call is kept in pivot and passed back to the
 * release call.
 */
package com.abc.online.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 带按压动画的TextView
 *
 */
public class BamTextView extends TextView {

	/**
	 * Holds the value from the last ACTION_DOWN until the matching UP or CANCEL; it is 0 before
	 * any press.
	 */
	private int pivot = 0;
	
	public BamTextView(Context context) {
		super(context);
		// Being clickable makes super.onTouchEvent consume ACTION_DOWN, so the UP or CANCEL that
		// ends the animation is delivered.
		setClickable(true);
	}

	public BamTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public BamTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pivot = BamAnim.startAnimDown(this, false, event.getX(),
					event.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			BamAnim.startAnimUp(this, pivot);
			break;
		default:
			break;
		}
		// Calling super after the animation keeps normal click handling working.
		return super.onTouchEvent(event);
	}

}
