/*
 * Resets the wrapped GestureImageView on any double tap and returns true, telling GestureDetector
 * the event was consumed.
 */
package com.lanterel.scaleimage;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

	private GestureImageView image;
	
	public DoubleTapListener(GestureImageView image) {
		super();
		this.image = image;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		image.reset();
		return true;
	}

	
}
