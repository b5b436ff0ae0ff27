/*
 * Declares a callback receiving two float movement values, x then y.
 */
package com.lanterel.scaleimage;

public interface FlingAnimationListener {

	public void onMove(float moveX, float moveY);
}
