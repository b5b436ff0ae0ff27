/*
 * Declares a single update step called with a view and a duration.
 */
package com.lanterel.scaleimage;

public interface Animation {

	public boolean update(GestureImageView view, long duration);
}
